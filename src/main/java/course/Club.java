package course;

import javax.microedition.lcdui.Image;

public class Club {

	private String name;
	private float reach;
	private float loft;
	private int type;
	private Image image;
	private float lift;

	public Club(String name, float reach, float loft, float lift, int type, Image image) {
		this.name = name;
		this.reach = reach;
		this.loft = loft;
		this.lift = lift;
		this.type = type;
		this.image = image;
	}

	public final String getName() {
		return name;
	}

	public final float getReach() {
		return reach;
	}

	public final float getReachFor(float distance) {
		// only type 5 has a reach that depends on the distance
		if (getType() != 5) {
			return getReach();
		}

		// Stepped reach, e.g. distance 12 gives 25. A negative distance gives 5; NaN fails every
		// test and gives 50.
		if (distance < 3f) {
			return 5.0f;
		}
		if (distance < 5f) {
			return 10.0f;
		}
		if (distance < 10f) {
			return 15.0f;
		}
		if (distance < 20f) {
			return 25.0f;
		}
		if (distance < 25f) {
			return 30.0f;
		}
		if (distance < 30f) {
			return 40.0f;
		}

		return 50.0f;
	}

	public final float getLoft() {
		return loft;
	}

	public final int getType() {
		return type;
	}

	public final Image getImage() {
		return image;
	}

	public final float getLift() {
		return lift;
	}
}
