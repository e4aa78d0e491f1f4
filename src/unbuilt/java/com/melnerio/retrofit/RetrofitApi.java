package com.melnerio.retrofit;

/**
 * Eager singleton: the class initializer creates INSTANCE, and the private constructor prevents
 * any other instances.
 */
public final class RetrofitApi {
    public static final RetrofitApi INSTANCE;

    static {
        RetrofitApi retrofitApi = new RetrofitApi();
        INSTANCE = retrofitApi;
    }

    private RetrofitApi() {
    }
}
