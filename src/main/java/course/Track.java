package course;

import geom.Vector3;

/**
 * What the camera follows.
 */
public interface Track {
	Vector3 getPosition();
}
