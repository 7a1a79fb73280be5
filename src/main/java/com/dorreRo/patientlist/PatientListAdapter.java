/*
 * Shows one row per patient in a RecyclerView, filling it with the newest blood pressure, pulse,
 * glucose, pain and temperature readings and tinting each reading's panel with an alert colour.
 * onCreateViewHolder inflates the row layout and stores the parent's Context, which every later
 * Glide load and colour lookup reads, so binding depends on a holder having been created first.
 * onBindViewHolder runs setData, which picks a set or default method for each reading, and then
 * applyClickEvents, which routes taps on the name, photo, log button and each reading panel to the
 * OnItemClickListener with the bound position. An exception during binding is logged and the rest
 * of that bind is skipped.
 */
package com.dorreRo.patientlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorreRo.R;
import com.dorreRo.caregiver.modal.PatientList;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.utils.AlertValidationUtility;
import com.dorreRo.utils.DateUtility;
import com.dorreRo.utils.MyLog;

import java.text.ParseException;
import java.util.List;
import java.util.Objects;

class PatientListAdapter extends RecyclerView.Adapter<PatientListAdapter.MyViewHolder>
        implements StringConstant, RecyclerView.OnItemTouchListener {
    private static final String TAG = "PatientListAdapter";

    /**
     * Patients in display order; each patient's reading lists are read with the newest entry at
     * index 0. The caller's list is stored as passed, so later changes to it show once the caller
     * notifies the adapter.
     */
    private List<PatientList> mPatientList;
    /**
     * Null until onCreateViewHolder runs; setData and setBackgroundColor both read it.
     */
    private Context context;
    /**
     * Receives the row taps wired by applyClickEvents; null when the one-argument constructor is
     * used.
     */
    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    /**
     * constructor without a click listener
     *
     * @param patientList
     */
    PatientListAdapter(List<PatientList> patientList) {
        // Leaves mListener null, so onInterceptTouchEvent never intercepts for this adapter.
        mPatientList = patientList;
    }

    /**
     * constructor
     *
     * @param patientList
     * @param listener
     */
    PatientListAdapter(List<PatientList> patientList, OnItemClickListener listener) {
        mPatientList = patientList;
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Touches that fall between or below rows find no child and are not intercepted. The
        // result is true only when a row is hit, a listener exists and the gesture detector
        // reports the event as handled; the checks short-circuit in that order, so the detector
        // sees only touches that land on a row with a listener present.
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        return childView != null && mListener != null && mGestureDetector.onTouchEvent(e);
    }

    /**
     * Intercepted events get no further handling here; row taps are handled by the per-view click
     * listeners set in applyClickEvents.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        //empty
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        //empty
    }

    // Interface method to be implemented by list that wants to listen to click event.
    interface OnItemClickListener {
        /**
         * Every method receives the adapter position the row had when it was last bound.
         */
        void onObservationLogClick(int position);

        void onPatientNameClick(int position);

        void onPatientImageClick(int position);

        void onPatientBPClick(int position);

        void onPatientPulseClick(int position);

        void onPatientGlucoseClick(int position);

        void onPatientPainClick(int position);

        void onPatientTempClick(int position);
    }

    /**
     * @return Context of the view
     */
    public Context getContext() {
        // Returns null until onCreateViewHolder has run at least once.
        return context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because neither constructor takes a Context; the same value then serves
        // every row.
        this.context = parent.getContext();
        // attachToRoot is false so that RecyclerView itself adds the row to the parent.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_patient_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // setData runs before applyClickEvents, so an exception while filling the row also skips
        // the click wiring. A recycled row then keeps the listeners and the position from its
        // earlier binding, and any fields set before the failure.
        try {

            setData(holder, position);

            //set on click event
            applyClickEvents(holder, position);
        } catch (Exception e) {
            MyLog.e(TAG, "Exception Caught" + e);
        }
    }

    private void setData(MyViewHolder holder, int adapterPosition) throws ParseException {
        // The position comes from RecyclerView and lies within getItemCount for the current list.
        PatientList patient = mPatientList.get(adapterPosition);
        //patient name
        holder.mPatientNameTV.setText(patient.getmPatientName());

        /* patient image */
        Glide.with(context)
                .load(patient.getmPatientImagePath())
                .centerCrop()
                .error(R.drawable.ic_user_default)
                .into(holder.mPatientIV);

        //bp
        if (patient.getmBloodPressure() != null) {
            // A null list selects the default branch; a non-null but empty list reaches get(0) in
            // the set method and throws IndexOutOfBoundsException, which onBindViewHolder logs.
            setBPData(holder, patient);
        } else {
            setDefaultBPData(holder);
        }

        /*---------------------------------*/
        //glucose
        if (patient.getmGlucose() != null) {
            setGlucoseData(holder, patient);
        } else {
            setDefaultGlucoseData(holder);
        }

        /*---------------------------------*/
        //pain
        if (patient.getmPain() != null) {
            setPainData(holder, patient);
        } else {
            setDefaultPainData(holder);
        }

        /*---------------------------------*/
        //temp
        if (patient.getmTemperature() != null) {
            setTempData(holder, patient);
        } else {
            setDefaultTempData(holder);
        }

    }

    /***************
     * BP data      *
     ***************/
    private void setDefaultBPData(MyViewHolder holder) {
        // Every field the set method writes is reset here, because the holder may be recycled from
        // a patient who had readings.
        holder.mBPSysReadingTV.setText("-");
        holder.mBPDiaReadingTV.setText("-");
        holder.mBPDateTV.setText("-");

        holder.mPulseReadingTV.setText("-");
        holder.mPulseDateTV.setText("-");

        // The colours for missing BP and pulse come from the same rules as real readings, fed
        // zeros.
        setBackgroundColor(holder.mBpLL, holder.mBPIconIV,
                AlertValidationUtility.getColorCodeForBP(0, 0));
        setBackgroundColor(holder.mPulseLL, holder.mPulseIconIV,
                AlertValidationUtility.getColorCodeForPulse(0));
    }

    private void setBPData(MyViewHolder holder, PatientList patient) {
        // Logs the whole BP list, not only the entry shown.
        MyLog.d("bp", patient.getmBloodPressure().toString());
        // Only index 0 is used. The pulse shown next to BP is the bpm of that same record, so both
        // panels show one timestamp.
        int sys = patient.getmBloodPressure().get(0).getSys();
        int dia = patient.getmBloodPressure().get(0).getDia();
        int bpm = patient.getmBloodPressure().get(0).getBpm();
        String dateTime = patient.getmBloodPressure().get(0).getActivityTime();

        /* BP */
        holder.mBPSysReadingTV.setText(getDataStandard(sys));
        // getDataStandard turns zero into NA, so a systolic of 120 shows as 120 and a 0 shows as
        // NA.
        holder.mBPDiaReadingTV.setText(getDataStandard(dia));
        holder.mBPDateTV.setText(DateUtility.getDisplayableTime(dateTime));

        /* Pulse */
        holder.mPulseReadingTV.setText(getDataStandard(bpm));
        holder.mPulseDateTV.setText(DateUtility.getDisplayableTime(dateTime));

        /* set background color */
        setBackgroundColor(holder.mBpLL, holder.mBPIconIV,
                AlertValidationUtility.getColorCodeForBP(sys, dia));
        setBackgroundColor(holder.mPulseLL, holder.mPulseIconIV,
                AlertValidationUtility.getColorCodeForPulse(bpm));
    }

    /*********************
     * Glucose data      *
     *********************/
    private void setDefaultGlucoseData(MyViewHolder holder) {
        // Glucose and temperature defaults use a fixed colour resource rather than the alert rules
        // used for BP and pain.
        holder.mGlucoseReadingTV.setText("-");
        holder.mGlucoseDateTV.setText("-");

        /* set background color */
        setBackgroundColor(holder.mGlucoseLL, holder.mGlucoseIconIV, R.color.cardview_dark_background);
    }

    private void setGlucoseData(MyViewHolder holder, PatientList patient) {
        int glucose = patient.getmGlucose().get(0).getGlucose();
        String dateTime = patient.getmGlucose().get(0).getActivityTime();
        // The reading type chooses between the fasting and post-meal colour rules.
        String reading = patient.getmGlucose().get(0).getReadingType();

        holder.mGlucoseReadingTV.setText(getDataStandard(glucose));
        holder.mGlucoseDateTV.setText(DateUtility.getDisplayableTime(dateTime));

        /* set background color as per value and reading type */
        if (Objects.equals("Fasting", reading) || Objects.equals("F", reading)) {
            // Only the exact strings Fasting or F choose the fasting rule. Objects.equals makes a
            // null type fall to the post-meal branch, as does any other value, including fasting
            // in lower case.
            setBackgroundColor(holder.mGlucoseLL, holder.mGlucoseIconIV,
                    AlertValidationUtility.getColorCodeForGlucoseFast(glucose));
        } else {
            setBackgroundColor(holder.mGlucoseLL, holder.mGlucoseIconIV,
                    AlertValidationUtility.getColorCodeForGlucosePost(glucose));
        }
    }

    /*******************
     * Pain data       *
     *******************/
    private void setDefaultPainData(MyViewHolder holder) {
        // 11 is the same no-reading marker used by setPainData and getPainDataStandard.
        int defaultValue = 11;
        holder.mPainReadingTV.setText("-");
        holder.mPainDateTV.setText("-");
        // The emoticon is looked up for level 0 while the colour below is looked up for 11.
        holder.mPainIconIV.setImageResource(AlertValidationUtility.getPainTBEmoticon(String.valueOf(0)));

        /* set background color */
        setBackgroundColor(holder.mPainLL, holder.mPainIconIV, AlertValidationUtility.getColorCodeForPain(defaultValue));
        // Clears any trend arrow left on this recycled row by an earlier binding.
        holder.mPainReadingTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void setPainData(MyViewHolder holder, PatientList patient) {
        // latest and previous reading; 11 means no reading
        int[] pain = {11, 11};
        String[] dateTime = new String[2];
        // Copies up to the first two readings, index 0 being the latest. A list with more than two
        // entries throws ArrayIndexOutOfBoundsException at index 2. An empty list leaves both
        // levels at 11 and dateTime[0] null.
        for (int i = 0; i < patient.getmPain().size(); i++) {
            pain[i] = patient.getmPain().get(i).getPainLevel();
            dateTime[i] = patient.getmPain().get(i).getActivityTime();
        }

        // Shows NA for 11, while a real level of 0 shows as 0, unlike getDataStandard.
        holder.mPainReadingTV.setText(getPainDataStandard(pain[0]));
        holder.mPainDateTV.setText(DateUtility.getDisplayableTime(dateTime[0]));
        holder.mPainIconIV.setImageResource(AlertValidationUtility.getPainTBEmoticon(String.valueOf(pain[0])));

        /* set background color as per value */
        setBackgroundColor(holder.mPainLL, holder.mPainIconIV, AlertValidationUtility.getColorCodeForPain(pain[0]));

        /* set drawable up and down */
        if (pain[0] == pain[1] || pain[1] == 11) {
            //no trend to show
            holder.mPainReadingTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (pain[0] > pain[1]) {
            // Example: a latest 7 over a previous 5 gives the up arrow; a latest 3 over 5 reaches
            // the down arrow; 5 and 5, or a single reading whose previous slot is still 11, clears
            // the arrow.
            holder.mPainReadingTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_white_24dp, 0);
        } else {
            holder.mPainReadingTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_white_24dp, 0);
        }
    }

    /*******************
     * Temperature data*
     ********************/
    private void setDefaultTempData(MyViewHolder holder) {
        holder.mTempReadingTV.setText("-");
        holder.mTempDateTV.setText("-");

        /* set background color */
        setBackgroundColor(holder.mTempLL, holder.mTempIconIV, R.color.cardview_dark_background);
    }

    private void setTempData(MyViewHolder holder, PatientList patient) {
        // A null or empty preference puts F in the unit label. Otherwise the stored text follows a
        // degree sign, so a preference of C shows as a degree sign and C.
        String tempUnitPref = patient.getmTempUnitPref();
        double temperature = patient.getmTemperature().get(0).getTemperature();
        String dateTime = patient.getmTemperature().get(0).getActivityTime();

        // Uses the double overload of getDataStandard, so 98.6 prints as 98.6, 99 prints as 99.0
        // and exactly 0.0 prints as NA.
        holder.mTempReadingTV.setText(getDataStandard(temperature));
        holder.mTempDateTV.setText(DateUtility.getDisplayableTime(dateTime));

        /* set temp unit */
        if (tempUnitPref == null || tempUnitPref.isEmpty()) {
            holder.mTempUnitTV.setText("\u00B0" + "F");
        } else {
            holder.mTempUnitTV.setText("\u00B0" + tempUnitPref);
        }

        /* set background color */
        setBackgroundColor(holder.mTempLL, holder.mTempIconIV, AlertValidationUtility.getColorCodeForTemp(temperature));
    }

    /**
     * Zero counts as no value: 0 gives NA and 72 gives 72; negative values print unchanged.
     */
    private String getDataStandard(int value) {
        if (value == 0) {
            return "NA";
        }
        return String.valueOf(value);
    }

    /**
     * Pain uses 11 as its empty marker because 0 is a valid pain level.
     */
    private String getPainDataStandard(int value) {
        if (value == 11) {
            return "NA";
        }
        return String.valueOf(value);
    }

    /**
     * Only a value equal to 0.0 maps to NA; -0.0 also compares equal and gives NA.
     */
    private String getDataStandard(double value) {
        if (value == 0.0) {
            return "NA";
        }
        return String.valueOf(value);
    }

    /**
     * set background color to layout and icon
     *
     * @param layout
     * @param iconIV
     * @param colorId
     */
    private void setBackgroundColor(LinearLayout layout, ImageView iconIV, int colorId) {
        // colorId must be a colour resource id, not a packed colour value, because
        // ContextCompat.getColor resolves it through the stored context. The panel and its icon
        // always get the same colour.
        layout.setBackgroundColor(ContextCompat.getColor(context, colorId));
        iconIV.setBackgroundColor(ContextCompat.getColor(context, colorId));
    }

    /**
     * @return the number of items in the list
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return (mPatientList != null && mPatientList.size() > 0) ? mPatientList.size() : 0;
    }

    /**
     * setting click events
     *
     *
     * @param holder
     * @param position
     */
    private void applyClickEvents(MyViewHolder holder, final int position) {
        /* observation log */
        holder.mObservationLogIBTN.setOnClickListener(new View.OnClickListener() {
            // position is the value fixed when the row was bound. Each rebind replaces these
            // listeners, so a recycled row reports its new position.
            @Override
            public void onClick(View v) {
                mListener.onObservationLogClick(position);
            }
        });

        /* patient name */
        holder.mPatientNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPatientNameClick(position);
            }
        });

        /* patient thumbnail */
        holder.mPatientIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPatientImageClick(position);
            }
        });

        /* patient BP */
        holder.mBpRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BP and pulse have separate click targets even though both panels show the same
                // record.
                mListener.onPatientBPClick(position);
            }
        });

        /* patient PULSE */
        holder.mPulseRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPatientPulseClick(position);
            }
        });

        /* patient Glucose */
        holder.mGlucoseRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPatientGlucoseClick(position);
            }
        });

        /* patient Pain */
        holder.mPainRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPatientPainClick(position);
            }
        });

        /* patient Temp */
        holder.mTempRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPatientTempClick(position);
            }
        });
    }

    /**
     * View Holder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        //observation log
        final ImageButton mObservationLogIBTN;

        //patient name
        final TextView mPatientNameTV;
        /**
         * Filled by Glide in setData and tapped for onPatientImageClick.
         */
        final ImageView mPatientIV;

        //bp
        final LinearLayout mBpLL;
        /**
         * Each reading has a LinearLayout that takes the alert colour and a RelativeLayout that
         * takes taps.
         */
        final RelativeLayout mBpRL;
        final TextView mBPSysReadingTV, mBPDiaReadingTV;
        final ImageView mBPIconIV;
        final TextView mBPDateTV;

        //pulse
        final LinearLayout mPulseLL;
        final RelativeLayout mPulseRL;
        final ImageView mPulseIconIV;
        final TextView mPulseReadingTV, mPulseDateTV;

        //glucose
        final LinearLayout mGlucoseLL;
        final RelativeLayout mGlucoseRL;
        final ImageView mGlucoseIconIV;
        final TextView mGlucoseReadingTV, mGlucoseDateTV;

        //pain
        final LinearLayout mPainLL;
        final RelativeLayout mPainRL;
        final ImageView mPainIconIV;
        final TextView mPainReadingTV, mPainDateTV;

        //temp
        final LinearLayout mTempLL;
        final RelativeLayout mTempRL;
        final ImageView mTempIconIV;
        /**
         * mTempUnitTV is written only when a temperature exists, so a default row keeps the unit
         * from the layout or from an earlier binding.
         */
        final TextView mTempReadingTV, mTempUnitTV, mTempDateTV;

        MyViewHolder(View itemView) {
            // Every view is looked up once per inflated row, so binding itself calls findViewById
            // for none of them.
            super(itemView);

            //observation log
            mObservationLogIBTN = itemView.findViewById(R.id.pl_obs_log_ibtn);

            //patient name
            mPatientNameTV = itemView.findViewById(R.id.pl_patient_name_tv);
            mPatientIV = itemView.findViewById(R.id.pl_patient_ib);

            //bp
            mBpLL = itemView.findViewById(R.id.pl_bp_ll);
            mBpRL = itemView.findViewById(R.id.pl_bp_rl);
            mBPSysReadingTV = itemView.findViewById(R.id.pl_bp_sys_tv);
            mBPDiaReadingTV = itemView.findViewById(R.id.pl_bp_dia_tv);
            mBPIconIV = itemView.findViewById(R.id.pl_bp_iv);
            mBPDateTV = itemView.findViewById(R.id.pl_bp_date_tv);

            //pulse
            mPulseLL = itemView.findViewById(R.id.pl_pulse_ll);
            mPulseRL = itemView.findViewById(R.id.pl_pulse_rl);
            mPulseIconIV = itemView.findViewById(R.id.pl_pulse_iv);
            mPulseReadingTV = itemView.findViewById(R.id.pl_pulse_tv);
            mPulseDateTV = itemView.findViewById(R.id.pl_pulse_date_tv);

            //glucose
            mGlucoseLL = itemView.findViewById(R.id.pl_glucose_ll);
            mGlucoseRL = itemView.findViewById(R.id.pl_glucose_rl);
            mGlucoseIconIV = itemView.findViewById(R.id.pl_glucose_iv);
            mGlucoseReadingTV = itemView.findViewById(R.id.pl_glucose_tv);
            mGlucoseDateTV = itemView.findViewById(R.id.pl_glucose_date_tv);

            //pain
            mPainLL = itemView.findViewById(R.id.pl_pain_ll);
            mPainRL = itemView.findViewById(R.id.pl_pain_rl);
            mPainIconIV = itemView.findViewById(R.id.pl_pain_iv);
            mPainReadingTV = itemView.findViewById(R.id.pl_pain_tv);
            mPainDateTV = itemView.findViewById(R.id.pl_pain_date_tv);

            //temp
            mTempLL = itemView.findViewById(R.id.pl_temp_ll);
            mTempRL = itemView.findViewById(R.id.pl_temp_rl);
            mTempIconIV = itemView.findViewById(R.id.pl_temp_iv);
            mTempReadingTV = itemView.findViewById(R.id.pl_temp_tv);
            mTempUnitTV = itemView.findViewById(R.id.pl_temp_unit_tv);
            mTempDateTV = itemView.findViewById(R.id.pl_temp_date_tv);
        }
    }

}
