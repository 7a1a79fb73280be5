/*
 * Binds one row per OLIndModal entry, each showing a doctor's joined first and last name plus a
 * formatted seen time with a filled icon, or an empty time with an outline icon when unseen. Touch
 * handling matches OLAdapter: as an item-touch listener it reports single taps as onItemClick with
 * the tapped row's adapter position. The two constructors set either the list or the listener and
 * gesture detector, never both.
 */
package com.dorreRo.observation.log;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;

import java.text.ParseException;
import java.util.List;

public class OLIndAdapter extends RecyclerView.Adapter<OLIndAdapter.MyViewHolder> implements StringConstant, RecyclerView.OnItemTouchListener {

    private static final String TAG = "OLIndAdapter";

    private Context context;
    private List<OLIndModal> mLogList;

    private GestureDetector mGestureDetector;
    private OnItemClickListener mListener;

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    OLIndAdapter(List<OLIndModal> mLogList) {
        this.mLogList = mLogList;
    }

    OLIndAdapter(Context context, final OnItemClickListener listener) {
        mListener = listener;

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());

        // mListener is checked first, so a list-built instance, whose detector is null, never uses
        // it.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }

        return false;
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
        context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ob_ind_rv, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Any exception from binding, including a date ParseException, is logged and swallowed, so
        // one bad row does not stop the list; that row keeps whatever its holder showed before.
        try {
            setData(holder, position);
        } catch (Exception e) {
            MyLog.e(TAG, "Exception Caught" + e);
        }
    }

    private void setData(MyViewHolder holder, int position) throws ParseException {
        // Joins the names with one space and skips whichever part is null: first F and last L give
        // "F L", only L gives "L", and neither gives an empty string.
        String fullName = null;
        OLIndModal mOLIndModal = mLogList.get(position);

        if (mOLIndModal.getmFName() != null)
            fullName = mOLIndModal.getmFName();

        if (mOLIndModal.getmLName() != null)
            if (fullName != null) {
                fullName = fullName.concat(" ").concat(mOLIndModal.getmLName());
            } else
                fullName = mOLIndModal.getmLName();

        if (fullName != null)
            holder.mOLDrNameTV.setText(fullName);
        else
            holder.mOLDrNameTV.setText("");


        // Both branches set the text and the icon, so a recycled holder never keeps the previous
        // row's seen state.
        if (mOLIndModal.getmSeenTime() != null) {
            holder.mOLDrSeenTV.setText(DateUtility.getDateFromString(mOLIndModal.getmSeenTime(), "MMM dd, yyyy hh:mm a"));
            holder.mOLLastSeenIV.setImageResource(R.drawable.log_ob_dr_icon_fill);
        } else {
            holder.mOLDrSeenTV.setText("");
            holder.mOLLastSeenIV.setImageResource(R.drawable.log_ob_dr_icon_outline);
        }
    }

    @Override
    public int getItemCount() {
        // Zero when the list is null or empty.
        return (mLogList != null && mLogList.size() > 0) ? mLogList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView mOLDrSeenTV;
        final ImageView mOLLastSeenIV;
        final TextView mOLDrNameTV;

        MyViewHolder(View itemView) {
            super(itemView);

            mOLDrNameTV = itemView.findViewById(R.id.ob_ind_dr_name_tv);
            mOLDrSeenTV = itemView.findViewById(R.id.ob_ind_dr_seen_time_tv);
            mOLLastSeenIV = itemView.findViewById(R.id.ob_ind_dr_seen_iv);

        }
    }
}
