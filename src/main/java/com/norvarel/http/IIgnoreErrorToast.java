package com.norvarel.http;

/**
 * response toast处理类
 */
public interface IIgnoreErrorToast {

    boolean ignoreErrorToast();

}
