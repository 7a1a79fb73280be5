/*
 * Maps vital-sign readings to Android color resource ids, and maps pain scores and body positions
 * to drawable resource ids, through static methods that hold no state, so call order never
 * matters. Most vitals have a card method and a Log method. Both test the same VitalConstant
 * thresholds, or the same literal thresholds for temperature, but the normal band is green in card
 * methods and black in Log methods. Several card methods also replace a zero reading with a
 * neutral color, which no Log method does.
 */
package com.dorreRo.utils;

import com.dorreRo.R;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.constants.VitalConstant;

/**
 * Implements the constant interfaces so their threshold names, such as VITAL_PAIN_CRITICAL_MAX,
 * can be used without qualification.
 */
public class AlertValidationUtility implements VitalConstant, StringConstant {

    /**
     * Pain scores inside the allowed scale are banded red, yellow or green, checked from the top
     * band down. Scores outside the scale get the dark card background instead of a band color.
     */
    public static int getColorCodeForPain(int value) {
        int resource;
        if (value >= IntegerConstants.INT_PAIN_MIN_RANGE && value <= IntegerConstants.INT_PAIN_MAX_RANGE ) {
            if (value >= VITAL_PAIN_CRITICAL_MAX) {
                resource = R.color.colorVitalRed;
            } else if (value >= VITAL_PAIN_SEVERE_MAX && value <= VITAL_PAIN_CRITICAL_MAX) {
                resource = R.color.colorVitalYellow;
            } else {
                resource = R.color.colorVitalGreen;
            }
        } else {
            resource = R.color.cardview_dark_background;
        }
        return resource;
    }

    /**
     * Has no scale check, so every value below the severe max falls to black, negative or
     * out-of-range scores included.
     */
    public static int getColorCodeForPainLog(int value) {
        int resource;
        if (value >= VITAL_PAIN_CRITICAL_MAX) {
            resource = R.color.colorVitalRed;
        } else if (value >= VITAL_PAIN_SEVERE_MAX && value <= VITAL_PAIN_CRITICAL_MAX) {
            resource = R.color.colorVitalYellow;
        } else {
            resource = R.color.colorBlack;
        }
        return resource;
    }

    /**
     * The outer test uses strict bounds, so a reading exactly equal to either critical bound is
     * red, as is anything beyond them.
     */
    public static int getColorCodeForSys(int sys) {
        int resource;
        if (sys > VITAL_BP_SYS_CRITICAL_MIN && sys < VITAL_BP_SYS_CRITICAL_MAX) {
            // The upper half of this test always holds here because the outer test is strict; only
            // the severe max decides between yellow and green.
            if (sys >= VITAL_BP_SYS_SEVERE_MAX && sys <= VITAL_BP_SYS_CRITICAL_MAX) {
                resource = R.color.colorVitalYellow;
            } else {
                resource = R.color.colorVitalGreen;
            }
        } else {
            resource = R.color.colorVitalRed;
        }
        return resource;
    }

    /**
     * Same bands as getColorCodeForSys; only the in-range, non-severe color differs.
     */
    public static int getColorCodeForSysLog(int sys) {
        int resource;
        if (sys > VITAL_BP_SYS_CRITICAL_MIN && sys < VITAL_BP_SYS_CRITICAL_MAX) {
            if (sys >= VITAL_BP_SYS_SEVERE_MAX && sys <= VITAL_BP_SYS_CRITICAL_MAX) {
                resource = R.color.colorVitalYellow;
            } else {
                resource = R.color.colorBlack;
            }
        } else {
            resource = R.color.colorVitalRed;
        }
        return resource;
    }

    /**
     * Same banding as the systolic method, using the diastolic constants.
     */
    public static int getColorCodeForDia(int dia) {
        int resource;
        if (dia > VITAL_BP_DIA_CRITICAL_MIN && dia < VITAL_BP_DIA_CRITICAL_MAX) {
            if (dia >= VITAL_BP_DIA_SEVERE_MAX && dia <= VITAL_BP_DIA_CRITICAL_MAX) {
                resource = R.color.colorVitalYellow;
            } else {
                resource = R.color.colorVitalGreen;
            }
        } else {
            resource = R.color.colorVitalRed;
        }
        return resource;
    }

    /**
     * Diastolic Log variant, with black as the normal color.
     */
    public static int getColorCodeForDiaLog(int dia) {
        int resource;
        if (dia > VITAL_BP_DIA_CRITICAL_MIN && dia < VITAL_BP_DIA_CRITICAL_MAX) {
            if (dia >= VITAL_BP_DIA_SEVERE_MAX && dia <= VITAL_BP_DIA_CRITICAL_MAX) {
                resource = R.color.colorVitalYellow;
            } else {
                resource = R.color.colorBlack;
            }
        } else {
            resource = R.color.colorVitalRed;
        }
        return resource;
    }

