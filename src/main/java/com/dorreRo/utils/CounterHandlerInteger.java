/*
 * Turns two views into plus and minus buttons for a long counter: a tap moves the value by one
 * step, and a long press repeats the step on a Handler until the finger lifts. The Builder gathers
 * the views, bounds, step, delay, cycle flag and listener, and build wires the view listeners and
 * reports the starting value. The click, long-click and touch listeners and the repeating runnable
 * share startNumber and the two auto flags, and callers learn each new value only through
 * CounterListener.
 */
package com.dorreRo.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * A Utility class which can handle whole-number increments and decrements for a View.
 * Supports range, cycle, increasing-decreasing interval, etc settings.
 * The whole-number twin of CounterHandlerDouble.
 */
public class CounterHandlerInteger {

    /**
     * new Handler() binds to the looper of the thread that builds the counter, so build must run
     * on a thread with a Looper, normally the main thread.
     */
    final Handler handler = new Handler();
    private View incrementalView;
    private View decrementalView;
    /**
     * -1 means no bound on that side, so -1 itself cannot be used as a real minimum or maximum.
     */
    private long minRange = -1;
    private long maxRange = -1;
    private long startNumber = 0;
    private long counterStep = 1;
    /**
     * Used both as the wait before the first repeat after a long press and as the gap between
     * repeats.
     */
    private int counterDelay = 50;
    private boolean isCycle = false;
    private boolean autoIncrement = false;
    private boolean autoDecrement = false;
    private CounterListener listener;
    /**
     * Reposts itself every counterDelay ms while a flag is set. Once ACTION_UP or ACTION_CANCEL
     * clears the flag, the next run does nothing and the chain ends.
     */
    private Runnable counterRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoIncrement) {
                increment();
                handler.postDelayed(this, counterDelay);
            } else if (autoDecrement) {
                decrement();
                handler.postDelayed(this, counterDelay);
            }
        }
    };

    /**
     * Both views must be set on the Builder, because the init methods call setters on them
     * directly.
     */
    private CounterHandlerInteger(Builder builder) {
        incrementalView = builder.incrementalView;
        decrementalView = builder.decrementalView;
        minRange = builder.minRange;
        maxRange = builder.maxRange;
        startNumber = builder.startNumber;
        counterStep = builder.counterStep;
        counterDelay = builder.counterDelay;
        isCycle = builder.isCycle;
        listener = builder.listener;

        initDecrementalView();
        initIncrementalView();

        // Callback Method to give the 1st starting value
        if (listener != null) {
            // Both callbacks get the same start value, so a display bound to either button shows
            // it at once.
            listener.onIncrement(incrementalView, startNumber);
            listener.onDecrement(decrementalView, startNumber);
        }

    }

    private void initIncrementalView() {
        incrementalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increment();
            }
        });

        incrementalView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                autoIncrement = true;
                // The first auto step comes counterDelay ms after the long press; the runnable
                // then keeps reposting itself.
                handler.postDelayed(counterRunnable, counterDelay);
                return false;
            }
        });

        incrementalView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP or ACTION_CANCEL ends auto-repeat. Returning false lets the view's
                // own touch handling keep detecting clicks and long clicks.
                if ((event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) && autoIncrement) {
                    autoIncrement = false;
                }
                return false;
            }
        });
    }

    private void initDecrementalView() {
        decrementalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decrement();
            }
        });

        decrementalView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                autoDecrement = true;
                handler.postDelayed(counterRunnable, counterDelay);
                return false;
            }
        });

        decrementalView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same rule as the increment view: only lifting or cancelling the touch stops
                // auto-decrement.
                if ((event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) && autoDecrement) {
                    autoDecrement = false;
                }
                return false;
            }
        });
    }

    /**
     * Worked example: maxRange 10, step 3, start 9 gives 12, which is over 10; without cycling the
     * value stays 9 and no callback fires, and with cycling it jumps to minRange, or to 0 when no
     * minimum is set.
     */
    private void increment() {
        long tempStartNumber = startNumber;
        if (maxRange != -1) {
            if (startNumber + counterStep <= maxRange) {
                tempStartNumber = startNumber + counterStep;
            } else if (isCycle) {
                if (minRange == -1) {
                    tempStartNumber = 0;
                } else {
                    tempStartNumber = minRange;
                }
            }
        } else {
            // With no maximum the step is always applied.
            tempStartNumber = startNumber + counterStep;
        }

        // trigger callback method
        if (tempStartNumber != startNumber && listener != null) {
            // startNumber changes only when a listener is set and the value really moved, so a
            // step that changes nothing, such as a wrap from 0 to 0, reports nothing.
            startNumber = tempStartNumber;
            listener.onIncrement(incrementalView, startNumber);
        }
    }

    /**
     * Mirror of increment: a step below minRange either leaves the value in place or, when
     * cycling, wraps to maxRange.
     */
    private void decrement() {
        long tempStartNumber = startNumber;
        if (minRange != -1) {
            if (startNumber - counterStep >= minRange) {
                tempStartNumber = startNumber - counterStep;
            } else if (isCycle) {
                // Worked example: minRange 0, no maximum, start 0, step 1; -1 is below 0, so the
                // value wraps to 0, equals the old value, and no callback fires.
                if (maxRange == -1) {
                    tempStartNumber = 0;
                } else {
                    tempStartNumber = maxRange;
                }
            }
        } else {
            tempStartNumber = startNumber - counterStep;
        }

        // trigger callback method
        if (tempStartNumber != startNumber && listener != null) {
            startNumber = tempStartNumber;
            listener.onDecrement(decrementalView, startNumber);
        }
    }

    /**
     * Need to implement Callback Method to get result
     */
    public interface CounterListener {
        /**
         * Called with the view that was tapped or held and the new value; at build time, with the
         * start value.
         */
        void onIncrement(View v, long number);

        /**
         * Called with the view that was tapped or held and the new value; at build time, with the
         * start value.
         */
        void onDecrement(View v, long number);
    }

    /**
     * Builder Class for CounterHandler
     */
    public static final class Builder {
        private View incrementalView;
        private View decrementalView;
        /**
         * Defaults match the fields of the outer class: no bounds, start 0, step 1, 50 ms repeat
         * delay.
         */
        private long minRange = -1;
        private long maxRange = -1;
        private long startNumber = 0;
        private long counterStep = 1;
        private int counterDelay = 50;
        private boolean isCycle;
        private CounterListener listener;

        public Builder() {
        }

        public Builder incrementalView(View val) {
            incrementalView = val;
            return this;
        }

        public Builder decrementalView(View val) {
            decrementalView = val;
            return this;
        }

        public Builder minRange(long val) {
            minRange = val;
            return this;
        }

        public Builder maxRange(long val) {
            maxRange = val;
            return this;
        }

        public Builder startNumber(long val) {
            startNumber = val;
            return this;
        }

        public Builder counterStep(long val) {
            counterStep = val;
            return this;
        }

        public Builder counterDelay(int val) {
            counterDelay = val;
            return this;
        }

        public Builder isCycle(boolean val) {
            isCycle = val;
            return this;
        }

        public Builder listener(CounterListener val) {
            listener = val;
            return this;
        }

        /**
         * Each call creates a new counter, which sets listeners on the views again and replaces
         * those of any counter built before it.
         */
        public CounterHandlerInteger build() {
            return new CounterHandlerInteger(this);
        }
    }
}
