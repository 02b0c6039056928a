/*
 * Judges each grid tap against the adapter's target index. A hit plays a sound if enabled, adds
 * one to the persisted cos score and deals a new grid. A miss costs one life; at zero lives a
 * modal dialog offers EXIT or RESTART, handled by the two dialog listeners.
 */
package com.alretec.eyebooster.colorcode;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alretec.eyebooster.R;

import grid.GridAdapter;

import app.puzzle.PrefsUtil;
import app.puzzle.Utils;

class GridTileClickListener implements AdapterView.OnItemClickListener {

    final ColorGameActivity activity;
    final GridView gridView;

    GridTileClickListener(ColorGameActivity activity, GridView gridView) {
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Counted before judging, so both hits and misses increase it.
        activity.tapCount++;

        // Read from the adapter now in place, which rebuildGrid replaces every round.
        int targetIndex = ((GridAdapter) parent.getAdapter()).getTargetIndex();
        if (position == targetIndex) {
            if(PrefsUtil.getBoolean(activity,"ggp","snd")) {
                Utils.playSound(activity, R.raw.true_game_sound);
            }
            // Read-increment-write on the stored score; for example, stored 4 becomes 5, and 5 is
            // both saved and shown.
            int score = PrefsUtil.getInt(activity,"ggp","cos");
            score ++;
            PrefsUtil.putInt(activity,"ggp","cos",score);
            ((TextView) activity.findViewById(R.id.textview_score)).setText(String.valueOf(score));
            activity.rebuildGrid(gridView);
        } else {
            activity.lives--;
            ((TextView) activity.findViewById(R.id.textview_lives)).setText(String.valueOf(activity.lives));
            // Starting from 3 lives, the third miss reaches zero; earlier misses only play the
            // smaller sound.
            if (activity.lives == 0) {
                if(PrefsUtil.getBoolean(activity,"ggp","snd")) {
                    Utils.playSound(activity, R.raw.all_dead_game_sound);
                }
                // Not cancelable: the game goes on only through RESTART or ends through EXIT.
                new AlertDialog.Builder(activity)
                        .setMessage("GAME OVER")
                        .setCancelable(false)
                        .setNegativeButton("EXIT", new ExitDialogListener(this))
                        .setPositiveButton("RESTART", new RestartDialogListener(this))
                        .create().show();
            } else {
                if(PrefsUtil.getBoolean(activity,"ggp","snd")) {
                    Utils.playSound(activity, R.raw.half_dead_game_sound);
                }
            }
        }
    }
}
