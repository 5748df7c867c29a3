/*
 * Runs a compilation-unit processor over a project's Java sources while a progress dialog is
 * shown. execute(IProject) walks only the package fragment root named "src", parses each unit with
 * bindings resolved, and passes the tree to the processor only when its printed form mentions
 * HttpClient classes or a java.net.URL import. The processor's recorded edits are then written
 * back through a working copy and committed. A processor must be set by constructor or setter
 * before a matching unit is reached. Failures go to doFail, which is empty here so a subclass can
 * report them.
 */
package com.mivaro.eclipse.aop.ast.handle;

import com.mivaro.eclipse.aop.ast.compilationunit.processor.ASTCompilationUnitProcessor;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jdt.core.IBuffer;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.internal.corext.util.JavaModelUtil;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class ProgressMonitorASTHandle implements ASTProcessHandle {

	private ASTCompilationUnitProcessor cuProcessor;

	public ProgressMonitorASTHandle() {
		super();
	}

	public ProgressMonitorASTHandle(ASTCompilationUnitProcessor cuProcessor) {
		super();
		this.cuProcessor = cuProcessor;
	}

	@Override
	public void execute() {

	}

	@Override
	public void execute(final IProject project) {
		IRunnableWithProgress job = new IRunnableWithProgress() {

			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				IJavaProject javaProject = JavaCore.create(project);
				boolean exists = javaProject.exists();
				try {
					if (exists && javaProject != null) {
						IPackageFragmentRoot[] roots = javaProject.getPackageFragmentRoots();
						for (IPackageFragmentRoot fragmentRoot : roots) {
							// Only a root whose element name is exactly "src" is scanned; any
							// other source folder or library root is skipped.
							if (fragmentRoot.getElementName().equals("src")) {
								for (IJavaElement pack : fragmentRoot.getChildren()) {
									if (pack instanceof IPackageFragment) {
										for (ICompilationUnit cu : ((IPackageFragment) pack).getCompilationUnits()) {
											// Bindings must be resolved or processors calling
											// resolveMethodBinding get null; JLS8 parses at the
											// Java 8 language level.
											ASTParser parser = ASTParser.newParser(AST.JLS8);
											parser.setSource(cu);
											parser.setResolveBindings(true);
											CompilationUnit result = (CompilationUnit) parser.createAST(null);
											if (result.toString().contains("HttpClient") || result.toString().contains("DefaultHttpClient") || result.toString().contains("AbstractHttpClient") || result.toString().contains("import java.net.URL") || result.toString().contains("import java.net.URL")) {
												// Edits go into the working-copy buffer and reach
												// the file only at commitWorkingCopy; the finally
												// block discards the copy whether or not the commit
												// succeeded.
												cu.becomeWorkingCopy(new SubProgressMonitor(monitor, 1));
												try {
												IBuffer buffer = cu.getBuffer();
												// The processor edits result in place; those recorded
												// edits are rewritten into the unit's source below.
												result.recordModifications();
												cuProcessor.process(result);
												// The recorded edits are turned into text edits
												// against a fresh Document holding the current
												// source, using the project's options, and the
												// resulting text replaces the whole buffer from
												// offset 0.
												Document document = new Document(cu.getSource());
												result.rewrite(document, javaProject.getOptions(true)).apply(document);
												String formattedContent = document.get();
												buffer.replace(0, cu.getSourceRange().getLength(), formattedContent);
												JavaModelUtil.reconcile(cu);
												// Passing true forces the commit even if the file
												// changed underneath the working copy.
												cu.commitWorkingCopy(true, monitor);
												} finally {
													cu.discardWorkingCopy();
												}
											}
										}
									}
								}
							}
						}
					}
				} catch (JavaModelException e) {
					// The first failure ends the whole walk, so the remaining units are left
					// unprocessed.
					doFail(e.getMessage());
				} catch (BadLocationException e) {
					doFail(e.getMessage());
				}
			}
		};
		try {
			// fork=true runs the job off the UI thread and cancelable=false shows no cancel
			// button; exceptions the dialog rethrows, such as InvocationTargetException, are
			// reported through doFail.
			new ProgressMonitorDialog(null).run(true, false, job);
		} catch (Exception e) {
			doFail(e.getMessage());
		}
	}

	@Override
	public void execute(ICompilationUnit cu) {
	}

	/**
	 * Receives only the exception's message, which may be null.
	 */
	protected void doFail(String errorMsg) {

	}

	public ASTCompilationUnitProcessor getCuProcessor() {
		return cuProcessor;
	}

	public void setCuProcessor(ASTCompilationUnitProcessor cuProcessor) {
		this.cuProcessor = cuProcessor;
	}

}
