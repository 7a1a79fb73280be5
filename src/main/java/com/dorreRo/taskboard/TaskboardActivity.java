/*
 * Hosts the caregiver taskboard: a drawer opened from the toolbar, a footer of three buttons, and
 * one frame container whose fragment is swapped on each tap. onCreate wires the toolbar, then the
 * drawer (which also fills in the stored user name), then the views, which add the patient list
 * only when the container is still empty. Each registered button is routed by view id through a
 * single onClick. Language buttons reset the locale and restart the activity, and logout wipes
 * preferences except the stored credentials, then opens the login screen. Touches outside a
 * focused text field drop its focus and hide the keyboard, and fragments can hide or show the
 * footer through showFooter.
 */
package com.dorreRo.taskboard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.bloodPressure.BpTBFragment;
import com.dorreRo.changePassword.ChangePassword;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.feedback.Feedback;
import com.dorreRo.fragments.CaregiverProfile;
import com.dorreRo.help.Help;
import com.dorreRo.legalPrivacy.LegalAndPrivacy;
import com.dorreRo.login.LoginActivity;
import com.dorreRo.observation.log.ObservationLogFragment;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.reminder.Reminder;
import com.dorreRo.utils.KeyboardUtility;
import com.dorreRo.utils.SharedPreferenceUtility;
import com.dorreRo.utils.Utility;
import com.dorreRo.village.Village;

import java.util.Locale;

/**
 * Registers itself as the click listener for every button it wires, so all those taps arrive in
 * the one onClick switch.
 */
public class TaskboardActivity extends FragmentActivity implements View.OnClickListener, StringConstant {

