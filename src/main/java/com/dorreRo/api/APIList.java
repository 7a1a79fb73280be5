/*
 * Declares the backend REST calls as a Retrofit service: Retrofit.create turns the interface into
 * an object whose methods each build one HTTP request against a path relative to the client's base
 * URL. Every method takes its Content-Type and Authorization header values from the caller, so
 * nothing about the session is stored here. @Path arguments fill URL segments, @Query arguments
 * become the query string, and JsonObject or array bodies are serialized by the client's
 * converter. Each returned Call runs once, by execute or enqueue.
 */
package com.dorreRo.api;

import com.google.gson.JsonObject;
import com.dorreRo.addModule.addProvider.response.addProvider.AddProviderResponse;
import com.dorreRo.addModule.addProvider.response.linkResponse.LinkResponse;
import com.dorreRo.api.response.feedback.FeedbackResponse;
import com.dorreRo.api.response.gps.GPSResponse;
import com.dorreRo.api.response.invite.InviteResponse;
import com.dorreRo.api.response.observation.delete.DeleteObservationResponse;
import com.dorreRo.api.response.observation.er.ERResponse;
import com.dorreRo.api.response.observation.fall.FallResponse;
import com.dorreRo.api.response.observation.photo.PhotoResponse;
import com.dorreRo.api.response.observation.provider.ProviderResponse;
import com.dorreRo.api.response.observation.sideEffect.SideEffectResponse;
import com.dorreRo.api.response.observation.vaccine.VaccineResponse;
import com.dorreRo.api.response.reading.ReadingResponse;
import com.dorreRo.api.response.village.VillagePatientLinkResponse;
import com.dorreRo.api.response.village.VillagerResponse;
import com.dorreRo.observation.log.Response.AllLogResponse;
import com.dorreRo.patientlist.modal.PatientListResponse;
import com.dorreRo.reminder.response.ReminderResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIList {

    //Patient
    @GET("service/patient")
    Call<List<PatientListResponse>> getLinkedPatientList(@Header("Content-Type") String content_type,
                                                         @Header("Authorization") String authorization,
                                                         @Query("doctor-id") String doctor_id);

    /**
     * Reads the same PatientListResponse list as getLinkedPatientList, but from
     * service/patient-details filtered by caregiver-id.
     */
    @GET("service/patient-details")
    Call<List<PatientListResponse>> getPatientList(@Header("Content-Type") String content_type,
                                                   @Header("Authorization") String authorization,
                                                   @Query("caregiver-id") String caregiver_id);
    /**
     * The string passed as caregiver_id fills the {patientId} segment; Retrofit URL-encodes it, so
     * a slash inside it stays within one segment.
     */
    @GET("service/observation/patient/{patientId}")
    Call<List<AllLogResponse>> getAllLog(@Header("Content-Type") String content_type,
                                         @Header("Authorization") String authorization,
                                         @Path("patientId") String caregiver_id);

    /**
     * The reading ID goes in the path and sort-by in the query; a null sort-by leaves the query
     * string off.
     */
    @GET("service/reading/log/reading-id/{reading-id}")
    Call<List<ReadingResponse>> getReadingData(@Header("Content-Type") String content_type,
                                               @Header("Authorization") String authorization,
                                               @Path("reading-id") String reading_id,
                                               @Query("sort-by") String sort_by);

    @POST("service/observation/vaccine")
    Call<VaccineResponse> setVaccineData(@Header("Content-Type") String content_type,
                                         @Header("Authorization") String authorization,
                                         @Body JsonObject vaccine_data);

    /**
     * The photo goes in a JSON body like the other observation posts, not as a multipart part, so
     * any image data must already be encoded inside the JsonObject.
     */
    @POST("service/observation/photo")
    Call<PhotoResponse> setPhotoData(@Header("Content-Type") String content_type,
                                     @Header("Authorization") String authorization,
                                     @Body JsonObject vaccine_data);

    //ER Visits
    @GET("service/observation/ervisit/patient/{patient-id}")
    Call<List<ERResponse>> getErData(@Header("Content-Type") String content_type,
                                     @Header("Authorization") String authorization,
                                     @Path("patient-id") String patient_id,
                                     @Query("sort-by") String sort_by,
                                     @Query("sort-dir") String sort_dir);

    /**
     * The reply is read as FallResponse, the same type setFallData and setSideEffectData use, so
     * callers read all three creation results through that class.
     */
    @POST("service/observation/ervisit")
    Call<FallResponse> setErData(@Header("Content-Type") String content_type,
                                 @Header("Authorization") String authorization,
                                 @Body JsonObject er_data);

    /**
     * The observation list endpoints share the shape
     * service/observation/<type>/patient/{patient-id} with optional sort-by and sort-dir query
     * values; getErData and getSideEffectData differ only in the type segment and the result
     * class.
     */
    @GET("service/observation/fall/patient/{patient-id}")
    Call<List<FallResponse>> getFallData(@Header("Content-Type") String content_type,
                                         @Header("Authorization") String authorization,
                                         @Path("patient-id") String patient_id,
                                         @Query("sort-by") String sort_by,
                                         @Query("sort-dir") String sort_dir);

    @POST("service/observation/fall")
    Call<FallResponse> setFallData(@Header("Content-Type") String content_type,
                                   @Header("Authorization") String authorization,
                                   @Body JsonObject er_data);

    @GET("service/observation/sideeffect/patient/{patient-id}")
    Call<List<SideEffectResponse>> getSideEffectData(@Header("Content-Type") String content_type,
                                                     @Header("Authorization") String authorization,
                                                     @Path("patient-id") String patient_id,
                                                     @Query("sort-by") String sort_by,
                                                     @Query("sort-dir") String sort_dir);

    @POST("service/observation/sideeffect")
    Call<FallResponse> setSideEffectData(@Header("Content-Type") String content_type,
                                         @Header("Authorization") String authorization,
                                         @Body JsonObject er_data);


    /**
     * Both segments come from the caller: the first path argument supplies the observation type
     * and the second the record ID, so this one method serves any observation type whose delete
     * path follows this pattern.
     */
    @DELETE("service/observation/{observationType}/{observationId}")
    Call<DeleteObservationResponse> deleteObservation(@Header("Content-Type") String content_type,
                                                      @Header("Authorization") String authorization,
                                                      @Path("observationType") String patient_id,
                                                      @Path("observationId") String observation_id);

    //USER
    @POST("service/user")
    Call<AddProviderResponse> setProviderData(@Header("Content-Type") String content_type,
                                              @Header("Authorization") String authorization,
                                              @Query("email") boolean email,
                                              @Body JsonObject providerInfo);

    /**
     * Looks a user up by the email query value; getProviderDataByEmail builds the identical GET
     * and reads the same response type.
     */
    @GET("service/user")
    Call<ProviderResponse> getUserDataByEmail(@Header("Content-Type") String content_type,
                                              @Header("Authorization") String authorization,
                                              @Query("email") String email);

    //Village
    @GET("service/village")
    Call<List<VillagerResponse>> getVillagers(@Header("Content-Type") String content_type,
                                              @Header("Authorization") String authorization,
                                              @Query("patient-id") String patient_id);

    /**
     * Same POST to service/user with the same email flag as setProviderData, so both send
     * identical requests for the same arguments; only the class the reply is read into differs.
     */
    @POST("service/user")
    Call<VillagerResponse> setVillageData(@Header("Content-Type") String content_type,
                                          @Header("Authorization") String authorization,
                                          @Query("email") boolean email,
                                          @Body JsonObject villageData);


    /**
     * Creates a village-patient link from the caller-built JSON and returns the server's record of
     * it.
     */
    @POST("service/patient-village")
    Call<VillagePatientLinkResponse> setLinkVillagePatient(@Header("Content-Type") String content_type,
                                                           @Header("Authorization") String authorization,
                                                           @Body JsonObject villagepatientData);

    //Provider
    @GET("service/doctor/")
    Call<List<ProviderResponse>> getProviderData(@Header("Content-Type") String content_type,
                                                 @Header("Authorization") String authorization,
                                                 @Query("caregiver-id") String caregiver_id);

    /**
     * Same service/doctor/ endpoint as getProviderData, filtered by patient-id instead; the
     * trailing slash stays part of the resolved URL.
     */
    @GET("service/doctor/")
    Call<List<ProviderResponse>> getProviderDataForPatient(@Header("Content-Type") String content_type,
                                                           @Header("Authorization") String authorization,
                                                           @Query("patient-id") String patient_id);

    @GET("service/user")
    Call<ProviderResponse> getProviderDataByEmail(@Header("Content-Type") String content_type,
                                                  @Header("Authorization") String authorization,
                                                  @Query("email") String email);

    /**
     * Sends exactly the request getProviderDataForPatient sends.
     */
    @GET("service/doctor/")
    Call<List<ProviderResponse>> getLinkedProviderList(@Header("Content-Type") String content_type,
                                                       @Header("Authorization") String authorization,
                                                       @Query("patient-id") String patient_id);

    /**
     * The send-email flag is a query parameter, separate from the link JSON; deLink targets the
     * same path and flag but with DELETE.
     */
    @POST("service/patient-doctor")
    Call<List<LinkResponse>> setLinkProviderPatient(@Header("Content-Type") String content_type,
                                                    @Header("Authorization") String authorization,
                                                    @Query("send-email") boolean email,
                                                    @Body JsonObject villagepatientData);

    /**
     * Two query values ride with the body: invite-email carries the address as text while email is
     * the boolean flag; the String array body is serialized by the client's converter.
     */
    @POST("service/doctor/")
    Call<InviteResponse> inviteProvider(@Header("Content-Type") String content_type,
                                        @Header("Authorization") String authorization,
                                        @Query("invite-email") String invite_email,
                                        @Query("email") boolean email,
                                        @Body String[] strings);

    @POST("service/feedback")
    Call<FeedbackResponse> postFeedback(@Header("Content-Type") String content_type,
                                        @Header("Authorization") String authorization,
                                        @Query("email") boolean email,
                                        @Body JsonObject villagepatientData);

    /**
     * The request is a GET carrying only the email query value; Call<Void> discards any body, so
     * callers see the outcome only through the HTTP status of the Response.
     */
    @GET("service/forgot-password")
    Call<Void> postForgotPassword(@Header("Content-Type") String content_type,
                                  @Header("Authorization") String authorization,
                                  @Query("email") String invite_email);

    /**
     * patient-id, reading-type and sort-by are all optional query filters; any null one is left
     * out of the URL.
     */
    @GET("service/reminder")
    Call<List<ReminderResponse>> getReminders(@Header("Content-Type") String content_type,
                                              @Header("Authorization") String authorization,
                                              @Query("patient-id") String patient_id,
                                              @Query("reading-type") String reading_type,
                                              @Query("sort-by") String sort_by);

    @POST("service/reminder")
    Call<ReminderResponse> setReminder(@Header("Content-Type") String content_type,
                                       @Header("Authorization") String authorization,
                                       @Body JsonObject reminderData);

    /**
     * All IDs travel in a single reminder-ids query value, so several reminders must be joined
     * into one string by the caller before the call.
     */
    @DELETE("service/reminder")
    Call<String> deleteReminder(@Header("Content-Type") String content_type,
                                @Header("Authorization") String authorization,
                                @Query("reminder-ids") String reminder_ids);

    /**
     * The patient ID goes into the URL path and is URL-encoded; the JSON body carries the location
     * data the caller built.
     */
    @POST("service/user/patient/{patientId}/gps")
    Call<GPSResponse> saveGPS(@Header("Content-Type") String content_type,
                              @Header("Authorization") String authorization,
                              @Path("patientId") String patient_id,
                              @Body JsonObject gpsData);

    @HTTP(method = "DELETE", path = "service/patient-doctor", hasBody = true)
    Call<List<LinkResponse>> deLink(@Header("Content-Type") String content_type,
                                    @Header("Authorization") String authorization,
                                    @Query("send-email") boolean email,
                                    @Body JsonObject villageData);
}
