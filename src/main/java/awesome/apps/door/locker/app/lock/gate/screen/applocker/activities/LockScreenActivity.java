/*
 * Reuses EnableActivity's code entry and its sessionManager and password fields, changing only the
 * background, what the right code does and the back key.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.Utils;

/**
 * The lock screen that LockService starts. It takes the code as EnableActivity does, over the chosen
 * photo when there is one, and only the right code closes it.
 */
public class LockScreenActivity extends EnableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String picturePath = sessionManager.getPicturePath();
        // An empty path skips decoding, and a file that can't be read decodes to null, so either
        // way the layout's own image stays.
        Bitmap photo = picturePath.isEmpty() ? null : Utils.decodeFile(picturePath);
        if (photo != null) ((ImageView) findViewById(R.id.image_1)).setImageBitmap(photo);
    }

    @Override
    public int setPassword(String code) {
        // A wrong code takes EnableActivity's path; the right one only unlocks.
        if (!password.equals(code)) return super.setPassword(code);
        // Finishing alone leaves the lock on and the code stored, unlike EnableActivity, as
        // LockCodeTest checks.
        finish();
        return 1;
    }

    /**
     * The empty body drops the back press, so the screen can't be left that way.
     */
    @Override
    public void onBackPressed() {
    }
}
