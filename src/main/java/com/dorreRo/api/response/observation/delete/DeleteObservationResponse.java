package com.dorreRo.api.response.observation.delete;

/**
 * Reply to DELETE service/observation/{observationType}/{observationId}. ObservationIndividual
 * only checks the HTTP status and reads nothing from the body, so no key is mapped; Gson skips
 * every key of the reply.
 */
public class DeleteObservationResponse {

}
