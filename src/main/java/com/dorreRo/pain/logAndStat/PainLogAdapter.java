/*
 * Shows a list of pain log entries as RecyclerView rows. Each row has the pain level with a color
 * and an emoticon, the log date and time, and a tick when a doctor has seen the entry. A click on
 * a row goes to the OnItemClickListener with the row's position, and so does a click on the doctor
 * icon. The Context is captured in onCreateViewHolder and later used for drawable and color
 * lookups during binding, so a holder must be created before any row is bound.
 */
package com.dorreRo.pain.logAndStat;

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
import com.dorreRo.pain.PainRequest;
import com.dorreRo.utils.AlertValidationUtility;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;

import java.text.ParseException;
import java.util.List;

/**
 * This is the class which manages the list of pain logs.
 */


class PainLogAdapter extends RecyclerView.Adapter<PainLogAdapter.MyViewHolder> implements StringConstant, RecyclerView.OnItemTouchListener {
    /**
     * Null until the first onCreateViewHolder call; after that it holds the parent's context for
     * resource lookups.
     */
    private Context context;
    private static final String TAG = "PainLogAdapter";
    private List<PainRequest> mPainList;
    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    /**
     * The list is stored by reference, so the rows always reflect this same list object.
     */
    PainLogAdapter(List<PainRequest> mPainList, OnItemClickListener mListener) {
        this.mPainList = mPainList;
        this.mListener = mListener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Short-circuit order means the gesture detector is consulted only when a row lies under
        // the touch point and a listener is set.
        return rv.findChildViewUnder(e.getX(), e.getY()) != null && mListener != null && mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Callbacks for clicks on a row or on its doctor icon.
     */
    interface OnItemClickListener {
        /**
         * Both callbacks receive the adapter position captured when the row was bound.
         */
        void onEditOrDeleteClick(int position);

        void onDoctorClick(int position);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.logs_pain_recycler, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Click wiring runs before data binding, so clicks still work if binding fails. Any
        // exception thrown during binding is logged and swallowed, which leaves that row partly
        // filled.
        try {
            applyClickEvents(holder, position);
            setData(holder, position);
        } catch (Exception e) {
            MyLog.e(TAG, "Exception Caught" + e);
        }
    }

    private void setData(MyViewHolder holder, int position) throws ParseException {
        PainRequest mPainRequest = mPainList.get(position);
        setPainData(holder, mPainRequest, position);
    }

    private void setPainData(MyViewHolder mPainHolder, PainRequest mPainRequest, int position) {
        String painReading = mPainRequest.getPainLevel();
        String timestamp = mPainRequest.getActivityTime();
        mPainHolder.mPainReadingTV.setText(getPainDataStandard(painReading));
        mPainHolder.mPainDateTV.setText(DateUtility.getLogDate(timestamp));
        mPainHolder.mPainTimeTV.setText(DateUtility.getLogTime(timestamp));
        // Both branches are needed because holders are recycled; without clearing the image, a
        // reused row would keep the previous entry's tick.
        if (mPainRequest.getLastSeenTime() != null) {
            mPainHolder.mPainDocSeenIV.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_doc_seen_tick));
        } else {
            mPainHolder.mPainDocSeenIV.setImageDrawable(null);
        }
        // The doctor icon becomes clickable only when a doctor name is present; otherwise the old
        // listener is removed so a recycled row does not fire for the wrong entry.
        if (mPainRequest.getDocName() != null) {
            applyDocClickEvent(mPainHolder, position);
        } else {
            mPainHolder.mPainDocSeenIV.setOnClickListener(null);
        }
        mPainHolder.mPainScaleIV.setImageResource(AlertValidationUtility.getPainEmoticon(painReading));
        // An empty level shows "NA" above, but Integer.parseInt("") throws here; onBindViewHolder
        // catches that, so only the color step is skipped.
        setBackgroundColor(mPainHolder.mPainReadingTV, AlertValidationUtility.getColorCodeForPainLog(Integer.parseInt(painReading)));

    }

    /**
     * Returns "NA" for an empty level and otherwise the level unchanged, for example "7" gives
     * "7".
     */
    private String getPainDataStandard(String painLevel) {
        if (painLevel.isEmpty())
            return "NA";
        else
            return String.valueOf(painLevel);
    }


    /**
     * colorCode is a color resource id, resolved through the context captured in
     * onCreateViewHolder.
     */
    private void setBackgroundColor(TextView mTextView, int colorCode) {
        mTextView.setBackgroundColor(ContextCompat.getColor(context, colorCode));
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one.
        return (mPainList != null && mPainList.size() > 0) ? mPainList.size() : 0;
    }

    /**
     * Caches the views of logs_pain_recycler once per holder; the two LinearLayouts are the click
     * targets for edit or delete.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView mPainTimeTV;
        final TextView mPainDateTV;
        final TextView mPainReadingTV;
        final ImageView mPainScaleIV;
        final ImageView mPainDocSeenIV;
        final LinearLayout mLinearLayoutOne;
        final LinearLayout mLinearLayoutTwo;

        MyViewHolder(View view) {
            super(view);
            mPainTimeTV = view.findViewById(R.id.logs_pain_time_tv);
            mPainDateTV = view.findViewById(R.id.logs_pain_date_tv);
            mPainReadingTV = view.findViewById(R.id.logs_pain_tv);
            mPainScaleIV = view.findViewById(R.id.logs_pain_scale_iv);
            mPainDocSeenIV = view.findViewById(R.id.logs_pain_doc_seen_iv);
            mLinearLayoutOne = view.findViewById(R.id.logs_pain_ll_one);
            mLinearLayoutTwo = view.findViewById(R.id.logs_pain_ll_two);
        }
    }

    /**
     * Both layouts send the same edit-or-delete callback. The listeners are replaced on every
     * bind, so a recycled holder reports the position it was last bound to.
     */
    private void applyClickEvents(final MyViewHolder holder, final int position) {
        holder.mLinearLayoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onEditOrDeleteClick(position);
            }
        });
        holder.mLinearLayoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onEditOrDeleteClick(position);
            }
        });
    }


    /**
     * Only called for rows that have a doctor name; setPainData clears this listener for the other
     * rows.
     */
    private void applyDocClickEvent(MyViewHolder holder, final int position) {
        holder.mPainDocSeenIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onDoctorClick(position);
            }
        });
    }
}
