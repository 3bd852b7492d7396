/*
 * Robolectric tests that drive the screens through their real layouts and check the intents,
 * result codes, preferences and files they leave behind. Helpers start activities, run the main
 * looper, poll for work done on other threads, and send fake touches. stub reads the same files
 * the local server answers with, so expected values match fetched ones. Chains of screens are
 * tested by taking the next started intent from one activity and handing a result back with
 * receiveResult.
 */
package com.zenrelor.coupletraditionaldress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.zenrelor.coupletraditionaldress.Util.*;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The app's jobs as the screens join them; the stub server must run (README). */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The application Robolectric builds from the manifest, which is the Session each activity
     * gets in ParentActivity.
     */
    Session session = (Session) RuntimeEnvironment.getApplication();
    /**
     * Prefix of the store links that ad taps and rate buttons open; an app's package name follows
     * it.
     */
    String store = "market://details?id=";
    File album = new File(Environment.getExternalStorageDirectory(), Constant.APP_PHOTO_ALBUM);

    /**
     * Reads a file from the stub server's folder as UTF-8, the same text the server sends for that
     * path.
     */
    static String stub(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/server", path)), "UTF-8");
    }

    /**
     * Runs every task already queued on the main looper, such as layout passes and posted
     * callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 200 rounds, each advancing the looper clock 50 ms and then sleeping 50 ms of real
     * time, so AsyncTask and Picasso threads can post back; a value counts as ready when it is
     * neither null nor Boolean.FALSE, so a supplier may return an object or a boolean.
     */
    static <T> T await(Supplier<T> get) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = get.get();
            if (value != null && !Boolean.FALSE.equals(value))
                return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Takes the class from the intent's component, so intents an activity built can be started
     * unchanged; setup runs create, start and resume, and idle then settles layout.
     */
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    <T extends Activity> T start(Class<T> type) throws Exception {
        return start(new Intent(session, type));
    }

    /**
     * Removes and returns the oldest started intent not yet read, so each call moves on to the
     * next one.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Asserts the activity is finishing before reading its result code, so a screen that sets a
     * result but stays open fails here.
     */
    static int result(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultCode();
    }

    static void drag(View view, float... xy) {
        // The first pair is sent as ACTION_DOWN and each later pair as ACTION_MOVE, with no
        // ACTION_UP; drag(v, 0, 0, 30, 20) sends a down at (0, 0) and a move to (30, 20).
        for (int i = 0, action = MotionEvent.ACTION_DOWN; i < xy.length; i += 2, action = MotionEvent.ACTION_MOVE)
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
    }

    /**
     * Presses one pixel inside the cell's top-left corner in RecyclerView coordinates, which
     * findChildViewUnder uses, then releases 9 ms later; that up event is what the gesture
     * detector takes as a single tap.
     */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View cell = list.findViewHolderForAdapterPosition(position).itemView;
        drag(list, cell.getLeft() + 1, cell.getTop() + 1);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, cell.getLeft() + 1, cell.getTop() + 1, 0));
    }

    /**
     * Writes a solid-colour PNG of the given size, creating parent folders, and returns the file
     * so calls can be chained.
     */
    static File png(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The README's start command: the manifest's launcher. */
    @Test
    public void startCachesAdsAndOpensHome() throws Exception {
        Activity splash = start(session.getPackageManager().getLaunchIntentForPackage(session.getPackageName()));
        // Polls next(splash) because the intent to MainActivity is started only from the fetch
        // callback; the stub is passed through JSONObject because the splash stores
        // result.toString().
        assertEquals(MainActivity.class.getName(), await(() -> next(splash)).getComponent().getClassName());
        assertEquals(new JSONObject(stub("ads.json")).toString(), SharedPrefs.getString(session, "ads_jason"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gridShowsSixAdsOpensTheirStoreAndSuitsAreCached() throws Exception {
        SharedPrefs.save(session, "ads_jason", stub("ads.json"));
        MainActivity main = start(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.recyclerAds);
        assertEquals(6, grid.getAdapter().getItemCount());
        View cell = grid.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("App 6", ((TextView) cell.findViewById(R.id.txtAppName)).getText().toString());
        await(() -> ((ImageView) cell.findViewById(R.id.imgIcon)).getDrawable());
        tap(grid, 5);
        assertEquals(store + "com.zenrelor.app6", next(main).getDataString());
        // The home screen is expected to fetch the suits for APPID in the background and cache
        // them under "template_json", hence the polling.
        String suits = new JSONObject(stub("sticker/" + Constant.APPID)).toString();
        await(() -> suits.equals(SharedPrefs.getString(session, "template_json")));
    }

    @Test
    public void buttonsOpenPrivacyRateShareAndMyWork() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.imbPrivacyPolicy).performClick();
        assertEquals(Constant.SERVER_NAME + "Privacy/index.html", next(main).getDataString());
        main.findViewById(R.id.imbRate).performClick();
        assertEquals(store + main.getPackageName(), next(main).getDataString());
        main.findViewById(R.id.imbShare).performClick();
        String text = next(main).getStringExtra(Intent.EXTRA_TEXT);
        // The share text holds a store link somewhere inside it; the text from the link's start
        // onward is parsed so its id parameter can be checked.
        Uri link = Uri.parse(text.substring(text.indexOf("https://play.google.com/")));
        assertEquals(main.getPackageName(), link.getQueryParameter("id"));
        main.findViewById(R.id.imbWork).performClick();
        assertEquals(MyPhotoActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void letsStartPicksAPictureIntoCrop() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The spinner shows while the picture-source dialog is open and must hide again when the
        // dialog closes without a choice.
        View spinner = main.findViewById(R.id.pSpinnerCapture);
        main.findViewById(R.id.imgLetStart).performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.imbClose).performClick();
        assertEquals(View.GONE, spinner.getVisibility());
        main.findViewById(R.id.imgLetStart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgGallary).performClick();
        Intent chooser = next(main);
        // The gallery button starts a chooser, so the actual ACTION_PICK intent is found in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picture = png(new File(main.getCacheDir(), "picked.png"), 40, 30, Color.BLUE);
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = next(main);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(40, session.getBitmapMainImage().getWidth());
        shadowOf(main).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void backListsEveryAdWithRateExitAndCancel() throws Exception {
        SharedPrefs.save(session, "ads_jason", stub("ads.json"));
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerAds);
        // The exit dialog lists seven entries from the same cache that gives six cells on the home
        // grid.
        assertEquals(7, list.getAdapter().getItemCount());
        tap(list, 6);
        assertEquals(store + "com.zenrelor.app7", next(main).getDataString());
        dialog.findViewById(R.id.btnRate).performClick();
        assertEquals(store + main.getPackageName(), next(main).getDataString());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cachedAdsWithBooleanStatusOrAMissingKeyShowNothing() throws Exception {
        // Two broken caches: status as a JSON boolean instead of the string "true", and every
        // "banner" text replaced; either must leave the grid with no adapter.
        for (String ads : new String[]{stub("ads.json").replace("\"true\"", "true"), stub("ads.json").replace("banner", "b")}) {
            SharedPrefs.save(session, "ads_jason", ads);
            assertNull(((RecyclerView) start(MainActivity.class).findViewById(R.id.recyclerAds)).getAdapter());
        }
    }

    /**
     * A 200 by 100 solid blue bitmap set as the session's main image, the input of the crop, erase
     * and editor screens.
     */
    Bitmap image() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        session.setBitmapMainImage(bitmap);
        return bitmap;
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Maps bitmap points onto the view through the image matrix, the reverse of
     * CropActivity.viewToBitmap, so drags can be written in bitmap pixels.
     */
    static float[] onView(ImageView view, float... points) {
        view.getImageMatrix().mapPoints(points);
        return points;
    }

    /** Back here stands for every back of ParentActivity.backClick. */
    @Test
    public void cropKeepsTheDraggedPartOrTheWholeImage() throws Exception {
        Bitmap whole = image();
        CropActivity crop = start(CropActivity.class);
        ImageView view = crop.findViewById(R.id.imgMain);
        assertSame(whole, shown(view));
        // Dragging from bitmap pixel (60, 50) to (10, 20) gives left 10, top 20, right 60, bottom
        // 50 once CropActivity orders the corners, so the crop is 50 by 30.
        drag(view, onView(view, 60, 50, 10, 20));
        crop.findViewById(R.id.btnOk).performClick();
        assertEquals(Activity.RESULT_OK, result(crop));
        assertEquals(50, session.getBitmapMainImage().getWidth());
        assertEquals(30, session.getBitmapMainImage().getHeight());
        crop = start(CropActivity.class);
        // With no drag, cropRect stays null and OK stores the very bitmap on show, hence
        // assertSame.
        crop.findViewById(R.id.btnOk).performClick();
        assertSame(shown((ImageView) crop.findViewById(R.id.imgMain)), session.getBitmapMainImage());
        crop = start(CropActivity.class);
        crop.findViewById(R.id.btnBack).performClick();
        assertEquals(Activity.RESULT_CANCELED, result(crop));
    }

    @Test
    public void eraseClearsThePixelsRubbed() throws Exception {
        image();
        EraseActivity erase = start(EraseActivity.class);
        ImageView view = erase.findViewById(R.id.imgMain);
        // One down event at bitmap pixel (100, 50) clears a circle around it; corner pixel (0, 0)
        // is far outside the radius and stays blue.
        drag(view, onView(view, 100, 50));
        erase.findViewById(R.id.btnOk).performClick();
        assertEquals(Activity.RESULT_OK, result(erase));
        assertEquals(Color.TRANSPARENT, session.getBitmapMainImage().getPixel(100, 50));
        assertEquals(Color.BLUE, session.getBitmapMainImage().getPixel(0, 0));
    }

    @Test
    public void suitPickedFromTemplatesOrMore() throws Exception {
        SharedPrefs.save(session, "template_json", stub("sticker/" + Constant.APPID));
        PhotoFrameTemplateActivity frame = start(PhotoFrameTemplateActivity.class);
        RecyclerView grid = frame.findViewById(R.id.recyclerSuit);
        // The templates stub gives two suits; after More answers RESULT_OK the grid is rebuilt
        // from "suit_temp_json", here the one suit of the sticker/5 stub.
        assertEquals(2, grid.getAdapter().getItemCount());
        frame.findViewById(R.id.btnMore).performClick();
        Intent more = next(frame);
        assertEquals(MoreSuitActivity.class.getName(), more.getComponent().getClassName());
        SharedPrefs.save(session, "suit_temp_json", stub("sticker/5"));
        shadowOf(frame).receiveResult(more, Activity.RESULT_OK, null);
        assertEquals(1, grid.getAdapter().getItemCount());
        tap(grid, 0);
        assertEquals(Activity.RESULT_OK, result(frame));
        assertEquals(Constant.SERVER_NAME + "img/suit5.png", session.suitImage);
    }

    @Test
    public void editorMovesThePhotoAndSavesBothAsPng() throws Exception {
        Bitmap image = image();
        session.suitImage = Constant.SERVER_NAME + "img/suit1.png";
        EditorActivity editor = start(EditorActivity.class);
        ImageView suit = editor.findViewById(R.id.imgSuit), photo = editor.findViewById(R.id.imgPhoto);
        assertSame(image, shown(photo));
        // The suit loads through Picasso from the server, so the test waits before saving the
        // composed frame.
        await(() -> suit.getDrawable());
        drag(photo, 0, 0, 30, 20);
        // A down at (0, 0) and a move to (30, 20) shift the photo by the raw delta, 20 in Y.
        assertEquals(20, photo.getTranslationY(), 0);
        editor.findViewById(R.id.btnSave).performClick();
        Intent share = next(editor);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File png = new File(share.getStringExtra(Constant.KEY_IMAGE_PATH));
        assertEquals(new File(Environment.getExternalStorageDirectory(), Constant.APP_PHOTO_ALBUM), png.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        // The photo's centre pixel (100, 50), moved with the photo's position in the frame, must
        // be blue in the saved PNG; the frame's centre column shows the suit image.
        assertEquals(Color.BLUE, saved.getPixel((int) photo.getX() + 100, (int) photo.getY() + 50));
        assertEquals(Color.rgb(114, 28, 26), saved.getPixel(saved.getWidth() / 2, 50));
    }

    @Test
    public void wholeChainFromHomeSavesAPng() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SharedPrefs.save(session, "template_json", stub("sticker/" + Constant.APPID));
        // Keeps the controller so the activity can be recreated later, as the platform may do
        // while another app is in front.
        var home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.imgLetStart).performClick();
        // Target SDK 22 has the platform scan a file:// camera output, and Robolectric has no media provider for it.
        main.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
        ShadowDialog.getLatestDialog().findViewById(R.id.imgCamera).performClick();
        Intent step = next(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, step.getAction());
        // The camera intent must name an output; the test then writes the taken picture itself as
        // temp.png under external storage.
        assertNotNull(step.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        png(new File(Environment.getExternalStorageDirectory(), "temp.png"), 200, 100, Color.BLUE);
        // The result comes with no data, as a camera does when EXTRA_OUTPUT is set, and after
        // recreation, so the picture can be found only through the output file.
        main = home.recreate().get(); // as while the camera app is in front
        main.onActivityResult(Constant.CAMERA_REQUEST, Activity.RESULT_OK, null);
        // Three steps follow the camera result: each intent is started, answered by tapping the
        // first suit on the suit grid or OK on any other screen, and its result code is handed
        // back to the home screen, which then starts the next step and finally the editor.
        for (int i = 0; i < 3; i++) {
            step = next(main);
            Activity activity = start(step);
            if (activity instanceof PhotoFrameTemplateActivity)
                tap((RecyclerView) activity.findViewById(R.id.recyclerSuit), 0);
            else
                activity.findViewById(R.id.btnOk).performClick();
            shadowOf(main).receiveResult(step, result(activity), null);
        }
        EditorActivity editor = start(next(main));
        editor.findViewById(R.id.btnSave).performClick();
        assertTrue(new File(next(editor).getStringExtra(Constant.KEY_IMAGE_PATH)).isFile());
    }

    static RecyclerView grid(MyPhotoActivity activity) {
        return activity.findViewById(R.id.recyclerMyPhoto);
    }

    @Test
    public void myPhotosShowTheAlbumWhenMountedOpenShareMoreAppsAndBack() throws Exception {
        // With storage not mounted no adapter is set; once mounted, an empty album gives zero
        // items and the album folder exists afterwards.
        assertNull(grid(start(MyPhotoActivity.class)).getAdapter());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(0, grid(start(MyPhotoActivity.class)).getAdapter().getItemCount());
        assertTrue(album.isDirectory());
        png(new File(album, "a.png"), 10, 10, Color.RED);
        png(new File(album, "b.png"), 10, 10, Color.BLUE);
        MyPhotoActivity photos = start(MyPhotoActivity.class);
        RecyclerView grid = grid(photos);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent share = next(photos);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The second cell's tap passes the second file that listFiles returns for the album.
        assertEquals(album.listFiles()[1].getAbsolutePath(), share.getStringExtra(Constant.KEY_IMAGE_PATH));
        photos.findViewById(R.id.img_more_app).performClick();
        assertEquals("market://search?q=pub:Zenrelor", next(photos).getDataString());
        photos.findViewById(R.id.ic_img_back).performClick();
        assertTrue(photos.isFinishing());
    }

    @Test
    public void shareScreenShowsAndSendsThePng() throws Exception {
        File photo = png(new File(album, "c.png"), 30, 10, Color.RED);
        ShareActivity share = start(new Intent(session, ShareActivity.class).putExtra(Constant.KEY_IMAGE_PATH, photo.getPath()));
        // An intrinsic width of 30 shows the file was decoded at its full size.
        assertEquals(30, ((ImageView) share.findViewById(R.id.imgMain)).getDrawable().getIntrinsicWidth());
        share.findViewById(R.id.btnOk).performClick();
        Intent send = next(share);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Seeds the ads cache the More screen lists from and an "old" marker in "suit_temp_json", so
     * the tests can tell whether a fetch overwrote the cache.
     */
    MoreSuitActivity moreSuits() throws Exception {
        SharedPrefs.save(session, "ads_jason", stub("ads.json"));
        SharedPrefs.save(session, "suit_temp_json", "old");
        return start(MoreSuitActivity.class);
    }

    @Test
    public void moreSuitsListAppsWithAFolderAndATapFetchesTheirSuits() throws Exception {
        MoreSuitActivity more = moreSuits();
        RecyclerView list = more.findViewById(R.id.recyclerMoreSuit);
        // Only some cached apps appear here, three of them; the second row must show App 5 with
        // its description.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("App 5", ((TextView) row.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("Sample app 5", ((TextView) row.findViewById(R.id.txtDescription)).getText().toString());
        tap(list, 1);
        // The tap fetches that app's suits on another thread; the screen finishes with RESULT_OK
        // once the answer is cached, which await polls for.
        await(() -> more.isFinishing());
        assertEquals(MoreSuitActivity.RESULT_OK, result(more));
        assertEquals(new JSONObject(stub("sticker/5")).toString(), SharedPrefs.getString(more, "suit_temp_json"));
    }

    @Test
    public void moreSuitsFailedOrNonJsonFetchOrBackCancels() throws Exception {
        // An id the server does not know, and one whose answer is a page, not JSON.
        for (String id : new String[]{"404", "../Privacy/index.html"}) {
            MoreSuitActivity more = moreSuits();
            // Calls the fetch directly with the id, without going through the list.
            more.getMoreSuitData(id);
            await(() -> more.isFinishing());
            assertEquals(MoreSuitActivity.RESULT_CANCELED, result(more));
            // A failed or non-JSON answer must leave the cached marker untouched.
            assertEquals("old", SharedPrefs.getString(more, "suit_temp_json"));
        }
        MoreSuitActivity back = moreSuits();
        back.findViewById(R.id.ic_img_back).performClick();
        assertEquals(MoreSuitActivity.RESULT_CANCELED, result(back));
    }
}
