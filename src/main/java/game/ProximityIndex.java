/*
 * Serves per-group obstacle points read from a hashtable whose "treeN" entries hold point vectors.
 * The constructor counts the "tree" keys. filter rebuilds each group's list without points near an
 * origin, and getObstacles reads those rebuilt lists, so filter must run first.
 */
package game;

import geom.Direction;
import geom.Vector3;

import course.Obstacles;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ProximityIndex implements Obstacles {
	private Hashtable source;
	private Hashtable filtered;
	/**
	 * Counted once in the constructor. filter assumes the keys run from tree0 to treeCount-1.
	 */
	private int treeCount = 0;
	private final float[] radii = new float[] {8,8,8,8};
	private float[] heights = new float[] {15,15,15,15};
	
	ProximityIndex(Hashtable source) {
		this.source = source;
		for (Enumeration e = this.source.keys(); e.hasMoreElements(); ) {
			String key = (String)e.nextElement();
			if (key.startsWith("tree")) {
				treeCount++;
			}
		}
	}
	
	public final int getGroupCount() {
		return treeCount;
	}

	public final Vector getObstacles(int group) {
		Object key = new StringBuffer().append("tree").append(group).toString();
		// Gives null for a group that filter has not stored.
		Object vector = filtered.get(key);
		
		return (Vector)vector;
	}
	
	public final float getRadius(int group) {
		// Only four entries exist, so groups above 3 throw however many tree lists there are.
		return radii[group];
	}
	
	public final float getHeight(int group) {
		return heights[group];
	}
	
	public final Vector3 getCup() {
		return (Vector3)source.get("tee");
	}
	
	// Keeps, for each "tree" list, only the points farther than the range from the origin.
	public final void filter(Vector3 origin) {
		if (filtered == null) {
			// Created on first use and then reused, so each call replaces the previous lists key
			// by key.
			filtered = new Hashtable();
		}
		
		float range = 25;
		
		for (int i = 0; i < treeCount; i++) {
			Object key = new StringBuffer().append("tree").append(i).toString();
			Object vector = source.get(key);
			
			Vector result = new Vector(((Vector)vector).size());
			Enumeration e = ((Vector)vector).elements();
			while (e.hasMoreElements()) {
				Vector3 tree = (Vector3)e.nextElement();
				if (isOutsideRadius(tree, origin, range)) {
					result.addElement(tree);
				}
			}
			
			filtered.put(key, result);
		}
	}
	
	private boolean isOutsideRadius(Vector3 reference, Vector3 selected, float radius) {
		Direction difference = new Direction(reference);
		difference.subtract(selected);
		
		// The test is strictly greater, so with range 25 a point exactly 25 away is dropped and
		// one 25.1 away is kept.
		if (difference.length() > radius) {
			return true;
		}
		else {
			return false;
		}
	}
}
