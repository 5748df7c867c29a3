package com.mivaro.eclipse.aop.ast;

import com.mivaro.eclipse.aop.ast.compilationunit.processor.ASTCompilationUnitProcessorWithVisitor;
import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl.HttpClientAOPVisitor;
import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl.URLConnectionAOPVisitor;
import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl.WebViewAOPVisitor;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * The Eclipse workbench's part of the AOP plug-in's command (ProjectProcessAction), which is not rebuilt:
 * it hands the command's visitors each Java source of a folder, parsed with bindings against this class
 * path as the workbench's project parses them, and prints the rewritten sources.
 * Run: exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.mivaro.eclipse.aop.ast.Workbench -Dexec.args=FOLDER
 */
public class Workbench {

    public static void main(String[] args) throws Exception {
        File[] files = new File(args[0]).listFiles((dir, name) -> name.endsWith(".java"));
        Arrays.sort(files);
        for (File f : files) {
            String source = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            System.out.println("// " + f.getName() + "\n" + rewrite(source, f.getName(), classPath()));
        }
    }

    /** One unit through the command's visitors, in the command's order. */
    public static String rewrite(String source, String unitName, String[] classPath) {
        ASTParser parser = ASTParser.newParser(AST.JLS3);
        parser.setKind(ASTParser.K_COMPILATION_UNIT);
        parser.setEnvironment(classPath, new String[0], null, true);
        parser.setUnitName(unitName);
        parser.setResolveBindings(true);
        parser.setSource(source.toCharArray());
        CompilationUnit cu = (CompilationUnit) parser.createAST(null);
        new ASTCompilationUnitProcessorWithVisitor(new HttpClientAOPVisitor(), new URLConnectionAOPVisitor(),
                new WebViewAOPVisitor()).process(cu);
        return cu.toString();
    }

    private static String[] classPath() throws Exception {
        List<String> entries = new ArrayList<>();
        for (ClassLoader l = Thread.currentThread().getContextClassLoader(); l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader) {
                for (URL u : ((URLClassLoader) l).getURLs()) {
                    entries.add(new File(u.toURI()).getPath());
                }
            }
        }
        entries.addAll(Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
        return entries.toArray(new String[0]);
    }
}
