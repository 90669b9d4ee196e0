/*
 * Holds drawable ids for the themes as two parallel arrays, both read by the theme number that
 * SessionManager stores.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;

/**
 * The ten themes: bgGridImg holds the thumbnails and bgLarge the full-screen backgrounds, in the
 * same order.
 */
public class LockerHelper {

    /**
     * A theme added to one array needs its partner at the same index in the other, or a stored
     * index can run past the shorter one.
     */
    public static int[] bgGridImg = {R.drawable.grid_img1, R.drawable.grid_img2, R.drawable.grid_img3,
            R.drawable.grid_img4, R.drawable.grid_img5, R.drawable.grid_img6, R.drawable.grid_img7,
            R.drawable.grid_img8, R.drawable.grid_img9, R.drawable.grid_img10};

    public static int[] bgLarge = {R.drawable.bg_large1, R.drawable.bg_large2, R.drawable.bg_large3,
            R.drawable.bg_large4, R.drawable.bg_large5, R.drawable.bg_large6, R.drawable.bg_large7,
            R.drawable.bg_large8, R.drawable.bg_large9, R.drawable.bg_large10};
}
