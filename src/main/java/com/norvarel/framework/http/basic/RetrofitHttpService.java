package com.norvarel.framework.http.basic;

/**
 * The framework's default Retrofit service, built over HttpConfig.baseUrl; the app declares no
 * calls on it.
 */
public interface RetrofitHttpService {
}
