/*
 * Gives the UI tests one set of steps on top of Robolectric: a media provider installed before
 * every test, helpers that start a screen, type, click and drain the main looper, and helpers that
 * pick up the intent a screen just started and build the next screen from it. A test walks the app
 * by chaining these, such as click then follow, so each step sees the work the previous click
 * posted. State shared between calls is the provider's file list plus Robolectric's own record of
 * started intents, dialogs and toasts.
 */
package com.galsato.myassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsato.myassistant.activity.HomeActivity;
import com.galsato.myassistant.activity.LoginActivity;
import com.galsato.myassistant.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps: start the app as the manifest does, follow the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The device's media store, which Robolectric lacks: each image is a file in the cache. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Index i holds the file for id i + 1; nothing is ever removed, so ids are not reused
         * within one provider.
         */
        private final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The name comes from the current count, so the first insert makes media0.jpg with id
            // 1 and the second media1.jpg with id 2; only a path is made here, nothing is written
            // to disk.
            files.add(new File(getContext().getCacheDir(), "media" + files.size() + ".jpg"));
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            // Projection, selection and order are ignored: the result is always one row whose
            // _data column is the path for the URI's id, e.g. id 2 reads files.get(1); an id with
            // no insert behind it throws IndexOutOfBoundsException.
            cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri) - 1).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = files.get((int) ContentUris.parseId(uri) - 1);
            // The mode string becomes open flags, so "w" creates and truncates the cache file and
            // a later "r" reads what was written.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports JPEG, whatever was stored.
            return "image/jpeg";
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

    @Before
    public void installMediaStore() {
        // Runs before each test and registers a new provider under the "media" authority used by
        // the platform's MediaStore URIs, so each test starts with no stored images.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the screen through create, start and resume, so its views and listeners
        // exist before the test touches them.
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void idle() {
        // Runs every task waiting on the main looper, so handlers and runnables posted by the app
        // finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A missing view fails with its resource name rather than a NullPointerException.
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /**
     * Sets the text without idling; listeners on the field still run, since EditText calls its
     * text watchers during setText.
     */
    protected static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps the picture button with camera and storage granted, and answers from the camera (112,
     * a thumbnail) or the gallery (111, an image in the media store) with a width x height image.
     */
    protected static void choosePicture(Activity screen, int button, boolean camera, int width, int height) {
        // Granted first so any permission check the screen makes passes and the tap goes on to the
        // chooser dialog.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(screen, button);
        // The chooser is the latest dialog; tapping its camera or gallery label starts the
        // activity whose result is faked below.
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.cameraTv : R.id.galleryTv).performClick();
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A camera reply carries the bitmap itself in the "data" extra; a gallery reply carries
        // only a URI made from the bitmap by Utils.getImageUri.
        Intent answer = camera ? new Intent().putExtra("data", image) : new Intent().setData(Utils.getImageUri(screen, image));
        // The reply goes back under the request of the intent started for a result, which is
        // consumed here, so the screen's result handler sees the request code it chose.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }

    /** The screen that {@code from} started last, which must be {@code expected}, created and resumed. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Robolectric returns the most recently started intent and drops it, so a second follow
        // does not see the same screen again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The started intent is passed on, so the new screen reads the extras the app put in it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The rows of the appointment or team list (one layout), after a layout pass. */
    protected static RecyclerView rows(Activity list) {
        RecyclerView rows = list.findViewById(R.id.teamRecordDataRv);
        // A RecyclerView makes no row views until it is measured and laid out; only rows that fall
        // inside this 480 by 4000 pixel area become children.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        return rows;
    }

    /** The text of view {@code id} in each row of that list. */
    protected static List<String> texts(Activity list, int id) {
        RecyclerView rows = rows(list);
        List<String> texts = new ArrayList<>();
        // Children come in layout order, top to bottom, matching what the screen shows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Login > skip: Home as a guest. */
    protected static HomeActivity homeAsGuest() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.buttonSkipLogin);
        return follow(login, HomeActivity.class);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
