/*
 * Binds a list of OLModal observations into RecyclerView rows. Each row shows the title, the
 * description, a date taken from the time or else the date, a filled or outline seen icon chosen
 * from the first log entry, and a FAB icon chosen by type. The class is also an item-touch
 * listener that turns single taps over a row into onItemClick calls with that row's adapter
 * position. The two constructors fill separate halves of the state. An instance built with a list
 * has no listener or gesture detector, and one built with a listener has no list, so it reports
 * zero items.
 */
package com.dorreRo.observation.log;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.dorreRo.R;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.observation.log.Response.Log;
import com.dorreRo.utils.DateUtility;

import java.util.List;

public class OLAdapter extends RecyclerView.Adapter<OLAdapter.MyViewHolder> implements StringConstant, RecyclerView.OnItemTouchListener {

    /**
     * Set from the parent in each onCreateViewHolder call, so getContext returns null until the
     * first holder is created.
     */
    @SuppressWarnings("unused")
    private Context context;
    private List<OLModal> mOLModalList;

    /**
     * Created only by the listener constructor; its onSingleTapUp returns true, so onTouchEvent
     * reports a completed single tap.
     */
    private GestureDetector mGestureDetector;
    private OnItemClickListener mListener;

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    OLAdapter(List<OLModal> mOLModalList) {
        this.mOLModalList = mOLModalList;
    }

    OLAdapter(Context context, final OnItemClickListener listener) {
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

        // mListener is checked before the detector, so an instance built from a list, where both
        // are null, never reaches the missing detector.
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

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ob_log_rv, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        setData(holder, position);
    }

    private void setData(MyViewHolder holder, int position) {
        OLModal mOLModal = mOLModalList.get(position);

        holder.mOLTitleTV.setText(mOLModal.getTitle());
        holder.mOLDescriptionTV.setText(mOLModal.getDescription());
        // Time wins over date for the last-seen text; if both are empty, the text view keeps what
        // it had.
        if (!TextUtils.isEmpty(mOLModal.getTime()))
            holder.mOLLastSeenTV.setText(DateUtility.getDateFromString(mOLModal.getTime(), "MMM, dd"));
        else if (!TextUtils.isEmpty(mOLModal.getDate()))
            holder.mOLLastSeenTV.setText(DateUtility.getDateFromString(mOLModal.getDate(), "MMM, dd"));

        // The seen icon follows only the first log entry: a non-null seen time there puts the
        // filled drawable below the text, otherwise the outline one. With no entries only the
        // background resource is cleared, and compound drawables are not changed here.
        if (!mOLModal.getmLog().isEmpty()) {
            if (((Log) mOLModal.getmLog().get(0)).getSeenTime() != null)
                holder.mOLLastSeenTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.log_ob_dr_icon_fill);
            else
                holder.mOLLastSeenTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.log_ob_dr_icon_outline);
        } else {
            holder.mOLLastSeenTV.setBackgroundResource(0);
        }

        // A type outside the five listed leaves the FAB's icon unchanged.
        switch (mOLModal.getType()) {
            case IntegerConstants.INT_ER:
                holder.mOLFAB.setIcon(R.drawable.fab_er);
                break;
            case IntegerConstants.INT_FALL:
                holder.mOLFAB.setIcon(R.drawable.fab_f);
                break;
            case IntegerConstants.INT_SE:
                holder.mOLFAB.setIcon(R.drawable.fab_se);
                break;
            case IntegerConstants.INT_VACCINE:
                holder.mOLFAB.setIcon(R.drawable.fab_v);
                break;
            case IntegerConstants.INT_PHOTO:
                holder.mOLFAB.setIcon(R.drawable.observations_camera_icon);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position; onCreateViewHolder ignores viewType and always inflates ob_log_rv.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield zero, so the adapter can be attached before
        // data exists.
        return (mOLModalList != null && mOLModalList.size() > 0) ? mOLModalList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final FloatingActionButton mOLFAB;
        final TextView mOLTitleTV;
        final TextView mOLDescriptionTV;
        final TextView mOLLastSeenTV;

        MyViewHolder(View itemView) {
            super(itemView);

            mOLFAB = itemView.findViewById(R.id.log_ob_type_fab);
            mOLTitleTV = itemView.findViewById(R.id.log_ob_title_tv);
            mOLDescriptionTV = itemView.findViewById(R.id.log_ob_description_tv);
            mOLLastSeenTV = itemView.findViewById(R.id.log_ob_last_seen_tv);

        }
    }
}
