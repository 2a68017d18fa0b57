// Part of the backend stand-in (stubs/backend): the table/column whitelist. Read once from H2's
// INFORMATION_SCHEMA after schema.sql ran; every identifier a client sends (tables, columns) is
// looked up here case-insensitively and replaced by the declared spelling, so nothing the client
// sends is ever pasted into SQL. Also converts values between the wire (text) and column types.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Catalog {

    /** Columns that are never returned by the generic table service nor usable in its queries. */
    private static final Set<String> HIDDEN = Set.of("CRMMS.PASSWORD", "CRMMS.PAYPASSWORD", "CMS_SHOP.PASSWORD", "CMS_SHOP.PAYPASSWORD");

    enum Kind { TEXT, INTEGER, DECIMAL, BOOLEAN, TIMESTAMP, DATE, OTHER }

    static final class Column {
        final String table;
        final String name;
        final String dataType;
        final Kind kind;
        final boolean identity;
        final boolean hidden;
        /** A yes/no column held as text (default 'True' or 'False'), a bit column of the old database. */
        final boolean yesNo;

        Column(String table, String name, String dataType, boolean identity, String dflt) {
            this.table = table;
            this.name = name;
            this.dataType = dataType;
            this.kind = kindOf(dataType);
            this.identity = identity;
            this.hidden = HIDDEN.contains((table + "." + name).toUpperCase(Locale.ROOT));
            this.yesNo = kind == Kind.TEXT && ("'True'".equals(dflt) || "'False'".equals(dflt));
        }

        /** The quoted identifier for SQL. */
        String sql() {
            return "\"" + name + "\"";
        }
    }

    static final class Table {
        final String name;
        final Map<String, Column> columns = new LinkedHashMap<>(); // upper-case name -> column
        final List<Column> primaryKey = new ArrayList<>();

        Table(String name) {
            this.name = name;
        }

        Column column(String name) {
            return name == null ? null : columns.get(name.trim().toUpperCase(Locale.ROOT));
        }

        boolean has(String name) {
            return column(name) != null;
        }

        Collection<Column> all() {
            return columns.values();
        }

        String sql() {
            return "\"" + name + "\"";
        }
    }

    private final Map<String, Table> tables = new LinkedHashMap<>();

    static Catalog load(Connection c) throws SQLException {
        Catalog cat = new Catalog();
        try (Statement s = c.createStatement()) {
            try (ResultSet r = s.executeQuery("SELECT TABLE_NAME, COLUMN_NAME, DATA_TYPE, IS_IDENTITY, COLUMN_DEFAULT FROM INFORMATION_SCHEMA.COLUMNS "
                    + "WHERE TABLE_SCHEMA = 'PUBLIC' ORDER BY TABLE_NAME, ORDINAL_POSITION")) {
                while (r.next()) {
                    String t = r.getString(1);
                    Table table = cat.tables.computeIfAbsent(t.toUpperCase(Locale.ROOT), k -> new Table(t));
                    Column col = new Column(t, r.getString(2), r.getString(3), "YES".equalsIgnoreCase(r.getString(4)), r.getString(5));
                    table.columns.put(col.name.toUpperCase(Locale.ROOT), col);
                }
            }
            try (ResultSet r = s.executeQuery("SELECT K.TABLE_NAME, K.COLUMN_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS C "
                    + "JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE K ON K.CONSTRAINT_NAME = C.CONSTRAINT_NAME AND K.TABLE_SCHEMA = C.TABLE_SCHEMA "
                    + "WHERE C.CONSTRAINT_TYPE = 'PRIMARY KEY' AND C.TABLE_SCHEMA = 'PUBLIC' ORDER BY K.TABLE_NAME, K.ORDINAL_POSITION")) {
                while (r.next()) {
                    Table t = cat.table(r.getString(1));
                    if (t != null) {
                        t.primaryKey.add(t.column(r.getString(2)));
                    }
                }
            }
        }
        return cat;
    }

    Table table(String name) {
        return name == null ? null : tables.get(name.trim().toUpperCase(Locale.ROOT));
    }

    Collection<Table> tables() {
        return Collections.unmodifiableCollection(tables.values());
    }

    static Kind kindOf(String dataType) {
        String t = dataType == null ? "" : dataType.toUpperCase(Locale.ROOT);
        if (t.contains("CHAR") || t.contains("CLOB")) {
            return Kind.TEXT;
        }
        if (t.equals("INTEGER") || t.equals("BIGINT") || t.equals("SMALLINT") || t.equals("TINYINT")) {
            return Kind.INTEGER;
        }
        if (t.equals("NUMERIC") || t.equals("DECIMAL") || t.contains("DOUBLE") || t.equals("REAL") || t.equals("DECFLOAT")) {
            return Kind.DECIMAL;
        }
        if (t.equals("BOOLEAN")) {
            return Kind.BOOLEAN;
        }
        if (t.startsWith("TIMESTAMP")) {
            return Kind.TIMESTAMP;
        }
        if (t.equals("DATE")) {
            return Kind.DATE;
        }
        return Kind.OTHER;
    }

    // ---------------------------------------------------------------- wire text -> column value

    private static final DateTimeFormatter OUT_TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] TS_PATTERNS = {
        "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm", "yyyyMMddHHmmss"
    };
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd", "yyyy-M-d", "yyyy/M/d"};

    /**
     * Converts text sent by the app into a value for {@code col}. Blank text gives null for
     * non-text columns (the caller decides whether that means "default" or "no match"). A yes/no
     * column keeps "true"/"false" in any case as "True"/"False", as the old database reads it back.
     */
    static Object coerce(Column col, String text) {
        if (text == null) {
            return col.kind == Kind.TEXT ? "" : null;
        }
        String t = text.trim();
        switch (col.kind) {
            case TEXT:
                if (col.yesNo && (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false"))) {
                    return t.equalsIgnoreCase("true") ? "True" : "False";
                }
                return text;
            case INTEGER: {
                if (t.isEmpty()) {
                    return null;
                }
                try {
                    return new BigDecimal(t).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact();
                } catch (RuntimeException e) {
                    throw new UserError("字段 " + col.name + " 的值不是整数: " + text);
                }
            }
            case DECIMAL: {
                if (t.isEmpty()) {
                    return null;
                }
                try {
                    return new BigDecimal(t);
                } catch (RuntimeException e) {
                    throw new UserError("字段 " + col.name + " 的值不是数字: " + text);
                }
            }
            case BOOLEAN: {
                String l = t.toLowerCase(Locale.ROOT);
                if (l.isEmpty()) {
                    return null;
                }
                if (l.equals("true") || l.equals("1") || l.equals("y") || l.equals("yes") || l.equals("t") || l.equals("on")) {
                    return Boolean.TRUE;
                }
                if (l.equals("false") || l.equals("0") || l.equals("n") || l.equals("no") || l.equals("f") || l.equals("off")) {
                    return Boolean.FALSE;
                }
                throw new UserError("字段 " + col.name + " 的值不是布尔值: " + text);
            }
            case TIMESTAMP: {
                if (t.isEmpty()) {
                    return null;
                }
                for (String p : TS_PATTERNS) {
                    try {
                        return Timestamp.valueOf(LocalDateTime.parse(t, DateTimeFormatter.ofPattern(p)));
                    } catch (DateTimeParseException ignored) {
                        // next pattern
                    }
                }
                for (String p : DATE_PATTERNS) {
                    try {
                        return Timestamp.valueOf(LocalDate.parse(t, DateTimeFormatter.ofPattern(p)).atStartOfDay());
                    } catch (DateTimeParseException ignored) {
                        // next pattern
                    }
                }
                throw new UserError("字段 " + col.name + " 的值不是日期: " + text);
            }
            case DATE: {
                if (t.isEmpty()) {
                    return null;
                }
                for (String p : DATE_PATTERNS) {
                    try {
                        return java.sql.Date.valueOf(LocalDate.parse(t.length() > 10 ? t.substring(0, 10) : t, DateTimeFormatter.ofPattern(p)));
                    } catch (DateTimeParseException ignored) {
                        // next pattern
                    }
                }
                throw new UserError("字段 " + col.name + " 的值不是日期: " + text);
            }
            default:
                return text;
        }
    }

    // ---------------------------------------------------------------- column value -> reply JSON

    /** Decimals the old services write at least, as SQL Server's money/decimal(18,4) columns: 36.5000. */
    static final int OLD_SERVICE_DECIMALS = 4;

    /**
     * Converts a database value into the JSON the app's beans read: text as-is (null as ""),
     * numbers as JSON numbers (decimals with at least {@code decimals} places), booleans as .NET's
     * "True"/"False", timestamps as "yyyy-MM-dd HH:mm:ss" (null as ""), other nulls as JSON null.
     */
    static JsonElement toJson(Object v, Kind kind, int decimals) {
        if (v == null) {
            if (kind == Kind.TEXT || kind == Kind.TIMESTAMP || kind == Kind.DATE || kind == Kind.BOOLEAN) {
                return new JsonPrimitive("");
            }
            return JsonNull.INSTANCE;
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive(((Boolean) v) ? "True" : "False");
        }
        if (v instanceof BigDecimal) {
            BigDecimal d = (BigDecimal) v;
            return new JsonPrimitive(d.scale() < decimals ? d.setScale(decimals) : d);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Timestamp) {
            return new JsonPrimitive(((Timestamp) v).toLocalDateTime().format(OUT_TS));
        }
        if (v instanceof LocalDateTime) {
            return new JsonPrimitive(((LocalDateTime) v).format(OUT_TS));
        }
        if (v instanceof java.time.OffsetDateTime) {
            return new JsonPrimitive(((java.time.OffsetDateTime) v).toLocalDateTime().format(OUT_TS));
        }
        if (v instanceof java.sql.Date || v instanceof LocalDate) {
            return new JsonPrimitive(v.toString());
        }
        return new JsonPrimitive(v.toString());
    }

    static Kind kindOfJdbc(int sqlType) {
        switch (sqlType) {
            case java.sql.Types.CHAR: case java.sql.Types.VARCHAR: case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.NCHAR: case java.sql.Types.NVARCHAR: case java.sql.Types.CLOB:
                return Kind.TEXT;
            case java.sql.Types.INTEGER: case java.sql.Types.BIGINT: case java.sql.Types.SMALLINT: case java.sql.Types.TINYINT:
                return Kind.INTEGER;
            case java.sql.Types.DECIMAL: case java.sql.Types.NUMERIC: case java.sql.Types.DOUBLE: case java.sql.Types.FLOAT: case java.sql.Types.REAL:
                return Kind.DECIMAL;
            case java.sql.Types.BOOLEAN: case java.sql.Types.BIT:
                return Kind.BOOLEAN;
            case java.sql.Types.TIMESTAMP: case java.sql.Types.TIMESTAMP_WITH_TIMEZONE:
                return Kind.TIMESTAMP;
            case java.sql.Types.DATE:
                return Kind.DATE;
            default:
                return Kind.OTHER;
        }
    }
}
