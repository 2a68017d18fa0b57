// Part of the backend stand-in (stubs/backend): signing in and account security —
// GET api/Login/ShopLogin (merchant: CMS_Shop.Mobile/Password, a cashier's CMS_Accounts
// LoginNo/PassWord, or a member without a shop yet), POST api/Login/AppUserLoginByPassword
// (consumer: CRMMS.MS008/password), GET api/Sys/SendMobileCode, POST api/Sys/ForgetPassword
// (needs the SMS code) and POST api/Sys/ModifyPassword (needs the old password). Passwords are
// stored and compared as the app sends them (plain text; the app does not hash them).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class Accounts {
    private Accounts() {
    }

    static void register(Routes routes) {
        routes.api("Login", "ShopLogin", Accounts::shopLogin);
        routes.api("Login", "AppUserLoginByPassword", Accounts::appUserLoginByPassword);
        routes.api("Sys", "SendMobileCode", Accounts::sendMobileCode);
        routes.api("Sys", "ForgetPassword", Accounts::forgetPassword);
        routes.api("Sys", "ModifyPassword", Accounts::modifyPassword);
    }

    private static final String[] PERMISSIONS = {"isGoodsAdd", "isReportManager", "isSystemSet", "isCashManager", "isSuper", "isChainManager"};

    /** Role of a roletype value: "S"/"83" shop, "M"/"77" member, "A"/"65" agent (a member). */
    static char role(String roletype) {
        String t = roletype == null ? "" : roletype.trim();
        switch (t.toUpperCase()) {
            case "S": case "83": case "":
                return 'S';
            case "M": case "77": case "A": case "65":
                return 'M';
            default:
                throw new UserError("未知的角色类型: " + roletype);
        }
    }

    static boolean isMobile(String s) {
        return s != null && s.trim().matches("1\\d{10}");
    }

    // ------------------------------------------------------------------ merchant login

    static Object shopLogin(ApiRequest r) {
        String mobile = r.query("mobile").trim();
        String password = r.query("password");
        if (mobile.isEmpty()) {
            throw new UserError("请输入手机号码");
        }
        if (password.isEmpty()) {
            throw new UserError("请输入密码");
        }
        Database db = r.ctx.db;
        JsonObject info;
        Map<String, Object> shop = db.first("SELECT COMPANY, SHOPID, Password FROM CMS_Shop WHERE Mobile = ? ORDER BY status DESC, SHOPID", mobile);
        if (shop != null) {
            if (!password.equals(shop.get("Password"))) {
                throw new UserError("密码错误");
            }
            info = shopInfo(r.ctx, (String) shop.get("COMPANY"), (String) shop.get("SHOPID"));
            for (String p : PERMISSIONS) {
                info.addProperty(p, "true");
            }
        } else {
            Map<String, Object> acc = db.first("SELECT * FROM CMS_Accounts WHERE LoginNo = ? OR Account_No = ? ORDER BY SHOPID", mobile, mobile);
            if (acc != null) {
                if (!password.equals(acc.get("PassWord"))) {
                    throw new UserError("密码错误");
                }
                if ("True".equalsIgnoreCase(String.valueOf(acc.get("IsLock")))) {
                    throw new UserError("该账号已被锁定");
                }
                info = shopInfo(r.ctx, (String) acc.get("COMPANY"), (String) acc.get("SHOPID"));
                info.addProperty("Mobile", mobile);
                info.addProperty("isGoodsAdd", flag(acc.get("IsGoodsAdd")));
                info.addProperty("isReportManager", flag(acc.get("IsReportManager")));
                info.addProperty("isSystemSet", flag(acc.get("IsSystemSet")));
                info.addProperty("isCashManager", flag(acc.get("IsCashManager")));
                info.addProperty("isSuper", flag(acc.get("IsSuper")));
                info.addProperty("isChainManager", flag(acc.get("IsChainManager")));
            } else {
                Map<String, Object> member = db.first("SELECT COMPANY, MS001, parentid, parenttype, password FROM CRMMS WHERE MS008 = ?", mobile);
                if (member == null) {
                    throw new UserError("该手机号未注册");
                }
                if (!password.equals(member.get("password"))) {
                    throw new UserError("密码错误");
                }
                // a registered member without a shop: the app goes on to shop registration
                info = emptyShopInfo(r.ctx);
                info.addProperty("COMPANY", String.valueOf(member.get("COMPANY")));
                info.addProperty("Mobile", mobile);
                info.addProperty("parentid", String.valueOf(member.get("parentid")));
                info.addProperty("parenttype", String.valueOf(member.get("parenttype")));
                for (String p : PERMISSIONS) {
                    info.addProperty(p, "false");
                }
            }
        }
        String shopId = Json.str(info, "SHOPID");
        Sessions.Session s = r.ctx.sessions.login('S', shopId, Json.str(info, "COMPANY"), mobile);
        JsonArray photos = new JsonArray();
        if (!shopId.isEmpty()) {
            for (JsonElement e : db.json("SELECT ID, COMPANY, SHOPID, CREATOR, CREATE_DATE, PhotoUrl FROM CMS_ShopPhoto WHERE COMPANY = ? AND SHOPID = ? ORDER BY ID",
                    Json.str(info, "COMPANY"), shopId)) {
                JsonObject p = e.getAsJsonObject();
                p.addProperty("ID", Json.str(p, "ID"));
                p.addProperty("PhotoUrl", r.imageUrl(Json.str(p, "PhotoUrl")));
                photos.add(p);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("token", s.token);
        out.add("data", info);
        out.add("listShopPhoto", photos);
        return out;
    }

    private static String flag(Object v) {
        String s = v == null ? "" : v.toString().trim();
        return s.equalsIgnoreCase("true") || s.equals("1") ? "true" : "false";
    }

    /**
     * The ShopInfo object of a shop: its CMS_Shop row (column names as keys, Password left out),
     * status and bank_check as JSON booleans, POS_RunModel from cms_commpara.
     */
    static JsonObject shopInfo(Context ctx, String company, String shopId) {
        JsonArray rows = ctx.db.json("SELECT * FROM CMS_Shop WHERE COMPANY = ? AND SHOPID = ?", company, shopId);
        if (rows.size() == 0) {
            throw new UserError("门店不存在: " + shopId);
        }
        JsonObject info = rows.get(0).getAsJsonObject();
        info.remove("Password");
        info.remove("paypassword");
        info.add("status", new JsonPrimitive("True".equalsIgnoreCase(Json.str(info, "status"))));
        info.add("bank_check", new JsonPrimitive("True".equalsIgnoreCase(Json.str(info, "bank_check"))));
        Map<String, Object> para = ctx.db.first("SELECT POS_RunModel FROM cms_commpara WHERE COMPANY = ? AND SHOPID = ?", company, shopId);
        String run = para == null ? "" : String.valueOf(para.get("POS_RunModel"));
        info.addProperty("POS_RunModel", run.isEmpty() ? "01" : run);
        return info;
    }

    /** A ShopInfo with every CMS_Shop key empty (an account that has no shop yet). */
    static JsonObject emptyShopInfo(Context ctx) {
        JsonObject info = new JsonObject();
        for (Catalog.Column c : ctx.db.catalog.table("CMS_Shop").all()) {
            if (c.name.equalsIgnoreCase("Password") || c.name.equalsIgnoreCase("paypassword")) {
                continue;
            }
            if (c.kind == Catalog.Kind.DECIMAL || c.kind == Catalog.Kind.INTEGER) {
                info.addProperty(c.name, 0);
            } else {
                info.addProperty(c.name, "");
            }
        }
        info.addProperty("status", false);
        info.addProperty("bank_check", false);
        info.addProperty("POS_RunModel", "01");
        return info;
    }

    // ------------------------------------------------------------------ consumer login

    static Object appUserLoginByPassword(ApiRequest r) {
        String mobile = r.data("mobile").trim();
        String password = r.data("password");
        if (mobile.isEmpty()) {
            throw new UserError("请输入手机号码");
        }
        if (password.isEmpty()) {
            throw new UserError("请输入密码");
        }
        Map<String, Object> m = r.ctx.db.first("SELECT MS001, COMPANY, password FROM CRMMS WHERE MS008 = ? ORDER BY MS001", mobile);
        if (m == null) {
            throw new UserError("该手机号未注册");
        }
        if (!password.equals(m.get("password"))) {
            throw new UserError("密码错误");
        }
        String ms001 = String.valueOf(m.get("MS001"));
        Sessions.Session s = r.ctx.sessions.login('M', ms001, String.valueOf(m.get("COMPANY")), mobile);
        JsonObject out = new JsonObject();
        out.addProperty("token", s.token);
        out.add("data", memberRow(r, ms001));
        return out;
    }

    /** A CRMMS row as the app's LoginByWxBean reads it (no password; pay password only as a mask). */
    static JsonObject memberRow(ApiRequest r, String ms001) {
        JsonArray rows = r.ctx.db.json("SELECT * FROM CRMMS WHERE MS001 = ?", ms001);
        if (rows.size() == 0) {
            throw new UserError("会员不存在: " + ms001);
        }
        JsonObject row = rows.get(0).getAsJsonObject();
        row.remove("password");
        Map<String, Object> secret = r.ctx.db.first("SELECT paypassword FROM CRMMS WHERE MS001 = ?", ms001);
        String pay = secret == null || secret.get("paypassword") == null ? "" : secret.get("paypassword").toString();
        row.addProperty("paypassword", pay.isEmpty() ? "" : "******");
        row.addProperty("UDF06", r.imageUrl(Json.str(row, "UDF06")));
        return row;
    }

    // ------------------------------------------------------------------ SMS codes

    static Object sendMobileCode(ApiRequest r) {
        String mobile = r.query("mobile").trim();
        String type = r.query("sendcodetype").trim();
        if (!isMobile(mobile)) {
            throw new UserError("手机号码格式不正确");
        }
        if (type.isEmpty()) {
            type = "0";
        }
        char role = role(r.query("roletype"));
        boolean registered = role == 'S' ? shopAccountExists(r.ctx, mobile)
                : r.ctx.db.first("SELECT MS001 FROM CRMMS WHERE MS008 = ?", mobile) != null;
        switch (type) {
            case "0":
                if (role == 'S' && r.ctx.db.first("SELECT SHOPID FROM CMS_Shop WHERE Mobile = ? AND ShopType = 'S'", mobile) != null) {
                    throw new UserError("该手机号已注册商家");
                }
                break;
            case "2":
                if (!registered) {
                    throw new UserError("该手机号未注册");
                }
                break;
            case "5":
                if (registered) {
                    throw new UserError("该手机号已被绑定");
                }
                break;
            default:
                break;
        }
        int length = 4;
        try {
            String l = r.query("codelenth").trim();
            length = l.isEmpty() ? 4 : Integer.parseInt(l);
        } catch (NumberFormatException ignored) {
            // keep 4
        }
        length = Math.max(4, Math.min(8, length));
        boolean keep = !"false".equalsIgnoreCase(r.query("savedata").trim());
        r.ctx.sms.send(mobile, type, length, keep);
        return "验证码已发送";
    }

    static boolean shopAccountExists(Context ctx, String mobile) {
        return ctx.db.first("SELECT SHOPID FROM CMS_Shop WHERE Mobile = ?", mobile) != null
                || ctx.db.first("SELECT SHOPID FROM CMS_Accounts WHERE LoginNo = ? OR Account_No = ?", mobile, mobile) != null;
    }

    // ------------------------------------------------------------------ passwords

    static Object forgetPassword(ApiRequest r) {
        char role = role(r.data("roletype"));
        String mobile = r.data("rolevalue").trim();
        String password = r.data("password");
        String code = r.data("code").trim();
        if (mobile.isEmpty()) {
            throw new UserError("请输入手机号码");
        }
        if (password.isEmpty()) {
            throw new UserError("请输入新密码");
        }
        boolean exists = role == 'S' ? shopAccountExists(r.ctx, mobile)
                : r.ctx.db.first("SELECT MS001 FROM CRMMS WHERE MS008 = ?", mobile) != null;
        if (!exists) {
            throw new UserError("该手机号未注册");
        }
        if (!r.ctx.sms.verify(mobile, "2", code)) {
            throw new UserError("验证码错误或已过期");
        }
        return r.ctx.db.transaction(c -> {
            if (role == 'S') {
                Database.update(c, "UPDATE CMS_Shop SET Password = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE Mobile = ?", java.util.List.of(password, mobile));
                Database.update(c, "UPDATE CMS_Accounts SET PassWord = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE LoginNo = ? OR Account_No = ?",
                        java.util.List.of(password, mobile, mobile));
            } else {
                Database.update(c, "UPDATE CRMMS SET password = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE MS008 = ?", java.util.List.of(password, mobile));
            }
            return new JsonArray();
        });
    }

    static Object modifyPassword(ApiRequest r) {
        char role = role(r.data("roletype"));
        String who = r.data("rolevalue").trim();
        String oldPassword = r.data("oldpassword");
        String newPassword = r.data("newpassword");
        if (who.isEmpty()) {
            Sessions.Session s = r.session();
            if (s != null && s.role == role) {
                who = role == 'S' ? s.mobile : s.id;
            }
        }
        if (who.isEmpty()) {
            throw UserError.sessionInvalid();
        }
        if (newPassword.isEmpty()) {
            throw new UserError("请输入新密码");
        }
        if (newPassword.equals(oldPassword)) {
            throw new UserError("新密码不能与旧密码相同");
        }
        final String id = who;
        return r.ctx.db.transaction(c -> {
            int n;
            if (role == 'S') {
                Map<String, Object> shop = first(c, "SELECT Password FROM CMS_Shop WHERE Mobile = ?", id);
                if (shop != null) {
                    if (!oldPassword.equals(shop.get("Password"))) {
                        throw new UserError("原密码错误");
                    }
                    n = Database.update(c, "UPDATE CMS_Shop SET Password = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE Mobile = ?", java.util.List.of(newPassword, id));
                    Database.update(c, "UPDATE CMS_Accounts SET PassWord = ? WHERE (LoginNo = ? OR Account_No = ?)", java.util.List.of(newPassword, id, id));
                } else {
                    Map<String, Object> acc = first(c, "SELECT PassWord FROM CMS_Accounts WHERE LoginNo = ? OR Account_No = ?", id, id);
                    if (acc == null) {
                        throw new UserError("账号不存在");
                    }
                    if (!oldPassword.equals(acc.get("PassWord"))) {
                        throw new UserError("原密码错误");
                    }
                    n = Database.update(c, "UPDATE CMS_Accounts SET PassWord = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE LoginNo = ? OR Account_No = ?",
                            java.util.List.of(newPassword, id, id));
                }
            } else {
                Map<String, Object> m = first(c, "SELECT MS001, password FROM CRMMS WHERE MS001 = ? OR MS008 = ? ORDER BY MS001", id, id);
                if (m == null) {
                    throw new UserError("会员不存在");
                }
                if (!oldPassword.equals(m.get("password"))) {
                    throw new UserError("原密码错误");
                }
                n = Database.update(c, "UPDATE CRMMS SET password = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE MS001 = ?", java.util.List.of(newPassword, m.get("MS001")));
            }
            if (n == 0) {
                throw new UserError("账号不存在");
            }
            // the back office reads data as a list, the consumer app as one object (none here)
            return role == 'M' ? null : new JsonArray();
        });
    }

    private static Map<String, Object> first(java.sql.Connection c, String sql, Object... params) throws java.sql.SQLException {
        java.util.List<Map<String, Object>> rows = Database.rows(c, sql, java.util.Arrays.asList(params));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
