/*
 * Maps property names of model elements to two kinds of derived data: the index of the
 * properties-sheet tab where a property is edited, and the runtime UI identifier for an experiment
 * toolbar or status-bar option. Most of the code is string constants that serve as property keys.
 * Two static initializers load those keys into lookup tables once, when the class is loaded.
 * getTabNumber applies per-element-type overrides first, then consults the tab table, then falls
 * back to rules keyed on name prefixes. For indexed parameter values it also reads the element's
 * parameter list and hide conditions through the private helpers.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.agents.Environment;
import com.xj.anylogic.objectmodel.elements.experiment.ParameterizedExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.StatisticsItem;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Frame;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.HideCondition;
import com.xj.anylogic.objectmodel.elements.graphical.variables.OperationEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * All state is static and final and is built by the two static blocks when the class is first
 * initialized. After that, the maps and sets are only read by the methods here, so no lookup
 * depends on the order in which callers invoke them.
 */
public class PropertyConstants {
	/**
	 * Maps a property name to a tab index. It is filled in the second static block and never
	 * written anywhere else in this class. getTabNumber reads it only after its type-specific
	 * overrides, so an override can shadow an entry here: NAME_PROP is stored as tabGeneral (0),
	 * yet a StatisticsItem gets tabCondition (2) for it. A name absent from this map falls through
	 * to the prefix rules and finally to tabGeneral.
	 */
	private static final Map<String, Integer> tabNumbers;

	/**
	 * Private, so the class is only a holder of static members and cannot be instantiated from
	 * outside.
	 */
	private PropertyConstants() {
	}

	/**
	 * Returns the runtime UI identifier for the given experiment UI property.
	 * 
	 * @param ui
	 *            the experiment UI property name
	 * @return the runtime UI identifier, may be null
	 * @throws IllegalArgumentException
	 *             if the property is unknown
	 */
	public static String getCompiledExperimentUIProp(String ui) {
		// The map holds null as a legitimate value, so a null from get does not by itself mean the
		// name is unknown. containsKey is consulted only in that case, to tell a
		// registered-but-null entry from a missing one.
		String res = compiledUiProps.get(ui);

		// Worked cases: "Toolbar File" returns "ToolBar.FILE".
		// EXPERIMENT_TOOLBAR_CUSTOMIZABLE_AT_RUNTIME_UI_PROP is present with a null value, so it
		// passes this test and returns null. A name never put into the map fails both tests and
		// throws. A null argument never gets here, because the backing TreeMap uses natural String
		// ordering and throws NullPointerException from get.
		if ((res == null) && !compiledUiProps.containsKey(ui)) {
			throw new IllegalArgumentException("Illegal ui property: " + ui);
		}

		// A null result therefore always means the name is registered with no runtime identifier,
		// never that it is unknown.
		return res;
	}

	/**
	 * Returns the editor control type of the parameter at the given index, or
	 * null if there is no such parameter.
	 */
	private static EditorControlEnum getEditorControlType(AbstractModelElement obj, int number) {
		// Stays null when getParamValueAt finds nothing at that index. getTabNumber treats that
		// the same as any control type other than a text box.
		EditorControlEnum res = null;
		ParamValue pv = getParamValueAt(obj, number);

		if (pv != null) {
			Parameter param = pv.getParameter();
			// The control type is read from the editor attached to the Parameter behind the value,
			// so it depends on how the parameter is defined rather than on the text currently
			// entered for it.
			res = param.getParamEditor().getEditorContolType();
		}

		return res;
	}

	/**
	 * Returns the value of the given parameter in an embedded object or a
	 * parameterized experiment.
	 */
	private static ParamValue getParamValue2(AbstractModelElement obj, Parameter param) {
		// Any element that is not an EmbeddedObject is cast to ParameterizedExperiment, so callers
		// must pass one of these two types; any other type fails here with ClassCastException. The
		// result may be null, and isHiddenByCondition treats a null as a signal to skip that hide
		// condition.
		return (obj instanceof EmbeddedObject ? ((EmbeddedObject) obj).getParamValue(param)
				: ((ParameterizedExperiment) obj).getParamValue(param));
	}

	/**
	 * Returns the parameter value at the given index, or null if the index is
	 * out of range.
	 */
	private static ParamValue getParamValueAt(AbstractModelElement obj, int number) {
		ParamValue pvalue = null;
		List params = null;
		// ModelUtilities decides the contents and order of this list. The index passed in is a
		// position in it, and that same position is the number appended to "Parameter Value "
		// keys, both when getTabNumber parses a key and when isHiddenByCondition builds one.
		params = ModelUtilities.getParameters(obj);

		// A null list and an out-of-range index both yield null instead of throwing. With three
		// parameters, numbers 0 to 2 return an element, while 3 or -1 return null.
		if ((params != null) && (number < params.size()) && (number >= 0)) {
			// The list is raw, so each element is cast; an element of another type would fail here
			// with ClassCastException.
			pvalue = (ParamValue) params.get(number);
		}

		return pvalue;
	}

