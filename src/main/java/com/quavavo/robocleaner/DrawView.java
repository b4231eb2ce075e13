/*
 * Runs a small robot-vacuum toy as one custom view with two screens chosen by action: 0 is a menu
 * with start, sound, rate and social buttons, and 1 is the play field. onDraw both advances the
 * state and paints it, then posts a delayed runnable that invalidates the view and advances the
 * shared tick counters, so drawing itself drives the loop. onTouchEvent works on the same fields:
 * on the menu it starts play or changes settings, and on the play field a tap drops dirt that the
 * cleaner drives to and cleans, while two quick taps reveal an exit button. Interstitial ads sit
 * between the screens; when one is shown, its close callback flips action, otherwise the touch
 * handler flips it directly. Bitmaps are decoded on the first frame of each screen, and the menu
 * ones are recycled when play starts.
 */
package com.quavavo.robocleaner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

class DrawView extends View
{
    /**
     * buttonR is the side of the square menu and exit buttons, razmer the side of the cleaner
     * sprite (canvX / 6); both are recomputed on every frame from the canvas size.
     */
    float touchX, touchY, buttonR, razmer;
    Paint p;
    /**
     * action picks the screen: 0 is the menu, 1 is the play field; the ad close callback toggles
     * it between the two.
     */
    int i = 1, action = 0, screen = 1;
    /**
     * dx and dy are the per-frame step of the cleaner, and x and y its top-left corner in canvas
     * pixels, starting at 0,0.
     */
    float dx, dy, x, y;
    /**
     * The point where the user dropped dirt, which the cleaner steers toward while kosanie is
     * true.
     */
    float touchX0, touchY0;
    SharedPreferences preferences;
    int cleaner_scr, dust_scr, fon_scr, skorost = 4, clearCicles = 0, randomCicles = 0;
    /**
     * fl0 and fl1 mark that the menu or play bitmaps are decoded and scaled; fl2 makes the first
     * play frame after an ad closes or a finger lifts reset elapsedTime.
     */
    boolean fl0 = false, fl1 = false, fl2 = false;
    boolean isNotDrive = false; // режим работы через нажатие
    boolean isDrive = true; // режим работы без нажатия
    boolean isDust = false, isExit = false, isMusicStart = false;
    boolean right = false, randomFon = false, randomDust = false, randomCleaner = false;
    int dxInt, dxInt1, dxInt2, dxIntX, dyInt, dyInt1, dyInt2, dyIntY;
    double direction;
    /**
     * kosanie is true from the tap that drops dirt until the cleaning cycles at that spot finish,
     * and while it is true, no new dirt can be dropped.
     */
    boolean actionFrom = false, isPressed = false, kosanie = false, isAction = false;
    boolean[] isTool = {false, false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false};
    public int soundStop;
    int MAX_TOUCHPOINTS = 1;
    private int thatAction;
    private boolean music;
    StringBuilder sb;

    int[] sound1 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int sound_wzzz;
    public int sound_click, sound_dirt;

    /**
     * All timers count in the units added by the posted runnable, speedHandler (2) per tick;
     * actionTime starts at 100 so the motor sound may begin at once, and exitTime starts at 1000
     * so the first tap is not read as a double tap.
     */
    private int speedHandler = 2, musicHandler = 0, elapsedTime = 0, allPlayedTime = 0, timeFromStart = 0, actionTime = 100, drivingTime = 0, randomDrivingTime = 0, exitTime = 1000;

    /**
     * Reference canvas size: on a 600-pixel-wide canvas the speed is 4 pixels per frame, and wider
     * canvases scale it up in proportion.
     */
    public final static float DRAW_X = 600;
    public final static float DRAW_Y = 1067;
    float canvX, canvY;

    final String appPackageName = "com.quavavo.robocleaner";

    SoundPool sp;
    Matrix matrix;
    private Vibrator v;

