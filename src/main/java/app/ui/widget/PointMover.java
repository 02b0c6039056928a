package app.ui.widget;

import android.graphics.PointF;
import android.os.SystemClock;

import app.puzzle.Utils;

/**
 * Calculates the next position for a point moving within a circular mirror area.
 * Supports circular movement and bouncing movement with time-based animation.
 */
public class PointMover {
	private final long durationMs = 1000L;
	private final float speedA = 2.2F;
	private final float speedB = 40F;
	private final float moveSpeed = 110F; ///< speed in pixels per second while bouncing
	private final float accel = 1.5F;
	private final float slack = 20F;
	private final float timeScale = 0.001F;

	private PointF center;              ///< Center point of the mirror area
	private float radius;               ///< Mirror radius
	private PointF anchor;              ///< Current anchor position
	private float width;                ///< Mirror frame width

	/**
	 * Set when the mover is created, so the first bouncing step covers all the time since then.
	 */
	private long lastTime = SystemClock.elapsedRealtime();       ///< Time of the previous nextPoint call
	private float angle = 0;            ///< Current rotation angle in degrees
	private float maxAngle = 360;
	private float offset = 0;
	private float offsetB = 0;
	public  boolean flipped = false;         ///< True while moving in the reversed direction
	private int delta = 0;


	// Helper methods to evaluate boundary conditions
	// Each method checks if anchor is at a mirror edge and should turn around.
	private boolean hitLeft()   { return center.x-radius+width/2 >= anchor.x; }
	private boolean hitTop()    { return center.y-radius+width/2 >= anchor.y; }
	private boolean hitRight()  { return center.x+radius-width/2 <= anchor.x; }
	private boolean hitBottom() { return center.y+radius-width/2 <= anchor.y; }

	/**
	 * Calculate the next position of a point on a mirror using the specified movement mode.
	 * 
	 * @param center Center point of the mirror
	 * @param radius Mirror radius
	 * @param width Mirror frame width
	 * @param mode Movement pattern (clockwise, anticlockwise, topdown, leftright, etc.)
	 * @return Next PointF position for the anchor on the mirror
	 */
	PointF nextPoint(PointF center, float radius, float width, MirrorView.MirrorMode mode) {
		// Edge checks always use the latest center passed in.
		this.center = center;
		this.radius = radius;

		// The first anchor is the center object itself. Bouncing modes replace it with a new
		// PointF before moving.
		if (anchor == null)
			anchor = center;

		this.width = width;

		// Delta time for smooth frame-rate-independent animation
		long currentTime = SystemClock.elapsedRealtime();
		// Seconds since the last call. A 16 ms frame gives 0.016, which at moveSpeed 110 moves the
		// anchor 1.76 px.
		float timeDiff = (float)(currentTime - lastTime) / 1000;
		lastTime = currentTime;

		switch (mode) {
			case CIRCULAR_ANTICLOCKWISE:
				angle = stepAnticlockwise(angle);
				// The angle steps a fixed 1.5 degrees per call, not per elapsed time, so 240 calls
				// make one turn.
				return Utils.rotatePointF(this.radius - this.width / 2, angle, this.center);

			case CIRCULAR_CLOCKWISE:
				angle = stepClockwise(angle);
				return Utils.rotatePointF(this.radius - this.width / 2, angle, this.center);

			case TOPDOWN:
				// Vertical motion: up (flipped) from the bottom edge, down from the top edge
				flipped = hitTop() ? false : (hitBottom() ? true : flipped);
				anchor = new PointF(anchor.x, flipped ? anchor.y-moveSpeed * timeDiff : anchor.y+moveSpeed * timeDiff);
				// Returns the stored anchor itself, so changes the caller makes to it carry into
				// the next step.
				return anchor;

			case LEFTRIGHT:
				// Horizontal motion: left (flipped) from the right edge, right from the left edge
				flipped = hitLeft() ? false : (hitRight() ? true : flipped);
				anchor = new PointF(flipped ? anchor.x-moveSpeed * timeDiff : anchor.x+moveSpeed * timeDiff, anchor.y);
				return anchor;

			case OPEN_CLOSE:
			case CROSSLEFT:
			case CROSSRIGHT:
			default:
				// These modes keep the anchor still and return a copy of it.
				return new PointF(anchor.x, anchor.y);
		}
	}

	/**
	 * Advance the angle by 1.5 degrees, wrapping at 360.
	 */
	private float stepClockwise(float ang) {
		return (ang + 1.5F) % 360;
	}

	/**
	 * Move the angle back by 1.5 degrees, wrapping at 0.
	 */
	private float stepAnticlockwise(float ang) {
		// An angle of 0 is treated as 360, so 0 steps to 358.5 rather than -1.5.
		return ((ang <= 0 ? 360 : ang) - 1.5F) % 360;
	}
}
