/*
 * Reads a UTF name, then a UTF label, then the origin and an offset vector. The reads must stay in
 * this order to match the stream layout.
 */
package records;

import geom.Vector3;

import java.io.DataInputStream;
import java.io.IOException;

public class TexturedRecord extends BaseRecord {

	private Vector3 offset;
	private String label;

	TexturedRecord( DataInputStream dataInputStream ) throws IOException {
		readBody( dataInputStream );
	}

	protected final void readBody( DataInputStream dataInputStream ) throws IOException {
		this.name = dataInputStream.readUTF();
		this.label = dataInputStream.readUTF();
		readOrigin( dataInputStream );
		this.offset = readVector( dataInputStream );
	}
}
