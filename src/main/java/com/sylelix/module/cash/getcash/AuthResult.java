package com.sylelix.module.cash.getcash;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result of an Alipay authorization: resultStatus and the fields of its result string
 * ("result_code=200&auth_code=…&user_id=…").
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String userId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // The value is the text after the first '='. For example, "auth_code=a=b" gives "a=b",
            // and a pair with no '=' gives the whole pair.
            String value = pair.substring(pair.indexOf('=') + 1);
            // length > 1 keeps a lone quote character from being cut into an invalid substring.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            // Keys are matched by prefix and others are ignored; a repeated key keeps the last
            // value.
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            } else if (pair.startsWith("user_id=")) {
                userId = value;
            }
        }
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

    public String getUserId() {
        return userId;
    }
}
