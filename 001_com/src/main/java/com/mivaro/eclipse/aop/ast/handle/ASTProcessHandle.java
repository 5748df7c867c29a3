package com.mivaro.eclipse.aop.ast.handle;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;

/**
 * Runs the AST processing over a whole project or one compilation unit.
 */
public interface ASTProcessHandle {

    void execute();

    void execute(IProject project);

    void execute(ICompilationUnit cu);
}
