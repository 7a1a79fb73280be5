/*
 * Retrofit interface for the patient HTTP calls. Each method takes the Content-Type and
 * Authorization header values from the caller and returns a Call that still has to be executed or
 * enqueued. Three GETs share one path and differ only in the query filter.
 */
package com.dorreRo.patientlist;

import com.google.gson.JsonObject;
import com.dorreRo.patientlist.addPatient.AddPatientResponse;
import com.dorreRo.patientlist.modal.PatientListResponse;
import com.dorreRo.patientlist.pd.PatientDataResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PatientAPI {

    @GET("service/patient-details")
    Call<List<PatientListResponse>> getPatientList(@Header("Content-Type") String content, @Header("Authorization") String token, @Query("caregiver-id") String cgid);

    /**
     * Same path as the caregiver query, filtered by the doctor-id query parameter instead.
     */
    @GET("service/patient-details")
    Call<List<PatientListResponse>> getPatientListForDoctor(@Header("Content-Type") String content, @Header("Authorization") String token, @Query("doctor-id") String dId);

    @POST("service/patient")
    Call<AddPatientResponse> setPatientData(@Header("Content-Type") String content, @Header("Authorization") String token, @Body JsonObject jsonObject);

    /**
     * The id goes in the path, and a single object comes back rather than a list.
     */
    @GET("service/patient-details/{patientId}")
    Call<PatientDataResponse> getIndividualPatientDetails(@Header("Content-Type") String content, @Header("Authorization") String token, @Path("patientId") String mPatientId);

    /**
     * Filters by the patient-id query parameter but still returns a list.
     */
    @GET("service/patient-details")
    Call<List<PatientListResponse>> getPatientDetails(@Header("Content-Type") String content, @Header("Authorization") String token, @Query("patient-id") String mPatientId);
}
