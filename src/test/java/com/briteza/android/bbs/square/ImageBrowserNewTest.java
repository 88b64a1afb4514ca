/*
 * Robolectric tests of the image picker, ImageBrowserNew, fed by a fake media provider registered
 * under the "media" authority. Its query returns three PNG paths in two folders, whatever is
 * asked. Grid position 0 is always the camera cell, so image i of the list appears at position i +
 * 1. The tests check the pick limit, the result code 100 with the chosen URIs, the preview, the
 * folder filter, the one-tap head-image mode and the camera path.
 */
package com.briteza.android.bbs.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.views.PhotoImgeBrowser;
import com.briteza.android.bbs.views.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Image picker (folders, thumbnails, the limit, result code 100, preview, camera). */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserNewTest {

    /** The phone's media store: three images in two folders. */
    public static class Media extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the tests share the same
         * list; `setUp` refills it.
         */
        static final ArrayList<String> PATHS = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is returned, and the projection, selection and order arguments
            // are ignored.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String p : PATHS) {
                c.addRow(new Object[] {p});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestForum.start();
        app = RuntimeEnvironment.getApplication();
        // Cleared first, because the static list would otherwise grow with each test.
        Media.PATHS.clear();
        Media.PATHS.add(image("DCIM/Camera", "a.png"));
        Media.PATHS.add(image("DCIM/Camera", "b.png"));
        Media.PATHS.add(image("Pictures/Screenshots", "c.png"));
        // The provider is registered after the paths are filled, so every query sees all three.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private String image(String dir, String name) throws Exception {
        // Files go under the external cache dir, so DCIM/Camera and Pictures/Screenshots become
        // two distinct folders.
        File folder = new File(app.getExternalCacheDir(), dir);
        folder.mkdirs();
        File f = new File(folder, name);
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    private ImageBrowserNew open(Intent extras) {
        extras.setClass(app, ImageBrowserNew.class);
        final ImageBrowserNew a = Robolectric.buildActivity(ImageBrowserNew.class, extras).setup().get();
        // The grid is ready once the adapter exists.
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.imageAdapter != null;
            }
        });
        return a;
    }

    /** Taps the check overlay of a grid cell, as the user does. */
    private static void tap(ImageBrowserNew a, int position) {
        GridView grid = a.gridView;
        View cell = a.imageAdapter.getView(position, null, grid);
        // Clicks the cell's check overlay rather than the cell, then idles the main looper so any
        // posted work runs.
        cell.findViewById(R.id.image_select_layout).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ArrayList<Uri> result(Activity a) {
        ShadowActivity s = shadowOf(a);
        // Asserts code 100 before reading the list, so a missing result fails clearly.
        assertEquals(100, s.getResultCode());
        return s.getResultIntent().getParcelableArrayListExtra("ImageBrowser.selectImage");
    }

    /** Every image shows after the camera cell; picks stop at maxCount minus those already added; done returns 100. */
    @Test
    public void picksUpToLimitAndReturnsResult100() {
        // With one photo already added and a limit of 3, two picks are allowed; the third tap
        // toasts and is ignored.
        ImageBrowserNew a = open(new Intent().putExtra("addphoto", 1).putExtra("maxCount", 3));
        assertEquals(4, a.imageAdapter.getCount());
        assertEquals("capture", a.imageAdapter.getItem(0));
        tap(a, 1);
        tap(a, 3);
        tap(a, 2);
        assertEquals(app.getString(R.string.coolyou_nomore_selected_image), ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.imagePaths.size());
        ((TitleBar) a.findViewById(R.id.title_bar)).getRightTitleIcon().performClick();
        assertTrue(a.isFinishing());
        ArrayList<Uri> uris = result(a);
        assertEquals(2, uris.size());
        // The first URI is from the first tap, at position 1, which is `PATHS[0]`.
        assertEquals(Uri.fromFile(new File(Media.PATHS.get(0))), uris.get(0));
    }

    /** The preview shows the picked images; the folder list narrows the grid to one folder. */
    @Test
    public void previewAndFolderSwitch() {
        ImageBrowserNew a = open(new Intent());
        // Position 3 holds c.png, the only image in the screenshots folder.
        tap(a, 3);
        a.findViewById(R.id.pre_read_layout).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoImgeBrowser.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getStringArrayListExtra("preReadList").size());

        a.findViewById(R.id.pre_folder_layout).performClick();
        assertTrue(a.folderPopup.isShowing());
        ListView folders = (ListView) a.folderPopup.getContentView();
        // The folder list has three entries; choosing entry 2 leaves the camera cell plus c.png.
        assertEquals(3, folders.getAdapter().getCount());
        folders.performItemClick(null, 2, 0);
        assertEquals(2, a.imageAdapter.getCount());
        assertEquals(Media.PATHS.get(2), a.imageAdapter.getItem(1));
        // The pick made before the switch is kept.
        assertEquals(1, a.imagePaths.size());
    }

    /** For a new head image the first tap returns it at once. */
    @Test
    public void headEditReturnsFirstTappedImage() {
        ImageBrowserNew a = open(new Intent().putExtra("fromHeadEdit", true));
        // Position 2 is `PATHS[1]`; in head-edit mode this single tap finishes the picker with
        // that image.
        tap(a, 2);
        assertTrue(a.isFinishing());
        assertEquals(Uri.fromFile(new File(Media.PATHS.get(1))), result(a).get(0));
    }

    /** The camera cell takes a photo, which comes back with the same result code. */
    @Test
    public void cameraShotIsReturned() throws Exception {
        // Storage must be mounted for the camera cell to start the capture intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageBrowserNew a = open(new Intent());
        // Item click on position 0, the camera cell, rather than a check overlay.
        a.gridView.performItemClick(null, 0, 0);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Creates the output file as a camera app would, before reporting success.
        new File(out.getPath()).createNewFile();
        // A RESULT_OK from the camera makes the picker finish with code 100 and the output URI.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(out, result(a).get(0));
    }
}
