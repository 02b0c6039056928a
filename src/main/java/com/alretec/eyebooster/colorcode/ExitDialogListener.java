/*
 * Handles the game-over EXIT button: it finishes the activity held by the tile listener it was
 * built with.
 */
package com.alretec.eyebooster.colorcode;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final GridTileClickListener tileListener;

    ExitDialogListener(GridTileClickListener tileListener) {
        this.tileListener = tileListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        tileListener.activity.finish();
    }
}
