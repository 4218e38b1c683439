/*
 * Moves a Java object through SWT drag and drop without serializing it. javaToNative keeps the
 * object in the shared singleton and writes only the current time as decimal bytes. nativeToJava
 * returns the kept object only when the bytes read back equal the last time written, and null
 * otherwise. The type name includes the class-load time, so each running application registers its
 * own type.
 */
package com.xj.anylogic.objectmodel.support.dnd;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * This class provides the ability to drag and drop any Java
 * object within an application.
 */
public class ObjectTransfer extends ByteArrayTransfer {
	// create a unique ID to make sure that different Eclipse
	// applications use different "types" of <code>ObjectTransfer</code>
	private static final String typeName = "Local Transfer" + System.currentTimeMillis();
	private static final int typeId = registerType(typeName);
	private static ObjectTransfer instance;

	private Object object;
	private long timestamp;

	private ObjectTransfer() {
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] { typeId };
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { typeName };
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	@Override
	public void javaToNative(Object object, TransferData transferData) {
		setObject(object);
		timestamp = System.currentTimeMillis();

		// With null transfer data, only the object and timestamp are stored.
		if (transferData != null)
			super.javaToNative(String.valueOf(timestamp).getBytes(), transferData);
	}

	@Override
	public Object nativeToJava(TransferData transferData) {
		byte[] time = (byte[]) super.nativeToJava(transferData);

		Object result = null;

		if (time != null) {
			long now = Long.parseLong(new String(time));
			// A stale drop yields null: a stored 1000 checked against the bytes "999" fails the
			// match.
			result = timestamp == now ? getObject() : null;
		}

		return result;
	}

	public static Transfer getInstance() {
		if (ObjectTransfer.instance == null) {
			ObjectTransfer.instance = new ObjectTransfer();
		}
		return ObjectTransfer.instance;
	}
}
