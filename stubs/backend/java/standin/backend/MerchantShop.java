// Part of the backend stand-in (stubs/backend): merchant account and shop profile
// — the old registration services CRMInfoService/ExistAndCreateCode_New
// (is the phone a merchant already), SendMobileCode_New (the code is answered to the phone, which
// compares it), UpdateRegInfo (the account: a CRMMS member with that phone and password, referrer
// from ParentShopID), IsLoginAndGetShopInfo; the c3 method AddShop (a CMS_Shop row waiting for the
// platform's review: status false, images stored, cms_commpara with the POS mode), Shop/ShopInfoUpdate
// (the merchant's or the member's own shop; images replaced only when new ones are sent; a rejected
// shop goes back to review) and Login/ShopReg (a member registers a shop from the consumer app).
// The platform's review is BackendServer.reviewShop (status true, or false with the reason in UDF06).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MerchantShop {
    private MerchantShop() {
    }

    static void register(Routes routes) {
        routes.asmx("CRMInfoService", "ExistAndCreateCode_New", MerchantShop::existAndCreateCode);
        routes.asmx("CRMInfoService", "SendMobileCode_New", MerchantShop::sendMobileCodeNew);
        routes.asmx("CRMInfoService", "UpdateRegInfo", MerchantShop::updateRegInfo);
        routes.asmx("CRMInfoService", "IsLoginAndGetShopInfo", MerchantShop::isLoginAndGetShopInfo);
        routes.asmx("SystemCommService", "AddShop", MerchantShop::addShop);
        routes.api("Shop", "ShopInfoUpdate", MerchantShop::shopInfoUpdate);
        routes.api("Login", "ShopReg", MerchantShop::shopReg);
    }

    /** Text columns of CMS_Shop a registration or an update may set, as the ShopReg / ShopJson keys name them. */
    static final String[] TEXT_FIELDS = {"Address", "Contact", "E_Mail", "Fax", "License", "Phone", "Remark", "ShopCategory", "ShopName", "UDF02",
        "UDF03", "boroCode", "boroName", "circleCode", "circleName", "cityCode", "cityName", "provCode", "provName", "shoplabel"};

    // ------------------------------------------------------------------ old registration services

    static Object existAndCreateCode(FormRequest r) {
        String mobile = r.field("FieldValue").trim();
        if (!Accounts.isMobile(mobile)) {
            return "手机号码格式不正确";
        }
        if (r.field("FieldType").trim().equalsIgnoreCase("M")) {
            return r.ctx.db.first("SELECT MS001 FROM CRMMS WHERE MS008 = ?", mobile) != null ? "此手机已经注册" : "OK";
        }
        return r.ctx.db.first("SELECT SHOPID FROM CMS_Shop WHERE Mobile = ?", mobile) != null ? "此手机已经注册商家" : "OK";
    }

    static Object sendMobileCodeNew(FormRequest r) {
        String mobile = r.field("mobile").trim();
        if (!Accounts.isMobile(mobile)) {
            return "手机号码格式不正确";
        }
        String code = r.ctx.sms.send(mobile, "reg", 4, true);
        return "OK," + mobile + "," + code;
    }

    /**
     * FieldType S, FieldValue mobile, Password, ParentShopID: the merchant account is a member with
     * this phone (created when there is none; its password set when it has none), its referrer
     * the member or shop ParentShopID names. "true" = go on to the business form.
     */
    static Object updateRegInfo(FormRequest r) {
        String mobile = r.field("FieldValue").trim();
        String password = r.field("Password");
        String parent = r.field("ParentShopID").trim();
        if (!Accounts.isMobile(mobile)) {
            return "手机号码格式不正确";
        }
        if (password.trim().length() < 6) {
            return "密码至少6位";
        }
        Database db = r.ctx.db;
        String[] p = parent.isEmpty() ? null : Team.parentOf(db, parent);
        if (!parent.isEmpty() && p == null) {
            return "推荐人不存在";
        }
        return db.transaction(c -> {
            Map<String, Object> m = Consumers.first(c, "SELECT MS001, password, parentid FROM CRMMS WHERE MS008 = ? ORDER BY MS001", mobile);
            if (m == null) {
                String id = Consumers.nextNo(c, "CRMMS", "MS001", "M", 6);
                Consumers.update(c, "INSERT INTO CRMMS (COMPANY, SHOPID, CREATOR, status, MS001, MS002, MS008, password, parentid, parenttype, mstype, membergrade)"
                                + " VALUES (?, ?, ?, '1', ?, ?, ?, ?, ?, ?, 'M', '普通会员')", Consumers.COMPANY, Consumers.PLATFORM_SHOP, mobile, id,
                        "商户" + mobile.substring(7), mobile, password, p == null ? "" : p[0], p == null ? "" : p[1]);
            } else {
                if (Beans.text(m.get("password")).isEmpty()) {
                    Consumers.update(c, "UPDATE CRMMS SET password = ? WHERE MS001 = ?", password, m.get("MS001"));
                }
                if (p != null && Beans.text(m.get("parentid")).isEmpty() && !p[0].equals(Beans.text(m.get("MS001")))) {
                    Consumers.update(c, "UPDATE CRMMS SET parentid = ?, parenttype = ? WHERE MS001 = ?", p[0], p[1], m.get("MS001"));
                }
            }
            return "true";
        });
    }

    /** Dead login path of the app: UserNo, Password → BasePojo of the shop row ("没有查询到数据" when the phone has no shop). */
    static Object isLoginAndGetShopInfo(FormRequest r) {
        String mobile = r.field("UserNo").trim();
        Map<String, Object> shop = r.ctx.db.first("SELECT COMPANY, SHOPID, Password FROM CMS_Shop WHERE Mobile = ? ORDER BY SHOPID", mobile);
        if (shop == null) {
            return Replies.basePojo(new JsonArray(), "Table");
        }
        if (!r.field("Password").equals(Beans.text(shop.get("Password")))) {
            return Replies.basePojoError("密码错误", "Table");
        }
        JsonArray rows = new JsonArray();
        rows.add(Accounts.shopInfo(r.ctx, Beans.text(shop.get("COMPANY")), Beans.text(shop.get("SHOPID"))));
        return Replies.basePojo(rows, "Table");
    }

    // ------------------------------------------------------------------ AddShop (merchant app)

    static Object addShop(FormRequest r) {
        JsonObject d = Merchants.object(r.field("ShopJson"), "ShopJson");
        String mobile = Json.str(d, "Mobile").trim();
        String password = Json.str(d, "Password");
        if (!Accounts.isMobile(mobile)) {
            throw new UserError("手机号码格式不正确");
        }
        if (password.trim().isEmpty()) {
            throw new UserError("请设置密码");
        }
        require(d);
        Map<String, String> images = new LinkedHashMap<>();
        images.put("LogoUrl", r.field("LogoUrl"));
        images.put("LicensePhoto", r.field("LicensePhoto"));
        images.put("IDPhoto", r.field("IDPhoto"));
        Context ctx = r.ctx;
        String shop = ctx.db.transaction(c -> {
            Map<String, Object> old = Consumers.first(c, "SELECT * FROM CMS_Shop WHERE Mobile = ? AND ShopType = 'S' ORDER BY SHOPID", mobile);
            if (old != null && Beans.bool(old.get("status"))) {
                throw new UserError("该手机号已注册商家");
            }
            Map<String, Object> member = Consumers.first(c, "SELECT MS001 FROM CRMMS WHERE MS008 = ? ORDER BY MS001", mobile);
            Map<String, Object> cols = fields(d);
            cols.put("Password", password);
            String parent = Json.str(d, "ParentShopID").trim();
            if (!parent.isEmpty()) {
                cols.put("ParentShopID", parent);
                cols.put("parentid", parent);
                String type = Json.str(d, "parenttype").trim();
                cols.put("parenttype", type.isEmpty() ? (parent.length() == 6 ? "S" : "M") : type);
            }
            if (member != null) {
                cols.put("relationmemberno", Beans.text(member.get("MS001")));
            }
            putImages(ctx, cols, images, old);
            return save(c, old, cols, mobile, Consumers.COMPANY, "");
        });
        return "OK," + shop;
    }

    /** The required business fields of a registration. */
    static void require(JsonObject d) {
        if (Json.str(d, "ShopName").trim().isEmpty()) {
            throw new UserError("请输入店铺名称");
        }
        if (Json.str(d, "Contact").trim().isEmpty()) {
            throw new UserError("请输入联系人");
        }
        if (Json.str(d, "provCode").trim().isEmpty() || Json.str(d, "cityCode").trim().isEmpty()) {
            throw new UserError("请选择所在地区");
        }
    }

    /** The CMS_Shop column values a request sets (text fields, coordinates, discount, minimum order, update flag). */
    static Map<String, Object> fields(JsonObject d) {
        Map<String, Object> cols = new LinkedHashMap<>();
        for (String f : TEXT_FIELDS) {
            JsonElement e = Json.get(d, f);
            if (e != null && !e.isJsonNull()) {
                cols.put(f, Json.text(e).trim());
            }
        }
        for (String f : new String[] {"Latitude", "Longitude"}) {
            JsonElement e = Json.get(d, f);
            if (e != null && !e.isJsonNull() && !Json.text(e).trim().isEmpty()) {
                cols.put(f, Merchants.amount(Json.text(e), BigDecimal.ZERO));
            }
        }
        JsonElement disc = Json.get(d, "ShopDiscount");
        if (disc != null && !disc.isJsonNull() && !Json.text(disc).trim().isEmpty()) {
            cols.put("ShopDiscount", discount(Json.text(disc)));
        }
        JsonElement min = Json.get(d, "UDF07");
        if (min != null && !min.isJsonNull()) {
            BigDecimal v = Merchants.amount(Json.text(min), BigDecimal.ZERO);
            cols.put("UDF07", v.stripTrailingZeros().toPlainString());
        }
        JsonElement upd = Json.get(d, "IsUpdate");
        if (upd != null && !upd.isJsonNull()) {
            cols.put("IsUpdate", Beans.bool(Json.text(upd)));
        }
        return cols;
    }

    /** A discount as a rate: the pickers send 折 ("8.5" = 15 % off), stored rows hold 0.85; 0 or 10 = none. */
    static BigDecimal discount(String text) {
        BigDecimal v = Merchants.amount(text, BigDecimal.ONE);
        if (v.compareTo(BigDecimal.ONE) > 0) {
            v = v.divide(BigDecimal.TEN);
        }
        if (v.signum() <= 0 || v.compareTo(BigDecimal.ONE) > 0) {
            throw new UserError("折扣不正确: " + text);
        }
        return v;
    }

    /**
     * The three shop images: a value that is an image of this stand-in (its URL or file name) or
     * the stored name is kept; "" keeps what is stored; anything else is base64 data, stored anew.
     */
    static void putImages(Context ctx, Map<String, Object> cols, Map<String, String> images, Map<String, Object> old) {
        for (Map.Entry<String, String> e : images.entrySet()) {
            String v = e.getValue() == null ? "" : e.getValue().trim();
            String stored = old == null ? "" : Beans.text(old.get(e.getKey()));
            if (v.isEmpty()) {
                continue;
            }
            int at = v.indexOf("/upload/");
            if (v.startsWith("http://") || v.startsWith("https://") || v.startsWith("/upload/")) {
                cols.put(e.getKey(), at >= 0 ? v.substring(at + "/upload/".length()) : v);
            } else if (v.equals(stored) || v.matches("[A-Za-z0-9_.-]{1,120}\\.(png|jpg|jpeg|gif|webp)")) {
                cols.put(e.getKey(), v);
            } else {
                cols.put(e.getKey(), ctx.uploads.storeBase64(v));
            }
        }
    }

    /**
     * Inserts a shop waiting for review (a new SHOPID, code S+SHOPID, cms_commpara with the POS mode
     * of UDF02) or, for a shop not yet approved, replaces its data and puts it back to review (the
     * rejection reason UDF06 cleared). Returns the SHOPID.
     */
    static String save(Connection c, Map<String, Object> old, Map<String, Object> cols, String mobile, String company, String creator) throws SQLException {
        String shop;
        if (old == null) {
            shop = nextShopId(c);
            cols.put("COMPANY", company);
            cols.put("SHOPID", shop);
            cols.put("CREATOR", creator.isEmpty() ? mobile : creator);
            cols.put("Mobile", mobile);
            cols.put("ShopType", "S");
            cols.put("status", false);
            cols.put("isauthif", false);
            cols.put("code", "S" + shop);
            cols.put("UDF01", "S" + shop);
            cols.putIfAbsent("ShopDiscount", BigDecimal.ONE);
            insert(c, "CMS_Shop", cols);
        } else {
            shop = Beans.text(old.get("SHOPID"));
            cols.put("UDF06", "");
            cols.put("MODIFIER", creator.isEmpty() ? mobile : creator);
            update(c, shop, cols);
        }
        String mode = cols.get("UDF02") == null ? "" : cols.get("UDF02").toString();
        if (Consumers.first(c, "SELECT SHOPID FROM cms_commpara WHERE SHOPID = ?", shop) == null) {
            Consumers.update(c, "INSERT INTO cms_commpara (COMPANY, SHOPID, CREATOR, POS_RunModel, POS_RoomMode, POS_ReceiptTitle) VALUES (?, ?, ?, ?, '01', ?)",
                    company, shop, mobile, mode.isEmpty() ? "01" : mode, cols.get("ShopName") == null ? "" : cols.get("ShopName"));
        } else if (!mode.isEmpty()) {
            Consumers.update(c, "UPDATE cms_commpara SET POS_RunModel = ? WHERE SHOPID = ?", mode, shop);
        }
        return shop;
    }

    /** Next six-digit shop number after the largest numeric SHOPID. */
    static String nextShopId(Connection c) throws SQLException {
        long max = 0;
        for (Map<String, Object> row : Database.rows(c, "SELECT SHOPID FROM CMS_Shop", List.of())) {
            String s = Beans.text(row.get("SHOPID"));
            if (s.matches("\\d{1,12}")) {
                max = Math.max(max, Long.parseLong(s));
            }
        }
        return String.format("%06d", max + 1);
    }

    static void insert(Connection c, String table, Map<String, Object> cols) throws SQLException {
        StringBuilder names = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, Object> e : cols.entrySet()) {
            names.append(names.length() == 0 ? "" : ", ").append('"').append(e.getKey()).append('"');
            params.add(e.getValue());
        }
        Database.update(c, "INSERT INTO \"" + table + "\" (" + names + ") VALUES (" + Merchants.marks(params.size()) + ")", params);
    }

    static void update(Connection c, String shop, Map<String, Object> cols) throws SQLException {
        StringBuilder set = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, Object> e : cols.entrySet()) {
            set.append(set.length() == 0 ? "" : ", ").append('"').append(e.getKey()).append("\" = ?");
            params.add(e.getValue());
        }
        set.append(", MODI_DATE = CURRENT_TIMESTAMP");
        params.add(shop);
        Database.update(c, "UPDATE CMS_Shop SET " + set + " WHERE SHOPID = ?", params);
    }

    // ------------------------------------------------------------------ Shop/ShopInfoUpdate, Login/ShopReg

    /**
     * Shop/ShopInfoUpdate (para1 "true" when an image changed; dataList ShopReg): the shop of the
     * merchant session, else the shop of the signed-in member, else the shop named by SHOPID / Mobile.
     */
    static Object shopInfoUpdate(ApiRequest r) {
        JsonObject d = r.data();
        Database db = r.ctx.db;
        Sessions.Session s = r.session();
        Map<String, Object> shop = null;
        String member = null;
        if (s != null && s.role == 'S' && !s.id.isEmpty()) {
            shop = Merchants.shopRow(db, s.id);
        } else if (s != null && s.role == 'M') {
            member = s.id;
            shop = memberShop(db, member, Json.str(d, "SHOPID").trim());
            if (shop == null) {
                throw new UserError("您还没有注册商家");
            }
        } else {
            String id = Json.str(d, "SHOPID").trim();
            String mobile = Json.str(d, "Mobile").trim();
            shop = !id.isEmpty() ? db.first("SELECT * FROM CMS_Shop WHERE SHOPID = ?", id)
                    : mobile.isEmpty() ? null : db.first("SELECT * FROM CMS_Shop WHERE Mobile = ? AND ShopType = 'S' ORDER BY SHOPID", mobile);
            if (shop == null) {
                throw UserError.sessionInvalid();
            }
        }
        if (Json.str(d, "ShopName").trim().isEmpty()) {
            throw new UserError("请输入店铺名称");
        }
        Map<String, Object> cols = fields(d);
        String password = Json.str(d, "Password");
        if (!password.trim().isEmpty()) {
            cols.put("Password", password);
        }
        Map<String, String> images = new LinkedHashMap<>();
        images.put("LogoUrl", Json.str(d, "LogoUrl"));
        images.put("LicensePhoto", Json.str(d, "LicensePhoto"));
        images.put("IDPhoto", Json.str(d, "IDPhoto"));
        putImages(r.ctx, cols, images, shop);
        Map<String, Object> old = shop;
        String shopId = Beans.text(shop.get("SHOPID"));
        db.transaction(c -> {
            if (!Beans.bool(old.get("status"))) {
                cols.put("UDF06", "");
            }
            cols.put("MODIFIER", Beans.text(old.get("Mobile")));
            update(c, shopId, cols);
            Object mode = cols.get("UDF02");
            if (mode != null && !mode.toString().isEmpty()) {
                int n = Consumers.update(c, "UPDATE cms_commpara SET POS_RunModel = ? WHERE SHOPID = ?", mode, shopId);
                if (n == 0) {
                    Consumers.update(c, "INSERT INTO cms_commpara (COMPANY, SHOPID, CREATOR, POS_RunModel) VALUES (?, ?, ?, ?)", old.get("COMPANY"), shopId,
                            Beans.text(old.get("Mobile")), mode);
                }
            }
            return null;
        });
        String ms001 = member != null ? member : Beans.text(shop.get("relationmemberno"));
        if (!ms001.isEmpty() && db.first("SELECT MS001 FROM CRMMS WHERE MS001 = ?", ms001) != null) {
            return ConsumerAccount.memberInfo(r, ms001);
        }
        return null;
    }

    /** The shop a member registered (relationmemberno), or the one with his phone; SHOPID narrows it. */
    static Map<String, Object> memberShop(Database db, String ms001, String shopId) {
        Map<String, Object> m = db.first("SELECT MS008 FROM CRMMS WHERE MS001 = ?", ms001);
        String mobile = m == null ? "" : Beans.text(m.get("MS008"));
        for (Map<String, Object> s : db.query("SELECT * FROM CMS_Shop WHERE ShopType = 'S' AND (relationmemberno = ? OR (Mobile <> '' AND Mobile = ?))"
                + " ORDER BY SHOPID", ms001, mobile)) {
            if (shopId.isEmpty() || shopId.equals(Beans.text(s.get("SHOPID")))) {
                return s;
            }
        }
        return null;
    }

    /**
     * Login/ShopReg (consumer app, dataList ShopReg): the signed-in member registers a shop; it waits
     * for the platform's review (and for the paid certification, 商家认证). A rejected shop of the
     * member is replaced and goes back to review.
     */
    static Object shopReg(ApiRequest r) {
        JsonObject d = r.data();
        String ms001 = Consumers.member(r, Json.str(d, "relationmemberno"));
        Database db = r.ctx.db;
        Map<String, Object> m = db.first("SELECT MS008, password FROM CRMMS WHERE MS001 = ?", ms001);
        String mobile = Json.str(d, "Mobile").trim().isEmpty() ? Beans.text(m.get("MS008")) : Json.str(d, "Mobile").trim();
        String password = Json.str(d, "Password").isEmpty() ? Beans.text(m.get("password")) : Json.str(d, "Password");
        if (!Accounts.isMobile(mobile)) {
            throw new UserError("请先绑定手机号");
        }
        if (password.trim().isEmpty()) {
            throw new UserError("请设置登录密码");
        }
        require(d);
        if (Json.str(d, "IDPhoto").trim().isEmpty() || Json.str(d, "LicensePhoto").trim().isEmpty()) {
            throw new UserError("请上传营业执照和身份证照片");
        }
        Map<String, Object> own = memberShop(db, ms001, "");
        if (own != null && Beans.bool(own.get("status"))) {
            throw new UserError("您已是商家");
        }
        if (own != null && Beans.text(own.get("UDF06")).isEmpty()) {
            throw new UserError("您的商家注册正在审核中");
        }
        Map<String, Object> other = db.first("SELECT SHOPID FROM CMS_Shop WHERE Mobile = ? AND ShopType = 'S'", mobile);
        if (other != null && (own == null || !Beans.text(other.get("SHOPID")).equals(Beans.text(own.get("SHOPID"))))) {
            throw new UserError("该手机号已注册商家");
        }
        Map<String, Object> cols = fields(d);
        cols.put("Password", password);
        cols.put("relationmemberno", ms001);
        String parent = Json.str(d, "parentid").trim();
        if (!parent.isEmpty()) {
            cols.put("parentid", parent);
            cols.put("parenttype", Json.str(d, "parenttype").trim().isEmpty() ? "M" : Json.str(d, "parenttype").trim());
        }
        Map<String, String> images = new LinkedHashMap<>();
        images.put("LogoUrl", Json.str(d, "LogoUrl"));
        images.put("LicensePhoto", Json.str(d, "LicensePhoto"));
        images.put("IDPhoto", Json.str(d, "IDPhoto"));
        putImages(r.ctx, cols, images, own);
        db.transaction(c -> save(c, own, cols, mobile, Consumers.COMPANY, ms001));
        return ConsumerAccount.memberInfo(r, ms001);
    }

    // ------------------------------------------------------------------ the platform's review

    /**
     * The platform's review of a shop waiting for it (BackendServer.reviewShop): approve (status
     * true, reason cleared) or reject with a reason (status false, UDF06 = reason). False when the
     * shop does not exist.
     */
    static boolean review(Context ctx, String shop, boolean approve, String reason) {
        if (!approve && (reason == null || reason.trim().isEmpty())) {
            throw new IllegalArgumentException("a rejection needs a reason");
        }
        int n = approve ? ctx.db.execute("UPDATE CMS_Shop SET status = TRUE, UDF06 = '', MODI_DATE = CURRENT_TIMESTAMP WHERE SHOPID = ?", shop)
                : ctx.db.execute("UPDATE CMS_Shop SET status = FALSE, UDF06 = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE SHOPID = ?", reason.trim(), shop);
        return n > 0;
    }
}
