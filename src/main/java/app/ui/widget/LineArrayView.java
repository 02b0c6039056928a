package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.puzzle.Segment;
import app.puzzle.Utils;

/**
 * A view for rendering line arrays on a canvas.
 * 
 * Draws the segments that Utils.buildSegments builds from a line count and a ratio.
 */
public class LineArrayView extends View {

	private Context context;
	private int count;
	private double ratio;
	private Paint linePaint = new Paint();
	private Paint thickPaint = new Paint();

	/**
	 * Constructs a LineArrayView.
	 * 
	 * @param context the Activity context
	 * @param intCount the number of lines to draw
	 * @param lineHeightRatio the ratio passed to the segment builder
	 */
    public LineArrayView(Context context, int intCount, double lineHeightRatio) {
        super(context);
        init(context, intCount, lineHeightRatio);
    }

	/**
	 * Initializes paint objects and drawing parameters.
	 * 
	 * @param context the Activity context
	 * @param intCount the number of lines
	 * @param lineHeightRatio the ratio passed to the segment builder
	 */
    private void init(Context context, int intCount, double lineHeightRatio) {
        this.context = context;
		// Count and ratio are fixed at construction; this class offers no way to change them.
		this.count = intCount;
		this.ratio = lineHeightRatio;
		linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2);
        thickPaint.setStrokeWidth(15);
    }

	@Override
    public void onDraw(Canvas canvas) {
		// Segments are rebuilt on every draw from the stored count and ratio.
		Segment[] segments = Utils.buildSegments(this.context, this.count, this.ratio);
        // Null entries are skipped, so the builder's array may contain gaps.
        for (int p = 0; p < segments.length; p++)
			if (segments[p]!=null)
            	canvas.drawLine(segments[p].getStart().x, segments[p].getStart().y, segments[p].getEnd().x, segments[p].getEnd().y, linePaint);
    }
}
