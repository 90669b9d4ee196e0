/*
 * Clicks each HomeActivity button under Robolectric and checks the started screen, the intent
 * extra, the stored setting and the label. State goes straight into SessionManager between clicks
 * to reach each branch of the lock button without running the code screens.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.activities;

import android.content.Intent;
import android.widget.Button;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;

    private Intent click(int buttonId) {
        home.findViewById(buttonId).performClick();
        // Returns null when the click started nothing; each click's intent is taken at once, so
        // the queue stays in step with the clicks.
        return shadowOf(home).getNextStartedActivity();
    }

    private String text(int buttonId) {
        return ((Button) home.findViewById(buttonId)).getText().toString();
    }

    @Test
    public void everyButtonReachesItsJob() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Shares the preferences file with the activity, so values set here steer its next click.
        SessionManager session = new SessionManager(home);
        assertEquals(SetPasswordActivity.class.getName(), click(R.id.btnChangeCode).getComponent().getClassName());
        assertEquals(SetThemeActivity.class.getName(), click(R.id.btnTheme).getComponent().getClassName());
        assertEquals(ChoosePhotoActivity.class.getName(), click(R.id.btnPhoto).getComponent().getClassName());
        assertEquals(SecretQuestionActivity.class.getName(), click(R.id.btnQuestion).getComponent().getClassName());

        // The lock button: first setup, then turning on with the kept code, then turning off.
        assertEquals("Lock: Off", text(R.id.btnLock));
        // No code stored and lock off: the first-setup branch.
        assertEquals(SetPasswordActivity.class.getName(), click(R.id.btnLock).getComponent().getClassName());
        session.setPassword("0148");
        Intent turnOn = click(R.id.btnLock);
        assertEquals(EnableActivity.class.getName(), turnOn.getComponent().getClassName());
        // true because the lock is off, so the code will turn it on.
        assertTrue(turnOn.getBooleanExtra("enableLock", false));
        session.setLockStatus(true);
        Intent turnOff = click(R.id.btnLock);
        assertEquals(EnableActivity.class.getName(), turnOff.getComponent().getClassName());
        assertFalse(turnOff.getBooleanExtra("enableLock", true));
        // The label follows because click ends with setTexts.
        assertEquals("Lock: On", text(R.id.btnLock));

        // The lock type stays while a code is stored, and flips once there is none.
        click(R.id.btnLockType);
        assertEquals(home.getString(R.string.turn_lock_off_first), ShadowToast.getTextOfLatestToast());
        // Still the default 1 because the toast branch changed nothing.
        assertEquals(1, session.getLockPosition());
        session.setPassword("");
        click(R.id.btnLockType);
        // 1 - 1 = 0.
        assertEquals(0, session.getLockPosition());
        assertEquals("Lock type: Sliders", text(R.id.btnLockType));
        click(R.id.btnLockType);
        // 1 - 0 = 1, back to the pattern.
        assertEquals(1, session.getLockPosition());

        assertEquals("Sound: Off", text(R.id.btnSound));
        click(R.id.btnSound);
        assertTrue(session.getSoundStatus());
        // Sound starts off by default; one click stores true and relabels.
        assertEquals("Sound: On", text(R.id.btnSound));
    }
}
