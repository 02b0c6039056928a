package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.puzzle.Point;
import app.puzzle.Utils;

/**
 * A custom View that draws a star-shaped arrangement of lines.
 * 
 * Builds points with Utils.buildCircle and joins each point to the
 * point seven places further on.
 */
	
public class PolygonLinesView extends View {

	/// Context for dimension access
	private Context context;

	/// Paint object for drawing lines
	private Paint linePaint = new Paint();

	/// Paint object for thick strokes (unused)
	private Paint thickPaint = new Paint();

	/// Array of points defining the polygon vertices
	private Point[] points;
	
	/**
	 * Constructs a PolygonLinesView.
	 * 
	 * @param context the Activity context
	 */
	public PolygonLinesView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Initializes paint objects and saves the context reference.
	 * 
	 * @param context the Activity context
	 */
	private void init(Context context) {
		this.context = context;
		linePaint.setColor(getResources().getColor(2131034251));
		linePaint.setStrokeWidth(1);
		thickPaint.setStrokeWidth(15);
	}

	/**
	 * Draws the line pattern.
	 * 
	 * Calculates the points using Utils.buildCircle and draws a line from
	 * each point to the point seven places further on.
	 * 
	 * @param canvas the drawing canvas
	 */
	@Override
	public void onDraw(Canvas canvas) {
		int h = Utils.getScreenHeight(this.context);
        int w = Utils.getScreenWidth(this.context);

		// Rebuilt on every draw; 360/16.0f is a 22.5-degree step.
		points = Utils.buildCircle(360/16.0f, 0, h, w, w/2);
		
		 for (int p = 0; p < points.length; p++){
			 // The modulo wraps past the last point. With 16 points, stepping by 7 (coprime to 16)
			 // visits every point once, drawing one closed star of 16 lines.
			 int nextIndex = ((p + 7) % points.length); 
	         canvas.drawLine(points[p].x, points[p].y, points[nextIndex].x, points[nextIndex].y, linePaint);
		 }
	}
}
