/*
 * Unwraps an ApiResultEntity for an RxJava map. Any code other than 200 becomes a thrown
 * ApiException with the server code and message. Otherwise the data payload is returned.
 */
package com.telnerel.spot.netlib.api;

import android.util.Log;

import com.telnerel.spot.netlib.api.entity.ApiResultEntity;

import rx.functions.Func1;

/**
 * 默认的Map变换。
 */

public class ApiDefaultMapFunc<T> implements Func1<ApiResultEntity<T>, T> {

    @Override
    public T call(ApiResultEntity<T> apiResult) {
        Log.i("devlog","apiResult.code:"+apiResult.code+"     apiResult.message:"+apiResult.message+"    apiResult.data:"+apiResult.data);
        if(apiResult.code != 200) {
            throw new ApiException(apiResult.code, apiResult.message);
        }
        // Data is passed through as is, even when it is null on a 200 response.
        return apiResult.data;
    }

}
