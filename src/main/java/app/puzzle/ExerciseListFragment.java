/*
 * Shows the test list from ExerciseCatalog.getBTests in a vertical RecyclerView and opens the
 * chosen test through Navigator.openGame. onCreateView copies the non-null catalog entries into
 * items and hands them to the inner adapter. The adapter reads both items and a newly built
 * catalog array at the same position, so the two must stay aligned. Rows whose title is "ad" get
 * view type 1 and are left unbound.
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

import ads.AdManager;

/**
 * Fragment listing the eye tests.
 */

public class ExerciseListFragment extends Fragment{
    /**
     * Holds the inflated view; onCreateView assigns it from a local of the same name.
     */
    View rootView;

    private ArrayList<ExerciseCatalog.GameItem> items;
    private RecyclerView recyclerView;
    private Activity activity;
    private ExerciseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(2131427496, container, false);

        this.rootView= rootView;

        this.activity = getActivity();
        recyclerView = rootView.findViewById(R.id.rv);
        items = new ArrayList<ExerciseCatalog.GameItem>();
        // A new array is built here, and the adapter builds further copies on every view-type and
        // bind call.
        ExerciseCatalog.GameItem[] gameItems = ExerciseCatalog.getInstance().getBTests(this.getActivity());

        // Null entries are skipped. If any were skipped, items would shift against the catalog
        // array that getItemViewType and onBindViewHolder index by the same position.
        for (int i = 0; i < gameItems.length; i++) {
            if (gameItems[i] != null)
                items.add(gameItems[i]);

        }

        adapter = new ExerciseAdapter(activity, items);
        LinearLayoutManager llm=new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        AdManager.hideAdContainer(rootView.findViewById(R.id.plus_one_button_container),
                this.getActivity());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every child of the RecyclerView's parent, the RecyclerView itself included, when
        // the fragment's view is torn down.
        if(recyclerView !=null ){
            ViewGroup parent = (ViewGroup) recyclerView.getParent();
            if(parent != null){
                parent.removeAllViews();
            }
        }

    }

    private  class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Activity activity;

        private List<ExerciseCatalog.GameItem> items;
        ExerciseAdapter(Activity activity,List<ExerciseCatalog.GameItem> items) {
            this.items = items;
            this.activity = activity;

        }
        @Override
        public int getItemCount() {
            return items.size() ;
        }
        @Override
        public int getItemViewType(int position) {
            // Rebuilds the whole test list on each call; position must be below its length, which
            // holds while items mirrors it.
            if(ExerciseCatalog.getInstance().getBTests(activity)[position].getTitle().equalsIgnoreCase("ad")){
                return 1;
            }
            else {
                return 0;
            }
        }
        @Override
        public   RecyclerView.ViewHolder onCreateViewHolder(  ViewGroup viewGroup, int viewType){
            // Both view types inflate the same row layout, so ad rows get an ordinary holder that
            // onBindViewHolder leaves empty.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(2131427404, viewGroup, false);
            return new ExerciseViewHolder(v);
        }
        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, final int i) {
            // Only non-ad rows are filled. The check reads the catalog array, while the text, icon
            // and type come from items at the same index.
            if(!ExerciseCatalog.getInstance().getBTests(activity)[i].getTitle().equalsIgnoreCase("ad")) {

                ExerciseViewHolder holder = (ExerciseViewHolder) viewHolder;
                holder.position = i;
                // Loads the font from assets on every bind; the formatted path is always
                // fonts/monaco.ttf.
                Typeface customFont = Typeface.createFromAsset(activity.getAssets(),
                        String.format(Locale.US, "fonts/%s", "monaco.ttf"));
                ((TextView) holder.container.findViewById(R.id.eExName)).setTypeface((customFont), Typeface.BOLD);

                ((TextView) holder.container.findViewById(R.id.eExName)).setText(items.get(i).getTitle());
                ((ImageView) holder.container.findViewById(R.id.eImage)).setImageDrawable(
                        ResourcesCompat.getDrawable(activity.getResources(), items.get(i).getIcon(), null));
                // Tapping the card or the whole row opens the test. i is final and captured, so
                // each listener keeps the position it was bound at.
                holder.container.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openGame(activity, items.get(i).getType());

                    }
                });
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openGame(activity, items.get(i).getType());

                    }
                });
            }

        }
        class ExerciseViewHolder extends RecyclerView.ViewHolder {
            /**
             * Row root looked up by id inside itemView; every child view used in binding is found
             * through it.
             */
            private LinearLayout container;
            public int position;

            ExerciseViewHolder(View itemView) {
                super(itemView);
                container  = itemView.findViewById(R.id.ex_holder);
            }
        }

    }
}
