// Part of the backend stand-in (stubs/backend): the guess game 猜拆, cloud warehouse and barter.
// A guess is an order (Order/MallCreateOrder BillSource 竞猜订单, GUESS_Join) that costs the round's
// price and counts once paid; when a round (GUESS_Cloudy) has its guesses it is drawn: the guess nearest the
// round's secret price wins the goods into the winner's cloud warehouse (GUESS_CloudGoods), the others get
// part of their stake back as red envelopes (CMS_BaseVar CMS/guessredrate), and a new round opens.
// Operations: Guess/GuessingGoods, GuessJoinData, GuessUp, GuessChatMsgData, GuessSendMsg,
// GuessLotteryData, MyUpData, MyGuessJoinData, MyGuessGoods, MyCloudGoods, CloudGoodsOperation (01 shelve,
// 02 unshelve, 03 pick up to an address = a delivery order), ExChangeGoodsData, ChooseExChanger,
// ExChangeChatMsgData, ExChangeSendMsg (text / invitation / red envelope), ExChangeConfirm (the goods
// change owners), RedMoneyConfirm, RedMoneyData, OpenRedMoney, Member/MemberFavoriteList and
// Member/MemberFavoriteOperation; red envelopes in a chat are paid as orders (BillSource 红包订单).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Guess {
    private Guess() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Routes routes) {
        routes.api("Guess", "GuessingGoods", Guess::guessingGoods);
        routes.api("Guess", "GuessJoinData", Guess::joinData);
        routes.api("Guess", "GuessUp", Guess::guessUp);
        routes.api("Guess", "GuessChatMsgData", Guess::chatMsgData);
        routes.api("Guess", "GuessSendMsg", Guess::sendMsg);
        routes.api("Guess", "GuessLotteryData", Guess::lotteryData);
        routes.api("Guess", "MyUpData", Guess::myUpData);
        routes.api("Guess", "MyGuessJoinData", Guess::myJoinData);
        routes.api("Guess", "MyGuessGoods", r -> cloudGoods(r, false));
        routes.api("Guess", "MyCloudGoods", r -> cloudGoods(r, true));
        routes.api("Guess", "CloudGoodsOperation", Guess::cloudGoodsOperation);
        routes.api("Guess", "ExChangeGoodsData", Guess::exchangeGoods);
        routes.api("Guess", "ChooseExChanger", Guess::chooseExchanger);
        routes.api("Guess", "ExChangeChatMsgData", Guess::exchangeChat);
        routes.api("Guess", "ExChangeSendMsg", Guess::exchangeSendMsg);
        routes.api("Guess", "ExChangeConfirm", Guess::exchangeConfirm);
        routes.api("Guess", "RedMoneyConfirm", Guess::redMoneyConfirm);
        routes.api("Guess", "RedMoneyData", Guess::redMoneyData);
        routes.api("Guess", "OpenRedMoney", Guess::openRedMoney);
        routes.api("Member", "MemberFavoriteList", Guess::favoriteList);
        routes.api("Member", "MemberFavoriteOperation", Guess::favoriteOperation);
    }

    static int id(String s, String what) {
        String v = s == null ? "" : s.trim();
        if (!v.matches("\\d{1,9}")) {
            throw new UserError(what + "不存在");
        }
        return Integer.parseInt(v);
    }

    /** Adds rowid 1.. (page-aware) to shaped rows. */
    static JsonArray numbered(ApiRequest r, List<Map<String, Object>> rows, String spec, String key) {
        int n = (Math.max(1, r.pageIndex(1)) - 1) * Math.max(1, r.pageSize(10));
        for (Map<String, Object> row : rows) {
            row.put(key, ++n);
        }
        return Beans.shapeAll(r, rows, spec + " " + key + ":i");
    }

    // ------------------------------------------------------------------ placing a guess

    static Object createGuessOrder(ApiRequest r, String ms001, JsonObject d) {
        List<JsonObject> goods = ConsumerAccount.objects(Json.get(d, "GoodsDetail"));
        if (goods.size() != 1) {
            throw new UserError("请选择竞猜商品");
        }
        JsonObject g = goods.get(0);
        String shop = Json.str(d, "shopid").trim().isEmpty() ? Consumers.PLATFORM_SHOP : Json.str(d, "shopid").trim();
        String productNo = Json.str(g, "SBP004").trim();
        BigDecimal guess = Beans.amount(Json.str(g, "guessamount"), null);
        Database db = r.ctx.db;
        Map<String, Object> p = db.first("SELECT * FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", shop, productNo);
        if (p == null) {
            throw new UserError("商品不存在");
        }
        BigDecimal low = Beans.num(p.get("RetailPrice"));
        BigDecimal high = Beans.num(p.get("StanPurPrice"));
        if (guess == null || guess.scale() > 2 || guess.compareTo(low) < 0 || guess.compareTo(high) > 0) {
            throw new UserError("请输入" + low.toPlainString() + "-" + high.toPlainString() + "之间、最多两位小数的价格");
        }
        return db.transaction(c -> {
            Map<String, Object> round = Consumers.first(c, "SELECT * FROM GUESS_Cloudy WHERE shopid = ? AND productno = ? AND state = '0' ORDER BY cloudyno DESC",
                    shop, productNo);
            if (round == null) {
                throw new UserError("该商品暂无竞猜");
            }
            int cloudyno = Beans.num(round.get("cloudyno")).intValue();
            if (Beans.num(round.get("guessqty")).intValue() >= Beans.num(round.get("totalguessqty")).intValue()) {
                throw new UserError("本期竞猜已满");
            }
            long mine = Beans.num(Consumers.first(c, "SELECT COUNT(*) AS n FROM GUESS_Join WHERE cloudyno = ? AND memberno = ? AND state <> '0'", cloudyno, ms001)
                    .get("n")).longValue();
            if (mine >= Beans.num(round.get("manybuy")).intValue()) {
                throw new UserError("本期每人最多竞猜" + Beans.num(round.get("manybuy")).intValue() + "次");
            }
            BigDecimal price = Beans.num(round.get("price"));
            Orders.Line l = new Orders.Line();
            l.product = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            l.product.putAll(p);
            l.product.put("RetailPrice", BigDecimal.ZERO);
            l.product.put("Bonus", BigDecimal.ZERO);
            l.product.put("VBonus", price);
            l.qty = 1;
            l.supplier = shop;
            l.specName = "猜价 " + guess.toPlainString();
            JsonObject out = Orders.createBill(c, shop, ms001, "竞猜订单", List.of(l), "F", "", "", "", false, false);
            Consumers.update(c, "UPDATE POSSB SET UDF05 = ? WHERE SB001 = ? AND SB002 = ?", String.valueOf(cloudyno), Orders.APP_BILL, Json.str(out, "billno"));
            Consumers.update(c, "INSERT INTO GUESS_Join (cloudyno, shopid, productno, memberno, billno, orderid, amount, guessamount) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    cloudyno, shop, productNo, ms001, Json.str(out, "billno"), Integer.parseInt(Json.str(out, "orderid")), price, guess);
            return out;
        });
    }

    /** A paid guess joins its round; the round is drawn when it is full. */
    static void onGuessPaid(Connection c, Map<String, Object> bill, String ms001) throws SQLException {
        String billno = Beans.text(bill.get("SB002"));
        Map<String, Object> j = Consumers.first(c, "SELECT * FROM GUESS_Join WHERE billno = ? AND state = '0'", billno);
        if (j == null) {
            throw new UserError("竞猜记录不存在");
        }
        int cloudyno = Beans.num(j.get("cloudyno")).intValue();
        int n = Consumers.update(c, "UPDATE GUESS_Cloudy SET guessqty = guessqty + 1 WHERE cloudyno = ? AND state = '0' AND guessqty < totalguessqty", cloudyno);
        if (n == 0) {
            throw new UserError("本期竞猜已满或已开奖");
        }
        Consumers.update(c, "UPDATE GUESS_Join SET state = '1' WHERE sysid = ?", j.get("sysid"));
        Map<String, Object> round = Consumers.first(c, "SELECT * FROM GUESS_Cloudy WHERE cloudyno = ?", cloudyno);
        if (Beans.num(round.get("guessqty")).intValue() >= Beans.num(round.get("totalguessqty")).intValue()) {
            draw(c, round);
        }
    }

    /** Draws a full round: nearest guess wins the goods, the rest get red envelopes, a new round opens. */
    static void draw(Connection c, Map<String, Object> round) throws SQLException {
        int cloudyno = Beans.num(round.get("cloudyno")).intValue();
        BigDecimal secret = Beans.num(round.get("lotteryprice"));
        List<Map<String, Object>> joins = Database.rows(c, "SELECT * FROM GUESS_Join WHERE cloudyno = ? AND state = '1' ORDER BY sysid", List.of(cloudyno));
        Map<String, Object> winner = null;
        for (Map<String, Object> j : joins) {
            BigDecimal diff = Beans.num(j.get("guessamount")).subtract(secret).abs();
            if (winner == null || diff.compareTo(Beans.num(winner.get("guessamount")).subtract(secret).abs()) < 0) {
                winner = j;
            }
        }
        String shop = Beans.text(round.get("shopid"));
        String productNo = Beans.text(round.get("productno"));
        Map<String, Object> p = Consumers.first(c, "SELECT * FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", shop, productNo);
        Map<String, Object> rate = Consumers.first(c, "SELECT VarValue FROM CMS_BaseVar WHERE ModuleNo = 'CMS' AND VarField = 'guessredrate'");
        BigDecimal share = rate == null ? BigDecimal.ZERO : Beans.num(rate.get("VarValue"));
        for (Map<String, Object> j : joins) {
            boolean won = j == winner;
            Consumers.update(c, "UPDATE GUESS_Join SET state = ? WHERE sysid = ?", won ? "2" : "3", j.get("sysid"));
            if (!won) {
                BigDecimal amount = Beans.num(j.get("amount")).multiply(share).setScale(2, RoundingMode.HALF_UP);
                if (amount.signum() > 0) {
                    Consumers.update(c, "INSERT INTO GUESS_RedMoney (kind, cloudyno, memberno, sendmemberno, amount, msg, status, orderid) VALUES ('G', ?, ?, '', ?, ?, '0', ?)",
                            String.valueOf(cloudyno), j.get("memberno"), amount, "第" + cloudyno + "期竞猜红包", Beans.text(j.get("orderid")));
                }
            }
        }
        Consumers.update(c, "UPDATE GUESS_Cloudy SET state = '1', winnerno = ?, winbillno = ?, drawdate = ? WHERE cloudyno = ?",
                winner.get("memberno"), winner.get("billno"), Beans.now(), cloudyno);
        Consumers.update(c, "INSERT INTO GUESS_CloudGoods (memberno, cloudyno, shopid, productno, billno, orderid, goodsprice, givesprice, state)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, 'W')", winner.get("memberno"), cloudyno, shop, productNo, winner.get("billno"), winner.get("orderid"),
                p == null ? BigDecimal.ZERO : Beans.num(p.get("StanPurPrice")), winner.get("guessamount"));
        if (p != null) {
            Consumers.update(c, "UPDATE INV_Product SET InventoryQty = InventoryQty - 1, sellqty = sellqty + 1 WHERE SHOPID = ? AND ProductNo = ?", shop, productNo);
        }
        // the next round of the same goods, while there is stock
        if (p != null && Beans.num(p.get("InventoryQty")).intValue() > 1) {
            BigDecimal low = Beans.num(p.get("RetailPrice"));
            BigDecimal high = Beans.num(p.get("StanPurPrice"));
            BigDecimal next = low.add(high.subtract(low).multiply(BigDecimal.valueOf(RANDOM.nextDouble()))).setScale(2, RoundingMode.HALF_UP);
            Consumers.update(c, "INSERT INTO GUESS_Cloudy (shopid, productno, price, totalguessqty, guessqty, manybuy, state, lotteryprice) VALUES (?, ?, ?, ?, 0, ?, '0', ?)",
                    shop, productNo, round.get("price"), round.get("totalguessqty"), round.get("manybuy"), next);
        }
    }

    // ------------------------------------------------------------------ rounds, participants, likes, discussion

    /** A creation time as the real server's datetime text, with milliseconds (the app's lists cut them off). */
    static final String MS_DATE = "FORMATDATETIME(X.createdate, 'yyyy-MM-dd HH:mm:ss.SSS')";

    static final String PRODUCT_JOIN = " JOIN INV_Product P ON P.SHOPID = G.shopid AND P.ProductNo = G.productno";

    static Object guessingGoods(ApiRequest r) {
        String ms001 = Consumers.memberOrNull(r);
        StringBuilder sql = new StringBuilder("SELECT G.*, P.PicAddress1, P.ProductName, P.ProductNo, P.ProductSpec, P.Unit, G.totalguessqty AS ManyBuy,"
                + " G.totalguessqty - G.guessqty AS leftguessqty FROM GUESS_Cloudy G" + PRODUCT_JOIN + " WHERE G.state = '0'");
        List<Object> params = new ArrayList<>();
        if (ms001 != null) {
            sql.append(" AND G.cloudyno IN (SELECT cloudyno FROM GUESS_Join WHERE memberno = ? AND state = '1')");
            params.add(ms001);
        }
        sql.append(" ORDER BY G.cloudyno").append(Consumers.page(r, 10, params));
        return numbered(r, r.ctx.db.query(sql.toString(), params.toArray()), "ManyBuy:i PicAddress1:u ProductName ProductNo ProductSpec Unit cloudyno:i guessqty:i"
                + " leftguessqty:i shopid", "rowid");
    }

    static Object joinData(ApiRequest r) {
        int cloudyno = id(r.para(2), "竞猜");
        List<Object> params = new ArrayList<>(List.of(cloudyno));
        String sql = "SELECT J.*, J.createdate AS create_date, COALESCE(M.MS002, '') AS membername, COALESCE(M.UDF06, '') AS headimg FROM GUESS_Join J"
                + " LEFT JOIN CRMMS M ON M.MS001 = J.memberno WHERE J.cloudyno = ? AND J.state <> '0' ORDER BY J.sysid" + Consumers.page(r, 10, params);
        return numbered(r, r.ctx.db.query(sql, params.toArray()), "amount:d billno create_date:t headimg:u membername upqty:i memberno", "rowindex");
    }

    static Object guessUp(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("memberno"));
        String billno = r.data("billno").trim();
        return r.ctx.db.transaction(c -> {
            Map<String, Object> j = Consumers.first(c, "SELECT * FROM GUESS_Join WHERE billno = ? AND state <> '0'", billno);
            if (j == null) {
                throw new UserError("竞猜记录不存在");
            }
            if (ms001.equals(Beans.text(j.get("memberno")))) {
                throw new UserError("不能给自己点赞");
            }
            if (Consumers.first(c, "SELECT sysid FROM GUESS_Up WHERE billno = ? AND memberno = ?", billno, ms001) != null) {
                throw new UserError("您已点过赞");
            }
            Consumers.update(c, "INSERT INTO GUESS_Up (cloudyno, billno, productno, shopid, memberno, upmemberno, sourcetype) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    j.get("cloudyno"), billno, j.get("productno"), j.get("shopid"), ms001, j.get("memberno"), r.data("sourcetype"));
            Consumers.update(c, "UPDATE GUESS_Join SET upqty = upqty + 1 WHERE sysid = ?", j.get("sysid"));
            Consumers.update(c, "UPDATE CRMMS SET silverkey = silverkey + 1 WHERE MS001 = ?", j.get("memberno"));
            return new JsonArray();
        });
    }

    static final String CHAT_SPEC = "MS002 UDF06:u activesysid:i billno:a cloudyno:i createdate memberno msg msgtype:i objmode:a passivesysid:i processdatetime"
            + " productno redmoneyamount:i redorderid:i rowid:i senddatetime=createdate shopid status:a sysid:i";

    static Object chatMsgData(ApiRequest r) {
        String productNo = r.para(1).trim();
        StringBuilder sql = new StringBuilder("SELECT C.*, COALESCE(M.MS002, '') AS MS002, COALESCE(M.UDF06, '') AS UDF06 FROM GUESS_ChatMsg C"
                + " LEFT JOIN CRMMS M ON M.MS001 = C.memberno WHERE C.productno = ?");
        List<Object> params = new ArrayList<>(List.of(productNo));
        if (r.para(2).trim().matches("\\d{1,9}")) {
            sql.append(" AND C.cloudyno = ?");
            params.add(Integer.parseInt(r.para(2).trim()));
        }
        sql.append(" ORDER BY C.sysid").append(Consumers.page(r, 50, params));
        return numbered(r, r.ctx.db.query(sql.toString(), params.toArray()), CHAT_SPEC, "rowid");
    }

    static Object sendMsg(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("memberno"));
        String msg = r.data("msg").trim();
        if (msg.isEmpty() || msg.length() > 500) {
            throw new UserError("请输入不超过500字的内容");
        }
        String productNo = r.data("productno").trim();
        String shop = r.data("shopid").trim().isEmpty() ? Consumers.PLATFORM_SHOP : r.data("shopid").trim();
        if (r.ctx.db.first("SELECT ProductNo FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", shop, productNo) == null) {
            throw new UserError("商品不存在");
        }
        int cloudyno = r.data("cloudyno").trim().matches("\\d{1,9}") ? Integer.parseInt(r.data("cloudyno").trim()) : 0;
        r.ctx.db.execute("INSERT INTO GUESS_ChatMsg (cloudyno, productno, shopid, memberno, msg, msgtype) VALUES (?, ?, ?, ?, ?, 0)", cloudyno, productNo, shop, ms001, msg);
        return new JsonArray();
    }

    // ------------------------------------------------------------------ my guess history

    static Object lotteryData(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        List<Object> params = new ArrayList<>(List.of(ms001, ms001));
        String sql = "SELECT G.*, G.cloudyno AS sysid, G.winbillno AS billno, G.drawdate AS createdate, G.winnerno AS memberno, P.ProductName AS productname,"
                + " P.PicAddress1 AS productimg, P.StanPurPrice AS goodsprice, W.guessamount AS givesprice, W.orderid, COALESCE(M.MS002, '') AS membername,"
                + " COALESCE((SELECT SUM(R.amount) FROM GUESS_RedMoney R WHERE R.kind = 'G' AND R.cloudyno = CAST(G.cloudyno AS VARCHAR) AND R.memberno = ?), 0) AS redamount"
                + " FROM GUESS_Cloudy G" + PRODUCT_JOIN + " LEFT JOIN GUESS_Join W ON W.billno = G.winbillno LEFT JOIN CRMMS M ON M.MS001 = G.winnerno"
                + " WHERE G.state = '1' AND G.cloudyno IN (SELECT cloudyno FROM GUESS_Join WHERE memberno = ? AND state IN ('2', '3'))"
                + " ORDER BY G.drawdate DESC, G.cloudyno DESC" + Consumers.page(r, 10, params);
        List<Map<String, Object>> rows = r.ctx.db.query(sql, params.toArray());
        for (Map<String, Object> row : rows) {
            row.put("isprofitif", ms001.equals(Beans.text(row.get("memberno"))));
            row.put("productno", row.get("ProductNo"));
        }
        return numbered(r, rows, "billno cloudyno:i createdate:t=drawdate givesprice:d goodsprice:d redamount:d isprofitif:b membername memberno orderid:i productimg:u"
                + " productname productno shopid sysid:i", "rowid");
    }

    static Object myUpData(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        List<Object> params = new ArrayList<>(List.of(ms001));
        String sql = "SELECT U.*, " + MS_DATE.replace("X.", "U.") + " AS createdatems, U.upmemberno AS owner, COALESCE(M.MS002, '') AS membername, P.ProductName AS productname, P.PicAddress1 AS productimg,"
                + " J.guessamount AS givesprice, 1 AS silverqty, CASE WHEN J.state IN ('0', '1') THEN TRUE ELSE FALSE END AS isguessif FROM GUESS_Up U"
                + " LEFT JOIN CRMMS M ON M.MS001 = U.memberno LEFT JOIN INV_Product P ON P.SHOPID = U.shopid AND P.ProductNo = U.productno"
                + " LEFT JOIN GUESS_Join J ON J.billno = U.billno WHERE U.upmemberno = ? ORDER BY U.sysid DESC" + Consumers.page(r, 20, params);
        return numbered(r, r.ctx.db.query(sql, params.toArray()), "billno cloudyno:i createdate=createdatems givesprice:d isguessif:b membername memberno productimg:u"
                + " productname productno silverqty:d", "rowid");
    }

    static Object myJoinData(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        List<Object> params = new ArrayList<>(List.of(ms001));
        String sql = "SELECT J.*, " + MS_DATE.replace("X.", "J.") + " AS create_date, P.ProductName AS productname, P.PicAddress1 AS productimg, CASE J.state WHEN '0' THEN '待支付'"
                + " WHEN '1' THEN '待开奖' WHEN '2' THEN '已中奖' ELSE '未中奖' END AS statetext FROM GUESS_Join J LEFT JOIN INV_Product P ON P.SHOPID = J.shopid"
                + " AND P.ProductNo = J.productno WHERE J.memberno = ? ORDER BY J.sysid DESC" + Consumers.page(r, 20, params);
        return numbered(r, r.ctx.db.query(sql, params.toArray()), "amount:d cloudyno:i create_date productimg:u productname productno state=statetext guessamount:d",
                "rowindex");
    }

    // ------------------------------------------------------------------ cloud warehouse

    static final String GOODS_SELECT = "SELECT C.*, " + MS_DATE.replace("X.", "C.") + " AS createdatems, P.ProductName AS productname, P.PicAddress1 AS productimg, COALESCE(M.MS002, '') AS membername,"
            + " COALESCE(M.UDF06, '') AS headimg FROM GUESS_CloudGoods C LEFT JOIN INV_Product P ON P.SHOPID = C.shopid AND P.ProductNo = C.productno"
            + " LEFT JOIN CRMMS M ON M.MS001 = C.memberno";

    static final String GOODS_SPEC = "billno cloudyno:i createdate=createdatems givesprice:d goodsprice:d memberno orderid:a productimg:u productname productno shopid state sysid:i";

    static Object cloudGoods(ApiRequest r, boolean warehouseOnly) {
        String ms001 = Consumers.member(r, r.para(1));
        List<Object> params = new ArrayList<>(List.of(ms001));
        String sql = GOODS_SELECT + " WHERE C.memberno = ?" + (warehouseOnly ? " AND C.state IN ('W', 'S')" : "")
                + " ORDER BY C.sysid DESC" + Consumers.page(r, 20, params);
        List<Map<String, Object>> rows = r.ctx.db.query(sql, params.toArray());
        for (Map<String, Object> row : rows) {
            String st = Beans.text(row.get("state"));
            row.put("isprofitif", st.equals("E") ? "交换所得" : "");
            if (warehouseOnly) {
                row.put("state", st.equals("W") ? "Y" : "N");
            } else {
                row.put("state", st.equals("W") ? "云仓" : st.equals("S") ? "易货区" : st.equals("P") ? "已提货" : "已换出");
            }
        }
        return numbered(r, rows, GOODS_SPEC + " isprofitif", "rowid");
    }

    static Object cloudGoodsOperation(ApiRequest r) {
        String ms001 = Consumers.member(r);
        int sysid = id(r.para(1), "商品");
        String op = r.para(2).trim();
        return r.ctx.db.transaction(c -> {
            Map<String, Object> g = Consumers.first(c, "SELECT * FROM GUESS_CloudGoods WHERE sysid = ? AND memberno = ?", sysid, ms001);
            if (g == null) {
                throw new UserError("商品不在您的云仓中");
            }
            String state = Beans.text(g.get("state"));
            switch (op) {
                case "01":
                    if (!state.equals("W")) {
                        throw new UserError("该商品不能上架");
                    }
                    Consumers.update(c, "UPDATE GUESS_CloudGoods SET state = 'S' WHERE sysid = ?", sysid);
                    break;
                case "02":
                    if (!state.equals("S")) {
                        throw new UserError("该商品未上架");
                    }
                    Consumers.update(c, "UPDATE GUESS_CloudGoods SET state = 'W' WHERE sysid = ?", sysid);
                    Consumers.update(c, "UPDATE GUESS_Exchange SET state = '9' WHERE state = '0' AND (activesysid = ? OR passivesysid = ?)", sysid, sysid);
                    break;
                case "03": {
                    if (!state.equals("W")) {
                        throw new UserError("请先下架再提货");
                    }
                    int address = id(r.para(3), "收货地址");
                    if (Consumers.first(c, "SELECT ID FROM CMS_MyAddress WHERE ID = ? AND MemberNo = ?", address, ms001) == null) {
                        throw new UserError("收货地址不存在");
                    }
                    Map<String, Object> p = Consumers.first(c, "SELECT * FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", g.get("shopid"), g.get("productno"));
                    Orders.Line l = new Orders.Line();
                    l.product = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    l.product.putAll(p);
                    l.product.put("RetailPrice", BigDecimal.ZERO);
                    l.qty = 1;
                    l.supplier = Beans.text(g.get("shopid"));
                    JsonObject bill = Orders.createBill(c, Beans.text(g.get("shopid")), ms001, "云仓提货", List.of(l), "B", String.valueOf(address), "", "", false, true);
                    Consumers.update(c, "UPDATE POSSB SET SB004 = '4', SB031 = ?, UDF01 = '云仓提货' WHERE SB001 = ? AND SB002 = ?", Beans.now(), Orders.APP_BILL,
                            Json.str(bill, "billno"));
                    Consumers.update(c, "UPDATE GUESS_CloudGoods SET state = 'P', pickbillno = ? WHERE sysid = ?", Json.str(bill, "billno"), sysid);
                    break;
                }
                default:
                    throw new UserError("未知的操作: " + op);
            }
            return new JsonArray();
        });
    }

    // ------------------------------------------------------------------ barter

    static Object exchangeGoods(ApiRequest r) {
        List<Object> params = new ArrayList<>();
        String sql = GOODS_SELECT.replace("FROM GUESS_CloudGoods C", ", (SELECT COUNT(*) FROM GUESS_Exchange X WHERE X.passivesysid = C.sysid AND X.state = '0')"
                + " AS exchangeqty FROM GUESS_CloudGoods C") + " WHERE C.state = 'S' ORDER BY C.sysid DESC" + Consumers.page(r, 10, params);
        List<Map<String, Object>> rows = r.ctx.db.query(sql, params.toArray());
        for (Map<String, Object> row : rows) {
            row.put("isprofitif", null);
        }
        return numbered(r, rows, GOODS_SPEC.replace(" state", "") + " exchangeqty:i headimg:u membername isprofitif:a", "rowid");
    }

    static Object chooseExchanger(ApiRequest r) {
        String ms001 = Consumers.member(r);
        int target = id(r.para(1), "商品");
        List<Object> params = new ArrayList<>(List.of(target, ms001));
        String sql = "SELECT X.*, X.createdate AS displaydate, G.cloudyno, G.goodsprice, G.productno, P.ProductName AS productname, P.PicAddress1 AS productimg,"
                + " COALESCE(M.MS002, '') AS membername FROM GUESS_Exchange X JOIN GUESS_CloudGoods G ON G.sysid = X.activesysid"
                + " LEFT JOIN INV_Product P ON P.SHOPID = G.shopid AND P.ProductNo = G.productno LEFT JOIN CRMMS M ON M.MS001 = X.activememberno"
                + " WHERE X.passivesysid = ? AND X.passivememberno = ? AND X.state = '0' ORDER BY X.sysid DESC" + Consumers.page(r, 10, params);
        return numbered(r, r.ctx.db.query(sql, params.toArray()), "activesysid:i cloudyno:i displaydate goodsprice:d membername passivesysid:i productimg:u"
                + " productname productno", "rowid");
    }

    /** The open exchange of the two goods; created when the owner of the offered goods opens the chat. */
    static Map<String, Object> exchange(Connection c, String ms001, int active, int passive, boolean create) throws SQLException {
        Map<String, Object> x = Consumers.first(c, "SELECT * FROM GUESS_Exchange WHERE activesysid = ? AND passivesysid = ? AND state IN ('0', '1')"
                + " ORDER BY sysid DESC", active, passive);
        if (x != null) {
            if (!ms001.equals(Beans.text(x.get("activememberno"))) && !ms001.equals(Beans.text(x.get("passivememberno")))) {
                throw new UserError("无权查看该交换");
            }
            return x;
        }
        if (!create) {
            throw new UserError("交换不存在");
        }
        Map<String, Object> a = Consumers.first(c, "SELECT * FROM GUESS_CloudGoods WHERE sysid = ?", active);
        Map<String, Object> p = Consumers.first(c, "SELECT * FROM GUESS_CloudGoods WHERE sysid = ?", passive);
        if (a == null || p == null || !ms001.equals(Beans.text(a.get("memberno")))) {
            throw new UserError("请选择您自己的商品来交换");
        }
        if (!"S".equals(Beans.text(a.get("state"))) || !"S".equals(Beans.text(p.get("state")))) {
            throw new UserError("只有易货区的商品可以交换");
        }
        if (ms001.equals(Beans.text(p.get("memberno")))) {
            throw new UserError("不能和自己交换");
        }
        Consumers.update(c, "INSERT INTO GUESS_Exchange (activesysid, passivesysid, activememberno, passivememberno) VALUES (?, ?, ?, ?)", active, passive, ms001,
                p.get("memberno"));
        return Consumers.first(c, "SELECT * FROM GUESS_Exchange WHERE activesysid = ? AND passivesysid = ? ORDER BY sysid DESC", active, passive);
    }

    static JsonObject goodsInfo(ApiRequest r, Connection c, int sysid) throws SQLException {
        Map<String, Object> g = Consumers.first(c, GOODS_SELECT + " WHERE C.sysid = ?", sysid);
        return Beans.shape(r, g, "goodsprice:d memberno productimg:u productname productno sysid:i");
    }

    static Object exchangeChat(ApiRequest r) {
        String ms001 = Consumers.member(r);
        int active = id(r.data("activesysid"), "商品");
        int passive = id(r.data("passivesysid"), "商品");
        return r.ctx.db.transaction(c -> {
            Map<String, Object> x = exchange(c, ms001, active, passive, true);
            JsonObject o = new JsonObject();
            o.add("activeinfo", goodsInfo(r, c, active));
            o.add("passiveinfo", goodsInfo(r, c, passive));
            JsonArray msgs = new JsonArray();
            for (Map<String, Object> m : Database.rows(c, "SELECT E.*, COALESCE(M.MS002, '') AS membername, COALESCE(M.UDF06, '') AS headimg FROM GUESS_ExchangeMsg E"
                    + " LEFT JOIN CRMMS M ON M.MS001 = E.memberno WHERE E.exchangeid = ? ORDER BY E.sysid", List.of(x.get("sysid")))) {
                m.put("activesysid", active);
                m.put("passivesysid", passive);
                JsonObject mo = Beans.shape(r, m, "activesysid:i cloudyno:i createdate headimg:u membername memberno msg msgtype:i objmode passivesysid:i"
                        + " redmoneyamount:d status sysid:i");
                mo.add("billno", JsonNull.INSTANCE);
                mo.add("productno", JsonNull.INSTANCE);
                mo.add("shopid", JsonNull.INSTANCE);
                int type = Beans.num(m.get("msgtype")).intValue();
                if (type == 1) {
                    JsonObject gi = goodsInfo(r, c, Beans.num(m.get("goodssysid")).intValue());
                    // status true = the invitation is confirmed (状态：已确认); false = the other side sees the confirm button
                    gi.addProperty("status", "1".equals(Beans.text(m.get("status"))));
                    mo.add("exchangegoodsinfo", gi);
                } else {
                    mo.add("exchangegoodsinfo", JsonNull.INSTANCE);
                }
                Map<String, Object> red = type == 2 ? Consumers.first(c, "SELECT R.*, COALESCE(M.MS002, '') AS receivemembername FROM GUESS_RedMoney R"
                        + " LEFT JOIN CRMMS M ON M.MS001 = R.memberno WHERE R.kind = 'C' AND R.chatsysid = ?", Beans.text(m.get("sysid"))) : null;
                if (red != null) {
                    red.put("redstatus", "1".equals(Beans.text(red.get("status"))) ? "Y" : "N");
                    mo.add("redmoneyinfo", Beans.shape(r, red, "msg processdatetime=opendate receivemembername receivememberno=memberno redmoneyamount:d=amount"
                            + " redorderid:i=orderid senddatetime=createdate status=redstatus"));
                    mo.addProperty("redorderid", Beans.num(red.get("orderid")).intValue());
                } else {
                    mo.add("redmoneyinfo", JsonNull.INSTANCE);
                    mo.addProperty("redorderid", 0);
                }
                msgs.add(mo);
            }
            o.add("lstMsg", msgs);
            return o;
        });
    }

    static Object exchangeSendMsg(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("memberno"));
        int active = id(r.data("activesysid"), "商品");
        int passive = id(r.data("passivesysid"), "商品");
        int type = (int) Beans.amount(r.data("msgtype"), BigDecimal.ZERO).longValue();
        String msg = r.data("msg").trim();
        return r.ctx.db.transaction(c -> {
            Map<String, Object> x = exchange(c, ms001, active, passive, false);
            if (!"0".equals(Beans.text(x.get("state")))) {
                throw new UserError("该交换已结束");
            }
            boolean isActive = ms001.equals(Beans.text(x.get("activememberno")));
            String side = isActive ? "active" : "passive";
            String other = isActive ? Beans.text(x.get("passivememberno")) : Beans.text(x.get("activememberno"));
            int goods = 0;
            BigDecimal red = BigDecimal.ZERO;
            switch (type) {
                case 0:
                    if (msg.isEmpty() || msg.length() > 500) {
                        throw new UserError("请输入不超过500字的内容");
                    }
                    break;
                case 1:
                    goods = isActive ? active : passive;
                    if (Consumers.first(c, "SELECT sysid FROM GUESS_ExchangeMsg WHERE exchangeid = ? AND msgtype = 1 AND status = '0'", x.get("sysid")) != null) {
                        throw new UserError("已有待确认的兑换邀请");
                    }
                    break;
                case 2:
                    red = Beans.amount(r.data("redmoneyamount"), BigDecimal.ZERO);
                    if (red.signum() <= 0 || red.scale() > 2 || red.compareTo(new BigDecimal("200")) > 0) {
                        throw new UserError("红包金额应在0.01-200之间");
                    }
                    break;
                default:
                    throw new UserError("未知的消息类型");
            }
            Consumers.update(c, "INSERT INTO GUESS_ExchangeMsg (exchangeid, memberno, objmode, msg, msgtype, goodssysid, redmoneyamount) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    x.get("sysid"), ms001, side, msg.isEmpty() && type == 1 ? "邀请兑换" : msg, type, goods, red);
            Map<String, Object> m = Consumers.first(c, "SELECT MAX(sysid) AS id FROM GUESS_ExchangeMsg WHERE exchangeid = ?", x.get("sysid"));
            String msgId = Beans.text(m.get("id"));
            if (type == 2) {
                Consumers.update(c, "INSERT INTO GUESS_RedMoney (kind, memberno, sendmemberno, amount, msg, status, chatsysid) VALUES ('C', ?, ?, ?, ?, 'W', ?)",
                        other, ms001, red, msg.isEmpty() ? "恭喜发财，大吉大利" : msg, msgId);
            }
            return msgId;
        });
    }

    static Object exchangeConfirm(ApiRequest r) {
        String ms001 = Consumers.member(r);
        int msgId = id(r.para(2), "邀请");
        return r.ctx.db.transaction(c -> {
            Map<String, Object> m = Consumers.first(c, "SELECT * FROM GUESS_ExchangeMsg WHERE sysid = ? AND msgtype = 1", msgId);
            if (m == null || !"0".equals(Beans.text(m.get("status")))) {
                throw new UserError("兑换邀请不存在或已处理");
            }
            Map<String, Object> x = Consumers.first(c, "SELECT * FROM GUESS_Exchange WHERE sysid = ? AND state = '0'", m.get("exchangeid"));
            if (x == null) {
                throw new UserError("该交换已结束");
            }
            String a = Beans.text(x.get("activememberno"));
            String p = Beans.text(x.get("passivememberno"));
            if (ms001.equals(Beans.text(m.get("memberno"))) || (!ms001.equals(a) && !ms001.equals(p))) {
                throw new UserError("只能由对方确认兑换");
            }
            int ga = Beans.num(x.get("activesysid")).intValue();
            int gp = Beans.num(x.get("passivesysid")).intValue();
            int n = Consumers.update(c, "UPDATE GUESS_CloudGoods SET memberno = ?, state = 'W' WHERE sysid = ? AND memberno = ? AND state = 'S'", p, ga, a)
                    + Consumers.update(c, "UPDATE GUESS_CloudGoods SET memberno = ?, state = 'W' WHERE sysid = ? AND memberno = ? AND state = 'S'", a, gp, p);
            if (n != 2) {
                throw new UserError("商品已不在易货区，无法兑换");
            }
            Consumers.update(c, "UPDATE GUESS_ExchangeMsg SET status = '1' WHERE sysid = ?", msgId);
            Consumers.update(c, "UPDATE GUESS_Exchange SET state = '1' WHERE sysid = ?", x.get("sysid"));
            Consumers.update(c, "UPDATE GUESS_Exchange SET state = '9' WHERE state = '0' AND (activesysid IN (?, ?) OR passivesysid IN (?, ?))", ga, gp, ga, gp);
            return "兑换成功";
        });
    }

    // ------------------------------------------------------------------ red envelopes

    static Object createRedOrder(ApiRequest r, String ms001, JsonObject d) {
        List<JsonObject> goods = ConsumerAccount.objects(Json.get(d, "GoodsDetail"));
        if (goods.isEmpty()) {
            throw new UserError("缺少红包信息");
        }
        String chat = Json.str(goods.get(0), "chatsysid").trim();
        String productNo = Json.str(goods.get(0), "SBP004").trim();
        return r.ctx.db.transaction(c -> {
            Map<String, Object> red = Consumers.first(c, "SELECT * FROM GUESS_RedMoney WHERE kind = 'C' AND chatsysid = ? AND sendmemberno = ? AND status = 'W'", chat, ms001);
            if (red == null) {
                throw new UserError("红包不存在或已支付");
            }
            Map<String, Object> p = Consumers.first(c, "SELECT * FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", Consumers.PLATFORM_SHOP,
                    productNo.isEmpty() ? "11100001" : productNo);
            if (p == null) {
                throw new UserError("红包商品不存在");
            }
            Orders.Line l = new Orders.Line();
            l.product = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            l.product.putAll(p);
            l.product.put("RetailPrice", BigDecimal.ZERO);
            l.product.put("Bonus", BigDecimal.ZERO);
            l.product.put("VBonus", Beans.num(red.get("amount")));
            l.qty = 1;
            l.supplier = Consumers.PLATFORM_SHOP;
            JsonObject out = Orders.createBill(c, Consumers.PLATFORM_SHOP, ms001, "红包订单", List.of(l), "F", "", "", "", false, false);
            Consumers.update(c, "UPDATE POSSB SET UDF05 = ? WHERE SB001 = ? AND SB002 = ?", chat, Orders.APP_BILL, Json.str(out, "billno"));
            Consumers.update(c, "UPDATE GUESS_RedMoney SET orderid = ? WHERE sysid = ?", Json.str(out, "orderid"), red.get("sysid"));
            return out;
        });
    }

    /** A paid red envelope becomes claimable by the receiver. */
    static void onRedPaid(Connection c, Map<String, Object> bill, String ms001) throws SQLException {
        int n = Consumers.update(c, "UPDATE GUESS_RedMoney SET status = '0' WHERE kind = 'C' AND chatsysid = ? AND sendmemberno = ? AND status = 'W'",
                Beans.text(bill.get("UDF05")), ms001);
        if (n == 0) {
            throw new UserError("红包不存在或已支付");
        }
    }

    static void open(Connection c, Map<String, Object> red, String ms001) throws SQLException {
        int n = Consumers.update(c, "UPDATE GUESS_RedMoney SET status = '1', opendate = ? WHERE sysid = ? AND status = '0'", Beans.now(), red.get("sysid"));
        if (n == 0) {
            throw new UserError("红包已领取");
        }
        Consumers.moveBalance(c, ms001, "whitescores", Beans.num(red.get("amount")), "领取红包", Beans.text(red.get("msg")), Beans.text(red.get("orderid")), "红包", "", "");
    }

    static Object redMoneyConfirm(ApiRequest r) {
        String ms001 = Consumers.member(r);
        String msgId = String.valueOf(id(r.para(2), "红包"));
        return r.ctx.db.transaction(c -> {
            Map<String, Object> red = Consumers.first(c, "SELECT * FROM GUESS_RedMoney WHERE kind = 'C' AND chatsysid = ?", msgId);
            if (red == null || !ms001.equals(Beans.text(red.get("memberno")))) {
                throw new UserError("红包不存在");
            }
            if ("W".equals(Beans.text(red.get("status")))) {
                throw new UserError("红包尚未支付");
            }
            open(c, red, ms001);
            return Beans.num(red.get("amount")).toPlainString();
        });
    }

    static Object redMoneyData(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(2));
        String status = r.para(1).trim().equals("02") ? "1" : "0";
        List<Object> params = new ArrayList<>(List.of(ms001, status));
        String sql = "SELECT R.*, R.msg AS displaycontent, " + MS_DATE.replace("X.", "R.") + " AS createdatems FROM GUESS_RedMoney R WHERE R.memberno = ? AND R.status = ? ORDER BY R.sysid DESC"
                + Consumers.page(r, 10, params);
        return numbered(r, r.ctx.db.query(sql, params.toArray()), "amount:d createdate=createdatems displaycontent status sysid:i", "rowid");
    }

    static Object openRedMoney(ApiRequest r) {
        String ms001 = Consumers.member(r);
        int sysid = id(r.para(1), "红包");
        return r.ctx.db.transaction(c -> {
            Map<String, Object> red = Consumers.first(c, "SELECT * FROM GUESS_RedMoney WHERE sysid = ? AND memberno = ?", sysid, ms001);
            if (red == null) {
                throw new UserError("红包不存在");
            }
            open(c, red, ms001);
            return new JsonArray();
        });
    }

    // ------------------------------------------------------------------ favourites

    static Object favoriteList(ApiRequest r) {
        String ms001 = Consumers.member(r, r.para(1));
        String type = r.para(2).trim().isEmpty() ? "P" : r.para(2).trim();
        List<Object> params = new ArrayList<>(List.of(ms001, type));
        String sql = "SELECT F.*, COALESCE(P.ProductName, '') AS ProductName, COALESCE(P.PicAddress1, '') AS PicAddress1, S.ShopName, S.LogoUrl, S.Phone,"
                + " COALESCE((SELECT MAX(G.cloudyno) FROM GUESS_Cloudy G WHERE G.shopid = F.FavShopid AND G.productno = F.FavProductno AND G.state = '0'), 0) AS opencloudyno"
                + " FROM CRM_Favorite F LEFT JOIN INV_Product P ON P.SHOPID = F.FavShopid AND P.ProductNo = F.FavProductno"
                + " LEFT JOIN CMS_Shop S ON S.SHOPID = F.FavShopid WHERE F.MemberNo = ? AND F.FavType = ? ORDER BY F.ID DESC" + Consumers.page(r, 10, params);
        return numbered(r, r.ctx.db.query(sql, params.toArray()), "FavProductno FavShopid FavType ID LogoUrl:a MemberNo Phone:a PicAddress1:u ProductName ShopName:a"
                + " cloudyno:i=opencloudyno", "rowid");
    }

    static Object favoriteOperation(ApiRequest r) {
        String ms001 = Consumers.member(r, r.data("MemberNo"));
        String op = r.para(1).trim();
        String productNo = r.data("FavProductno").trim();
        String shop = r.data("FavShopid").trim();
        String type = r.data("FavType").trim().isEmpty() ? "P" : r.data("FavType").trim();
        return r.ctx.db.transaction(c -> {
            if (op.equalsIgnoreCase("Add")) {
                if (Consumers.first(c, "SELECT ProductNo FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?", shop, productNo) == null) {
                    throw new UserError("商品不存在");
                }
                if (Consumers.first(c, "SELECT ID FROM CRM_Favorite WHERE MemberNo = ? AND FavType = ? AND FavProductno = ? AND FavShopid = ?", ms001, type, productNo,
                        shop) != null) {
                    throw new UserError("已收藏");
                }
                Consumers.update(c, "INSERT INTO CRM_Favorite (MemberNo, FavType, FavProductno, FavShopid) VALUES (?, ?, ?, ?)", ms001, type, productNo, shop);
                return new JsonArray();
            }
            if (op.equalsIgnoreCase("Del")) {
                int n = Consumers.update(c, "DELETE FROM CRM_Favorite WHERE MemberNo = ? AND FavType = ? AND FavProductno = ? AND FavShopid = ?", ms001, type, productNo, shop);
                if (n == 0) {
                    throw new UserError("未收藏该商品");
                }
                return new JsonArray();
            }
            throw new UserError("未知的操作: " + op);
        });
    }
}
