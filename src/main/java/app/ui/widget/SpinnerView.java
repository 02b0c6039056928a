package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.puzzle.Point;
import app.puzzle.Utils;

/**
 * A spinner visualization view.
 * 
 * Renders spokes made of wedge segments colored in light and dark
 * alternating colors. Displays a single spoke for the given count, or all
 * eight spokes when the count is -1.
 */
public class SpinnerView extends View {

    /// Paint objects for drawing with light and dark colors
    private Paint lightPaint = new Paint();
    private Paint darkPaint = new Paint();

    /// Current spoke index; if -1, all spokes are shown
    private Integer count;
    
    /// Context for accessing resources and screen metrics
    private Context context;

    /**
     * Constructs a SpinnerView.
     * 
     * @param context the Activity context
     * @param c the spoke index to display, or -1 for all spokes
     */
    public SpinnerView(Context context, int c) {
        super(context);
        count = c;
        init(context);
    }

    /**
     * Initializes paint objects for drawing.
     * 
     * @param context the Activity context
     */
    private void init(Context context) {
        this.context = context;
        lightPaint.setColor(Color.WHITE);
        lightPaint.setStrokeWidth(2);
        darkPaint.setColor(Color.BLACK);
        darkPaint.setStrokeWidth(2);
    }
    
    /**
     * Draws a single spinner spoke.
     * 
     * The spoke is made of wedge segments around the view center with
     * alternating light/dark colors.
     * 
     * @param canvas the drawing canvas
     * @param x view width
     * @param y view height
     * @param c spoke index (taken modulo 8)
     */
    private void drawSpoke (Canvas canvas, int x, int y, int c){
        // Java's % keeps the sign, so a negative index other than the -1 handled in onDraw stays
        // negative here.
        c = c % 8;

        int slice = 8;
        // Eight slices of 45 degrees each.
        int angleStep = 360/slice;
        int subSlices = 9;

        Point[] tipPoints = new Point[subSlices];
        Point[] nextPoints = new Point[subSlices];
        Point[] outerPoints = new Point[subSlices];

        // Integer division runs first. A width of 1080 gives innerRadius 360, centerX 540 and
        // outerRadius 540.
        float innerRadius = (x/3) * 1;
        float centerX = x/2;
        float outerRadius = 1.0F * centerX;
        final float innerDelta = 0.05F * innerRadius;
        final float innerOffset = 0.25F * innerRadius;
        final float outerDelta = 0.05f * outerRadius;
        final float outerOffset = 0.25f * outerRadius;

        // Ring 0 keeps the full radii. Odd rings shrink both by 5%, and even rings regain that 5%
        // and then lose 25%. For width 1080 the inner radii run 360, 342, 270, 252, 180.
        for (int p = 0; p < subSlices; p++){
            if (p!=0 && p%2 == 1){
                innerRadius -= innerDelta;
                outerRadius -= outerDelta;
            }
            else if (p!=0 && p%2 == 0){
                innerRadius += innerDelta;
                innerRadius -= innerOffset;

                outerRadius += outerDelta;
                outerRadius -= outerOffset;
            }
            // The tip sits mid-slice, at 22.5 degrees for spoke 0. (c+1) % slice wraps spoke 7
            // back to 0.
            float spokeAngle = angleStep * c + angleStep/2f;
            tipPoints[p] = Utils.rotatePoint(innerRadius, spokeAngle, new Point(centerX, y/2));
            outerPoints[p] = Utils.rotatePoint(outerRadius, angleStep * ((c+1) % slice), new Point(centerX, y/2));
            nextPoints[p] = Utils.rotatePoint(innerRadius, angleStep * ((c+1) % slice) + angleStep/2f, new Point(centerX, y/2));
        }

        // Radii shrink as p grows, so each later wedge paints over the previous one and leaves
        // alternating bands.
        for (int p = 0; p < subSlices; p++){
            Path path = new Path();
            path.moveTo(centerX, y/2);
            path.lineTo(tipPoints[p].x, tipPoints[p].y);
            path.lineTo(outerPoints[p].x, outerPoints[p].y);
            path.lineTo(nextPoints[p].x, nextPoints[p].y);
            path.lineTo(centerX, y/2);
            // Odd spokes invert the band colors, so neighboring spokes are out of phase.
            canvas.drawPath(path,
                    (c%2==0 ?
                            (p%2 == 0 ?
                             lightPaint :
                             darkPaint):
                            (p%2==0 ?
                                    darkPaint : lightPaint)));
         }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Sizes come from the screen, not from this view's own bounds.
        int h = Utils.getScreenHeight(context);
        int w = Utils.getScreenWidth(context);

        if (count==-1)
           for (int p=0; p < 8; p++)
               drawSpoke(canvas, w, h, p);
        else
            drawSpoke(canvas, w, h, count);
    }
}
