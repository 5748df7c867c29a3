package com.mivaro.eclipse.aop.ast.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Workspace helpers of the AOP plug-in.
 */
public class CommonUtil {

    /** The project the command works on: the first open project of the workspace, or null. */
    public static IProject getCurrentProject() {
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            if (project.isOpen()) {
                return project;
            }
        }
        return null;
    }
}
