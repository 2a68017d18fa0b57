// Part of the backend stand-in (stubs/backend): the H2 in-memory database. Every start creates a new,
// uniquely named database (MSSQLServer mode, case-insensitive identifiers and text comparisons)
// from the class-path resources schema.sql and seed.sql, loads the Catalog from it, and offers
// small parameterised query helpers (values are always bound, never pasted into SQL).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.h2.jdbcx.JdbcConnectionPool;
import org.h2.tools.RunScript;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Database implements AutoCloseable {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    @FunctionalInterface
    interface Work<T> {
        T run(Connection c) throws Exception;
    }

    private final JdbcConnectionPool pool;
    private final Connection keepAlive;
    final Catalog catalog;

    private Database(JdbcConnectionPool pool, Connection keepAlive, Catalog catalog) {
        this.pool = pool;
        this.keepAlive = keepAlive;
        this.catalog = catalog;
    }

    static Database createFresh() {
        String name = "hxs" + COUNTER.incrementAndGet() + "_" + Long.toHexString(System.nanoTime());
        String url = "jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;"
                + "IGNORECASE=TRUE;DB_CLOSE_DELAY=-1";
        JdbcConnectionPool pool = JdbcConnectionPool.create(url, "sa", "");
        pool.setMaxConnections(16);
        try {
            Connection keep = pool.getConnection();
            runResource(keep, "/schema.sql");
            runResource(keep, "/seed.sql");
            Catalog catalog = Catalog.load(keep);
            return new Database(pool, keep, catalog);
        } catch (SQLException e) {
            pool.dispose();
            throw new IllegalStateException("cannot build the stand-in database: " + e.getMessage(), e);
        }
    }

    private static void runResource(Connection c, String resource) throws SQLException {
        InputStream in = Database.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("missing class-path resource " + resource);
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            RunScript.execute(c, r);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    <T> T with(Work<T> work) {
        try (Connection c = pool.getConnection()) {
            return work.run(c);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Runs {@code work} in one transaction: committed when it returns, rolled back when it throws. */
    <T> T transaction(Work<T> work) {
        try (Connection c = pool.getConnection()) {
            c.setAutoCommit(false);
            try {
                T result = work.run(c);
                c.commit();
                return result;
            } catch (Exception e) {
                c.rollback();
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new IllegalStateException(e.getMessage(), e);
            } finally {
                c.setAutoCommit(true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    static PreparedStatement prepare(Connection c, String sql, List<?> params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
        return ps;
    }

    /** Rows as case-insensitive maps (keys keep the declared spelling), raw JDBC values. */
    static List<Map<String, Object>> rows(Connection c, String sql, List<?> params) throws SQLException {
        List<Map<String, Object>> out = new ArrayList<>();
        try (PreparedStatement ps = prepare(c, sql, params); ResultSet r = ps.executeQuery()) {
            ResultSetMetaData m = r.getMetaData();
            while (r.next()) {
                Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (int i = 1; i <= m.getColumnCount(); i++) {
                    row.putIfAbsent(m.getColumnLabel(i), r.getObject(i));
                }
                out.add(row);
            }
        }
        return out;
    }

    static int update(Connection c, String sql, List<?> params) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, params)) {
            return ps.executeUpdate();
        }
    }

    /**
     * Rows converted the way the old services reply (see Catalog.toJson; {@code decimals} =
     * Catalog.OLD_SERVICE_DECIMALS there): one JSON object per row, keyed by column label; a
     * repeated key keeps the first non-empty value.
     */
    static JsonArray jsonRows(Connection c, String sql, List<?> params, List<String> keys, int decimals) throws SQLException {
        JsonArray out = new JsonArray();
        try (PreparedStatement ps = prepare(c, sql, params); ResultSet r = ps.executeQuery()) {
            ResultSetMetaData m = r.getMetaData();
            int n = m.getColumnCount();
            Catalog.Kind[] kinds = new Catalog.Kind[n];
            for (int i = 0; i < n; i++) {
                kinds[i] = Catalog.kindOfJdbc(m.getColumnType(i + 1));
            }
            while (r.next()) {
                JsonObject row = new JsonObject();
                for (int i = 0; i < n; i++) {
                    String key = keys != null ? keys.get(i) : m.getColumnLabel(i + 1);
                    JsonElement v = Catalog.toJson(r.getObject(i + 1), kinds[i], decimals);
                    JsonElement old = row.get(key);
                    if (old == null || isEmpty(old)) {
                        row.add(key, v);
                    }
                }
                out.add(row);
            }
        }
        return out;
    }

    private static boolean isEmpty(JsonElement e) {
        return e.isJsonNull() || (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().isEmpty());
    }

    // ------------------------------------------------ convenience wrappers (own connection each)

    List<Map<String, Object>> query(String sql, Object... params) {
        return with(c -> rows(c, sql, java.util.Arrays.asList(params)));
    }

    Map<String, Object> first(String sql, Object... params) {
        List<Map<String, Object>> r = query(sql, params);
        return r.isEmpty() ? null : r.get(0);
    }

    JsonArray json(String sql, Object... params) {
        return with(c -> jsonRows(c, sql, java.util.Arrays.asList(params), null, 0));
    }

    int execute(String sql, Object... params) {
        return with(c -> update(c, sql, java.util.Arrays.asList(params)));
    }

    @Override
    public void close() {
        try {
            try (java.sql.Statement s = keepAlive.createStatement()) {
                s.execute("SHUTDOWN");
            }
        } catch (SQLException ignored) {
            // already closed
        }
        try {
            keepAlive.close();
        } catch (SQLException ignored) {
            // already closed
        }
        pool.dispose();
    }
}
