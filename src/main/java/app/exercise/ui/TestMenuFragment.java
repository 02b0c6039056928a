/*
 * Sets up a test menu's two buttons and help text from the arguments bundle, branching on its
 * "type" entry and, for FAB, on the integer "ftype". A button either opens a preview through
 * Navigator with the same bundle, or returns through the activity's back handling and then lets
 * AdManager decide whether to show an ad. For the astigmatism test, later blocks overwrite the
 * labels and listeners set earlier, so the order of the blocks decides the final behaviour.
 */
package app.exercise.ui;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ads.AdManager;
import app.puzzle.ExerciseCatalog;
import app.puzzle.Navigator;

public class TestMenuFragment extends Fragment {

	public TestMenuFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater
				.inflate(R.layout.fragment_test, container, false);

		// Arguments are required: without them the first get call throws a NullPointerException.
		final Bundle args = getArguments();

		// FAB exercises have no practice button
		if (args.get("type") == ExerciseCatalog.ExerciseType.FAB) {
			rootView.findViewById(R.id.btnPractice).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.btnPractice).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Navigator.showPreview(getActivity(), args);
							AdManager.showAdIfDue(getActivity());
						}
					});
		}

		// FAB with ftype 3 and every non-FAB type get the divide label on the final button; other
		// FAB ftypes keep the label from the layout.
		if (args.get("type") == ExerciseCatalog.ExerciseType.FAB) {

			if (args.getInt("ftype") == 3) {

				((Button) rootView.findViewById(R.id.btnFinal))
						.setText(R.string.divide);
			}

		} else {

			((Button) rootView.findViewById(R.id.btnFinal))
					.setText(R.string.divide);
		}

		// also display help text on bottom
		if (args.get("type") == ExerciseCatalog.ExerciseType.ASTIGMATISMTEST) {

			((Button) rootView.findViewById(R.id.btnPractice))
					.setText(R.string.free_sketch);
			((Button) rootView.findViewById(R.id.btnFinal))
					.setText(R.string.no_captcha_text);

			((TextView) rootView.findViewById(R.id.help))
					.setText(R.string.astigmatism_help);

			// Replaces the preview listener set above, since this type is not FAB and therefore
			// took the earlier else branch.
			rootView.findViewById(R.id.btnPractice).setOnClickListener(

			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(
							getActivity()).setIcon(
							R.mipmap.ic_astigmatismus_tafel).setTitle(
							R.string.astigmatism_skip_title).setMessage(
							R.string.astigmatism_skip_message).setPositiveButton(
							"OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									// OK both closes the dialog and leaves the screen; unlike the
									// final button, no ad check follows.
									getActivity().onBackPressed();
								}
							});
					// create alert dialog
					androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});

			rootView.findViewById(R.id.btnFinal).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getActivity().onBackPressed();
							AdManager.showAdIfDue(getActivity());
						}
					});

		} else {
			rootView.findViewById(R.id.help).setVisibility(View.GONE);
			rootView.findViewById(R.id.btnFinal).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Only FAB with ftype 1 or 2 opens the preview, and without an ad; for
							// example, ftype 3 or 0 falls through to going back and the ad check.
							if (args.get("type") == ExerciseCatalog.ExerciseType.FAB
									&& args.getInt("ftype") > 0
									&& args.getInt("ftype") < 3) {
								Navigator.showPreview(getActivity(), args);
							} else {

								getActivity().onBackPressed();
								AdManager.showAdIfDue(getActivity());
							}
						}
					});
		}

		return rootView;
	}

}
