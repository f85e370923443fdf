package course;

import java.util.Vector;

import geom.Vector3;

/**
 * Groups of obstacle points that a flying ball hits, each group with its own radius and height,
 * plus the cup.
 */
public interface Obstacles {
	int getGroupCount();
	
	Vector getObstacles(int group);
	
	float getRadius(int group);
	
	float getHeight(int group);
	
	Vector3 getCup();
}
