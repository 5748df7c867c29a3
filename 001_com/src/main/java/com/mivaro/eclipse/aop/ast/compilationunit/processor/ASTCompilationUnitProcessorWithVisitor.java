/*
 * Applies a list of JDT AST visitors to one compilation unit, one after another in list order, and
 * carries on past any visitor that throws.
 */
package com.mivaro.eclipse.aop.ast.compilationunit.processor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;

public class ASTCompilationUnitProcessorWithVisitor implements ASTCompilationUnitProcessor{
	
	private List<ASTVisitor> visitorRepos=new ArrayList<ASTVisitor>();
	
	public ASTCompilationUnitProcessorWithVisitor(List<ASTVisitor> visitorRepos){
		// Keeps the caller's list itself, so later register, remove and clear calls change that
		// list as well.
		this.visitorRepos=visitorRepos;
	}
	public ASTCompilationUnitProcessorWithVisitor(ASTVisitor...visitors){
		for(ASTVisitor v:visitors){
			this.visitorRepos.add(v);
		}
	}
	
	public void registorVisitor(ASTVisitor visitor){
		visitorRepos.add(visitor);
	}
	
	public void removeVisitor(ASTVisitor visitor){
		visitorRepos.remove(visitor);
	}
	
	public void clearVisitors(){
		visitorRepos.clear();
	}
	

	@Override
	public void process(CompilationUnit cu) {
		for (ASTVisitor visitor : visitorRepos) {
			try {
				cu.accept(visitor);
			}catch (Exception e) {
				// doFail is empty here, so a subclass must override it to see the message.
				doFail(e.getMessage());
			}
		}
	}

	protected void doFail(String errorMsg) {
		
	}

}
