/*
 * Converts account error details to and from a JSON string with Gson, so an error code and a UI
 * message can travel as plain text and be rebuilt later.
 */
package com.norvarel.qukan.lib.account;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 处理账户模块抛出的异常信息处理类。
 */
public class AccountExceptionHelper {
    private static final Gson GSON = new Gson();

    /**
     * 合成{@link AccountExceptionUiModel} 的json字符串，用于UI层使用。
     * @param code 错误码
     * @param message UI层展示的信息。
     */
    public static String composite(int code, String message) {
        return GSON.toJson(AccountExceptionUiModel.create(code, message));
    }

    public static AccountExceptionUiModel resolve(String exceptionJsonStr) {
        AccountExceptionUiModel exceptionUiModel = null;
        try {
            Gson gson = new Gson();
            exceptionUiModel = gson.fromJson(exceptionJsonStr, AccountExceptionUiModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return exceptionUiModel;
    }
}
