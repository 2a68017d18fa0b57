// Part of the backend stand-in (stubs/backend): the generic write protocol DataProcess_New /
// DataProcess_Goods. strJson = {"Command":"Add|Edit|Del","TableName":T,"Data":[rows],
// "<ChildTable>":[rows]...}. Tables and columns are whitelisted against the Catalog (unknown
// columns are ignored), values are converted to the column types and bound, the table's primary
// key (schema.sql) decides which row Edit/Del touch, missing key codes and identity IDs are
// generated on Add, child tables (CMS_Role -> CMS_RoleRight, CMS_Accounts -> CMS_AccountRole /
// CMS_AccountRight) follow their parent, and uploaded base64 images are stored under /upload with
// the file name written into the row's photo column. All rows of one request are one transaction.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DataProcessor {

    /** Child tables written together with their parent: child -> (child column -> parent column). */
    private static final Map<String, Map<String, Map<String, String>>> CHILDREN = Map.of(
            "CMS_ROLE", Map.of("CMS_RoleRight", Map.of("RoleNo", "RoleNo")),
            "CMS_ACCOUNTS", Map.of("CMS_AccountRole", Map.of("AccountNo", "Account_No"),
                    "CMS_AccountRight", Map.of("AccountNo", "Account_No")));

    /** Which column a single uploaded image (bPhoto) goes into, per table. */
    private static final Map<String, String> PHOTO_COLUMN = Map.of(
            "CMS_SHOPPHOTO", "PhotoUrl",
            "INV_PRODUCT", "PicAddress1",
            "INV_MALLPRODUCT", "PicAddress1",
            "INV_CLASSIFY", "pictureurl",
            "CMS_SHOP", "LogoUrl",
            "CRM_EVALUATION", "photourl");

    private static final List<String> SCOPE = List.of("COMPANY", "SHOPID");

    private final Database db;
    private final Uploads uploads;

    DataProcessor(Database db, Uploads uploads) {
        this.db = db;
        this.uploads = uploads;
    }

    static String photoColumn(Catalog.Table t) {
        String c = PHOTO_COLUMN.get(t.name.toUpperCase(Locale.ROOT));
        if (c != null) {
            return c;
        }
        return t.has("PicAddress1") ? "PicAddress1" : null;
    }

    /**
     * Runs one request. {@code photos} maps a column name to base64 image data (already chosen by
     * the caller: bPhoto -> photo column, bPhoto1..6 -> PicAddress1..6); empty values are ignored.
     * Returns "OK"; throws UserError with the text to reply otherwise.
     */
    String process(String strJson, Map<String, String> photos) {
        JsonElement rootEl;
        try {
            rootEl = Json.parseLenient(strJson);
        } catch (RuntimeException e) {
            throw new UserError("strJson 不是有效的 JSON: " + e.getMessage());
        }
        if (!rootEl.isJsonObject()) {
            throw new UserError("strJson 不是有效的 JSON 对象");
        }
        JsonObject root = rootEl.getAsJsonObject();
        String command = Json.str(root, "Command").trim().toLowerCase(Locale.ROOT);
        String tableName = Json.str(root, "TableName").trim();
        Catalog.Table table = db.catalog.table(tableName);
        if (table == null) {
            throw new UserError("未知的表: " + tableName);
        }
        List<JsonObject> rows = objects(Json.get(root, "Data"));
        if (rows.isEmpty()) {
            throw new UserError("Data 中没有数据");
        }
        // child arrays sent next to Data
        Map<String, Map<String, String>> links = CHILDREN.getOrDefault(table.name.toUpperCase(Locale.ROOT), Map.of());
        Map<Catalog.Table, List<JsonObject>> childRows = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> link : links.entrySet()) {
            JsonElement e = Json.get(root, link.getKey());
            if (e == null && rows.size() == 1) {
                e = Json.get(rows.get(0), link.getKey());
            }
            if (e != null && !e.isJsonNull()) {
                childRows.put(db.catalog.table(link.getKey()), objects(e));
            }
        }
        // store images first (a failed transaction only leaves an unused file behind)
        Map<String, String> photoNames = new LinkedHashMap<>();
        if (photos != null) {
            for (Map.Entry<String, String> p : photos.entrySet()) {
                if (p.getValue() == null || p.getValue().trim().isEmpty() || p.getKey() == null) {
                    continue;
                }
                Catalog.Column col = table.column(p.getKey());
                if (col == null) {
                    continue;
                }
                photoNames.put(col.name, uploads.storeBase64(p.getValue()));
            }
        }

        return db.transaction(c -> {
            for (int i = 0; i < rows.size(); i++) {
                Map<String, String> values = textValues(rows.get(i));
                if (i == 0 && !command.equals("del")) {
                    values.putAll(photoNames);
                }
                switch (command) {
                    case "add": case "insert": case "new":
                        add(c, table, values, links, childRows);
                        break;
                    case "edit": case "update": case "modify":
                        edit(c, table, values, links, childRows);
                        break;
                    case "del": case "delete": case "remove":
                        del(c, table, values, links);
                        break;
                    default:
                        throw new UserError("未知的命令: " + Json.str(root, "Command"));
                }
            }
            return "OK";
        });
    }

    private static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonObject()) {
            out.add(e.getAsJsonObject());
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                if (x.isJsonObject()) {
                    out.add(x.getAsJsonObject());
                } else if (x.isJsonPrimitive()) {
                    // some screens send an array of JSON strings, one per child row
                    JsonElement parsed = Json.parseLenient(x.getAsString());
                    if (parsed.isJsonObject()) {
                        out.add(parsed.getAsJsonObject());
                    }
                }
            }
            return out;
        }
        if (e.isJsonPrimitive()) {
            return objects(Json.parseLenient(e.getAsString()));
        }
        return out;
    }

    /** Row members as text, keyed case-insensitively; nested arrays/objects are left out. */
    private static Map<String, String> textValues(JsonObject row) {
        Map<String, String> out = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) {
                out.putIfAbsent(e.getKey(), null);
            } else if (v.isJsonPrimitive()) {
                out.putIfAbsent(e.getKey(), Json.text(v));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------------------- Add

    private void add(Connection c, Catalog.Table t, Map<String, String> values,
                     Map<String, Map<String, String>> links, Map<Catalog.Table, List<JsonObject>> childRows) throws SQLException {
        Map<Catalog.Column, Object> cols = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            Catalog.Column col = t.column(e.getKey());
            if (col == null || col.identity || cols.containsKey(col)) {
                continue;
            }
            Object v = Catalog.coerce(col, e.getValue());
            if (v == null) {
                continue; // column default
            }
            cols.put(col, v);
        }
        // generate missing key codes
        for (Catalog.Column k : t.primaryKey) {
            if (k.identity || SCOPE.contains(k.name.toUpperCase(Locale.ROOT))) {
                continue;
            }
            Object v = cols.get(k);
            if (v == null || v.toString().trim().isEmpty()) {
                if (k.kind != Catalog.Kind.TEXT) {
                    throw new UserError("缺少主键字段: " + k.name);
                }
                cols.put(k, nextCode(c, t, k, cols));
            }
        }
        if (t.has("CREATE_DATE") && !cols.containsKey(t.column("CREATE_DATE"))) {
            cols.put(t.column("CREATE_DATE"), new Timestamp(System.currentTimeMillis()));
        }
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (Map.Entry<Catalog.Column, Object> e : cols.entrySet()) {
            if (names.length() > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append(e.getKey().sql());
            marks.append('?');
            params.add(e.getValue());
        }
        String sql = "INSERT INTO " + t.sql() + " (" + names + ") VALUES (" + marks + ")";
        try {
            Database.update(c, sql, params);
        } catch (SQLException e) {
            throw translate(e, t);
        }
        Map<String, String> parent = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        parent.putAll(values);
        for (Map.Entry<Catalog.Column, Object> e : cols.entrySet()) {
            parent.put(e.getKey().name, String.valueOf(e.getValue()));
        }
        for (Map.Entry<Catalog.Table, List<JsonObject>> child : childRows.entrySet()) {
            insertChildren(c, child.getKey(), child.getValue(), links.get(child.getKey().name), parent);
        }
    }

    /** Next free code for a text key column: max numeric value in the same scope + 1, zero-padded. */
    private static String nextCode(Connection c, Catalog.Table t, Catalog.Column k, Map<Catalog.Column, Object> cols) throws SQLException {
        StringBuilder where = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (Catalog.Column other : t.primaryKey) {
            if (other == k || !cols.containsKey(other)) {
                continue;
            }
            where.append(where.length() == 0 ? " WHERE " : " AND ").append(other.sql()).append(" = ?");
            params.add(cols.get(other));
        }
        if (t.name.equalsIgnoreCase("Inv_Classify") && k.name.equalsIgnoreCase("ClassifyNo")) {
            // a category's code is its parent's code and two digits (01 -> 0101), so it reads after its parent
            Object parentNo = t.column("ParentNo") == null ? null : cols.get(t.column("ParentNo"));
            String prefix = parentNo == null ? "" : parentNo.toString().trim();
            long last = 0;
            for (Map<String, Object> r : Database.rows(c, "SELECT " + k.sql() + " AS K FROM " + t.sql() + where, params)) {
                String s = r.get("K") == null ? "" : r.get("K").toString().trim();
                if (s.length() == prefix.length() + 2 && s.startsWith(prefix) && s.substring(prefix.length()).matches("\\d\\d")) {
                    last = Math.max(last, Long.parseLong(s.substring(prefix.length())));
                }
            }
            return prefix + String.format("%02d", last + 1);
        }
        long max = 0;
        int width = 3;
        for (Map<String, Object> r : Database.rows(c, "SELECT " + k.sql() + " AS K FROM " + t.sql() + where, params)) {
            Object v = r.get("K");
            String s = v == null ? "" : v.toString().trim();
            if (s.matches("\\d{1,18}")) {
                max = Math.max(max, Long.parseLong(s));
                width = Math.max(width, s.length());
            }
        }
        return String.format("%0" + width + "d", max + 1);
    }

    private void insertChildren(Connection c, Catalog.Table child, List<JsonObject> rows, Map<String, String> link,
                                Map<String, String> parent) throws SQLException {
        for (JsonObject r : rows) {
            Map<String, String> v = textValues(r);
            for (String s : List.of("COMPANY", "SHOPID", "CREATOR")) {
                if ((v.get(s) == null || v.get(s).isEmpty()) && parent.get(s) != null) {
                    v.put(s, parent.get(s));
                }
            }
            for (Map.Entry<String, String> l : link.entrySet()) {
                v.put(l.getKey(), parent.get(l.getValue()));
            }
            add(c, child, v, Map.of(), Map.of());
        }
    }

    private void deleteChildren(Connection c, Catalog.Table child, Map<String, String> link, Map<String, String> parent) throws SQLException {
        StringBuilder where = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, String> l : link.entrySet()) {
            where.append(where.length() == 0 ? "" : " AND ").append(child.column(l.getKey()).sql()).append(" = ?");
            params.add(parent.get(l.getValue()));
        }
        for (String s : SCOPE) {
            String pv = parent.get(s);
            if (pv != null && !pv.isEmpty() && child.has(s)) {
                where.append(" AND ").append(child.column(s).sql()).append(" = ?");
                params.add(pv);
            }
        }
        Database.update(c, "DELETE FROM " + child.sql() + " WHERE " + where, params);
    }

    // ------------------------------------------------------------------------------- Edit / Del

    /** WHERE clause for the row the values identify: the primary key plus COMPANY/SHOPID when given. */
    private static String keyWhere(Catalog.Table t, Map<String, String> values, List<Object> params) {
        StringBuilder where = new StringBuilder();
        List<Catalog.Column> cols = new ArrayList<>(t.primaryKey);
        for (String s : SCOPE) {
            Catalog.Column sc = t.column(s);
            String v = values.get(s);
            if (sc != null && !cols.contains(sc) && v != null && !v.isEmpty()) {
                cols.add(sc);
            }
        }
        if (t.primaryKey.isEmpty()) {
            throw new UserError("表 " + t.name + " 没有主键，不能修改或删除");
        }
        for (Catalog.Column k : cols) {
            String v = values.get(k.name);
            if (v == null || (v.trim().isEmpty() && !SCOPE.contains(k.name.toUpperCase(Locale.ROOT)))) {
                throw new UserError("缺少主键字段: " + k.name);
            }
            where.append(where.length() == 0 ? "" : " AND ").append(k.sql()).append(" = ?");
            Object cv = Catalog.coerce(k, v);
            params.add(cv == null ? v : cv);
        }
        return where.toString();
    }

    private void edit(Connection c, Catalog.Table t, Map<String, String> values,
                      Map<String, Map<String, String>> links, Map<Catalog.Table, List<JsonObject>> childRows) throws SQLException {
        List<Object> whereParams = new ArrayList<>();
        String where = keyWhere(t, values, whereParams);
        StringBuilder set = new StringBuilder();
        List<Object> params = new ArrayList<>();
        java.util.Set<Catalog.Column> done = new java.util.HashSet<>(t.primaryKey);
        for (Map.Entry<String, String> e : values.entrySet()) {
            Catalog.Column col = t.column(e.getKey());
            if (col == null || col.identity || done.contains(col) || col.name.equalsIgnoreCase("CREATE_DATE")
                    || col.name.equalsIgnoreCase("CREATOR")) {
                continue;
            }
            done.add(col);
            Object v = Catalog.coerce(col, e.getValue());
            if (v == null) {
                v = col.kind == Catalog.Kind.DECIMAL || col.kind == Catalog.Kind.INTEGER ? BigDecimal.ZERO
                        : col.kind == Catalog.Kind.BOOLEAN ? Boolean.FALSE : null;
            }
            set.append(set.length() == 0 ? "" : ", ").append(col.sql()).append(" = ?");
            params.add(v);
        }
        if (t.has("MODI_DATE")) {
            set.append(set.length() == 0 ? "" : ", ").append(t.column("MODI_DATE").sql()).append(" = ?");
            params.add(new Timestamp(System.currentTimeMillis()));
        }
        if (t.has("MODIFIER") && values.get("CREATOR") != null && !values.containsKey("MODIFIER")) {
            set.append(", ").append(t.column("MODIFIER").sql()).append(" = ?");
            params.add(values.get("CREATOR"));
        }
        int n;
        if (set.length() == 0) {
            n = Database.rows(c, "SELECT 1 AS X FROM " + t.sql() + " WHERE " + where, whereParams).size();
        } else {
            params.addAll(whereParams);
            try {
                n = Database.update(c, "UPDATE " + t.sql() + " SET " + set + " WHERE " + where, params);
            } catch (SQLException e) {
                throw translate(e, t);
            }
        }
        if (n == 0) {
            throw new UserError("没有找到要修改的数据");
        }
        Map<String, String> parent = parentValues(c, t, values, where, whereParams);
        for (Map.Entry<Catalog.Table, List<JsonObject>> child : childRows.entrySet()) {
            Map<String, String> link = links.get(child.getKey().name);
            deleteChildren(c, child.getKey(), link, parent);
            insertChildren(c, child.getKey(), child.getValue(), link, parent);
        }
    }

    private void del(Connection c, Catalog.Table t, Map<String, String> values, Map<String, Map<String, String>> links) throws SQLException {
        List<Object> whereParams = new ArrayList<>();
        String where = keyWhere(t, values, whereParams);
        if (!links.isEmpty()) {
            Map<String, String> parent = parentValues(c, t, values, where, whereParams);
            for (Map.Entry<String, Map<String, String>> l : links.entrySet()) {
                deleteChildren(c, db.catalog.table(l.getKey()), l.getValue(), parent);
            }
        }
        int n = Database.update(c, "DELETE FROM " + t.sql() + " WHERE " + where, whereParams);
        if (n == 0) {
            throw new UserError("没有找到要删除的数据");
        }
    }

    /** The stored row's values (for child links), overlaid with what the request sent. */
    private static Map<String, String> parentValues(Connection c, Catalog.Table t, Map<String, String> values,
                                                    String where, List<Object> whereParams) throws SQLException {
        Map<String, String> parent = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        List<Map<String, Object>> stored = Database.rows(c, "SELECT * FROM " + t.sql() + " WHERE " + where, whereParams);
        if (!stored.isEmpty()) {
            for (Map.Entry<String, Object> e : stored.get(0).entrySet()) {
                parent.put(e.getKey(), e.getValue() == null ? "" : e.getValue().toString());
            }
        }
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                parent.put(e.getKey(), e.getValue());
            }
        }
        return parent;
    }

    private static UserError translate(SQLException e, Catalog.Table t) {
        String state = e.getSQLState() == null ? "" : e.getSQLState();
        if (state.equals("23505")) {
            return new UserError("数据已存在（" + t.name + " 主键重复）");
        }
        if (state.equals("22001")) {
            return new UserError("数据太长，无法保存（" + t.name + "）");
        }
        return new UserError("保存失败: " + e.getMessage().split("\n")[0]);
    }
}
