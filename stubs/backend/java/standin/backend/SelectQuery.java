// Part of the backend stand-in (stubs/backend): translates the generic SELECT protocol of
// GetCommSelectDataInfo1/3/4 (FromTableName, SelectField, Condition, SelectOrderBy, Page/PageSize)
// into one parameterised SQL statement. Tables, aliases and columns are whitelisted against the
// Catalog; ON and ORDER BY text is re-tokenised and rebuilt token by token (identifiers resolved,
// only AND/OR/NOT/IS/NULL, comparison operators and parentheses kept, literals bound); Condition
// values are always bound as parameters.
package standin.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SelectQuery {
    final String sql;
    final List<Object> params;
    /** Reply key of each selected column, in order (declared column spelling or the alias given). */
    final List<String> keys;

    private SelectQuery(String sql, List<Object> params, List<String> keys) {
        this.sql = sql;
        this.params = params;
        this.keys = keys;
    }

    private static final class Source {
        final String userAlias;
        final String sqlAlias;
        final Catalog.Table table;

        Source(String userAlias, String sqlAlias, Catalog.Table table) {
            this.userAlias = userAlias;
            this.sqlAlias = sqlAlias;
            this.table = table;
        }
    }

    private static final Pattern SEGMENT = Pattern.compile(
            "^\\s*([A-Za-z_][A-Za-z0-9_]*)\\s*(?:\\[\\s*([A-Za-z_][A-Za-z0-9_]*)\\s*\\])?\\s*(?:\\{(.*)\\})?\\s*$", Pattern.DOTALL);
    private static final Pattern JOIN = Pattern.compile(
            "^\\s*(left|inner|right|full)?\\s*(outer\\s+)?(join\\s+)?\\((.*)\\)\\s*$", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern FIELD = Pattern.compile(
            "^([A-Za-z_][A-Za-z0-9_]*(?:\\.[A-Za-z_][A-Za-z0-9_]*)?)(?:\\s+(?:as\\s+)?([A-Za-z_][A-Za-z0-9_]*))?$", Pattern.CASE_INSENSITIVE);
    private static final Pattern STAR = Pattern.compile("^(?:([A-Za-z_][A-Za-z0-9_]*)\\s*\\.\\s*)?\\*$");

    static SelectQuery translate(Catalog cat, String from, String fields, String condition, String orderBy,
                                 Integer page, Integer pageSize) {
        List<Object> params = new ArrayList<>();
        List<Source> sources = new ArrayList<>();
        StringBuilder fromSql = new StringBuilder();

        if (from == null || from.trim().isEmpty()) {
            throw new UserError("FromTableName 不能为空");
        }
        String[] segments = from.split("\\|\\|");
        for (int i = 0; i < segments.length; i++) {
            Matcher m = SEGMENT.matcher(segments[i]);
            if (!m.matches()) {
                throw new UserError("无法识别的表: " + segments[i].trim());
            }
            Catalog.Table t = cat.table(m.group(1));
            if (t == null) {
                throw new UserError("未知的表: " + m.group(1));
            }
            String alias = m.group(2) != null ? m.group(2) : t.name;
            for (Source s : sources) {
                if (s.userAlias.equalsIgnoreCase(alias)) {
                    throw new UserError("重复的表别名: " + alias);
                }
            }
            Source src = new Source(alias, "t" + i, t);
            String join = m.group(3);
            if (i == 0) {
                if (join != null) {
                    throw new UserError("第一个表不能带连接条件: " + segments[i].trim());
                }
                sources.add(src);
                fromSql.append(t.sql()).append(' ').append(src.sqlAlias);
                continue;
            }
            if (join == null) {
                throw new UserError("缺少连接条件: " + segments[i].trim());
            }
            Matcher j = JOIN.matcher(join);
            if (!j.matches()) {
                throw new UserError("无法识别的连接条件: " + join.trim());
            }
            String type = j.group(1) == null ? "INNER" : j.group(1).toUpperCase(Locale.ROOT);
            sources.add(src);
            String on = expression(j.group(4), sources, params, null, true);
            fromSql.append(' ').append(type).append(" JOIN ").append(t.sql()).append(' ').append(src.sqlAlias)
                    .append(" ON (").append(on).append(')');
        }

        // select list
        List<String> keys = new ArrayList<>();
        StringBuilder select = new StringBuilder();
        Map<String, String> aliasLabels = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String f = fields == null ? "" : fields.trim();
        if (f.isEmpty()) {
            f = "*";
        }
        for (String item : splitTopLevel(f)) {
            String it = item.trim();
            if (it.isEmpty()) {
                continue;
            }
            Matcher star = STAR.matcher(it);
            if (star.matches()) {
                addStar(star, sources, select, keys);
                continue;
            }
            Matcher fm = FIELD.matcher(it);
            if (!fm.matches()) {
                throw new UserError("不支持的查询字段: " + it);
            }
            Resolved r = resolve(fm.group(1), sources);
            String key = fm.group(2) != null ? fm.group(2) : r.column.name;
            String label = addColumn(select, keys, r.sql, key);
            if (fm.group(2) != null) {
                aliasLabels.putIfAbsent(fm.group(2), label);
            }
        }
        if (keys.isEmpty()) {
            throw new UserError("没有可查询的字段");
        }

        StringBuilder sql = new StringBuilder("SELECT ").append(select).append(" FROM ").append(fromSql);
        String where = condition(condition, sources, params);
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            sql.append(" ORDER BY ").append(orderBy(orderBy, sources, aliasLabels));
        }
        if (pageSize != null && pageSize > 0) {
            int p = page == null || page < 0 ? 0 : page;
            sql.append(" OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
            params.add((long) p * pageSize);
            params.add(pageSize);
        }
        return new SelectQuery(sql.toString(), params, keys);
    }

    private static String addColumn(StringBuilder select, List<String> keys, String expr, String key) {
        String label = "c" + keys.size();
        if (select.length() > 0) {
            select.append(", ");
        }
        select.append(expr).append(" AS ").append(label);
        keys.add(key);
        return label;
    }

    private static List<String> splitTopLevel(String s) {
        List<String> out = new ArrayList<>();
        int depth = 0;
        StringBuilder cur = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
            }
            if (ch == ',' && depth == 0) {
                out.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(ch);
            }
        }
        out.add(cur.toString());
        return out;
    }

    // ------------------------------------------------------------------ identifiers

    private static final class Resolved {
        final Catalog.Column column;
        final String sql;

        Resolved(Catalog.Column column, String sql) {
            this.column = column;
            this.sql = sql;
        }
    }

    private static Source source(String alias, List<Source> sources) {
        for (Source s : sources) {
            if (s.userAlias.equalsIgnoreCase(alias)) {
                return s;
            }
        }
        throw new UserError("未知的表别名: " + alias);
    }

    private static Resolved resolve(String ref, List<Source> sources) {
        String r = ref.replace("[", "").replace("]", "").trim();
        int dot = r.indexOf('.');
        if (dot >= 0) {
            Source s = source(r.substring(0, dot).trim(), sources);
            String col = r.substring(dot + 1).trim();
            Catalog.Column c = s.table.column(col);
            if (c == null || c.hidden) {
                throw new UserError("表 " + s.table.name + " 没有字段 " + col);
            }
            return new Resolved(c, s.sqlAlias + "." + c.sql());
        }
        for (Source s : sources) {
            Catalog.Column c = s.table.column(r);
            if (c != null && !c.hidden) {
                return new Resolved(c, s.sqlAlias + "." + c.sql());
            }
        }
        throw new UserError("未知的字段: " + r);
    }

    // ------------------------------------------------------------------ Condition ($ dialect)

    private static String condition(String condition, List<Source> sources, List<Object> params) {
        if (condition == null || condition.trim().isEmpty()) {
            return "";
        }
        String[] parts = condition.split("\\$", -1);
        if (parts.length < 3 || (parts.length - 3) % 4 != 0) {
            throw new UserError("查询条件格式不正确: " + condition);
        }
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < parts.length; i += 4) {
            if (i > 0) {
                String conj = parts[i - 1].trim().toUpperCase(Locale.ROOT);
                if (!conj.equals("AND") && !conj.equals("OR")) {
                    throw new UserError("查询条件只支持 AND / OR: " + parts[i - 1]);
                }
                sb.append(' ').append(conj).append(' ');
            }
            // isnull(column,'default') on the left (the goods list's isnull(A.Property,'')) reads as COALESCE
            Matcher isnull = ISNULL.matcher(parts[i].trim());
            Resolved r = resolve(isnull.matches() ? isnull.group(1) : parts[i].trim(), sources);
            String lhs = r.sql;
            if (isnull.matches()) {
                lhs = "COALESCE(" + r.sql + ", ?)";
                params.add(isnull.group(2).replace("''", "'"));
            }
            String op = parts[i + 1].trim().toUpperCase(Locale.ROOT);
            String value = parts[i + 2];
            switch (op) {
                case "=": case ">=": case "<=": case ">": case "<": case "<>": case "!=": {
                    String o = op.equals("!=") ? "<>" : op;
                    Object v = Catalog.coerce(r.column, value);
                    sb.append(lhs).append(' ').append(o).append(" ?");
                    params.add(v);
                    break;
                }
                case "LIKE": case "NOT LIKE": {
                    sb.append(r.column.kind == Catalog.Kind.TEXT ? lhs : "CAST(" + lhs + " AS VARCHAR)").append(' ').append(op).append(" ?");
                    params.add(value);
                    break;
                }
                default:
                    throw new UserError("不支持的比较符: " + parts[i + 1]);
            }
        }
        return sb.append(')').toString();
    }

    private static final Pattern ISNULL = Pattern.compile("(?i)isnull\\s*\\(\\s*([^,()]+?)\\s*,\\s*'((?:[^']|'')*)'\\s*\\)");

    // ------------------------------------------------------------------ ON / ORDER BY tokens

    private static final Pattern TOKEN = Pattern.compile(
            "\\s*(?:('(?:[^']|'')*')|(\\d+(?:\\.\\d+)?)|(>=|<=|<>|!=|=|<|>)|(\\()|(\\))|(,)"
                    + "|((?:\\[[A-Za-z_][A-Za-z0-9_]*\\]|[A-Za-z_][A-Za-z0-9_]*)(?:\\s*\\.\\s*(?:\\[[A-Za-z_][A-Za-z0-9_]*\\]|[A-Za-z_][A-Za-z0-9_]*))?))");

    /** Rebuilds an ON condition: identifiers resolved, literals bound, only safe keywords kept. */
    private static String expression(String text, List<Source> sources, List<Object> params, Map<String, String> aliasLabels, boolean on) {
        StringBuilder sb = new StringBuilder();
        Matcher m = TOKEN.matcher(text);
        int pos = 0;
        int depth = 0;
        while (pos < text.length()) {
            if (text.substring(pos).trim().isEmpty()) {
                break;
            }
            if (!m.find(pos) || m.start() != pos) {
                throw new UserError("无法识别的条件: " + text.substring(pos).trim());
            }
            pos = m.end();
            if (m.group(1) != null) {
                String lit = m.group(1);
                params.add(lit.substring(1, lit.length() - 1).replace("''", "'"));
                sb.append(" ?");
            } else if (m.group(2) != null) {
                params.add(new java.math.BigDecimal(m.group(2)));
                sb.append(" ?");
            } else if (m.group(3) != null) {
                sb.append(' ').append(m.group(3).equals("!=") ? "<>" : m.group(3));
            } else if (m.group(4) != null) {
                depth++;
                sb.append(" (");
            } else if (m.group(5) != null) {
                depth--;
                if (depth < 0) {
                    throw new UserError("括号不匹配: " + text.trim());
                }
                sb.append(" )");
            } else if (m.group(6) != null) {
                throw new UserError("连接条件中不能有逗号: " + text.trim());
            } else {
                String id = m.group(7).replaceAll("\\s+", "");
                String up = id.toUpperCase(Locale.ROOT);
                if (up.equals("AND") || up.equals("OR") || up.equals("NOT") || up.equals("IS") || up.equals("NULL")) {
                    sb.append(' ').append(up);
                } else {
                    sb.append(' ').append(resolve(id, sources).sql);
                }
            }
        }
        if (depth != 0) {
            throw new UserError("括号不匹配: " + text.trim());
        }
        String out = sb.toString().trim();
        if (out.isEmpty()) {
            throw new UserError("连接条件为空");
        }
        return out;
    }

    private static String orderBy(String text, List<Source> sources, Map<String, String> aliasLabels) {
        StringBuilder sb = new StringBuilder();
        Matcher m = TOKEN.matcher(text);
        int pos = 0;
        boolean expectItem = true;
        while (pos < text.length()) {
            if (text.substring(pos).trim().isEmpty()) {
                break;
            }
            if (!m.find(pos) || m.start() != pos) {
                throw new UserError("无法识别的排序: " + text.substring(pos).trim());
            }
            pos = m.end();
            if (m.group(6) != null) {
                if (expectItem) {
                    throw new UserError("无法识别的排序: " + text.trim());
                }
                sb.append(", ");
                expectItem = true;
            } else if (m.group(7) != null) {
                String id = m.group(7).replaceAll("\\s+", "");
                String up = id.toUpperCase(Locale.ROOT);
                if (!expectItem && (up.equals("ASC") || up.equals("DESC"))) {
                    sb.append(' ').append(up);
                    continue;
                }
                if (!expectItem) {
                    throw new UserError("无法识别的排序: " + text.trim());
                }
                String label = id.indexOf('.') < 0 ? aliasLabels.get(id.replace("[", "").replace("]", "")) : null;
                sb.append(label != null ? label : resolve(id, sources).sql);
                expectItem = false;
            } else {
                throw new UserError("无法识别的排序: " + text.trim());
            }
        }
        if (expectItem) {
            throw new UserError("无法识别的排序: " + text.trim());
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ Sys/DataFind (SQL text with @params)

    private static final Pattern FIND_SOURCE = Pattern.compile("^\\s*([A-Za-z_][A-Za-z0-9_]*)(?:\\s+(?:as\\s+)?([A-Za-z_][A-Za-z0-9_]*))?\\s*$",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern FIND_TOKEN = Pattern.compile(
            "\\s*(?:('(?:[^']|'')*')|(\\d+(?:\\.\\d+)?)|(>=|<=|<>|!=|=|<|>)|(\\()|(\\))|(,)|(@[A-Za-z_][A-Za-z0-9_]*)"
                    + "|([A-Za-z_][A-Za-z0-9_]*(?:\\s*\\.\\s*[A-Za-z_][A-Za-z0-9_]*)?))");
    private static final java.util.Set<String> FIND_WORDS = java.util.Set.of("AND", "OR", "NOT", "IS", "NULL", "LIKE", "IN");

    /**
     * Sys/DataFind: {@code from} = "table [alias], table [alias]…" (a cross join the WHERE narrows),
     * {@code fields} = a select list like "*", "A.rq,B.*", {@code where} = SQL with {@code @name}
     * parameters whose values come from {@code values} (para5 JSON). Tables, aliases and columns are
     * whitelisted, the WHERE is rebuilt token by token (only AND/OR/NOT/IS/NULL/LIKE/IN, comparisons,
     * parentheses), every @name and literal is bound.
     */
    static SelectQuery find(Catalog cat, String from, String fields, String where, java.util.function.Function<String, String> values) {
        if (from == null || from.trim().isEmpty()) {
            throw new UserError("缺少查询的表");
        }
        List<Source> sources = new ArrayList<>();
        StringBuilder fromSql = new StringBuilder();
        String[] parts = from.split(",");
        for (int i = 0; i < parts.length; i++) {
            Matcher m = FIND_SOURCE.matcher(parts[i]);
            if (!m.matches()) {
                throw new UserError("无法识别的表: " + parts[i].trim());
            }
            Catalog.Table t = cat.table(m.group(1));
            if (t == null) {
                throw new UserError("未知的表: " + m.group(1));
            }
            String alias = m.group(2) != null ? m.group(2) : t.name;
            for (Source s : sources) {
                if (s.userAlias.equalsIgnoreCase(alias)) {
                    throw new UserError("重复的表别名: " + alias);
                }
            }
            Source src = new Source(alias, "t" + i, t);
            sources.add(src);
            fromSql.append(i == 0 ? "" : ", ").append(t.sql()).append(' ').append(src.sqlAlias);
        }
        List<String> keys = new ArrayList<>();
        StringBuilder select = new StringBuilder();
        String f = fields == null || fields.trim().isEmpty() ? "*" : fields.trim();
        for (String item : splitTopLevel(f)) {
            String it = item.trim();
            if (it.isEmpty()) {
                continue;
            }
            Matcher star = STAR.matcher(it);
            if (star.matches()) {
                addStar(star, sources, select, keys);
                continue;
            }
            Matcher fm = FIELD.matcher(it);
            if (!fm.matches()) {
                throw new UserError("不支持的查询字段: " + it);
            }
            Resolved r = resolve(fm.group(1), sources);
            addColumn(select, keys, r.sql, fm.group(2) != null ? fm.group(2) : r.column.name);
        }
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT ").append(select).append(" FROM ").append(fromSql);
        if (where != null && !where.trim().isEmpty()) {
            sql.append(" WHERE ").append(findWhere(where, sources, params, values));
        }
        return new SelectQuery(sql.toString(), params, keys);
    }

    private static String findWhere(String text, List<Source> sources, List<Object> params, java.util.function.Function<String, String> values) {
        StringBuilder sb = new StringBuilder();
        Matcher m = FIND_TOKEN.matcher(text);
        int pos = 0;
        int depth = 0;
        while (pos < text.length()) {
            if (text.substring(pos).trim().isEmpty()) {
                break;
            }
            if (!m.find(pos) || m.start() != pos) {
                throw new UserError("无法识别的条件: " + text.substring(pos).trim());
            }
            pos = m.end();
            if (m.group(1) != null) {
                String lit = m.group(1);
                params.add(lit.substring(1, lit.length() - 1).replace("''", "'"));
                sb.append(" ?");
            } else if (m.group(2) != null) {
                params.add(new java.math.BigDecimal(m.group(2)));
                sb.append(" ?");
            } else if (m.group(3) != null) {
                sb.append(' ').append(m.group(3).equals("!=") ? "<>" : m.group(3));
            } else if (m.group(4) != null) {
                depth++;
                sb.append(" (");
            } else if (m.group(5) != null) {
                if (--depth < 0) {
                    throw new UserError("括号不匹配: " + text.trim());
                }
                sb.append(" )");
            } else if (m.group(6) != null) {
                if (depth == 0) {
                    throw new UserError("条件中不能有逗号: " + text.trim());
                }
                sb.append(',');
            } else if (m.group(7) != null) {
                String name = m.group(7).substring(1);
                String v = values.apply(name);
                if (v == null) {
                    throw new UserError("缺少参数: @" + name);
                }
                params.add(v);
                sb.append(" ?");
            } else {
                String id = m.group(8).replaceAll("\\s+", "");
                String up = id.toUpperCase(Locale.ROOT);
                if (FIND_WORDS.contains(up)) {
                    sb.append(' ').append(up);
                } else {
                    sb.append(' ').append(resolve(id, sources).sql);
                }
            }
        }
        if (depth != 0) {
            throw new UserError("括号不匹配: " + text.trim());
        }
        return sb.toString().trim();
    }

    /** the visible columns of every source (`*`) or of the one the alias names (`A.*`) */
    private static void addStar(Matcher star, List<Source> sources, StringBuilder select, List<String> keys) {
        List<Source> which = new ArrayList<>();
        if (star.group(1) == null) {
            which.addAll(sources);
        } else {
            which.add(source(star.group(1), sources));
        }
        for (Source s : which) {
            for (Catalog.Column c : s.table.all()) {
                if (!c.hidden) {
                    addColumn(select, keys, s.sqlAlias + "." + c.sql(), c.name);
                }
            }
        }
    }
}
