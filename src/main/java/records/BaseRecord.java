/*
 * Base for records read from a DataInputStream, holding a name and an origin that subclasses fill
 * in.
 */
package records;

import geom.Vector3;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class BaseRecord {
	protected String name;
	protected Vector3 origin;

	protected final void readOrigin( DataInputStream dataInputStream ) throws IOException {
		this.origin = this.readVector( dataInputStream );
	}

	protected final Vector3 readVector( DataInputStream dataInputStream ) throws IOException {
		// Reads x, y and z as ints and divides each by 100, so 250 becomes 2.5.
		return new Vector3( dataInputStream.readInt() / 100.0f, dataInputStream.readInt() / 100.0f, dataInputStream.readInt() / 100.0f );
	}

	public final String getName() {
		return this.name;
	}
}
