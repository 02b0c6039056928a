/*
 * Handles the game-over RESTART button. It restores 3 lives, refreshes their label and deals a new
 * grid. The persisted cos score and tapCount keep their values.
 */
package com.alretec.eyebooster.colorcode;

import android.content.DialogInterface;
import android.widget.TextView;

import com.alretec.eyebooster.R;

class RestartDialogListener implements DialogInterface.OnClickListener {
    final GridTileClickListener tileListener;

    RestartDialogListener(GridTileClickListener tileListener) {
        this.tileListener = tileListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        tileListener.activity.lives = 3;
        ((TextView) tileListener.activity.findViewById(R.id.textview_lives)).setText(String.valueOf(tileListener.activity.lives));
        tileListener.activity.rebuildGrid(tileListener.gridView);
    }
}
