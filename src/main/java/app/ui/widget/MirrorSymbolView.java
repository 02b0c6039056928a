package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.puzzle.Utils;

/**
 * Custom view for rendering mirror symbols.
 * Supports three mirror types:
 * - LF: Text labels "L" and "F"
 * - PLUSR3: Two crosses with three gray squares each
 * - PLUSO2: Two crosses with two white dots each
 */
public class MirrorSymbolView extends View {

	/**
	 * Mirror type enumeration for different symbol styles.
	 */
	public enum MirrorType {
		LF,
		PLUSR3,
		PLUSO2
	}

	/// Context used for dp/px conversion
	private Context context;
	
	/// White paint for the dots
	private Paint fillPaint;

	/// Paint for the crosses
	private Paint strokePaint;
	
	/// Type of mirror symbol to render
	private MirrorType mirrorType;

	/// Desired width of the view in pixels
	private double width;

	/// Desired height of the view in pixels
	private double height;
	
	/// Size hint passed at construction
	private double sizeHint;
	
	/// Half the width of a cross arm in pixels
	float unit;
	
	/// Length of the cross arms in pixels
	float armLength;
	
	/// Vertical center position for drawing
	float midY;
	
	/// Left position for left mirror symbol
	float leftX;
	
	/// Right position for right mirror symbol
	float rightX;

	/**
	 * Creates a mirror symbol view with the specified dimensions and type.
	 * 
	 * @param context Application context used for resource access and dp/px conversion
	 * @param w Desired width in pixels
	 * @param h Desired height in pixels
	 * @param sizeHint Size hint
	 * @param strokeColor Color of the crosses
	 * @param m Type of mirror symbol to render
	 */
	public MirrorSymbolView(Context context, double w, double h, double sizeHint, int strokeColor, MirrorType m) {
		super(context);
		
		this.width = w;
		this.height = h;
		this.sizeHint = sizeHint;
		this.mirrorType = m;
		
		strokePaint = new Paint();
		strokePaint.setColor(strokeColor);
		
		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		
		this.context = context;
		
		// The cross arms are 2 × 20 = 40 dp wide.
		unit = Utils.dpToPx(20, context);
		// 5/3f forces float division, giving 40 × 5 / 3 ≈ 66.7 dp; integer 5/3 would give 40.
		armLength = Utils.dpToPx(40 * 5/3f, context);
		midY = (float) h / 2;
		// For a width of 800 px the symbols are centered at x = 200 and x = 600.
		leftX = (float) w * 0.25f;
		rightX = (float) w * 0.75f;
	}

	/**
	 * Draws the "L" and "F" labels for the LF mirror type.
	 * 
	 * @param c Canvas to draw on
	 */
	private void drawLabels(Canvas c) {
		 Paint t = new Paint();
		 t.setStrokeWidth(Utils.dpToPx(3, context));
		 // Text size is 80 × 5/3 ≈ 133.3 dp. drawText takes x as the left edge under the default
		 // alignment and y as the baseline, so each letter sits right of and above its point.
		 t.setTextSize(Utils.dpToPx(80 * 5/3f, context));
		 
		 c.drawText("L", leftX, midY, t);
		 c.drawText("F", rightX, midY, t);
	}

	/**
	 * Draws a cross (plus sign) shape at the specified center point.
	 * Used for the PLUSO2 and PLUSR3 symbols.
	 * 
	 * @param c Canvas to draw on
	 * @param cx Center X coordinate
	 * @param cy Center Y coordinate
	 */
	private void drawCross(Canvas c, float cx, float cy) {
		Path p = new Path();
		// Traces the 12 corners of the plus outline clockwise from the top right of the upper arm,
		// ending where it started. Each arm reaches armLength from the center.
		p.moveTo(cx + unit, cy - armLength);
		p.lineTo(cx + unit, cy - unit);
		p.lineTo(cx + armLength, cy - unit);
		p.lineTo(cx + armLength, cy + unit);
		p.lineTo(cx + unit, cy + unit);
		p.lineTo(cx + unit, cy + armLength);
		p.lineTo(cx - unit, cy + armLength);
		p.lineTo(cx - unit, cy + unit);
		p.lineTo(cx - armLength, cy + unit);
		p.lineTo(cx - armLength, cy - unit);
		p.lineTo(cx - unit, cy - unit);
		p.lineTo(cx - unit, cy - armLength);
		p.lineTo(cx + unit, cy - armLength);
		c.drawPath(p, strokePaint);
	}

