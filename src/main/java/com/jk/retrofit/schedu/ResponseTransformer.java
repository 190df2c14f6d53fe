package com.jk.retrofit.schedu;

import com.jk.retrofit.bean.Response;
import com.jk.retrofit.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Unwraps Response<T> to its data. A code other than 200, and a 200 without data (RxJava carries
 * no null), end as ApiException with the server's code and message; any other error (no network,
 * an HTTP error status, a body that doesn't parse) ends as ApiException CODE_NETWORK, so every
 * failure reaches the listener.
 */
public class ResponseTransformer {

    public static <T> ObservableTransformer<Response<T>, T> handleResult() {
        // onErrorResumeNext sits before flatMap, so only request failures are converted; the
        // ApiException that flatMap raises for a server code reaches the subscriber unchanged.
        return upstream -> upstream
                .onErrorResumeNext((Throwable throwable) -> Observable.error(toApiException(throwable)))
                .flatMap(response -> {
                    // A successful code with null data also fails, using the response's own code
                    // and message.
                    if (response.getCode() == Response.SUCCESS && response.getData() != null) {
                        return Observable.just(response.getData());
                    }
                    return Observable.error(new ApiException(response.getCode(), response.getMsg()));
                });
    }

    private static ApiException toApiException(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return (ApiException) throwable;
        }
        // An HTTP error status keeps that status as the code and the exception's message.
        if (throwable instanceof retrofit2.HttpException) {
            return new ApiException(((retrofit2.HttpException) throwable).code(), throwable.getMessage());
        }
        return new ApiException(ApiException.CODE_NETWORK, "网络异常，请稍后重试");
    }
}
