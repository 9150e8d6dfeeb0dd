/*
 * The app's host here: starts the launcher, SplashActivity, under Robolectric, follows each
 * activity it starts until none starts, and prints every screen reached. Run by the README's
 * start command (mvn test -Dtest=AppStart), with the stand-in portal started and the app pointed
 * at it.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.taldavel.endesapt.SplashActivity;
import com.taldavel.endesapt.common.BackendCommunication;
import com.taldavel.endesapt.common.PreferencesMng;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.StandInPortal;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInPortal portal = StandInPortal.fromDataFiles();
        PreferencesMng.saveStringValue(app, BackendCommunication.BASE_URL_KEY, portal.address());
        System.out.println("Stand-in portal: " + portal.address());
        Deque<Intent> started = new ArrayDeque<>();
        started.push(new Intent(app, SplashActivity.class));
        while (!started.isEmpty()) {
            Intent intent = started.pop();
            if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
                System.out.println("Handed to the system: " + intent.getAction());
                continue;
            }
            System.out.println("Screen: " + intent.getComponent().getClassName());
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.push(next);
            }
        }
        portal.stop();
    }
}
