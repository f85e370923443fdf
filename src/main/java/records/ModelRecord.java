/*
 * Reads a model record in a fixed order: a UTF name, then the origin vector, then an offset
 * vector, each vector taking three ints.
 */
package records;

import geom.Vector3;

import java.io.DataInputStream;
import java.io.IOException;

public class ModelRecord extends BaseRecord {
	Vector3 offset;

	ModelRecord( DataInputStream dataInputStream ) throws IOException {
		readBody( dataInputStream );
	}

	protected final void readBody( DataInputStream dataInputStream ) throws IOException {
		this.name = dataInputStream.readUTF();
		readOrigin( dataInputStream );
		this.offset = readVector( dataInputStream );
	}
}
