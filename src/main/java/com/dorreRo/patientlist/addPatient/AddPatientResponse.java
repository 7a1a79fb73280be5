package com.dorreRo.patientlist.addPatient;

/**
 * Reply to saving a patient. AddPatient only checks that the call succeeded and reads no field
 * of the reply, so nothing is mapped and Gson skips every key.
 */
public class AddPatientResponse {

}
