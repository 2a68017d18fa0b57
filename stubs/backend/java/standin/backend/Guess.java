// Part of the backend stand-in (stubs/backend): the guess game (猜拆), placeholder until area E.
package standin.backend;

import com.google.gson.JsonObject;

import java.sql.Connection;
import java.util.Map;

final class Guess {
    private Guess() {
    }

    static void register(Routes routes) {
    }

    static Object createGuessOrder(ApiRequest r, String ms001, JsonObject d) {
        throw new UserError("竞猜暂未开放");
    }

    static Object createRedOrder(ApiRequest r, String ms001, JsonObject d) {
        throw new UserError("红包暂未开放");
    }

    static void onGuessPaid(Connection c, Map<String, Object> bill, String ms001) {
    }

    static void onRedPaid(Connection c, Map<String, Object> bill, String ms001) {
    }
}
