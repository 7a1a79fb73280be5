package com.dorreRo.addModule.addProvider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;

import java.util.List;

class SelectPatientAdapter extends RecyclerView.Adapter<SelectPatientAdapter.MyViewHolder>
        implements StringConstant {

    private List<SelectPatientModal> mSelectPatientModalList;
    private Context context;

    public Context getContext() {
        return context;
    }

    /**
     * Constructor to initialize adapter class
     * @param mPatientModals: model class list of patient
     */
    SelectPatientAdapter(List<SelectPatientModal> mPatientModals) {
        // The adapter keeps the caller's list object rather than a copy. Clearing and refilling
        // it, then calling notifyDataSetChanged, is what updates the rows.
        this.mSelectPatientModalList = mPatientModals;
    }

    // Provide a reference to the views for each data item
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final CheckBox mNameCB;

        MyViewHolder(View view) {
            super(view);
            mNameCB = view.findViewById(R.id.cv_select_patient_cb);
            mNameCB.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The tick is stored in the model so it outlives view recycling, and getPatients reads
            // it from there. The box is set to match the model's new value.
            if (mSelectPatientModalList.get(position).getChecked()) {
                mNameCB.setChecked(false);
                mSelectPatientModalList.get(position).setChecked(false);
            } else {
                mNameCB.setChecked(true);
                mSelectPatientModalList.get(position).setChecked(true);
            }
        }
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a holder is created.
        context = parent.getContext();
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_select_patient, parent, false);
        return new MyViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        SelectPatientModal mSelectPatientModal = mSelectPatientModalList.get(position);
        holder.mNameCB.setText(mSelectPatientModal.getName());
        // Views are reused, so the checked state must be set on every bind. Otherwise a recycled
        // view would keep the previous row's tick.
        if (mSelectPatientModal.getChecked()) {
            holder.mNameCB.setChecked(true);
        } else {
            holder.mNameCB.setChecked(false);
        }
    }

    /**
     * Method to get count of List
     * @return: integer count of List
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mSelectPatientModalList != null && mSelectPatientModalList.size() > 0) ? mSelectPatientModalList.size() : 0;
    }
}
