// Part of the backend stand-in (stubs/backend): nearby stores — Shop/ShopList
// (open shops filtered by city, district, business circle, channel and category, name; sorted by
// the distance from the lat/lng sent, or by discount), Shop/ShopInfo (the store page: CMS_Shop row,
// photos, guess goods, hot goods), Shop/ShopPhotoList (all / dish pictures / environment photos),
// Shop/ShopEvaluation and Shop/ShopEvaluationCommentOperation (reviews of CRM_Evaluation; likes and
// comments in CRM_EvaluationComment), Pos/RoomState (a scanned table: free, own open bill, paid by
// someone else, unpaid bill of someone else, unknown/disabled), Member/MemberCardInfo (the member's
// stored-value cards, CRM_MemberCard), Coupon/ShopDepositInfo (recharge rules, CRMMBR) and
// Order/DepositeCreateOrder (a recharge order: candy at MShop with depositetype 05, else a top-up
// of the member's card at the shop; it takes effect when paid, see Orders.settle).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Stores {
    private Stores() {
    }

    static void register(Routes routes) {
        routes.api("Shop", "ShopList", Stores::shopList);
        routes.api("Shop", "ShopInfo", Stores::shopInfo);
        routes.api("Shop", "ShopPhotoList", Stores::photoList);
        routes.api("Shop", "ShopEvaluation", Stores::evaluations);
        routes.api("Shop", "ShopEvaluationCommentOperation", Stores::evaluationOperation);
        routes.api("Pos", "RoomState", Stores::roomState);
        routes.api("Member", "MemberCardInfo", Stores::memberCards);
        routes.api("Coupon", "ShopDepositInfo", Stores::depositInfo);
        routes.api("Order", "DepositeCreateOrder", Stores::depositeCreateOrder);
    }

    // ------------------------------------------------------------------ shop list

    static final String LIST_SPEC = "Cheapgoods:i ClassifyName IsCoupon:i IsFullcut:i IsPreOrder:i Latitude:d Longitude:d POS_RunModel ShopCategory"
            + " address=Address allstar:i boroName cityName company=COMPANY contact=Contact distance fax=Fax goodstar:i logourl:u=LogoUrl phone=Phone"
            + " provName rowid:i salesqty:i shopdiscount:d=ShopDiscount shopid=SHOPID shoplabel shopname=ShopName upnum:i";

    static final String SHOP_SELECT = "SELECT S.*, COALESCE(C.ClassifyName, '') AS ClassifyName, COALESCE(P.POS_RunModel, '') AS POS_RunModel,"
            + " (SELECT COUNT(*) FROM SALES_Bargain B WHERE B.SHOPID = S.SHOPID AND B.Status = '1') AS Cheapgoods,"
            + " (SELECT COUNT(*) FROM sales_couponms K WHERE K.SHOPID = S.SHOPID AND K.MemberNo = '' AND K.Status = '1') AS IsCoupon,"
            + " (SELECT COUNT(*) FROM SALES_Fullcut F WHERE F.SHOPID = S.SHOPID AND F.Status = '1' AND F.StartDate <= ? AND F.EndDate >= ?) AS IsFullcut,"
            + " (SELECT COUNT(*) FROM POSSI T WHERE T.SHOPID = S.SHOPID AND T.SI018 = 'true') AS IsPreOrder,"
            + " (SELECT COUNT(*) FROM POSSB O WHERE O.SHOPID = S.SHOPID AND O.SB004 IN ('4', '5', '6')) AS salesqty"
            + " FROM CMS_Shop S LEFT JOIN Inv_Classify C ON C.ClassifyType = '05' AND C.ClassifyNo = S.ShopCategory"
            + " LEFT JOIN cms_commpara P ON P.COMPANY = S.COMPANY AND P.SHOPID = S.SHOPID";

    static Object shopList(ApiRequest r) {
        JsonObject d = r.data();
        String today = LocalDate.now().toString();
        StringBuilder sql = new StringBuilder(SHOP_SELECT).append(" WHERE S.status = TRUE AND S.ShopType = 'S'");
        List<Object> params = new ArrayList<>(List.of(today, today));
        String[][] filters = {{"cityno", "S.cityCode"}, {"townno", "S.boroCode"}, {"circleno", "S.circleCode"}, {"classifyno", "S.ShopCategory"}};
        for (String[] f : filters) {
            String v = Json.str(d, f[0]).trim();
            if (!v.isEmpty()) {
                sql.append(" AND ").append(f[1]).append(" = ?");
                params.add(v);
            }
        }
        if (Json.str(d, "circleno").trim().isEmpty() && !Json.str(d, "circlename").trim().isEmpty()) {
            sql.append(" AND S.circleName LIKE ?");
            params.add("%" + Json.str(d, "circlename").trim() + "%");
        }
        String channel = Json.str(d, "classify").trim();
        if (!channel.isEmpty()) {
            sql.append(" AND C.ParentNo = ?");
            params.add(channel);
        }
        String name = Json.str(d, "shopname").trim();
        if (!name.isEmpty()) {
            sql.append(" AND (S.ShopName LIKE ? OR S.shoplabel LIKE ?)");
            params.add("%" + name + "%");
            params.add("%" + name + "%");
        }
        double lat = Beans.num(Json.str(d, "lat")).doubleValue();
        double lng = Beans.num(Json.str(d, "lng")).doubleValue();
        boolean located = lat != 0 || lng != 0;
        List<Map<String, Object>> rows = r.ctx.db.query(sql.toString(), params.toArray());
        for (Map<String, Object> row : rows) {
            double m = located ? Consumers.distanceMetres(lat, lng, Beans.num(row.get("Latitude")).doubleValue(), Beans.num(row.get("Longitude")).doubleValue()) : 0;
            row.put("metres", m);
            row.put("distance", String.format(java.util.Locale.ROOT, "%.3f", m / 1000));
            row.put("shoplabel", Beans.text(row.get("shoplabel")).replace(',', ';').replace('，', ';'));
        }
        Comparator<Map<String, Object>> byDistance = Comparator.comparingDouble(x -> (Double) x.get("metres"));
        Comparator<Map<String, Object>> byShop = Comparator.comparing(x -> Beans.text(x.get("SHOPID")));
        if (Json.str(d, "orderby").trim().equals("03")) {
            rows.sort(Comparator.<Map<String, Object>>comparingDouble(x -> discount(x)).thenComparing(byDistance).thenComparing(byShop));
        } else {
            rows.sort(byDistance.thenComparing(byShop));
        }
        int size = Math.max(1, Math.min(200, r.pageSize(10)));
        int from = (Math.max(1, r.pageIndex(1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            Map<String, Object> row = rows.get(i);
            row.put("rowid", i + 1);
            out.add(Beans.shape(r, row, LIST_SPEC));
        }
        return out;
    }

    /** A shop's discount as a rate (0.85 = 15 % off); 0 or none counts as no discount. */
    static double discount(Map<String, Object> row) {
        double v = Beans.num(row.get("ShopDiscount")).doubleValue();
        return v <= 0 || v > 1 ? 1 : v;
    }

    // ------------------------------------------------------------------ store page

    static final String DETAIL_SPEC = "Address COMPANY CREATE_DATE CREATOR Cash1:d Cash2:d Cash3:d ClassifyName Contact E_Mail FLAG:i Fax IDPhoto:u"
            + " IsUpdate:b Latitude:d License LicensePhoto:u LogoUrl:u Longitude:d MODIFIER MODI_DATE Mobile ParentShopID Password=nopassword Phone"
            + " Remark SHOPID Scores:i ShopCategory ShopDiscount:d ShopDiscount1:d ShopName ShopType Status:b=status UDF01 UDF02 UDF03 UDF04 UDF05 UDF06"
            + " UDF07:d UDF08:d UDF09:d UDF10:d UDF11:d UDF12:d agentrate:d alipayaccount alipayname allstar:i badstar:i bank_account bank_check:b"
            + " bank_name bank_user belongs1 belongs2 belongs3 boroCode boroName boroagentcode circleCode circleName cityCode cityName cityagentcode"
            + " commonstar:i goodstar:i isauthif:b islockif:a isvipif:b nickname openid parentid parenttype paypassword:a=nopassword piebasequantity:i"
            + " piepermoney:d pierate:d provCode provName provagentcode relationmemberno servicecode:a shoplabel unionid upnum:i POS_RunModel";

    static Object shopInfo(ApiRequest r) {
        String shop = r.para(1).trim();
        String today = LocalDate.now().toString();
        Map<String, Object> row = r.ctx.db.first(SHOP_SELECT + " WHERE S.SHOPID = ?", today, today, shop);
        if (row == null) {
            throw new UserError("门店不存在");
        }
        row.put("shoplabel", Beans.text(row.get("shoplabel")).replace(',', ';').replace('，', ';'));
        JsonObject o = Beans.shape(r, row, DETAIL_SPEC);
        JsonArray photos = new JsonArray();
        for (Map<String, Object> p : r.ctx.db.query("SELECT ID, PhotoUrl FROM CMS_ShopPhoto WHERE SHOPID = ? ORDER BY ID", shop)) {
            JsonObject x = new JsonObject();
            x.addProperty("PhotoUrl", r.imageUrl(Beans.text(p.get("PhotoUrl"))));
            x.addProperty("id", Beans.text(p.get("ID")));
            photos.add(x);
        }
        o.add("listShopPhoto", photos);
        List<Map<String, Object>> guess = r.ctx.db.query("SELECT P.*, G.cloudyno, G.guessqty, P.SHOPID AS shopid, P.SupplierNo AS supplierno FROM GUESS_Cloudy G"
                + " JOIN INV_Product P ON P.SHOPID = G.shopid AND P.ProductNo = G.productno WHERE G.state = '0' AND (G.shopid = ? OR P.SupplierNo = ?)"
                + " ORDER BY G.cloudyno FETCH FIRST 2 ROWS ONLY", shop, shop);
        o.add("listGuessGoods", Beans.shapeAll(r, guess, "PicAddress1:u ProductName ProductNo ProductSpec Unit cloudyno:i guessqty:i shopid supplierno"));
        List<Map<String, Object>> hot = r.ctx.db.query("SELECT P.*, P.SHOPID AS shopid FROM INV_Product P WHERE P.SHOPID = ? AND P.IsUpDown = 'True'"
                + " AND P.IsHotGoods = 'True' ORDER BY P.sellqty DESC, P.ProductNo FETCH FIRST 2 ROWS ONLY", shop);
        o.add("listSuperGoods", Beans.shapeAll(r, hot, "Bonus:d Fare:i PicAddress1:u ProductName ProductNo ProductSpec RetailPrice:d Unit sellqty:i shopid"));
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    static Object photoList(ApiRequest r) {
        String shop = r.para(1).trim();
        String kind = r.para(2).trim().isEmpty() ? "01" : r.para(2).trim();
        List<Map<String, Object>> dishes = r.ctx.db.query("SELECT ProductNo AS id, ProductName AS displayname, PicAddress1 AS photourl FROM INV_Product"
                + " WHERE SHOPID = ? AND IsUpDown = 'True' AND PicAddress1 <> '' ORDER BY ProductNo", shop);
        List<Map<String, Object>> rooms = r.ctx.db.query("SELECT CAST(ID AS VARCHAR) AS id, '环境' AS displayname, PhotoUrl AS photourl FROM CMS_ShopPhoto"
                + " WHERE SHOPID = ? ORDER BY ID", shop);
        List<Map<String, Object>> shown = new ArrayList<>();
        if (!kind.equals("02")) {
            shown.addAll(rooms);
        }
        if (!kind.equals("03")) {
            shown.addAll(dishes);
        }
        JsonObject o = new JsonObject();
        o.addProperty("num1", dishes.size() + rooms.size());
        o.addProperty("num2", dishes.size());
        o.addProperty("num3", rooms.size());
        o.add("photolist", Beans.shapeAll(r, shown, "displayname id photourl:u"));
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    // ------------------------------------------------------------------ reviews

    static Object evaluations(ApiRequest r) {
        String shop = r.para(1).trim();
        String filter = r.para(2).trim();
        String viewer = Consumers.memberOrNull(r, r.para(3));
        StringBuilder sql = new StringBuilder("SELECT E.*, COALESCE(M.MS002, '') AS MS002, COALESCE(M.UDF06, '') AS headimg,"
                + " (SELECT COUNT(*) FROM CRM_EvaluationComment U WHERE U.evaluationid = E.ID AND U.kind = 'U') AS upnum,"
                + " (SELECT COUNT(*) FROM CRM_EvaluationComment U WHERE U.evaluationid = E.ID AND U.kind = 'C') AS commentnum,"
                + " (SELECT MIN(U.sysid) FROM CRM_EvaluationComment U WHERE U.evaluationid = E.ID AND U.kind = 'U' AND U.memberno = ?) AS upsysid"
                + " FROM CRM_Evaluation E LEFT JOIN CRMMS M ON M.MS001 = E.MemberNo WHERE E.SHOPID = ?");
        List<Object> params = new ArrayList<>(List.of(viewer == null ? "" : viewer, shop));
        switch (filter) {
            case "1": sql.append(" AND E.star >= 4"); break;
            case "2": sql.append(" AND E.star = 3"); break;
            case "3": sql.append(" AND E.star <= 2"); break;
            case "4": sql.append(" AND E.photourl <> ''"); break;
            default: break;
        }
        sql.append(" ORDER BY E.CREATE_DATE DESC, E.ID DESC").append(Consumers.page(r, 10, params));
        JsonArray out = new JsonArray();
        int rowid = (Math.max(1, r.pageIndex(1)) - 1) * Math.max(1, r.pageSize(10));
        for (Map<String, Object> e : r.ctx.db.query(sql.toString(), params.toArray())) {
            e.put("rowid", ++rowid);
            e.put("displaydate", Beans.text(e.get("CREATE_DATE")).length() >= 10 ? Beans.text(e.get("CREATE_DATE")).substring(0, 10) : "");
            e.put("upstate", e.get("upsysid") == null ? 0 : 1);
            JsonObject o = Beans.shape(r, e, "ID MS001=MemberNo MS002 Msg=msg MsgLabel=UDF01 PO=BillNo ReplyDate=replyDate ReplyMsg=replyMsg Star:i=star"
                    + " commentnum:i displaydate goodsname=UDF02 headimg:u rowid:i upnum:i upstate:i");
            o.add("upsysid", e.get("upsysid") == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(Beans.num(e.get("upsysid")).intValue()));
            JsonArray photos = new JsonArray();
            int i = 0;
            for (String p : Beans.text(e.get("photourl")).split(";")) {
                if (!p.trim().isEmpty()) {
                    JsonObject x = new JsonObject();
                    x.addProperty("id", Beans.text(e.get("ID")) + "-" + (++i));
                    x.addProperty("imgphoto", r.imageUrl(p.trim()));
                    x.addProperty("shopid", shop);
                    photos.add(x);
                }
            }
            o.add("listPhoto", photos);
            out.add(o);
        }
        return out;
    }

    static Object evaluationOperation(ApiRequest r) {
        String op = r.para(1).trim();
        String ms001 = Consumers.member(r, r.data("memberno"));
        String id = r.data("id").trim();
        if (!id.matches("\\d{1,9}")) {
            throw new UserError("评价不存在");
        }
        int evaluation = Integer.parseInt(id);
        Map<String, Object> e = r.ctx.db.first("SELECT SHOPID, MemberNo FROM CRM_Evaluation WHERE ID = ?", evaluation);
        if (e == null) {
            throw new UserError("评价不存在");
        }
        String msg = r.data("msg").trim();
        return r.ctx.db.transaction(c -> {
            if (op.equalsIgnoreCase("Add")) {
                if (msg.isEmpty()) {
                    if (Consumers.first(c, "SELECT sysid FROM CRM_EvaluationComment WHERE evaluationid = ? AND memberno = ? AND kind = 'U'", evaluation, ms001) != null) {
                        throw new UserError("您已点过赞");
                    }
                    Consumers.update(c, "INSERT INTO CRM_EvaluationComment (evaluationid, shopid, memberno, upmemberno, sourcetype, kind) VALUES (?, ?, ?, ?, ?, 'U')",
                            evaluation, e.get("SHOPID"), ms001, Beans.text(e.get("MemberNo")), r.data("sourcetype"));
                } else {
                    Consumers.update(c, "INSERT INTO CRM_EvaluationComment (evaluationid, shopid, memberno, upmemberno, sourcetype, kind, msg, replyname, replysysid)"
                                    + " VALUES (?, ?, ?, ?, ?, 'C', ?, ?, ?)", evaluation, e.get("SHOPID"), ms001, Beans.text(e.get("MemberNo")), r.data("sourcetype"), msg,
                            r.data("replyname"), (int) Beans.amount(r.data("replysysid"), BigDecimal.ZERO).longValue());
                }
                return new JsonArray();
            }
            if (op.equalsIgnoreCase("Del")) {
                String sysid = r.data("sysid").trim();
                int n = sysid.matches("\\d{1,9}") && !sysid.equals("0")
                        ? Consumers.update(c, "DELETE FROM CRM_EvaluationComment WHERE sysid = ? AND memberno = ?", Integer.parseInt(sysid), ms001)
                        : Consumers.update(c, "DELETE FROM CRM_EvaluationComment WHERE evaluationid = ? AND memberno = ? AND kind = 'U'", evaluation, ms001);
                if (n == 0) {
                    throw new UserError("还没有点赞");
                }
                return new JsonArray();
            }
            throw new UserError("未知的操作: " + op);
        });
    }

    // ------------------------------------------------------------------ table state

    static Object roomState(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        String shop = r.para(2).trim();
        String seat = r.para(3).trim();
        Database db = r.ctx.db;
        JsonObject o = new JsonObject();
        Map<String, Object> para = db.first("SELECT POS_RunModel FROM cms_commpara WHERE SHOPID = ?", shop);
        o.addProperty("runmodel", para == null ? "" : Beans.text(para.get("POS_RunModel")));
        Map<String, Object> s = seat.isEmpty() ? null : db.first("SELECT SI001, SI002, SI018 FROM POSSI WHERE SHOPID = ? AND (SI001 = ? OR SI002 = ?)", shop, seat, seat);
        o.add("billinfo", JsonNull.INSTANCE);
        o.add("detailinfo", JsonNull.INSTANCE);
        o.addProperty("isconfirmif", false);
        o.addProperty("totalqty", 0);
        if (s == null || !Beans.bool(s.get("SI018"))) {
            o.add("roomname", JsonNull.INSTANCE);
            o.addProperty("state", "X");
            o.addProperty("remark", s == null ? "桌台不存在" : "桌台已停用");
            return o;
        }
        String seatNo = Beans.text(s.get("SI001"));
        o.addProperty("roomname", Beans.text(s.get("SI002")));
        List<Map<String, Object>> open = db.query("SELECT SB002, SB016, SB004, IsProcess FROM POSSB WHERE SHOPID = ? AND (SB005 = ? OR SB005 = ?)"
                + " AND (SB004 = '1' OR (SB004 = '4' AND IsProcess <> 'True')) ORDER BY SB014", shop, seatNo, Beans.text(s.get("SI002")));
        String state = "0";
        String remark = "空闲";
        for (Map<String, Object> b : open) {
            boolean mine = ms001.equals(Beans.text(b.get("SB016")));
            if ("1".equals(Beans.text(b.get("SB004")))) {
                if (mine) {
                    state = "1";
                    remark = "您在本桌有未结订单";
                    o.addProperty("billinfo", Beans.text(b.get("SB002")));
                } else {
                    state = "3";
                    remark = "本桌还有未结订单";
                    break;
                }
            } else if (!mine) {
                state = "2";
                remark = "本桌订单已由他人支付";
                break;
            }
        }
        o.addProperty("state", state);
        o.addProperty("remark", remark);
        long qty = ConsumerAccount.count(db, "SELECT COALESCE(SUM(L.SBP009), 0) AS n FROM POSSBP L JOIN POSSB B ON B.SB001 = L.SBP001 AND B.SB002 = L.SBP002"
                + " WHERE B.SHOPID = ? AND B.SB005 = ? AND B.SB004 = '1'", shop, seatNo);
        o.addProperty("totalqty", qty);
        return o;
    }

    // ------------------------------------------------------------------ member cards and recharges

    static Object memberCards(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        String shop = r.para(2).trim();
        Map<String, Object> m = r.ctx.db.first("SELECT * FROM CRMMS WHERE MS001 = ?", ms001);
        StringBuilder sql = new StringBuilder("SELECT K.*, COALESCE(S.ShopName, '') AS ShopName FROM CRM_MemberCard K LEFT JOIN CMS_Shop S ON S.SHOPID = K.ShopID"
                + " WHERE K.memberno = ?");
        List<Object> params = new ArrayList<>(List.of(ms001));
        if (!shop.isEmpty() && !shop.equalsIgnoreCase("ALL")) {
            sql.append(" AND K.ShopID = ?");
            params.add(shop);
        }
        sql.append(" ORDER BY K.sysid").append(Consumers.page(r, 10, params));
        JsonObject o = Beans.shape(r, m, "MS001 MS002 MS028:i MS029:i headimg:u=UDF06 redscores:d");
        o.add("cardlist", Beans.shapeAll(r, r.ctx.db.query(sql.toString(), params.toArray()), "ShopID ShopName cardid cash:d cashbonus effectdate:t rechargedate:t"
                + " redscores:d scores=redscores source startdate:t state usedate:t whitescores:d"));
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    static Object depositInfo(ApiRequest r) {
        String shop = r.para(1).trim().isEmpty() ? Consumers.PLATFORM_SHOP : r.para(1).trim();
        List<Map<String, Object>> rows = r.ctx.db.query("SELECT * FROM CRMMBR WHERE SHOPID = ? AND status = '1' ORDER BY CAST(CASE WHEN MBR001 = '' THEN '0'"
                + " ELSE MBR001 END AS DECIMAL(18,2)), MBR000", shop);
        for (Map<String, Object> row : rows) {
            if (Beans.text(row.get("displaytext")).isEmpty()) {
                BigDecimal gift = Beans.num(row.get("MBR002"));
                row.put("displaytext", "充" + Beans.num(row.get("MBR001")).stripTrailingZeros().toPlainString()
                        + (gift.signum() > 0 ? "送" + gift.stripTrailingZeros().toPlainString() : ""));
            }
        }
        JsonObject o = new JsonObject();
        o.add("lstShopDeposite", Beans.shapeAll(r, rows, "COMPANY MBR000 MBR001:d MBR002:d cash:d redscores:d whitescores:d displaytext"));
        return o;
    }

    /** Order/DepositeCreateOrder: {amount, depositetype, memberno, shopid, cardno, sourcefrom} → OrderSubmissionBean. */
    static Object depositeCreateOrder(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("memberno"));
        BigDecimal amount = Beans.amount(r.data("amount"), BigDecimal.ZERO);
        if (amount.signum() <= 0 || amount.compareTo(new BigDecimal("50000")) > 0 || amount.scale() > 2) {
            throw new UserError("请输入正确的充值金额");
        }
        String type = r.data("depositetype").trim();
        String shop = r.data("shopid").trim().isEmpty() ? Consumers.PLATFORM_SHOP : r.data("shopid").trim();
        if (r.ctx.db.first("SELECT SHOPID FROM CMS_Shop WHERE SHOPID = ? AND status = TRUE", shop) == null) {
            throw new UserError("门店不存在或未开通");
        }
        String card = r.data("cardno").trim().isEmpty() ? "V" + ms001 : r.data("cardno").trim();
        return r.ctx.db.transaction(c -> {
            String billno = Orders.newBillNo();
            Map<String, Object> m = Consumers.first(c, "SELECT MS008 FROM CRMMS WHERE MS001 = ?", ms001);
            Consumers.update(c, "INSERT INTO POSSB (COMPANY, SHOPID, CREATOR, SB001, SB002, SB003, SB004, SB009, SB013, SB014, SB016, SB023, SB027, SB028,"
                            + " SB029, SB033, UDF03, UDF04, UDF05, UDF12, OnLinePO, OnLineSendMode, Status, IsProcess, BusinessDate)"
                            + " VALUES (?, ?, ?, ?, ?, ?, '1', '1', ?, ?, ?, ?, '0', '0', ?, '0', ?, '充值订单', ?, '0', 'True', 'F', 'False', 'False', ?)",
                    Consumers.COMPANY, shop, ms001, Orders.APP_BILL, billno, LocalDate.now().toString(), m == null ? "" : Beans.text(m.get("MS008")), Beans.now(),
                    ms001, Orders.money(amount).toPlainString(), Orders.money(amount).toPlainString(), type, card, LocalDate.now().toString());
            Map<String, Object> row = Consumers.first(c, "SELECT orderid FROM POSSB WHERE SB001 = ? AND SB002 = ?", Orders.APP_BILL, billno);
            JsonObject out = new JsonObject();
            out.addProperty("orderid", Beans.text(row.get("orderid")));
            out.addProperty("billno", billno);
            out.addProperty("shopid", shop);
            out.addProperty("amount", Orders.money(amount).doubleValue());
            return out;
        });
    }

    /** A paid recharge order: candy (depositetype 05 at MShop) or a top-up of the member's card at the shop, plus the matching rule's gift. */
    static void onRechargePaid(Connection c, Map<String, Object> b, String ms001) throws SQLException {
        String shop = Beans.text(b.get("SHOPID"));
        BigDecimal amount = Beans.num(b.get("SB029"));
        String billno = Beans.text(b.get("SB002"));
        String orderid = Beans.text(b.get("orderid"));
        Map<String, Object> rule = null;
        for (Map<String, Object> x : Database.rows(c, "SELECT * FROM CRMMBR WHERE SHOPID = ? AND status = '1'", List.of(shop))) {
            if (Beans.num(x.get("MBR001")).compareTo(amount) == 0) {
                rule = x;
            }
        }
        BigDecimal gift = rule == null ? BigDecimal.ZERO : Beans.num(rule.get("MBR002"));
        BigDecimal giftPoints = rule == null ? BigDecimal.ZERO : Beans.num(rule.get("redscores"));
        if ("05".equals(Beans.text(b.get("UDF03"))) || shop.equals(Consumers.PLATFORM_SHOP)) {
            Consumers.moveBalance(c, ms001, "whitescores", amount.add(gift), "糖果充值", "订单 " + billno, orderid, "充值订单", shop, "");
        } else {
            String card = Beans.text(b.get("UDF05")).isEmpty() ? "V" + ms001 : Beans.text(b.get("UDF05"));
            int n = Consumers.update(c, "UPDATE CRM_MemberCard SET cash = cash + ?, cashbonus = cashbonus + ?, rechargedate = ? WHERE memberno = ? AND ShopID = ?"
                    + " AND cardid = ?", amount.add(gift), gift, Beans.now(), ms001, shop, card);
            if (n == 0) {
                Consumers.update(c, "INSERT INTO CRM_MemberCard (COMPANY, ShopID, memberno, cardid, cash, cashbonus, startdate, effectdate, rechargedate, state, source)"
                                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'Y', '线上充值')", Consumers.COMPANY, shop, ms001, card, amount.add(gift), gift,
                        LocalDate.now().toString(), LocalDate.now().plusYears(3).toString(), Beans.now());
            }
        }
        Consumers.moveBalance(c, ms001, "redscores", giftPoints, "充值赠送积分", "订单 " + billno, orderid, "充值订单", shop, "");
    }
}
