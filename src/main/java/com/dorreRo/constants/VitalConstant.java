/*
 * Holds warning thresholds for each vital sign: a severe and a critical upper limit for each, and
 * a critical lower limit only for blood pressure and pulse. In each pair the severe limit is below
 * the critical one.
 */
package com.dorreRo.constants;

public interface VitalConstant {
    int VITAL_BP_SYS_SEVERE_MAX = 160;
    int VITAL_BP_SYS_CRITICAL_MAX = 180;
    int VITAL_BP_SYS_CRITICAL_MIN = 90;

    int VITAL_BP_DIA_SEVERE_MAX = 100;
    int VITAL_BP_DIA_CRITICAL_MAX = 110;
    int VITAL_BP_DIA_CRITICAL_MIN = 60;

    int VITAL_PULSE_SEVERE_MAX = 110;
    int VITAL_PULSE_CRITICAL_MAX = 120;
    int VITAL_PULSE_CRITICAL_MIN = 45;

    /**
     * The Celsius limits are the Fahrenheit ones converted: (100 − 32) × 5/9 ≈ 37.7778 and (101 −
     * 32) × 5/9 ≈ 38.3333.
     */
    double VITAL_TEMP_CELSIUS_SEVERE_MAX = 37.7778;
    double VITAL_TEMP_CELSIUS_CRITICAL_MAX = 38.3333;

    int VITAL_TEMP_FAHRENHEIT_SEVERE_MAX = 100;
    int VITAL_TEMP_FAHRENHEIT_CRITICAL_MAX = 101;

    int VITAL_GLUCOSE_POST_SEVERE_MAX = 300;
    int VITAL_GLUCOSE_POST_CRITICAL_MAX = 400;

    int VITAL_GLUCOSE_FAST_SEVERE_MAX = 200;
    int VITAL_GLUCOSE_FAST_CRITICAL_MAX = 300;

    int VITAL_PAIN_SEVERE_MAX = 6;
    int VITAL_PAIN_CRITICAL_MAX = 9;
}
