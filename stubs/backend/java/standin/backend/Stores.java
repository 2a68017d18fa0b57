// Part of the backend stand-in (stubs/backend): nearby stores, placeholder until area D.
package standin.backend;

final class Stores {
    private Stores() {
    }

    static void register(Routes routes) {
    }

    static Object cardRechargePay(ApiRequest r, String ms001, String paytype) {
        throw new UserError("会员卡充值暂未开放");
    }
}
