package com.mivaro.eclipse.aop.ast.enums;

/**
 * Keys of the values an AST processing run keeps in its ASTProcessContext.
 */
public enum ContextKey {
}
