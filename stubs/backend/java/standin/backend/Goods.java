// Part of the backend stand-in (stubs/backend): the goods catalogue the consumer screens browse —
// Product/GoodsClassifyList (Inv_Classify tree of a shop; the points mall is shop MShop, root "12"),
// Product/GoodsList (ProductBean rows of a shop and class, optionally only the packages that grant
// member type para4 = INV_Product.UDF01), Product/GoodsListByCondition (mall search: class subtree,
// channel, name, price type, points range, stock, sort; guess goods of class 1109 carry their open
// round from GUESS_Cloudy; with a merchant shopid it lists that shop's goods for purchasing) and
// Product/GoodsRecommandList (a shop's hot goods). Goods are INV_Product rows on the shelf
// (IsUpDown True); mall goods belong to MShop, SupplierNo names the shop that ships them.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Goods {
    private Goods() {
    }

    static void register(Routes routes) {
        routes.api("Product", "GoodsClassifyList", Goods::classifyList);
        routes.api("Product", "GoodsList", Goods::goodsList);
        routes.api("Product", "GoodsListByCondition", Goods::goodsListByCondition);
        routes.api("Product", "GoodsRecommandList", Goods::recommandList);
    }

    static final String PRODUCT_SPEC = "ProductNo ProductName PicAddress1:u RetailPrice:d Bonus:d VBonus:d sellqty:i Status=salestatus SHOPID SupplierNo"
            + " ProductSpec Unit Classify_2 Fare:d";

    /** "Y" on sale, "N" sold out (no stock) — what ProductDetailsS shows as 已售罄. */
    static final String STATUS_SQL = "CASE WHEN P.InventoryQty > 0 THEN 'Y' ELSE 'N' END AS salestatus";

    // ------------------------------------------------------------------ classification tree

    /** Every class number of {@code shop} under (and including) each of {@code roots}. */
    static Set<String> subtree(Database db, String shop, String... roots) {
        Map<String, List<String>> children = new HashMap<>();
        for (Map<String, Object> row : db.query("SELECT ClassifyNo, ParentNo FROM Inv_Classify WHERE SHOPID = ?", shop)) {
            children.computeIfAbsent(Beans.text(row.get("ParentNo")), k -> new ArrayList<>()).add(Beans.text(row.get("ClassifyNo")));
        }
        Set<String> out = new LinkedHashSet<>();
        List<String> todo = new ArrayList<>();
        for (String r : roots) {
            if (!r.isEmpty()) {
                todo.add(r);
            }
        }
        while (!todo.isEmpty()) {
            String c = todo.remove(todo.size() - 1);
            if (out.add(c)) {
                todo.addAll(children.getOrDefault(c, List.of()));
            }
        }
        return out;
    }

    static String in(String column, Set<String> values, List<Object> params) {
        if (values.isEmpty()) {
            return " AND 1 = 0";
        }
        StringBuilder sb = new StringBuilder(" AND ").append(column).append(" IN (");
        int i = 0;
        for (String v : values) {
            sb.append(i++ == 0 ? "?" : ", ?");
            params.add(v);
        }
        return sb.append(')').toString();
    }

    static Object classifyList(ApiRequest r) {
        String shop = r.para(1).trim().isEmpty() ? Consumers.PLATFORM_SHOP : r.para(1).trim();
        String parent = r.para(2).trim();
        String channel = r.para(3).trim();
        StringBuilder sql = new StringBuilder("SELECT ClassifyNo, ClassifyName, ParentNo, pictureurl FROM Inv_Classify WHERE SHOPID = ?"
                + " AND Status <> 'False' AND ClassifyType <> '05'");
        List<Object> params = new ArrayList<>(List.of(shop));
        if (!parent.isEmpty() || shop.equals(Consumers.PLATFORM_SHOP)) {
            sql.append(" AND ParentNo = ?");
            params.add(parent);
        }
        if (!channel.isEmpty()) {
            sql.append(" AND (UDF01 = '' OR UDF01 LIKE ?)");
            params.add("%" + channel + "%");
        }
        sql.append(" ORDER BY ClassifyNo");
        return Beans.shapeAll(r, r.ctx.db.query(sql.toString(), params.toArray()), "ClassifyName ClassifyNo ParentNo pictureurl:u");
    }

    // ------------------------------------------------------------------ lists

    static Object goodsList(ApiRequest r) {
        String shop = r.para(1).trim().isEmpty() ? Consumers.PLATFORM_SHOP : r.para(1).trim();
        String classify = r.para(2).trim();
        String grants = r.para(4).trim();
        StringBuilder sql = new StringBuilder("SELECT P.*, " + STATUS_SQL + " FROM INV_Product P WHERE P.SHOPID = ? AND P.IsUpDown = 'True'");
        List<Object> params = new ArrayList<>(List.of(shop));
        if (!classify.isEmpty()) {
            sql.append(in("P.Classify_2", subtree(r.ctx.db, shop, classify), params));
        }
        if (!grants.isEmpty()) {
            sql.append(" AND P.UDF01 = ?");
            params.add(grants);
        }
        sql.append(" ORDER BY P.ProductNo").append(Consumers.page(r, 10, params));
        return Beans.shapeAll(r, r.ctx.db.query(sql.toString(), params.toArray()), PRODUCT_SPEC);
    }

    static Object recommandList(ApiRequest r) {
        String shop = r.para(1).trim();
        if (shop.isEmpty()) {
            throw new UserError("缺少门店编号");
        }
        List<Object> params = new ArrayList<>(List.of(shop));
        String sql = "SELECT P.*, " + STATUS_SQL + " FROM INV_Product P WHERE P.SHOPID = ? AND P.IsUpDown = 'True' AND P.IsHotGoods = 'True'"
                + " ORDER BY P.sellqty DESC, P.ProductNo" + Consumers.page(r, 10, params);
        return Beans.shapeAll(r, r.ctx.db.query(sql, params.toArray()), PRODUCT_SPEC);
    }

    static final String CONDITION_SPEC = "Bonus:i ClassifyName Classify_2 InventoryQty:i ManyBuy:i PicAddress1:u ProductName ProductNo ProductSpec"
            + " Property RetailPrice:d StanPrice:d StanPurPrice:d SupplierNo Unit VBonus:d beforesqe:a cloudyno guessqty:i leftguessqty:i"
            + " rowid:i sellqty:i shopid totalguessqty:i topclassifyno udf20:i create_date";

    static final Pattern RANGE = Pattern.compile("^\\s*(\\d+(?:\\.\\d+)?)\\s*[-~至到]\\s*(\\d+(?:\\.\\d+)?)\\s*$");
    static final Pattern AT_LEAST = Pattern.compile("^\\s*(\\d+(?:\\.\\d+)?)\\s*(?:以上|\\+|及以上)?\\s*$");

    /** Adds a points-range filter for "100-500" / "2000以上" on {@code column}; other text filters nothing. */
    static String range(String column, String text, List<Object> params) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        Matcher m = RANGE.matcher(text);
        if (m.matches()) {
            params.add(new BigDecimal(m.group(1)));
            params.add(new BigDecimal(m.group(2)));
            return " AND " + column + " >= ? AND " + column + " <= ?";
        }
        m = AT_LEAST.matcher(text);
        if (m.matches()) {
            params.add(new BigDecimal(m.group(1)));
            return " AND " + column + " >= ?";
        }
        return "";
    }

    static Object goodsListByCondition(ApiRequest r) {
        JsonObject d = r.data();
        String shopid = Json.str(d, "shopid").trim();
        String top = Json.str(d, "topclassify").trim();
        String classifyno = Json.str(d, "classifyno").trim();
        String channel = Json.str(d, "classify").trim();
        String name = Json.str(d, "productname").trim();
        String type = Json.str(d, "producttype").trim();
        String orderby = Json.str(d, "orderby").trim();
        String way = Json.str(d, "orderbyway").trim().equalsIgnoreCase("desc") ? "DESC" : "ASC";
        boolean merchant = !shopid.isEmpty() && !shopid.equals(Consumers.PLATFORM_SHOP);
        String shop = merchant ? shopid : Consumers.PLATFORM_SHOP;
        Database db = r.ctx.db;

        StringBuilder sql = new StringBuilder("SELECT P.*, P.SHOPID AS shopid, P.CREATE_DATE AS create_date, C.ClassifyName,"
                + " COALESCE(CAST(G.cloudyno AS VARCHAR), '') AS cloudyno, COALESCE(G.guessqty, 0) AS guessqty, COALESCE(G.totalguessqty, 0) AS totalguessqty,"
                + " COALESCE(G.totalguessqty - G.guessqty, 0) AS leftguessqty, COALESCE(G.price, P.StanPurPrice) AS guessprice"
                + " FROM INV_Product P LEFT JOIN Inv_Classify C ON C.SHOPID = P.SHOPID AND C.ClassifyNo = P.Classify_2"
                + " LEFT JOIN GUESS_Cloudy G ON G.shopid = P.SHOPID AND G.productno = P.ProductNo AND G.state = '0'"
                + " WHERE P.SHOPID = ? AND P.IsUpDown = 'True'");
        List<Object> params = new ArrayList<>(List.of(shop));
        Set<String> guessClasses = subtree(db, Consumers.PLATFORM_SHOP, "1109");
        if (!top.isEmpty()) {
            sql.append(in("P.Classify_2", subtree(db, shop, top), params));
        }
        if (!classifyno.isEmpty()) {
            sql.append(in("P.Classify_2", subtree(db, shop, classifyno), params));
        }
        if (!merchant && top.isEmpty() && classifyno.isEmpty()) {
            // the general mall lists ordinary goods only: the mall tree under "12"
            sql.append(in("P.Classify_2", subtree(db, shop, "12"), params));
        }
        if (!merchant && !channel.isEmpty()) {
            // channel (01 food / 02 wellness / 03 travel / 04 mall): top mall classes list their channels in UDF01 ("" = all)
            Set<String> allowed = new LinkedHashSet<>();
            List<String> tops = new ArrayList<>();
            for (Map<String, Object> row : db.query("SELECT ClassifyNo, UDF01 FROM Inv_Classify WHERE SHOPID = ? AND ParentNo = '12'", shop)) {
                String ch = Beans.text(row.get("UDF01"));
                if (ch.isEmpty() || ch.contains(channel)) {
                    tops.add(Beans.text(row.get("ClassifyNo")));
                }
            }
            allowed.addAll(subtree(db, shop, tops.toArray(new String[0])));
            // goods outside the mall tree (special zones) are not channel-bound
            Set<String> mall = subtree(db, shop, "12");
            for (Map<String, Object> row : db.query("SELECT ClassifyNo FROM Inv_Classify WHERE SHOPID = ?", shop)) {
                String no = Beans.text(row.get("ClassifyNo"));
                if (!mall.contains(no)) {
                    allowed.add(no);
                }
            }
            sql.append(in("P.Classify_2", allowed, params));
        }
        if (!name.isEmpty()) {
            sql.append(" AND (P.ProductName LIKE ? OR P.ProductNo LIKE ?)");
            params.add("%" + name + "%");
            params.add("%" + name + "%");
        }
        switch (type) {
            case "1": sql.append(" AND P.RetailPrice = 0 AND P.Bonus > 0"); break;
            case "2": sql.append(" AND P.RetailPrice > 0 AND P.Bonus > 0"); break;
            case "3": sql.append(" AND P.RetailPrice > 0 AND P.Bonus = 0"); break;
            case "4": sql.append(" AND P.VBonus > 0"); break;
            case "5": sql.append(" AND P.VBonus = 0"); break;
            default: break;
        }
        sql.append(range("P.Bonus", Json.str(d, "scorerange"), params));
        sql.append(range("P.VBonus", Json.str(d, "vscorerange"), params));
        if (Beans.bool(Json.str(d, "stockif"))) {
            sql.append(" AND P.InventoryQty > 0");
        }
        boolean guessOnly = !top.isEmpty() && guessClasses.contains(top);
        if (guessOnly) {
            sql.append(" AND G.cloudyno IS NOT NULL");
        }
        switch (orderby) {
            case "2": sql.append(" ORDER BY P.sellqty DESC, P.ProductNo"); break;
            case "3": sql.append(" ORDER BY P.Bonus ").append(way).append(", P.ProductNo"); break;
            case "4": sql.append(" ORDER BY P.RetailPrice ").append(way).append(", P.ProductNo"); break;
            case "5": sql.append(" ORDER BY COALESCE(G.guessqty, 0) DESC, P.ProductNo"); break;
            case "6": sql.append(" ORDER BY P.CREATE_DATE DESC, P.ProductNo DESC"); break;
            default: sql.append(" ORDER BY P.ProductNo"); break;
        }
        sql.append(Consumers.page(r, 10, params));
        List<Map<String, Object>> rows = db.query(sql.toString(), params.toArray());
        JsonArray out = new JsonArray();
        int rowid = (Math.max(1, r.pageIndex(1)) - 1) * Math.max(1, r.pageSize(10));
        for (Map<String, Object> row : rows) {
            row.put("rowid", ++rowid);
            row.put("topclassifyno", topClass(db, shop, Beans.text(row.get("Classify_2"))));
            if (row.get("cloudyno") != null && !Beans.text(row.get("cloudyno")).isEmpty()) {
                row.put("ManyBuy", row.get("totalguessqty"));
            }
            out.add(Beans.shape(r, row, CONDITION_SPEC));
        }
        return out;
    }

    /** The class directly under the root ("12" for the mall, "" for special zones) that holds {@code classify}. */
    static String topClass(Database db, String shop, String classify) {
        String c = classify;
        for (int i = 0; i < 6 && !c.isEmpty(); i++) {
            Map<String, Object> row = db.first("SELECT ParentNo FROM Inv_Classify WHERE SHOPID = ? AND ClassifyNo = ?", shop, c);
            if (row == null) {
                return c;
            }
            String p = Beans.text(row.get("ParentNo"));
            if (p.isEmpty() || p.equals("12")) {
                return c;
            }
            c = p;
        }
        return c;
    }
}
