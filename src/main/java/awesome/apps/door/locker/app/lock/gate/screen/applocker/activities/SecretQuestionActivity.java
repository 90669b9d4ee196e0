/*
 * Lists nine security questions as the text views tv1 to tv9; a tap opens SecretAnswerActivity
 * with the tapped view's id as the "text" extra. onCreate initialises the Mobile Ads SDK with the
 * app id, loads a banner and an interstitial, stores this activity in a static field and applies
 * one font to every text view. Taps on tv1, tv3 and tv7 first call InitAdmobInterstitial, which
 * shows a loaded interstitial or requests a new one before the answer screen opens. adLoaded, set
 * by the ad listener callbacks, is the state that decides whether an ad is shown or requested.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SecretQuestionActivity extends Activity {

    TextView selectTitleView, selectStatusView, option1View, option2View, option3View, option4View,
            option5View, option6View, option7View, option8View, option9View;
    /**
     * Rebuilt by each recognised tap in click and passed to startActivity at the end of that
     * method.
     */
    Intent intent;
    InterstitialAd interstitialAd;
    AdView adView;
    /**
     * Set true by onAdLoaded and false by onAdClosed; InitAdmobInterstitial reads it to decide
     * whether to show the ad or load one.
     */
    boolean adLoaded = false;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_secret_question);
        // The SDK is initialised before the banner and interstitial requests that follow.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        InitAdmobBanner();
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
        // Overwritten on every onCreate, so after a re-creation it points at the newest instance.
        instance = this;
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");

        option1View = findViewById(R.id.tv1);
        option2View = findViewById(R.id.tv2);
        option3View = findViewById(R.id.tv3);
        option4View = findViewById(R.id.tv4);
        option5View = findViewById(R.id.tv5);
        option6View = findViewById(R.id.tv6);
        option7View = findViewById(R.id.tv7);
        option8View = findViewById(R.id.tv8);
        option9View = findViewById(R.id.tv9);
        selectTitleView = findViewById(R.id.selectSecretTitle);
        selectStatusView = findViewById(R.id.selectSecretStatus);

        option1View.setTypeface(typeface);
        option2View.setTypeface(typeface);
        option3View.setTypeface(typeface);
        option4View.setTypeface(typeface);
        option5View.setTypeface(typeface);
        option6View.setTypeface(typeface);
        option7View.setTypeface(typeface);
        option8View.setTypeface(typeface);
        option9View.setTypeface(typeface);
        selectTitleView.setTypeface(typeface);
        selectStatusView.setTypeface(typeface);
    }

    /**
     * All nine cases build the same kind of intent; only tv1, tv3 and tv7 also run the
     * interstitial logic before the answer screen opens.
     */
    public void click(View view) {

        switch (view.getId()) {
            case R.id.tv1:
                InitAdmobInterstitial();
                intent = new Intent(this, SecretAnswerActivity.class);
                // The id goes as a string; SecretAnswerActivity parses it back with
                // Integer.parseInt and compares it with the same R.id values to choose the
                // question text.
                intent.putExtra("text", view.getId() + "");
                break;

            case R.id.tv2:
                intent = new Intent(this, SecretAnswerActivity.class);
                intent.putExtra("text", view.getId() + "");
                break;

            case R.id.tv3:
                InitAdmobInterstitial();
                intent = new Intent(this, SecretAnswerActivity.class);
                intent.putExtra("text", view.getId() + "");
                break;

            case R.id.tv4:
                intent = new Intent(this, SecretAnswerActivity.class);
                intent.putExtra("text", view.getId() + "");
                break;

            case R.id.tv5:
                intent = new Intent(this, SecretAnswerActivity.class);
                intent.putExtra("text", view.getId() + "");
                break;

            case R.id.tv6:
                intent = new Intent(this, SecretAnswerActivity.class);
                intent.putExtra("text", view.getId() + "");
                break;

            case R.id.tv7:
                InitAdmobInterstitial();
                intent = new Intent(this, SecretAnswerActivity.class);
                intent.putExtra("text", view.getId() + "");
                break;

            case R.id.tv8:
                intent = new Intent(this, SecretAnswerActivity.class);
                intent.putExtra("text", view.getId() + "");
                break;

            case R.id.tv9:
                intent = new Intent(this, SecretAnswerActivity.class);
                intent.putExtra("text", view.getId() + "");
                break;
        }
        // The answer screen is started on every tap, whether or not an interstitial was shown just
        // before.
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the banner's resources when the activity is destroyed.
        if (adView != null) adView.destroy();
    }

    /**
     * Does nothing when offline; when online it shows a loaded ad, or else requests another one
     * and registers a new listener so that adLoaded becomes true for a later tap.
     */
    private void InitAdmobInterstitial() {
        if (Utils.isNetworkAvailable(this)) {
            if (adLoaded) interstitialAd.show();
            else {
                // A fresh request is made here because an ad that has been shown clears adLoaded
                // through onAdClosed.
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
            }
        }
    }

    /**
     * Shows and loads the banner only with a network connection; otherwise the view is set to
     * GONE.
     */
    private void InitAdmobBanner() {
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
