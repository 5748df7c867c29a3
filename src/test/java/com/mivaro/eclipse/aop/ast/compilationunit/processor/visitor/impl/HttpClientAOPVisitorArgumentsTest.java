/*
 * Rewrites a source whose HttpClient.execute call takes a constructor expression rather than a
 * variable, using Workbench.rewrite with the jars of the client and request classes on the
 * classpath so their bindings resolve. It checks that the whole argument expression is carried
 * into the static call, after the receiver.
 */
package com.mivaro.eclipse.aop.ast.compilationunit.processor.visitor.impl;

import com.mivaro.eclipse.aop.ast.Workbench;

import java.io.File;

import org.apache.http.client.HttpClient;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The command's HttpClient rewrite keeps a request that is not a plain name. */
public class HttpClientAOPVisitorArgumentsTest {

    @Test
    public void executeKeepsItsRequest() throws Exception {
        // Each class is looked up on its own, since the two types need not be loaded from the same
        // archive.
        String[] jars = {jar(HttpClient.class), jar(org.apache.http.HttpRequest.class)};
        String out = Workbench.rewrite("import org.apache.http.client.HttpClient;\n"
                + "import org.apache.http.client.methods.HttpGet;\n"
                + "class Fetch {\n"
                + "  Object get(HttpClient c) throws Exception { return c.execute(new HttpGet(\"http://127.0.0.1/\")); }\n"
                + "}\n", "Fetch.java", jars);
        assertTrue(out, out.contains("return SNInstrumentation.execute(c,new HttpGet(\"http://127.0.0.1/\"));"));
    }

    private static String jar(Class<?> c) throws Exception {
        // The code source location is the jar or class directory the class was loaded from; going
        // through toURI decodes escaped characters such as spaces in the path.
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
}
