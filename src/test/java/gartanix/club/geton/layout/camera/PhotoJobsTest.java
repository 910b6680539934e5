/*
 * Drives the photo screens end to end under Robolectric: picking from the media store album
 * through a crop into the filter screen, the live camera with lens and flash switching, tap to
 * focus, each of the eight filters with the upload that follows, and a fragment's photo menu.
 * Native graphics mode makes bitmaps hold real pixels, so the tests can read colours back with
 * getPixel. The Lens shadow replaces Camera.takePicture for every test here. The picture helper
 * draws the known pattern whose blue corner and white centre the assertions look for. Screens are
 * chained by clicking, then asking Jobs.next for the screen of the expected class that followed.
 */
package gartanix.club.geton.layout.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.layout.feed.UploadFeedActivity;
import gartanix.club.geton.utils.album.ImgFileListActivity;
import gartanix.club.geton.utils.album.ImgsActivity;
import gartanix.club.geton.utils.filter.FilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoJobsTest.Lens.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {
    /**
     * The two non-white colours of the test pattern: BLUE fills the top-left corner, and GRAY
     * fills everything outside the corner and the white centre.
     */
    static final int GRAY = Color.rgb(100, 100, 100), BLUE = Color.rgb(40, 40, 200);

    /** Robolectric's camera answers an empty JPEG; this one answers a 4x2 picture and stops its preview, as cameras do. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * The Camera this shadow stands behind, handed to the JPEG callback as the camera that
         * took the picture.
         */
        @RealObject Camera real;

        /**
         * Ignores the shutter and raw callbacks and calls the JPEG callback at once on the
         * caller's thread, so the app has the picture before takePicture returns. Stopping the
         * preview first lets the camera test check that the app restarts it after a shot.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            stopPreview();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The picture is 4 wide and 2 high, so the 2x4 bitmap the filter screen shows in the
            // camera test proves the app turned it to match the lens orientation.
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), real);
        }
    }

    @Before
    public void setUp() throws Exception {
        Jobs.start();
    }

    /** A 12x12 gray picture with a white centre (4..7) and a blue top-left corner (0..1). */
    static File picture(File f) throws Exception {
        return picture(f, 12);
    }

    /** The same picture, size pixels a side. */
    static File picture(File f, int size) throws Exception {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++) {
                // Scales each pixel onto a 12x12 grid so the pattern looks the same at any size.
                // At size 640, x = 106 gives u = 1272 / 640 = 1, which is still blue, and x = 107
                // gives u = 1284 / 640 = 2, which is no longer blue.
                int u = x * 12 / size, v = y * 12 / size;
                b.setPixel(x, y, u < 2 && v < 2 ? BLUE : u >= 4 && u < 8 && v >= 4 && v < 8 ? Color.WHITE : GRAY);
            }
        // mkdirs lets the pattern be written to any path a test is handed, whether or not its
        // folder exists yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    static void click(View v) {
        // Idling the main looper runs whatever the click posted to the main thread before the test
        // looks at the result.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException unless the ImageView holds a BitmapDrawable, which is why the
     * album test waits for one before reading a thumbnail.
     */
    static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void albumListsFoldersAndAPickedImageIsCroppedIntoTheFilters() throws Exception {
        // Three images in two folders; the album is expected to group them by parent folder name,
        // giving Camera (2) and Cars (1).
        String[] files = {"DCIM/Camera/a.png", "DCIM/Camera/b.png", "Pictures/Cars/c.png"};
        for (String name : files) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.RELATIVE_PATH, new File(name).getParent());
            v.put(MediaStore.Images.Media.DISPLAY_NAME, new File(name).getName());
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri u = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            // The media store gives each inserted row a file path in its DATA column; the pattern
            // is written there so real image files sit behind the rows the album lists.
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(u, null, null, null, null)) {
                c.moveToNext();
                picture(new File(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA))));
            }
        }
        CameraActivity cam = Robolectric.setupActivity(CameraActivity.class);
        click(cam.findViewById(R.id.preview));
        ImgFileListActivity folders = Jobs.next(cam, ImgFileListActivity.class);
        ListView list = folders.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Camera (2), Cars (1)]", Jobs.texts(list).toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        ImgsActivity imgs = Jobs.next(folders, ImgsActivity.class);
        GridView grid = imgs.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Picks the second image of the Camera folder, which the crop intent must then name as b.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent crop = shadowOf(imgs).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(crop.getData().getPath(), crop.getData().getPath().contains("/DCIM/Camera/b"));
        // The app chooses where the crop result goes. The test plays the crop app by writing a
        // 640-pixel pattern at that path before reporting success.
        File cut = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(cut.getParentFile().isDirectory()); // the crop app can write there
        picture(cut, 640);
        // With null result data, the filter screen can only get the picture from the output file,
        // and its blue top-left pixel shows the cropped file arrived.
        shadowOf(imgs).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(imgs.isFinishing());
        FilterActivity filter = Jobs.next(imgs, FilterActivity.class);
        assertEquals(BLUE, shown(filter, R.id.photo).getPixel(0, 0));
        RecyclerView strip = filter.findViewById(R.id.list);
        // Thumbnails appear after the screen does, so the test waits until the first strip item
        // shows a bitmap before counting items and measuring heights.
        Jobs.waitFor(() -> ((ImageView) strip.getChildAt(0).findViewById(R.id.imgView)).getDrawable() instanceof BitmapDrawable);
        assertTrue(strip.getChildCount() > 2); // the strip shows several filters
        assertTrue(filter.findViewById(R.id.photo).getHeight() > strip.getHeight()); // and the photo keeps the screen
    }

    @Test
    public void cameraPreviewsSwitchesLensAndFlashThenTakesAPictureIntoTheFilters() throws Exception {
        // Registers two lenses, ids 0 and 1 with facing 0 and 1, both at orientation 90. Switching
        // then has a second lens to open, and the preview and shot must be turned a quarter.
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = i;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(i, info);
        }
        CameraActivity a = Robolectric.setupActivity(CameraActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(a.surfaceView).getFakeSurfaceHolder();
        // The fake holder does not call back on its own. The test announces the surface as created
        // and then sized 320x480, as the system would, before checking the preview.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, 320, 480);
        Camera back = ((DefaultEasyCamera) a.mEasyCamera).camera;
        assertTrue(shadowOf(back).isPreviewing());
        assertEquals(90, shadowOf(back).getDisplayOrientation());
        // The button with id auto is expected to put the back lens into torch mode.
        click(a.findViewById(R.id.auto));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, back.getParameters().getFlashMode());
        // Switching must release the back camera, open id 1 and start the preview on the new
        // camera.
        click(a.findViewById(R.id.change));
        Camera front = ((DefaultEasyCamera) a.mEasyCamera).camera;
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isPreviewing());
        click(a.findViewById(R.id.take_photo));
        // Lens.takePicture stopped the preview, so previewing here means the app started it again
        // after the shot.
        assertTrue(shadowOf(front).isPreviewing());
        FilterActivity filter = Jobs.next(a, FilterActivity.class);
        Bitmap shot = shown(filter, R.id.photo);
        // Width 2 and height 4 from a 4x2 JPEG: the shot was turned a quarter to match the lens
        // orientation of 90.
        assertEquals(2, shot.getWidth());
        assertEquals(4, shot.getHeight());
    }

    @Test
    public void aPartlyCoveredCameraComesBackFocusesWhereTappedAndEachLensKeepsItsOwnSettings() throws Exception {
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = i;
            ShadowCamera.addCameraInfo(i, info);
        }
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity a = c.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(a.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, 320, 480);
        c.pause().resume(); // a dialog over part of it: the surface stays
        Camera back = ((DefaultEasyCamera) a.mEasyCamera).camera;
        assertTrue(shadowOf(back).isPreviewing());
        tapUpperLeft(a);
        // the upper left of the preview, turned a quarter, is the lower left of the lens's -1000..1000 field
        Rect r = back.getParameters().getFocusAreas().get(0).rect;
        // A delta of 2 allows for rounding when the tap point is scaled from view pixels into lens
        // units.
        assertEquals(-500, r.centerX(), 2);
        assertEquals(500, r.centerY(), 2);
        click(a.findViewById(R.id.change));
        Camera front = ((DefaultEasyCamera) a.mEasyCamera).camera;
        shadowOf(front.getParameters()).setMaxNumFocusAreas(0); // this lens has no focus areas: it only focuses
        tapUpperLeft(a);
        // With no focus areas allowed, the app must leave the front lens's focus areas unset
        // instead of copying the tap there.
        assertNull(front.getParameters().getFocusAreas());
    }

    /**
     * Sends a down and then an up at a quarter of the surface's width and height from its top-left
     * corner in window coordinates; for a view 320 wide, that is 80 pixels in from its left. Going
     * through the activity's dispatchTouchEvent routes the event down to the surface as a real
     * touch would be.
     */
    static void tapUpperLeft(CameraActivity a) {
        int[] at = new int[2];
        a.surfaceView.getLocationInWindow(at);
        float x = at[0] + a.surfaceView.getWidth() / 4f, y = at[1] + a.surfaceView.getHeight() / 4f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void eachFilterChangesThePictureAsNamedAndNextUploadsTheFilteredFile() throws Exception {
        File f = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png"));
        // The filter screen takes the picture's path in the imgPath extra.
        FilterActivity a = Robolectric.buildActivity(FilterActivity.class, new Intent().putExtra("imgPath", f.getPath())).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        assertEquals(8, list.getAdapter().getItemCount());
        // Six samples per filter: (0,0) in the blue corner, (11,0) top right, (0,11) bottom left,
        // (1,6) on the left edge, and (8,8) and (7,8) just past the white centre. In the
        // unfiltered pattern all of them except the first are gray.
        int[][] seen = new int[8][];
        for (int i = 0; i < 8; i++) {
            Bitmap before = shown(a, R.id.photo);
            // Scrolling first makes the item's view holder exist; an item never laid out has none,
            // and findViewHolderForAdapterPosition would return null.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            click(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imgView));
            // Compares bitmap identity, so each filter must put a new Bitmap object on screen
            // before its pixels are sampled.
            Jobs.waitFor(() -> shown(a, R.id.photo) != before);
            Bitmap b = shown(a, R.id.photo);
            seen[i] = new int[]{b.getPixel(0, 0), b.getPixel(11, 0), b.getPixel(0, 11), b.getPixel(1, 6), b.getPixel(8, 8), b.getPixel(7, 8)};
        }
        assertEquals(Color.rgb(50, 100, 50), seen[0][3]); // TV stripes: column 1 keeps its green only
        assertEquals(Color.rgb(40, 20, 100), seen[0][0]); // column 0 its red
        assertEquals(BLUE, seen[1][1]); // left half mirrored onto the right
        assertEquals(GRAY, seen[1][2]);
        assertEquals(BLUE, seen[2][2]); // top half onto the bottom
        assertEquals(Color.rgb(40, 23, 255), seen[3][0]); // blue stretched bluer
        assertEquals(GRAY, seen[3][3]);
        assertEquals(Color.rgb(235, 235, 235), seen[4][4]); // the white centre zoomed outwards
        assertEquals(Color.rgb(169, 169, 172), seen[5][3]); // gray glows lighter
        assertEquals(Color.rgb(177, 177, 177), seen[6][5]); // a ghost of the white centre, turned
        assertEquals(Color.rgb(39, 39, 39), seen[7][3]); // gamma darkens gray
        // Next passes on what is on screen. Pixel (6,10) is gray in the pattern, so finding the 39
        // gray of the last filter there in the upload screen shows the filtered file, not the
        // original, was handed over.
        click(a.findViewById(R.id.operate));
        UploadFeedActivity up = Jobs.next(a, UploadFeedActivity.class);
        Bitmap sent = shown(up, R.id.picture);
        assertEquals(Color.rgb(39, 39, 39), sent.getPixel(6, 10));
        assertTrue(new File(up.getIntent().getStringExtra("picPath")).exists());
    }

    @Test
    public void aFragmentsPhotoMenuOpensTheAlbumAndHandsOverThePickedPicture() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment f = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(f, "f").commit();
        // Running the pending transaction now attaches the fragment to the host before SysCamera
        // is built on it.
        host.getSupportFragmentManager().executePendingTransactions();
        File[] got = new File[1];
        // The callback stores the delivered file in a one-element array because a lambda cannot
        // assign a local variable.
        SysCamera cam = new SysCamera(f, (bmp, file) -> got[0] = file).start(false);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        ShadowActivity.IntentForResult get = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, get.intent.getAction());
        File pic = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"));
        // The support library starts a fragment's request through its host with the fragment's
        // index in the high 16 bits. Masking keeps the low 16 bits, the code the fragment asked
        // for, and true from onActResult means SysCamera took the result as its own.
        assertTrue(cam.onActResult(get.requestCode & 0xffff, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic))));
        // Idling runs any work SysCamera posted before the callback's file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pic, got[0]);
    }
}
