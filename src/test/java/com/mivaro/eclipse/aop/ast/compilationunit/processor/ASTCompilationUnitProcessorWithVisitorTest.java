/*
 * Parses a small unit with bindings resolved, runs the processor with all three visitors over it,
 * then checks the printed tree. The URLConnection open call must become a static call on
 * SNInstrumentation that takes the receiver as its argument, and that class's import must be
 * added. The trim call on a String must be left as written. The processor edits the parsed unit
 * itself, so printing the same object afterwards shows the rewritten source.
 */
package com.mivaro.eclipse.aop.ast.compilationunit.processor;

import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl.HttpClientAOPVisitor;
import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl.URLConnectionAOPVisitor;
import com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl.WebViewAOPVisitor;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The plug-in's command (ProjectProcessAction) runs these visitors over each parsed unit of the
 * project; here the host's part is a unit parsed with bindings, as the command parses them.
 */
@RunWith(RobolectricTestRunner.class)
public class ASTCompilationUnitProcessorWithVisitorTest {

    /**
     * Builds a JLS3 unit. The empty classpath and source path, with the running VM's boot
     * classpath included (the final true), let java.net.URL resolve from the test's own JVM. A
     * unit name is needed once bindings are resolved from source.
     */
    private static CompilationUnit parse(String source) {
        ASTParser parser = ASTParser.newParser(AST.JLS3);
        parser.setKind(ASTParser.K_COMPILATION_UNIT);
        parser.setEnvironment(new String[0], new String[0], null, true);
        parser.setUnitName("Fetch.java");
        parser.setResolveBindings(true);
        parser.setSource(source.toCharArray());
        // With kind K_COMPILATION_UNIT the root node is a CompilationUnit, so the cast holds; null
        // means no progress monitor.
        return (CompilationUnit) parser.createAST(null);
    }

    @Test
    public void urlConnectionsGoThroughTheInstrumentation() {
        CompilationUnit cu = parse("import java.net.URL;\n"
                + "class Fetch {\n"
                + "  Object open(URL url) throws Exception { return url.openConnection(); }\n"
                + "  String name(String s) { return s.trim(); }\n"
                + "}\n");
        new ASTCompilationUnitProcessorWithVisitor(new HttpClientAOPVisitor(), new URLConnectionAOPVisitor(),
                new WebViewAOPVisitor()).process(cu);

        // The whole printed source is the message of each assertion, so a failure shows what the
        // rewrite produced.
        String out = cu.toString();
        assertTrue(out, out.contains("return SNInstrumentation.openConnection(url);"));
        assertTrue(out, out.contains("import com.mivaro.tools.SNInstrumentation;"));
        assertTrue(out, out.contains("return s.trim();"));
        // The old call must be gone, not merely joined by the new one.
        assertFalse(out, out.contains("url.openConnection()"));
    }
}
