/*
 * Fieldless type; Gson writes an instance as {} and reads any object into it.
 */
package com.dorreRo.patientlist.addPatient;

public class TemperatureUnit_ {

}
