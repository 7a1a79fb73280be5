/*
 * Holds one patient's name, id and image path, together with lists of blood pressure, glucose,
 * pain and temperature readings and a temperature unit preference, all exposed through getters and
 * setters. Every field is only stored and returned; nothing here checks or converts values.
 */
package com.dorreRo.caregiver.modal;

import com.dorreRo.patientlist.modal.BloodPressure;
import com.dorreRo.patientlist.modal.Glucose;
import com.dorreRo.patientlist.modal.Pain;
import com.dorreRo.patientlist.modal.Temperature;

import java.util.List;

public class PatientList {
    private String mPatientName;
    private String mPatientId;
    private String mPatientImagePath;
    private List<BloodPressure> mBloodPressure;
    private List<Glucose> mGlucose;
    private List<Pain> mPain;
    private List<com.dorreRo.patientlist.modal.Temperature> mTemperature;
    /**
     * Kept as a string next to the temperature list; nothing here applies it to the readings.
     */
    private String mTempUnitPref;

    /**
     * Leaves every field null until the setters fill it.
     */
    public PatientList() {
    }

    /**
     * Takes the id before the name, so callers must pass arguments in this order. The lists are
     * stored as passed, not copied, so later changes by the caller show through the getters.
     */
    public PatientList(String mPatientId, String mPatientName, String mPatientImagePath, List<BloodPressure> mBloodPressure,
                       List<Glucose> mGlucose, List<Pain> mPain, List<com.dorreRo.patientlist.modal.Temperature> mTemperature,
                       String mTempUnitPref) {

        this.mPatientId = mPatientId;
        this.mPatientName = mPatientName;
        this.mPatientImagePath = mPatientImagePath;
        this.mBloodPressure = mBloodPressure;
        this.mGlucose = mGlucose;
        this.mPain = mPain;
        this.mTemperature = mTemperature;
        this.mTempUnitPref = mTempUnitPref;

    }

    public String getmPatientName() {
        return mPatientName;
    }

    public void setmPatientName(String mPatientName) {
        this.mPatientName = mPatientName;
    }

    public String getmPatientId() {
        return mPatientId;
    }

    public void setmPatientId(String mPatientId) {
        this.mPatientId = mPatientId;
    }

    public String getmPatientImagePath() {
        return mPatientImagePath;
    }

    public void setmPatientImagePath(String mPatientImagePath) {
        this.mPatientImagePath = mPatientImagePath;
    }

    public List<BloodPressure> getmBloodPressure() {
        return mBloodPressure;
    }

    public void setmBloodPressure(List<BloodPressure> mBloodPressure) {
        this.mBloodPressure = mBloodPressure;
    }

    public List<Pain> getmPain() {
        return mPain;
    }

    public void setmPain(List<Pain> mPain) {
        this.mPain = mPain;
    }

    public List<Glucose> getmGlucose() {
        return mGlucose;
    }

    public void setmGlucose(List<Glucose> mGlucose) {
        this.mGlucose = mGlucose;
    }

    public List<Temperature> getmTemperature() {
        return mTemperature;
    }

    public void setmTemperature(List<Temperature> mTemperature) {
        this.mTemperature = mTemperature;
    }


    public String getmTempUnitPref() {
        return mTempUnitPref;
    }

    public void setmTempUnitPref(String mTempUnitPref) {
        this.mTempUnitPref = mTempUnitPref;
    }
}
