/*
 * Handles an Eclipse command by taking the current project, giving a ProgressMonitorASTHandle a
 * compilation-unit processor that holds three rewriting visitors, and executing the handle on that
 * project. The processor is set before execute runs, so the handle already has it when the project
 * is processed.
 */
package com.mivaro.eclipse.aop.ast.actions;

import com.mivaro.eclipse.aop.ast.compilationunit.processor.ASTCompilationUnitProcessorWithVisitor;
import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl.HttpClientAOPVisitor;
import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl.URLConnectionAOPVisitor;
import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl.WebViewAOPVisitor;
import com.mivaro.eclipse.aop.ast.handle.ProgressMonitorASTHandle;
import com.mivaro.eclipse.aop.ast.util.CommonUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;

public class ProjectProcessAction extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent arg0) throws ExecutionException {
		
		IProject project=CommonUtil.getCurrentProject();
		ProgressMonitorASTHandle handle=new ProgressMonitorASTHandle();
		// The processor's loop applies these visitors to each compilation unit one after another,
		// in this order.
		ASTCompilationUnitProcessorWithVisitor vistorProxy=new ASTCompilationUnitProcessorWithVisitor(
				new HttpClientAOPVisitor(),
				new URLConnectionAOPVisitor(),
				new WebViewAOPVisitor()
				) ;
		
		handle.setCuProcessor(vistorProxy);
		handle.execute(project);
		return null;
	}

}
