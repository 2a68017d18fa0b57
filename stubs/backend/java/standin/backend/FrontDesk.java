// Part of the backend stand-in (stubs/backend): the front desk / POS of a shop
// — PosService: the business day (GetBusinessDate "<today>,<shopday>,<1|0>", SetBusinessDate
// "<shopday>,<1 other terminal|2 ok|3 voided|4 closed>", POS_BusinessDay), shifts (GetClassesInfo
// "<CS001>,<CS002>,<index>" from POSCS by the time of day, GetBusinessInfo), tables (GetLockSeatInfo
// "1,…" / "0,reason", UpdateSeatState; POSSI.SI005 0 free, 1 locked while ordering, 2 open bill),
// dine-in and fast-food bills (MerchantCreateBill, MerchantAddBill, MerchantDeleteBill = return a
// dish, MerchantPayBill_new = check out with POSPC payment lines; bills P101 in POSSB/POSSBP/POSSBPT,
// lines priced from INV_Product), BankPay (a card payment on the LANDI terminal, bill S101),
// online orders of consumers (GetBillList, ConfirmBill = taken by the POS, InvalidBill = cancelled
// with a refund to the member's balances); table reservations (c3 GetPreSeatInfo, JudgePreSeat,
// CreatePreOrderBill, DeletePreOrderBill on POSSTS/POSSTT); the pay QR (PayService
// GeneratePayQRCode → PNG and a waiting POS_PayRequest, settled by BackendServer.confirmPayment);
// Order/ShopOrderPay (collect by the customer's WeChat/Alipay payment code, bill S101, credited to
// the shop's online balance Cash1); MallService/VerityMallProduct (redeem a paid pick-up order);
// CRMInfoService QueryCardList and DepositForMember (top up a member's card at the counter, CRMMD).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class FrontDesk {
    private FrontDesk() {
    }

    static final String POS_BILL = "P101";
    static final String PAY_BILL = "S101";
    private static final AtomicInteger SEQ = new AtomicInteger();

    static void register(Routes routes) {
        routes.asmx("PosService", "GetBusinessDate", FrontDesk::getBusinessDate);
        routes.asmx("PosService", "SetBusinessDate", FrontDesk::setBusinessDate);
        routes.asmx("PosService", "GetClassesInfo", FrontDesk::getClassesInfo).cipherOptional();
        routes.asmx("PosService", "GetBusinessInfo", FrontDesk::getBusinessInfo);
        routes.asmx("PosService", "GetLockSeatInfo", FrontDesk::lockSeat);
        routes.asmx("PosService", "UpdateSeatState", FrontDesk::updateSeatState);
        routes.asmx("PosService", "MerchantCreateBill", FrontDesk::createBill);
        routes.asmx("PosService", "MerchantAddBill", FrontDesk::addBill);
        routes.asmx("PosService", "MerchantDeleteBill", FrontDesk::deleteBillLine);
        routes.asmx("PosService", "MerchantPayBill_new", FrontDesk::payBill);
        routes.asmx("PosService", "BankPay", FrontDesk::bankPay);
        routes.asmx("PosService", "GetBillList", FrontDesk::billList).cipherOptional();
        routes.asmx("PosService", "ConfirmBill", FrontDesk::confirmBill).cipherOptional();
        routes.asmx("PosService", "InvalidBill", FrontDesk::invalidBill).cipherOptional();
        routes.asmx("PosService", "GeneratePayURLImgQRCode", r -> RawReply.png(QrCodes.png(r.field("url").trim(), 400, null)));
        routes.asmx("PayService", "GeneratePayQRCode", FrontDesk::payQrCode);
        routes.asmx("SystemCommService", "GetPreSeatInfo", FrontDesk::preSeatInfo);
        routes.asmx("SystemCommService", "JudgePreSeat", FrontDesk::judgePreSeat);
        routes.asmx("SystemCommService", "CreatePreOrderBill", FrontDesk::createPreOrder);
        routes.asmx("SystemCommService", "DeletePreOrderBill", FrontDesk::deletePreOrder);
        routes.asmx("MallService", "VerityMallProduct", FrontDesk::verifyMallProduct).cipherOptional();
        routes.asmx("CRMInfoService", "QueryCardList", FrontDesk::queryCardList).cipherOptional();
        routes.asmx("CRMInfoService", "DepositForMember", FrontDesk::depositForMember);
        routes.api("Order", "ShopOrderPay", FrontDesk::shopOrderPay);
    }

    // ------------------------------------------------------------------ business day and shifts

    static String shopField(FormRequest r) {
        String shop = r.field("shopid").trim();
        if (shop.isEmpty()) {
            shop = r.field("strShopID").trim();
        }
        if (shop.isEmpty()) {
            throw new UserError("缺少门店编号");
        }
        Merchants.shopRow(r.ctx.db, shop);
        return shop;
    }

    /** The open business day of a shop (yyyy-MM-dd), or null. */
    static String openDay(Database db, String shop) {
        Map<String, Object> d = db.first("SELECT ShopDay FROM POS_BusinessDay WHERE SHOPID = ? AND Status = '1' ORDER BY ShopDay DESC", shop);
        return d == null ? null : Beans.text(d.get("ShopDay"));
    }

    static String openDay(Connection c, String shop) throws SQLException {
        Map<String, Object> d = Consumers.first(c, "SELECT ShopDay FROM POS_BusinessDay WHERE SHOPID = ? AND Status = '1' ORDER BY ShopDay DESC", shop);
        return d == null ? null : Beans.text(d.get("ShopDay"));
    }

    static Object getBusinessDate(FormRequest r) {
        String shop = shopField(r);
        String day = openDay(r.ctx.db, shop);
        return LocalDate.now() + "," + (day == null ? "" : day) + "," + (day == null ? "0" : "1");
    }

    static Object setBusinessDate(FormRequest r) {
        String shop = shopField(r);
        LocalDate day = Merchants.date(r.field("shopday"));
        if (day == null) {
            throw new UserError("营业日期不正确: " + r.field("shopday"));
        }
        String d = day.toString();
        String company = Merchants.company(r.ctx.db, shop);
        return r.ctx.db.transaction(c -> {
            String open = openDay(c, shop);
            if (open != null) {
                return d + "," + (open.equals(d) ? "2" : "1");
            }
            Map<String, Object> old = Consumers.first(c, "SELECT Status FROM POS_BusinessDay WHERE SHOPID = ? AND ShopDay = ?", shop, d);
            if (old != null) {
                String st = Beans.text(old.get("Status"));
                return d + "," + (st.equals("3") ? "3" : "4");
            }
            Consumers.update(c, "INSERT INTO POS_BusinessDay (COMPANY, SHOPID, ShopDay, Status, DeviceNo, UserNo) VALUES (?, ?, ?, '1', ?, ?)", company, shop, d,
                    r.field("deviceno").trim(), r.field("userno").trim());
            return d + ",2";
        });
    }

    /** The shift (POSCS) whose time range holds the current time, else the first; {CS001, CS002}. */
    static String[] currentClass(Database db, String shop) {
        List<Map<String, Object>> rows = db.query("SELECT CS001, CS002, CS003, CS004 FROM POSCS WHERE SHOPID = ? ORDER BY CS001", shop);
        if (rows.isEmpty()) {
            return new String[] {"B001", "全天"};
        }
        LocalTime now = LocalTime.now();
        for (Map<String, Object> row : rows) {
            LocalTime from = time(Beans.text(row.get("CS003")), LocalTime.MIN);
            LocalTime to = time(Beans.text(row.get("CS004")), LocalTime.MAX);
            boolean in = from.isBefore(to) ? !now.isBefore(from) && now.isBefore(to) : !now.isBefore(from) || now.isBefore(to);
            if (in) {
                return new String[] {Beans.text(row.get("CS001")), Beans.text(row.get("CS002"))};
            }
        }
        return new String[] {Beans.text(rows.get(0).get("CS001")), Beans.text(rows.get(0).get("CS002"))};
    }

    static LocalTime time(String text, LocalTime dflt) {
        String t = text == null ? "" : text.trim();
        if (t.startsWith("24")) {
            return LocalTime.MAX;
        }
        try {
            String[] p = t.split(":");
            return LocalTime.of(Integer.parseInt(p[0]), p.length > 1 ? Integer.parseInt(p[1]) : 0);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static Object getClassesInfo(FormRequest r) {
        String shop = r.field("ShopID").trim();
        Merchants.shopRow(r.ctx.db, shop);
        String[] cls = currentClass(r.ctx.db, shop);
        return cls[0] + "," + cls[1] + ",1";
    }

    static Object getBusinessInfo(FormRequest r) {
        String shop = shopField(r);
        Database db = r.ctx.db;
        String code = r.field("devicecode").trim();
        Map<String, Object> dev = code.isEmpty() ? db.first("SELECT * FROM POSDN WHERE SHOPID = ? ORDER BY DN001", shop)
                : db.first("SELECT * FROM POSDN WHERE SHOPID = ? AND (DN001 = ? OR DN004 = ?)", shop, code, code);
        String day = openDay(db, shop);
        String[] cls = currentClass(db, shop);
        JsonArray rows = new JsonArray();
        rows.add(Merchants.row("CurrentDate", LocalDate.now().toString(), "BusinessDate", day == null ? "" : day, "ReturnValue", day == null ? "0" : "1",
                "DeviceNo", dev == null ? "" : dev.get("DN001"), "DeviceName", dev == null ? "" : dev.get("DN002"), "DeviceMAC", dev == null ? "" : dev.get("DN004"),
                "DeviceArea", dev == null ? "" : dev.get("DN006"), "DeviceMode", dev == null ? "" : dev.get("DN003"), "ClassesNo", cls[0], "ClassesName", cls[1],
                "ClassesIndex", "1", "ClassesReturnValue", "1"));
        return Replies.basePojo(rows, "Table");
    }

    // ------------------------------------------------------------------ tables

    static Map<String, Object> seat(Connection c, String shop, String seat) throws SQLException {
        return Consumers.first(c, "SELECT * FROM POSSI WHERE SHOPID = ? AND SI001 = ?", shop, seat);
    }

    static boolean hasOpenBill(Connection c, String shop, String seat) throws SQLException {
        return Consumers.first(c, "SELECT SB002 FROM POSSB WHERE SHOPID = ? AND SB005 = ? AND SB004 = '1' AND (SB001 = ? OR IsProcess = 'True')",
                shop, seat, POS_BILL) != null;
    }

    /** IsLock Y locks a free table for ordering (SI005 1); N releases a lock (and a table whose bills are all closed). */
    static Object lockSeat(FormRequest r) {
        String shop = r.field("ShopID").trim();
        String seatNo = r.field("SeatNo").trim();
        boolean lock = r.field("IsLock").trim().equalsIgnoreCase("Y");
        Merchants.shopRow(r.ctx.db, shop);
        if (!lock && seatNo.isEmpty()) {
            return "1,解锁成功"; // a fast-food bill has no table to release
        }
        return r.ctx.db.transaction(c -> {
            Map<String, Object> s = seat(c, shop, seatNo);
            if (s == null) {
                return "0,房台不存在";
            }
            int state = Beans.num(s.get("SI005")).intValue();
            String holder = Beans.text(s.get("SI006"));
            String me = r.field("DeviceNo").trim() + "/" + r.field("UserNo").trim();
            if (lock) {
                if (state == 2) {
                    return "0,该房台已开台";
                }
                if (state == 1 && !holder.equals(me)) {
                    return "0,该房台已被其他终端锁定";
                }
                Consumers.update(c, "UPDATE POSSI SET SI005 = 1, SI006 = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE SHOPID = ? AND SI001 = ?", me, shop, seatNo);
                return "1,锁台成功";
            }
            if (state == 1 || (state == 2 && !hasOpenBill(c, shop, seatNo))) {
                Consumers.update(c, "UPDATE POSSI SET SI005 = 0, SI006 = '', MODI_DATE = CURRENT_TIMESTAMP WHERE SHOPID = ? AND SI001 = ?", shop, seatNo);
            }
            return "1,解锁成功";
        });
    }

    static Object updateSeatState(FormRequest r) {
        String shop = shopField(r);
        String seatNo = r.field("seatNo").trim();
        int state = r.intField("state", -1);
        if (state < 0 || state > 2) {
            throw new UserError("房台状态不正确");
        }
        return r.ctx.db.transaction(c -> {
            if (seat(c, shop, seatNo) == null) {
                throw new UserError("房台不存在");
            }
            if (state == 0 && hasOpenBill(c, shop, seatNo)) {
                throw new UserError("该房台还有未结账单");
            }
            Consumers.update(c, "UPDATE POSSI SET SI005 = ?, SI006 = CASE WHEN ? = 0 THEN '' ELSE SI006 END, MODI_DATE = CURRENT_TIMESTAMP"
                    + " WHERE SHOPID = ? AND SI001 = ?", state, state, shop, seatNo);
            return "true";
        });
    }

    // ------------------------------------------------------------------ bills

    /** A bill of the shop by number (a POS bill first), or null. */
    static Map<String, Object> bill(Connection c, String shop, String billno) throws SQLException {
        String sql = "SELECT * FROM POSSB WHERE SB002 = ?" + (shop == null ? "" : " AND SHOPID = ?") + " ORDER BY CASE WHEN SB001 = 'P101' THEN 0 ELSE 1 END";
        return shop == null ? Consumers.first(c, sql, billno) : Consumers.first(c, sql, billno, shop);
    }

    static Object createBill(FormRequest r) {
        JsonObject h = Merchants.object(r.field("possbJson"), "possbJson");
        List<JsonObject> lines = Merchants.objects(r.field("possbpJson"));
        List<JsonObject> tastes = Merchants.objects(r.field("possbptJson"));
        String shop = Json.str(h, "SHOPID").trim();
        String billno = Json.str(h, "SB002").trim();
        String seatNo = Json.str(h, "SB005").trim();
        if (billno.isEmpty() || billno.length() > 40) {
            throw new UserError("账单号不正确");
        }
        if (lines.isEmpty()) {
            throw new UserError("请选择商品");
        }
        Database db = r.ctx.db;
        Map<String, Object> shopRow = Merchants.shopRow(db, shop);
        return db.transaction(c -> {
            if (bill(c, shop, billno) != null) {
                throw new UserError("账单号已存在: " + billno);
            }
            String day = openDay(c, shop);
            if (day == null) {
                throw new UserError("请先设置营业日期");
            }
            if (!seatNo.isEmpty()) {
                Map<String, Object> s = seat(c, shop, seatNo);
                if (s == null) {
                    throw new UserError("房台不存在");
                }
                if (hasOpenBill(c, shop, seatNo)) {
                    throw new UserError("该房台已有未结账单");
                }
            }
            String operator = Json.str(h, "SB013").trim();
            Consumers.update(c, "INSERT INTO POSSB (COMPANY, SHOPID, CREATOR, SB001, SB002, SB003, SB004, SB005, SB009, SB013, SB014, SB023, SB029, Area, ClassesNo,"
                            + " ClassesIndex, DeviceNo, BusinessDate, UDF04, IsProcess, Status) VALUES (?, ?, ?, ?, ?, ?, '1', ?, ?, ?, ?, '0', '0', ?, ?, ?, ?, ?, ?, 'True', '1')",
                    shopRow.get("COMPANY"), shop, operator, POS_BILL, billno, day, seatNo, Json.str(h, "SB009").trim().isEmpty() ? "1" : Json.str(h, "SB009").trim(),
                    operator, Merchants.now(), Json.str(h, "Area"), Json.str(h, "ClassesNo").trim(), Json.str(h, "ClassesIndex").trim(), Json.str(h, "DeviceNo").trim(), day,
                    seatNo.isEmpty() ? "快餐" : "堂食");
            Map<String, Object> b = bill(c, shop, billno);
            addLines(c, b, lines, tastes, operator);
            if (!seatNo.isEmpty()) {
                Consumers.update(c, "UPDATE POSSI SET SI005 = 2, SI006 = '', MODI_DATE = CURRENT_TIMESTAMP WHERE SHOPID = ? AND SI001 = ?", shop, seatNo);
            }
            return "true";
        });
    }

    static Object addBill(FormRequest r) {
        String billno = r.field("billno").trim();
        List<JsonObject> lines = Merchants.objects(r.field("possbpJson"));
        List<JsonObject> tastes = Merchants.objects(r.field("possbptJson"));
        if (lines.isEmpty()) {
            throw new UserError("请选择商品");
        }
        return r.ctx.db.transaction(c -> {
            Map<String, Object> b = Consumers.first(c, "SELECT * FROM POSSB WHERE SB002 = ? AND SB004 = '1' ORDER BY CASE WHEN SB001 = 'P101' THEN 0 ELSE 1 END", billno);
            if (b == null) {
                throw new UserError("账单不存在或已结账");
            }
            addLines(c, b, lines, tastes, Beans.text(b.get("SB013")));
            return "true";
        });
    }

    /**
     * Adds order lines to an open bill: numbered after its last line (the client's numbers are
     * mapped, with the package links SBP027 and the tastes following them), named and priced from
     * the shop's INV_Product (package contents at 0), tastes named from POSDI; totals recomputed.
     * On these POS lines SBP011 is the quantity too (the table's bill screen shows a line whose
     * SBP011 sums to 0 with another as returned).
     */
    static void addLines(Connection c, Map<String, Object> b, List<JsonObject> lines, List<JsonObject> tastes, String operator) throws SQLException {
        String shop = Beans.text(b.get("SHOPID"));
        String type = Beans.text(b.get("SB001"));
        String billno = Beans.text(b.get("SB002"));
        int next = 0;
        for (Map<String, Object> l : Database.rows(c, "SELECT SBP003 FROM POSSBP WHERE SHOPID = ? AND SBP001 = ? AND SBP002 = ?", List.of(shop, type, billno))) {
            String no = Beans.text(l.get("SBP003"));
            if (no.matches("\\d{1,9}")) {
                next = Math.max(next, Integer.parseInt(no));
            }
        }
        Map<String, String> numbers = new HashMap<>();
        for (JsonObject l : lines) {
            numbers.put(Json.str(l, "SBP003").trim(), String.valueOf(++next));
        }
        Map<String, List<String>> tasteNames = new HashMap<>();
        List<Object[]> tasteRows = new ArrayList<>();
        for (JsonObject t : tastes) {
            String line = numbers.get(Json.str(t, "SPT003").trim());
            String di = Json.str(t, "SPT005").trim();
            if (line == null || di.isEmpty()) {
                continue;
            }
            Map<String, Object> item = Consumers.first(c, "SELECT DI002 FROM POSDI WHERE SHOPID = ? AND DI001 = ?", shop, di);
            String name = item == null ? di : Beans.text(item.get("DI002"));
            tasteNames.computeIfAbsent(line, k -> new ArrayList<>()).add(name);
            tasteRows.add(new Object[] {line, di, name, Json.str(t, "SPT006"), Json.str(t, "SPT007")});
        }
        String when = Merchants.now();
        for (JsonObject l : lines) {
            String no = numbers.get(Json.str(l, "SBP003").trim());
            String product = Json.str(l, "SBP004").trim();
            BigDecimal qty = Merchants.amount(Json.str(l, "SBP009"), BigDecimal.ZERO);
            if (qty.signum() <= 0) {
                throw new UserError("数量不正确: " + product);
            }
            Map<String, Object> p = Consumers.first(c, "SELECT * FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", shop, product);
            if (p == null) {
                throw new UserError("商品不存在: " + product);
            }
            String parentRef = Json.str(l, "SBP027").trim();
            boolean child = !parentRef.isEmpty() && !parentRef.equals("0");
            String parent = child ? numbers.getOrDefault(parentRef, parentRef) : "0";
            BigDecimal price = child ? BigDecimal.ZERO : Beans.num(p.get("RetailPrice"));
            BigDecimal total = Merchants.money(price.multiply(qty));
            List<String> names = tasteNames.get(no);
            Consumers.update(c, "INSERT INTO POSSBP (COMPANY, SHOPID, CREATOR, SBP001, SBP002, SBP003, SBP004, SBP005, SBP006, SBP009, SBP010, SBP011, SBP014, SBP015,"
                            + " SBP017, SBP021, SBP026, SBP027, SBP030, BusinessDate, Area, ClassesNo, ClassesIndex, DeviceNo)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'I', ?, ?, ?, ?, ?, ?, ?, ?)",
                    b.get("COMPANY"), shop, operator, type, billno, no, product, Beans.text(p.get("ProductName")), Beans.text(p.get("Unit")), qty, price, qty, when, price,
                    Merchants.moneyText(total), names == null ? "" : String.join(",", names), parent, shop, Beans.text(b.get("BusinessDate")), Beans.text(b.get("Area")),
                    Beans.text(b.get("ClassesNo")), Beans.text(b.get("ClassesIndex")), Beans.text(b.get("DeviceNo")));
        }
        for (Object[] t : tasteRows) {
            Consumers.update(c, "INSERT INTO POSSBPT (COMPANY, SHOPID, CREATOR, SPT001, SPT002, SPT003, SPT004, SPT005, SPT006, SPT007) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    b.get("COMPANY"), shop, operator, type, billno, t[0], t[2], t[1], t[3], t[4]);
        }
        retotal(c, b);
    }

    /** SB023 (value) and SB029 (to pay) of a bill = the sum of its line amounts. */
    static BigDecimal retotal(Connection c, Map<String, Object> b) throws SQLException {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> l : Database.rows(c, "SELECT SBP017 FROM POSSBP WHERE SHOPID = ? AND SBP001 = ? AND SBP002 = ?",
                List.of(b.get("SHOPID"), b.get("SB001"), b.get("SB002")))) {
            total = total.add(Beans.num(l.get("SBP017")));
        }
        String t = Merchants.moneyText(total);
        Consumers.update(c, "UPDATE POSSB SET SB023 = ?, SB029 = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE SHOPID = ? AND SB001 = ? AND SB002 = ?", t, t,
                b.get("SHOPID"), b.get("SB001"), b.get("SB002"));
        return total;
    }

    /** Returns a dish (billno, item = SBP003, quantity, reason): the quantity leaves the line (TFQuantity), an empty line goes with its package contents. */
    static Object deleteBillLine(FormRequest r) {
        String billno = r.field("billno").trim();
        String item = r.field("item").trim();
        BigDecimal qty = Merchants.amount(r.field("quantity"), BigDecimal.ZERO);
        String reason = r.field("reason").trim();
        if (qty.signum() <= 0) {
            throw new UserError("退货数量不正确");
        }
        return r.ctx.db.transaction(c -> {
            Map<String, Object> b = Consumers.first(c, "SELECT * FROM POSSB WHERE SB002 = ? AND SB004 = '1' ORDER BY CASE WHEN SB001 = 'P101' THEN 0 ELSE 1 END", billno);
            if (b == null) {
                throw new UserError("账单不存在或已结账");
            }
            List<Object> key = List.of(b.get("SHOPID"), b.get("SB001"), billno);
            Map<String, Object> l = Consumers.first(c, "SELECT * FROM POSSBP WHERE SHOPID = ? AND SBP001 = ? AND SBP002 = ? AND SBP003 = ?", key.get(0), key.get(1), key.get(2), item);
            if (l == null) {
                throw new UserError("账单中没有该商品");
            }
            BigDecimal have = Beans.num(l.get("SBP009"));
            if (qty.compareTo(have) > 0) {
                throw new UserError("退货数量大于点单数量");
            }
            BigDecimal left = have.subtract(qty);
            if (left.signum() == 0) {
                Consumers.update(c, "DELETE FROM POSSBP WHERE SHOPID = ? AND SBP001 = ? AND SBP002 = ? AND (SBP003 = ? OR SBP027 = ?)", key.get(0), key.get(1), key.get(2),
                        item, item);
                Consumers.update(c, "DELETE FROM POSSBPT WHERE SHOPID = ? AND SPT001 = ? AND SPT002 = ? AND SPT003 = ?", key.get(0), key.get(1), key.get(2), item);
            } else {
                BigDecimal price = Beans.num(l.get("SBP010"));
                Consumers.update(c, "UPDATE POSSBP SET SBP009 = ?, SBP011 = ?, TFQuantity = TFQuantity + ?, SBP017 = ?, SBP016 = ?, MODI_DATE = CURRENT_TIMESTAMP"
                                + " WHERE SHOPID = ? AND SBP001 = ? AND SBP002 = ? AND SBP003 = ?", left, left, qty, Merchants.moneyText(price.multiply(left)), reason,
                        key.get(0), key.get(1), key.get(2), item);
                // package contents shrink with their package
                for (Map<String, Object> k : Database.rows(c, "SELECT SBP003, SBP009 FROM POSSBP WHERE SHOPID = ? AND SBP001 = ? AND SBP002 = ? AND SBP027 = ?",
                        List.of(key.get(0), key.get(1), key.get(2), item))) {
                    BigDecimal per = Beans.num(k.get("SBP009")).divide(have, 4, java.math.RoundingMode.HALF_UP);
                    Consumers.update(c, "UPDATE POSSBP SET SBP009 = ? WHERE SHOPID = ? AND SBP001 = ? AND SBP002 = ? AND SBP003 = ?", per.multiply(left),
                            key.get(0), key.get(1), key.get(2), k.get("SBP003"));
                }
            }
            Consumers.update(c, "INSERT INTO POS_ReturnLog (COMPANY, SHOPID, billtype, billno, item, productno, productname, quantity, amount, reason)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", b.get("COMPANY"), key.get(0), key.get(1), billno, item, l.get("SBP004"), l.get("SBP005"), qty,
                    Merchants.money(Beans.num(l.get("SBP010")).multiply(qty)), reason);
            retotal(c, b);
            return "true";
        });
    }

    /**
     * Checks out an open bill (possbJson header with SB002, SB003 business day, SB005 seat, operator
     * SB013 and the device/shift; pospcJson payment lines PC004 kind + PC012 amount): the payments
     * must cover the bill's amount; POSPC lines written, the bill paid (SB004 4, SB015 the time),
     * the table freed, sales counted, the day's reports refreshed.
     */
    static Object payBill(FormRequest r) {
        JsonObject h = Merchants.object(r.field("possbJson"), "possbJson");
        List<JsonObject> pays = Merchants.objects(r.field("pospcJson"));
        String shop = Json.str(h, "SHOPID").trim();
        String billno = Json.str(h, "SB002").trim();
        if (pays.isEmpty()) {
            throw new UserError("请选择支付方式");
        }
        Database db = r.ctx.db;
        Merchants.shopRow(db, shop);
        return db.transaction(c -> {
            Map<String, Object> b = bill(c, shop, billno);
            if (b == null) {
                throw new UserError("账单不存在: " + billno);
            }
            if (!"1".equals(Beans.text(b.get("SB004")))) {
                throw new UserError("该账单已结账或已作废");
            }
            BigDecimal due = POS_BILL.equals(Beans.text(b.get("SB001"))) ? retotal(c, b) : Beans.num(b.get("SB029"));
            BigDecimal paid = BigDecimal.ZERO;
            for (JsonObject p : pays) {
                BigDecimal amt = Merchants.amount(Json.str(p, "PC012").isEmpty() ? Json.str(p, "PC008") : Json.str(p, "PC012"), BigDecimal.ZERO);
                if (amt.signum() < 0) {
                    throw new UserError("支付金额不正确");
                }
                paid = paid.add(amt);
            }
            if (paid.subtract(due).abs().compareTo(new BigDecimal("0.01")) > 0) {
                throw new UserError("支付金额" + Merchants.moneyText(paid) + "与账单金额" + Merchants.moneyText(due) + "不符");
            }
            String day = Merchants.date(Json.str(h, "SB003")) != null ? Merchants.date(Json.str(h, "SB003")).toString()
                    : Beans.text(b.get("BusinessDate")).isEmpty() ? LocalDate.now().toString() : Beans.text(b.get("BusinessDate"));
            String operator = Json.str(h, "SB013").trim();
            List<String> kinds = new ArrayList<>();
            int line = lastPayLine(c, b);
            for (JsonObject p : pays) {
                BigDecimal amt = Merchants.amount(Json.str(p, "PC012").isEmpty() ? Json.str(p, "PC008") : Json.str(p, "PC012"), BigDecimal.ZERO);
                String kind = Json.str(p, "PC004").trim().isEmpty() ? "0001" : Json.str(p, "PC004").trim();
                kinds.add(Merchants.payName(kind));
                Consumers.update(c, "INSERT INTO POSPC (COMPANY, SHOPID, CREATOR, PC001, PC002, PC003, PC004, PC005, PC006, PC008, PC012, PC013, BusinessDate, Area,"
                                + " ClassesNo, ClassesIndex, DeviceNo) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 'RMB', ?, ?, '0', ?, ?, ?, ?, ?)",
                        b.get("COMPANY"), shop, operator, b.get("SB001"), billno, String.valueOf(++line), kind, Json.str(p, "PC005").trim().isEmpty() ? operator
                                : Json.str(p, "PC005").trim(), amt, Merchants.moneyText(amt), day, Json.str(p, "Area").trim(), Json.str(p, "ClassesNo").trim(),
                        Json.str(p, "ClassesIndex").trim(), Json.str(p, "DeviceNo").trim());
            }
            Consumers.update(c, "UPDATE POSSB SET SB004 = '4', SB003 = ?, BusinessDate = ?, SB013 = CASE WHEN ? = '' THEN SB013 ELSE ? END, SB015 = ?, SB031 = ?,"
                            + " SB025 = '0', SB026 = '0', SB027 = '0', UDF01 = ?, Area = CASE WHEN ? = '' THEN Area ELSE ? END, ClassesNo = CASE WHEN ? = '' THEN ClassesNo ELSE ? END,"
                            + " ClassesIndex = CASE WHEN ? = '' THEN ClassesIndex ELSE ? END, DeviceNo = CASE WHEN ? = '' THEN DeviceNo ELSE ? END, IsProcess = 'True',"
                            + " MODI_DATE = CURRENT_TIMESTAMP WHERE SHOPID = ? AND SB001 = ? AND SB002 = ?",
                    day, day, operator, operator, Merchants.now(), Merchants.now(), String.join("+", kinds), Json.str(h, "Area"), Json.str(h, "Area"),
                    Json.str(h, "ClassesNo").trim(), Json.str(h, "ClassesNo").trim(), Json.str(h, "ClassesIndex").trim(), Json.str(h, "ClassesIndex").trim(),
                    Json.str(h, "DeviceNo").trim(), Json.str(h, "DeviceNo").trim(), shop, b.get("SB001"), billno);
            closeBill(c, b);
            PosReports.refresh(c, shop, day);
            return "OK";
        });
    }

    static int lastPayLine(Connection c, Map<String, Object> b) throws SQLException {
        int line = 0;
        for (Map<String, Object> p : Database.rows(c, "SELECT PC003 FROM POSPC WHERE SHOPID = ? AND PC001 = ? AND PC002 = ?", List.of(b.get("SHOPID"), b.get("SB001"),
                b.get("SB002")))) {
            String no = Beans.text(p.get("PC003"));
            if (no.matches("\\d{1,9}")) {
                line = Math.max(line, Integer.parseInt(no));
            }
        }
        return line;
    }

    /** After a bill is paid: its table is freed when no other bill stays open there, its goods count as sold. */
    static void closeBill(Connection c, Map<String, Object> b) throws SQLException {
        String shop = Beans.text(b.get("SHOPID"));
        String seatNo = Beans.text(b.get("SB005"));
        if (!seatNo.isEmpty() && !hasOpenBill(c, shop, seatNo)) {
            Consumers.update(c, "UPDATE POSSI SET SI005 = 0, SI006 = '', MODI_DATE = CURRENT_TIMESTAMP WHERE SHOPID = ? AND SI001 = ?", shop, seatNo);
        }
        if (POS_BILL.equals(Beans.text(b.get("SB001")))) {
            for (Map<String, Object> l : Database.rows(c, "SELECT SBP004, SBP009 FROM POSSBP WHERE SHOPID = ? AND SBP001 = ? AND SBP002 = ?",
                    List.of(shop, b.get("SB001"), b.get("SB002")))) {
                Consumers.update(c, "UPDATE INV_Product SET sellqty = sellqty + ? WHERE SHOPID = ? AND ProductNo = ?", Beans.num(l.get("SBP009")).intValue(), shop,
                        l.get("SBP004"));
            }
        }
    }

    /** A payment without goods (card swipe, payment code): a paid bill S101 with its POSPC line. */
    static String paymentBill(Connection c, String shop, BigDecimal amount, String kind, String operator, String source, boolean online) throws SQLException {
        Map<String, Object> s = Merchants.shopRow(c, shop);
        String billno = "S" + java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", SEQ.incrementAndGet() % 10000);
        String day = openDay(c, shop);
        String d = day == null ? LocalDate.now().toString() : day;
        String t = Merchants.moneyText(amount);
        Consumers.update(c, "INSERT INTO POSSB (COMPANY, SHOPID, CREATOR, SB001, SB002, SB003, SB004, SB009, SB013, SB014, SB015, SB023, SB029, SB031, UDF01, UDF04,"
                        + " ShopAmount, IsProcess, Status, BusinessDate) VALUES (?, ?, ?, ?, ?, ?, '4', '1', ?, ?, ?, ?, ?, ?, ?, ?, ?, 'True', '1', ?)",
                s.get("COMPANY"), shop, operator, PAY_BILL, billno, d, operator, Merchants.now(), Merchants.now(), t, t, Merchants.now(), Merchants.payName(kind), source,
                online ? amount : BigDecimal.ZERO, d);
        Consumers.update(c, "INSERT INTO POSPC (COMPANY, SHOPID, CREATOR, PC001, PC002, PC003, PC004, PC005, PC006, PC008, PC012, PC013, BusinessDate)"
                + " VALUES (?, ?, ?, ?, ?, '1', ?, ?, 'RMB', ?, ?, '0', ?)", s.get("COMPANY"), shop, operator, PAY_BILL, billno, kind, operator, amount, t, d);
        if (online) {
            Consumers.update(c, "UPDATE CMS_Shop SET Cash1 = Cash1 + ? WHERE SHOPID = ?", amount, shop);
        }
        PosReports.refresh(c, shop, d);
        return billno;
    }

    static Object bankPay(FormRequest r) {
        String shop = shopField(r);
        // the app sends the terminal's fen as yuan with two decimals (e.g. 19.99)
        BigDecimal amount = Merchants.amount(r.field("amount"), BigDecimal.ZERO).setScale(2, java.math.RoundingMode.HALF_UP);
        if (amount.signum() <= 0) {
            throw new UserError("金额不正确");
        }
        r.ctx.db.transaction(c -> paymentBill(c, shop, amount, "BANKPAY", r.field("userno").trim(), "银联刷卡", false));
        return "PAYOK";
    }

    /**
     * Order/ShopOrderPay {shopid, paytype, amount, authcode[, billno]}: the customer's WeChat (10–15…, 18 digits) or Alipay (25–30…, 16–24 digits) payment
     * code; without billno a paid bill S101 of the amount, with it (checkout) that open bill paid in full.
     */
    static Object shopOrderPay(ApiRequest r) {
        String shop = Merchants.shop(r, r.data("shopid"));
        BigDecimal amount = Merchants.amount(r.data("amount"), BigDecimal.ZERO);
        String code = r.data("authcode").trim();
        if (amount.signum() <= 0 || amount.compareTo(new BigDecimal("50000")) > 0) {
            throw new UserError("请输入正确的收款金额");
        }
        String kind;
        if (code.matches("1[0-5]\\d{16}")) {
            kind = "WEIXIN";
        } else if (code.matches("(2[5-9]|30)\\d{14,22}")) {
            kind = "ALIPAY";
        } else {
            throw new UserError("无效的付款码");
        }
        Sessions.Session s = r.session();
        String operator = s != null && s.role == 'S' ? s.mobile : "";
        BigDecimal amt = Merchants.money(amount);
        String billno = r.data("billno").trim();
        if (!billno.isEmpty()) {
            // at checkout: the code pays that open bill, which closes as the provider's notification closes it
            return r.ctx.db.transaction(c -> {
                Map<String, Object> b = bill(c, shop, billno);
                if (b == null || !"1".equals(Beans.text(b.get("SB004")))) {
                    throw new UserError("该账单已结账或已作废");
                }
                BigDecimal due = POS_BILL.equals(Beans.text(b.get("SB001"))) ? retotal(c, b) : Beans.num(b.get("SB029"));
                if (amt.subtract(due).abs().compareTo(new BigDecimal("0.01")) > 0) {
                    throw new UserError("支付金额" + Merchants.moneyText(amt) + "与账单金额" + Merchants.moneyText(due) + "不符");
                }
                settleByProvider(c, Map.of("billno", billno, "paytype", kind, "onlineamount", amt));
                return billno;
            });
        }
        return r.ctx.db.transaction(c -> paymentBill(c, shop, amt, kind, operator, "扫码收款", true));
    }

    // ------------------------------------------------------------------ online orders of consumers

    static final String ONLINE = " B.SB001 = 'W101' AND B.UDF04 IN ('在线下单', '暂存单') AND B.IsProcess <> 'True'"
            + " AND (B.SB004 = '4' OR (B.SB004 = '1' AND B.OnLineSendMode = 'Z'))";

    static Object billList(FormRequest r) {
        String shop = shopField(r);
        int page = Math.max(1, r.intField("page", 1));
        int size = Math.max(1, Math.min(100, r.intField("pagesize", 10)));
        String ft = r.field("ft").trim();
        StringBuilder sql = new StringBuilder("SELECT B.* FROM POSSB B WHERE B.SHOPID = ? AND").append(ONLINE);
        List<Object> params = new ArrayList<>(List.of(shop));
        if (!ft.isEmpty()) {
            sql.append(" AND (B.SB002 LIKE ? OR B.SB005 LIKE ? OR B.SB013 LIKE ? OR CAST(B.orderid AS VARCHAR) = ?)");
            params.add("%" + ft + "%");
            params.add("%" + ft + "%");
            params.add("%" + ft + "%");
            params.add(ft);
        }
        sql.append(" ORDER BY B.SB014 DESC, B.orderid DESC OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
        params.add((long) (page - 1) * size);
        params.add(size);
        JsonArray rows = new JsonArray();
        int n = (page - 1) * size;
        for (Map<String, Object> b : r.ctx.db.query(sql.toString(), params.toArray())) {
            rows.add(Merchants.row("rowIndex", ++n, "SB001", b.get("SB001"), "SB002", b.get("SB002"), "SB009", b.get("SB009"), "CREATE_DATE", b.get("SB014"),
                    "SB005", b.get("SB005"), "SB023", b.get("SB023"), "SB004", b.get("SB004"), "OnLineSendMode", b.get("OnLineSendMode"), "orderid", b.get("orderid")));
        }
        return Replies.basePojo(rows, "Table");
    }

    /** The POS takes an online order: it joins the business day, shift and device; a held order with a table opens that table. */
    static Object confirmBill(FormRequest r) {
        String shop = shopField(r);
        String billno = r.field("billno").trim();
        try {
            return r.ctx.db.transaction(c -> {
                Map<String, Object> b = Consumers.first(c, "SELECT B.* FROM POSSB B WHERE B.SHOPID = ? AND B.SB002 = ? AND" + ONLINE, shop, billno);
                if (b == null) {
                    throw new UserError("该订单不存在或已被取单");
                }
                LocalDate d = Merchants.date(r.field("BusinessDate"));
                String day = d != null ? d.toString() : openDay(c, shop) != null ? openDay(c, shop) : LocalDate.now().toString();
                String seatNo = Beans.text(b.get("SB005"));
                boolean open = "1".equals(Beans.text(b.get("SB004")));
                Consumers.update(c, "UPDATE POSSB SET IsProcess = 'True', ProcessDate = ?, BusinessDate = ?, SB003 = CASE WHEN SB004 = '1' THEN ? ELSE SB003 END, Area = ?,"
                                + " ClassesNo = ?, ClassesIndex = ?, DeviceNo = ?, SB013 = CASE WHEN ? = '' THEN SB013 ELSE ? END, MODI_DATE = CURRENT_TIMESTAMP"
                                + " WHERE orderid = ?", Merchants.now(), day, day, r.field("Area").trim(), r.field("ClassesNo").trim(), r.field("ClassesSqe").trim(),
                        r.field("DreviceNo").trim(), r.field("LoginUserNo").trim(), r.field("LoginUserNo").trim(), b.get("orderid"));
                Consumers.update(c, "UPDATE POSSBP SET SBP027 = '0' WHERE SBP001 = ? AND SBP002 = ? AND SBP027 = ''", b.get("SB001"), billno);
                if (open && !seatNo.isEmpty() && seat(c, shop, seatNo) != null) {
                    Consumers.update(c, "UPDATE POSSI SET SI005 = 2, SI006 = '' WHERE SHOPID = ? AND SI001 = ?", shop, seatNo);
                }
                PosReports.refresh(c, shop, day);
                JsonArray rows = new JsonArray();
                rows.add(Merchants.row("rowIndex", 1, "SB001", b.get("SB001"), "SB002", billno, "SB009", b.get("SB009"), "CREATE_DATE", b.get("SB014"), "SB005", seatNo,
                        "SB023", b.get("SB023")));
                return Replies.basePojo(rows, "Table");
            });
        } catch (UserError e) {
            return Replies.basePojoError(e.getMessage(), "Table");
        }
    }

    /** The merchant cancels an online order; what a paid one cost goes back to the member (points, candy, and the cash part to his balance). */
    static Object invalidBill(FormRequest r) {
        String shop = shopField(r);
        String billno = r.field("billno").trim();
        try {
            return r.ctx.db.transaction(c -> {
                Map<String, Object> b = Consumers.first(c, "SELECT B.* FROM POSSB B WHERE B.SHOPID = ? AND B.SB002 = ? AND" + ONLINE, shop, billno);
                if (b == null) {
                    throw new UserError("该订单不存在或已被取单");
                }
                String ms001 = Beans.text(b.get("SB016"));
                if ("4".equals(Beans.text(b.get("SB004"))) && !ms001.isEmpty()) {
                    String oid = Beans.text(b.get("orderid"));
                    for (Map<String, Object> p : Database.rows(c, "SELECT PC004, PC008 FROM POSPC WHERE PC001 = ? AND PC002 = ?", List.of(b.get("SB001"), billno))) {
                        String kind = Beans.text(p.get("PC004"));
                        String column = kind.equals("积分") ? "redscores" : kind.equals("糖果") ? "whitescores" : "cash";
                        Consumers.moveBalance(c, ms001, column, Beans.num(p.get("PC008")), "订单退款", "商家取消订单 " + billno, oid, "在线下单", shop, "");
                    }
                    Consumers.update(c, "UPDATE CMS_Shop SET Cash1 = Cash1 - ? WHERE SHOPID = ?", Beans.num(b.get("ShopAmount")), shop);
                    Consumers.update(c, "UPDATE POSSB SET ShopAmount = 0 WHERE orderid = ?", b.get("orderid"));
                }
                Consumers.update(c, "UPDATE POSSB SET SB004 = '9', IsProcess = 'True', ProcessDate = ?, UDF03 = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE orderid = ?",
                        Merchants.now(), "商家消单 " + r.field("loginuser").trim(), b.get("orderid"));
                JsonArray rows = new JsonArray();
                rows.add(Merchants.row("rowIndex", 1, "SB001", b.get("SB001"), "SB002", billno, "SB009", b.get("SB009"), "CREATE_DATE", b.get("SB014"),
                        "SB005", b.get("SB005"), "SB023", b.get("SB023")));
                return Replies.basePojo(rows, "Table");
            });
        } catch (UserError e) {
            return Replies.basePojoError(e.getMessage(), "Table");
        }
    }

    // ------------------------------------------------------------------ pay QR

    /** PayService/GeneratePayQRCode (paymode ALIPAY|WEIXIN, billno): a PNG of the pay link of an open bill; the payment waits for the provider. */
    static Object payQrCode(FormRequest r) {
        String billno = r.field("billno").trim();
        String mode = r.field("paymode").trim().toUpperCase();
        if (!mode.equals("ALIPAY") && !mode.equals("WEIXIN")) {
            throw new UserError("不支持的支付方式: " + r.field("paymode"));
        }
        String link = r.ctx.db.transaction(c -> {
            Map<String, Object> b = bill(c, null, billno);
            if (b == null || !"1".equals(Beans.text(b.get("SB004")))) {
                throw new UserError("账单不存在或已结账");
            }
            BigDecimal due = POS_BILL.equals(Beans.text(b.get("SB001"))) ? retotal(c, b) : Beans.num(b.get("SB029"));
            String prepay = Orders.hex(12);
            Consumers.update(c, "INSERT INTO POS_PayRequest (orderid, billno, memberno, paytype, onlineamount, prepayid) VALUES (?, ?, '', ?, ?, ?)",
                    b.get("orderid"), billno, mode, due, prepay);
            return r.origin + "/pay/" + (mode.equals("WEIXIN") ? "wx" : "ali") + "?billno=" + billno + "&amount=" + Merchants.moneyText(due) + "&prepay=" + prepay;
        });
        return RawReply.png(QrCodes.png(link, 400, null));
    }

    /** The provider's notification for a waiting pay-QR request of a merchant bill (BackendServer.confirmPayment). */
    static void settleByProvider(Connection c, Map<String, Object> request) throws SQLException {
        String billno = Beans.text(request.get("billno"));
        Map<String, Object> b = bill(c, null, billno);
        if (b == null || !"1".equals(Beans.text(b.get("SB004")))) {
            throw new UserError("账单不存在或已结账");
        }
        String shop = Beans.text(b.get("SHOPID"));
        String kind = Beans.text(request.get("paytype"));
        BigDecimal amount = Beans.num(request.get("onlineamount"));
        String day = Beans.text(b.get("BusinessDate")).isEmpty() ? LocalDate.now().toString() : Beans.text(b.get("BusinessDate"));
        Consumers.update(c, "INSERT INTO POSPC (COMPANY, SHOPID, CREATOR, PC001, PC002, PC003, PC004, PC005, PC006, PC008, PC012, PC013, BusinessDate, Area, ClassesNo,"
                        + " ClassesIndex, DeviceNo) VALUES (?, ?, ?, ?, ?, ?, ?, '', 'RMB', ?, ?, '0', ?, ?, ?, ?, ?)", b.get("COMPANY"), shop, b.get("SB013"), b.get("SB001"),
                billno, String.valueOf(lastPayLine(c, b) + 1), kind, amount, Merchants.moneyText(amount), day, b.get("Area"), b.get("ClassesNo"), b.get("ClassesIndex"),
                b.get("DeviceNo"));
        Consumers.update(c, "UPDATE POSSB SET SB004 = '4', SB015 = ?, SB031 = ?, UDF01 = ?, ShopAmount = ?, IsProcess = 'True', MODI_DATE = CURRENT_TIMESTAMP"
                + " WHERE SHOPID = ? AND SB001 = ? AND SB002 = ?", Merchants.now(), Merchants.now(), Merchants.payName(kind), amount, shop, b.get("SB001"), billno);
        Consumers.update(c, "UPDATE CMS_Shop SET Cash1 = Cash1 + ? WHERE SHOPID = ?", amount, shop);
        closeBill(c, b);
        PosReports.refresh(c, shop, day);
    }

    // ------------------------------------------------------------------ table reservations

    /** c3 GetPreSeatInfo (strShopID, strDate, strSeat): the shop's booking slots (POSSTT) of that day, preok = already booked. */
    static Object preSeatInfo(FormRequest r) {
        String shop = shopField(r);
        LocalDate day = Merchants.date(r.field("strDate"), LocalDate.now());
        String seatNo = r.field("strSeat").trim();
        Database db = r.ctx.db;
        JsonArray rows = new JsonArray();
        for (Map<String, Object> t : db.query("SELECT * FROM POSSTT WHERE SHOPID = ? ORDER BY STT002, STT001", shop)) {
            String from = Beans.text(t.get("STT002")).trim();
            String to = Beans.text(t.get("STT003")).trim();
            Map<String, Object> taken = db.first("SELECT STS001, STS008 FROM POSSTS WHERE SHOPID = ? AND STS010 = ? AND STS003 = ? AND STS011 = 'N'", shop, seatNo,
                    day + " " + from);
            boolean past = day.isBefore(LocalDate.now()) || (day.equals(LocalDate.now()) && time(from, LocalTime.MAX).isBefore(LocalTime.now()));
            JsonObject o = new JsonObject();
            o.addProperty("t1", from);
            o.addProperty("t2", to);
            o.addProperty("pretime", from);
            o.addProperty("preok", taken != null || past);
            o.addProperty("msg", taken != null ? "已预订（" + Beans.text(taken.get("STS008")) + "）" : past ? "已过时" : "可预订");
            rows.add(o);
        }
        return Replies.basePojo(rows, "POSSTT");
    }

    static String checkPreSeat(Connection c, JsonObject p) throws SQLException {
        String shop = Json.str(p, "SHOPID").trim();
        String seatNo = Json.str(p, "STS010").trim();
        String when = Json.str(p, "STS003").trim();
        Map<String, Object> s = seat(c, shop, seatNo);
        if (s == null) {
            return "房台不存在";
        }
        if (!Beans.bool(s.get("SI018"))) {
            return "该房台不接受预订";
        }
        LocalDate d = Merchants.date(when);
        if (d == null || !when.matches(".*\\d{1,2}:\\d{2}.*")) {
            return "预订时间不正确";
        }
        if (d.isBefore(LocalDate.now())) {
            return "预订时间已过";
        }
        if (Json.str(p, "STS008").trim().isEmpty() || Json.str(p, "STS007").trim().isEmpty()) {
            return "请填写联系人和电话";
        }
        if (Merchants.amount(Json.str(p, "STS009"), BigDecimal.ZERO).signum() <= 0) {
            return "请填写人数";
        }
        if (Consumers.first(c, "SELECT STS001 FROM POSSTS WHERE SHOPID = ? AND STS010 = ? AND STS003 = ? AND STS011 = 'N'", shop, seatNo, normalTime(when)) != null) {
            return "该时段已被预订";
        }
        return "true";
    }

    /** "2024-5-1 11:00" → "2024-05-01 11:00". */
    static String normalTime(String when) {
        LocalDate d = Merchants.date(when);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(when);
        return d == null || !m.find() ? when.trim() : d + " " + String.format("%02d:%s", Integer.parseInt(m.group(1)), m.group(2));
    }

    static Object judgePreSeat(FormRequest r) {
        JsonObject p = Merchants.object(r.field("posstsJson"), "posstsJson");
        return r.ctx.db.with(c -> checkPreSeat(c, p));
    }

    static Object createPreOrder(FormRequest r) {
        JsonObject p = Merchants.object(r.field("posstsJson"), "posstsJson");
        String shop = Json.str(p, "SHOPID").trim();
        Map<String, Object> s = Merchants.shopRow(r.ctx.db, shop);
        return r.ctx.db.transaction(c -> {
            String ok = checkPreSeat(c, p);
            if (!ok.equals("true")) {
                return ok;
            }
            String no = Consumers.nextNo(c, "POSSTS", "STS001", "PI01" + LocalDate.now().toString().replace("-", ""), 4);
            String when = normalTime(Json.str(p, "STS003"));
            Consumers.update(c, "INSERT INTO POSSTS (COMPANY, SHOPID, CREATOR, STS001, STS002, STS003, STS007, STS008, STS009, STS010, STS011, STS012)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'N', ?)", s.get("COMPANY"), shop, Json.str(p, "CREATOR"), no, when, when, Json.str(p, "STS007").trim(),
                    Json.str(p, "STS008").trim(), Json.str(p, "STS009").trim(), Json.str(p, "STS010").trim(), Json.str(p, "STS012").trim());
            return "true";
        });
    }

    /** Voids a reservation (SHOPID, BILLNO), or with seatno (the 开台 call) marks it as arrived. */
    static Object deletePreOrder(FormRequest r) {
        String shop = r.field("shopid").trim();
        String billno = r.field("billno").trim();
        boolean arrived = !r.field("seatno").trim().isEmpty();
        int n = r.ctx.db.execute("UPDATE POSSTS SET STS011 = ?, MODIFIER = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE SHOPID = ? AND STS001 = ? AND STS011 = 'N'",
                arrived ? "Y" : "D", r.field("userno").trim(), shop, billno);
        return n == 0 ? "预订单不存在或已处理" : "true";
    }

    // ------------------------------------------------------------------ mall pick-up orders

    /** MallService/VerityMallProduct (company, shopid, billnumber = order number or orderid): a paid pick-up order whose goods this shop supplies is handed over (done). */
    static Object verifyMallProduct(FormRequest r) {
        String shop = shopField(r);
        String code = r.field("billnumber").trim();
        if (code.isEmpty()) {
            return "请输入兑换码";
        }
        try {
            return r.ctx.db.transaction(c -> {
                Map<String, Object> b = Consumers.first(c, "SELECT * FROM POSSB WHERE SB001 = 'W101' AND (SB002 = ? OR CAST(orderid AS VARCHAR) = ?)", code, code);
                if (b == null) {
                    return "兑换码不存在";
                }
                String billno = Beans.text(b.get("SB002"));
                boolean ours = shop.equals(Beans.text(b.get("SHOPID"))) || Consumers.first(c, "SELECT SBP003 FROM POSSBP WHERE SBP001 = 'W101' AND SBP002 = ?"
                        + " AND SBP029 = ?", billno, shop) != null;
                if (!ours) {
                    return "该兑换码不属于本店";
                }
                String state = Beans.text(b.get("SB004"));
                if (state.equals("1")) {
                    return "该订单尚未支付";
                }
                if (state.equals("6")) {
                    return "该兑换码已核销";
                }
                if (state.equals("9")) {
                    return "该订单已取消";
                }
                String mode = Beans.text(b.get("OnLineSendMode"));
                if (mode.equals("B") || mode.equals("C") || state.equals("5")) {
                    return "该订单为快递配送，不能核销";
                }
                Consumers.update(c, "UPDATE POSSB SET SB004 = '6', IsProcess = 'True', ProcessDate = ?, UDF03 = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE orderid = ?",
                        Merchants.now(), "核销 " + shop, b.get("orderid"));
                List<String> names = new ArrayList<>();
                for (Map<String, Object> l : Database.rows(c, "SELECT SBP005, SBP009 FROM POSSBP WHERE SBP001 = 'W101' AND SBP002 = ?", List.of(billno))) {
                    names.add(Beans.text(l.get("SBP005")) + "x" + Beans.num(l.get("SBP009")).stripTrailingZeros().toPlainString());
                }
                return "核销成功：" + String.join("，", names);
            });
        } catch (UserError e) {
            return e.getMessage();
        }
    }

    // ------------------------------------------------------------------ member cards at the counter

    static Object queryCardList(FormRequest r) {
        String ms001 = r.field("memberno").trim();
        Database db = r.ctx.db;
        Map<String, Object> m = db.first("SELECT MS001, MS002 FROM CRMMS WHERE MS001 = ?", ms001);
        if (m == null) {
            return Replies.basePojoError("会员不存在", "Table");
        }
        JsonArray rows = new JsonArray();
        List<Map<String, Object>> cards = db.query("SELECT * FROM CRM_MemberCard WHERE memberno = ? ORDER BY sysid", ms001);
        for (Map<String, Object> k : cards) {
            rows.add(Merchants.row("name", m.get("MS002"), "state", k.get("state"), "cardid", k.get("cardid"), "amount", Merchants.moneyText(Beans.num(k.get("cash"))),
                    "startdate", k.get("startdate"), "grants", Merchants.moneyText(Beans.num(k.get("cashbonus"))), "integral",
                    Merchants.moneyText(Beans.num(k.get("redscores"))), "effectdate", k.get("effectdate"), "whitescores", Merchants.moneyText(Beans.num(k.get("whitescores"))),
                    "redscores", Merchants.moneyText(Beans.num(k.get("redscores"))), "usedate", k.get("usedate"), "rechargedate", k.get("rechargedate"), "ShopID",
                    k.get("ShopID")));
        }
        if (cards.isEmpty()) {
            // no card yet: the member's card number, opened by the first top-up
            rows.add(Merchants.row("name", m.get("MS002"), "state", "N", "cardid", "V" + ms001, "amount", "0.00", "startdate", "", "grants", "0.00", "integral", "0.00",
                    "effectdate", "", "whitescores", "0.00", "redscores", "0.00", "usedate", "", "rechargedate", "", "ShopID", ""));
        }
        return Replies.basePojo(rows, "Table");
    }

    /**
     * CRMInfoService/DepositForMember (CRMMDJson = a CRMMD row: SHOPID, MD003 member, MD004 card,
     * MD006 pay kind, MD007 amount of a package): the package must be one offered (CRMMBR goodsif 1 of
     * the shop or MShop, amount MBR001); the card (opened at this shop when new) gets the amount and
     * the gift, the member the package's points/candy; a CRMMD line records it. Text "true".
     */
    static Object depositForMember(FormRequest r) {
        JsonObject d = Merchants.object(r.field("CRMMDJson"), "CRMMDJson");
        String shop = Json.str(d, "SHOPID").trim();
        String ms001 = Json.str(d, "MD003").trim();
        String card = Json.str(d, "MD004").trim();
        String kind = Json.str(d, "MD006").trim();
        BigDecimal amount = Merchants.amount(Json.str(d, "MD007"), BigDecimal.ZERO);
        Database db = r.ctx.db;
        Map<String, Object> s = Merchants.shopRow(db, shop);
        if (kind.isEmpty()) {
            return "暂不支持该支付方式";
        }
        if (db.first("SELECT MS001 FROM CRMMS WHERE MS001 = ?", ms001) == null) {
            return "会员不存在";
        }
        if (card.isEmpty()) {
            return "请选择会员卡";
        }
        try {
            return db.transaction(c -> {
                Map<String, Object> rule = null;
                for (Map<String, Object> x : Database.rows(c, "SELECT * FROM CRMMBR WHERE SHOPID IN (?, ?) AND goodsif = '1' AND status = '1' ORDER BY SHOPID",
                        List.of(shop, Consumers.PLATFORM_SHOP))) {
                    if (Beans.num(x.get("MBR001")).compareTo(amount) == 0 && rule == null) {
                        rule = x;
                    }
                }
                if (rule == null || amount.signum() <= 0) {
                    throw new UserError("充值套餐不存在");
                }
                BigDecimal gift = Beans.num(rule.get("MBR002"));
                Map<String, Object> k = Consumers.first(c, "SELECT * FROM CRM_MemberCard WHERE memberno = ? AND cardid = ?", ms001, card);
                String now = Merchants.now();
                if (k == null) {
                    Consumers.update(c, "INSERT INTO CRM_MemberCard (COMPANY, ShopID, memberno, cardid, cash, cashbonus, startdate, effectdate, rechargedate, state, source)"
                                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'Y', '门店充值')", s.get("COMPANY"), shop, ms001, card, amount.add(gift), gift, LocalDate.now().toString(),
                            LocalDate.now().plusYears(3).toString(), now);
                } else {
                    if (!shop.equals(Beans.text(k.get("ShopID")))) {
                        throw new UserError("该会员卡不属于本店");
                    }
                    Consumers.update(c, "UPDATE CRM_MemberCard SET cash = cash + ?, cashbonus = cashbonus + ?, rechargedate = ?, state = 'Y' WHERE sysid = ?",
                            amount.add(gift), gift, now, k.get("sysid"));
                }
                String no = Consumers.nextNo(c, "CRMMD", "MD001", "MD" + LocalDate.now().toString().replace("-", ""), 4);
                Consumers.moveBalance(c, ms001, "redscores", Beans.num(rule.get("redscores")), "门店充值赠送积分", "充值单 " + no, no, "门店充值", shop, "");
                Consumers.moveBalance(c, ms001, "whitescores", Beans.num(rule.get("whitescores")), "门店充值赠送糖果", "充值单 " + no, no, "门店充值", shop, "");
                String day = openDay(c, shop);
                Consumers.update(c, "INSERT INTO CRMMD (COMPANY, SHOPID, CREATOR, MD001, MD002, MD003, MD004, MD005, MD006, MD007, MD008, MD012, MD013, MD014, BusinessDate,"
                                + " Area, ClassesNo, DeviceNo, redscores, whitescores, cash, goodsif, UDF01, UDF02, UDF04) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                                + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", s.get("COMPANY"), shop, Json.str(d, "CREATOR"), no, now, ms001, card, amount.add(gift), kind, amount, gift,
                        Merchants.payName(kind), Json.str(d, "MD013"), Json.str(d, "MD014"), day == null ? LocalDate.now().toString() : day, Json.str(d, "MD014"),
                        Json.str(d, "UDF02"), Json.str(d, "DeviceNo"), rule.get("redscores"), rule.get("whitescores"), amount, "1", Json.str(d, "UDF01"),
                        Json.str(d, "UDF02"), Json.str(d, "UDF04"));
                return "true";
            });
        } catch (UserError e) {
            return e.getMessage();
        }
    }
}
