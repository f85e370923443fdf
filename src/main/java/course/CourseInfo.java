package course;

import java.util.Vector;

import geom.Vector3;

/**
 * Per-hole data for a course, indexed by an int hole argument, plus the course origin.
 */
public interface CourseInfo {
	int getHoleCount();
	
	Vector getHolePlayers(int i);
	
	float getHoleDistance(int i);
	
	float getHolePar(int i);
	
	Vector3 getOrigin();
}
