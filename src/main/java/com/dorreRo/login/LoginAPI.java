/*
 * Declares the Retrofit login call as a POST to the relative path login. The Content-Type and
 * Authorization headers are supplied on each call, and the JSON object is sent as the body.
 */
package com.dorreRo.login;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface LoginAPI {
	@POST("login")
	Call<LoginResponse> getLoginResponse(@Header("Content-Type") String mediaType,
	                                     @Header("Authorization") String base64EncodedCredentials,
	                                     @Body JsonObject jsonObject);
}
