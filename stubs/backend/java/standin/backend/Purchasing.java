// Part of the backend stand-in (stubs/backend): the supply chain of a shop —
// vendors (Pur/VendorList, VendorOperation; cms_custvend), requisitions (Pur/BuyingList one row per
// line, BuyingOperation: one product per requisition; pur_qgd/pur_qgms), and the four documents with
// lines — inquiries (Inquiry*), purchase orders (Purchase*), goods receipts (PurGoods*) and purchase
// returns (PurGoodsReturn*): <X>List (headers, filters product, spec, dates, vendor, open/completed),
// <X>Operation (para1 Add with its detail lines / Edit the header / Del / SubAdd lines to existing
// documents: each line's parentsysid), <X>DetailList (the lines of one document, or of all the shop's
// documents for the pick-from screens) and <X>DetailOperation (Edit / Del a line). Lines are checked
// against the shop's INV_Product and numbered by the server; documents keep their totals. The flow
// has effects: a requisition line on an order is 待入库 (P), a receipt takes the goods into stock
// (INV_Product.InventoryQty +) and completes the order line and its requisition (Y), a return takes
// them out again; deleting a line undoes its effect. Sys/DataFind reads single records: para1 tables
// ("pur_sjd", "pur_qgd A,pur_qgms B"), para2 select list, para3 a WHERE with @name parameters, para5
// their values as JSON — translated into one parameterised SELECT (SelectQuery.find).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Purchasing {
    private Purchasing() {
    }

    /** A document kind: header table, line table, number column, number prefix, second date column, name. */
    enum Doc {
        QG("pur_qgd", "pur_qgms", "qgdh", "QG", "rq1", "请购单"),
        SJ("pur_sjd", "pur_sjms", "sjdh", "SJ", "rq1", "询价单"),
        DG("pur_dgd", "pur_dgms", "dgdh", "DG", "rq1", "采购单"),
        JF("pur_jfd", "pur_jfms", "jfdh", "JF", "zkrq", "进货单"),
        JT("pur_jtfd", "pur_jtfms", "jtfdh", "JT", "zkrq", "退货单");

        final String head;
        final String line;
        final String no;
        final String prefix;
        final String date2;
        final String title;

        Doc(String head, String line, String no, String prefix, String date2, String title) {
            this.head = head;
            this.line = line;
            this.no = no;
            this.prefix = prefix;
            this.date2 = date2;
            this.title = title;
        }
    }

    static void register(Routes routes) {
        routes.api("Pur", "VendorList", Purchasing::vendorList);
        routes.api("Pur", "VendorOperation", Purchasing::vendorOperation);
        routes.api("Pur", "BuyingList", Purchasing::buyingList);
        routes.api("Pur", "BuyingOperation", Purchasing::buyingOperation);
        String[][] names = {{"Inquiry", "SJ"}, {"Purchase", "DG"}, {"PurGoods", "JF"}, {"PurGoodsReturn", "JT"}};
        for (String[] n : names) {
            Doc doc = Doc.valueOf(n[1]);
            routes.api("Pur", n[0] + "List", r -> list(r, doc));
            routes.api("Pur", n[0] + "Operation", r -> operation(r, doc));
            routes.api("Pur", n[0] + "DetailList", r -> detailList(r, doc));
            routes.api("Pur", n[0] + "DetailOperation", r -> detailOperation(r, doc));
        }
        routes.api("Sys", "DataFind", Purchasing::dataFind);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** A date of a request as yyyy-MM-dd ("" stays "", junk is refused). */
    static String day(String text, String what) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        LocalDate d = Merchants.date(text);
        if (d == null) {
            throw new UserError(what + "不正确: " + text);
        }
        return d.toString();
    }

    static int integer(String text, int dflt) {
        return Merchants.amount(text, BigDecimal.valueOf(dflt)).intValue();
    }

    // ------------------------------------------------------------------ vendors

    static Object vendorList(ApiRequest r) {
        String shop = Merchants.shop(r, r.data("shopid"));
        StringBuilder sql = new StringBuilder("SELECT * FROM cms_custvend WHERE shopid = ?");
        List<Object> params = new ArrayList<>(List.of(shop));
        String[][] likes = {{"vendorname", "(cname LIKE ? OR cjc LIKE ?)"}, {"vendorno", "custnum LIKE ?"}, {"attn", "attn LIKE ?"}, {"attnmobile", "attnmobile LIKE ?"},
            {"addr", "addr LIKE ?"}, {"tel1", "tel1 LIKE ?"}, {"fzr", "fzr LIKE ?"}, {"custtype", "custtype LIKE ?"}};
        for (String[] l : likes) {
            String v = r.data(l[0]).trim();
            if (!v.isEmpty()) {
                sql.append(" AND ").append(l[1]);
                for (int i = 0; i < l[1].split("\\?", -1).length - 1; i++) {
                    params.add("%" + v + "%");
                }
            }
        }
        sql.append(" ORDER BY custnum").append(Consumers.page(r, 10, params));
        return Guess.numbered(r, r.ctx.db.query(sql.toString(), params.toArray()), "attn cjc cname custnum tel1 addr attnmobile custtype", "rowid");
    }

    static final String[] VENDOR_FIELDS = {"cname", "cjc", "custtype", "comptype", "cust_vendnum", "attn", "attnmobile", "addr", "tel1", "tel2", "fax1", "fzr", "payment",
        "money", "taxlb", "bz"};

    static Object vendorOperation(ApiRequest r) {
        String op = r.para(1).trim();
        String shop = Merchants.shop(r, r.data("shopid"));
        String custnum = r.data("custnum").trim();
        Database db = r.ctx.db;
        if (op.equalsIgnoreCase("Del")) {
            return db.transaction(c -> {
                for (Doc d : new Doc[] {Doc.SJ, Doc.DG, Doc.JF, Doc.JT}) {
                    if (Consumers.first(c, "SELECT sysid FROM \"" + d.head + "\" WHERE shopid = ? AND custnum = ?", shop, custnum) != null) {
                        throw new UserError("该厂商已有" + d.title + "，不能删除");
                    }
                }
                if (Consumers.update(c, "DELETE FROM cms_custvend WHERE shopid = ? AND custnum = ?", shop, custnum) == 0) {
                    throw new UserError("厂商不存在");
                }
                return new JsonArray();
            });
        }
        if (r.data("cname").trim().isEmpty() || r.data("cjc").trim().isEmpty()) {
            throw new UserError("请输入厂商名称和简称");
        }
        List<Object> values = new ArrayList<>();
        for (String f : VENDOR_FIELDS) {
            values.add(r.data(f).trim());
        }
        String who = r.data("inputxm").trim();
        return db.transaction(c -> {
            if (op.equalsIgnoreCase("Add")) {
                String no = nextVendorNo(c, shop);
                List<Object> params = new ArrayList<>(List.of(shop, no));
                params.addAll(values);
                params.add(who);
                params.add(Merchants.now());
                Database.update(c, "INSERT INTO cms_custvend (shopid, custnum, " + String.join(", ", VENDOR_FIELDS) + ", inputxm, inputrq) VALUES ("
                        + Merchants.marks(params.size()) + ")", params);
            } else if (op.equalsIgnoreCase("Edit")) {
                StringBuilder set = new StringBuilder();
                for (String f : VENDOR_FIELDS) {
                    set.append(set.length() == 0 ? "" : ", ").append(f).append(" = ?");
                }
                List<Object> params = new ArrayList<>(values);
                params.add(who);
                params.add(Merchants.now());
                params.add(shop);
                params.add(custnum);
                if (Database.update(c, "UPDATE cms_custvend SET " + set + ", updatexm = ?, updaterq = ? WHERE shopid = ? AND custnum = ?", params) == 0) {
                    throw new UserError("厂商不存在");
                }
                // the documents show the vendor's short name
                for (Doc d : new Doc[] {Doc.SJ, Doc.DG, Doc.JF, Doc.JT}) {
                    Consumers.update(c, "UPDATE \"" + d.head + "\" SET cjc = ?, attn = ? WHERE shopid = ? AND custnum = ?", values.get(1), values.get(5), shop, custnum);
                }
            } else {
                throw new UserError("未知的操作: " + op);
            }
            return new JsonArray();
        });
    }

    static String nextVendorNo(Connection c, String shop) throws SQLException {
        long max = 0;
        for (Map<String, Object> v : Database.rows(c, "SELECT custnum FROM cms_custvend WHERE shopid = ?", List.of(shop))) {
            String s = Beans.text(v.get("custnum"));
            if (s.matches("V\\d{1,9}")) {
                max = Math.max(max, Long.parseLong(s.substring(1)));
            }
        }
        return String.format("V%04d", max + 1);
    }

    static Map<String, Object> vendor(Connection c, String shop, String custnum) throws SQLException {
        Map<String, Object> v = Consumers.first(c, "SELECT * FROM cms_custvend WHERE shopid = ? AND custnum = ?", shop, custnum);
        if (v == null) {
            throw new UserError("请选择厂商");
        }
        return v;
    }

    // ------------------------------------------------------------------ requisitions

    static Object buyingList(ApiRequest r) {
        String shop = Merchants.shop(r, r.data("shopid"));
        StringBuilder sql = new StringBuilder("SELECT L.*, H.qgdh AS hqgdh, H.rq FROM pur_qgms L JOIN pur_qgd H ON H.sysid = L.parentsysid WHERE L.shopid = ?");
        List<Object> params = new ArrayList<>(List.of(shop));
        lineFilters(r, sql, params);
        sql.append(" ORDER BY L.sysid DESC").append(Consumers.page(r, 10, params));
        return Guess.numbered(r, r.ctx.db.query(sql.toString(), params.toArray()), "item:i prodname prodno qgdh=hqgdh rq sl:i status sysid:i type unit syrq bz isSelected:b",
                "rowid");
    }

    /** prodname / type (LIKE) and status filters of the line lists. */
    static void lineFilters(ApiRequest r, StringBuilder sql, List<Object> params) {
        if (!r.data("prodname").trim().isEmpty()) {
            sql.append(" AND (L.prodname LIKE ? OR L.prodno LIKE ?)");
            params.add("%" + r.data("prodname").trim() + "%");
            params.add("%" + r.data("prodname").trim() + "%");
        }
        if (!r.data("type").trim().isEmpty()) {
            sql.append(" AND L.type LIKE ?");
            params.add("%" + r.data("type").trim() + "%");
        }
        if (!r.data("status").trim().isEmpty()) {
            sql.append(" AND L.status = ?");
            params.add(r.data("status").trim());
        }
    }

    static Map<String, Object> product(Connection c, String shop, String prodno) throws SQLException {
        Map<String, Object> p = Consumers.first(c, "SELECT * FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", shop, prodno);
        if (p == null) {
            throw new UserError("商品不存在: " + prodno);
        }
        return p;
    }

    static Object buyingOperation(ApiRequest r) {
        String op = r.para(1).trim();
        String shop = Merchants.shop(r, r.data("shopid"));
        Database db = r.ctx.db;
        int sysid = integer(r.data("sysid"), 0);
        return db.transaction(c -> {
            if (op.equalsIgnoreCase("Del")) {
                Map<String, Object> l = Consumers.first(c, "SELECT * FROM pur_qgms WHERE sysid = ? AND shopid = ?", sysid, shop);
                if (l == null) {
                    throw new UserError("请购单不存在");
                }
                if (!"N".equals(Beans.text(l.get("status")))) {
                    throw new UserError("已采购的请购单不能删除");
                }
                Consumers.update(c, "DELETE FROM pur_qgms WHERE sysid = ?", sysid);
                Consumers.update(c, "DELETE FROM pur_qgd WHERE sysid = ? AND NOT EXISTS (SELECT 1 FROM pur_qgms WHERE parentsysid = ?)", l.get("parentsysid"),
                        l.get("parentsysid"));
                totals(c, Doc.QG, Beans.num(l.get("parentsysid")).intValue());
                return new JsonArray();
            }
            String prodno = r.data("prodno").trim();
            int sl = integer(r.data("sl"), 0);
            String rq = day(r.data("rq"), "请购日期");
            String syrq = day(r.data("syrq"), "需用日期");
            if (prodno.isEmpty()) {
                throw new UserError("请选择商品");
            }
            if (sl <= 0) {
                throw new UserError("请输入数量");
            }
            Map<String, Object> p = product(c, shop, prodno);
            if (op.equalsIgnoreCase("Add")) {
                int head = newHeader(c, Doc.QG, shop, null, rq.isEmpty() ? today() : rq, "", r.data("inputxm").trim());
                Consumers.update(c, "INSERT INTO pur_qgms (parentsysid, shopid, item, prodno, prodname, type, unit, sl, bz, syrq, status, inputrq, inputxm) VALUES (?, ?, 1, ?,"
                        + " ?, ?, ?, ?, ?, ?, 'N', ?, ?)", head, shop, prodno, p.get("ProductName"), p.get("ProductSpec"), p.get("Unit"), sl, r.data("bz").trim(), syrq,
                        Merchants.now(), r.data("inputxm").trim());
                totals(c, Doc.QG, head);
            } else if (op.equalsIgnoreCase("Edit")) {
                Map<String, Object> l = Consumers.first(c, "SELECT * FROM pur_qgms WHERE sysid = ? AND shopid = ?", sysid, shop);
                if (l == null) {
                    throw new UserError("请购单不存在");
                }
                if (!"N".equals(Beans.text(l.get("status")))) {
                    throw new UserError("已采购的请购单不能修改");
                }
                Consumers.update(c, "UPDATE pur_qgms SET prodno = ?, prodname = ?, type = ?, unit = ?, sl = ?, bz = ?, syrq = ? WHERE sysid = ?", prodno, p.get("ProductName"),
                        p.get("ProductSpec"), p.get("Unit"), sl, r.data("bz").trim(), syrq, sysid);
                if (!rq.isEmpty()) {
                    Consumers.update(c, "UPDATE pur_qgd SET rq = ?, updatexm = ?, updaterq = ? WHERE sysid = ?", rq, r.data("inputxm").trim(), Merchants.now(),
                            l.get("parentsysid"));
                }
                totals(c, Doc.QG, Beans.num(l.get("parentsysid")).intValue());
            } else {
                throw new UserError("未知的操作: " + op);
            }
            return new JsonArray();
        });
    }

    // ------------------------------------------------------------------ documents with lines

    /** A new header (numbered prefix + date + 3 digits); returns its sysid. */
    static int newHeader(Connection c, Doc doc, String shop, Map<String, Object> vendor, String rq, String rq2, String who) throws SQLException {
        String no = Consumers.nextNo(c, doc.head, doc.no, doc.prefix + today().replace("-", ""), 3);
        Consumers.update(c, "INSERT INTO \"" + doc.head + "\" (shopid, \"" + doc.no + "\", custnum, cjc, attn, payment, taxlb, rq, \"" + doc.date2 + "\", inputxm, inputrq)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", shop, no, vendor == null ? "" : vendor.get("custnum"), vendor == null ? "" : vendor.get("cjc"),
                vendor == null ? "" : vendor.get("attn"), vendor == null ? "" : vendor.get("payment"), vendor == null ? "" : vendor.get("taxlb"), rq, rq2, who,
                Merchants.now());
        return Beans.num(Consumers.first(c, "SELECT sysid FROM \"" + doc.head + "\" WHERE shopid = ? AND \"" + doc.no + "\" = ?", shop, no).get("sysid")).intValue();
    }

    static Map<String, Object> header(Connection c, Doc doc, String shop, int sysid) throws SQLException {
        Map<String, Object> h = Consumers.first(c, "SELECT * FROM \"" + doc.head + "\" WHERE sysid = ? AND shopid = ?", sysid, shop);
        if (h == null) {
            throw new UserError(doc.title + "不存在");
        }
        return h;
    }

    /** zsl, zje (and flag of an order: all its lines received) of a header. */
    static void totals(Connection c, Doc doc, int sysid) throws SQLException {
        Map<String, Object> t = Consumers.first(c, "SELECT COALESCE(SUM(sl), 0) AS q, COALESCE(SUM(je), 0) AS a, COUNT(*) AS n,"
                + " SUM(CASE WHEN status = 'Y' THEN 1 ELSE 0 END) AS y FROM \"" + doc.line + "\" WHERE parentsysid = ?", sysid);
        boolean done = doc == Doc.DG && Beans.num(t.get("n")).intValue() > 0 && Beans.num(t.get("n")).compareTo(Beans.num(t.get("y"))) == 0;
        Consumers.update(c, "UPDATE \"" + doc.head + "\" SET zsl = ?, zje = ?, localje = ?, flag = ? WHERE sysid = ?", Beans.num(t.get("q")).intValue(), t.get("a"), t.get("a"),
                done, sysid);
    }

    static Object list(ApiRequest r, Doc doc) {
        String shop = Merchants.shop(r, r.data("shopid"));
        StringBuilder sql = new StringBuilder("SELECT H.* FROM \"" + doc.head + "\" H WHERE H.shopid = ?");
        List<Object> params = new ArrayList<>(List.of(shop));
        if (!r.data("prodname").trim().isEmpty() || !r.data("type").trim().isEmpty()) {
            sql.append(" AND EXISTS (SELECT 1 FROM \"" + doc.line + "\" L WHERE L.parentsysid = H.sysid AND L.prodname LIKE ? AND L.type LIKE ?)");
            params.add("%" + r.data("prodname").trim() + "%");
            params.add("%" + r.data("type").trim() + "%");
        }
        if (!r.data("rq1").trim().isEmpty()) {
            sql.append(" AND H.rq >= ?");
            params.add(day(r.data("rq1"), "开始日期"));
        }
        if (!r.data("rq2").trim().isEmpty()) {
            sql.append(" AND H.rq <= ?");
            params.add(day(r.data("rq2"), "结束日期"));
        }
        if (!r.data("vendname").trim().isEmpty()) {
            sql.append(" AND H.cjc LIKE ?");
            params.add("%" + r.data("vendname").trim() + "%");
        }
        String status = r.data("status").trim();
        if (status.equals("N") || status.equals("Y")) {
            sql.append(" AND H.flag = ?");
            params.add(status.equals("Y"));
        }
        sql.append(" ORDER BY H.sysid DESC").append(Consumers.page(r, 10, params));
        List<Map<String, Object>> rows = r.ctx.db.query(sql.toString(), params.toArray());
        for (Map<String, Object> h : rows) {
            h.put("docno", h.get(doc.no));
            h.put("date2", h.get(doc.date2));
        }
        return Guess.numbered(r, rows, "cjc flag:b rq rq1=date2 zkrq sjdh=docno " + doc.no + "=docno sysid:i zsl:i zje:d custnum isSelected:b", "rowid");
    }

    static Object operation(ApiRequest r, Doc doc) {
        String op = r.para(1).trim();
        String shop = Merchants.shop(r, r.data("shopid"));
        Database db = r.ctx.db;
        String who = r.data("inputxm").trim();
        return db.transaction(c -> {
            switch (op.toUpperCase()) {
                case "ADD": {
                    List<JsonObject> lines = ConsumerAccount.objects(Json.get(r.data(), "detail"));
                    if (lines.isEmpty()) {
                        throw new UserError("请选择明细");
                    }
                    Map<String, Object> v = vendor(c, shop, r.data("vendnum").trim());
                    String rq = day(r.data("rq"), "日期");
                    int head = newHeader(c, doc, shop, v, rq.isEmpty() ? today() : rq, day(r.data(doc.date2), "日期"), who);
                    Map<String, Object> h = header(c, doc, shop, head);
                    for (JsonObject l : lines) {
                        addLine(c, doc, h, l);
                    }
                    totals(c, doc, head);
                    break;
                }
                case "EDIT": {
                    Map<String, Object> h = header(c, doc, shop, integer(r.data("sysid"), 0));
                    Map<String, Object> v = vendor(c, shop, r.data("vendnum").trim().isEmpty() ? Beans.text(h.get("custnum")) : r.data("vendnum").trim());
                    String rq = day(r.data("rq"), "日期");
                    String rq2 = day(r.data(doc.date2), "日期");
                    Consumers.update(c, "UPDATE \"" + doc.head + "\" SET custnum = ?, cjc = ?, attn = ?, rq = CASE WHEN ? = '' THEN rq ELSE ? END, \"" + doc.date2 + "\" = CASE"
                                    + " WHEN ? = '' THEN \"" + doc.date2 + "\" ELSE ? END, updatexm = ?, updaterq = ? WHERE sysid = ?", v.get("custnum"), v.get("cjc"), v.get("attn"), rq,
                            rq, rq2, rq2, who, Merchants.now(), h.get("sysid"));
                    break;
                }
                case "DEL": {
                    Map<String, Object> h = header(c, doc, shop, integer(r.data("sysid"), 0));
                    for (Map<String, Object> l : Database.rows(c, "SELECT * FROM \"" + doc.line + "\" WHERE parentsysid = ?", List.of(h.get("sysid")))) {
                        deleteLine(c, doc, l);
                    }
                    Consumers.update(c, "DELETE FROM \"" + doc.head + "\" WHERE sysid = ?", h.get("sysid"));
                    break;
                }
                case "SUBADD": {
                    List<JsonObject> lines = ConsumerAccount.objects(Json.get(r.data(), "detail"));
                    if (lines.isEmpty()) {
                        throw new UserError("请选择明细");
                    }
                    List<Integer> heads = new ArrayList<>();
                    for (JsonObject l : lines) {
                        Map<String, Object> h = header(c, doc, shop, integer(Json.str(l, "parentsysid"), 0));
                        addLine(c, doc, h, l);
                        heads.add(Beans.num(h.get("sysid")).intValue());
                    }
                    for (int h : heads) {
                        totals(c, doc, h);
                    }
                    break;
                }
                default:
                    throw new UserError("未知的操作: " + op);
            }
            return new JsonArray();
        });
    }

    /** Adds one line (ShoppingCartBean) to a document, numbered after its last line, and applies its effect. */
    static void addLine(Connection c, Doc doc, Map<String, Object> h, JsonObject l) throws SQLException {
        String shop = Beans.text(h.get("shopid"));
        int head = Beans.num(h.get("sysid")).intValue();
        String prodno = Json.str(l, "prodno").trim();
        if (prodno.isEmpty()) {
            throw new UserError("明细缺少商品");
        }
        Map<String, Object> p = product(c, shop, prodno);
        int sl = integer(Json.str(l, "sl"), 0);
        BigDecimal dj = Merchants.amount(Json.str(l, "dj"), BigDecimal.ZERO);
        if (sl <= 0) {
            throw new UserError("数量必须大于0: " + Beans.text(p.get("ProductName")));
        }
        if (dj.signum() < 0) {
            throw new UserError("单价不正确");
        }
        int item = Beans.num(Consumers.first(c, "SELECT COALESCE(MAX(item), 0) AS m FROM \"" + doc.line + "\" WHERE parentsysid = ?", head).get("m")).intValue() + 1;
        String name = Json.str(l, "prodname").trim().isEmpty() ? Beans.text(p.get("ProductName")) : Json.str(l, "prodname").trim();
        String type = Json.get(l, "type") == null || Json.get(l, "type").isJsonNull() ? Beans.text(p.get("ProductSpec")) : Json.str(l, "type").trim();
        String unit = Json.str(l, "unit").trim().isEmpty() ? Beans.text(p.get("Unit")) : Json.str(l, "unit").trim();
        int dgsysid = integer(Json.str(l, "dgsysid"), 0);
        int jfsysid = integer(Json.str(l, "jfsysid"), 0);
        if (doc == Doc.JF && dgsysid > 0) {
            Map<String, Object> ol = Consumers.first(c, "SELECT * FROM pur_dgms WHERE sysid = ? AND shopid = ?", dgsysid, shop);
            if (ol == null) {
                throw new UserError("采购单明细不存在");
            }
            if (!"N".equals(Beans.text(ol.get("status")))) {
                throw new UserError("该采购明细已入库: " + name);
            }
        }
        if (doc == Doc.JT) {
            if (jfsysid > 0) {
                Map<String, Object> rl = Consumers.first(c, "SELECT * FROM pur_jfms WHERE sysid = ? AND shopid = ?", jfsysid, shop);
                if (rl == null) {
                    throw new UserError("进货单明细不存在");
                }
                if (!"N".equals(Beans.text(rl.get("status")))) {
                    throw new UserError("该进货明细已退货: " + name);
                }
                if (sl > Beans.num(rl.get("sl")).intValue()) {
                    throw new UserError("退货数量大于进货数量: " + name);
                }
            }
            if (Beans.num(p.get("InventoryQty")).compareTo(BigDecimal.valueOf(sl)) < 0) {
                throw new UserError("库存不足，不能退货: " + name);
            }
        }
        Consumers.update(c, "INSERT INTO \"" + doc.line + "\" (parentsysid, shopid, item, prodno, prodname, type, unit, sl, dj, je, bz, syrq, status, qgdh, sjdh, dgdh, dgsysid,"
                        + " dgitem, jfdh, jfsysid, jfitem, inputrq, inputxm) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'N', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", head, shop, item, prodno, name, type,
                unit, sl, dj, Merchants.money(dj.multiply(BigDecimal.valueOf(sl))), Json.str(l, "bz"), Json.str(l, "syrq"), Json.str(l, "qgdh").trim(),
                Json.str(l, "sjdh").trim(), Json.str(l, "dgdh").trim(), dgsysid, integer(Json.str(l, "dgitem"), 0), Json.str(l, "jfdh").trim(), jfsysid,
                integer(Json.str(l, "jfitem"), 0), Merchants.now(), Beans.text(h.get("inputxm")));
        effect(c, doc, shop, prodno, Json.str(l, "qgdh").trim(), dgsysid, jfsysid, sl, true);
    }

    /**
     * What a line does (add = true) or undoes (false): an order line marks its requisition P; a
     * receipt line puts the goods in stock and completes its order line and requisition; a return
     * line takes them out of stock and marks the receipt line Q.
     */
    static void effect(Connection c, Doc doc, String shop, String prodno, String qgdh, int dgsysid, int jfsysid, int sl, boolean add) throws SQLException {
        switch (doc) {
            case DG:
                if (!qgdh.isEmpty()) {
                    if (add) {
                        Consumers.update(c, "UPDATE pur_qgms SET status = 'P' WHERE shopid = ? AND prodno = ? AND status = 'N' AND parentsysid IN"
                                + " (SELECT sysid FROM pur_qgd WHERE shopid = ? AND qgdh = ?)", shop, prodno, shop, qgdh);
                    } else if (Consumers.first(c, "SELECT sysid FROM pur_dgms WHERE shopid = ? AND qgdh = ? AND prodno = ?", shop, qgdh, prodno) == null) {
                        Consumers.update(c, "UPDATE pur_qgms SET status = 'N' WHERE shopid = ? AND prodno = ? AND status = 'P' AND parentsysid IN"
                                + " (SELECT sysid FROM pur_qgd WHERE shopid = ? AND qgdh = ?)", shop, prodno, shop, qgdh);
                    }
                }
                break;
            case JF:
                Consumers.update(c, "UPDATE INV_Product SET InventoryQty = InventoryQty + ? WHERE SHOPID = ? AND ProductNo = ?", add ? sl : -sl, shop, prodno);
                if (dgsysid > 0) {
                    Map<String, Object> ol = Consumers.first(c, "SELECT * FROM pur_dgms WHERE sysid = ?", dgsysid);
                    if (ol != null) {
                        Consumers.update(c, "UPDATE pur_dgms SET status = ? WHERE sysid = ?", add ? "Y" : "N", dgsysid);
                        String q = Beans.text(ol.get("qgdh"));
                        if (!q.isEmpty()) {
                            Consumers.update(c, "UPDATE pur_qgms SET status = ? WHERE shopid = ? AND prodno = ? AND status = ? AND parentsysid IN"
                                    + " (SELECT sysid FROM pur_qgd WHERE shopid = ? AND qgdh = ?)", add ? "Y" : "P", shop, prodno, add ? "P" : "Y", shop, q);
                        }
                        totals(c, Doc.DG, Beans.num(ol.get("parentsysid")).intValue());
                    }
                }
                break;
            case JT:
                Consumers.update(c, "UPDATE INV_Product SET InventoryQty = InventoryQty + ? WHERE SHOPID = ? AND ProductNo = ?", add ? -sl : sl, shop, prodno);
                if (jfsysid > 0) {
                    Consumers.update(c, "UPDATE pur_jfms SET status = ? WHERE sysid = ?", add ? "Q" : "N", jfsysid);
                }
                break;
            default:
                break;
        }
    }

    static void deleteLine(Connection c, Doc doc, Map<String, Object> l) throws SQLException {
        String shop = Beans.text(l.get("shopid"));
        if (doc == Doc.DG && !"N".equals(Beans.text(l.get("status")))) {
            throw new UserError("已入库的采购明细不能删除: " + Beans.text(l.get("prodname")));
        }
        if (doc == Doc.JF) {
            if (!"N".equals(Beans.text(l.get("status")))) {
                throw new UserError("已退货的进货明细不能删除: " + Beans.text(l.get("prodname")));
            }
            Map<String, Object> p = Consumers.first(c, "SELECT InventoryQty FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", shop, l.get("prodno"));
            if (p != null && Beans.num(p.get("InventoryQty")).compareTo(Beans.num(l.get("sl"))) < 0) {
                throw new UserError("库存已不足，不能删除进货明细: " + Beans.text(l.get("prodname")));
            }
        }
        Consumers.update(c, "DELETE FROM \"" + doc.line + "\" WHERE sysid = ?", l.get("sysid"));
        effect(c, doc, shop, Beans.text(l.get("prodno")), Beans.text(l.get("qgdh")), Beans.num(l.get("dgsysid")).intValue(), Beans.num(l.get("jfsysid")).intValue(),
                Beans.num(l.get("sl")).intValue(), false);
    }

    static Object detailList(ApiRequest r, Doc doc) {
        String shop = Merchants.shop(r, r.data("shopid"));
        StringBuilder sql = new StringBuilder("SELECT L.*, H.sysid AS mainsysid, L.sysid AS detailsysid, H.rq, H.cjc, H.\"" + doc.no + "\" AS docno FROM \"" + doc.line
                + "\" L JOIN \"" + doc.head + "\" H ON H.sysid = L.parentsysid WHERE L.shopid = ?");
        List<Object> params = new ArrayList<>(List.of(shop));
        int sysid = integer(r.data("sysid"), 0);
        if (sysid > 0) {
            sql.append(" AND L.parentsysid = ?");
            params.add(sysid);
        }
        lineFilters(r, sql, params);
        if (!r.data("rq1").trim().isEmpty()) {
            sql.append(" AND H.rq >= ?");
            params.add(day(r.data("rq1"), "开始日期"));
        }
        if (!r.data("rq2").trim().isEmpty()) {
            sql.append(" AND H.rq <= ?");
            params.add(day(r.data("rq2"), "结束日期"));
        }
        if (!r.data("vendname").trim().isEmpty()) {
            sql.append(" AND H.cjc LIKE ?");
            params.add("%" + r.data("vendname").trim() + "%");
        }
        sql.append(" ORDER BY H.sysid DESC, L.item").append(Consumers.page(r, 10, params));
        List<Map<String, Object>> rows = r.ctx.db.query(sql.toString(), params.toArray());
        JsonArray out = new JsonArray();
        for (Map<String, Object> l : rows) {
            JsonObject o = Beans.shape(r, l, "shopid sysid:i parentsysid:i mainsysid:i detailsysid:i item:i prodno prodname type unit sl:i dj:d bz rq cjc qgdh sjdh dgdh"
                    + " dgsysid:i dgitem:i jfdh jfsysid:i jfitem:i jtfdh status je:d");
            o.addProperty(doc.no, Beans.text(l.get("docno")));
            out.add(o);
        }
        return out;
    }

    static Object detailOperation(ApiRequest r, Doc doc) {
        String op = r.para(1).trim();
        String shop = Merchants.shop(r, r.data("shopid"));
        int sysid = integer(r.data("sysid"), 0);
        return r.ctx.db.transaction(c -> {
            Map<String, Object> l = Consumers.first(c, "SELECT * FROM \"" + doc.line + "\" WHERE sysid = ? AND shopid = ?", sysid, shop);
            if (l == null) {
                throw new UserError("明细不存在");
            }
            int head = Beans.num(l.get("parentsysid")).intValue();
            if (op.equalsIgnoreCase("Del")) {
                deleteLine(c, doc, l);
            } else if (op.equalsIgnoreCase("Edit")) {
                int sl = integer(r.data("sl"), 0);
                BigDecimal dj = Merchants.amount(r.data("dj"), BigDecimal.ZERO);
                if (sl <= 0 || dj.signum() < 0) {
                    throw new UserError("数量或单价不正确");
                }
                int old = Beans.num(l.get("sl")).intValue();
                if ((doc == Doc.JF || doc == Doc.JT) && sl != old) {
                    if (!"N".equals(Beans.text(l.get("status")))) {
                        throw new UserError("已退货的明细不能修改数量");
                    }
                    int delta = doc == Doc.JF ? sl - old : old - sl;
                    Map<String, Object> p = Consumers.first(c, "SELECT InventoryQty FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", shop, l.get("prodno"));
                    if (p != null && Beans.num(p.get("InventoryQty")).add(BigDecimal.valueOf(delta)).signum() < 0) {
                        throw new UserError("库存不足");
                    }
                    Consumers.update(c, "UPDATE INV_Product SET InventoryQty = InventoryQty + ? WHERE SHOPID = ? AND ProductNo = ?", delta, shop, l.get("prodno"));
                }
                Consumers.update(c, "UPDATE \"" + doc.line + "\" SET sl = ?, dj = ?, je = ?, unit = CASE WHEN ? = '' THEN unit ELSE ? END, bz = ? WHERE sysid = ?", sl, dj,
                        Merchants.money(dj.multiply(BigDecimal.valueOf(sl))), r.data("unit").trim(), r.data("unit").trim(), r.data("bz"), sysid);
            } else {
                throw new UserError("未知的操作: " + op);
            }
            totals(c, doc, head);
            return new JsonArray();
        });
    }

    // ------------------------------------------------------------------ Sys/DataFind

    static Object dataFind(ApiRequest r) {
        Merchants.shop(r, Json.str(paramsOf(r), "shopid"));
        JsonObject values = paramsOf(r);
        SelectQuery q = SelectQuery.find(r.ctx.db.catalog, r.para(1), r.para(2), r.para(3), name -> {
            JsonElement e = Json.get(values, name);
            return e == null || e.isJsonNull() ? null : Json.text(e);
        });
        return r.ctx.db.with(c -> Database.jsonRows(c, q.sql, q.params, q.keys, 0));
    }

    static JsonObject paramsOf(ApiRequest r) {
        String p = r.para(5).trim();
        if (p.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = Json.parseLenient(p);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new UserError("参数不是有效的 JSON: " + p);
        }
    }
}
