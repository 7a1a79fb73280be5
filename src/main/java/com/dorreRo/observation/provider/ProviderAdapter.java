/*
 * Shows a RecyclerView list of ProviderModal items, one CheckBox per row labelled with the item's
 * name, and keeps each item's selected flag in step with its box. A RadioButton passed in by the
 * caller acts as the select-all control. selectAll marks every item and rebinds the rows, while
 * any manual tick or untick of a row clears both the select-all mode and that RadioButton. The
 * list reference is stored, not copied, so selection changes land in the caller's own
 * ProviderModal objects.
 */
package com.dorreRo.observation.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.utils.MyLog;

import java.util.List;

public class ProviderAdapter extends RecyclerView.Adapter<ProviderAdapter.MyViewHolder> implements StringConstant {

    private List<ProviderModal> mProviderModalList;
    private RadioButton mRadioButton;
    private Context context;
    /**
     * True after selectAll until a row is toggled by hand; while it is set, every bound row is
     * forced checked.
     */
    private boolean isSelectedAll;
    public ProviderAdapter(List<ProviderModal> mProviderModalList,RadioButton radioButton) {
        this.mProviderModalList = mProviderModalList;
        mRadioButton=radioButton;
    }

    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved from the parent each time a row view is created, so getContext returns null until
        // then.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_ob_provider, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        setData(holder, position);
        // Detach the listener so restoring the checked state doesn't fire it
        holder.mNameCB.setOnCheckedChangeListener(null);
        if (!isSelectedAll) {
            holder.mNameCB.setChecked(mProviderModalList.get(position).isSelected());
        } else {
            holder.mNameCB.setChecked(true);
            // Writes the forced state back to the model so the list agrees with what the screen
            // shows.
            mProviderModalList.get(holder.getAdapterPosition()).setSelected(true);
        }

        holder.mNameCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mProviderModalList.get(holder.getAdapterPosition()).setSelected(isChecked);
                // Clearing the flag leaves the other rows checked: selectAll already set every
                // model true, so later binds fall back to those values.
                isSelectedAll = false;
                mRadioButton.setChecked(false);
            }
        });

    }

    public void selectAll(){
        MyLog.e("onClickSelectAll","yes");
        isSelectedAll=true;
        if (mProviderModalList != null) {
            for (ProviderModal modal : mProviderModalList) {
                modal.setSelected(true);
            }
        }
        // Rebinds all rows so the visible boxes pick up the forced checked state.
        notifyDataSetChanged();
    }

    private void setData(MyViewHolder holder, int position) {
        ProviderModal modal = mProviderModalList.get(position);

        holder.mNameCB.setText(modal.getName());
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return mProviderModalList != null && mProviderModalList.size() > 0 ? mProviderModalList.size() : 0;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        final CheckBox mNameCB;

        MyViewHolder(View itemView) {
            super(itemView);

            mNameCB = itemView.findViewById(R.id.cv_ob_provider_cb);
        }
    }
}
