// Part of the backend stand-in (stubs/backend): system look-ups on transport B —
// GET api/Sys/GetProviceInfo, GetCityInfo, GetTownInfo, GetCircleInfo (from CMS_Provice, CMS_City,
// CMS_borough, cms_circle; each level answers only its own code/name keys because the app's
// AddressBean takes the code from whichever of them appears), GET api/Login/StartAD (CMS_AD,
// absolute image URLs) and GET api/Sys/QrCode (PNG; icourl is used only when it points at this
// server's /upload/, base64string when it decodes to an image).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SystemInfo {
    private SystemInfo() {
    }

    static void register(Routes routes) {
        routes.api("Sys", "GetProviceInfo", r -> r.ctx.db.json("SELECT provCode, provName FROM CMS_Provice ORDER BY provCode"));
        routes.api("Sys", "GetCityInfo", SystemInfo::cities);
        routes.api("Sys", "GetTownInfo", SystemInfo::towns);
        routes.api("Sys", "GetCircleInfo", SystemInfo::circles);
        routes.api("Login", "StartAD", SystemInfo::startAd);
        routes.api("Sys", "QrCode", SystemInfo::qrCode);
    }

    private static JsonArray filtered(ApiRequest r, String select, String order, String[][] filters) {
        StringBuilder sql = new StringBuilder(select);
        List<Object> params = new ArrayList<>();
        for (String[] f : filters) {
            String v = r.query(f[0]).trim();
            if (v.isEmpty()) {
                continue;
            }
            sql.append(params.isEmpty() ? " WHERE " : " AND ");
            if (f[2].equals("like")) {
                sql.append(f[1]).append(" LIKE ?");
                params.add("%" + v + "%");
            } else {
                sql.append(f[1]).append(" = ?");
                params.add(v);
            }
        }
        sql.append(" ORDER BY ").append(order);
        return r.ctx.db.json(sql.toString(), params.toArray());
    }

    static Object cities(ApiRequest r) {
        return filtered(r, "SELECT cityCode, cityName FROM CMS_City", "cityCode",
                new String[][] {{"provCode", "provCode", "eq"}, {"cityName", "cityName", "like"}});
    }

    static Object towns(ApiRequest r) {
        return filtered(r, "SELECT boroCode, boroName FROM CMS_borough", "boroCode",
                new String[][] {{"cityCode", "cityCode", "eq"}});
    }

    static Object circles(ApiRequest r) {
        return filtered(r, "SELECT circleCode, circleName FROM cms_circle", "circleCode",
                new String[][] {{"cityCode", "cityCode", "eq"}, {"townCode", "boroCode", "eq"}, {"circlename", "circleName", "like"}});
    }

    static Object startAd(ApiRequest r) {
        String type = r.query("imgtype").trim();
        String classify = r.query("classify").trim();
        StringBuilder sql = new StringBuilder("SELECT AD_No, AD_Name, PicAddress1, PicAddress2, AD_Location, url FROM CMS_AD WHERE Status = 'True'");
        List<Object> params = new ArrayList<>();
        if (!type.isEmpty()) {
            sql.append(" AND AD_Type = ?");
            params.add(type);
        }
        sql.append(" AND (classify = '' OR classify = ?)");
        params.add(classify);
        sql.append(" ORDER BY Seq, AD_No");
        JsonArray rows = r.ctx.db.json(sql.toString(), params.toArray());
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("PicAddress1", r.imageUrl(Json.str(o, "PicAddress1")));
            o.addProperty("PicAddress2", r.imageUrl(Json.str(o, "PicAddress2")));
        }
        return rows;
    }

    static Object qrCode(ApiRequest r) {
        String data = r.query("data");
        byte[] logo = null;
        String b64 = r.query("base64string").trim();
        if (!b64.isEmpty()) {
            try {
                logo = java.util.Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
            } catch (IllegalArgumentException ignored) {
                logo = null;
            }
        }
        String icon = r.query("icourl").trim();
        if (logo == null && !icon.isEmpty()) {
            int at = icon.indexOf("/upload/");
            if (at >= 0 && (icon.startsWith("/") || icon.startsWith(r.origin) || icon.startsWith("http://127.0.0.1") || icon.startsWith("http://localhost"))) {
                logo = r.ctx.uploads.read(icon.substring(at + "/upload/".length()));
            } else if (!icon.contains("/")) {
                logo = r.ctx.uploads.read(icon);
            }
        }
        return RawReply.png(QrCodes.png(data, 400, logo));
    }
}
