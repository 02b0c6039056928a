/*
 * Builds and runs one timed eye exercise inside a FrameLayout; showTest picks it from the "type"
 * entry of the fragment arguments. Most exercises run on a worker thread that holds its own
 * monitor and uses wait(ms) as a pause, while view changes are posted to the main thread through
 * Handlers. Workers poll isStopped(), which reads the host activity's executor and thread list and
 * the paused flag kept by onPause, onResume and onStart. A finished sequence calls finishWith to
 * move on. The zigzag sequence instead submits its steps to the host executor, and those steps
 * share frameIndex, flipped and the eyeViews array.
 */
package app.exercise.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.puzzle.ExerciseCatalog;
import app.puzzle.MovesPagerAdapter;
import app.puzzle.Navigator;
import app.puzzle.PlatePagerAdapter;
import app.puzzle.Point;
import app.puzzle.Utils;
import app.ui.widget.CircleArcView;
import app.ui.widget.LineArrayView;
import app.ui.widget.MirrorSymbolView;
import app.ui.widget.MirrorView;
import app.ui.widget.PolygonLinesView;
import app.ui.widget.SpinnerView;

import com.alretec.eyebooster.EyeExcercise;
import com.alretec.eyebooster.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Needs a host activity of type EyeExcercise: nearly every sequence casts getActivity() to it to
 * reach getExecutor(), getThreads() or getSupportFragmentManager().
 */
public class ExerciseFragment extends Fragment {

    /**
     * Static, so all instances share it. It picks which of the eight imageIds drawables the eye
     * views show for each pattern step.
     */
    public static Random random = new Random();

    /**
     * Declaration order matters. runPatternSequence walks Pattern.values() by index 0 to 8 and
     * pairs each entry with delays[x], so reordering the constants changes both which pattern runs
     * and its tick length. Example: index 5 is LEFT, paired with a 350 ms tick.
     */
    private enum Pattern {
        CLOCKWISE, ANTICLOCKWISE, LEFT_TOP_RIGHT_BOTTOM, RIGHT_TOP_LEFT_BOTTOM, RIGHT, LEFT, TOP, BOTTOM, PALM1, PALM2
    }

    /**
     * Captured in onCreateView. getPatternInfo and isStopped treat null here as not ready or
     * stopped, and several screens read the screen size and resources through it.
     */
    private Activity activity;
    /**
     * Index (0 to 3) of the eye view that the rotation steps light next. It is static, so its
     * value carries over between fragment instances. startSequence resets it to 0, and the
     * clockwise and anticlockwise posts then move it on.
     */
    private static AtomicInteger frameIndex = new AtomicInteger(0);
    /**
     * Eight drawables. The pattern steps pick one with random.nextInt(8) and load it into all four
     * eye views.
     */
    private final int[] imageIds = new int[]{
            R.drawable.sh1,
            R.drawable.sh2,
            R.drawable.sh3,
            R.drawable.sh4,
            R.drawable.sh5,
            R.drawable.sh6,
            R.drawable.sh7,
            R.drawable.sh8
    };

    /**
     * Tick length in milliseconds for each zigzag step, indexed like Pattern.values(). The two
     * rotations tick at 800 ms, and later steps speed up to 250 ms.
     */
    private final int[] delays = new int[]{
            800,
            800,
            600,
            600,
            600,
            350,
            300,
            250,
            250,
            250
    };
    /**
     * The four eye ImageViews in eyeViewIds order: index 0 is R.id.topeye, 1 R.id.lefteye, 2
     * R.id.bottom and 3 R.id.righteye. It is reassigned every time a step is built, and each time
     * it refers to the same four views of the inflated layout.
     */
    private ImageView[] eyeViews;
    /**
     * Alternation state for createPatternRunnable. The worker toggles it once per tick, and the
     * posted UI code reads it to choose between eyeViews[third] and eyeViews[fourth]. Being
     * static, its starting value depends on where earlier runs left it.
     */
    private static boolean flipped;
    /**
     * Set in onPause and cleared in onResume and onStart. isStopped() reports it, so workers leave
     * their loops while the fragment is not in the foreground.
     */
    private boolean paused;

    /**
     * Title string and illustration drawable for a Pattern, both resolved once in the constructor
     * from the activity's resources.
     */
    private class PatternInfo {
        private String title;
        private int imageRes;

        public int getImageRes() {
            return imageRes;

        }

        public String getTitle() {
            return title;
        }

        /**
         * Requires a non-null activity. LEFT and RIGHT share R.drawable.horizontal_vertical, and
         * TOP and BOTTOM share R.drawable.smilly_vertical, so within each of those pairs only the
         * title differs.
         */
        public PatternInfo(Pattern pattern, Activity activity) {
            switch (pattern) {
                case CLOCKWISE:
                    title = activity.getResources().getString(R.string.clockwise);
                    imageRes = R.drawable.clock_wise;
                    break;
                case ANTICLOCKWISE:
                    title = activity.getResources().getString(R.string.anti_clock);
                    imageRes = R.drawable.anti_clock_wise;
                    break;
                case LEFT:
                    title = activity.getResources().getString(R.string.left_right);
                    imageRes = R.drawable.horizontal_vertical;
                    break;
                case RIGHT:
                    title = activity.getResources().getString(R.string.right_left);
                    imageRes = R.drawable.horizontal_vertical;
                    break;
                case LEFT_TOP_RIGHT_BOTTOM:
                    title = activity.getResources().getString(R.string.diagnal_left_right_top);
                    imageRes = R.drawable.smilly;
                    break;
                case RIGHT_TOP_LEFT_BOTTOM:
                    title = activity.getResources().getString(R.string.diagnal_left_right_down);
                    imageRes = R.drawable.smilly_down;
                    break;
                case TOP:
                    title = activity.getResources().getString(R.string.top_down);
                    imageRes = R.drawable.smilly_vertical;
                    break;
                case BOTTOM:
                    title = activity.getResources().getString(R.string.down_top);
                    imageRes = R.drawable.smilly_vertical;
                    break;
                case PALM1:
                    title = activity.getResources().getString(R.string.palm_exercise);
                    imageRes = R.drawable.pal1;
                    break;
                case PALM2:
                    title = activity.getResources().getString(R.string.palm_exercise_one_eye);
                    imageRes = R.drawable.pal2;
                    break;
            }
        }

    }

    /**
     * Returns null while the activity field is unset. onCreateView assigns the field before
     * calling showTest, so the exercises started from there receive a real PatternInfo.
     */
    private PatternInfo getPatternInfo(Pattern pattern) {
        if (activity == null) {
            return null;
        }
        return new PatternInfo(pattern, activity);
    }

    /**
     * The fragment arguments stored in onCreateView. Workers pass them to finishWith, so the post
     * view receives the same bundle that chose the exercise.
     */
    private Bundle arguments;

    /**
     * Shows a pager of MovesPagerAdapter pages built on the host's support FragmentManager. No
     * worker thread is started and finishWith is not called. The layout is inflated without a
     * parent, so addView gives it the FrameLayout's default layout parameters.
     */
    private void showIllusion(Activity activity, FrameLayout frameLayout, LayoutInflater inflater) {
        MovesPagerAdapter movesPagerAdapter = new MovesPagerAdapter(((EyeExcercise) getActivity()).getSupportFragmentManager());
        View view = inflater.inflate(R.layout.plate_view_pager, null);
        frameLayout.addView(view);
        ViewPager movesViewPager = view.findViewById(R.id.plates_viewpager);
        movesViewPager.setAdapter(movesPagerAdapter);
    }