	/**
	 * Draws two crosses at left and right positions with dots for the PLUSO2 symbol.
	 * 
	 * @param c Canvas to draw on
	 */
	private void drawCrosses(Canvas c) {
		drawCross(c, leftX, midY);
		drawCross(c, rightX, midY);

		// Dots sit 3/4 of an arm, about 50 dp, from the center. They go on the top and right arms
		// of the left cross and on the bottom and left arms of the right cross, mirroring each
		// other. Radius 10 is in pixels, not dp.
		float offset = armLength * 3f/4f;
		drawDot(leftX, midY - offset, 10f, c, fillPaint);
		drawDot(leftX + offset, midY, 10f, c, fillPaint);
		drawDot(rightX, midY + offset, 10f, c, fillPaint);
		drawDot(rightX - offset, midY, 10f, c, fillPaint);
	}

	/**
	 * Draws two crosses with three squares each for PLUSR3: vertical on the
	 * left cross, horizontal on the right cross.
	 * 
	 * @param c Canvas to draw on
	 * @param p Paint for the squares
	 */
	private void drawCrossGrid(Canvas c, Paint p) {
		float cy = (float) height / 2;
		float cx1 = (float) width * 0.25f;
		float cx2 = (float) width * 0.75f;
		// Squares are 1.6 × unit = 32 dp wide, so they fit inside the 40 dp arm width.
		float r = unit * 0.8f;

		drawCross(c, cx1, cy);
		drawCross(c, cx2, cy);
		
		drawSquare(cx1, cy, r, c, p);
		// Outer squares sit 2/3 of an arm, about 44.4 dp, from the center.
		drawSquare(cx1, cy-armLength*2f/3f, r, c, p);
		drawSquare(cx1, cy+armLength*2f/3f, r, c, p);
		
		drawSquare(cx2, cy, r, c, p);
		drawSquare(cx2-armLength*2f/3f, cy, r, c, p);
		drawSquare(cx2+armLength*2f/3f, cy, r, c, p);
	}

	/**
	 * Draws a single square at the specified center position.
	 * 
	 * @param cx Center X coordinate
	 * @param cy Center Y coordinate
	 * @param r Size radius (square size is 2*r x 2*r)
	 * @param can Canvas to draw on
	 * @param p Paint to use for drawing
	 */
	private void drawSquare(float cx, float cy, float r, Canvas can, Paint p) {
		Path s = new Path();
		s.moveTo(cx, cy - r);
		s.lineTo(cx + r, cy - r);
		s.lineTo(cx + r, cy + r);
		s.lineTo(cx - r, cy + r);
		s.lineTo(cx - r, cy - r);
		// The paint keeps the default FILL style, which closes the square implicitly; this
		// trailing moveTo adds no line.
		s.moveTo(cx, cy - r);
		can.drawPath(s, p);
	}

	/**
	 * Main drawing method. Routes to appropriate drawing method based on mirror type.
	 * 
	 * @param canvas Canvas to draw on
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// mirrorType must be non-null, because switching on null throws.
		switch (mirrorType) {
		case LF:
			drawLabels(canvas);
			break;

		case PLUSO2:
			drawCrosses(canvas);
			break;

		case PLUSR3:
			Paint gp = new Paint();
			gp.setColor(Color.GRAY);
			drawCrossGrid(canvas, gp);
			break;
		}
	}
	
	/**
	 * Draws a small filled circle (dot).
	 * 
	 * @param cx Center X coordinate
	 * @param cy Center Y coordinate
	 * @param r Circle radius
	 * @param c Canvas to draw on
	 * @param p Paint to use for drawing
	 */
	private void drawDot(float cx, float cy, float r, Canvas c, Paint p) {	
		c.drawCircle(cx, cy, r, p);
	}	

	/**
	 * Gets a random mirror type.
	 * Uses current system nanosecond timestamp to generate a pseudo-random type.
	 * 
	 * @return A randomly selected MirrorType
	 */
	public static MirrorType getRandomMirror() {
		// nanoTime may be negative, so abs keeps the index in the range 0 to 2.
		return MirrorType.values()[(int)Math.abs(System.nanoTime() % MirrorType.values().length)];
	}
}