    /**
     * Green only when both readings sit strictly between their critical bounds and neither reaches
     * its severe max. If either reading is outside its critical bounds, the result is red.
     */
    public static int getColorCodeForBP(int sys, int dia) {
        int resource;
        if ((sys > VITAL_BP_SYS_CRITICAL_MIN && sys < VITAL_BP_SYS_CRITICAL_MAX)
                && (dia > VITAL_BP_DIA_CRITICAL_MIN && dia < VITAL_BP_DIA_CRITICAL_MAX)) {
            // Either reading in its severe band is enough for yellow, so a normal systolic reading
            // paired with a severe diastolic one still gives yellow.
            if ((sys >= VITAL_BP_SYS_SEVERE_MAX && sys <= VITAL_BP_SYS_CRITICAL_MAX)
                    || (dia >= VITAL_BP_DIA_SEVERE_MAX && dia <= VITAL_BP_DIA_CRITICAL_MAX)) {
                resource = R.color.colorVitalYellow;
            } else {
                resource = R.color.colorVitalGreen;
            }
        } else {
            resource = R.color.colorVitalRed;
        }
        // Runs after the banding so it overrides any band color: if either reading is zero, the
        // pair is shown with the dark background rather than a band color.
        if (sys == 0 || dia == 0) {
            resource = R.color.cardview_dark_background;
        }
        return resource;
    }

    /**
     * Pulse uses the same strict-bound banding as blood pressure, with a zero override applied
     * afterwards.
     */
    public static int getColorCodeForPulse(int value) {
        int resource;
        if (value > VITAL_PULSE_CRITICAL_MIN && value < VITAL_PULSE_CRITICAL_MAX) {
            if (value >= VITAL_PULSE_SEVERE_MAX && value <= VITAL_PULSE_CRITICAL_MAX) {
                resource = R.color.colorVitalYellow;
            } else {
                resource = R.color.colorVitalGreen;
            }
        } else {
            resource = R.color.colorVitalRed;
        }

        if (value == 0) {
            resource = R.color.cardview_dark_background;
        }
        return resource;
    }

    /**
     * Has no zero override, so a pulse of 0 gets whatever color the bands give it.
     */
    public static int getColorCodeForPulseLog(int value) {
        int resource;
        if (value > VITAL_PULSE_CRITICAL_MIN && value < VITAL_PULSE_CRITICAL_MAX) {
            if (value >= VITAL_PULSE_SEVERE_MAX && value <= VITAL_PULSE_CRITICAL_MAX) {
                resource = R.color.colorVitalYellow;
            } else {
                resource = R.color.colorBlack;
            }
        } else {
            resource = R.color.colorVitalRed;
        }

        return resource;
    }

    /**
     * Uses literal thresholds rather than constants. For example, 101.0 gives red, 100.5 gives
     * yellow and 99.0 gives green.
     */
    public static int getColorCodeForTemp(double value) {
        int resource;
        if (value >= 101.0) {
            resource = R.color.colorVitalRed;
        } else if (value >= 100.0 && value <= 101.0) {
            resource = R.color.colorVitalYellow;
        } else {
            resource = R.color.colorVitalGreen;
        }
        // An exact 0.0 comparison: only a reading of exactly zero becomes white, while 0.1 goes
        // through the bands and comes out green.
        if (value == 0.0) {
            resource = R.color.colorWhite;
        }
        return resource;
    }

    /**
     * Same shape as getColorCodeForTemp, but the thresholds come from the Celsius constants.
     */
    public static int getColorCodeForTempCelsius(double value) {
        int resource;
        if (value >= VITAL_TEMP_CELSIUS_CRITICAL_MAX) {
            resource = R.color.colorVitalRed;
        } else if (value >= VITAL_TEMP_CELSIUS_SEVERE_MAX && value <= VITAL_TEMP_CELSIUS_CRITICAL_MAX) {
            resource = R.color.colorVitalYellow;
        } else {
            resource = R.color.colorVitalGreen;
        }
        if (value == 0.0) {
            resource = R.color.colorWhite;
        }
        return resource;
    }

    /**
     * Same literal thresholds as getColorCodeForTemp, with black for the normal band and no zero
     * override.
     */
    public static int getColorCodeForTempLog(double value) {
        int resource;
        if (value >= 101.0) {
            resource = R.color.colorVitalRed;
        } else if (value >= 100.0 && value <= 101.0) {
            resource = R.color.colorVitalYellow;
        } else {
            resource = R.color.colorBlack;
        }
        return resource;
    }