    Bitmap bitmap_cleaner1, bitmap_cleaner2, bitmap_cleaner3, bitmap_cleaner4;
    Bitmap bitmap_cleaner1_1, bitmap_cleaner1_2, bitmap_cleaner1_3, bitmap_cleaner1_4;
    Bitmap bitmap_cleaner2_1, bitmap_cleaner2_2, bitmap_cleaner2_3, bitmap_cleaner2_4;
    Bitmap bitmap_cleaner3_1, bitmap_cleaner3_2, bitmap_cleaner3_3, bitmap_cleaner3_4;
    Bitmap bitmap_fon, bitmap_fon1, bitmap_fon2, bitmap_fon3, bitmap_fon4, bitmap_fon5, bitmap_fon6, bitmap_fon7;
    Bitmap bitmap_dust1, bitmap_dust2, bitmap_dust3, bitmap_dust4, bitmap_dust5, bitmap_dust6, bitmap_dust7, bitmap_dust8, bitmap_dust9, bitmap_dust10, bitmap_dust;
    Bitmap[] bitmap_bell1 = new Bitmap[16];
    Bitmap[] bitmap_bell2 = new Bitmap[16];
    Bitmap bitmap_sound_on, bitmap_sound_off, bitmap_fb, bitmap_like, bitmap_exit;
    Bitmap bitmap_cleaner, bitmap_start, bitmap_bell;

    private boolean isAds = true;
    private int ads, adsCount = 0;
    private int adsA = 5;
    /**
     * The hosting activity, which shows and hides the banner ad; the constructor casts the
     * activity to this type, so any other activity throws ClassCastException.
     */
    private final MyAdListener myAdListener;

    InterstitialAd mInterstitialAd, mInterstitialAd2;


    public DrawView(Activity activity) {
        super(activity);

        // The sound setting persists under the key MUSIC and is on by default when the key is
        // absent.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        music = preferences.getBoolean("MUSIC", true);

//        init
        myAdListener = (MyAdListener) activity;
        v = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
        p = new Paint();
        // Only one stream can play at a time, so a click or dirt sound can replace the looping
        // motor sound. That is why isMusicStart is reset when the dirt sound is played, and actionTime
        // holds the motor back until the dirt sound has played out.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        matrix = new Matrix();

        // load returns sample IDs that play uses later.
        this.sound_wzzz = this.sp.load(getContext(), R.raw.sound_wzzz, 1);
        this.sound_click = this.sp.load(getContext(), R.raw.click, 1);
        this.sound_dirt = this.sp.load(getContext(), R.raw.dirt, 1);


        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd2 = new InterstitialAd(getContext());
        mInterstitialAd2.setAdUnitId("YOUR_SECOND_INTERSTITIAL_AD_UNIT_ID");

        // The same interstitial is shown both on entering play and on leaving it, so closing it
        // toggles action rather than setting a fixed screen.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                if (action == 0){
                    action = 1;
                }else{action = 0;}

                    if (music) {
                        sp.play(sound_click, 1, 1, 1, 0, 1);
                    }
                    // Clearing fl2 makes the next play frame restart the sprite animation at its
                    // first frame.
                    fl2 = false;

