/*
 * Lists the catalog's games in a single vertical column and opens the tapped one through
 * Navigator. onCreateView copies the non-null entries of getGames into a list and gives it to an
 * adapter backed by a vertical LinearLayoutManager. Rows whose title equals "ad", ignoring case,
 * get view type 1 and are left unbound. Every other row shows its title in a bold font, its icon
 * and a click listener.
 */
package app.puzzle;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alretec.eyebooster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemListFragment extends Fragment {

	private ItemListAdapter adapter;
	private RecyclerView recyclerView;
	private ArrayList<ExerciseCatalog.GameItem> items;

	private View rootView;
	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.games_list, container, false);
		this.activity = getActivity();
		recyclerView = rootView.findViewById(R.id.gamesList);
		items = new ArrayList<>();
		ExerciseCatalog.GameItem[] games = ExerciseCatalog.getInstance().getGames(activity);
		// Null entries are skipped, so a games array of [x, null, y] gives two rows, and position
		// 1 is y.
		for (int i = 0; i < games.length; i++) {
			if (games[i] != null) {
				items.add(games[i]);
			}
		}
		adapter = new ItemListAdapter(activity, items);
		// The list runs top to bottom and is not reversed.
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (recyclerView != null) {
			ViewGroup parent = (ViewGroup) recyclerView.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
		}
	}
	private class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private Activity activity;
		private List<ExerciseCatalog.GameItem> items;

		class ItemViewHolder extends RecyclerView.ViewHolder {
			public int position;
			private LinearLayout container;

			ItemViewHolder(View v) {
				super(v);
				container = v.findViewById(R.id.item);
			}
		}

		ItemListAdapter(Activity activity, List<ExerciseCatalog.GameItem> games) {
			this.items = games;
			this.activity = activity;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			// Both this check and getItemViewType read the filtered list, which the position
			// indexes.
			ItemViewHolder itemViewHolder;

			// Entries titled "ad" are left unbound
    		if (!items.get(position).getTitle().equalsIgnoreCase("ad")) {
    			// The cast holds because onCreateViewHolder returns an ItemViewHolder for every
    			// view type.
    			itemViewHolder = (ItemViewHolder) holder;
				itemViewHolder.position = position;
				Typeface tf = Typeface.createFromAsset(activity.getAssets(),
						String.format(Locale.US, "fonts/%s", "monaco" +
								".ttf"));
				((TextView) itemViewHolder.container.findViewById(R.id.title)).setTypeface(tf, Typeface.BOLD);
				((TextView) itemViewHolder.container.findViewById(R.id.title)).setText(items.get(position).getTitle());

				((ImageView) itemViewHolder.container.findViewById(R.id.icon)).setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), items.get(position).getIcon(), null));
		
				// Captures the bound position; the item's type is looked up from the list only
				// when the row is tapped.
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Navigator.openGame(activity, items.get(position).getType());
					}
				};
				// Only the background and the row container get the listener here; the title view
				// gets none.
				itemViewHolder.container.findViewById(R.id.bg).setOnClickListener(clickListener);
				itemViewHolder.container.setOnClickListener(clickListener);
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflates list_item for both view types, so an "ad" row has the same layout but keeps
			// whatever the layout or a recycled holder left in it.
			View v = LayoutInflater.
					from(parent.getContext()).
					inflate(R.layout.list_item, parent, false);
			return new ItemViewHolder(v);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public int getItemViewType(int position) {
			// The comparison ignores case, so titles "AD" and "Ad" also make a row type 1.
			if (items.get(position).getTitle().equalsIgnoreCase("ad")) {
				return 1;
			}
			return 0;
		}
	}
}
