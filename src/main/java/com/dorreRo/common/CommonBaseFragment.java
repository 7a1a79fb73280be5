/*
 * Base support-library Fragment with three static helpers that each cancel a CountDownTimer when
 * one is passed and do nothing on null; the three bodies are identical.
 */
package com.dorreRo.common;

import android.os.CountDownTimer;
import android.support.v4.app.Fragment;

public class CommonBaseFragment extends Fragment {

    protected static void cancelTimerBP(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    protected static void cancelTimerMeal(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    protected static void cancelTimerMed(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
