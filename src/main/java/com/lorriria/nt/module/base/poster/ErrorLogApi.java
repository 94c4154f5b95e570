/*
 * Declares one Retrofit endpoint that posts a prebuilt request body and parses the reply as
 * ModoBaseJson.
 */
package com.lorriria.nt.module.base.poster;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ErrorLogApi {

    /**
     * 上报错误日志
     */
    @POST("/modo/api/nativeErrLogReport")
    Call<ModoBaseJson> reportNativeError(@Body RequestBody body);
}
