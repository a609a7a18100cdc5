package com.welbelix.standin;

import static org.junit.Assert.*;
import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void runs() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(a.getResources().getIdentifier("app_name", "string", a.getPackageName()) != 0);
        StandInServer.start();
    }
}
