/*
 * Wraps one private SharedPreferences file with a getter and setter per setting, so every screen
 * and test that builds one sees the same values. Setters use apply, which updates memory at once
 * and writes to disk later, so a getter right after a setter already sees the new value. A fresh
 * install reads: no code, theme 0, no photo, lock off, pattern type, sound off.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class SessionManager {

    /**
     * The file name ties all instances together; renaming it would start every user from the
     * defaults.
     */
    private static final String PREFS = "locker_session";
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The lock code, "" until one is set. */
    public String getPassword() {
        return prefs.getString("password", "");
    }

    public void setPassword(String password) {
        // The code is stored as entered: for a pattern, its node indexes joined, such as "0148" in
        // LockCodeTest.
        prefs.edit().putString("password", password).apply();
    }

    /** The theme index into LockerHelper's ten-entry arrays. */
    public int getTheme() {
        return prefs.getInt("theme", 0);
    }

    public void setTheme(int theme) {
        prefs.edit().putInt("theme", theme).apply();
    }

    /** The lock screen's photo, "" when none is chosen. */
    public String getPicturePath() {
        return prefs.getString("picturePath", "");
    }

    public void setPicturePath(String path) {
        prefs.edit().putString("picturePath", path).apply();
    }

    public boolean getLockStatus() {
        return prefs.getBoolean("lockStatus", false);
    }

    public void setLockStatus(boolean locked) {
        prefs.edit().putBoolean("lockStatus", locked).apply();
    }

    /** 1 for the pattern, 0 for the four sliders. */
    public int getLockPosition() {
        // Defaults to 1, so the pattern is the first lock type.
        return prefs.getInt("lockPosition", 1);
    }

    public void setLockPosition(int position) {
        prefs.edit().putInt("lockPosition", position).apply();
    }

    public boolean getSoundStatus() {
        return prefs.getBoolean("soundStatus", false);
    }

    public void setSoundStatus(boolean sound) {
        prefs.edit().putBoolean("soundStatus", sound).apply();
    }

    public void setQuestion(String question) {
        prefs.edit().putString("question", question).apply();
    }

    public void setAnswer(String answer) {
        prefs.edit().putString("answer", answer).apply();
    }

    public void setResetRunning(boolean running) {
        prefs.edit().putBoolean("resetRunning", running).apply();
    }

    public void setSecurityQuestionCheck(boolean check) {
        prefs.edit().putBoolean("securityQuestionCheck", check).apply();
    }
}
