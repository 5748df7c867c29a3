/*
 * Wraps a namespace-aware XmlPullParser created in the constructor. Callers set the input from a
 * string, step through events with nextToken, and read tag names and text at each step. Each
 * method forwards directly to the parser.
 */
package com.galsania.avlib.utils;

import android.util.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlReader {
    public XmlPullParser parser = null;

    public XmlReader(){
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            this.parser = factory.newPullParser();
        }
        catch(Exception e){
            // When creation fails, only an error is logged and parser stays null.
            Log.e("XmlReader", "create xml reader failed");
        }
    }

    public int getEventType() throws Exception{
        return parser.getEventType();
    }

    public String getTagName(){
        return parser.getName();
    }

    public int nextToken() throws Exception{
        return parser.next();
    }

    public String nextText() throws Exception{
        return parser.nextText();
    }

    public void setInput(String input) throws Exception{
        // Each call replaces the parser's input with a new reader over the given string.
        StringReader reader = new StringReader(input);
        parser.setInput(reader);
    }
}
