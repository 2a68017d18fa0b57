// Part of the backend stand-in (stubs/backend): JSON helpers shared by every transport — the Gson
// instances (HTML-safe like the app's default Gson, so replies never carry raw < > &), lenient
// parsing of the hand-built JSON the app sends, and the raw-text scanner the transport-A signature
// check needs (the sign covers the exact basedata/dataList text, with Gson's HTML escapes undone).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

final class Json {
    private Json() {
    }

    /** Default Gson settings (HTML-safe escaping) plus explicit nulls, used for every reply. */
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Parses JSON leniently (the app hand-builds some JSON with newlines and loose quoting). */
    static JsonElement parseLenient(String text) {
        if (text == null || text.trim().isEmpty()) {
            return JsonNull.INSTANCE;
        }
        JsonReader reader = new JsonReader(new StringReader(text));
        reader.setLenient(true);
        return new JsonParser().parse(reader);
    }

    /** The value of {@code key} in {@code o} as text: "" when missing or null, numbers/booleans as written. */
    static String str(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = get(o, key);
        return text(e);
    }

    /** Text of a primitive element; "" for null/missing; objects and arrays as JSON. */
    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean() ? "True" : "False";
            }
            return p.getAsString();
        }
        return e.toString();
    }

    /** Case-insensitive member lookup (exact spelling first). */
    static JsonElement get(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e != null) {
            return e;
        }
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            if (en.getKey().equalsIgnoreCase(key)) {
                return en.getValue();
            }
        }
        return null;
    }

    /**
     * Raw text of each member value of a top-level JSON object, exactly as received (used to
     * recompute the transport-A signature). Returns an empty map when the text is not an object.
     */
    static Map<String, String> topLevelRaw(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null) {
            return out;
        }
        try {
            int i = skipWs(s, 0);
            if (i >= s.length() || s.charAt(i) != '{') {
                return out;
            }
            i++;
            while (true) {
                i = skipWs(s, i);
                if (i >= s.length()) {
                    return out;
                }
                char c = s.charAt(i);
                if (c == '}') {
                    return out;
                }
                if (c == ',') {
                    i++;
                    continue;
                }
                if (c != '"') {
                    return out;
                }
                int keyEnd = skipString(s, i);
                String key = new JsonParser().parse(s.substring(i, keyEnd)).getAsString();
                i = skipWs(s, keyEnd);
                if (i >= s.length() || s.charAt(i) != ':') {
                    return out;
                }
                i = skipWs(s, i + 1);
                int start = i;
                i = skipValue(s, i);
                out.put(key, s.substring(start, i).trim());
            }
        } catch (RuntimeException e) {
            return out;
        }
    }

    private static int skipWs(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    private static int skipString(String s, int i) {
        // s.charAt(i) == '"'
        i++;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\\') {
                i += 2;
                continue;
            }
            i++;
            if (c == '"') {
                return i;
            }
        }
        throw new IllegalArgumentException("unterminated string");
    }

    private static int skipValue(String s, int i) {
        char c = s.charAt(i);
        if (c == '"') {
            return skipString(s, i);
        }
        if (c == '{' || c == '[') {
            int depth = 0;
            while (i < s.length()) {
                char d = s.charAt(i);
                if (d == '"') {
                    i = skipString(s, i);
                    continue;
                }
                if (d == '{' || d == '[') {
                    depth++;
                } else if (d == '}' || d == ']') {
                    depth--;
                    if (depth == 0) {
                        return i + 1;
                    }
                }
                i++;
            }
            throw new IllegalArgumentException("unterminated value");
        }
        while (i < s.length()) {
            char d = s.charAt(i);
            if (d == ',' || d == '}' || d == ']') {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Undoes the five escapes Gson's HTML-safe mode writes (\u003c \u003e \u0026 \u003d \u0027),
     * giving the text the app's disableHtmlEscaping() Gson produced when it signed the request.
     */
    static String undoHtmlEscapes(String raw) {
        StringBuilder sb = new StringBuilder(raw.length());
        int i = 0;
        while (i < raw.length()) {
            char c = raw.charAt(i);
            if (c == '\\' && i + 1 < raw.length()) {
                char n = raw.charAt(i + 1);
                if (n == 'u' && i + 6 <= raw.length()) {
                    String hex = raw.substring(i + 2, i + 6).toLowerCase();
                    char r = 0;
                    switch (hex) {
                        case "003c": r = '<'; break;
                        case "003e": r = '>'; break;
                        case "0026": r = '&'; break;
                        case "003d": r = '='; break;
                        case "0027": r = '\''; break;
                        default: break;
                    }
                    if (r != 0) {
                        sb.append(r);
                        i += 6;
                        continue;
                    }
                }
                sb.append(c).append(n);
                i += 2;
                continue;
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
