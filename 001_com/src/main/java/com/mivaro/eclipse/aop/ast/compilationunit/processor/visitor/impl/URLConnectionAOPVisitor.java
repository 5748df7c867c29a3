/*
 * Rewrites openConnection calls on java.net.URL into calls on SNInstrumentation with the same
 * name. The receiver's detail name is passed first, then the arguments, and the SNInstrumentation
 * import is added. With detail name url, url.openConnection() becomes
 * SNInstrumentation.openConnection(url).
 */
package com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl;

import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.AbstractASTMethodInvocationVisitor;
import com.mivaro.eclipse.aop.ast.context.MethodInvocationContext;
import com.mivaro.eclipse.aop.ast.util.ASTUtil;
import com.mivaro.eclipse.aop.ast.util.ASTUtil.NamePair;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.MethodInvocation;

public class URLConnectionAOPVisitor extends AbstractASTMethodInvocationVisitor{
	
	private static final String ADD_IMPORT_DECLARATION="com.mivaro.tools.SNInstrumentation";
	
	private static final String OLD_METHOD_NAME="openConnection";
	
	private static final String REPLACE_DECLARING_CLASS="SNInstrumentation";
	
	private static final List<String> oldClassName=new ArrayList<String>();
	static {
		oldClassName.add("java.net.URL");
	}
	@Override
	public List<String> getDeclaringClassName() {
		return oldClassName;
	}

	@Override
	public String getDeclaringMethodName() {
		return OLD_METHOD_NAME;
	}



	@Override
	public boolean doVisit(MethodInvocationContext context) {
		MethodInvocation node=context.getNode();
		
		AST ast=node.getAST();
		
		// np is non-null here, because accept rejects a null declaring-class detail before doVisit
		// can run.
		NamePair np=context.getDeclaringClassDetail();
		List<NamePair> argsDetail=context.getMethodArgsDetail();

		//调用对象替换为SNInstrumentation
		node.setExpression(ast.newSimpleName(REPLACE_DECLARING_CLASS));
		//赋值方法名
		node.setName(ast.newSimpleName(context.getMethodName()));

		// The original argument nodes are copied out before clear, which detaches them from node
		// so they can be added back later.
		List<?> oldArgs=new ArrayList<Object>(node.arguments());
		//清空旧的的参数列表
		node.arguments().clear();

		//添加新的参数
		node.arguments().add(ast.newSimpleName(np.getArgsName()));
		
		// With null or empty argument detail, the original argument expressions are passed after
		// the declaring-class detail name; none are added for the no-argument openConnection().
		if(argsDetail!=null && argsDetail.size()!=0) {
			// Each argument becomes a fresh simple name taken from its detail, so the original
			// argument expressions are dropped.
			for(NamePair argsNp:argsDetail){
				node.arguments().add(ast.newSimpleName(argsNp.getArgsName()));
			}
		} else {
			node.arguments().addAll(oldArgs);
		}
		
		
		ASTUtil.addImportDeclaration(node, ADD_IMPORT_DECLARATION);
		// Returning false keeps JDT out of the replaced expression, name and arguments.
		return false;
	}

	

}
