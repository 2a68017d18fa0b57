// Part of the backend stand-in (stubs/backend): one request of the old ASMX services and the c3
// generic service (transports C/D): POST /webservice/{Service}.asmx/{Method} with
// application/x-www-form-urlencoded fields (query-string fields are merged in). Field names are
// matched case-insensitively.
package standin.backend;

import java.util.Map;
import java.util.TreeMap;

final class FormRequest {
    final Context ctx;
    final String service;
    final String method;
    final String origin;
    final Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    FormRequest(Context ctx, String service, String method, String origin, Map<String, String> fields) {
        this.ctx = ctx;
        this.service = service;
        this.method = method;
        this.origin = origin;
        this.fields.putAll(fields);
    }

    /** Field value, "" when absent. */
    String field(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    boolean has(String name) {
        return fields.containsKey(name);
    }

    /** Integer field, {@code dflt} when absent or not a number. */
    int intField(String name, int dflt) {
        String v = field(name).trim();
        try {
            return v.isEmpty() ? dflt : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
