/*
 * Adds typed slots for one method call to the keyed context: the invocation node, its resolved
 * binding, the receiver's name paired with its declaring type, the argument name/type pairs and
 * the method name. Nothing here fills them, so each stays null until its setter runs.
 */
package com.mivaro.eclipse.aop.ast.context;

import com.mivaro.eclipse.aop.ast.util.ASTUtil.NamePair;

import java.util.List;

import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.MethodInvocation;

/**
 * @see MethodInvocation 方法调用上下文环境
 *
 */
public class MethodInvocationContext extends ASTProcessContext {

	private MethodInvocation node;
	private IMethodBinding mb;
	/**
	 * The values ASTUtil.findDeclaringClassDetail and findMethodArgsDetail return fit these slots;
	 * both return null when the call cannot be described that way.
	 */
	private NamePair declaringClassDetail;
	private List<NamePair> methodArgsDetail;
	private String methodName;

	public MethodInvocation getNode() {
		return node;
	}

	public void setNode(MethodInvocation node) {
		this.node = node;
	}

	public IMethodBinding getMb() {
		return mb;
	}

	public void setMb(IMethodBinding mb) {
		this.mb = mb;
	}

	public NamePair getDeclaringClassDetail() {
		return declaringClassDetail;
	}

	public void setDeclaringClassDetail(NamePair declaringClassDetail) {
		this.declaringClassDetail = declaringClassDetail;
	}

	public List<NamePair> getMethodArgsDetail() {
		return methodArgsDetail;
	}

	public void setMethodArgsDetail(List<NamePair> methodArgsDetail) {
		this.methodArgsDetail = methodArgsDetail;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

}