                // An interstitial is shown only once, so a new one is requested as soon as this
                // one closes.
                requestNewInterstitial();

            }
        });

        // The first ad is requested at construction so that it can be loaded by the time the start
        // button is pressed.
        requestNewInterstitial();


    }


    /**
     * Loads both interstitials with one shared request; only mInterstitialAd has a listener set
     * and is shown in this file.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd2.loadAd(adRequest);
    }


    @Override

    protected void onDraw(Canvas canvas) {
//        Init
        Random rnd = new Random();

        Paint paint = new Paint();
        sb = new StringBuilder();

        canvX = canvas.getWidth();
        canvY = canvas.getHeight();
        // Worked case on a 1080x1920 canvas: the start button is 810 wide and 270 high, its top
        // sits at 960 - 135 = 825, and buttonR = 825 / 5 = 165, so the right-hand column of
        // buttons fits above the start button.
        buttonR = (canvY / 2 - (canvX - (canvX / 8) - (canvX / 8)) / 6) / 5;
        razmer = canvX / 6;

        if (action == 0) {
            myAdListener.showBannerAd();
        }

        if (action == 1) {
            myAdListener.hideBannerAd();
        }

        if (action == 0) {



            // Menu bitmaps are decoded and scaled only when fl0 is false; actionStartRecycle frees
            // them and clears fl0, so the next visit to the menu decodes them again.
            if (fl0 == false) {
                bitmap_fon = BitmapFactory.decodeResource(getResources(), R.drawable.fon1);
                bitmap_sound_on = BitmapFactory.decodeResource(getResources(), R.drawable.sound_on);
                bitmap_sound_off = BitmapFactory.decodeResource(getResources(), R.drawable.sound_off);
                bitmap_start = BitmapFactory.decodeResource(getResources(), R.drawable.button_start);
                bitmap_fb = BitmapFactory.decodeResource(getResources(), R.drawable.fb);
                bitmap_like = BitmapFactory.decodeResource(getResources(), R.drawable.like);


                this.bitmap_sound_on = Bitmap.createScaledBitmap(this.bitmap_sound_on, (int) buttonR, (int) buttonR, true);
                this.bitmap_sound_off = Bitmap.createScaledBitmap(this.bitmap_sound_off, (int) buttonR, (int) buttonR, true);
                // The start button is 6/8 of the canvas width and one third as tall, and the touch
                // test in onTouchEvent uses the same bounds.
                this.bitmap_start = Bitmap.createScaledBitmap(this.bitmap_start, (int) (canvX - (canvX / 8) - (canvX / 8)), (((int) (canvX - (canvX / 8) - (canvX / 8))) / 3), true);
                this.bitmap_fb = Bitmap.createScaledBitmap(this.bitmap_fb, (int) buttonR, (int) buttonR, true);
                this.bitmap_like = Bitmap.createScaledBitmap(this.bitmap_like, (int) buttonR, (int) buttonR, true);

                bitmap_fon = Bitmap.createScaledBitmap(bitmap_fon, (int) canvX, (int) canvY, true);



                fl0 = true;
            }
            canvas.drawBitmap(bitmap_fon, 0, 0, null);
            canvas.drawBitmap(bitmap_start, canvX / 8, canvY / 2 - (canvX - (canvX / 8) - (canvX / 8)) / 6, null);

            // The sound icon, the rate icon and the social icon stack down the top-right corner,
            // each buttonR high with buttonR / 5 gaps; the touch handler repeats these offsets.
            if (music) {
                canvas.drawBitmap(bitmap_sound_on, canvX - buttonR - buttonR / 5, buttonR / 5, null);
            }
            if (music == false) {
                canvas.drawBitmap(bitmap_sound_off, canvX - buttonR - buttonR / 5, buttonR / 5, null);
            }
            canvas.drawBitmap(bitmap_like, canvX - buttonR - buttonR / 5, buttonR / 5 + buttonR + buttonR / 5, null);
            canvas.drawBitmap(bitmap_fb, canvX - buttonR - buttonR / 5, buttonR / 5 + buttonR + buttonR / 5 + buttonR + buttonR / 5, null);



        }


        if (action == 1) {

            // fl1 is set only here, so play bitmaps are decoded and scaled once, at the canvas
            // size of the first play frame.
            if (fl1 == false) {
                bitmap_exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
                bitmap_fon1 = BitmapFactory.decodeResource(getResources(), R.drawable.fon2);
                bitmap_fon2 = BitmapFactory.decodeResource(getResources(), R.drawable.fon3);
                bitmap_fon3 = BitmapFactory.decodeResource(getResources(), R.drawable.fon4);
                bitmap_fon4 = BitmapFactory.decodeResource(getResources(), R.drawable.fon5);
                bitmap_fon5 = BitmapFactory.decodeResource(getResources(), R.drawable.fon6);
                bitmap_fon6 = BitmapFactory.decodeResource(getResources(), R.drawable.fon7);
                bitmap_fon7 = BitmapFactory.decodeResource(getResources(), R.drawable.fon8);
                bitmap_dust1 = BitmapFactory.decodeResource(getResources(), R.drawable.dust1);
                bitmap_dust2 = BitmapFactory.decodeResource(getResources(), R.drawable.dust2);
                bitmap_dust3 = BitmapFactory.decodeResource(getResources(), R.drawable.dust3);
                bitmap_dust4 = BitmapFactory.decodeResource(getResources(), R.drawable.dust4);
                bitmap_dust5 = BitmapFactory.decodeResource(getResources(), R.drawable.dust5);
                bitmap_dust6 = BitmapFactory.decodeResource(getResources(), R.drawable.dust6);
                bitmap_dust7 = BitmapFactory.decodeResource(getResources(), R.drawable.dust7);
                bitmap_dust8 = BitmapFactory.decodeResource(getResources(), R.drawable.dust8);
                bitmap_dust9 = BitmapFactory.decodeResource(getResources(), R.drawable.dust9);
                bitmap_dust10 = BitmapFactory.decodeResource(getResources(), R.drawable.dust10);


// 3 cleaners

/*cleaner1*/
                bitmap_cleaner1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner1_1);
                bitmap_cleaner1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner1_2);
                bitmap_cleaner1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner1_3);
                bitmap_cleaner1_4 = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner1_4);

