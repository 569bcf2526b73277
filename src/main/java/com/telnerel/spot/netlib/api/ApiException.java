/*
 * Runtime exception for network calls that carries an integer error code and a Chinese message for
 * the user. Server errors are built directly from a code and a message. Other failures go through
 * the Throwable-and-Context constructor, which sorts them into no network, a wrapped ApiException,
 * an HTTP status, a timeout or unknown. Codes 0, -1 and -2 are reserved for these local cases.
 */
package com.telnerel.spot.netlib.api;

import android.content.Context;
import android.text.TextUtils;

import com.telnerel.spot.netlib.utils.NetUtils;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 自定义异常捕获类
 */

public class ApiException extends RuntimeException {

    /**
     * 未知错误
     */
    public static final int UNKNOWN = 0;

    /**
     * 网络断开
     */
    public static final int NOT_NET = -1;

    /**
     * 网络超时
     */
    public static final int TIMEOUT = -2;

    private int code;

    private String message;

    /**
     * Only handle sets this field, so for the code-and-message constructor this falls back to the
     * message given to super.
     */
    @Override
    public String getMessage() {
        return TextUtils.isEmpty(message) ? super.getMessage() : message;
    }

    public int getCode() {
        return code;
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(Throwable e, Context context) {
        handle(e, context);
    }


    private void handle(Throwable e, Context context) {

        // Connectivity is checked first, so while offline every error, even a wrapped server
        // ApiException, reports NOT_NET.
        if (!NetUtils.isConnected(context)) {
            code = NOT_NET;
            message = "网络不可用 请检查手机网络设置";
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            code = apiException.getCode();
            message = apiException.getMessage();

        } else if (e instanceof HttpException) {
            HttpException ex = (HttpException) e;
            code = ex.code();
            message = "网络请求错误";
        } else if (e instanceof SocketTimeoutException) {
            code = TIMEOUT;
            message = "网络请求超时";
        } else {
            code = UNKNOWN;
            message = "未知错误";
        }
    }


}
