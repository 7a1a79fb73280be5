/*
 * Shows a full-screen walkthrough for one feature, chosen by the "keyForWalk" string extra, as
 * pages in a ViewPager with a row of dot indicators. onCreate reads the extra and inflates the
 * screen. checkLayoutAndSetLayout then sets the title and the layout array for the matching
 * feature, draws the dots for page 0, and attaches the adapter and the page listener. Each page
 * selection rebuilds the dots through addBottomDots, which colors them from resource int arrays
 * picked by the same feature string. The exit button only finishes the activity.
 */
package com.dorreRo.walkthrough;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;

public class WalkthroughActivity extends AppCompatActivity implements StringConstant {
    private ViewPager viewPager;
    private int[] layouts;
    /**
     * Rebuilt on every page selection, with one TextView per page, each added as a child of
     * dotsLayout.
     */
    private TextView[] dots;
    private LinearLayout dotsLayout;
    /**
     * Feature name from the "keyForWalk" extra. It selects both the page layouts and the dot color
     * arrays, so the switch statements that read it must use the same strings.
     */
    private String mLayoutType;
    private TextView mWalkTitleTV;

    /**
     * Leaves mLayoutType null when the intent has no extras.
     */
    private void readLayoutType() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            mLayoutType = extra.getString("keyForWalk");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }

    private void initViews() {
        readLayoutType();
        setViewsForWalkThrough();
    }

    private void setViewsForWalkThrough() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.walkthrough);
        mWalkTitleTV = findViewById(R.id.walk_title_tv);
        ImageButton exitIv = findViewById(R.id.intro_exit_ib);
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        // Runs after all four views are looked up, because it sets the title, fills dotsLayout and
        // attaches the adapter.
        checkLayoutAndSetLayout();
        exitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Every case runs the same steps in the same order: set the title, assign layouts, draw the
     * dots for page 0, then attach the adapter and listener. layouts must be set before
     * addBottomDots and setAdapter, since both read its length. For example, "Pain" gives three
     * pages and, through the color methods, the 3-dot color arrays. A string that matches no case
     * sets no title, no dots and no adapter.
     */
    private void checkLayoutAndSetLayout() {
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
        switch (mLayoutType) {
            case "Blood Pressure":
                mWalkTitleTV.setText("Blood Pressure");
                layouts = new int[]{
                        R.layout.intro_bp_one,
                        R.layout.intro_bp_two,
                        R.layout.intro_bp_three,
                        R.layout.intro_bp_four};
                addBottomDots(0);
                changeStatusBarColor();
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
                break;

            case "Pain":
                mWalkTitleTV.setText("Pain");
                layouts = new int[]{
                        R.layout.intro_pain_one,
                        R.layout.intro_pain_two,
                        R.layout.intro_pain_three};
                addBottomDots(0);
                changeStatusBarColor();
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
                break;

            case "Glucose":
                mWalkTitleTV.setText("Glucose");
                layouts = new int[]{
                        R.layout.intro_glucose_one,
                        R.layout.intro_glucose_two,
                        R.layout.intro_glucose_three,
                        R.layout.intro_glucose_four};
                addBottomDots(0);
                changeStatusBarColor();
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
                break;
            case "Temperature":
                mWalkTitleTV.setText("Temperature");
                layouts = new int[]{
                        R.layout.intro_temp_one,
                        R.layout.intro_temp_two,
                        R.layout.intro_temp_three,
                        R.layout.intro_temp_four};
                addBottomDots(0);
                changeStatusBarColor();
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
                break;

            case "Log and Stats":
                mWalkTitleTV.setText("Log and Stats");
                layouts = new int[]{
                        R.layout.intro_log_one,
                        R.layout.intro_log_two,
                        R.layout.intro_log_three,
                        R.layout.intro_log_four};
                addBottomDots(0);
                changeStatusBarColor();
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
                break;

            case "Edit/Delete Reading":
                mWalkTitleTV.setText("Edit/Delete Reading");
                layouts = new int[]{
                        R.layout.intro_edit_reading_one,
                        R.layout.intro_edit_reading_two,
                        R.layout.intro_edit_reading_three,
                        R.layout.intro_edit_reading_four,
                        R.layout.intro_edit_reading_five,
                        R.layout.intro_edit_reading_six};
                addBottomDots(0);
                changeStatusBarColor();
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
                break;

            case "Past Reading":
                mWalkTitleTV.setText("Past Reading");
                layouts = new int[]{
                        R.layout.intro_past_reading_one,
                        R.layout.intro_past_reading_two,
                        R.layout.intro_past_reading_three,
                        R.layout.intro_past_reading_four,
                        R.layout.intro_past_reading_five,
                        R.layout.intro_past_reading_six,
                        R.layout.intro_past_reading_seven,
                        R.layout.intro_past_reading_eight};
                addBottomDots(0);
                changeStatusBarColor();
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
                break;

            case "Reminder":
                mWalkTitleTV.setText("Reminder");
                layouts = new int[]{
                        R.layout.intro_reminder_one,
                        R.layout.intro_reminder_two,
                        R.layout.intro_reminder_three,
                        R.layout.intro_reminder_four,
                        R.layout.intro_reminder_five,
                        R.layout.intro_reminder_six};
                addBottomDots(0);
                changeStatusBarColor();
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
                break;

            // This type and the next have no case in the color methods, so their dots use the
            // default 4-entry arrays. Their page indices, 0–3 here and 0–2 in the next case, stay
            // within those arrays.
            case "Patients per provider":
                mWalkTitleTV.setText("Patients per provider");
                layouts = new int[]{
                        R.layout.intro_patient_to_provider_one,
                        R.layout.intro_patient_to_provider_two,
                        R.layout.intro_patient_to_provider_three,
                        R.layout.intro_patient_to_provider_four};
                addBottomDots(0);
                changeStatusBarColor();
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
                break;

            case "Providers per patient":
                mWalkTitleTV.setText("Providers per patient");
                layouts = new int[]{
                        R.layout.intro_provider_to_patient_one,
                        R.layout.intro_provider_to_patient_two,
                        R.layout.intro_provider_to_patient_three};
                addBottomDots(0);
                changeStatusBarColor();
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
                break;
        }


    }


    /**
     * Builds one bullet TextView per page and highlights the one at position. Every dot first gets
     * colorsInactive[position], and then dots[position] gets colorsActive[position], so both color
     * arrays need an entry at every page index. Example: for "Pain" with page 2 selected, three
     * dots are created, all colored with array_dot_3_inactive[2], and then the third dot is
     * recolored with array_dot_3_active[2].
     */
    private void addBottomDots(int position) {
        try {
            dots = new TextView[layouts.length];
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        int[] colorsActive = colorActiveArray(mLayoutType);
        int[] colorsInactive = colorInActiveArray(mLayoutType);

        // Clearing the row first keeps it at exactly one dot per page, because this method runs
        // again on every page change.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // &#8226; is the HTML entity for a bullet character, so each dot is drawn as text at
            // size 35.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[position]);
            dotsLayout.addView(dots[i]);
        }

        // The check keeps dots[position] from being read when there are no pages.
        if (dots.length > 0)
            dots[position].setTextColor(colorsActive[position]);


    }


    /**
     * Picks the active dot colors for a feature type. For each type that has pages above, the
     * digit in the array name equals its page count. Any string not listed falls back to the
     * 4-entry array.
     */
    private int[] colorActiveArray(String layoutType) {
        switch (layoutType) {
            case "Blood Pressure":
                return getResources().getIntArray(R.array.array_dot_4_active);
            case "Pain":
                return getResources().getIntArray(R.array.array_dot_3_active);
            case "Glucose":
                return getResources().getIntArray(R.array.array_dot_4_active);
            case "Temperature":
                return getResources().getIntArray(R.array.array_dot_4_active);
            case "Change Date Time":
                return getResources().getIntArray(R.array.array_dot_5_active);
            case "Log and Stats":
                return getResources().getIntArray(R.array.array_dot_4_active);
            case "Edit/Delete Reading":
                return getResources().getIntArray(R.array.array_dot_6_active);
            case "Past Reading":
                return getResources().getIntArray(R.array.array_dot_8_active);
            case "Reminder":
                return getResources().getIntArray(R.array.array_dot_6_active);
            default:
                return getResources().getIntArray(R.array.array_dot_4_active);
        }
    }

    /**
     * Mirrors colorActiveArray case for case, so the active and inactive arrays for a type always
     * have the same dot count.
     */
    private int[] colorInActiveArray(String layoutType) {
        switch (layoutType) {
            case "Blood Pressure":
                return getResources().getIntArray(R.array.array_dot_4_inactive);
            case "Pain":
                return getResources().getIntArray(R.array.array_dot_3_inactive);
            case "Glucose":
                return getResources().getIntArray(R.array.array_dot_4_inactive);
            case "Temperature":
                return getResources().getIntArray(R.array.array_dot_4_inactive);
            case "Change Date Time":
                return getResources().getIntArray(R.array.array_dot_5_inactive);
            case "Log and Stats":
                return getResources().getIntArray(R.array.array_dot_4_inactive);
            case "Edit/Delete Reading":
                return getResources().getIntArray(R.array.array_dot_6_inactive);
            case "Past Reading":
                return getResources().getIntArray(R.array.array_dot_8_inactive);
            case "Reminder":
                return getResources().getIntArray(R.array.array_dot_6_inactive);
            default:
                return getResources().getIntArray(R.array.array_dot_4_inactive);
        }
    }

    /**
     * Only onPageSelected does work: it redraws the dot row with the newly selected page
     * highlighted.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;

    }


    /**
     * Runs only on API 21 and above, where setStatusBarColor exists; the window must be set to
     * draw system bar backgrounds for the transparent color to apply.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Pages are the inflated views themselves: instantiateItem returns the view it added, and
     * isViewFromObject compares by identity, which lets destroyItem cast the key back to a View.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is looked up again on every call. Each page's layout comes from
            // layouts[position], so page order follows the array chosen for the feature type.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without attaching and then added by hand, because the pager
            // expects instantiateItem itself to put the page into the container.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
