/*
 * Confirms the user's stored code before the lock is switched on or off. Depending on the saved
 * lock type, the code is entered either on four seek bars or on a pattern grid, and both inputs
 * end in setPassword. On a match, setPassword records the lock status from the "enableLock" extra,
 * starts or stops LockService and leaves for HomeActivity through initAdmobInterstitial. On a
 * mismatch it sets a one-shot flag that setLabel turns into the error message, resets the bars and
 * vibrates.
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

public class EnableActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    AdView adView;
    boolean adLoaded = false;
    private ImageView backgroundView;
    InterstitialAd interstitialAd;
    /**
     * Created only when sound is enabled at startup, and each use checks getSoundStatus() again.
     */
    public MediaPlayer mediaPlayer;
    int lockPosition;
    PatternLockView patternLockView;
    RelativeLayout seekBarLayout, confirmButtonLayout;
    TextView selectLabel ,labelView;
    SessionManager sessionManager;
    /**
     * Kept up to date in onProgressChanged, while confirmClick reads the seek bars directly.
     */
    Integer[] seekBarValues;
    SeekBar firstSeekBar, secondSeekBar, thirdSeekBar, fourSeekBar;
    Vibrator vibrator;
    /**
     * A one-shot flag: setLabel shows the error text once and then clears it.
     */
    boolean wrongPattern = false;
    String password;
    /**
     * Read from the "enableLock" extra. A missing extra counts as false, so confirming the code
     * switches the lock off.
     */
    boolean enableLock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_enable);

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        initAdmobBanner();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                EnableActivity.this.adLoaded = true;
            }

            @Override
            public void onAdClosed() {
                EnableActivity.this.adLoaded = false;
            }
        });

        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.sessionManager = new SessionManager(this);
        backgroundView = findViewById(R.id.image_1);
        try {
            // If the theme index is out of range for bgLarge, the first background is used
            // instead.
            backgroundView.setImageResource(LockerHelper.bgLarge[sessionManager.getTheme()]);
        } catch (Exception e) {
            backgroundView.setImageResource(LockerHelper.bgLarge[0]);
        }

        patternLockView = findViewById(R.id.connect);
        labelView = findViewById(R.id.tv_label);
        password = sessionManager.getPassword();
        if (sessionManager.getSoundStatus())
            mediaPlayer = MediaPlayer.create(this, R.raw.typing);
        confirmButtonLayout = findViewById(R.id.rlConfirmBtn);
        seekBarLayout = findViewById(R.id.relativeLayout1);
        firstSeekBar = findViewById(R.id.firstSeekBar);
        secondSeekBar = findViewById(R.id.secondSeekBar);
        thirdSeekBar = findViewById(R.id.thirldSeekBar);
        fourSeekBar = findViewById(R.id.fourSeekBar);
        firstSeekBar.setOnSeekBarChangeListener(this);
        secondSeekBar.setOnSeekBarChangeListener(this);
        thirdSeekBar.setOnSeekBarChangeListener(this);
        fourSeekBar.setOnSeekBarChangeListener(this);
        selectLabel = findViewById(R.id.tvSelect);
        seekBarValues = new Integer[]{0, 0, 0, 0};
        lockPosition = sessionManager.getLockPosition();
        // 0 selects the seek-bar input and 1 the pattern input; any other value leaves the
        // layout's default visibility.
        if (lockPosition == 0) {
            seekBarLayout.setVisibility(View.VISIBLE);
            confirmButtonLayout.setVisibility(View.VISIBLE);
            patternLockView.setVisibility(View.GONE);
            selectLabel.setText(getResources().getString(R.string.confirm_txt));
        } else if (lockPosition == 1) {
            seekBarLayout.setVisibility(View.GONE);
            confirmButtonLayout.setVisibility(View.GONE);
            patternLockView.setVisibility(View.VISIBLE);
        }
        setLabel();

        patternLockView.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(PatternLockView.Password password) {
                return setPassword(password.string);
            }
        });

        patternLockView.setOnNodeTouchListener(new PatternLockView.OnNodeTouchListener() {
            @Override
            public void onNodeTouched(int nodeIndex) {
                if (sessionManager.getSoundStatus()) {
                    // Rewinding to 0 restarts the click sound on every touched node, even if the
                    // previous one is still playing.
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            }
        });

        enableLock = getIntent().getBooleanExtra("enableLock", false);
    }

    public void confirmClick(View view) {
        // The leading "" forces string concatenation instead of integer addition. For example,
        // bars at 3, 0, 7, 1 give "3071", and 12, 0, 0, 0 gives "12000".
        setPassword("" + firstSeekBar.getProgress() + secondSeekBar.getProgress() + thirdSeekBar.getProgress() + fourSeekBar.getProgress());
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also fires for the setProgress(0) resets in setPassword, so each reset plays the
        // sound too.
        if (sessionManager.getSoundStatus()) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
        switch (seekBar.getId()) {
            case R.id.firstSeekBar:
                seekBarValues[0] = progress;
                break;
            case R.id.secondSeekBar:
                seekBarValues[1] = progress;
                break;
            case R.id.thirldSeekBar:
                seekBarValues[2] = progress;
                break;
            case R.id.fourSeekBar:
                seekBarValues[3] = progress;
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {

    }

    // Returns 1 when the entered code matches the stored one, 2 otherwise.
    public int setPassword(String code) {
        int result = 1;
        if (password.equals(code)) {
            // The lock status is set to enableLock, so the same screen serves both switching on
            // and switching off.
            sessionManager.setLockStatus(enableLock);
            if (enableLock == false) {
                // Turning the lock off also clears the stored password.
                sessionManager.setPassword("");
                stopService(new Intent(this, LockService.class));
            } else {
                startService(new Intent(this, LockService.class));
            }
            // Every path through initAdmobInterstitial ends in goMain, so a correct code always
            // leaves this screen.
            initAdmobInterstitial();
        } else {
            wrongPattern = true;
            Utils.showToaster(this, "Wrong! Re-Draw Pattern");
            result = 2;

            // Only the seek-bar mode has input to reset; in pattern mode the view receives result
            // 2 from the callback.
            if (lockPosition == 0) {
                firstSeekBar.setProgress(0);
                secondSeekBar.setProgress(0);
                thirdSeekBar.setProgress(0);
                fourSeekBar.setProgress(0);
                selectLabel.setText(getResources().getString(R.string.confirm_txt));
            }
            this.vibrator.vibrate(300);
        }
        // After a correct code the label reads "Draw Pattern"; after a wrong one it shows the
        // error, which is cleared for the next call.
        setLabel();
        return result;
    }

    private void setLabel() {
        if (wrongPattern) {
            wrongPattern = false;
            labelView.setText("Wrong! Re-Draw Pattern");
        } else {
            labelView.setText("Draw Pattern");
        }
    }

    @Override
    public void onBackPressed() {
        initAdmobInterstitial();
    }

    /**
     * Finishing here keeps this screen off the back stack once HomeActivity starts.
     */
    public void goMain() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adView != null) {
            this.adView.destroy();
        }
        // Null when sound was off at creation.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
    }

    /**
     * The banner is shown and loaded only while a network is available; otherwise it is hidden.
     */
    private void initAdmobBanner() {
        this.adView = findViewById(R.id.adView);
        if (Utils.isNetworkAvailable(this)) {
            this.adView.setVisibility(View.VISIBLE);
            this.adView.loadAd(new AdRequest.Builder().build());
            return;
        }
        this.adView.setVisibility(View.GONE);
    }

    /**
     * goMain runs in every branch, right after show() when an ad is ready. Unlike the photo
     * screen, nothing here reloads the ad.
     */
    private void initAdmobInterstitial() {
        if (Utils.isNetworkAvailable(this)) {
            if (this.adLoaded) {
                this.interstitialAd.show();
                goMain();
                return;
            } else {
                goMain();
                return;
            }
        } else {
            goMain();
        }
    }
}
