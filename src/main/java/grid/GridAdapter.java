/*
 * Builds one round of the colour game: sixteen tiles share a random colour, one randomly chosen
 * tile is lighter, and getTargetIndex tells the caller which tile that is.
 */
package grid;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.Random;

/**
 * One round of the colour game: square tiles of one random colour, and one tile at a random
 * index in a visibly different shade.
 */
public class GridAdapter extends BaseAdapter {
    static final int TILES = 16;
    private static final Random random = new Random();

    private final Context context;
    private final int color;
    private final int oddColor;
    private final int targetIndex;

    public GridAdapter(Context context) {
        this.context = context;
        // Hue is 0 to 359, saturation 0.5 to 0.8 and value 0.5 to 0.7, so the base colour is never
        // grey or near black.
        float[] hsv = {random.nextInt(360), 0.5f + random.nextFloat() * 0.3f, 0.5f + random.nextFloat() * 0.2f};
        this.color = Color.HSVToColor(hsv);
        // Raising value by 0.25 gives 0.75 to 0.95, so the odd tile is always lighter and never
        // goes past the maximum of 1.
        hsv[2] += 0.25f;
        this.oddColor = Color.HSVToColor(hsv);
        this.targetIndex = random.nextInt(TILES);
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    @Override
    public int getCount() {
        return TILES;
    }

    @Override
    public Object getItem(int position) {
        return position == targetIndex ? oddColor : color;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tile = convertView != null ? convertView : new View(context);
        int side = ((GridView) parent).getColumnWidth();
        // The height matches the column width so the tiles are square; while the column width is
        // not yet positive, 120 px is used instead.
        tile.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, side > 0 ? side : 120));
        tile.setBackgroundColor((Integer) getItem(position));
        return tile;
    }
}
