package app.hole;

import course.Track;

import java.util.Stack;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

import camera.CameraProjection;
import geom.Direction;
import geom.MathUtil;
import geom.Point2i;
import geom.Vector3;
import physics.ShotPhysics;
import ui.Screen;

/**
 * Controls the operation of a {@link Camera} object.
 * 
 * @see HoleRenderer
 */
public class CameraController {
	private Transform camTransform = new Transform();
	private ShotPhysics flight;
	private Vector3 position = new Vector3();
	private Vector3 rotation = new Vector3();
	private Direction lookTarget = new Direction();
	private HoleRenderer renderer;
	private boolean dirty = true;
	private int pitchOffset = 0;
	/**
	 * Starts at 0, which no mode case handles.
	 */
	private int currentMode;
	// camera settings
	float lookAhead;
	float cameraHeight;
	float tiltDegrees;
	float distance;
	float highHeight;
	float overviewTilt;
	// track view
	private float halfWidth;
	private float lift;
	// overhead view
	private float ballSpacing;
	private boolean visible;
	private boolean followingBall;
	private Stack history = new Stack();
	// the mode before last set mode
	private int previousMode;

	/*
	 * Indexing is ((holeNum-1)*4); +0 and +1 make the map point of the
	 * tee, +2 and +3 the map point the tee initially looks at. The
	 * points are mapped to the world at a map size of 128.
	 */
	private static short[] holeCoords = new short[] { 55, 124, 70, 15, 35, 115,
			88, 13, 65, 108, 59, 14, 26, 103, 98, 9, 11, 106, 81, 24, 96, 94,
			57, 12, 62, 114, 22, 10, 19, 96, 103, 41, 98, 99, 42, 29, 99, 82,
			18, 17, 97, 63, 32, 56, 47, 98, 72, 14, 77, 124, 62, 11, 35, 116,
			67, 13, 50, 117, 32, 12, 50, 82, 59, 29, 36, 113, 78, 13, 42, 118,
			20, 36 };

	/**
	 * Creates a camera controller for the renderer's camera.
	 * 
	 * @param r
	 *            The renderer whose camera is controlled.
	 * @param track
	 *            The track the player is currently using.
	 * @param flight
	 *            The ball's flight, followed by some modes.
	 */
	public CameraController(final HoleRenderer r, Track track, ShotPhysics flight) {
		// The camera is fetched once here; setTrack later replaces only the track.
		renderer = r;
		camera = r.getCamera();
		camTransform.setIdentity();
		position.set(0, 40, 0);
		lookTarget.set(0, 10, 50);
		lookTarget.normalize();
		this.track = track;
		cameraHeight = 2;
		lookAhead = 2.8f;
		tiltDegrees = 15;
		highHeight = 85;
		distance = 20.0f;
		overviewTilt = 25;

		lift = 1;
		halfWidth = 1.5f;

		ballSpacing = 3.5f;
		this.flight = flight;
	}

	private Track track;

	/**
	 * Sets the camera's mode. Important positional elements like the
	 * look position are started here. Look direcitons are handled
	 * internally unless otherwise noted by an addition argument.
	 * 
	 * @param m
	 *            The camera mode code.
	 */
	public final void setMode(final int m) {
		applyMode(m, null, -1);
	}

	public final void setModeWithHole(final int m, int holeNum) {
		applyMode(m, null, holeNum);
	}