/*cleaner2*/
                bitmap_cleaner2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner2_1);
                bitmap_cleaner2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner2_2);
                bitmap_cleaner2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner2_3);
                bitmap_cleaner2_4 = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner2_4);

/*cleaner3*/
                bitmap_cleaner3_1 = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner3_1);
                bitmap_cleaner3_2 = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner3_2);
                bitmap_cleaner3_3 = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner3_3);
                bitmap_cleaner3_4 = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner3_4);

//          Size Bitmap

                this.bitmap_exit = Bitmap.createScaledBitmap(this.bitmap_exit, (int) buttonR, (int) buttonR, true);

                bitmap_fon1 = Bitmap.createScaledBitmap(bitmap_fon1, (int) canvX, (int) canvY, true);
                bitmap_fon2 = Bitmap.createScaledBitmap(bitmap_fon2, (int) canvX, (int) canvY, true);
                bitmap_fon3 = Bitmap.createScaledBitmap(bitmap_fon3, (int) canvX, (int) canvY, true);
                bitmap_fon4 = Bitmap.createScaledBitmap(bitmap_fon4, (int) canvX, (int) canvY, true);
                bitmap_fon5 = Bitmap.createScaledBitmap(bitmap_fon5, (int) canvX, (int) canvY, true);
                bitmap_fon6 = Bitmap.createScaledBitmap(bitmap_fon6, (int) canvX, (int) canvY, true);
                bitmap_fon7 = Bitmap.createScaledBitmap(bitmap_fon7, (int) canvX, (int) canvY, true);


                fl1 = true;


            }
            // fl2 resets elapsedTime once on the first play frame after it is cleared, then stays
            // true.
            if (fl2 == false) {
                fl2 = true;
                elapsedTime = 0;
            }


            paint.setStyle(Paint.Style.FILL);

            // Fills the canvas with the default paint colour, black, before the background is
            // drawn.
            canvas.drawPaint(paint);


            // One of three cleaner sprite sets, each with four animation frames, is chosen per
            // game; randomCleaner is cleared when play starts.
            if (randomCleaner == false) {

                cleaner_scr = rnd.nextInt(3) + 1;
                randomCleaner = true;
                if (cleaner_scr == 1) {
                    bitmap_cleaner1 = bitmap_cleaner1_1;
                    bitmap_cleaner2 = bitmap_cleaner1_2;
                    bitmap_cleaner3 = bitmap_cleaner1_3;
                    bitmap_cleaner4 = bitmap_cleaner1_4;
                }
                if (cleaner_scr == 2) {
                    bitmap_cleaner1 = bitmap_cleaner2_1;
                    bitmap_cleaner2 = bitmap_cleaner2_2;
                    bitmap_cleaner3 = bitmap_cleaner2_3;
                    bitmap_cleaner4 = bitmap_cleaner2_4;

                }
                if (cleaner_scr == 3) {
                    bitmap_cleaner1 = bitmap_cleaner3_1;
                    bitmap_cleaner2 = bitmap_cleaner3_2;
                    bitmap_cleaner3 = bitmap_cleaner3_3;
                    bitmap_cleaner4 = bitmap_cleaner3_4;
                }


/*Size*/

                this.bitmap_cleaner1 = Bitmap.createScaledBitmap(this.bitmap_cleaner1, (int) razmer, (int) razmer, true);
                this.bitmap_cleaner2 = Bitmap.createScaledBitmap(this.bitmap_cleaner2, (int) razmer, (int) razmer, true);
                this.bitmap_cleaner3 = Bitmap.createScaledBitmap(this.bitmap_cleaner3, (int) razmer, (int) razmer, true);
                this.bitmap_cleaner4 = Bitmap.createScaledBitmap(this.bitmap_cleaner4, (int) razmer, (int) razmer, true);


            }

