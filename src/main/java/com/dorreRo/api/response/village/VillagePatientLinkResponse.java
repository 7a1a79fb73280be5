package com.dorreRo.api.response.village;

/**
 * Reply to POST service/patient-village. No screen calls that endpoint yet, so no key is mapped;
 * Gson skips every key of the reply.
 */
public class VillagePatientLinkResponse {

}
