package com.dorreRo.taskboard;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.bloodPressure.BpTBFragment;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.NetConstants;
import com.dorreRo.constants.SPConstant;
import com.dorreRo.glucose.GlucoseTBFragment;
import com.dorreRo.pain.PainTBFragment;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.temperature.TemperatureTaskBoard;
import com.dorreRo.utils.MyLog;
import com.dorreRo.utils.UserAndPatientUtility;
import com.dorreRo.utils.Utility;

/**
 * In this class we are handling taskboard caregiver role mode
 */
public class CaregiverTBFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IntegerConstants, BundleConstant, View.OnKeyListener, SPConstant, NetConstants, ViewTreeObserver.OnScrollChangedListener {
    /**
     * The FrameLayouts hold the tile fragments. The LinearLayouts are the icon rows whose
     * backgrounds mark the visible pair of tiles.
     */
    private FrameLayout mBPFrameLayout;
    private FrameLayout mPainFL;
    private FrameLayout mGlucoseFL;
    private FrameLayout mTempFL;
    private LinearLayout mBPLL;
    private LinearLayout mPainLL;
    private LinearLayout mGlucoseLL;
    private LinearLayout mTempLL;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView mBpIconIV;
    private ImageView mGlucoseIconIV;
    private ImageView mPainIconIV;
    private ImageView mTempIconIV;
    private ScrollView mScrollView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taskboard_caregiver_home, container, false);
        // This calls getActivity() without a null check, so it relies on the fragment being
        // attached, as it is during onCreateView.
        setUpToolbar();
        if (getActivity() != null) {
            ((TaskboardActivity) getActivity()).showFooter(true);
        }
        initViews(view);
        return view;
    }

    /**
     * Initializing views and their respected tasks
     *
     * @param view of the custom layout taskboard caregiver fragment view
     */
    private void initViews(View view) {
        mBpIconIV = view.findViewById(R.id.taskboard_icon_bp_iv);
        mGlucoseIconIV = view.findViewById(R.id.taskboard_icon_glucose_iv);
        mPainIconIV = view.findViewById(R.id.taskboard_icon_pain_iv);
        mTempIconIV = view.findViewById(R.id.taskboard_icon_temp_iv);

        swipeRefreshLayout = view.findViewById(R.id.cgt_srl);
        mScrollView = view.findViewById(R.id.taskboard_sv);
        swipeRefreshLayout.setOnRefreshListener(this);
        mBPFrameLayout = view.findViewById(R.id.bp_graph_container_caregiver);
        mPainFL = view.findViewById(R.id.pain_tile_container);
        mGlucoseFL = view.findViewById(R.id.glucose_tile_container);
        mTempFL = view.findViewById(R.id.temperature_tile_container);
        mBPLL = view.findViewById(R.id.taskboard_icon_bp_ll);
        mGlucoseLL = view.findViewById(R.id.taskboard_icon_glucose_ll);
        mPainLL = view.findViewById(R.id.taskboard_icon_pain_ll);
        mTempLL = view.findViewById(R.id.taskboard_icon_temp_ll);


        setBackButtonFlow(view);
        // Posting defers the tile setup until this view is in the hierarchy. The container ids are
        // looked up through the activity's fragment manager, and the refresh indicator only shows
        // once the layout is attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                setTilesToTaskboard();
            }
        });
    }

    /**
     * Handle back functionality
     *
     * @param view the custom layout
     */
    private void setBackButtonFlow(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }


    /**
     * This methods handle the listeners
     *
     * @param view,    is consist of custom view
     * @param keyCode, is consist of key code
     * @param event,   is consist of key event
     * @return true for back key events only
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            onBackButtonPressed();
        }
        return true;
    }

    public void onBackButtonPressed() {
        if (getActivity() != null) {
            // Back always replaces this screen with a new patient list and passes no arguments.
            initializingFragment(new PatientListFragment(), R.id.taskboard_frame_container, null);
        } else {
            MyLog.e("Get Activity", "Null Activity Ref");
        }
    }

    /**
     * This method is used to set up the toolbar screen
     */
    private void setUpToolbar() {
        // This screen uses the toolbar_back_ibtn and toolbar_title ids, and the title is the
        // selected patient's full name.
        View view = getActivity().findViewById(R.id.toolbar_back_ibtn);
        view.setOnClickListener(this);
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText(UserAndPatientUtility.getPatientFullName());
    }

    /**
     * This method is used to initialize the blood pressure graph Fragment
     */
    private void initBloodPressureGraphFragment() {
        initializingFragment(new BpTBFragment(), R.id.bp_graph_container_caregiver, null);
    }

    /**
     * This method is used to initialize pain taskboard Fragment
     */
    private void initPainTaskboardFragment() {
        initializingFragment(new PainTBFragment(), R.id.pain_tile_container, null);
    }

    /**
     * This method is used to initialize the glucose taskboard Fragment
     */
    private void initGlucoseTaskboardFragment() {

        initializingFragment(new GlucoseTBFragment(), R.id.glucose_tile_container, null);
    }

    /**
     * This method is used to initialize the temperature taskboard Fragment
     */
    private void initTemperatureTaskboardFragment() {
        initializingFragment(new TemperatureTaskBoard(), R.id.temperature_tile_container, null);
    }

    /**
     * This method is used  to set fragment in caregiver task board mode
     */
    private void setTilesToTaskboard() {
        // The indicator is cleared as soon as the four tile fragments are handed to the fragment
        // manager, not when the tiles finish loading.
        swipeRefreshLayout.setRefreshing(true);
        initBloodPressureGraphFragment();
        initPainTaskboardFragment();
        initGlucoseTaskboardFragment();
        initTemperatureTaskboardFragment();
        swipeRefreshLayout.setRefreshing(false);
        // This runs on every refresh. onStop removes the listener.
        mScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        // The starting highlight is blood pressure on top and pain below, the same pair
        // onScrollChanged picks when the first tile is fully visible.
        mBPLL.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_frame_selector_top));
        mPainLL.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_frame_selector_bottom));
        mGlucoseLL.setBackgroundResource(0);
        mTempLL.setBackgroundResource(0);
    }

    /**
     * Highlights the icons of the tiles that are fully visible in the scroll view
     */
    @Override
    public void onScrollChanged() {
        Rect scrollBounds = new Rect();
        // A tile counts as fully visible when its on-screen rectangle has the view's full width
        // and height. Tiles are checked in the order blood pressure, pain, glucose, and the first
        // fully visible one decides. Exactly two adjacent icons are highlighted each time, one
        // with the top frame and one with the bottom frame.
        if (mBPFrameLayout.getGlobalVisibleRect(scrollBounds) && (mBPFrameLayout.getHeight() == scrollBounds.height()) && (mBPFrameLayout.getWidth() == scrollBounds.width())) {
            mBPLL.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_frame_selector_top));
            mPainLL.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_frame_selector_bottom));
            mGlucoseLL.setBackgroundResource(0);
            mTempLL.setBackgroundResource(0);
        } else if (mPainFL.getGlobalVisibleRect(scrollBounds) && (mPainFL.getHeight() == scrollBounds.height()) && (mPainFL.getWidth() == scrollBounds.width())) {
            mPainLL.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_frame_selector_top));
            mGlucoseLL.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_frame_selector_bottom));
            mBPLL.setBackgroundResource(0);
            mTempLL.setBackgroundResource(0);
        } else if (mGlucoseFL.getGlobalVisibleRect(scrollBounds) && (mGlucoseFL.getHeight() == scrollBounds.height()) && (mGlucoseFL.getWidth() == scrollBounds.width())) {
            // A ScrollView has a single child, so this is its whole content.
            View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);

            // zero when the scroll view is scrolled to the very bottom
            int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView
                    .getScrollY()));

            // Glucose and temperature are highlighted together only at the very bottom. Otherwise
            // a fully visible glucose tile keeps the pain and glucose pair.
            if (diff == 0) {
                mGlucoseLL.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_frame_selector_top));
                mTempLL.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_frame_selector_bottom));
                mBPLL.setBackgroundResource(0);
                mPainLL.setBackgroundResource(0);
            } else {
                mPainLL.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_frame_selector_top));
                mGlucoseLL.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_frame_selector_bottom));
                mBPLL.setBackgroundResource(0);
                mTempLL.setBackgroundResource(0);
            }
        } else {
            // When no tile is fully visible, the highlight falls back to the starting pair.
            mBPLL.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_frame_selector_top));
            mPainLL.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_frame_selector_bottom));
            mGlucoseLL.setBackgroundResource(0);
            mTempLL.setBackgroundResource(0);
        }
    }


    /**
     * This method is used to set the background color of the blood pressure icon
     *
     * @param color background colour of the icon
     */
    public void setBpIconBackgroundColor(int color) {
        // color is a color value, not a resource id, because it goes straight to
        // setBackgroundColor.
        mBpIconIV.setBackgroundColor(color);
    }

    /**
     * @param color is used to set icon background with respect to colour selected
     */
    public void setGlucoseIconBackgroundColor(int color) {
        mGlucoseIconIV.setBackgroundColor(color);
    }

    /**
     * @param color        background colour of the pain icon
     * @param painIconType image resource of the pain icon
     */
    public void setPainIconBackgroundColor(int color, int painIconType) {
        // painIconType is a drawable resource id and replaces the pain icon image, along with its
        // background.
        mPainIconIV.setBackgroundColor(color);
        mPainIconIV.setImageResource(painIconType);
    }

    public void setTempIconBackgroundColor(int color) {
        mTempIconIV.setBackgroundColor(color);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh rebuilds all four tiles with new fragment instances.
        setTilesToTaskboard();
    }

    /**
     * This method is used to inflate the fragment
     *
     * @param fragmentToOpen fragment to be shown
     * @param containerId    id of the container the fragment is put in
     */
    private void initializingFragment(Fragment fragmentToOpen, @IdRes int containerId, Bundle bundle) {
        Utility.inflateFragment(fragmentToOpen, getActivity().getSupportFragmentManager(), containerId, bundle);

    }

    /**
     * Handle the on click listener
     *
     * @param v view of the custom row
     */
    @Override
    public void onClick(View v) {
        // Only the toolbar back button is handled here.
        if (v.getId() == R.id.toolbar_back_ibtn) {
            onBackButtonPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with the add in onStart and setTilesToTaskboard, so scroll callbacks stop once the
        // fragment is no longer visible.
        mScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
    }
}
