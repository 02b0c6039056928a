/*
 * Lists remedies as a vertical stack of title-and-description items. onCreateView asks getRemedies
 * for a freshly built array, clears the container found in the scroll layout, then inflates one
 * item view per entry and appends it, so the screen order equals the array order. Names are fixed
 * literals, while each description is read from a string resource at call time.
 */
package app.exercise.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RemedyGridFragment extends Fragment {

	public RemedyGridFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(
				R.layout.fragment_custom_view_scroll, container, false);

		// The container is looked up in the layout just inflated; if no view with this id exists,
		// the removeAllViews call below throws a NullPointerException.
		LinearLayout listLayout = rootView
				.findViewById(R.id.customlistlayout2);
		RemedyEntry[] remedies = getRemedies();
		// Clearing discards any children the layout declared, leaving only the entries added in
		// the loop.
		listLayout.removeAllViews();

		for (int i = 0; i < remedies.length; i++) {
			// Each entry gets its own inflated view; with a null parent the item root's layout
			// attributes are ignored and the container supplies default params when it is added.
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
	 * Pairs a display name with its description; onCreateView reads the package-private fields
	 * directly.
	 */
	class RemedyEntry {
		String name;
		String description;

		RemedyEntry(String name, String description) {
			this.name = name;
			this.description = description;
		}
	}

	/**
	 * Builds a new array on every call, holding 31 entries whose order becomes the on-screen
	 * order. getString needs the fragment attached to a context and throws IllegalStateException
	 * otherwise; onCreateView runs while the fragment is attached.
	 */
	public RemedyEntry[] getRemedies() {
		RemedyEntry[] items = { new RemedyEntry("Aconite",
				getString(R.string.aconite)),
				new RemedyEntry("Arnica", getString(R.string.arnica)),
				new RemedyEntry("Alumina", getString(R.string.alumina)),
				new RemedyEntry("Arsenicum album",
						getString(R.string.arsenicum_album)),
				new RemedyEntry("Apis", getString(R.string.apis)),
				new RemedyEntry("Belladonna", getString(R.string.belladonna)),
				new RemedyEntry("Calcarea flourica",
						getString(R.string.calcarea_flourica)),
				new RemedyEntry("Calcarea phosphorica",
						getString(R.string.calcarea_phosphorica)),
				new RemedyEntry("Calendula", getString(R.string.calendula)),
				new RemedyEntry("Causticum", getString(R.string.causticum)),
				new RemedyEntry("China", getString(R.string.china)),
				new RemedyEntry("Cineraria maritima",
						getString(R.string.cineraria_maritima)),
				new RemedyEntry("Euphrasia", getString(R.string.euphrasia)),
				new RemedyEntry("Gelsemium", getString(R.string.gelsemium)),
				new RemedyEntry("Hypericum", getString(R.string.hypericum)),
				new RemedyEntry("Kalium phosphoricum",
						getString(R.string.kalium_phosphoricum)),
				new RemedyEntry("Ledum", getString(R.string.ledum)),
				new RemedyEntry("Lycopodium", getString(R.string.lycopodium)),
				new RemedyEntry("Mucokehl", getString(R.string.mucokehl)),
				new RemedyEntry("Natum muriaticum",
						getString(R.string.natum_muriaticum)),
				new RemedyEntry("Nux moschata", getString(R.string.nux_moschata)),
				new RemedyEntry("Nux vomica", getString(R.string.nux_vomica)),
				new RemedyEntry("Phosphorus", getString(R.string.phosphorus)),
				new RemedyEntry("Ruta graviolens",
						getString(R.string.ruta_graviolens)),
				new RemedyEntry("Senega", getString(R.string.senega)),
				new RemedyEntry("Sepia", getString(R.string.sepia)),
				new RemedyEntry("Silicia", getString(R.string.silicia)),
				new RemedyEntry("Staphysagria",
						getString(R.string.staphysagria)),
				new RemedyEntry("Sulphur", getString(R.string.sulphur)),
				new RemedyEntry("Symphytum", getString(R.string.symphytum)),
				new RemedyEntry("Zincum mettalicum",
						getString(R.string.zincum_mettalicum)) };

		return items;
	}

}
