package app.hole;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Camera;

import camera.CameraProjection;
import geom.Direction;
import geom.Point2i;
import geom.Vector3;
import ui.Screen;

/**
 * Marks a ball position that is above the ground plane, together with
 * its shadow on the ground.
 */
class BallMarker {
	private boolean enabled;
	private Vector3 position = new Vector3();
	private Sprite ballSprite;
	private Sprite shadowSprite;
	private Point2i screenPos = new Point2i();

	/**
	 * Creates a new ball marker.
	 */
	public BallMarker() {

			// Both sheets use 8x8 frames. The shadow sheet needs at least as many frames as the
			// ball sheet, since both get the same index.
			ballSprite = new Sprite(Screen
					.loadImage("/courses/common/objects/Ball.png"), 8, 8);
			shadowSprite = new Sprite(Screen
					.loadImage("/courses/common/objects/Ball_Shadow.png"),
					8, 8);
	

	}

	/**
	 * Moves the ball's marker.
	 * 
	 * @param ballPos
	 *            The ball's position.
	 */
	public final void update(final Vector3 ballPos, final Camera cam,
			final float speed) {
		// Draws immediately, so screen graphics must be ready when this is called.
		setPosition(ballPos);
		draw(cam, speed);
	}

	public final void draw(final Camera camera, final float speed) {
		if (!isEnabled()) {
			return;
		}

		setAnimationFrame(speed);

		// Half the size, so both sprites are centred on their projected points.
		int cx = ballSprite.getWidth() >> 1;
		int cy = ballSprite.getHeight() >> 1;

		// Nothing is drawn when the ball does not project. The shadow goes first so the ball
		// paints over it.
		if (CameraProjection.projectPointInto(camera, position,
				screenPos)) {
			Direction onPlane = new Direction(position);
			// The shadow sits on the ground plane directly below the ball.
			onPlane.y = 0;
			Point2i onGround = CameraProjection.projectPoint(camera,
					onPlane);
			shadowSprite.setPosition(onGround.x - cx, onGround.y - cy);
			ballSprite.setPosition(screenPos.x - cx, screenPos.y - cy);
			shadowSprite.paint(Screen.getGraphics());
			ballSprite.paint(Screen.getGraphics());
		}
	}

	/**
	 * Specifies for the marker to display (true) or not (false).
	 * 
	 * @param enabled
	 *            True to display the marker.
	 */
	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setPosition(final Vector3 ballPos) {
		position.copyFrom(ballPos);
	}

	private void setAnimationFrame(final float speed) {
		final int frameCount = ballSprite.getRawFrameCount();
		final float maxSpeed = 10.0f;

		int frame;

		// Speed 5 with 8 frames gives frame 4. Any speed of 10 or more uses the last frame.
		if (speed < maxSpeed)
			frame = (int) ((speed / maxSpeed) * frameCount);
		else
			frame = frameCount - 1;

		ballSprite.setFrame(frame);
		shadowSprite.setFrame(frame);
	}
}
