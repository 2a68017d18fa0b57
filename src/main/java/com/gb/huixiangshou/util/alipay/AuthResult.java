/*
 * The constructor parses the map once. Each getter returns null when the map, its result entry or
 * the matching pair is absent.
 */
package com.gb.huixiangshou.util.alipay;

import java.util.Map;

/**
 * What the Alipay SDK hands back for an authorisation: resultStatus, and in result the
 * "&"-joined result_code and auth_code (with their quotes dropped when asked).
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // For example, result_code="200"&auth_code="abc" with removeBrackets true gives 200 and
        // abc. Pairs are matched by prefix, so a later pair with the same prefix overwrites an
        // earlier one.
        for (String value : result.split("&")) {
            if (value.startsWith("result_code")) {
                resultCode = valueOf(value, removeBrackets);
            } else if (value.startsWith("auth_code")) {
                authCode = valueOf(value, removeBrackets);
            }
        }
    }

    private static String valueOf(String pair, boolean removeBrackets) {
        // Takes the text after the first '='. With no '=', indexOf is -1 and the whole pair is
        // returned.
        String value = pair.substring(pair.indexOf('=') + 1);
        // The length check keeps a lone quote character from reaching substring(1, 0), which would
        // throw.
        if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
