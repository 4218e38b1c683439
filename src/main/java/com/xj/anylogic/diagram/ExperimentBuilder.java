/*
 * Builds ready-made experiment objects for a model and a root active object class, each with a
 * laid-out presentation and the Java source its runtime callbacks will run. Each public factory
 * creates the experiment through ModelElementFactory and sets its name, root class and title. It
 * then adds texts, buttons, lines, controls, charts, datasets, variables and helper functions at
 * computed coordinates, with a running yCurrent tracking the next free vertical position. At the
 * same time it builds code strings in StringBuilders and stores them as action, setup, after-run
 * or after-iteration code. The generated code refers by name to elements created in the same
 * method (edit_<param>, chart<i>, parametersOfRuns, observable_<n>, getItemFor_<param>), so a
 * renamed element must be renamed in every string that uses it. The private helpers turn a
 * parameter type into generated parse, cast or wrap expressions, and getMaxFrameHeight caps every
 * frame height to the usable screen height.
 */
package com.xj.anylogic.diagram;

import static com.xj.anylogic.objectmodel.elements.util.ModelUtilities.generateFormatToString;
import static com.xj.anylogic.objectmodel.elements.util.ModelUtilities.getBestInfeasibleObjectiveInitialValue;
import static com.xj.anylogic.objectmodel.elements.util.ModelUtilities.getJavaDefaultValue;
import static com.xj.anylogic.objectmodel.elements.util.ModelUtilities.getParameterEditorLabel;
import static com.xj.anylogic.objectmodel.elements.util.ModelUtilities.getParameters;
import static com.xj.anylogic.objectmodel.elements.util.ModelUtilities.isArray;
import static com.xj.anylogic.objectmodel.elements.util.ModelUtilities.isArrayedExpression;
import static com.xj.anylogic.objectmodel.elements.util.ModelUtilities.isMethod;
import static com.xj.anylogic.objectmodel.elements.util.ModelUtilities.prepareUserTextForCodegen;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.AccessTypeEnum;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.MethodArgument;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.experiment.CustomExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.xj.anylogic.objectmodel.elements.experiment.StopOptionsEnum;
import com.xj.anylogic.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.ObjectiveEnum;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationParamTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.FreeformParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.Font;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Plot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.ShowTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.InterpolationEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PointStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Button;
import com.xj.anylogic.objectmodel.elements.graphical.controls.CheckBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.ComboBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Control;
import com.xj.anylogic.objectmodel.elements.graphical.controls.ControlWithText;
import com.xj.anylogic.objectmodel.elements.graphical.controls.EditBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.FileChooser;
import com.xj.anylogic.objectmodel.elements.graphical.controls.OrientationEnum;
import com.xj.anylogic.objectmodel.elements.graphical.controls.RadioButtons;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Slider;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AlignmentEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Frame;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Rectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Line;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CollectionVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.ParameterEditor;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PredefParamValue;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.util.ColorTools;
import com.xj.anylogic.util.IdGenerator;
import com.xj.anylogic.util.Pair;

import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.swt.widgets.Display;

/**
 * Static-only factory: every member is static and the class is final, so there is nothing to
 * subclass or instantiate.
 */
public final class ExperimentBuilder {
	private ExperimentBuilder() {
		// Throwing here rather than leaving the body empty means any attempt to create an instance
		// fails, not only calls from outside the class.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Color values shared by all the layouts below, kept as Integer objects because the element
	 * color setters also take null, which the code uses for "no line" or "no border".
	 */
	private static final Integer colorGrey = -4144960;
	private static final Integer colorDarkGrey = -12042869;
	private static final Integer colorBlue = -16776961;
	private static final Integer colorGreen = -16777077;
	private static final Integer colorBlack = -16777216;
	private static final Integer colorBlueAlt = -16776961;
	private static final Integer colorRed = -65536;
	
	/**
	 * Fallback sample count for the scalar charts of a single-parameter range variation, used when
	 * the range's from/to/step text cannot give a positive finite run count.
	 */
	public static final int DEFAULT_LIMIT = 100;
	
	private static boolean isPrimitiveType( String type ) {
		// Matches only the eight exact Java primitive keywords, so "Integer", "java.lang.Integer"
		// or "int[]" give false. The generated getItemFor_ function uses this to choose between
		// "==" and ".equals(...)" when comparing a predefined value with the parameter.
		return type.equals( "int" )
			|| type.equals( "long" )
			|| type.equals( "double" )
			|| type.equals( "boolean" )
			|| type.equals( "short" )
			|| type.equals( "float" )
			|| type.equals( "char" )
			|| type.equals( "byte" )
		;
	}
	
	/**
	 * Builds the right-hand side of a slider's action code from the slider's value expression. A
	 * double type passes the expression through unchanged and a String type wraps it in
	 * format(...). Any other type gets a cast, so type "int" and "value" give "(int) value".
	 */
	private static String wrapValueForType( String type, String value ) {
		if ( type.equals( "String" ) || type.equals( "java.util.String" ) ) {
			return "format (" + value + " )";
		} else if ( type.equals( "double" ) ) {
			return value;
		}
		
		return "(" + type + ") " + value;
	}
	
	/**
	 * Returns generated Java that converts the String expression expr into a value of the
	 * parameter's type, used by text-box action code and by the combo fallback parser. Example: an
	 * int parameter with expr "value" gives "Integer.parseInt( value )".
	 */
	private static String parseValueExpression( final Parameter p, final String expr ) {
		// Array parameters become a HyperArray over the double[] returned by the generated
		// parseArray function, so this branch only compiles in an experiment where
		// createCompareRunsExperiment has also added parseArray.
		if ( isArray( p ) ) {
			final List<Dimension> dims = p.getDimensions();
			// The dimension name is taken from index 0 only, so any other dimension count is
			// rejected with a RuntimeException instead of producing a HyperArray with the wrong
			// shape.
			if ( dims.size() != 1 ) {
				throw new RuntimeException( "Internal error: Compare runs experiment supports " +
					"HyperArray parameter with one dimension only" );
			}
			return "new HyperArray( parseArray( " + expr + " ), " + dims.get( 0 ).getName() + " )";
		}
			
		final String type = p.getType();
		if ( type.equals( "int" ) ) {
			return "Integer.parseInt( " + expr + " )";
		} else if ( type.equals( "long" ) ) {
			return "Long.parseLong( " + expr + " )";
		} else if ( type.equals( "double" ) ) {
			return "Double.parseDouble( " + expr + " )";
		} else if ( type.equals( "boolean" ) ) {
			return "Boolean.parseBoolean( " + expr + " )";
		} else if ( type.equals( "short" ) ) {
			return "Short.parseShort( " + expr + " )";
		} else if ( type.equals( "float" ) ) {
			return "Float.parseFloat( " + expr + " )";
		} else if ( type.equals( "char" ) ) {
			// A char needs a guard because charAt(0) on an empty string throws: "" yields '\0',
			// and "abc" yields 'a' with the rest ignored.
			return expr + ".length() > 0 ? " + expr + ".charAt( 0 ) : '\\0'";
		} else if ( type.equals( "byte" ) ) {
			return "Byte.parseByte( " + expr + " )";
		} else if ( type.equals( "Date" ) || type.equals( "java.util.Date" ) ) {
			// Relies on the generated parseDate helper, which is added to the experiment the first
			// time a Date parameter is met.
			return "parseDate( " + expr + " )";
		} else if ( type.equals( "String" ) || type.equals( "java.util.String" ) ) {
			// Strings need no conversion, so the input expression itself is the result.
			return expr;
		} else {
			// Any other type is assumed to offer a static valueOf taking the string; the generated
			// code compiles only if that is true for the type.
			return type + ".valueOf( " + expr + " )";
		}
	}
	
	/**
	 * Produces a cast from an Object (an element of the stored Object[] row) to the boxed type, so
	 * auto-unboxing can then give the primitive. Example: "int" with "values[2]" gives "(Integer)
	 * values[2]". Object types pass through without a cast.
	 */
	private static String castValueExpression( String type, String expr ) {
		if ( type.equals( "int" ) ) {
			return "(Integer) " + expr;
		} else if ( type.equals( "long" ) ) {
			return "(Long) " + expr;
		} else if ( type.equals( "double" ) ) {
			return "(Double) " + expr;
		} else if ( type.equals( "boolean" ) ) {
			return "(Boolean) " + expr;
		} else if ( type.equals( "short" ) ) {
			return "(Short) " + expr;
		} else if ( type.equals( "float" ) ) {
			return "(Float) " + expr;
		} else if ( type.equals( "char" ) ) {
			return "(Character) " + expr;
		} else if ( type.equals( "byte" ) ) {
			return "(Byte) " + expr;
		} else if ( type.equals( "Object" ) || type.equals( "java.lang.Object" ) ) {
			return expr;
		} else {
			return "(" + type + ") " + expr;
		}
	}
	
	/**
	 * Starts from the ModelUtilities default simulation experiment and changes only the stop
	 * option, so the run continues until it is stopped by other means.
	 */
	public static SimulationExperiment createSimulationExperiment( final Model model,
			final ActiveObjectClass rootObjectClass, final String name ) {
		final SimulationExperiment exp = ModelUtilities.createDefaultSimulationExperiment( model, rootObjectClass, name );
		
		final ExperimentModelTimeProperties mtp = exp.getModelTimeProperties();
		mtp.setStopOption( StopOptionsEnum.STOP_NEVER );
		
		return exp;
	}
	
	/**
	 * Sets only name, root class and title; no presentation elements or objective code are added,
	 * unlike createCalibrationExperiment.
	 */
	public static OptimizationExperiment createOptimizationExperiment( final Model model,
			final ActiveObjectClass rootObjectClass, final String name ) {
		final OptimizationExperiment exp = ModelElementFactory.createElement( OptimizationExperiment.class );
		
		exp.setName( name );
		exp.setActiveObjectClass( rootObjectClass );
		
		exp.getPresentationProperties().setTitle( new StringBuilder()
				.append( model.getName() ).append( " : " ).append( name ).toString() );
		
		return exp;
	}
	
	/**
	 * Same basic setup as the optimization factory, plus the final date, which is derived from the
	 * model time span.
	 */
	public static ParamVariationExperiment createParamVariationExperiment( final Model model,
			final ActiveObjectClass rootObjectClass, final String name ) {
		final ParamVariationExperiment exp = ModelElementFactory.createElement( ParamVariationExperiment.class );
		
		exp.setName( name );
		exp.setActiveObjectClass( rootObjectClass );
		
		exp.getPresentationProperties().setTitle( new StringBuilder()
				.append( model.getName() ).append( " : " ).append( name ).toString() );
		
		final ExperimentModelTimeProperties mtp = exp.getModelTimeProperties();
		// The final date is the initial date's milliseconds plus (finalTime - initialTime) times
		// the model time unit's long value, rounded. Example: times 0 to 100 with a unit value of
		// 1000 put the final date 100000 ms after the initial date.
		mtp.setFinalDate( new Date( mtp.getInitialDate().getTime() + Math.round(
				( mtp.getFinalTime() - mtp.getInitialTime() ) * model.getModelTimeUnit().getLongValue() ) ) );
		
		return exp;
	}
	
	/**
	 * Builds a compare-runs experiment. The left column holds an editor control per parameter, and
	 * the right column holds one persistent chart per output value that gains an entry after each
	 * run. Each run's parameter values are stored as a row in parametersOfRuns. Selecting a chart
	 * item loads that row back into the editors, and removing an item drops the row and the
	 * matching item in every other chart, so rows and chart items stay index-aligned.
	 */
	public static CompareRunsExperiment createCompareRunsExperiment( final Model model,
			final ActiveObjectClass rootObjectClass,final String name,
			final Parameter[] parameters, final TypedNamedValue[] values ) {
		final CompareRunsExperiment exp = ModelElementFactory.createElement( CompareRunsExperiment.class );
		
		// Horizontal offset of the left column: labels start at shiftX + 20 = 50 and right-aligned
		// readouts end at shiftX + 240 = 270.
		final int shiftX = 30;
		int yCurrent;
		
		exp.setName( name );
		exp.setActiveObjectClass( rootObjectClass );
		
		final String expTitle = new StringBuilder()
				.append( model.getName() ).append( " : " ).append( name ).toString();
		exp.getPresentationProperties().setTitle( expTitle );
		
		Text txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( expTitle );
		txt.setX( 40 );
		txt.setY( 30 );
		txt.setFont( new Font( "SansSerif", 24, 0 ) );
		txt.setColor( ColorTools.getIntegerArgb( UtilitiesColor.royalBlue ) );
		exp.addModelElement( txt );
		
		final Button btnRun = ModelElementFactory.createElement( Button.class, exp );
		// The generated enable expression keeps the run button usable only while the experiment is
		// idle; the parameter editors below use the same expression.
		btnRun.setLabelText( UiStrings.runButtonLabel );
		btnRun.setX( 40 );
		btnRun.setY( 80 );
		btnRun.setWidth( 100 );
		btnRun.setHeight( 30 );
		btnRun.setFont( new Font( "Dialog", 11, 0 ) );
		btnRun.setEnableExpression( "getState() == IDLE" );
		btnRun.setActionCode( "run();" );
		exp.addModelElement( btnRun );
		
		yCurrent = 130;
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "Number of runs:" );
		txt.setX( shiftX + 20 );
		txt.setY( yCurrent );
		txt.setFont( new Font( "SansSerif", 12, 0 ) );
		exp.addModelElement( txt );
		
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "?" );
		// The static "?" is only placeholder text; at runtime the text code replaces it with the
		// engine's run count.
		txt.setTextCode( "format( getEngine().getRunCount() )" );
		txt.setX( shiftX + 260 - 20 );
		txt.setY( yCurrent );
		txt.setFont( new Font( "SansSerif", 12, 0 ) );
		txt.setAlignment( AlignmentEnum.RIGHT );
		txt.setColor( colorDarkGrey );
		exp.addModelElement( txt );
		