    /**
     * Looks up each id of eyeViewIds inside view, sets drawable res on it, and returns the four
     * ImageViews in that order. The view must contain all four ids; otherwise findViewById yields
     * null and the drawable cannot be set.
     */
    private ImageView[] loadEyeViews(int res, View view) {
        ImageView[] eyes = new ImageView[4];
        for (int i = 0; i < eyeViewIds.length; i++) {
            ImageView imageView = view.findViewById(eyeViewIds[i]);
            imageView.setImageDrawable(activity.getResources().getDrawable(res));
            eyes[i] = imageView;
        }
        return eyes;
    }

    /**
     * The one stop test the workers poll. It is true when the fragment is detached, the activity
     * field is unset, the host's executor or thread list is null, or the fragment is paused.
     * getActivity() is checked first, so the casts that follow never run on a null activity.
     */
    private boolean isStopped() {
        return
                getActivity() == null ||
                        activity == null ||
                        ((EyeExcercise) getActivity()).getExecutor() == null ||
                        ((EyeExcercise) getActivity()).getThreads() == null ||
                        paused;
    }

    /**
     * Makes eyeViews[first] and eyeViews[second] invisible. createPatternRunnable calls it at
     * build time, before the step's own hide-all post.
     */
    private void hideEyes(int first, int second) {
        eyeViews[first].setVisibility(View.INVISIBLE);
        eyeViews[second].setVisibility(View.INVISIBLE);
    }

