/*
 * Shared int codes: observation kinds 1 to 5, ranges such as pain 0 to 10 and route status 5 to
 * 40, user roles 0 to 3 and alert types 0 to 2.
 */
package com.dorreRo.constants;

public interface IntegerConstants {

    int INT_ZERO = 0;
    int INT_ER = 1;
    int INT_FALL = 2;
    int INT_SE = 3;
    int INT_VACCINE = 4;
    int INT_PHOTO = 5;
    /**
     * Equals INT_PHOTO, so one switch cannot have case labels for both.
     */
    int INT_ROUTE_STATUS_MINIMUM = 5;
    int INT_ROUTE_STATUS_MAXIMUM = 40;
    int INT_PAIN_MAX_RANGE = 10;
    int INT_PAIN_MIN_RANGE = 0;
    int INT_USER_ROLE_DEFAULT = 0;
    int INT_USER_ROLE_CARE_GIVER = 1;
    int INT_USER_ROLE_CO_INVESTIGATOR = 2;
    int INT_USER_ROLE_PATIENT = 3;
    int INT_ALERT_TYPE_ZERO = 0;
    int INT_ALERT_TYPE_ONE = 1;
    int INT_ALERT_TYPE_TWO = 2;
    int INT_MIN_BOL_STATUS = 10;
    int INT_MAX_BOL_STATUS = 40;
    /**
     * Alert identifier for PainTBFragment's dialog; distinct from 0, the identifier its plain
     * error alerts use.
     */
    int PAIN_TILE_ALERT_IDENTIFIER = 1;

}
