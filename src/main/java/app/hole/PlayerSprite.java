package app.hole;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Sprite3D;
import javax.microedition.m3g.Transform;

import geom.Direction;
import geom.Vector3;
import ui.Screen;

/**
 * Represents the player as a displayed object.
 */
public class PlayerSprite {

	private Sprite sprite;
	private boolean visible;
	private Sprite3D sprite3D;
	private Vector frames;
	private boolean use3D;

	/**
	 * A load failure is printed and construction still completes, leaving the sprite unset.
	 */
	public PlayerSprite() {
		try {
			initSprite();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initSprite() throws IOException {
		frames = new Vector();
		// With use3D fixed to true, update only sets the 2D frame. The block below is skipped and
		// sprite3D stays null.
		use3D = true;

		// Frames are 36x52 pixels. MIDP's Sprite requires the image size to be a whole multiple of
		// this.
		sprite = new Sprite(Screen
				.loadImage("/courses/common/objects/player_all.png"), 36, 52);
		visible = true;
		// Fixed top-left screen position; update never moves it.
		sprite.setPosition(30, 85);
			
		if (!use3D) {
			Appearance appearance = new Appearance();
			appearance
					.setCompositingMode(HoleRenderer.cMode);
			appearance.setLayer(63);
	
			sprite3D = new Sprite3D(true, (Image2D) frames.elementAt(0),
					appearance);
		}
	}

	public final void update(final Vector3 pos, final Vector3 look, int frameNum) {
		if(use3D)
			setFrame(frameNum);
		else
			updateSprite3D(pos, look, frameNum);	
	}


	/**
	 * Moves the player's three-dimensional position (i.e. if you want
	 * to change its 2D frames, use {@link #setFrame(int)}.
	 * 
	 * @param pos
	 *            The player's current position.
	 * @param look
	 *            The player's forward direction, used for determining
	 *            what side is left and right (for billboarding).
	 */
	private void updateSprite3D(final Vector3 pos, final Vector3 look, int frameNum) {
		setFrame(frameNum);
		
		Transform mat = SharedTransform.getCleanTransform();
		// Half the frame size in pixels (18x26), divided by 13, gives about 1.38 x 2 world units.
		final float width = 18 / 13.0f;
		final float height = 26 / 13.0f;

		// compute cross of forward (look-pos) and up to get right
		Direction forward = new Direction(look);
		forward.subtract(pos);
		forward.normalize();

		Direction up = new Direction(0.0f, 1.0f, 0.0f);
		Direction right = new Direction();
		right.cross(forward, up);
		right.normalize();
		right.scale(width / 2);

		// Shifted by half a width along the right vector to centre the quad, and 1 unit up. The z
		// scale of 0 flattens it.
		mat.postTranslate(pos.x - right.x, pos.y + 1, pos.z - right.z);
		mat.postScale(width, height, 0);
		sprite3D.setTransform(mat);
	}

	/**
	 * Changes the player's current animation frame.
	 * 
	 * @param frameNum
	 *            The number of the animation frame.
	 */
	public final void setFrame(final int frameNum) {
		sprite.setFrame(frameNum);
	}

	final Sprite3D getSprite3D() {
		return sprite3D;
	}

	public final void setVisible(boolean v) {
		// sprite3D exists only on the 3D path.
		if (sprite3D != null)
			sprite3D.setRenderingEnable(v);
		visible = v;
	}

	final boolean usesSprite3D() {
		return use3D;
	}

	/**
	 * Draws only the 2D sprite.
	 */
	final void render() {
		if(!visible)
			return;
		
		// draw it
		sprite.paint(Screen.getGraphics());
	}
}
