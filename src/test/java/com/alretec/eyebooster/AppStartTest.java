/*
 * Checks that starting MainApplication sets up a TextToSpeech in the default locale, that
 * snackbars shown through Navigator are spoken with it, and that BootReceiver is both enabled and
 * declared for the boot broadcast.
 */
package com.alretec.eyebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import app.puzzle.Navigator;

/** The application's start makes the speech engine the snackbars speak through, and enables the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test public void snackbarTextsAreSpokenAndTheBootReceiverIsEnabled() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric never calls the init listener on its own, so success is delivered by hand
        // before the language is checked.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.getDefault(), shadowOf(tts).getCurrentLanguage());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Navigator.showSnackbarIndefinite(activity.findViewById(R.id.pager), "Blink twice", null, null);
        assertEquals("Blink twice", shadowOf(tts).getLastSpokenText());
        // QUEUE_FLUSH means a new snackbar cuts off any text that is still being spoken.
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).getQueueMode());

        PackageManager pm = activity.getPackageManager();
        ComponentName receiver = new ComponentName(activity, BootReceiver.class);
        // The receiver must be enabled explicitly at runtime, not just left at its default state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
        boolean declared = false;
        // Being enabled is not enough: the receiver must also be found among this package's
        // receivers for BOOT_COMPLETED.
        for (ResolveInfo info : pm.queryBroadcastReceivers(
                new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(activity.getPackageName()), 0)) {
            declared |= BootReceiver.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(declared);
    }
}