		// These flags make sure the parseDate and parseArray helper functions are added at most
		// once, on the first Date parameter and the first array parameter, since
		// parseValueExpression refers to them by name.
		boolean arrayFactoryCreationPending = true;
		boolean dateFactoryCreationPending = true;
		// Starting from 130, the separator line lands at 150, and the "Parameters" heading at 160
		// after the next 10-pixel step.
		yCurrent += 20;
		Line line = ModelElementFactory.createElement( Line.class, exp );
		line.setX( shiftX + 10 );
		line.setY( yCurrent );
		line.setDX( 240 );
		line.setDY( 0 );
		exp.addModelElement( line );
		
		yCurrent += 10;
		if ( parameters.length > 0 ) {
			txt = ModelElementFactory.createElement( Text.class, exp );
			txt.setText( "Parameters" );
			txt.setX( shiftX + 20 );
			txt.setY( yCurrent );
			txt.setFont( new Font( "SansSerif", 12, 1 ) );
			exp.addModelElement( txt );
			
			yCurrent += 20;
			// Compiled once per call and used below to decide whether a predefined value can be
			// placed in generated code as it is or needs parentheses.
			final Pattern literalValuePattern = literalValuePattern();
			// Accumulates the copy button's action code: one "label<TAB>value" line per parameter
			// appended to s, then copied to the clipboard.
			final StringBuilder builder = new StringBuilder( "String s = \"\";\r\n" );
			for ( Parameter p : parameters ) {
				// Parameters for which isMethod is true are skipped, with a message on standard
				// error. The two later loops skip them in the same way, so the values[iParam]
				// indices in loadParametersOfRun match the order of the Object[] row stored after
				// each run.
				if ( isMethod( p ) ) {
					System.err.println( "ModelUtilities.createDefaultCompareRunsExperiment(): "
							+ "cannot process dynamic parameters!" );
					continue;
				}
				
				line = ModelElementFactory.createElement( Line.class, exp );
				line.setX( shiftX + 20 );
				line.setY( yCurrent );
				line.setDX( 220 );
				line.setDY( 0 );
				line.setLineColor( -2894893 );
				exp.addModelElement( line );
				
				yCurrent += 10;
				
				final String paramName = p.getName();
				final String type = p.getType();
				final ParameterEditor editor = p.getParamEditor();
				
				// Both the short and the fully qualified Date spelling trigger the helper.
				if ( "Date".equals( type ) || "java.util.Date".equals( type ) ) {
					if ( dateFactoryCreationPending ) {
						dateFactoryCreationPending = false;
						
						// The generated parseDate body uses DateFormat and ParseException, so
						// their imports are set on the experiment together with the helper.
						exp.setImportText( "import java.text.DateFormat;\r\nimport java.text.ParseException;" );
						
						final Function factoryMethod = ModelElementFactory.createElement( Function.class, exp );
						factoryMethod.setName( "parseDate" );
						factoryMethod.setReturnModificator( ReturnModificatorEnum.RETURNS_VALUE );
						factoryMethod.setReturnType( "Date" );
						final List< MethodArgument > args = new ArrayList< MethodArgument >();
						args.add( new MethodArgument( "text", "String" ) );
						factoryMethod.setArguments( args );
						// The generated parser uses the default date-time format instance. On a
						// ParseException it traces a message and returns null, so the edited Date
						// variable becomes null instead of the run failing.
						factoryMethod.setBody( "try {\r\n  return DateFormat.getDateTimeInstance().parse( text );\r\n"
								+ "} catch ( ParseException e ) {\r\n"
								+ "  traceln( \"An error occured when parsing date from \\\"\" + text + \"\\\".\" );\r\n"
								+ "  return null;\r\n"
								+ "}" );
						// Helper functions sit at x = -200 (parseDate at y 10, parseArray at y 30)
						// and are hidden at runtime.
						factoryMethod.setX( -200 );
						factoryMethod.setY( 10 );
						factoryMethod.setShowAtRuntime( false );
						factoryMethod.setAccess( AccessTypeEnum.privateAccess );
						exp.addModelElement( factoryMethod );
					}
				}
				
				if ( isArray( p ) && arrayFactoryCreationPending ) {
					arrayFactoryCreationPending = false;
					
					final Function factoryMethod = ModelElementFactory.createElement( Function.class, exp );
					factoryMethod.setName( "parseArray" );
					factoryMethod.setReturnModificator( ReturnModificatorEnum.RETURNS_VALUE );
					factoryMethod.setReturnType( "double[]" );
					final List< MethodArgument > args = new ArrayList< MethodArgument >();
					args.add( new MethodArgument( "text", "String" ) );
					factoryMethod.setArguments( args );
					// The generated parser requires the text to be wrapped in brackets, strips
					// them, and splits on commas with any surrounding whitespace. Example: "[1,
					// 2.5,3]" becomes {1.0, 2.5, 3.0}.
					factoryMethod.setBody( "if (!text.startsWith(\"[\") || !text.endsWith(\"]\")) {\r\n"
							+ "\terror(\"Invalid format of array\");\r\n"
							+ "}\r\n"
							+ "text = text.substring(1, text.length() - 1);\r\n"
							+ "String[] items = text.split(\"\\\\s*\\\\,\\\\s*\");\r\n"
							+ "double[] array = new double[items.length];\r\n"
							+ "for (int i = 0; i < items.length; i++) {\r\n"
							+ "\tarray[i] = Double.parseDouble(items[i]);\r\n"
							+ "}\r\n"
							+ "return array;" );
					factoryMethod.setX( -200 );
					factoryMethod.setY( 30 );
					factoryMethod.setShowAtRuntime( false );
					factoryMethod.setAccess( AccessTypeEnum.privateAccess );
					exp.addModelElement( factoryMethod );
				}
				
				// A plain variable with the parameter's name and type holds the value being edited
				// in the experiment. The editor control writes it, and the root object's parameter
				// is bound to it below.
				final PlainVariable var = ModelElementFactory.createElement( PlainVariable.class, exp );
				var.setName( paramName );
				var.setX( -10 );
				var.setY( yCurrent + 5 );
				var.setType( type );
				// When isArrayedExpression accepts the default value, the default is treated as an
				// array initializer. Example: "{1, 2}" with dimension D becomes "new HyperArray(
				// new double[] {1, 2}, D )".
				if ( isArrayedExpression( p, p.getDefaultValue() ) ) {
					var.setInitialValue( "new HyperArray( new double[] " + p.getDefaultValue()
							+ ", " + p.getDimensions().get( 0 ).getName() + " )" );
				} else {
					var.setInitialValue( p.getDefaultValue() );
				}
				var.setShowLabel( false );
				var.setShowAtRuntime( false );
				exp.addModelElement( var );
				
				// Binding the ParamValue to the variable's name makes each run start with the
				// value currently in the editor; a parameter without a ParamValue is left unbound.
				final ParamValue pv = exp.getParamValue( p );
				if ( pv != null ) {
					pv.setValue( paramName );
				}
				
				txt = ModelElementFactory.createElement( Text.class, exp );
				txt.setText( getParameterEditorLabel( p ) );
				txt.setX( shiftX + 20 );
				txt.setY( yCurrent );
				txt.setFont( new Font( "SansSerif", 12, 0 ) );
				exp.addModelElement( txt );
				
				// Checkbox parameters keep the label and the control on one row, so they get no
				// readout and no row step. Every other editor steps down 20 so its control sits
				// under the label. A value readout is added only when the value formats as a
				// single scalar: not for arrays and not for file choosers.
				if ( editor.getEditorContolType() != EditorControlEnum.CHECK_BOX ) {
					if ( !isArray( p ) && editor.getEditorContolType() != EditorControlEnum.FILE_CHOOSER ) {
						txt = ModelElementFactory.createElement( Text.class, exp );
						txt.setText( "?" );
						txt.setTextCode( generateFormatToString( type, paramName ) );
						txt.setX( shiftX + 260 - 20 );
						txt.setY( yCurrent );
						txt.setFont( new Font( "SansSerif", 12, 0 ) );
						txt.setAlignment( AlignmentEnum.RIGHT );
						txt.setColor( colorDarkGrey );
						exp.addModelElement( txt );
					}
					yCurrent += 20;
				}
	
				Control cwt = null;
				
				// First pass: create the control for the editor type and generate its
				// default-value and action code. A second switch below sets its geometry.
				switch ( editor.getEditorContolType() ) {
				case HYPER_ARRAY_EDITOR:
				case TEXT_BOX:
				case CALENDAR:
					final EditBox edit = ModelElementFactory.createElement( EditBox.class, exp );
					// The control's initial text depends on the type. A Date uses "format ( x )",
					// an array uses "Arrays.toString( x.getData() )", and anything else uses
					// "String.valueOf( x )".
					edit.setDefaultValueCode( ( "Date".equals( type )
							|| "java.util.Date".equals( type ) ? "format ( "
							: isArray( p ) ? "Arrays.toString( " : "String.valueOf( " )
							+ paramName + ( isArray( p ) ? ".getData()" : "" ) + " )" );
					// Example: a double parameter rate gives "rate = Double.parseDouble( value
					// );", run when the user confirms the text.
					edit.setActionCode( paramName + " = " + parseValueExpression( p, "value" ) + ";" );
					cwt = edit;
					break;
	
	
				// The checkbox is bound directly: it reads the boolean variable and assigns the
				// new value back, with an empty label since the parameter label is a separate
				// text.
				case CHECK_BOX:
					final CheckBox checkbox = ModelElementFactory.createElement( CheckBox.class, exp );
					checkbox.setLabelText( "" );
					checkbox.setDefaultValueCode( paramName );
					checkbox.setActionCode( paramName + " = value;" );
					cwt = checkbox;
					break;
	
	
				// Combo and radio editors show item labels rather than values, so two private
				// functions are generated: getItemFor_<param> maps a value to its item, and
				// parseItemFor_<param> maps an item back to a value.
				case EDITABLE_COMBO:
				case COMBO:
				case RADIO_BUTTONS:
					final boolean radio = editor.getEditorContolType() == EditorControlEnum.RADIO_BUTTONS;
					// fn: getItemFor_<paramName>
					Function fn = ModelElementFactory.createElement( Function.class, exp );
					fn.setName( "getItemFor_" + paramName );
					fn.setX( -200 );
					fn.setY( yCurrent - 15 );
					fn.setShowAtRuntime( false );
					fn.setReturnModificator( ReturnModificatorEnum.RETURNS_VALUE );
					// Radio buttons work with an item index, so the mapping returns int. Combos
					// work with the item label, so it returns String.
					fn.setReturnType( radio ? "int" : "String" );
					List< MethodArgument > lma = new ArrayList< MethodArgument >();
					lma.add( new MethodArgument( paramName, type ) );
					fn.setArguments( lma );
					// Primitive types compare with "==" and others with ".equals(...)" called on
					// the predefined value. Example: int n with value 5 gives "if ( 5 == n ) {
					// return 0; }" for radio buttons.
					final String eqFn = isPrimitiveType( type ) ? " == " + paramName
							: ".equals( " + paramName + " )";
					final StringBuilder valuesBuilder = new StringBuilder();
					int currentIndex = 0;
					final Collection<PredefParamValue> predefValues = editor.getPredefParamValues();
					// Item labels in collection order. The radio index written into getItemFor_
					// and the switch cases in parseItemFor_ both count from 0 in the same way, so
					// they match as long as the collection iterates in the same order each time.
					final String[] vals = new String[ predefValues.size() ];
					for ( PredefParamValue pp : predefValues ) {
						vals[ currentIndex ] = pp.getName();
						valuesBuilder.append( "if ( " );
						final String v = pp.getValue().trim();
						// A literal "null" value becomes a null check on the parameter, so equals
						// is never called on null.
						if ( v.equals( "null" ) ) {
							valuesBuilder.append( paramName ).append( " == null" );
						} else {
							// A whole-literal value (number, quoted string, char, true, false,
							// null) is placed as written. Other expressions are parenthesized so
							// that "a + b" compares as "(a + b) == x" and not "a + b == x".
							if ( literalValuePattern.matcher( v ).matches() ) {
								valuesBuilder.append( v );
							} else {
								valuesBuilder.append( '(' ).append( v ).append( ')' );
							}
							valuesBuilder.append( eqFn );
						}
						valuesBuilder.append( " ) { return " );
						if ( radio ) {
							valuesBuilder.append( currentIndex );
						} else {
							valuesBuilder.append( '"' ).append( prepareUserTextForCodegen( pp.getName() ) ).append( '"' );
						}
						valuesBuilder.append( "; }\r\n" );
						currentIndex++;
					}
					// No match for a radio parameter throws a RuntimeException naming the value.
					// For a combo, the formatted value itself is returned, so the box can show a
					// value that is not in the list.
					if ( radio ) {
						valuesBuilder.append( "throw new RuntimeException( \"Cannot find item for value" );
						valuesBuilder.append( " \\\"\" + " ).append( paramName ).append( " + \"\\\".\" );" );
					} else {
						valuesBuilder.append( "return " ).append( generateFormatToString( type, paramName ) ).append( ";" );
					}
					fn.setBody( valuesBuilder.toString() );
					fn.setAccess( AccessTypeEnum.privateAccess );
					exp.addModelElement( fn );
					
					// fn: parseItemFor_<paramName>
					fn = ModelElementFactory.createElement( Function.class, exp );
					fn.setName( "parseItemFor_" + paramName );
					fn.setX( -200 );
					fn.setY( yCurrent + 5 );
					fn.setShowAtRuntime( false );
					fn.setReturnModificator( ReturnModificatorEnum.RETURNS_VALUE );
					fn.setReturnType( type );
					lma = new ArrayList< MethodArgument >();
					lma.add( new MethodArgument( "item", radio ? "int" : "String" ) );
					fn.setArguments( lma );
					// The same builder is reused for the second function's body, so it is emptied
					// first.
					valuesBuilder.delete( 0, valuesBuilder.length() );
					if ( editor.getEditorContolType() == EditorControlEnum.RADIO_BUTTONS ) {
						valuesBuilder.append( "switch( item ) {\r\n" );
						currentIndex = 0;
						for ( PredefParamValue pp : predefValues ) {
							// Example: values "10" and "20" give "case 0 : return 10;" and "case 1
							// : return 20;", and any other index throws.
							valuesBuilder.append( "  case " ).append( currentIndex++ ).append( " : return " ).append( pp.getValue() ).append( ";\r\n" );
						}
						valuesBuilder.append( "  default: throw new RuntimeException( \"Unknown item: \" + item );\r\n" );
						valuesBuilder.append( "}" );
					} else {
						// Items are matched by their quoted label, escaped through
						// prepareUserTextForCodegen as in getItemFor_.
						for ( PredefParamValue pp : predefValues ) {
							valuesBuilder.append( "if ( \"" ).append( prepareUserTextForCodegen( pp.getName() ) );
							valuesBuilder.append( "\".equals( item ) ) { return " ).append( pp.getValue() ).append( "; }\r\n" );
						}
						if ( editor.getEditorContolType() == EditorControlEnum.COMBO ) {
							valuesBuilder.append( "// Normally should never happen in not-editable combo box:\r\n" );
						}
						// Text that matches no label is parsed as a typed value, which is what
						// lets an editable combo accept free input.
						valuesBuilder.append( "return " ).append( parseValueExpression( p, "item" ) ).append( ";" );
					}
					fn.setBody( valuesBuilder.toString() );
					fn.setAccess( AccessTypeEnum.privateAccess );
					exp.addModelElement( fn );
					
					if ( editor.getEditorContolType() == EditorControlEnum.RADIO_BUTTONS ) {
						final RadioButtons rb = ModelElementFactory.createElement( RadioButtons.class, exp );
						rb.setOrientation( OrientationEnum.VERTICAL );
						rb.setValues( vals );
						// Both control kinds show getItemFor_ of the current variable and write
						// back through parseItemFor_, so one item-to-value mapping serves both.
						rb.setDefaultValueCode( "getItemFor_" + paramName + "( " + paramName + " )" );
						rb.setActionCode( paramName + " = parseItemFor_" + paramName + "( value );" );
						
						cwt = rb;
					} else {
						final ComboBox combo = ModelElementFactory.createElement( ComboBox.class, exp );
						combo.setEditable( editor.getEditorContolType() == EditorControlEnum.EDITABLE_COMBO );
						combo.setValues( vals );
						combo.setDefaultValueCode( "getItemFor_" + paramName + "( " + paramName + " )" );
						combo.setActionCode( paramName + " = parseItemFor_" + paramName + "( value );" );
						
						cwt = combo;
					}
					break;
	
	
				case SLIDER:
					final Slider s = ModelElementFactory.createElement( Slider.class, exp );
					// The slider bounds come from the editor. The same strings are shown as small
					// texts under the slider's left and right ends, 32 pixels below its top.
					s.setMinValue( editor.getMinSliderValue() );
					s.setMaxValue( editor.getMaxSliderValue() );
					s.setDefaultValueCode( paramName );
					s.setActionCode( paramName + " = " + wrapValueForType( type, "value" ) + ";" );
					cwt = s;
					
					final Text textMin = ModelElementFactory.createElement( Text.class, exp );
					textMin.setText( editor.getMinSliderValue() );
					textMin.setX( shiftX + 20 );
					textMin.setY( yCurrent + 32 );
					textMin.setFont( new Font( "SansSerif", 10, 0 ) );
					exp.addModelElement( textMin );
					
					final Text textMax = ModelElementFactory.createElement( Text.class, exp );
					textMax.setText( editor.getMaxSliderValue() );
					textMax.setX( shiftX + 260 - 20 );
					textMax.setY( yCurrent + 32 );
					textMax.setFont( new Font( "SansSerif", 10, 0 ) );
					textMax.setAlignment( AlignmentEnum.RIGHT );
					exp.addModelElement( textMax );
					break;
					
					
				case FILE_CHOOSER:
					// The file chooser gets no default-value code. Instead a line is appended to
					// the experiment's initial setup code that pushes the variable into the
					// control named edit_<param>, the name given to every control further down.
					final FileChooser ref = ModelElementFactory.createElement( FileChooser.class, exp );
					ref.setActionCode( paramName + " = value;" );
					exp.setInitialSetupCode( exp.getInitialSetupCode()
							+ "edit_" + paramName + ".setValue( " + paramName + ", false );\r\n" );
					cwt = ref;
					break;
	
					
				case COLOR_PICKER:
				case ROTATION_EDITOR:
				case SLOPE_ANGLE_EDITOR:
					// These editor types have no generated control here, so building stops with an
					// IllegalStateException; the default branch does the same for any other type.
					throw new IllegalStateException( "Internal error: parameter with unsupported type: " +
							editor.getEditorContolType() );
					
				default:
					throw new IllegalStateException( "unsupported type: " + editor.getEditorContolType() );
				}
	
				
				// Second pass: geometry by editor type. Full-width controls span x 50 to 270, in
				// line with the label column and the right-aligned readouts.
				switch ( editor.getEditorContolType() ) {
				case TEXT_BOX:
				case COMBO:
				case EDITABLE_COMBO:
				case CALENDAR:
				case FILE_CHOOSER:
				case HYPER_ARRAY_EDITOR:
					cwt.setX( shiftX + 20 );
					cwt.setY( yCurrent );
					cwt.setWidth( 220 );
					cwt.setHeight( 20 );
					break;
					
					
				case CHECK_BOX:
					// The checkbox goes at the right end of the label row (x 250 to 270), raised 4
					// pixels because no row step was taken for it.
					cwt.setX( shiftX + 220 );
					cwt.setY( yCurrent - 4 );
					cwt.setWidth( 20 );
					cwt.setHeight( 20 );
					break;
					
					
				case RADIO_BUTTONS:
					cwt.setX( shiftX + 20 );
					cwt.setY( yCurrent );
					cwt.setWidth( 220 );
					// Radio groups grow 24 pixels per item: three predefined values give a height
					// of 72.
					cwt.setHeight( editor.getPredefParamValues().size() * 24 );
					break;
					
					
				case SLIDER:
					cwt.setX( shiftX + 20 );
					cwt.setY( yCurrent );
					cwt.setWidth( 220 );
					cwt.setHeight( 30 );
					break;


				default:
					throw new IllegalStateException( "unsupported type: " + editor.getEditorContolType() );
				}
				
				// Only controls that show text get the shared font and text color.
				if ( cwt instanceof ControlWithText ) {
					final ControlWithText c = (ControlWithText) cwt;
					c.setFont( new Font( "SansSerif", 12, 0 ) );
					c.setTextColor( colorDarkGrey );
				}
	
				// Every control is named edit_<param>; the file-chooser setup code and
				// loadParametersOfRun call these names.
				cwt.setName( "edit_" + paramName );
				cwt.setEnableExpression( "getState() == IDLE" );
				exp.addModelElement( cwt );
	
				// The row advances by the control's height plus 10, and sliders get 10 more for
				// their min/max labels. Example: a text box row whose label is at 190 has its
				// control at 210, and the next parameter starts at 240.
				yCurrent += cwt.getHeight() + 10;
				if ( editor.getEditorContolType() == EditorControlEnum.SLIDER ) {
					yCurrent += 10;
				}
				
				// Example generated line: s += "Rate\t" + rate + "\n"; with the label escaped for
				// use in a Java string literal.
				builder.append( "s += \"" )
						.append( prepareUserTextForCodegen( getParameterEditorLabel( p ) ) )
						.append( "\\t\" + " ).append( paramName ).append( " + \"\\n\";\r\n" );
			}
			builder.append( "\r\ncopyToClipboard( s );" );
			
			yCurrent += 20;
			txt = ModelElementFactory.createElement( Text.class, exp );
			txt.setText( "Copy parameter values\r\nto the clipboard" );
			txt.setX( 20 + shiftX );
			txt.setY( yCurrent );
			txt.setFont( new Font( "SansSerif", 10, 0 ) );
			exp.addModelElement( txt );
			
			// A closed right-pointing triangle from (0,0) through (10,10) to (0,20), placed just
			// left of the copy button, with no outline.
			final Polyline pl = ModelElementFactory.createElement( Polyline.class, exp );
			pl.setX( shiftX + 160 );
			pl.setY( yCurrent );
			pl.setPointList( new PointList( new int [] {
					0, 0,
					10, 10,
					0, 20
			} ) );
			pl.setClosed( true );
			pl.setLineColor( null );
			pl.setFillColor( -10496 );
			exp.addModelElement( pl );
			
			Button btnCopy = ModelElementFactory.createElement( Button.class, exp );
			btnCopy.setLabelText( "copy" );
			btnCopy.setX( shiftX + 180 );
			btnCopy.setY( yCurrent );
			btnCopy.setWidth( 60 );
			btnCopy.setHeight( 20 );
			btnCopy.setFont( new Font( "Dialog", 11, 0 ) );
			btnCopy.setActionCode( builder.toString() );
			exp.addModelElement( btnCopy );
		}
		