// Moving
            if (isNotDrive == false && elapsedTime <= 6) {
                bitmap_cleaner = bitmap_cleaner1;
            }
            if (isNotDrive == false && elapsedTime > 6 && elapsedTime <= 12) {
                bitmap_cleaner = bitmap_cleaner2;
            }
            if (isNotDrive == false && elapsedTime > 12 && elapsedTime <= 18) {
                bitmap_cleaner = bitmap_cleaner3;
            }
            if (isNotDrive == false && elapsedTime > 18 && elapsedTime <= 24) {
                bitmap_cleaner = bitmap_cleaner4;
            }
            if (isNotDrive == false && elapsedTime > 24) {
                elapsedTime = 0;
            }

            // While cleaning at the target, the same four frames run, and each full loop counts
            // one clean cycle.
            if (isNotDrive == true && elapsedTime <= 6) {
                bitmap_cleaner = bitmap_cleaner1;
            }
            if (isNotDrive == true && elapsedTime > 6 && elapsedTime <= 12) {
                bitmap_cleaner = bitmap_cleaner2;
            }
            if (isNotDrive == true && elapsedTime > 12 && elapsedTime <= 18) {
                bitmap_cleaner = bitmap_cleaner3;
            }
            if (isNotDrive == true && elapsedTime > 18 && elapsedTime <= 24) {
                bitmap_cleaner = bitmap_cleaner4;
            }
            if (isNotDrive == true && elapsedTime > 24) {
                clearCicles = clearCicles + 1;
                elapsedTime = 0;
            }




            // After more than randomCicles loops (7 to 17), the cleaner goes back to wandering;
            // randomDust is cleared so the next tap picks a new dirt image.
            if (isNotDrive == true && clearCicles > randomCicles) {
                isNotDrive = false;
                isDrive = true;
                kosanie = false;
                clearCicles = 0;
                randomCicles = 0;
                randomDust = false;
                isDust = false;
            }


            // Wander mode: a new random heading is chosen once drivingTime reaches
            // randomDrivingTime.
            if (isDrive == true && kosanie == false) {

                if (drivingTime >= randomDrivingTime) {
                    // Each axis steps either 1 or (int)(canvas / reference) + 1; on a 1080x1920
                    // canvas, both scale factors are 1, so each axis is 1 or 2 before the sign and
                    // speed are applied.
                    dxInt = rnd.nextInt(2) * (int) (canvX / DRAW_X) + 1;
                    dyInt = rnd.nextInt(2) * (int) (canvY / DRAW_Y) + 1;

                    dxIntX = rnd.nextInt(2) + 1;
                    dyIntY = rnd.nextInt(2) + 1;

                    if (dxIntX == 1) {
                        dxInt = -dxInt;
                    }
                    if (dyIntY == 1) {
                        dyInt = -dyInt;
                    }

                    // A heading lasts 80 to 579 units of drivingTime before a new one is drawn.
                    randomDrivingTime = rnd.nextInt(500) + 80;

                    dx = skorost * dxInt;
                    dy = skorost * dyInt;

                    // Converts the step to a rotation in degrees where 0 means moving up the
                    // screen: dx = 0, dy < 0 gives atan2 = -90, then 270, then 360, then 0.
                    direction = Math.atan2(dy, dx) / Math.PI * 180;
                    if (direction <= 0) {
                        direction += 360;
                    }
                    direction = direction + 90;
                    if (direction >= 360) {
                        direction -= 360;
                    }

                    drivingTime = 0;
                }

                // If the next step would leave the canvas, inset by half a step, the move is
                // skipped and drivingTime is set to 600, above the 579 maximum, so a new heading
                // is drawn on the next frame.
                if (x + dx <= Math.abs(dx / 2) || x + dx > canvX - razmer - Math.abs(dx / 2) || y + dy <= Math.abs(dy / 2) || y + dy > canvY - razmer - Math.abs(dy / 2)) {
                    drivingTime = 600;
                } else {

                    x = x + dx;
                    y = y + dy;
                }
            }


            // Runs for one frame after dirt is dropped: it aims at the dirt point, sets a step of
            // twice the speed and clears isDrive, so the approach block below takes over.
            if (isDrive == true && kosanie == true) {

                // Heading to the target uses the same 0-means-up convention as wander mode so the
                // sprite turns to face the dirt.
                direction = Math.atan2(touchY0 - y, touchX0 - x) / Math.PI * 180;
                if (direction <= 0) {
                    direction += 360;
                }
                direction = direction + 90;
                if (direction >= 360) {
                    direction -= 360;
                }

                // The step is built from sine and cosine of the heading; the sign checks below
                // then turn each component so it points from the cleaner toward touchX0 and
                // touchY0.
                dx = skorost * 2.0F * (float) Math.sin(Math.toRadians(direction));
                dy = skorost * 2.0F * (float) Math.cos(Math.toRadians(direction));
                dxInt = rnd.nextInt(3) + 1;
                dyInt = rnd.nextInt(4) + 1;


                if (touchX0 < x && dx >= 0) {

                    dx = -dx;
                }
                if (touchY0 < y && dy >= 0) {

                    dy = -dy;
                }
                if (touchX0 >= x && dx <= 0) {

                    dx = -dx;
                }
                if (touchY0 >= y && dy <= 0) {

                    dy = -dy;
                }
                isDrive = false;

            }


            // Approach mode moves by the fixed step until the next position lands within 15 pixels
            // of the box that puts the sprite over the dirt, then switches to cleaning with 7 to
            // 17 cycles.
            if (isDrive == false && isNotDrive == false) { //  координаты цели
                if (x + dx >= touchX0 - razmer - 15 && x + dx < touchX0 + 15 && y + dy >= touchY0 - razmer - 15 && y + dy < touchY0 + 15) {
                    isNotDrive = true;
                    randomCicles = rnd.nextInt(11) + 7;
                } else {

                    x = x + dx;
                    y = y + dy;
                }
            }


            // The background is picked once per game, from 1 to 7, and drawn on every frame.
            if (randomFon == false) {
                fon_scr = 1 + rnd.nextInt(7);
                randomFon = true;


            }
            if (fon_scr == 1) {
                canvas.drawBitmap(bitmap_fon1, 0, 0, null);
            }


            if (fon_scr == 2) {

                canvas.drawBitmap(bitmap_fon2, 0, 0, null);
            }

            if (fon_scr == 3) {

                canvas.drawBitmap(bitmap_fon3, 0, 0, null);
            }

            if (fon_scr == 4) {

                canvas.drawBitmap(bitmap_fon4, 0, 0, null);
            }
            if (fon_scr == 5) {

                canvas.drawBitmap(bitmap_fon5, 0, 0, null);
            }
            if (fon_scr == 6) {

                canvas.drawBitmap(bitmap_fon6, 0, 0, null);
            }

            if (fon_scr == 7) {

                canvas.drawBitmap(bitmap_fon7, 0, 0, null);
            }

