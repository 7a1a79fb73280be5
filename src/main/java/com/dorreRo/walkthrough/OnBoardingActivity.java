/*
 * Shows a full-screen onboarding tour of twelve fixed pages in a ViewPager, and stores the
 * "FirstTime" preference as true each time it is created. onCreate reads the "quickTour" extra and
 * inflates the screen. It then fills the layout array and attaches the adapter, which inflates
 * each page from that array when the pager asks for it. The exit button either just finishes, when
 * started with "quickTour" true, or first starts TaskboardActivity and then finishes.
 */
package com.dorreRo.walkthrough;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.dorreRo.R;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.utils.SharedPreferenceUtility;

public class OnBoardingActivity extends AppCompatActivity implements StringConstant {
    private ViewPager viewPager;
    private int[] layouts;
    /**
     * False unless the launching intent carries "quickTour" set to true; the exit button listener
     * reads it at click time.
     */
    private boolean isThroughHelp;

    private void getBundleData() {
        // Without extras the flag keeps its default false, so the exit button goes on to the
        // taskboard.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            isThroughHelp = extra.getBoolean("quickTour");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }

    private void initViews() {
        getBundleData();
        setViewsForWalkThrough();
        // Written on every creation, after the views are built, whichever way the activity was
        // opened.
        SharedPreferenceUtility.setBooleanInPreferences("FirstTime", true);
    }

    private void setViewsForWalkThrough() {
        // The window flag is applied before setContentView so the layout is shown without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.onboarding);
        ImageButton exitIv = findViewById(R.id.onboarding_exit_ib);
        viewPager = findViewById(R.id.onboarding_pager);
        // Must run after viewPager is looked up, because it attaches the adapter to that pager.
        checkLayoutAndSetLayout();
        exitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened from help: just close; otherwise continue to the taskboard
                if (!isThroughHelp) {
                    Intent taskBoardIntent = new Intent(getApplicationContext(), TaskboardActivity.class);
                    startActivity(taskBoardIntent);
                    // Calling finish() after startActivity removes this screen from the back
                    // stack, so Back from the taskboard does not return to the tour.
                    finish();
                } else
                    finish();

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void checkLayoutAndSetLayout() {
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
        // The adapter reads this array for both its page count and each page's layout, so it is
        // assigned before setAdapter below; the pages appear in array order.
        layouts = new int[]{
                R.layout.onboarding_one,
                R.layout.onboarding_two,
                R.layout.onboarding_three,
                R.layout.onboarding_four,
                R.layout.onboarding_five,
                R.layout.onboarding_six,
                R.layout.onboarding_seven,
                R.layout.onboarding_eight,
                R.layout.onboarding_nine,
                R.layout.onboarding_ten,
                R.layout.onboarding_eleven,
                R.layout.onboarding_twelve
        };

        changeStatusBarColor();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

    }

    /**
     * Registered on the pager, but every callback is empty, so changing pages triggers no work
     * here.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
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
     * draw system bar backgrounds for the transparent color to take effect.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Each page's key object is the inflated view itself. instantiateItem returns the view it
     * added, and isViewFromObject matches by identity, so destroyItem can cast the key back to a
     * View and remove it.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated with attachToRoot false and then added explicitly, because the
            // pager expects instantiateItem to put the page into the container.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
