// Part of the backend stand-in (stubs/backend): the consumer member centre — business card:
// Member/MemberBusinessCard (card fields of CRMMS, likes, visitors from CRM_CardBrowse),
// Member/MemberPhotoList and Member/MemberPhotoOperation (card album in CRM_MemberPhoto; photos
// arrive as base64 and are stored under /upload/), Member/MemberUpdateInfo (name, card fields,
// card model, avatar).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MemberCentre {
    private MemberCentre() {
    }

    static void register(Routes routes) {
        routes.api("Member", "MemberBusinessCard", MemberCentre::businessCard);
        routes.api("Member", "MemberPhotoList", MemberCentre::photoList);
        routes.api("Member", "MemberPhotoOperation", MemberCentre::photoOperation);
        routes.api("Member", "MemberUpdateInfo", MemberCentre::updateInfo);
    }

    // ------------------------------------------------------------------ business card

    static Object businessCard(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        Database db = r.ctx.db;
        Map<String, Object> m = db.first("SELECT * FROM CRMMS WHERE MS001 = ?", ms001);
        JsonObject card = Beans.shape(r, m, "MS001 MS002 MS008 MS012 MS018 MS020 MS022 MS031 cardmodel headimg:u=UDF06 openid=OpenID upqty:i=cardupqty");
        if (Json.str(card, "cardmodel").isEmpty()) {
            card.addProperty("cardmodel", "01");
        }
        card.addProperty("memberno", ms001);
        card.addProperty("browseqty", ConsumerAccount.count(db, "SELECT COUNT(*) AS n FROM CRM_CardBrowse WHERE memberno = ?", ms001));
        List<Map<String, Object>> visitors = db.query("SELECT B.visitor AS memberno, MAX(B.createdate) AS maxdate, MAX(M.UDF06) AS headimg"
                + " FROM CRM_CardBrowse B LEFT JOIN CRMMS M ON M.MS001 = B.visitor WHERE B.memberno = ? GROUP BY B.visitor"
                + " ORDER BY maxdate DESC FETCH FIRST 20 ROWS ONLY", ms001);
        card.add("browselist", Beans.shapeAll(r, visitors, "headimg:u maxdate memberno"));
        JsonArray out = new JsonArray();
        out.add(card);
        return out;
    }

    static Object photoList(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        List<Object> params = new ArrayList<>(List.of(ms001));
        String sql = "SELECT * FROM CRM_MemberPhoto WHERE memberno = ? ORDER BY sysid" + Consumers.page(r, 50, params);
        JsonArray out = Beans.shapeAll(r, r.ctx.db.query(sql, params.toArray()), "createdate memberno photourl:u remark roletype shopid:a sysid:i");
        int row = 0;
        for (int i = 0; i < out.size(); i++) {
            out.get(i).getAsJsonObject().addProperty("rowid", ++row);
        }
        return out;
    }

    static Object photoOperation(ApiRequest r) {
        String op = r.para(1).trim();
        String ms001 = Consumers.member(r, r.data("memberno"));
        if (op.equalsIgnoreCase("Add")) {
            String data = r.data("photourl");
            if (data.trim().isEmpty()) {
                throw new UserError("请选择图片");
            }
            long have = ConsumerAccount.count(r.ctx.db, "SELECT COUNT(*) AS n FROM CRM_MemberPhoto WHERE memberno = ?", ms001);
            if (have >= 9) {
                throw new UserError("相册最多9张图片");
            }
            String name = r.ctx.uploads.storeBase64(data);
            String role = r.data("roletype").trim().isEmpty() ? "M" : r.data("roletype").trim();
            r.ctx.db.execute("INSERT INTO CRM_MemberPhoto (memberno, photourl, roletype) VALUES (?, ?, ?)", ms001, name, role);
            return new JsonArray();
        }
        if (op.equalsIgnoreCase("Del")) {
            String sysid = r.data("sysid").trim();
            if (!sysid.matches("\\d{1,9}")) {
                throw new UserError("缺少图片编号");
            }
            int n = r.ctx.db.execute("DELETE FROM CRM_MemberPhoto WHERE sysid = ? AND memberno = ?", Integer.parseInt(sysid), ms001);
            if (n == 0) {
                throw new UserError("图片不存在");
            }
            return new JsonArray();
        }
        throw new UserError("未知的操作: " + op);
    }

    static Object updateInfo(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("MS001"));
        String name = r.data("MS002").trim();
        if (name.isEmpty()) {
            throw new UserError("请输入姓名");
        }
        String model = r.data("cardmodel").trim();
        if (!model.isEmpty() && !model.matches("0[1-3]")) {
            throw new UserError("名片模板不正确");
        }
        String head = null;
        if (Beans.bool(r.para(1)) && !r.data("headimg").trim().isEmpty()) {
            head = r.ctx.uploads.storeBase64(r.data("headimg"));
        }
        r.ctx.db.execute("UPDATE CRMMS SET MS002 = ?, MS012 = ?, MS018 = ?, MS020 = ?, MS022 = ?, MS031 = ?,"
                        + " cardmodel = CASE WHEN ? = '' THEN cardmodel ELSE ? END, UDF06 = COALESCE(?, UDF06), MODI_DATE = CURRENT_TIMESTAMP WHERE MS001 = ?",
                name, r.data("MS012"), r.data("MS018"), r.data("MS020"), r.data("MS022"), r.data("MS031"), model, model, head, ms001);
        return new JsonArray();
    }
}