	/**
	 * Sets the camera's mode.
	 * 
	 * @param newMode
	 *            The new mode code.
	 * @param tp
	 *            A tracking point for the follow modes.
	 * @param holeNum
	 *            The hole number for the hole intro mode, or -1.
	 */
	public final void applyMode(final int newMode, final Vector3 tp,
			final int holeNum) {
		// Recorded on every call, even when the mode is unchanged. Modes 4 and 6 re-enter through
		// setMode each frame, so previousMode then equals the current mode.
		previousMode = currentMode;
		currentMode = newMode;

		// Read once for the cases below that need the tee.
		Direction tee = new Direction(renderer.getTeePosition());
		switch (currentMode) {
		/*
		 * The intro camera puts the player at a constant altitude,
		 * looking down.
		 */
		case 1:
			position.set(0, 1050, 0);
			rotation.set(-90, 0, 0);
			visible = false;
			applyTransform();
			break;

		/*
		 * Moving with the camera following the course.
		 */
		case 2:
		case 13:
			// These modes need a tracking point. setMode and setModeWithHole pass null, so use
			// setLookAt or applyMode with a point.
			camTransform.setIdentity();
			Direction r = new Direction(track.getPosition());
			Direction r2 = new Direction(tp);
			r2.subtract(r);
			r2.normalize();
			r2.scale(lookAhead);
			// The camera sits lookAhead units behind the track position, on the line toward tp.
			// Track (0,0,0) with tp (0,0,10) gives a position of (0,0,-2.8).
			position.copyFrom(r);
			position.subtract(r2);
			lookTarget.copyFrom(tp);
			// Both heights are equal so the look-at is level; the tilt below then pitches it.
			position.y = cameraHeight;
			lookTarget.y = cameraHeight;
			Transform r3 = CameraProjection.lookAtTransform(position,
					lookTarget);
			// A negative turn about x tilts the view, which faces -z, downward by tiltDegrees.
			r3.postRotate(-tiltDegrees, 1, 0, 0);
			camera.setTransform(r3);
			visible = true;
			followingBall = true;
			break;

		/*
		 * Looks at the tee from above and behind it.
		 */
		case 3:
			r = new Direction(renderer.getTeePosition());
			r.add(new Direction(0, 80, 80));
			position.copyFrom(r);
			lookTarget.copyFrom(renderer.getTeePosition());
			applyLookAt();
			visible = true;
			break;

		case 4:
			position.set(0, 20, 0);
			// The angle is used before the increment, so the first frame uses 0. Each later call
			// from updateCamera turns the view 4 more degrees about y.
			rotation.set(-20, pitchOffset, 0);
			applyTransform();
			pitchOffset += 4;
			visible = true;
			break;

		/*
		 * Intro camera for each hole, looking from the tee towards its
		 * target point.
		 */
		case 5:
			// -1 means "no hole". Only setModeWithHole or applyMode can supply a number.
			if (holeNum == -1)
				throw new IllegalArgumentException(
						"intro cam requested, but no hole num set!");
			position.copyFrom(holeTee(holeNum));
			lookTarget.copyFrom(holeTarget(holeNum));
			applyLookAt();

			visible = false;
			break;

		/*
		 * Looks at the tee; panned with the keys while active.
		 */
		case 6:
			// Keeps x and z from the previous mode or from panning; only the height is forced.
			position.y = 10;
			lookTarget.copyFrom(renderer.getTeePosition());
			applyLookAt();
			visible = true;
			break;

		case 8:
			camTransform.setIdentity();

			r = new Direction(track.getPosition());
			r2 = new Direction();
			r2.difference(tee, r);
			r2.normalize();
			r2.scale(distance);
			r.subtract(r2);
			position.copyFrom(r);
			// r + r2 gives back the track position, so the camera looks at the track from distance
			// units away.
			lookTarget.copyFrom(r);
			lookTarget.add(r2);

			// determine heights
			Direction dp = new Direction();
			dp.difference(track.getPosition(), tee);
			// Within 200 units of the tee the camera drops to 85/3, about 28.3 units.
			if (dp.length() < 200) {
				position.y = highHeight / 3;
				lookTarget.y = highHeight / 3;
			} else {
				position.y = highHeight;
				lookTarget.y = highHeight;
			}

			// look at
			r3 = CameraProjection.lookAtTransform(position, lookTarget);
			r3.postRotate(-overviewTilt, 1, 0, 0);
			camera.setTransform(r3);
			visible = true;
			followingBall = true;
			break;
		case 10:
		case 14:
			// Places the camera 10 units behind the ball along its horizontal velocity and 5 up.
			// It looks 10 ahead and 5 down, never below y = 0.
			Direction v = new Direction(flight.getPosition());
			Direction look = new Direction(flight.getVelocity());
			look.y = 0;
			look.normalize();
			look.scale(10);
			v.subtract(look);
			position.copyFrom(v);
			position.y += 5;
			v.add(look);
			v.add(look);
			lookTarget.copyFrom(v);
			lookTarget.y -= 5;
			if (lookTarget.y < 0)
				lookTarget.y = 0;
			applyLookAt();
			break;

		case 11: // "aiming mode" view
			camTransform.setIdentity();

			// overhead view above the tee, turned by the tee-to-ball line
			Direction ball = new Direction(flight.getPosition());
			setOverheadView(tee, ball, ballSpacing);
			break;

		case 12:
			Direction ballPos = new Direction(flight.getPosition());
			Direction line = new Direction();
			// applyTrackView normalizes and scales this in place.
			line.difference(tee, ballPos);
			applyTrackView(tee, ballPos, line);
			break;

		// global overhead view of the track
		case 15:
			Direction teePos = new Direction();
			Direction trackPos = new Direction(track.getPosition());
			teePos.difference(tee, trackPos);
			// Height is twice the tee-to-track distance, with a floor of 5. d = 30 gives 60, and d
			// = 1 gives 5.
			float d = teePos.length();

			Direction midpoint = new Direction();
			midpoint.lerp(tee, trackPos, 0.5f);

			camTransform.setIdentity();
			position.copyFrom(midpoint);
			position.y = d * 2;
			position.y = MathUtil.clamp(position.y, 5, Float.MAX_VALUE);
			rotation.set(-90, 0, 0);
			applyTransform();
			break;
		// global overview of the hole (top-down)
		case 16:
			camTransform.setIdentity();
			ball = new Direction(track.getPosition());
			// 3.5 * 4 = 14 units high.
			setOverheadView(tee, ball, ballSpacing * 4.0f);
			break;

		case 17:
			position.set(0, 100, 400);
			lookTarget.copyFrom(renderer.getTeePosition());
			applyLookAt();
			visible = false;
			break;

		case 18:
			camTransform.setIdentity();
			// The camera sits 4 units up and 10 toward +z from the ball, aimed at it.
			lookTarget.copyFrom(flight.getPosition());
			position.copyFrom(lookTarget);
			position.y += 4;
			position.z += 10;
			applyLookAt();
			break;
		}

		// Forces the next updateCamera to report a change.
		dirty = true;
	}

