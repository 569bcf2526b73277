/*
 * Retrofit interface for GET requests to a full URL, with or without query parameters. Each
 * returns an Observable of the common result envelope, with data kept as raw JSON.
 */
package com.telnerel.spot.netlib.api;

import com.google.gson.JsonElement;
import com.telnerel.spot.netlib.api.entity.ApiResultEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    @GET
    Observable<ApiResultEntity<JsonElement>> getMxApiData(@Url String url, @QueryMap Map<String, String> querys);

    @GET
    Observable<ApiResultEntity<JsonElement>> getMxApiData(@Url String url);
}