    /**
     * Runs the rotation exercise on one worker thread: a clockwise spinner phase, an anticlockwise
     * phase, and then a lone spinner under a touch prompt for 30 s, after which finishWith opens
     * the post view.
     */
    private void runRotationTest(Activity activity, FrameLayout frameLayout, Context context) {
        PatternInfo clockWisePatternInfo = getPatternInfo(Pattern.CLOCKWISE);
        Thread thread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The runnable's own monitor is held for the whole run so that
                        // this.wait(ms) is legal. Nothing else references that object, so each
                        // wait lasts its full timeout unless the thread is interrupted.
                        synchronized (this) {
                            // The clockwise title stays for 2 s before the spinner frames start.
                            Navigator.showSnackbarIndefinite(frameLayout, clockWisePatternInfo.getTitle(), null, null);
                            try {
                                this.wait(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            Navigator.showSnackbarIndefinite(frameLayout, activity.getString(R.string.follow_green_dot), null, null);
                            // Five clockwise rounds over positions 0 to 8, with one click per
                            // round. The pause per position is |750 - 100x|: 750 ms in round 0,
                            // then 650, 550, 450 and 350 ms. Round 0 therefore takes 9 × 750 =
                            // 6750 ms.
                            for (int x = 0; x < 5; x++) {
                                Utils.playSound(activity, R.raw.click);
                                for (int pos = 0; pos < 9 && !isStopped(); pos++) {
                                    // A fresh SpinnerView is built for each position, but only the
                                    // swap into frameLayout is posted, because view hierarchy
                                    // changes have to happen on the main thread.
                                    SpinnerView spinnerView = new SpinnerView(context, pos);
                                    spinnerView.setBackgroundColor(Color.GRAY);
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // removeAllViews comes first so the frame holds only
                                            // the newest spinner.
                                            frameLayout.removeAllViews();
                                            frameLayout.addView(spinnerView);
                                        }
                                    });
                                    try {
                                        this.wait(Math.abs(750 - (x * 100)));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            try {
                                this.wait(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // anti-clockwise
                            PatternInfo antiClockWisePatternInfo = getPatternInfo(Pattern.ANTICLOCKWISE);
                            Navigator.showSnackbarIndefinite(frameLayout, antiClockWisePatternInfo.getTitle(), null, null);

                            for (int x = 0; x < 5; x++) {
                                Utils.playSound(activity, R.raw.click);
                                // Anticlockwise rounds step positions 8 down to 2, seven per
                                // round, with the same shrinking pause. A stop ends the inner loop
                                // early, but the outer loop still plays its click for each
                                // remaining round.
                                for (int pos = 8; pos > 1 && !isStopped(); pos--) {
                                    SpinnerView spinnerView = new SpinnerView(context, pos);
                                    spinnerView.setBackgroundColor(Color.GRAY);

                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            frameLayout.removeAllViews();
                                            frameLayout.addView(spinnerView);
                                        }
                                    });
                                    try {
                                        this.wait(Math.abs(750 - (x * 100)));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            // Clears the frame and waits 1 s before the final screen.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    frameLayout.removeAllViews();
                                }
                            });
                            // Now only green dot
                            try {
                                this.wait(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // If a stop is seen here, the thread ends without showing the last
                            // screen or calling finishWith.
                            if (!isStopped()) {
                                // The final SpinnerView is built with position -1 and shown alone
                                // under the touch_dot prompt for 30 s. The prompt is then
                                // dismissed and finishWith runs.
                                SpinnerView spinnerView = new SpinnerView(context, -1);
                                spinnerView.setBackgroundColor(Color.GRAY);
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        frameLayout.removeAllViews();
                                        frameLayout.addView(spinnerView);
                                    }
                                });


                                Utils.playSound(activity, R.raw.click);
                                Snackbar answerSnackbar = Navigator.showSnackbarIndefinite(frameLayout, getString(R.string.touch_dot), null, null);
                                try {
                                    this.wait(30 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();

                                }
                                answerSnackbar.dismiss();
                                finishWith(arguments);

                            }
                        }
                    }
                });
        // The thread is registered with the host's thread list and started only if nothing is
        // stopped yet; otherwise it is left unstarted.
        if (!isStopped()) {
            ((EyeExcercise) getActivity()).getThreads().add(thread);
            thread.start();
        }
    }

    /**
     * Builds a step that alternates two of the four eyes. At build time it hides eyeViews[first]
     * and [second] and loads a random drawable into all four views. When run, it titles the step,
     * flashes eyeViews[third] and [fourth] in turn for repeats ticks of delay ms, then hides them.
     * Each index set that createRunnable passes covers all four eyes exactly once.
     */
    private Runnable createPatternRunnable(Activity activity, int first, int second, int third, int fourth, int repeats, long delay, View view) {
        hideEyes(first, second);
        // The drawable is chosen on the caller's thread at build time. Each later build sets its
        // own choice on the same four views.
        int imageIndex = random.nextInt(imageIds.length);
        eyeViews = loadEyeViews(imageIds[imageIndex], view);
        return new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Hides all four eyes before the title image appears, clearing
                            // whatever the previous step left visible.
                            eyeViews[0].setVisibility(View.INVISIBLE);
                            eyeViews[1].setVisibility(View.INVISIBLE);
                            eyeViews[2].setVisibility(View.INVISIBLE);
                            eyeViews[3].setVisibility(View.INVISIBLE);
                        }
                    });
                    try {
                        PatternInfo patternInfo = null;
                        // The title is derived from the index pairs. With createRunnable's
                        // arguments exactly one test matches. For example, RIGHT passes (0, 3, 1,
                        // 2), so only third == 1 && fourth == 2 holds, giving Pattern.RIGHT.
                        if ((first == 1 && second == 2)) {
                            patternInfo = getPatternInfo(Pattern.LEFT);
                        }
                        if ((third == 1 && fourth == 2)) {
                            patternInfo = getPatternInfo(Pattern.RIGHT);
                        }
                        if ((first == 1 && second == 3)) {
                            patternInfo = getPatternInfo(Pattern.LEFT_TOP_RIGHT_BOTTOM);
                        }
                        if ((third == 1 && fourth == 3)) {
                            patternInfo = getPatternInfo(Pattern.RIGHT_TOP_LEFT_BOTTOM);
                        }
                        if ((first == 2 && second == 3)) {
                            patternInfo = getPatternInfo(Pattern.TOP);
                        }
                        if ((third == 2 && fourth == 3)) {
                            patternInfo = getPatternInfo(Pattern.BOTTOM);
                        }

                        // Copied into an effectively final local so the posted anonymous Runnable
                        // can capture it.
                        PatternInfo finalPatternInfo = patternInfo;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView) view.findViewById(R.id.patternImage)).setImageResource(finalPatternInfo.getImageRes());
                                view.findViewById(R.id.patternImage).setVisibility(View.VISIBLE);
                            }
                        });

                        // The title snackbar and the illustration stay up for 2 s, after which the
                        // illustration is hidden on the main thread.
                        Navigator.showSnackbarLong(view, patternInfo.getTitle(), null, null);
                        try {
                            this.wait(2000);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                        view.findViewById(R.id.patternImage).setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                        int imageIndex = random.nextInt(imageIds.length);


                        // Runs repeats ticks and ends early only if the fragment detaches or the
                        // host executor becomes null. With repeats 20 and delay 600 ms, the
                        // flashing lasts about 20 × 600 = 12 000 ms.
                        for (int x = 0; x < repeats && getActivity() != null && ((EyeExcercise) getActivity()).getExecutor() != null; x++) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {


                                    // After each post exactly one of the two eyes is visible.
                                    // Which one depends on flipped as the main thread reads it
                                    // when the post runs.
                                    if (flipped) {
                                        eyeViews[third].setVisibility(View.VISIBLE);
                                        eyeViews[fourth].setVisibility(View.INVISIBLE);
                                    } else {
                                        eyeViews[third].setVisibility(View.INVISIBLE);
                                        eyeViews[fourth].setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            Utils.playSound(activity, R.raw.click);
                            flipped = !flipped;
                            try {
                                this.wait(delay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Hides both flashed eyes so the next step starts from a blank set.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                eyeViews[third].setVisibility(View.INVISIBLE);
                                eyeViews[fourth].setVisibility(View.INVISIBLE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Builds the anticlockwise rotation step. It loads a random eye drawable now; when run, it
     * shows the title for 2 s and then lights one eye per tick starting from frameIndex, in the
     * order top, right, bottom, left.
     */
    private Runnable createAnticlockwiseRunnable(Activity activity, int count, long delay, View view) {
        int imageIndex = random.nextInt(imageIds.length);
        eyeViews = loadEyeViews(imageIds[imageIndex], view);

        PatternInfo patternInfo = getPatternInfo(Pattern.ANTICLOCKWISE);

        return new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            eyeViews[0].setVisibility(View.INVISIBLE);
                            eyeViews[1].setVisibility(View.INVISIBLE);
                            eyeViews[2].setVisibility(View.INVISIBLE);
                            eyeViews[3].setVisibility(View.INVISIBLE);
                        }
                    });
                    try {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView) view.findViewById(R.id.patternImage)).setImageResource(patternInfo.getImageRes());
                                view.findViewById(R.id.patternImage).setVisibility(View.VISIBLE);
                            }
                        });
                        Navigator.showSnackbarLong(view, patternInfo.getTitle(), null, null);
                        try {
                            this.wait(2000);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                        view.findViewById(R.id.patternImage).setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // This loop ends early only when the fragment detaches or the host
                        // executor is null.
                        for (int x = 0; x < count && getActivity() != null && ((EyeExcercise) getActivity()).getExecutor() != null; x++) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Hides the eye after the current one (index + 1, wrapping 3
                                    // to 0), shows eyeViews[frameIndex], then decrements the index
                                    // with -1 wrapping to 3. From 0: show 0 and hide 1, index 3;
                                    // show 3 and hide 0, index 2; then 2, then 1.
                                    eyeViews[frameIndex.get() + 1 > 3 ? 0 : frameIndex.get() + 1].setVisibility(View.INVISIBLE);
                                    eyeViews[frameIndex.get()].setVisibility(View.VISIBLE);
                                    frameIndex.set(frameIndex.get() - 1);
                                    frameIndex.set(frameIndex.get() >= 0 ? frameIndex.get() : 3);
                                    // Here the click plays on the main thread inside the post,
                                    // once per lit eye.
                                    Utils.playSound(activity, R.raw.click);
                                }
                            });

                            try {
                                this.wait(delay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                eyeViews[frameIndex.get()].setVisibility(View.INVISIBLE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

    }

    /**
     * Builds the clockwise rotation step with the same framing as the anticlockwise one. Each tick
     * lights the eye at frameIndex, hides the one before it and advances the index, so the eyes
     * light top, left, bottom, right.
     */
    private Runnable createClockwiseRunnable(Activity activity, int count, long delay, View view) {
        int imageIndex = random.nextInt(imageIds.length);
        eyeViews = loadEyeViews(imageIds[imageIndex], view);
        PatternInfo patternInfo = getPatternInfo(Pattern.CLOCKWISE);
        return new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            eyeViews[0].setVisibility(View.INVISIBLE);
                            eyeViews[1].setVisibility(View.INVISIBLE);
                            eyeViews[2].setVisibility(View.INVISIBLE);
                            eyeViews[3].setVisibility(View.INVISIBLE);
                        }
                    });
                    try {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView) view.findViewById(R.id.patternImage)).setImageResource(patternInfo.getImageRes());
                                view.findViewById(R.id.patternImage).setVisibility(View.VISIBLE);
                            }
                        });
                        Navigator.showSnackbarLong(view, patternInfo.getTitle(), null, null);
                        try {
                            this.wait(2000);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                        view.findViewById(R.id.patternImage).setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Unlike the anticlockwise loop, this one also stops on pause, through
                        // isStopped().
                        for (int x = 0; x < count && !isStopped(); x++) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Hides index - 1 (wrapping 0 to 3), shows frameIndex, then
                                    // stores (index + 1) % 4. From 0: hide 3, show 0, index 1;
                                    // hide 0, show 1, index 2. After 20 ticks the index is back
                                    // where it started, since 20 % 4 == 0.
                                    eyeViews[frameIndex.get() - 1 < 0 ? 3 : frameIndex.get() - 1].setVisibility(View.INVISIBLE);
                                    eyeViews[frameIndex.get()].setVisibility(View.VISIBLE);
                                    Utils.playSound(activity, R.raw.click);
                                    frameIndex.set((frameIndex.get() + 1) % eyeViews.length);
                                }
                            });

                            try {
                                this.wait(delay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                eyeViews[frameIndex.get()].setVisibility(View.INVISIBLE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        };
    }


    /**
     * Background view of the star exercise. It is added as child 0 of the frame, so the moving
     * marker is always child 1.
     */
    PolygonLinesView starView;
    /**
     * Points built by Utils.buildCircle in startStarTest. The marker walks through them with
     * Utils.nextPoint.
     */
    Point[] starPoints;
    /**
     * Position of the star marker. It is static, set to starPoints[12] at the start, and advanced
     * by the worker after each placement.
     */
    static Point currentPoint;

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Defines the order of eyeViews indices 0 to 3. The index arithmetic in the rotation and
     * pattern steps depends on this order.
     */
    private int[] eyeViewIds = new int[]{R.id.topeye, R.id.lefteye, R.id.bottom, R.id.righteye};

    /**
     * Main-thread handler used for most view updates posted by workers. The new
     * Handler(Looper.getMainLooper()) calls elsewhere target the same thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Moves an R.drawable.bull_eye marker over the star points: 120 steps of 800 ms, about 96 s,
     * then finishWith. starPoints must hold at least 13 entries, because the walk starts at index
     * 12.
     */
    private void startStarTest(Activity activity, FrameLayout frameLayout) {
        int screenHeight = Utils.getScreenHeight(this.activity);

        int screenWidth = Utils.getScreenWidth(this.activity);

        starPoints = Utils.buildCircle(22.5f, 0.0f, screenHeight, screenWidth, screenWidth / 2);

        currentPoint = starPoints[12];

        // Decoded once and shared by every marker ImageView created in the loop.
        Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                R.drawable.bull_eye);
        // The marker is 50 dp square and shifted 20 dp up and left of the point, so the point
        // lands inside the image rather than at its corner.
        int height = Utils.dpToPx(50, this.activity);
        int margin = Utils.dpToPx(20, this.activity);
        // The toast text is a literal string, not a string resource.
        Toast.makeText(this.activity, "Follow the STAR", Toast.LENGTH_LONG).show();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    // 15 * 8 = 120 placements. A stop ends the walk early, but finishWith still
                    // runs and makes its own stop check.
                    for (int x = 0; x < (15 * 8) && !isStopped(); x++) {
                        ImageView imageView = new ImageView(ExerciseFragment.this.activity);
                        imageView.setImageBitmap(bitmap);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(height, height);
                        // Margins are computed from the current point before currentPoint
                        // advances, so each post carries its own position.
                        lp.leftMargin = (int) currentPoint.x - margin;
                        lp.topMargin = (int) currentPoint.y - margin;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Removes the previous marker at index 1, which sits above
                                    // starView at index 0. On the first step there is no such
                                    // child; whatever that throws is caught and printed, and then
                                    // the new marker is added.
                                    frameLayout.removeViewAt(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Utils.playSound(activity, R.raw.click);
                                frameLayout.addView(imageView, lp);
                            }
                        });
                        currentPoint = Utils.nextPoint(currentPoint, starPoints);
                        try {
                            this.wait(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    finishWith(arguments);
                }
            }
        });
        if (!isStopped()) {
            ((EyeExcercise) getActivity()).getThreads().add(t);
            t.start();
        }
    }

    /**
     * Shows a CircleArcView on a white background for 20 s, then finishes. The FLOWER type reaches
     * this through showFlowerTest.
     */
    public void showCountdown(FrameLayout frameLayout) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    // The view is built on the worker, and only adding it to the frame goes
                    // through uiHandler.
                    CircleArcView circleArcView = new CircleArcView(activity);
                    circleArcView.setBackgroundColor(Color.WHITE);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            frameLayout.removeAllViews();
                            frameLayout.addView(circleArcView);
                        }
                    });
                    try {
                        this.wait(20000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finishWith(arguments);
                }


            }
        });
        if (!isStopped()) {
            ((EyeExcercise) getActivity()).getThreads().add(t);
            t.start();
        }
    }

    private void showFlowerTest(FrameLayout frameLayout) {
        showCountdown(frameLayout);
    }

    /**
     * Common exit of every sequence. It posts to the main thread, re-checks isStopped() there and,
     * if the fragment is still active, hands bundle to Navigator.showPostView. If a stop is seen
     * when the post runs, nothing navigates.
     */
    private void finishWith(Bundle bundle) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (isStopped()) {
                    return;
                }
                Navigator.showPostView(activity, bundle);
            }
        });

    }

    /**
     * Maps spacing values to line counts. LinkedHashMap keeps insertion order, so the screens come
     * as 45 (7, then 11 lines), 30 (15), 25 (9, 22) and 20 (30). The 5 is only an initial
     * capacity.
     */
    private Map<Double, List<Integer>> buildSpacingMap() {
        Map<Double, List<Integer>> queue = new LinkedHashMap<Double, List<Integer>>(5);
        queue.put(45d, new ArrayList<>());
        queue.get(45d).add(7);
        queue.get(45d).add(11);


        queue.put(30d, new ArrayList<>());
        queue.get(30d).add(15);

        queue.put(25d, new ArrayList<>());
        queue.get(25d).add(9);
        queue.get(25d).add(22);


        queue.put(20d, new ArrayList<>());
        queue.get(20d).add(30);
        return queue;

    }


    /**
     * Shows each LineArrayView for 1.1 s per line, six screens in map order: 7.7 + 12.1 + 16.5 +
     * 9.9 + 24.2 + 33 = 103.4 s, then finishWith.
     */
    public void showLinesTest(FrameLayout frameLayout) {
        Map<Double, List<Integer>> queue = buildSpacingMap();

        // An anonymous Thread subclass, so synchronized(this) and this.wait lock the Thread object
        // itself. It is started without joining the host's thread list. Before each screen it
        // checks detachment and the host's state, but not the paused flag.
        Thread thread = new Thread() {
            @Override
            public void run() {
                for (Double spacing : queue.keySet()) {
                    if (getActivity() == null || ((EyeExcercise) getActivity()).getExecutor() == null || ((EyeExcercise) getActivity()).getThreads() == null) {
                        return;
                    }
                    for (int lineCount : queue.get(spacing)) {
                        if (getActivity() == null || ((EyeExcercise) getActivity()).getExecutor() == null || ((EyeExcercise) getActivity()).getThreads() == null) {
                            return;
                        }
                        synchronized (this) {
                            LineArrayView lineArrayView = new LineArrayView(activity, lineCount, spacing);
                            lineArrayView.setBackgroundColor(Color.BLACK);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    frameLayout.removeAllViews();
                                    frameLayout.addView(lineArrayView);
                                }
                            });

                            try {
                                // Computed as a double and truncated to long: lineCount = 7 gives
                                // 7700 ms.
                                this.wait((long) (1.1 * lineCount * 1000));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                finishWith(arguments);
                return;

            }


        };

        thread.start();
    }


    /**
     * Maps a Pattern to its step. For the alternating patterns, the four ints are eye indices (0
     * top, 1 left, 2 bottom, 3 right): the first two are hidden at build time and the last two
     * flash. PALM1 yields a step that only calls finishWith. Any other value, such as PALM2, falls
     * through to a clockwise step.
     */
    private Runnable createRunnable(Activity activity, Pattern pattern, int count, long delay, View view) {
        switch (pattern) {
            case CLOCKWISE:
                return createClockwiseRunnable(activity, count, delay, view);
            case ANTICLOCKWISE:
                return createAnticlockwiseRunnable(activity, count, delay, view);
            case LEFT:
                return createPatternRunnable(activity, 1, 2, 0, 3, count, delay, view);
            case RIGHT:
                return createPatternRunnable(activity, 0, 3, 1, 2, count, delay, view);
            case LEFT_TOP_RIGHT_BOTTOM:
                return createPatternRunnable(activity, 1, 3, 0, 2, count, delay, view);
            case RIGHT_TOP_LEFT_BOTTOM:
                return createPatternRunnable(activity, 0, 2, 1, 3, count, delay, view);
            case TOP:
                return createPatternRunnable(activity, 2, 3, 0, 1, count, delay, view);
            case BOTTOM:
                return createPatternRunnable(activity, 0, 1, 2, 3, count, delay, view);
            case PALM1:
                // As the last of runPatternSequence's nine steps, this finishWith call is what
                // moves the zigzag exercise on to the post view.
                return new Runnable() {
                    @Override
                    public void run() {
                        finishWith(arguments);
                    }
                };
        }
        return createClockwiseRunnable(activity, count, delay, view);
    }

    /**
     * Builds a 20-tick step for pattern and submits it to the host executor. The step is built
     * even when the executor is null, which still reloads the eye drawables; it is then simply not
     * submitted.
     */
    public void runPattern(Activity activity, long delay, Pattern pattern, View view) {
        if (this.activity == null) {
            return;
        }
        Runnable patternRunnable = createRunnable(activity, pattern, 20, delay, view);
        if (((EyeExcercise) getActivity()).getExecutor() != null) {
            ((EyeExcercise) getActivity()).getExecutor().submit(patternRunnable);
        }

    }

    /**
     * Submits the first nine patterns in enum order, each with the delay at the same index.
     * Submission stops at the first stopped check or exception. Steps already submitted keep
     * running on the executor.
     */
    public void runPatternSequence(Activity activity, View view) {
        try {
            for (int x = 0; x < 9 && !isStopped(); x++) {
                try {
                    runPattern(activity, delays[x], Pattern.values()[x], view);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for the zigzag exercise. It inflates the eye layout, resets frameIndex to 0 so
     * the first rotation starts at the top eye, and loads R.drawable.sh5 into all four eyes before
     * the steps are submitted.
     */
    public void startSequence(Activity activity, FrameLayout frameLayout, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.multimedia_view, null);
        frameLayout.addView(view);
        frameIndex.set(0);
        eyeViews = loadEyeViews(R.drawable.sh5, view);
        try {


            runPatternSequence(activity, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Palm exercise: two rounds of web.html with the PALM1 title for 8 s, then pamloneye.html with
     * the PALM2 title for 20 s, 56 s in all, then finishWith. The arguments parameter shadows the
     * field, so this bundle is the one finishWith receives.
     */
    public void showPalmTest(Activity activity, FrameLayout frameLayout, LayoutInflater inflater, Bundle arguments) {
        View view = inflater.inflate(R.layout.multimedia_view, null);
        frameLayout.addView(view);
        view.setBackgroundColor(Color.WHITE);
        PatternInfo both = getPatternInfo(Pattern.PALM1);
        PatternInfo one = getPatternInfo(Pattern.PALM2);
        view.findViewById(R.id.multimedia).setVisibility(View.VISIBLE);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    // The stop check after the first wait skips the second half of a round. A stop
                    // also ends the loop, and finishWith then decides on its own whether to
                    // navigate.
                    for (int x = 0; x < 2 && !isStopped(); x++) {
                        Utils.playSound(activity, R.raw.click);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((WebView) view.findViewById(R.id.multimedia)).loadUrl("file:///android_asset/web.html");
                            }
                        });
                        Navigator.showSnackbarIndefinite(frameLayout, both.getTitle(), null, null);

                        try {
                            this.wait(8000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (isStopped()) {
                            break;
                        }
                        Utils.playSound(activity, R.raw.click);

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((WebView) view.findViewById(R.id.multimedia)).loadUrl("file:///android_asset/pamloneye.html");
                            }
                        });

                        Navigator.showSnackbarShort(frameLayout, one.getTitle(), null, null);

                        try {
                            this.wait(20000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    finishWith(arguments);

                }

            }
        });

        // Started without being added to the host's thread list, unlike the rotation and star
        // threads.
        t.start();

    }


    /**
     * Blink exercise: eight rounds of blink.html, each split into two 3 s halves with the
     * blink_both and blink_both_secomnds prompts. One palm round of 5 s and 10 s follows, about 63
     * s in all, before finishWith.
     */
    public void showBlinkTest(Activity activity, FrameLayout frameLayout, LayoutInflater inflater, Bundle arguments) {
        View view = inflater.inflate(R.layout.multimedia_view, null);
        frameLayout.addView(view);
        view.setBackgroundColor(getResources().getColor(R.color.t_1));
        // These titles are used only by the closing palm round below.
        PatternInfo both = getPatternInfo(Pattern.PALM1);
        PatternInfo one = getPatternInfo(Pattern.PALM2);
        view.findViewById(2131230974).setBackgroundColor(Color.WHITE);
        view.findViewById(R.id.multimedia).setVisibility(View.VISIBLE);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    for (int x = 0; x < 8 && !isStopped(); x++) {
                        Utils.playSound(activity, R.raw.click);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((WebView) view.findViewById(R.id.multimedia)).loadUrl("file:///android_asset/blink.html");
                            }
                        });
                        Navigator.showSnackbarIndefinite(frameLayout, getString(R.string.blink_both), null, null);

                        try {
                            this.wait(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (isStopped()) {
                            break;
                        }
                        Utils.playSound(activity, R.raw.click);

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((WebView) view.findViewById(R.id.multimedia)).loadUrl("file:///android_asset/blink.html");
                            }
                        });

                        Navigator.showSnackbarIndefinite(frameLayout, getString(R.string.blink_both_secomnds), null, null);

                        try {
                            this.wait(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                    // A single pass that reuses the palm pages and titles to close the blink
                    // exercise.
                    for (int x = 0; x < 1 && !isStopped(); x++) {
                        Utils.playSound(activity, R.raw.click);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((WebView) view.findViewById(R.id.multimedia)).loadUrl("file:///android_asset/web.html");
                            }
                        });
                        Navigator.showSnackbarIndefinite(frameLayout, both.getTitle(), null, null);
                        try {
                            this.wait(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (isStopped()) {
                            break;
                        }
                        Utils.playSound(activity, R.raw.click);

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((WebView) view.findViewById(R.id.multimedia)).loadUrl("file:///android_asset/pamloneye.html");
                            }
                        });

                        Navigator.showSnackbarShort(frameLayout, one.getTitle(), null, null);

                        try {
                            this.wait(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Called after the synchronized block, whether or not the loops ended early.
                finishWith(arguments);

            }
        });

        t.start();

    }


    /**
     * Near/far exercise: five rounds alternating nearfar1.html and nearfar2.html, 15 s each with
     * their own prompts, 150 s in all, then finishWith.
     */
    public void showNearFarTest(Activity activity, FrameLayout frameLayout, LayoutInflater inflater, Bundle arguments) {
        View view = inflater.inflate(R.layout.multimedia_view, null);
        frameLayout.addView(view);
        view.setBackgroundColor(getResources().getColor(R.color.t_1));
        view.findViewById(2131230974).setBackgroundColor(Color.WHITE);
        view.findViewById(R.id.multimedia).setVisibility(View.VISIBLE);
        Thread t = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            for (int x = 0; x < 5 && !isStopped(); x++) {
                                Utils.playSound(activity, R.raw.click);
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((WebView) view.findViewById(R.id.multimedia)).loadUrl("file:///android_asset/nearfar1.html");
                                    }
                                });
                                Navigator.showSnackbarIndefinite(frameLayout, getString(R.string.near_far_desc_2), null, null);
                                try {

                                    this.wait(15000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (isStopped()) {
                                    break;
                                }
                                Utils.playSound(activity, R.raw.click);
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((WebView) view.findViewById(R.id.multimedia)).loadUrl("file:///android_asset/nearfar2.html");
                                    }
                                });
                                Navigator.showSnackbarShort(frameLayout, getString(R.string.near_far_desc_1), null, null);

                                try {

                                    this.wait(15000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }


                            }
                            finishWith(arguments);
                        }
                    }
                });

        t.start();

    }


    /**
     * CD exercise. It requests landscape, fills the frame with a MirrorSymbolView using
     * MirrorSymbolView.getRandomMirror(), and runs timed prompts: 6 s, 8 s, then four rounds of
     * two 10 s prompts, 94 s when not interrupted.
     */
    private void showCdTest(Activity activity, FrameLayout frameLayout) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        int screenHeight = Utils.getScreenHeight(this.activity);

        int screenWidth = Utils.getScreenWidth(this.activity);

        MirrorSymbolView mirrorSymbolView = new MirrorSymbolView(this.activity, screenWidth, screenHeight, 0, Color.BLACK, MirrorSymbolView.getRandomMirror());

        mirrorSymbolView.setBackgroundColor(Color.GRAY);
        frameLayout.removeAllViews();
        frameLayout.addView(mirrorSymbolView);
        // Shows the rotate hint whenever Utils.isPortrait reports portrait right after the
        // landscape request.
        if (Utils.isPortrait(getActivity())) {
            Toast.makeText(this.activity, R.string.rotate_desc, Toast.LENGTH_SHORT).show();
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {


                    // The first prompt is a literal string held for 6 s.
                    Snackbar snackbar = Navigator.showSnackbarIndefinite(frameLayout, "Bring device at your Nose level in front of your eyes.", null, null);
                    try {
                        this.wait(6000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If stopped during the first 6 s, the thread ends here without dismissing the
                    // snackbar or calling finishWith.
                    if (!isStopped()) {

                        snackbar = Navigator.showSnackbarIndefinite(frameLayout, getString(R.string.cd_desc1), null, null);
                        try {
                            this.wait(8000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each round shows cd_desc2 and then cd_desc3 for 10 s each with a click,
                        // checking for a stop after each wait.
                        for (int x = 0; x < 4 && !isStopped(); x++) {
                            snackbar = Navigator.showSnackbarIndefinite(frameLayout, getString(R.string.cd_desc2), null, null);
                            Utils.playSound(activity, R.raw.click);
                            try {
                                this.wait(10000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (isStopped()) {
                                break;
                            }
                            snackbar = Navigator.showSnackbarIndefinite(frameLayout, getString(R.string.cd_desc3), null, null);

                            Utils.playSound(activity, R.raw.click);
                            try {
                                this.wait(10000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (isStopped()) {
                                break;
                            }
                        }

                        // Dismisses the snackbar from the most recent prompt before finishWith.
                        snackbar.dismiss();
                        finishWith(arguments);

                    }
                }
            }
        });

        t.start();
    }

    /**
     * Massage exercise: plays the msg1, msg2 and msg3 pages twice, 30 s each, 180 s in all, then
     * finishWith.
     */
    public void showMassageTest(Activity activity, FrameLayout frameLayout, LayoutInflater inflater, Bundle arguments) {
        String[] urls = new String[]{
                "file:///android_asset/msg1.html",
                "file:///android_asset/msg2.html",
                "file:///android_asset/msg3.html"
        };
        View view = inflater.inflate(R.layout.multimedia_view, null);
        frameLayout.addView(view);
        view.findViewById(2131230974).setBackgroundColor(Color.WHITE);
        view.findViewById(R.id.multimedia).setVisibility(View.VISIBLE);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {

                    // The outer loop has no stop check of its own. Once stopped, the inner
                    // condition fails at once, so both loops end quickly.
                    for (int x = 0; x < 2; x++) {

                        for (int y = 0; y < 3 && !isStopped(); y++) {
                            Utils.playSound(activity, R.raw.click);

                            // Copied because the anonymous Runnable can capture only an
                            // effectively final local, and y changes.
                            int pos = y;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((WebView) view.findViewById(R.id.multimedia)).loadUrl(urls[pos]);
                                }
                            });
                            try {
                                this.wait(30000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    finishWith(arguments);
                }
            }
        });
        t.start();

    }

    /**
     * Eye-movement exercise on a MirrorView with two points, at a quarter and three quarters of
     * the width and both at half the height. The worker runs 16 open/close toggles at 1 s, then
     * up-down and left-right motion of 850 × 30 ms each, another 16 toggles, then clockwise and
     * anticlockwise motion of 750 × 50 ms each, with 2 to 3 s rests between. Uninterrupted, it
     * lasts about 181 s.
     */
    private void showEyeMoveTest(Activity activity, FrameLayout frameLayout) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        int screenHeight = Utils.getScreenHeight(this.activity);

        int screenWidth = Utils.getScreenWidth(this.activity);

        MirrorView mirrorView = new MirrorView(this.activity, screenWidth, screenHeight, MirrorView.MirrorMode.OPEN_CLOSE);

        frameLayout.removeAllViews();
        frameLayout.addView(mirrorView);


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each stop check here calls finishWith before returning. finishWith re-tests
                // isStopped() on the main thread, so it navigates only if the fragment is active
                // again by then.
                if (isStopped()) {
                    finishWith(arguments);
                    return;
                }
                Snackbar snackbar = Navigator.showSnackbarIndefinite(frameLayout, getActivity().getResources().getString(R.string.look_center), null, null);
                Utils.playSound(activity, R.raw.click);
                mirrorView.init(screenWidth, screenHeight, MirrorView.MirrorMode.OPEN_CLOSE);
                for (int x = 0; x < 8 * 2; x++) {
                    if (isStopped()) {
                        finishWith(arguments);
                        return;
                    }
                    // Both flags are true on even x and false on odd x, so they flip every second.
                    // The left x is screenWidth / 4 in integer math, e.g. 1081 / 4 = 270, then
                    // widened to float.
                    mirrorView.setPoints(new PointF((screenWidth / 4), screenHeight / 2f), x % 2 == 0, new PointF((screenWidth * 3) / 4, screenHeight / 2f), x % 2 == 0);

                    // Unlike the other workers, this run is not synchronized as a whole, so each
                    // wait takes the monitor only for its own duration.
                    synchronized (this) {
                        try {
                            this.wait(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Utils.playSound(activity, R.raw.click);
                // Rest frame: both points at the same positions with false flags in OPEN_CLOSE
                // mode, held 2 s before the motion phases.
                mirrorView.setPointsAndMode(
                        new PointF((screenWidth / 4), screenHeight / 2f),
                        false,
                        new PointF((screenWidth * 3) / 4, screenHeight / 2f),
                        false,
                        MirrorView.MirrorMode.OPEN_CLOSE
                );
                synchronized (this) {
                    try {
                        this.wait(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Utils.playSound(activity, R.raw.click);
                // The linear modes run in this order: TOPDOWN, then LEFTRIGHT.
                MirrorView.MirrorMode[] modes = new MirrorView.MirrorMode[]{MirrorView.MirrorMode.TOPDOWN, MirrorView.MirrorMode.LEFTRIGHT};

                for (MirrorView.MirrorMode mode : modes) {
                    if (isStopped()) {
                        finishWith(arguments);
                        return;
                    }
                    // The prompt follows the mode: eye_up_down for TOPDOWN, eye_right_left for
                    // LEFTRIGHT.
                    snackbar = Navigator.showSnackbarIndefinite(frameLayout, getActivity().getResources().getString(MirrorView.MirrorMode.TOPDOWN.equals(mode) ? R.string.eye_up_down : R.string.eye_right_left), null, null);
                    mirrorView.setPointsAndMode(
                            new PointF((screenWidth / 4), screenHeight / 2f),
                            false,
                            new PointF((screenWidth * 3) / 4, screenHeight / 2f),
                            false,
                            MirrorView.MirrorMode.OPEN_CLOSE
                    );
                    synchronized (this) {
                        try {
                            this.wait(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    Utils.playSound(activity, R.raw.click);
                    // init resets the view for the new mode before 850 steps of 30 ms, about 25.5
                    // s of motion per mode.
                    mirrorView.init(screenWidth, screenHeight, mode);
                    for (int x = 0; x < 800 + 50; x++) {
                        if (isStopped()) {
                            finishWith(arguments);
                            return;
                        }
                        mirrorView.setPointsAndMode(new PointF((screenWidth / 4), screenHeight / 2f),
                                true,
                                new PointF((screenWidth * 3) / 4, screenHeight / 2f),
                                true, mode);

                        synchronized (this) {
                            try {
                                this.wait(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                Utils.playSound(activity, R.raw.click);
                mirrorView.setPointsAndMode(
                        new PointF((screenWidth / 4), screenHeight / 2f),
                        false,
                        new PointF((screenWidth * 3) / 4, screenHeight / 2f),
                        false,
                        MirrorView.MirrorMode.OPEN_CLOSE
                );
                synchronized (this) {
                    try {
                        this.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (isStopped()) {
                    finishWith(arguments);
                    return;
                }
                Utils.playSound(activity, R.raw.click);
                snackbar = Navigator.showSnackbarIndefinite(frameLayout, getActivity().getResources().getString(R.string.look_center), null, null);
                // The second open/close phase repeats the first: 16 toggles at 1 s.
                mirrorView.init(screenWidth, screenHeight, MirrorView.MirrorMode.OPEN_CLOSE);
                for (int x = 0; x < 8 * 2; x++) {
                    if (isStopped()) {
                        finishWith(arguments);
                        return;
                    }
                    mirrorView.setPointsAndMode(
                            new PointF((screenWidth / 4), screenHeight / 2f),
                            x % 2 == 0,
                            new PointF((screenWidth * 3) / 4, screenHeight / 2f),
                            x % 2 == 0,
                            MirrorView.MirrorMode.OPEN_CLOSE
                    );
                    synchronized (this) {
                        try {
                            this.wait(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (isStopped()) {
                    finishWith(arguments);
                    return;
                }
                Utils.playSound(activity, R.raw.click);
                mirrorView.setPointsAndMode(
                        new PointF((screenWidth / 4), screenHeight / 2f),
                        false,
                        new PointF((screenWidth * 3) / 4, screenHeight / 2f),
                        false,
                        MirrorView.MirrorMode.OPEN_CLOSE
                );
                synchronized (this) {
                    try {
                        this.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (isStopped()) {
                    finishWith(arguments);
                    return;
                }
                Utils.playSound(activity, R.raw.click);
                // Initialised with CIRCULAR_CLOCKWISE here, and each circular mode is initialised
                // again with its own mode inside the loop after its 3 s rest.
                mirrorView.init(screenWidth, screenHeight, MirrorView.MirrorMode.CIRCULAR_CLOCKWISE);

                MirrorView.MirrorMode[] circularModes = new MirrorView.MirrorMode[]{
                        MirrorView.MirrorMode.CIRCULAR_CLOCKWISE, MirrorView.MirrorMode.CIRCULAR_ANTICLOCKWISE
                };

                for (MirrorView.MirrorMode circularMode : circularModes) {

                    if (isStopped()) {
                        finishWith(arguments);
                        return;
                    }
                    snackbar = Navigator.showSnackbarIndefinite(frameLayout, getActivity().getResources().getString(MirrorView.MirrorMode.CIRCULAR_CLOCKWISE.equals(circularMode) ? R.string.clock_in_eyes : R.string.anticlock_eyes), null, null);

                    mirrorView.setPointsAndMode(
                            new PointF((screenWidth / 4), screenHeight / 2f),
                            false,
                            new PointF((screenWidth * 3) / 4, screenHeight / 2f),
                            false,
                            MirrorView.MirrorMode.OPEN_CLOSE
                    );
                    synchronized (this) {
                        try {
                            this.wait(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    Utils.playSound(activity, R.raw.click);
                    mirrorView.init(screenWidth, screenHeight, circularMode);
                    // 750 steps of 50 ms, about 37.5 s per direction.
                    for (int x = 0; x < 750; x++) {
                        if (isStopped()) {
                            finishWith(arguments);
                            return;
                        }
                        mirrorView.setPointsAndMode(new PointF((screenWidth / 4), screenHeight / 2f),
                                true,
                                new PointF((screenWidth * 3) / 4, screenHeight / 2f),
                                true, circularMode);

                        synchronized (this) {
                            try {
                                this.wait(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (isStopped()) {
                    finishWith(arguments);
                    return;
                }
                Utils.playSound(activity, R.raw.click);
                mirrorView.setPointsAndMode(
                        new PointF((screenWidth / 4), screenHeight / 2f),
                        false,
                        new PointF((screenWidth * 3) / 4, screenHeight / 2f),
                        false,
                        MirrorView.MirrorMode.OPEN_CLOSE
                );
                synchronized (this) {
                    try {
                        this.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Dismisses the last prompt. If the fragment is stopped during the final rest, the
                // thread ends without finishWith.
                snackbar.dismiss();
                if (isStopped()) {
                    return;
                }
                finishWith(arguments);


            }

        });
        t.start();


    }

    /**
     * Leaf exercise: clears the frame and runs the rotation test with the stored activity as the
     * SpinnerView context.
     */
    public void showLeafTest(Activity activity, FrameLayout frameLayout) {
        frameLayout.removeAllViews();

        runRotationTest(activity, frameLayout, this.activity);
    }


    /**
     * Plate test: a ViewPager over a PlatePagerAdapter for exerciseType, with a button that moves
     * forward one page per press.
     */
    private void showBTest(FrameLayout frameLayout, LayoutInflater inflater, ExerciseCatalog.ExerciseType exerciseType) {
        PlatePagerAdapter platePagerAdapter = new PlatePagerAdapter(getActivity(), ((EyeExcercise) getActivity()).getSupportFragmentManager(), exerciseType);

        View view = inflater.inflate(R.layout.plate_view_pager, null);
        frameLayout.addView(view);

        ViewPager platesViewPager = view.findViewById(R.id.plates_viewpager);

        platePagerAdapter.setContainer(view.findViewById(R.id.container));

        platesViewPager.setAdapter(platePagerAdapter);

        Button button = view.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the second-to-last page, a press hides the button and moves to the last page,
                // so the last page shows no button. Example: with 6 pages, pressing on item 4
                // hides it and shows item 5.
                if ((platePagerAdapter.getCount() - 2) == platesViewPager.getCurrentItem()) {
                    button.setVisibility(View.GONE);
                    platesViewPager.setCurrentItem(platesViewPager.getCurrentItem() + 1, true);
                } else {
                    try {
                        // Any other press pauses 100 ms on the main thread before the animated
                        // move.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    platesViewPager.setCurrentItem(platesViewPager.getCurrentItem() + 1, true);
                }

            }
        });

    }

    /**
     * Astigmatism screen: shows R.drawable.eye_test and cycles four prompts (emmetropia,
     * hyperopia, myopia, astigmatism) for 10 s each, 40 s in all, then dismisses the last prompt
     * and finishes.
     */
    private void showAstigmatismTest(Activity activity, FrameLayout frameLayout, LayoutInflater inflater) {

        String[] descriptions = new String[]{
                getString(R.string.emmetropia),
                getString(R.string.hyperopia),
                getString(R.string.myopia),
                getString(R.string.astigmatism)
        };
        // Inflating with frameLayout as root attaches the layout and returns frameLayout itself,
        // so the lookup below searches the whole frame.
        View view = inflater.inflate(R.layout.astigmatism_view, frameLayout);

        ImageView imageView = view.findViewById(R.id.astigmatism_image);
        imageView.setImageResource(R.drawable.eye_test);
        imageView.setBackgroundColor(Color.WHITE);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    Snackbar snackbar = null;
                    // This loop has no stop check. All four prompts run even while paused, and
                    // finishWith then decides whether to navigate.
                    for (int x = 0; x < 4; x++) {
                        try {
                            snackbar = Navigator.showSnackbarIndefinite(frameLayout, descriptions[x], null, null);
                            Utils.playSound(activity, R.raw.click);
                            this.wait(10 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    if (snackbar != null) {
                        snackbar.dismiss();
                    }
                    finishWith(arguments);
                }
            }
        });
        // Starts only while the host still exposes its thread list. Unlike isStopped(), this test
        // ignores the executor and the paused flag.
        if (getActivity() != null && ((EyeExcercise) getActivity()).getThreads() != null) {
            ((EyeExcercise) getActivity()).getThreads().add(t);
            t.start();
        }
    }

    /**
     * Routes to one exercise by the "type" enum in bundle, so bundle must be non-null and carry a
     * "type" entry for the switch. FAB also chooses by the "ftype" int: 1 palm, 2 zigzag, 3 star,
     * and any other value shows nothing. Types without a case fall through to the zigzag sequence.
     */
    private void showTest(Activity activity, Bundle bundle, FrameLayout frameLayout, LayoutInflater inflater) {
        ExerciseCatalog.ExerciseType exerciseType = null;
        if (bundle.get("type") != null) {
            exerciseType = (ExerciseCatalog.ExerciseType) bundle.get("type");
        }

        switch (exerciseType) {
            case PALM: {
                showPalmTest(activity, frameLayout, inflater, bundle);
                return;
            }
            case BLINK: {
                showBlinkTest(activity, frameLayout, inflater, bundle);
                return;
            }
            case NEARFAR: {
                showNearFarTest(activity, frameLayout, inflater, bundle);
                return;
            }
            case EYEMOVE: {
                showEyeMoveTest(activity, frameLayout);
                return;
            }
            case ZIGZAG: {
                showZigzagTest(activity, frameLayout, inflater);
                return;
            }
            case LEAF: {
                showLeafTest(activity, frameLayout);
                return;
            }
            case STAR: {
                showStarTest(activity, frameLayout);
                return;
            }
            case FLOWER: {
                showFlowerTest(frameLayout);
                return;
            }
            case CD: {
                showCdTest(activity, frameLayout);
                return;
            }
            case LINES: {
                showLinesTest(frameLayout);
                return;
            }
            case MASSAGE: {
                showMassageTest(activity, frameLayout, inflater, bundle);
                return;
            }

            case ILLUSION: {
                showIllusion(activity, frameLayout, inflater);
                return;
            }

            case ASTIGMATISMTEST: {
                showAstigmatismTest(activity, frameLayout, inflater);
                return;
            }
            case BTEST: {
                // The four plate variants share showBTest and differ only in the exercise type
                // handed to the adapter.
                showBTest(frameLayout, inflater, ExerciseCatalog.ExerciseType.BTEST);
                return;
            }
            case BTEST_ANIMAL: {
                showBTest(frameLayout, inflater, ExerciseCatalog.ExerciseType.BTEST_ANIMAL);
                return;
            }
            case BTEST_SHAPE: {
                showBTest(frameLayout, inflater, ExerciseCatalog.ExerciseType.BTEST_SHAPE);
                return;

            }
            case BTEST_COLOR: {
                showBTest(frameLayout, inflater, ExerciseCatalog.ExerciseType.BTEST_COLOR);
                return;

            }
            case FAB: {
                if (bundle.getInt("ftype") == 1) {
                    showPalmTest(activity, frameLayout, inflater, bundle);
                } else if (bundle.getInt("ftype") == 2) {
                    showZigzagTest(activity, frameLayout, inflater);
                } else if (bundle.getInt("ftype") == 3) {
                    showStarTest(activity, frameLayout);
                }
                return;
            }
        }
        showZigzagTest(activity, frameLayout, inflater);
    }

    /**
     * Stores the activity and arguments before showTest, because the show methods, isStopped() and
     * getPatternInfo read these fields. The frame is inflated unattached, filled with exercise
     * content and returned as the fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        arguments = getArguments();
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.multimedia, container, false);
        showTest(getActivity(), arguments, frameLayout, inflater);

        return frameLayout;
    }

    /**
     * Star exercise: a black frame whose only child is a PolygonLinesView, which keeps the marker
     * added by startStarTest at index 1.
     */
    private void showStarTest(Activity activity, FrameLayout frameLayout) {
        frameLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.black));
        starView = new PolygonLinesView(this.activity);

        starView.setBackgroundColor(Color.BLACK);

        frameLayout.removeAllViews();
        frameLayout.addView(starView);


        startStarTest(activity, frameLayout);
    }

    public void showZigzagTest(Activity activity, FrameLayout frameLayout, LayoutInflater inflater) {
        startSequence(activity, frameLayout, inflater);
    }

    /**
     * Only sets paused. Running workers see it at their next isStopped() check, which for most of
     * them comes after the current wait ends.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {

            paused = true;

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        // Clears paused so that checks made from now on, including finishWith's, see the fragment
        // as active. Workers that already left their loops do not restart.
        super.onResume();
        paused = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Also cleared here, so a fragment that is started again is not reported as stopped.
        paused = false;
    }

}
