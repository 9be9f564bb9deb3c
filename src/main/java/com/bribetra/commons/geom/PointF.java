/*
 * Immutable pair of float coordinates; toString renders it as [x, y], for example [1.5, 2.0].
 */
package com.bribetra.commons.geom;

public class PointF {

	private final float x;
	private final float y;

	public PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	@Override
	public String toString() {
		return "[" + x + ", " + y + "]";
	}
}
