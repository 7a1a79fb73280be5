/*
 * Retrofit service with one GET that fetches a patient profile by ID.
 */
package com.dorreRo.api.patientprofile;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface PatientProfileInterface {
    /**
     * The ID is URL-encoded into the path; a null ID fails before sending.
     */
    @GET("service/patient/{patientId}")
    Call<PatientProfileResponse> getPatientResponse(@Header("Content-Type") String content_type,
                                                    @Header("Authorization") String authorization,
                                                    @Path("patientId") String patientId);
}