	/**
	 * Returns true if any hide condition of the parameter at the given index is
	 * met.
	 */
	private static boolean isHiddenByCondition(AbstractModelElement obj, int number) {
		// Starts false, so a parameter whose editor has no hide conditions, or whose conditions
		// are all skipped, counts as visible.
		boolean result = false;
		ParamValue pv = getParamValueAt(obj, number);
		// Dereferenced without a null check, so the caller must pass an index that exists in the
		// parameter list. getTabNumber calls this only after getEditorControlType returned
		// TEXT_BOX, which already proves a value was found at that index.
		Parameter param = pv.getParameter();

		for (HideCondition hc : param.getParamEditor().getHideConditions()) {
			OperationEnum oper = hc.getOperation();
			String value = hc.getValue();
			Parameter testParam = hc.getParameter();
			// Each hide condition names the parameter whose value it tests. That value is looked
			// up in this same element and may belong to a different parameter from the one being
			// placed on a tab.
			ParamValue pv2 = getParamValue2(obj, testParam);

			// conditions on parameters without a value are skipped
			if (pv2 == null) {
				continue;
			}

			// Turns the tested value back into its list position. This lets the current value be
			// read through the element's property source under the same indexed key that
			// getTabNumber parses, rather than from the ParamValue object itself.
			int number2 = ModelUtilities.getParameters(obj).indexOf(pv2);
			// The element's IPropertySource adapter supplies the value to compare. The cast and
			// the call on the next line assume the adapter is present for this element.
			IPropertySource ps = (IPropertySource) obj.getAdapter(IPropertySource.class);
			// Built from the literal "Parameter Value " plus the index, which is the same text as
			// PARAMETER_VALUE_PROP; a tested parameter at index 2 is read as "Parameter Value 2".
			// The result is cast to String and compared as text, so "1" and "1.0" count as
			// different values.
			String value2 = (String) ps.getPropertyValue("Parameter Value " + number2);

			// EQUALS marks the parameter hidden when the current text matches the condition's
			// value, and NOT_EQUALS when it differs. Any other operation leaves result unchanged.
			// For example, a condition NOT_EQUALS "true" with current value "false" hides the
			// parameter.
			switch (oper) {
			case EQUALS:
				if (value2.equals(value)) {
					result = true;
				}

				break;
			case NOT_EQUALS:
				if (!value2.equals(value)) {
					result = true;
				}

				break;
			}

			// The first condition that is met ends the loop, so the conditions combine as a
			// logical OR and later ones are not evaluated.
			if (result) {
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the index of the properties tab in which the given property of
	 * the element is shown.
	 */
	public static Integer getTabNumber(AbstractModelElement obj, String prop) {
		// Default answer. It is also what a null property name gets and what the final fallback
		// returns.
		Integer res = tabGeneral;

		if (prop == null) {
			return res;
		}

		// The runtime class is tested with isAssignableFrom, so each type override below also
		// applies to subclasses of the named type.
		Class objClass = obj.getClass();

		if (Environment.class.isAssignableFrom(objClass)) {
			// For an Environment, the width, height and z-height codes go to tabFormat (1). This
			// overrides the tabAppearance (2) that the map stores for all three.
			if (PropertyConstants.WIDTH_CODE_PROP.equals(prop) ||

			PropertyConstants.HEIGHT_CODE_PROP.equals(prop) ||

			PropertyConstants.Z_HEIGHT_CODE_PROP.equals(prop)) {
				return tabFormat;
			}
		}

		// REQUIRED_LIBRARY_REFERENCE_PROP has no map entry, so only a Model places it on
		// tabLibrary (1). Any other element falls through to tabGeneral.
		if (Model.class.isAssignableFrom(objClass) && PropertyConstants.REQUIRED_LIBRARY_REFERENCE_PROP.equals(prop)) {
			return tabLibrary;
		}

		// A Frame gets tabGeneral for every property, before any map or prefix rule is consulted.
		if (Frame.class.isAssignableFrom(objClass)) {
			return tabGeneral;
		}

		// Gives the same value the map stores for ON_CLICK_CODE_PROP, but a Group returns here
		// without reaching the map lookup.
		if (Group.class.isAssignableFrom(objClass) && PropertyConstants.ON_CLICK_CODE_PROP.equals(prop)) {
			return tabAppearance;
		}

		// For a StatisticsItem, the item expression moves from its map entry, tabGeneral (0), to
		// tabCondition (2). The next check does the same for NAME_PROP.
		if (StatisticsItem.class.isAssignableFrom(objClass) && PropertyConstants.ITEM_EXPRESSION_PROP.equals(prop)) {
			return tabCondition;
		}

		if (StatisticsItem.class.isAssignableFrom(objClass) && PropertyConstants.NAME_PROP.equals(prop)) {
			return tabCondition;
		}

		// A ParamValue shows VALUE_PROP on tabValue (1) instead of the map's tabGeneral (0).
		if (ParamValue.class.isAssignableFrom(objClass) && PropertyConstants.VALUE_PROP.equals(prop)) {
			return tabValue;
		}

		// For Text, font size stays on tabGeneral (0) instead of the map's tabFormat (1).
		if (Text.class.isAssignableFrom(objClass) && PropertyConstants.FONT_SIZE_PROP.equals(prop)) {
			return tabGeneral;
		}

		if (EmbeddedObject.class.isAssignableFrom(objClass)) {
			// An EmbeddedObject keeps REPLICATION_CODE on tabGeneral, while every other element
			// gets tabAppearance for it from the map.
			if (PropertyConstants.REPLICATION_CODE.equals(prop)) {
				return tabGeneral;
			}
		}

		// Like Frame, any AbstractActionElement puts every property on tabGeneral, no matter what
		// the map says.
		if (AbstractActionElement.class.isAssignableFrom(objClass)) {
			return tabGeneral;
		}

		// Past the overrides, a name stored in the map is answered directly. Only unmapped names
		// go on to the prefix rules below.
		res = (Integer) tabNumbers.get(prop);

		if (res != null) {
			return res;
		} else {
			if (prop.equals(PropertyConstants.ROTATION_CODE_PROP)) {
				return ActiveObjectClass.class.isAssignableFrom(objClass) ? tabAgent : tabAppearance;
			}

			// Indexed names are matched by prefix because the index is appended to the text. "Hide
			// Condition 0", and the same text with any other index, lands on tabLabel (2).
			if (prop.startsWith(PropertyConstants.HIDE_CONDITION_PREFIX)) {
				return tabLabel;
			} else if (prop.startsWith(PropertyConstants.PREDEF_PARAM_VALUE_PREFIX)) {
				return tabLabel;
			} else if (prop.startsWith(PropertyConstants.PARAMETER_VALUE_PROP)) {
				// Everything after the prefix must be a decimal integer. "Parameter Value 3" gives
				// 3, while a suffix such as "3a" makes parseInt throw NumberFormatException out of
				// getTabNumber.
				int number = Integer.parseInt(prop.substring(PropertyConstants.PARAMETER_VALUE_PROP.length()));
				// Null when the index has no parameter. Null is not TEXT_BOX, so such a property
				// skips the hide test and goes straight to the type fallback below.
				EditorControlEnum controlType = getEditorControlType(obj, number);

				// The && short-circuits, so isHiddenByCondition runs only for text boxes, where a
				// value at the index is known to exist. A visible text box goes to tabGeneral; a
				// hidden one, or any other control, continues to the fallback.
				if ((controlType == EditorControlEnum.TEXT_BOX) && !isHiddenByCondition(obj, number)) {
					return tabGeneral;
				}

				// Fallback by element type: an EmbeddedObject gives tabValue (1), a
				// ParameterizedExperiment gives tabLimit (5), and anything else gives tabGeneral
				// (0). For example, a hidden text-box parameter of a ParameterizedExperiment lands
				// on tab 5.
				if (obj instanceof EmbeddedObject) {
					return tabValue;
				} else {
					if (obj instanceof ParameterizedExperiment) {
						return tabLimit;
					} else {
						return tabGeneral;
					}
				}
			} else if ((prop.startsWith(PropertyConstants.FREEFORM_PARAMETER_VALUE_PROP))
					|| (prop.startsWith(PropertyConstants.RANGE_VARIATION_PARAMETER_VALUE_PROP))) {
				// Freeform and range-variation values carry an index too, but no parameter lookup
				// is done: every index goes to tabGeneral. Neither prefix starts with "Parameter
				// Value ", so the branch above never catches them.
				return tabGeneral;
			} else if (prop.startsWith(PropertyConstants.CONSTRAINT_PREFIX)
					|| prop.startsWith(PropertyConstants.REQUIREMENT_PREFIX)) {
				// "Requirement 0" or "Constraint 4" lands on tabRequirement (5). The matching
				// ADDED, CHANGED and REMOVE names begin with "Optimization Experiment", so they
				// miss both prefixes and end at tabGeneral.
				return tabRequirement;
			}
		}

		if (res != null) {
			return res;
		}

		// "Stop Condition 1" goes to tabStop (2). STOP_CONDITION_ADDED and its siblings start with
		// "Optimization Experiment", so they do not match here.
		if (prop.startsWith(PropertyConstants.STOP_CONDITION_PREFIX)) {
			return tabStop;
		}

		// These three replication names have no map entry; their tab depends on the type of
		// experiment that owns them.
		if ((PropertyConstants.EXPERIMENT_REPLICATIONS_PER_ITERATION_PROP.equals(prop)) ||

		(PropertyConstants.EXPERIMENT_MINIMUM_REPLICATIONS_PROP.equals(prop)) ||

		(PropertyConstants.EXPERIMENT_MAXIMUM_REPLICATIONS_PROP.equals(prop))) {
			// A ParamVariationExperiment, or a subclass of it, shows them on tabVariation (5);
			// every other element shows them on tabReplications (6).
			return ParamVariationExperiment.class.isAssignableFrom(objClass) ? tabVariation : tabReplications;
		}

		// EXTENDS_TEXT_CODE_PROP has no map entry and is placed on tabFormat (1) here.
		if (PropertyConstants.EXTENDS_TEXT_CODE_PROP.equals(prop)) {
			return tabFormat;
		} else {
			return res == null ? tabGeneral : res;
		}
	}

	/**
	 * None of the FAKE names is in the tab table or in any set built below, so getTabNumber
	 * answers tabGeneral for each of them.
	 */
	public static final String FAKE = "FAKE";

	public final static String FAKE2 = "FAKE2";

	public final static String FAKE3 = "FAKE3";

	public final static String FAKE4 = "FAKE4";

	public final static String FAKE5 = "FAKE5";

	public final static String FAKE_NODE = "Fake node";

	public final static String CONNECTION_SOURCE_PROP = "Connection Source";

	public final static String CONNECTION_TARGET_PROP = "Connection Target";

	public final static String SIZE_PROP = "Size";

	public final static String POLYLINE_CLOSED_PROP = "Polyline closed";

	/**
	 * Keys are compared with equals and startsWith, so case matters. This lower-case text is a
	 * different key from "Bounds".
	 */
	public final static String BOUNDS_PROP = "bounds";

	public final static String COORDINATES_PROP = "Coordinates";

	public final static String OBJECT_TYPE_NAME_PROP = "Object Type Name";

	public final static String ADDITIONAL_CODE_PROP = "Additional Code";

	public final static String NAME_PROP = "Name";

	public final static String ACCESS_PROP = "Access Type";

	public final static String CONSTANT_PROP = "Constant";

	public final static String INITVAL_PROP = "Initial Value";

	public final static String STATIC_PROP = "Static";

	public final static String ACTIVE_OBJECT_CLASS_PROP = "Active Object Class";

	public final static String TYPE_PROP = "Type";

	public final static String HISTORY_TYPE_PROP = "History Type";

	public final static String COLCLASS_PROP = "Collection Class";

	public final static String ELCLASS_PROP = "Element Class";

	public final static String VALUE_ELEMENT_CLASS_PROP = "Value Element Class";

	public final static String COLLECTION_INITIALIZER_CODE_PROP = "Colleciton Initializer Code";

	public final static String ARRAY_PROP = "Array";

	public final static String DIMENSIONS_PROP = "Dimensions";

	public final static String DIMENSION_REFERENCES_PROP = "Dimension References";

	public final static String EXTERNAL_PROP = "External";

	public final static String FORMULA_PROP = "Formula";

	public final static String VALUE_PROP = "Value";

	/**
	 * Prefix of per-parameter keys. The trailing space separates it from the appended index, as in
	 * "Parameter Value 0". getTabNumber strips exactly this many characters before parsing, so
	 * editing this text changes which suffix is read as the index.
	 */
	public final static String PARAMETER_VALUE_PROP = "Parameter Value ";

	/**
	 * Also ends in a space, ready for an index, but getTabNumber has no rule for it, so "Parameter
	 * Editor Properties 0" and the like fall back to tabGeneral.
	 */
	public final static String PARAMETER_EDITOR_PROPERTIES_PROP = "Parameter Editor Properties ";

	public final static String FREEFORM_PARAMETER_VALUE_PROP = "Freeform Parameter Value ";

	public final static String RANGE_VARIATION_PARAMETER_VALUE_PROP = "Range Variation Parameter Value ";

	public final static String DEFVAL_PROP = "Default Value";

	public final static String FLOWCHARTS_USAGE = "Flowcharts Usage";

	public final static String ON_SEIZE_RESOURCE = "On Seize Resource";

	public final static String ON_RELEASE_RESOURCE = "On Release Resource";

	public final static String AGENT_ROTATE_ANIMATION_TOWARDS_MOVEMENT = "Rotate Animation Towards Movement";

	public final static String AGENT_ROTATE_ANIMATION_VERTICALLY = "Rotate Animation Vertically";

	public final static String ONCHANGE_PROP = "OnChangeValue";

	public final static String CUSTOM_MODIFIER_CODE = "Custom Modifier Code";

	public final static String ON_SELECTION_CHANGE_CODE_PROP = "On Selection Change Code";

	public final static String ON_ITEM_REMOVE_CODE_PROP = "On Item Remove Code";

	public final static String FLOW_PROP = "Flow";

	public final static String EXPRESSION_PROP = "Expression";

	public final static String Z_ORDER_CHANGED = "z-order has been changed";

	public final static String IMPLEMENTS_PROP = "Implements";

    public final static String IMPORT_PROP = "Import";

	public final static String USE_UNITS_PROP = "Use Units";

	public final static String UNIT_PROP = "Unit";

	public final static String EQUATION_STYLE_PROP = "Equation Style";

	public final static String MODIFICATOR_PROP = "Modificator";

	/**
	 * The single-letter keys "x" and "y" map to tabFormat (1), while their code counterparts,
	 * X_CODE_PROP and Y_CODE_PROP, map to tabAppearance (2).
	 */
	public final static String X_PROP = "x";

	public final static String Y_PROP = "y";

	public final static String MAXIMIZED_PROP = "Maximized";

	public final static String CLOSE_CONFIRMATION_PROP = "Close Confirmation";

	public final static String X_CODE_PROP = "x Code";

	public final static String Y_CODE_PROP = "y Code";

	/**
	 * The same split holds for rotation: ROTATION_PROP is stored as tabFormat, and the rotation
	 * code names below as tabAppearance.
	 */
	public final static String ROTATION_PROP = "Rotation";

	public final static String ROTATION_CODE_PROP = "Rotation Code";

	public final static String ROTATION_X_CODE_PROP = "Rotation X Code";

	public final static String ROTATION_Y_CODE_PROP = "Rotation Y Code";

	public final static String ROTATION_Z_CODE_PROP = "Rotation Z Code";

	public final static String ANGLE_X_CODE_PROP = "Angle X Code";

	public final static String ANGLE_Z_CODE_PROP = "Angle Z Code";



	public final static String ENABLED_CODE_PROP = "Enabled Code";

	public final static String WIDTH_PROP = "Width";

	public final static String WIDTH_CODE_PROP = "Width Code";

	public final static String LENGTH_PROP = "Length";

	public final static String LENGTH_MODEL_PROP = "Length Model";

	public final static String LENGTH_UNITS_PROP = "Length Units";

	public final static String LATITUDE_PROP = "Latitude";

	public final static String LONGITUDE_PROP = "Longitude";

	public final static String SCALE_PROP = "Scale";

	public final static String SCALE_CODE_PROP = "Scale Code";

	public final static String AXIS_ORDER_PROP = "Axis Order";

	public final static String OBJECT3D_COLOR_TABLE_PROP = "3D Object Color Table";

	public final static String HEIGHT_PROP = "Height";

	public final static String HEIGHT_CODE_PROP = "Height Code";

	public final static String FILL_COLOR_PROP = "Fill Color";

	public final static String FILL_COLOR_CODE_PROP = "Fill Color Code";

	public final static String LINE_WIDTH_PROP = "Line Width";

	public final static String LINE_WIDTH_CODE_PROP = "Line Width Code";

	public final static String ATTRACTORS_LAYOUT_PROP = "Attractors Layout";

	public final static String VISIBLE_CODE_PROP = "Visible Code";

	public final static String SHAPE_DRAW_MODE_PROP = "Shape Draw Mode";

	public final static String BEGIN_POINT_STYLE_PROP = "Begin Point Style";

	public final static String BEGIN_POINT_SIZE_PROP = "Begin Point Size";

	public final static String END_POINT_STYLE_PROP = "End Point Style";

	public final static String END_POINT_SIZE_PROP = "End Point Size";

	public final static String POINTS_CODE_PROP = "Points Code";

	public final static String CONTROL_POINTS_PROP = "Conrol Points";

	public final static String RADIUS_PROP = "Radius";

	public final static String RADIUS_CODE_PROP = "Radius Code";

	public final static String ENTRY_ACTION_CODE_PROP = "Entry Action Code";

	public final static String EXIT_ACTION_CODE_PROP = "Exit Action Code";

	public final static String GUARD_CODE_PROP = "Guard Code";

	public final static String ACTION_CODE_PROP = "Action Code";

	public final static String RATE_PROP = "Rate";

	public final static String TIMEOUT_PROP = "Timeout";

	public final static String CONDITION_PROP = "Condition";

	public final static String CONDITION_CODE_PROP = "Condition Code";

	public final static String MODE_PROP = "Mode";

	public final static String TRIGGER_TYPE_PROP = "Trigger Type";

	/**
	 * Mapped to tabGeneral, unlike PARAMETERS_ORDER_CHANGED below, which has no entry and only
	 * reaches tabGeneral through the fallback.
	 */
	public final static String PARAMETERS_PROP = "Parameters";

	public final static String PARAMETERS_ORDER_CHANGED = "Params Order Changed";

	public final static String FILTERS_PROP = "Filters";

	public final static String BODY_PROP = "Body";

	public final static String RETURN_TYPE_PROP = "ReturnType";

	public final static String RETURN_MODIFICATOR_PROP = "ReturnModificator";

	public final static String REPLICATION_PROP = "Replication";

	public final static String REPLICATION_CODE = "ReplicationCode";

	public final static String EO_COLLECTION_TYPE = "Embedded Object Collection Type";

	public final static String PUBLIC_FLAG_PROP = "PublicElement";

	public final static String STATECHARTS_PROP = "Statecharts";

	public final static String UNRESOLVED_STATECHARTS_PROP = "UnresolvedStatecharts";

	public final static String ADD_CHILD_ELEMENT = "Add Child Element";

	public final static String REMOVE_CHILD_ELEMENT = "Remove Child Element";

	public final static String STARTUP_CODE_PROP = "Startup Code";

	public final static String CONNECTION_DIRECTION_PROP = "Connection Direction";

	public final static String DESCRIPTION_PROP = "Description";

	public final static String VM_ARGS_PROP = "VM Args";

	public final static String SHOW_LABEL_PROP = "Show label";

	public final static String ENGINE_VERSION_PROP = "Engine Version";

	public final static String ALIGNMENT_PROP = "Alignment";

	public final static String TEXT_PROP = "Text";

	public final static String PARAMETER_RENAMED_PROP = "Parameter Renamed";

	public final static String FONT_PROP = "Font";

	public final static String FONT_NAME_PROP = "Font Name";

	public final static String FONT_SIZE_PROP = "Font Size";

	public final static String FONT_STYLE_PROP = "Font Style";

	public final static String BOLD_FONT_STYLE_PROP = "Bold Font Style";

	public final static String ITALIC_FONT_STYLE_PROP = "Italic Font Style";

	public final static String FONT_CODE_PROP = "Font Code";

	public final static String TEXT_CODE_PROP = "Text Code";

	public final static String ALIGNMENT_CODE_PROP = "Alignment Code";

	public final static String ORIGINAL_SIZE_PROP = "Original Size";

	public final static String TITLE_PROP = "Title";

	public final static String FILE_CHOOSE_TYPE_PROP = "File Choose Type";

	public final static String IMAGES_PROP = "Images";

	public final static String ENABLE_EXPRESSION_PROP = "Enable Expression";

	public final static String LABEL_TEXT_PROP = "Label Text";

	public final static String CONTROL_ACTION_CODE = "Control Action Code";

	public final static String VALUE_CODE_PROP = "Value Code";

	public final static String DETERMINATE_CODE_PROP = "Determinate Code";

	public final static String SHOW_PROGRESS_STRING_PROP = "Progress String";

	public final static String PROGRESS_STRING_CODE_PROP = "Progress String Code";

	public final static String ORIENTATION_PROP = "Orientation";

	public final static String MULTIPLE_SELECTION_PROP = "Multiple Selection";

	public final static String STRING_VALUES = "String Values";

	public final static String MAX_VALUE_PROP = "Maximum Value";

	public final static String MIN_VALUE_PROP = "Minimum Value";

	/**
	 * Both editor range names go to tabLabel (2), the same tab getTabNumber gives hide-condition
	 * and predefined-value entries.
	 */
	public final static String PARAM_EDITOR_MAX_VALUE_PROP = "Parameter Editor Maximum Value";

	public final static String PARAM_EDITOR_MIN_VALUE_PROP = "Parameter Editor Minimum Value";

	public final static String PARAM_EDITOR_ANGLE_UNITS_PROP = "Parameter Editor Angle Units";

	public final static String START_SECTION_WITH_NAME_PROP = "Start Section With Name";

	public final static String CUSTOM_PORT_PROP = "Custom Port";

	public final static String CONSTRUCTOR_CODE_PROP = "Constructor Code";

	public final static String ON_SEND_ACTION_PROP = "On Send Action";

	public final static String ON_RECEIVE_ACTION_PROP = "On Receive Action";

	public final static String EXCLUDE_FROM_BUILD_PROP = "Exclude From Build";

	public final static String SHOW_AT_RUNTIME_PROP = "Show At Runtime";

	public final static String DIMENSION_ITEMS_PROP = "Dimension Items";

	public final static String DIRTY_PROP = "Dirty Flag";

	public final static String FILE_NAME_PROP = "File Name";

	public final static String LAYERS_PROP = "CAD layers";

	public final static String INVERT_DEFAULT_COLORS_PROP = "Invert Default Colors";

	public final static String USE_ANTIALIASING_PROP = "Use Antialiasing";

	public final static String IMAGE_INDEX_CODE_PROP = "Image Index Code";

	public final static String ON_CLICK_CODE_PROP = "On Click Code";

	public final static String PERSISTENT_PROP = "Persistent";

	public final static String ON_DRAW_CODE_PROP = "On Draw Code";

	public final static String TIME_TO_STOP_PROP = "Time to stop";

	/**
	 * Still listed in the tab table as tabGeneral despite being marked deprecated.
	 */
	@Deprecated
	public final static String INSTANCE_CLASS_NAME_PROP = "Instance Class Name";

	public final static String RADIUS_X_CODE_PROP = "Radius X Code";

	public final static String RADIUS_Y_CODE_PROP = "Radius Y Code";

	public final static String ANGLE_CODE_PROP = "Angle Code";

	public final static String START_ANGLE_CODE_PROP = "Start Angle Code";

	public final static String DEFAULT_VALUE_CODE = "Default Value Code";

	public final static String LABEL_CODE_PROP = "Label Code";

	public final static String TEXT_COLOR_PROP = "Text Color";

	public final static String TEXT_COLOR_CODE_PROP = "Text Color Code";

	public final static String ANALYSIS_AUTO_UPDATE_PROP = "Analysis Auto Update";

	/**
	 * Unlike the two deprecated names that follow, this one has no tab-table entry and reaches
	 * tabGeneral only through the fallback; the resulting index is the same.
	 */
	@Deprecated
	public final static String ANALYSIS_FIRST_UPDATE_AT_TIME_PROP = "Analysis First Update At Time";

	@Deprecated
	public final static String ANALYSIS_FIRST_UPDATE_TIME_PROP = "Analysis First Update Time";

	@Deprecated
	public final static String ANALYSIS_FIRST_UPDATE_DATE_PROP = "Analysis First Update Date";

	public final static String ANALYSIS_RECURRENCE_CODE_PROP = "Analysis Recurrence Code";

	public final static String STATISTICS_DISCRETE_TYPE_PROP = "Statistics Discrete Type";

	public final static String STATISTICS_VALUE_CODE_PROP = "Statistics Value Code";

	public final static String HISTOGRAM_DATA_VALUE_CODE_PROP = "Histogram Data Value Code";

	public final static String HISTOGRAM_DATA_NUMBER_OF_INTERVALS_PROP = "Histogram Data Number Of Intervals";

	public final static String HISTOGRAM_DATA_MIN_MAX_AUTODETECT_PROP = "Histogram Data Min Max Or Autodetect";

	public final static String HISTOGRAM_DATA_RANGE_MINIMUM_PROP = "Histogram Data Range Minimum";

	public final static String HISTOGRAM_DATA_RANGE_MAXIMUM_PROP = "Histogram Data Range Maximum";

	public final static String HISTOGRAM_DATA_INITIAL_INTERVAL_SIZE_CODE_PROP = "Histogram Data Initial Internal Size";

	public final static String HISTOGRAM_DATA_CALCULATE_CDF_PROP = "Histogram Data Calculate CDF";

	public final static String HISTOGRAM_DATA_CALCULATE_PERCENTILIES_PROP = "Histogram Data Calculate Percentilies";

	public final static String HISTOGRAM_DATA_LOW_PERCENT_PROP = "Histogram Data Low Percent";

	public final static String HISTOGRAM_DATA_HIGH_PERCENT_PROP = "Histogram Data High Percent";

	public final static String HISTOGRAM2D_DATA_HORIZONTAL_INTERVALS_PROP = "Histogram Data 2d Horizontal Intervals";

	public final static String HISTOGRAM2D_DATA_VERTICAL_INTERVALS_PROP = "Histogram Data 2d Vertical Intervals";

	public final static String HISTOGRAM2D_DATA_VERTICAL_RANGE_FROM_CODE_PROP = "Histogram Data 2d Vertical Range From Code";

	public final static String HISTOGRAM2D_DATA_VERTICAL_RANGE_TO_CODE_PROP = "Histogram Data 2d Vertical Range To Code";

	public final static String HISTOGRAM2D_DATA_HORIZONTAL_RANGE_FROM_CODE_PROP = "Histogram Data 2d Horizontal Range From Code";

	public final static String HISTOGRAM2D_DATA_HORIZONTAL_RANGE_TO_CODE_PROP = "Histogram Data 2d Horizontal Range To Code";

	public final static String AXIS_DATA_ANALYSIS_ELEMENT_FREEZE_X_AXIS_PROP = "Axis Data Freeze X Axis";

	public final static String AXIS_DATA_ANALYSIS_ELEMENT_HORIZONTAL_AXIS_CODE_PROP = "Axis Data Horizontal X Axis Code";

	public final static String AXIS_DATA_ANALYSIS_ELEMENT_VERTICAL_AXIS_CODE_PROP = "Axis Data Vertical Y Axis Code";

	public final static String DATASET_SAMPLES_TO_KEEP_PROP = "Dataset Samples To Keep";

	/**
	 * Neither array-limit name is in the tab table; both fall back to tabGeneral.
	 */
	public static final String LIMIT_NUMBER_OF_ARRAY_ELEMENTS_PROP = "Limit the number of array elements";
	public static final String ELEMENTS_LIMIT_VALUE_PROP = "Elements limit value";

	/**
	 * Still entered in the tab table as tabGeneral despite being marked deprecated.
	 */
	@Deprecated
	public final static String DATA_TITLE_PROP = "Data Title";
	
	

	/**
	 * None of the bar, colour or label names from here to the histogram show types has a tab-table
	 * entry, so each falls back to tabGeneral.
	 */
	public final static String BARS_RELATIVE_WIDTH_PROP = "Bars Relative Width";

	public final static String BARS_DIRECTION_PROP = "Bars Direction";

	public final static String CHART_AREA_BACKGROUND_COLOR_PROP = "Chart Area Background Color";

	public final static String CHART_AREA_BORDER_COLOR_PROP = "Chart Area Border Color";

	public final static String CHART_AREA_GRID_COLOR_PROP = "Chart Area Grid Color";

	/**
	 * The chart-area offset and size names, unlike the colours just above, are mapped to tabLayout
	 * (3), together with LEGEND_SIZE_PROP and CUSTOM_LABEL_FORMAT_PROP.
	 */
	public final static String CHART_AREA_X_OFFSET_PROP = "Chart Area X Offset";

	public final static String CHART_AREA_Y_OFFSET_PROP = "Chart Area Y Offset";

	public final static String CHART_AREA_WIDTH_PROP = "Chart Area Width";

	public final static String CHART_AREA_HEIGHT_PROP = "Chart Area Height";

	public final static String LABELS_HORIZONTAL_POSITION_PROP = "Labels Horizontal Position";

	public final static String LABELS_VERTICAL_POSITION_PROP = "Labels Vertical Position";

	public final static String LABELS_TEXT_COLOR_PROP = "Labels Text Color";

	public final static String LEGEND_PLACE_PROP = "Legend Place";

	public final static String LEGEND_TEXT_COLOR_PROP = "Legend Text Color";

	public final static String LEGEND_SIZE_PROP = "Legend Size";

	public final static String HISTOGRAM2D_SHOW_TYPE_PROP = "Histogram 2d Show Type";

	public final static String HISTOGRAM_SHOW_PDF_PROP = "Histogram Show PDF Type";

	public final static String HISTOGRAM_SHOW_CDF_PROP = "Histogram Show CDF Type";

	public final static String HISTOGRAM_SHOW_MEAN_PROP = "Histogram Show Mean Type";

	public final static String CHART_SCALE_FROM_CODE_PROP = "Chart Scale From Code";

	public final static String CHART_SCALE_TO_CODE_PROP = "Chart Scale To Code";

	public final static String CHART_SCALE_TYPE_PROP = "Chart Scale Type";

	public final static String CHART_HORIZONTAL_SCALE_FROM_CODE_PROP = "Chart Horizontal Scale From Code";

	public final static String CHART_HORIZONTAL_SCALE_TO_CODE_PROP = "Chart Horizontal Scale To Code";

	public final static String CHART_HORIZONTAL_SCALE_TYPE_PROP = "Chart Horizontal Scale Type";

	public final static String CHART_VERTICAL_SCALE_FROM_CODE_PROP = "Chart Vertical Scale From Code";

	public final static String CHART_VERTICAL_SCALE_TO_CODE_PROP = "Chart Vertical Scale To Code";

	public final static String CHART_VERTICAL_SCALE_TYPE_PROP = "Chart Vertical Scale Type";

	public final static String TIME_WINDOW_EXPRESSION_CODE_PROP = "Time Window Expression Code";

	public final static String TIME_WINDOW_UNITS_PROP = "Time Window Units";

	public final static String ABSTRACT_CHART_BACKGROUND_COLOR_PROP = "Abstract Chart Background Color";

	public final static String ABSTRACT_CHART_BORDER_COLOR_PROP = "Abstract Chart Border Color";

	public final static String ICON_TOP_GROUP_PERSISTENT_PROP = "Icon Top Group Persistent";

	public final static String PRESENTATION_TOP_GROUP_PERSISTENT_PROP = "Presentation Top Group Persistent";

	public final static String FORCE_ANIMATION_IN_SPACE = "Force Animation In Space";

	/**
	 * Command-line arguments and maximum memory are mapped to tabFormat (1), as is VM_ARGS_PROP,
	 * along with the four experiment run-code names below.
	 */
	public final static String EXPERIMENT_COMMAND_LINE_ARGS_PROP = "Experiment Command Line Arguments";

	public final static String EXPERIMENT_MAXIMUM_USED_MEMORY_PROP = "Maximum Available Memory";

	public final static String EXPERIMENT_RANDOM_NUMBER_GENERATION_TYPE_PROP = "Random Number Generation Type";

	public final static String EXPERIMENT_CUSTOM_GENERATOR_CODE_PROP = "Custom Generator Code";

	public final static String EXPERIMENT_SELECTION_MODE_FOR_SIMULTANEOUS_EVENTS_PROP = "Selection Mode For Simultaneous Events";

	/**
	 * Seed value and custom generator code are mapped to tabGeneral. The random-number type and
	 * selection-mode names have no entry and reach the same tab by fallback.
	 */
	public final static String EXPERIMENT_SEED_VALUE_PROP = "Seed Value";

	public final static String EXPERIMENT_INITIAL_SETUP_CODE_PROP = "Initial Setup Code";

	public final static String EXPERIMENT_RESET_BEFORE_NEW_RUN_CODE_PROP = "Before Each Experiment Run Code";

	public final static String EXPERIMENT_BEFORE_SIM_RUN_CODE_PROP = "Before Simulation Run code";

	public final static String EXPERIMENT_AFTER_SIM_RUN_CODE_PROP = "After Simulation Run Code";

	/**
	 * Only the time names are in the tab table, on tabStop (2). The final and initial date names
	 * have no entry and fall back to tabGeneral.
	 */
	public final static String EXPERIMENT_FINAL_DATE_PROP = "Final Date";

	public final static String EXPERIMENT_FINAL_TIME_PROP = "Final Time";

	public final static String EXPERIMENT_INITIAL_DATE_PROP = "Initial Date";

	public final static String EXPERIMENT_INITIAL_TIME_PROP = "Initial Time";

	public final static String EXPERIMENT_MODEL_TIME_UNIT_PROP = "Model Time Unit";

    public final static String MODEL_SYSTEM_OF_MEASUREMENT_PROP = "Model System of Measurement";

	public final static String EXPERIMENT_USE_CALENDAR_PROP = "Use Calendar";

	public final static String EXPERIMENT_CPU_TIME_BALANCE_PROP = "CPU Time Balance";

	public final static String EXPERIMENT_ENABLE_AFM_PROP = "Enable AFM";

	public final static String EXPERIMENT_ENABLE_ANTIALIASING_PROP = "Enable Antialiasing";

	public static final String EXPERIMENT_ENABLE_ENHANCED_MODEL_ELEMENTS_ANIMATION_PROP = "Enable Enhanced Model Elements Animation";

	public final static String EXPERIMENT_ENABLE_ZOOM_PROP = "Enable Zoom";

	public final static String EXPERIMENT_ENABLE_PANNING_PROP = "Enable Panning";

	public final static String EXPERIMENT_EXECUTION_MODE_PROP = "Execution Mode";

	/**
	 * FPS and real-time scale go to tabRates (3), and EXPERIMENT_TITLE_PROP below goes to tabTitle
	 * (4). No other name is mapped to either index.
	 */
	public final static String EXPERIMENT_FPS_PROP = "FPS";

	public final static String EXPERIMENT_REAL_TIME_SCALE_PROP = "Real Time Scale";

	public final static String EXPERIMENT_TITLE_PROP = "Experiment Title";

	/**
	 * Each of the 17 toolbar and status-bar names from here through the real-time entry is a key
	 * of compiledUiProps and a member of SIMULATION_EXPERIMENT_UI_PROPS.
	 */
	public final static String EXPERIMENT_TOOLBAR_FILE_UI_PROP = "Toolbar File";

	public final static String EXPERIMENT_TOOLBAR_EXECUTION_CONTROL_UI_PROP = "Toolbar Execution control";

	/**
	 * Appears only in the simulation set, because it is added to the map after the shared set for
	 * the other experiment kinds has been copied.
	 */
	public final static String EXPERIMENT_TOOLBAR_SIMULATION_TIME_SCALE_SETUP_UI_PROP = "Toolbar Time scale setup";

	public final static String EXPERIMENT_TOOLBAR_ANIMATION_SETUP_UI_PROP = "Toolbar Animation setup";

	public final static String EXPERIMENT_TOOLBAR_VIEW_UI_PROP = "Toolbar View";

	public final static String EXPERIMENT_TOOLBAR_SIMULATION_MODEL_NAVIGATION_UI_PROP = "Toolbar Model navigation";

	/**
	 * Registered with a null runtime identifier, so getCompiledExperimentUIProp returns null for
	 * it instead of throwing. It is still one of the 12 names shared by every experiment kind.
	 */
	public final static String EXPERIMENT_TOOLBAR_CUSTOMIZABLE_AT_RUNTIME_UI_PROP = "Toolbar Customizable at Run-time";

	public final static String EXPERIMENT_STATUSBAR_STATUS_UI_PROP = "Statusbar Status";

	/**
	 * Model time, model step and model date are likewise added after the shared copy, so they
	 * exist only in the simulation set.
	 */
	public final static String EXPERIMENT_STATUSBAR_MODEL_TIME_UI_PROP = "Statusbar Model Time";

	public final static String EXPERIMENT_STATUSBAR_MODEL_STEP_UI_PROP = "Statusbar Model Step";

	/**
	 * Its text has no "Statusbar" prefix, yet it is registered with a StatusBar identifier, as is
	 * the simulation progress name below.
	 */
	public final static String EXPERIMENT_STATUSBAR_EXPERIMENT_PROGRESS_UI_PROP = "Experiment Progress";

	public final static String EXPERIMENT_STATUSBAR_SIMULATION_PROGRESS_UI_PROP = "Simulation Progress";

	public final static String EXPERIMENT_STATUSBAR_MODEL_DATE_UI_PROP = "Statusbar Model Date";

	public final static String EXPERIMENT_STATUSBAR_EVENTS_PER_SECOND_UI_PROP = "Statusbar Events Per Second";

	public final static String EXPERIMENT_STATUSBAR_FRAMES_PER_SECOND_UI_PROP = "Statusbar Frames Per Second";

	public final static String EXPERIMENT_STATUSBAR_MEMORY_UI_PROP = "Statusbar Memory";

	public final static String EXPERIMENT_STATUSBAR_REAL_TIME_OF_SIMULATION_UI_PROP = "Statusbar Real Time Of Simulation";

	/**
	 * The library names have no tab-table entry and fall back to tabGeneral, except that none is
	 * checked by a type override either.
	 */
	public final static String LIBRARY_ICON_FILE_NAME_PROP = "Library icon file name";

	public final static String LIBRARY_VERSION_MAJOR_PROP = "Library version major";

	public final static String LIBRARY_VERSION_MINOR_PROP = "Library version minor";

	public final static String LIBRARY_VERSION_BUILD_PROP = "Library version build";

	public final static String LIBRARY_PROVIDER_PROP = "Library provider";

	public final static String LIBRARY_AOC_ENTRIES_PROP = "Library AOC entries";

	public final static String LIBRARY_JAVA_CLASSES_PROP = "Library java clasees";

	public final static String EO_PRESENTATION_DRAWING_MODE = "Embedded Object Presentation Drawing Mode";

	public final static String POSITION_IS_DEFINED_BY_OWNERS_ENVIRONMENT = "Position Is Defined By Owners Environment";

	public final static String EO_PRESENTATION_SCALE_TYPE = "Embedded Object Presentation Scale Type";

	/**
	 * Built in the first static block from the map's keys, so each set iterates in natural String
	 * order of these display names, not in the order the entries were put.
	 */
	public final static SortedSet<String> SIMULATION_EXPERIMENT_UI_PROPS;

	/**
	 * The same unmodifiable instance is also assigned to the parameter-variation and compare-runs
	 * fields. All three therefore hold the 12 names put before the copy and compare equal by
	 * identity.
	 */
	public final static SortedSet<String> OPTIMIZATION_EXPERIMENT_UI_PROPS;

	public final static SortedSet<String> PARAM_VARIATION_EXPERIMENT_UI_PROPS;

	public final static SortedSet<String> COMPARE_RUNS_EXPERIMENT_UI_PROPS;

	/**
	 * Experiment UI property names mapped to their runtime UI identifiers.
	 */
	private final static SortedMap<String, String> compiledUiProps;

	static {
		// Filled in two rounds so one map can yield two nested key sets. The 12 names put before
		// the first copy are shared by every experiment kind; the 5 put after it belong only to
		// the simulation set.
		SortedMap<String, String> aux = new TreeMap<String, String>();
		
		aux.put(EXPERIMENT_TOOLBAR_FILE_UI_PROP, "ToolBar.FILE");
		aux.put(EXPERIMENT_TOOLBAR_EXECUTION_CONTROL_UI_PROP, "ToolBar.EXECUTION");

        aux.put(EXPERIMENT_TOOLBAR_ANIMATION_SETUP_UI_PROP, "ToolBar.ANIMATION");
		aux.put(EXPERIMENT_TOOLBAR_VIEW_UI_PROP, "ToolBar.VIEW");
		aux.put(EXPERIMENT_TOOLBAR_CUSTOMIZABLE_AT_RUNTIME_UI_PROP, null);
		aux.put(EXPERIMENT_STATUSBAR_STATUS_UI_PROP, "StatusBar.STATUS");
		aux.put(EXPERIMENT_STATUSBAR_SIMULATION_PROGRESS_UI_PROP, "StatusBar.SIMULATION");
        
		aux.put(EXPERIMENT_STATUSBAR_EXPERIMENT_PROGRESS_UI_PROP, "StatusBar.EXPERIMENT");
		aux.put(EXPERIMENT_STATUSBAR_EVENTS_PER_SECOND_UI_PROP, "StatusBar.EPS");
        
		aux.put(EXPERIMENT_STATUSBAR_FRAMES_PER_SECOND_UI_PROP, "StatusBar.FPS");
		aux.put(EXPERIMENT_STATUSBAR_MEMORY_UI_PROP, "StatusBar.MEMORY");
		aux.put(EXPERIMENT_STATUSBAR_REAL_TIME_OF_SIMULATION_UI_PROP, "StatusBar.SECONDS");

		// new TreeSet copies the keys present at this moment, so the puts that follow do not reach
		// this set. The unmodifiable wrapper blocks changes made through the public field.
		OPTIMIZATION_EXPERIMENT_UI_PROPS = Collections.unmodifiableSortedSet(new TreeSet<String>(aux.keySet()));
		PARAM_VARIATION_EXPERIMENT_UI_PROPS = OPTIMIZATION_EXPERIMENT_UI_PROPS;
		COMPARE_RUNS_EXPERIMENT_UI_PROPS = OPTIMIZATION_EXPERIMENT_UI_PROPS;

		aux.put(EXPERIMENT_STATUSBAR_MODEL_TIME_UI_PROP, "StatusBar.TIME");
		aux.put(EXPERIMENT_STATUSBAR_MODEL_STEP_UI_PROP, "StatusBar.STEP");
		aux.put(EXPERIMENT_STATUSBAR_MODEL_DATE_UI_PROP, "StatusBar.DATE");
		aux.put(EXPERIMENT_TOOLBAR_SIMULATION_TIME_SCALE_SETUP_UI_PROP, "ToolBar.TIME_SCALE");
		aux.put(EXPERIMENT_TOOLBAR_SIMULATION_MODEL_NAVIGATION_UI_PROP, "ToolBar.NAVIGATION");

		// Copied after all 17 puts, so this set is a superset of the one shared by the other three
		// experiment kinds.
		SIMULATION_EXPERIMENT_UI_PROPS = Collections.unmodifiableSortedSet(new TreeSet<String>(aux.keySet()));

		// Wraps aux itself rather than a copy. aux is not touched after this line, so the
		// read-only view never changes.
		compiledUiProps = Collections.unmodifiableSortedMap(aux);
	}

	/**
	 * These Integer fields are not compile-time constants, so class initialization sets them in
	 * textual order. They must stay above the static block that stores them; otherwise the map
	 * would receive null values.
	 */
	private final static Integer tabGeneral = 0;

	private final static Integer tabQueries = 1;

	private final static Integer tabAppearance = 2;

	/**
	 * Several names share one index: tabFormat, tabDimensions, tabBody, tabCode, tabValue and
	 * tabLibrary are all 1. The number getTabNumber returns does not by itself say which of these
	 * names chose it.
	 */
	private final static Integer tabFormat = 1;

	private final static Integer tabDimensions = 1;

	private final static Integer tabBody = 1;

	private final static Integer tabCode = 1;

	private final static Integer tabValue = 1;

	/**
	 * tabCondition, tabStop, tabAgent, tabLabel and tabAppearance all equal 2, so a property
	 * placed by any of them gets the same result.
	 */
	private final static Integer tabCondition = 2;

	/**
	 * tabLimit, tabRequirement and tabVariation share 5. tabReplications, at 6, is the highest
	 * index any rule here returns.
	 */
	private final static Integer tabLimit = 5;

	private final static Integer tabStop = 2;

	/**
	 * tabRates and tabLayout share 3; tabTitle is the only name for 4.
	 */
	private final static Integer tabRates = 3;

	private final static Integer tabTitle = 4;

	private final static Integer tabRequirement = 5;

	private final static Integer tabReplications = 6;

	private final static Integer tabVariation = 5;

	private final static Integer tabLayout = 3;

	private final static Integer tabAgent = 2;

	private final static Integer tabLabel = 2;

	private final static Integer tabLibrary = 1;

	static {
		// A HashMap keyed by exact text. Putting a key twice keeps the last value given, so the
		// final put for a name decides its tab.
		tabNumbers = new HashMap<String, Integer>();
		// String constants with literal initializers are compile-time constants, so entries may
		// name constants declared further down the class, such as TSE_DATABASE_CODE_PROP, without
		// seeing null.
		tabNumbers.put(PropertyConstants.TSE_DATABASE_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.NAME_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.FORMULA_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.EXPRESSION_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.INITVAL_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.TIMEOUT_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.RATE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.CONDITION_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ACTION_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.GUARD_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.CONSTRUCTOR_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ENTRY_ACTION_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.EXIT_ACTION_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.STARTUP_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.DEFVAL_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ONCHANGE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.TYPE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.RETURN_TYPE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.EVENT_OCCURRENCE_TIME_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.EVENT_RECURRENCE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.GENERIC_PARAMS_SUBST_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ITEM_EXPRESSION_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ITEM_LINE_WIDTH_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ITEM_TITLE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.LINE_WIDTH_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.TEXT_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.FILE_NAME_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.JAVA_PACKAGE_NAME, tabGeneral);
		tabNumbers.put(PropertyConstants.ENVIRONMENT_CODE, tabGeneral);
		tabNumbers.put(PropertyConstants.AXIS_DATA_ANALYSIS_ELEMENT_HORIZONTAL_AXIS_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.AXIS_DATA_ANALYSIS_ELEMENT_VERTICAL_AXIS_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.DATASET_SAMPLES_TO_KEEP_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.DATA_TITLE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ANALYSIS_FIRST_UPDATE_TIME_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ANALYSIS_FIRST_UPDATE_DATE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ANALYSIS_RECURRENCE_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.STATISTICS_VALUE_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM_DATA_VALUE_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM_DATA_NUMBER_OF_INTERVALS_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM_DATA_RANGE_MINIMUM_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM_DATA_RANGE_MAXIMUM_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM_DATA_INITIAL_INTERVAL_SIZE_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM_DATA_LOW_PERCENT_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM_DATA_HIGH_PERCENT_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM2D_DATA_HORIZONTAL_INTERVALS_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM2D_DATA_VERTICAL_INTERVALS_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM2D_DATA_VERTICAL_RANGE_FROM_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM2D_DATA_VERTICAL_RANGE_TO_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM2D_DATA_HORIZONTAL_RANGE_FROM_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.HISTOGRAM2D_DATA_HORIZONTAL_RANGE_TO_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.CHART_SCALE_FROM_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.CHART_SCALE_TO_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.CHART_SCALE_TYPE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.CHART_HORIZONTAL_SCALE_FROM_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.CHART_HORIZONTAL_SCALE_TO_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.CHART_HORIZONTAL_SCALE_TYPE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.CHART_VERTICAL_SCALE_FROM_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.CHART_VERTICAL_SCALE_TO_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.CHART_VERTICAL_SCALE_TYPE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.TIME_WINDOW_EXPRESSION_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.GENERIC_PARAMS_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.GENERIC_PARAMS_SUBST_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.DESTROY_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.STEP_DURATION_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.AFTER_STEP_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.BEFORE_STEP_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ENVELOPES, tabGeneral);
		tabNumbers.put(PropertyConstants.PARAMETERS_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.INSTANCE_CLASS_NAME_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.VALUE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.LABEL_TEXT_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.STRING_VALUES, tabGeneral);
		tabNumbers.put(PropertyConstants.MIN_VALUE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.MAX_VALUE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.TABLE_FUNCTION_VALUES_CHANGED, tabGeneral);
		tabNumbers.put(PropertyConstants.OUT_OF_RANGE_VALUE, tabGeneral);
		tabNumbers.put(PropertyConstants.MESSAGE_TYPE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.EQUALS_EXPRESSION_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.SATISFIES_EXPRESSION_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.SUPER_DIMENSION_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.DIMENSION_RANGE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ACTIVE_OBJECT_CLASS_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.EXPERIMENT_SEED_VALUE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.EXPERIMENT_CUSTOM_GENERATOR_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.OBJECTIVE_FUNCTION_CODE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.OPT_EXPERIMENT_ITERATION_COUNT_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.PARAM_VARIATION_NUMBER_OF_RUNS, tabGeneral);
		tabNumbers.put(PropertyConstants.COLCLASS_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ELCLASS_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.VALUE_ELEMENT_CLASS_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.INCOMMING_MESSAGE_TYPE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.OUTGOING_MESSAGE_TYPE_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ON_RECEIVE_ACTION_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.ON_SEND_ACTION_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.CONTROL_ACTION_CODE, tabGeneral);
		tabNumbers.put(PropertyConstants.ENABLE_EXPRESSION_PROP, tabGeneral);
		tabNumbers.put(PropertyConstants.DEFAULT_VALUE_CODE, tabGeneral);
		// From here the code expressions that drive shape position, size, colour, visibility and
		// clicks go to tabAppearance (2). Some are overridden for specific types in getTabNumber.
		tabNumbers.put(PropertyConstants.ALIGNMENT_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.IMAGE_INDEX_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.ON_CLICK_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.ON_DRAW_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.POINTS_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.RADIUS_X_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.RADIUS_Y_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.RADIUS_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.TEXT_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.X_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.Y_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.Z_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.Z_HEIGHT_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.DX_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.DY_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.DZ_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.ROTATION_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.ROTATION_X_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.ROTATION_Y_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.ROTATION_Z_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.WIDTH_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.HEIGHT_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.FILL_COLOR_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.LINE_COLOR_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.TEXT_COLOR_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.COLOR_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.START_ANGLE_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.ANGLE_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.ANGLE_X_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.ANGLE_Z_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.LINE_WIDTH_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.VISIBLE_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.REPLICATION_CODE, tabAppearance);
		tabNumbers.put(PropertyConstants.LABEL_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.X_SCALE_CODE, tabAppearance);
		tabNumbers.put(PropertyConstants.Y_SCALE_CODE, tabAppearance);
		tabNumbers.put(PropertyConstants.Z_SCALE_CODE, tabAppearance);
		tabNumbers.put(PropertyConstants.ON_SELECTION_CHANGE_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.ON_ITEM_REMOVE_CODE_PROP, tabAppearance);
		tabNumbers.put(PropertyConstants.LINE_STYLE_CODE_PROP, tabAppearance);
		
		
		// Only these three query names use tabQueries (1). Other query names, such as
		// QUERY_TYPE_PROP or QUERY_SQL_STATEMENT_PROP, have no entry and fall back to tabGeneral.
		tabNumbers.put(PropertyConstants.QUERY_MAPPING_PROP, tabQueries);
		tabNumbers.put(PropertyConstants.QUERY_COLLECTION_REFERENCE_PROP, tabQueries);
		tabNumbers.put(PropertyConstants.QUERY_EO_REFERENCE_PROP, tabQueries);
	
		
		// Placed on tabGeneral, even though DIMENSIONS_PROP itself goes to tabDimensions further
		// down.
		tabNumbers.put(PropertyConstants.DIMENSION_ITEMS_PROP, tabGeneral);
		
		
		// Static coordinates, radii and sizes go to tabFormat (1). So do the experiment's run-code
		// and argument settings, the model accuracy settings and the layout counts and ranges.
		tabNumbers.put(PropertyConstants.FONT_SIZE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.IMPORT_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.IMPLEMENTS_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.X_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.Y_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.Z_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.RADIUS_X_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.RADIUS_Y_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.START_ANGLE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.ANGLE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.ROTATION_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.DX_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.DY_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.DZ_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.WIDTH_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.HEIGHT_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.Z_HEIGHT_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.RADIUS_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.EXPERIMENT_MAXIMUM_USED_MEMORY_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.VM_ARGS_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.EXPERIMENT_COMMAND_LINE_ARGS_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.EXPERIMENT_INITIAL_SETUP_CODE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.EXPERIMENT_RESET_BEFORE_NEW_RUN_CODE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.EXPERIMENT_BEFORE_SIM_RUN_CODE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.EXPERIMENT_AFTER_SIM_RUN_CODE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.MULTIRUN_EXPERIMENT_AFTER_ITERATION_CODE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.MODEL_ABSOLUTE_ACCURACY_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.MODEL_RELATIVE_ACCURACY_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.MODEL_TIME_ACCURACY_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.MODEL_FIXED_TIME_STEP_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.GIS_MAP_CODE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.COLUMNS_COUNT_CODE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.ROWS_COUNT_CODE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.CONNECTIONS_PER_AGENT_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.CONNECTION_RANGE_CODE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.NEIGHBORHOOD_LINK_FRACTION_CODE_PROP, tabFormat);
		tabNumbers.put(PropertyConstants.M_CODE_PROP, tabFormat);
		// Dimensions, body and additional code each use their own named field, but all three
		// resolve to index 1.
		tabNumbers.put(PropertyConstants.DIMENSIONS_PROP, tabDimensions);
		tabNumbers.put(PropertyConstants.BODY_PROP, tabBody);
		tabNumbers.put(PropertyConstants.ADDITIONAL_CODE_PROP, tabCode);
		// Initial and final time sit on tabStop (2), the same index that getTabNumber gives "Stop
		// Condition N" names.
		tabNumbers.put(PropertyConstants.EXPERIMENT_INITIAL_TIME_PROP, tabStop);
		tabNumbers.put(PropertyConstants.EXPERIMENT_FINAL_TIME_PROP, tabStop);
		tabNumbers.put(PropertyConstants.EXPERIMENT_FPS_PROP, tabRates);
		tabNumbers.put(PropertyConstants.EXPERIMENT_REAL_TIME_SCALE_PROP, tabRates);
		tabNumbers.put(PropertyConstants.EXPERIMENT_TITLE_PROP, tabTitle);
		tabNumbers.put(PropertyConstants.CHART_AREA_X_OFFSET_PROP, tabLayout);
		tabNumbers.put(PropertyConstants.CHART_AREA_Y_OFFSET_PROP, tabLayout);
		tabNumbers.put(PropertyConstants.CHART_AREA_WIDTH_PROP, tabLayout);
		tabNumbers.put(PropertyConstants.CHART_AREA_HEIGHT_PROP, tabLayout);
		tabNumbers.put(PropertyConstants.LEGEND_SIZE_PROP, tabLayout);
		tabNumbers.put(PropertyConstants.CUSTOM_LABEL_FORMAT_PROP, tabLayout);
		// Agent step hooks, arrival and receive handlers, and the velocity and grid or GIS
		// position codes all go to tabAgent (2).
		tabNumbers.put(PropertyConstants.AGENT_ON_STEP_CODE_PROP, tabAgent);
		tabNumbers.put(PropertyConstants.AGENT_BEFORE_STEP_CODE_PROP, tabAgent);
		tabNumbers.put(PropertyConstants.ON_ARRIVAL_CODE_PROP, tabAgent);
		tabNumbers.put(PropertyConstants.ON_RECEIVE_CODE_PROP, tabAgent);
		tabNumbers.put(PropertyConstants.VELOCITY_CODE_PROP, tabAgent);
		tabNumbers.put(PropertyConstants.VELOCITY_GIS_CODE_PROP, tabAgent);
		tabNumbers.put(PropertyConstants.ROW_CODE_PROP, tabAgent);
		tabNumbers.put(PropertyConstants.COLUMN_CODE_PROP, tabAgent);
		tabNumbers.put(PropertyConstants.LATITUDE_CODE_PROP, tabAgent);
		tabNumbers.put(PropertyConstants.LONGITUDE_CODE_PROP, tabAgent);
		// The label and the editor range limits share tabLabel (2) with the hide-condition and
		// predefined-value prefixes.
		tabNumbers.put(PropertyConstants.LABEL_PROP, tabLabel);
		tabNumbers.put(PropertyConstants.PARAM_EDITOR_MIN_VALUE_PROP, tabLabel);
		tabNumbers.put(PropertyConstants.PARAM_EDITOR_MAX_VALUE_PROP, tabLabel);
		// Moved to tabVariation (5), the index getTabNumber also uses for replication counts of a
		// ParamVariationExperiment.
		tabNumbers.put(PropertyConstants.PARAM_VARIATION_EXPRESSION_FOR_CONFIDENCE_COMPUTATION, tabVariation);
		// Condition code goes to tabCondition (2), the index a StatisticsItem also uses for its
		// item expression and name.
		tabNumbers.put(PropertyConstants.CONDITION_CODE_PROP, tabCondition);
		// The three indicator names are kept in their own set and then copied into the service set
		// below, so every indicator change also counts as a service change.
		Set<String> auxSet = new HashSet<String>();
		auxSet.add("Indicator added");
		auxSet.add("Indicators changed");
		auxSet.add("Indicator removed");
		indicatorPropNames = auxSet;
		
		// The service names are the 3 indicator names plus 6 others, 9 in all. Four of the nine
		// are plain literals with no constant in this class.
		Set<String> servicePropNames_ = new HashSet<String>();
		servicePropNames_.addAll(auxSet);
		servicePropNames_.add(PropertyConstants.STATECHARTS_PROP);
		servicePropNames_.add(PropertyConstants.UNRESOLVED_STATECHARTS_PROP);	
		servicePropNames_.add(PropertyConstants.DIRTY_PROP);
		servicePropNames_.add(PropertyConstants.MODEL_BUILDED);
		servicePropNames_.add("Java Resource Disposed");
		servicePropNames_.add(PropertyConstants.DB_TEST_STATUS_PROP);
		// A mutable HashSet, but the field is private and is only read by isServicePropertyChange.
		servicePropNames = servicePropNames_;
	
	
	}

	
	/**
	 * The incoming and outgoing message-type names are stored in the tab table as tabGeneral, even
	 * though they are declared after the block that inserts them.
	 */
	static final public String INCOMMING_MESSAGE_TYPE_PROP = "Incoming Message Type";

	static final public String OUTGOING_MESSAGE_TYPE_PROP = "Outgoing Message Type";
	
	static final public String LINE_STYLE_PROP = "Line Style";

	static final public String LINE_STYLE_CODE_PROP = "Line Style Code";
	
	static final public String CUSTOM_LABEL_FORMAT_PROP = "Custom Label Format";
	
	static final public String USE_MODEL_DATE_LABELS_PROP = "Use Model Date Labels";
	
	static final public String LABEL_FORMAT_PROP = "Label Format";
	
	/**
	 * dX, dY and dZ map to tabFormat. Their code forms further down map to tabAppearance,
	 * following the same split as x and y.
	 */
	static final public String DX_PROP = "dX";
	
	static final public String DY_PROP = "dY";
	
	static final public String DZ_PROP = "dZ";
	
	static final public String LINE_COLOR_PROP = "Line Color";

	static final public String LINE_COLOR_CODE_PROP = "Line Color Code";

	static final public String WALL_FILLING_TYPE_PROP = "Wall Filling Type";

	static final public String COLOR_PROP = "Color";
	
	static final public String SCENE_GRID_COLOR_PROP = "Scene Grid Color";

	static final public String SCENE_BACKGROUND_COLOR_PROP = "Scene Background Color";
	
	static final public String MAKE_DEFAULT_VIEW_AREA_PROP = "Make Default View Area";
	
	static final public String RADIUS_X_PROP = "Radius X";

	static final public String RADIUS_Y_PROP = "Radius Y";
	
	/**
	 * The three scale-code names are in the tab table as tabAppearance.
	 */
	static final public String X_SCALE_CODE = "X Scale Code";

	static final public String Y_SCALE_CODE = "Y Scale Code";

	static final public String Z_SCALE_CODE = "Z Scale Code";

	static final public String DX_CODE_PROP = "dX Code";

	static final public String DY_CODE_PROP = "dY Code";

	static final public String DZ_CODE_PROP = "dZ Code";

	static final public String COLOR_CODE_PROP = "Color Code";

	static final public String DIMENSION_TYPE_PROP = "Dimension Type";
	
	static final public String SUPER_DIMENSION_PROP = "Super Dimension";
	
	static final public String DIMENSION_RANGE_PROP = "Dimension range";
	
	static final public String START_ANGLE_PROP = "Start Angle";
	
	static final public String ANGLE_PROP = "Angle";
	
	static final public String EQUALS_EXPRESSION_PROP = "Equals Expression";

	static final public String FILTER_TYPE_PROP = "Filter Type";
	
	static final public String MESSAGE_TYPE_PROP = "Message Type";
	
	static final public String SATISFIES_EXPRESSION_PROP = "Satisfies Expression";

	static final public String DEFAULT_TRANSITION_PROP = "Default Transition";
	
	/**
	 * None of the dataset, chart, statistics or custom expression added, removed or inserted names
	 * is in a table here, so all of them fall back to tabGeneral.
	 */
	static final public String DATASET_EXPERESSION_ADDED = "Dataset Expression Added";
	
	static final public String DATASET_EXPERESSION_REMOVED = "Dataset Expression Removed";
	
	static final public String DATASET_EXPERESSION_INSERTED = "Dataset Expression Inserted";
	
	static final public String COLORED_CONDITION_EXPERESSION_ADDED = "Colored Condition Expression Added";
	
	static final public String COLORED_CONDITION_EXPERESSION_REMOVED = "Colored Condition Expression Removed";
	
	static final public String COLORED_CONDITION_EXPERESSION_INSERTED = "Colored Condition Expression Inserted";
	
	static final public String HISTOGRAM2D_DATA_EXPERESSION_ADDED = "Histogram 2d Data Expression Added";
	
	static final public String HISTOGRAM2D_DATA_EXPERESSION_REMOVED = "Histogram 2d Data Expression Removed";
	
	static final public String HISTOGRAM2D_DATA_EXPERESSION_INSERTED = "Histogram 2d Data Expression Inserted";
	
	static final public String ORDINARY_CHART_DATA_EXPERESSION_ADDED = "Ordinary Chart Data Item Added";
	
	static final public String ORDINARY_CHART_DATA_EXPERESSION_REMOVED = "Ordinary Chart Data Item Removed";
	
	static final public String ORDINARY_CHART_DATA_EXPERESSION_INSERTED = "Ordinary Chart Data Item Inserted";
	
	static final public String ABSTRACT_PLOT_DATA_EXPERESSION_ADDED = "Abstract Plot Data Item Added";
	
	static final public String ABSTRACT_PLOT_DATA_EXPERESSION_REMOVED = "Abstract Plot Data Item Removed";
	
	static final public String ABSTRACT_PLOT_DATA_EXPERESSION_INSERTED = "Abstract Plot Data Item Inserted";
	
	static final public String CUSTOM_EXPRESSION_ADDED = "Custom Expression Added";
	
	static final public String CUSTOM_EXPRESSION_REMOVED = "Custom Expression Removed";
	
	static final public String CUSTOM_EXPRESSION_INSERTED = "Custom Expression Inserted";
	
	static final public String STATISTICS_ADDED = "Statistics Added";
	
	static final public String STATISTICS_REMOVED = "Statistics Removed";
	
	static final public String STATISTICS_INSERTED = "Statistics Inserted";
	
	static final public String EXPRESSION_CODE_PROP = "Expression Code";
	
	public static final String OUT_OF_RANGE_BEHAVIOUR = "Out Of Range Behaviour";
	
	public static final String OUT_OF_RANGE_VALUE = "Out Of Range Value";

	public static final String INTERPOLATION_METHOD = "Interpolation Method";
	
	/**
	 * Although the text describes a change, it is stored in the tab table as tabGeneral.
	 */
	public static final String TABLE_FUNCTION_VALUES_CHANGED = "Lookup Values changed";

	public final static String EMBEDDED_OBJECT_CHANGED_PROP = "Embedded object changed";

	public static final String EMBEDDED_OBJECT_CHILD_ADDED = "Embedded object child added";
	
	public static final String EMBEDDED_OBJECT_CHILD_REMOVED = "Embedded object child removed";	
	
	public static final String STATECHARTS_STRUCTURE_CHANGED = "Statechargt structure";

	public static final String OBJECTIVE_PROP = "Objective";
	
	/**
	 * Objective function code and optimization iteration count are both mapped to tabGeneral;
	 * OBJECTIVE_PROP has no entry and reaches the same tab by fallback.
	 */
	public static final String OBJECTIVE_FUNCTION_CODE_PROP = "Objective Function Code";
	
	public static final String MODEL_ABSOLUTE_ACCURACY_PROP = "Model Absolute Accuracy";
	
	public static final String MODEL_RELATIVE_ACCURACY_PROP = "Model Relative Accuracy";
	
	public static final String MODEL_TIME_ACCURACY_PROP = "Model Time Accuracy";
	
	public static final String MODEL_FIXED_TIME_STEP_PROP = "Model Fixed Time Step";
	
	public static final String MULTIRUN_EXPERIMENT_AFTER_ITERATION_CODE_PROP = "Experiment After Iteration Code";

	public static final String MULTIRUN_EXPERIMENT_AFTER_EXPERIMENT_CODE_PROP = "After Experiment Code";
	
	public static final String MULTIRUN_ALLOW_PARALLEL_EVALUATIONS_PROP = "Allow Parallel Evaluations";
	
	public static final String OPT_EXPERIMENT_ITERATION_COUNT_PROP = "Optimization Experiment Iteration Count";

	public static final String OPT_EXPERIMENT_STOP_AFTER_ITERATION_COUNT_PROP = "Optimization Experiment Stop After Iteration Count";

	public static final String OPT_EXPERIMENT_AUTO_STOP_PROP = "Optimization Experiment Automatic Stop";
	
	/**
	 * Neither the use-replications flag nor the fixed number is special-cased. Unlike the three
	 * replication names below, both fall back to tabGeneral for every element type.
	 */
	public static final String EXPERIMENT_USE_REPLICATIONS_PROP= "Experiment Use Replications";

	public static final String EXPERIMENT_FIXED_REPLICATIONS_NUMBER_PROP = "Experiment Fixed Replications Number";
	
	public static final String EXPERIMENT_REPLICATIONS_PER_ITERATION_PROP = "Experiment Replications Per Iteration";
	
	public static final String EXPERIMENT_MINIMUM_REPLICATIONS_PROP = "Experiment Minimum Replications";
	
	public static final String EXPERIMENT_MAXIMUM_REPLICATIONS_PROP = "Experiment Maximum Replications";
	
	public static final String EXPERIMENT_CONFIDENCE_LEVEL_PROP = "Experiment Confidence Level";
	
	public static final String EXPERIMENT_CONFIDENCE_ERROR_PERCENT = "Experiment Confidence Error Percent";

	public static final String REQUIREMENT_ADDED = "Optimization Experiment Requirement Added";
	
	/**
	 * The trailing space makes the prefix match "Requirement 0" but not a name that continues
	 * without a space, such as "RequirementX".
	 */
	public static final String REQUIREMENT_PREFIX = "Requirement ";
	
	public static final String REQUIREMENT_CHANGED = "Optimization Experiment Requirement Changed";

	public static final String REQUIREMENT_REMOVE = "Optimization Experiment Requirement Remove";

	/**
	 * Shares tabRequirement (5) with REQUIREMENT_PREFIX through the same startsWith test in
	 * getTabNumber.
	 */
	public static final String CONSTRAINT_PREFIX = "Constraint ";
	
	public static final String CONSTRAINT_ADDED = "Optimization Experiment Constraint Added";		

	public static final String CONSTRAINT_CHANGED = "Optimization Experiment Constraint Changed";		

	public static final String CONSTRAINT_REMOVE = "Optimization Experiment Constraint Remove";		
	
	/**
	 * Matched with startsWith in getTabNumber and only after the tab-table lookup has failed,
	 * giving tabStop (2).
	 */
	public static final String STOP_CONDITION_PREFIX = "Stop Condition ";	
	
	public static final String STOP_CONDITION_ADDED = "Optimization Experiment Stop Condition Added";		

	public static final String STOP_CONDITION_CHANGED = "Optimization Experiment Stop Condition Changed";		

	public static final String STOP_CONDITION_REMOVE = "Optimization Experiment Stop Condition Remove";		
	
	
	/**
	 * HIDE_CONDITION_ADDED, CHANGED and REMOVE begin with "Parameter Editor", so they do not match
	 * this prefix and go to tabGeneral.
	 */
	public static final String HIDE_CONDITION_PREFIX = "Hide Condition ";		
	
	public static final String HIDE_CONDITION_ADDED = "Parameter Editor Hide Condition Added";

	public static final String HIDE_CONDITION_CHANGED = "Parameter Editor Hide Condition Changed";

	public static final String HIDE_CONDITION_REMOVE = "Parameter Editor Hide Condition Remove";
	
	public static final String PREDEF_PARAM_VALUE_PREFIX = "Predefined Parameter Value ";		
	
	public static final String PREDEF_PARAM_VALUE_ADDED = "Predefined Parameter Value Added";

	public static final String PREDEF_PARAM_VALUE_CHANGED = "Predefined Parameter Value Changed";

	public static final String PREDEF_PARAM_VALUE_REMOVE = "Predefined Parameter Value Remove";
	
	/**
	 * Neither pseudo-property name takes part in any lookup made by this class.
	 */
	public static final String PSEUDOPROP_PREFIX = "_pseudo_property";

	public static final String EXTERNAL_VAR_CONNECTOR_SOURCE_PSEUDOPROP = "_external_connector_source";

    public static final String EMBEDDED_ICON_PROP = "Embedded Icon";

    public static final String AOC_ENTRY_ICON16_PROP = "Icon 16";

	/**
	 * A member of the service set, so isServicePropertyChange returns true for an event with this
	 * name.
	 */
	public static final String MODEL_BUILDED = "Model builded";
	
	/**
	 * Stored in the tab table as tabGeneral.
	 */
	public static final String ENVELOPES = "Envelopes";
	
	public static final String HISTOGRAM_DATA_EXPERESSION_REMOVED = "Histogram Data Expression Removed";
	
	public static final String HISTOGRAM_DATA_EXPERESSION_ADDED = "Histogram Data Expression Added";
	
	public static final String HISTOGRAM_DATA_EXPERESSION_INSERTED = "Histogram Data Expression Inserted";
		
	public static final String SHOW_LEGEND_PROP = "Show Legend";
	
	public static final String GENERIC_PROP = "Generic";
	
	public static final String GENERIC_PARAMS_PROP = "Generic Parameters";
	
	public static final String GENERIC_PARAMS_LABEL_PROP = "Generic Parameters Label";
	
	public static final String GENERIC_PARAMS_SUBST_PROP = "Generic Parameters Substitute";
	
	public static final String ITEM_EXPRESSION_PROP = "Item Expression";
	
	public static final String ITEM_EXPRESSION2_PROP = "Item Expression2";
	
	public static final String ITEM_IS_EXPRESSION2_PROP = "Item Is Expression2";
	
	public static final String ITEM_HORIZONTAL_AXIS_EXPRESSION_PROP = "Item Horizontal Axis Expression";
	
	public static final String ITEM_COLOR_PROP = "Item Color";
	
	public static final String ITEM_TITLE_PROP = "Item Title";
	
	public static final String ITEM_POINT_STYLE_PROP = "Item Point Style";
	
	public static final String DRAW_LINE_PROP = "Draw Line";
	
	public static final String ITEM_LINE_WIDTH_PROP = "Item Line Width";
	
	public static final String INTERPOLATION_PROP = "Interpolation";
	
	public static final String ITEM_COLOR_PDF_PROP = "Item Color PDF";
	
	public static final String ITEM_COLOR_CDF_PROP = "Item Color CDF";
	
	public static final String ITEM_COLOR_LOW_PERCENT_PROP = "Item Color Low Percent";
	
	public static final String ITEM_COLOR_HIGH_PERCENT_PROP = "Item Color High Percent";
	
	public static final String ITEM_COLOR_MEAN_PROP = "Item Color Mean";
	
	public static final String JAVA_PACKAGE_NAME = "Java Package Name";
	
	public static final String PARAM_VARIATION_USE_FREEFORM_PARAMETERS = "Param Variation Use Freeform Parameters";		
	
	public static final String PARAM_VARIATION_NUMBER_OF_RUNS = "Param Variation Number Of Runs";		
	
	/**
	 * The only name mapped directly to tabVariation (5) in the tab table.
	 */
	public static final String PARAM_VARIATION_EXPRESSION_FOR_CONFIDENCE_COMPUTATION = "Param Variation Expression For Confidence Computation";	
	
	public static final String AOC_ENTRY_ICON32_PROP = "ICON 32";
	
	public static final String LABEL_PROP = "Label";
	
	public static final String EDITOR_CONTROL = "Editor Control";
	
	public static final String OPERATION_PROP = "Operation";
	
	public static final String PARAMETER_PROP = "Parameter";
	
	public static final String DESTROY_CODE_PROP = "Destroy Code";
	
	public static final String AGENT_PROP = "Agent";
	
	public static final String EMBEDDED_OBJECT_CLASS_PROP = "Embedded Object Class";
	
	public static final String DIMENSION_REFERENCE_PROP = "Dimension reference";
	
	public static final String SUPER_DIMENSION_ITEM_REFERENCE_PROP = "Super Dimension Item Reference";
	
	public static final String REQUIRED_MODEL_REFERENCE_PROP = "Required Model Reference";

	public static final String REQUIRED_LIBRARY_REFERENCE_PROP = "Required Library Reference";	
	
	public static final String STEP_DURATION_CODE_PROP = "Step Duration Code";
	
	public static final String CONNECTION_RANGE_CODE_PROP = "Connection Range Code";
	
	public static final String M_CODE_PROP = "M code";
	
	public static final String NEIGHBORHOOD_LINK_FRACTION_CODE_PROP = "Neighborhood Link Fraction";
	
	/**
	 * Agent on-step and before-step codes go to tabAgent. The plain after-step and before-step
	 * codes below, and STEP_DURATION_CODE_PROP, go to tabGeneral.
	 */
	public static final String AGENT_ON_STEP_CODE_PROP = "Agent On Step Code"; 
	
	public static final String AGENT_BEFORE_STEP_CODE_PROP = "Agent Before Step Code"; 
	
	public static final String AFTER_STEP_CODE_PROP = "After Step Code"; 
	
	public static final String BEFORE_STEP_CODE_PROP = "Before Step Code"; 
	
	public static final String COLUMNS_COUNT_CODE_PROP = "Columns Count Code";

	/**
	 * Connections per agent, connection range and neighborhood link fraction are mapped to
	 * tabFormat (1), like the row and column count codes.
	 */
	public static final String CONNECTIONS_PER_AGENT_PROP = "Connections Per Agent";
	
	public static final String ENABLE_STEPS_PROP = "Enables Steps";
	
	public static final String LAYOUT_TYPE_PROP = "Layout Type";
	
	public static final String LAYOUT_TYPE_APPLY_ONSTARUP_PROP = "Layout Type Apply On Startup";

	public static final String NEIGHBORHOOD_TYPE_PROP = "Neighborhood Type";	
	
	public static final String NETWORK_TYPE_PROP = "Network Type";
	
	public static final String NETWORK_TYPE_APPLY_ONSTARUP_PROP = "Network Type Apply On Startup";

	public static final String ROWS_COUNT_CODE_PROP = "Row Count Code";

	public static final String SPACE_TYPE_PROP = "Space Type";

	public static final String STATECHART_REFS_PROP = "Statechart Refs";

	public static final String ON_ARRIVAL_CODE_PROP = "On Arrival Code";	
	
	public static final String ON_ENTER_FLOWCHART_BLOCK_CODE = "On Enter Flowchart Block Code";
	
	public static final String ON_EXIT_FLOWCHART_BLOCK_CODE = "On Exit Flowchart Block Code";
	
	public static final String ON_RECEIVE_CODE_PROP = "On Receive Code";

	public static final String AGENT_LINK_HANDLE_RECEIVE_IN_CONNECTIONS = "Handle Receive in Connections";
	
	public static final String VELOCITY_CODE_PROP = "Velocity Code";
	
	public static final String ROW_CODE_PROP = "Row Code";
	
	public static final String COLUMN_CODE_PROP = "Column Code";
	
	public static final String ENV_DEFINES_INIT_LOC_PROP = "Environment Defines Init Location";	
	
	/**
	 * Mapped to tabGeneral; ENV_DEFINES_INIT_LOC_PROP just above it has no entry and reaches the
	 * same tab by fallback.
	 */
	public static final String ENVIRONMENT_CODE = "Environment Code";
	
	public static final String FREEFORM_PARAMETERS_OF_PARAM_VAR_EXPERIMENT_FAKE = "Freeform Parameters of param var Experiment Fake";
	
	public static final String ADDITIONAL_STOP_CONDITION_FAKE = "Additional Stop Condition Fake";	

	public static final String JAR_REFERENCE_ADDED = "Jar Reference Added";
	
	public static final String JAR_REFERENCE_REMOVED = "Jar Reference Removed";
	
	public static final String JAVA_CLASS_TYPE_PROP = "Java Class Type";
	
	public static final String EXTENDS_TEXT_CODE_PROP = "Extends Text";
	
	public static final String AGENT_REFERENCE_PROP = "Agent Reference";
	
	public static final String EVENT_OCCURRES_AT_TIME_PROP = "Event Occures At Time";
	
	public static final String EVENT_OCCURRENCE_TIME_CODE_PROP = "Event Occurence Time Code";
	
	public static final String EVENT_OCCURRENCE_DATE_PROP = "Event Occurrence Date";
	
	public static final String EVENT_RECURRENCE_PROP = "Event Recurrence";
	
	public static final String EVENT_RECURRENCE_TIME_UNIT_PROP = "Event Recurrence Time Unit";
	
	public static final String EXPERIMENT_STOP_OPTION_PROP = "Stop Option";
	
	public static final String VALUE_TYPE_PROP = "Value type";
	
	public static final String DEFAULT_VALUE_PROP = "Default value";
	
	public static final String REPRESENTATION_TYPE_PROP = "Representation type";
	
	public static final String FIRST_DAY_OF_WEEK_PROP = "First day of week";
	
	public static final String REPRESENTATION_MODE_PROP = "Representation mode";
	
	public static final String INTERVALS_DEFINITION_PROP = "Intervals definition";
	
	public static final String TIME_UNITS_INTERVAL_PROP = "Time units interval";
	
	public static final String REPEAT_TIME_PROP = "Repeat time";
	
	public static final String REPEAT_TIME_INTERVAL_PROP = "Repeat time interval";
	
	public static final String IS_SNAP_TO_PROP = "Is snap to";
	
	public static final String SNAP_TO_PROP = "Snap to";
	
	public static final String INTERVAL_ADDED = "Interval added";
	
	public static final String INTERVAL_REMOVED = "Interval removed";
	
	public static final String INTERVALS_SET = "Intervals set";
	
	public static final String INTERVAL_SET = "Interval set";
	
	public static final String ALL_DAY_EXCEPTION_MODE_PROP = "All day exception mode";
	
	public static final String EXCEPTION_ADDED = "Exception added";
	
	public static final String EXCEPTION_REMOVED = "Exception removed";
	
	public static final String EXCEPTIONS_SET = "Exceptions set";
	
	public static final String EXCEPTION_SET = "Exception set";
	
	public static final String DB_DATABASE_NAME_PROP = "DB Database Name";
	
	public static final String DB_HOST_PROP = "DB Host";
	
	public static final String DB_FILE_NAME_PROP = "DB File Name";
	
	public static final String DB_TEST_DATE_PROP = "DB Test Date";
	
	/**
	 * The only database name in the service set, so changes to it are reported by
	 * isServicePropertyChange.
	 */
	public static final String DB_TEST_STATUS_PROP = "DB Test Status";
	
	public static final String DB_LOGIN_PROP = "DB Login";

	public static final String DB_PASSWORD_PROP = "DB Password";
	
	public static final String DB_CONNECT_ON_STARTUP_PROP =	 "DB Connection On Startup";
	
	public static final String DB_CONNECTION_URL_PROP =	 "DB Connection Url";
	
	public static final String DB_JDBC_DRIVER_CLASS_NAME_PROP =	 "DB JDBC Driver Class Name";
	
	public static final String DB_TYPE_PROP =	 "DB Type";
	
	public static final String QUERY_MAPPING_PROP = "Query Mapping";
	
	public static final String QUERY_MAPPING_TYPE_PROP = "Query Mapping Type";
	
	public static final String QUERY_TYPE_PROP = "Query Type";
	
	public static final String QUERY_SQL_STATEMENT_PROP = "Query Sql Statement";
	
	public static final String QUERY_COLLECTION_REFERENCE_PROP = "Query Collection Reference Prop";

	public static final String QUERY_EO_REFERENCE_PROP = "Query EO Reference Prop";
	
	public static final String TSE_TABLE_NAME_PROP = "Table Statement Element Table Name";
	
	/**
	 * The only table-statement name in the tab table, on tabGeneral.
	 */
	public static final String TSE_DATABASE_CODE_PROP = "Table Statement Element Database Code";
	
	public static final String QUERY_EXECUTE_ON_STARTUP_PROP = "Table Statement Element Execute On Startup";	
	
	public static final String KV_KEY_COLUMN_TYPE_PROP = "Key Column Type";
	
	public static final String KV_KEY_COLUMN_NAME_PROP = "Key Column Name";
	
	public static final String KV_VALUE_COLUMN_TYPE_PROP = "Value Column Type";
	
	public static final String KV_VALUE_COLUMN_NAME_PROP = "Value Column Name";
	
	public static final String UPDATE_KEY_COLUMN_PROP = "Update Key Column";

	public static final String TEXT_FILE_TYPE_PROP = "Text File Type";
	
	public static final String TEXT_FILE_NAME_PROP = "Text File Name";
	
	public static final String EXCEL_FILE_NAME_PROP = "Excel File Name";
	
	public static final String EXCEL_LOAD_ON_STARTUP_PROP = "Excel Load On Startup";
	
	public static final String EXCEL_SAVE_ON_DISPOSE_PROP = "Excel Save On Dispose";
	
	public static final String STORAGE_CELL_DEFINITION_TYPE = "Storage Cell Definition Type";
	
	public static final String STORAGE_CELL_WIDTH ="Storage Cell Width";
	
	public static final String STORAGE_NUMBER_OF_CELLS =  "Storage Number of Cells";
	
	public static final String STORAGE_NUMBER_OF_DEEP_POSITIONS = "Storage Number of Deep Positions";
	
	public static final String STORAGE_TYPE_PROP = "Storage Type";
	
	public static final String STORAGE_RIGHT_HEIGHT_PROP = "Storage Right Height";

	public static final String STORAGE_RIGHT_AISLE_HEIGHT_PROP = "Storage Right Aisle Height";
	
	public static final String STORAGE_DIRECTION_PROP = "Storage Direction";

	public static final String STORAGE_AISLE_HEIGHT_PROP = "Storage Aisle Height";
	
	public static final String STORAGE_LEVEL_HEGHT =  "Storage Level Height";
	
	public static final String STORAGE_NUMBER_OF_LEVELS = "Storage Number of Levels";
	
	public static final String FLOW_STATISTICS_DIRECTION = "FlowStatistics Direction";
	
	public static final String MAPPING_TABLE_KEY_VALUE_PROP = "Mapping Table Key Value";
	
	public static final String ADD_PAIR_VALUE_PROP = "Add Pair Value";
	
	public static final String REMOVE_PAIR_VALUE_PROP = "Remove Pair Value";
	
	public static final String SET_PAIR_VALUE_PROP = "Set Pair Value";
	
	public static final String ADD_MAPPING_VALUE_PROP = "Add Mapping Value";
	
	public static final String REMOVE_MAPPING_VALUE_PROP = "Remove Mapping Value";
	
	public static final String AUTOCREATE_DATASETS_PROP = "Auto-create Datasets";	
	
	public static final String EDITABLE_PROP = "Editable";
	
	public static final String DECISION_ACTION_CODE_PROP = "Decision Action Code";
	
	public static final String DECISION_CONDITION_PROP = "Decision Condition Code";
	
	public static final String DECISION_FOR_INITIALIZER_CODE_PROP = "Decision For Initializer Code";
	
	public static final String DECISION_FOR_ITERATION_CODE_PROP = "Decision For Counting Code";
	
	public static final String DECISION_DECLARATION_CODE_PROP = "Decision Declaration Code";
	
	public static final String DECISION_RETURN_CODE_PROP = "Decision Return Code";
	
	public static final String DECISION_LINK_PREVIOUS_PROP = "Decision Link to Previous Element";
	
	public static final String DECISION_LINK_NEXT_PROP = "Decision Link to Next Element";
	
	public static final String DECISION_BREAK_CONTINUE_PROP = "Decision Break is Continue";
	
	public static final String COMMENT_PROP = "Comment for Code";
	
	public static final String DECISION_LINK_TRUE_ACTION = "True Action";
	
	public static final String DECISION_LINK_FALSE_ACTION = "False Action";	
	
	public static final String DECISION_APPEARANCE_PROP = "Appearance of Decision Elements";
	
	public static final String DECISION_LINK_LOOP_BODY_ACTION = "Fisrt element of loop body";
	
	public static final String DECISION_FOR_COLLECTION_ITERATOR_PROP = "Collection Iterator";
	
	public static final String DECISION_FOR_ITEM_CODE_PROP = "Decision For Item Code";
	
	public static final String DECISION_FOR_COLLECTION_CODE_PROP = "Decision For Collection Code";
	
	/**
	 * GIS_MAP_CODE_PROP goes to tabFormat, while the latitude, longitude and GIS velocity codes
	 * below go to tabAgent.
	 */
	public static final String GIS_MAP_CODE_PROP = "GIS Map Code";
	
	public static final String LATITUDE_CODE_PROP = "Latitude Code";	
	
	public static final String LONGITUDE_CODE_PROP = "Longitude Code";
	
	public static final String VELOCITY_GIS_CODE_PROP = "Velocity GIS Code";
	
	public static final String TEXT_FILE_MODE_PROP = "File Mode";
		
	public static final String TEXT_FILE_SEPARATORS_PROP = "Text File Separators";
	
	public static final String TEXT_FILE_CHARSET_PROP = "Text File CharSet";
	
	public static final String GIS_SHAPE_FILE_ADDED = "Shape File Added";

	public static final String GIS_SHAPE_FILE_REMOVED = "Shape File Removed";
	
	public static final String SHAPE_FILE_NAME = "Shape File Name";
	
	public static final String BORDER_COLOR_PROP = "Border Color";
	
	public static final String GIS_NAME_COLUMN_INDEX = "Name Column Index";
	
	public static final String SAVE_IN_SNAPSHOT = "Save In Snapshot";

	public static final String LOAD_FROM_SNAPSHOT_PROP = "Load Root From Snapshot";

	public static final String SNAPSHOT_FILE_PROP = "Snapshot File"; 

	public static final String CUSTOM_EXPERIMENT_CODE = "Custom Experiment Code";

    public static final String MODEL_DIFFERENTIAL_EQUATIONS_METHOD = "Model Differention Equations Method"; 

	public static final String MODEL_MIXED_EQUATIONS_METHOD = "Model Mixed Equations Method"; 
	
	public static final String MODEL_ALGEBRAIC_EQUATIONS_METHOD = "Model Algebraic Equations Method"; 
	
	public static final String APPROXIMATION_ORDER_PROP = "Approximation Order"; 
	
	public static final String VIEW_AREA_ZOOM_PROP = "View Area Zoom";
	
	public static final String VIEW_AREA_ALIGN_TO_PROP = "View Area Align To";
	
	public static final String VIEW_AREA_SCALING_PROP = "View Area Scaling";
	
	public static final String LINK_TO_PROP = "Link To";
	
	public static final String LINK_PROP = "Link";
	
	public static final String LOCK_SHAPE_PROP = "Lock Shape";

	/**
	 * The z names follow their x and y counterparts: z on tabFormat and z Code on tabAppearance.
	 * Z_HEIGHT_CODE_PROP is one of the three codes that an Environment moves to tabFormat.
	 */
	public static final String Z_CODE_PROP = "z Code";
	
	public static final String Z_PROP = "z";
	
	public static final String Z_HEIGHT_PROP = "z Height";
	
	public static final String Z_HEIGHT_CODE_PROP = "z Height Code";
	
	public static final String APPLY_SHADING_PROP = "Apply Shading";
	
	public static final String LIGHT_TYPE_PROP = "Light Type";
	
	public static final String LIGHT_PREDEFINED_TYPE_PROP = "Light Predefined Type";
	
	public static final String AMBIENT_COLOR_PROP = "Ambient Color";
	
	public static final String DIFFUSE_COLOR_PROP = "Diffuse Color";
	
	public static final String SPECULAR_COLOR_PROP = "Specular Color";
	
	public static final String ATTENUATION_CONSTANT_VALUE_PROP = "Attenuation Constant Value";
	
	public static final String ATTENUATION_LINEAR_VALUE_PROP = "Attenuation Linear Value";
	
	public static final String ATTENUATION_QUADRATIC_VALUE_PROP = "Attenuation Quadratic Value";
	
	public static final String CUT_OFF_ANGLE_PROP = "Cut Off Angle";
	
	public static final String DROP_OFF_RATE_PROP = "Drop Off Rate";
	
	public static final String NAVIGATION_TYPE_PROP = "Navigation Type";
	
	public static final String ANGLE_X_PROP = "Angle X";
	
	public static final String ANGLE_Z_PROP = "Angle Z";
	
	public static final String ROTATION_X_PROP = "Rotation X";
	
	public static final String ROTATION_Z_PROP = "Rotation Z";

	public static final String CAMERA_PROP = "Camera";

	public static final String FOLLOW_CAMERA_PROP = "Follow Camera";

	public static final String VALVE_POSITION  = "Valve Position";

	public static final String VALVE_INDEX  =  "Valve Index";
	
	public static final String DELAY_PROP = "Delay Sign";
	
	public static final String POLARITY_PROP = "Polarity";
	
	public static final String POLARITY_POSITION_PROP = "Polarity Position";
	
	public static final String CLOCKWISE_PROP = "Clockwise";
	
	public static final String CIRCLE_PROP = "Circle";
	
	public static final String PATH_TYPE_PROP = "Path Type";
	
	public static final String BIDIRECTIONAL_PROP = "Path bidirection";
	
	public static final String AGENT_LINK_BIDIRECTIONAL_PROP = "AgentLink Bidirectional";
	
	public static final String WAITING_AREA_ENABLED_PROP = "Waiting Are Enabled";
	
	public static final String WAIT_FOR_EXIT_PROP = "Wait for exit";
	
	public static final String GROUND_PROP = "Ground";
	
	public static final String QUEUE_REVERSED_PROP = "Queue Reversed";
	
	public static final String SERVICES_TYPE_PROP = "Services Type";
	
	public static final String SERVICES_BIDIRECTIONAL = "Bidirectional";
	
	public static final String SERVICES_NUMBER_OF_SERVICES = "Number of Services";
	
	public static final String SERVICES_NUMBER_OF_QUEUES = "Number of Queues";
	
	public static final String SERVICES_NUMBER_OF_REVERSE_QUEUES = "Number of Reverse Queues";
	
	public static final String SERVICES_SERVICE_COLOR_PROP = "Service color";	
	
	public static final String SERVICES_QUEUE_COLOR_PROP = "Queue Color";	
	
	public static final String SERVICES_REVERSE_QUEUE_COLOR_PROP = "Reverse Queue Color";
	
	public static final String SERVICES_GROUP_BEHAVIOR_MODE_PROP = "Group Behavior Mode";
	
	public static final String SERVICES_GROUP_BEHAVIOR_PROP = "Group Behavior";
	
	public static final String SERVICE_QUEUE_CHOICE_POLICY_PROP = "Queue Choice Policy";
	
	public static final String SERVICE_OVERRIDE_QUEUE_CHOICE_POLICY_PROP = "Override Queue Choice Policy";
	
	public static final String SERVICE_MANUAL_QUEUE_CHOICE_PROP = "Manual Queue Choice";
	
	public static final String SERVICE_QUEUE_PRIORITY_CHOICE_PROP = "Queue Priority Choice";

	public static final String QUEUE_LIMITED_CAPACITY_PROP = "Limited Capacity";
	
	public static final String QUEUE_CAPACITY_PROP = "Capacity";
	
	public static final String EXCEEDED_QUEUE_POLICY_PROP = "Exceeded Queue Policy";
	
	public static final String SLOPE_TYPE_PROP = "Slope Type";
	
	public static final String SLOPED_PROP = "Sloped";
	
	public static final String STORAGE_AISLE_BELOW_PROP = "Aisle Below";
	
	public static final String FLOWCHART_BLOCK = "Flowchart block";
	
	public static final String IN_ENVIRONMENT_PROP = "In Environment";
	
	public static final String DELIMETER_TYPE = "Delimeter type";
	
	public static final String AGENT_LINK_TYPE_PROP = "Agent Link Type";
	
	public static final String CUSTOM_DISTRIBUTION_VALUES_PROP = "Custom Distribution Values";
	
	public static final String CUSTOM_DISTRIBUTION_SAMPLE_PROP = "Custom Distribution Sample";
	
	public static final String CUSTOM_DISTRIBUTION_TYPE_PROP = "Custom Distribution Type";
	
	public static final String CUSTOM_DISTRIBUTION_DEFINITION_TYPE_PROP = "Custom Distribution Definition Type";
	
	public static final String CUSTOM_DISTRIBUTION_INTERPOLATION_METHOD_PROP = "Custom Distribution Interpolation Method";
	
	public static final String TIME_WINDOWS_MOVEMENT_TYPE_PROP = "Time Windows Movement Type";
	
	public static final String BIDIRECTIONAL_PEER_PROP = "Bidirectional Peer";
	
	public static final String LINE_Z_ORDER_PROP = "Line Z Order";
	
	public static final String LINE_ARROW_PROP = "Line Arrow";
	
	public static final String LINE_ARROW_POSITION_PROP = "Line Arrow Position";
	
	public static final String CUSTOM_DISTRIBUTION_OPTION_VALUES_PROP = "Custom Distribution Option Values";
	
	public static final String OPTIONS_LIST_PROP = "Options List";
	
	/**
	 * Not in any table here, so it falls back to tabGeneral like the other names that lack an
	 * entry.
	 */
	public static final String POSSIBLE_HIDE_CONDITION_CHANGING = "Possible Hide Condition Changing";
	
	public static final String OFFSET_PROP = "Offset";
	
	public static final String DENSITY_MAP_COLOR_SCHEME_PROP = "Density Map Color Scheme";
	
	public static final String DENSITY_MAP_CRITICAL_DENSITY_PROP = "Critical Density";
	
	public static final String DENSITY_MAP_ENABLE_ATTENUATION_PROP = "Enable Attenuation";
	
	public static final String DENSITY_MAP_TRANSPARENCY_PROP = "Transparency";
	
	public static final String DENSITY_MAP_CUSTOM_COLOR_PROP = "Custom color";
	/**
	 * Indicator add/remove/changed property names.
	 */
	private final static Set<String> indicatorPropNames;
	/**
	 * Service property names.
	 */
	private final static Set<String> servicePropNames;

	/**
	 * True for the nine service names, and so also for every indicator name. Membership is exact
	 * and case-sensitive, and an event whose property name is null yields false.
	 */
	public static boolean isServicePropertyChange(PropertyChangeEvent ev) {
		return servicePropNames.contains(ev.getPropertyName());
	}
	
	/**
	 * Narrower than isServicePropertyChange: true only for "Indicator added", "Indicators changed"
	 * and "Indicator removed".
	 */
	public static	boolean isIndicatorServicePropertyChange(PropertyChangeEvent ev) {	
		return indicatorPropNames.contains(ev.getPropertyName());
	}
}
