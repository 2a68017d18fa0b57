// Part of the backend stand-in (stubs/backend): the reply envelopes. New API: {"code":..,
// "message":..,"data":..}. Old ASMX/c3: exactly
// <?xml version="1.0" encoding="utf-8"?><string xmlns="http://tempuri.org/">PAYLOAD</string> with
// nothing around it and the payload XML-escaped (JSON payloads are written by an HTML-safe Gson,
// so they hold no raw < > & and survive the app's tag-stripping converter unchanged). Generic
// table results: BasePojo {"status":1,"message":"OK","DataSet":{"Table":[rows]}}.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Replies {
    private Replies() {
    }

    static final String NO_DATA = "没有查询到数据";

    static byte[] api(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : Json.GSON.toJsonTree(data));
        return Json.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    static byte[] xmlString(String payload) {
        String p = payload == null ? "" : payload;
        StringBuilder sb = new StringBuilder(p.length() + 100);
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">");
        for (int i = 0; i < p.length(); i++) {
            char c = p.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                default: sb.append(c);
            }
        }
        sb.append("</string>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** BasePojo JSON text with the rows under {@code key} ("Table" for the generic service). */
    static String basePojo(JsonArray rows, String key) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", rows.size() > 0 ? "OK" : NO_DATA);
        JsonObject ds = new JsonObject();
        ds.add(key, rows);
        o.add("DataSet", ds);
        return Json.GSON.toJson(o);
    }

    /** BasePojo JSON text for a refused query: status 0, the reason, and an empty table. */
    static String basePojoError(String message, String key) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", message);
        JsonObject ds = new JsonObject();
        ds.add(key, new JsonArray());
        o.add("DataSet", ds);
        return Json.GSON.toJson(o);
    }
}
