/*
 * Shows an OK-only alert dialog on the fragment's activity when clicked, asking the user to rotate
 * the device by 90 degrees. Its OK button gets a RotateOkListener built around this object, so
 * only OK goes on to the exercise.
 */
package app.exercise.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

class RotateHintListener implements View.OnClickListener {
    final TestFragment fragment;
    final Bundle args;
    @Override
    public void onClick(View v) {
        AlertDialog popupMessage = new AlertDialog.Builder(fragment.getActivity())
                .setTitle("Hi,")
                .setMessage("This is a landscape mode exercise. " +
                        "Please rotate the device by 90 degree.")
                .setPositiveButton("OK", new RotateOkListener(this))
                .create();
        popupMessage.show();
    }

    RotateHintListener(TestFragment fragment, Bundle args){
        this.fragment=fragment;
        this.args=args;
    }
}
