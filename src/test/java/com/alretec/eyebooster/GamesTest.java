/*
 * Tests the colour game's grid, its score, lives, game-over dialog, restart and exit, and checks
 * that its sound switch is stored. It also tests the brick break WebView page and its JavaScript
 * bridge. Every MediaPlayer created is recorded through the create listener, so lastSound tells
 * which raw resource was last started and an empty list proves silence. The activities keep their
 * values in the "ggp" preferences file, which the tests read back directly.
 */
package com.alretec.eyebooster;

import static com.alretec.eyebooster.ExerciseTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.robolectric.RuntimeEnvironment;
import app.puzzle.PrefsUtil;
import app.puzzle.Utils;
import grid.GridAdapter;

/** The colour game and brick break, opened from the main screen's games tab. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Before public void sound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    private int lastSound() {
        // The last player created must be started; if no player exists, get throws and the test
        // fails.
        ShadowMediaPlayer last = sounds.get(sounds.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
        return last.getSourceResId();
    }

    private static String text(ColorGameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs(android.app.Activity activity) {
        // Mode 0 is MODE_PRIVATE.
        return activity.getSharedPreferences("ggp", 0);
    }

    private static void tap(GridView grid, boolean odd) {
        int target = ((GridAdapter) grid.getAdapter()).getTargetIndex();
        // A wrong tap picks the next cell and wraps: target 8 of 9 cells gives (8+1)%9 = 0. This
        // needs at least two cells.
        int position = odd ? target : (target + 1) % grid.getAdapter().getCount();
        // There is no row view; the position also serves as the item id.
        grid.performItemClick(null, position, position);
    }

    private static AlertDialog loseAllLives(GridView grid) {
        // From full lives of 3, three wrong taps end the game, and the game-over dialog is then
        // the latest one.
        for (int i = 0; i < 3; i++) tap(grid, false);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test public void colourGameScoresLosesLivesRestartsAndExits() {
        // Sound is switched on in preferences before the game reads them.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "ggp", "snd", true); // sound on
        ColorGameActivity game = Robolectric.buildActivity(ColorGameActivity.class,
                clickRow(2, R.id.gamesList, 0)).setup().get();
        GridView grid = game.findViewById(R.id.grid_view);
        assertEquals("3", text(game, R.id.textview_lives));
        assertEquals("0", text(game, R.id.textview_score));

        Object before = grid.getAdapter();
        tap(grid, true);
        assertEquals("1", text(game, R.id.textview_score));
        // The score is stored under "cos" as soon as it changes.
        assertEquals(1, prefs(game).getInt("cos", -1));
        // A correct tap replaces the grid's adapter with a new one.
        assertNotSame(before, grid.getAdapter());
        assertEquals(R.raw.true_game_sound, lastSound());

        tap(grid, false);
        assertEquals("2", text(game, R.id.textview_lives));
        assertEquals(R.raw.half_dead_game_sound, lastSound());
        tap(grid, false);
        tap(grid, false);
        assertEquals(R.raw.all_dead_game_sound, lastSound());
        AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GAME OVER", shadowOf(over).getMessage().toString());
        over.onBackPressed(); // only its buttons answer it
        assertTrue(over.isShowing());
        before = grid.getAdapter();
        // The positive button restarts with 3 lives and a new adapter.
        over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3", text(game, R.id.textview_lives));
        assertNotSame(before, grid.getAdapter());

        // The negative button on the next game over closes the game.
        loseAllLives(grid).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }

    @Test public void colourGameSoundChoiceIsKept() {
        ColorGameActivity game = Robolectric.buildActivity(ColorGameActivity.class).setup().get();
        ImageView button = game.findViewById(R.id.image_sound2);
        // Preferences start empty, so sound is off.
        assertEquals(R.drawable.ic_sound_off_4, icon(button));
        GridView grid = game.findViewById(R.id.grid_view);
        tap(grid, true);
        loseAllLives(grid);
        // With sound off, neither a correct tap nor game over creates a player.
        assertTrue(sounds.isEmpty());
        button.performClick();
        assertTrue(prefs(game).getBoolean("snd", false));
        assertEquals(R.drawable.ic_sound_on_4, icon(button));

        // A new activity reads the choice stored above.
        game = Robolectric.buildActivity(ColorGameActivity.class).setup().get();
        button = game.findViewById(R.id.image_sound2);
        assertEquals(R.drawable.ic_sound_on_4, icon(button));
        grid = game.findViewById(R.id.grid_view);
        tap(grid, true);
        assertEquals(R.raw.true_game_sound, lastSound());
        // Utils.setMuted is a global flag, so finally clears it even if the tap throws.
        Utils.setMuted(true);
        try {
            tap(grid, true);
        } finally {
            Utils.setMuted(false);
        }
        button.performClick();
        assertFalse(prefs(game).getBoolean("snd", true));
        tap(grid, true);
        // Only the player from the first tap after reopening exists; the muted tap and the tap
        // after switching off made none.
        assertEquals(1, sounds.size());
    }

    @Test public void brickBreakPageKeepsTheBestScoreThroughTheBridge() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                clickRow(2, R.id.gamesList, 1)).setup().get();
        WebView web = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/brickbreak.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The "\\A" delimiter makes the whole asset a single token.
        String page = new Scanner(game.getAssets().open("brickbreak.html")).useDelimiter("\\A").next();
        assertTrue(page.contains("Android.getMaxScore()"));
        assertTrue(page.contains("Android.showToast(score)"));
        // The bridge is the object registered under "Android", the name the page calls.
        ScoreJsBridge bridge = (ScoreJsBridge) shadowOf(web).getJavascriptInterface("Android");
        assertEquals(0, bridge.getMaxScore());
        // showToast stores the score it is given as the best score under "gamescore".
        bridge.showToast(120);
        assertEquals(120, prefs(game).getInt("gamescore", 0));

        // A second activity with no intent reads the stored 120 back through the bridge.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        web = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(120, ((ScoreJsBridge) shadowOf(web).getJavascriptInterface("Android")).getMaxScore());
    }
}
