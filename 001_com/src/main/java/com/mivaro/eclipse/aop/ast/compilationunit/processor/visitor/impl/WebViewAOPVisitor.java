package com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl;

import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.AbstractASTMethodInvocationVisitor;
import com.mivaro.eclipse.aop.ast.context.MethodInvocationContext;
import com.mivaro.eclipse.aop.ast.util.ASTUtil;
import com.mivaro.eclipse.aop.ast.util.ASTUtil.NamePair;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.MethodInvocation;

/**
 * Rewrites WebView.loadUrl calls into static SNInstrumentation.loadUrl calls that take the
 * declaring-class detail name first.
 */
public class WebViewAOPVisitor extends AbstractASTMethodInvocationVisitor{
	
	private static final String ADD_IMPORT_DECLARATION="com.mivaro.tools.SNInstrumentation";
	
	private static final String OLD_METHOD_NAME="loadUrl";
	
	private static final String REPLACE_DECLARING_CLASS="SNInstrumentation";
	
	private static final List<String> oldClassName=new ArrayList<String>();
	static {
		oldClassName.add("android.webkit.WebView");
		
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
		List<Object> o=new ArrayList<Object>();
		// Without argument detail, the original argument nodes are saved so they can be passed
		// through unchanged.
		if(argsDetail==null || argsDetail.size()==0) {//如果旧的参数为空
			o.addAll(node.arguments());//获取旧的参数，不变动
		}
		//清空旧的的参数列表
		node.arguments().clear();

		//添加新的参数
		node.arguments().add(ast.newSimpleName(np.getArgsName()));
		
		if(argsDetail==null || argsDetail.size()==0) {//如果旧的参数为空
			// JDT rejects a node that still has a parent. The clear above detaches them, so they can
			// be added again after the new first argument.
			node.arguments().addAll(o);
		}else {
			for(NamePair argsNp:argsDetail){
				node.arguments().add(ast.newSimpleName(argsNp.getArgsName()));
			}
		}
		// The import lets the simple name SNInstrumentation resolve.
		ASTUtil.addImportDeclaration(node, ADD_IMPORT_DECLARATION);
		return false;
	}

	

}
