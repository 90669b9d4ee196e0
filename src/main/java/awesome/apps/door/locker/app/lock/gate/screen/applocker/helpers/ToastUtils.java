/*
 * Keeps one static Context so that showToast can post short toasts from code holding none.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts without a Context at hand: LockerApplication hands over the application's context once.
 */
public class ToastUtils {

    private static Context context;

    /**
     * Must run before showToast; LockerApplication.onCreate calls it.
     */
    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    public static void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
