/*
 * Hands ToastUtils the application context at process start, before any activity or service runs,
 * so later toasts need none.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker;

import android.app.Application;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.ToastUtils;

public class LockerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
    }
}