	/**
	 * Updates the camera object with the current state of the
	 * controller. Should be called once each frame, before rendering.
	 */
	public final boolean updateCamera() {
		// to allow for special cases (pan) that are still "dirty"
		switch (currentMode) {
		// Modes 4 and 6 are rebuilt every frame and always report a change.
		case 4:
			setMode(currentMode);
			return true;
		case 6:
			panCamera();
			setMode(currentMode);
			return true;
		default:
			boolean d = dirty;
			dirty = false;
			return d;
		}
	}

	/**
	 * Builds a matrix from the camera's position and rotation.
	 */
	private void applyTransform() {
		// With post-multiplication, the x rotation acts first in camera space, then y, then z,
		// then the translation. Pitch is applied before yaw.
		camTransform.setIdentity();
		camTransform.postTranslate(position.x, position.y, position.z);
		camTransform.postRotate(rotation.z, 0, 0, 1);
		camTransform.postRotate(rotation.y, 0, 1, 0);
		camTransform.postRotate(rotation.x, 1, 0, 0);

		camera.setTransform(camTransform);
	}

	/**
	 * Aims the camera using its position and look-at vector.
	 */
	private void applyLookAt() {
		camera.setTransform(CameraProjection.lookAtTransform(position,
				lookTarget));
	}

	/**
	 * Pans the camera.
	 */
	private void panCamera() {
		// Moves 5 units per frame along world axes, not relative to the view.
		if (Screen.isLeftPressed())
			position.x -= 5;
		if (Screen.isRightPressed())
			position.x += 5;
		if (Screen.isUpPressed())
			position.z -= 5;
		if (Screen.isDownPressed())
			position.z += 5;
	}

	/**
	 * Retrieves the camera's current location.
	 * 
	 * @return The current location of the camera.
	 */
	public final Vector3 getPosition() {
		// Returns the live vector, so a caller's changes move the camera state.
		return position;
	}

	/**
	 * Retrieves the camera's current look target.
	 * 
	 * @return The current look target of the camera.
	 */
	public final Vector3 getLookTarget() {
		return lookTarget;
	}

