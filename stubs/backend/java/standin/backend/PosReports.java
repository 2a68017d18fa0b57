// Part of the backend stand-in (stubs/backend): the shift and day-end reports the merchant app reads
// through the generic SELECT (ShiftReportActivity: POSPI 交班报表 per business day + shift + device,
// POSEI 日结报表 per business day; CommodityClassify: POSPPI sales by goods category; PlayClassifyDetail:
// POSPPP takings by payment kind). They are computed from the paid bills (POSSB/POSSBP/POSPC) of a
// business day and rewritten whenever a bill of that day is paid or taken, so the reports always
// show what was saved. Column use:
//   POSPI  PI001 report id (PI+day+shift+device), PI002 report no, PI003 business day, PI004 shift,
//          PI005 device, PI006 updated at, PI007 bills, PI008 guests, PI009 sales (SB023), PI010
//          discount, PI011 received, PI012 cash, PI013 bank card, PI014 WeChat, PI015 Alipay,
//          PI016 other kinds, PI017 returned dishes, PI018 items sold, PI019..PI025 0; area
//   POSEI  the same per day (EI001 = EI+day, EI004 shifts), status = the business day's state
//   POSPPI PPI001 line id, PPI002 the report's id (EI001 for the day, PI001 for each shift),
//          PPI003/PPI004 category no/name (also UDF01), PPI005 qty, PPI006 day, PPI007 amount,
//          PPI008 discount, PPI010 real amount
//   POSPPP PPP001 line id, PPP002 the report's id (as PPI002), PPP003 kind, PPP004 kind name,
//          PPP005 count, PPP006 amount, PPP007 day;
//          the columns PlayClassifyDetail shows: PPP011 kind name, PPP008 amount, PPP010 received, PPP012 count
package standin.backend;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PosReports {
    private PosReports() {
    }

    private static final class Sums {
        int bills;
        BigDecimal guests = BigDecimal.ZERO;
        BigDecimal sales = BigDecimal.ZERO;
        BigDecimal pay = BigDecimal.ZERO;
        BigDecimal received = BigDecimal.ZERO;
        BigDecimal cash = BigDecimal.ZERO;
        BigDecimal card = BigDecimal.ZERO;
        BigDecimal wechat = BigDecimal.ZERO;
        BigDecimal alipay = BigDecimal.ZERO;
        BigDecimal other = BigDecimal.ZERO;
        BigDecimal returned = BigDecimal.ZERO;
        BigDecimal items = BigDecimal.ZERO;
        String area = "";
    }

    /** Rewrites the reports of one business day of a shop from its paid bills. */
    static void refresh(Connection c, String shop, String day) throws SQLException {
        if (day == null || day.isEmpty()) {
            return;
        }
        Map<String, Object> s = Consumers.first(c, "SELECT COMPANY FROM CMS_Shop WHERE SHOPID = ?", shop);
        String company = s == null ? Consumers.COMPANY : Beans.text(s.get("COMPANY"));
        String key = day.replace("-", "");
        List<Map<String, Object>> bills = Database.rows(c, "SELECT * FROM POSSB WHERE SHOPID = ? AND BusinessDate = ? AND SB004 IN ('4', '5', '6')"
                + " ORDER BY SB015, SB002", List.of(shop, day));
        Map<String, Sums> shifts = new LinkedHashMap<>();
        Sums whole = new Sums();
        String eid = "EI" + key;
        Map<String, Map<String, BigDecimal[]>> categories = new LinkedHashMap<>();
        Map<String, String> categoryNames = new LinkedHashMap<>();
        Map<String, Map<String, BigDecimal[]>> kinds = new LinkedHashMap<>();
        for (Map<String, Object> b : bills) {
            String shift = Beans.text(b.get("ClassesNo")) + "|" + Beans.text(b.get("DeviceNo"));
            List<String> reports = List.of(eid, shiftId(key, shift));
            Sums one = shifts.computeIfAbsent(shift, k -> new Sums());
            List<Object> key3 = List.of(shop, b.get("SB001"), b.get("SB002"));
            BigDecimal returned = Beans.num(Consumers.first(c, "SELECT COALESCE(SUM(amount), 0) AS a FROM POS_ReturnLog WHERE SHOPID = ? AND billtype = ? AND billno = ?",
                    key3.toArray()).get("a"));
            BigDecimal items = BigDecimal.ZERO;
            for (Map<String, Object> l : Database.rows(c, "SELECT L.SBP009, L.SBP017, COALESCE(P.Classify_2, '') AS cls, COALESCE(K.ClassifyName, '') AS clsname"
                    + " FROM POSSBP L LEFT JOIN INV_Product P ON P.SHOPID = COALESCE(NULLIF(L.SBP030, ''), L.SHOPID) AND P.ProductNo = L.SBP004"
                    + " LEFT JOIN Inv_Classify K ON K.SHOPID = P.SHOPID AND K.ClassifyNo = P.Classify_2"
                    + " WHERE L.SHOPID = ? AND L.SBP001 = ? AND L.SBP002 = ? AND (L.SBP027 IN ('', '0'))", key3)) {
                BigDecimal q = Beans.num(l.get("SBP009"));
                items = items.add(q);
                String cls = Beans.text(l.get("cls"));
                for (String rid : reports) {
                    BigDecimal[] v = categories.computeIfAbsent(rid, k -> new LinkedHashMap<>()).computeIfAbsent(cls, k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
                    v[0] = v[0].add(q);
                    v[1] = v[1].add(Beans.num(l.get("SBP017")));
                }
                categoryNames.put(cls, Beans.text(l.get("clsname")).isEmpty() ? (cls.isEmpty() ? "未分类" : cls) : Beans.text(l.get("clsname")));
            }
            for (Sums t : new Sums[] {one, whole}) {
                t.bills++;
                t.guests = t.guests.add(Beans.num(b.get("SB009")));
                t.sales = t.sales.add(Beans.num(b.get("SB023")));
                t.pay = t.pay.add(Beans.num(b.get("SB029")));
                t.returned = t.returned.add(returned);
                t.items = t.items.add(items);
                if (t.area.isEmpty()) {
                    t.area = Beans.text(b.get("Area"));
                }
            }
            for (Map<String, Object> p : Database.rows(c, "SELECT PC004, PC008 FROM POSPC WHERE SHOPID = ? AND PC001 = ? AND PC002 = ?", key3)) {
                String kind = Beans.text(p.get("PC004"));
                BigDecimal a = Beans.num(p.get("PC008"));
                String name = Merchants.payName(kind);
                for (String rid : reports) {
                    BigDecimal[] k = kinds.computeIfAbsent(rid, x -> new LinkedHashMap<>()).computeIfAbsent(name, x -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
                    k[0] = k[0].add(BigDecimal.ONE);
                    k[1] = k[1].add(a);
                }
                for (Sums t : new Sums[] {one, whole}) {
                    t.received = t.received.add(a);
                    switch (name) {
                        case "现金": t.cash = t.cash.add(a); break;
                        case "银联卡": t.card = t.card.add(a); break;
                        case "微信": t.wechat = t.wechat.add(a); break;
                        case "支付宝": t.alipay = t.alipay.add(a); break;
                        default: t.other = t.other.add(a); break;
                    }
                }
            }
        }
        String now = Merchants.now();
        Consumers.update(c, "DELETE FROM POSPI WHERE SHOPID = ? AND PI003 = ?", shop, day);
        int n = 0;
        for (Map.Entry<String, Sums> e : shifts.entrySet()) {
            String[] sd = e.getKey().split("\\|", -1);
            insert(c, "POSPI", "PI", company, shop, shiftId(key, e.getKey()), key + String.format("%02d", ++n), day, sd[0], sd[1], now, e.getValue(), e.getValue().area, "");
        }
        Consumers.update(c, "DELETE FROM POSEI WHERE SHOPID = ? AND EI003 = ?", shop, day);
        Map<String, Object> bd = Consumers.first(c, "SELECT Status FROM POS_BusinessDay WHERE SHOPID = ? AND ShopDay = ?", shop, day);
        if (!bills.isEmpty()) {
            insert(c, "POSEI", "EI", company, shop, eid, key, day, String.valueOf(shifts.size()), "", now, whole, whole.area,
                    bd == null ? "" : Beans.text(bd.get("Status")));
        }
        Consumers.update(c, "DELETE FROM POSPPI WHERE SHOPID = ? AND PPI006 = ?", shop, day);
        for (Map.Entry<String, Map<String, BigDecimal[]>> r : categories.entrySet()) {
            for (Map.Entry<String, BigDecimal[]> e : r.getValue().entrySet()) {
                String name = categoryNames.get(e.getKey());
                Consumers.update(c, "INSERT INTO POSPPI (COMPANY, SHOPID, CREATOR, PPI001, PPI002, PPI003, PPI004, PPI005, PPI006, PPI007, PPI008, PPI009, PPI010, UDF01)"
                                + " VALUES (?, ?, 'system', ?, ?, ?, ?, ?, ?, ?, '0.00', '', ?, ?)", company, shop, r.getKey() + "-" + (e.getKey().isEmpty() ? "0" : e.getKey()),
                        r.getKey(), e.getKey(), name, e.getValue()[0].stripTrailingZeros().toPlainString(), day, Merchants.moneyText(e.getValue()[1]),
                        Merchants.moneyText(e.getValue()[1]), name);
            }
        }
        Consumers.update(c, "DELETE FROM POSPPP WHERE SHOPID = ? AND PPP007 = ?", shop, day);
        for (Map.Entry<String, Map<String, BigDecimal[]>> r : kinds.entrySet()) {
            for (Map.Entry<String, BigDecimal[]> e : r.getValue().entrySet()) {
                Consumers.update(c, "INSERT INTO POSPPP (COMPANY, SHOPID, CREATOR, PPP001, PPP002, PPP003, PPP004, PPP005, PPP006, PPP007, PPP008, PPP010, PPP011, PPP012)"
                                + " VALUES (?, ?, 'system', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        company, shop, r.getKey() + "-" + e.getKey(), r.getKey(), e.getKey(), e.getKey(), e.getValue()[0].toPlainString(), Merchants.moneyText(e.getValue()[1]),
                        day, Merchants.moneyText(e.getValue()[1]), Merchants.moneyText(e.getValue()[1]), e.getKey(), e.getValue()[0].toPlainString());
            }
        }
    }

    /** the POSPI id of a shift ("ClassesNo|DeviceNo") of the business day [key] */
    private static String shiftId(String key, String shift) {
        String[] sd = shift.split("\\|", -1);
        return "PI" + key + "-" + (sd[0].isEmpty() ? "0" : sd[0]) + "-" + (sd[1].isEmpty() ? "0" : sd[1]);
    }

    private static void insert(Connection c, String table, String p, String company, String shop, String id, String no, String day, String shift, String device,
                               String now, Sums s, String area, String status) throws SQLException {
        List<String> cols = new ArrayList<>(List.of("COMPANY", "SHOPID", "CREATOR", p + "001", p + "002", p + "003", p + "004", p + "005", p + "006", p + "007",
                p + "008", p + "009", p + "010", p + "011", p + "012", p + "013", p + "014", p + "015", p + "016", p + "017", p + "018", "status"));
        List<Object> vals = new ArrayList<>(List.of(company, shop, "system", id, no, day, shift, device, now, String.valueOf(s.bills),
                s.guests.stripTrailingZeros().toPlainString(), Merchants.moneyText(s.sales), Merchants.moneyText(s.sales.subtract(s.pay).max(BigDecimal.ZERO)),
                Merchants.moneyText(s.received), Merchants.moneyText(s.cash), Merchants.moneyText(s.card), Merchants.moneyText(s.wechat), Merchants.moneyText(s.alipay),
                Merchants.moneyText(s.other), Merchants.moneyText(s.returned), s.items.stripTrailingZeros().toPlainString(), status));
        if (table.equals("POSPI")) {
            cols.add("area");
            vals.add(area);
        }
        int last = table.equals("POSPI") ? 25 : 23;
        for (int i = 19; i <= last; i++) {
            cols.add(String.format("%s%03d", p, i));
            vals.add("0.00");
        }
        StringBuilder names = new StringBuilder();
        for (String col : cols) {
            names.append(names.length() == 0 ? "" : ", ").append('"').append(col).append('"');
        }
        Database.update(c, "INSERT INTO \"" + table + "\" (" + names + ") VALUES (" + Merchants.marks(vals.size()) + ")", vals);
    }
}
