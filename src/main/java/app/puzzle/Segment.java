/*
 * Pair of start and end Points, fixed at construction; Utils.buildSegments builds horizontal ones.
 */
package app.puzzle;

public class Segment {
    private Point start;
    private Point end;

    public Segment(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    public Point getStart() {
        return start;
    }

    public Point getEnd() {
        return end;
    }
}
