/*
 * Immutable record of one face feature point: its position, its feature identifier and its score.
 * The score is a boxed Float and may be null; the record can only be constructed within this
 * package.
 */
package com.bribetra.iface;

import com.bribetra.commons.geom.PointF;
import com.bribetra.iface.enums.FaceFeatureId;

public class FaceFeature{

	private final PointF pos;
	private final Float score;
	private final FaceFeatureId featureID;

	FaceFeature(float posX, float posY, Float score, FaceFeatureId featureID){
		pos = new PointF(posX, posY);
		this.score = score;
		this.featureID = featureID;
	}

	public FaceFeatureId getFeatureID() {
		return featureID;
	}

	public PointF getPos() {
		return pos;
	}

	public Float getScore(){
		return score;
	}

	@Override
	public String toString(){
		// A null score is printed as "null".
		return "[FeatureID = " + featureID.toString() + "; Pos = " + pos.toString() + "; Score = " + score + "]"; 
	}
	
}
