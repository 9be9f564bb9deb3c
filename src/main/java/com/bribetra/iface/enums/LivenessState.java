package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

/**
Liveness result	state
*/
public enum LivenessState implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable {
	/**
	Tracker has not yet processed nor evaluated the first received input.
	Result is invalid.  
	Corresponding code: LivenessFrameResult::NOT_STARTED
	*/
	NOT_STARTED(0),
	/**
	Evaluation for the last received input did not result in a sufficient number of dot positions (diplacements) 
	to provide liveness detection result. All passed positions were already detected. 
	Further dot positions must be added. Result is invalid. 
	Corresponding code: LivenessState::FINISHED_NOT_ENOUGH
	*/
	FINISHED_NOT_ENOUGH(1),
	/**
	Evaluation for the last received input resulted in a sufficient number of different dot positions (displacements).
	The result indicates whether the face is live or not. Further dot positions can be added. 
	Corresponding code: LivenessState::FINISHED_ENOUGH
	*/
	FINISHED_ENOUGH(2),
	/**
	Tracker has not yet been able to evaluate liveness, because an insufficient number of inputs were provided
	thus far.
	Result is invalid.
	Corresponding code: LivenessState::INPROGRESS_NOT_ENOUGH
	*/
	INPROGRESS_NOT_ENOUGH(3),
	/**
	Tracker has evaluated a sufficient number of inputs, resulting in an extracted template.
	Result is valid. No consequent liveness tracking is possible. 
	Corresponding code: LivenessState::INPROGRESS_ENOUGH
	*/
	INPROGRESS_ENOUGH(4),
	;
	
	private final int cval;
	LivenessState(int _cval) { cval = _cval; }
	public int getNativeValue() { return cval; }
	
	public boolean equalsInt(int i) { return i == cval; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(name()); }
}
