/*
 * Builds SplashActivity under Robolectric, answers its runtime permission request with chosen
 * results, and checks the outcome. When every permission is granted, SelectionActivity must be the
 * next activity started and the splash must be finishing. When any one is denied, the splash must
 * show the expected toast and finish. Both tests use the answer helper, which stands in for the
 * system dialog that Robolectric never shows.
 */
package com.github.talmevex.ui.splash;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.github.talmevex.ui.select.SelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the splash and answers its permission request as the system dialog would. */
    private SplashActivity answer(int... results) {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Reads the request the activity made during setup(); if it made none, this is null and
        // the loop fails.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        for (int i = 0; i < results.length; i++) {
            // Only granted entries are granted in the shadow application, so checkSelfPermission
            // agrees with the callback. For example, (GRANTED, DENIED, GRANTED) grants the first
            // and third requested permissions and leaves the second as it was.
            if (results[i] == PERMISSION_GRANTED) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        // Calls the callback directly with the same request code, because no dialog ever answers
        // under Robolectric.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return activity;
    }

    @Test
    public void allGrantedGoesThroughTheAdToSelection() {
        SplashActivity activity = answer(PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertEquals(SelectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneDeniedShowsTheToastAndFinishes() {
        SplashActivity activity = answer(PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED);
        assertEquals("请接受磁盘和地址请求", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
