/*
 * Declares no fields, so Gson reads any JSON object into an empty instance.
 */
package com.dorreRo.addModule.addProvider.response.linkResponse;

public class TemperatureUnit {

}
