/*
 * Shows one titled block of about text inside a scroll view. onCreateView inflates the shared
 * scroll layout, empties its scroll container, then fills one item's title and body from string
 * resources and adds it as the only child.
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

public class AboutInfoFragment extends Fragment {
	public AboutInfoFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(
				R.layout.fragment_custom_view_scroll, container, false);
		ScrollView scrollLayout = rootView
				.findViewById(R.id.customScrolllayout);
		// A ScrollView accepts only one direct child, so anything the layout declared there must
		// go before the item is added.
		scrollLayout.removeAllViews();
		LinearLayout itemLayout = (LinearLayout) inflater.inflate(
				R.layout.fragment_custom_view_scroll_item, null);
		TextView title = itemLayout.findViewById(R.id.title);
		title.setText(R.string.about);
		TextView content = itemLayout.findViewById(R.id.instruction);
		content.setText(R.string.about_content);
		scrollLayout.addView(itemLayout);
		return rootView;
	}
}
