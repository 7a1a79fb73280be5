/*
 * Declares a Retrofit POST to the change-password endpoint that sends content type and
 * authorization headers, an email flag as a query parameter and a JSON body.
 */
package com.dorreRo.changePassword;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CPAPI {

    @POST("service/user/change-password")
    Call<Void> setChangePassword(@Header("Content-Type") String contentType, @Header("Authorization") String auth,
                                 @Query("email") boolean email, @Body JsonObject jsonObject);

}