	/**
	 * Checks if the camera currently should be visible.
	 * 
	 * @return True if the camera is visible. False means something
	 *         else should be drawn in its place.
	 */
	public final boolean isVisible() {
		return visible;
	}

	/**
	 * Checks if the camera is centered on the player.
	 * 
	 * @return true if the camera is following the player's movement
	 *         on the hole.
	 */
	public final boolean isFollowing() {
		return followingBall;
	}

	/**
	 * Retrieves the current viewing mode.
	 * 
	 * @return The current mode code.
	 */
	public final int getMode() {
		return currentMode;
	}

	/**
	 * Specifies the track the player is currently using.
	 * 
	 * 
	 * @param t
	 *            The new track.
	 */
	public final void setTrack(final Track t) {
		track = t;
	}

	/**
	 * Modifies line in place. The camera sits halfWidth back from the ball at height lift.
	 * The target is the tee shifted halfWidth² (2.25) along the line and lowered by 2 * lift.
	 */
	private void applyTrackView(Direction tee, Direction ballPos, Direction line) {
		line.normalize();
		line.scale(halfWidth);
		ballPos.subtract(line);
		position.copyFrom(ballPos);
		lookTarget.copyFrom(tee);
		position.y = lift;

		Direction right = new Direction(line);
		right.scale(halfWidth);
		lookTarget.add(right);
		lookTarget.y -= lift * 2.0f;

		Transform v = CameraProjection.lookAtTransform(position, lookTarget);
		camera.setTransform(v);

		visible = true;
		followingBall = false;
		System.out.println("green track view");
	}

	/**
	 * h is an absolute height, not an offset above the tee. The yaw comes from the angle between
	 * -z and the tee-ball line.
	 */
	private void setOverheadView(Direction tee, Direction ball, final float h) {
		position.copyFrom(tee);
		lookTarget.copyFrom(tee);
		position.y = h;

		Direction forward = new Direction(0, 0, -1);
		Direction down = new Direction();
		down.difference((Vector3) tee, (Vector3) ball);
		float theta = MathUtil.angleBetween(forward, down);

		rotation.x = -90;
		rotation.y = -theta;
		applyTransform();

		visible = true;
		followingBall = false;
	}

	public final boolean isIntro() {
		return currentMode == 1;
	}

	public final int getPreviousMode() {
		return previousMode;
	}

	public final Camera getCamera() {
		return camera;
	}


	private Camera camera;

	/**
	 * Gives the world position of a hole's tee, mapped from the
	 * holeCoords table at a map size of 128 and raised to a fixed
	 * height.
	 */
	private Vector3 holeTee(final int holeNum) {
		// The table holds 72 entries, four per hole, so holeNum must be 1 to 18. Other values
		// index outside the array.
		int in = (holeNum - 1) * 4;
		Vector3 v = CoordMapper.toWorld(
				new Point2i(holeCoords[in], holeCoords[in + 1]), 128);
		// The target keeps y = 0, so the intro looks down from the tee.
		v.y = 30.0f;

		return v;
	}

	/** this is the point that a hole's tee looks at */
	private Vector3 holeTarget(final int holeNum) {
		int in = (holeNum - 1) * 4;
		return CoordMapper.toWorld(new Point2i(holeCoords[in + 2],
				holeCoords[in + 3]), 128);
	}

	/**
	 * Forces the camera mode to follow-cam, and sets the position and
	 * look direction based on the give track point.
	 */
	public final void setLookAt(Vector3 trackPos) {
		// Goes through applyMode, so previousMode is updated as for any mode change.
		applyMode(2, trackPos, -1);
	}

	/**
	 * Retrieves the current look-at direction from the current
	 * position to the look-at target found with
	 * {@link #getLookTarget()}, with the y components zeroed.
	 * 
	 * @return The direction the camera is facing.
	 */
	public final Direction getLookDirection() {
		// Only the copies have y cleared. The result is not normalized; its length is the
		// horizontal distance.
		Direction from = new Direction(position);
		Direction to = new Direction(lookTarget);
		// restrict to horizon
		to.y = 0;
		from.y = 0;
		Direction lookDir = new Direction(to);
		lookDir.subtract(from);
		return lookDir;
	}

	public final void markDirty() {
		dirty = true;
	}

	public final boolean isDirty() {
		return dirty;
	}

}
