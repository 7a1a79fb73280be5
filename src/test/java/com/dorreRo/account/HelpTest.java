/*
 * Exercises the Help screen under Robolectric. Each test reaches Help through openHelp, taps one
 * button, then inspects the Intent that the taskboard recorded as started. Topic buttons must
 * start WalkthroughActivity, the quick tour must start OnBoardingActivity, and contact must start
 * a chooser wrapping a mailto send. Robolectric records a started Intent but does not launch it,
 * so each test builds the target activity from that Intent before checking its pages, dots and
 * exit button.
 */
package com.dorreRo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.help.Help;
import com.dorreRo.taskboard.TaskboardActivity;
import com.dorreRo.walkthrough.OnBoardingActivity;
import com.dorreRo.walkthrough.WalkthroughActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void eachTopicButtonOpensItsWalkthrough() {
        TaskboardActivity taskboard = openHelp();
        // Each row holds the button id, the expected walkthrough title, the page count, and the
        // resource ids of the active and inactive dot colour arrays. The loop reads these by
        // position, so the column order must stay the same.
        Object[][] topics = {
                {R.id.help_help1_btn, "Blood Pressure", 4, R.array.array_dot_4_active, R.array.array_dot_4_inactive},
                {R.id.help_help2_btn, "Glucose", 4, R.array.array_dot_4_active, R.array.array_dot_4_inactive},
                {R.id.help_help3_btn, "Pain", 3, R.array.array_dot_3_active, R.array.array_dot_3_inactive},
                {R.id.help_help4_btn, "Temperature", 4, R.array.array_dot_4_active, R.array.array_dot_4_inactive},
                {R.id.help_help6_btn, "Log and Stats", 4, R.array.array_dot_4_active, R.array.array_dot_4_inactive},
                {R.id.help_help7_btn, "Edit/Delete Reading", 6, R.array.array_dot_6_active, R.array.array_dot_6_inactive},
                {R.id.help_help8_btn, "Past Reading", 8, R.array.array_dot_8_active, R.array.array_dot_8_inactive},
                {R.id.help_help9_btn, "Reminder", 6, R.array.array_dot_6_active, R.array.array_dot_6_inactive},
                {R.id.help_patient_to_provider_btn, "Patients per provider", 4, R.array.array_dot_4_active, R.array.array_dot_4_inactive},
                {R.id.help_provider_to_patient_btn, "Providers per patient", 3, R.array.array_dot_4_active, R.array.array_dot_4_inactive}};
        for (Object[] topic : topics) {
            AppDriver.click(taskboard, (Integer) topic[0]);
            // getNextStartedActivity takes the recorded Intent off Robolectric's queue, so each
            // pass sees only the Intent its own click started.
            Intent intent = shadowOf(taskboard).getNextStartedActivity();
            assertEquals(WalkthroughActivity.class.getName(), intent.getComponent().getClassName());
            // setup drives the activity through its lifecycle, so the title, pager and dots exist
            // before they are read.
            WalkthroughActivity walk = Robolectric.buildActivity(WalkthroughActivity.class, intent).setup().get();
            String title = (String) topic[1];
            int pages = (Integer) topic[2];
            assertEquals(title, AppDriver.text(walk, R.id.walk_title_tv));
            ViewPager pager = walk.findViewById(R.id.view_pager);
            assertEquals(title, pages, pager.getAdapter().getCount());
            int[] active = walk.getResources().getIntArray((Integer) topic[3]);
            int[] inactive = walk.getResources().getIntArray((Integer) topic[4]);
            LinearLayout dots = walk.findViewById(R.id.layoutDots);
            // Jumping to the last page without animation makes the last dot the active one. With 4
            // pages, dot 3 must take active[3] and dot 0 must take inactive[3]; the colour arrays
            // are indexed by the current page.
            pager.setCurrentItem(pages - 1, false);
            assertEquals(title, pages, dots.getChildCount());
            assertEquals(active[pages - 1], ((TextView) dots.getChildAt(pages - 1)).getCurrentTextColor());
            assertEquals(inactive[pages - 1], ((TextView) dots.getChildAt(0)).getCurrentTextColor());

            // The exit button must finish the walkthrough itself. The taskboard stays the activity
            // that the next pass clicks on.
            AppDriver.click(walk, R.id.intro_exit_ib);
            assertTrue(walk.isFinishing());
        }
    }

    @Test
    public void quickTourShowsTheOnboardingAndReturnsToHelp() {
        TaskboardActivity taskboard = openHelp();
        AppDriver.click(taskboard, R.id.help_quick_tour_btn);
        Intent intent = shadowOf(taskboard).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), intent.getComponent().getClassName());
        OnBoardingActivity tour = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        assertEquals(12, ((ViewPager) tour.findViewById(R.id.onboarding_pager)).getAdapter().getCount());

        AppDriver.click(tour, R.id.onboarding_exit_ib);
        assertTrue(tour.isFinishing());
        // Leaving the tour must not start any activity. The return to Help rests only on the tour
        // finishing while the taskboard, still showing the Help fragment, stays open.
        assertEquals(null, shadowOf(tour).getNextStartedActivity());
        assertFalse(taskboard.isFinishing());
        assertTrue(AppDriver.current(taskboard) instanceof Help);
    }

    @Test
    public void contactOpensTheMailChooser() {
        TaskboardActivity taskboard = openHelp();
        AppDriver.click(taskboard, R.id.help_contact_btn);
        Intent chooser = shadowOf(taskboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail Intent in EXTRA_INTENT, so the send action, the mailto
        // scheme and the subject are checked on that inner Intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(taskboard.getString(R.string.subject_for_contact_us), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Opens Help from the navigation menu and checks the toolbar title before returning, so every
     * test starts on the Help screen.
     */
    private static TaskboardActivity openHelp() {
        TaskboardActivity taskboard = AppDriver.openFromMenu(R.id.nav_help_btn);
        assertEquals("Help", AppDriver.text(taskboard, R.id.toolbar_title));
        return taskboard;
    }
}
