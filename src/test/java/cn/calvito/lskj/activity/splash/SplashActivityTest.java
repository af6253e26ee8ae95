/*
 * Checks with Robolectric that a first start of the app goes from the splash screen to the login
 * screen. The test grants the permissions up front and resolves the package's launch intent. It
 * builds the splash, then polls the main looper and the application's queue of started activities
 * until the splash's timer hands over. Finally it builds the login screen from that intent and
 * checks that both entry buttons are shown.
 */
package cn.calvito.lskj.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.login.LoginActivity;

import com.mnclighting.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** A new user who allows the permissions the splash asks for lands on the login screen. */
    @Test
    public void firstRunGoesFromSplashToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // Granting these before the splash is created means its permission checks find them
        // already allowed.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "com.android.launcher.permission.INSTALL_SHORTCUT");

        // Resolved from the manifest, so the next assertion checks that the splash really is the
        // launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // The splash timer runs on its own thread and opens the next screen when it ends.
        Intent next = null;
        // There are up to 100 rounds with a 50 ms sleep each, which gives the timer thread about
        // five seconds. If no start arrives in that time, next stays null and the assertion below
        // fails.
        for (int i = 0; i < 100 && next == null; i++) {
            // Drains posted main-thread work first, so a start that the timer posted to the main
            // thread is recorded before the queue is read.
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as it hands over, so going back does not return to it.
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, so any extras the splash set reach the login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_enter_btn).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_visitor_enter_btn).getVisibility());
    }
}
