package com.norvarel.framework.http.old;

/**
 * A module's list of request codes, registered with HttpApiManager.
 */
public interface IHttpApi {

    void addModuleApis(boolean firstFromDiskCache);
}
