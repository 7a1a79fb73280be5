/*
 * Retrofit interface for the temperature reading endpoints under service/reading/temperature, each
 * taking a Content-Type header and the token as the Authorization header. The input screen uses
 * only setTempData, posting a JSON body.
 */
package com.dorreRo.temperature;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TemperatureAPI {
    @POST("service/reading/temperature")
    Call<TTResponse> setTempData(@Header("Content-Type")String contentType ,@Header("Authorization") String authorization, @Body JsonObject jsonBody);

    /**
     * Query names, not parameter names, reach the server: SortType fills sort-by and SortBy fills
     * sort-dir.
     */
    @GET("service/reading/temperature/patient/{patient-id}")
    Call<List<TTResponse>> getTempData(@Header("Content-Type")String contentType, @Header("Authorization") String authorization,@Path("patient-id") String patientId, @Query("sort-by") String SortType, @Query("sort-dir") String SortBy);

    /**
     * Same path as getTempData, narrowed by the from-date and to-date query values.
     */
    @GET("service/reading/temperature/patient/{patient-id}")
    Call<List<TTResponse>> getTempLogData(@Header("Content-Type")String contentType,@Header("Authorization") String authorization, @Path("patient-id") String patientId,  @Query("sort-by") String TempDate, @Query("sort-dir") String SortBy,@Query("from-date") String fromDate, @Query("to-date") String toDate);

    @DELETE("service/reading/temperature/{reading-id}")
    Call<String> deleteTempReading(@Header("Content-Type")String contentType, @Header("Authorization") String authorization, @Path("reading-id") String readingId);
}
