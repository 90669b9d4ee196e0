/*
 * Ties a screen-off receiver's lifetime to the service: registered in onCreate, removed in
 * onDestroy; onBind returns no binder to clients.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.activities.LockScreenActivity;

/**
 * Runs while the lock is on: each time the screen turns off, it starts the lock screen, so that it
 * stands in front when the screen turns on again.
 */
public class LockService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A start from outside an activity needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
            startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Android delivers screen-off only to receivers registered in code like this, never to
        // manifest ones.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        // After this no lock screen starts, as LockCodeTest checks by sending the broadcast again.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
