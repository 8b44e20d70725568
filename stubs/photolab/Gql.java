// Stand-in for the photolab REST + GraphQL server and its upload host, which cannot be had here.
// This file: a tiny reader for the GraphQL documents the app sends (fields, aliases, arguments,
// variables, nested selections; no fragments) and the projection of answers onto a selection set.
package photolab;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Gql {
    /** One selected field: {@code alias: name(args) { sel }}. */
    static final class Field {
        String alias, name;
        final Map<String, Object> args = new LinkedHashMap<>();
        List<Field> sel;
    }

    private final List<String> toks = new ArrayList<>();
    private final Map<String, Object> vars;
    private int at;

    private Gql(String doc, Map<String, Object> vars) {
        this.vars = vars;
        int i = 0, n = doc.length();
        while (i < n) {
            char c = doc.charAt(i);
            if (Character.isWhitespace(c) || c == ',') { i++; continue; }
            if (c == '#') { while (i < n && doc.charAt(i) != '\n') i++; continue; }
            int s = i;
            if (c == '"') {
                i++;
                while (i < n && doc.charAt(i) != '"') i += doc.charAt(i) == '\\' ? 2 : 1;
                i++;
            } else if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
                while (i < n && (Character.isLetterOrDigit(doc.charAt(i)) || "_-.".indexOf(doc.charAt(i)) >= 0)) i++;
            } else {
                i++;
            }
            toks.add(doc.substring(s, Math.min(i, n)));
        }
    }

    /** The top-level selection set of the (first) operation in {@code doc}. */
    static List<Field> parse(String doc, Map<String, Object> vars) {
        Gql g = new Gql(doc, vars);
        int depth = 0;
        while (g.at < g.toks.size()) {          // skip "query name($v: T!, ...)" up to the first '{'
            String t = g.toks.get(g.at);
            if (t.equals("(")) depth++;
            if (t.equals(")")) depth--;
            if (t.equals("{") && depth == 0) return g.selection();
            g.at++;
        }
        throw new IllegalArgumentException("no selection set in query");
    }

    private String next() {
        if (at >= toks.size()) throw new IllegalArgumentException("unexpected end of query");
        return toks.get(at++);
    }

    private boolean peek(String t) { return at < toks.size() && toks.get(at).equals(t); }

    private List<Field> selection() {
        if (!next().equals("{")) throw new IllegalArgumentException("'{' expected");
        List<Field> out = new ArrayList<>();
        while (!peek("}")) {
            Field f = new Field();
            f.alias = f.name = next();
            if (peek(":")) { at++; f.name = next(); }
            if (peek("(")) {
                at++;
                while (!peek(")")) {
                    String arg = next();
                    if (!next().equals(":")) throw new IllegalArgumentException("':' expected");
                    f.args.put(arg, value());
                }
                at++;
            }
            if (peek("{")) f.sel = selection();
            out.add(f);
        }
        at++;
        return out;
    }

    private Object value() {
        String t = next();
        // Variable defaults declared in the operation header are skipped, so a variable missing
        // from "variables" is null here, not its default.
        if (t.equals("$")) return vars.get(next());
        // Only \" and \\ are unescaped; other GraphQL escapes and block strings stay as written,
        // and list or object values are not read.
        if (t.startsWith("\"")) return t.substring(1, t.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
        if (t.equals("null")) return null;
        if (t.matches("-?\\d+(\\.\\d+)?")) return Double.valueOf(t);
        return t; // enum value
    }

    /** Keeps of {@code value} (a map, a list of maps or a scalar) only what {@code sel} asks for. */
    @SuppressWarnings("unchecked")
    static Object project(Object value, List<Field> sel) {
        if (value == null || sel == null) return value;
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) value) out.add(project(o, sel));
            return out;
        }
        Map<String, Object> full = (Map<String, Object>) value, out = new LinkedHashMap<>();
        for (Field f : sel) out.put(f.alias, project(full.get(f.name), f.sel));
        return out;
    }
}
