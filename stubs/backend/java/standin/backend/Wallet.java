// Part of the backend stand-in (stubs/backend): wallet and assets — withdrawals
// Sys/CreateWithdrawData (SMS code type 6; at least 100; the amount leaves the balance at once and
// waits for review: members in CRM_Withdraw from cash (mode 2) or candy (mode 3), shops in
// CMS_ShopWithdraw from Cash1) and Sys/WithdrawData; payout accounts Sys/SetAlipayInfo (code type 8),
// Sys/SetBankInfo (9), Sys/UnBindAccount (10) for members (CRMMS MS038/MS005 Alipay, MS009/MS010/
// MS011 bank card — the fields the app shows) and shops (CMS_Shop alipay*/bank_*); records
// Member/MemberRecords (CRM_MemberRecord), Member/MemberNoGiveCashRecords and
// Member/MemberAwardDetailInfo_new (CRM_Award); gifts Coupon/MemberCreateGives (the amount leaves
// the balance: 01 cash vouchers, 02 points, 03 candy, 04 software stock), Coupon/MemberGivesInfo,
// Coupon/GivesShareSuccess, Coupon/MemberDeleteGives (the unclaimed rest comes back),
// Coupon/MemberGivesDetailInfo, and Coupon/MemberReceiveGives (the claim the H5 share page makes;
// not called by the app).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Wallet {
    private Wallet() {
    }

    static void register(Routes routes) {
        routes.api("Sys", "CreateWithdrawData", Wallet::createWithdraw);
        routes.api("Sys", "WithdrawData", Wallet::withdrawData);
        routes.api("Sys", "SetAlipayInfo", Wallet::setAlipay);
        routes.api("Sys", "SetBankInfo", Wallet::setBank);
        routes.api("Sys", "UnBindAccount", Wallet::unbind);
        routes.api("Member", "MemberRecords", Wallet::records);
        routes.api("Member", "MemberNoGiveCashRecords", Wallet::noGiveCash);
        routes.api("Member", "MemberAwardDetailInfo_new", Wallet::awardDetail);
        routes.api("Coupon", "MemberCreateGives", Wallet::createGives);
        routes.api("Coupon", "MemberGivesInfo", Wallet::givesInfo);
        routes.api("Coupon", "GivesShareSuccess", Wallet::givesShared);
        routes.api("Coupon", "MemberDeleteGives", Wallet::deleteGives);
        routes.api("Coupon", "MemberGivesDetailInfo", Wallet::givesDetail);
        routes.api("Coupon", "MemberReceiveGives", Wallet::receiveGives);
    }

    static final BigDecimal MIN_WITHDRAW = new BigDecimal("100");

    /** The caller of a Sys/* account call: "M" + MS001 or "S" + SHOPID (with its mobile for the SMS code). */
    static String[] party(ApiRequest r) {
        char role = Accounts.role(r.data("roletype"));
        String value = r.data("rolevalue").trim();
        Sessions.Session s = r.session();
        if (role == 'S') {
            String shop = s != null && s.role == 'S' && !s.id.isEmpty() ? s.id : value;
            Map<String, Object> row = shop.isEmpty() ? null
                    : r.ctx.db.first("SELECT SHOPID, Mobile FROM CMS_Shop WHERE SHOPID = ? OR Mobile = ? ORDER BY SHOPID", shop, shop);
            if (row == null) {
                throw UserError.sessionInvalid();
            }
            return new String[] {"S", Beans.text(row.get("SHOPID")), Beans.text(row.get("Mobile"))};
        }
        String ms001 = Consumers.member(r, value);
        Map<String, Object> m = r.ctx.db.first("SELECT MS008 FROM CRMMS WHERE MS001 = ?", ms001);
        return new String[] {"M", ms001, Beans.text(m.get("MS008"))};
    }

    static void checkCode(ApiRequest r, String mobile, String type) {
        if (mobile.isEmpty()) {
            throw new UserError("请先绑定手机");
        }
        if (!r.ctx.sms.verify(mobile, type, r.data("code"))) {
            throw new UserError("验证码错误或已过期");
        }
    }

    // ------------------------------------------------------------------ withdrawals

    static Object createWithdraw(ApiRequest r) {
        String[] who = party(r);
        BigDecimal amount = Beans.amount(r.data("amount"), BigDecimal.ZERO);
        String reqtype = r.data("reqtype").trim();
        String mode = r.data("mode").trim();
        // members withdraw from 100 on (the consumer app's rule), shops from 1 (the merchant app's)
        BigDecimal min = who[0].equals("S") ? BigDecimal.ONE : MIN_WITHDRAW;
        if (amount.scale() > 2 || amount.compareTo(min) < 0) {
            throw new UserError("提现金额最小为" + min.toPlainString());
        }
        Database db = r.ctx.db;
        String account;
        if (who[0].equals("M")) {
            Map<String, Object> m = db.first("SELECT * FROM CRMMS WHERE MS001 = ?", who[1]);
            switch (reqtype) {
                case "2": account = Beans.text(m.get("OpenID")).isEmpty() ? "" : "微信 " + Beans.text(m.get("MS002")); break;
                case "3": account = Beans.text(m.get("MS038")).isEmpty() ? "" : "支付宝 " + Beans.text(m.get("MS038")); break;
                case "4": account = Beans.text(m.get("MS009")).isEmpty() ? "" : Beans.text(m.get("MS010")) + " " + Beans.text(m.get("MS009")); break;
                default: throw new UserError("请选择提现方式");
            }
            if (!mode.equals("2") && !mode.equals("3")) {
                throw new UserError("提现类型不正确");
            }
        } else {
            Map<String, Object> s = db.first("SELECT * FROM CMS_Shop WHERE SHOPID = ?", who[1]);
            switch (reqtype) {
                case "2": account = Beans.text(s.get("openid")).isEmpty() ? "" : "微信 " + Beans.text(s.get("nickname")); break;
                case "3": account = Beans.text(s.get("alipayaccount")).isEmpty() ? "" : "支付宝 " + Beans.text(s.get("alipayaccount")); break;
                case "4": account = Beans.text(s.get("bank_account")).isEmpty() ? "" : Beans.text(s.get("bank_name")) + " " + Beans.text(s.get("bank_account")); break;
                default: throw new UserError("请选择提现方式");
            }
        }
        if (account.isEmpty()) {
            throw new UserError("请先绑定提现账户");
        }
        BigDecimal balance = who[0].equals("M")
                ? Beans.num(db.first("SELECT " + (mode.equals("3") ? "whitescores" : "cash") + " AS b FROM CRMMS WHERE MS001 = ?", who[1]).get("b"))
                : Beans.num(db.first("SELECT Cash1 AS b FROM CMS_Shop WHERE SHOPID = ?", who[1]).get("b"));
        if (balance.compareTo(amount) < 0) {
            throw new UserError("提现金额大于余额");
        }
        checkCode(r, who[2], "6");
        BigDecimal fee = fee(db, amount);
        db.transaction(c -> {
            if (who[0].equals("M")) {
                String column = mode.equals("3") ? "whitescores" : "cash";
                Consumers.moveBalance(c, who[1], column, amount.negate(), "提现申请", account, "", "", "", mode.equals("3") ? "糖果余额不足" : "余额不足");
                Consumers.update(c, "INSERT INTO CRM_Withdraw (roletype, rolevalue, mode, reqtype, withdrawcash, servicecash, account, status, remark)"
                        + " VALUES ('M', ?, ?, ?, ?, ?, ?, '0', '待审核')", who[1], mode, reqtype, amount, fee, account);
            } else {
                int n = Consumers.update(c, "UPDATE CMS_Shop SET Cash1 = Cash1 - ? WHERE SHOPID = ? AND Cash1 >= ?", amount, who[1], amount);
                if (n == 0) {
                    throw new UserError("余额不足");
                }
                Map<String, Object> s = Consumers.first(c, "SELECT COMPANY, bank_name, bank_account, bank_user FROM CMS_Shop WHERE SHOPID = ?", who[1]);
                Consumers.update(c, "INSERT INTO CMS_ShopWithdraw (COMPANY, SHOPID, mode, WithdrawCash, ServiceCash, Status, Remark, bank_name, bank_account, bank_user)"
                                + " VALUES (?, ?, ?, ?, ?, '0', ?, ?, ?, ?)", s.get("COMPANY"), who[1], reqtype, amount, fee, "待审核 " + account, s.get("bank_name"),
                        s.get("bank_account"), s.get("bank_user"));
            }
            return null;
        });
        return null;
    }

    static BigDecimal fee(Database db, BigDecimal amount) {
        Map<String, Object> rate = db.first("SELECT VarValue FROM CMS_BaseVar WHERE ModuleNo = 'CMS' AND VarField = 'withdrawrate'");
        return amount.multiply(rate == null ? BigDecimal.ZERO : Beans.num(rate.get("VarValue"))).setScale(2, RoundingMode.HALF_UP);
    }

    static Object withdrawData(ApiRequest r) {
        String role = r.para(1).trim().toUpperCase();
        List<Object> params = new ArrayList<>();
        String sql;
        if (role.equals("S")) {
            Sessions.Session s = r.requireSession('S');
            String shop = s.id.isEmpty() ? r.para(2).trim() : s.id;
            params.add(shop);
            sql = "SELECT FORMATDATETIME(CREATE_DATE, 'yyyy-MM-dd') AS displaydate, CREATE_DATE AS createdate, mode AS reqtype, Remark AS remark,"
                    + " ServiceCash AS servicecash, WithdrawCash AS withdrawcash, Status AS status FROM CMS_ShopWithdraw WHERE SHOPID = ? ORDER BY ID DESC";
        } else {
            String ms001 = Consumers.member(r, r.para(2));
            params.add(ms001);
            sql = "SELECT FORMATDATETIME(createdate, 'yyyy-MM-dd') AS displaydate, createdate, reqtype, remark, servicecash, withdrawcash, status"
                    + " FROM CRM_Withdraw WHERE roletype = 'M' AND rolevalue = ?";
            if (!r.para(3).trim().isEmpty()) {
                sql += " AND mode = ?";
                params.add(r.para(3).trim());
            }
            sql += " ORDER BY sysid DESC";
        }
        sql += Consumers.page(r, 20, params);
        List<Map<String, Object>> rows = r.ctx.db.query(sql, params.toArray());
        for (Map<String, Object> row : rows) {
            String t = Beans.text(row.get("reqtype"));
            row.put("paytype", t.equals("2") ? "微信" : t.equals("3") ? "支付宝" : t.equals("4") ? "银行卡" : t);
        }
        return Guess.numbered(r, rows, "displaydate createdate paytype remark servicecash:d withdrawcash:d status", "rowid");
    }

    // ------------------------------------------------------------------ payout accounts

    static Object setAlipay(ApiRequest r) {
        String[] who = party(r);
        String account = r.data("alipayaccount").trim();
        String name = r.data("alipayname").trim();
        if (account.isEmpty() || name.isEmpty()) {
            throw new UserError("请输入支付宝账号和姓名");
        }
        checkCode(r, who[2], "8");
        if (who[0].equals("M")) {
            r.ctx.db.execute("UPDATE CRMMS SET MS038 = ?, MS005 = ? WHERE MS001 = ?", account, name, who[1]);
        } else {
            r.ctx.db.execute("UPDATE CMS_Shop SET alipayaccount = ?, alipayname = ? WHERE SHOPID = ?", account, name, who[1]);
        }
        return null;
    }

    static Object setBank(ApiRequest r) {
        String[] who = party(r);
        String bank = r.data("bankname").trim();
        String account = r.data("bankaccount").replace(" ", "").trim();
        String user = r.data("bankuser").trim();
        if (bank.isEmpty() || user.isEmpty() || !account.matches("\\d{10,30}")) {
            throw new UserError("请输入开户银行、持卡人和正确的银行卡号");
        }
        checkCode(r, who[2], "9");
        if (who[0].equals("M")) {
            r.ctx.db.execute("UPDATE CRMMS SET MS009 = ?, MS010 = ?, MS011 = ? WHERE MS001 = ?", account, bank, user, who[1]);
        } else {
            r.ctx.db.execute("UPDATE CMS_Shop SET bank_account = ?, bank_name = ?, bank_user = ? WHERE SHOPID = ?", account, bank, user, who[1]);
        }
        return null;
    }

    static Object unbind(ApiRequest r) {
        String[] who = party(r);
        String type = r.data("accounttype").trim();
        checkCode(r, who[2], "10");
        String sql;
        switch (type) {
            case "AliPay":
                sql = who[0].equals("M") ? "UPDATE CRMMS SET MS038 = '', MS005 = '' WHERE MS001 = ?" : "UPDATE CMS_Shop SET alipayaccount = '', alipayname = '' WHERE SHOPID = ?";
                break;
            case "BankCard":
                sql = who[0].equals("M") ? "UPDATE CRMMS SET MS009 = '', MS010 = '', MS011 = '' WHERE MS001 = ?"
                        : "UPDATE CMS_Shop SET bank_account = '', bank_name = '', bank_user = '', bank_check = FALSE WHERE SHOPID = ?";
                break;
            case "WeiXin":
                sql = who[0].equals("M") ? "UPDATE CRMMS SET OpenID = '' WHERE MS001 = ?" : "UPDATE CMS_Shop SET openid = '', nickname = '' WHERE SHOPID = ?";
                break;
            default:
                throw new UserError("未知的账户类型: " + type);
        }
        r.ctx.db.execute(sql, who[1]);
        return null;
    }

    // ------------------------------------------------------------------ records

    static Object records(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        String type = r.para(2).trim();
        List<Object> params = new ArrayList<>(List.of(ms001));
        String sql = "SELECT * FROM CRM_MemberRecord WHERE memberno = ?" + (type.isEmpty() ? "" : " AND recordtype = ?");
        if (!type.isEmpty()) {
            params.add(type);
        }
        sql += " ORDER BY recordid DESC" + Consumers.page(r, 20, params);
        return Guess.numbered(r, r.ctx.db.query(sql, params.toArray()), "amount:d calcamount:a calcrate:a createdate:t leavemsg:a memberno operationtype orderid:a"
                + " ordertype:a recordid:i remark shopid:a totalscores:d whitescores:d", "rowid");
    }

    static Object noGiveCash(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        List<Object> params = new ArrayList<>(List.of(ms001));
        String sql = "SELECT * FROM CRM_Award WHERE memberno = ? AND state = '0' ORDER BY sysid DESC" + Consumers.page(r, 20, params);
        return Guess.numbered(r, r.ctx.db.query(sql, params.toArray()), "award:d createdate:t remark salesamount:d salesrate:d", "rowid");
    }

    static Object awardDetail(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        String type = r.para(2).trim();
        List<Object> params = new ArrayList<>(List.of(ms001));
        StringBuilder sql = new StringBuilder("SELECT * FROM CRM_Award WHERE memberno = ?");
        // the detail of an agent's area (para2 01 province, 02 city, 03 district, 04 service centre; para3 the agent):
        // the rewards of the agent's level (05-08, as Team.region counts them), para4 01 settled / 02 not settled yet
        Map<String, Object> agent = type.matches("0[1-4]") && !r.para(3).trim().isEmpty()
                ? r.ctx.db.first("SELECT ShopType FROM CMS_Shop WHERE SHOPID = ? AND ShopType IN ('S2', 'S3', 'S4', 'S5')", r.para(3).trim()) : null;
        if (agent != null) {
            String level = Beans.text(agent.get("ShopType"));
            type = level.equals("S2") ? "05" : level.equals("S3") ? "06" : level.equals("S4") ? "07" : "08";
            String state = r.para(4).trim();
            if (state.equals("01") || state.equals("02")) {
                sql.append(" AND state = ?");
                params.add(state.equals("01") ? "1" : "0");
            }
        }
        if (!type.isEmpty()) {
            sql.append(" AND awardtype = ?");
            params.add(type);
        }
        if (!r.para(3).trim().isEmpty()) {
            sql.append(" AND shopid = ?");
            params.add(r.para(3).trim());
        }
        sql.append(" ORDER BY sysid DESC").append(Consumers.page(r, 10, params));
        List<Map<String, Object>> rows = r.ctx.db.query(sql.toString(), params.toArray());
        for (Map<String, Object> row : rows) {
            row.put("salesrate", Beans.num(row.get("salesrate")).stripTrailingZeros().toPlainString());
        }
        return Guess.numbered(r, rows, "award:d createdate orderid:i remark salesamount:d salesrate", "rowid");
    }

    /**
     * A referral reward for the buyer's referrer (parenttype M; a referring shop, parenttype S, gets
     * its commission through Finance.shopReferralAward) on the cash of a paid order, at
     * CMS_BaseVar CMS/recommendrate; it waits unsettled (CRM_Award state 0) and counts in nogivecash.
     */
    static void referralAward(Connection c, Map<String, Object> bill, String ms001, BigDecimal cash) throws SQLException {
        Map<String, Object> m = Consumers.first(c, "SELECT parentid, parenttype, MS002 FROM CRMMS WHERE MS001 = ?", ms001);
        if (m == null || Beans.text(m.get("parentid")).isEmpty() || cash.signum() <= 0) {
            return;
        }
        if ("S".equalsIgnoreCase(Beans.text(m.get("parenttype")))) {
            Finance.shopReferralAward(c, Beans.text(m.get("parentid")), bill, ms001, Beans.text(m.get("MS002")), cash);
            return;
        }
        if (!"M".equalsIgnoreCase(Beans.text(m.get("parenttype")))) {
            return;
        }
        Map<String, Object> rate = Consumers.first(c, "SELECT VarValue FROM CMS_BaseVar WHERE ModuleNo = 'CMS' AND VarField = 'recommendrate'");
        BigDecimal r = rate == null ? BigDecimal.ZERO : Beans.num(rate.get("VarValue"));
        BigDecimal award = cash.multiply(r).setScale(2, RoundingMode.HALF_UP);
        if (award.signum() <= 0) {
            return;
        }
        Consumers.update(c, "INSERT INTO CRM_Award (memberno, fromno, awardtype, shopid, orderid, salesamount, salesrate, award, remark, state) VALUES (?, ?, '03', ?, ?, ?, ?, ?, ?, '0')",
                m.get("parentid"), ms001, bill.get("SHOPID"), bill.get("orderid"), cash, r, award, "推荐会员 " + Beans.text(m.get("MS002")) + " 消费");
        Consumers.update(c, "UPDATE CRMMS SET nogivecash = nogivecash + ? WHERE MS001 = ?", award, m.get("parentid"));
    }

    // ------------------------------------------------------------------ gifts (赠送)

    static String giftColumn(String mode) {
        switch (mode) {
            case "01": return "cash";
            case "02": return "redscores";
            case "03": return "whitescores";
            case "04": return "copartnerstock";
            default: throw new UserError("未知的赠送类型: " + mode);
        }
    }

    static void moveGift(Connection c, String ms001, String mode, BigDecimal delta, String what, String billno) throws SQLException {
        if (mode.equals("04")) {
            int n = Consumers.update(c, "UPDATE CRMMS SET copartnerstock = copartnerstock + ? WHERE MS001 = ? AND copartnerstock + ? >= 0", delta.intValue(), ms001,
                    delta.intValue());
            if (n == 0) {
                throw new UserError("软件库存不足");
            }
            return;
        }
        Consumers.moveBalance(c, ms001, giftColumn(mode), delta, what, "赠送单 " + billno, billno, "赠送", "", "余额不足");
    }

    static Object createGives(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        BigDecimal amount = Beans.amount(r.para(2), BigDecimal.ZERO);
        int qty = (int) Beans.amount(r.para(3), BigDecimal.ZERO).longValue();
        String mode = r.para(4).trim();
        giftColumn(mode);
        if (amount.signum() <= 0 || amount.scale() > 2 || (mode.equals("04") && amount.stripTrailingZeros().scale() > 0)) {
            throw new UserError("请输入正确的赠送数量");
        }
        if (qty <= 0 || qty > 100 || amount.compareTo(BigDecimal.valueOf(qty).multiply(new BigDecimal("0.01"))) < 0) {
            throw new UserError("份数应在1-100之间，且每份至少0.01");
        }
        r.ctx.db.transaction(c -> {
            String billno = Consumers.nextNo(c, "CRM_Gives", "billno", "G" + java.time.LocalDate.now().toString().replace("-", ""), 4);
            moveGift(c, ms001, mode, amount.negate(), "赠送", billno);
            Consumers.update(c, "INSERT INTO CRM_Gives (billno, memberno, mode, amount, givesqty, state) VALUES (?, ?, ?, ?, ?, 'N')", billno, ms001, mode, amount, qty);
            return null;
        });
        return ConsumerAccount.memberInfo(r, ms001);
    }

    static Object givesInfo(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        String mode = r.para(2).trim();
        List<Object> params = new ArrayList<>(List.of(ms001));
        String sql = "SELECT G.*, FORMATDATETIME(G.createdate, 'yyyy-MM-dd HH:mm:ss.SSS') AS created FROM CRM_Gives G WHERE G.memberno = ? AND G.state <> 'D'"
                + (mode.isEmpty() ? "" : " AND G.mode = ?");
        if (!mode.isEmpty()) {
            params.add(mode);
        }
        sql += " ORDER BY G.sysid DESC" + Consumers.page(r, 10, params);
        return Beans.shapeAll(r, r.ctx.db.query(sql, params.toArray()), "amount:d billno createdate=created givesokqty givesqty mode returnamount state");
    }

    static Map<String, Object> gift(Connection c, String billno, String ms001) throws SQLException {
        Map<String, Object> g = Consumers.first(c, "SELECT * FROM CRM_Gives WHERE billno = ? AND memberno = ? AND state <> 'D'", billno, ms001);
        if (g == null) {
            throw new UserError("赠送单不存在");
        }
        return g;
    }

    static Object givesShared(ApiRequest r) {
        String ms001 = Consumers.member(r);
        return r.ctx.db.transaction(c -> {
            Map<String, Object> g = gift(c, r.para(1).trim(), ms001);
            if ("N".equals(Beans.text(g.get("state")))) {
                Consumers.update(c, "UPDATE CRM_Gives SET state = 'Y' WHERE sysid = ?", g.get("sysid"));
            }
            return new JsonArray();
        });
    }

    static Object deleteGives(ApiRequest r) {
        String ms001 = Consumers.member(r);
        return r.ctx.db.transaction(c -> {
            Map<String, Object> g = gift(c, r.para(1).trim(), ms001);
            if (!"N".equals(Beans.text(g.get("state")))) {
                throw new UserError("已分享的赠送单不能删除");
            }
            BigDecimal claimed = Beans.num(Consumers.first(c, "SELECT COALESCE(SUM(getamount), 0) AS s FROM CRM_GivesDetail WHERE billno = ?", g.get("billno")).get("s"));
            BigDecimal back = Beans.num(g.get("amount")).subtract(claimed);
            moveGift(c, ms001, Beans.text(g.get("mode")), back, "赠送退回", Beans.text(g.get("billno")));
            Consumers.update(c, "UPDATE CRM_Gives SET state = 'D', returnamount = ? WHERE sysid = ?", back, g.get("sysid"));
            return new JsonArray();
        });
    }

    static Object givesDetail(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(3));
        Map<String, Object> g = r.ctx.db.with(c -> gift(c, r.para(1).trim(), ms001));
        Map<String, Object> m = r.ctx.db.first("SELECT MS002 FROM CRMMS WHERE MS001 = ?", ms001);
        g.put("membername", m == null ? "" : Beans.text(m.get("MS002")));
        JsonObject o = Beans.shape(r, g, "amount:d billno givesokqty:i givesqty:i membername mode state");
        o.add("lstMember", Beans.shapeAll(r, r.ctx.db.query("SELECT D.getamount, D.getrq, COALESCE(M.UDF06, '') AS headimg, COALESCE(M.MS002, '') AS membername"
                + " FROM CRM_GivesDetail D LEFT JOIN CRMMS M ON M.MS001 = D.memberno WHERE D.billno = ? ORDER BY D.sysid", g.get("billno")),
                "getamount:d getrq headimg:u membername"));
        return o;
    }

    /** Coupon/MemberReceiveGives (para1 billno, para2 receiver MS001): one share of a shared gift, for the H5 page. */
    static Object receiveGives(ApiRequest r) {
        if (Consumers.memberOrNull(r, r.para(2)) == null) {
            throw new UserError("领取的会员不存在");
        }
        String ms001 = Consumers.member(r, r.para(2));
        String billno = r.para(1).trim();
        return r.ctx.db.transaction(c -> {
            Map<String, Object> g = Consumers.first(c, "SELECT * FROM CRM_Gives WHERE billno = ? AND state = 'Y'", billno);
            if (g == null) {
                throw new UserError("赠送单不存在或已领完");
            }
            if (ms001.equals(Beans.text(g.get("memberno")))) {
                throw new UserError("不能领取自己的赠送");
            }
            if (Consumers.first(c, "SELECT sysid FROM CRM_GivesDetail WHERE billno = ? AND memberno = ?", billno, ms001) != null) {
                throw new UserError("您已领取过");
            }
            int total = Beans.num(g.get("givesqty")).intValue();
            int done = Beans.num(g.get("givesokqty")).intValue();
            BigDecimal amount = Beans.num(g.get("amount"));
            BigDecimal claimed = Beans.num(Consumers.first(c, "SELECT COALESCE(SUM(getamount), 0) AS s FROM CRM_GivesDetail WHERE billno = ?", billno).get("s"));
            String mode = Beans.text(g.get("mode"));
            BigDecimal share = done + 1 == total ? amount.subtract(claimed)
                    : amount.divide(BigDecimal.valueOf(total), mode.equals("04") ? 0 : 2, RoundingMode.DOWN);
            Consumers.update(c, "INSERT INTO CRM_GivesDetail (billno, memberno, getamount, getrq) VALUES (?, ?, ?, ?)", billno, ms001, share, Beans.now());
            Consumers.update(c, "UPDATE CRM_Gives SET givesokqty = givesokqty + 1, state = CASE WHEN givesokqty + 1 >= givesqty THEN 'Q' ELSE state END WHERE sysid = ?",
                    g.get("sysid"));
            moveGift(c, ms001, mode, share, "领取赠送", billno);
            return share.toPlainString();
        });
    }
}
