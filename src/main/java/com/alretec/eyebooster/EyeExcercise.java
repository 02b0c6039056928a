/*
 * A full-screen activity that keeps the screen on and, when created, asks Navigator for one
 * screen. A saved "type" is restored if present; otherwise the launching intent's "key" extra
 * picks the screen, with a preview as the fallback. It owns a one-thread executor and a thread
 * list, which initExecutor creates in onCreate and the getters expose. onBackPressed shuts both
 * down and nulls them before finishing. onSaveInstanceState stores the intent's "type" extra so a
 * recreated activity skips the key dispatch.
 */
package com.alretec.eyebooster;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.puzzle.Navigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EyeExcercise extends FragmentActivity {
    public static Random random = new Random();
    private static int counter = 0;
    /**
     * Holds the application context, not the activity, so this static reference does not keep a
     * finished activity alive.
     */
    private static Context context;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int[] imageIds = new int[]{
            2131623948,
            2131623951,
            2131623956,
            2131623977,
            2131623978,
            2131623996,
            2131624002,
            2131624072,
    };

    private final int[] delays = new int[]{
            800,
            600,
            500,
            450,
            350,
            350,
            300,
            250,
    };

    Handler uiHandler = new Handler(Looper.getMainLooper());

    private int[] iconIds = new int[]{
        2131231027,
        2131231028,
        2131231029,
        2131231030,
    };
    private Bundle extras;
    private List<Thread> threads = null;

    public EyeExcercise() {

    }

    public void initExecutor(){
        // Core and maximum size are both 1, so tasks run one at a time and the 15-minute
        // keep-alive never applies. The queue holds 30 waiting tasks, and a 31st submission is
        // rejected by the default policy.
        executor =  new ThreadPoolExecutor(1, 1, 15, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(30));
        threads = new ArrayList<>();
    }

    private ThreadPoolExecutor executor = null;
    /**
     * Order matters. shutdownNow interrupts the running task and drains the queue, then each
     * recorded thread is interrupted. Afterwards getExecutor and getThreads return null. A second
     * call hits a null executor, and the outer catch just nulls both fields again.
     */
    public void stopExecutor(){

        try {
            executor.shutdownNow();
            executor.purge();
            for (Thread t:threads){
                try {
                    t.interrupt();
                } catch (Exception et) {
                    et.printStackTrace();
                }
            }
            executor = null;
            threads = null;
        }catch (Exception se){
            se.printStackTrace();
            executor = null;
            threads = null;
        }
    }

    @Override
    public void onBackPressed() {

        // Stops queued and running work before finishing, so it does not keep going after the
        // screen closes.
        stopExecutor();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any Navigator call, so the executor and thread list already exist when a
        // screen is shown.
        initExecutor();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EyeExcercise.context = getApplicationContext();
        super.setContentView(R.layout.activity_exercise);

        // On this path extras stays null. A later save then stores no "type", and the next
        // recreation falls back to the intent's key.
        if(savedInstanceState != null && savedInstanceState.get("type") != null) {
            Navigator.showExercise(savedInstanceState, getFragmentManager(), this);
            return;
        }

        // Precondition: the launching intent must carry extras. If getExtras returns null, the
        // extras.get calls below throw.
        extras = getIntent().getExtras();
        // The key is matched with equals against six fixed strings. For example, "sun" leads to
        // showSun, while an absent key or "quiz" leads to showPreview.
        if( extras.get("key") != null && extras.get("key").equals("medicine")) {
            Navigator.showMedicine(this, extras);
        } else if(extras.get("key") != null && extras.get("key").equals("vitamin")) {
            Navigator.showVitamin(this, extras);
        }else if(extras.get("key") != null && extras.get("key").equals("love")) {
            Navigator.showLove(this, extras);
        }else if(extras.get("key") != null && extras.get("key").equals("food")) {
            Navigator.showFood(this, extras);
        } else if(extras.get("key") != null && extras.get("key").equals("disclaim")) {
            Navigator.showDisclaimer(this, extras);
        } else if(extras.get("key") != null && extras.get("key").equals("sun")) {
            Navigator.showSun(this, extras);
        } else {
            Navigator.showPreview(this, extras);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);

        if(savedInstanceState != null && extras != null) {
            // The "type" extra must be Serializable or null, or the cast throws. A null value is
            // stored, but the null check in onCreate then skips the restore path.
            savedInstanceState.putSerializable("type", (Serializable) extras.get("type") );
        }
    }


    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public List<Thread> getThreads() {
        return threads;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
