/*
 * Drives the consent flow end to end under Robolectric. Each test starts the manifest's launcher,
 * follows the intents it records into the terms activity, and then checks the "person"
 * preferences, the finishing state and the next started activity. The helpers run as launch then
 * next, because next reads the intent that the previous activity started. The refusal test swaps
 * in a security manager so the process exit can be caught.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.utils.Constants;
import com.example.carson_ho.webview_demo.utils.SplashActivity;
import com.rhpf.fpnfij.nearme.gamecenter.R;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentFlowTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher does, from the manifest's launch intent. */
    private Activity launch() throws Exception {
        // Using the manifest's launch intent means the test follows whichever activity the
        // manifest declares as launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() moves the activity through create, start and resume, so its onCreate logic has
        // run before it is returned.
        return Robolectric.buildActivity(start, intent).setup().get();
    }

    /** Opens the activity that {@code from} started, asserting it is {@code expected}. */
    private Activity next(Activity from, Class<? extends Activity> expected) {
        // This pops the recorded intent; if nothing was started it returns null, and the next line
        // would then throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void firstStartOpensTermsFilledFromConstants() throws Exception {
        Activity yssm = next(launch(), Yssm.class);
        String terms = ((TextView) yssm.findViewById(R.id.textView3)).getText().toString();
        assertTrue(terms.contains(Constants.Company));
        assertTrue(terms.contains(Constants.Email));
        assertTrue(terms.contains(Constants.Date));
    }

    @Test
    public void confirmSavesConsentAndOpensSplash() throws Exception {
        Activity launcher = launch();
        Activity yssm = next(launcher, Yssm.class);
        yssm.findViewById(R.id.confirm).performClick();
        assertTrue(context.getSharedPreferences("person", Context.MODE_PRIVATE).getBoolean("yssm", false));
        // The launcher finishing shows that the terms activity invoked the stored callback.
        assertTrue(launcher.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(yssm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(yssm.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void refuseClosesDialogAndEndsProcess() throws Exception {
        Activity yssm = next(launch(), Yssm.class);
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is a no-op so that the later reset of the manager is allowed, while
        // checkExit turns System.exit into an exception instead of stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SecurityException exit = assertThrows(SecurityException.class,
                    () -> yssm.findViewById(R.id.refuse).performClick());
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restoring in finally keeps the exit-blocking manager from leaking into other tests,
            // even when an assertion fails.
            System.setSecurityManager(previous);
        }
        assertTrue(yssm.isFinishing());
    }

    @Test
    public void laterStartShowsSplashWithoutDialog() throws Exception {
        // commit() writes synchronously, so the flag is already saved when the launcher reads it.
        context.getSharedPreferences("person", Context.MODE_PRIVATE).edit().putBoolean("yssm", true).commit();
        Activity splash = launch();
        // A null here means the launcher started no terms activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(SplashActivity.class, splash.getClass());
    }
}
