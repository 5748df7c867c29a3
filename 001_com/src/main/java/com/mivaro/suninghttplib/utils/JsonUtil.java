/*
 * Pretty-prints JSON text and turns backslash escapes back into characters; the HTTP log
 * interceptor in MyUtils uses the two together, first running decodeUnicode and then formatJson on
 * the result. formatJson walks the text one character at a time, and addIndentBlank writes one tab
 * for each nesting level.
 */
package com.mivaro.suninghttplib.utils;

public class JsonUtil {

    /**

     * 给输入的json字符添加换行和缩进

     *

     * @param jsonString :

     *            json字符串

     * @return 美化过后的Json串

     */
    public static String formatJson(String jsonString) {
        // Null or empty input returns "" rather than throwing.
        if (jsonString == null || "".equals(jsonString))
            return "";
        StringBuilder formatJson = new StringBuilder();
        int indentCount = 0;
        char lastChar = 0;
        // Example: {"a":1} becomes "{", newline, one tab, "a":1, newline, "}". The opening brace
        // raises the level to 1, and the closing brace lowers it back to 0 before it is written.
        for (int i = 0; i < jsonString.length(); i++) {
            char c = jsonString.charAt(i);
            switch (c) {
                case '}':
                case ']':
                    formatJson.append('\n');
                    // The level drops before indenting, so the closing bracket lines up with the
                    // line that opened it.
                    indentCount--;
                    addIndentBlank(formatJson, indentCount);
                    formatJson.append(c);
                    break;
                case ',':
                    formatJson.append(c);
                    // A comma preceded by a backslash stays on the same line; every other comma
                    // ends the line at the current indent.
                    if (lastChar != '\\') {
                        formatJson.append('\n');
                        addIndentBlank(formatJson, indentCount);
                    }
                    break;
                case '{':
                case '[':
                    formatJson.append(c);
                    formatJson.append('\n');
                    indentCount++;
                    addIndentBlank(formatJson, indentCount);
                    break;
                default:
                        formatJson.append(c);
                    break;
            }
            // lastChar only feeds the comma check above.
            lastChar = c;
        }
        return formatJson.toString();
    }


    /**
     * A zero or negative count writes no tabs, because the loop body never runs.
     */
    private static void addIndentBlank(StringBuilder sb, int indentCount) {
        for (int i = 0; i < indentCount; i++) {
            sb.append('\t');
        }
    }

        /**

         * unicode 转字符串

         *

         * @param unicode

         *            全是unicode的字符串

         * @return 转换之后的结果

         */

        public static String decodeUnicode(String unicode) {
            // Copies characters through. A backslash followed by u and four hex digits becomes
            // that UTF-16 code unit, and \t, \r, \n and \f become their control characters. Any
            // other escaped character, such as \", is written without its backslash. A null
            // argument throws NullPointerException at length().
            StringBuffer string = new StringBuffer();
            int length = unicode.length();
            for (int i = 0; i < length;) {
                char c = unicode.charAt(i++);
                if (c == '\\') {
                    c = unicode.charAt(i++);
                    if (c == 'u') {
                        int value = 0;
                        for (int j = 0; j < 4; j++) {
                            c = unicode.charAt(i++);
                            switch (c) {
                                case '0':
                                case '1':
                                case '2':
                                case '3':
                                case '4':
                                case '5':
                                case '6':
                                case '7':
                                case '8':
                                case '9':
                                    value = (value << 4) + c - '0';
                                    break;
                                case 'a':
                                case 'b':
                                case 'c':
                                case 'd':
                                case 'e':
                                case 'f':
                                    value = (value << 4) + 10 + c - 'a';
                                    break;
                                case 'A':
                                case 'B':
                                case 'C':
                                case 'D':
                                case 'E':
                                case 'F':
                                    value = (value << 4) + 10 + c - 'A';
                                    break;
                                default:
                                    throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                            }

                        }
                        // Four hex digits top out at 0xFFFF, so the cast to char loses nothing.
                        string.append((char) value);
                    } else {
                        if (c == 't')
                            c = '\t';
                        else if (c == 'r')
                            c = '\r';
                        else if (c == 'n')
                            c = '\n';
                        else if (c == 'f')
                            c = '\f';
                        string.append(c);
                    }
                } else
                    string.append(c);
            }
            return string.toString();
        }


    }
