package com.dorreRo.login;

import static org.junit.Assert.assertNotNull;

import com.dorreRo.AppDriver;
import com.dorreRo.R;
import com.dorreRo.taskboard.TaskboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeSignInTest {
    @Test
    public void signsIn() {
        TaskboardActivity taskboard = AppDriver.signInAsCaregiver();
        assertNotNull(taskboard.findViewById(R.id.taskboard_frame_container));
    }
}
