/*
 * Shows the second exercise's title and instructions in a scroll view. onCreateView inflates the
 * shared scroll layout, removes what its scroll container held, then inflates one item, sets its
 * two texts from string resources and adds it.
 */
package app.exercise.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class InfoScrollFragment extends Fragment {
	public InfoScrollFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(
				R.layout.fragment_custom_view_scroll, container, false);
		ScrollView scrollLayout = rootView
				.findViewById(R.id.customScrolllayout);
		// Clearing is required because a ScrollView throws if a second direct child is added.
		scrollLayout.removeAllViews();
		LinearLayout itemLayout = (LinearLayout) inflater.inflate(
				R.layout.fragment_custom_view_scroll_item, null);
		TextView title = itemLayout.findViewById(R.id.title);
		title.setText(R.string.exercise2);
		TextView content = itemLayout.findViewById(R.id.instruction);
		content.setText(R.string.exercise_text2);
		scrollLayout.addView(itemLayout);
		return rootView;
	}
}
