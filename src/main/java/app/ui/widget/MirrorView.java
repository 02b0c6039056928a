package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

/**
 * A view drawing two round mirrors, each with an inner circle, and animating
 * the inner circles' anchor points to show mirror movement.
 */
public class MirrorView extends View {

	public enum MirrorMode {
		CIRCULAR_CLOCKWISE,
		CIRCULAR_ANTICLOCKWISE,
		TOPDOWN,
		LEFTRIGHT,
		CROSSLEFT,
		CROSSRIGHT,
		OPEN_CLOSE
	};

	/**
	 * init replaces both movers, so calling init again restarts the anchor animation.
	 */
	private PointMover startMover = new PointMover();
	private PointMover endMover = new PointMover();
	private volatile PointF startPoint;          ///< Center point of first mirror
	private volatile boolean startFlipped;       ///< If true the first mirror shows its face, else its edge
	private volatile PointF endPoint;            ///< Center point of second mirror
	private volatile boolean endFlipped;         ///< If true the second mirror shows its face, else its edge
	private MirrorMode mode;			///< Movement mode
	
	// Drawing paints
	private Paint fillPaint;            ///< Fill paint for outer circles
	private Paint darkPaint;            ///< Dark paint for glass effect
	private Paint skinPaint;            ///< Skin color paint for backside
	private Paint outlinePaint;         ///< Outline paint for glass effect
	private Paint strokePaint;          ///< Stroke paint for outlines

	/**
	 * Instantiate a design view with screen metrics and initial movement mode.
	 */
	public MirrorView(Context context, double width, double height, MirrorMode m) {
		super(context);
		init(width, height, m);
	}

	/**
	 * Enforce vertical alignment for top-down movement mode.
	 * In top-down mode, the end anchor's y-coordinate is snapped to match the start anchor.
	 * 
	 * @param start Start anchor point
	 * @param end End anchor point (modified in place)
	 */
	private void alignY(PointF start, PointF end) {
		if (MirrorMode.TOPDOWN.equals(mode))
			end.y = start.y;
	}

	/**
	 * Draw one mirror shape with outer frame and inner anchor indicator.
	 * 
	 * @param canvas Drawing canvas
	 * @param center Center point of mirror
	 * @param radius Outer frame radius in pixels
	 * @param anchor Anchor position within mirror
	 * @param anchorRadius Radius of the dark anchor circle in pixels
	 * @param anchorWidth Radius of the inner anchor circle in pixels
	 * @param drawCircle If true, draw glassy mirror effect; if false, draw flat line
	 */
	private void drawMirror(Canvas canvas, PointF center, float radius, PointF anchor, float anchorRadius, float anchorWidth, boolean drawCircle) {

		if (drawCircle) {
			canvas.drawCircle(center.x, center.y, radius, fillPaint);
			canvas.drawCircle(anchor.x, anchor.y, anchorRadius, darkPaint);
			canvas.drawCircle(anchor.x, anchor.y, anchorWidth, outlinePaint);
		} else {
			canvas.drawCircle(center.x, center.y, radius, skinPaint);
			canvas.drawLine(center.x - radius, center.y, center.x + radius, center.y, strokePaint);
		}

		// This is drawn last in both branches so the frame outline sits on top of the fill.
		canvas.drawCircle(center.x, center.y, radius, strokePaint);
	}

	/**
	 * Initialize the view paints, screen metrics, and default anchor positions.
	 */
	public void init(double width, double height, MirrorMode m) {
		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);

		skinPaint = new Paint();
		skinPaint.setColor(Color.parseColor("#F5D0A9"));
		skinPaint.setStyle(Paint.Style.FILL);

		darkPaint = new Paint();
		darkPaint.setColor(Color.BLACK);
		darkPaint.setStyle(Paint.Style.FILL);

		outlinePaint = new Paint();
		outlinePaint.setColor(Color.parseColor("#3B240B"));
		outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		strokePaint = new Paint();
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(6);
		
		// mode must be non-null before the first draw, since PointMover switches on it.
		mode = m;
		startMover = new PointMover();
		endMover = new PointMover();
		
		// Position mirrors on left and right thirds of the view
		setPoints(new PointF((float)width/3, (float)height/2), true, new PointF((float)(width * 2/3), (float)height/2), true);
	}

	/**
	 * Update mirror positions and faces.
	 * Triggers view invalidation to redraw with new positions.
	 * 
	 * @param startPoint Center point of first mirror
	 * @param startFlipped Whether the first mirror shows its face
	 * @param endPoint Center point of second mirror
	 * @param endFlipped Whether the second mirror shows its face
	 */
	public void setPoints(PointF startPoint, boolean startFlipped, PointF endPoint, boolean endFlipped) {
		this.startPoint = startPoint;
		this.startFlipped = startFlipped;
		this.endPoint = endPoint;
		this.endFlipped = endFlipped;
		// postInvalidate may be called from any thread; the redraw then happens on the UI thread.
		postInvalidate();
	}

	/**
	 * Draw both mirrors on the canvas.
	 * Computes anchor positions using PointMovers and renders left/right mirrors with
	 * glassy effect. Uses safe copies of center points to prevent external mutation.
	 */
	@Override
	public void draw(Canvas canvas) {
		
		super.draw(canvas);

		// Each volatile is read once, so a concurrent setPoints cannot swap a point between the
		// null check and its use.
		PointF p1 = this.startPoint;
		PointF p2 = this.endPoint;

		if (p1 == null || p2 == null)
			return;

		p1 = new PointF(p1.x, p1.y);
		p2 = new PointF(p2.x, p2.y);

		float distance = (float) Math.sqrt(Math.pow(p2.x - p1.x, 2) + Math.pow(p2.y - p1.y, 2));
		// 250 and 100 must match the radius and anchorRadius passed to drawMirror. Circular
		// anchors then orbit 250 - 100/2 = 200 px from the center.
		PointF p1a = startMover.nextPoint(p1, 250, 100, mode);
		PointF p2a = endMover.nextPoint(p2, 250, 100, mode);
		// In TOPDOWN, p2a is endMover's stored anchor, so this snap also carries into its next
		// step.
		alignY(p1a, p2a);
		// The end mover takes the start mover's direction. Its own flip this frame is overridden,
		// so both reverse together from the next frame.
		endMover.flipped = startMover.flipped;

		// Draw both mirrors with the same dimensions
		drawMirror(canvas, p1, 250, p1a, 100, 30, startFlipped);
		drawMirror(canvas, p2, 250, p2a, 100, 30, endFlipped);
	}

	/**
	 * Update mirror positions, faces, and movement mode, then invalidate view.
	 * Useful for changing mirror configuration including the animation pattern.
	 * 
	 * @param startPoint Center point of first mirror
	 * @param startFlipped Whether the first mirror shows its face
	 * @param endPoint Center point of second mirror
	 * @param endFlipped Whether the second mirror shows its face
	 * @param mode New movement pattern for anchor animation
	 */
	public void setPointsAndMode(PointF startPoint, boolean startFlipped, PointF endPoint, boolean endFlipped, MirrorMode mode) {
		this.startPoint = startPoint;
		this.startFlipped = startFlipped;
		this.endPoint = endPoint;
		this.endFlipped = endFlipped;
		this.mode = mode;
		postInvalidate();
	}
}
