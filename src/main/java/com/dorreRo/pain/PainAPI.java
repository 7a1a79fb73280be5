/*
 * Retrofit interface for the pain reading endpoints: post one reading, list a patient's readings
 * sorted, list them within a from/to date range, and delete one by id. Every method takes the
 * Content-Type and Authorization headers as arguments; PIFragment passes "application/json" and
 * the token from UserAndPatientUtility.
 */
package com.dorreRo.pain;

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

public interface PainAPI {

    /*Saving Pain Reading*/
    @POST("service/reading/pain-level")
    Call<PainResponse> setPainLevel(@Header("Content-Type") String iType,
                                    @Header("Authorization") String iToken, @Body JsonObject body);

    /*Get Pain Reading*/
    @GET("service/reading/pain-level/patient/{patient-id}")
    Call<List<PainResponse>> getPainLevelRecord(@Header("Content-Type") String iType,
                                                @Header("Authorization") String iToken,
                                                @Path("patient-id") String patientId,
                                                @Query("sort-by") String iSortBy,
                                                @Query("sort-dir") String iSortDir);

    /*Getting Pain Log Reading*/
    @GET("service/reading/pain-level/patient/{patient-id}")
    Call<List<PainResponse>> getPainLogData(@Header("Content-Type") String iType,
                                            @Header("Authorization") String iToken,
                                            @Path("patient-id") String patientId,
                                            @Query("sort-by") String iSortBy,
                                            @Query("sort-dir") String iSortDir,
                                            @Query("from-date") String iFromDate,
                                            @Query("to-date") String iToDate);

    /*Deleting Pain Reading*/
    @DELETE("service/reading/pain-level/{reading-id}")
    Call<String> deletePainReading(@Header("Content-Type") String iType,
                                   @Header("Authorization") String iToken,
                                   @Path("reading-id") String readingId);
}
