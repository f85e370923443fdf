package course;

import javax.microedition.lcdui.Image;

public class MenuItem {

	private String name;
	private float width;
	private float height;
	private int type;
	private Image image;
	private float depth;

	public MenuItem(String name, float width, float height, float depth, int type, Image image) {
		this.name = name;
		this.width = width;
		this.height = height;
		this.depth = depth;
		this.type = type;
		this.image = image;
	}

	public final String getName() {
		return name;
	}

	public final float getWidth() {
		return width;
	}

	public final float getWidthFor(float distance) {
		// only type 5 has a width that depends on the distance
		if (getType() != 5) {
			return getWidth();
		}

		// Stepped width, e.g. distance 12 gives 25. A negative distance gives 5; NaN fails every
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

	public final float getHeight() {
		return height;
	}

	public final int getType() {
		return type;
	}

	public final Image getImage() {
		return image;
	}

	public final float getDepth() {
		return depth;
	}
}
