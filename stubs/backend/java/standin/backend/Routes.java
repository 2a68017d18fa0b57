// Part of the backend stand-in (stubs/backend): the operation registry. Areas add their operations
// here in one line each:
//   routes.api("Login", "ShopLogin", r -> ...)                 // GET/POST /api/{module}/{method}
//   routes.asmx("SystemCommService", "DataProcess_New", r -> ...) // POST /webservice/{S}.asmx/{M}
//   routes.asmx("PosService", "GetBillList", r -> ...).cipherOptional()
// Names are matched case-insensitively and trimmed. An api handler returns the "data" of the
// {"code":0,"message":"OK","data":...} reply (or a RawReply); an asmx handler returns the payload
// text of the <string> envelope (or a RawReply); both refuse by throwing UserError.
package standin.backend;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Routes {

    @FunctionalInterface
    interface ApiHandler {
        Object handle(ApiRequest r) throws Exception;
    }

    @FunctionalInterface
    interface FormHandler {
        Object handle(FormRequest r) throws Exception;
    }

    static final class FormRoute {
        final FormHandler handler;
        boolean cipherRequired = true;

        FormRoute(FormHandler handler) {
            this.handler = handler;
        }

        /** The app sends this method without CipherText (§1 of the notes): accept it without. */
        FormRoute cipherOptional() {
            cipherRequired = false;
            return this;
        }
    }

    private final Map<String, ApiHandler> api = new ConcurrentHashMap<>();
    private final Map<String, FormRoute> asmx = new ConcurrentHashMap<>();

    private static String key(String a, String b) {
        return a.trim().toLowerCase(Locale.ROOT) + "/" + b.trim().toLowerCase(Locale.ROOT);
    }

    void api(String module, String method, ApiHandler h) {
        api.put(key(module, method), h);
    }

    FormRoute asmx(String service, String method, FormHandler h) {
        FormRoute r = new FormRoute(h);
        asmx.put(key(service, method), r);
        return r;
    }

    ApiHandler findApi(String module, String method) {
        return api.get(key(module, method));
    }

    FormRoute findAsmx(String service, String method) {
        return asmx.get(key(service, method));
    }
}
