/*
 * Sets or changes the lock code, either as four seekbar digits (lockPosition 0) or as a drawn
 * pattern (lockPosition 1). Both input paths feed setPassword: confirmClick builds a string from
 * the seekbars, and the PatternLockView callback passes the drawn pattern. setPassword is a small
 * state machine driven by hasOldPassword, newPatternPending and confirmPassword. An existing code
 * must be entered first, then a new code, then the same code again. On a match the code is saved,
 * the lock is enabled, LockService is started and the user goes to HomeActivity through
 * initAdmobInterstitial. setLabel rewrites the prompt after each step.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.LockerHelper;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.SessionManager;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.Utils;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.services.LockService;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.reginald.patternlockview.PatternLockView;

public class SetPasswordActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ImageView backgroundView;
    TextView labelView, selectView;
    public MediaPlayer mediaPlayer;
    /**
     * Stored code read once in onCreate; an entry must equal it before a new code can be chosen.
     */
    String password;
    /**
     * 0 selects the seekbar input and 1 the pattern view; any other value leaves both visibilities
     * as the layout set them.
     */
    int lockPosition;
    /**
     * Latest progress of the first to fourth seekbars at indexes 0 to 3, written in
     * onProgressChanged.
     */
    Integer[] progressValues;
    /**
     * First entry of the new code, held until the confirming entry is compared with it.
     */
    String confirmPassword;
    RelativeLayout seekBarLayout, confirmLayout;
    /**
     * hasOldPassword stays true until the stored code is matched; newPatternPending stays true
     * until the first new entry; wrongAttempt is cleared by setLabel after one use.
     */
    boolean hasOldPassword, newPatternPending = true, wrongAttempt = false, confirmPending = true,
            lockEnabled, adLoaded = false;
    PatternLockView patternView;
    SessionManager session;
    Vibrator vibrator;
    SeekBar firstSeekBar, secondSeekBar, thirdSeekBar, fourthSeekBar;
    InterstitialAd interstitialAd;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_password);
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        initAdmobBanner();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
            }

            @Override
            public void onAdClosed() {
                adLoaded = false;
            }
        });
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        session = new SessionManager(this);
        // Falls back to false when the starting intent has no "enableLock" extra.
        lockEnabled = getIntent().getBooleanExtra("enableLock", false);
        backgroundView = findViewById(R.id.image_1);
        // The saved theme index picks a background; if that index fails, for example because it is
        // outside bgLarge, image 0 is used instead.
        try {
            backgroundView.setImageResource(LockerHelper.bgLarge[session.getTheme()]);
        } catch (Exception e) {
            backgroundView.setImageResource(LockerHelper.bgLarge[0]);
        }
        password = session.getPassword();
        // An empty stored code means first-time setup, so the check against an old code is
        // skipped.
        hasOldPassword = password.length() > 0;
        labelView = findViewById(R.id.tv_label);
        // The click sound is created only when sound is on; every later use checks the same
        // session setting first.
        if (session.getSoundStatus()) {
            mediaPlayer = MediaPlayer.create(this, R.raw.typing);
        }
        patternView = findViewById(R.id.connect);
        seekBarLayout = findViewById(R.id.relativeLayout1);
        firstSeekBar = findViewById(R.id.firstSeekBar);
        secondSeekBar = findViewById(R.id.secondSeekBar);
        thirdSeekBar = findViewById(R.id.thirldSeekBar);
        fourthSeekBar = findViewById(R.id.fourSeekBar);
        confirmLayout = findViewById(R.id.rlConfirmBtn);
        selectView = findViewById(R.id.tvSelect);
        progressValues = new Integer[]{0, 0, 0, 0};
        lockPosition = session.getLockPosition();
        if (lockPosition == 0) {
            seekBarLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.VISIBLE);
            patternView.setVisibility(View.GONE);
            selectView.setText(getResources().getString(R.string.continue_txt));
        } else if (lockPosition == 1) {
            seekBarLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.GONE);
            patternView.setVisibility(View.VISIBLE);
        }
        setLabel();
        // The callback returns setPassword's result to the pattern view: 1 after an accepted step
        // and 2 after a mismatch.
        patternView.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(PatternLockView.Password password) {
                return setPassword(password.string);
            }
        });
        patternView.setOnNodeTouchListener(new PatternLockView.OnNodeTouchListener() {
            @Override
            public void onNodeTouched(int node) {
                if (session.getSoundStatus()) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            }
        });
        firstSeekBar.setOnSeekBarChangeListener(this);
        secondSeekBar.setOnSeekBarChangeListener(this);
        thirdSeekBar.setOnSeekBarChangeListener(this);
        fourthSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Appends the four progress values in decimal, so positions 1, 0, 2 and 9 give "1029"; the
     * string grows longer if any progress goes above 9.
     */
    public void confirmClick(View view) {
        setPassword("" + firstSeekBar.getProgress() + secondSeekBar.getProgress() + thirdSeekBar.getProgress() + fourthSeekBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (session.getSoundStatus()) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
        switch (seekBar.getId()) {
            case R.id.firstSeekBar:
                progressValues[0] = progress;
                break;
            case R.id.secondSeekBar:
                progressValues[1] = progress;
                break;
            case R.id.thirldSeekBar:
                progressValues[2] = progress;
                break;
            case R.id.fourSeekBar:
                progressValues[3] = progress;
                break;
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; touch start needs no action here.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Required by View.OnClickListener; the buttons use confirmClick instead.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Trace with stored "1234": entering "1234" clears hasOldPassword; entering "5678" stores it
     * in confirmPassword; entering "5678" again saves it and leaves. A mismatch at the confirm
     * step keeps confirmPassword, so only the confirming entry has to be repeated.
     */
    public int setPassword(String pattern) {

        int returnType;
        if (hasOldPassword) {
            if (password.equals(pattern)) {
                hasOldPassword = false;
                Utils.showToaster(this, "Draw New Pattern");
                returnType = 1;
                // The seekbars return to 0000 so the next entry starts from zero.
                if (lockPosition == 0) {
                    firstSeekBar.setProgress(0);
                    secondSeekBar.setProgress(0);
                    thirdSeekBar.setProgress(0);
                    fourthSeekBar.setProgress(0);
                    selectView.setText(getResources().getString(R.string.continue_txt));
                }
            } else {
                // Makes the next setLabel call show the error text once instead of the step
                // prompt.
                wrongAttempt = true;
                Utils.showToaster(this, "Wrong! Re-Draw Pattern");
                // A 300 ms vibration marks a wrong entry in both mismatch branches.
                vibrator.vibrate(300);
                if (lockPosition == 0) {
                    firstSeekBar.setProgress(0);
                    secondSeekBar.setProgress(0);
                    thirdSeekBar.setProgress(0);
                    fourthSeekBar.setProgress(0);
                    selectView.setText(getResources().getString(R.string.continue_txt));
                    returnType = 2;
                } else {
                    returnType = 2;
                }
            }
        } else if (newPatternPending) {
            newPatternPending = false;
            confirmPassword = pattern;
            Utils.showToaster(this, "Confirm Pattern");
            returnType = 1;
            if (lockPosition == 0) {
                firstSeekBar.setProgress(0);
                secondSeekBar.setProgress(0);
                thirdSeekBar.setProgress(0);
                fourthSeekBar.setProgress(0);
                selectView.setText(getResources().getString(R.string.confirm_txt));
            }
        } else {
            // Reached only after the old code (if any) was matched and a first new entry was
            // stored in confirmPassword.
            if (confirmPassword.equals(pattern)) {
                session.setPassword(pattern);
                session.setLockStatus(true);
                // The service is started only after the new code and the lock status have been
                // written to the session.
                startService(new Intent(this, LockService.class));
                // Every path through initAdmobInterstitial ends in goMain, so this activity
                // finishes after a successful save.
                initAdmobInterstitial();
                returnType = 1;

            } else {
                wrongAttempt = true;
                Utils.showToaster(this, "Wrong! Re-Draw Pattern");
                vibrator.vibrate(300);
                if (lockPosition == 0) {
                    firstSeekBar.setProgress(0);
                    secondSeekBar.setProgress(0);
                    thirdSeekBar.setProgress(0);
                    fourthSeekBar.setProgress(0);
                    selectView.setText(getResources().getString(R.string.confirm_txt));
                }
                returnType = 2;
            }
        }
        // Runs after every branch, so the prompt always matches the state that setPassword has
        // just set.
        setLabel();
        return returnType;
    }

    /**
     * The error text takes priority and is shown only once; later calls fall back to the prompt
     * for the current step.
     */
    private void setLabel() {
        if (wrongAttempt) {
            wrongAttempt = false;
            labelView.setText("Wrong! Re-Draw Pattern");
        } else if (hasOldPassword) labelView.setText("Draw Old Pattern");
        else if (newPatternPending) labelView.setText("Draw New Pattern");
        else if (confirmPending) labelView.setText("Confirm Pattern");
        else labelView.setText("Pattern Saved Successfully");
    }

    /**
     * Back press also goes to HomeActivity through initAdmobInterstitial; nothing is saved on this
     * path.
     */
    @Override
    public void onBackPressed() {
        initAdmobInterstitial();
    }

    /**
     * Opens HomeActivity and finishes this screen, so back from home does not return here.
     */
    public void goMain() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) adView.destroy();
        // Releases the player only if it was created, which happens only when sound was on at
        // start-up.
        if (mediaPlayer != null) mediaPlayer.release();
    }

    /**
     * Every branch calls goMain; only the online-and-loaded branch shows the interstitial first.
     */
    private void initAdmobInterstitial() {
        if (Utils.isNetworkAvailable(this)) {
            if (adLoaded) {
                interstitialAd.show();
                goMain();
            } else goMain();
        } else {
            goMain();
        }
    }

    /**
     * Shows and loads the banner only while a network is available; otherwise it is hidden with
     * GONE.
     */
    private void initAdmobBanner() {
        adView = findViewById(R.id.adView);
        if (Utils.isNetworkAvailable(this)) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }
}
