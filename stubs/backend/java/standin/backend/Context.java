// Part of the backend stand-in (stubs/backend): what every handler can reach — the database and its
// catalogue, sessions, SMS codes, uploaded images, the generic table service, the CipherText the
// ASMX services expect, and helpers shared by the named operations.
package standin.backend;

final class Context {
    final Database db;
    final Sessions sessions = new Sessions();
    final SmsCodes sms = new SmsCodes();
    final Uploads uploads;
    final DataProcessor dataProcessor;
    final String cipherText;

    Context(Database db, Uploads uploads, String cipherText) {
        this.db = db;
        this.uploads = uploads;
        this.dataProcessor = new DataProcessor(db, uploads);
        this.cipherText = cipherText;
    }

    /**
     * Absolute URL of an image for the new JSON API (which loads image URLs as-is): values that
     * already are URLs are kept, bare file names become origin + "/upload/" + name, "" stays "".
     */
    static String imageUrl(String origin, String value) {
        if (value == null || value.trim().isEmpty()) {
            return "";
        }
        String v = value.trim();
        if (v.startsWith("http://") || v.startsWith("https://")) {
            return v;
        }
        if (v.startsWith("/upload/")) {
            return origin + v;
        }
        return origin + "/upload/" + v;
    }
}
