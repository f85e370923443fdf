package geom;

import course.Strings;

public class MathUtil {

	private static final float[] acosTable = Strings.angleTable;

	/**
	 * Looks up the table entry for an input between -1.0 and 1.0,
	 * which is mapped linearly onto the whole table.
	 */
	public static final float acosDegrees( float cosine ) {
		// Input -1 maps to index 0, 0 to length / 2 and 1 to the last entry of the table's 401.
		int i = (int) ( cosine * ( acosTable.length >> 1 ) + ( acosTable.length >> 1 ) );

		return acosTable[i];
	}

	public static final float clamp( float input, float minimumValue , float maximumValue ) {
		return input<minimumValue ? minimumValue : (input>maximumValue ? maximumValue : input );
	}
	public static final int clamp( int input, int minimumValue , int maximumValue ) {
		return input<minimumValue ? minimumValue : (input>maximumValue ? maximumValue : input );
	}
	
	/**
	 * Rounds a float value to an int.
	 * A fraction above 0.5f rounds up,
	 * any other value is truncated toward zero.
	 * 
     * @param  value a floating-point number.
     * @return The rounded value of the argument.
	 */
	public static final int round(float value) {
		int v = (int) value;
		// 2.6 gives 3, 2.5 gives 2 and -1.7 gives -1.
		return ( value - v > 0.5f ? v + 1 : v );
	}
	
	public static final float angleBetween(Direction origin, Direction target) {
		// a and b are the caller's objects, so normalizing changes the arguments.
		Direction a = origin;
		Direction b = target;
		a.normalize();
		b.normalize();
		float angle = MathUtil.acosDegrees(a.dot(b));
		Direction up = new Direction(0,1,0);
		Direction n = new Direction();
		// n is perpendicular to both the up axis and b, so the plane contains the up axis and b.
		n.cross(up,b);
		Plane p = new Plane(b,n);
	
		// The sign of the result depends on which side of that plane a lies.
		if(p.isFront(a)){
			angle = -angle;
		}
		return -angle;
		}
	
	public static final int abs(int x) {
		// Integer.MIN_VALUE has no positive counterpart and stays negative.
		return x < 0 ? -x : x;
	}
	
	public static final float abs(float x) {
		return x < 0 ? -x : x;
	}
	
}
