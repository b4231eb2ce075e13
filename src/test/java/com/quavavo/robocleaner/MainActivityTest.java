/*
 * Plays the game through MainActivity under Robolectric. Each test launches a fresh activity,
 * draws frames of its DrawView into an off-screen bitmap, steps the main looper between draws, and
 * taps at points computed from the view's canvX, canvY and buttonR. Results are read from that
 * bitmap's pixel colours, from the view's fields, and from shadows of the SoundPool, Vibrator,
 * package manager and started intents. Game time passes only through frames, so every wait in a
 * test is a count of frames.
 */
package com.quavavo.robocleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The game run through MainActivity and the DrawView that it creates, as a player taps it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    // The colours of the placeholder images in src/main/res/drawable.
    static final int FON1 = Color.parseColor("#5d4037"), START = Color.parseColor("#2e7d32"),
            SOUND_ON = Color.parseColor("#43a047"), SOUND_OFF = Color.parseColor("#757575"),
            LIKE = Color.parseColor("#1565c0"), FB = Color.parseColor("#3b5998"), EXIT = Color.parseColor("#c62828");
    /**
     * Play backgrounds, indexed by fon_scr - 1; DUSTS below is indexed by dust_scr - 1.
     */
    static final List<Integer> FONS = colors("#d7ccc8", "#ffe0b2", "#c8e6c9", "#b3e5fc", "#e1bee7", "#f0f4c3", "#cfd8dc");
    static final List<Integer> DUSTS = colors("#212121", "#3e2723", "#263238", "#4e342e", "#37474f", "#424242",
            "#5d4037", "#1b1b1b", "#4a3c30", "#2f2f3f");

    MainActivity activity;
    DrawView view;
    Bitmap screen;

    static List<Integer> colors(String... names) {
        // Parses in argument order, so list positions match the game's 1-based indices minus one.
        return Arrays.stream(names).map(Color::parseColor).toList();
    }

    @Before
    public void launch() {
        // setup() runs the activity through resume and makes it visible, so the view is laid out
        // before its size is used for the bitmap, which cannot be created at zero width or height.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = activity.drawView;
        screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the menu once, so pixel checks work before a test calls frames itself.
        frames(1);
    }

    /** One frame: a draw, then the 2 ms callback that the draw posted. */
    void frames(int n) {
        for (int k = 0; k < n; k++) {
            view.draw(new Canvas(screen));
            // Idling by exactly 2 ms runs the callback posted by this draw, so each loop step
            // advances the game one tick.
            ShadowLooper.idleMainLooper(2, TimeUnit.MILLISECONDS);
        }
    }

    void tap(float x, float y) {
        // Both events share one point and time 0, so the tap carries no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The side buttons from the top: 0 sound (the cross in play), 1 like, 2 fb. */
    void tapSide(int row) {
        tap(sideX(), sideY(row));
    }

    float sideX() {
        // The side column sits buttonR/5 in from the right edge and is buttonR wide; with canvX
        // 1080 and buttonR 100 its centre is 1080 - 20 - 50 = 1010.
        return view.canvX - view.buttonR / 5 - view.buttonR / 2;
    }

    float sideY(int row) {
        // Rows start buttonR/5 from the top and repeat every buttonR*6/5, a button plus a
        // buttonR/5 gap; with buttonR 100, row 2's centre is 20 + 240 + 50 = 310.
        return view.buttonR / 5 + row * (view.buttonR * 6 / 5) + view.buttonR / 2;
    }

    /** On the menu the centre is START; in play it drops dust or counts towards the cross. */
    void tapCentre() {
        tap(view.canvX / 2, view.canvY / 2);
    }

    /** The top-left pixel of a side button, clear of its word. */
    int sidePixel(int row) {
        // Three pixels in from the button's left and top edges; with canvX 1080 and buttonR 100,
        // row 0 reads (863, 23).
        return screen.getPixel((int) (view.canvX - view.buttonR - view.buttonR / 5 + 3), (int) (sideY(row) - view.buttonR / 2 + 3));
    }

    ShadowSoundPool sounds() {
        return shadowOf(view.sp);
    }

    Intent nextStarted() {
        // Each call takes the oldest started intent off the queue, and returns null once none are
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    void play() {
        tapCentre();
        // Three frames let the switch from the menu to play take effect.
        frames(3);
    }

    @Test
    public void menuShowsButtonsAndBanner() {
        View root = activity.getWindow().getDecorView();
        // The DrawView matches the decor view in both dimensions, so it fills the window.
        assertEquals(root.getWidth(), view.getWidth());
        assertEquals(root.getHeight(), view.getHeight());
        assertEquals(FON1, screen.getPixel(2, 2));
        // Three pixels right of canvX/8, the left edge of START (see the tap checks below).
        assertEquals(START, screen.getPixel((int) (view.canvX / 8 + 3), (int) (view.canvY / 2)));
        assertEquals(SOUND_ON, sidePixel(0));
        assertEquals(LIKE, sidePixel(1));
        assertEquals(FB, sidePixel(2));
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        // A positive height shows the banner was measured and laid out, not only marked visible.
        assertTrue(activity.adView.getHeight() > 0);
    }

    @Test
    public void soundButtonFlipsAfterDebounceAndIsSaved() {
        tapSide(0); // within 50 units of the start
        frames(1);
        // The early tap was ignored, so the icon did not flip.
        assertEquals(SOUND_ON, sidePixel(0));

        // 25 frames clear the debounce, so one tap flips the sound and the next is ignored.
        frames(25);
        tapSide(0);
        tapSide(0); // within 50 units of the flip
        frames(1);
        assertEquals(SOUND_OFF, sidePixel(0));
        // The default passed here is true, so reading false proves false was saved.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("MUSIC", true));

        frames(25);
        tapSide(0);
        frames(1);
        assertEquals(SOUND_ON, sidePixel(0));
        // This time the default is false, so reading true proves true was saved.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("MUSIC", false));
    }

    @Test
    public void soundOffIsReadAtStartAndSilencesTheGame() {
        // commit() writes at once, so the second launch below reads the value.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("MUSIC", false).commit();
        launch();
        assertEquals(SOUND_OFF, sidePixel(0));

        play();
        tapCentre();
        frames(5);
        for (int sound : new int[] {R.raw.click, R.raw.dirt, R.raw.sound_wzzz}) {
            assertFalse(sounds().wasResourcePlayed(sound));
        }
        // The tap still dropped dust: only the sound is off.
        assertTrue(view.isDust);
        // Vibration stays off with the sound as well.
        assertEquals(0, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void likeOpensStoreOrWebPage() {
        tapSide(1);
        assertView("market://details?id=com.quavavo.robocleaner", nextStarted());

        // No app takes market links: only a browser is there.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quavavo.robocleaner")), browser);
        tapSide(1);
        assertView("https://play.google.com/store/apps/details?id=com.quavavo.robocleaner", nextStarted());
    }

    @Test
    public void fbOpensGroupPageByAppState() {
        String web = "https://www.facebook.com/groups/000000000000000";
        tapSide(2);
        // With no Facebook package installed, the plain web link opens.
        assertView(web, nextStarted());

        installFacebook(3002850, true);
        tapSide(2);
        // An enabled app at version 3002850 gets the facewebmodal link wrapping the web address.
        assertView("fb://facewebmodal/f?href=" + web, nextStarted());

        installFacebook(3002849, true);
        tapSide(2);
        // One version lower, the same app gets the page link with the group id.
        assertView("fb://page/000000000000000", nextStarted());

        installFacebook(3002850, false);
        // A disabled app is treated like none, even at 3002850.
        tapSide(2);
        assertView(web, nextStarted());
    }

    void installFacebook(int versionCode, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = enabled;
        // Installing under the same package name replaces the earlier info, so each call sets the
        // one Facebook state seen by the next tap.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void startGoesThroughInterstitialToPlay() {
        Bitmap menu = view.bitmap_fon;
        assertTrue(view.mInterstitialAd.isLoaded());
        tapCentre();
        // The menu background is recycled as soon as play starts.
        assertTrue(menu.isRecycled());
        assertFalse(view.fl0);
        assertEquals(1, view.action);
        assertTrue(view.mInterstitialAd.isLoaded()); // the next ad, requested by onAdClosed
        assertTrue(sounds().wasResourcePlayed(R.raw.click));
        frames(1);
        // The banner is checked after one play frame, and it is hidden by then.
        assertEquals(View.GONE, activity.adView.getVisibility());
    }

    @Test
    public void startWithoutLoadedAdSwitchesAtOnce() {
        // This fresh ad never had loadAd called, so isLoaded is false and the interstitial step is
        // skipped.
        view.mInterstitialAd = new InterstitialAd(activity);
        tapCentre();
        assertEquals(1, view.action);
        assertTrue(sounds().wasResourcePlayed(R.raw.click));
    }

    @Test
    public void cleanerDrivesFreelyWithinTheScreen() {
        play();
        // Cleaner and background images are chosen at random, so only their ranges are checked.
        assertTrue(view.cleaner_scr >= 1 && view.cleaner_scr <= 3);
        assertEquals(FONS.get(view.fon_scr - 1).intValue(), screen.getPixel(2, 2));
        // A loop value of -1 makes SoundPool repeat the motor sound until it is stopped.
        assertEquals(-1, sounds().getResourcePlaybacks(R.raw.sound_wzzz).get(0).loop);

        float startX = view.x, startY = view.y;
        int headings = 0;
        // 1500 frames are 3 s of game time at 2 ms a frame.
        for (int k = 0; k < 1500; k++) {
            double before = view.direction;
            frames(1);
            assertTrue(Arrays.asList(view.bitmap_cleaner1, view.bitmap_cleaner2, view.bitmap_cleaner3, view.bitmap_cleaner4)
                    .contains(view.bitmap_cleaner));
            assertTrue(view.x >= 0 && view.x <= view.canvX - view.razmer);
            assertTrue(view.y >= 0 && view.y <= view.canvY - view.razmer);
            // Direction is measured from straight up, clockwise, with y pointing down: dx 1, dy 0
            // gives 0 + 450 = 450 % 360 = 90, and dx 0, dy -1 gives -90 + 450 = 360 % 360 = 0.
            assertEquals((Math.toDegrees(Math.atan2(view.dy, view.dx)) + 450) % 360, view.direction, 1e-9);
            if (view.direction != before) {
                headings++;
            }
        }
        assertTrue(headings >= 1);
        assertTrue(view.x != startX || view.y != startY);
    }

    @Test
    public void tapDropsDustThatTheCleanerCleans() {
        play();
        float tx = view.canvX / 2, ty = view.canvY / 2;
        tap(tx, ty);
        assertTrue(sounds().wasResourcePlayed(R.raw.dirt));
        assertEquals(10, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        frames(1);
        // A second playback here would mean the motor was restarted over the dirt sound.
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.sound_wzzz).size()); // the dirt sound is not cut off
        assertEquals(DUSTS.get(view.dust_scr - 1).intValue(), screen.getPixel((int) tx, (int) ty));
        // The cleaner heads for the dust at twice its normal speed.
        assertEquals(view.skorost * 2, Math.hypot(view.dx, view.dy), 1e-3);
        // Both velocity components point towards the tap, or are zero.
        assertTrue((tx - view.x) * view.dx >= 0 && (ty - view.y) * view.dy >= 0);

        tap(10, 10); // dust lies: no more is dropped
        // The target is still the first tap.
        assertEquals(tx, view.touchX0, 0);
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.dirt).size());

        for (int round = 0; round < 10; round++) { // the count of cycles is random
            if (round > 0) {
                tap(tx, ty);
            }
            int cycles = cleaningCycles(tx, ty);
            // Each round re-drops dust at the same point, and the number of cycles varies from 8
            // to 18.
            assertTrue(cycles >= 8 && cycles <= 18);
        }
        frames(1);
        // 1 motor start when play began plus 1 after each of the 10 cleanings gives 11.
        assertEquals(11, sounds().getResourcePlaybacks(R.raw.sound_wzzz).size()); // the motor again after each
        // Once the dust is gone, that pixel shows a background colour again.
        assertTrue(FONS.contains(screen.getPixel((int) tx, (int) ty)));
        assertTrue(view.isDrive && !view.kosanie);
    }

    /** Frames until the cleaner reaches the dust, then the cleaning cycles counted until the dust goes. */
    int cleaningCycles(float tx, float ty) {
        // At most 2000 frames (4 s) for the cleaner to reach the dust and stop.
        for (int k = 0; k < 2000 && !view.isNotDrive; k++) {
            frames(1);
        }
        assertTrue(view.isNotDrive);
        // The cleaner stops with its box within 15 px of the dust, plus up to one step of
        // overshoot; with razmer 100, tx 540 and dx 4, x must be in [421, 559).
        assertTrue(view.x >= tx - view.razmer - 15 - Math.abs(view.dx) && view.x < tx + 15 + Math.abs(view.dx));
        assertTrue(view.y >= ty - view.razmer - 15 - Math.abs(view.dy) && view.y < ty + 15 + Math.abs(view.dy));

        // Each frame that raises clearCicles or removes the dust counts once, and randomCicles + 1
        // such frames are expected; e.g. randomCicles 9 gives 10.
        int cycles = view.randomCicles + 1, counted = 0;
        while (view.isDust) {
            int before = view.clearCicles;
            frames(1);
            if (view.clearCicles > before || !view.isDust) {
                counted++;
            }
            // Fails as soon as more cycles than expected are seen.
            assertTrue(counted <= cycles);
        }
        assertEquals(cycles, counted);
        return counted;
    }

    @Test
    public void crossAfterDoubleTapLeadsBackToMenu() {
        play();
        tapCentre();
        frames(10);
        // A second centre tap 10 frames after the first brings up the cross.
        tapCentre();
        frames(1);
        assertEquals(EXIT, sidePixel(0));

        tapSide(0);
        // Tapping the cross returns to the menu at once, before any frame.
        assertEquals(0, view.action);
        frames(1);
        assertEquals(FON1, screen.getPixel(2, 2));
        assertEquals(START, screen.getPixel((int) (view.canvX / 8 + 3), (int) (view.canvY / 2)));
        // The menu shows the banner again.
        assertEquals(View.VISIBLE, activity.adView.getVisibility());

        tapCentre(); // a new game starts without the old dust
        assertEquals(1, view.action);
        // All dust, cleaning and exit flags are cleared for the new game.
        assertFalse(view.isDust || view.kosanie || view.isExit);
    }

    @Test
    public void crossShowsOnlyForQuickDoubleTapAndHides() {
        play();
        tapSide(0); // no cross yet: this drops dust there instead of leaving
        assertEquals(1, view.action);
        frames(60);
        tapCentre(); // more than 100 units after the last tap
        // Taps too far apart do not bring up the cross.
        assertFalse(view.isExit);
        frames(10);
        tapCentre();
        assertTrue(view.isExit);
        frames(240);
        // 240 frames on, the cross is still shown.
        assertTrue(view.isExit);
        frames(60);
        // After 60 more frames it has hidden itself.
        assertFalse(view.isExit);
        tapSide(0);
        // With the cross hidden, that spot no longer leaves play.
        assertEquals(1, view.action);
    }

    @Test
    public void tapsOutsideTheButtonsDoNothing() {
        // Waits out the sound debounce, so any ignored tap below is ignored for its position
        // alone.
        frames(25);
        float edge = view.canvX / 8; // half the height of START
        // Each of these taps lands 2 px outside a button's edge.
        tap(view.canvX / 2, view.canvY / 2 + edge + 2);
        tap(view.canvX / 2, view.canvY / 2 - edge - 2);
        tap(view.canvX / 8 - 2, view.canvY / 2);
        tap(sideX(), view.buttonR * 6 / 5 + view.buttonR / 10); // between sound and like
        tap(sideX(), view.buttonR * 12 / 5 + view.buttonR / 10); // between like and fb
        tap(view.canvX - view.buttonR * 6 / 5 - 2, sideY(1)); // left of like
        tap(view.canvX - view.buttonR / 5 + 2, sideY(2)); // right of fb
        // None of the missed taps started an activity.
        assertNull(nextStarted());
        frames(1);
        assertEquals(0, view.action);
        // The sound button did not flip either.
        assertEquals(SOUND_ON, sidePixel(0));

        // One pixel inside START's lower edge starts the game, so the edges tested above are
        // tight.
        tap(view.canvX / 2, view.canvY / 2 + edge - 1);
        assertEquals(1, view.action);
    }
}