		// The chart column starts at x = shiftX + 300 = 330. yCurrent is reset to 130 so the first
		// chart lines up with the top of the parameter column.
		final int shiftCharsX = 300;
		yCurrent = 130;
		
		// Collects the experiment's after-simulation-run code: store the run's parameter row,
		// compute the run color, then update every chart.
		final StringBuilder sb = new StringBuilder();
		CollectionVariable collVar = null;
		// The row store and the loader are only created when there is at least one chart to select
		// runs from.
		if ( values.length > 0 ) {
			collVar = ModelElementFactory.createElement( CollectionVariable.class, exp );
			collVar.setName( "parametersOfRuns" );
			collVar.setCollectionClass( "java.util.ArrayList" );
			collVar.setElementClass( "Object[]" );
			collVar.setX( shiftCharsX + shiftX );
			collVar.setY( yCurrent - 30 );
			collVar.setShowAtRuntime( false );
			exp.addModelElement( collVar );
			
			// Generated loadParametersOfRun(runNumber) copies one stored row back into the editor
			// controls, passing true to each setter, and refreshes the presentation.
			final Function fnLoad = ModelElementFactory.createElement( Function.class, exp );
			fnLoad.setName( "loadParametersOfRun" );
			fnLoad.setReturnModificator( ReturnModificatorEnum.VOID );
			final List< MethodArgument > args = new ArrayList< MethodArgument >( 1 );
			args.add( new MethodArgument( "runNumber", "int" ) );
			fnLoad.setArguments( args );
			// An index outside 0 to size-1 only traces an error and returns. With three stored
			// runs, runNumber 3 is rejected.
			final StringBuilder builder = new StringBuilder( "if ( runNumber < 0 || runNumber >= " );
			builder.append( collVar.getName() );
			builder.append( ".size() ) {\r\n" )
			.append( "\ttraceln( \"ERROR! Couldn't load parameters for run # \" + runNumber );\r\n" )
			.append( "\treturn;\r\n" )
			.append( "}\r\n\r\n" );
			builder.append( "Object[] values = " ).append( collVar.getName() ).append( ".get( runNumber );\r\n\r\n" );
			int iParam = 0;
			for ( Parameter p : parameters ) {
				if ( isMethod( p ) ) {
					continue;
				}
				
				final String paramName = p.getName();
				final String type = p.getType();
				final String currentValue = "values[" + iParam + "]";
				builder.append( "edit_" ).append( paramName );
				builder.append( "." );
				
				// The setter and conversion follow the editor type and mirror the default-value
				// code generated for the same control earlier.
				switch ( p.getParamEditor().getEditorContolType() ) {
				case HYPER_ARRAY_EDITOR:
				case TEXT_BOX:
				case CALENDAR:
					builder.append( "setText( " );
					// Example: a double parameter in slot 0 gives "edit_rate.setText(
					// String.valueOf( values[0] ), true );". Dates are cast and formatted, and
					// arrays go through their HyperArray data.
					builder.append( "Date".equals( type ) || "java.util.Date".equals( type ) ?
							"format ( (Date) " : isArray( p ) ? "Arrays.toString( ((HyperArray) " : "String.valueOf( " );
					builder.append( currentValue );
					if ( isArray( p ) ) {
						builder.append( ").getData()" );
					}
					builder.append( " ), true )" );
					break;
	
					
				case CHECK_BOX:
					builder.append( "setSelected( (Boolean) " ).append( currentValue ).append( ", true )" );
					break;
	
					
				case RADIO_BUTTONS:
				case COMBO:
				case EDITABLE_COMBO:
					// Combo and radio controls are set through getItemFor_, so the stored value is
					// first cast to its boxed type, e.g. "getItemFor_n( (Integer) values[1] )".
					builder.append( "setValue( getItemFor_" ).append( paramName ).append( "( " );
					builder.append( castValueExpression( type, currentValue ) ).append( " ), true )" );
					break;
	
					
				case SLIDER:
					builder.append( "setValue( " ).append( castValueExpression( type, currentValue ) );
					builder.append( ", true )" );
					break;
					
					
				case FILE_CHOOSER:
					builder.append( "setValue( (String) " ).append( currentValue ).append( ", true )" );
					break;


				default:
					throw new IllegalStateException( "unsupported type: " + p.getParamEditor().getEditorContolType() );
				}
				
				builder.append( ";\r\n" );
				
				++iParam;
			}
			builder.append( "\r\ngetPresentation().refresh();\r\n" );
			fnLoad.setBody( builder.toString() );
			fnLoad.setX( shiftCharsX + shiftX + 150 );
			fnLoad.setY( yCurrent - 30 );
			fnLoad.setShowAtRuntime( false );
			exp.addModelElement( fnLoad );
			
			// Example generated row: "parametersOfRuns.add( new Object[] { rate, n } );".
			// Primitive values are boxed when stored.
			sb.append( collVar.getName() ).append( ".add( new Object[] { " );
			for ( int i = 0; i < parameters.length; i++ ) {
				final Parameter p = parameters[i];
				if ( isMethod( p ) ) {
					continue;
				}
				sb.append( p.getName() );
				if ( i + 1 < parameters.length ) {
					sb.append( ", " );
				}
			}
			sb.append( " } );\r\n" );
			sb.append( "int numberOfRuns = getEngine().getRunCount();\r\n" );
			// The run's color index steps by 4 modulo 21: run 3 gives 12, run 6 gives 24 % 21 = 3,
			// so successive runs are spread along the spectrum.
			sb.append( "Color color = spectrumColor( (numberOfRuns * 4) % 21, 21 );\r\n" );
		}
		
