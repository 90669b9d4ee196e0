/*
 * Shows the lock, lock-type and sound settings on three buttons and routes every button's click to
 * the screen or setting it stands for. All state lives in SessionManager: setTexts reads it back
 * on each resume and after each click, so the labels follow changes made here and on the screens
 * started from here. One click method serves all buttons, told apart by view id.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.SessionManager;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.Utils;

/**
 * The start screen: one button for each screen and setting.
 */
public class HomeActivity extends Activity {

    SessionManager session;
    Button lockButton, lockTypeButton, soundButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        session = new SessionManager(this);
        lockButton = findViewById(R.id.btnLock);
        lockTypeButton = findViewById(R.id.btnLockType);
        soundButton = findViewById(R.id.btnSound);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up settings changed by the started
        // screens, such as the lock status that EnableActivity or SetPasswordActivity sets.
        setTexts();
    }

    private void setTexts() {
        lockButton.setText(getString(R.string.home_lock, getString(session.getLockStatus() ? R.string.on : R.string.off)));
        // Only position 1 reads as pattern; any other stored value shows as sliders.
        lockTypeButton.setText(getString(R.string.home_lock_type,
                getString(session.getLockPosition() == 1 ? R.string.pattern : R.string.sliders)));
        soundButton.setText(getString(R.string.home_sound, getString(session.getSoundStatus() ? R.string.on : R.string.off)));
    }

    public void click(View view) {
        // hasCode is false both on first use and after the lock is turned off, which clears the
        // code, as LockCodeTest checks.
        boolean hasCode = session.getPassword().length() > 0;
        switch (view.getId()) {
            case R.id.btnLock:
                if (session.getLockStatus() || hasCode) {
                    // Lock on: the code turns it off. Lock off with a code kept: the code turns it on.
                    startActivity(new Intent(this, EnableActivity.class)
                            .putExtra("enableLock", !session.getLockStatus()));
                } else {
                    // The first setup: the new code turns the lock on.
                    startActivity(new Intent(this, SetPasswordActivity.class));
                }
                break;
            case R.id.btnChangeCode:
                startActivity(new Intent(this, SetPasswordActivity.class));
                break;
            case R.id.btnLockType:
                // A stored code was made for the current lock type, so it must be cleared first.
                if (hasCode) Utils.showToaster(this, getString(R.string.turn_lock_off_first));
                else session.setLockPosition(1 - session.getLockPosition());
                break;
            case R.id.btnSound:
                session.setSoundStatus(!session.getSoundStatus());
                break;
            case R.id.btnTheme:
                startActivity(new Intent(this, SetThemeActivity.class));
                break;
            case R.id.btnPhoto:
                startActivity(new Intent(this, ChoosePhotoActivity.class));
                break;
            case R.id.btnQuestion:
                startActivity(new Intent(this, SecretQuestionActivity.class));
                break;
        }
        // Matters for the type and sound buttons, which start no screen; when a screen is started,
        // onResume refreshes the labels again on return.
        setTexts();
    }
}
