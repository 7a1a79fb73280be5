/*
 * Binds a list of glucose readings to RecyclerView rows and forwards row taps to a caller-supplied
 * listener. onCreateViewHolder inflates a row and records the parent's Context, which later
 * binding steps use for drawables and colours. onBindViewHolder then fills the row from the
 * reading at that position and attaches click handlers that report the position back through
 * OnItemClickListener. Each bind sets or clears the tick icon and its click listener, so a
 * recycled holder does not keep them from an earlier reading.
 */
package com.dorreRo.glucose.logAndStat;

import android.annotation.SuppressLint;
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
import com.dorreRo.glucose.GlucoseRequest;
import com.dorreRo.utils.AlertValidationUtility;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;

import java.text.ParseException;
import java.util.List;

class GlucoseLogAdapter extends RecyclerView.Adapter<GlucoseLogAdapter.MyViewHolder> implements StringConstant,
        RecyclerView.OnItemTouchListener{


    private static final String TAG = GlucoseLogAdapter.class.getSimpleName();

    /**
     * Backing list, held by reference as passed in; its order defines the positions given to the
     * listener. It may be null, in which case the adapter shows no rows.
     */
    private List<GlucoseRequest> mGlucoseRequest;

    /**
     * Set only in onCreateViewHolder, so getContext returns null until the first holder is
     * created; binding can rely on it because RecyclerView creates a holder before binding it.
     */
    private Context context;

    private GestureDetector mGestureDetector;
    private OnItemClickListener mListener;


    /***
     * Constructor
     */
    GlucoseLogAdapter(List<GlucoseRequest> glucose, OnItemClickListener listener) {

        mGlucoseRequest = glucose;
        mListener = listener;

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // True only when the touch lands on a row, a listener is set and the gesture detector
        // reports the event as handled; returning true makes RecyclerView send the rest of the
        // gesture to onTouchEvent, which ignores it.
        return (childView != null && mListener != null && mGestureDetector.onTouchEvent(e));

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // do nothing
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        // do nothing
    }

    /***
     * Method to get context
     */
    public Context getContext() {
        return context;
    }

    /***
     * Method to set view holder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Captured here because the constructor receives no Context; the doc-seen drawable and the
        // reading background colour both depend on it.
        context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.logs_glucose_recycler, parent, false);

        // Return a new holder instance
        return new MyViewHolder(itemView);
    }

    /***
     * Method to bind the view holder
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Any failure while binding is logged and swallowed, so the row keeps whatever state was
        // set before the exception and the list keeps scrolling.
        try {

            setData(holder, position);
            applyClickEvents(holder, position);

        }catch (Exception e){

            MyLog.e(TAG, "Exception Caught"+e);

        }
    }


    /***
     * Method to get and set data
     */
    @SuppressLint("SetTextI18n")
    private void setData(MyViewHolder holder, int position) throws ParseException {

        final GlucoseRequest request = mGlucoseRequest.get(position);

        setGlucoseData(holder, request, position);

    }

    /***
     * Method to set Glucose Data
     */
    @SuppressLint("SetTextI18n")
    private void setGlucoseData(MyViewHolder holder, GlucoseRequest request, int position){


        int glucose = request.getGlucose();

        String timeStamp = request.getActivityTime();
        String type = request.getReadingType();


        holder.mGlucoseReadingTV.setText(getDataStandard(glucose));
        holder.mGlucoseDateTV.setText(DateUtility.getLogDate(timeStamp));
        holder.mGlucoseTimeTV.setText(DateUtility.getLogTime(timeStamp));


        // Both branches are needed because holders are recycled: without clearing, a row for an
        // unseen reading would still show the tick from an earlier one.
        if(request.getLastSeenTime() != null){

            holder.mGlucoseDocSeenIV.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.drawable.ic_doc_seen_tick));

        }else{

            holder.mGlucoseDocSeenIV.setImageDrawable(null);
        }

        // A tap on the tick is reported only when the reading names a doctor; otherwise the
        // listener is removed so a recycled row cannot report another row's position.
        if(request.getDocName() != null){

            applyDocClickEvent(holder, position);

        }else{

            holder.mGlucoseDocSeenIV.setOnClickListener(null);
        }


        // Only the exact strings "Fasting" and "F" count as fasting. Anything else, null included,
        // uses getColorCodeForGlucosePostLog and the "AM" label; for example, type "PP" with
        // glucose 140 takes getColorCodeForGlucosePostLog(140) and shows "AM".
        if("Fasting".equals(type) || "F".equals(type)){

            setBackgroundColor(holder.mGlucoseReadingTV, AlertValidationUtility
                    .getColorCodeForGlucoseFastLog(glucose));

            holder.mGlucoseTypeTV.setText("F");

        }else{

            setBackgroundColor(holder.mGlucoseReadingTV, AlertValidationUtility
                    .getColorCodeForGlucosePostLog(glucose));

            holder.mGlucoseTypeTV.setText("AM");
        }
    }

    /**
     * Method to get data in standard
     */
    private String getDataStandard(int data){

        return String.valueOf(data);

    }

    /***
     * Method to set background color
     */
    private void setBackgroundColor(TextView tv, int resColor){

        // resColor is a colour resource id, resolved against the context stored at holder
        // creation.
        tv.setBackgroundColor(ContextCompat.getColor(context, resColor));

    }

    /***
     * Method to get item count
     */
    @Override
    public int getItemCount() {
	
	 // Zero for both a null and an empty list; otherwise the list size.
	 if(mGlucoseRequest != null && mGlucoseRequest.size() > 0) {
            return mGlucoseRequest.size();
        }
        return 0;
    }

    /***
     * Method to apply click on view
     */
    private void applyClickEvents(final MyViewHolder holder, final int position){

        // Tapping the row body or the type label reports onEditOrDeleteClick with the position
        // captured when the row was bound.
        holder.mLinearLayoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEditOrDeleteClick(position);
            }
        });

        holder.mGlucoseTypeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEditOrDeleteClick(position);
            }
        });

    }

    /***
     * Method to apply doc seen click event
     */
    private void applyDocClickEvent(final MyViewHolder holder, final int pos){

        holder.mGlucoseDocSeenIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDoctorClick(pos);
            }
        });

    }


    //interface to communicate between adapter and glucose logs
    interface OnItemClickListener{

        /**
         * Both callbacks receive an index into the adapter's list.
         */
        void onEditOrDeleteClick(int position);
        void onDoctorClick(int position);


    }

    /***
     * View Holder Class
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView mGlucoseTimeTV;
        final TextView mGlucoseDateTV;
        final TextView mGlucoseReadingTV;
        final TextView mGlucoseTypeTV;
        final ImageView mGlucoseDocSeenIV;
        final LinearLayout mLinearLayoutOne;


        MyViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused on every rebind.
            mGlucoseTimeTV = itemView.findViewById(R.id.logs_glucose_time_tv);
            mGlucoseDateTV = itemView.findViewById(R.id.logs_glucose_date_tv);
            mGlucoseReadingTV = itemView.findViewById(R.id.logs_glucose_tv);
            mGlucoseTypeTV = itemView.findViewById(R.id.logs_glucose_type_tv);
            mGlucoseDocSeenIV = itemView.findViewById(R.id.logs_glucose_doc_seen_iv);
            mLinearLayoutOne = itemView.findViewById(R.id.logs_glucose_ll_one);

        }
    }

}
