package sk.minotra.gui;

/**
 * Mutable rectangle in logical screen coordinates.
 */
public class Rectangle {

    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rectangle(Rectangle r) {
        this(r.x, r.y, r.width, r.height);
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    public boolean contains(int px, int py) {
        return px >= x && py >= y && px < getRight() && py < getBottom();
    }

    /**
     * Grows this rectangle in place to the union with r. A null r changes nothing.
     */
    public void merge(Rectangle r) {
        if (r == null) {
            return;
        }
        int right = Math.max(getRight(), r.getRight());
        int bottom = Math.max(getBottom(), r.getBottom());
        x = Math.min(x, r.x);
        y = Math.min(y, r.y);
        width = right - x;
        height = bottom - y;
    }

    /**
     * @return a new rectangle of the overlap, or null when r is null or there is no overlap
     */
    public Rectangle getIntersectsRectangle(Rectangle r) {
        if (r == null) {
            return null;
        }
        int nx = Math.max(x, r.x);
        int ny = Math.max(y, r.y);
        int right = Math.min(getRight(), r.getRight());
        int bottom = Math.min(getBottom(), r.getBottom());
        if (right <= nx || bottom <= ny) {
            return null;
        }
        return new Rectangle(nx, ny, right - nx, bottom - ny);
    }
}
