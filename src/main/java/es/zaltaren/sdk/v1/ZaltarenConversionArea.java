/*
 * Mutable holder for four corner points and a floor identifier. It stores the given Point2f
 * references without copying, so changing a point through Point2f.set also changes the area.
 */
package es.zaltaren.sdk.v1;

/**
 * Object to keep track of a conversion area
 */
public class ZaltarenConversionArea {

    protected Point2f topRight, topLeft, bottomLeft, bottomRight;
    protected int floorId;

    /**
     * Parameters come in the order top right, top left, bottom left, bottom right, and none of
     * them is checked for null.
     */
    public ZaltarenConversionArea(Point2f topRight, Point2f topLeft, Point2f bottomLeft, Point2f bottomRight, int floor_id) {
        this.topRight = topRight;
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.floorId = floor_id;
    }

    public Point2f getBottomLeft() {
        return bottomLeft;
    }

    public Point2f getBottomRight() {
        return bottomRight;
    }

    public int getFloor_id() {
        return floorId;
    }

    public Point2f getTopLeft() {
        return topLeft;
    }

    public Point2f getTopRight() {
        return topRight;
    }

    public void setBottomLeft(Point2f bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public void setBottomRight(Point2f bottomRight) {
        this.bottomRight = bottomRight;
    }

    public void setFloor_id(int floor_id) {
        this.floorId = floor_id;
    }

    public void setTopLeft(Point2f topLeft) {
        this.topLeft = topLeft;
    }

    public void setTopRight(Point2f topRight) {
        this.topRight = topRight;
    }

    @Override
    public String toString() {
        return "ZaltarenConversionArea{" +
                "topRight=" + topRight +
                ", topLeft=" + topLeft +
                ", bottomLeft=" + bottomLeft +
                ", bottomRight=" + bottomRight +
                ", floor_id=" + floorId +
                '}';
    }
}
