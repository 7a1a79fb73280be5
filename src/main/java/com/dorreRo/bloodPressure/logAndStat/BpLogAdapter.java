/*
 * Binds a list of blood-pressure readings to rows of a RecyclerView and reports row taps to an
 * OnItemClickListener. Each row shows systolic, diastolic and pulse values, with 0 shown as "NA",
 * each coloured by AlertValidationUtility. It also shows a date and time derived from the activity
 * time, and a tick drawable when the reading has a last-seen time. Taps on any of the three row
 * layouts go to onEditOrDeleteClick, and taps on the icon go to onDoctorClick. The Context
 * captured in onCreateViewHolder is what binding uses to resolve drawables and colours, so a
 * holder must be created before any bind.
 */
package com.dorreRo.bloodPressure.logAndStat;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.bloodPressure.BPIRequest;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.utils.AlertValidationUtility;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;

import java.text.ParseException;
import java.util.List;

/**
 * Also serves as a RecyclerView.OnItemTouchListener, but only interception does anything; the
 * other two callbacks are empty.
 */
class BpLogAdapter extends RecyclerView.Adapter<BpLogAdapter.MyViewHolder>
        implements StringConstant, RecyclerView.OnItemTouchListener {

    private static final String TAG = BpLogAdapter.class.getSimpleName();
    /**
     * Kept as the list passed in, not a copy, so the positions handed to the listener index into
     * the caller's list.
     */
    private List<BPIRequest> mBpList;
    /**
     * Assigned from the parent in onCreateViewHolder and read by getContext() and
     * setBackgroundColor() during binding.
     */
    private Context context;
    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    BpLogAdapter(List<BPIRequest> bpList, OnItemClickListener listener) {
        this.mBpList = bpList;
        this.mListener = listener;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // The && order means the gesture detector is fed only events that land on a child row
        // while a listener is set; returning true steals the gesture from the RecyclerView.
        if (recyclerView.findChildViewUnder(motionEvent.getX(),
                motionEvent.getY()) != null && mListener != null
                && mGestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    public Context getContext() {
        return context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because binding needs a Context and RecyclerView always creates a holder
        // before binding it.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.logs_bp_recycler, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any exception from binding is logged and swallowed. The row then keeps whatever was set
        // before the failure, which on a recycled holder may be another reading's values.
        try {
            setData(holder, position);
            applyClickEvents(holder, position);
        } catch (Exception e) {
            MyLog.e(TAG, "Exception Caught" + e);
        }
    }

    //Data Setting

    private void setData(MyViewHolder holder, int position) throws ParseException {
        BPIRequest bpRequest = mBpList.get(position);
        setBPData(holder, bpRequest, position);
    }

    private void setBPData(MyViewHolder holder, BPIRequest bpRequest, int position) {
        String date;
        int sys = bpRequest.getSys();
        int dia = bpRequest.getDia();
        int pulse = bpRequest.getBpm();
        date = bpRequest.getActivityTime();
        holder.mBPSysReadingTV.setText(getDataStandard(sys));
        holder.mBPDiaReadingTV.setText(getDataStandard(dia));
        holder.mPulseReadingTV.setText(getDataStandard(pulse));
        holder.mBPDateTV.setText(DateUtility.getLogDate(date));
        holder.mBPTimeTV.setText(DateUtility.getLogTime(date));

        // Both branches must set the image, since holders are reused; clearing it stops a previous
        // row's tick from showing.
        if (bpRequest.getLastSeenTime() != null) {
            holder.mBPDocSeenIV.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_doc_seen_tick));
        } else {
            holder.mBPDocSeenIV.setImageDrawable(null);
        }

        // The listener is removed when there is no doctor name, so a recycled icon does not fire
        // for the wrong row. This check is independent of the tick, so an icon can be clickable
        // without a drawable.
        if (bpRequest.getDocName() != null) {
            applyDocClickEvent(holder, position);
        } else {
            holder.mBPDocSeenIV.setOnClickListener(null);
        }

        //Background Color
        setBackgroundColor(holder.mBPSysReadingTV, AlertValidationUtility.
                getColorCodeForSysLog(sys));
        setBackgroundColor(holder.mBPDiaReadingTV, AlertValidationUtility.
                getColorCodeForDiaLog(dia));
        setBackgroundColor(holder.mPulseReadingTV, AlertValidationUtility.
                getColorCodeForPulseLog(pulse));
    }

    /**
     * Treats 0 as missing: 0 gives "NA" and 120 gives "120".
     */
    private String getDataStandard(int data) {
        if (data == 0) return "NA";
        return String.valueOf(data);
    }

    /**
     * colorStr is a colour resource id resolved against the Context captured in
     * onCreateViewHolder.
     */
    private void setBackgroundColor(TextView bpDataTV, int colorStr) {
        bpDataTV.setBackgroundColor(ContextCompat.getColor(context, colorStr));
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        if (mBpList != null && mBpList.size() > 0) {
            return mBpList.size();
        }
        return 0;
    }

    /**
     * All three layouts share one handler, and each passes the position captured when this holder
     * was bound.
     */
    private void applyClickEvents(MyViewHolder holder, final int position) {
        holder.mLinearLayoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEditOrDeleteClick(position);
            }
        });

        holder.mLinearLayoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEditOrDeleteClick(position);
            }
        });

        holder.mLinearLayoutThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEditOrDeleteClick(position);
            }
        });
    }

    private void applyDocClickEvent(MyViewHolder holder, final int position) {
        holder.mBPDocSeenIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDoctorClick(position);
            }
        });
    }

    /**
     * Looks up each row's views once per inflated layout, so binding only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView mBPTimeTV;
        final TextView mBPDateTV;
        final TextView mBPSysReadingTV;
        final TextView mBPDiaReadingTV;
        final TextView mPulseReadingTV;
        final LinearLayout mLinearLayoutOne;
        final LinearLayout mLinearLayoutTwo;
        final LinearLayout mLinearLayoutThree;
        final ImageView mBPDocSeenIV;

        MyViewHolder(View view) {
            super(view);
            mBPTimeTV = view.findViewById(R.id.logs_time_tv);
            mBPDateTV = view.findViewById(R.id.logs_date_tv);
            mBPSysReadingTV = view.findViewById(R.id.logs_sys_tv);
            mBPDiaReadingTV = view.findViewById(R.id.logs_dia_tv);
            mPulseReadingTV = view.findViewById(R.id.logs_bpm_tv);
            mLinearLayoutOne = view.findViewById(R.id.logs_bp_ll_one);
            mLinearLayoutTwo = view.findViewById(R.id.logs_bp_ll_two);
            mLinearLayoutThree = view.findViewById(R.id.logs_bp_ll_three);
            mBPDocSeenIV = view.findViewById(R.id.logs_doc_seen_iv);
        }
    }

    /**
     * Callbacks receive the bound adapter position, which is an index into the adapter's list.
     */
    interface OnItemClickListener {
        void onEditOrDeleteClick(int position);
        void onDoctorClick(int position);
    }
}
