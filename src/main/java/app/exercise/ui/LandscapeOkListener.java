/*
 * When the hint dialog's OK is pressed, passes the hint listener's args Bundle to
 * Navigator.showExercise, together with its fragment's fragment manager and activity as they are
 * at that moment.
 */
package app.exercise.ui;

import android.content.DialogInterface;

import app.puzzle.Navigator;

class LandscapeOkListener implements DialogInterface.OnClickListener{
    final LandscapeHintListener hintListener;

    LandscapeOkListener(LandscapeHintListener hintListener){
        this.hintListener=hintListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Navigator.showExercise(hintListener.args, hintListener.fragment.getFragmentManager(), hintListener.fragment.getActivity());
    }
}