    /**
     * Drawer anchored at the end edge; every open, close and isDrawerOpen call below uses
     * Gravity.END to match it.
     */
    private DrawerLayout drawerLayout;
    /**
     * Footer bar toggled by showFooter; it is assigned in initNavigationDrawer, so showFooter must
     * not be called before onCreate has run.
     */
    private LinearLayout mFooterLL;
    //language change icons
    private ImageButton mEngIB;
    /**
     * On a tap only their images change, green for the chosen language and grey for the other,
     * just before the activity restarts.
     */
    private ImageButton mSpanishIB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every setup step that follows looks its views up
        // in it.
        setContentView(R.layout.activity_taskboard);
        /*
            Set up the toolbar for the screen.
         */
        setUpToolbar();
        /*
            Initialize the navigation drawer.
         */
        initNavigationDrawer();
        /*
            Initialize the view elements.
         */
        init();

    }

    /*
        Set up the toolbar for the screen.
     */
    private void setUpToolbar() {
        findViewById(R.id.toolbar_menu_ibtn).setOnClickListener(this);
    }

    /*
        Initialize the navigation drawer.
     */
    public void initNavigationDrawer() {
        TextView navUserName = findViewById(R.id.nav_user_name);
        TextView navUserType = findViewById(R.id.nav_user_type);
        mFooterLL = findViewById(R.id.tb_footer_ll);
        findViewById(R.id.nav_logout_btn).setOnClickListener(this);
        findViewById(R.id.nav_change_password_btn).setOnClickListener(this);
        findViewById(R.id.nav_feedback_btn).setOnClickListener(this);
        findViewById(R.id.nav_help_btn).setOnClickListener(this);
        findViewById(R.id.nav_legal_privacy_btn).setOnClickListener(this);
        findViewById(R.id.nav_my_profile_btn).setOnClickListener(this);
        //Language change
        mEngIB = findViewById(R.id.nav_eng_ib);
        mSpanishIB = findViewById(R.id.nav_es_ib);
        mEngIB.setOnClickListener(this);
        mSpanishIB.setOnClickListener(this);

        // The first name is always shown, and the last name only when one is stored. For first "A"
        // and last "B" the label reads "A\nB" on two lines; with no last name it reads just "A".
        String firstName = SharedPreferenceUtility.getStringFromPreferences("user_first_name");
        String lastName = SharedPreferenceUtility.getStringFromPreferences("user_second_name");
        if (lastName != null)
            navUserName.setText(firstName.concat("\n").concat(lastName));
        else
            navUserName.setText(firstName);

        // The role label is fixed text rather than a value read from preferences.
        navUserType.setText("Caregiver");
        /*
           Create a open-close Drawer Toggle.
         */
        drawerLayout = findViewById(R.id.drawer);
        // No toolbar is passed to the toggle, and both overridden callbacks only delegate to the
        // base class; the drawer is opened from toolbar_menu_ibtn in onClick instead.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };
        /*
            Listen to any Drawer open/close events we are interested in.
         */
        drawerLayout.addDrawerListener(drawerToggle);
        /*
            Update the state of the drawer.
         */
        drawerToggle.syncState();
    }

    /*
        Initialize the view elements.
     */
    public void init() {
        // Keeps the soft keyboard hidden when the window first appears, even if a field in the
        // first fragment takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
    }

    /**
     * intialize the views over the layout.
     */
    private void initView() {
        // The patient list is the first screen, and it is inflated again whenever the activity is
        // started afresh, for example after a language change. A screen restored from saved state
        // is kept.
        if (getSupportFragmentManager().findFragmentById(R.id.taskboard_frame_container) == null)
            initializingFragment(new PatientListFragment(), R.id.taskboard_frame_container, null);
        // The three footer buttons replace the container's fragment without touching the drawer.
        findViewById(R.id.tb_footer_observation_ibtn).setOnClickListener(this);
        findViewById(R.id.tb_footer_village_ibtn).setOnClickListener(this);
        findViewById(R.id.tb_footer_info_ibtn).setOnClickListener(this);
    }

    /*
        All the onclick events of the screen will be handled here.
     */
    @Override
    public void onClick(View view) {
        // Drawer entries close the drawer before acting, while the footer and toolbar cases leave
        // it to the user.
        switch (view.getId()) {
            //language
            case R.id.nav_eng_ib:
                drawerLayout.closeDrawer(Gravity.END);
                // destroyTimerForBp runs before the restart, as on the Spanish, change-password,
                // help and logout paths; the profile, feedback, legal and footer paths do not call
                // it.
                BpTBFragment.destroyTimerForBp();
                mEngIB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_en_green));
                mSpanishIB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_sp_grey));
                changeLanguage(this, "en");
                break;
            case R.id.nav_es_ib:
                drawerLayout.closeDrawer(Gravity.END);
                BpTBFragment.destroyTimerForBp();
                mEngIB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_en_grey));
                mSpanishIB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_sp_green));
                changeLanguage(this, "es");
                break;
            case R.id.toolbar_menu_ibtn:
                // The same toolbar button both opens and closes the drawer, depending on its
                // current state.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
                break;
            case R.id.tb_footer_observation_ibtn:
                // Stores null under observationDateTime before the log opens, discarding any value
                // left from an earlier visit.
                SharedPreferenceUtility.setStringInPreferences("observationDateTime", null);
                initializingFragment(new ObservationLogFragment(), R.id.taskboard_frame_container, null);
                break;
            case R.id.tb_footer_village_ibtn:
                initializingFragment(new Village(), R.id.taskboard_frame_container, null);
                break;
            case R.id.tb_footer_info_ibtn:
                initializingFragment(new Reminder(), R.id.taskboard_frame_container, null);
                break;
            case R.id.nav_my_profile_btn:
                drawerLayout.closeDrawer(Gravity.END);
                initializingFragment(new CaregiverProfile(), R.id.taskboard_frame_container, null);
                break;
            case R.id.nav_change_password_btn:
                drawerLayout.closeDrawer(Gravity.END);
                BpTBFragment.destroyTimerForBp();
                initializingFragment(new ChangePassword(), R.id.taskboard_frame_container, null);
                break;
            case R.id.nav_feedback_btn:
                drawerLayout.closeDrawer(Gravity.END);
                // The feedback fragment receives "Patient List" under the FRAGMENT key as its
                // argument bundle.
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT", "Patient List");
                initializingFragment(new Feedback(), R.id.taskboard_frame_container, bundle);
                break;

            case R.id.nav_logout_btn:
                logout();
                break;
            case R.id.nav_help_btn:
                drawerLayout.closeDrawer(Gravity.END);
                BpTBFragment.destroyTimerForBp();
                initializingFragment(new Help(), R.id.taskboard_frame_container, null);
                break;
            case R.id.nav_legal_privacy_btn:
                drawerLayout.closeDrawer(Gravity.END);
                initializingFragment(new LegalAndPrivacy(), R.id.taskboard_frame_container, null);
                break;
        }
    }

    public void changeLanguage(Context context, String lang) {
        // A language-only locale such as new Locale("es") becomes the process default and is
        // written into the resources' Configuration.
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(myLocale);
        context.createConfigurationContext(config);
        // updateConfiguration applies the new locale to this context's resources, so the restarted
        // activity inflates its strings in that language.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        // The activity restarts with its own intent so every layout and string is reloaded under
        // the new locale.
        Intent intent = getIntent();
        // finish comes before startActivity, so the old instance leaves the back stack and Back
        // cannot return to the screen in the previous language.
        finish();
        startActivity(intent);
    }

    /*
        Create a mail object and pass default recipient and subject for the mail.
     */
    private void createFeedbackMail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@app.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, createSubject());
        startActivity(Intent.createChooser(intent, "Send email..."));
    }

    /**
     * Yields text such as "<subject>(Device Name: X ,Android Version: Y)", where X comes from
     * Utility.getDeviceName and Y from Utility.getDeviceAndroidId.
     */
    private String createSubject() {
        return getResources().getString(R.string.subject_for_feedback).concat("(").
                concat("Device Name: ").concat(Utility.getDeviceName()).concat(" ,").
                concat("Android Version: ").concat(Utility.getDeviceAndroidId()).concat(")");
    }

    /**
     * Utility method to initiate the graph fragments.
     */
    private void initializingFragment(Fragment baseFragment, int containerId, Bundle bundle) {
        // Every fragment change goes through here with this activity's support fragment manager;
        // callers pass null when the fragment needs no arguments.
        Utility.inflateFragment(baseFragment, getSupportFragmentManager(), containerId, bundle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is checked, so a gesture that begins inside the field keeps its focus.
        // For a field whose visible rectangle spans (0,100) to (500,200), a tap at (250,400) falls
        // outside it, so the focus clears and the keyboard hides.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    view.clearFocus();
                    KeyboardUtility.hideSoftKeyboard(this);
                }
            }
        }
        // The event is always passed on, so the tap still reaches whatever view lies under it.
        return super.dispatchTouchEvent(ev);
    }

    private void logout() {
        // Email and password are read before the wipe and written back afterwards, so they are the
        // only values besides FirstTime=true that survive logout.
        String emailId = SharedPreferenceUtility.getStringFromPreferences("email", null);
        String encryptedPassword = SharedPreferenceUtility.getStringFromPreferences("password", null);
        SharedPreferenceUtility.emptySharedPreferences();
        SharedPreferenceUtility.setBooleanInPreferences("FirstTime", true);
        SharedPreferenceUtility.setStringInPreferences("email", emailId);
        SharedPreferenceUtility.setStringInPreferences("password", encryptedPassword);
        BpTBFragment.destroyTimerForBp();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        // finish follows the start of LoginActivity, so pressing Back on the login screen does not
        // return to the taskboard.
        finish();
    }

    public void showFooter(boolean show) {
        if (show) {
            // Visibility is changed only when it differs from the requested state.
            if (mFooterLL.getVisibility() != View.VISIBLE) {
                mFooterLL.setVisibility(View.VISIBLE);
            }
        } else {
            if (mFooterLL.getVisibility() != View.GONE) {
                // GONE rather than INVISIBLE, so the hidden footer takes up no layout space.
                mFooterLL.setVisibility(View.GONE);
            }
        }
    }

}
