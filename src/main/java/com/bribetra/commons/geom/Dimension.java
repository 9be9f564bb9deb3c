/*
 * Mutable width and height pair whose public fields the constructor sets directly.
 */
package com.bribetra.commons.geom;

public class Dimension {

	public int width;
	public int height;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
