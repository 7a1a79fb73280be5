/*
 * Retrofit declarations for the glucose reading endpoints. Two GET calls list a patient's readings
 * with sort options, and the second also filters by a from/to date range. One POST sends a reading
 * as a JSON body, and one DELETE removes a reading by id. Each call takes the Content-Type and
 * Authorization header values from the caller.
 */
package com.dorreRo.glucose;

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

public interface GlucoseAPI {

    @GET("service/reading/glucose/patient/{patient-id}")
    Call<List<GlucoseResponse>> getGlucoseData(@Header("Content-Type") String contentType,
                                               @Header("Authorization") String token,
                                               @Path("patient-id") String patientId,
                                               @Query("sort-by") String sortBy,
                                               @Query("sort-dir") String sortDir);

    /**
     * Retrofit omits null query values, so any sort or date argument may be passed as null to
     * leave it out.
     */
    @GET("service/reading/glucose/patient/{patient-id}")
    Call<List<GlucoseResponse>> getGlucoseLogData(@Header("Content-Type") String contentType,
                                                  @Header("Authorization") String token,
                                                  @Path("patient-id") String patientId,
                                                  @Query("sort-by") String sortBy,
                                                  @Query("sort-dir") String sortDir,
                                                  @Query("from-date") String startDate,
                                                  @Query("to-date") String endDate);

    /**
     * GIFragment posts both new and edited readings here; an edited one differs only by carrying
     * its reading id in the body.
     */
    @POST("service/reading/glucose")
    Call<GlucoseResponse> setGlucoseLevel(@Header("Content-Type") String contentType,
                                          @Header("Authorization") String token,
                                          @Body JsonObject jsonObject);

    @DELETE("service/reading/glucose/{reading-id}")
    Call<String> deleteGlucoseReading(@Header("Content-Type") String contentType,
                                      @Header("Authorization") String token,
                                      @Path("reading-id") String readingId);
}
