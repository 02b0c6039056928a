package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.puzzle.Point;
import app.puzzle.Utils;

/**
 * A custom View that draws a decorative grid of circular arc symbols.
 * 
 * Renders a repeating pattern across the entire screen by drawing
 * rings of circle arcs at a fixed spacing. Each ring contains 8 segments.
 */
public class CircleArcView extends View {
    /// Paint object for drawing arcs
    private Paint paint = new Paint();

    /// Paint object for drawing center dots
    private Paint centerPaint = new Paint();

    /// Context for dimension access
    private Context context;

    /**
     * Constructs a CircleArcView.
     * 
     * @param context the Activity context
     */
    public CircleArcView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Draws a ring of 8 circle arcs at the specified center point.
     * 
     * @param centerX x-coordinate of ring center
     * @param centerY y-coordinate of ring center
     * @param canvas the drawing canvas
     * @param ringRadius radius of the ring in pixels
     */
    private void drawRing(float centerX, float centerY, Canvas canvas, float ringRadius){
        for (int q = 0; q < 8; q++)
           drawArc(centerX, centerY, q, canvas, ringRadius);
        // A 2 dp white dot marks each ring's center.
        canvas.drawCircle(centerX, centerY, Utils.dpToPx(2, context), centerPaint);
    }

    /**
     * Draws a single segment of a ring.
     * 
     * Draws two lines from the center to the ring and a half circle over
     * the chord between their ends.
     * 
     * @param cx center x-coordinate
     * @param cy center y-coordinate
     * @param q segment index (0-7)
     * @param canvas the drawing canvas
     * @param r radius of the arc
     */
    private void drawArc(float cx, float cy, int q, Canvas canvas, float r){
        q = q % 8;
        int n = (q + 1) % 8;

        // Segment q starts at 45q degrees and spans 41, leaving a 4-degree gap; q = 1 covers 45 to
        // 86.
        int startAngle = q * 41 + 4 * q;
        int endAngle = (startAngle + 41 );

        Point start = Utils.rotatePoint(r, startAngle, new Point(cx, cy));
        Point end = Utils.rotatePoint(r, endAngle, new Point(cx, cy));

        // For 41 degrees the chord is 2r·sin 20.5° ≈ 0.70r. With r = 16 dp that is about 11.2 dp,
        // giving a 5.6 dp half-circle radius and an innerRadius of about 15.0 dp.
        float chord = (float) Math.sqrt(Math.pow(start.x - end.x,2) + Math.pow(start.y - end.y,2));
        float radius = chord/2;
        float innerRadius = (float) Math.sqrt(Math.pow(r, 2) - Math.pow(radius,2));
        // 20.5 is half the 41-degree span, so centerPoint is the chord's midpoint.
        Point centerPoint = Utils.rotatePoint(innerRadius, startAngle + 20.5f, new Point(cx, cy));
        Path path = new Path();

        // paint keeps the default FILL style, so this contour is filled as the triangle center,
        // start, end.
        path.moveTo(cx, cy);
        path.lineTo(start.x, start.y);
        path.lineTo(end.x, end.y);
        path.moveTo(cx, cy);
        canvas.drawPath(path, paint);

        // Half circle over the chord
        path = new Path();
        RectF oval = new RectF();
        oval.set(centerPoint.x - radius, centerPoint.y - radius, centerPoint.x  + radius, centerPoint.y  + radius);
        path.addArc(oval,
                (int)(Math.atan2(start.y - end.y, start.x - end.x) * 57.2957795130823208767981548141052),
                180);
        canvas.drawPath(path, paint);
    }

    /**
     * Initializes paint objects and saves the context reference.
     * 
     * @param context the Activity context
     */
    private void init(Context context) {
        this.context = context;
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(Utils.dpToPx(0.67f,context));
        centerPaint.setColor(Color.WHITE);
        paint.setStrokeWidth(Utils.dpToPx(0.67f,context));
    }

    /**
     * Draws a grid of circle arc rings covering the entire screen.
     * 
     * The spacing comes from the ring radius and gap; the number of rings
     * from the screen size.
     * 
     * @param canvas the drawing canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
		int height = Utils.getScreenHeight(this.context);
        int width = Utils.getScreenWidth(this.context);

        float ringRadius = Utils.dpToPx(16, this.context);
        float ringGap = Utils.dpToPx(5.34f, this.context);
        // 2 × 16 + 2 × 5.34 = 42.68 dp between ring centers, leaving 10.68 dp between rings.
        float seperation = (ringRadius * 2) + (ringGap * 2);

        // The + 1 adds a ring that may run past the edge. If separation is 128 px, a 1080 px width
        // gives 8, so 9 rings are drawn.
        int countX = (int)(width / seperation) + 1;
        int countY = (int)(height / seperation) + 1;

        // The first ring is half a spacing in from both the left and the top.
        float leftX = seperation / 2;
        float topY = leftX;

        for (int y = 0; y < countY; y++) {
            float centerX = leftX;
            for (int x = 0; x < countX; x++) {
                drawRing(centerX, topY, canvas, ringRadius);
                centerX += seperation;
            }
            topY += seperation;
        }
    }
}
