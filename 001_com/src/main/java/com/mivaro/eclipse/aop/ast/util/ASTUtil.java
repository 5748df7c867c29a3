/*
 * Static helpers that read details out of a MethodInvocation's resolved binding and that read or
 * extend a compilation unit's imports. findDeclaringClassDetail and findMethodArgsDetail pair
 * source names with qualified type names as NamePair and return null when the call does not fit
 * that shape. addImportDeclaration uses findImportStrList so that an import already present is not
 * added twice. The binding lookups need an AST parsed with bindings resolved; otherwise
 * resolveMethodBinding returns null and so do these helpers.
 */
package com.mivaro.eclipse.aop.ast.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.IPackageBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.SimpleName;

public class ASTUtil {

	public static final String DOT = ".";

	/**
	 * find MethodInvocation declaration class
	 */
	public static NamePair findDeclaringClassDetail(MethodInvocation node) {
		NamePair pair = null;
		IMethodBinding mb = node.resolveMethodBinding();
		if (mb != null && mb.getDeclaringClass() != null) {
			Expression argsNameExpression = node.getExpression();
			// Only a receiver written as a bare name qualifies: for s.length() with s a String the
			// result is ("s", "java.lang.String"), while foo() or this.foo() gives null. The type
			// is the class that declares the method, not the variable's own type.
			if (argsNameExpression instanceof SimpleName) {
				SimpleName argsSimpleName = (SimpleName) argsNameExpression;
				ITypeBinding ib = mb.getDeclaringClass();
				pair = new NamePair(argsSimpleName.getFullyQualifiedName(), ib.getPackage().getName() + DOT + ib.getName());
			}
		}
		return pair;
	}

	/**
	 * find MethodInvocation arguments name and type
	 */
	public static List<NamePair> findMethodArgsDetail(MethodInvocation node) {
		List<NamePair> list = new ArrayList<>();
		List<?> argsName = node.arguments();
		IMethodBinding mb = node.resolveMethodBinding();
		// A call with no arguments yields null rather than an empty list, as does a call whose
		// arguments cannot be paired one-to-one with the binding's parameter types.
		if (argsName == null || mb == null || argsName.size() < 1) {
			list = null;
		} else {
			ITypeBinding[] argsType = mb.getParameterTypes();
			if (argsType == null || argsType.length != argsName.size()) {
				list = null;
			} else {
				int index = 0;
				for (Object obj : argsName) {
					// Every argument must be a plain variable name; a literal or an expression
					// such as foo(1) or foo(a.b) makes the whole result null, so a caller gets all
					// pairs or none.
					if (obj instanceof SimpleName) {
						SimpleName argsSimpleName = (SimpleName) obj;
						// The i-th argument is paired with the i-th declared parameter type, not
						// with the argument's own static type.
						list.add(new NamePair(argsSimpleName.getFullyQualifiedName(), getClassNameFromITypeBinding(argsType[index++])));
					} else {
						list = null;
						break;
					}
				}
			}
		}
		return list;
	}

	public static List<String> findImportStrList(ASTNode node) {
		CompilationUnit cu = (CompilationUnit) node.getRoot();
		List<String> importStrList = new ArrayList<>();
		if (cu != null) {
			List<Object> importList = cu.imports();
			if (importList == null || importList.size() < 1) {
				return importStrList;
			} else {
				for (Object obj : importList) {
					if (obj instanceof ImportDeclaration) {
						ImportDeclaration imd = (ImportDeclaration) obj;
						// An on-demand import such as java.util.* is recorded by its name alone,
						// java.util.
						importStrList.add(imd.getName().getFullyQualifiedName());
					} else {
						return null;
					}
				}
			}
		}
		return importStrList;
	}

	public static void addImportDeclaration(ASTNode node, String importSimpleName) {
		List<String> existImportStr = ASTUtil.findImportStrList(node);
		// Duplicates are found by exact string comparison with the recorded import names.
		if (!existImportStr.contains(importSimpleName)) {
			CompilationUnit cu = (CompilationUnit) node.getRoot();
			if (cu != null) {
				AST ast = cu.getAST();
				ImportDeclaration importDeclaration = ast.newImportDeclaration();
				importDeclaration.setName(ast.newName(importSimpleName));
				if (importSimpleName.indexOf("*") > 0) {
					importDeclaration.setOnDemand(true);
				} else {
					importDeclaration.setOnDemand(false);
				}
				cu.imports().add(importDeclaration);
			}
		}
	}

	/**
	 * Builds the qualified name as package + "." + simple name; without a package binding the
	 * prefix is empty, so int gives ".int".
	 */
	private static String getClassNameFromITypeBinding(ITypeBinding iTypeBinding) {
		IPackageBinding iPackageBinding = iTypeBinding.getPackage();
		String packageStr = "";
		if (iPackageBinding != null) {
			packageStr = iPackageBinding.getName();
		}
		return packageStr + DOT + iTypeBinding.getName();
	}

	/**
	 * A source-level name paired with a qualified type name; both fields can be changed after
	 * construction.
	 */
	public static class NamePair {
		private String argsName;
		private String argsType;

		public NamePair(String argsName, String argsType) {
			this.argsName = argsName;
			this.argsType = argsType;
		}

		public String getArgsName() {
			return argsName;
		}

		public void setArgsName(String argsName) {
			this.argsName = argsName;
		}

		public String getArgsType() {
			return argsType;
		}

		public void setArgsType(String argsType) {
			this.argsType = argsType;
		}
	}

}