    /**
     * Checked from the top band down, so a value equal to the critical max is red, not yellow.
     */
    public static int getColorCodeForGlucoseFast(int value) {
        int resource;

        if (value >= VITAL_GLUCOSE_FAST_CRITICAL_MAX) {
            resource = R.color.colorVitalRed;
        } else if (value >= VITAL_GLUCOSE_FAST_SEVERE_MAX && value <= VITAL_GLUCOSE_FAST_CRITICAL_MAX) {
            resource = R.color.colorVitalYellow;
        } else {
            resource = R.color.colorVitalGreen;
        }

        // Applied last, so a zero reading is white even though it would otherwise fall into the
        // green band.
        if (value == 0) {
            resource = R.color.colorWhite;
        }

        return resource;
    }

    public static int getColorCodeForGlucoseFastLog(int value) {
        int resource;

        if (value >= VITAL_GLUCOSE_FAST_CRITICAL_MAX) {
            resource = R.color.colorVitalRed;
        } else if (value >= VITAL_GLUCOSE_FAST_SEVERE_MAX && value <= VITAL_GLUCOSE_FAST_CRITICAL_MAX) {
            resource = R.color.colorVitalYellow;
        } else {
            resource = R.color.colorBlack;
        }

        return resource;
    }

    /**
     * Post-meal glucose uses the same shape as fasting glucose, with the POST constants.
     */
    public static int getColorCodeForGlucosePost(int value) {
        int resource;

        if (value >= VITAL_GLUCOSE_POST_CRITICAL_MAX) {
            resource = R.color.colorVitalRed;
        } else if (value >= VITAL_GLUCOSE_POST_SEVERE_MAX && value <= VITAL_GLUCOSE_POST_CRITICAL_MAX) {
            resource = R.color.colorVitalYellow;
        } else {
            resource = R.color.colorVitalGreen;
        }

        if (value == 0) {
            resource = R.color.colorWhite;
        }

        return resource;
    }

    /**
     * Log variant of post-meal glucose: black for the normal band and no zero override.
     */
    public static int getColorCodeForGlucosePostLog(int value) {
        int resource;

        if (value >= VITAL_GLUCOSE_POST_CRITICAL_MAX) {
            resource = R.color.colorVitalRed;
        } else if (value >= VITAL_GLUCOSE_POST_SEVERE_MAX && value <= VITAL_GLUCOSE_POST_CRITICAL_MAX) {
            resource = R.color.colorVitalYellow;
        } else {
            resource = R.color.colorBlack;
        }

        return resource;
    }

    /**
     * Buckets scores "0" to "10" in pairs, except "8", which has its own drawable. Matching is on
     * exact strings, so "11", " 5" or "5.0" match no case and return 0, meaning no drawable. A
     * null argument throws NullPointerException, as any Java switch on a null String does.
     */
    public static int getPainEmoticon(String value) {
        //Default: no emoticon
        int res = 0;
        switch (value) {
            case "0":
            case "1":
                res = R.drawable.ic_pain_0_1_emoticon;
                break;
            case "2":
            case "3":
                res = R.drawable.ic_pain_2_3_emoticon;
                break;
            case "4":
            case "5":
                res = R.drawable.ic_pain_4_5_emoticon;
                break;
            case "6":
            case "7":
                res = R.drawable.ic_pain_6_7_emoticon;
                break;
            case "8":
                res = R.drawable.ic_pain_8_emoticon;
                break;
            case "9":
            case "10":
                res = R.drawable.ic_pain_9_10_emoticon;
                break;
        }

        return res;
    }

    /**
     * Matches the upper-case names exactly, so "sitting" or any unknown or empty text falls back
     * to the sitting drawable; a null argument throws NullPointerException.
     */
    public static int getPos(String pos) {
        int res;
        switch (pos) {
            case "SITTING":
                res = R.drawable.ic_pos_sitting;
                break;
            case "STANDING":
                res = R.drawable.ic_pos_standing;
                break;
            case "LAYING":
                res = R.drawable.ic_pos_recline_new;
                break;
            default:
                res = R.drawable.ic_pos_sitting;
                break;
        }
        return res;
    }

    /**
     * Uses the same buckets as getPainEmoticon, but an unmatched score falls back to the 0–1
     * transparent drawable instead of returning 0.
     */
    public static int getPainTBEmoticon(String pain) {
        int res;
        switch (pain) {
            case "0":
            case "1":
                res = R.drawable.ic_pain_transparent_0_1;
                break;
            case "2":
            case "3":
                res = R.drawable.ic_pain_transparent_2_3;
                break;
            case "4":
            case "5":
                res = R.drawable.ic_pain_transparent_4_5;
                break;
            case "6":
            case "7":
                res = R.drawable.ic_pain_transparent_6_7;
                break;
            case "8":
                res = R.drawable.ic_pain_transparent_8;
                break;
            case "9":
            case "10":
                res = R.drawable.ic_pain_transparent_9_10;
                break;
            default:
                res = R.drawable.ic_pain_transparent_0_1;
                break;
        }
        return res;
    }
}
