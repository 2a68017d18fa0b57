// Part of the backend stand-in (stubs/backend): the points mall around the goods
// — Product/GoodsSpecList (para2 "03": product detail with pictures and INV_ProductSpec specs;
// "04": guess product with its open GUESS_Cloudy round and whether the member keeps it as a
// favourite), the server cart Product/GoodsServerCart, GoodsServerCartAdd (same product and spec
// adds up), GoodsServerCartDel, and delivery addresses Member/MemberAddressList and
// Member/MemberAddressOperation (Add / Edit / Del on CMS_MyAddress; one default per member).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mall {
    private Mall() {
    }

    static void register(Routes routes) {
        routes.api("Product", "GoodsSpecList", Mall::goodsSpecList);
        routes.api("Product", "GoodsServerCart", Mall::cart);
        routes.api("Product", "GoodsServerCartAdd", Mall::cartAdd);
        routes.api("Product", "GoodsServerCartDel", Mall::cartDel);
        routes.api("Member", "MemberAddressList", Mall::addressList);
        routes.api("Member", "MemberAddressOperation", Mall::addressOperation);
    }

    // ------------------------------------------------------------------ product detail

    static JsonArray pictures(ApiRequest r, Map<String, Object> p) {
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= 6; i++) {
            String name = Beans.text(p.get("PicAddress" + i));
            if (!name.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("path", r.imageUrl(name));
                pics.add(o);
            }
        }
        return pics;
    }

    static Object goodsSpecList(ApiRequest r) {
        String shop = r.para(1).trim().isEmpty() ? Consumers.PLATFORM_SHOP : r.para(1).trim();
        String mode = r.para(2).trim();
        String productNo = r.para(3).trim();
        Database db = r.ctx.db;
        Map<String, Object> p = db.first("SELECT P.*, " + Goods.STATUS_SQL + ", COALESCE(S.ShopName, '') AS SupplierName FROM INV_Product P"
                + " LEFT JOIN CMS_Shop S ON S.SHOPID = CASE WHEN P.SupplierNo = '' THEN P.SHOPID ELSE P.SupplierNo END"
                + " WHERE P.SHOPID = ? AND P.ProductNo = ?", shop, productNo);
        if (p == null) {
            throw new UserError("商品不存在或已下架");
        }
        if (!"True".equalsIgnoreCase(Beans.text(p.get("IsUpDown")))) {
            p.put("salestatus", "N");
        }
        if (Beans.text(p.get("SupplierNo")).isEmpty()) {
            p.put("SupplierNo", shop);
        }
        JsonArray out = new JsonArray();
        if (mode.equals("04")) {
            String cloudyno = r.para(4).trim();
            Map<String, Object> round = cloudyno.matches("\\d{1,9}")
                    ? db.first("SELECT * FROM GUESS_Cloudy WHERE cloudyno = ? AND productno = ?", Integer.parseInt(cloudyno), productNo)
                    : db.first("SELECT * FROM GUESS_Cloudy WHERE shopid = ? AND productno = ? AND state = '0' ORDER BY cloudyno DESC", shop, productNo);
            if (round == null) {
                throw new UserError("该商品暂无竞猜");
            }
            p.put("guessqty", round.get("guessqty"));
            p.put("ManyBuy", round.get("totalguessqty"));
            String ms001 = Consumers.memberOrNull(r, r.para(5));
            p.put("favqty", ms001 == null ? 0 : ConsumerAccount.count(db, "SELECT COUNT(*) AS n FROM CRM_Favorite WHERE MemberNo = ? AND FavType = 'P'"
                    + " AND FavProductno = ? AND FavShopid = ?", ms001, productNo, shop));
            JsonObject o = Beans.shape(r, p, "ProductNo ProductName PicAddress1:u RetailPrice:d StanPurPrice:d ManyBuy:i guessqty:i favqty:i GoodsDetail"
                    + " SupplierNo shopid=SHOPID");
            o.addProperty("cloudyno", Beans.text(round.get("cloudyno")));
            o.addProperty("price", Beans.num(round.get("price")).doubleValue());
            o.add("listPic", pictures(r, p));
            out.add(o);
            return out;
        }
        JsonObject o = Beans.shape(r, p, "ProductNo ProductName ProductSpec RetailPrice:d StanPurPrice:d Bonus:d VBonus:d Fare:d Classify_2 SupplierNo"
                + " SupplierName sellqty:i Brand Status=salestatus GoodsDetail shopid=SHOPID");
        o.add("listPic", pictures(r, p));
        List<Map<String, Object>> specs = db.query("SELECT DI001, DI002 FROM INV_ProductSpec WHERE SHOPID = ? AND ProductNo = ? ORDER BY Seq, DI001",
                shop, productNo);
        o.add("listSpec", specs.isEmpty() ? com.google.gson.JsonNull.INSTANCE : Beans.shapeAll(r, specs, "DI001 DI002"));
        out.add(o);
        return out;
    }

    // ------------------------------------------------------------------ cart

    static final String DEFAULT_SOURCE = "积分商城";

    static Object cart(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("memberno"));
        String source = r.data("sourcefrom").trim().isEmpty() ? DEFAULT_SOURCE : r.data("sourcefrom").trim();
        StringBuilder sql = new StringBuilder("SELECT C.*, P.ProductName, P.PicAddress1, P.RetailPrice, P.Bonus, P.VBonus, P.Fare, P.Classify_2,"
                + " COALESCE(S.ShopName, C.shopid) AS shopname FROM MALL_Cart C JOIN INV_Product P ON P.SHOPID = C.productshop AND P.ProductNo = C.productno"
                + " LEFT JOIN CMS_Shop S ON S.SHOPID = C.shopid WHERE C.memberno = ? AND C.sourcefrom = ?");
        List<Object> params = new ArrayList<>(List.of(ms001, source));
        if (!r.data("shopid").trim().isEmpty()) {
            sql.append(" AND C.shopid = ?");
            params.add(r.data("shopid").trim());
        }
        sql.append(" ORDER BY C.shopid, C.sysid");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (Map<String, Object> row : r.ctx.db.query(sql.toString(), params.toArray())) {
            String shop = Beans.text(row.get("shopid"));
            JsonObject g = groups.computeIfAbsent(shop, k -> {
                JsonObject x = new JsonObject();
                x.addProperty("shopid", k);
                x.addProperty("shopname", Beans.text(row.get("shopname")));
                x.add("lstProduct", new JsonArray());
                return x;
            });
            row.put("supplierNo", shop);
            g.getAsJsonArray("lstProduct").add(Beans.shape(r, row, "sysid:i productno productname=ProductName productimg:u=PicAddress1 quantity:i"
                    + " retailprice:d=RetailPrice bonus:d=Bonus vbonus:d=VBonus fare:d=Fare ggid ggname supplierNo classify_2=Classify_2"));
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    static Object cartAdd(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("memberno"));
        String source = r.data("sourcefrom").trim().isEmpty() ? DEFAULT_SOURCE : r.data("sourcefrom").trim();
        String supplier = r.data("shopid").trim();
        String productNo = r.data("productno").trim();
        int qty = (int) Beans.amount(r.data("quantity"), java.math.BigDecimal.ONE).longValue();
        if (qty <= 0 || qty > 999) {
            throw new UserError("数量不正确");
        }
        Database db = r.ctx.db;
        Map<String, Object> p = db.first("SELECT SHOPID, SupplierNo, InventoryQty, IsUpDown, Classify_2 FROM INV_Product WHERE ProductNo = ?"
                + " AND (SHOPID = ? OR (SHOPID = ? AND (SupplierNo = ? OR SupplierNo = ''))) ORDER BY CASE WHEN SHOPID = ? THEN 0 ELSE 1 END",
                productNo, Consumers.PLATFORM_SHOP, supplier, supplier, Consumers.PLATFORM_SHOP);
        if (p == null || !"True".equalsIgnoreCase(Beans.text(p.get("IsUpDown")))) {
            throw new UserError("商品不存在或已下架");
        }
        String productShop = Beans.text(p.get("SHOPID"));
        String group = Beans.text(p.get("SupplierNo")).isEmpty() ? productShop : Beans.text(p.get("SupplierNo"));
        String ggid = r.data("ggid").trim();
        String ggname = r.data("ggname").trim();
        boolean hasSpecs = ConsumerAccount.count(db, "SELECT COUNT(*) AS n FROM INV_ProductSpec WHERE SHOPID = ? AND ProductNo = ?", productShop, productNo) > 0;
        if (hasSpecs) {
            Map<String, Object> spec = db.first("SELECT DI002 FROM INV_ProductSpec WHERE SHOPID = ? AND ProductNo = ? AND DI001 = ?", productShop, productNo, ggid);
            if (spec == null) {
                throw new UserError("请选择规格");
            }
            ggname = Beans.text(spec.get("DI002"));
        } else {
            ggid = "";
            ggname = "";
        }
        final String specId = ggid;
        final String specName = ggname;
        return db.transaction(c -> {
            Map<String, Object> line = Consumers.first(c, "SELECT sysid, quantity FROM MALL_Cart WHERE memberno = ? AND sourcefrom = ? AND productshop = ?"
                    + " AND productno = ? AND ggid = ?", ms001, source, productShop, productNo, specId);
            int total = qty + (line == null ? 0 : Beans.num(line.get("quantity")).intValue());
            if (Beans.num(p.get("InventoryQty")).intValue() < total) {
                throw new UserError("库存不足");
            }
            if (line == null) {
                Consumers.update(c, "INSERT INTO MALL_Cart (memberno, sourcefrom, shopid, productshop, productno, quantity, ggid, ggname, remark)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", ms001, source, group, productShop, productNo, qty, specId, specName, r.data("remark"));
            } else {
                Consumers.update(c, "UPDATE MALL_Cart SET quantity = ? WHERE sysid = ?", total, line.get("sysid"));
            }
            return new JsonArray();
        });
    }

    static Object cartDel(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("memberno"));
        JsonElement list = Json.get(r.data(), "lstDelcart");
        List<JsonObject> lines = ConsumerAccount.objects(list);
        if (lines.isEmpty()) {
            throw new UserError("请选择要删除的商品");
        }
        return r.ctx.db.transaction(c -> {
            int n = 0;
            for (JsonObject l : lines) {
                String id = Json.str(l, "sysid");
                if (id.matches("\\d{1,9}")) {
                    n += Consumers.update(c, "DELETE FROM MALL_Cart WHERE sysid = ? AND memberno = ?", Integer.parseInt(id), ms001);
                }
            }
            if (n == 0) {
                throw new UserError("购物车中没有这些商品");
            }
            return new JsonArray();
        });
    }

    // ------------------------------------------------------------------ addresses

    static final String ADDRESS_SPEC = "ID Contact Mobile Area Address DefaultAddr:b provcode provname citycode cityname borocode boroname";

    static Object addressList(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        List<Object> params = new ArrayList<>(List.of(ms001));
        String sql = "SELECT * FROM CMS_MyAddress WHERE MemberNo = ? ORDER BY CASE WHEN DefaultAddr = 'True' THEN 0 ELSE 1 END, ID"
                + Consumers.page(r, 10, params);
        return Beans.shapeAll(r, r.ctx.db.query(sql, params.toArray()), ADDRESS_SPEC);
    }

    static Object addressOperation(ApiRequest r) {
        String op = r.para(1).trim();
        String ms001 = Consumers.member(r, r.data("MemberNo"));
        String id = r.data("ID").trim();
        boolean makeDefault = Beans.bool(r.data("DefaultAddr"));
        return r.ctx.db.transaction(c -> {
            if (op.equalsIgnoreCase("Del")) {
                int n = id.matches("\\d{1,9}") ? Consumers.update(c, "DELETE FROM CMS_MyAddress WHERE ID = ? AND MemberNo = ?", Integer.parseInt(id), ms001) : 0;
                if (n == 0) {
                    throw new UserError("地址不存在");
                }
                return new JsonArray();
            }
            String contact = r.data("Contact").trim();
            String mobile = r.data("Mobile").trim();
            String address = r.data("Address").trim();
            if (contact.isEmpty()) {
                throw new UserError("请输入联系人");
            }
            if (!mobile.matches("[0-9+\\- ]{7,20}")) {
                throw new UserError("请输入正确的联系电话");
            }
            if (address.isEmpty()) {
                throw new UserError("请输入详细地址");
            }
            boolean first = Consumers.first(c, "SELECT ID FROM CMS_MyAddress WHERE MemberNo = ?", ms001) == null;
            String def = makeDefault || first ? "True" : "False";
            if (def.equals("True")) {
                Consumers.update(c, "UPDATE CMS_MyAddress SET DefaultAddr = 'False' WHERE MemberNo = ?", ms001);
            }
            Object[] values = {contact, mobile, r.data("Area").trim(), address, def, r.data("provcode"), r.data("provname"), r.data("citycode"),
                r.data("cityname"), r.data("borocode"), r.data("boroname")};
            if (op.equalsIgnoreCase("Add")) {
                long n = ConsumerAccount.count(r.ctx.db, "SELECT COUNT(*) AS n FROM CMS_MyAddress WHERE MemberNo = ?", ms001);
                if (n >= 20) {
                    throw new UserError("最多保存20个地址");
                }
                List<Object> p = new ArrayList<>(List.of(Consumers.COMPANY, ms001));
                p.addAll(List.of(values));
                Database.update(c, "INSERT INTO CMS_MyAddress (COMPANY, MemberNo, Contact, Mobile, Area, Address, DefaultAddr, provcode, provname, citycode,"
                        + " cityname, borocode, boroname) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", p);
                return new JsonArray();
            }
            if (op.equalsIgnoreCase("Edit")) {
                if (!id.matches("\\d{1,9}")) {
                    throw new UserError("地址不存在");
                }
                List<Object> p = new ArrayList<>(List.of(values));
                p.add(Integer.parseInt(id));
                p.add(ms001);
                int n = Database.update(c, "UPDATE CMS_MyAddress SET Contact = ?, Mobile = ?, Area = ?, Address = ?, DefaultAddr = ?, provcode = ?, provname = ?,"
                        + " citycode = ?, cityname = ?, borocode = ?, boroname = ? WHERE ID = ? AND MemberNo = ?", p);
                if (n == 0) {
                    throw new UserError("地址不存在");
                }
                return new JsonArray();
            }
            throw new UserError("未知的操作: " + op);
        });
    }
}