		for ( int i = 0; i < values.length; i++ ) {
			final TypedNamedValue tnv = values[i];
			// An optional caption is centred at x 570, the middle of the 480-wide chart that
			// starts at 330.
			if ( tnv.getValue() != null && tnv.getValue().length() > 0 ) {
				txt = ModelElementFactory.createElement( Text.class, exp );
				txt.setText( tnv.getValue() );
				txt.setX( shiftCharsX + shiftX + 240 );
				txt.setY( yCurrent );
				txt.setFont( new Font( "SansSerif", 12, 0 ) );
				txt.setAlignment( AlignmentEnum.CENTER );
				exp.addModelElement( txt );
				
				yCurrent += 20;
			}
			
			AbstractChart chart = null;
			switch ( tnv.getKind() ) {
			case DATASET:
				final Plot plot = ModelElementFactory.createElement( Plot.class, exp );
				plot.setName( "chart" + i );
				chart = plot;
				
				// The row for this run is appended earlier in the same code, so the chart is first
				// trimmed to at most size - 1 entries and then receives one more. This keeps chart
				// entry i matched to stored row i, which the selection and removal code rely on.
				sb.append( "while ( " ).append( plot.getName() )
						.append( ".getCount() >= " ).append( collVar.getName() ).append( ".size() ) {\r\n" );
				sb.append( '\t' ).append( plot.getName() )
						.append( ".remove( " ).append( plot.getName() ).append( ".getCount() - 1 );\r\n" );
				sb.append( "}\r\n" );
				
				sb.append( plot.getName() ).append( ".addDataSet( " );
				// The value's name is used as an expression evaluated after the run. The legend
				// reads "Run <n>", and the color is the one computed above.
				sb.append( tnv.getName() ).append( ", \"Run \" + numberOfRuns, color, true, " +
						"Chart.INTERPOLATION_LINEAR, 1, Chart.POINT_NONE );\r\n" );
				break;
				
			case SCALAR:
				final BarChart bar = ModelElementFactory.createElement( BarChart.class, exp );
				bar.setName( "chart" + i );
				chart = bar;
				// Each bar chart gets its own local DataItem variable named after the chart, so
				// several scalar charts do not clash in the shared after-run code.
				final String itemName = chart.getName() + "_item";
				
				sb.append( "while ( " ).append( chart.getName() )
						.append( ".getCount() >= " ).append( collVar.getName() ).append( ".size() ) {\r\n" );
				sb.append( '\t' ).append( chart.getName() )
						.append( ".remove( " ).append( chart.getName() ).append( ".getCount() - 1 );\r\n" );
				sb.append( "}\r\n" );
				
				sb.append( "DataItem " ).append( itemName ).append( " = new DataItem();\r\n" );
				sb.append( itemName ).append( ".setValue( " );
				sb.append( tnv.getName() ).append( " );\r\n" );
				
				sb.append( chart.getName() ).append( ".addDataItem( " );
				sb.append( itemName ).append( ", \"Run \" + numberOfRuns, color );\r\n" );
				break;
				
			default:
				throw new IllegalStateException( "unsupported type: " + tnv.getKind() );
			}
			
			chart.setX( shiftCharsX + shiftX );
			chart.setY( yCurrent );
			chart.setWidth( 480 );
			chart.setHeight( 300 );
			chart.setBorderColor( null );
			chart.getChartArea().setXOffset( 80 );
			chart.getChartArea().setYOffset( 20 );
			chart.getChartArea().setWidth( 380 );
			chart.getChartArea().setHeight( 220 );
			chart.getLegend().setPlace( PlaceEnum.SOUTH );
			chart.getLegend().setSize( 40 );
			// Charts are filled only by the generated after-run code, not by automatic updates,
			// and are persistent so entries from earlier runs stay.
			chart.setAutoUpdate( false );
			chart.setPersistent( true );
			
			// The selection code loads the selected run only for a single-item user selection,
			// then mirrors the selection to every other chart.
			final StringBuilder builderSel = new StringBuilder( "if ( !programmatically ) {\r\n" );
			builderSel.append( "\tif ( selectedIndices.length == 1 ) {\r\n\t\t" );
			builderSel.append( "loadParametersOfRun( selectedIndices[0] );\r\n\t}\r\n" );
			// The removal code deletes the stored row and the same index from every other chart.
			// Changes reported as programmatic are ignored, so only user actions propagate.
			final StringBuilder builderRem = new StringBuilder( "if ( !programmatically ) {\r\n" );
			builderRem.append( "\t" ).append( collVar.getName() ).append( ".remove( removedIndex );\r\n" );
			// The other charts are addressed by the same "chart" + index naming used when they
			// were created.
			for ( int j = 0; j < values.length; j++ ) {
				if ( j != i ) {
					final String otherChartName = "chart" + j;
					builderSel.append( "\t" ).append( otherChartName ).append( ".setSelectedItemIndices( selectedIndices );\r\n" );
					builderRem.append( "\t" ).append( otherChartName ).append( ".remove( removedIndex );\r\n" );
				}
			}
			builderSel.append( "}\r\n" );
			builderRem.append( "}\r\n" );
			chart.setOnSelectionChangeCode( builderSel.toString() );
			chart.setOnItemRemoveCode( builderRem.toString() );
			
			exp.addModelElement( chart );
			yCurrent += chart.getHeight() + 20;
		}
		
		final Frame frame = exp.getFrame();
		// The frame grows to the lowest chart but never beyond the usable screen height. Example:
		// frame 600, yCurrent 1090, cap 700 gives 700.
		frame.setHeight( Math.min( getMaxFrameHeight(), Math.max( frame.getHeight(), yCurrent ) ) );
		
