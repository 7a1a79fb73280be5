/*
 * Declares no fields or methods; the temperatureUnit fields elsewhere are plain Strings.
 */
package com.dorreRo.patientlist.pd;

public class TemperatureUnit {

}
