// Part of the backend stand-in (stubs/backend): marketing and partners of a shop
// — Coupon/GetShopCouponInfo_APP (the shop's coupons in sales_couponms: tab 01 ordinary,
// 02 VIP (UDF01 VIP, UDF02 = the partner they are for), 03 ended; counts num1..num3),
// Coupon/ShopCouponOperation (Add a coupon; PartnerAdd = vouchers handed straight to the shareholders
// listed in Remark; Del), Coupon/ShopDepositOperation (recharge rules CRMMBR Add/Edit/Del, read by
// Coupon/ShopDepositInfo), Partner/GetPartnerNameList and GetPartnerList (SALES_Partner in effect;
// Ratio in percent), Partner/PartnerOperation (Edit ratio / base copies / effective date; Del =
// withdraw), Partner/PartnerQrCode (PNG of an invitation SALES_PartnerInvite; the shares offered may
// not exceed the 99 % left) and Partner/PartnerJoin (para1 invitation code: the signed-in member
// becomes the partner — for the H5 page the QR opens, not called by the app), PieGold/PieGoldData
// (派派金 of a business day: the pool = pierate % of the day's turnover, shared by the members who
// recharged at the shop and the partners in effect that day, one copy per piepermoney recharged plus a
// partner's BaseNum copies, the pool divided into at least piebasequantity copies; days before today only;
// Read, or Write = dispatch into CRMMS.piecash once, PIE_Dispatch) and PieGold/PieGoldReCalc (saves the
// settings and recomputes).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Marketing {
    private Marketing() {
    }

    static void register(Routes routes) {
        routes.api("Coupon", "GetShopCouponInfo_APP", Marketing::coupons);
        routes.api("Coupon", "ShopCouponOperation", Marketing::couponOperation);
        routes.api("Coupon", "ShopDepositOperation", Marketing::depositOperation);
        routes.api("Partner", "GetPartnerNameList", Marketing::partnerNames);
        routes.api("Partner", "GetPartnerList", Marketing::partners);
        routes.api("Partner", "PartnerOperation", Marketing::partnerOperation);
        routes.api("Partner", "PartnerQrCode", Marketing::partnerQrCode);
        routes.api("Partner", "PartnerJoin", Marketing::partnerJoin);
        routes.api("PieGold", "PieGoldData", Marketing::pieGoldData);
        routes.api("PieGold", "PieGoldReCalc", Marketing::pieGoldReCalc);
    }

    static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");

    /** "2024/01/05 00:00:00" (start) or "2024/01/05 23:59:59" (end) — the coupon screens parse "yyyy/MM/dd HH:mm". */
    static String couponDate(String text, boolean end) {
        LocalDate d = Merchants.date(text);
        if (d == null) {
            throw new UserError("日期不正确: " + text);
        }
        return (end ? d.atTime(23, 59, 59) : d.atStartOfDay()).format(SLASH);
    }

    static String now() {
        return LocalDateTime.now().format(SLASH);
    }

    // ------------------------------------------------------------------ coupons

    static final String LIVE = " SHOPID = ? AND MemberNo = '' AND Status <> '9'";

    static Object coupons(ApiRequest r) {
        String shop = Merchants.shop(r);
        String mode = r.para(2).trim().isEmpty() ? "01" : r.para(2).trim();
        Database db = r.ctx.db;
        String now = now();
        String ordinary = LIVE + " AND UDF01 <> 'VIP' AND EndDate >= ?";
        String vip = LIVE + " AND UDF01 = 'VIP' AND EndDate >= ?";
        String ended = LIVE + " AND EndDate < ?";
        String where = mode.equals("02") ? vip : mode.equals("03") ? ended : ordinary;
        List<Object> params = new ArrayList<>(List.of(shop, now));
        List<Map<String, Object>> rows = db.query("SELECT K.*, COALESCE((SELECT M.MS002 FROM CRMMS M WHERE M.MS001 = K.UDF02), '') AS membername"
                + " FROM sales_couponms K WHERE" + where + " ORDER BY K.ID DESC" + Consumers.page(r, 10, params), params.toArray());
        JsonObject o = new JsonObject();
        o.addProperty("num1", ConsumerAccount.count(db, "SELECT COUNT(*) AS n FROM sales_couponms WHERE" + ordinary, shop, now));
        o.addProperty("num2", ConsumerAccount.count(db, "SELECT COUNT(*) AS n FROM sales_couponms WHERE" + vip, shop, now));
        o.addProperty("num3", ConsumerAccount.count(db, "SELECT COUNT(*) AS n FROM sales_couponms WHERE" + ended, shop, now));
        JsonArray list = new JsonArray();
        for (Map<String, Object> k : rows) {
            JsonObject x = new JsonObject();
            x.addProperty("ID", Beans.text(k.get("ID")));
            // the list (CardMeanageAdapter) keeps an end date up to two characters past its last '-'
            x.addProperty("StartDate", Beans.text(k.get("StartDate")).replace('/', '-'));
            x.addProperty("EndDate", Beans.text(k.get("EndDate")).replace('/', '-'));
            x.addProperty("Amount1", Beans.num(k.get("Amount1")).setScale(4, RoundingMode.HALF_UP).toPlainString());
            x.addProperty("Amount2", Beans.num(k.get("Amount2")).setScale(4, RoundingMode.HALF_UP).toPlainString());
            x.addProperty("Quantity1", Beans.num(k.get("Quantity1")).intValue());
            x.addProperty("Quantity2", Beans.num(k.get("Quantity2")).intValue());
            x.addProperty("Quantity3", Beans.num(k.get("Quantity3")).intValue());
            x.addProperty("LimitQuantity", Beans.num(k.get("LimitQuantity")).intValue());
            x.addProperty("membername", Beans.text(k.get("membername")));
            x.addProperty("UDF01", Beans.text(k.get("UDF01")));
            x.addProperty("UDF02", Beans.text(k.get("UDF02")));
            list.add(x);
        }
        o.add("couponlist", list);
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    static Object couponOperation(ApiRequest r) {
        String op = r.para(1).trim();
        String shop = Merchants.shop(r, r.data("SHOPID"));
        Database db = r.ctx.db;
        String company = Merchants.company(db, shop);
        if (op.equalsIgnoreCase("Del")) {
            String id = r.data("ID").trim();
            int n = id.matches("\\d{1,9}") ? db.execute("UPDATE sales_couponms SET Status = '9', MODI_DATE = CURRENT_TIMESTAMP WHERE ID = ? AND SHOPID = ? AND MemberNo = ''",
                    Integer.parseInt(id), shop) : 0;
            if (n == 0) {
                throw new UserError("优惠券不存在");
            }
            return new JsonArray();
        }
        BigDecimal threshold = Merchants.amount(r.data("Amount1"), BigDecimal.ZERO);
        BigDecimal off = Merchants.amount(r.data("Amount2"), BigDecimal.ZERO);
        int count = Merchants.amount(r.data("Quantity1"), BigDecimal.ZERO).intValue();
        int limit = Merchants.amount(r.data("LimitQuantity"), BigDecimal.ZERO).intValue();
        String start = couponDate(r.data("StartDate"), false);
        String end = couponDate(r.data("EndDate"), true);
        if (off.signum() <= 0 || threshold.signum() < 0 || (threshold.signum() > 0 && off.compareTo(threshold) >= 0)) {
            throw new UserError("优惠金额不正确");
        }
        if (count <= 0) {
            throw new UserError("请输入发放数量");
        }
        if (end.compareTo(start) < 0) {
            throw new UserError("结束日期不能早于开始日期");
        }
        if (op.equalsIgnoreCase("Add")) {
            boolean vip = r.data("UDF01").trim().equalsIgnoreCase("VIP");
            String partner = r.data("UDF02").trim();
            if (vip && db.first("SELECT ID FROM SALES_Partner WHERE SHOPID = ? AND MemberID = ? AND Effective = 'True'", shop, partner) == null) {
                throw new UserError("请选择股东");
            }
            db.execute("INSERT INTO sales_couponms (COMPANY, SHOPID, CREATOR, Amount1, Amount2, Quantity1, Quantity2, Quantity3, LimitQuantity, StartDate, EndDate,"
                            + " Status, MemberNo, UDF01, UDF02) VALUES (?, ?, ?, ?, ?, ?, 0, 0, ?, ?, ?, '1', '', ?, ?)", company, shop, creator(r), threshold, off, count,
                    Math.max(limit, 0), start, end, vip ? "VIP" : "", vip ? partner : "");
            return new JsonArray();
        }
        if (op.equalsIgnoreCase("PartnerAdd")) {
            List<String> members = new ArrayList<>();
            for (String m : r.data("Remark").split(";")) {
                if (!m.trim().isEmpty() && !members.contains(m.trim())) {
                    members.add(m.trim());
                }
            }
            if (members.isEmpty()) {
                throw new UserError("请选择股东");
            }
            return db.transaction(c -> {
                for (String m : members) {
                    if (Consumers.first(c, "SELECT ID FROM SALES_Partner WHERE SHOPID = ? AND MemberID = ? AND Effective = 'True'", shop, m) == null) {
                        throw new UserError("不是本店股东: " + m);
                    }
                }
                Consumers.update(c, "INSERT INTO sales_couponms (COMPANY, SHOPID, CREATOR, Amount1, Amount2, Quantity1, Quantity2, Quantity3, LimitQuantity, StartDate,"
                                + " EndDate, Status, MemberNo, UDF01, UDF02, Remark) VALUES (?, ?, ?, ?, ?, ?, ?, 0, ?, ?, ?, '1', '', 'VIP', ?, ?)", company, shop,
                        creator(r), threshold, off, count * members.size(), count * members.size(), count, start, end, members.size() == 1 ? members.get(0) : "",
                        String.join(";", members));
                Map<String, Object> def = Consumers.first(c, "SELECT MAX(ID) AS id FROM sales_couponms WHERE SHOPID = ? AND MemberNo = ''", shop);
                String now = now();
                for (String m : members) {
                    for (int i = 0; i < count; i++) {
                        Consumers.update(c, "INSERT INTO sales_couponms (COMPANY, SHOPID, CREATOR, Amount1, Amount2, Quantity1, StartDate, EndDate, Status, MemberNo,"
                                        + " GetDate, UDF01, UDF06) VALUES (?, ?, ?, ?, ?, 1, ?, ?, '1', ?, ?, 'VIP', ?)", company, shop, creator(r), threshold, off, start, end, m,
                                now, Beans.text(def.get("id")));
                    }
                }
                return new JsonArray();
            });
        }
        throw new UserError("未知的操作: " + op);
    }

    static String creator(ApiRequest r) {
        Sessions.Session s = r.session();
        return s != null && s.role == 'S' ? s.mobile : "";
    }

    // ------------------------------------------------------------------ recharge rules

    static Object depositOperation(ApiRequest r) {
        String op = r.para(1).trim();
        String shop = Merchants.shop(r, r.data("SHOPID"));
        Database db = r.ctx.db;
        String id = r.data("MBR000").trim();
        if (op.equalsIgnoreCase("Del")) {
            if (db.execute("DELETE FROM CRMMBR WHERE SHOPID = ? AND MBR000 = ?", shop, id) == 0) {
                throw new UserError("充值规则不存在");
            }
            return new JsonArray();
        }
        BigDecimal pay = Merchants.amount(r.data("MBR001"), BigDecimal.ZERO);
        BigDecimal gift = Merchants.amount(r.data("MBR002"), BigDecimal.ZERO);
        BigDecimal points = Merchants.amount(r.data("redscores"), BigDecimal.ZERO);
        BigDecimal candy = Merchants.amount(r.data("whitescores"), BigDecimal.ZERO);
        if (pay.signum() <= 0 || gift.signum() < 0 || points.signum() < 0 || candy.signum() < 0) {
            throw new UserError("请输入正确的充值金额和赠送金额");
        }
        String payText = pay.stripTrailingZeros().toPlainString();
        String text = r.data("displaytext").trim().isEmpty() ? "充" + payText + (gift.signum() > 0 ? "送" + gift.stripTrailingZeros().toPlainString() : "")
                + (points.signum() > 0 ? "再送" + points.stripTrailingZeros().toPlainString() + "积分" : "") : r.data("displaytext").trim();
        return db.transaction(c -> {
            Map<String, Object> same = Consumers.first(c, "SELECT MBR000 FROM CRMMBR WHERE SHOPID = ? AND CAST(CASE WHEN MBR001 = '' THEN '0' ELSE MBR001 END AS DECIMAL(18,2))"
                    + " = ? AND MBR000 <> ? AND goodsif <> '1'", shop, pay, id);
            if (same != null) {
                throw new UserError("已有相同金额的充值规则");
            }
            if (op.equalsIgnoreCase("Add")) {
                String no = Consumers.nextNo(c, "CRMMBR", "MBR000", "", 2);
                Consumers.update(c, "INSERT INTO CRMMBR (COMPANY, SHOPID, CREATOR, MBR000, MBR001, MBR002, cash, redscores, whitescores, goodsif, status, displaytext)"
                                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, '0', '1', ?)", Merchants.company(r.ctx.db, shop), shop, creator(r), no, payText, gift, pay, points,
                        candy, text);
            } else if (op.equalsIgnoreCase("Edit")) {
                int n = Consumers.update(c, "UPDATE CRMMBR SET MBR001 = ?, MBR002 = ?, cash = ?, redscores = ?, whitescores = ?, displaytext = ?, MODI_DATE = CURRENT_TIMESTAMP"
                        + " WHERE SHOPID = ? AND MBR000 = ?", payText, gift, pay, points, candy, text, shop, id);
                if (n == 0) {
                    throw new UserError("充值规则不存在");
                }
            } else {
                throw new UserError("未知的操作: " + op);
            }
            return new JsonArray();
        });
    }

    // ------------------------------------------------------------------ partners

    static Object partnerNames(ApiRequest r) {
        String shop = Merchants.shop(r);
        return Beans.shapeAll(r, r.ctx.db.query("SELECT P.MemberID, COALESCE(M.MS002, '') AS MS002, COALESCE(M.MS002, '') AS MemberName FROM SALES_Partner P"
                + " LEFT JOIN CRMMS M ON M.MS001 = P.MemberID WHERE P.SHOPID = ? AND P.Effective = 'True' ORDER BY P.ID", shop), "MemberID MS002 MemberName isSelected:b");
    }

    static Object partners(ApiRequest r) {
        String shop = Merchants.shop(r);
        List<Object> params = new ArrayList<>(List.of(shop));
        List<Map<String, Object>> rows = r.ctx.db.query("SELECT P.*, P.MemberID AS MS001, COALESCE(M.MS002, '') AS MS002, COALESCE(M.MS008, '') AS MS008,"
                + " COALESCE(M.UDF06, '') AS headimg FROM SALES_Partner P LEFT JOIN CRMMS M ON M.MS001 = P.MemberID WHERE P.SHOPID = ? AND P.Effective = 'True'"
                + " ORDER BY P.ID" + Consumers.page(r, 50, params), params.toArray());
        return Guess.numbered(r, rows, "BaseNum:i FirstEffective LastEffective MS001 MS002 MS008 Ratio:d headimg:u ID:i isSelected:b", "rowid");
    }

    /** The percent of a shop's business already given to partners in effect (other than {@code except}). */
    static BigDecimal sharesTaken(Database db, String shop, int except) {
        return Beans.num(db.first("SELECT COALESCE(SUM(Ratio), 0) AS r FROM SALES_Partner WHERE SHOPID = ? AND Effective = 'True' AND ID <> ?", shop, except).get("r"));
    }

    static final BigDecimal MAX_SHARES = new BigDecimal("99");

    static Object partnerOperation(ApiRequest r) {
        String op = r.para(1).trim();
        String shop = Merchants.shop(r, r.data("shopid"));
        String id = r.data("ID").trim();
        Database db = r.ctx.db;
        Map<String, Object> p = id.matches("\\d{1,9}") ? db.first("SELECT * FROM SALES_Partner WHERE ID = ? AND SHOPID = ?", Integer.parseInt(id), shop) : null;
        if (p == null) {
            throw new UserError("股东不存在");
        }
        int pid = Integer.parseInt(id);
        if (op.equalsIgnoreCase("Del")) {
            LocalDate last = Merchants.date(r.data("effective"), LocalDate.now());
            db.execute("UPDATE SALES_Partner SET Effective = 'False', LastEffective = ? WHERE ID = ?", last.toString(), pid);
            return new JsonArray();
        }
        if (!op.equalsIgnoreCase("Edit")) {
            throw new UserError("未知的操作: " + op);
        }
        BigDecimal ratio = Merchants.amount(r.data("ratio"), BigDecimal.ZERO);
        int base = Merchants.amount(r.data("basenum"), BigDecimal.ZERO).intValue();
        if (ratio.signum() <= 0 || ratio.add(sharesTaken(db, shop, pid)).compareTo(MAX_SHARES) > 0) {
            throw new UserError("股份比例超出可分配的比例");
        }
        if (base <= 0) {
            throw new UserError("派派金份数必须大于0");
        }
        LocalDate from = Merchants.date(r.data("effective"));
        db.execute("UPDATE SALES_Partner SET Ratio = ?, BaseNum = ?, FirstEffective = CASE WHEN ? = '' THEN FirstEffective ELSE ? END WHERE ID = ?", ratio, base,
                from == null ? "" : from.toString(), from == null ? "" : from.toString(), pid);
        return new JsonArray();
    }

    /** Partner/PartnerQrCode {base64string, basenum, effective, shopname, ratio, shopid}: a PNG invitation to become the shop's partner. */
    static Object partnerQrCode(ApiRequest r) {
        String shop = Merchants.shop(r, r.data("shopid"));
        Database db = r.ctx.db;
        BigDecimal ratio = Merchants.amount(r.data("ratio"), BigDecimal.ZERO);
        int base = Merchants.amount(r.data("basenum"), BigDecimal.ZERO).intValue();
        LocalDate from = Merchants.date(r.data("effective"));
        if (ratio.signum() <= 0 || ratio.add(sharesTaken(db, shop, -1)).compareTo(MAX_SHARES) > 0) {
            throw new UserError("股份比例超出可分配的比例");
        }
        if (base <= 0) {
            throw new UserError("派派金份数必须大于0");
        }
        if (from == null) {
            throw new UserError("请选择生效日期");
        }
        String code = Orders.hex(8).toUpperCase();
        db.execute("INSERT INTO SALES_PartnerInvite (code, SHOPID, Ratio, BaseNum, Effective, state) VALUES (?, ?, ?, ?, ?, 'W')", code, shop, ratio, base, from.toString());
        byte[] logo = null;
        String b64 = r.data("base64string").trim();
        if (!b64.isEmpty()) {
            try {
                logo = java.util.Base64.getMimeDecoder().decode(b64);
            } catch (IllegalArgumentException ignored) {
                logo = null;
            }
        }
        return RawReply.png(QrCodes.png(r.origin + "/wxshop/partner.aspx?shopid=" + shop + "&code=" + code, 400, logo));
    }

    /** Partner/PartnerJoin (para1 invitation code, para2 MS001): the member accepts the invitation and becomes a partner of the shop. */
    static Object partnerJoin(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(2));
        String code = r.para(1).trim();
        return r.ctx.db.transaction(c -> {
            Map<String, Object> inv = Consumers.first(c, "SELECT * FROM SALES_PartnerInvite WHERE code = ? AND state = 'W'", code);
            if (inv == null) {
                throw new UserError("邀请不存在或已使用");
            }
            String shop = Beans.text(inv.get("SHOPID"));
            if (Consumers.first(c, "SELECT ID FROM SALES_Partner WHERE SHOPID = ? AND MemberID = ? AND Effective = 'True'", shop, ms001) != null) {
                throw new UserError("您已是该店股东");
            }
            BigDecimal taken = Beans.num(Consumers.first(c, "SELECT COALESCE(SUM(Ratio), 0) AS r FROM SALES_Partner WHERE SHOPID = ? AND Effective = 'True'", shop).get("r"));
            if (taken.add(Beans.num(inv.get("Ratio"))).compareTo(MAX_SHARES) > 0) {
                throw new UserError("该店可分配的股份已不足");
            }
            Consumers.update(c, "INSERT INTO SALES_Partner (SHOPID, MemberID, Ratio, BaseNum, Effective, FirstEffective, LastEffective) VALUES (?, ?, ?, ?, 'True', ?, '')",
                    shop, ms001, inv.get("Ratio"), inv.get("BaseNum"), inv.get("Effective"));
            Consumers.update(c, "UPDATE SALES_PartnerInvite SET state = 'Y', memberno = ?, usedate = CURRENT_TIMESTAMP WHERE code = ?", ms001, code);
            return new JsonArray();
        });
    }

    // ------------------------------------------------------------------ pie gold (派派金)

    static final class Pie {
        int base;
        int perMoney;
        BigDecimal rate;
        BigDecimal turnover = BigDecimal.ZERO;
        BigDecimal pool = BigDecimal.ZERO;
        String status = "N";
        final List<JsonObject> members = new ArrayList<>();
    }

    static Pie pie(Database db, String shop, LocalDate day, int base, int perMoney, BigDecimal rate) {
        Pie p = new Pie();
        p.base = Math.max(1, base);
        p.perMoney = Math.max(1, perMoney);
        p.rate = rate.max(BigDecimal.ZERO);
        p.turnover = Beans.num(db.first("SELECT COALESCE(SUM(CAST(CASE WHEN SB023 = '' THEN '0' ELSE SB023 END AS DECIMAL(18,2))), 0) AS t FROM POSSB"
                + " WHERE SHOPID = ? AND SB003 = ? AND SB004 IN ('4', '5', '6') AND COALESCE(UDF04, '') <> '充值订单'", shop, day.toString()).get("t"));
        p.pool = Merchants.money(p.turnover.multiply(p.rate).divide(new BigDecimal("100"), 4, RoundingMode.HALF_UP));
        List<Map<String, Object>> dispatched = db.query("SELECT * FROM PIE_Dispatch WHERE SHOPID = ? AND piedate = ? ORDER BY memberno", shop, day.toString());
        if (!dispatched.isEmpty()) {
            p.status = "Y";
        }
        // members who recharged at the shop up to that day (counter top-ups CRMMD, paid recharge orders)
        Map<String, Object[]> charged = new LinkedHashMap<>();
        for (Map<String, Object> d : db.query("SELECT MD003 AS m, MD007 AS a, MD002 AS d FROM CRMMD WHERE SHOPID = ? AND SUBSTRING(MD002, 1, 10) <= ?"
                + " UNION ALL SELECT SB016 AS m, SB029 AS a, SB003 AS d FROM POSSB WHERE SHOPID = ? AND UDF04 = '充值订单' AND SB004 IN ('4', '5', '6') AND SB003 <= ?"
                + " ORDER BY 1, 3", shop, day.toString(), shop, day.toString())) {
            String m = Beans.text(d.get("m"));
            Object[] v = charged.computeIfAbsent(m, k -> new Object[] {BigDecimal.ZERO, ""});
            v[0] = ((BigDecimal) v[0]).add(Beans.num(d.get("a")));
            v[1] = Beans.text(d.get("d"));
        }
        // the shop's partners in effect that day take part with their BaseNum copies on top
        Map<String, Integer> given = new LinkedHashMap<>();
        for (Map<String, Object> q : db.query("SELECT MemberID, BaseNum, FirstEffective FROM SALES_Partner WHERE SHOPID = ? AND FirstEffective <= ?"
                + " AND (Effective = 'True' OR LastEffective > ?) ORDER BY ID", shop, day.toString(), day.toString())) {
            given.merge(Beans.text(q.get("MemberID")), Beans.num(q.get("BaseNum")).intValue(), Integer::sum);
            charged.computeIfAbsent(Beans.text(q.get("MemberID")), k -> new Object[] {BigDecimal.ZERO, Beans.text(q.get("FirstEffective"))});
        }
        for (Object[] v : charged.values()) {
            // the app shows the part before the first space of a date and time
            v[1] = ((String) v[1]).contains(" ") ? v[1] : v[1] + " 00:00:00";
        }
        int copies = 0;
        Map<String, Integer> own = new LinkedHashMap<>();
        for (Map.Entry<String, Object[]> e : charged.entrySet()) {
            int n = ((BigDecimal) e.getValue()[0]).divide(BigDecimal.valueOf(p.perMoney), 0, RoundingMode.DOWN).intValue() + given.getOrDefault(e.getKey(), 0);
            if (n > 0) {
                own.put(e.getKey(), n);
                copies += n;
            }
        }
        BigDecimal perCopy = own.isEmpty() ? BigDecimal.ZERO : p.pool.divide(BigDecimal.valueOf(Math.max(copies, p.base)), 4, RoundingMode.DOWN);
        for (Map.Entry<String, Integer> e : own.entrySet()) {
            Map<String, Object> m = db.first("SELECT MS002 FROM CRMMS WHERE MS001 = ?", e.getKey());
            Map<String, Object> sent = null;
            for (Map<String, Object> d : dispatched) {
                if (e.getKey().equals(Beans.text(d.get("memberno")))) {
                    sent = d;
                }
            }
            JsonObject x = new JsonObject();
            x.addProperty("memberno", e.getKey());
            x.addProperty("membername", m == null ? "" : Beans.text(m.get("MS002")));
            x.addProperty("chargedate", (String) charged.get(e.getKey())[1]);
            x.addProperty("chargeamount", Merchants.moneyText((BigDecimal) charged.get(e.getKey())[0]));
            x.addProperty("sendmonth", day.getMonthValue());
            x.addProperty("pieamount", sent != null ? Beans.num(sent.get("pieamount")).doubleValue()
                    : perCopy.multiply(BigDecimal.valueOf(e.getValue())).setScale(2, RoundingMode.DOWN).doubleValue());
            x.addProperty("piecopies", e.getValue());
            p.members.add(x);
        }
        return p;
    }

    static JsonArray pieReply(Pie p) {
        JsonObject o = new JsonObject();
        o.addProperty("basequantity", p.base);
        o.addProperty("permoney", p.perMoney);
        o.addProperty("totalamount", p.turnover.doubleValue());
        o.addProperty("joinquantity", p.members.size());
        o.addProperty("rate", p.rate.doubleValue());
        o.addProperty("amount", p.pool.doubleValue());
        o.addProperty("status", p.status);
        JsonArray list = new JsonArray();
        p.members.forEach(list::add);
        o.add("partnerlist", list);
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    static Object pieGoldData(ApiRequest r) {
        String shop = Merchants.shop(r);
        String mode = r.para(2).trim();
        LocalDate day = Merchants.date(r.para(3));
        if (day == null) {
            throw new UserError("日期不正确: " + r.para(3));
        }
        if (!day.isBefore(LocalDate.now())) {
            throw new UserError("只能选择今天以前的日期");
        }
        Database db = r.ctx.db;
        Map<String, Object> s = Merchants.shopRow(db, shop);
        int base = Beans.num(s.get("piebasequantity")).intValue();
        int per = Beans.num(s.get("piepermoney")).intValue();
        BigDecimal rate = Beans.num(s.get("pierate"));
        Pie p = pie(db, shop, day, base <= 0 ? 10 : base, per <= 0 ? 100 : per, rate.signum() <= 0 ? new BigDecimal("5") : rate);
        if (mode.equalsIgnoreCase("Write")) {
            if (!p.status.equals("N")) {
                throw new UserError("该日的派派金已派送");
            }
            if (p.pool.signum() <= 0 || p.members.isEmpty()) {
                throw new UserError("当天没有可派送的派派金");
            }
            db.transaction(c -> {
                for (JsonObject m : p.members) {
                    BigDecimal amount = new BigDecimal(Json.str(m, "pieamount"));
                    Consumers.update(c, "INSERT INTO PIE_Dispatch (SHOPID, piedate, memberno, chargeamount, piecopies, pieamount, rate, permoney, basequantity, poolamount)"
                                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", shop, day.toString(), Json.str(m, "memberno"), Json.str(m, "chargeamount"),
                            Json.str(m, "piecopies"), amount, p.rate, p.perMoney, p.base, p.pool);
                    if (amount.signum() > 0) {
                        Consumers.update(c, "UPDATE CRMMS SET piecash = piecash + ? WHERE MS001 = ?", amount, Json.str(m, "memberno"));
                        Consumers.update(c, "INSERT INTO CRM_Award (memberno, fromno, awardtype, shopid, salesamount, salesrate, award, remark, state)"
                                + " VALUES (?, ?, '02', ?, ?, ?, ?, ?, '1')", Json.str(m, "memberno"), shop, shop, p.turnover, p.rate, amount, "派派金 " + day);
                    }
                }
                return null;
            });
            return pieReply(pie(db, shop, day, p.base, p.perMoney, p.rate));
        }
        return pieReply(p);
    }

    /** PieGold/PieGoldReCalc {basequantity, permoney, piedate, rate, shopid}: keeps the settings and recomputes the day. */
    static Object pieGoldReCalc(ApiRequest r) {
        String shop = Merchants.shop(r, r.data("shopid"));
        int base = Merchants.amount(r.data("basequantity"), BigDecimal.ZERO).intValue();
        int per = Merchants.amount(r.data("permoney"), BigDecimal.ZERO).intValue();
        BigDecimal rate = Merchants.amount(r.data("rate"), BigDecimal.ZERO);
        LocalDate day = Merchants.date(r.data("piedate"));
        if (base <= 0 || per <= 0) {
            throw new UserError("基础份数和基础金额必须大于0");
        }
        if (rate.signum() <= 0 || rate.compareTo(new BigDecimal("100")) > 0) {
            throw new UserError("分摊比例必须在1到100之间");
        }
        if (day == null) {
            throw new UserError("日期不正确");
        }
        r.ctx.db.execute("UPDATE CMS_Shop SET piebasequantity = ?, piepermoney = ?, pierate = ? WHERE SHOPID = ?", base, per, rate, shop);
        return pieReply(pie(r.ctx.db, shop, day, base, per, rate));
    }
}
