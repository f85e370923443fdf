/*
 * Holds one course's settings: the constructor reads the course name and the eighteen hole pars
 * from a bundled resource, then picks a random wind. Per-hole values take hole numbers from 1 to
 * 18 and map them to array index hole-1. createGreenSlope turns a hole's fixed tilt angle into a
 * scaled direction. The wind can be re-rolled with randomizeWind or set back from saved values
 * with restoreWind.
 */
package course;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.m3g.Transform;

import app.util.RandomSource;
import geom.Direction;
import geom.MathUtil;
import geom.MatrixPool;
import geom.Vector3;

public class CourseLoader {
	private int courseId;
	private String courseName;
	private int[] holePars = new int[18];
	private Direction windDirection;
	private Direction greenSlope = null;
	private int windStrength;
	/**
	 * Tilt angle in degrees for each hole, indexed by hole-1, used as the Y rotation in
	 * createGreenSlope.
	 */
	private final float[] greenTilts = { 264, 156, 288, 192, 28, 164, 17,
			336, 341, 121, 111, 277, 73, 64, 68, 125, 226, 347 };


	public CourseLoader(int courseId) {
		super();
		this.courseId = courseId;
		try {
			readMeta();
		} catch (IOException e) {
		}
		windStrength = RandomSource.nextRandom() % 6;
		windStrength = windStrength < 0 ? -windStrength : windStrength;
		windStrength += 2;
		// This runs last and overwrites the wind strength set just above.
		randomizeWind();
	}
	
	/**
	 * Resource layout: one string in DataInputStream UTF form, then 18 signed bytes giving one par
	 * per hole in hole order.
	 */
	private void readMeta() throws IOException {
		String path = "/courses/" + courseId + "/meta.bin";
		DataInputStream reader = new DataInputStream(this.getClass().getResourceAsStream(path));
		courseName = reader.readUTF();
		for (int i = 0; i < 18; i++) {
			holePars[i] = reader.readByte();
		}
		reader.close();
	}

	public final int getCourseId() {
		return courseId;
	}

	public final int getHolePar(int hole) {
		return holePars[hole - 1];
	}

	public final int getWindStrength() {
		return windStrength;
	}

	public final Direction getWindDirection() {
		return windDirection;
	}

	public final float getGreenTilt(int hole) {
		return greenTilts[hole - 1];
	}

	/**
	 * E.g. course 3 with index 7 gives /courses/3/holes/7/.
	 */
	public static final String buildHolePath(int courseId, int index) {
		return "/courses/" + courseId + "/holes/" + index + "/";
	}

	// names the score by strokes relative to par, strings 0 to 9
	public final String describeScore(int hole, int strokes) {
		int diff = strokes - getHolePar(hole);
		// A single stroke is tested before the difference, so a hole in one gets string 0 even
		// where its difference would match a later branch; par 3 in 1 stroke gives -2 but not
		// string 1. Differences below -3 or above 4 fall to string 9.
		if (strokes == 1) {
			return Strings.getString(0);
		} else if (diff == -3) {
			return Strings.getString(2);
		} else if (diff == -2) {
			return Strings.getString(1);
		} else if (diff == -1) {
			return Strings.getString(3);
		} else if (diff == 0) {
			return Strings.getString(4);
		} else if (diff == 1) {
			return Strings.getString(5);
		} else if (diff == 2) {
			return Strings.getString(6);
		} else if (diff == 3) {
			return Strings.getString(7);
		} else if (diff == 4) {
			return Strings.getString(8);
		} else {
			return Strings.getString(9);
		}
	}

	public final Direction createGreenSlope(int hole) {
		Transform holeT = new Transform();
		holeT.setIdentity();
		// The green's tilt is a rotation angle in degrees about Y, e.g. 264 for hole 1.
		holeT.postRotate(getGreenTilt(hole), 0, 1, 0);
		holeT.postTranslate(0, 0, -1);
		float[] holeM = new float[16];
		holeT.get(holeM);
		// The result is also kept in the greenSlope field.
		greenSlope = MatrixPool.obtain(holeM);
		greenSlope.normalize();
		greenSlope.scale(getSlopeFactor(hole));
		return greenSlope;
	}

	public final void randomizeWind() {
		windDirection = new Direction(RandomSource.nextRandom() % 1000, 0f, RandomSource
				.nextRandom() % 1000);
		windDirection.normalize();
		// Taking abs and then clamping gives a strength from 1 to 4: a remainder of 0 is raised to
		// 1, and % 5 never reaches 5.
		windStrength = MathUtil.abs(RandomSource.nextRandom() % 5);
		windStrength = MathUtil.clamp(windStrength, 1, 5);
	}

	public final void restoreWind(int strength, Vector3 direction) {
		windStrength = strength;
		windDirection = new Direction(direction);
	}

	public final float getSlopeFactor(int hole) {
		return .5f;
	}
}
