/*
 * Shared static helpers. They place points on a circle or on horizontal lines around the screen
 * center, convert dp to pixels, and query screen size and orientation. They also wrap a bounded
 * thread pool so that rejected tasks are only logged, and keep a single global MediaPlayer with a
 * mute switch. All state is static, so the mute flag and the current player are shared across
 * every Activity.
 */
package app.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.Display;
import android.view.WindowManager;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Utils {
    public static Random random = new Random();
    private static LruCache<String, Bitmap> bitmapCache = new LruCache<>(10);
    /**
     * Fifteen threads and a queue of thirty; once both are full, execute throws
     * RejectedExecutionException, which SafeExecutor catches.
     */
    private static Executor executor = new ThreadPoolExecutor(15, 15, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(30));
    private static SafeExecutor safeExecutor = new SafeExecutor();

    /**
     * Forwards to the pool and prints any exception instead of throwing, so the caller is never
     * told when a task is dropped.
     */
    public static class SafeExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            try {
                executor.execute(command);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Point at distance from origin along deg degrees; e.g. distance 10 and deg 90 from (0,0) give
     * about (0,10), which is below origin in screen coordinates, where y grows downward.
     */
    public static PointF rotatePointF(float distance, float deg, PointF origin) {
        float x = origin.x + (float)(distance * Math.cos(Math.PI*deg/180.0));
        float y = origin.y + (float)(distance * Math.sin(Math.PI*deg/180.0));

        return new PointF(x,y);
    }

    /**
     * Same math as rotatePointF, but returns a Point whose index stays 0 until set.
     */
    public static Point rotatePoint(float distance, float deg, Point origin) {
        float x = origin.x + (float)(distance * Math.cos(Math.PI*deg/180.0));
        float y = origin.y + (float)(distance * Math.sin(Math.PI*deg/180.0));

        return new Point(x,y);
    }

    public static int dpToPx(float dp, Context context) {
        // Scales by densityDpi/160; e.g. 10 dp at 480 dpi gives 30 px, rounded to the nearest
        // integer.
        return Math.round(dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    public static Segment[] buildSegments(Context context,int count, double unit) {
        // Index 0 is never filled and stays null. Slots 1 to count are filled when count is even,
        // and 1 to count-1 when it is odd; e.g. count 3 fills 1 and 2, count 4 fills 1 to 4.
        Segment[] segments = new Segment[count+1];

        int screenHeight = Utils.getScreenHeight(context);
        int screenWidth = Utils.getScreenWidth(context);

        // Every segment spans 20% to 80% of the screen width.
        double segmentLeft = screenWidth * 0.2d;
        double segmentRight = screenWidth * 0.8d;

        // Horizontal segments alternate above and below the vertical center
        for(int i = 1;i<count; ) {
            // Odd indexes sit i*unit above the vertical center and even ones i*unit below; e.g.
            // height 1000 and unit 50 put segment 1 at y 450 and segment 2 at y 600.
            segments[i] = new Segment(new Point((float) segmentLeft, (float)(screenHeight/2 - i * unit)),
                    new Point((float) segmentRight, (float)(screenHeight/2 - i * unit)));
            i++;
            segments[i] = new Segment(new Point((float) segmentLeft, (float)(screenHeight/2 + i * unit)),
                    new Point((float) segmentRight, (float)(screenHeight/2 + i * unit)));
            i++;
        }

        return segments;

    }

    public static Point nextPoint(Point point, Point[] points) {
        // Jumps seven slots ahead and wraps around; e.g. with 36 points, index 32 goes to 3.
        // Depends on the index that buildCircle sets.
        return points[(point.getIndex() + 7) % points.length];
    }

    public static Point[] buildCircle(float angle, float padding, int screenHeight, int screenWidth, int radius) {
        // One point per angle step, with the count truncated. Angle 10 gives 36 points at padding,
        // padding+10 and so on; angle 7 gives 51 points, leaving a wider gap before the first one.
        Point[] points = new Point[(int)(360/angle)];
        // The center uses integer division, so an odd screen size rounds down by half a pixel.
        Point origin = new Point(screenWidth/2, screenHeight/2);
        for(int i = 0; i<points.length; i++) {
            points[i] = rotatePoint(radius, angle*i+padding, origin);
            points[i].setIndex(i);
        }

        return points;
    }

    private static boolean muted;
    private static MediaPlayer mediaPlayer;

    /**
     * Plays nothing while muted. Releases any previous player first, so only one sound plays at a
     * time. Failures, including a null from MediaPlayer.create, are caught and logged.
     */
    public static void playSound(Activity activity, int resource) {
        if (muted) return;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
               mediaPlayer = null;
            }
                mediaPlayer = MediaPlayer.create(activity, resource);
                mediaPlayer.start();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    public static boolean isPortrait(Activity context) {
        // With no Activity, portrait is assumed; otherwise any orientation other than portrait,
        // including undefined, returns false.
        if(context == null) {
            return true;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Affects only later playSound calls; a sound already playing continues.
     */
    public static void setMuted(boolean val) {
        muted = val;
    }
}
