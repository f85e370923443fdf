/*
 * Holds a plane as a point on it plus a normal. set copies both vectors into the plane's own
 * objects and normalizes the normal. signedDistance projects a point's offset from that point onto
 * the normal, and isFront tests the sign of that distance.
 */
package geom;

public class Plane {
	// a point on the plane and its unit normal
	public Vector3 position;
	public Direction normal;

	public Plane() {
		position = new Vector3();
		normal = new Direction();
		position.set( 0, 0, 0 );
		// With a zero normal every signedDistance is 0, so isFront returns true for any point.
		normal.set( 0, 0, 0 );
	}

	public Plane( Vector3 p, Vector3 n ) {
		position = new Vector3();
		normal = new Direction();
		set( p, n );
	}

	public final void set( Vector3 p, Vector3 n ) {
		position.x = p.x;
		position.y = p.y;
		position.z = p.z;

		normal.x = n.x;
		normal.y = n.y;
		normal.z = n.z;

		normal.normalize();
	}

	public final boolean isFront( Vector3 q ) {
		// Points lying exactly on the plane count as in front.
		return signedDistance( q ) >= 0;
	}

	public final float signedDistance( Vector3 q ) {
		return normal.x * ( q.x - position.x ) + normal.y * ( q.y - position.y )+ normal.z * ( q.z - position.z );
	}

	public final String toString() {
		return new StringBuffer().append( "Pos=" ).append( position ).append( " Normal=" ).append( normal ).toString();
	}
}
