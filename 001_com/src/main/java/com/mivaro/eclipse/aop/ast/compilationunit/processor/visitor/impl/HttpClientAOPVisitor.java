/*
 * Rewrites execute calls made on the listed Apache HttpClient types into calls on
 * SNInstrumentation with the same method name. The receiver's name from the declaring-class detail
 * becomes the first argument, and the SNInstrumentation import is added to the unit. With detail
 * names client and req, client.execute(req) becomes SNInstrumentation.execute(client, req).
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

public class HttpClientAOPVisitor extends AbstractASTMethodInvocationVisitor{
	
	private static final String ADD_IMPORT_DECLARATION="com.mivaro.tools.SNInstrumentation";
	
	private static final String OLD_METHOD_NAME="execute";
	
	private static final String REPLACE_DECLARING_CLASS="SNInstrumentation";
	
	/**
	 * Entries are matched by exact string equality against the declaring type, so HttpClient
	 * implementations not listed here are left untouched.
	 */
	private static final List<String> oldClassName=new ArrayList<String>();
	static {
		oldClassName.add("org.apache.http.client.HttpClient");
		oldClassName.add("org.apache.http.impl.client.AbstractHttpClient");
		oldClassName.add("org.apache.http.impl.client.DefaultHttpClient");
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
		
		NamePair np=context.getDeclaringClassDetail();
		//调用对象替换为SNInstrumentation
		node.setExpression(ast.newSimpleName(REPLACE_DECLARING_CLASS));
		//赋值方法名
		node.setName(ast.newSimpleName(context.getMethodName()));

		List<NamePair> argsDetail=context.getMethodArgsDetail();
		// Without argument detail (an argument that is not a plain name), the original argument
		// nodes are kept and passed through unchanged.
		List<Object> oldArgs=new ArrayList<Object>(node.arguments());
		//清空旧的的参数列表
		node.arguments().clear();

		//添加新的参数
		node.arguments().add(ast.newSimpleName(np.getArgsName()));
		// The new first argument is the declaring-class detail name, followed by the original
		// arguments, in their order.
		if(argsDetail==null) {
			node.arguments().addAll(oldArgs);
		}else {
			// Each argument is rebuilt as a simple name from its detail, which replaces the
			// original expression node.
			for(NamePair argsNp:argsDetail){
				node.arguments().add(ast.newSimpleName(argsNp.getArgsName()));
			}
		}
		
		ASTUtil.addImportDeclaration(node, ADD_IMPORT_DECLARATION);
		// Returning false stops JDT from descending into the rewritten node.
		return false;
	}

	

}
