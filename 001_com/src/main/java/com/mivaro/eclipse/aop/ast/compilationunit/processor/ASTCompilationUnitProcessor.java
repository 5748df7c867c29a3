package com.mivaro.eclipse.aop.ast.compilationunit.processor;

import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * Changes a parsed compilation unit in place.
 */
public interface ASTCompilationUnitProcessor {

    void process(CompilationUnit cu);
}