		exp.setAfterSimulationRunCode( sb.toString() );
		return exp;
	}
	
	/**
	 * Regex for a complete Java literal with optional surrounding whitespace: true, false, null, a
	 * single-character char literal, a double-quoted string, or a decimal or hexadecimal number
	 * with optional sign, exponent and f/F/d/D suffix. Example: "42", "-1.5e3" and "'a'" match, "x
	 * + 1" does not.
	 */
	private static Pattern literalValuePattern() {
		final String s = "\\'(?:\\\\)?[^\\']\\'";
		final String d = "\\\"(?:\\\\\\.|[^\\\"\\\\])*\\\"";
		final String f = "[+-]?(((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))";
		final String r = "\\s*(?:(?:\\Qtrue\\E)|(?:\\Qfalse\\E)|(?:\\Qnull\\E)|(?:" + s + ")|(?:" + d + ")|(?:" + f + "))\\s*";
		return Pattern.compile( r );
	}
	
	/**
	 * Usable screen height minus 100 pixels. With a 1080-pixel screen and a 40-pixel bottom inset
	 * it gives 940; if any step throws, the 800 fallback gives 700.
	 */
	private static int getMaxFrameHeight() {
		int h = 800;
		try {
			// AWT screen queries are not available in a headless environment, so the SWT display's
			// client area is used instead.
			if ( GraphicsEnvironment.isHeadless() )
				h = Display.getDefault().getClientArea().height;
			else {
				final java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				final Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets( GraphicsEnvironment
						.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration() );
				h = screenSize.height - screenInsets.top - screenInsets.bottom;
			}
		} catch ( Throwable e ) {
			// keep the fallback height
		}
		h -= 100;
		return h;
	}
	
	/**
	 * Builds a calibration experiment: an optimization that minimizes the summed discrepancy
	 * between each descriptor's label and group expressions. A left column shows iteration,
	 * objective and parameter values. A right column shows an objective progress plot plus a chart
	 * or table for each criterion.
	 */
	public static OptimizationExperiment createCalibrationExperiment( final Model model,
			final ActiveObjectClass rootObjectClass, final String name,
			final Map< Parameter, OptimizationExperimentParamValue > params, List<PropertyDescriptor2> values ) {
		final OptimizationExperiment exp = ModelElementFactory.createElement( OptimizationExperiment.class );
		final int shiftX = 30;
		int yCurrent;
		
		exp.setName( name );
		exp.setActiveObjectClass( rootObjectClass );
		
		final String expTitle = new StringBuilder()
				.append( model.getName() ).append( " : " ).append( name ).toString();
		exp.getPresentationProperties().setTitle( expTitle );
		
		// The caller's optimization settings for each parameter are copied into the experiment's
		// store; the header below reads them back per parameter.
		for ( Map.Entry<Parameter, OptimizationExperimentParamValue> e : params.entrySet() ) {
			exp.getParameterValuesStore().setParameterValue( e.getKey(), e.getValue() );
		}
		
		// The objective is fixed to MINIMIZE here, so the later objective checks pick the minimize
		// branches: the downward arrow and "min" in the after-iteration code.
		exp.setObjective( ObjectiveEnum.MINIMIZE );
		StringBuilder builder = new StringBuilder();
		for ( Iterator<PropertyDescriptor2> it = values.iterator(); it.hasNext(); ) {
			PropertyDescriptor2 pd = it.next();
			// A scale other than 1 is prepended as a factor followed by " * ". Example: a dataset
			// term gives "difference( a, b )" and a scalar term gives "abs( (c) - (d) )".
			if ( pd.getScale() != 1 ) {
				builder.append( pd.getScale() ).append( " * " );
			}
			switch ( pd.getValueType() ) {
			case DATASET:
				builder.append( "difference( " ).append( pd.getLabel() ).append( ", " )
					.append( pd.getGroup() ).append( " )" );
				break;
				
			case SCALAR:
				builder.append( "abs( (" ).append( pd.getLabel() ).append( ") - (" )
					.append( pd.getGroup() ).append( ") )" );
				break;
				
			default:
				throw new IllegalStateException( "Unsupported type: " + pd.getValueType() );
			}
			// Terms are joined with " +" and a line break only between terms, so the expression
			// never ends with a dangling operator.
			if ( it.hasNext() ) {
				builder.append( " +\r\n" );
			}
		}
		exp.setObjectiveFunctionCode( builder.toString() );
		
		// The parameter rows shown later cover all parameters of the root class that are not
		// excluded from the build, not only those passed in params.
		final Collection<Parameter> allParams = getParameters( exp.getActiveObjectClass(), false );
		final Collection<Parameter> params2 = new ArrayList< Parameter >( allParams.size() );
		for ( Parameter p : allParams ) {
			if ( !p.isExcludeFromBuild() ) {
				params2.add( p );
			}
		}
		
		// Header BEGIN
		Text txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( expTitle );
		txt.setX( 10 + shiftX );
		txt.setY( 30 );
		txt.setFont( new Font( "SansSerif", 24, 0 ) );
		txt.setColor( ColorTools.getIntegerArgb( UtilitiesColor.royalBlue ) );
		exp.addModelElement( txt );
		
		final Button btnRun = ModelElementFactory.createElement( Button.class, exp );
		btnRun.setLabelText( UiStrings.runButtonLabel );
		btnRun.setX( shiftX + 10 );
		btnRun.setY( 80 );
		btnRun.setWidth( 100 );
		btnRun.setHeight( 30 );
		btnRun.setFont( new Font( "Dialog", 11, 0 ) );
		btnRun.setEnableExpression( "getState() == IDLE" );
		btnRun.setActionCode( "run();" );
		exp.addModelElement( btnRun );
		
		// Column headings: "Current" values end at x 200 and "Best" values end at x 270.
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "Current" );
		txt.setX( shiftX + 180 - 10 );
		txt.setY( 130 );
		txt.setFont( new Font( "SansSerif", 12, 1 ) );
		txt.setAlignment( AlignmentEnum.RIGHT );
		exp.addModelElement( txt );
		
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "Best" );
		txt.setX( shiftX + 250 - 10 );
		txt.setY( 130 );
		txt.setFont( new Font( "SansSerif", 12, 1 ) );
		txt.setColor( colorBlack );
		txt.setAlignment( AlignmentEnum.RIGHT );
		exp.addModelElement( txt );
		
		final Line line = ModelElementFactory.createElement( Line.class, exp );
		line.setX( shiftX + 10 );
		line.setY( 150 );
		line.setDX( 240 );
		line.setDY( 0 );
		exp.addModelElement( line );
		
		yCurrent = 160;
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "Iteration:" );
		txt.setX( shiftX + 10 + 10 );
		txt.setY( yCurrent );
		txt.setFont( new Font( "SansSerif", 12, 0 ) );
		exp.addModelElement( txt );
		
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "?" );
		txt.setTextCode( "format(getCurrentIteration())" );
		// Current-iteration figures appear only once an optimization exists and at least one
		// iteration has run; the "Best" figures wait for a best iteration instead.
		txt.setVisibleCode( "doesOptimizationExist() && getCurrentIteration() > 0" );
		txt.setX( shiftX + 180 - 10 );
		txt.setY( yCurrent );
		txt.setFont( new Font( "SansSerif", 12, 0 ) );
		txt.setColor( colorDarkGrey );
		txt.setAlignment( AlignmentEnum.RIGHT );
		exp.addModelElement( txt );
		
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "infeasible" );
		// A small marker under the value that is visible only when that solution is infeasible.
		txt.setVisibleCode( "doesOptimizationExist() && getCurrentIteration() > 0 " +
				"&& !isCurrentSolutionFeasible()" );
		txt.setX( shiftX + 180 - 10 );
		txt.setY( yCurrent + 10 );
		txt.setFont( new Font( "SansSerif", 10, 0 ) );
		txt.setColor( colorRed );
		txt.setAlignment( AlignmentEnum.RIGHT );
		exp.addModelElement( txt );
		
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "?" );
		txt.setTextCode( "format(getBestIteration())" );
		txt.setVisibleCode( "doesOptimizationExist() && getBestIteration() > 0" );
		txt.setX( shiftX + 250 - 10 );
		txt.setY( yCurrent );
		txt.setFont( new Font( "SansSerif", 12, 0 ) );
		txt.setColor( colorBlue );
		txt.setAlignment( AlignmentEnum.RIGHT );
		exp.addModelElement( txt );
		
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "infeasible" );
		txt.setVisibleCode( "doesOptimizationExist() && getBestIteration() > 0 && !isBestSolutionFeasible()" );
		txt.setX( shiftX + 250 - 10 );
		txt.setY( yCurrent + 10 );
		txt.setFont( new Font( "SansSerif", 10, 0 ) );
		txt.setColor( colorRed );
		txt.setAlignment( AlignmentEnum.RIGHT );
		exp.addModelElement( txt );
		
		yCurrent += 20;
		// The replications row depends on the replication setting of the new experiment, which
		// this method does not change.
		if ( exp.getReplicationProperties().isUseReplication() ) {
			txt = ModelElementFactory.createElement( Text.class, exp );
			txt.setText( "Replications:" );
			txt.setX( shiftX + 10 + 10 );
			txt.setY( yCurrent );
			txt.setFont( new Font( "SansSerif", 12, 0 ) );
			exp.addModelElement( txt );
			
			txt = ModelElementFactory.createElement( Text.class, exp );
			txt.setText( "?" );
			txt.setTextCode( "format(getCurrentReplication())" );
			txt.setVisibleCode( "doesOptimizationExist() && getCurrentIteration() > 0" );
			txt.setX( shiftX + 180 - 10 );
			txt.setY( yCurrent );
			txt.setFont( new Font( "SansSerif", 12, 0 ) );
			txt.setColor( colorDarkGrey );
			txt.setAlignment( AlignmentEnum.RIGHT );
			exp.addModelElement( txt );
			
			txt = ModelElementFactory.createElement( Text.class, exp );
			txt.setText( "?" );
			txt.setTextCode( "format(getBestReplicationsNumber())" );
			txt.setVisibleCode( "doesOptimizationExist() && getBestIteration() > 0" );
			txt.setX( shiftX + 250 - 10 );
			txt.setY( yCurrent );
			txt.setFont( new Font( "SansSerif", 12, 0 ) );
			txt.setColor( colorBlue );
			txt.setAlignment( AlignmentEnum.RIGHT );
			exp.addModelElement( txt );
			yCurrent += 20;
		}
		
		final Line line2 = ModelElementFactory.createElement( Line.class, exp );
		line2.setX( shiftX + 10 );
		line2.setY( yCurrent );
		line2.setDX( 240 );
		line2.setDY( 0 );
		exp.addModelElement( line2 );
		
		yCurrent += 10;
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "Objective:" );
		txt.setX( shiftX + 10 + 10 );
		txt.setY( yCurrent );
		txt.setFont( new Font( "SansSerif", 12, 0 ) );
		exp.addModelElement( txt );
		
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "?" );
		txt.setTextCode( "format(getCurrentObjectiveValue())" );
		txt.setVisibleCode( "doesOptimizationExist() && getCurrentIteration() > 0" );
		txt.setX( shiftX + 180 - 10 );
		txt.setY( yCurrent );
		txt.setFont( new Font( "SansSerif", 12, 0 ) );
		txt.setColor( colorDarkGrey );
		txt.setAlignment( AlignmentEnum.RIGHT );
		exp.addModelElement( txt );
		
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "?" );
		txt.setTextCode( "format(getBestObjectiveValue())" );
		txt.setVisibleCode( "doesOptimizationExist() && getBestIteration() > 0" );
		txt.setX( shiftX + 250 - 10 );
		txt.setY( yCurrent );
		txt.setFont( new Font( "SansSerif", 12, 0 ) );
		txt.setColor( colorBlue );
		txt.setAlignment( AlignmentEnum.RIGHT );
		exp.addModelElement( txt );
		
		yCurrent += 20;
		final Line line3 = ModelElementFactory.createElement( Line.class, exp );
		line3.setX( shiftX + 10 );
		line3.setY( yCurrent );
		line3.setDX( 240 );
		line3.setDY( 0 );
		exp.addModelElement( line3 );
		
		// An arrow next to the objective row shows the optimization direction, drawn as a closed,
		// filled polygon with no outline.
		final Polyline arrowPolyline = ModelElementFactory.createElement( Polyline.class, exp );
		final boolean maximizeObjective = exp.getObjective() == ObjectiveEnum.MAXIMIZE;
		// The two point lists are mirrored, so each shape gets its own offset: x 113 and 8 above
		// the line when maximizing, x 117 and 20 above when minimizing.
		arrowPolyline.setX( shiftX + ( maximizeObjective ? 83 : 87 ) );
		arrowPolyline.setY( maximizeObjective ? yCurrent - 8 : yCurrent - 20 );
		final int[] rawPoints;
		if ( maximizeObjective ) {
			rawPoints = new int[] {
					0, 0,
					0, -7,
					-3, -7,
					2, -12,
					7, -7,
					4, -7,
					4, 0
			};
		} else {
			rawPoints = new int[] {
					0, 0,
					0, 7,
					3, 7,
					-2, 12,
					-7, 7,
					-4, 7,
					-4, 0
				};
		}
		arrowPolyline.setPointList( new PointList( rawPoints ) );
		arrowPolyline.setClosed( true );
		arrowPolyline.setLineColor( null );
		arrowPolyline.setFillColor( colorGreen );
		exp.addModelElement( arrowPolyline );
		
		yCurrent += 10;
		if ( !params2.isEmpty() ) {
			txt = ModelElementFactory.createElement( Text.class, exp );
			txt.setText( "Parameters" );
			txt.setX( shiftX + 20 );
			txt.setY( yCurrent );
			txt.setFont( new Font( "SansSerif", 12, 1 ) );
			exp.addModelElement( txt );
			
			yCurrent += 30;
			// A shaded backdrop behind the "Best" column, 70 pixels plus 20 per parameter tall.
			// Three parameters give 130.
			final RoundRectangle rrect = ModelElementFactory.createElement( RoundRectangle.class, exp );
			rrect.setX( shiftX + 180 );
			rrect.setY( yCurrent - 20 );
			rrect.setWidth( 80 );
			rrect.setHeight( 70 + params2.size() * 20 );
			rrect.setFillColor( -32 );
			exp.addModelElement( rrect );
			
			final StringBuilder builder2 = new StringBuilder( "String s = \"\";\r\n" );
			for ( Parameter p : params2 ) {
				// The value is dereferenced without a null check, so the store must return an
				// entry for every parameter in params2.
				final OptimizationExperimentParamValue v = (OptimizationExperimentParamValue) exp
						.getParameterValuesStore().getParameterValue( p );
				
				final boolean fixedParam = v.getType() == OptimizationParamTypeEnum.FIXED;
				
				txt = ModelElementFactory.createElement( Text.class, exp );
				txt.setText( getParameterEditorLabel( p ) );
				txt.setX( shiftX + 20 );
				txt.setY( yCurrent );
				txt.setFont( new Font( "SansSerif", 12, 0 ) );
				exp.addModelElement( txt );
				
				txt = ModelElementFactory.createElement( Text.class, exp );
				txt.setText( "?" );
				
				// The best-value fallback chain: the optimization value if non-empty, else the
				// parameter's default, else the Java default for its type.
				final String defaultVal = v.getValue() != null && v.getValue().length() > 0 ? v.getValue()
						: p.getDefaultValue() != null && p.getDefaultValue().length() > 0 ? p.getDefaultValue()
						: getJavaDefaultValue( p.getType() );
				
				txt.setTextCode( generateFormatToString( p.getType(), p.getName() ) );
				txt.setVisibleCode( "doesOptimizationExist() && getCurrentIteration() > 0" );
				txt.setX( shiftX + 180 - 10 );
				txt.setY( yCurrent );
				txt.setFont( new Font( "SansSerif", 12, 0 ) );
				txt.setColor( fixedParam ? colorGrey : colorDarkGrey );
				txt.setAlignment( AlignmentEnum.RIGHT );
				exp.addModelElement( txt );
				
				txt = ModelElementFactory.createElement( Text.class, exp );
				txt.setText( "?" );
				
				// Fixed parameters do not vary, so their best value is the fallback expression.
				// Varied ones ask the engine for the best value through the generated
				// _oqvar_<name> variable.
				final String bestValueCode = fixedParam ? defaultVal :
						"getBestParamValue( _oqvar_" + p.getName() + " )";
				final String bestValueText = generateFormatToString( p.getType(), bestValueCode );
				txt.setTextCode( bestValueText );
				txt.setVisibleCode( "doesOptimizationExist() && getBestIteration() > 0" );
				txt.setX( shiftX + 250 - 10 );
				txt.setY( yCurrent );
				txt.setFont( new Font( "SansSerif", 12, 0 ) );
				txt.setColor( fixedParam ? colorGrey : colorBlue );
				txt.setAlignment( AlignmentEnum.RIGHT );
				exp.addModelElement( txt );
				
				// The copy text reuses the best-value code, so the clipboard gets the same values
				// the "Best" column shows.
				builder2.append( "s += \"" ).append( prepareUserTextForCodegen( getParameterEditorLabel( p ) ) )
					.append( "\\t\" + " ).append( bestValueText ).append( " + \"\\n\";\r\n" );
				yCurrent += 20;
			}
			builder2.append( "\r\ncopyToClipboard( s );" );
			
			yCurrent += 20;
			txt = ModelElementFactory.createElement( Text.class, exp );
			txt.setText( "Copy the best solution\r\nto the clipboard" );
			txt.setX( shiftX + 20 );
			txt.setY( yCurrent );
			txt.setFont( new Font( "SansSerif", 10, 0 ) );
			exp.addModelElement( txt );
			
			final Polyline copyIcon = ModelElementFactory.createElement( Polyline.class, exp );
			copyIcon.setX( shiftX + 160 );
			copyIcon.setY( yCurrent );
			copyIcon.setPointList( new PointList( new int[] {
					0, 0,
					10, 10,
					0, 20
			} ) );
			copyIcon.setClosed( true );
			copyIcon.setLineColor( null );
			copyIcon.setFillColor( -10496 );
			exp.addModelElement( copyIcon );
			
			final Button copyBtn = ModelElementFactory.createElement( Button.class, exp );
			copyBtn.setLabelText( "copy" );
			copyBtn.setX( shiftX + 190 );
			copyBtn.setY( yCurrent );
			copyBtn.setWidth( 60 );
			copyBtn.setHeight( 20 );
			copyBtn.setEnableExpression( "doesOptimizationExist() && getCurrentIteration() > 0" );
			copyBtn.setFont( new Font( "Dialog", 11, 0 ) );
			copyBtn.setActionCode( builder2.toString() );
			exp.addModelElement( copyBtn );
		}
		// Header END
		final int yHeaderBottom = yCurrent;
		
		yCurrent = 80;
		final int shiftCharsX = 300;
		
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "Calibration progress" );
		txt.setX( shiftX + shiftCharsX );
		txt.setY( yCurrent );
		txt.setFont( new Font( "SansSerif", 12, 1 ) );
		exp.addModelElement( txt );
		
		yCurrent += 20;
		
		// The progress datasets keep one sample per iteration when the stop is by iteration count,
		// otherwise 500.
		final Long samples2Keep = new Long( exp.getModelTimeProperties().isStopAfterIterationCount() ?
				exp.getModelTimeProperties().getIterationCount() : 500 );
		// Hidden datasets sit at x = 30 + 20 * 50 + 20 = 1050. Only the current-objective dataset
		// updates automatically; the two "best" ones are updated by the after-iteration code.
		DataSet dataset = ModelElementFactory.createElement( DataSet.class, exp );
		dataset.setName( "datasetCurrentObjective" );
		dataset.setX( shiftX + 20 * 50 + 20 );
		dataset.setY( yCurrent + 20 );
		dataset.setFreezeXAxis( true );
		dataset.setVerticalAxisExpression( "getCurrentObjectiveValue()" );
		dataset.setSamplesToKeep( samples2Keep );
		dataset.setShowAtRuntime( false );
		dataset.setAutoUpdate( true );
		exp.addModelElement( dataset );
		
		dataset = ModelElementFactory.createElement( DataSet.class, exp );
		dataset.setName( "datasetBestInfeasibleObjective" );
		dataset.setX( shiftX + 20 * 50 + 20 );
		dataset.setY( yCurrent + 70 );
		dataset.setFreezeXAxis( true );
		dataset.setVerticalAxisExpression( "bestInfeasibleObjective" );
		dataset.setSamplesToKeep( samples2Keep );
		dataset.setShowAtRuntime( false );
		dataset.setAutoUpdate( false );
		exp.addModelElement( dataset );
		
		// This variable tracks the best objective among infeasible solutions. Its initial value
		// doubles as a sentinel: the infeasible dataset is updated only after the variable has
		// moved away from it.
		final PlainVariable var = ModelElementFactory.createElement( PlainVariable.class, exp );
		var.setName( "bestInfeasibleObjective" );
		var.setX( shiftX + 20 * 50 + 20 );
		var.setY( yCurrent + 90 );
		var.setType( "double" );
		final String bestInfeasible = getBestInfeasibleObjectiveInitialValue( exp );
		var.setInitialValue( bestInfeasible );
		var.setShowAtRuntime( false );
		exp.addModelElement( var );
		
		dataset = ModelElementFactory.createElement( DataSet.class, exp );
		dataset.setName( "datasetBestFeasibleObjective" );
		dataset.setX( shiftX + 20 * 50 + 20 );
		dataset.setY( yCurrent + 120 );
		dataset.setFreezeXAxis( true );
		dataset.setVerticalAxisExpression( "getBestObjectiveValue()" );
		dataset.setSamplesToKeep( samples2Keep );
		dataset.setShowAtRuntime( false );
		dataset.setAutoUpdate( false );
		exp.addModelElement( dataset );
		
		txt = ModelElementFactory.createElement( Text.class, exp );
		txt.setText( "Objective" );
		txt.setX( shiftX + shiftCharsX );
		txt.setY( yCurrent );
		txt.setFont( new Font( "SansSerif", 12, 0 ) );
		txt.setColor( colorGreen );
		exp.addModelElement( txt );
		
		final Plot p = ModelElementFactory.createElement( Plot.class, exp );
		p.setX( shiftX + shiftCharsX );
		p.setY( yCurrent );
		p.setWidth( 480 );
		p.setHeight( 180 );
		p.setBorderColor( null );
		p.getChartArea().setXOffset( 80 );
		p.getChartArea().setYOffset( 20 );
		p.getChartArea().setWidth( 380 );
		p.getChartArea().setHeight( 120 );
		p.getLegend().setPlace( PlaceEnum.SOUTH );
		p.getLegend().setSize( 20 );
		p.setAutoUpdate( false );
		p.setDrawLine( true );
		p.setInterpolation( InterpolationEnum.LINEAR );
		p.addDatasetExpression( createPlotExpression( "datasetCurrentObjective", "Current",
				colorGrey, PointStyleEnum.NONE, 1 ) );
		p.addDatasetExpression( createPlotExpression( "datasetBestInfeasibleObjective", "Best infeasible",
				Integer.valueOf( -4194304 ), PointStyleEnum.NONE, 2 ) );
		p.addDatasetExpression( createPlotExpression( "datasetBestFeasibleObjective", "Best feasible",
				Integer.valueOf( -16777088 ), PointStyleEnum.NONE, 2 ) );
		exp.addModelElement( p );
		
		yCurrent += p.getHeight() + 20;
		// Before each experiment run every progress dataset is reset. Per-criterion datasets
		// append their own resets below.
		final StringBuilder sb2 = new StringBuilder(
				"datasetCurrentObjective.reset();\r\n" +
				"datasetBestInfeasibleObjective.reset();\r\n" +
				"datasetBestFeasibleObjective.reset();\r\n" );
		// After each iteration, the feasible-best dataset is updated while the best solution is
		// feasible. An infeasible current solution folds its objective into
		// bestInfeasibleObjective with min or max, chosen by the objective direction.
		final StringBuilder afterIterationCode = new StringBuilder(
				"if (isBestSolutionFeasible()) {\r\n" +
				"\tdatasetBestFeasibleObjective.update();\r\n" +
				"}\r\n" +
				"if (!isCurrentSolutionFeasible()) {\r\n" +
				"\tbestInfeasibleObjective = ");
		switch ( exp.getObjective() ) {
		case MINIMIZE:
			afterIterationCode.append( "min" );
			break;
		case MAXIMIZE:
			afterIterationCode.append( "max" );
			break;
		default:
			// Any objective other than MINIMIZE or MAXIMIZE stops building with an
			// IllegalStateException.
			throw new IllegalStateException();
		}
		
		afterIterationCode.append( "( bestInfeasibleObjective, getCurrentObjectiveValue() );\r\n" +
				"}\r\n" +
				"if (bestInfeasibleObjective != " ).append( bestInfeasible ).append( ") {\r\n" +
				"\tdatasetBestInfeasibleObjective.update();\r\n" +
				"}\r\n" );
		
		if ( !values.isEmpty() ) {
			txt = ModelElementFactory.createElement( Text.class, exp );
			txt.setText( "Criteria" );
			txt.setX( shiftX + shiftCharsX );
			txt.setY( yCurrent - 20 );
			txt.setFont( new Font( "SansSerif", 12, 1 ) );
			exp.addModelElement( txt );
			
			final StringBuilder builderInitialSetup = new StringBuilder();
			final StringBuilder builderAfterExperimentRun = new StringBuilder();
			final StringBuilder builderBestFeasibleUpdate = new StringBuilder();
			int indexValue = 0;
			for ( PropertyDescriptor2 pd : values ) {
				// Criteria get sequential names observable_1, observable_2, …, which the generated
				// code uses for their variables and datasets.
				final String varName = "observable_" + ( ++indexValue );
				
				switch ( pd.getValueType() ) {
				// A dataset criterion gets three hidden datasets: observable_n filled from the
				// group expression, dsCurrentFor_ filled from the label after each run, and
				// dsBestFeasibleFor_ copied from the current one when the current solution is the
				// feasible best.
				case DATASET:
					builderAfterExperimentRun.append( varName ).append( ".fillFrom( " )
						.append( pd.getGroup() ).append( " );\r\n" );
					
					DataSet dinamicHistoric = ModelElementFactory.createElement( DataSet.class, exp );
					dinamicHistoric.setName( varName );
					dinamicHistoric.setX( shiftX + 20 * 50 + 20 );
					dinamicHistoric.setY( yCurrent + 10 );
					dinamicHistoric.setFreezeXAxis( false );
					dinamicHistoric.setSamplesToKeep( 1L );
					dinamicHistoric.setShowAtRuntime( false );
					dinamicHistoric.setAutoUpdate( false );
					exp.addModelElement( dinamicHistoric );
					
					DataSet dinamicCurrent = ModelElementFactory.createElement( DataSet.class, exp );
					dinamicCurrent.setName( "dsCurrentFor_" + varName );
					dinamicCurrent.setX( shiftX + 20 * 50 + 20 );
					dinamicCurrent.setY( yCurrent + 30 );
					dinamicCurrent.setFreezeXAxis( false );
					dinamicCurrent.setSamplesToKeep( 1L );
					dinamicCurrent.setShowAtRuntime( false );
					dinamicCurrent.setAutoUpdate( false );
					// The current and historic datasets are reset before each experiment run, so
					// each run fills them again.
					sb2.append( dinamicCurrent.getName() ).append( ".reset();\r\n" );
					sb2.append( varName ).append( ".reset();\r\n" );
					builderAfterExperimentRun.append( dinamicCurrent.getName() ).append( ".fillFrom( " );
					builderAfterExperimentRun.append( pd.getLabel() ).append( " );\r\n" );
					exp.addModelElement( dinamicCurrent );

					DataSet dinamicFeasible = ModelElementFactory.createElement( DataSet.class, exp );
					dinamicFeasible.setName( "dsBestFeasibleFor_" + varName );
					dinamicFeasible.setX( shiftX + 20 * 50 + 20 );
					dinamicFeasible.setY( yCurrent + 50 );
					dinamicFeasible.setFreezeXAxis( false );
					dinamicFeasible.setSamplesToKeep( 1L );
					dinamicFeasible.setShowAtRuntime( false );
					dinamicFeasible.setAutoUpdate( false );
					sb2.append( dinamicFeasible.getName() ).append( ".reset();\r\n" );
					builderBestFeasibleUpdate.append( "\t" ).append( dinamicFeasible.getName() ).append( ".fillFrom( " );
					builderBestFeasibleUpdate.append( "dsCurrentFor_" ).append( varName ).append( " );\r\n" );
					exp.addModelElement( dinamicFeasible );
					
					
					txt = ModelElementFactory.createElement( Text.class, exp );
					txt.setText( pd.getName() );
					txt.setX( shiftX + shiftCharsX );
					txt.setY( yCurrent );
					txt.setFont( new Font( "SansSerif", 12, 0 ) );
					txt.setColor( colorGreen );
					exp.addModelElement( txt );

					final Plot p2 = ModelElementFactory.createElement( Plot.class, exp );
					p2.setX( shiftX + shiftCharsX );
					p2.setY( yCurrent );
					p2.setWidth( 480 );
					p2.setHeight( 180 );
					p2.setBorderColor( null );
					p2.getChartArea().setXOffset( 80 );
					p2.getChartArea().setYOffset( 20 );
					p2.getChartArea().setWidth( 380 );
					p2.getChartArea().setHeight( 120 );
					p2.getLegend().setPlace( PlaceEnum.SOUTH );
					p2.getLegend().setSize( 20 );
					p2.setAutoUpdate( false );
					p2.setDrawLine( true );
					p2.setInterpolation( InterpolationEnum.LINEAR );
					
					p2.addDatasetExpression( createPlotExpression( varName,
							"Historic", colorBlack, PointStyleEnum.TRIANGLE, 2 ) );
					p2.addDatasetExpression( createPlotExpression( "dsCurrentFor_" + varName,
							"Current", colorGrey, PointStyleEnum.SQUARE, 1 ) );
					p2.addDatasetExpression( createPlotExpression( "dsBestFeasibleFor_" + varName,
							"Best feasible", Integer.valueOf( -16777088 ), PointStyleEnum.CIRCLE, 1 ) );
					
					exp.addModelElement( p2 );
					// Each criterion plot takes 180 pixels plus a 20-pixel gap.
					yCurrent += p2.getHeight() + 20;
					break;
					
				// A scalar criterion is a table row with right-aligned Historic, Current and Best
				// Feasible columns ending at x 530, 650 and 770.
				case SCALAR:
					txt = ModelElementFactory.createElement( Text.class, exp );
					txt.setText( pd.getName() );
					txt.setX( shiftX + shiftCharsX );
					txt.setY( yCurrent );
					txt.setFont( new Font( "SansSerif", 12, 0 ) );
					txt.setColor( colorGreen );
					exp.addModelElement( txt );
					
					txt = ModelElementFactory.createElement( Text.class, exp );
					txt.setText( "Historic" );
					txt.setX( shiftX + shiftCharsX + 200 );
					txt.setY( yCurrent );
					txt.setFont( new Font( "SansSerif", 12, 0 ) );
					txt.setAlignment( AlignmentEnum.RIGHT );
					exp.addModelElement( txt );
					
					txt = ModelElementFactory.createElement( Text.class, exp );
					txt.setText( "Current" );
					txt.setX( shiftX + shiftCharsX + 320 );
					txt.setY( yCurrent );
					txt.setFont( new Font( "SansSerif", 12, 0 ) );
					txt.setAlignment( AlignmentEnum.RIGHT );
					exp.addModelElement( txt );
					
					txt = ModelElementFactory.createElement( Text.class, exp );
					txt.setText( "Best Feasible" );
					txt.setX( shiftX + shiftCharsX + 440 );
					txt.setY( yCurrent );
					txt.setFont( new Font( "SansSerif", 12, 0 ) );
					txt.setAlignment( AlignmentEnum.RIGHT );
					exp.addModelElement( txt );
					
					yCurrent += 20;

					final PlainVariable variable = ModelElementFactory.createElement( PlainVariable.class, exp );
					variable.setName( varName );
					variable.setX( shiftX + 20 * 50 + 20 );
					variable.setY( yCurrent - 16 );
					variable.setType( "double" );
					variable.setInitialValue( "Double.NaN" );
					variable.setShowAtRuntime( false );
					// After each run the historic variable takes the group expression's value.
					builderAfterExperimentRun.append( variable.getName() ).append( " = " )
							.append( pd.getGroup() ).append( ";\r\n" );
					exp.addModelElement( variable );
					
					txt = ModelElementFactory.createElement( Text.class, exp );
					txt.setText( "?" );
					txt.setTextCode( "format( " + varName + " )" );
					txt.setX( shiftX + shiftCharsX + 200 );
					txt.setY( yCurrent );
					txt.setFont( new Font( "SansSerif", 12, 1 ) );
					txt.setAlignment( AlignmentEnum.RIGHT );
					exp.addModelElement( txt );
					
					// This variable's name is read back with getName() rather than set here, so
					// the generated assignment and display code use whatever name the created
					// element carries.
					final PlainVariable variable2 = ModelElementFactory.createElement( PlainVariable.class, exp );
					variable2.setX( shiftX + 20 * 50 + 20 );
					variable2.setY( yCurrent );
					variable2.setType( "double" );
					variable2.setInitialValue( "Double.NaN" );
					variable2.setShowAtRuntime( false );
					builderAfterExperimentRun.append( variable2.getName() ).append( " = " )
							.append( pd.getLabel() ).append( ";\r\n" );
					final String currentVarName = variable2.getName();
					exp.addModelElement( variable2 );
					
					txt = ModelElementFactory.createElement( Text.class, exp );
					txt.setText( "?" );
					txt.setTextCode( "format( " + currentVarName + " )" );
					txt.setX( shiftX + shiftCharsX + 320 );
					txt.setY( yCurrent );
					txt.setFont( new Font( "SansSerif", 12, 0 ) );
					txt.setAlignment( AlignmentEnum.RIGHT );
					txt.setColor( colorDarkGrey );
					exp.addModelElement( txt );
					
					final PlainVariable variable3 = ModelElementFactory.createElement( PlainVariable.class, exp );
					variable3.setX( shiftX + 20 * 50 + 20 );
					variable3.setY( yCurrent + 16 );
					variable3.setType( "double" );
					variable3.setInitialValue( "Double.NaN" );
					variable3.setShowAtRuntime( false );
					// The best-feasible value is copied from the current value inside the
					// best-feasible guard added to the after-iteration code.
					builderBestFeasibleUpdate.append( "\t" ).append( variable3.getName() ).append( " = " )
						.append( currentVarName ).append( ";\r\n" );
					exp.addModelElement( variable3 );
					
					txt = ModelElementFactory.createElement( Text.class, exp );
					txt.setText( "?" );
					txt.setTextCode( "format( " + variable3.getName() + " )" );
					txt.setX( shiftX + shiftCharsX + 440 );
					txt.setY( yCurrent );
					txt.setFont( new Font( "SansSerif", 12, 0 ) );
					txt.setAlignment( AlignmentEnum.RIGHT );
					txt.setColor( colorBlue );
					exp.addModelElement( txt );
					
					// An unfilled 380-wide outline frames the value row from x 410.
					final Rectangle rect = ModelElementFactory.createElement( Rectangle.class, exp );
					rect.setX( shiftX + shiftCharsX + 80 );
					rect.setY( yCurrent - 3 );
					rect.setWidth( 380 );
					rect.setHeight( 20 );
					rect.setLineColor( colorBlack );
					rect.setFillColor( null );
					exp.addModelElement( rect );
					
					yCurrent += 30;
					break;
					
				default:
					throw new IllegalStateException( "Unsupported type: " + pd.getValueType() );
				}
			}
			if ( builderInitialSetup.length() > 0 ) {
				exp.setInitialSetupCode( builderInitialSetup.toString() );
			}
			// The best-feasible copies are wrapped in one guard that runs only when the best
			// solution is feasible and the current solution is the best one.
			if ( builderBestFeasibleUpdate.length() > 0 ) {
				afterIterationCode.append( "if( isBestSolutionFeasible() && isCurrentSolutionBest() ) {\r\n" )
						.append( builderBestFeasibleUpdate ).append( "}\r\n" );
			}
			if ( builderAfterExperimentRun.length() > 0 ) {
				exp.setAfterSimulationRunCode( builderAfterExperimentRun.toString() );
			}
		}
		
		Line line4 = ModelElementFactory.createElement( Line.class, exp );
		line4.setX( shiftX + shiftCharsX - 20 );
		line4.setY( 80 );
		line4.setDX( 0 );
		// A vertical divider between the columns at x 310, running from y 80 to 10 above the lower
		// column bottom. Example: a bottom of 700 gives a length of 610.
		line4.setDY( Math.max( yHeaderBottom, yCurrent ) - 10 - 80 );
		exp.addModelElement( line4 );
		
		exp.getFrame().setHeight( Math.min( getMaxFrameHeight(),
				Math.max( exp.getFrame().getHeight(), Math.max( yHeaderBottom, yCurrent ) ) ) );
		
		exp.setBeforeEachExperimentRunCode( sb2.toString() );
		exp.setAfterIterationCode( afterIterationCode.toString() );
		return exp;
	}
	
	private static PlotExpression createPlotExpression( final String expression, final String label,
			final Integer color, final PointStyleEnum pointStyle, final int lineWidth ) {
		final PlotExpression pe = new PlotExpression();
		// Each expression gets a fresh id from IdGenerator, so the three series of a plot never
		// share an id.
		pe.setId( IdGenerator.getId() );
		pe.setExpression2( false );
		pe.setExpression( expression );
		pe.setTitle( label );
		pe.setColor( color );
		pe.setPointStyle( pointStyle );
		pe.setLineWidth( lineWidth );
		return pe;
	}
	
	/**
	 * Builds a parameter variation over one parameter, either as a range or as freeform values. It
	 * adds a chart per output: DATASET outputs overlay one colored curve per run, and SCALAR
	 * outputs plot output against the parameter value.
	 */
	public static ParamVariationExperiment createSingleParamVariationExperiment( final Model model,
			final ActiveObjectClass rootObjectClass, final String name, final Parameter param,
			final FreeformParamValue vv, final int numberOfRuns, final TypedNamedValue[] chartsInfo ) {
		final ParamVariationExperiment exp = ModelElementFactory.createElement( ParamVariationExperiment.class );
		
		exp.setName( name );
		exp.setActiveObjectClass( rootObjectClass );
		
		final String expTitle = new StringBuilder()
				.append( model.getName() ).append( " : " ).append( name ).toString();
		exp.getPresentationProperties().setTitle( expTitle );
		
		FreeformParamValue freeformParamValue;
		// A range input switches the experiment to range mode and stores a copy bound to this
		// experiment. Freeform input also sets the run count; range mode leaves the count to the
		// range.
		if ( vv instanceof RangeVariationParamValue ) {
			exp.setUseFreeformParameters( false );
			final RangeVariationParamValue rangeValue = new RangeVariationParamValue( exp, (RangeVariationParamValue) vv );
			freeformParamValue = rangeValue;
			exp.getRangeVariationParamValues().setParameterValue( param, rangeValue );
		} else {
			exp.setUseFreeformParameters( true );
			exp.setNumberOfRuns( numberOfRuns );
			freeformParamValue = new FreeformParamValue( exp, vv );
			exp.getFreeformParamValues().setParameterValue( param, freeformParamValue );
		}
		
		// Header BEGIN
		final int shiftX = 20;
		int yCurrent = 30;
		addTextElement( exp, expTitle, shiftX + 20, yCurrent, new Font( "SansSerif", 24, 0 ),
				ColorTools.getIntegerArgb( UtilitiesColor.royalBlue ), null );
		
		final Button btnRun = ModelElementFactory.createElement( Button.class, exp );
		btnRun.setLabelText( UiStrings.runButtonLabel );
		btnRun.setX( shiftX + 20 );
		btnRun.setY( 80 );
		btnRun.setWidth( 100 );
		btnRun.setHeight( 30 );
		btnRun.setFont( new Font( "Dialog", 11, 0 ) );
		btnRun.setEnableExpression( "getState() == IDLE" );
		btnRun.setActionCode( "run();" );
		exp.addModelElement( btnRun );
		
		yCurrent = 120;
		addTextElement( exp, "Varied Parameter", shiftX + 20, yCurrent, new Font( "SansSerif", 12, 1 ),
				colorBlack, null );
		
		final Line line = ModelElementFactory.createElement( Line.class, exp );
		line.setX( shiftX + 130 );
		line.setY( yCurrent + 10 );
		line.setDX( 650 );
		line.setDY( 0 );
		line.setLineColor( colorBlack );
		exp.addModelElement( line );
		
		yCurrent += 20;
		addTextElement( exp, getParameterEditorLabel( param ), shiftX + 20, yCurrent,
				new Font( "SansSerif", 12, 0 ), colorBlack, null );
		// The returned Text lets the caller attach text code that shows the parameter's current
		// value in place of "?".
		addTextElement( exp, "?", shiftX + 220 + 20, yCurrent, new Font( "SansSerif", 12, 0 ),
				colorDarkGrey, AlignmentEnum.RIGHT ).setTextCode(
				"format( " + param.getName() + " )" );
		
		addTextElement( exp, "Number of runs:", shiftX + 200 + 200, yCurrent,
				new Font( "SansSerif", 12, 0 ), colorBlack, null );
		addTextElement( exp, "?", shiftX + 220 + 400, yCurrent, new Font( "SansSerif", 12, 0 ),
				colorDarkGrey, AlignmentEnum.RIGHT ).setTextCode(
				"format( getEngine().getRunCount() )" );
		// Header END
		
		yCurrent += 20;
		addTextElement( exp, "Charts", shiftX + 20, yCurrent, new Font( "SansSerif", 12, 1 ),
				colorBlack, null );
		
		final Line line2 = ModelElementFactory.createElement( Line.class, exp );
		line2.setX( shiftX + 70 );
		line2.setY( yCurrent + 10 );
		line2.setDX( 710 );
		line2.setDY( 0 );
		line2.setLineColor( colorBlack );
		exp.addModelElement( line2 );
		
		yCurrent += 20;
		final StringBuilder sbBeforeEachExperimentRun = new StringBuilder();
		final StringBuilder sbAfterSimulationRun = new StringBuilder();
	
		// The color line is emitted at most once, and only if some chart is a DATASET chart, since
		// only those use it. It interpolates from blue on the first iteration to red on the last:
		// iteration 1 of 5 gives 0.0 and iteration 5 gives 1.0.
		for ( int i = 0; i < chartsInfo.length; i++ ) {
			if ( chartsInfo[ i ].getKind() == TypedNamedValue.ValueKind.DATASET ) {
				sbAfterSimulationRun.append( "Color color = lerpColor( " +
						"(getCurrentIteration() - 1) / (double) (getMaximumIterations() - 1), blue, red );\r\n" );
				break;
			}
		}
		
		// Scalar datasets keep one point per run. For a range that is 1 + ceil((to - from) /
		// step): 0 to 10 step 3 gives 1 + ceil(3.33) = 5. A non-numeric, negative, zero or
		// infinite result keeps DEFAULT_LIMIT.
		long samplesToKeep = numberOfRuns;
		if ( freeformParamValue instanceof RangeVariationParamValue ) {
			final RangeVariationParamValue rvpv = (RangeVariationParamValue) freeformParamValue;
			samplesToKeep = DEFAULT_LIMIT;
			try {
				final double diff = Double.parseDouble( rvpv.getTo().trim() ) - Double.parseDouble( rvpv.getFrom().trim() );
				final double d = diff / Double.parseDouble( rvpv.getStep().trim() );
				if ( d > 0.0 && d < Double.POSITIVE_INFINITY ) {
					samplesToKeep = 1 + (long) Math.ceil( d );
				}
			} catch ( Exception ex ) {
				// keep the default sample count
			}
		}
		
		for ( int i = 0; i < chartsInfo.length; i++ ) {
			final TypedNamedValue tnv = chartsInfo[i];
			if ( tnv.getValue() != null && tnv.getValue().length() > 0 ) {
				addTextElement( exp, tnv.getValue(), shiftX + 20, yCurrent, new Font( "SansSerif", 12, 0 ),
						colorGreen, null );
			}
			
			final Plot plot = ModelElementFactory.createElement( Plot.class, exp );
			// Charts are named chart<i>, the names used in the generated before-run and after-run
			// code.
			plot.setName( "chart" + i );
			plot.setDrawLine( false );
			plot.setInterpolation( InterpolationEnum.LINEAR );
			
			switch ( tnv.getKind() ) {
			case DATASET:
				// DATASET charts are cleared before each experiment run, and each simulation run
				// adds a curve labelled with that run's parameter value.
				sbBeforeEachExperimentRun.append( plot.getName() ).append( ".removeAll();\r\n" );
				
				sbAfterSimulationRun.append( plot.getName() ).append( ".addDataSet( " );
				sbAfterSimulationRun.append( tnv.getName() ).append( ", format( root." ).append( param.getName() ).append( " ), color, true, " +
						"Chart.INTERPOLATION_LINEAR, 1, Chart.POINT_NONE );\r\n" );
				
				plot.getChartArea().setHeight( 220 );
				plot.getLegend().setPlace( PlaceEnum.SOUTH );
				plot.getLegend().setSize( 40 );
				break;
				
			// SCALAR charts read from a hidden chart<i>_dataSet: each run adds one point with the
			// parameter value as x and the output as y, drawn as circles without lines.
			case SCALAR:
				final DataSet ds = ModelElementFactory.createElement( DataSet.class, exp );
				ds.setName( plot.getName() + "_dataSet" );
				ds.setX( -100 );
				ds.setY( yCurrent + 10 );
				ds.setFreezeXAxis( false );
				ds.setAutoUpdate( false );
				ds.setShowAtRuntime( false );
				ds.setSamplesToKeep( samplesToKeep );
				exp.addModelElement( ds );
				
				sbBeforeEachExperimentRun.append( ds.getName() ).append( ".reset();\r\n" );
				
				sbAfterSimulationRun.append( ds.getName() ).append( ".add( " );
				sbAfterSimulationRun.append( "root." ).append( param.getName() ).append( ", " );
				sbAfterSimulationRun.append( tnv.getName() ).append( " );\r\n" );
				
				plot.addDatasetExpression( createPlotExpression( ds.getName(), tnv.getValue(),
						colorBlueAlt, PointStyleEnum.CIRCLE, 1 ) );
				plot.getChartArea().setHeight( 260 );
				
				plot.setShowLegend( false );
				break;
	
			default:
				throw new IllegalStateException( "unsupported type: " + tnv.getKind() );
			}
			
			plot.setX( shiftX + 20 );
			plot.setY( yCurrent );
			plot.setWidth( 760 );
			plot.setHeight( 300 );
			plot.setBorderColor( null );
			plot.getChartArea().setXOffset( 80 );
			plot.getChartArea().setYOffset( 20 );
			plot.getChartArea().setWidth( 660 );
			plot.setAutoUpdate( false );
			plot.setPersistent( true );
			exp.addModelElement( plot );
			
			// Axis captions: DATASET charts get the parameter label right-aligned at the chart
			// area's left edge, level with the legend. SCALAR charts get it under the right end of
			// the chart area, at x 40 + 80 + 660 = 780.
			switch ( tnv.getKind() ) {
			case DATASET:
				addTextElement( exp, getParameterEditorLabel( param ) + ":",
						plot.getX() + plot.getChartArea().getXOffset(),
						plot.getY() + plot.getHeight() - plot.getLegend().getSize(),
						new Font( "SansSerif", 12, 0 ), colorGreen, AlignmentEnum.RIGHT );
				break;
				
			case SCALAR:
				addTextElement( exp, getParameterEditorLabel( param ),
						plot.getX() + plot.getChartArea().getXOffset() + plot.getChartArea().getWidth(),
						plot.getY() + plot.getHeight(),
						new Font( "SansSerif", 12, 0 ), colorGreen, AlignmentEnum.RIGHT );
				break;
			}
			
			yCurrent += plot.getHeight() + 20;
		}
		
		final Frame frame = exp.getFrame();
		frame.setHeight( Math.min( getMaxFrameHeight(), Math.max( frame.getHeight(), yCurrent ) ) );
		exp.setBeforeEachExperimentRunCode( sbBeforeEachExperimentRun.toString() );
		exp.setAfterSimulationRunCode( sbAfterSimulationRun.toString() );
		return exp;
	}
	
	/**
	 * Builds a freeform variation over several parameters, each with its own expression. It adds a
	 * histogram per scalar expression and a 2D histogram per dataset expression, all filled after
	 * each simulation run.
	 */
	public static ParamVariationExperiment createMultiParamVariationExperiment(
			final Model model, final ActiveObjectClass rootObjectClass,
			final String name, final int numberOfRuns,
			final List< Pair< Parameter, String > > chosenParams,
			final HistogramSpec[] histogramsInfo,
			final Histogram2DSpec[] histograms2DInfo ) {
		final ParamVariationExperiment exp = ModelElementFactory.createElement( ParamVariationExperiment.class );
		final String expTitle;
		{
			exp.setName( name );
			exp.setActiveObjectClass( rootObjectClass );
			
			expTitle = new StringBuilder()
					.append( model.getName() ).append( " : " ).append( name ).toString();
			exp.getPresentationProperties().setTitle( expTitle );
			
			exp.setUseFreeformParameters( true );
			exp.setNumberOfRuns( numberOfRuns );
		}
		
		// Each pair is a parameter and the freeform expression that gives its values across runs.
		for ( final Pair< Parameter, String > p : chosenParams ) {
			final FreeformParamValue v = new FreeformParamValue( exp, p.getFirst() );
			v.setExpression( p.getSecond() );
			exp.getFreeformParamValues().setParameterValue( p.getFirst(), v );
		}
		
		// Header BEGIN
		addTextElement( exp, expTitle, 40, 30, new Font( "SansSerif", 24, 0 ),
				ColorTools.getIntegerArgb( UtilitiesColor.royalBlue ), null );
		
		final Button btnRun = ModelElementFactory.createElement( Button.class, exp );
		btnRun.setLabelText( UiStrings.runButtonLabel );
		btnRun.setX( 40 );
		btnRun.setY( 80 );
		btnRun.setWidth( 100 );
		btnRun.setHeight( 30 );
		btnRun.setFont( new Font( "Dialog", 11, 0 ) );
		btnRun.setEnableExpression( "getState() == IDLE" );
		btnRun.setActionCode( "run();" );
		exp.addModelElement( btnRun );
		
		final int shiftX = 20;
		int yCurrent = 90;
		addTextElement( exp, "Number of runs:", 400, yCurrent,
				new Font( "SansSerif", 12, 0 ), colorBlack, null );
		addTextElement( exp, "?", 620, yCurrent, new Font( "SansSerif", 12, 0 ),
				colorDarkGrey, AlignmentEnum.RIGHT ).setTextCode(
				"format( getEngine().getRunCount() )" );
		
		yCurrent = 120;
		addTextElement( exp, "Varied Parameters", shiftX + 20, yCurrent, new Font( "SansSerif", 12, 1 ),
				colorBlack, null );
		
		final Line line = ModelElementFactory.createElement( Line.class, exp );
		line.setX( shiftX + 130 );
		line.setY( yCurrent + 10 );
		line.setDX( 650 );
		line.setDY( 0 );
		line.setLineColor( colorBlack );
		exp.addModelElement( line );
		
		yCurrent += 20;
		// One label and live-value row per varied parameter; the "Charts" heading follows directly
		// under the last row.
		for ( final Pair< Parameter, String > p : chosenParams ) {
			final Parameter param = p.getFirst();
			addTextElement( exp, getParameterEditorLabel( param ), shiftX + 20, yCurrent,
					new Font( "SansSerif", 12, 0 ), colorBlack, null );
			addTextElement( exp, "?", shiftX + 220 + 20, yCurrent, new Font( "SansSerif", 12, 0 ),
					colorDarkGrey, AlignmentEnum.RIGHT ).setTextCode( "format( " + param.getName() + " )" );
			yCurrent += 20;
		}
		// Header END
		
		addTextElement( exp, "Charts", shiftX + 20, yCurrent, new Font( "SansSerif", 12, 1 ),
				colorBlack, null );
		
		final Line line2 = ModelElementFactory.createElement( Line.class, exp );
		line2.setX( shiftX + 70 );
		line2.setY( yCurrent + 10 );
		line2.setDX( 710 );
		line2.setDY( 0 );
		line2.setLineColor( colorBlack );
		exp.addModelElement( line2 );
		
		yCurrent += 20;
		final StringBuilder sbAfterSimulationRun = new StringBuilder();
		for ( int i = 0; i < histogramsInfo.length; i++ ) {
			final HistogramSpec info = histogramsInfo[i];
			if ( info.getTitle() != null && info.getTitle().length() > 0 ) {
				addTextElement( exp, info.getTitle(), shiftX + 20, yCurrent, new Font( "SansSerif", 12, 0 ),
						colorGreen, null );
			}
			
			final Histogram histogram = ModelElementFactory.createElement( Histogram.class, exp );
			histogram.setName( "histogram" + i );
			
			// Each histogram reads hidden histogram<i>_data, sized by the spec's interval count
			// and initial interval size and filled only by generated code.
			final HistogramData hData = ModelElementFactory.createElement( HistogramData.class, exp );
			hData.setName( histogram.getName() + "_data" );
			hData.setX( -100 );
			hData.setY( yCurrent + 10 );
			hData.setNumberOfIntervals( info.getNumberOfIntervals() );
			hData.setInitialIntervalSize( info.getInitialIntervalSize() );
			hData.setAutoUpdate( false );
			hData.setShowAtRuntime( false );
			exp.addModelElement( hData );
			
			// After each run the spec's expression is evaluated once and added as one sample.
			sbAfterSimulationRun.append( hData.getName() ).append( ".add( " );
			sbAfterSimulationRun.append( info.getExpression() ).append( " );\r\n" );
			
			histogram.addHistogramDataExpression( new HistogramExpression(
					info.getTitle(), hData.getName(), colorBlueAlt, colorBlack,
					Integer.valueOf( -7650029 ), Integer.valueOf( -16777088 ), Integer.valueOf( -16711681 ) ) );
			histogram.setX( shiftX + 20 );
			histogram.setY( yCurrent );
			histogram.setWidth( 760 );
			histogram.setHeight( 300 );
			histogram.setBorderColor( null );
			histogram.getChartArea().setXOffset( 80 );
			histogram.getChartArea().setYOffset( 20 );
			histogram.getChartArea().setWidth( 660 );
			histogram.getChartArea().setHeight( 260 );
			
			histogram.setShowLegend( false );
			histogram.setAutoUpdate( false );
			exp.addModelElement( histogram );
			
			yCurrent += histogram.getHeight() + 20;
		}
		
		for ( int i = 0; i < histograms2DInfo.length; i++ ) {
			final Histogram2DSpec info = histograms2DInfo[i];
			if ( info.getTitle() != null && info.getTitle().length() > 0 ) {
				addTextElement( exp, info.getTitle(), shiftX + 20, yCurrent, new Font( "SansSerif", 12, 0 ),
						colorGreen, null );
			}
			
			final Histogram2D histogram = ModelElementFactory.createElement( Histogram2D.class, exp );
			histogram.setName( "histogram2d" + i );
			
			final Histogram2DData hData = ModelElementFactory.createElement( Histogram2DData.class, exp );
			hData.setName( histogram.getName() + "_data" );
			hData.setX( -100 );
			hData.setY( yCurrent + 10 );
			hData.setHorizontalIntervals( info.getHorizontalIntervals() );
			hData.setHorizontalRangeFromExpression( info.getHorizontalRangeFrom() );
			hData.setHorizontalRangeToExpression( info.getHorizontalRangeTo() );
			hData.setVerticalIntervals( info.getVerticalIntervals() );
			hData.setVerticalRangeFromExpression( info.getVerticalRangeFrom() );
			hData.setVerticalRangeToExpression( info.getVerticalRangeTo() );
			hData.setAutoUpdate( false );
			hData.setShowAtRuntime( false );
			exp.addModelElement( hData );
			
			// Each 2D histogram gets its own braced block that copies every (x, y) point of the
			// spec's dataset expression into its data. The braces keep the local ds and i from
			// clashing between blocks.
			sbAfterSimulationRun.append( "{\r\n\tDataSet ds = " ).append( info.getDataSetExpression() ).append( ";\r\n" );
			sbAfterSimulationRun.append( "\tfor (int i = 0, n = ds.size(); i < n; i++) {\r\n" );
			sbAfterSimulationRun.append( "\t\t" ).append( hData.getName() ).append( ".add( " );
			sbAfterSimulationRun.append( "ds.getX(i), ds.getY(i)" );
			sbAfterSimulationRun.append( " );\r\n\t}\r\n}\r\n" );
			
			// The 2D histogram is shown as bins, with ranges from the spec's from/to expressions
			// and interval counts.
			histogram.setShowType( ShowTypeEnum.SHOW_BINS );
			histogram.addHistogramDataExpression( new ColoredExpression(
					info.getTitle(), hData.getName(), null, Integer.valueOf( -9404272 ) ) );
			
			histogram.setX( shiftX + 20 );
			histogram.setY( yCurrent );
			histogram.setWidth( 760 );
			histogram.setHeight( 300 );
			histogram.setBorderColor( null );
			histogram.getChartArea().setXOffset( 80 );
			histogram.getChartArea().setYOffset( 20 );
			histogram.getChartArea().setWidth( 660 );
			histogram.getChartArea().setHeight( 260 );
			
			histogram.setShowLegend( false );
			histogram.setAutoUpdate( false );
			exp.addModelElement( histogram );
			
			yCurrent += histogram.getHeight() + 20;
		}
		
		final Frame frame = exp.getFrame();
		frame.setHeight( Math.min( getMaxFrameHeight(), Math.max( frame.getHeight(), yCurrent ) ) );
		exp.setAfterSimulationRunCode( sbAfterSimulationRun.toString() );
		return exp;
	}
	
	/**
	 * Adds a text and returns it so callers can chain setTextCode. A null font or alignment leaves
	 * the element's own setting, while the color is always set, even to null.
	 */
	private static Text addTextElement( final IContainer cont, final String text,
			final double x, final double y, final Font font, final Integer color,
			final AlignmentEnum alignment ) {
		final Text t = ModelElementFactory.createElement( Text.class, cont );
		t.setText( text );
		t.setX( x );
		t.setY( y );
		if ( font != null ) {
			t.setFont( font );
		}
		t.setColor( color );
		if ( alignment != null ) {
			t.setAlignment( alignment );
		}
		cont.addModelElement( t );
		return t;
	}
	
	/**
	 * The custom experiment is constructed directly rather than through ModelElementFactory. Its
	 * code comes from EngineTestCodeGenerator.resolveName applied to the name, root class and test
	 * code, and the name is set after the code.
	 */
	public static CustomExperiment createCustomExperiment( final Model model, final ActiveObjectClass rootObjectClass, final String name,
			final String experimentTestCode ) {
		final CustomExperiment exp = new CustomExperiment();
		
		exp.setCode( new EngineTestCodeGenerator().resolveName( name, rootObjectClass, experimentTestCode ) );
		exp.setName( name );
		
		return exp;
	}
}
