/*
 * Drives the code screens, the lock screen and LockService under Robolectric, drawing patterns
 * with real touch events and setting sliders directly. Each test seeds SessionManager, runs one
 * flow and checks the stored code, the lock flag, the services started or stopped and the screens
 * opened. The pattern's node indexes, 0 to 8 row by row, become the stored code: drawing 0, 1, 4,
 * 8 stores "0148".
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.activities;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.SessionManager;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.services.LockService;

import com.reginald.patternlockview.PatternLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockCodeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(app);

    /** Draws the pattern through the nodes' centres with real touch events. */
    private static void draw(PatternLockView view, int... nodes) {
        // The grid is taken as three equal cells per side inside the view's shorter dimension,
        // centred by the offsets below.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - 3 * cell) / 2, top = (view.getHeight() - 3 * cell) / 2;
        long time = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < nodes.length; i++) {
            // Node n sits in column n % 3 and row n / 3; node 5, for example, is column 2, row 1,
            // so its centre is 2.5 cells right of left and 1.5 cells below top.
            x = left + cell * (nodes[i] % 3 + 0.5f);
            y = top + cell * (nodes[i] / 3 + 0.5f);
            // The first point presses down and the rest move, all at one timestamp, so the view
            // sees one continuous drag.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifting at the last point ends the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private EnableActivity enable(boolean enableLock) {
        // The enableLock extra picks the direction: true turns the lock on, false off.
        return Robolectric.buildActivity(EnableActivity.class,
                new Intent(app, EnableActivity.class).putExtra("enableLock", enableLock)).setup().get();
    }

    @Test
    public void firstCodeDrawnTwiceIsStoredAndTurnsTheLockOn() {
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        assertEquals("Draw New Pattern", activity.labelView.getText().toString());
        // First draw of a new code; the label then asks for it again.
        draw(activity.patternView, 0, 1, 4, 8);
        assertEquals("Confirm Pattern", activity.labelView.getText().toString());
        draw(activity.patternView, 0, 1, 4, 8);

        assertEquals("0148", session.getPassword());
        assertTrue(session.getLockStatus());
        // Turning the lock on starts LockService, and the screen returns to HomeActivity.
        assertEquals(LockService.class.getName(), startedClass(shadowOf(app).getNextStartedService()));
        assertEquals(HomeActivity.class.getName(), startedClass(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void aDifferentConfirmationIsRefused() {
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        draw(activity.patternView, 0, 1, 4, 8);
        // 2, 4, 6 differs from 0, 1, 4, 8, so the confirmation fails.
        draw(activity.patternView, 2, 4, 6);

        assertEquals("Wrong! Re-Draw Pattern", activity.labelView.getText().toString());
        assertEquals("Wrong! Re-Draw Pattern", ShadowToast.getTextOfLatestToast());
        assertEquals("", session.getPassword());
        assertFalse(session.getLockStatus());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changingTheCodeNeedsTheOldOne() {
        session.setPassword("0148");
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // With a code stored, the old one is asked first; a wrong one is refused before a new one
        // can be drawn.
        assertEquals("Draw Old Pattern", activity.labelView.getText().toString());
        draw(activity.patternView, 2, 4, 6);
        assertEquals("Wrong! Re-Draw Pattern", activity.labelView.getText().toString());

        draw(activity.patternView, 0, 1, 4, 8);
        assertEquals("Draw New Pattern", activity.labelView.getText().toString());
        // The new code drawn twice, to set and then to confirm, replacing the old.
        draw(activity.patternView, 6, 7, 8, 5);
        draw(activity.patternView, 6, 7, 8, 5);
        assertEquals("6785", session.getPassword());
    }

    @Test
    public void slidersJoinTheirValuesIntoTheCode() {
        // Position 0 chooses the four sliders, so the pattern grid is hidden.
        session.setLockPosition(0);
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        assertEquals(View.GONE, activity.patternView.getVisibility());
        // Twice: one pass sets the code and the second confirms it, each by the confirm click.
        for (int i = 0; i < 2; i++) {
            activity.firstSeekBar.setProgress(3);
            activity.secondSeekBar.setProgress(0);
            activity.thirdSeekBar.setProgress(7);
            activity.fourthSeekBar.setProgress(1);
            activity.confirmLayout.performClick();
        }
        // Each slider's progress becomes one digit, in slider order: 3, 0, 7, 1.
        assertEquals("3071", session.getPassword());
    }

    @Test
    public void theCodeTurnsTheLockOffAndOn() {
        session.setPassword("0148");
        session.setLockStatus(true);
        EnableActivity off = enable(false);
        draw(off.patternLockView, 2, 4, 6);
        // A wrong code vibrates for 300 ms and leaves the lock on.
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals("Wrong! Re-Draw Pattern", off.labelView.getText().toString());
        assertTrue(session.getLockStatus());

        draw(off.patternLockView, 0, 1, 4, 8);
        assertFalse(session.getLockStatus());
        // Turning the lock off also clears the code; LockService stops and HomeActivity opens.
        assertEquals("", session.getPassword());
        assertEquals(LockService.class.getName(), startedClass(shadowOf(app).getNextStoppedService()));
        assertEquals(HomeActivity.class.getName(), startedClass(shadowOf(off).getNextStartedActivity()));

        // The code is put back since turning off cleared it.
        session.setPassword("0148");
        EnableActivity on = enable(true);
        draw(on.patternLockView, 0, 1, 4, 8);
        assertTrue(session.getLockStatus());
        assertEquals(LockService.class.getName(), startedClass(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void screenOffBringsUpTheLockScreenThatOnlyTheCodeCloses() {
        session.setPassword("0148");
        session.setLockStatus(true);
        // create alone runs onCreate, which registers the screen-off receiver.
        ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is queued on the main looper; idling it delivers it to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), startedClass(started));

        // Built with the intent the service started, as the system would start it.
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        draw(lock.patternLockView, 2, 4, 6);
        // Back is ignored, just as the wrong code was.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        draw(lock.patternLockView, 0, 1, 4, 8);
        assertTrue(lock.isFinishing());
        assertTrue(session.getLockStatus());
        assertEquals("0148", session.getPassword());

        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // With the service destroyed the receiver is gone, so no activity starts.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void soundPlaysOnNodeTouchAndSliderMoveAndIsReleasedAtDestroy() {
        session.setSoundStatus(true);
        // Registers the typing sound's resource with the shadow player, with a 100 ms duration and
        // no prepare delay, so it can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.typing),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<EnableActivity> controller = Robolectric.buildActivity(EnableActivity.class).setup();
        EnableActivity activity = controller.get();
        MediaPlayer player = activity.mediaPlayer;
        long time = SystemClock.uptimeMillis();
        PatternLockView grid = activity.patternLockView;
        // A press at the grid's centre lands on node 4 and starts the sound.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, grid.getWidth() / 2f, grid.getHeight() / 2f, 0));
        assertTrue(player.isPlaying());

        // Pausing first means the next check proves the slider restarted it.
        player.pause();
        activity.secondSeekBar.setProgress(5);
        assertTrue(player.isPlaying());

        controller.destroy();
        // END is the released state, so destroy released the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // SetPasswordActivity releases its player on destroy too.
        player = Robolectric.buildActivity(SetPasswordActivity.class).setup().destroy().get().mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
