/*
 * An Application subclass that, at process start, creates one shared TextToSpeech engine and
 * enables BootReceiver. speak() is the static entry point others use to talk through that engine.
 */
package com.alretec.eyebooster;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;

import base.BaseApplication;

import java.util.Locale;

public class MainApplication extends BaseApplication{
    private static TextToSpeech tts;

    private static void configureTts(int status){
        // Any status other than ERROR applies the device locale, a rate of 0.8 and normal pitch.
        if (status != TextToSpeech.ERROR) {
            tts.setLanguage(Locale.getDefault());
            tts.setSpeechRate(0.8f);
            tts.setPitch(1.0f);
        }
    }

    private void enableBootReceiver(Context context){
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP changes the component state without stopping the running process.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initTts(getApplicationContext());
        enableBootReceiver(getApplicationContext());
    }

    private static void initTts(Context context) {
        // tts is assigned at once, but it is configured only when the init callback fires.
        tts = new TextToSpeech(context, status -> configureTts(status));
    }

    public static void speak(String text){
        // QUEUE_FLUSH drops anything still being spoken, so only the newest text is heard.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
