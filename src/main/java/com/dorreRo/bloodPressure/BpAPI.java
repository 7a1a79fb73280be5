/*
 * Declares the blood-pressure reading endpoints that ServiceGenerator.createService turns into
 * callable Retrofit calls: create, list, latest and delete. Every method takes the Content-Type
 * and Authorization header values from the caller. Results come back as BpResponse objects parsed
 * by Gson.
 */
package com.dorreRo.bloodPressure;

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

public interface BpAPI {
    /**
     * Sends jObj as the request body and expects the stored reading back as one BpResponse.
     */
    @POST("service/reading/blood-pressure/patient")
    Call<BpResponse> getBloodPressureInputResponse(@Header("Content-Type") String contentType,
                                                   @Header("Authorization") String auth,
                                                   @Body JsonObject jObj);

    /**
     * Retrofit leaves out any query parameter passed as null, so callers can skip the sort or
     * from/to filters.
     */
    @GET("service/reading/blood-pressure/patient")
    Call<List<BpResponse>> getBpLog(@Header("Content-Type") String contentType,
                                    @Header("Authorization") String auth,
                                    @Query("patient-id") String patientId,
                                    @Query("sort-by") String sortBy,
                                    @Query("sort-dir") String sortDir,
                                    @Query("from") String from,
                                    @Query("to") String to);

    @GET("service/reading/blood-pressure/patient/last")
    Call<BpResponse> getBloodPressureTaskBoardResponse(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String auth,
                                                       @Query("patient-id") String patientId,
                                                       @Query("sort-by") String sortBy);

    /**
     * readingId is placed into the URL path, for example the readingId of a BpResponse returned by
     * getBpLog.
     */
    @DELETE("service/reading/blood-pressure/{reading-id}")
    Call<String> deleteBPReading(@Header("Content-Type") String contentType,
                              @Header("Authorization") String auth,
                              @Path("reading-id") String readingId);
}
