package com.norvarel.http;

import com.norvarel.framework.http.old.Response;
import com.norvarel.qukan.basic.LocaleTimeTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BaseResponse 基础返回类
 * 处理：
 * 1.获取message错误提示
 * 2.获取返回格式为正常number类型的code值。
 * 3.通用返回结构中data的提取
 * 3.1. 容错 data 为 jsonObject与jsonArray<br>
 * 4.容错 处理异常的格式 <br>
 * 4.1 容错 返回的body可能为string empty <br>
 * 6.兼容获取message中的错误提示信息
 * 7.兼容获取show_err中的错误提示开关
 */

public abstract class BaseResponse implements Response, IIgnoreErrorToast, IIgnoreErrorCode {

    protected String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Object getObj(String data) {
        String dataString = null;
        if (data != null && data.length() > 0) {
            try {
                final JSONObject jsonObject = new JSONObject(data);
                final int errorCode = jsonObject.getInt("code");
                final String message = jsonObject.getString("message");
                long currentTime = jsonObject.optLong("currentTime");
                boolean showErr = jsonObject.optBoolean("show_err");
                LocaleTimeTask.getInstance().initTime(currentTime);

                if (ignoreErrorToast() || ignoreErrorCode(errorCode)) {
                    if (!ActionsConfig.handleCommonResponseCode(errorCode)) {
                        final JSONObject dataObject = jsonObject.optJSONObject("data");
                        //兼容返回结构中data是array
                        if (dataObject == null) {
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            if (dataArray != null) {
                                return dataArray.toString();
                            }
                        }
                        if (dataObject == null) {
                            return jsonObject.optString("data");
                        }
                        dataString = dataObject.toString();
                    }
                } else if (showErr) {
                    ActionsConfig.showToast(message, IConfig.Type.ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataString;
    }

    @Override
    public boolean ignoreErrorCode(int code) {
        return code == 0 || code == -126;
    }

    @Override
    public boolean ignoreErrorToast() {
        return false;
    }
}
