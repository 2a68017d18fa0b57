// Part of the backend stand-in (stubs/backend): goods on the merchant side —
// GoodService/GetPOSGoodsInfo_New (the sellable POS menu of a shop's goods category subtree, each dish
// with the spec groups POSDC whose DC003 lists its category and their items POSDI, plus the items its
// ProductSpec names), and the wholesale
// market of the platform shop MShop (B2BService): B2BClassifyInfo (its wholesale category tree,
// Inv_Classify type B), B2BGetGoodsInfo_POS (INV_MallProduct on sale, wholesale price StanPrice),
// B2BCreateBill (a purchase order of a shop: bill B101 at MShop, SB016 = the buying shop, lines
// priced from StanPrice with their supplier SBP029, the CMS_MyAddress of the buyer named by OnLineAddressID), B2BOrderInfo1
// (the buyer's orders by state 1 待付款 / 2 待审核 / 3 待收货 / 4 已完成 / 5 已取消), B2BOrderInfo2 (orders
// of goods the shop supplies), B2BDeleteBill1 (cancel an unpaid order) and the c3 method MallPayBill
// (paid in cash / by card: POSPC line, stock taken, waiting for the supplier, "true").
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MerchantGoods {
    private MerchantGoods() {
    }

    static final String B2B_BILL = "B101";

    static void register(Routes routes) {
        routes.asmx("GoodService", "GetPOSGoodsInfo_New", MerchantGoods::posGoods);
        routes.asmx("B2BService", "B2BClassifyInfo", MerchantGoods::b2bClassify).cipherOptional();
        routes.asmx("B2BService", "B2BGetGoodsInfo_POS", MerchantGoods::b2bGoods).cipherOptional();
        routes.asmx("B2BService", "B2BCreateBill", MerchantGoods::b2bCreateBill);
        routes.asmx("B2BService", "B2BOrderInfo1", r -> b2bOrders(r, false));
        routes.asmx("B2BService", "B2BOrderInfo2", r -> b2bOrders(r, true));
        routes.asmx("B2BService", "B2BDeleteBill1", MerchantGoods::b2bDeleteBill);
        routes.asmx("SystemCommService", "MallPayBill", MerchantGoods::mallPayBill);
    }

    /** A category and its descendants (Inv_Classify of the shop). */
    static List<String> subtree(Database db, String shop, String root) {
        List<String> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size() && out.size() < 500; i++) {
            for (Map<String, Object> k : db.query("SELECT ClassifyNo FROM Inv_Classify WHERE SHOPID = ? AND ParentNo = ?", shop, out.get(i))) {
                String no = Beans.text(k.get("ClassifyNo"));
                if (!no.isEmpty() && !out.contains(no)) {
                    out.add(no);
                }
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ POS menu

    static Object posGoods(FormRequest r) {
        String shop = r.field("strShop").trim();
        String cls = r.field("strClassify").trim();
        Database db = r.ctx.db;
        Merchants.shopRow(db, shop);
        StringBuilder sql = new StringBuilder("SELECT * FROM INV_Product WHERE SHOPID = ? AND IsUpDown = 'True' AND Status <> 'N'");
        List<Object> params = new ArrayList<>(List.of(shop));
        if (!cls.isEmpty()) {
            List<String> tree = subtree(db, shop, cls);
            sql.append(" AND Classify_2 IN (").append(Merchants.marks(tree.size())).append(')');
            params.addAll(tree);
        }
        sql.append(" ORDER BY Classify_2, ProductNo");
        List<Map<String, Object>> groups = db.query("SELECT * FROM POSDC WHERE SHOPID = ? ORDER BY DC001", shop);
        JsonArray rows = new JsonArray();
        for (Map<String, Object> p : db.query(sql.toString(), params.toArray())) {
            JsonObject o = new JsonObject();
            for (String k : new String[] {"COMPANY", "SHOPID", "ProductNo", "ProductName", "ProductSpec", "Unit", "Classify_1", "Classify_2", "Classify_3", "Classify_4",
                "Property", "PicAddress1", "PicAddress2", "Status", "ProductDesc"}) {
                o.addProperty(k, Beans.text(p.get(k)));
            }
            o.addProperty("RetailPrice", Beans.num(p.get("RetailPrice")).doubleValue());
            o.addProperty("SellPrice1", Beans.num(p.get("SellPrice1")).doubleValue());
            o.addProperty("InventoryQty", Beans.num(p.get("InventoryQty")).intValue());
            o.addProperty("IsReceive", Beans.bool(p.get("IsReceive")));
            JsonArray specs = new JsonArray();
            String pc = Beans.text(p.get("Classify_2"));
            // the product's own spec items (ProductSpec = DI001;DI001;… chosen on the goods form)
            List<String> own = new ArrayList<>();
            for (String di : Beans.text(p.get("ProductSpec")).split("[;,]")) {
                if (!di.trim().isEmpty()) {
                    own.add(di.trim());
                }
            }
            for (Map<String, Object> g : groups) {
                boolean byCategory = false;
                for (String c : Beans.text(g.get("DC003")).split("[;,]")) {
                    byCategory |= !c.trim().isEmpty() && c.trim().equals(pc);
                }
                boolean byProduct = !own.isEmpty() && db.first("SELECT DI001 FROM POSDI WHERE SHOPID = ? AND DI003 = ? AND DI001 IN (" + Merchants.marks(own.size())
                        + ")", concat(shop, g.get("DC001"), own)) != null;
                if (!byCategory && !byProduct) {
                    continue;
                }
                JsonObject x = new JsonObject();
                x.addProperty("DC001", Beans.text(g.get("DC001")));
                x.addProperty("DC002", Beans.text(g.get("DC002")));
                x.addProperty("DC003", Beans.text(g.get("DC003")));
                JsonArray items = new JsonArray();
                for (Map<String, Object> i : db.query("SELECT * FROM POSDI WHERE SHOPID = ? AND DI003 = ? ORDER BY DI001", shop, g.get("DC001"))) {
                    if (!byCategory && !own.contains(Beans.text(i.get("DI001")))) {
                        continue;
                    }
                    JsonObject y = new JsonObject();
                    y.addProperty("DI001", Beans.text(i.get("DI001")));
                    y.addProperty("DI002", Beans.text(i.get("DI002")));
                    y.addProperty("DI003", Beans.text(i.get("DI003")));
                    y.addProperty("DI006", Beans.num(i.get("DI006")).intValue());
                    y.addProperty("DI007", Beans.num(i.get("DI007")).intValue());
                    y.addProperty("DI008", Beans.num(i.get("DI008")).intValue());
                    y.addProperty("DI009", Beans.text(i.get("DI009")));
                    y.addProperty("DI010", Beans.text(i.get("DI010")));
                    y.addProperty("DI011", Beans.bool(i.get("DI011")));
                    y.addProperty("DI012", Beans.bool(i.get("DI012")));
                    items.add(y);
                }
                x.add("POSDI", items);
                specs.add(x);
            }
            if (specs.size() > 0) {
                o.add("POSDC", specs); // the app offers a spec choice for a dish that has POSDC
            }
            rows.add(o);
        }
        return Replies.basePojo(rows, "Table");
    }

    static Object[] concat(Object a, Object b, List<String> rest) {
        List<Object> all = new ArrayList<>();
        all.add(a);
        all.add(b);
        all.addAll(rest);
        return all.toArray();
    }

    // ------------------------------------------------------------------ wholesale market

    static Object b2bClassify(FormRequest r) {
        String shop = r.field("shopid").trim().isEmpty() ? Consumers.PLATFORM_SHOP : r.field("shopid").trim();
        return Replies.basePojo(r.ctx.db.json("SELECT ClassifyNo, ClassifyName, ParentNo, pictureurl FROM Inv_Classify WHERE SHOPID = ? AND ClassifyType = 'B'"
                + " AND ParentNo = ? AND Status <> 'False' ORDER BY ClassifyNo", shop, r.field("parentno").trim()), "Table");
    }

    static Object b2bGoods(FormRequest r) {
        String shop = r.field("shopid").trim().isEmpty() ? Consumers.PLATFORM_SHOP : r.field("shopid").trim();
        String cls = r.field("classify").trim();
        Database db = r.ctx.db;
        StringBuilder sql = new StringBuilder("SELECT P.*, COALESCE(S.ShopName, '') AS shopname FROM INV_MallProduct P LEFT JOIN CMS_Shop S ON S.SHOPID ="
                + " CASE WHEN P.SupplierNo = '' THEN P.SHOPID ELSE P.SupplierNo END WHERE P.SHOPID = ? AND P.IsUpDown = 'True'");
        List<Object> params = new ArrayList<>(List.of(shop));
        if (!cls.isEmpty()) {
            List<String> tree = subtree(db, shop, cls);
            sql.append(" AND P.Classify_2 IN (").append(Merchants.marks(tree.size())).append(')');
            params.addAll(tree);
        }
        sql.append(" ORDER BY P.Classify_2, P.ProductNo");
        int size = r.intField("pagesize", 0);
        if (size > 0) {
            sql.append(" OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
            params.add((long) Math.max(0, r.intField("pageindex", 0)) * size);
            params.add(size);
        }
        JsonArray rows = new JsonArray();
        int n = 0;
        for (Map<String, Object> p : db.query(sql.toString(), params.toArray())) {
            JsonObject o = Merchants.row("rowid", ++n, "COMPANY", p.get("COMPANY"), "SHOPID", p.get("SHOPID"), "Property", p.get("Property"), "ProductNo", p.get("ProductNo"),
                    "ProductName", p.get("ProductName"), "ProductSpec", p.get("ProductSpec"), "Unit", p.get("Unit"), "Classify_2", p.get("Classify_2"),
                    "Bonus", Merchants.moneyText(Beans.num(p.get("Bonus"))), "InventoryQty", Beans.num(p.get("InventoryQty")).stripTrailingZeros().toPlainString(),
                    "PicAddress1", p.get("PicAddress1"), "PicAddress2", p.get("PicAddress2"), "ManyBuy", p.get("ManyBuy"),
                    "SupplierNo", Beans.text(p.get("SupplierNo")).isEmpty() ? p.get("SHOPID") : p.get("SupplierNo"), "shopname", p.get("shopname"),
                    "ProductDesc", p.get("ProductDesc"), "Brand", p.get("Brand"));
            o.addProperty("StanPrice", Beans.num(p.get("StanPrice")).doubleValue());
            o.addProperty("RetailPrice", Beans.num(p.get("RetailPrice")).doubleValue());
            rows.add(o);
        }
        return Replies.basePojo(rows, "Table");
    }

    static Object b2bCreateBill(FormRequest r) {
        JsonObject h = Merchants.object(r.field("possbJson"), "possbJson");
        List<JsonObject> lines = Merchants.objects(r.field("possbpJson"));
        String buyer = Json.str(h, "SB016").trim().isEmpty() ? Json.str(h, "SHOPID").trim() : Json.str(h, "SB016").trim();
        String billno = Json.str(h, "SB002").trim();
        if (lines.isEmpty()) {
            return "请选择商品";
        }
        if (billno.isEmpty() || billno.length() > 40) {
            return "订单号不正确";
        }
        Database db = r.ctx.db;
        try {
            return db.transaction(c -> {
                Map<String, Object> b = Merchants.shopRow(c, buyer);
                Map<String, Object> market = Merchants.shopRow(c, Consumers.PLATFORM_SHOP);
                if (Consumers.first(c, "SELECT SB002 FROM POSSB WHERE SB001 = ? AND SB002 = ?", B2B_BILL, billno) != null) {
                    throw new UserError("订单号已存在");
                }
                Map<String, Object> addr = Consumers.first(c, "SELECT ID FROM CMS_MyAddress WHERE SHOPID = ? AND CAST(ID AS VARCHAR) = ?",
                        buyer, Json.str(h, "OnLineAddressID").trim());
                if (addr == null) {
                    throw new UserError("请先设置收货地址");
                }
                BigDecimal total = BigDecimal.ZERO;
                int no = 0;
                for (JsonObject l : lines) {
                    String product = Json.str(l, "SBP004").trim();
                    BigDecimal qty = Merchants.amount(Json.str(l, "SBP009"), BigDecimal.ZERO);
                    Map<String, Object> p = Consumers.first(c, "SELECT * FROM INV_MallProduct WHERE SHOPID = ? AND ProductNo = ? AND IsUpDown = 'True'",
                            Consumers.PLATFORM_SHOP, product);
                    if (p == null) {
                        throw new UserError("商品不存在或已下架: " + product);
                    }
                    if (qty.signum() <= 0 || qty.compareTo(Beans.num(p.get("InventoryQty"))) > 0) {
                        throw new UserError("库存不足: " + Beans.text(p.get("ProductName")));
                    }
                    BigDecimal price = Beans.num(p.get("StanPrice"));
                    BigDecimal line = Merchants.money(price.multiply(qty));
                    total = total.add(line);
                    String supplier = Beans.text(p.get("SupplierNo")).isEmpty() ? Consumers.PLATFORM_SHOP : Beans.text(p.get("SupplierNo"));
                    Consumers.update(c, "INSERT INTO POSSBP (COMPANY, SHOPID, CREATOR, SBP001, SBP002, SBP003, SBP004, SBP005, SBP006, SBP009, SBP010, SBP015, SBP017, SBP021,"
                                    + " SBP026, SBP027, SBP029, SBP030) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'I', ?, '0', ?, ?)", market.get("COMPANY"),
                            Consumers.PLATFORM_SHOP, buyer, B2B_BILL, billno, String.valueOf(++no), product, Beans.text(p.get("ProductName")), Beans.text(p.get("Unit")),
                            qty, price, price, Merchants.moneyText(line), Merchants.moneyText(price), supplier, Consumers.PLATFORM_SHOP);
                }
                String t = Merchants.moneyText(total);
                Consumers.update(c, "INSERT INTO POSSB (COMPANY, SHOPID, CREATOR, SB001, SB002, SB003, SB004, SB009, SB013, SB014, SB016, SB023, SB029, OnLineAddressID,"
                                + " OnLineSendMode, UDF04, IsProcess, Status, BusinessDate) VALUES (?, ?, ?, ?, ?, ?, '1', '1', ?, ?, ?, ?, ?, ?, 'B', '批发采购', 'False', '1', ?)",
                        market.get("COMPANY"), Consumers.PLATFORM_SHOP, buyer, B2B_BILL, billno, LocalDate.now().toString(), b.get("Mobile"), Merchants.now(), buyer, t, t,
                        Beans.text(addr.get("ID")), LocalDate.now().toString());
                return "true";
            });
        } catch (UserError e) {
            return e.getMessage();
        }
    }

    static String state(Map<String, Object> b) {
        switch (Beans.text(b.get("SB004"))) {
            case "1": return "待付款";
            case "4": return "待审核";
            case "5": return "待收货";
            case "6": return "已完成";
            case "9": return "已取消";
            default: return "待审核";
        }
    }

    /** Buyer's orders (false) or orders of goods the shop supplies (true), mode 1..5 = 待付款/待审核/待收货/已完成/已取消. */
    static Object b2bOrders(FormRequest r, boolean supplier) {
        String shop = r.field("shopid").trim();
        String mode = r.field("mode").trim();
        String state;
        switch (mode) {
            case "1": state = "1"; break;
            case "2": state = "4"; break;
            case "3": state = "5"; break;
            case "4": state = "6"; break;
            case "5": state = "9"; break;
            default: return Replies.basePojoError("未知的订单状态: " + mode, "Table");
        }
        StringBuilder sql = new StringBuilder("SELECT B.*, COALESCE(S.ShopName, '') AS shopname, COALESCE(NULLIF(B.SB015, ''), NULLIF(B.SB031, ''), B.SB014) AS paidat"
                + " FROM POSSB B LEFT JOIN CMS_Shop S ON S.SHOPID = B.SHOPID WHERE B.SB001 = ? AND B.SB004 = ?");
        List<Object> params = new ArrayList<>(List.of(B2B_BILL, state));
        if (supplier) {
            sql.append(" AND EXISTS (SELECT 1 FROM POSSBP L WHERE L.SHOPID = B.SHOPID AND L.SBP001 = B.SB001 AND L.SBP002 = B.SB002 AND L.SBP029 = ?)");
        } else {
            sql.append(" AND B.SB016 = ?");
        }
        params.add(shop);
        sql.append(" ORDER BY B.SB014 DESC, B.SB002 DESC");
        int size = r.intField("pagesize", 0);
        if (size > 0) {
            sql.append(" OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
            params.add((long) Math.max(0, r.intField("pageindex", 0)) * size);
            params.add(size);
        }
        JsonArray rows = new JsonArray();
        for (Map<String, Object> b : r.ctx.db.query(sql.toString(), params.toArray())) {
            String no = Beans.text(b.get("SB002"));
            String buyerName = Beans.text(r.ctx.db.first("SELECT COALESCE(MAX(ShopName), '') AS n FROM CMS_Shop WHERE SHOPID = ?", b.get("SB016")).get("n"));
            rows.add(Merchants.row("company", b.get("COMPANY"), "SHOPID", b.get("SHOPID"), "shopname", supplier ? buyerName : b.get("shopname"), "SB002", no,
                    "po", no.length() > 5 ? no.substring(no.length() - 5) : no, "SB023", Merchants.moneyText(Beans.num(b.get("SB023"))),
                    "ShopAmount", Merchants.moneyText(Beans.num(b.get("SB029"))), "discountAmount1", "0.00", "discountAmount2", "0.00", "sb015", b.get("paidat"),
                    "payment0", b.get("UDF01"), "payment1", b.get("UDF01"), "payment2", "", "POtype", state(b), "SB016", b.get("SB016")));
        }
        return Replies.basePojo(rows, "Table");
    }

    static Object b2bDeleteBill(FormRequest r) {
        String billno = r.field("billno").trim();
        String shop = r.field("shopid").trim();
        int n = r.ctx.db.execute("UPDATE POSSB SET SB004 = '9', UDF03 = '买家删除', MODI_DATE = CURRENT_TIMESTAMP WHERE SB001 = ? AND SB002 = ? AND SHOPID = ? AND SB004 = '1'",
                B2B_BILL, billno, shop);
        return n == 0 ? "订单不存在或已支付" : "true";
    }

    /** c3 MallPayBill (company, shopid, billno, paymode 0001 cash / 0002 card): the buyer paid; the goods leave the stock. */
    static Object mallPayBill(FormRequest r) {
        String billno = r.field("billno").trim();
        String shop = r.field("shopid").trim();
        String kind = r.field("paymode").trim();
        if (!kind.equals("0001") && !kind.equals("0002")) {
            return "暂不支持该支付方式";
        }
        try {
            return r.ctx.db.transaction(c -> {
                Map<String, Object> b = Consumers.first(c, "SELECT * FROM POSSB WHERE SB001 = ? AND SB002 = ? AND SHOPID = ?", B2B_BILL, billno, shop);
                if (b == null) {
                    throw new UserError("订单不存在");
                }
                if (!"1".equals(Beans.text(b.get("SB004")))) {
                    throw new UserError("订单已支付或已取消");
                }
                for (Map<String, Object> l : Database.rows(c, "SELECT SBP004, SBP005, SBP009 FROM POSSBP WHERE SHOPID = ? AND SBP001 = ? AND SBP002 = ?",
                        List.of(shop, B2B_BILL, billno))) {
                    BigDecimal q = Beans.num(l.get("SBP009"));
                    int ok = Consumers.update(c, "UPDATE INV_MallProduct SET InventoryQty = InventoryQty - ?, sellqty = sellqty + ? WHERE SHOPID = ? AND ProductNo = ?"
                            + " AND InventoryQty >= ?", q, q.intValue(), shop, l.get("SBP004"), q);
                    if (ok == 0) {
                        throw new UserError("库存不足: " + Beans.text(l.get("SBP005")));
                    }
                }
                BigDecimal amount = Beans.num(b.get("SB029"));
                String name = kind.equals("0001") ? "现金" : "银联卡";
                Consumers.update(c, "INSERT INTO POSPC (COMPANY, SHOPID, CREATOR, PC001, PC002, PC003, PC004, PC005, PC006, PC008, PC012, PC013, BusinessDate)"
                                + " VALUES (?, ?, ?, ?, ?, '1', ?, ?, 'RMB', ?, ?, '0', ?)", b.get("COMPANY"), shop, b.get("SB016"), B2B_BILL, billno,
                        kind.equals("0001") ? "0001" : "BANKPAY", b.get("SB016"), amount, Merchants.moneyText(amount), LocalDate.now().toString());
                Consumers.update(c, "UPDATE POSSB SET SB004 = '4', SB015 = ?, SB031 = ?, UDF01 = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE SB001 = ? AND SB002 = ? AND SHOPID = ?",
                        Merchants.now(), Merchants.now(), name, B2B_BILL, billno, shop);
                return "true";
            });
        } catch (UserError e) {
            return e.getMessage();
        }
    }
}
