/*
 * Immutable record of one detected face's right-eye and left-eye positions and its score. It can
 * only be constructed within this package.
 */
package com.bribetra.iface;

import com.bribetra.commons.geom.PointF;

public class FaceBasicInfo {

	private final PointF rightEye;
	private final PointF leftEye;
	private final float score;

	FaceBasicInfo(float rightEyeX, float rightEyeY, float leftEyeX, float leftEyeY, float score){
		rightEye = new PointF(rightEyeX, rightEyeY);
		leftEye = new PointF(leftEyeX, leftEyeY);
		this.score = score;
	}

	public PointF getRightEye() {
		return rightEye;
	}

	public PointF getLeftEye() {
		return leftEye;
	}

	public float getScore() {
		return score;
	}
}
