/*
 * Adds named parameter access to a native entity by passing its handle to the internal get and set
 * helpers of IFace. The Parameter overloads use the enum's toString as the name.
 */
package com.bribetra.iface;

import com.bribetra.iface.enums.Parameter;
import com.sun.jna.Pointer;

public abstract class IFaceHandler extends IFaceEntity {

	protected IFaceHandler(Pointer entityNative) {
		super(entityNative);
	}
	
	public String getParam(String paramName) {
		return IFace.getParamInternal(entityNative, paramName);
	}
	
	public String getParam(Parameter paramName) throws IFaceException {
		return getParam(paramName.toString());
	}

	public void setParam(String paramName, String newParamValue) {
		IFace.setParamInternal(entityNative, paramName, newParamValue);
	}

	public void setParam(Parameter paramName, String newParamValue) throws IFaceException {
		setParam(paramName.toString(), newParamValue);
	}
}
