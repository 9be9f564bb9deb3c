/*
 * Holds a native handle and releases it once it is no longer needed. close passes the handle to
 * IFACE_ReleaseEntity, checks the status and only then clears the field, so later calls do
 * nothing. finalize calls close for objects that were never closed.
 */
package com.bribetra.iface;

import com.sun.jna.Pointer;

import java.io.Closeable;

public abstract class IFaceEntity implements Closeable {

	protected Pointer entityNative;

	protected IFaceEntity(Pointer entityNative) {
		this.entityNative = entityNative;
	}

	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	@Override
	public void close() throws IFaceException {
		if (entityNative != null) {
			check(getIFaceLib().IFACE_ReleaseEntity(entityNative));
			entityNative = null;
		}
	}
	
	protected static IFaceLib getIFaceLib() {
		return IFaceLibFactory.get();
	}
	
	protected static void check(int errorCode) throws IFaceException {
		IFaceException.check(errorCode);
	}
	
	/**
	 * Copies each entity's current handle in order, so an entity that was already closed gives a
	 * null element.
	 */
	static Pointer[] getPointers(IFaceEntity[] entities) {
		Pointer[] pointers = new Pointer[entities.length];
		for(int i = 0; i < pointers.length; i++)
			pointers[i] = entities[i].entityNative;
		return pointers;
	}
}
