/*
 * Static helpers shared by the screens; the two public size fields are the only state, written and
 * read by SetThemeActivity.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.Toast;

public class Utils {

    /** Set by SetThemeActivity.getScreenSize and read by its getSize. */
    public static int screenWidth, screenHeight;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing service and no active network give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToaster(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The image file at path, or null when it can't be read. */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Shows the bitmap partly see-through, so that what lies under the view shows through. */
    public static void reduceTransparency(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        // Alpha runs from 0 (clear) to 255 (opaque), so 160 keeps about 63% of each pixel.
        imageView.setImageAlpha(160);
    }

    public static void cleanUp(Bitmap bitmap) {
        // Recycling frees the pixels; the check makes a second call or a null harmless, but the
        // bitmap must not be drawn after it.
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }
}
