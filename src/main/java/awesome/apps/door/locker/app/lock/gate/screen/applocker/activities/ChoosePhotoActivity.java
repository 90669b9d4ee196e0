/*
 * Lets the user choose a lock-screen photo from the gallery or the camera, preview it, and then
 * save its file path to SessionManager, or save an empty path on cancel. onCreate sets up the ads
 * and the theme background. galleryBtnClick and cameraBtnClick launch external activities whose
 * results come back to onActivityResult. onActivityResult resolves a file path, swaps the button
 * panel for the preview and decodes the bitmap. cameraImageUri must be set before the camera
 * returns, so it is written to and read back from the instance state.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.SessionManager;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class ChoosePhotoActivity extends Activity {
    private Button cancelBtn;
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result; the two
     * values must differ.
     */
    private int CAMERA_PIC_REQUEST = 15;
    private int RESULT_LOAD_IMAGE = 20;
    Activity activity;
    AdView adView;
    boolean adLoaded = false;
    /**
     * Set in cameraBtnClick just before the camera launches, and read on RESULT_OK to find the
     * written file.
     */
    Uri cameraImageUri = null;
    Bitmap bitmap;
    InterstitialAd interstitialAd;
    private LinearLayout llMainBtnView;
    private ImageView myBlurImageView;
    private ImageView myImageView;
    private RelativeLayout rlImageShowView;
    private Button setThemeBtn;
    /**
     * Static, so one value is shared by every instance for as long as the process lives. It is
     * written in onActivityResult and read by the set-theme button.
     */
    static String selectedImagePath = null;
    SessionManager sessionManager;
    static Uri selectedImageUri;
    RelativeLayout topLayout;
    Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both must be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.choose_photo);
        this.sessionManager = new SessionManager(this);
        this.activity = this;
        // Runs before the banner and the interstitial are created, so both use the initialized
        // SDK.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        initAdmobBanner();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // The adLoaded flag mirrors the interstitial's state: true once loaded, false after it is
        // closed. initAdmobInterstitial checks it before calling show().
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ChoosePhotoActivity.this.adLoaded = true;
            }

            @Override
            public void onAdClosed() {
                ChoosePhotoActivity.this.adLoaded = false;
            }
        });

        this.llMainBtnView = findViewById(R.id.llMainBtn);
        this.rlImageShowView = findViewById(R.id.rlImageShow);
        this.topLayout = findViewById(R.id.rlTopLayout);
        this.myImageView = findViewById(R.id.myMainIV);
        this.myBlurImageView = findViewById(R.id.myBlurPhoto);
        this.setThemeBtn = findViewById(R.id.setThemeBtn);
        this.cancelBtn = findViewById(R.id.cancelBtn);
        this.bitmap = null;
        int themePosition = this.sessionManager.getTheme();
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // getTheme() must return 0 to 9, because it indexes this ten-entry array directly.
        this.myImageView.setBackgroundResource(new int[]{R.drawable.grid_img1, R.drawable.grid_img2,
                R.drawable.grid_img3, R.drawable.grid_img4,
                R.drawable.grid_img5, R.drawable.grid_img6,
                R.drawable.grid_img7, R.drawable.grid_img8,
                R.drawable.grid_img9, R.drawable.grid_img10}[themePosition]);
        this.setThemeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves whatever path onActivityResult last stored. Because the field is static,
                // this may be a value left from an earlier visit, or null if no path was ever
                // resolved.
                ChoosePhotoActivity.this.sessionManager.setPicturePath(ChoosePhotoActivity.selectedImagePath);
                // The interstitial shows only if it is already loaded, and the activity finishes
                // right after either way.
                ChoosePhotoActivity.this.initAdmobInterstitial();
                ChoosePhotoActivity.this.finish();
            }
        });
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty path is what cancelling records in place of a selection.
                ChoosePhotoActivity.this.sessionManager.setPicturePath("");
                ChoosePhotoActivity.this.initAdmobInterstitial();
                ChoosePhotoActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker is backed out of, data is null and data.getData() throws; the catch at
        // the bottom then restores the button panel.
        try {
            if (requestCode == this.RESULT_LOAD_IMAGE) {
                selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    selectedImagePath = getPath(selectedImageUri);
                    // Only exact-case variants are accepted. For example, "a.jpg" and "a.JPG"
                    // pass, but "a.Jpg" and "a.GIF" do not, and the preview stays hidden.
                    if (selectedImagePath != null && (selectedImagePath.endsWith(".jpeg") || selectedImagePath.endsWith(".jpg") || selectedImagePath.endsWith(".png") || selectedImagePath.endsWith(".bmp") || selectedImagePath.endsWith(".JPEG") || selectedImagePath.endsWith(".JPG") || selectedImagePath.endsWith(".PNG") || selectedImagePath.endsWith(".BMP") || selectedImagePath.endsWith(".gif"))) {
                        this.rlImageShowView.setVisibility(View.VISIBLE);
                        this.llMainBtnView.setVisibility(View.GONE);
                        this.topLayout.setVisibility(View.GONE);
                        File file = new File(selectedImagePath);
                        // The preview becomes visible even when the file is missing; decoding
                        // happens only when it exists.
                        if (file.exists()) {
                            this.bitmap = Utils.decodeFile(file.getAbsolutePath());
                            // Hands the decoded bitmap and the blur view to
                            // Utils.reduceTransparency.
                            Utils.reduceTransparency(this.bitmap, this.myBlurImageView);
                        }
                    }
                }
            } else if (requestCode == this.CAMERA_PIC_REQUEST) {
                // A cancelled capture shows a toast and brings the button panel back.
                switch (resultCode) {
                    case RESULT_CANCELED:
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.formatString), Toast.LENGTH_SHORT).show();
                        this.rlImageShowView.setVisibility(View.GONE);
                        this.llMainBtnView.setVisibility(View.VISIBLE);
                        this.topLayout.setVisibility(View.VISIBLE);
                        return;
                    case RESULT_OK:
                        // The camera writes to the file URI passed as EXTRA_OUTPUT
                        if (this.cameraImageUri != null) {
                            selectedImagePath = this.cameraImageUri.getPath();
                            this.rlImageShowView.setVisibility(View.VISIBLE);
                            this.llMainBtnView.setVisibility(View.GONE);
                            this.topLayout.setVisibility(View.GONE);
                            File file = new File(selectedImagePath);
                            if (file.exists()) {
                                this.bitmap = Utils.decodeFile(file.getAbsolutePath());
                                try {
                                    // A null bitmap means decoding failed, so the blur view is
                                    // left untouched.
                                    if (this.bitmap != null) {
                                        Utils.reduceTransparency(this.bitmap, this.myBlurImageView);
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    // Any other result code is handled the same way as a cancel.
                    default:
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.formatString), Toast.LENGTH_SHORT).show();
                        this.rlImageShowView.setVisibility(View.GONE);
                        this.llMainBtnView.setVisibility(View.VISIBLE);
                        this.topLayout.setVisibility(View.VISIBLE);
                        return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Whatever failed above, the screen falls back to the button panel.
            this.rlImageShowView.setVisibility(View.GONE);
            this.llMainBtnView.setVisibility(View.VISIBLE);
            this.topLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the held bitmap, which may still be null, to Utils.cleanUp when the activity is
        // destroyed.
        Utils.cleanUp(this.bitmap);
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    /**
     * If no app can handle ACTION_PICK, or the launch fails in another way, the exception is
     * caught and a toast is shown.
     */
    public void galleryBtnClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, this.RESULT_LOAD_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.noPermissionGallery), Toast.LENGTH_SHORT).show();
        }

    }

    public void cameraBtnClick(View view) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named after the current time in milliseconds plus ".jpg" in the external
            // storage root, so each press targets a new file.
            this.cameraImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg"));
            // The camera writes the full image to this file instead of returning it in the Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraImageUri);
            startActivityForResult(intent, this.CAMERA_PIC_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.noPermissionCamera), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * managedQuery ties the cursor's lifetime to this activity. Only the first row's DATA value is
     * read.
     */
    public String getPath(Uri uri) {
        // The DATA column holds the file path. The result is null when the row has no path, and
        // the caller checks for that.
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The URI is restored here so that a camera result arriving after the activity is
        // recreated still finds its file.
        this.cameraImageUri = savedInstanceState.getParcelable("file_uri");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable("file_uri", this.cameraImageUri);
        savedInstanceState.putBoolean("instance", true);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * With a network connection, this shows the interstitial if it is loaded, or otherwise starts
     * a new load and reattaches the listener that keeps adLoaded in sync. Without a connection it
     * does nothing.
     */
    private void initAdmobInterstitial() {
        if (Utils.isNetworkAvailable(this)) {
            if (this.adLoaded) {
                this.interstitialAd.show();
                return;
            }
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    ChoosePhotoActivity.this.adLoaded = true;
                }

                @Override
                public void onAdClosed() {
                    ChoosePhotoActivity.this.adLoaded = false;
                }
            });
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
}
