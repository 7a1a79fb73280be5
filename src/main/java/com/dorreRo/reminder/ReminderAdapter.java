/*
 * Binds a list of ReminderModal items to reminder rows. The time is formatted as hh:mm a, each
 * weekday label is bold white when its flag is true and normal grey when false, and the repeat
 * button is shown only for repeating reminders. Taps on the time, the repeat button or the row are
 * passed by position to the OnItemClickListener given at construction. The colors come from the
 * context captured when a holder is created, so binding relies on holder creation having run
 * first.
 */
package com.dorreRo.reminder;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.utils.DateUtility;

import java.text.ParseException;
import java.util.List;

/**
 * A class that represents the adapter for the recycler view for showing the reminder of
 * blood pressure or glucose.
 */

class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.MyViewHolder> implements StringConstant, RecyclerView.OnItemTouchListener {
    /**
     * Set in onCreateViewHolder and read by setTextColor for color lookups. It is null until the
     * first holder is created.
     */
    private Context context;
    private GestureDetector mGestureDetector;
    /**
     * The caller's list is kept by reference, not copied, so positions here index straight into
     * it.
     */
    private List<ReminderModal> mReminderResponseList;
    private OnItemClickListener mListener;

    ReminderAdapter(List<ReminderModal> modalList, OnItemClickListener listener) {
        mReminderResponseList = modalList;
        mListener = listener;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_reminder, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any exception from formatting or binding is caught and dropped. The row then keeps what
        // the recycled holder showed before, and its click listeners are not reset if setData
        // threw.
        try {
            setData(holder, position);
            applyClickEvents(holder, position);
        } catch (Exception e) {
        }

    }

    private void setData(MyViewHolder holder, int position) throws ParseException {
        ReminderModal modal = mReminderResponseList.get(position);
        if (modal != null) {
            // With a null time the text is left as it is, so a recycled row can keep an earlier
            // reminder's time.
            if (modal.getReminderTime() != null) {
                holder.mTimeTV.setText(DateUtility.getCurrentTime(modal.getReminderTime(), "hh:mm a"));
            }
            setTextColor(holder.mMondayTV, modal.getMonday());
            setTextColor(holder.mTuesdayTV, modal.getTuesday());
            setTextColor(holder.mWednesdayTV, modal.getWednesday());
            setTextColor(holder.mThursdayTV, modal.getThursday());
            setTextColor(holder.mFridayTV, modal.getFriday());
            setTextColor(holder.mSaturdayTV, modal.getSaturday());
            setTextColor(holder.mSundayTV, modal.getSunday());
            // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not
            // they repeat.
            if (modal.isRepeat()) {
                holder.mRepeatBTN.setVisibility(View.VISIBLE);
            } else {
                holder.mRepeatBTN.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setTextColor(TextView mTV, Boolean isSet) {
        // A null flag leaves the label's color and typeface untouched from any earlier binding.
        if (isSet != null) {
            if (isSet) {
                mTV.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                mTV.setTypeface(null, Typeface.BOLD);
            } else {
                mTV.setTextColor(ContextCompat.getColor(context, R.color.input_screen_edittext_grey));
                mTV.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0; for example, three reminders give 3.
        return ((mReminderResponseList != null && mReminderResponseList.size() > 0) ? mReminderResponseList.size() : 0);
    }

    /**
     * Each bind replaces the three listeners with new ones that capture this bind's position. The
     * listener field is used without a null check, so a listener must be passed to the
     * constructor.
     */
    private void applyClickEvents(final MyViewHolder holder, final int position) {
        holder.mTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onTimeClick(position);
            }
        });
        holder.mRepeatBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRepeatClick(position);
            }
        });
        holder.mReminderLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onLayoutClick(position);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return rv.findChildViewUnder(e.getX(), e.getY()) != null && mListener != null && mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Each callback receives the adapter position of the tapped row, which indexes the list passed
     * to the constructor.
     */
    interface OnItemClickListener {
        void onRepeatClick(int position);
        void onTimeClick(int position);
        void onLayoutClick(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout mReminderLL;
        final TextView mMondayTV, mTuesdayTV, mWednesdayTV, mThursdayTV, mFridayTV, mSaturdayTV, mSundayTV, mTimeTV;
        final ImageButton mRepeatBTN;
        /**
         * Views are looked up once per holder and reused for every row it binds.
         */
        MyViewHolder(View view) {
            super(view);
            mMondayTV = view.findViewById(R.id.reminder_monday_tv);
            mTuesdayTV = view.findViewById(R.id.reminder_tuesday_tv);
            mWednesdayTV = view.findViewById(R.id.reminder_wednesday_tv);
            mThursdayTV = view.findViewById(R.id.reminder_thursday_tv);
            mFridayTV= view.findViewById(R.id.reminder_friday_tv);
            mSaturdayTV = view.findViewById(R.id.reminder_saturday_tv);
            mSundayTV = view.findViewById(R.id.reminder_sunday_tv);
            mTimeTV = view.findViewById(R.id.reminder_time_tv);
            mRepeatBTN = view.findViewById(R.id.reminder_repeat_btn);
            mReminderLL = view.findViewById(R.id.reminder_ll);

        }
    }
}
