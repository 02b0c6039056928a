/*
 * Shows the remedies as a list of title-and-description items inside the list layout. onCreateView
 * takes a new array from getRemedies, empties the inner linear container, and inflates and appends
 * one scroll-item view per entry, so entries appear in array order. Each name is a literal, and
 * each description is read from a string resource when the array is built.
 */
package app.exercise.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RemedyListFragment extends Fragment {

	public RemedyListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(
				R.layout.fragment_custom_view_list, container, false);

		// Although the root comes from the list layout, it must still contain a LinearLayout with
		// this id, or the next container call fails with a null pointer.
		LinearLayout listLayout = rootView
				.findViewById(R.id.customlistlayout2);
		RemedyItem[] remedies = getRemedies();
		// Emptying the container first means each creation of the view shows exactly one child per
		// remedy, with nothing from the layout itself.
		listLayout.removeAllViews();

		for (int i = 0; i < remedies.length; i++) {
			// Items reuse the scroll item layout; inflating with no parent ignores the item root's
			// layout attributes, so the container's default params apply on addView.
			LinearLayout itemLayout = (LinearLayout) inflater.inflate(
					R.layout.fragment_custom_view_scroll_item, null);
			TextView title = itemLayout.findViewById(R.id.title);
			title.setText(remedies[i].name);
			TextView description = itemLayout
					.findViewById(R.id.instruction);
			description.setText(remedies[i].description);
			listLayout.addView(itemLayout);
		}

		return rootView;
	}

	/**
	 * Holds one remedy's name and text; onCreateView reads these fields without accessors.
	 */
	class RemedyItem {
		String name;
		String description;

		RemedyItem(String name, String description) {
			this.name = name;
			this.description = description;
		}
	}

	/**
	 * Returns a fresh 31-entry array each time, in display order. Because getString resolves
	 * resources through the attached context, calling this before the fragment is attached throws
	 * IllegalStateException.
	 */
	public RemedyItem[] getRemedies() {
		RemedyItem[] items = { new RemedyItem("Aconite",
				getString(R.string.aconite)),
				new RemedyItem("Arnica", getString(R.string.arnica)),
				new RemedyItem("Alumina", getString(R.string.alumina)),
				new RemedyItem("Arsenicum album",
						getString(R.string.arsenicum_album)),
				new RemedyItem("Apis", getString(R.string.apis)),
				new RemedyItem("Belladonna", getString(R.string.belladonna)),
				new RemedyItem("Calcarea flourica",
						getString(R.string.calcarea_flourica)),
				new RemedyItem("Calcarea phosphorica",
						getString(R.string.calcarea_phosphorica)),
				new RemedyItem("Calendula", getString(R.string.calendula)),
				new RemedyItem("Causticum", getString(R.string.causticum)),
				new RemedyItem("China", getString(R.string.china)),
				new RemedyItem("Cineraria maritima",
						getString(R.string.cineraria_maritima)),
				new RemedyItem("Euphrasia", getString(R.string.euphrasia)),
				new RemedyItem("Gelsemium", getString(R.string.gelsemium)),
				new RemedyItem("Hypericum", getString(R.string.hypericum)),
				new RemedyItem("Kalium phosphoricum",
						getString(R.string.kalium_phosphoricum)),
				new RemedyItem("Ledum", getString(R.string.ledum)),
				new RemedyItem("Lycopodium", getString(R.string.lycopodium)),
				new RemedyItem("Mucokehl", getString(R.string.mucokehl)),
				new RemedyItem("Natum muriaticum",
						getString(R.string.natum_muriaticum)),
				new RemedyItem("Nux moschata", getString(R.string.nux_moschata)),
				new RemedyItem("Nux vomica", getString(R.string.nux_vomica)),
				new RemedyItem("Phosphorus", getString(R.string.phosphorus)),
				new RemedyItem("Ruta graviolens",
						getString(R.string.ruta_graviolens)),
				new RemedyItem("Senega", getString(R.string.senega)),
				new RemedyItem("Sepia", getString(R.string.sepia)),
				new RemedyItem("Silicia", getString(R.string.silicia)),
				new RemedyItem("Staphysagria",
						getString(R.string.staphysagria)),
				new RemedyItem("Sulphur", getString(R.string.sulphur)),
				new RemedyItem("Symphytum", getString(R.string.symphytum)),
				new RemedyItem("Zincum mettalicum",
						getString(R.string.zincum_mettalicum)) };

		return items;
	}

}
