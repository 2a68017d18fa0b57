// Part of the backend stand-in (stubs/backend): a handler result sent as-is (PNG images such as
// api/Sys/QrCode), instead of being wrapped in the JSON or XML envelope.
package standin.backend;

final class RawReply {
    final byte[] body;
    final String contentType;

    RawReply(byte[] body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    static RawReply png(byte[] body) {
        return new RawReply(body, "image/png");
    }
}
