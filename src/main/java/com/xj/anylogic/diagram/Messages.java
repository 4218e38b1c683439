/*
 * Holds comments for generated code and labels of the data update options as public static String
 * fields. NLS.initializeMessages fills them once at class loading from the messages bundle,
 * matching each field to the key of its name. A key absent from the bundle leaves an NLS
 * missing-message text in the field.
 */
package com.xj.anylogic.diagram;

import org.eclipse.osgi.util.NLS;

/**
 * Comments in generated code and labels of the data update options. The texts are in
 * messages.properties.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.xj.anylogic.diagram.messages"; //$NON-NLS-1$

	public static String argConstructorComment;
	public static String autoUpdateInAgentLabel;
	public static String autoUpdateInMultiRunLabel;
	public static String autoUpdateInSimulationLabel;
	public static String engineCreationNote;
	public static String flushNote;
	public static String freezeXAxisValueInAgentLabel;
	public static String freezeXAxisValueInMultiRunLabel;
	public static String freezeXAxisValueInSimulationLabel;
	public static String loadSnapshotNote;
	public static String newRootNote;
	public static String noArgConstructorComment;
	public static String noObjectNote;
	public static String runNote;
	public static String serialDocText;
	public static String serialDocTitle;
	public static String setDefaultsNote;
	public static String startCallNote;
	public static String startNote;
	public static String stopNote;
	public static String stopTimeNote;
	public static String traceNote;

	static {
		// Every field is set by the time the class can be used; renaming a field needs the same
		// rename of its key.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
