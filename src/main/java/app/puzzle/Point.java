/*
 * Mutable 2D float coordinate with an index slot that Utils.buildCircle fills and Utils.nextPoint
 * reads.
 */
package app.puzzle;

public class Point {
    public float x,y;
    int index;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
