// Part of the backend stand-in (stubs/backend): helpers shared by the consumer-side operations
// (ConsumerAccount, Home, Mall, Stores, Guess, MemberCentre) — who the calling member is, paging
// (transport A pageindex is 1-based), new record numbers, balance movements with their
// CRM_MemberRecord history line, and distances between coordinates.
package standin.backend;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

final class Consumers {
    private Consumers() {
    }

    static final String COMPANY = "GB01";
    static final String PLATFORM_SHOP = "MShop";

    /**
     * The calling member's MS001: the member whose session token reproduces the sign, else (the
     * app signs some requests before finishing them) the first candidate that is an existing
     * member; otherwise code 5 (session invalid).
     */
    static String member(ApiRequest r, String... candidates) {
        Sessions.Session s = r.session();
        if (s != null && s.role == 'M') {
            return s.id;
        }
        for (String c : candidates) {
            String id = c == null ? "" : c.trim();
            if (!id.isEmpty() && r.ctx.db.first("SELECT MS001 FROM CRMMS WHERE MS001 = ?", id) != null) {
                return id;
            }
        }
        throw UserError.sessionInvalid();
    }

    /** The member like {@link #member} but null instead of code 5 (screens usable without sign-in). */
    static String memberOrNull(ApiRequest r, String... candidates) {
        try {
            return member(r, candidates);
        } catch (UserError e) {
            return null;
        }
    }

    /** Appends " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY" for basedata pageindex (1-based) / pagesize. */
    static String page(ApiRequest r, int defaultSize, List<Object> params) {
        int size = r.pageSize(defaultSize);
        if (size <= 0) {
            size = defaultSize;
        }
        size = Math.min(size, 200);
        int index = Math.max(1, r.pageIndex(1));
        params.add((long) (index - 1) * size);
        params.add(size);
        return " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY";
    }

    /** Next number "prefix" + zero-padded digits after the largest numeric suffix in table.column. */
    static String nextNo(Connection c, String table, String column, String prefix, int digits) throws SQLException {
        List<Map<String, Object>> rows = Database.rows(c, "SELECT \"" + column + "\" AS v FROM \"" + table + "\" WHERE \"" + column + "\" LIKE ?",
                List.of(prefix + "%"));
        long max = 0;
        for (Map<String, Object> row : rows) {
            String v = String.valueOf(row.get("v")).substring(prefix.length());
            if (v.matches("\\d{1,18}")) {
                max = Math.max(max, Long.parseLong(v));
            }
        }
        return prefix + String.format("%0" + digits + "d", max + 1);
    }

    static Map<String, Object> first(Connection c, String sql, Object... params) throws SQLException {
        List<Map<String, Object>> rows = Database.rows(c, sql, java.util.Arrays.asList(params));
        return rows.isEmpty() ? null : rows.get(0);
    }

    static int update(Connection c, String sql, Object... params) throws SQLException {
        return Database.update(c, sql, java.util.Arrays.asList(params));
    }

    /**
     * Moves a member balance (column cash, redscores or whitescores) by {@code delta} and writes the
     * CRM_MemberRecord line (recordtype 01 cash, 02 candy = whitescores, 03 points = redscores).
     * Refuses with {@code shortMessage} when the balance would go below zero.
     */
    static void moveBalance(Connection c, String ms001, String column, BigDecimal delta, String operation, String remark,
                            String orderid, String ordertype, String shopid, String shortMessage) throws SQLException {
        if (delta.signum() == 0) {
            return;
        }
        if (!column.equals("cash") && !column.equals("redscores") && !column.equals("whitescores")) {
            throw new IllegalArgumentException(column);
        }
        int n = update(c, "UPDATE CRMMS SET \"" + column + "\" = \"" + column + "\" + ?, MODI_DATE = CURRENT_TIMESTAMP WHERE MS001 = ? AND \""
                + column + "\" + ? >= 0", delta, ms001, delta);
        if (n == 0) {
            throw new UserError(shortMessage);
        }
        String type = column.equals("cash") ? "01" : column.equals("whitescores") ? "02" : "03";
        update(c, "INSERT INTO CRM_MemberRecord (COMPANY, memberno, recordtype, operationtype, amount, totalscores, whitescores, remark, orderid,"
                        + " ordertype, shopid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                COMPANY, ms001, type, operation, column.equals("cash") ? delta : BigDecimal.ZERO,
                column.equals("redscores") ? delta : BigDecimal.ZERO, column.equals("whitescores") ? delta : BigDecimal.ZERO,
                remark == null ? "" : remark, orderid == null ? "" : orderid, ordertype == null ? "" : ordertype, shopid == null ? "" : shopid);
    }

    /** Great-circle distance in metres (WGS-84 mean radius); the app sends bd09ll, close enough here. */
    static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = Math.toRadians(lat2 - lat1);
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371008.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "850m" below one kilometre, else "1.2km". */
    static String distanceText(double metres) {
        if (metres < 1000) {
            return Math.round(metres) + "m";
        }
        return String.format(java.util.Locale.ROOT, "%.1fkm", metres / 1000);
    }
}
