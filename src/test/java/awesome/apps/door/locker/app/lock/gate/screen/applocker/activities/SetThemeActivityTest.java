/*
 * Checks the theme picker. SetThemeActivity shows ten themes in a grid and ticks the one saved in
 * SessionManager; a tap saves the new index, moves the tick and opens HomeActivity. A fresh
 * EnableActivity is then built to see that its background follows the saved theme, and that it
 * falls back to the first background when the saved index is out of range.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.LockerHelper;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetThemeActivityTest {

    /**
     * Uses the test application's preferences, which the activities under test also read, so a
     * theme set here is what they see when built.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    /**
     * Asks the adapter for a fresh cell rather than a grid child, so the visibility reflects the
     * adapter's current state for that position.
     */
    private static int tick(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.gridTick).getVisibility();
    }

    /**
     * A new EnableActivity is built on each call so its background is chosen from the theme saved
     * at that moment; returns the resource id the image was loaded from.
     */
    private static int shownBackground() {
        EnableActivity activity = Robolectric.buildActivity(EnableActivity.class).setup().get();
        return shadowOf(((ImageView) activity.findViewById(R.id.image_1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappedThemeIsStoredTickedAndShownBehindTheCode() {
        session.setTheme(7);
        SetThemeActivity activity = Robolectric.buildActivity(SetThemeActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(10, grid.getCount());
        assertEquals(View.VISIBLE, tick(grid, 7));
        assertEquals(View.GONE, tick(grid, 3));

        // Clicks position 3 (id 3) with no view, which is enough to reach the grid's item-click
        // listener.
        grid.performItemClick(null, 3, 3);
        assertEquals(3, session.getTheme());
        for (int i = 0; i < 10; i++) assertEquals(i == 3 ? View.VISIBLE : View.GONE, tick(grid, i));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LockerHelper.bgLarge[3], shownBackground());

        // Index 10 is one past the ten themes (0 to 9), so the shown background must fall back to
        // bgLarge[0].
        session.setTheme(10);
        assertEquals(LockerHelper.bgLarge[0], shownBackground());
    }
}
