package com.alretec.eyebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alretec.eyebooster.colorcode.ColorGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import grid.GridAdapter;

/** J9 colour game and J10 brick break, opened from the main screen's games tab. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Before public void sound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    private int lastSound() {
        ShadowMediaPlayer last = sounds.get(sounds.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
        return last.getSourceResId();
    }

    private static String text(ColorGameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static void tap(GridView grid, boolean odd) {
        int target = ((GridAdapter) grid.getAdapter()).getTargetIndex();
        int position = odd ? target : (target + 1) % grid.getAdapter().getCount();
        grid.performItemClick(null, position, position);
    }

    private static void loseAllLives(GridView grid) {
        for (int i = 0; i < 3; i++) tap(grid, false);
    }

    @Test public void colourGameScoresLosesLivesRestartsAndExits() {
        Intent intent = ExerciseWidgetsTest.clickRow(2, R.id.gamesList, 0);
        ColorGameActivity game = Robolectric.buildActivity(ColorGameActivity.class, intent).setup().get();
        GridView grid = game.findViewById(R.id.grid_view);
        assertEquals("3", text(game, R.id.textview_lives));
        assertEquals("0", text(game, R.id.textview_score));

        GridAdapter before = (GridAdapter) grid.getAdapter();
        tap(grid, true);
        assertEquals("1", text(game, R.id.textview_score));
        assertEquals(1, game.getSharedPreferences("ggp", Context.MODE_PRIVATE).getInt("cos", -1));
        assertTrue(grid.getAdapter() != before);
        assertEquals(R.raw.true_game_sound, lastSound());

        tap(grid, false);
        assertEquals("2", text(game, R.id.textview_lives));
        assertEquals(R.raw.half_dead_game_sound, lastSound());
        tap(grid, false);
        tap(grid, false);
        assertEquals(R.raw.all_dead_game_sound, lastSound());
        AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GAME OVER", shadowOf(over).getMessage().toString());
        before = (GridAdapter) grid.getAdapter();
        over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3", text(game, R.id.textview_lives));
        assertTrue(grid.getAdapter() != before);

        loseAllLives(grid);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }

    @Test public void colourGameSoundChoiceIsKept() {
        ColorGameActivity game = Robolectric.buildActivity(ColorGameActivity.class).setup().get();
        ImageView button = game.findViewById(R.id.image_sound2);
        assertEquals(R.drawable.ic_sound_off_4, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(game.getSharedPreferences("ggp", Context.MODE_PRIVATE).getBoolean("snd", false));
        assertEquals(R.drawable.ic_sound_on_4, shadowOf(button.getDrawable()).getCreatedFromResId());

        ColorGameActivity again = Robolectric.buildActivity(ColorGameActivity.class).setup().get();
        button = again.findViewById(R.id.image_sound2);
        assertEquals(R.drawable.ic_sound_on_4, shadowOf(button.getDrawable()).getCreatedFromResId());
        GridView grid = again.findViewById(R.id.grid_view);
        tap(grid, true);
        tap(grid, false);
        assertTrue(sounds.isEmpty());
        button.performClick();
        assertFalse(again.getSharedPreferences("ggp", Context.MODE_PRIVATE).getBoolean("snd", true));
        tap(grid, true);
        assertEquals(R.raw.true_game_sound, lastSound());
    }

    @Test public void brickBreakPageKeepsTheBestScoreThroughTheBridge() throws Exception {
        Intent intent = ExerciseWidgetsTest.clickRow(2, R.id.gamesList, 1);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("file:///android_asset/brickbreak.html", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        try (InputStream in = game.getAssets().open("brickbreak.html")) {
            String page = new Scanner(in).useDelimiter("\\A").next();
            assertTrue(page.contains("Android.getMaxScore()"));
            assertTrue(page.contains("Android.showToast(score)"));
        }
        ScoreJsBridge bridge = (ScoreJsBridge) shadow.getJavascriptInterface("Android");
        assertEquals(0, bridge.getMaxScore());
        bridge.showToast(120);
        assertEquals(120, game.getSharedPreferences("ggp", Context.MODE_PRIVATE).getInt("gamescore", 0));

        GameActivity again = Robolectric.buildActivity(GameActivity.class).setup().get();
        WebView web2 = (WebView) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(120, ((ScoreJsBridge) shadowOf(web2).getJavascriptInterface("Android")).getMaxScore());
    }
}
