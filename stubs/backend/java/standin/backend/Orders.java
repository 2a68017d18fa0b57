// Part of the backend stand-in (stubs/backend): consumer orders and the cashier — Order/MallCreateOrder
// (points-mall orders of shop MShop and store orders "在线下单"/held "暂存单"; guess and red-envelope
// orders are passed to Guess), Order/ShopCreateOrder (pay a store an amount), Order/OrderByMemberDetail,
// Order/PayOrderInfo (paytype 0: points/candy for real — balances go down, stock moves, the order is
// paid and its kind takes effect; 2/4: a WeChat Pay JSON / Alipay order string for the SDK while the
// order stays unpaid, unless nothing is left to pay online), Order/StockOrderPay (merchant
// certification paid with software stock), Order/MemberOrderList and Order/MemberOrderOperation (my
// orders by status; cancel / confirm receipt / delete) and Order/KdOrderTraces_Many (from
// MALL_Shipment / MALL_ShipmentTrace). Orders are POSSB (header) + POSSBP (lines) + POSSBPT (spec),
// payments POSPC; the column use is described in schema.sql.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Orders {
    private Orders() {
    }

    static void register(Routes routes) {
        routes.api("Order", "MallCreateOrder", Orders::mallCreateOrder);
        routes.api("Order", "ShopCreateOrder", Orders::shopCreateOrder);
        routes.api("Order", "OrderByMemberDetail", Orders::orderDetail);
        routes.api("Order", "PayOrderInfo", Orders::payOrderInfo);
        routes.api("Order", "StockOrderPay", Orders::stockOrderPay);
        routes.api("Order", "MemberOrderList", Orders::memberOrderList);
        routes.api("Order", "MemberOrderOperation", Orders::memberOrderOperation);
        routes.api("Order", "KdOrderTraces_Many", Orders::kdTraces);
    }

    static final String APP_BILL = "W101";
    static final String[] MALL_KINDS = {"积分商城", "会员套餐", "合伙人认证", "商家认证", "超值套餐"};
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final SecureRandom RANDOM = new SecureRandom();

    static String newBillNo() {
        return "W" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", SEQ.incrementAndGet() % 10000);
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    /** One order line as priced by the server. */
    static final class Line {
        Map<String, Object> product;
        int qty;
        String specId = "";
        String specName = "";
        String supplier = "";
    }

    // ------------------------------------------------------------------ create

    static Object mallCreateOrder(ApiRequest r) {
        JsonObject d = r.data();
        String source = Json.str(d, "BillSource").trim();
        String ms001 = Consumers.member(r, Json.str(d, "memberno"));
        if (source.equals("竞猜订单")) {
            return Guess.createGuessOrder(r, ms001, d);
        }
        if (source.equals("红包订单")) {
            return Guess.createRedOrder(r, ms001, d);
        }
        boolean store = source.equals("在线下单") || source.equals("暂存单");
        String shop = store ? Json.str(d, "shopid").trim() : Consumers.PLATFORM_SHOP;
        if (!store) {
            if (source.isEmpty()) {
                source = "积分商城";
            }
            if (!java.util.Arrays.asList(MALL_KINDS).contains(source)) {
                throw new UserError("未知的订单来源: " + source);
            }
        }
        Database db = r.ctx.db;
        if (store && db.first("SELECT SHOPID FROM CMS_Shop WHERE SHOPID = ? AND status = TRUE", shop) == null) {
            throw new UserError("门店不存在或未开通");
        }
        String mode = Json.str(d, "OnLineSendMode").trim().toUpperCase();
        if (mode.isEmpty()) {
            mode = "F";
        }
        if (!mode.matches("[BFICZ]")) {
            throw new UserError("配送方式不正确: " + mode);
        }
        String kind = store ? (mode.equals("Z") ? "暂存单" : "在线下单") : source;
        List<JsonObject> goods = ConsumerAccount.objects(Json.get(d, "GoodsDetail"));
        if (goods.isEmpty()) {
            throw new UserError("请选择商品");
        }
        List<Line> lines = new ArrayList<>();
        for (JsonObject g : goods) {
            Line l = new Line();
            String no = Json.str(g, "SBP004").trim();
            l.qty = (int) Beans.amount(Json.str(g, "SBP009"), BigDecimal.ONE).longValue();
            if (l.qty <= 0 || l.qty > 999) {
                throw new UserError("商品数量不正确");
            }
            l.product = db.first("SELECT * FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", shop, no);
            if (l.product == null || !"True".equalsIgnoreCase(Beans.text(l.product.get("IsUpDown")))) {
                throw new UserError("商品不存在或已下架: " + no);
            }
            String sup = Beans.text(l.product.get("SupplierNo"));
            l.supplier = sup.isEmpty() ? shop : sup;
            if (!store && !Beans.text(l.product.get("Classify_2")).isEmpty()) {
                String cls = Beans.text(l.product.get("Classify_2"));
                if (cls.equals("1109") || Goods.subtree(db, shop, "1109").contains(cls) || cls.equals("1110")) {
                    throw new UserError("该商品不能直接购买");
                }
            }
            lines.add(l);
        }
        // specs: TasteDetail SPT005 = spec id, SPT003 = line it belongs to (the cart screen sends 2 for every line,
        // so a spec is given to the line whose product owns it)
        for (JsonObject t : ConsumerAccount.objects(Json.get(d, "TasteDetail"))) {
            String spec = Json.str(t, "SPT005").trim();
            if (spec.isEmpty()) {
                continue;
            }
            int wanted = (int) Beans.amount(Json.str(t, "SPT003"), BigDecimal.ONE).longValue() - 1;
            Line target = null;
            for (int i = 0; i < lines.size(); i++) {
                Line l = lines.get(i);
                if (!l.specId.isEmpty()) {
                    continue;
                }
                Map<String, Object> s = db.first("SELECT DI002 FROM INV_ProductSpec WHERE SHOPID = ? AND ProductNo = ? AND DI001 = ?",
                        shop, Beans.text(l.product.get("ProductNo")), spec);
                if (s != null && (target == null || i == wanted)) {
                    target = l;
                    target.specName = Beans.text(s.get("DI002"));
                }
            }
            if (target == null) {
                throw new UserError("规格不存在: " + spec);
            }
            target.specId = spec;
        }
        for (Line l : lines) {
            if (l.specId.isEmpty() && ConsumerAccount.count(db, "SELECT COUNT(*) AS n FROM INV_ProductSpec WHERE SHOPID = ? AND ProductNo = ?",
                    shop, Beans.text(l.product.get("ProductNo"))) > 0) {
                throw new UserError("请选择规格: " + Beans.text(l.product.get("ProductName")));
            }
            if (Beans.num(l.product.get("InventoryQty")).intValue() < l.qty) {
                throw new UserError("库存不足: " + Beans.text(l.product.get("ProductName")));
            }
        }
        String addressId = Json.str(d, "OnLineAddressID").trim();
        if (mode.equals("B") || mode.equals("C")) {
            if (!addressId.matches("\\d{1,9}") || db.first("SELECT ID FROM CMS_MyAddress WHERE ID = ? AND MemberNo = ?", Integer.parseInt(addressId), ms001) == null) {
                throw new UserError("请选择收货地址");
            }
        } else {
            addressId = "";
        }
        String seat = Json.str(d, "SeatNo").trim();
        if (store && mode.equals("I")) {
            if (seat.isEmpty() || db.first("SELECT SI001 FROM POSSI WHERE SHOPID = ? AND (SI001 = ? OR SI002 = ?)", shop, seat, seat) == null) {
                throw new UserError("请先扫描桌台二维码");
            }
        }
        boolean fare = !store && mode.equals("B");
        String sendTime = Json.str(d, "OnLineSendTime");
        String aid = addressId;
        String finalKind = kind;
        String finalMode = mode;
        JsonObject out = db.transaction(c -> createBill(c, shop, ms001, finalKind, lines, finalMode, aid, sendTime, seat, fare, store));
        return out;
    }

    /** Writes POSSB + POSSBP (+ POSSBPT) for priced lines; returns the OrderSubmissionBean. */
    static JsonObject createBill(Connection c, String shop, String ms001, String kind, List<Line> lines, String mode, String addressId,
                                 String sendTime, String seat, boolean fare, boolean cashOnly) throws SQLException {
        String billno = newBillNo();
        BigDecimal cash = BigDecimal.ZERO;
        BigDecimal points = BigDecimal.ZERO;
        BigDecimal candy = BigDecimal.ZERO;
        BigDecimal freight = BigDecimal.ZERO;
        int no = 0;
        for (Line l : lines) {
            no++;
            Map<String, Object> p = l.product;
            BigDecimal q = BigDecimal.valueOf(l.qty);
            BigDecimal unitCash = Beans.num(p.get("RetailPrice"));
            BigDecimal unitPoints = cashOnly ? BigDecimal.ZERO : Beans.num(p.get("Bonus"));
            BigDecimal unitCandy = cashOnly ? BigDecimal.ZERO : Beans.num(p.get("VBonus"));
            BigDecimal lineCash = money(unitCash.multiply(q));
            cash = cash.add(lineCash);
            points = points.add(unitPoints.multiply(q));
            candy = candy.add(unitCandy.multiply(q));
            if (fare) {
                freight = freight.add(Beans.num(p.get("Fare")));
            }
            Consumers.update(c, "INSERT INTO POSSBP (COMPANY, SHOPID, CREATOR, SBP001, SBP002, SBP003, SBP004, SBP005, SBP006, SBP009, SBP010, SBP011,"
                            + " SBP015, SBP017, SBP026, SBP029, SBP030) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    Consumers.COMPANY, shop, ms001, APP_BILL, billno, String.valueOf(no), Beans.text(p.get("ProductNo")), Beans.text(p.get("ProductName")),
                    Beans.text(p.get("Unit")), q, unitCash, unitPoints, unitCandy, lineCash.toPlainString(), l.specName, l.supplier, Beans.text(p.get("SHOPID")));
            if (!l.specId.isEmpty()) {
                Consumers.update(c, "INSERT INTO POSSBPT (COMPANY, SHOPID, CREATOR, SPT001, SPT002, SPT003, SPT005, SPT006) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                        Consumers.COMPANY, shop, ms001, APP_BILL, billno, String.valueOf(no), l.specId, l.specName);
            }
        }
        cash = money(cash.add(freight));
        Map<String, Object> m = Consumers.first(c, "SELECT MS008 FROM CRMMS WHERE MS001 = ?", ms001);
        BigDecimal total = cash.add(points).add(candy);
        Consumers.update(c, "INSERT INTO POSSB (COMPANY, SHOPID, CREATOR, SB001, SB002, SB003, SB004, SB005, SB009, SB013, SB014, SB016, SB023, SB027,"
                        + " SB028, SB029, SB033, UDF04, UDF12, OnLinePO, OnLineSendMode, OnLineAddressID, OnLineSendTime, Status, IsProcess, BusinessDate)"
                        + " VALUES (?, ?, ?, ?, ?, ?, '1', ?, '1', ?, ?, ?, ?, '0', ?, ?, ?, ?, ?, 'True', ?, ?, ?, 'False', 'False', ?)",
                Consumers.COMPANY, shop, ms001, APP_BILL, billno, LocalDate.now().toString(), seat, m == null ? "" : Beans.text(m.get("MS008")),
                Beans.now(), ms001, total.toPlainString(), freight.toPlainString(), cash.toPlainString(), points.toPlainString(), kind,
                candy.toPlainString(), mode, addressId, sendTime == null ? "" : sendTime, LocalDate.now().toString());
        Map<String, Object> row = Consumers.first(c, "SELECT orderid FROM POSSB WHERE SB001 = ? AND SB002 = ?", APP_BILL, billno);
        JsonObject out = new JsonObject();
        out.addProperty("orderid", Beans.text(row.get("orderid")));
        out.addProperty("billno", billno);
        out.addProperty("shopid", shop);
        out.addProperty("amount", total.doubleValue());
        return out;
    }

    /** Order/ShopCreateOrder: pay a store an amount (店铺买单); cash only, no lines. */
    static Object shopCreateOrder(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("memberno"));
        String shop = r.data("shopid").trim();
        BigDecimal amount = Beans.amount(r.data("amount"), BigDecimal.ZERO);
        if (amount.signum() <= 0 || amount.compareTo(new BigDecimal("100000")) > 0) {
            throw new UserError("请输入正确的金额");
        }
        if (r.ctx.db.first("SELECT SHOPID FROM CMS_Shop WHERE SHOPID = ? AND status = TRUE", shop) == null) {
            throw new UserError("门店不存在或未开通");
        }
        BigDecimal noFree = Beans.amount(r.data("nofreeamount"), BigDecimal.ZERO);
        return r.ctx.db.transaction(c -> {
            String billno = newBillNo();
            BigDecimal cash = money(amount);
            Map<String, Object> m = Consumers.first(c, "SELECT MS008 FROM CRMMS WHERE MS001 = ?", ms001);
            Consumers.update(c, "INSERT INTO POSSB (COMPANY, SHOPID, CREATOR, SB001, SB002, SB003, SB004, SB009, SB013, SB014, SB016, SB023, SB027, SB028,"
                            + " SB029, SB033, SB036, UDF04, UDF12, UDF05, OnLinePO, OnLineSendMode, Status, IsProcess, BusinessDate)"
                            + " VALUES (?, ?, ?, ?, ?, ?, '1', '1', ?, ?, ?, ?, '0', '0', ?, '0', ?, '店铺买单', '0', ?, 'True', 'F', 'False', 'False', ?)",
                    Consumers.COMPANY, shop, ms001, APP_BILL, billno, LocalDate.now().toString(), m == null ? "" : Beans.text(m.get("MS008")), Beans.now(),
                    ms001, cash.toPlainString(), cash.toPlainString(), money(noFree).toPlainString(), r.data("remark"), LocalDate.now().toString());
            Map<String, Object> row = Consumers.first(c, "SELECT orderid FROM POSSB WHERE SB001 = ? AND SB002 = ?", APP_BILL, billno);
            JsonObject out = new JsonObject();
            out.addProperty("orderid", Beans.text(row.get("orderid")));
            out.addProperty("billno", billno);
            out.addProperty("shopid", shop);
            out.addProperty("amount", cash.doubleValue());
            return out;
        });
    }

    // ------------------------------------------------------------------ read

    static Map<String, Object> bill(Database db, String billno) {
        return db.first("SELECT B.*, COALESCE(S.ShopName, '') AS shopname, COALESCE(S.LogoUrl, '') AS LogoUrl FROM POSSB B"
                + " LEFT JOIN CMS_Shop S ON S.SHOPID = B.SHOPID WHERE B.SB001 = ? AND B.SB002 = ?", APP_BILL, billno);
    }

    static final String DETAIL_SPEC = "Area:a COMPANY CREATE_DATE CREATOR ClassesIndex:a ClassesNo:a DeviceNo:a FLAG:a IsProcess:b IsUpdate:a LogoUrl:u"
            + " MODIFIER:a MODI_DATE:a OnLineAddressDetail OnLineAddressID OnLinePO:b OnLineSendMode OnLineSendTime Payment:a=UDF01 ProcessDate:a"
            + " SB001 SB002 SB003 SB004 SB005 SB006:a SB007:a SB008:a SB009:a SB010:a SB011:a SB012:a SB013:a SB014 SB015:a SB016 SB017:a SB018:a"
            + " SB019:a SB020:a SB021:a SB022:a SB023:d SB024:a SB025:a SB026:a SB027:d SB028:d SB029:d SB030:a SB031:a SB032:a SB033:d SB034:a"
            + " SB035:a SB036:a SB037:a SHOPID ShopAmount:d ShopProfits:d ShopProfitsIsCalu:a Status:b SuperPO:b TrackingNo:a UDF01:a UDF02:a UDF03:a"
            + " UDF04 UDF05:a UDF06:a UDF07:d UDF08:a UDF09:a UDF10:a UDF11:a UDF12:d orderid:i redscores:d=SB033 shopname whitescores:d=UDF12";

    static Object orderDetail(ApiRequest r) {
        String billno = r.para(2).trim();
        Map<String, Object> b = bill(r.ctx.db, billno);
        if (b == null) {
            throw new UserError("订单不存在");
        }
        String ms001 = Consumers.member(r);
        if (!ms001.equals(Beans.text(b.get("SB016")))) {
            throw new UserError("订单不存在");
        }
        b.put("OnLineAddressDetail", addressText(r.ctx.db, Beans.text(b.get("OnLineAddressID"))));
        JsonArray out = new JsonArray();
        out.add(Beans.shape(r, b, DETAIL_SPEC));
        return out;
    }

    static String addressText(Database db, String id) {
        if (!id.matches("\\d{1,9}")) {
            return "";
        }
        Map<String, Object> a = db.first("SELECT * FROM CMS_MyAddress WHERE ID = ?", Integer.parseInt(id));
        return a == null ? "" : (Beans.text(a.get("Contact")) + " " + Beans.text(a.get("Mobile")) + " " + Beans.text(a.get("Area")) + Beans.text(a.get("Address"))).trim();
    }

    // ------------------------------------------------------------------ pay

    static Map<String, Object> billById(Connection c, int orderid) throws SQLException {
        return Consumers.first(c, "SELECT * FROM POSSB WHERE orderid = ?", orderid);
    }

    static Object payOrderInfo(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("memberno"));
        String paytype = r.data("paytype").trim();
        String oid = r.data("orderid").trim();
        if (!oid.matches("\\d{1,9}")) {
            throw new UserError("订单不存在");
        }
        int orderid = Integer.parseInt(oid);
        BigDecimal wantPoints = money(Beans.amount(r.data("totalscores"), BigDecimal.ZERO).max(BigDecimal.ZERO));
        BigDecimal wantCandy = money(Beans.amount(r.data("whitescores"), BigDecimal.ZERO).max(BigDecimal.ZERO));
        if (!paytype.equals("0") && !paytype.equals("2") && !paytype.equals("4")) {
            throw new UserError("不支持的支付方式: " + paytype);
        }
        Database db = r.ctx.db;
        Map<String, Object> b = db.with(c -> billById(c, orderid));
        if (b == null || !ms001.equals(Beans.text(b.get("SB016")))) {
            throw new UserError("订单不存在");
        }
        if (!"1".equals(Beans.text(b.get("SB004")))) {
            throw new UserError("订单已支付或已取消");
        }
        BigDecimal cashPart = Beans.num(b.get("SB029"));
        BigDecimal pointsPart = Beans.num(b.get("SB033"));
        BigDecimal candyPart = Beans.num(b.get("UDF12"));
        if (wantPoints.compareTo(pointsPart) > 0) {
            throw new UserError("使用的积分超过订单所需");
        }
        if (wantCandy.compareTo(candyPart) > 0) {
            throw new UserError("使用的糖果超过订单所需");
        }
        Map<String, Object> m = db.first("SELECT redscores, whitescores FROM CRMMS WHERE MS001 = ?", ms001);
        if (Beans.num(m.get("redscores")).compareTo(wantPoints) < 0) {
            throw new UserError("积分不足");
        }
        if (Beans.num(m.get("whitescores")).compareTo(wantCandy) < 0) {
            throw new UserError("糖果不足");
        }
        BigDecimal online = money(cashPart.add(pointsPart).add(candyPart).subtract(wantPoints).subtract(wantCandy));
        if (online.signum() <= 0) {
            String how = wantCandy.signum() > 0 && wantPoints.signum() > 0 ? "积分+糖果" : wantCandy.signum() > 0 ? "糖果" : "积分";
            db.transaction(c -> {
                settle(c, orderid, ms001, wantPoints, wantCandy, BigDecimal.ZERO, how);
                return null;
            });
            return paytype.equals("2") ? wechatPayload(r, b, BigDecimal.ZERO) : paytype.equals("4") ? alipayPayload(r, b, BigDecimal.ZERO) : "支付成功";
        }
        if (paytype.equals("0")) {
            throw new UserError("积分/糖果不足以支付该订单，还需支付￥" + online.toPlainString());
        }
        return paytype.equals("2") ? wechatPayload(r, b, online) : alipayPayload(r, b, online);
    }

    /**
     * Marks the order paid and makes it take effect: balances go down (with CRM_MemberRecord lines),
     * POSPC payment lines, stock and sales counts move, and the kind's effect (member package,
     * partner, merchant certification, guess, red envelope, candy recharge).
     */
    static void settle(Connection c, int orderid, String ms001, BigDecimal points, BigDecimal candy, BigDecimal online, String how) throws SQLException {
        Map<String, Object> b = billById(c, orderid);
        String billno = Beans.text(b.get("SB002"));
        String shop = Beans.text(b.get("SHOPID"));
        String kind = Beans.text(b.get("UDF04"));
        int n = Consumers.update(c, "UPDATE POSSB SET SB004 = '4', SB031 = ?, UDF01 = ?, IsProcess = 'False', MODI_DATE = CURRENT_TIMESTAMP"
                + " WHERE orderid = ? AND SB004 = '1'", Beans.now(), how, orderid);
        if (n == 0) {
            throw new UserError("订单已支付或已取消");
        }
        Consumers.moveBalance(c, ms001, "redscores", points.negate(), kind + "支付", "订单 " + billno, String.valueOf(orderid), kind, shop, "积分不足");
        Consumers.moveBalance(c, ms001, "whitescores", candy.negate(), kind + "支付", "订单 " + billno, String.valueOf(orderid), kind, shop, "糖果不足");
        int line = 0;
        Object[][] pays = {{"积分", points}, {"糖果", candy}, {how, online}};
        for (Object[] p : pays) {
            BigDecimal amount = (BigDecimal) p[1];
            if (amount.signum() > 0) {
                line++;
                Consumers.update(c, "INSERT INTO POSPC (COMPANY, SHOPID, CREATOR, PC001, PC002, PC003, PC004, PC005, PC006, PC008, PC012, PC013, BusinessDate)"
                                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, 'RMB', ?, ?, '0', ?)", Consumers.COMPANY, shop, ms001, APP_BILL, billno, String.valueOf(line),
                        p[0], ms001, amount, amount.toPlainString(), LocalDate.now().toString());
            }
        }
        // a guess takes goods only when its round is drawn; red envelopes are not goods
        boolean goods = !kind.equals("竞猜订单") && !kind.equals("红包订单");
        for (Map<String, Object> l : goods ? Database.rows(c, "SELECT * FROM POSSBP WHERE SBP001 = ? AND SBP002 = ?", List.of(APP_BILL, billno))
                : List.<Map<String, Object>>of()) {
            BigDecimal qty = Beans.num(l.get("SBP009"));
            String pshop = Beans.text(l.get("SBP030")).isEmpty() ? shop : Beans.text(l.get("SBP030"));
            int ok = Consumers.update(c, "UPDATE INV_Product SET InventoryQty = InventoryQty - ?, sellqty = sellqty + ? WHERE SHOPID = ? AND ProductNo = ?"
                    + " AND InventoryQty >= ?", qty, qty.intValue(), pshop, Beans.text(l.get("SBP004")), qty);
            if (ok == 0) {
                throw new UserError("库存不足: " + Beans.text(l.get("SBP005")));
            }
            Map<String, Object> p = Consumers.first(c, "SELECT UDF01, UDF02 FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", pshop, Beans.text(l.get("SBP004")));
            if (kind.equals("会员套餐") && p != null && !Beans.text(p.get("UDF01")).isEmpty()) {
                Consumers.update(c, "UPDATE CRMMS SET mstype = ?, membergrade = ? WHERE MS001 = ?", Beans.text(p.get("UDF01")), Beans.text(p.get("UDF02")), ms001);
            }
        }
        if (!kind.equals("充值订单")) {
            Wallet.referralAward(c, b, ms001, online);
        }
        switch (kind) {
            case "合伙人认证":
                Consumers.update(c, "UPDATE CRMMS SET iscopartnerif = 'True' WHERE MS001 = ?", ms001);
                break;
            case "商家认证":
                // paid: the member's shop waits for the platform's review (isauthif true, no rejection reason)
                Consumers.update(c, "UPDATE CMS_Shop SET isauthif = TRUE, UDF06 = '' WHERE relationmemberno = ? OR (Mobile <> '' AND Mobile ="
                        + " (SELECT MS008 FROM CRMMS WHERE MS001 = ?))", ms001, ms001);
                break;
            case "竞猜订单":
                Guess.onGuessPaid(c, b, ms001);
                break;
            case "红包订单":
                Guess.onRedPaid(c, b, ms001);
                break;
            case "充值订单":
                Stores.onRechargePaid(c, b, ms001);
                break;
            case "店铺买单":
            case "在线下单":
            case "暂存单":
                Consumers.update(c, "UPDATE POSSB SET ShopAmount = ? WHERE orderid = ?", Beans.num(b.get("SB029")), orderid);
                // the platform collected it for the shop: its online balance (the merchant's cash account)
                Consumers.update(c, "UPDATE CMS_Shop SET Cash1 = Cash1 + ? WHERE SHOPID = ?", Beans.num(b.get("SB029")), shop);
                break;
            default:
                break;
        }
    }

    // WeChat Pay (APP) request for the SDK; the order stays unpaid until a provider confirms (none here)
    static String wechatPayload(ApiRequest r, Map<String, Object> b, BigDecimal online) {
        Map<String, Object> co = r.ctx.db.first("SELECT wechat_appid, wechat_mchid, wechat_key FROM CMS_Company WHERE COMPANY = ?", Consumers.COMPANY);
        String appid = co == null ? "" : Beans.text(co.get("wechat_appid"));
        String mch = co == null ? "" : Beans.text(co.get("wechat_mchid"));
        String key = co == null ? "" : Beans.text(co.get("wechat_key"));
        String prepay = "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddHHmmss")) + hex(12);
        String nonce = hex(16);
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        TreeMap<String, String> sign = new TreeMap<>();
        sign.put("appid", appid);
        sign.put("noncestr", nonce);
        sign.put("package", "Sign=WXPay");
        sign.put("partnerid", mch);
        sign.put("prepayid", prepay);
        sign.put("timestamp", ts);
        StringBuilder sb = new StringBuilder();
        sign.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        sb.append("key=").append(key);
        if (online.signum() > 0) {
            recordRequest(r, b, "2", online, prepay);
        }
        JsonObject o = new JsonObject();
        o.addProperty("appid", appid);
        o.addProperty("mch_id", mch);
        o.addProperty("prepay_id", prepay);
        o.addProperty("nonce_str", nonce);
        o.addProperty("timestamp", ts);
        o.addProperty("sign", Sessions.md5(sb.toString()));
        return Json.GSON.toJson(o);
    }

    private static KeyPair alipayKeys;

    private static synchronized PrivateKey alipayKey(String configured) throws Exception {
        if (!configured.trim().isEmpty()) {
            byte[] der = Base64.getMimeDecoder().decode(configured.trim());
            return java.security.KeyFactory.getInstance("RSA").generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(der));
        }
        if (alipayKeys == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            alipayKeys = g.generateKeyPair();
        }
        return alipayKeys.getPrivate();
    }

    // Alipay app-pay order string (alipay.trade.app.pay, RSA2) for PayTask.payV2
    static String alipayPayload(ApiRequest r, Map<String, Object> b, BigDecimal online) {
        Map<String, Object> co = r.ctx.db.first("SELECT alipay_appid, alipay_mch_private_key, alipay_notifyurl FROM CMS_Company WHERE COMPANY = ?", Consumers.COMPANY);
        TreeMap<String, String> p = new TreeMap<>();
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", Beans.text(b.get("SB002")));
        biz.addProperty("total_amount", money(online).toPlainString());
        biz.addProperty("subject", Beans.text(b.get("UDF04")).isEmpty() ? "订单" : Beans.text(b.get("UDF04")));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        p.put("app_id", co == null ? "" : Beans.text(co.get("alipay_appid")));
        p.put("biz_content", new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(biz));
        p.put("charset", "utf-8");
        p.put("format", "json");
        p.put("method", "alipay.trade.app.pay");
        p.put("notify_url", co == null ? "" : Beans.text(co.get("alipay_notifyurl")));
        p.put("sign_type", "RSA2");
        p.put("timestamp", Beans.now());
        p.put("version", "1.0");
        StringBuilder plain = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        p.forEach((k, v) -> {
            if (plain.length() > 0) {
                plain.append('&');
                encoded.append('&');
            }
            plain.append(k).append('=').append(v);
            encoded.append(k).append('=').append(java.net.URLEncoder.encode(v, StandardCharsets.UTF_8));
        });
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(alipayKey(co == null ? "" : Beans.text(co.get("alipay_mch_private_key"))));
            s.update(plain.toString().getBytes(StandardCharsets.UTF_8));
            String sig = Base64.getEncoder().encodeToString(s.sign());
            encoded.append("&sign=").append(java.net.URLEncoder.encode(sig, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot sign the Alipay order: " + e.getMessage(), e);
        }
        if (online.signum() > 0) {
            recordRequest(r, b, "4", online, Beans.text(b.get("SB002")));
        }
        return encoded.toString();
    }

    static void recordRequest(ApiRequest r, Map<String, Object> b, String paytype, BigDecimal online, String prepay) {
        r.ctx.db.execute("INSERT INTO POS_PayRequest (orderid, billno, memberno, paytype, onlineamount, totalscores, whitescores, prepayid)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", b.get("orderid"), b.get("SB002"), b.get("SB016"), paytype, online,
                Beans.amount(r.data("totalscores"), BigDecimal.ZERO), Beans.amount(r.data("whitescores"), BigDecimal.ZERO), prepay);
    }

    /**
     * What a payment provider's notification would do (test support, BackendServer.confirmPayment):
     * settles the order of the latest waiting POS_PayRequest of {@code billno} with the points, candy
     * and online amount recorded for it. Returns false when there is none.
     */
    static boolean confirmPayRequest(Context ctx, String billno) {
        Map<String, Object> p = ctx.db.first("SELECT * FROM POS_PayRequest WHERE billno = ? AND state = 'W' ORDER BY sysid DESC", billno);
        if (p == null) {
            return false;
        }
        ctx.db.transaction(c -> {
            if (Beans.text(p.get("memberno")).isEmpty()) {
                // a merchant bill shown as a pay QR (PayService/GeneratePayQRCode)
                FrontDesk.settleByProvider(c, p);
                Consumers.update(c, "UPDATE POS_PayRequest SET state = 'S' WHERE sysid = ?", p.get("sysid"));
                return null;
            }
            settle(c, Beans.num(p.get("orderid")).intValue(), Beans.text(p.get("memberno")), Beans.num(p.get("totalscores")),
                    Beans.num(p.get("whitescores")), Beans.num(p.get("onlineamount")), "2".equals(Beans.text(p.get("paytype"))) ? "微信" : "支付宝");
            Consumers.update(c, "UPDATE POS_PayRequest SET state = 'S' WHERE sysid = ?", p.get("sysid"));
            return null;
        });
        return true;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Order/StockOrderPay: the merchant certification paid with software stock (CRMMS.copartnerstock, one per item). */
    static Object stockOrderPay(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(2));
        String oid = r.para(1).trim();
        if (!oid.matches("\\d{1,9}")) {
            throw new UserError("订单不存在");
        }
        int orderid = Integer.parseInt(oid);
        r.ctx.db.transaction(c -> {
            Map<String, Object> b = billById(c, orderid);
            if (b == null || !ms001.equals(Beans.text(b.get("SB016")))) {
                throw new UserError("订单不存在");
            }
            if (!"商家认证".equals(Beans.text(b.get("UDF04")))) {
                throw new UserError("只有商家认证订单可以使用软件库存支付");
            }
            BigDecimal qty = Beans.num(Consumers.first(c, "SELECT SUM(SBP009) AS q FROM POSSBP WHERE SBP001 = ? AND SBP002 = ?", APP_BILL, b.get("SB002")).get("q"));
            int n = Consumers.update(c, "UPDATE CRMMS SET copartnerstock = copartnerstock - ? WHERE MS001 = ? AND copartnerstock >= ?", qty.intValue(), ms001,
                    qty.intValue());
            if (n == 0) {
                throw new UserError("软件库存不足");
            }
            settle(c, orderid, ms001, BigDecimal.ZERO, BigDecimal.ZERO, Beans.num(b.get("SB029")), "软件库存");
            return null;
        });
        return ConsumerAccount.memberInfo(r, ms001);
    }

    // ------------------------------------------------------------------ my orders

    /** potype shown by the app: 待付款, 待处理 (paid, to collect / being made), 待收货 (delivery), 已完成, 已取消. */
    static String potype(Map<String, Object> b) {
        String state = Beans.text(b.get("SB004"));
        String mode = Beans.text(b.get("OnLineSendMode"));
        switch (state) {
            case "1": return "待付款";
            case "4": return mode.equals("B") || mode.equals("C") ? "待收货" : "待处理";
            case "5": return "待收货";
            case "6": return "已完成";
            case "9": return "已取消";
            default: return "待处理";
        }
    }

    static final String LIST_SPEC = "Payment=UDF01 company=COMPANY orderid:i potype sb002=SB002 sb003=SB003 sb005=SB005 sb009=SB009 sb023:d=SB023"
            + " sb027=SB027 sb028=SB028 sb029:d=SB029 sb031=SB031 sb033:d=SB033 sb036=SB036 fastvend trackingno fastcompanycode shopid=SHOPID"
            + " shopname udf01=UDF01 udf04=UDF04 udf05=UDF05 udf12:d=UDF12";

    static final String LINE_SPEC = "classifyname picaddress1:u=PicAddress1 sbp002=SBP002 sbp003=SBP003 sbp004=SBP004 sbp005=SBP005 sbp006=SBP006"
            + " sbp009=SBP009 sbp010:d=SBP010 sbp011:d=SBP011 sbp017:d=SBP017 sbp026=SBP026 scores shopid=SBP030 unit=SBP006 unitscore:d=SBP011"
            + " unitvscore:d=SBP015 vscores:d";

    static Object memberOrderList(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        String status = r.para(2).trim();
        String kind = r.para(3).trim();
        StringBuilder sql = new StringBuilder("SELECT B.*, COALESCE(S.ShopName, '') AS shopname FROM POSSB B LEFT JOIN CMS_Shop S ON S.SHOPID = B.SHOPID"
                + " WHERE B.SB001 = ? AND B.SB016 = ? AND B.UDF02 <> 'True'");
        List<Object> params = new ArrayList<>(List.of(APP_BILL, ms001));
        switch (status) {
            case "": break;
            case "01": sql.append(" AND B.SB004 = '1'"); break;
            case "02": sql.append(" AND B.SB004 = '4' AND B.OnLineSendMode NOT IN ('B', 'C')"); break;
            case "03": sql.append(" AND (B.SB004 = '5' OR (B.SB004 = '4' AND B.OnLineSendMode IN ('B', 'C')))"); break;
            case "04": sql.append(" AND B.SB004 IN ('6', '9')"); break;
            default: throw new UserError("未知的订单状态: " + status);
        }
        if (!kind.isEmpty()) {
            sql.append(" AND B.UDF04 = ?");
            params.add(kind);
        }
        sql.append(" ORDER BY B.orderid DESC").append(Consumers.page(r, 10, params));
        Database db = r.ctx.db;
        JsonArray out = new JsonArray();
        for (Map<String, Object> b : db.query(sql.toString(), params.toArray())) {
            b.put("potype", potype(b));
            List<Map<String, Object>> ships = db.query("SELECT * FROM MALL_Shipment WHERE SHOPID = ? AND billno = ? ORDER BY sysid", b.get("SHOPID"), b.get("SB002"));
            if (!ships.isEmpty()) {
                b.put("trackingno", join(ships, "LogisticCode"));
                b.put("fastcompanycode", join(ships, "ShipperCode"));
                b.put("fastvend", join(ships, "ShipperName"));
            }
            JsonObject o = Beans.shape(r, b, LIST_SPEC);
            if (ships.isEmpty()) {
                boolean pickup = !"B".equals(Beans.text(b.get("OnLineSendMode"))) && !"C".equals(Beans.text(b.get("OnLineSendMode")));
                o.add("trackingno", pickup && "4".equals(Beans.text(b.get("SB004"))) ? new com.google.gson.JsonPrimitive("到店自取") : com.google.gson.JsonNull.INSTANCE);
                o.add("fastcompanycode", com.google.gson.JsonNull.INSTANCE);
                o.add("fastvend", com.google.gson.JsonNull.INSTANCE);
            }
            List<Map<String, Object>> lines = db.query("SELECT L.*, P.PicAddress1, COALESCE(C.ClassifyName, '') AS classifyname FROM POSSBP L"
                    + " LEFT JOIN INV_Product P ON P.SHOPID = L.SBP030 AND P.ProductNo = L.SBP004"
                    + " LEFT JOIN Inv_Classify C ON C.SHOPID = P.SHOPID AND C.ClassifyNo = P.Classify_2"
                    + " WHERE L.SBP001 = ? AND L.SBP002 = ? ORDER BY CAST(L.SBP003 AS INT)", APP_BILL, b.get("SB002"));
            JsonArray detail = new JsonArray();
            for (Map<String, Object> l : lines) {
                BigDecimal q = Beans.num(l.get("SBP009"));
                l.put("scores", Beans.num(l.get("SBP011")).multiply(q).stripTrailingZeros().toPlainString());
                l.put("vscores", Beans.num(l.get("SBP015")).multiply(q));
                l.put("SBP009", q.stripTrailingZeros().toPlainString());
                detail.add(Beans.shape(r, l, LINE_SPEC));
            }
            o.add("detail", detail);
            out.add(o);
        }
        return out;
    }

    static String join(List<Map<String, Object>> rows, String col) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> row : rows) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(Beans.text(row.get(col)));
        }
        return sb.toString();
    }

    static Object memberOrderOperation(ApiRequest r) {
        String op = r.para(1).trim();
        String ms001 = Consumers.member(r, r.para(3));
        String oid = r.para(2).trim();
        if (!oid.matches("\\d{1,9}")) {
            throw new UserError("订单不存在");
        }
        int orderid = Integer.parseInt(oid);
        return r.ctx.db.transaction(c -> {
            Map<String, Object> b = billById(c, orderid);
            if (b == null || !ms001.equals(Beans.text(b.get("SB016"))) || "True".equals(Beans.text(b.get("UDF02")))) {
                throw new UserError("订单不存在");
            }
            String state = Beans.text(b.get("SB004"));
            switch (op) {
                case "Cancel":
                    if (!state.equals("1")) {
                        throw new UserError("只能取消未支付的订单");
                    }
                    Consumers.update(c, "UPDATE POSSB SET SB004 = '9', MODI_DATE = CURRENT_TIMESTAMP WHERE orderid = ?", orderid);
                    break;
                case "Receipt":
                    if (!state.equals("5") && !(state.equals("4") && "B".equals(Beans.text(b.get("OnLineSendMode"))))) {
                        throw new UserError("该订单不在待收货状态");
                    }
                    Consumers.update(c, "UPDATE POSSB SET SB004 = '6', ProcessDate = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE orderid = ?", Beans.now(), orderid);
                    break;
                case "Del":
                    if (!state.equals("6") && !state.equals("9")) {
                        throw new UserError("只能删除已完成或已取消的订单");
                    }
                    Consumers.update(c, "UPDATE POSSB SET UDF02 = 'True' WHERE orderid = ?", orderid);
                    break;
                default:
                    throw new UserError("未知的操作: " + op);
            }
            // the app reads this reply as BaseResultBean<String>
            return op.equals("Cancel") ? "取消成功" : op.equals("Receipt") ? "确认收货成功" : "删除成功";
        });
    }

    // ------------------------------------------------------------------ parcels

    static Object kdTraces(ApiRequest r) {
        String ms001 = Consumers.member(r);
        String[] codes = r.data("LogisticCode").split(";");
        String[] shippers = r.data("ShipperCode").split(";");
        JsonArray list = new JsonArray();
        for (int i = 0; i < codes.length; i++) {
            String code = codes[i].trim();
            String shipper = i < shippers.length ? shippers[i].trim() : "";
            if (code.isEmpty()) {
                continue;
            }
            Map<String, Object> s = r.ctx.db.first("SELECT S.* FROM MALL_Shipment S JOIN POSSB B ON B.SHOPID = S.SHOPID AND B.SB002 = S.billno"
                    + " WHERE S.LogisticCode = ? AND (? = '' OR S.ShipperCode = ?) AND B.SB016 = ? ORDER BY S.sysid", code, shipper, shipper, ms001);
            JsonObject o = new JsonObject();
            o.addProperty("EBusinessID", "standin");
            o.addProperty("LogisticCode", code);
            o.addProperty("ShipperCode", s == null ? shipper : Beans.text(s.get("ShipperCode")));
            o.addProperty("ShipperName", s == null ? "" : Beans.text(s.get("ShipperName")));
            if (s == null) {
                o.add("OrderCode", com.google.gson.JsonNull.INSTANCE);
                o.addProperty("Success", false);
                o.addProperty("Reason", "没有该运单的物流信息");
                o.add("Traces", new JsonArray());
            } else {
                o.addProperty("OrderCode", Beans.text(s.get("billno")));
                List<Map<String, Object>> traces = r.ctx.db.query("SELECT AcceptTime, AcceptStation, Remark FROM MALL_ShipmentTrace WHERE LogisticCode = ?"
                        + " AND ShipperCode = ? ORDER BY AcceptTime, sysid", code, s.get("ShipperCode"));
                o.addProperty("Success", true);
                o.addProperty("Reason", traces.isEmpty() ? "暂无轨迹信息" : "");
                o.add("Traces", Beans.shapeAll(r, traces, "AcceptStation AcceptTime Remark"));
            }
            list.add(o);
        }
        if (list.size() == 0) {
            throw new UserError("请提供运单号");
        }
        JsonObject out = new JsonObject();
        out.add("lstKD", list);
        return out;
    }
}