//          Dust

            if (randomDust == false) {
                dust_scr = 1 + rnd.nextInt(10);
                randomDust = true;

                if (dust_scr == 1) {
                    bitmap_dust = bitmap_dust1;
                }
                if (dust_scr == 2) {
                    bitmap_dust = bitmap_dust2;
                }
                if (dust_scr == 3) {
                    bitmap_dust = bitmap_dust3;
                }
                if (dust_scr == 4) {
                    bitmap_dust = bitmap_dust4;
                }
                if (dust_scr == 5) {
                    bitmap_dust = bitmap_dust5;
                }
                if (dust_scr == 6) {
                    bitmap_dust = bitmap_dust6;
                }
                if (dust_scr == 7) {
                    bitmap_dust = bitmap_dust7;
                }
                if (dust_scr == 8) {
                    bitmap_dust = bitmap_dust8;
                }
                if (dust_scr == 9) {
                    bitmap_dust = bitmap_dust9;
                }
                if (dust_scr == 10) {
                    bitmap_dust = bitmap_dust10;
                }

            }
            // Dirt is drawn half the sprite size and centred on the tap point for as long as the
            // tap is being handled.
            if (isDust == true && kosanie == true) {


                bitmap_dust = Bitmap.createScaledBitmap(bitmap_dust, (int) (razmer / 2), (int) (razmer / 2), true);
                canvas.drawBitmap(bitmap_dust, touchX0 - razmer / 4, touchY0 - razmer / 4, null);


            }


