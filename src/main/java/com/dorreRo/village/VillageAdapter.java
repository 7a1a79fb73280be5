/*
 * Serves two roles for the village list, chosen by constructor. Built with a list, it inflates
 * rows showing each villager's name and image, loading the image with Glide. Built with a context
 * and listener, it holds no list and acts only as a RecyclerView touch listener: a gesture
 * detector recognises single taps and reports the row under the finger to OnItemClickListener.
 */
package com.dorreRo.village;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.utils.MyLog;

import java.text.ParseException;
import java.util.List;

public class VillageAdapter extends RecyclerView.Adapter<VillageAdapter.MyViewHolder> implements StringConstant, RecyclerView.OnItemTouchListener {
    private static final String TAG = "VillageAdapter";
    private List<VillageModal> mVillageModalList;
    private GestureDetector mGestureDetector;
    private OnItemClickListener mListener;
    private Context context;

    /**
     * Keeps the caller's list, so changes the caller makes appear after notifyDataSetChanged.
     */
    VillageAdapter(List<VillageModal> mVillageModalList) {
        this.mVillageModalList = mVillageModalList;
    }

    /**
     * This instance has no list, so getItemCount gives 0 for it; it is meant only for
     * addOnItemTouchListener.
     */
    VillageAdapter(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on tap-up makes onTouchEvent report a tap only when the finger
                // lifts, so scrolls and long presses do not trigger clicks.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Every event is fed to the detector; a click fires only when it reports a tap over a row.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
        // Returning false leaves scrolling and flinging to the RecyclerView.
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
        // The context is taken from the parent here, since the list constructor has none; setData
        // uses it for Glide.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.village_rv, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // Any exception while binding is logged and the row left as it is, instead of ending
            // the app.
            setData(holder, position);
        } catch (Exception e) {
            MyLog.e(TAG, "Exception Caught" + e);
        }
    }

    private void setData(MyViewHolder holder, int position) throws ParseException {
        VillageModal villageModal = mVillageModalList.get(position);
        holder.mVillageTV.setText(villageModal.getName());

        Glide.with(context).load(villageModal.getImage())
                .centerCrop()
                .error(R.drawable.ic_user_default)
                .into(holder.mVillageIV);
    }

    @Override
    public int getItemCount() {
        // Also covers the listener-only instance, whose list is null.
        if (mVillageModalList != null && mVillageModalList.size() > 0) {
            return mVillageModalList.size();
        }
        return 0;
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView mVillageTV;
        final ImageView mVillageIV;

        MyViewHolder(View view) {
            super(view);
            mVillageTV = view.findViewById(R.id.village_rv_villager_name_tv);
            mVillageIV = view.findViewById(R.id.village_rv_villager_iv);
        }
    }


}
