/*
 * Base for visitors that rewrite selected method calls in place. For each MethodInvocation it
 * builds a context and checks it against the subclass's declaring types, its method name and,
 * optionally, its argument types. Only a call that passes these checks reaches doVisit. A copy
 * taken beforehand lets a failed rewrite be undone, and the boolean returned decides whether JDT
 * descends into the call's children.
 */
package com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor;

import com.mivaro.eclipse.aop.ast.context.MethodInvocationContext;
import com.mivaro.eclipse.aop.ast.util.ASTUtil;
import com.mivaro.eclipse.aop.ast.util.ASTUtil.NamePair;
import com.mivaro.eclipse.aop.ast.util.StringUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.MethodInvocation;

public abstract class AbstractASTMethodInvocationVisitor extends ASTVisitor{
	
	
	@Override
	public boolean visit(MethodInvocation node) {
		MethodInvocationContext context= assembleContext(node);
		
		if(accept(context)){
			MethodInvocation backup= (MethodInvocation) ASTNode.copySubtree(node.getAST(), node);
			try {
				return doVisit(context);
			}catch (Exception e) {
				restore(node, backup);
				doFail(e.getMessage());
				return false;
			}
		}
		// Non-matching calls return true, so nested calls in their receiver and arguments are
		// still visited.
		return true;
	}
	/*
	 * 组装上下文信息
	 */
	public MethodInvocationContext assembleContext(MethodInvocation node) {
		MethodInvocationContext context=new MethodInvocationContext();
		NamePair np= ASTUtil.findDeclaringClassDetail(node);
		List<NamePair> argsTypeList= ASTUtil.findMethodArgsDetail(node);
		context.setDeclaringClassDetail(np);
		context.setMb(node.resolveMethodBinding());
		context.setMethodArgsDetail(argsTypeList);
		context.setNode(node);
		context.setMethodName(node.getName().getFullyQualifiedName());
		
		return context;
	}
	
	protected boolean accept(MethodInvocationContext context) {
		NamePair np=context.getDeclaringClassDetail();
		if(np==null)return false;
		
		// This is an exact string match: the declaring type name held in the pair must equal one
		// listed entry, e.g. java.net.URL for openConnection.
		if(!getDeclaringClassName().contains(np.getArgsType()))return false;
		//匹配方法名
		if(!StringUtil.equals(context.getMethodName(), getDeclaringMethodName()))return false;
		
		//代表不比较方法的参数列表
		List<String> argsTypeList=getArgsType();
		if(argsTypeList==null)return true;
		
		
		//比较方法的参考列表
		List<NamePair> argsNpTypeList=context.getMethodArgsDetail();
		if(argsNpTypeList==null)return false;
		
		// Checking the lengths first keeps argsTypeList.get(index) in range; a two-argument call
		// checked against one expected type returns false here.
		if(argsNpTypeList.size()!=argsTypeList.size())return false;
		int index=0;
		for(NamePair argsNpType:argsNpTypeList){
			if(!StringUtil.equals(argsNpType.getArgsType(), argsTypeList.get(index++))){
				return false;
			}
		}
		
		return true;
	}
	public abstract boolean doVisit(MethodInvocationContext  context);
	public abstract List<String> getDeclaringClassName();//返回类名称列表
	public abstract String getDeclaringMethodName();
	
	protected List<String> getArgsType(){
		return  null;
	}
	
	/**
	 * Each part is copied again from the backup because JDT refuses a node that already has a
	 * parent, here the backup itself.
	 */
	private void restore(MethodInvocation node, MethodInvocation backup) {
		node.setExpression((Expression) ASTNode.copySubtree(node.getAST(), backup.getExpression()));
		node.setName((SimpleName) ASTNode.copySubtree(node.getAST(), backup.getName()));
		node.arguments().clear();
		node.arguments().addAll(ASTNode.copySubtrees(node.getAST(), backup.arguments()));
	}
	
	protected void doFail(String errorMsg) {
		
	}
}
