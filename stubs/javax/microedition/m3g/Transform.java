/*
 * Stand-in for the phone's M3G (JSR 184) Transform: a real row-major 4x4 matrix, as M3G defines it,
 * with the operations the game computes with.
 */
package javax.microedition.m3g;

public class Transform {
	private final float[] m = new float[16];

	public Transform() {
		setIdentity();
	}

	public Transform(Transform other) {
		set(other);
	}

	public void setIdentity() {
		for (int i = 0; i < 16; i++) {
			m[i] = (i % 5 == 0) ? 1f : 0f;
		}
	}

	public void set(Transform other) {
		// A null source gives the identity here, also through the copy constructor; M3G throws
		// NullPointerException.
		if (other == null) {
			setIdentity();
		} else {
			System.arraycopy(other.m, 0, m, 0, 16);
		}
	}

	public void set(float[] matrix) {
		System.arraycopy(matrix, 0, m, 0, 16);
	}

	public void get(float[] matrix) {
		System.arraycopy(m, 0, matrix, 0, 16);
	}

	/** this = this * other */
	public void postMultiply(Transform other) {
		float[] r = new float[16];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				float sum = 0f;
				for (int k = 0; k < 4; k++) {
					sum += m[row * 4 + k] * other.m[k * 4 + col];
				}
				r[row * 4 + col] = sum;
			}
		}
		System.arraycopy(r, 0, m, 0, 16);
	}

	/** Multiplies from the right by a rotation of angle degrees about the axis (ax, ay, az). */
	public void postRotate(float angle, float ax, float ay, float az) {
		if (angle == 0f) {
			return;
		}
		float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
		if (len == 0f) {
			throw new IllegalArgumentException("zero rotation axis");
		}
		ax /= len;
		ay /= len;
		az /= len;
		double rad = Math.toRadians(angle);
		float c = (float) Math.cos(rad);
		float s = (float) Math.sin(rad);
		float t = 1f - c;
		Transform r = new Transform();
		r.set(new float[] {
				t * ax * ax + c, t * ax * ay - s * az, t * ax * az + s * ay, 0f,
				t * ax * ay + s * az, t * ay * ay + c, t * ay * az - s * ax, 0f,
				t * ax * az - s * ay, t * ay * az + s * ax, t * az * az + c, 0f,
				0f, 0f, 0f, 1f });
		postMultiply(r);
	}

	public void postTranslate(float tx, float ty, float tz) {
		Transform t = new Transform();
		t.m[3] = tx;
		t.m[7] = ty;
		t.m[11] = tz;
		postMultiply(t);
	}

	public void postScale(float sx, float sy, float sz) {
		Transform t = new Transform();
		t.m[0] = sx;
		t.m[5] = sy;
		t.m[10] = sz;
		postMultiply(t);
	}

	/** Gauss-Jordan inversion; a singular matrix throws ArithmeticException, as in M3G. */
	public void invert() {
		float[] a = new float[16];
		System.arraycopy(m, 0, a, 0, 16);
		float[] inv = new Transform().m;
		for (int col = 0; col < 4; col++) {
			int pivot = col;
			for (int row = col + 1; row < 4; row++) {
				if (Math.abs(a[row * 4 + col]) > Math.abs(a[pivot * 4 + col])) {
					pivot = row;
				}
			}
			if (a[pivot * 4 + col] == 0f) {
				throw new ArithmeticException("singular matrix");
			}
			for (int k = 0; k < 4; k++) {
				float tmp = a[col * 4 + k];
				a[col * 4 + k] = a[pivot * 4 + k];
				a[pivot * 4 + k] = tmp;
				tmp = inv[col * 4 + k];
				inv[col * 4 + k] = inv[pivot * 4 + k];
				inv[pivot * 4 + k] = tmp;
			}
			float d = a[col * 4 + col];
			for (int k = 0; k < 4; k++) {
				a[col * 4 + k] /= d;
				inv[col * 4 + k] /= d;
			}
			for (int row = 0; row < 4; row++) {
				if (row != col) {
					float f = a[row * 4 + col];
					for (int k = 0; k < 4; k++) {
						a[row * 4 + k] -= f * a[col * 4 + k];
						inv[row * 4 + k] -= f * inv[col * 4 + k];
					}
				}
			}
		}
		System.arraycopy(inv, 0, m, 0, 16);
	}

	/** Multiplies each 4-vector in the array, in place, by this matrix. */
	public void transform(float[] vectors) {
		// A length not a multiple of four leaves the tail untouched; M3G throws
		// IllegalArgumentException.
		for (int i = 0; i + 3 < vectors.length; i += 4) {
			float x = vectors[i], y = vectors[i + 1], z = vectors[i + 2], w = vectors[i + 3];
			for (int row = 0; row < 4; row++) {
				vectors[i + row] = m[row * 4] * x + m[row * 4 + 1] * y + m[row * 4 + 2] * z + m[row * 4 + 3] * w;
			}
		}
	}
}
