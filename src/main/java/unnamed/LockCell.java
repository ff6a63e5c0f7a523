/*
 * Holds one cell of a lock grid: index, column and row, center x/y, radius, hit flag and label.
 * The accessors return those fields unchanged.
 */
package unnamed;

public class LockCell {
    public int index;
    public int column;
    public int row;
    public float x;
    public float y;
    public float r;
    public boolean isHit;
    public String text;

    public LockCell(int index, int column, int row, float x, float y, float r, boolean isHit, String text) {
        this.index = index;
        this.column = column;
        this.row = row;
        this.x = x;
        this.y = y;
        this.r = r;
        this.isHit = isHit;
        this.text = text;
    }

    public float centerX() {
        return x;
    }

    public float centerY() {
        return y;
    }

    public float radius() {
        return r;
    }

    public String text() {
        return text;
    }

    /**
     * Compares squared distance with r squared, so no square root is needed, and a point on the
     * edge counts as inside. For center (10,10), r 5 and point (13,14): 9+16=25 <= 25, so the
     * result is true.
     */
    public boolean hitTest(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        return dx * dx + dy * dy <= r * r;
    }
}
