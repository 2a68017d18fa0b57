// Part of the backend stand-in (stubs/backend): the consumer account —
// POST api/Login/AppUserLoginByWx (WeChat sign-in: finds the member by unionid, else openid, and
// creates one on first sign-in; same reply as AppUserLoginByPassword), Member/MemberBindMobile
// (SMS code of type 5, sets the login password of a member who has none), Member/MemberInfo (the
// MemberInfoBean: CRMMS row plus balances, counters, parent, own shop, first-points popup),
// Member/MemberFirstGetScores (the new-member points gift from CMS_BaseVar CMS/firstscores, once),
// Sys/SysParameterInfo (version row of CMS_Company), Sys/GetBaseVarInfo (CMS_BaseVar lists) and
// Sys/FeedBack (stored in CMS_Feedback).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ConsumerAccount {
    private ConsumerAccount() {
    }

    static void register(Routes routes) {
        routes.api("Login", "AppUserLoginByWx", ConsumerAccount::loginByWx);
        routes.api("Member", "MemberBindMobile", ConsumerAccount::bindMobile);
        routes.api("Member", "MemberInfo", r -> memberInfo(r, Consumers.member(r, r.para(1))));
        routes.api("Member", "MemberFirstGetScores", ConsumerAccount::firstGetScores);
        routes.api("Sys", "SysParameterInfo", ConsumerAccount::sysParameterInfo);
        routes.api("Sys", "GetBaseVarInfo", ConsumerAccount::baseVarInfo);
        routes.api("Sys", "FeedBack", ConsumerAccount::feedBack);
    }

    // ------------------------------------------------------------------ WeChat sign-in

    static Object loginByWx(ApiRequest r) {
        String openid = r.data("openid").trim();
        String unionid = r.data("unionid").trim();
        if (openid.isEmpty() && unionid.isEmpty()) {
            throw new UserError("微信授权失败：缺少 openid");
        }
        String nickname = r.data("nickname").trim();
        String sex = r.data("sex").trim();
        String head = r.data("headphoto").trim();
        String parentId = r.data("parentid").trim();
        String parentType = r.data("parenttype").trim();
        String ms001 = r.ctx.db.transaction(c -> {
            Map<String, Object> m = null;
            if (!unionid.isEmpty()) {
                m = Consumers.first(c, "SELECT MS001, OpenID FROM CRMMS WHERE UnionID = ? ORDER BY MS001", unionid);
            }
            if (m == null && !openid.isEmpty()) {
                m = Consumers.first(c, "SELECT MS001, OpenID FROM CRMMS WHERE OpenID = ? ORDER BY MS001", openid);
            }
            if (m != null) {
                String id = String.valueOf(m.get("MS001"));
                Consumers.update(c, "UPDATE CRMMS SET OpenID = CASE WHEN OpenID = '' THEN ? ELSE OpenID END,"
                        + " UnionID = CASE WHEN UnionID = '' THEN ? ELSE UnionID END,"
                        + " MS002 = CASE WHEN MS002 = '' THEN ? ELSE MS002 END,"
                        + " UDF06 = CASE WHEN UDF06 = '' THEN ? ELSE UDF06 END, MODI_DATE = CURRENT_TIMESTAMP WHERE MS001 = ?",
                        openid, unionid, nickname, head, id);
                return id;
            }
            String id = Consumers.nextNo(c, "CRMMS", "MS001", "M", 6);
            String pType = "";
            String pId = "";
            if (!parentId.isEmpty()) {
                if (Consumers.first(c, "SELECT MS001 FROM CRMMS WHERE MS001 = ?", parentId) != null) {
                    pId = parentId;
                    pType = parentType.isEmpty() ? "M" : parentType;
                } else if (Consumers.first(c, "SELECT SHOPID FROM CMS_Shop WHERE SHOPID = ?", parentId) != null) {
                    pId = parentId;
                    pType = parentType.isEmpty() ? "S" : parentType;
                }
            }
            Consumers.update(c, "INSERT INTO CRMMS (COMPANY, SHOPID, CREATOR, status, MS001, MS002, MS006, OpenID, UnionID, UDF06, parentid, parenttype,"
                            + " mstype, membergrade, firstgetscores, iscopartnerif) VALUES (?, ?, 'wechat', '1', ?, ?, ?, ?, ?, ?, ?, ?, 'M', '普通会员', '0', 'False')",
                    Consumers.COMPANY, Consumers.PLATFORM_SHOP, id, nickname.isEmpty() ? "微信用户" : nickname, sex.equals("0") ? "0" : "1",
                    openid, unionid, head, pId, pType);
            return id;
        });
        Map<String, Object> m = r.ctx.db.first("SELECT COMPANY, MS008 FROM CRMMS WHERE MS001 = ?", ms001);
        Sessions.Session s = r.ctx.sessions.login('M', ms001, String.valueOf(m.get("COMPANY")), String.valueOf(m.get("MS008")));
        JsonObject out = new JsonObject();
        out.addProperty("token", s.token);
        out.add("data", Accounts.memberRow(r, ms001));
        return out;
    }

    // ------------------------------------------------------------------ bind a mobile phone

    static Object bindMobile(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        String mobile = r.para(2).trim();
        String code = r.para(3).trim();
        String password = r.para(4);
        if (!Accounts.isMobile(mobile)) {
            throw new UserError("手机号码格式不正确");
        }
        if (code.isEmpty()) {
            throw new UserError("请输入验证码");
        }
        if (password.trim().isEmpty()) {
            throw new UserError("请输入会员密码");
        }
        Map<String, Object> other = r.ctx.db.first("SELECT MS001 FROM CRMMS WHERE MS008 = ? AND MS001 <> ?", mobile, ms001);
        if (other != null) {
            throw new UserError("该手机号已被其他会员绑定");
        }
        Map<String, Object> me = r.ctx.db.first("SELECT password FROM CRMMS WHERE MS001 = ?", ms001);
        String stored = me.get("password") == null ? "" : me.get("password").toString();
        if (!stored.isEmpty() && !stored.equals(password)) {
            throw new UserError("会员密码错误");
        }
        if (!r.ctx.sms.verify(mobile, "5", code)) {
            throw new UserError("验证码错误或已过期");
        }
        r.ctx.db.execute("UPDATE CRMMS SET MS008 = ?, password = CASE WHEN password = '' THEN ? ELSE password END, MODI_DATE = CURRENT_TIMESTAMP"
                + " WHERE MS001 = ?", mobile, password, ms001);
        return memberInfo(r, ms001);
    }

    // ------------------------------------------------------------------ member info

    static final String SHOP_SPEC = "Address COMPANY CREATE_DATE Cash1:d Cash2:d Cash3:a Contact E_Mail FLAG:a Fax IDPhoto:u IsCashManager"
            + " IsChainManager IsGoodsAdd IsPreOrder IsReportManager:b IsSuper IsSystemSet IsUpdate:b Latitude:d License LicensePhoto:u LogoUrl:u"
            + " Longitude:d MODIFIER:a MODI_DATE:a Mobile ParentShopID Password=nopassword Phone Remark SHOPID Scores:a ShopCategory"
            + " ShopDiscount:d ShopDiscount1:a ShopName ShopProfitsRate:a ShopType Status:b=status UDF01:a UDF02 UDF03 UDF04:a UDF05:a UDF06:a"
            + " UDF07:d UDF08:a UDF09:a UDF10:a UDF11:a UDF12:a alipayaccount:a alipayname:a bank_account:a bank_check:b bank_name:a bank_user:a"
            + " boroCode boroName boroagentcode:a circleCode circleName cityCode cityName cityagentcode:a isauthif:b islockif:a isvipif:a"
            + " nickname:a openid:a parentid parenttype paypassword=nopassword piebasequantity:a piepermoney:a pierate:a pos_runmodel:a"
            + " provCode provName provagentcode:a relationmemberno servicecode:a shoplabel telphone:a unionid:a";

    static final String MEMBER_SPEC = "CREATE_DATE MS001 MS002 MS006 MS007:a MS008 MS009 MS010 MS014:a MS026:a MS028:d MS029:d MS030:d MS005"
            + " MS038 OpenID servicecode UDF06:u award:d businessamount:d businessamount1:d cash:d availablecash:d=cash nogivecash:d"
            + " copartnerstock:i firstgetscores iscopartnerif:b minilogo:a mstype parentid parenttype membergrade piecash:d redscores:d"
            + " whitescores:d goldkey:d silverkey:d agentamount:d copartneramount:d shopamount:d provCode provName cityCode cityName boroCode boroName";

    /** The MemberInfoBean of {@code ms001}. */
    static JsonObject memberInfo(ApiRequest r, String ms001) {
        Database db = r.ctx.db;
        Map<String, Object> m = db.first("SELECT * FROM CRMMS WHERE MS001 = ?", ms001);
        if (m == null) {
            throw new UserError("会员不存在: " + ms001);
        }
        JsonObject o = Beans.shape(r, m, MEMBER_SPEC);
        o.addProperty("couponqty", count(db, "SELECT COUNT(*) AS n FROM sales_couponms WHERE MemberNo = ? AND UseDate = '' AND Status <> '2'", ms001));
        o.addProperty("cardqty", count(db, "SELECT COUNT(*) AS n FROM CRM_MemberCard WHERE memberno = ?", ms001));
        o.addProperty("agentqty", count(db, "SELECT COUNT(*) AS n FROM CMS_Shop WHERE relationmemberno = ? AND ShopType IN ('S2', 'S3', 'S4') AND status = TRUE", ms001));
        o.addProperty("serviceqty", count(db, "SELECT COUNT(*) AS n FROM CMS_Shop WHERE relationmemberno = ? AND ShopType = 'S5' AND status = TRUE", ms001));
        o.addProperty("redmoney", count(db, "SELECT COUNT(*) AS n FROM GUESS_RedMoney WHERE memberno = ? AND status = '0'", ms001));
        // the app shows the "correct my referrer" entry while this is false: true once corrected or while a request waits
        o.addProperty("isallowcorrect", Beans.num(m.get("correcttimes")).signum() > 0
                || count(db, "SELECT COUNT(*) AS n FROM CRM_CorrectApply WHERE memberno = ? AND state = '0'", ms001) > 0);
        // parent (referrer): a member or a shop
        String parentId = Beans.text(m.get("parentid"));
        String parentName = "";
        String parentLogo = "";
        if (!parentId.isEmpty()) {
            Map<String, Object> pm = db.first("SELECT MS002, UDF06 FROM CRMMS WHERE MS001 = ?", parentId);
            if (pm != null && !"S".equalsIgnoreCase(Beans.text(m.get("parenttype")))) {
                parentName = Beans.text(pm.get("MS002"));
                parentLogo = Beans.text(pm.get("UDF06"));
            } else {
                Map<String, Object> ps = db.first("SELECT ShopName, LogoUrl FROM CMS_Shop WHERE SHOPID = ?", parentId);
                if (ps != null) {
                    parentName = Beans.text(ps.get("ShopName"));
                    parentLogo = Beans.text(ps.get("LogoUrl"));
                }
            }
        }
        o.addProperty("parentname", parentName);
        o.addProperty("parentlogourl", r.imageUrl(parentLogo));
        // the new-member points gift: offered until taken
        Map<String, Object> gift = firstScoresRule(db);
        boolean offered = gift != null && Beans.num(gift.get("VarValue")).signum() > 0 && !"1".equals(Beans.text(m.get("firstgetscores")));
        o.addProperty("isfirstgetscores", offered);
        o.addProperty("popimgurl", gift == null ? "" : r.imageUrl(Beans.text(gift.get("VarDisplay2"))));
        o.addProperty("popgourl", gift == null ? "" : Beans.text(gift.get("UDF01")));
        // the member's own shop (registered from the consumer app), if any
        Map<String, Object> shop = db.first("SELECT S.*, P.POS_RunModel AS pos_runmodel FROM CMS_Shop S LEFT JOIN cms_commpara P"
                + " ON P.COMPANY = S.COMPANY AND P.SHOPID = S.SHOPID WHERE S.relationmemberno = ? AND S.ShopType NOT IN ('S2', 'S3', 'S4', 'S5')"
                + " ORDER BY S.SHOPID", ms001);
        if (shop == null && !Beans.text(m.get("MS008")).isEmpty()) {
            shop = db.first("SELECT S.*, P.POS_RunModel AS pos_runmodel FROM CMS_Shop S LEFT JOIN cms_commpara P"
                    + " ON P.COMPANY = S.COMPANY AND P.SHOPID = S.SHOPID WHERE S.Mobile = ? AND S.ShopType NOT IN ('S2', 'S3', 'S4', 'S5') ORDER BY S.SHOPID",
                    Beans.text(m.get("MS008")));
        }
        o.add("shopinfo", shop == null ? com.google.gson.JsonNull.INSTANCE : Beans.shape(r, shop, SHOP_SPEC));
        return o;
    }

    static Map<String, Object> firstScoresRule(Database db) {
        return db.first("SELECT VarValue, VarDisplay1, VarDisplay2, UDF01 FROM CMS_BaseVar WHERE ModuleNo = 'CMS' AND VarField = 'firstscores'"
                + " ORDER BY VarSqe");
    }

    static long count(Database db, String sql, Object... params) {
        Map<String, Object> row = db.first(sql, params);
        return row == null ? 0 : Beans.num(row.get("n")).longValue();
    }

    // ------------------------------------------------------------------ first points gift

    static Object firstGetScores(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        Map<String, Object> gift = firstScoresRule(r.ctx.db);
        BigDecimal amount = gift == null ? BigDecimal.ZERO : Beans.num(gift.get("VarValue"));
        if (amount.signum() <= 0) {
            throw new UserError("暂无新人积分活动");
        }
        r.ctx.db.transaction(c -> {
            int n = Consumers.update(c, "UPDATE CRMMS SET firstgetscores = '1' WHERE MS001 = ? AND firstgetscores <> '1'", ms001);
            if (n == 0) {
                throw new UserError("您已领取过");
            }
            Consumers.moveBalance(c, ms001, "redscores", amount, "新人积分", Beans.text(gift.get("VarDisplay1")), "", "", "", "积分不足");
            return null;
        });
        return memberInfo(r, ms001);
    }

    // ------------------------------------------------------------------ system parameters

    static Object sysParameterInfo(ApiRequest r) {
        String company = r.para(1).trim().isEmpty() ? Consumers.COMPANY : r.para(1).trim();
        Map<String, Object> row = r.ctx.db.first("SELECT * FROM CMS_Company WHERE COMPANY = ?", company);
        if (row == null) {
            throw new UserError("公司不存在: " + company);
        }
        return Beans.shape(r, row, "APP_Android1_Update:b APP_Android1_Ver APP_Iphone_Update:b APP_Iphone_Ver UDF02 UDF03 Telphone Remark"
                + " jswechat_appid jswechat_appsecret CompanyName");
    }

    static Object baseVarInfo(ApiRequest r) {
        String module = r.para(1).trim();
        String field = r.para(2).trim();
        if (module.isEmpty() || field.isEmpty()) {
            throw new UserError("缺少参数 para1/para2");
        }
        List<Map<String, Object>> rows = r.ctx.db.query("SELECT * FROM CMS_BaseVar WHERE ModuleNo = ? AND VarField = ?"
                + " ORDER BY CAST(CASE WHEN VarSqe = '' THEN '0' ELSE VarSqe END AS INT), VarSqe", module, field);
        return Beans.shapeAll(r, rows, "COMPANY CREATE_DATE CREATOR FLAG:i IsUpdate:b MODIFIER MODI_DATE ModuleNo SHOPID VarDisplay1 VarDisplay2 VarDisplay3:a"
                + " VarExpression:a VarField VarSqe:i VarValue Remark");
    }

    // ------------------------------------------------------------------ feedback

    static Object feedBack(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("MemberNo"));
        String type = r.data("MsgType").trim();
        String msg = r.data("Msg").trim();
        String contact = r.data("Contact").trim();
        if (msg.isEmpty()) {
            throw new UserError("请输入反馈内容");
        }
        if (type.isEmpty()) {
            throw new UserError("请选择意见类型");
        }
        if (msg.length() > 2000) {
            throw new UserError("反馈内容不能超过2000字");
        }
        r.ctx.db.execute("INSERT INTO CMS_Feedback (COMPANY, MemberNo, MsgType, Msg, Contact, Status) VALUES (?, ?, ?, ?, ?, '0')",
                Consumers.COMPANY, ms001, type, msg, contact);
        return null;
    }

    /** Rows of a JSON array as a list of objects (null/non-array: empty). */
    static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                if (x.isJsonObject()) {
                    out.add(x.getAsJsonObject());
                }
            }
        }
        return out;
    }
}
