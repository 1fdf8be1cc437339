/*
 * Re-indents a compact JSON string with tabs by scanning it one character at a time, without
 * parsing it.
 */
package com.bradenia.killdebug.baselib.http;

public class JsonFormatter {
    public static String format(String jsonStr) {
        if (null == jsonStr || "".equals(jsonStr)) return "";
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        for (int i = 0; i < jsonStr.length(); i++) {
            last = current;
            current = jsonStr.charAt(i);
            // Example: {"a":1,"b":[2]} becomes {, then tab "a":1, then tab "b":[, then two tabs 2,
            // then tab ], then }, each on its own line, because opening brackets raise the level,
            // closing brackets lower it before being written, and commas break at the current
            // level.
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    // last holds the previous character, so a comma right after a backslash gets
                    // no line break.
                    if (last != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * 添加tab缩进
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }
}
