/*
 * Shows six vitamin and nutrient entries as title-and-description items stacked in the scroll
 * layout. onCreateView takes the array from getVitamins, clears the inner container and appends
 * one inflated item per entry, in array order.
 */
package app.exercise.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VitaminListFragment extends Fragment {

	public VitaminListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_custom_view_scroll, container, false);

		LinearLayout listLayout = rootView
				.findViewById(R.id.customlistlayout2);
		VitaminItem[] vitamins = getVitamins();
		// Removing the layout's own children first leaves exactly one view per entry.
		listLayout.removeAllViews();

		for (int i = 0; i < vitamins.length; i++) {
			LinearLayout itemLayout = (LinearLayout) inflater.inflate(
					R.layout.fragment_custom_view_scroll_item, null);
			TextView title = itemLayout.findViewById(R.id.title);
			title.setText(vitamins[i].name);
			TextView description = itemLayout.findViewById(R.id.instruction);
			description.setText(vitamins[i].description);
			listLayout.addView(itemLayout);
		}

		return rootView;
	}

	/**
	 * Holds one display name and its text; onCreateView reads the fields directly.
	 */
	class VitaminItem {
		String name;
		String description;

		VitaminItem(String name, String description) {
			this.name = name;
			this.description = description;
		}
	}

	/**
	 * Names are literals and descriptions come from string resources, so the fragment must be
	 * attached to a context, otherwise getString throws IllegalStateException.
	 */
	public VitaminItem[] getVitamins() {
		VitaminItem[] items = {
				new VitaminItem("Vitamin A", getString(R.string.vitamin_a)),
				new VitaminItem("Vitamin C", getString(R.string.vitamin_c)),
				new VitaminItem("Vitamin E", getString(R.string.vitamin_e)),
				new VitaminItem("Lutein", getString(R.string.lutein)),
				new VitaminItem("Fatty acids", getString(R.string.fatty_acids)),
				new VitaminItem("Zinc", getString(R.string.zinc))
		};
		return items;
	}

}
