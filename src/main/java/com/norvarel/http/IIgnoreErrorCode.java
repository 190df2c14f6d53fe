package com.norvarel.http;

/**
 * response 错误码的相关处理
 */

public interface IIgnoreErrorCode {

    boolean ignoreErrorCode(int code);

}
