/*
 * Renders reminders for deletion. Each row shows the formatted time as a checkbox label, along
 * with the seven weekday labels styled like the main reminder list. Checking or unchecking a box
 * writes the state into that item's selected flag, and binding reads the flag back. Selections
 * therefore survive view recycling and stay in the list shared with the caller.
 */
package com.dorreRo.reminder;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.utils.DateUtility;

import java.util.List;

/**
 * A class that represents the adapter for the recycler view for showing the reminder of
 * blood pressure or glucose while deleting.
 */

public class ReminderDeleteAdapter extends RecyclerView.Adapter<ReminderDeleteAdapter.MyViewHolder> implements StringConstant {
    /**
     * Captured when a holder is created and used by setTextColor to resolve colors.
     */
    private Context context;
    private List<ReminderModal> mReminderModalList;

    public ReminderDeleteAdapter(List<ReminderModal> modalList) {
        mReminderModalList = modalList;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_del_reminder, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        setData(holder, position);
        // The old listener is removed before setChecked. Otherwise, restoring a recycled row's
        // state would fire it and overwrite the selected flag of the item that row showed before.
        holder.mTimeCB.setOnCheckedChangeListener(null);
        holder.mTimeCB.setChecked(mReminderModalList.get(position).isSelected());
        holder.mTimeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The position is read when the box changes, not at bind time, so the flag goes to
                // the item the row shows now.
                mReminderModalList.get(holder.getAdapterPosition()).setSelected(b);
            }
        });
    }

    private void setData(MyViewHolder holder, int position) {
        ReminderModal modal = mReminderModalList.get(position);
        if (modal != null) {
            // A null time leaves the checkbox label as it was.
            if (modal.getReminderTime() != null) {
                holder.mTimeCB.setText(DateUtility.getCurrentTime(modal.getReminderTime(), "hh:mm a"));
            }
            setTextColor(holder.mMondayTV, modal.getMonday());
            setTextColor(holder.mTuesdayTV, modal.getTuesday());
            setTextColor(holder.mWednesdayTV, modal.getWednesday());
            setTextColor(holder.mThursdayTV, modal.getThursday());
            setTextColor(holder.mFridayTV, modal.getFriday());
            setTextColor(holder.mSaturdayTV, modal.getSaturday());
            setTextColor(holder.mSundayTV, modal.getSunday());

        }
    }

    private void setTextColor(TextView mTV, Boolean isSet) {
        // True gives bold white, false gives normal grey, and null leaves the label unchanged.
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
        // Returns 0 for a null or empty list, and the list size otherwise.
        return ((mReminderModalList != null && mReminderModalList.size() > 0) ? mReminderModalList.size() : 0);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView mMondayTV, mTuesdayTV, mWednesdayTV, mThursdayTV, mFridayTV, mSaturdayTV, mSundayTV;
        final CheckBox mTimeCB;

        /**
         * Each holder finds its checkbox and day labels once, and binding then only updates them.
         */
        MyViewHolder(View view) {
            super(view);
            mTimeCB = view.findViewById(R.id.reminder_time_cb);
            mMondayTV = view.findViewById(R.id.reminder_monday_tv);
            mTuesdayTV = view.findViewById(R.id.reminder_tuesday_tv);
            mWednesdayTV = view.findViewById(R.id.reminder_wednesday_tv);
            mThursdayTV = view.findViewById(R.id.reminder_thursday_tv);
            mFridayTV= view.findViewById(R.id.reminder_friday_tv);
            mSaturdayTV = view.findViewById(R.id.reminder_saturday_tv);
            mSundayTV = view.findViewById(R.id.reminder_sunday_tv);
        }
    }
}
