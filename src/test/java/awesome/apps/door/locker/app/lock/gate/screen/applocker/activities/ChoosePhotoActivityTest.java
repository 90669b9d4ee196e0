/*
 * Drives ChoosePhotoActivity under Robolectric with a fake gallery provider: pick starts the
 * activity, clicks the gallery button and returns a content Uri as the picker's result. The tests
 * then check which views show, what path SessionManager stores, and that LockScreenActivity shows
 * the stored photo; a third test covers a cancelled camera. Robolectric gives each test a fresh
 * application, so stored settings start empty.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.activities;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.helpers.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoActivityTest {

    /** The gallery's side: each Uri's path is the file that getPath's "_data" column names. */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true marks the provider as loaded and ready for queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row whose "_data" is the Uri's path, so a Uri built from a file's absolute path
            // resolves back to that path.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * JUnit deletes the folder and its files after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Built on the same application, so it reads the preferences file the activities write.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
    private ChoosePhotoActivity activity;

    private void pick(File file) {
        // Registers the provider under the test.gallery authority; it must exist before the
        // result's Uri is resolved.
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
        activity = Robolectric.buildActivity(ChoosePhotoActivity.class).setup().get();
        activity.findViewById(R.id.Gallery).performClick();
        // The result is matched to the intent the gallery click started, and its Uri's path is the
        // file's absolute path, which Gallery hands back.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery" + file.getAbsolutePath())));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void galleryPhotoIsShownStoredAndUsedByTheLockScreen() throws Exception {
        File photo = folder.newFile("photo.png");
        // A real PNG from the project's resources, so decoding yields a bitmap; the source path is
        // relative to the project root.
        Files.copy(Paths.get("src/main/res/drawable/tick.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        pick(photo);
        assertEquals(View.VISIBLE, visibility(R.id.rlImageShow));
        assertEquals(View.GONE, visibility(R.id.llMainBtn));
        assertTrue(((ImageView) activity.findViewById(R.id.myBlurPhoto)).getDrawable() instanceof BitmapDrawable);

        // The test expects saving to store the path and close the screen; the lock screen built
        // next reads that path.
        activity.findViewById(R.id.setThemeBtn).performClick();
        assertEquals(photo.getAbsolutePath(), session.getPicturePath());
        assertTrue(activity.isFinishing());
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) lock.findViewById(R.id.image_1)).getDrawable();
        // getCreatedFromPath proves the shown bitmap was decoded from the chosen file, not from a
        // layout drawable.
        assertEquals(photo.getAbsolutePath(), shadowOf(shown.getBitmap()).getCreatedFromPath());
    }

    @Test
    public void anotherFileKindKeepsTheButtonsAndCancelClearsThePhoto() throws Exception {
        // An empty text file decodes to no bitmap, so the preview stays hidden and the choice
        // buttons stay.
        pick(folder.newFile("notes.txt"));
        assertEquals(View.GONE, visibility(R.id.rlImageShow));
        assertEquals(View.VISIBLE, visibility(R.id.llMainBtn));

        // A non-empty path is stored first, so the check after cancel fails unless cancel really
        // cleared it.
        session.setPicturePath("/old/photo.png");
        activity.findViewById(R.id.cancelBtn).performClick();
        assertEquals("", session.getPicturePath());
    }

    @Test
    public void cancelledCameraShowsTheButtonsAgain() {
        activity = Robolectric.buildActivity(ChoosePhotoActivity.class).setup().get();
        activity.findViewById(R.id.Camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The action string of MediaStore.ACTION_IMAGE_CAPTURE.
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // A cancelled capture brings no data, hence null.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.formatString), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(R.id.rlImageShow));
        assertEquals(View.VISIBLE, visibility(R.id.llMainBtn));
    }
}
