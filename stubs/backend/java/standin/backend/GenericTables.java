// Part of the backend stand-in (stubs/backend): the c3 generic table service, reached as
// SystemCommService methods (POST /webservice/SystemCommService.asmx/{Method}):
// GetCommSelectDataInfo1/3/4 (SELECT, Info4 paged with 0-based Page/PageSize) answer BasePojo
// JSON; DataProcess_New (bPhoto) and DataProcess_Goods (bPhoto1..6) write rows and answer "OK"
// or the reason as text. See SelectQuery and DataProcessor for the translation rules.
package standin.backend;

import com.google.gson.JsonArray;

import java.util.LinkedHashMap;
import java.util.Map;

final class GenericTables {
    private GenericTables() {
    }

    static void register(Routes routes) {
        routes.asmx("SystemCommService", "GetCommSelectDataInfo1", r -> select(r, false));
        routes.asmx("SystemCommService", "GetCommSelectDataInfo3", r -> select(r, false));
        routes.asmx("SystemCommService", "GetCommSelectDataInfo4", r -> select(r, true));
        routes.asmx("SystemCommService", "DataProcess_New", GenericTables::dataProcessNew);
        routes.asmx("SystemCommService", "DataProcess_Goods", GenericTables::dataProcessGoods);
    }

    static String select(FormRequest r, boolean paged) {
        Integer page = null;
        Integer size = null;
        if (paged) {
            page = r.intField("Page", 0);
            size = r.intField("PageSize", 0);
        }
        try {
            SelectQuery q = SelectQuery.translate(r.ctx.db.catalog, r.field("FromTableName"), r.field("SelectField"),
                    r.field("Condition"), r.field("SelectOrderBy"), page, size);
            JsonArray rows = r.ctx.db.with(c -> Database.jsonRows(c, q.sql, q.params, q.keys, Catalog.OLD_SERVICE_DECIMALS));
            return Replies.basePojo(rows, "Table");
        } catch (UserError e) {
            return Replies.basePojoError(e.getMessage(), "Table");
        }
    }

    static String dataProcessNew(FormRequest r) {
        Map<String, String> photos = new LinkedHashMap<>();
        String bPhoto = r.field("bPhoto");
        if (!bPhoto.trim().isEmpty()) {
            Catalog.Table t = tableOf(r);
            String col = t == null ? null : DataProcessor.photoColumn(t);
            if (col != null) {
                photos.put(col, bPhoto);
            }
        }
        String out = r.ctx.dataProcessor.process(r.field("strJson"), photos);
        afterWrite(r);
        return out;
    }

    /** What the old server did next to some writes: a shop's reply to a review (CRM_Evaluation Edit) gets its date. */
    static void afterWrite(FormRequest r) {
        Catalog.Table t = tableOf(r);
        if (t == null || !t.name.equalsIgnoreCase("CRM_Evaluation")) {
            return;
        }
        com.google.gson.JsonElement e = Json.parseLenient(r.field("strJson"));
        com.google.gson.JsonElement data = e.isJsonObject() ? Json.get(e.getAsJsonObject(), "Data") : null;
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        if (data != null && data.isJsonArray()) {
            rows = data.getAsJsonArray();
        } else if (data != null && data.isJsonObject()) {
            rows.add(data);
        }
        for (com.google.gson.JsonElement row : rows) {
            String id = row.isJsonObject() ? Json.str(row.getAsJsonObject(), "ID") : "";
            if (id.matches("\\d{1,9}")) {
                r.ctx.db.execute("UPDATE CRM_Evaluation SET replyDate = ?, MODI_DATE = CURRENT_TIMESTAMP WHERE ID = ? AND replyMsg <> '' AND replyDate = ''",
                        java.time.LocalDate.now().toString(), Integer.parseInt(id));
            }
        }
    }

    static String dataProcessGoods(FormRequest r) {
        Map<String, String> photos = new LinkedHashMap<>();
        for (int i = 1; i <= 6; i++) {
            photos.put("PicAddress" + i, r.field("bPhoto" + i));
        }
        return r.ctx.dataProcessor.process(r.field("strJson"), photos);
    }

    private static Catalog.Table tableOf(FormRequest r) {
        try {
            com.google.gson.JsonElement e = Json.parseLenient(r.field("strJson"));
            return e.isJsonObject() ? r.ctx.db.catalog.table(Json.str(e.getAsJsonObject(), "TableName")) : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