//            Exit

            if (isExit == true) {
                // The exit button shares the top-right spot of the menu sound button and hides
                // again once exitTime reaches 600.
                canvas.drawBitmap(bitmap_exit, canvX - buttonR - buttonR / 5, buttonR / 5, null);
                if (exitTime >= 600) {
                    isExit = false;
                }

            }



            // Moves the sprite to x,y and rotates it about its centre, so the turn does not shift
            // the top-left corner.
            matrix.reset();
            matrix.setTranslate(x, y);
            matrix.postRotate((float) (direction), x + razmer / 2, y + razmer / 2);
            canvas.drawBitmap(bitmap_cleaner, matrix, null);


            // The motor sound loops (-1) until another sound takes the single stream; it starts
            // again only after actionTime reaches 50, which gives the dirt sound time to play.
            if (music == true && isMusicStart == false && actionTime >= 50) {  //Проверка стоит ли включить музыку (false не включать, true включить)
                sp.play(sound_wzzz, 1, 1, 1, -1, 1);
                isMusicStart = true;
            }


        }

        // Every frame posts one runnable that requests the next frame after speedHandler
        // milliseconds and moves all timers forward by speedHandler, so the timers advance with
        // the number of frames drawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
                elapsedTime += speedHandler;
                allPlayedTime += speedHandler;
                musicHandler += speedHandler;
                timeFromStart += speedHandler;
                actionTime += speedHandler;

                drivingTime += speedHandler;

                exitTime += speedHandler;


            }
        }, speedHandler);

    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX(0);
                touchY = event.getY(0);



                if (action == 0) {

                    // The start hit box matches the drawn start button: from canvX / 8 to 7/8 of
                    // the width, and canvY / 2 plus or minus one sixth of the button width.
                    if (touchX >= canvX / 8 && touchX <= canvX - (canvX / 8) && touchY >= canvY / 2 - (canvX - (canvX / 8) - (canvX / 8)) / 6 && touchY <= canvY / 2 + (canvX - (canvX / 8) - (canvX / 8)) / 6) {

                        // Menu bitmaps are freed before play; the reset flags below make the next
                        // frames pick a new cleaner, background and dirt and begin in wander mode.
                        actionStartRecycle();

                        randomFon = false;
                        randomCleaner = false;
                        isExit = false;
                        isMusicStart = false;
                        isDrive = false;
                        kosanie = false;
                        isNotDrive = false;
                        isDrive = true;
                        clearCicles = 0;
                        randomCicles = 0;
                        randomDust = false;
                        isDust = false;
                        // Speed scales with canvas width: (int)(1080 * 4 / 600) = 7 pixels per
                        // frame on a 1080-wide canvas.
                        skorost = (int) (canvX * 4 / DRAW_X);



                        // With an ad loaded, action stays 0 until the ad closes and its callback
                        // flips it to 1; otherwise play begins at once.
                        if (mInterstitialAd.isLoaded()) {

                            mInterstitialAd.show();
                            // timeFromStart is set to 0 so that the later checks needing
                            // timeFromStart >= 6 skip this same tap and it does not also drop
                            // dirt.
                            timeFromStart = 0;
                            actionTime = 100;
                            exitTime = 1000;
                            if (music) {
                                sp.play(sound_click, 1, 1, 1, 0, 1);
                            }
                        } else {

                           action = 1;
                            timeFromStart = 0;
                            actionTime = 100;
                            if (music) {
                                sp.play(sound_click, 1, 1, 1, 0, 1);
                            }
                        }
                        actionFrom = false;


                    }




                    // Both toggles test musicHandler >= 50; the first resets it to 0, so the
                    // second toggle cannot undo it in the same tap, and taps in quick succession
                    // are ignored.
                    if (music == true && musicHandler >= 50 && touchX > canvX - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5) {
                        music = false;
                        musicHandler = 0;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                        editor.putBoolean("MUSIC", false);
                        editor.apply();
                    }

                    if (music == false && musicHandler >= 50 && touchX > canvX - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5) {
                        music = true;
                        musicHandler = 0;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                        editor.putBoolean("MUSIC", true);
                        editor.apply();

                    }

//                like
                    if (touchX > canvX - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 && touchY >= buttonR / 5 + buttonR + buttonR / 5 && touchY <= buttonR / 5 + buttonR + buttonR / 5 + buttonR) {
                        try {
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                        } catch (ActivityNotFoundException anfe) {
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }


//                facebook
                    if (touchX > canvX - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 && touchY >= buttonR / 5 + buttonR + buttonR / 5 + buttonR + buttonR / 5 && touchY <= buttonR / 5 + buttonR + buttonR / 5 + buttonR + buttonR / 5 + buttonR) {
                        openFacebookPage("000000000000000");
                    }
                }

// Выход, при нажатии на крестик

                if (action == 1 && isExit == true && touchX > canvX - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5 && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5) {
                    isMusicStart = false;
                    actionFrom = false;





                    if (mInterstitialAd.isLoaded()) {

                        mInterstitialAd.show();
                    } else {
                        if (music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }
                        action = 0;
                    }
                }

                //Срабатывание кнопки
                if (action == 1 && timeFromStart >= 6 && touchX > 0 && touchX < canvX && touchY >= 0 && touchY <= canvY && isExit == false) {

                    if (exitTime <= 100) {
                        isExit = true;

                    } else {
                        exitTime = 0;
                    }

                    isPressed = true;
                    actionFrom = true;
                }

                // Dropping dirt is allowed only while no target is active; the dirt sound takes
                // the single stream, so the motor flag is cleared and actionTime is set to 0 to
                // delay the motor restart.
                if (action == 1 && kosanie == false && timeFromStart >= 6 && isDust == false) {

                    if (music == true) {
                        isMusicStart = false;
                        actionTime = 0;
                        sp.play(sound_dirt, 1, 1, 1, 0, 1);
                        v.vibrate(10);
                    }
                    kosanie = true;
                    isDust = true;
                    touchX0 = touchX;
                    touchY0 = touchY;
                }



                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // No break here, so a lifted finger also runs the pointer-up steps below.
            case MotionEvent.ACTION_UP:
                isPressed = false;
                postInvalidate();
            case MotionEvent.ACTION_POINTER_UP:
                // Restarts the sprite animation at its first frame and lets the next play frame
                // reset elapsedTime again through fl2.
                elapsedTime = 0;
                isPressed = false;
                sp.stop(soundStop);
                fl2 = false;
                postInvalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getActionIndex() == 1) {

                    postInvalidate();
                }
                break;
        }
        return true;

    }

    /**
     * Must run only while the menu bitmaps are decoded, as it recycles each of them; clearing fl0
     * makes the menu decode them again before they are next drawn.
     */
    private void actionStartRecycle() {

        fl0 = false;
        bitmap_fb.recycle();
        bitmap_fon.recycle();
        bitmap_like.recycle();
        bitmap_start.recycle();
        bitmap_sound_on.recycle();
        bitmap_sound_off.recycle();


    }


    // Method to open the specified Facebook page, if the FB app is not present then open in browser
    private void openFacebookPage(String pageId) {
        String facebookUrl = "https://www.facebook.com/groups/" + pageId;
        try {
            // getApplicationInfo throws when the package is absent, which the catch below turns
            // into the browser fallback.
            ApplicationInfo applicationInfo = getContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                int versionCode = getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                String newUrl;
                if (versionCode >= 3002850) {
                    newUrl = "fb://facewebmodal/f?href=" + facebookUrl;
                } else {
                    newUrl = "fb://page/" + pageId;
                }
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)));
            } else {
                // A disabled app is sent to the same browser fallback by throwing into the catch.
                throw new Exception("Facebook is disabled");
            }
        } catch (Exception e) {
            // The web link is the fallback for any failure above, including a missing or disabled
            // app.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
        }
    }


}
