// Part of the backend stand-in (stubs/backend): a shop's reports and money —
// Shop/ShopBillList (the shop's paid bills, filters business days, pay kind 0001/BANKPAY/ALIPAY/
// WEIXIN, member, operator), Shop/ShopBillDetail (goods and payment lines of one bill),
// Shop/ShopMemberList (members who bought at the shop, by amount or count), Shop/ShopBillList_Online
// (bills whose money the platform collected for the shop = its online balance Cash1, newest first),
// Shop/ShopAwardList (the shop's commissions CMS_ShopAward: members it referred pay orders →
// CMS/recommendrate of the cash into Cash2), Shop/ShopAmount (balances and payout accounts),
// Sys/SetWeixinInfo (bind WeChat as payout account); the old c3 methods GetShopAmount, SendShopWithdrawData
// (a withdrawal of Cash1 to the bound bank account, CMS_ShopWithdraw) and SetBankAccount ("True";
// refused once the bank has checked the account, bank_check).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Finance {
    private Finance() {
    }

    static void register(Routes routes) {
        routes.api("Shop", "ShopBillList", Finance::billList);
        routes.api("Shop", "ShopBillDetail", Finance::billDetail);
        routes.api("Shop", "ShopMemberList", Finance::memberList);
        routes.api("Shop", "ShopBillList_Online", Finance::onlineBills);
        routes.api("Shop", "ShopAwardList", Finance::awardList);
        routes.api("Shop", "ShopAmount", Finance::shopAmount);
        routes.api("Sys", "SetWeixinInfo", Finance::setWeixin);
        routes.asmx("SystemCommService", "GetShopAmount", Finance::getShopAmount);
        routes.asmx("SystemCommService", "SendShopWithdrawData", Finance::sendShopWithdraw);
        routes.asmx("SystemCommService", "SetBankAccount", Finance::setBankAccount);
    }

    static final String PAID = " B.SB004 IN ('4', '5', '6')";
    static final String WHEN = "COALESCE(NULLIF(B.SB015, ''), NULLIF(B.SB031, ''), B.SB014)";

    /** One bill as ShopBillListBean / MoneyAccountBean read it. */
    static JsonObject billRow(Map<String, Object> b, int rowid) {
        BigDecimal value = Beans.num(b.get("SB023"));
        BigDecimal cash = Beans.num(b.get("SB029"));
        BigDecimal points = Beans.num(b.get("SB033"));
        String no = Beans.text(b.get("SB002"));
        JsonObject o = new JsonObject();
        o.addProperty("Payment", Beans.text(b.get("UDF01")).isEmpty() ? "现金" : Beans.text(b.get("UDF01")));
        o.addProperty("SB002", no);
        o.addProperty("SB023", value.doubleValue());
        o.addProperty("SB029", cash.doubleValue());
        o.addProperty("SB033", points.doubleValue());
        o.addProperty("SB036", Beans.num(b.get("SB036")).doubleValue());
        o.addProperty("ShopAmount", Beans.num(b.get("ShopAmount")).doubleValue());
        o.addProperty("billsource", Beans.text(b.get("UDF04")).isEmpty() ? "线下收银" : Beans.text(b.get("UDF04")));
        o.addProperty("discountAmount1", value.subtract(cash).subtract(points).subtract(Beans.num(b.get("UDF12"))).max(BigDecimal.ZERO).doubleValue());
        o.addProperty("discountAmount2", 0.0);
        o.addProperty("count", 0.0);
        o.addProperty("po", no.length() > 5 ? no.substring(no.length() - 5) : no);
        o.addProperty("rowid", rowid);
        o.addProperty("sb015", Beans.text(b.get("paidat")));
        return o;
    }

    static Object billList(ApiRequest r) {
        String shop = Merchants.shop(r, r.data("ShopID"));
        StringBuilder sql = new StringBuilder("SELECT B.*, " + WHEN + " AS paidat FROM POSSB B WHERE B.SHOPID = ? AND" + PAID);
        List<Object> params = new ArrayList<>(List.of(shop));
        LocalDate from = Merchants.date(r.data("StartDate"));
        LocalDate to = Merchants.date(r.data("EndDate"));
        if (from != null) {
            sql.append(" AND B.SB003 >= ?");
            params.add(from.toString());
        }
        if (to != null) {
            sql.append(" AND B.SB003 <= ?");
            params.add(to.toString());
        }
        if (!r.data("MemberNo").trim().isEmpty()) {
            sql.append(" AND B.SB016 = ?");
            params.add(r.data("MemberNo").trim());
        }
        if (!r.data("Operator").trim().isEmpty()) {
            sql.append(" AND B.SB013 = ?");
            params.add(r.data("Operator").trim());
        }
        String source = r.data("PaySource").trim();
        if (!source.isEmpty()) {
            List<String> kinds = Merchants.payKinds(source);
            sql.append(" AND EXISTS (SELECT 1 FROM POSPC C WHERE C.SHOPID = B.SHOPID AND C.PC001 = B.SB001 AND C.PC002 = B.SB002 AND C.PC004 IN (")
                    .append(Merchants.marks(kinds.size())).append("))");
            params.addAll(kinds);
        }
        sql.append(" ORDER BY paidat DESC, B.SB002 DESC").append(Consumers.page(r, 10, params));
        JsonArray out = new JsonArray();
        int n = (Math.max(1, r.pageIndex(1)) - 1) * Math.max(1, r.pageSize(10));
        for (Map<String, Object> b : r.ctx.db.query(sql.toString(), params.toArray())) {
            out.add(billRow(b, ++n));
        }
        return out;
    }

    static Object billDetail(ApiRequest r) {
        String shop = Merchants.shop(r);
        String billno = r.para(2).trim();
        Database db = r.ctx.db;
        Map<String, Object> b = db.first("SELECT B.*, " + WHEN + " AS paidat FROM POSSB B WHERE B.SHOPID = ? AND B.SB002 = ?", shop, billno);
        if (b == null) {
            throw new UserError("账单不存在");
        }
        JsonObject o = new JsonObject();
        String when = Beans.text(b.get("paidat"));
        o.addProperty("CREATE_DATE", when.contains(".") ? when : when + ".0");
        BigDecimal value = Beans.num(b.get("SB023"));
        BigDecimal cash = Beans.num(b.get("SB029"));
        o.addProperty("DiscountAmount", value.subtract(cash).subtract(Beans.num(b.get("SB033"))).subtract(Beans.num(b.get("UDF12"))).max(BigDecimal.ZERO).doubleValue());
        o.addProperty("Payment", Beans.text(b.get("UDF01")).isEmpty() ? "现金" : Beans.text(b.get("UDF01")));
        o.addProperty("SB002", billno);
        o.addProperty("SB023", value.doubleValue());
        o.addProperty("SB028", Beans.num(b.get("SB028")).doubleValue());
        o.addProperty("SB029", cash.doubleValue());
        o.addProperty("SB033", Beans.num(b.get("SB033")).doubleValue());
        o.addProperty("SB036", Merchants.moneyText(Beans.num(b.get("SB036"))));
        o.addProperty("ShopAmount", Beans.num(b.get("ShopAmount")).doubleValue());
        JsonArray goods = new JsonArray();
        for (Map<String, Object> l : db.query("SELECT * FROM POSSBP WHERE SHOPID = ? AND SBP001 = ? AND SBP002 = ? AND SBP027 IN ('', '0') ORDER BY CAST(SBP003 AS INT)",
                shop, b.get("SB001"), billno)) {
            JsonObject g = new JsonObject();
            BigDecimal q = Beans.num(l.get("SBP009"));
            g.addProperty("SBP005", Beans.text(l.get("SBP005")) + (Beans.text(l.get("SBP026")).isEmpty() ? "" : "(" + Beans.text(l.get("SBP026")) + ")"));
            g.addProperty("SBP009", q.setScale(0, RoundingMode.HALF_UP).intValue());
            g.addProperty("SBP010", Beans.num(l.get("SBP010")).doubleValue());
            g.addProperty("SBP011", Beans.num(l.get("SBP011")).doubleValue());
            g.addProperty("SBP017", Beans.num(l.get("SBP017")).doubleValue());
            // points per unit: on the shop's own POS bills (P101) SBP011 holds the line quantity (the table's bill screen reads it so) and no points
            BigDecimal unit = FrontDesk.POS_BILL.equals(Beans.text(b.get("SB001"))) ? BigDecimal.ZERO : Beans.num(l.get("SBP011"));
            g.addProperty("Scores", unit.multiply(q).doubleValue());
            g.addProperty("UnitScore", unit.doubleValue());
            goods.add(g);
        }
        o.add("goodsdetail", goods);
        JsonArray pays = new JsonArray();
        for (Map<String, Object> p : db.query("SELECT PC004, PC008 FROM POSPC WHERE SHOPID = ? AND PC001 = ? AND PC002 = ? ORDER BY PC003", shop, b.get("SB001"), billno)) {
            JsonObject x = new JsonObject();
            x.addProperty("CM002", Merchants.payName(Beans.text(p.get("PC004"))));
            x.addProperty("PC004", Beans.text(p.get("PC004")));
            x.addProperty("PC008", Beans.num(p.get("PC008")).doubleValue());
            pays.add(x);
        }
        o.add("paydetail", pays);
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    static Object memberList(ApiRequest r) {
        String shop = Merchants.shop(r, r.data("ShopID"));
        Database db = r.ctx.db;
        LocalDate from = Merchants.date(r.data("StartDate"));
        LocalDate to = Merchants.date(r.data("EndDate"));
        StringBuilder where = new StringBuilder(" WHERE B.SHOPID = ? AND B.SB016 <> '' AND" + PAID);
        List<Object> params = new ArrayList<>(List.of(shop));
        if (from != null) {
            where.append(" AND B.SB003 >= ?");
            params.add(from.toString());
        }
        if (to != null) {
            where.append(" AND B.SB003 <= ?");
            params.add(to.toString());
        }
        String order = r.data("orderby").trim().equalsIgnoreCase("buycount") ? "BuyCount DESC, Amount DESC" : "Amount DESC, BuyCount DESC";
        String sql = "SELECT B.SB016 AS sb016, COUNT(*) AS BuyCount, SUM(CAST(CASE WHEN B.SB023 = '' THEN '0' ELSE B.SB023 END AS DECIMAL(18,2))) AS Amount,"
                + " MAX(COALESCE(M.MS002, '')) AS MS002, MAX(COALESCE(M.MS008, '')) AS MS008, MAX(COALESCE(M.UDF06, '')) AS headimg,"
                + " MAX(COALESCE(M.redscores, 0)) AS TotalScores FROM POSSB B LEFT JOIN CRMMS M ON M.MS001 = B.SB016" + where
                + " GROUP BY B.SB016 ORDER BY " + order + ", sb016" + Consumers.page(r, 10, params);
        List<Map<String, Object>> rows = db.query(sql, params.toArray());
        JsonObject o = new JsonObject();
        o.addProperty("MemberAllTotal", ConsumerAccount.count(db, "SELECT COUNT(DISTINCT B.SB016) AS n FROM POSSB B WHERE B.SHOPID = ? AND B.SB016 <> '' AND" + PAID, shop));
        o.addProperty("MemberCurrentMonthTotal", ConsumerAccount.count(db, "SELECT COUNT(DISTINCT B.SB016) AS n FROM POSSB B WHERE B.SHOPID = ? AND B.SB016 <> '' AND"
                + PAID + " AND B.SB003 >= ?", shop, LocalDate.now().withDayOfMonth(1).toString()));
        o.add("memberlist", Guess.numbered(r, rows, "Amount:d BuyCount:i MS002 MS008 TotalScores:i headimg:u sb016", "rowid"));
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    static Object onlineBills(ApiRequest r) {
        String shop = Merchants.shop(r, r.data("ShopID"));
        List<Object> params = new ArrayList<>(List.of(shop));
        String sql = "SELECT B.*, " + WHEN + " AS paidat FROM POSSB B WHERE B.SHOPID = ? AND B.ShopAmount > 0 AND" + PAID
                + " ORDER BY paidat DESC, B.SB002 DESC" + Consumers.page(r, 20, params);
        JsonArray out = new JsonArray();
        int n = (Math.max(1, r.pageIndex(1)) - 1) * Math.max(1, r.pageSize(20));
        for (Map<String, Object> b : r.ctx.db.query(sql, params.toArray())) {
            out.add(billRow(b, ++n));
        }
        return out;
    }

    static Object awardList(ApiRequest r) {
        String shop = Merchants.shop(r);
        List<Object> params = new ArrayList<>(List.of(shop));
        List<Map<String, Object>> rows = r.ctx.db.query("SELECT * FROM CMS_ShopAward WHERE shopid = ? ORDER BY recordid DESC" + Consumers.page(r, 20, params),
                params.toArray());
        JsonArray out = new JsonArray();
        int n = (Math.max(1, r.pageIndex(1)) - 1) * Math.max(1, r.pageSize(20));
        for (Map<String, Object> a : rows) {
            out.add(Merchants.row("ROWINDEX", ++n, "amount", Merchants.moneyText(Beans.num(a.get("amount"))), "createdate", a.get("createdate"), "leavemsg", a.get("leavemsg"),
                    "memberno", a.get("memberno"), "operationtype", a.get("operationtype"), "orderid", a.get("orderid"), "ordertype", a.get("ordertype"),
                    "recordid", a.get("recordid"), "remark", a.get("remark"), "shopid", a.get("shopid"), "totalscores", "0"));
        }
        return out;
    }

    /** A shop's commission for an order of a member it referred: CMS/recommendrate of the cash, into Cash2. */
    static void shopReferralAward(Connection c, String shop, Map<String, Object> bill, String ms001, String name, BigDecimal cash) throws SQLException {
        if (Consumers.first(c, "SELECT SHOPID FROM CMS_Shop WHERE SHOPID = ? AND ShopType = 'S'", shop) == null) {
            return;
        }
        Map<String, Object> rate = Consumers.first(c, "SELECT VarValue FROM CMS_BaseVar WHERE ModuleNo = 'CMS' AND VarField = 'recommendrate'");
        BigDecimal award = cash.multiply(rate == null ? BigDecimal.ZERO : Beans.num(rate.get("VarValue"))).setScale(2, RoundingMode.HALF_UP);
        if (award.signum() <= 0) {
            return;
        }
        Consumers.update(c, "INSERT INTO CMS_ShopAward (shopid, memberno, amount, operationtype, orderid, ordertype, remark, leavemsg) VALUES (?, ?, ?, '推荐会员消费', ?, ?, ?, '')",
                shop, ms001, award, Beans.text(bill.get("orderid")), Beans.text(bill.get("UDF04")), "推荐会员 " + name + " 消费 " + Merchants.moneyText(cash) + " 元");
        Consumers.update(c, "UPDATE CMS_Shop SET Cash2 = Cash2 + ? WHERE SHOPID = ?", award, shop);
    }

    // ------------------------------------------------------------------ balances and payout accounts

    static Object shopAmount(ApiRequest r) {
        String shop = Merchants.shop(r);
        Database db = r.ctx.db;
        Map<String, Object> s = Merchants.shopRow(db, shop);
        BigDecimal withdrawn = Beans.num(db.first("SELECT COALESCE(SUM(WithdrawCash), 0) AS w FROM CMS_ShopWithdraw WHERE SHOPID = ?", shop).get("w"));
        JsonObject o = new JsonObject();
        BigDecimal cash1 = Merchants.money(Beans.num(s.get("Cash1")));
        o.addProperty("accountamount", cash1.add(withdrawn).doubleValue());
        o.addProperty("amount", cash1.doubleValue());
        o.addProperty("withdrawamount", withdrawn.doubleValue());
        o.addProperty("alipayaccount", Beans.text(s.get("alipayaccount")));
        o.addProperty("alipayname", Beans.text(s.get("alipayname")));
        o.addProperty("appwx", Beans.text(s.get("openid")));
        o.addProperty("nickname", Beans.text(s.get("nickname")));
        o.addProperty("bank_account", Beans.text(s.get("bank_account")));
        o.addProperty("bank_name", Beans.text(s.get("bank_name")));
        o.addProperty("bank_user", Beans.text(s.get("bank_user")));
        o.addProperty("mobile", Beans.text(s.get("Mobile")));
        o.addProperty("shopname", Beans.text(s.get("ShopName")));
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    static Object setWeixin(ApiRequest r) {
        String[] who = Wallet.party(r);
        String openid = r.data("openid").trim();
        if (openid.isEmpty()) {
            throw new UserError("微信授权失败");
        }
        if (who[0].equals("S")) {
            r.ctx.db.execute("UPDATE CMS_Shop SET openid = ?, unionid = ?, nickname = ? WHERE SHOPID = ?", openid, r.data("unionid").trim(), r.data("nickname").trim(), who[1]);
        } else {
            r.ctx.db.execute("UPDATE CRMMS SET OpenID = ?, UnionID = CASE WHEN ? = '' THEN UnionID ELSE ? END WHERE MS001 = ?", openid, r.data("unionid").trim(),
                    r.data("unionid").trim(), who[1]);
        }
        return new JsonArray();
    }

    static Object getShopAmount(FormRequest r) {
        String shop = r.field("shopid").trim();
        Map<String, Object> s = r.ctx.db.first("SELECT * FROM CMS_Shop WHERE SHOPID = ?", shop);
        if (s == null) {
            return Replies.basePojoError("门店不存在", "Table");
        }
        JsonArray rows = new JsonArray();
        rows.add(Merchants.row("cash1", Merchants.moneyText(Beans.num(s.get("Cash1"))), "cash2", Merchants.moneyText(Beans.num(s.get("Cash2"))), "cash3",
                Merchants.moneyText(Beans.num(s.get("Cash3"))), "bank_name", s.get("bank_name"), "bank_account", s.get("bank_account"), "bank_user", s.get("bank_user")));
        return Replies.basePojo(rows, "Table");
    }

    /** c3 SendShopWithdrawData (company, shopid, mode, withdrawcash): Cash1 to the bound bank account, waiting for review. */
    static Object sendShopWithdraw(FormRequest r) {
        String shop = r.field("shopid").trim();
        BigDecimal amount = Merchants.amount(r.field("withdrawcash"), BigDecimal.ZERO);
        if (amount.signum() <= 0 || amount.scale() > 2) {
            return "提现金额不正确";
        }
        try {
            return r.ctx.db.transaction(c -> {
                Map<String, Object> s = Merchants.shopRow(c, shop);
                if (Beans.text(s.get("bank_account")).isEmpty()) {
                    throw new UserError("请先设置提现账户");
                }
                int n = Consumers.update(c, "UPDATE CMS_Shop SET Cash1 = Cash1 - ? WHERE SHOPID = ? AND Cash1 >= ?", amount, shop, amount);
                if (n == 0) {
                    throw new UserError("提现金额大于余额");
                }
                BigDecimal fee = Wallet.fee(r.ctx.db, amount);
                Consumers.update(c, "INSERT INTO CMS_ShopWithdraw (COMPANY, SHOPID, CREATOR, mode, WithdrawCash, ServiceCash, Status, Remark, bank_name, bank_account, bank_user)"
                                + " VALUES (?, ?, ?, '4', ?, ?, '0', ?, ?, ?, ?)", s.get("COMPANY"), shop, s.get("Mobile"), amount, fee,
                        "待审核 " + Beans.text(s.get("bank_name")) + " " + Beans.text(s.get("bank_account")), s.get("bank_name"), s.get("bank_account"), s.get("bank_user"));
                return "True";
            });
        } catch (UserError e) {
            return e.getMessage();
        }
    }

    static Object setBankAccount(FormRequest r) {
        String shop = r.field("shopid").trim();
        String bank = r.field("bank_name").trim();
        String account = r.field("bank_account").replace(" ", "").trim();
        String user = r.field("bank_user").trim();
        Map<String, Object> s = r.ctx.db.first("SELECT bank_check FROM CMS_Shop WHERE SHOPID = ?", shop);
        if (s == null) {
            return "门店不存在";
        }
        if (Beans.bool(s.get("bank_check"))) {
            return "提现账户已审核，不能修改";
        }
        if (bank.isEmpty() || user.isEmpty() || !account.matches("\\d{10,30}")) {
            return "请输入开户银行、户名和正确的银行卡号";
        }
        r.ctx.db.execute("UPDATE CMS_Shop SET bank_name = ?, bank_account = ?, bank_user = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE SHOPID = ?", bank, account, user, shop);
        return "True";
    }
}
