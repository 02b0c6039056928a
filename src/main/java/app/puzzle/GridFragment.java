/*
 * Shows the catalog's exercises as a two-column grid of tiles and opens the tapped one through
 * Navigator. onCreateView inflates the screen and asks GoogleAdsHelper to load a native ad into
 * the ad view. It then copies the non-null catalog entries into a list, hands that list to the
 * adapter and passes the same ad view to AdManager.hideAdContainer. The adapter reads each tile's
 * title, icon and type from that list by position.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alretec.eyebooster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ads.AdManager;
import ads.GoogleAdsHelper;

public class GridFragment extends Fragment {

	private GridAdapter adapter;
	private RecyclerView recyclerView;
	private ArrayList<ExerciseCatalog.ExerciseItem> items;
	View rootView;
	private Activity activity;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.games_list, container, false);
		this.activity = getActivity();
		GoogleAdsHelper.loadNativeAdInto(activity, (LinearLayout) rootView.findViewById(R.id.nativeAdView));
		recyclerView = rootView.findViewById(R.id.gamesList);
		items = new ArrayList<>();
		ExerciseCatalog.ExerciseItem[] exercises = ExerciseCatalog.getInstance().getExercises(activity);
		// Null catalog slots are dropped, so adapter positions index the compacted list, not the
		// catalog array: a catalog of [a, null, b] yields items [a, b], and position 1 binds b.
		for (int i = 0; i < exercises.length; i++) {
			if (exercises[i] != null) {
				items.add(exercises[i]);
			}
		}
		adapter = new GridAdapter(activity, items);
		// The grid has two columns, so tiles fill left to right, two per row.
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// This receives the same nativeAdView that loadNativeAdInto was given earlier in this
		// method.
		AdManager.hideAdContainer(rootView.findViewById(R.id.nativeAdView), activity);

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

	private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private Activity activity;
		private List<ExerciseCatalog.ExerciseItem> items;

		class GridViewHolder extends RecyclerView.ViewHolder {
			public int position;
			private LinearLayout container;

			GridViewHolder(View v) {
				super(v);
				container = v.findViewById(R.id.item);
			}
		}

		GridAdapter(Activity activity, List<ExerciseCatalog.ExerciseItem> exercises) {
			this.items = exercises;
			this.activity = activity;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			GridViewHolder gridViewHolder = (GridViewHolder) holder;

			gridViewHolder.position = position;
			// Loads fonts/monaco.ttf from assets again on every bind and applies it in bold.
			Typeface tf = Typeface.createFromAsset(activity.getAssets(),
					String.format(Locale.US, "fonts/%s", "monaco" +
							".ttf"));
			((TextView) gridViewHolder.container.findViewById(R.id.title)).setTypeface(tf, Typeface.BOLD);
			((TextView) gridViewHolder.container.findViewById(R.id.title)).setText(items.get(position).getTitle());

			((ImageView) gridViewHolder.container.findViewById(R.id.icon)).setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), items.get(position).getIcon(), null));

			// The listener keeps the position it was bound with and reads the item at that index
			// only when tapped.
			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Navigator.openGame(activity, items.get(position).getType());
				}
			};
			// The background, the title and the item container share one listener, so a tap on any
			// of them opens the same game.
			gridViewHolder.container.findViewById(R.id.bg).setOnClickListener(clickListener);
			gridViewHolder.container.findViewById(R.id.title).setOnClickListener(clickListener);
			gridViewHolder.container.setOnClickListener(clickListener);

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.
					from(activity).
					inflate(R.layout.grid_item, parent, false);
			return new GridViewHolder(v);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Positions listed by getAdPositions get type 1 and all others type 0.
			// onCreateViewHolder ignores the type, so both kinds inflate grid_item and bind as
			// ordinary tiles. The ad positions are compared with indices into the filtered list.
			if (ExerciseCatalog.getInstance().getAdPositions(activity).contains(position))
				return 1;
			return 0;
		}

	}

}
