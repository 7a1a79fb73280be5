/*
 * Binds DoctorListModal rows into cv_doctor_list cards and also acts as a RecyclerView touch
 * listener that reports single taps. The list constructor makes an instance for binding, and the
 * context-and-listener constructor makes one for tap detection. onInterceptTouchEvent finds the
 * child under the touch and, when the gesture detector sees a single tap, passes that child and
 * its adapter position to the listener.
 */
package com.dorreRo.addModule.doctor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Flow :
 * All User doctors are listing in this class
 */
class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.MyViewHolder> implements StringConstant,
        RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    /**
     * Held by reference, so rows the owner appends appear after notifyDataSetChanged; it is null
     * in an instance built with the click constructor.
     */
    private List<DoctorListModal> mDoctorListModalList;

    DoctorListAdapter(List<DoctorListModal> doctorListModalList){
        mDoctorListModalList = doctorListModalList;
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    DoctorListAdapter(Context bContext, final OnItemClickListener bListener) {
        mListener = bListener;
        // Returning true from onSingleTapUp makes onTouchEvent report true only on the up event of
        // a tap, so scrolls and flings give no click.
        mGestureDetector = new GestureDetector(bContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameTV;
        final CircleImageView mDoctorCIV;
        final TextView mEmailTV;
        final FloatingActionButton mRequestFAB;

        MyViewHolder(View bView) {
            super(bView);
            mNameTV = bView.findViewById(R.id.cv_dl_name_tv);
            mDoctorCIV = bView.findViewById(R.id.dl_rv_civ);
            mEmailTV = bView.findViewById(R.id.cv_dl_email_tv);
            mRequestFAB = bView.findViewById(R.id.dl_request_fab);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView bRecyclerView, MotionEvent bMotionEvent) {
        View mChildView = bRecyclerView.findChildViewUnder(bMotionEvent.getX(), bMotionEvent.getY());
        // In an instance built with the list constructor, mListener is null, so that instance
        // never reports clicks.
        if (mChildView != null && mListener != null && mGestureDetector.onTouchEvent(bMotionEvent)) {
            mListener.onItemClick(mChildView, bRecyclerView.getChildAdapterPosition(mChildView));
        }
        // Returns false so the RecyclerView keeps handling scrolling; the tap is reported without
        // being consumed.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView bRecyclerView, MotionEvent bMotionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean bDisallow) {
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    @Override
    @NonNull
    public DoctorListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup bViewGroup, int viewType) {
        // The parent's context is kept for Glide in setData; RecyclerView creates a holder before
        // binding it, so the field is set by then.
        context = bViewGroup.getContext();
        View bView = LayoutInflater.from(bViewGroup.getContext()).inflate(R.layout.cv_doctor_list, bViewGroup, false);
        return new MyViewHolder(bView);
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorListAdapter.MyViewHolder bMyViewHolder, int bPosition) {
        setData(bMyViewHolder, bPosition);
    }

    private void setData(MyViewHolder bMyViewHolder, int bPosition){
        DoctorListModal mDoctorListModal = mDoctorListModalList.get(bPosition);
        if(mDoctorListModal.getName() != null)
            bMyViewHolder.mNameTV.setText(mDoctorListModal.getName());
        if(mDoctorListModal.getEmail() != null)
           bMyViewHolder.mEmailTV.setText(mDoctorListModal.getEmail());
        // Loads the image path with center crop, and shows ic_user_default if the load fails.
        Glide.with(getContext()).load(mDoctorListModal.getPath()).error(R.drawable.ic_user_default)
                .centerCrop().into(bMyViewHolder.mDoctorCIV);
        // Active providers get the accept icon and all others get the pending icon.
        if(mDoctorListModal.isActive())
            bMyViewHolder.mRequestFAB.setIcon(R.drawable.ic_accept);
        else
            bMyViewHolder.mRequestFAB.setIcon(R.drawable.ic_pending);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives a count of 0.
        int  mSize = 0;
        if(mDoctorListModalList != null){
            if(mDoctorListModalList.size() > 0)
                mSize = mDoctorListModalList.size();
        }
        return  mSize;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public int getItemViewType(int position){
        // Each position gets its own view type, for example positions 0 to 4 get types 0 to 4, so
        // RecyclerView reuses a holder only for the same position.
        return position;
    }
}
