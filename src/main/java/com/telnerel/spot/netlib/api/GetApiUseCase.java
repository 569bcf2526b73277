package com.telnerel.spot.netlib.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fetches one API URL and parses its data: one item then completion, or the error, on the main thread.
 */
public class GetApiUseCase {

    private static final Gson GSON = new Gson();

    private static ApiService sService;

    private static synchronized ApiService getService() {
        if (sService == null) {
            // Every call passes an absolute @Url; the base URL is only required by Retrofit.
            sService = new Retrofit.Builder()
                    .baseUrl("http://api.c.themeshop.example/")
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return sService;
    }

    public static <T> Observable<T> get(String url, final Class<T> type) {
        return getService().getMxApiData(url)
                .map(new ApiDefaultMapFunc<JsonElement>())
                .map(new Func1<JsonElement, T>() {
                    @Override
                    public T call(JsonElement data) {
                        return GSON.fromJson(data, type);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
