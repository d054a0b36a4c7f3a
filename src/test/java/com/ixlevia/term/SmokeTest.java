package com.ixlevia.term;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appName() {
        assertEquals("看图猜成语", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
