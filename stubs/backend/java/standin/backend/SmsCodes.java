// Part of the backend stand-in (stubs/backend): SMS verification codes. api/Sys/SendMobileCode
// makes a random code per (mobile, sendcodetype), "sends" it by printing a log line
// (SMS to 13800000000 (type 2): 1234) and keeps it for 10 minutes; the operations that check a
// code accept exactly that code once. Tests read the last code through BackendServer.lastSmsCode.
package standin.backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SmsCodes {
    private static final long VALID_MILLIS = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Entry {
        final String code;
        final long sent;

        Entry(String code, long sent) {
            this.code = code;
            this.sent = sent;
        }
    }

    private final Map<String, Entry> pending = new ConcurrentHashMap<>();
    private final Map<String, String> lastByMobile = new ConcurrentHashMap<>();

    String send(String mobile, String type, int length, boolean keep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        String code = sb.toString();
        if (keep) {
            pending.put(mobile + "|" + type, new Entry(code, System.currentTimeMillis()));
        }
        lastByMobile.put(mobile, code);
        System.out.println("SMS to " + mobile + " (type " + type + "): " + code);
        return code;
    }

    /** True (and the code is used up) when {@code code} is the live code sent to mobile for type. */
    boolean verify(String mobile, String type, String code) {
        if (mobile == null || code == null || code.trim().isEmpty()) {
            return false;
        }
        String key = mobile.trim() + "|" + type;
        Entry e = pending.get(key);
        if (e == null || System.currentTimeMillis() - e.sent > VALID_MILLIS || !e.code.equals(code.trim())) {
            return false;
        }
        return pending.remove(key, e);
    }

    String last(String mobile) {
        return mobile == null ? null : lastByMobile.get(mobile.trim());
    }
}
