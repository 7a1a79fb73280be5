/*
 * Help screen fragment hosted by TaskboardActivity; it hides that activity's footer on creation
 * and shows it again when leaving. Each topic button opens WalkthroughActivity with a topic string
 * under the keyForWalk extra. The quick tour button opens OnBoardingActivity with a quickTour
 * flag, and the contact button offers a mail chooser with a prefilled subject. The toolbar back
 * button and the hardware back key both go through onBackButtonPressed, which hands a
 * PatientListFragment to Utility.inflateFragment for the taskboard frame container.
 */
package com.dorreRo.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.Utility;
import com.dorreRo.walkthrough.OnBoardingActivity;
import com.dorreRo.walkthrough.WalkthroughActivity;

public class Help extends Fragment implements View.OnKeyListener, View.OnClickListener, StringConstant {

    public Help() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.help, container, false);
        // The cast assumes the host is a TaskboardActivity. The footer stays hidden until
        // onBackButtonPressed restores it.
        if (getActivity() != null) {
            ((TaskboardActivity) getActivity()).showFooter(false);
        }

        init(rootView);

        return rootView;
    }

    private void init(View rootView) {
        // The toolbar belongs to the activity's layout, not this one, so it is wired through
        // getActivity(). The root view then gets its click listeners and key focus.
        setUpToolbar();
        initViews(rootView);
        setBackButtonFlow(rootView);
    }

    private void setBackButtonFlow(final View rootView) {
        // Android sends key events to the focused view. The root view must therefore be focusable
        // in touch mode and hold focus for onKey to receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(this);
    }

    private void setUpToolbar() {
        // setOnClickListener replaces any listener another screen set on the shared back button,
        // so while this fragment is shown that button calls onBackButtonPressed.
        getActivity().findViewById(R.id.toolbar_back_ibtn).setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Help");
    }

    public void initViews(View rootView) {
        rootView.findViewById(R.id.help_contact_btn).setOnClickListener(this);
        rootView.findViewById(R.id.help_patient_to_provider_btn).setOnClickListener(this);
        rootView.findViewById(R.id.help_provider_to_patient_btn).setOnClickListener(this);
        rootView.findViewById(R.id.help_quick_tour_btn).setOnClickListener(this);
        rootView.findViewById(R.id.help_help1_btn).setOnClickListener(this);
        rootView.findViewById(R.id.help_help2_btn).setOnClickListener(this);
        rootView.findViewById(R.id.help_help3_btn).setOnClickListener(this);
        rootView.findViewById(R.id.help_help4_btn).setOnClickListener(this);
        rootView.findViewById(R.id.help_help6_btn).setOnClickListener(this);
        rootView.findViewById(R.id.help_help7_btn).setOnClickListener(this);
        rootView.findViewById(R.id.help_help8_btn).setOnClickListener(this);
        rootView.findViewById(R.id.help_help9_btn).setOnClickListener(this);
    }

    private void openingWalkThrough(String walkThrgouhKey) {
        Intent intent = new Intent(getActivity(), WalkthroughActivity.class);
        // The topic string is passed unchanged under keyForWalk, so editing a label in onClick
        // changes the value WalkthroughActivity receives.
        intent.putExtra("keyForWalk", walkThrgouhKey);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_ibtn:
                onBackButtonPressed();
                break;
            case R.id.help_contact_btn:
                createContactUsMail();
                break;
            case R.id.help_patient_to_provider_btn:
                openingWalkThrough("Patients per provider");
                break;
            case R.id.help_provider_to_patient_btn:
                openingWalkThrough("Providers per patient");
                break;
            case R.id.help_quick_tour_btn:
                // Unlike the topic buttons, the quick tour starts OnBoardingActivity with the
                // boolean quickTour extra set to true.
                Intent intent = new Intent(getContext(), OnBoardingActivity.class);
                intent.putExtra("quickTour", true);
                startActivity(intent);
                break;
            case R.id.help_help1_btn:
                openingWalkThrough("Blood Pressure");
                break;
            case R.id.help_help2_btn:
                openingWalkThrough("Glucose");
                break;
            case R.id.help_help3_btn:
                openingWalkThrough("Pain");
                break;
            case R.id.help_help4_btn:
                openingWalkThrough("Temperature");
                break;
            case R.id.help_help6_btn:
                openingWalkThrough("Log and Stats");
                break;
            case R.id.help_help7_btn:
                openingWalkThrough("Edit/Delete Reading");
                break;
            case R.id.help_help8_btn:
                openingWalkThrough("Past Reading");
                break;
            case R.id.help_help9_btn:
                openingWalkThrough("Reminder");
                break;
        }
    }

    private void createContactUsMail() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail. The subject
        // comes from the subject_for_contact_us string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "support@helpdesk.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, createSubject());
        startActivity(Intent.createChooser(intent, "Send email..."));
    }

    private String createSubject() {
        return getResources().getString(R.string.subject_for_contact_us);
    }

    //initializing new fragment
    private void initializingFragment(Fragment fragment, int layoutID, Bundle bundle) {

        Utility.inflateFragment(fragment, getActivity().getSupportFragmentManager(), layoutID, bundle);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The action runs on the down event only. The matching up event still returns true below
        // without repeating it, so one press navigates once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    onBackButtonPressed();

                    return true;
            }
        }

        // Only back key events are consumed here; other keys go on to default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    // changing the backButton flow
    public void onBackButtonPressed() {
        // The footer is shown before the patient list is installed, undoing what onCreateView hid.
        // With no activity, only a log line is written.
        if (getActivity() != null) {
            //showing footer
            if (getActivity() != null) {
                ((TaskboardActivity) getActivity()).showFooter(true);
            }
            //opening patient list
            initializingFragment(new PatientListFragment(), R.id.taskboard_frame_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }

    }
}
