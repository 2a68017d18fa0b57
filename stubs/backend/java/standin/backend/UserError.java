// Part of the backend stand-in (stubs/backend): a refusal meant for the user. Transport A/B turn it
// into {"code":code,"message":message} (HTTP 200); the ASMX/c3 services into the reply text.
// Code 5 is reserved for "session invalid" (the app logs the consumer out on it).
package standin.backend;

final class UserError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int code;

    UserError(String message) {
        this(1, message);
    }

    UserError(int code, String message) {
        super(message);
        this.code = code;
    }

    static UserError sessionInvalid() {
        return new UserError(5, "登录已失效，请重新登录");
    }
}
