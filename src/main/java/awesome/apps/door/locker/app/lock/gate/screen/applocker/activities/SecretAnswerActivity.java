/*
 * Shows the security question picked on the previous screen and stores the answer the user types
 * for it. onCreate sets up a fullscreen window, a banner ad, an interstitial ad and the font, then
 * turns the "text" extra back into a question. The extra is the resource id of the tapped option
 * view, which is matched against tv1 to tv9 to pick one of nine question strings. saveBtnClick
 * writes the question id and answer to SessionManager, sets two session flags, opens HomeActivity,
 * shows the interstitial if one is ready and finishes. Pressing back clears the reset-running flag
 * and closes without saving.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.SessionManager;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.ToastUtils;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SecretAnswerActivity extends Activity {

    TextView titleView, questionView, answerTitleView, answerStatusView, selectView;
    SessionManager session;
    /**
     * Decimal string of the option view id that SecretQuestionActivity put in the intent; it is
     * saved unchanged by session.setQuestion.
     */
    String questionId;
    EditText answerField;
    /**
     * Holds the text read in saveBtnClick, and is set back to null if any step of saving throws.
     */
    String answer = null;
    InterstitialAd interstitialAd;
    AdView adView;
    /**
     * True from the listener's onAdLoaded until onAdClosed; saveBtnClick shows the interstitial
     * only while it is true.
     */
    boolean adLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_answer_activity);
        session = new SessionManager(this);
        answerField = findViewById(R.id.secretAnswer);
        InitAdmobBanner();
        // The interstitial is requested at start-up so that it may already be loaded by the time a
        // valid answer is saved.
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
        titleView = findViewById(R.id.secretTitle);
        questionView = findViewById(R.id.tvQuestion);
        answerTitleView = findViewById(R.id.tvAnswerTitle);
        answerStatusView = findViewById(R.id.tvAnswerStatus);
        selectView = findViewById(R.id.tvSelect);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        titleView.setTypeface(typeface);
        questionView.setTypeface(typeface);
        answerTitleView.setTypeface(typeface);
        answerStatusView.setTypeface(typeface);
        selectView.setTypeface(typeface);

        try {
            // SecretQuestionActivity.click builds this extra as view.getId() + "", so it holds a
            // number written as text.
            questionId = getIntent().getExtras().getString("text");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parsed number is compared with the option view ids, so a tap on tv3 sends
        // String.valueOf(R.id.tv3) and selects password_question_03; an id matching no case leaves
        // the question text as the layout set it.
        switch (Integer.parseInt(questionId)) {
            case R.id.tv1:
                questionView.setText(getResources().getString(R.string.password_question_01));
                break;
            case R.id.tv2:
                questionView.setText(getResources().getString(R.string.password_question_02));
                break;
            case R.id.tv3:
                questionView.setText(getResources().getString(R.string.password_question_03));
                break;
            case R.id.tv4:
                questionView.setText(getResources().getString(R.string.password_question_04));
                break;
            case R.id.tv5:
                questionView.setText(getResources().getString(R.string.password_question_05));
                break;
            case R.id.tv6:
                questionView.setText(getResources().getString(R.string.password_question_06));
                break;
            case R.id.tv7:
                questionView.setText(getResources().getString(R.string.password_question_07));
                break;
            case R.id.tv8:
                questionView.setText(getResources().getString(R.string.password_question_08));
                break;
            case R.id.tv9:
                questionView.setText(getResources().getString(R.string.password_question_09));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving without saving sets the reset-running flag to false, the opposite of what a
        // successful save sets.
        session.setResetRunning(false);
        finish();
    }

    /**
     * Saves the answer and leaves; an empty field only shows a toast and keeps the user on this
     * screen.
     */
    public void saveBtnClick(View view) {

        try {
            answer = answerField.getText().toString();
            // TextUtils.isEmpty rejects only an empty string, so an answer made of spaces is still
            // accepted.
            if (TextUtils.isEmpty(answer)) {
                ToastUtils.showToast(R.string.password_answer_null_toast);
            } else {
                // The question id and the raw answer text are stored as two separate session
                // values.
                session.setQuestion(questionId);
                session.setAnswer(answer);
                // Hides the soft keyboard before the screen is left, so it does not stay open over
                // the next screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(answerField.getWindowToken(), 0);
                answerField.setText("");
                ToastUtils.showToast(R.string.password_answer_set_toast);
                // Both flags are set only on this successful path, after the question and answer
                // have been stored.
                session.setResetRunning(true);
                session.setSecurityQuestionCheck(true);
                startActivity(new Intent(this, HomeActivity.class));
                // HomeActivity is started first; the interstitial is shown only if it has already
                // loaded, and this screen finishes in either case.
                if (adLoaded) {
                    interstitialAd.show();
                }
                finish();
            }
        } catch (Exception e) {
            // Any exception along the save path is caught here: no toast is shown and the stored
            // answer field goes back to null.
            answer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner, which InitAdmobBanner always assigns in onCreate.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Loads the banner only while a network is available; offline it is set to GONE, so it takes
     * up no layout space.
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
