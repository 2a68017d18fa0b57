// Part of the backend stand-in (stubs/backend): one request of the new JSON API (transport A: POST
// /api/{module}/{method} with a signed BaseRequestBean body; transport B: GET with a query string).
// Gives handlers the query parameters, basedata (pageindex, pagesize, para1..para9), dataList,
// and the caller's session: the live token that reproduces the sign (also with the dataList members
// the app adds only after signing left out), or a fallback found from the member/shop id the request
// carries.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ApiRequest {
    final Context ctx;
    final String module;
    final String method;
    final String httpMethod;
    /** Scheme + host the client used (for absolute image URLs in replies). */
    final String origin;
    final Map<String, String> query;
    final JsonObject body;
    final JsonObject basedata;
    final JsonElement dataList;
    private final String rawBasedata;
    private final String rawDataList;
    private Sessions.Session session;
    private boolean sessionLooked;

    ApiRequest(Context ctx, String module, String method, String httpMethod, String origin, Map<String, String> query, String bodyText) {
        this.ctx = ctx;
        this.module = module;
        this.method = method;
        this.httpMethod = httpMethod;
        this.origin = origin;
        this.query = query;
        JsonObject b = null;
        if (bodyText != null && !bodyText.trim().isEmpty()) {
            try {
                JsonElement e = Json.parseLenient(bodyText);
                if (e.isJsonObject()) {
                    b = e.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                throw new UserError("请求内容不是有效的 JSON");
            }
        }
        this.body = b;
        JsonElement bd = b == null ? null : b.get("basedata");
        this.basedata = bd != null && bd.isJsonObject() ? bd.getAsJsonObject() : null;
        JsonElement dl = b == null ? null : b.get("dataList");
        this.dataList = dl == null || dl.isJsonNull() ? null : dl;
        Map<String, String> raw = Json.topLevelRaw(bodyText);
        this.rawBasedata = nullIfAbsent(raw.get("basedata"));
        this.rawDataList = nullIfAbsent(raw.get("dataList"));
    }

    private static String nullIfAbsent(String raw) {
        return raw == null || raw.equals("null") ? null : raw;
    }

    /** Query parameter, "" when absent. */
    String query(String name) {
        String v = query.get(name);
        if (v == null) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return "";
        }
        return v;
    }

    /** basedata.paraN, "" when absent. */
    String para(int n) {
        return Json.str(basedata, "para" + n);
    }

    int pageIndex(int dflt) {
        String s = Json.str(basedata, "pageindex");
        try {
            return s.isEmpty() ? dflt : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    int pageSize(int dflt) {
        String s = Json.str(basedata, "pagesize");
        try {
            return s.isEmpty() ? dflt : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** dataList as an object (empty object when absent or not an object). */
    JsonObject data() {
        return dataList != null && dataList.isJsonObject() ? dataList.getAsJsonObject() : new JsonObject();
    }

    /** A dataList member as text (case-insensitive name), "" when absent. */
    String data(String name) {
        return Json.str(data(), name);
    }

    String bodyString(String name) {
        return Json.str(body, name);
    }

    /** The session whose token reproduces the sign, or null (never a fallback). */
    Sessions.Session session() {
        if (!sessionLooked) {
            sessionLooked = true;
            if (body != null) {
                String bd = rawBasedata == null ? null : Json.undoHtmlEscapes(rawBasedata);
                String dl = rawDataList == null ? null : Json.undoHtmlEscapes(rawDataList);
                session = ctx.sessions.matchSign(bodyString("appid"), bodyString("timestamp"), bodyString("sign"), bd, dl);
                if (session == null && dl != null) {
                    String early = withoutLateMembers(dl);
                    if (early != null) {
                        session = ctx.sessions.matchSign(bodyString("appid"), bodyString("timestamp"), bodyString("sign"), bd, early);
                    }
                }
            }
        }
        return session;
    }

    /** dataList members the app adds after signing (MallCreateOrder, GoodsServerCartDel, Pur/*Operation). */
    private static final java.util.Set<String> LATE_MEMBERS = java.util.Set.of("GoodsDetail", "TasteDetail", "lstDelcart", "detail");

    /**
     * The dataList text the app signed when it added {@link #LATE_MEMBERS} only after signing: the
     * received object without them (Gson omits null members, so they were absent then); null when
     * the object has none of them.
     */
    static String withoutLateMembers(String dataList) {
        if (!dataList.trim().startsWith("{")) {
            return null;
        }
        Map<String, String> members = Json.topLevelRaw(dataList);
        if (!members.keySet().removeIf(LATE_MEMBERS::contains)) {
            return null;
        }
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : members.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(new com.google.gson.JsonPrimitive(e.getKey())).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }

    /**
     * The caller's session for {@code role} ('S' merchant, 'M' consumer). When the sign matches no
     * live token, the account named in the request is used instead (para1, then dataList
     * shopid/SHOPID or memberno/MS001/MemberNo) if it exists; otherwise code 5 (session invalid).
     */
    Sessions.Session requireSession(char role) {
        Sessions.Session s = session();
        if (s != null && s.role == role) {
            return s;
        }
        String[] keys = role == 'S' ? new String[] {"shopid", "SHOPID"} : new String[] {"memberno", "MS001", "MemberNo"};
        String id = para(1);
        for (String k : keys) {
            if (!id.isEmpty()) {
                break;
            }
            id = data(k);
        }
        if (!id.isEmpty()) {
            if (role == 'S') {
                Map<String, Object> shop = ctx.db.first("SELECT COMPANY, SHOPID, Mobile FROM CMS_Shop WHERE SHOPID = ?", id);
                if (shop != null) {
                    return new Sessions.Session(null, 'S', String.valueOf(shop.get("SHOPID")), String.valueOf(shop.get("COMPANY")),
                            String.valueOf(shop.get("Mobile")));
                }
            } else {
                Map<String, Object> m = ctx.db.first("SELECT COMPANY, MS001, MS008 FROM CRMMS WHERE MS001 = ?", id);
                if (m != null) {
                    return new Sessions.Session(null, 'M', String.valueOf(m.get("MS001")), String.valueOf(m.get("COMPANY")),
                            String.valueOf(m.get("MS008")));
                }
            }
        }
        throw UserError.sessionInvalid();
    }

    String imageUrl(String value) {
        return Context.imageUrl(origin, value);
    }
}
