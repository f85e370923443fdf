package geom;

public class Rect {

	public int left;
	public int top;
	public int width;
	public int height;

	public Rect(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	/**
	 * Get the x value for the right side of this rectangle.
	 * This value is really outside the rect.  
	 * This value can be used in a "less than" comparison test. 
	 */
	public final int getRight() {
		return left + width;
	}

	/**
	 * Y value for the bottom of the rect.
	 * This value is really outside the rect.  
	 * This value can be used in a "less than" comparison test. 
	 */
	public final int getBottom() {
		return top + height;
	}

	public final int getCenterX() {
		// Integer halving rounds down, so left 10 and width 5 give 12.
		return left + ( width >> 1 );
	}
}
