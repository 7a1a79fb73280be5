/*
 * Walks the Legal & Privacy menu entry. From its list, the test opens each of the three pages in
 * turn, checks the fragment class shown and the toolbar title, then uses the toolbar back button
 * to return to the list. A final back leaves the menu for the patient list.
 */
package com.dorreRo.account;

import static com.dorreRo.AppDriver.current;
import static org.junit.Assert.assertEquals;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.legalPrivacy.LegalAndPrivacy;
import com.dorreRo.legalPrivacy.PrivacyPolicy;
import com.dorreRo.legalPrivacy.Security;
import com.dorreRo.legalPrivacy.TermsOfService;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.taskboard.TaskboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegalAndPrivacyTest {

    @Test
    public void eachPageOpensAndBackLeadsToTheMenuThenThePatients() {
        TaskboardActivity taskboard = AppDriver.openFromMenu(R.id.nav_legal_privacy_btn);
        assertEquals(LegalAndPrivacy.class, current(taskboard).getClass());

        // buttons, pages and titles are parallel arrays read with the same index. An entry added
        // to one must be added to all three at the same position.
        int[] buttons = {R.id.lp_terms_service_btn, R.id.lp_privacy_policy_btn, R.id.lp_security_btn};
        Class<?>[] pages = {TermsOfService.class, PrivacyPolicy.class, Security.class};
        String[] titles = {"Terms of Service", "Privacy Policy", "Security"};
        for (int i = 0; i < buttons.length; i++) {
            AppDriver.click(taskboard, buttons[i]);
            AppDriver.settle();
            assertEquals(pages[i], current(taskboard).getClass());
            assertEquals(titles[i], AppDriver.text(taskboard, R.id.toolbar_title));

            AppDriver.click(taskboard, R.id.toolbar_back_ibtn);
            AppDriver.settle();
            // After each page, back must land on the list fragment with its own title, so the next
            // button is clicked from the list again.
            assertEquals(LegalAndPrivacy.class, current(taskboard).getClass());
            assertEquals("Legal & Privacy", AppDriver.text(taskboard, R.id.toolbar_title));
        }

        // This back is pressed on the Legal & Privacy list itself, not on a page, and it returns
        // to the patient list.
        AppDriver.click(taskboard, R.id.toolbar_back_ibtn);
        AppDriver.settle();
        assertEquals(PatientListFragment.class, current(taskboard).getClass());
    }
}
