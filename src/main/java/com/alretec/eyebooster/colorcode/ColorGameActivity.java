/*
 * Full-screen tile game. A GridView is filled by GridAdapter, and GridTileClickListener judges
 * each tap, updating the lives, tapCount and the persisted cos score shown here. rebuildGrid deals
 * a fresh adapter for every new round. The sound toggle persists its state under snd, which the
 * listener checks before playing effects.
 */
package com.alretec.eyebooster.colorcode;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alretec.eyebooster.R;

import grid.GridAdapter;

import app.puzzle.PrefsUtil;

public class ColorGameActivity extends Activity {

    /**
     * Incremented on every tap by GridTileClickListener.
     */
    int tapCount = 0;
    /**
     * Starts at 3, drops by one per miss, and is reset to 3 by RestartDialogListener.
     */
    int lives = 3;

    /**
     * A new GridAdapter gives the listener a fresh target index for the next round.
     */
    final void rebuildGrid(GridView gridView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Explode());
        }

        GridAdapter gridAdapter = new GridAdapter(this);
        gridView.setAdapter(gridAdapter);
        gridView.requestLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game_layout);

        ((TextView) findViewById(R.id.textview_lives)).setText(String.valueOf(lives));
        ((TextView) findViewById(R.id.textview_score)).setText(String.valueOf(PrefsUtil.getInt(this,"ggp","cos")));
        // The icon follows the stored snd flag, so it matches the sound state from earlier
        // sessions.
        if(!PrefsUtil.getBoolean(this,"ggp","snd")) {
            ((ImageView) findViewById(R.id.image_sound2)).setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_off_4));
        }
        else {
            ((ImageView) findViewById(R.id.image_sound2)).setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_on_4));
        }
        // Flips the stored flag and the icon together, keeping them in step.
        findViewById(R.id.image_sound2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!PrefsUtil.getBoolean(ColorGameActivity.this,"ggp","snd")) {
                    ((ImageView) findViewById(R.id.image_sound2)).setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_on_4));
                    PrefsUtil.putBoolean(ColorGameActivity.this,"ggp","snd",true);
                }
                else {
                    ((ImageView) findViewById(R.id.image_sound2)).setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_off_4));
                    PrefsUtil.putBoolean(ColorGameActivity.this,"ggp","snd",false);
                }
            }
        });

        // The listener keeps this GridView so later rounds can rebuild the same view.
        final GridView gridView = findViewById(R.id.grid_view);
        GridAdapter gridAdapter = new GridAdapter(this);
        gridView.setAdapter(gridAdapter);
        GridTileClickListener gridTileClickListener = new GridTileClickListener(this, gridView);
        gridView.setOnItemClickListener(gridTileClickListener);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
