/*
 * Unit labels shown after glucose and pulse values.
 */
package com.dorreRo.constants;

public interface UnitConstant {
    String UNIT_GLUCOSE = "mg/dl";
    String UNIT_PULSE = "bpm";

}
