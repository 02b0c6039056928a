/*
 * Shows an alert dialog on the fragment's activity when the view is clicked. The dialog has only
 * an OK button, which gets a LandscapeOkListener built around this object, so only OK goes on to
 * the exercise.
 */
package app.exercise.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

class LandscapeHintListener implements View.OnClickListener {
    final TestFragment fragment;
    final Bundle args;

    @Override
    public void onClick(View v) {
        AlertDialog popupMessage = new AlertDialog.Builder(fragment.getActivity())
                .setTitle("Hi,")
                .setMessage("This is a landscape mode exercise.")
                .setPositiveButton("OK", new LandscapeOkListener(this))
                .create();
        popupMessage.show();
    }

    LandscapeHintListener(TestFragment fragment, Bundle args){
        this.fragment=fragment;
        this.args=args;
    }
}
