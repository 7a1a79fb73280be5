/*
 * Shows each provider as one checkbox row labelled with its name and keeps the checkbox in step
 * with the model's checked flag. The list is the same instance the fragment owns, so taps here
 * change the selection the fragment later reads when linking.
 */
package com.dorreRo.patientlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.utils.MyLog;

import java.util.List;

class SelectProviderAdapter extends RecyclerView.Adapter<SelectProviderAdapter.MyViewHolder> implements StringConstant {

    private List<SelectProviderModal> mSelectProviderModalList;
    /**
     * Set from the parent when a holder is created, so it is null until the first row is inflated.
     */
    private Context context;

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final CheckBox mNameCB;

        MyViewHolder(View view) {
            super(view);
            mNameCB = view.findViewById(R.id.cv_select_provider_cb);
            mNameCB.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Flips the model flag and then sets the checkbox to the same value, e.g. a row stored
            // as unchecked becomes checked in both, so the model stays the source of truth that
            // rebinding restores.
            int position = getAdapterPosition();
            if (mSelectProviderModalList.get(position).getChecked()) {
                mNameCB.setChecked(false);
                mSelectProviderModalList.get(position).setChecked(false);
            } else {
                mNameCB.setChecked(true);
                mSelectProviderModalList.get(position).setChecked(true);
            }
        }
    }

    SelectProviderAdapter(List<SelectProviderModal> mSelectProviderModalList) {
        this.mSelectProviderModalList = mSelectProviderModalList;
    }

    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.provider_list_cv, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull SelectProviderAdapter.MyViewHolder holder, int position) {
        SelectProviderModal provider = mSelectProviderModalList.get(position);
        MyLog.d("name", provider.getName());
        holder.mNameCB.setText(provider.getName());
        // Both states are set explicitly because a recycled row would otherwise keep the checked
        // state of the row it showed before.
        if (provider.getChecked()) {
            holder.mNameCB.setChecked(true);
        } else {
            holder.mNameCB.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return mSelectProviderModalList != null && mSelectProviderModalList.size() > 0 ? mSelectProviderModalList.size() : 0;
    }
}
