/*
 * Shows the details title and text as a single scrollable item. onCreateView inflates the common
 * scroll layout, clears its scroll container, fills a freshly inflated item from two string
 * resources and adds it as that container's sole child.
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

public class DetailInfoFragment extends Fragment {
	public DetailInfoFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(
				R.layout.fragment_custom_view_scroll, container, false);
		ScrollView scrollLayout = rootView
				.findViewById(R.id.customScrolllayout);
		// A ScrollView holds at most one direct child, so emptying it first keeps the later
		// addView from failing.
		scrollLayout.removeAllViews();
		LinearLayout itemLayout = (LinearLayout) inflater.inflate(
				R.layout.fragment_custom_view_scroll_item, null);
		TextView title = itemLayout.findViewById(R.id.title);
		title.setText(R.string.details_title);
		TextView content = itemLayout.findViewById(R.id.instruction);
		content.setText(R.string.details_text);
		scrollLayout.addView(itemLayout);
		return rootView;
	}
}
