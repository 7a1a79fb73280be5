/*
 * Hosts a multi-step observation entry flow inside the taskboard screen. It reads a flow name and
 * an edit flag from its arguments, hides the activity footer, sets the toolbar title and loads
 * that flow's first step fragment into its own container. Step fragments call
 * changeCounterBackGround to highlight which of the four counter views is the current step. When
 * not editing, starting a flow removes the saved step values from default shared preferences so a
 * new entry does not carry over earlier input.
 */
package com.dorreRo.observation.input;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.observation.input.erVisit.ErStepOne;
import com.dorreRo.observation.input.fall.FallStepOne;
import com.dorreRo.observation.input.photo.PhotoStepOne;
import com.dorreRo.observation.input.sideEffect.SideEffectStepOne;
import com.dorreRo.observation.input.vaccine.VaccineOne;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.Utility;

public class ObservationFragment extends Fragment implements BundleConstant, StringConstant, SPConstant {
  /**
   * Flow name from the "FRAGMENT" argument, also used as the toolbar title; stays null when there
   * are no arguments.
   */
  private String mBundleTag;
  private TextView mOneTV;
  private TextView mTwoTV;
  private TextView mThreeTV;
  private TextView mFourTV;
  /**
   * Tag of the flow currently loaded, so that opening the same flow again does not replace the
   * step or clear preferences a second time.
   */
  private String mCurrentTabTag;
  /**
   * Taken from the "Editable" argument; it is false when the argument is missing, and false means
   * saved step data is cleared when a flow opens.
   */
  private boolean mEditable;

  public ObservationFragment() {
    // Required empty public constructor
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.observation_fragment, container, false);
    init(view);
    return view;
  }

  /**
   * getBundleData must run before setUpToolbar and initViews, because both read mBundleTag and
   * initViews reads mEditable. The cast requires the host activity to be a TaskboardActivity.
   */
  private void init(View view) {
    if (getActivity() != null) {
      ((TaskboardActivity) getActivity()).showFooter(false);
    }
    getBundleData();
    setUpToolbar();
    initViews(view);
  }

  private void getBundleData() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      mBundleTag = bundle.getString("FRAGMENT");
      mEditable = bundle.getBoolean("Editable");
    }
  }

  private void setUpToolbar() {

    if (getActivity() != null) {
      TextView toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
      // With no tag the title falls back to "Observation", for example a null mBundleTag shows
      // "Observation" while "Vaccine" shows "Vaccine".
      toolbarTitle.setText(mBundleTag != null ? mBundleTag : "Observation");
    }
  }

  public void initViews(View view) {
    mOneTV = view.findViewById(R.id.ob_one_tv);
    mTwoTV = view.findViewById(R.id.ob_two_tv);
    mThreeTV = view.findViewById(R.id.ob_three_tv);
    mFourTV = view.findViewById(R.id.ob_four_tv);

    // Fall, ER/CLINIC and Photo show the fourth counter, while Side Effect and Vaccine make it
    // INVISIBLE so it keeps its layout space. A null or unknown tag opens the Fall flow and leaves
    // the fourth counter's visibility as the layout set it.
    if (mBundleTag != null) {
      switch (mBundleTag) {
        case "Fall":
          mFourTV.setVisibility(View.VISIBLE);
          openObservationFlow(new FallStepOne(), "Fall");
          break;
        case "ER/CLINIC":
          mFourTV.setVisibility(View.VISIBLE);
          openObservationFlow(new ErStepOne(), "ER/CLINIC");
          break;
        case "Side Effect":
          mFourTV.setVisibility(View.INVISIBLE);
          openObservationFlow(new SideEffectStepOne(), "Side Effect");
          break;
        case "Vaccine":
          mFourTV.setVisibility(View.INVISIBLE);
          openObservationFlow(new VaccineOne(), "Vaccine");
          break;
        case "Photo":
          mFourTV.setVisibility(View.VISIBLE);
          openObservationFlow(new PhotoStepOne(), "Photo");
          break;
        default:
          openObservationFlow(new FallStepOne(), "Fall");
          break;
      }
    } else {
      openObservationFlow(new FallStepOne(), "Fall");
    }
  }

  private void openObservationFlow(Fragment initialStep, String flowTag) {
    // mCurrentTabTag starts null, so the first call always loads the step.
    if (!flowTag.equals(mCurrentTabTag)) {
      initializingFragment(initialStep, R.id.ob_container, null);
      mCurrentTabTag = flowTag;
      // These key names match the ones ErStepFour reads back for the date/time, steps two and
      // three, the observation id and the selected providers.
      if(!mEditable) {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("observationDateTime").apply();
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("observationStepTwo").apply();
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("observationStepThree").apply();
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("observationId").apply();
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("observationProviderId").apply();
      }
    }
  }

  /**
   * Step 3, for example, gives only mThreeTV the counter drawable and clears the other three. A
   * step outside 1 to 4 changes nothing and keeps the current highlight.
   */
  public void changeCounterBackGround(int step) {
    switch (step) {
      case 1:
        setCounterBackgroundColor(R.drawable.bg_observation_counter, 0, 0, 0);
        break;
      case 2:
        setCounterBackgroundColor(0, R.drawable.bg_observation_counter, 0, 0);
        break;
      case 3:
        setCounterBackgroundColor(0, 0, R.drawable.bg_observation_counter, 0);
        break;
      case 4:
        setCounterBackgroundColor(0, 0, 0, R.drawable.bg_observation_counter );
        break;
    }
  }

  /**
   * A resource id of 0 removes the view's background. This needs initViews to have run first,
   * since the fields are assigned there.
   */
  private void setCounterBackgroundColor(int oneColor, int twoColor, int threeColor, int fourColor) {
    mOneTV.setBackgroundResource(oneColor);
    mTwoTV.setBackgroundResource(twoColor);
    mThreeTV.setBackgroundResource(threeColor);
    mFourTV.setBackgroundResource(fourColor);
  }

  private void initializingFragment(Fragment fragment, int containerId, Bundle bundle) {
    // getActivity() is dereferenced without a null check, so this must only run while the fragment
    // is attached.
    Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), containerId, bundle);
  }
}
