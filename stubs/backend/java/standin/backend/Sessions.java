// Part of the backend stand-in (stubs/backend): login sessions. A token is issued by a login
// (role 'S' merchant via api/Login/ShopLogin, role 'M' consumer via Login/AppUserLoginByPassword);
// the app never sends it back, it only signs transport-A requests with it:
// sign = upper-hex MD5("appid=..&timestamp=..&token=TOKEN[&basedata json][&dataList json]"), the
// JSON texts as the app's non-HTML-escaping Gson wrote them. A request is matched to the live
// session whose token reproduces the sign. One live session per account (a new login replaces it).
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Sessions {

    static final class Session {
        final String token;
        final char role;
        /** SHOPID for 'S' (may be "" for an account without a shop yet), MS001 for 'M'. */
        final String id;
        final String company;
        final String mobile;
        final long created = System.currentTimeMillis();

        Session(String token, char role, String id, String company, String mobile) {
            this.token = token;
            this.role = role;
            this.id = id;
            this.company = company;
            this.mobile = mobile;
        }

        /** True for a session found by its id (the sign matched no token); see ApiRequest.requireSession. */
        boolean isFallback() {
            return token == null;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Map<String, Session> byToken = new ConcurrentHashMap<>();
    private final Map<String, String> tokenByAccount = new ConcurrentHashMap<>();

    synchronized Session login(char role, String id, String company, String mobile) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        String token = hex(b);
        String account = role + ":" + (id == null || id.isEmpty() ? "mobile:" + mobile : id);
        String old = tokenByAccount.put(account, token);
        if (old != null) {
            byToken.remove(old);
        }
        Session s = new Session(token, role, id == null ? "" : id, company == null ? "" : company, mobile == null ? "" : mobile);
        byToken.put(token, s);
        return s;
    }

    Session byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    List<Session> all() {
        return new ArrayList<>(byToken.values());
    }

    /** Ends every session of the account (e.g. after its password changed), except {@code keep}. */
    synchronized void logout(char role, String id, String keepToken) {
        for (Session s : all()) {
            if (s.role == role && s.id.equals(id) && !s.token.equals(keepToken)) {
                byToken.remove(s.token);
                tokenByAccount.remove(role + ":" + id, s.token);
            }
        }
    }

    /**
     * The session whose token reproduces {@code sign}, or null. {@code basedata}/{@code dataList}
     * are the texts to sign (null = absent).
     */
    Session matchSign(String appid, String timestamp, String sign, String basedata, String dataList) {
        if (sign == null || sign.isEmpty()) {
            return null;
        }
        for (Session s : all()) {
            if (sign.equalsIgnoreCase(sign(appid, timestamp, s.token, basedata, dataList))) {
                return s;
            }
        }
        return null;
    }

    static String sign(String appid, String timestamp, String token, String basedata, String dataList) {
        StringBuilder sb = new StringBuilder("appid=").append(appid).append("&timestamp=").append(timestamp).append("&token=").append(token);
        if (basedata != null) {
            sb.append('&').append(basedata);
        }
        if (dataList != null) {
            sb.append('&').append(dataList);
        }
        return md5(sb.toString());
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }
}
