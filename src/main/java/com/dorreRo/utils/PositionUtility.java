package com.dorreRo.utils;

import com.dorreRo.constants.StringConstant;

/**
 * Maps a stored blood-pressure position tag to the number BpIFragment cycles through:
 * 1 SITTING, 2 STANDING, 3 LAYING.
 */
public class PositionUtility implements StringConstant {

    private static final int SITTING = 1;
    private static final int STANDING = 2;
    private static final int LAYING = 3;

    private PositionUtility() {
    }

    /**
     * A null or unknown tag gives SITTING, the screen's default position.
     */
    public static int getPosition(String position) {
        if (STRING_POS_STANDING.equals(position)) {
            return STANDING;
        } else if (STRING_POS_LAYING.equals(position)) {
            return LAYING;
        }
        return SITTING;
    }
}
