/*
 * Produces the text of a sample Java snippet that drives a simulation engine for a given root
 * class. It covers engine creation, stop time, root creation or snapshot loading, default
 * parameters, start, run, trace calls for a few root members, stop, and snapshot flush.
 * resolveName appends the protected fragments and localized notes from Messages to one buffer in a
 * fixed order. Notes, the example parameter assignment and trace calls come out as // comment
 * lines, and each note follows a fragment ending in "// ". A null rootClass yields only the engine
 * block and a no-object note.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.AbstractDataElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Statechart;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

public class EngineTestCodeGenerator implements NameResolver{
	/**
	 * Set only inside withLineSeparator and read by the lineSeparator initializer of each new
	 * instance.
	 */
	protected static String overrideSeparator = null;

	/**
	 * Creates an instance that uses the given line separator; {@code null} means the system one.
	 * Synchronized because the separator is passed through a static field.
	 * 
	 * @param sep line separator to use in string literals
	 * @return instance of the {@code EngineTestCodeGenerator}
	 */
	public static synchronized EngineTestCodeGenerator withLineSeparator(String sep){
		// The override must be set before construction and cleared right after, because
		// lineSeparator reads it only while an instance is initialized. Resetting to null keeps
		// later plain constructions on the system separator.
		overrideSeparator = sep;
		EngineTestCodeGenerator builder = new EngineTestCodeGenerator();
		overrideSeparator = null;
		return builder;
	}

	/**
	 * Initializers run in textual order, so this field must stay above every fragment that
	 * concatenates it; the value is fixed per instance.
	 */
	public final String lineSeparator = overrideSeparator == null ? System
			.getProperties().getProperty("line.separator") : overrideSeparator;

			protected final String commentPrefix = "// ";

			/**
			 * Ends with "// " so the stop-time note appended next becomes a comment line ahead of
			 * the setStopTime call.
			 */
			protected final String engineCreationBlock = lineSeparator
					+"Engine engine = createEngine();"+lineSeparator+"// ";
			protected final String stopTimeLine = lineSeparator+"engine.setStopTime( 100 );";
			protected final String rootBlockComment = lineSeparator+"// ";
			protected final String newline = lineSeparator;
			protected final String rootCastPrefix = " root = (";
			/**
			 * Together with loadSnapshotEnd this wraps the file name in quotes. For root class
			 * Main and a name that prepareUserTextForCodegen returns as s.als, the line reads:
			 * Main root = (Main) engine.loadRootObjectFromSnapshot( "s.als" );
			 */
			protected final String loadSnapshotCall = ") engine.loadRootObjectFromSnapshot( \"";
			protected final String loadSnapshotEnd = "\" );";
			protected final String rootCreateComment = lineSeparator+"// ";
			protected final String newline2 = lineSeparator;
			/**
			 * For class Main the generated line is Main root = new Main( engine, null, null );
			 */
			protected final String rootNewPrefix = " root = new ";
			protected final String rootNewArgs = "( engine, null, null );";
			protected final String setDefaultsComment = lineSeparator+"// ";
			protected final String setDefaultsCall = lineSeparator+"root.setParametersToDefaultValues();";
			/**
			 * The example assignment comes out commented, as // root.name = 123;
			 */
			protected final String paramCommentPrefix = lineSeparator+"// root.";
			protected final String paramAssignValue = " = 123;";
			protected final String ellipsisComment = lineSeparator+"// ...";
			protected final String startComment = lineSeparator+"// ";
			protected final String startCallComment = lineSeparator+"// ";
			protected final String startCall = lineSeparator+"engine.start( root );";
			protected final String runComment = lineSeparator+"// ";
			/**
			 * Ends with "// " so Messages.traceNote, appended right after, starts a comment line.
			 */
			protected final String runFastCall = lineSeparator+"engine.runFast();"+lineSeparator+"// ";
			protected final String traceDatasetStart = lineSeparator+"// traceln( \"";
			protected final String traceDatasetMid = ":\" );"+lineSeparator+"// traceln( root.";
			protected final String traceEnd = " );";
			protected final String traceVariableStart = lineSeparator+"// traceln( \"";
			protected final String traceVariableMid = ": \" + format( root.";
			protected final String traceVariableEnd = " ) );";
			protected final String traceStateStart = lineSeparator+"// traceln( \"";
			protected final String traceStateMid = ": \" + root.getNameOfState( root.";
			protected final String traceStateEnd = ".getActiveSimpleState() ) );";
			protected final String traceEmbeddedStart = lineSeparator+"// traceln( \"";
			protected final String traceEmbeddedMid = ":\" );"+lineSeparator+"// traceln( inspectOf( root.";
			protected final String traceEmbeddedEnd = " ) );";
			/**
			 * Likewise puts "// " in front of the stop note.
			 */
			protected final String ellipsisLine = lineSeparator+"// ..."+lineSeparator+"// ";
			protected final String stopCall = lineSeparator+"engine.stop();";
			protected final String flushComment = lineSeparator+"// ";
			protected final String flushCall = lineSeparator+"engine.flushSnapshotCache();";
			protected final String noObjectComment = lineSeparator+"// ";

			@Override
			public String resolveName(String modelName, ActiveObjectClass rootClass, String toSnapshotFileName){
				final StringBuffer sb = new StringBuffer();
				sb.append(commentPrefix);
				sb.append(Messages.engineCreationNote);
				sb.append(engineCreationBlock);
				sb.append(Messages.stopTimeNote);
				sb.append(stopTimeLine);
				if(rootClass != null){
					// A snapshot file name selects loading the root from it; null selects
					// constructing a new root.
					if(toSnapshotFileName != null) {
						sb.append(rootBlockComment);
						sb.append(Messages.loadSnapshotNote);
						sb.append(newline);
						sb.append(rootClass.getName());
						sb.append(rootCastPrefix);
						sb.append(rootClass.getName());
						sb.append(loadSnapshotCall);
						sb.append(ModelUtilities.prepareUserTextForCodegen(toSnapshotFileName));
						sb.append(loadSnapshotEnd);
					} else {
						sb.append(rootCreateComment);
						sb.append(Messages.newRootNote);
						sb.append(newline2);
						sb.append(rootClass.getName());
						sb.append(rootNewPrefix);
						sb.append(rootClass.getName());
						sb.append(rootNewArgs);
					}
					sb.append(setDefaultsComment);
					sb.append(Messages.setDefaultsNote);
					sb.append(setDefaultsCall);

					// example assignment for the first numeric parameter
					out:
					{
						// The labeled break stops at the first parameter that is not excluded from
						// build, is not a method per ModelUtilities.isMethod, and has type exactly
						// "double" or "int". Both branches emit the same text. If no parameter
						// qualifies, nothing is added.
						for(Parameter p : rootClass.getParameters()){
							if(!p.isExcludeFromBuild() && !ModelUtilities.isMethod(p)){
								if("double".equals(p.getType())){
									sb.append(paramCommentPrefix);
									sb.append(p.getName());
									sb.append(paramAssignValue);
									break out;
								}else
									if("int".equals(p.getType())){
										sb.append(paramCommentPrefix);
										sb.append(p.getName());
										sb.append(paramAssignValue);
										break out;
									}
							}
						}
					}
					sb.append(ellipsisComment);
					// A loaded snapshot gets only a start note, while a new root also gets the
					// engine.start( root ) call.
					if(toSnapshotFileName != null){
						sb.append(startComment);
						sb.append(Messages.startNote);
					}else{
						sb.append(startCallComment);
						sb.append(Messages.startCallNote);
						sb.append(startCall);
					}

					sb.append(runComment);
					sb.append(Messages.runNote);
					sb.append(runFastCall);
					// traceDatasets
					sb.append(Messages.traceNote);

					// Only the first non-excluded DataSet is traced; other analysis data elements
					// are passed over without ending the loop.
					for(AbstractDataElement ade : rootClass.getAnalysisDataElements()){
						if(!ade.isExcludeFromBuild()){
							if(ade instanceof DataSet){
								sb.append(traceDatasetStart);
								sb.append(ade.getName());
								sb.append(traceDatasetMid);
								sb.append(ade.getName());
								sb.append(traceEnd);
								break;
							}
						}
					}
					// traceVariables
					for(DynamicVariable v : rootClass.getDynamicVariables()){
						if(!v.isExcludeFromBuild()){
							sb.append(traceVariableStart);
							sb.append(v.getName());
							sb.append(traceVariableMid);
							sb.append(v.getName());
							sb.append(traceVariableEnd);
							break;
						}
					}
					// traceFirstStateChart
					for(Statechart s : rootClass.getStatecharts()){
						sb.append(traceStateStart);
						sb.append(s.getName());
						sb.append(traceStateMid);
						sb.append(s.getName());
						sb.append(traceStateEnd);
						break;
					}
					// traceFirstInstance
					for(EmbeddedObject o : rootClass.getEmbeddedObjects()){
						if(!o.isExcludeFromBuild()){
							sb.append(traceEmbeddedStart);
							sb.append(o.getName());
							sb.append(traceEmbeddedMid);
							sb.append(o.getName());
							sb.append(traceEmbeddedEnd);
							break;
						}
					}
					sb.append(ellipsisLine);
					sb.append(Messages.stopNote);
					sb.append(stopCall);
					// The snapshot cache flush is emitted only on the snapshot path.
					if(toSnapshotFileName != null){
						sb.append(flushComment);
						sb.append(Messages.flushNote);
						sb.append(flushCall);
					}
				}else{
					// Without a root class, no root, start, run or trace lines are produced.
					sb.append(noObjectComment);
					sb.append(Messages.noObjectNote);
				}
				return sb.toString();
			}
}
