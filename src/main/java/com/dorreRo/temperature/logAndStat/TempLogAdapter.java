/*
 * Binds a list of TempRequest entries to rows of the temperature log RecyclerView.
 * onCreateViewHolder inflates a row and records the parent's context, and onBindViewHolder later
 * uses that context for the tick drawable and the reading's background colour. Binding first wires
 * the row click, then fills the reading, date and time. Next it shows the doctor-seen tick, wires
 * the doctor click and colours the reading. Both clicks report the bound position to an
 * OnItemClickListener supplied by the caller.
 */
package com.dorreRo.temperature.logAndStat;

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
import com.dorreRo.constants.StringConstant;
import com.dorreRo.temperature.TempRequest;
import com.dorreRo.utils.AlertValidationUtility;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;

import java.text.ParseException;
import java.util.List;

class TempLogAdapter extends RecyclerView.Adapter<TempLogAdapter.MyViewHolder>
        implements StringConstant, RecyclerView.OnItemTouchListener {

    private static final String TAG = "TempLogAdapter";

    /**
     * Held by reference and read on every bind. A null list counts as zero items.
     */
    private List<TempRequest> mTempRequestList;
    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    /**
     * Set on each onCreateViewHolder call and null until the first one. Binding always follows
     * creation, so setTempData and setBackgroundColor find it set.
     */
    private Context context;

    TempLogAdapter(List<TempRequest> mTempRequestList,
                   OnItemClickListener listener) {

        this.mTempRequestList = mTempRequestList;
        this.mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View view = rv.findChildViewUnder(e.getX(), e.getY());

        return view != null && mListener != null && mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public Context getContext() {
        return context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent's context is stored here because ContextCompat lookups during binding need
        // one.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.logs_temp_recycler, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Any exception while binding is logged and swallowed. A bad entry has its texts, icon and
        // doctor click cleared so a recycled view does not show values from another row.
        try {
            // The row click is attached before the data is set, so a row whose data fails still
            // opens edit or delete for its position.
            applyClickEvents(holder, position);
            setData(holder, position);
        } catch (Exception e) {
            MyLog.e(TAG, "Exception Caught" + e);
            holder.mTempReadingTV.setText(null);
            holder.mTempDateTV.setText(null);
            holder.mTempTimeTV.setText(null);
            holder.mTempDocSeenIV.setImageDrawable(null);
            holder.mTempDocSeenIV.setOnClickListener(null);
        }
    }

    private void setData(MyViewHolder holder, int pos) throws ParseException {

        // Temperature Log
        setTempData(holder, mTempRequestList.get(pos), pos);
    }

    /*______________________________________________
       Temperature Setting Methods
       ______________________________________________*/
    private void setTempData(
            MyViewHolder holder, TempRequest tempRequest, int pos) {

        double tempReading = tempRequest.getTemperature();
        String dateTime = tempRequest.getActivityTime();

        // Temperature reading, date and time
        holder.mTempReadingTV.setText(getDataStandard(tempReading));
        holder.mTempDateTV.setText(DateUtility.getLogDate(dateTime));
        holder.mTempTimeTV.setText(DateUtility.getLogTime(dateTime));

        // Doc Seen
        if (tempRequest.getLastSeenTime() != null)
            holder.mTempDocSeenIV.setImageDrawable(
                    ContextCompat.getDrawable(getContext(),
                            R.drawable.ic_doc_seen_tick));
        else
            holder.mTempDocSeenIV.setImageDrawable(null);

        // Doc Name
        if (tempRequest.getDocName() != null)
            applyDocClickEvent(holder, pos);
        else
            holder.mTempDocSeenIV.setOnClickListener(null);

        // Setting Background Color for Temperature
        setBackgroundColor(holder.mTempReadingTV,
                AlertValidationUtility.getColorCodeForTempLog(tempReading));
    }

    private String getDataStandard(double value) {

        // Always appends a degree sign and has no empty case. For example, 98.6 gives "98.6°" and
        // 0.0 gives "0.0°".
        return (String.valueOf(value)).concat("°");
    }

    /*______________________________________________
      Setting Background Color for LL
      ______________________________________________*/
    private void setBackgroundColor(TextView view, int colorCode) {

        // colorCode is a colour resource id from AlertValidationUtility.getColorCodeForTempLog,
        // resolved through the stored context.
        view.setBackgroundColor(ContextCompat.getColor(context, colorCode));
    }

    /*______________________________________________
       Getting Item Count For Adapter
       ______________________________________________*/
    @Override
    public int getItemCount() {

        // Returns 0 for a null or empty list, and the list size otherwise.
        return mTempRequestList != null && mTempRequestList.size() > 0 ?
                mTempRequestList.size() : 0;
    }

    /*______________________________________________
        All Click Events
        ______________________________________________*/
    private void applyClickEvents(final MyViewHolder holder, final int pos) {

        // pos is the adapter position at bind time, and the listener uses it as an index into the
        // caller's list.
        holder.mLinearLayoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEditOrDeleteClick(pos);
            }
        });
    }

    private void applyDocClickEvent(final MyViewHolder holder, final int pos) {

        holder.mTempDocSeenIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDoctorClick(pos);
            }
        });
    }

    /*______________________________________________
       ViewHolder class
       ______________________________________________*/
    class MyViewHolder extends RecyclerView.ViewHolder {

        // Temp
        final TextView mTempTimeTV;
        final TextView mTempDateTV;
        final TextView mTempReadingTV;
        final ImageView mTempDocSeenIV;

        // Temp Click
        final LinearLayout mLinearLayoutOne;

        /**
         * Each view is looked up once per holder and reused on every rebind of that holder.
         */
        MyViewHolder(View view) {
            super(view);

            // Temp
            mTempTimeTV = view.findViewById(R.id.logs_temp_time_tv);
            mTempDateTV = view.findViewById(R.id.logs_temp_date_tv);
            mTempReadingTV = view.findViewById(R.id.logs_temp_tv);
            mTempDocSeenIV = view.findViewById(R.id.logs_temp_doc_seen_iv);

            // Temp Click
            mLinearLayoutOne = view.findViewById(R.id.logs_temp_ll_one);
        }
    }

    /*______________________________________________
        Interface Click
        ______________________________________________*/
    interface OnItemClickListener {

        /**
         * Receives the position of the tapped row.
         */
        void onEditOrDeleteClick(int position);

        /**
         * Receives the position of a row whose entry has a doctor name.
         */
        void onDoctorClick(int position);
    }
}
