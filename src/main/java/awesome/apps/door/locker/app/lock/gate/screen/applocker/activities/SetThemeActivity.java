/*
 * Shows the background themes as a grid with the current theme marked, and saves the tapped one.
 * onCreate records the screen size in the static fields Utils.screenWidth and Utils.screenHeight,
 * which getSize reads. It then builds one Gridmodel per LockerHelper.bgGridImg entry, checking the
 * one whose index equals the saved theme. A tap moves the check mark, stores the position as the
 * theme index and leaves for HomeActivity through initAdmobInterstitial. The toolbar arrow and the
 * back key also take that same exit.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.adapters.GridAdapter;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.LockerHelper;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.SessionManager;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.Utils;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.models.Gridmodel;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class SetThemeActivity extends AppCompatActivity {

    SessionManager session;
    /**
     * One Gridmodel per LockerHelper.bgGridImg entry; a list index equals the theme index that is
     * saved in the session.
     */
    ArrayList<Gridmodel> gridItems;
    InterstitialAd interstitialAd;
    AdView adView;
    /**
     * True between the listener's onAdLoaded and onAdClosed; initAdmobInterstitial shows the ad
     * only while it is true.
     */
    boolean adLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_theme);
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        interstitialAd = new InterstitialAd(this);
        initAdmobBanner();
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
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar arrow goes through onBackPressed, so it takes the same ad-then-home exit as
        // the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs before the adapter is built, so the Utils size fields are filled before the grid is
        // first drawn.
        getScreenSize();

        session = new SessionManager(this);
        gridItems = new ArrayList<>();

        // Only the index equal to session.getTheme() is checked; if the saved theme is outside the
        // array, no item is checked.
        for (int i = 0; i < LockerHelper.bgGridImg.length; i++) {

            if (i != session.getTheme())
                gridItems.add(new Gridmodel(LockerHelper.bgGridImg[i], R.drawable.tick,
                        false));

            else
                gridItems.add(new Gridmodel(LockerHelper.bgGridImg[i], R.drawable.tick,
                        true));
        }
        final GridAdapter adapter = new GridAdapter(this, R.layout.grid_item, gridItems, this);
        GridView gridView = findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                for (int j = 0; j < gridItems.size(); j++) {
                    gridItems.get(j).setCheck(false);
                }
                gridItems.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                // The grid position is stored directly as the theme index, which
                // SetPasswordActivity uses to index LockerHelper.bgLarge.
                session.setTheme(position);
                // A choice closes the screen right away, because initAdmobInterstitial always ends
                // in goMain.
                initAdmobInterstitial();
            }
        });
    }

    /**
     * Writes the current display size in pixels into the static Utils fields, which are shared
     * with any code that reads them.
     */
    public void getScreenSize() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Utils.screenWidth = displaymetrics.widthPixels;
        Utils.screenHeight = displaymetrics.heightPixels;
    }

    /**
     * Treats size as a percentage: "w" scales the screen width and any other string scales the
     * height. For example, getSize("w", 25) with a width of 1080 gives 270, and getSize("h",
     * 33.3f) with a height of 1920 gives 639.36, cut down to 639.
     */
    public int getSize(String dimension, float size) {
        if (dimension.equals("w"))
            return (int) ((size / 100) * (Utils.screenWidth));
        else
            return (int) ((size / 100) * (Utils.screenHeight));
    }

    @Override
    public void onBackPressed() {
        // Back press shows the ad if one is ready and then goes to HomeActivity instead of simply
        // closing.
        initAdmobInterstitial();
    }

    /**
     * Starts HomeActivity and finishes this screen.
     */
    public void goMain() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the banner's resources when the activity is destroyed.
        if (adView != null) adView.destroy();
    }

    /**
     * Loads the banner only with a network connection; otherwise it is set to GONE.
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

    /**
     * Every branch calls goMain; only the online-and-loaded branch shows the interstitial first.
     */
    private void initAdmobInterstitial() {
        if (Utils.isNetworkAvailable(this)) {
            if (adLoaded) {
                interstitialAd.show();
                goMain();
            } else
                goMain();
        } else {
            goMain();
        }
    }
}
