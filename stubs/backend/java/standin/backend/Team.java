// Part of the backend stand-in (stubs/backend): team and agents —
// Member/MemberMyGroup (the member's team by CRMMS.parentid; para2 01 direct referrals with the
// level-1/level-2 counts, 02 second level, 03 V members, 04 operation centres, 05 partners, 06 shops
// referred, 07 certified shops referred, 08 agents referred, 09 team members who bought this month,
// 10 the whole team), Member/MemberApplyCorrectOperation (a referrer correction request waiting in
// CRM_CorrectApply), Member/MemberUpdateAddressInfo (the member's region), Login/UpdateRegInfo (SMS
// code type 0: the member's mobile and login password for the merchant/agent side, and the referrer
// found from parentvalue), Login/AgentReg (an agent application = a CMS_Shop row of type S2 province /
// S3 city / S4 district waiting for review; one agent per region), Member/MemberMyAgent,
// Member/MemberAgentInfo and Member/MemberAgentDetailInfo (the turnover of the shops in an agent's
// region from paid POSSB bills, the agent's share at CMS_Shop.agentrate — settled when the bill's
// ShopProfitsIsCalu is True — and the agent rewards in CRM_Award); shares: Member/MemberMyJoinShop
// (the shops the member is a partner of, SALES_Partner) and Shop/ShopBusinessData (a shop's business
// in a date range from POSSB/POSPC — for a partner member with his share, or for the shop itself).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Team {
    private Team() {
    }

    static void register(Routes routes) {
        routes.api("Member", "MemberMyGroup", Team::myGroup);
        routes.api("Member", "MemberApplyCorrectOperation", Team::applyCorrect);
        routes.api("Member", "MemberUpdateAddressInfo", Team::updateAddress);
        routes.api("Login", "UpdateRegInfo", Team::updateRegInfo);
        routes.api("Login", "AgentReg", Team::agentReg);
        routes.api("Member", "MemberMyAgent", Team::myAgent);
        routes.api("Member", "MemberAgentInfo", Team::agentInfo);
        routes.api("Member", "MemberAgentDetailInfo", Team::agentDetail);
        routes.api("Member", "MemberMyJoinShop", Team::myJoinShop);
        routes.api("Shop", "ShopBusinessData", Team::shopBusinessData);
    }

    static final String[] AGENT_TYPES = {"S2", "S3", "S4", "S5"};

    // ------------------------------------------------------------------ my team

    static final String LEVEL1 = "M.parentid = ? AND M.parenttype = 'M'";
    static final String LEVEL2 = "M.parentid IN (SELECT MS001 FROM CRMMS WHERE parentid = ? AND parenttype = 'M') AND M.parenttype = 'M'";

    static Object myGroup(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        String type = r.para(2).trim().isEmpty() ? "01" : r.para(2).trim();
        Database db = r.ctx.db;
        List<Object> params = new ArrayList<>();
        String sql;
        String team = "(" + LEVEL1 + " OR " + LEVEL2 + ")";
        String members = "SELECT M.MS001 AS memberno, M.MS002 AS membername, M.MS008 AS mobile, M.UDF06 AS logourl, M.membergrade AS gradename, M.MS001 AS k"
                + " FROM CRMMS M WHERE ";
        String shops = "SELECT S.SHOPID AS memberno, S.ShopName AS membername, S.Mobile AS mobile, S.LogoUrl AS logourl, S.ShopType AS gradename, S.SHOPID AS k"
                + " FROM CMS_Shop S WHERE S.parentid = ? AND S.parenttype = 'M'";
        switch (type) {
            case "01": sql = members + LEVEL1; params.add(ms001); break;
            case "02": sql = members + LEVEL2; params.add(ms001); break;
            case "03": sql = members + team + " AND M.mstype = 'M002'"; params.add(ms001); params.add(ms001); break;
            case "04": sql = members + team + " AND M.mstype = 'M005'"; params.add(ms001); params.add(ms001); break;
            case "05": sql = members + team + " AND M.iscopartnerif = 'True'"; params.add(ms001); params.add(ms001); break;
            case "06": sql = shops + " AND S.ShopType = 'S'"; params.add(ms001); break;
            case "07": sql = shops + " AND S.ShopType = 'S' AND S.isauthif = TRUE"; params.add(ms001); break;
            case "08": sql = shops + " AND S.ShopType IN ('S2', 'S3', 'S4', 'S5')"; params.add(ms001); break;
            case "09":
                sql = members + team + " AND EXISTS (SELECT 1 FROM POSSB B WHERE B.SB016 = M.MS001 AND B.SB004 IN ('4', '5', '6') AND B.SB003 >= ?)";
                params.add(ms001);
                params.add(ms001);
                params.add(java.time.LocalDate.now().withDayOfMonth(1).toString());
                break;
            case "10": sql = members + team; params.add(ms001); params.add(ms001); break;
            default: throw new UserError("未知的团队类型: " + type);
        }
        sql += " ORDER BY k" + Consumers.page(r, 20, params);
        JsonObject o = new JsonObject();
        o.addProperty("grade1", ConsumerAccount.count(db, "SELECT COUNT(*) AS n FROM CRMMS M WHERE " + LEVEL1, ms001));
        o.addProperty("grade2", ConsumerAccount.count(db, "SELECT COUNT(*) AS n FROM CRMMS M WHERE " + LEVEL2, ms001));
        o.add("memberlist", Guess.numbered(r, db.query(sql, params.toArray()), "gradename logourl:u membername memberno mobile", "rowid"));
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    static Object applyCorrect(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("memberno"));
        String target = r.data("newparentvalue").trim();
        String reason = r.data("applyreason").trim();
        if (target.isEmpty()) {
            throw new UserError("请输入新推荐人的手机号或编号");
        }
        if (reason.isEmpty()) {
            throw new UserError("请输入申请原因");
        }
        Database db = r.ctx.db;
        String[] parent = parentOf(db, target);
        if (parent == null) {
            throw new UserError("新推荐人不存在");
        }
        if (parent[0].equals(ms001)) {
            throw new UserError("不能推荐自己");
        }
        Map<String, Object> m = db.first("SELECT parentid, parenttype, correcttimes FROM CRMMS WHERE MS001 = ?", ms001);
        if (parent[0].equals(Beans.text(m.get("parentid")))) {
            throw new UserError("新推荐人与原推荐人相同");
        }
        if (Beans.num(m.get("correcttimes")).signum() > 0) {
            throw new UserError("推荐人只能更正一次");
        }
        if (ConsumerAccount.count(db, "SELECT COUNT(*) AS n FROM CRM_CorrectApply WHERE memberno = ? AND state = '0'", ms001) > 0) {
            throw new UserError("已有更正申请在审核中");
        }
        db.execute("INSERT INTO CRM_CorrectApply (memberno, oldparentid, oldparenttype, oldparentname, newparentvalue, applyreason) VALUES (?, ?, ?, ?, ?, ?)",
                ms001, Beans.text(m.get("parentid")), Beans.text(m.get("parenttype")), r.data("oldparentname"), target, reason);
        return ConsumerAccount.memberInfo(r, ms001);
    }

    /** {id, type} of a referrer given as member no., member mobile, shop id or shop mobile; null when unknown. */
    static String[] parentOf(Database db, String value) {
        Map<String, Object> m = db.first("SELECT MS001 FROM CRMMS WHERE MS001 = ? OR (MS008 <> '' AND MS008 = ?) ORDER BY MS001", value, value);
        if (m != null) {
            return new String[] {Beans.text(m.get("MS001")), "M"};
        }
        Map<String, Object> s = db.first("SELECT SHOPID FROM CMS_Shop WHERE SHOPID = ? OR (Mobile <> '' AND Mobile = ?) ORDER BY SHOPID", value, value);
        return s == null ? null : new String[] {Beans.text(s.get("SHOPID")), "S"};
    }

    static Object updateAddress(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("MS001"));
        String prov = r.data("provCode").trim();
        String city = r.data("cityCode").trim();
        String boro = r.data("boroCode").trim();
        Database db = r.ctx.db;
        if (prov.isEmpty() || db.first("SELECT provCode FROM CMS_Provice WHERE provCode = ?", prov) == null) {
            throw new UserError("请选择省份");
        }
        if (!city.isEmpty() && db.first("SELECT cityCode FROM CMS_City WHERE cityCode = ? AND provCode = ?", city, prov) == null) {
            throw new UserError("城市与省份不符");
        }
        if (!boro.isEmpty() && db.first("SELECT boroCode FROM CMS_borough WHERE boroCode = ? AND cityCode = ?", boro, city) == null) {
            throw new UserError("区县与城市不符");
        }
        db.execute("UPDATE CRMMS SET provCode = ?, provName = ?, cityCode = ?, cityName = ?, boroCode = ?, boroName = ? WHERE MS001 = ?", prov, r.data("provName"),
                city, r.data("cityName"), boro, r.data("boroName"), ms001);
        return ConsumerAccount.memberInfo(r, ms001);
    }

    // ------------------------------------------------------------------ registration as merchant / agent

    static Object updateRegInfo(ApiRequest r) {
        String ms001 = Consumers.member(r);
        String mobile = r.data("mobile").trim();
        String password = r.data("password");
        if (!Accounts.isMobile(mobile)) {
            throw new UserError("手机号码格式不正确");
        }
        if (password.trim().length() < 6) {
            throw new UserError("密码至少6位");
        }
        Database db = r.ctx.db;
        Map<String, Object> other = db.first("SELECT MS001 FROM CRMMS WHERE MS008 = ? AND MS001 <> ?", mobile, ms001);
        if (other != null) {
            throw new UserError("该手机号已被其他会员使用");
        }
        String[] parent = null;
        String pv = r.data("parentvalue").trim();
        if (!pv.isEmpty()) {
            parent = parentOf(db, pv);
            if (parent == null) {
                throw new UserError("推荐人不存在");
            }
        }
        String type = r.data("sendcodetype").trim().isEmpty() ? "0" : r.data("sendcodetype").trim();
        if (!r.ctx.sms.verify(mobile, type, r.data("code"))) {
            throw new UserError("验证码错误或已过期");
        }
        db.execute("UPDATE CRMMS SET MS008 = ?, password = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE MS001 = ?", mobile, password, ms001);
        Map<String, Object> m = db.first("SELECT parentid, parenttype FROM CRMMS WHERE MS001 = ?", ms001);
        JsonObject o = new JsonObject();
        o.addProperty("parentid", parent != null ? parent[0] : Beans.text(m.get("parentid")));
        o.addProperty("parenttype", parent != null ? parent[1] : Beans.text(m.get("parenttype")));
        return o;
    }

    static Object agentReg(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("relationmemberno"));
        String type = r.data("ShopType").trim();
        String name = r.data("ShopName").trim();
        String contact = r.data("Contact").trim();
        String phone = r.data("Phone").trim().isEmpty() ? r.data("Mobile").trim() : r.data("Phone").trim();
        if (!java.util.Arrays.asList(AGENT_TYPES).contains(type)) {
            throw new UserError("请选择代理级别");
        }
        if (name.isEmpty() || contact.isEmpty() || phone.isEmpty()) {
            throw new UserError("请填写名称、联系人和电话");
        }
        String prov = r.data("provCode").trim();
        String city = r.data("cityCode").trim();
        String boro = r.data("boroCode").trim();
        if (prov.isEmpty() || (!type.equals("S2") && city.isEmpty()) || (type.equals("S4") && boro.isEmpty())) {
            throw new UserError("请选择代理区域");
        }
        String photo = r.data("IDPhoto").trim();
        if (photo.isEmpty()) {
            throw new UserError("请上传身份证照片");
        }
        Database db = r.ctx.db;
        String column = type.equals("S2") ? "provCode" : type.equals("S3") ? "cityCode" : "boroCode";
        String code = type.equals("S2") ? prov : type.equals("S3") ? city : boro;
        if (!type.equals("S5") && db.first("SELECT SHOPID FROM CMS_Shop WHERE ShopType = ? AND " + column + " = ?", type, code) != null) {
            throw new UserError("该区域已有代理");
        }
        if (db.first("SELECT SHOPID FROM CMS_Shop WHERE relationmemberno = ? AND ShopType = ? AND status = FALSE", ms001, type) != null) {
            throw new UserError("您已有同级代理申请在审核中");
        }
        String picture = photo.startsWith("http") ? photo : r.ctx.uploads.storeBase64(photo);
        Map<String, Object> m = db.first("SELECT MS008, password, parentid, parenttype FROM CRMMS WHERE MS001 = ?", ms001);
        db.transaction(c -> {
            String shopId = Consumers.nextNo(c, "CMS_Shop", "SHOPID", "A", 5);
            Consumers.update(c, "INSERT INTO CMS_Shop (COMPANY, SHOPID, CREATOR, ShopName, ShopType, Mobile, Password, Phone, Contact, Address, E_Mail, Fax, IDPhoto,"
                            + " provCode, provName, cityCode, cityName, boroCode, boroName, relationmemberno, parentid, parenttype, status, code, agentrate)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, FALSE, ?, ?)",
                    Consumers.COMPANY, shopId, ms001, name, type, r.data("Mobile").trim().isEmpty() ? Beans.text(m.get("MS008")) : r.data("Mobile").trim(),
                    r.data("Password").isEmpty() ? Beans.text(m.get("password")) : r.data("Password"), phone, contact, r.data("Address"), r.data("E_Mail"),
                    r.data("Fax"), picture, prov, r.data("provName"), type.equals("S2") ? "" : city, type.equals("S2") ? "" : r.data("cityName"),
                    type.equals("S4") || type.equals("S5") ? boro : "", type.equals("S4") || type.equals("S5") ? r.data("boroName") : "", ms001,
                    Beans.text(m.get("parentid")), Beans.text(m.get("parenttype")), shopId, defaultRate(type));
            return null;
        });
        return ConsumerAccount.memberInfo(r, ms001);
    }

    static BigDecimal defaultRate(String type) {
        switch (type) {
            case "S2": return new BigDecimal("0.01");
            case "S3": return new BigDecimal("0.02");
            case "S4": return new BigDecimal("0.03");
            default: return new BigDecimal("0.01");
        }
    }

    static String levelName(String type) {
        switch (type) {
            case "S2": return "省级代理";
            case "S3": return "市级代理";
            case "S4": return "区镇代理";
            case "S5": return "服务中心";
            default: return type;
        }
    }

    static Object myAgent(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        List<Object> params = new ArrayList<>(List.of(ms001));
        String sql = "SELECT * FROM CMS_Shop WHERE relationmemberno = ? AND ShopType IN ('S2', 'S3', 'S4', 'S5') ORDER BY SHOPID" + Consumers.page(r, 20, params);
        List<Map<String, Object>> rows = r.ctx.db.query(sql, params.toArray());
        for (Map<String, Object> row : rows) {
            String type = Beans.text(row.get("ShopType"));
            String region = (Beans.text(row.get("provName")) + Beans.text(row.get("cityName")) + Beans.text(row.get("boroName"))).trim();
            boolean ok = Beans.bool(row.get("status"));
            String rejected = Beans.text(row.get("UDF06"));
            row.put("agentcontent", levelName(type) + " " + region);
            row.put("agentdate", Beans.text(row.get("CREATE_DATE")));
            row.put("agentrate", Beans.num(row.get("agentrate")).multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString() + "%");
            row.put("agenttype", ok ? "已通过" : rejected.isEmpty() ? "审核中" : "未通过：" + rejected);
        }
        return Guess.numbered(r, rows, "agentcontent agentdate agentrate agenttype", "rowid");
    }

    // ------------------------------------------------------------------ agent performance

    static final String REGION_SPEC = "displaycash:d displaycash1:d displaycash1_nogive:d displaycash_nogive:d displaycode displaytxt shopid totalamount:d";

    /** Turnover of the open shops whose {@code column} is {@code code}, and the agent's settled / unsettled share. */
    static JsonObject region(ApiRequest r, String column, String code, String text, String agentShop, String ms001, String level) {
        Database db = r.ctx.db;
        BigDecimal rate = BigDecimal.ZERO;
        if (!agentShop.isEmpty()) {
            Map<String, Object> a = db.first("SELECT agentrate FROM CMS_Shop WHERE SHOPID = ?", agentShop);
            rate = a == null ? BigDecimal.ZERO : Beans.num(a.get("agentrate"));
        }
        Map<String, Object> sums = db.first("SELECT COALESCE(SUM(CAST(CASE WHEN B.SB029 = '' THEN '0' ELSE B.SB029 END AS DECIMAL(18,2))), 0) AS total,"
                + " COALESCE(SUM(CASE WHEN B.ShopProfitsIsCalu = 'True' THEN CAST(CASE WHEN B.SB029 = '' THEN '0' ELSE B.SB029 END AS DECIMAL(18,2)) ELSE 0 END), 0) AS settled"
                + " FROM POSSB B JOIN CMS_Shop S ON S.SHOPID = B.SHOPID WHERE S.ShopType = 'S' AND S." + column + " = ? AND B.SB004 IN ('4', '5', '6')", code);
        BigDecimal total = Beans.num(sums.get("total"));
        BigDecimal settled = Beans.num(sums.get("settled"));
        String awardType = level.equals("S2") ? "05" : level.equals("S3") ? "06" : level.equals("S4") ? "07" : "08";
        Map<String, Object> aw = db.first("SELECT COALESCE(SUM(CASE WHEN state = '1' THEN award ELSE 0 END), 0) AS done,"
                + " COALESCE(SUM(CASE WHEN state = '0' THEN award ELSE 0 END), 0) AS open FROM CRM_Award WHERE memberno = ? AND awardtype = ? AND shopid = ?",
                ms001, awardType, agentShop);
        JsonObject o = new JsonObject();
        o.addProperty("displaycash", settled.multiply(rate).setScale(2, RoundingMode.HALF_UP).doubleValue());
        o.addProperty("displaycash_nogive", total.subtract(settled).multiply(rate).setScale(2, RoundingMode.HALF_UP).doubleValue());
        o.addProperty("displaycash1", Beans.num(aw.get("done")).doubleValue());
        o.addProperty("displaycash1_nogive", Beans.num(aw.get("open")).doubleValue());
        o.addProperty("displaycode", code);
        o.addProperty("displaytxt", text);
        o.addProperty("shopid", agentShop);
        o.addProperty("totalamount", total.doubleValue());
        return o;
    }

    static String[] regionOf(Map<String, Object> shop) {
        switch (Beans.text(shop.get("ShopType"))) {
            case "S2": return new String[] {"provCode", Beans.text(shop.get("provCode")), Beans.text(shop.get("provName"))};
            case "S3": return new String[] {"cityCode", Beans.text(shop.get("cityCode")), Beans.text(shop.get("cityName"))};
            default: return new String[] {"boroCode", Beans.text(shop.get("boroCode")), Beans.text(shop.get("boroName"))};
        }
    }

    static Object agentInfo(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        JsonObject o = new JsonObject();
        String[][] groups = {{"S2", "provice"}, {"S3", "city"}, {"S4", "town"}, {"S5", "service"}};
        for (String[] g : groups) {
            JsonArray list = new JsonArray();
            for (Map<String, Object> s : r.ctx.db.query("SELECT * FROM CMS_Shop WHERE relationmemberno = ? AND ShopType = ? AND status = TRUE ORDER BY SHOPID", ms001, g[0])) {
                String[] reg = regionOf(s);
                list.add(region(r, reg[0], reg[1], reg[2], Beans.text(s.get("SHOPID")), ms001, g[0]));
            }
            o.add(g[1], list);
        }
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    static Object agentDetail(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        String agentShop = r.para(2).trim();
        String kind = r.para(3).trim();
        String code = r.para(4).trim();
        Database db = r.ctx.db;
        Map<String, Object> agent = db.first("SELECT * FROM CMS_Shop WHERE SHOPID = ? AND relationmemberno = ? AND status = TRUE", agentShop, ms001);
        if (agent == null) {
            throw new UserError("代理不存在");
        }
        String level = Beans.text(agent.get("ShopType"));
        String[] reg = regionOf(agent);
        if (!code.isEmpty() && !code.equals(reg[1])) {
            // a sub-region of the agent's own region (drilling down from a province or city)
            reg = kind.equals("02") ? new String[] {"cityCode", code, name(db, "SELECT cityName AS n FROM CMS_City WHERE cityCode = ?", code)}
                    : new String[] {"boroCode", code, name(db, "SELECT boroName AS n FROM CMS_borough WHERE boroCode = ?", code)};
        }
        JsonObject o = new JsonObject();
        JsonArray main = new JsonArray();
        JsonObject top = region(r, reg[0], reg[1], reg[2], agentShop, ms001, level);
        top.addProperty("contact", Beans.text(agent.get("Contact")));
        top.addProperty("isdisplay", true);
        main.add(top);
        o.add("main", main);
        JsonArray detail = new JsonArray();
        List<Map<String, Object>> subs;
        String subColumn;
        switch (reg[0]) {
            case "provCode":
                subs = db.query("SELECT cityCode AS code, cityName AS name FROM CMS_City WHERE provCode = ? ORDER BY cityCode", reg[1]);
                subColumn = "cityCode";
                break;
            case "cityCode":
                subs = db.query("SELECT boroCode AS code, boroName AS name FROM CMS_borough WHERE cityCode = ? ORDER BY boroCode", reg[1]);
                subColumn = "boroCode";
                break;
            default:
                subs = db.query("SELECT SHOPID AS code, ShopName AS name FROM CMS_Shop WHERE ShopType = 'S' AND boroCode = ? ORDER BY SHOPID", reg[1]);
                subColumn = "SHOPID";
                break;
        }
        for (Map<String, Object> s : subs) {
            Map<String, Object> subAgent = subColumn.equals("SHOPID") ? null : db.first("SELECT SHOPID, Contact FROM CMS_Shop WHERE ShopType = ? AND " + subColumn
                    + " = ? AND status = TRUE", subColumn.equals("cityCode") ? "S3" : "S4", s.get("code"));
            JsonObject d = region(r, subColumn, Beans.text(s.get("code")), Beans.text(s.get("name")), agentShop, ms001, level);
            d.addProperty("contact", subAgent == null ? "" : Beans.text(subAgent.get("Contact")));
            d.addProperty("isdisplay", !subColumn.equals("SHOPID"));
            detail.add(d);
        }
        o.add("detail", detail);
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    static String name(Database db, String sql, String code) {
        Map<String, Object> row = db.first(sql, code);
        return row == null ? code : Beans.text(row.get("n"));
    }

    // ------------------------------------------------------------------ shares (partner of a shop)

    static Object myJoinShop(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        List<Object> params = new ArrayList<>(List.of(ms001));
        String sql = "SELECT P.*, S.ShopName AS shopname, S.LogoUrl AS logourl, P.SHOPID AS shopid FROM SALES_Partner P JOIN CMS_Shop S ON S.SHOPID = P.SHOPID"
                + " WHERE P.MemberID = ? ORDER BY P.ID" + Consumers.page(r, 20, params);
        return Guess.numbered(r, r.ctx.db.query(sql, params.toArray()), "effective=Effective logourl:u ratio:d=Ratio shopid shopname", "rowid");
    }

    static java.time.LocalDate date(String text, java.time.LocalDate dflt) {
        String[] p = text == null ? new String[0] : text.trim().split("[/\\-.]");
        try {
            return p.length == 3 ? java.time.LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])) : dflt;
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static Object shopBusinessData(ApiRequest r) {
        String shop = r.data("ShopID").trim();
        Sessions.Session s = r.session();
        BigDecimal share;
        // the shop itself: its merchant session, or (stale merchant token) no member named in para1
        boolean merchant = s != null && s.role == 'S' && s.id.equals(shop);
        if (!merchant && s == null && r.para(1).trim().isEmpty()) {
            merchant = Merchants.shop(r, shop).equals(shop);
        }
        if (merchant) {
            share = BigDecimal.ONE;
        } else {
            String ms001 = Consumers.member(r, r.para(1));
            Map<String, Object> p = r.ctx.db.first("SELECT Ratio FROM SALES_Partner WHERE SHOPID = ? AND MemberID = ?", shop, ms001);
            if (p == null) {
                throw new UserError("您不是该门店的股东");
            }
            share = Beans.num(p.get("Ratio")).divide(new BigDecimal("100"), 6, RoundingMode.HALF_UP); // Ratio is in percent
        }
        java.time.LocalDate from = date(r.data("StartDate"), java.time.LocalDate.now());
        java.time.LocalDate to = date(r.data("EndDate"), from);
        Database db = r.ctx.db;
        String operator = r.data("Operator").trim();
        String range = " AND B.SB003 >= ? AND B.SB003 <= ?" + (operator.isEmpty() ? "" : " AND B.SB013 = ?");
        Object[] rangeParams = operator.isEmpty() ? new Object[] {shop, from.toString(), to.toString()} : new Object[] {shop, from.toString(), to.toString(), operator};
        String cash = "CAST(CASE WHEN B.SB029 = '' THEN '0' ELSE B.SB029 END AS DECIMAL(18,2))";
        String value = "CAST(CASE WHEN B.SB023 = '' THEN '0' ELSE B.SB023 END AS DECIMAL(18,2))";
        Map<String, Object> sums = db.first("SELECT"
                // online: money the platform collected for the shop (app orders, pay QR, payment codes; ShopAmount > 0, or any
                // cash of an app order); offline: bills paid at the counter (POS bills, card swipes, app orders taken and paid there)
                + " COALESCE(SUM(CASE WHEN B.SB004 IN ('4', '5', '6') AND (B.ShopAmount > 0 OR (B.SB001 = 'W101' AND B.IsProcess <> 'True'))"
                + " THEN " + cash + " ELSE 0 END), 0) AS online,"
                + " COALESCE(SUM(CASE WHEN B.SB004 IN ('4', '5', '6') AND B.ShopAmount = 0 AND (B.SB001 <> 'W101' OR B.IsProcess = 'True')"
                + " THEN " + value + " ELSE 0 END), 0) AS offline,"
                + " COALESCE(SUM(CASE WHEN B.UDF04 = '竞猜订单' AND B.SB004 = '4' THEN " + value + " ELSE 0 END), 0) AS lottery,"
                + " COALESCE(SUM(CASE WHEN B.SB004 = '9' THEN " + value + " ELSE 0 END), 0) AS quit"
                + " FROM POSSB B WHERE B.SHOPID = ?" + range, rangeParams);
        BigDecimal member = Beans.num(db.first("SELECT COALESCE(SUM(C.PC008), 0) AS m FROM POSPC C JOIN POSSB B ON B.SB001 = C.PC001 AND B.SB002 = C.PC002"
                + " WHERE C.SHOPID = ? AND C.PC004 IN ('会员卡', 'MEMBERCARD')" + range, rangeParams).get("m"));
        BigDecimal online = Beans.num(sums.get("online"));
        BigDecimal offline = Beans.num(sums.get("offline"));
        BigDecimal total = online.add(offline);
        BigDecimal quit = Beans.num(sums.get("quit"));
        JsonObject o = new JsonObject();
        Object[][] pairs = {{"onlineamount", online, false}, {"offlineamount", offline, true}, {"memberamount", member, false},
            {"lotteryamount", Beans.num(sums.get("lottery")), false}, {"quitamount", quit, true}, {"totalamount", total, false}, {"subamount", total, false},
            {"shopcouponamount", BigDecimal.ZERO, true}, {"platformcouponamount", BigDecimal.ZERO, true}, {"othercouponamount", BigDecimal.ZERO, true}};
        for (Object[] p : pairs) {
            BigDecimal v = (BigDecimal) p[1];
            BigDecimal mine = v.multiply(share).setScale(2, RoundingMode.HALF_UP);
            if ((Boolean) p[2]) {
                o.addProperty(p[0] + "1", v.setScale(0, RoundingMode.HALF_UP).longValue());
                o.addProperty(p[0] + "2", p[0].equals("othercouponamount") ? (Number) mine.doubleValue() : mine.setScale(0, RoundingMode.HALF_UP).longValue());
            } else {
                o.addProperty(p[0] + "1", v.doubleValue());
                o.addProperty(p[0] + "2", mine.doubleValue());
            }
        }
        List<Map<String, Object>> pays = db.query("SELECT C.PC004 AS payno, C.PC004 AS payname, COUNT(*) AS paycount, SUM(C.PC008) AS payamount FROM POSPC C"
                + " JOIN POSSB B ON B.SB001 = C.PC001 AND B.SB002 = C.PC002 WHERE C.SHOPID = ? AND B.SB004 IN ('4', '5', '6')" + range
                + " GROUP BY C.PC004 ORDER BY C.PC004", rangeParams);
        for (Map<String, Object> p : pays) {
            p.put("payname", Merchants.payName(Beans.text(p.get("payno"))));
        }
        o.add("paydetail", Beans.shapeAll(r, pays, "payamount:d paycount:i payname payno"));
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }
}
