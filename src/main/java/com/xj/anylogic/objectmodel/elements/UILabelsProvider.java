/*
 * Translates between the constants of many enumerated option types and the label strings the UI
 * shows for them, in both directions. Each type owns a pair of static maps, one keyed by constant
 * and one keyed by label, filled in its own static block when the class initializes. A pair of
 * public static getters then does one map lookup each. No method here changes a map after
 * initialization, and a value or label absent from a map comes back as null.
 * getLabelByEnumerationValue routes an arbitrary Object to the matching typed getter through an
 * instanceof chain and throws for any type the chain does not test.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.objectmodel.elements.agents.LayoutTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.NetworkTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.AlgebraicEquationsNumericalMethodEnum;
import com.xj.anylogic.objectmodel.elements.experiment.DiffEquationsNumericalMethodEnum;
import com.xj.anylogic.objectmodel.elements.experiment.MixedEquationsNumericalMethodEnum;
import com.xj.anylogic.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.xj.anylogic.objectmodel.elements.experiment.SelectionModeForSimultaneousEventsEnum;
import com.xj.anylogic.objectmodel.elements.experiment.StopOptionsEnum;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.RangeVariationParamTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.TimeoutUnitEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.LabelFormatEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.DirectionEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.LabelsPositionEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.DatabaseTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.controls.NavigationTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.event.EventTimeoutModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.event.EventTriggerTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AttractorsLayoutEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PathTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.StorageTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.WallFillingTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ExceededQueuePolicyEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.FlowStatisticsDirectionEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceGroupBehaviorEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceQueueChoicePolicyEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.FirstDayOfWeekEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.IntervalsDefinitionEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.RepeatTimeIntervalEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.RepresentationModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.TimeUnitsIntervalEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.ValueTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.LightPredefinedTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.LightTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ViewAreaAlignmentEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ViewAreaScalingEnum;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.MessageFilterTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.TriggerEnum;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.InterpolationMethodEnum;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.OutOfRangeBehaviourEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AngleUnits;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DelimeterType;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.xj.anylogic.diagram.FlowChartTexts;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for retrieval of the labels which are shown inside UI for corresponding enumerated values
 */
public class UILabelsProvider {
    /**
     * Forward table from angle unit to label, read only by getLabelByAngleUnit. Every key here
     * must appear as a value in the reverse table below, otherwise a label shown for a unit cannot
     * be turned back into that unit and the round trip yields null.
     */
    private static HashMap<AngleUnits, String> angleUnitToLabel;
    /**
     * Reverse table from label string to angle unit. Lookups use String.equals and hashCode, so
     * the string passed in must match the stored FlowChartTexts constant exactly, including case
     * and spacing.
     */
    private static HashMap<String, AngleUnits> labelToAngleUnit;

    static {
        // The fields are declared without initializers, so they stay null until this block runs.
        // Java runs static blocks top to bottom during class initialization and finishes before
        // any static method of the class executes, so the getters always see filled tables. A
        // static block that called a getter for a table defined further down would still find that
        // table null.
        angleUnitToLabel = new HashMap<AngleUnits, String>();
        labelToAngleUnit = new HashMap<String, AngleUnits>();

        // getLabelByAngleUnit(AngleUnits.degrees) returns FlowChartTexts.DEGREES. The reverse put
        // below stores that same constant as a key, so
        // getAngleUnitByLabel(getLabelByAngleUnit(degrees)) gives degrees back.
        angleUnitToLabel.put(AngleUnits.degrees, FlowChartTexts.DEGREES);
        angleUnitToLabel.put(AngleUnits.radians, FlowChartTexts.RADIANS);

        labelToAngleUnit.put(FlowChartTexts.DEGREES, AngleUnits.degrees);
        labelToAngleUnit.put(FlowChartTexts.RADIANS, AngleUnits.radians);
    }

    /**
     * Layout type tables. The label constants RANDOM and USER_DEFINED are reused by the network
     * type tables below. The same label text therefore resolves to a LayoutTypeEnum here and to a
     * NetworkTypeEnum there, and the getter the caller picks decides which.
     */
    private static HashMap<LayoutTypeEnum, String> layoutTypeToLabel;
    private static HashMap<String, LayoutTypeEnum> labelToLayoutType;

    static {
        layoutTypeToLabel = new HashMap<LayoutTypeEnum, String>();
        labelToLayoutType = new HashMap<String, LayoutTypeEnum>();

        // Five layout types are put, and each forward entry has its mirror in the reverse block
        // that follows. Adding a layout type means adding both puts, or the missing direction
        // returns null.
        layoutTypeToLabel.put(LayoutTypeEnum.ARRANGED, FlowChartTexts.ARRANGED);
        layoutTypeToLabel.put(LayoutTypeEnum.RANDOM, FlowChartTexts.RANDOM);
        layoutTypeToLabel.put(LayoutTypeEnum.RING, FlowChartTexts.RING);
        layoutTypeToLabel.put(LayoutTypeEnum.SPRING_MASS, FlowChartTexts.SPRING_MASS);
        // USER_DEF is shown with the USER_DEFINED label constant, so the enum name and the label
        // name differ. A text search for one will not find the other.
        layoutTypeToLabel.put(LayoutTypeEnum.USER_DEF, FlowChartTexts.USER_DEFINED);

        labelToLayoutType.put(FlowChartTexts.ARRANGED, LayoutTypeEnum.ARRANGED);
        labelToLayoutType.put(FlowChartTexts.RANDOM, LayoutTypeEnum.RANDOM);
        labelToLayoutType.put(FlowChartTexts.RING, LayoutTypeEnum.RING);
        labelToLayoutType.put(FlowChartTexts.SPRING_MASS, LayoutTypeEnum.SPRING_MASS);
        labelToLayoutType.put(FlowChartTexts.USER_DEFINED, LayoutTypeEnum.USER_DEF);
    }

    /**
     * Network type tables with six entries. RANDOM and USER_DEFINED are the same label constants
     * the layout type tables use, so a label alone does not say whether it names a layout or a
     * network type.
     */
    private static HashMap<NetworkTypeEnum, String> networkTypeToLabel;
    private static HashMap<String, NetworkTypeEnum> labelToNetworkType;

    static {
        networkTypeToLabel = new HashMap<NetworkTypeEnum, String>();
        labelToNetworkType = new HashMap<String, NetworkTypeEnum>();

        networkTypeToLabel.put(NetworkTypeEnum.DISTANCE_BASED, FlowChartTexts.DISTANCE_BASED);
        networkTypeToLabel.put(NetworkTypeEnum.RANDOM, FlowChartTexts.RANDOM);
        networkTypeToLabel.put(NetworkTypeEnum.RING_LATTICE, FlowChartTexts.RING_LATTICE);
        networkTypeToLabel.put(NetworkTypeEnum.SCALE_FREE, FlowChartTexts.SCALE_FREE);
        networkTypeToLabel.put(NetworkTypeEnum.SMALL_WORLD, FlowChartTexts.SMALL_WORLD);
        // As in the layout table, USER_DEF pairs with the USER_DEFINED label constant.
        networkTypeToLabel.put(NetworkTypeEnum.USER_DEF, FlowChartTexts.USER_DEFINED);

        labelToNetworkType.put(FlowChartTexts.DISTANCE_BASED, NetworkTypeEnum.DISTANCE_BASED);
        labelToNetworkType.put(FlowChartTexts.RANDOM, NetworkTypeEnum.RANDOM);
        labelToNetworkType.put(FlowChartTexts.RING_LATTICE, NetworkTypeEnum.RING_LATTICE);
        labelToNetworkType.put(FlowChartTexts.SCALE_FREE, NetworkTypeEnum.SCALE_FREE);
        labelToNetworkType.put(FlowChartTexts.SMALL_WORLD, NetworkTypeEnum.SMALL_WORLD);
        labelToNetworkType.put(FlowChartTexts.USER_DEFINED, NetworkTypeEnum.USER_DEF);
    }

    /**
     * Chart label positions use two independent label sets. The X set uses bottom/top wording and
     * the Y set uses left/right wording. One LabelsPositionEnum constant therefore has two labels,
     * and a label string is recognised only by the reverse map of its own set.
     */
    private static HashMap<LabelsPositionEnum, String> labelPositionTypeToLabelX;
    private static HashMap<String, LabelsPositionEnum> labelXToLabelPositionType;
    private static HashMap<LabelsPositionEnum, String> labelPositionTypeToLabelY;
    private static HashMap<String, LabelsPositionEnum> labelYToLabelPositionType;

    static {
        labelPositionTypeToLabelX = new HashMap<LabelsPositionEnum, String>();
        labelXToLabelPositionType = new HashMap<String, LabelsPositionEnum>();
        labelPositionTypeToLabelY = new HashMap<LabelsPositionEnum, String>();
        labelYToLabelPositionType = new HashMap<String, LabelsPositionEnum>();

        // NONE is given the FlowChartTexts.NONE label in both the X and the Y set. Both reverse
        // getters therefore turn that label back into LabelsPositionEnum.NONE.
        labelPositionTypeToLabelX.put(LabelsPositionEnum.NONE, FlowChartTexts.NONE);
        // In the X set DEFAULT is shown as BOTTOM and OPPOSITE as TOP. The Y block below shows the
        // same two constants as LEFT and RIGHT.
        labelPositionTypeToLabelX.put(LabelsPositionEnum.DEFAULT, FlowChartTexts.BOTTOM);
        labelPositionTypeToLabelX.put(LabelsPositionEnum.OPPOSITE, FlowChartTexts.TOP);

        // The Y set holds the same three constants as the X set, only with LEFT and RIGHT in place
        // of BOTTOM and TOP.
        labelPositionTypeToLabelY.put(LabelsPositionEnum.NONE, FlowChartTexts.NONE);
        labelPositionTypeToLabelY.put(LabelsPositionEnum.DEFAULT, FlowChartTexts.LEFT);
        labelPositionTypeToLabelY.put(LabelsPositionEnum.OPPOSITE, FlowChartTexts.RIGHT);

        // Reverse X map. Y-set labels such as FlowChartTexts.LEFT are not put here, so they
        // resolve only through getLabelPositionTypeByYLabel.
        labelXToLabelPositionType.put(FlowChartTexts.NONE, LabelsPositionEnum.NONE);
        labelXToLabelPositionType.put(FlowChartTexts.BOTTOM, LabelsPositionEnum.DEFAULT);
        labelXToLabelPositionType.put(FlowChartTexts.TOP, LabelsPositionEnum.OPPOSITE);

        // Reverse Y map. LEFT and RIGHT are also keys in the pedestrian flow direction and
        // DirectionEnum reverse maps, but each of those maps is separate, so nothing collides.
        labelYToLabelPositionType.put(FlowChartTexts.NONE, LabelsPositionEnum.NONE);
        labelYToLabelPositionType.put(FlowChartTexts.LEFT, LabelsPositionEnum.DEFAULT);
        labelYToLabelPositionType.put(FlowChartTexts.RIGHT, LabelsPositionEnum.OPPOSITE);
    }

    /**
     * Chart scale type tables. FlowChartTexts.FIXED is also the label of
     * RangeVariationParamTypeEnum.FIXED, so reverse lookups of that label must go through the
     * getter for the intended type.
     */
    private static HashMap<ScaleTypeEnum, String> scaleTypeToLabel;
    private static HashMap<String, ScaleTypeEnum> labelToScaleType;

    static {
        scaleTypeToLabel = new HashMap<ScaleTypeEnum, String>();
        labelToScaleType = new HashMap<String, ScaleTypeEnum>();

        scaleTypeToLabel.put(ScaleTypeEnum.AUTO, FlowChartTexts.AUTO);
        // The constant AUTO_FROM_0 pairs with the label constant AUTO_FROM_ZERO, so the names
        // differ between the two sides.
        scaleTypeToLabel.put(ScaleTypeEnum.AUTO_FROM_0, FlowChartTexts.AUTO_FROM_ZERO);
        scaleTypeToLabel.put(ScaleTypeEnum.FIXED, FlowChartTexts.FIXED);
        scaleTypeToLabel.put(ScaleTypeEnum.HUNDRED_PERCENTS, FlowChartTexts.HUNDRED_PERCENTS);

        labelToScaleType.put(FlowChartTexts.AUTO, ScaleTypeEnum.AUTO);
        labelToScaleType.put(FlowChartTexts.AUTO_FROM_ZERO, ScaleTypeEnum.AUTO_FROM_0);
        labelToScaleType.put(FlowChartTexts.FIXED, ScaleTypeEnum.FIXED);
        labelToScaleType.put(FlowChartTexts.HUNDRED_PERCENTS, ScaleTypeEnum.HUNDRED_PERCENTS);
    }

    /**
     * Database connection type tables with three entries. Each constant has exactly one label and
     * one reverse entry, so the two maps are exact inverses of each other.
     */
    private static HashMap<DatabaseTypeEnum, String> databaseTypeToLabel;
    private static HashMap<String, DatabaseTypeEnum> labelToDatabaseType;

    static {
        databaseTypeToLabel = new HashMap<DatabaseTypeEnum, String>();
        labelToDatabaseType = new HashMap<String, DatabaseTypeEnum>();

        databaseTypeToLabel.put(DatabaseTypeEnum.EXCEL_ACCESS, FlowChartTexts.EXCEL_ACCESS);
        databaseTypeToLabel.put(DatabaseTypeEnum.MS_SQL_SERVER, FlowChartTexts.MS_SQL_SERVER);
        databaseTypeToLabel.put(DatabaseTypeEnum.OTHER, FlowChartTexts.OTHER);

        labelToDatabaseType.put(FlowChartTexts.EXCEL_ACCESS, DatabaseTypeEnum.EXCEL_ACCESS);
        labelToDatabaseType.put(FlowChartTexts.MS_SQL_SERVER, DatabaseTypeEnum.MS_SQL_SERVER);
        labelToDatabaseType.put(FlowChartTexts.OTHER, DatabaseTypeEnum.OTHER);
    }

    /**
     * Event timeout mode tables. The enum constant occuresOnce is paired with the label constant
     * OCCURS_ONCE, so the two spellings differ, and a search for one name misses the other.
     */
    private static HashMap<EventTimeoutModeEnum, String> eventTimeoutModeToLabel;
    private static HashMap<String, EventTimeoutModeEnum> labelToEventTimeoutMode;

    static {
        eventTimeoutModeToLabel = new HashMap<EventTimeoutModeEnum, String>();
        labelToEventTimeoutMode = new HashMap<String, EventTimeoutModeEnum>();

        eventTimeoutModeToLabel.put(EventTimeoutModeEnum.cyclic, FlowChartTexts.CYCLIC);
        eventTimeoutModeToLabel.put(EventTimeoutModeEnum.occuresOnce, FlowChartTexts.OCCURS_ONCE);
        eventTimeoutModeToLabel.put(EventTimeoutModeEnum.userControls, FlowChartTexts.USER_CONTROLS);

        labelToEventTimeoutMode.put(FlowChartTexts.CYCLIC, EventTimeoutModeEnum.cyclic);
        labelToEventTimeoutMode.put(FlowChartTexts.OCCURS_ONCE, EventTimeoutModeEnum.occuresOnce);
        labelToEventTimeoutMode.put(FlowChartTexts.USER_CONTROLS, EventTimeoutModeEnum.userControls);
    }

    /**
     * Event trigger type tables. CONDITION, RATE and TIMEOUT are also labels of TriggerEnum
     * further down. getEventTriggerTypeByLabel(FlowChartTexts.RATE) yields
     * EventTriggerTypeEnum.rate, while getTriggerByLabel on the same string yields
     * TriggerEnum.rate.
     */
    private static HashMap<EventTriggerTypeEnum, String> eventTriggerTypeToLabel;
    private static HashMap<String, EventTriggerTypeEnum> labelToEventTriggerType;

    static {
        eventTriggerTypeToLabel = new HashMap<EventTriggerTypeEnum, String>();
        labelToEventTriggerType = new HashMap<String, EventTriggerTypeEnum>();

        eventTriggerTypeToLabel.put(EventTriggerTypeEnum.condition, FlowChartTexts.CONDITION);
        eventTriggerTypeToLabel.put(EventTriggerTypeEnum.rate, FlowChartTexts.RATE);
        eventTriggerTypeToLabel.put(EventTriggerTypeEnum.timeout, FlowChartTexts.TIMEOUT);

        labelToEventTriggerType.put(FlowChartTexts.CONDITION, EventTriggerTypeEnum.condition);
        labelToEventTriggerType.put(FlowChartTexts.RATE, EventTriggerTypeEnum.rate);
        labelToEventTriggerType.put(FlowChartTexts.TIMEOUT, EventTriggerTypeEnum.timeout);
    }

    /**
     * Parameter variation type tables with two entries. The FIXED label is shared with the scale
     * type tables; RANGE appears only here.
     */
    private static HashMap<RangeVariationParamTypeEnum, String> rangeVariationTypeToLabel;
    private static HashMap<String, RangeVariationParamTypeEnum> labelToRangeVariationType;

    static {
        rangeVariationTypeToLabel = new HashMap<RangeVariationParamTypeEnum, String>();
        labelToRangeVariationType = new HashMap<String, RangeVariationParamTypeEnum>();

        rangeVariationTypeToLabel.put(RangeVariationParamTypeEnum.FIXED, FlowChartTexts.FIXED);
        rangeVariationTypeToLabel.put(RangeVariationParamTypeEnum.RANGE, FlowChartTexts.RANGE);

        labelToRangeVariationType.put(FlowChartTexts.FIXED, RangeVariationParamTypeEnum.FIXED);
        labelToRangeVariationType.put(FlowChartTexts.RANGE, RangeVariationParamTypeEnum.RANGE);
    }

    /**
     * Table function interpolation tables. FlowChartTexts.NONE here is the same label constant the
     * view scaling, navigation and label position tables use, so only the getter chosen tells
     * which enum a NONE label means.
     */
    private static HashMap<InterpolationMethodEnum, String> interpolationMethodToLabel;
    private static HashMap<String, InterpolationMethodEnum> labelToInterpolationMethod;

    static {
        interpolationMethodToLabel = new HashMap<InterpolationMethodEnum, String>();
        labelToInterpolationMethod = new HashMap<String, InterpolationMethodEnum>();

        // LINEAR is also the label of ServiceWithLineTypeEnum.LINEAR, which has its own pair of
        // maps.
        interpolationMethodToLabel.put(InterpolationMethodEnum.LINEAR, FlowChartTexts.LINEAR);
        interpolationMethodToLabel.put(InterpolationMethodEnum.NONE, FlowChartTexts.NONE);
        interpolationMethodToLabel.put(InterpolationMethodEnum.SPLINE, FlowChartTexts.SPLINE);
        interpolationMethodToLabel.put(InterpolationMethodEnum.STEP, FlowChartTexts.STEP);
        interpolationMethodToLabel.put(InterpolationMethodEnum.APPROXIMATION, FlowChartTexts.APPROXIMATION);

        labelToInterpolationMethod.put(FlowChartTexts.LINEAR, InterpolationMethodEnum.LINEAR);
        labelToInterpolationMethod.put(FlowChartTexts.NONE, InterpolationMethodEnum.NONE);
        labelToInterpolationMethod.put(FlowChartTexts.SPLINE, InterpolationMethodEnum.SPLINE);
        labelToInterpolationMethod.put(FlowChartTexts.STEP, InterpolationMethodEnum.STEP);
        labelToInterpolationMethod.put(FlowChartTexts.APPROXIMATION, InterpolationMethodEnum.APPROXIMATION);
    }

    /**
     * Out-of-range behaviour tables with five entries. The CUSTOM label constant is shared with
     * LightPredefinedTypeEnum.CUSTOM, while EquationStyleEnum.custom uses CUSTOM_STYLE instead.
     */
    private static HashMap<OutOfRangeBehaviourEnum, String> outOfRangeBehaviourToLabel;
    private static HashMap<String, OutOfRangeBehaviourEnum> labelToOutOfRangeBehaviour;

    static {
        outOfRangeBehaviourToLabel = new HashMap<OutOfRangeBehaviourEnum, String>();
        labelToOutOfRangeBehaviour = new HashMap<String, OutOfRangeBehaviourEnum>();

        outOfRangeBehaviourToLabel.put(OutOfRangeBehaviourEnum.CUSTOM, FlowChartTexts.CUSTOM);
        outOfRangeBehaviourToLabel.put(OutOfRangeBehaviourEnum.ERROR, FlowChartTexts.ERROR);
        outOfRangeBehaviourToLabel.put(OutOfRangeBehaviourEnum.NEAREST, FlowChartTexts.NEAREST);
        outOfRangeBehaviourToLabel.put(OutOfRangeBehaviourEnum.REPEATING, FlowChartTexts.REPEATING);
        outOfRangeBehaviourToLabel.put(OutOfRangeBehaviourEnum.EXTRAPOLATE, FlowChartTexts.EXTRAPOLATE);

        labelToOutOfRangeBehaviour.put(FlowChartTexts.CUSTOM, OutOfRangeBehaviourEnum.CUSTOM);
        labelToOutOfRangeBehaviour.put(FlowChartTexts.ERROR, OutOfRangeBehaviourEnum.ERROR);
        labelToOutOfRangeBehaviour.put(FlowChartTexts.NEAREST, OutOfRangeBehaviourEnum.NEAREST);
        labelToOutOfRangeBehaviour.put(FlowChartTexts.REPEATING, OutOfRangeBehaviourEnum.REPEATING);
        labelToOutOfRangeBehaviour.put(FlowChartTexts.EXTRAPOLATE, OutOfRangeBehaviourEnum.EXTRAPOLATE);
    }

    /**
     * Statechart trigger tables. They map the three labels shared with the event trigger tables,
     * plus MESSAGE and ARRIVAL, which only this pair maps.
     */
    private static HashMap<TriggerEnum, String> triggerToLabel;
    private static HashMap<String, TriggerEnum> labelToTrigger;

    static {
        triggerToLabel = new HashMap<TriggerEnum, String>();
        labelToTrigger = new HashMap<String, TriggerEnum>();

        triggerToLabel.put(TriggerEnum.condition, FlowChartTexts.CONDITION);
        triggerToLabel.put(TriggerEnum.message, FlowChartTexts.MESSAGE);
        triggerToLabel.put(TriggerEnum.rate, FlowChartTexts.RATE);
        triggerToLabel.put(TriggerEnum.timeout, FlowChartTexts.TIMEOUT);
        triggerToLabel.put(TriggerEnum.arrival, FlowChartTexts.ARRIVAL);

        labelToTrigger.put(FlowChartTexts.CONDITION, TriggerEnum.condition);
        labelToTrigger.put(FlowChartTexts.MESSAGE, TriggerEnum.message);
        labelToTrigger.put(FlowChartTexts.RATE, TriggerEnum.rate);
        labelToTrigger.put(FlowChartTexts.TIMEOUT, TriggerEnum.timeout);
        labelToTrigger.put(FlowChartTexts.ARRIVAL, TriggerEnum.arrival);
    }

    /**
     * Message filter tables with three entries. The enum constants are camel case while the label
     * constants are upper case with underscores, for example equalsTo with EQUALS_TO.
     */
    private static HashMap<MessageFilterTypeEnum, String> messageFilterTypeToLabel;
    private static HashMap<String, MessageFilterTypeEnum> labelToMessageFilterType;

    static {
        messageFilterTypeToLabel = new HashMap<MessageFilterTypeEnum, String>();
        labelToMessageFilterType = new HashMap<String, MessageFilterTypeEnum>();

        messageFilterTypeToLabel.put(MessageFilterTypeEnum.equalsTo, FlowChartTexts.EQUALS_TO);
        messageFilterTypeToLabel.put(MessageFilterTypeEnum.satisfies, FlowChartTexts.SATISFIES);
        messageFilterTypeToLabel.put(MessageFilterTypeEnum.unconditionally, FlowChartTexts.UNCONDITIONALLY);

        labelToMessageFilterType.put(FlowChartTexts.EQUALS_TO, MessageFilterTypeEnum.equalsTo);
        labelToMessageFilterType.put(FlowChartTexts.SATISFIES, MessageFilterTypeEnum.satisfies);
        labelToMessageFilterType.put(FlowChartTexts.UNCONDITIONALLY, MessageFilterTypeEnum.unconditionally);
    }

    /**
     * Stop option tables. STOP_NEVER is shown with FlowChartTexts.NEVER rather than a
     * STOP_-prefixed label. The reverse getter for this pair is named getStopOptinsByLabel.
     */
    private static HashMap<StopOptionsEnum, String> stopOptionsToLabel;
    private static HashMap<String, StopOptionsEnum> labelToStopOptions;

    static {
        stopOptionsToLabel = new HashMap<StopOptionsEnum, String>();
        labelToStopOptions = new HashMap<String, StopOptionsEnum>();

        stopOptionsToLabel.put(StopOptionsEnum.STOP_AT_DATE, FlowChartTexts.STOP_AT_DATE);
        stopOptionsToLabel.put(StopOptionsEnum.STOP_AT_TIME, FlowChartTexts.STOP_AT_TIME);
        stopOptionsToLabel.put(StopOptionsEnum.STOP_NEVER, FlowChartTexts.NEVER);

        labelToStopOptions.put(FlowChartTexts.STOP_AT_DATE, StopOptionsEnum.STOP_AT_DATE);
        labelToStopOptions.put(FlowChartTexts.STOP_AT_TIME, StopOptionsEnum.STOP_AT_TIME);
        labelToStopOptions.put(FlowChartTexts.NEVER, StopOptionsEnum.STOP_NEVER);
    }

    /**
     * Label format tables. Three enum names carry a MODEL_DATE_ prefix that their label constants
     * DATE_ONLY, TIME_ONLY and DATE_AND_TIME lack. MODEL_TIME_UNITS and MODEL_DATE_CUSTOM keep the
     * same name on both sides.
     */
    private static HashMap<LabelFormatEnum, String> labelFormatToLabel;
    private static HashMap<String, LabelFormatEnum> labelToLabelFormat;

    static {
        labelFormatToLabel = new HashMap<LabelFormatEnum, String>();
        labelToLabelFormat = new HashMap<String, LabelFormatEnum>();

        labelFormatToLabel.put(LabelFormatEnum.MODEL_TIME_UNITS, FlowChartTexts.MODEL_TIME_UNITS);
        labelFormatToLabel.put(LabelFormatEnum.MODEL_DATE_DATE_ONLY, FlowChartTexts.DATE_ONLY);
        labelFormatToLabel.put(LabelFormatEnum.MODEL_DATE_TIME_ONLY, FlowChartTexts.TIME_ONLY);
        labelFormatToLabel.put(LabelFormatEnum.MODEL_DATE_DATE_AND_TIME, FlowChartTexts.DATE_AND_TIME);
        labelFormatToLabel.put(LabelFormatEnum.MODEL_DATE_CUSTOM, FlowChartTexts.MODEL_DATE_CUSTOM);

        labelToLabelFormat.put(FlowChartTexts.MODEL_TIME_UNITS, LabelFormatEnum.MODEL_TIME_UNITS);
        labelToLabelFormat.put(FlowChartTexts.DATE_ONLY, LabelFormatEnum.MODEL_DATE_DATE_ONLY);
        labelToLabelFormat.put(FlowChartTexts.TIME_ONLY, LabelFormatEnum.MODEL_DATE_TIME_ONLY);
        labelToLabelFormat.put(FlowChartTexts.DATE_AND_TIME, LabelFormatEnum.MODEL_DATE_DATE_AND_TIME);
        labelToLabelFormat.put(FlowChartTexts.MODEL_DATE_CUSTOM, LabelFormatEnum.MODEL_DATE_CUSTOM);
    }

    /**
     * Tables for the numerical method used for differential equations, with two entries, EULER and
     * RK4. Each entry's label constant has the same name as its enum constant.
     */
    private static HashMap<DiffEquationsNumericalMethodEnum, String> diffEquationsToLabel;
    private static HashMap<String, DiffEquationsNumericalMethodEnum> labelToDiffEquations;

    static {
        diffEquationsToLabel = new HashMap<DiffEquationsNumericalMethodEnum, String>();
        labelToDiffEquations = new HashMap<String, DiffEquationsNumericalMethodEnum>();

        diffEquationsToLabel.put(DiffEquationsNumericalMethodEnum.EULER, FlowChartTexts.EULER);
        diffEquationsToLabel.put(DiffEquationsNumericalMethodEnum.RK4, FlowChartTexts.RK4);

        labelToDiffEquations.put(FlowChartTexts.EULER, DiffEquationsNumericalMethodEnum.EULER);
        labelToDiffEquations.put(FlowChartTexts.RK4, DiffEquationsNumericalMethodEnum.RK4);
    }

    /**
     * Tables for the algebraic equation numerical method, with three entries. Each label constant
     * has the same name as its enum constant.
     */
    private static HashMap<AlgebraicEquationsNumericalMethodEnum, String> algebraicEquationsToLabel;
    private static HashMap<String, AlgebraicEquationsNumericalMethodEnum> labelToAlgebraicEquations;

    static {
        algebraicEquationsToLabel = new HashMap<AlgebraicEquationsNumericalMethodEnum, String>();
        labelToAlgebraicEquations = new HashMap<String, AlgebraicEquationsNumericalMethodEnum>();

        algebraicEquationsToLabel.put(AlgebraicEquationsNumericalMethodEnum.CLASSICAL_NEWTON, FlowChartTexts.CLASSICAL_NEWTON);
        algebraicEquationsToLabel.put(AlgebraicEquationsNumericalMethodEnum.FAST_NEWTON, FlowChartTexts.FAST_NEWTON);
        algebraicEquationsToLabel.put(AlgebraicEquationsNumericalMethodEnum.MODIFIED_NEWTON, FlowChartTexts.MODIFIED_NEWTON);

        labelToAlgebraicEquations.put(FlowChartTexts.CLASSICAL_NEWTON, AlgebraicEquationsNumericalMethodEnum.CLASSICAL_NEWTON);
        labelToAlgebraicEquations.put(FlowChartTexts.FAST_NEWTON, AlgebraicEquationsNumericalMethodEnum.FAST_NEWTON);
        labelToAlgebraicEquations.put(FlowChartTexts.MODIFIED_NEWTON, AlgebraicEquationsNumericalMethodEnum.MODIFIED_NEWTON);
    }

    /**
     * Tables for the mixed equation numerical method, with two entries, EULER_NEWTON and
     * RK45_NEWTON.
     */
    private static HashMap<MixedEquationsNumericalMethodEnum, String> mixedEquationsToLabel;
    private static HashMap<String, MixedEquationsNumericalMethodEnum> labelToMixedEquations;

    static {
        mixedEquationsToLabel = new HashMap<MixedEquationsNumericalMethodEnum, String>();
        labelToMixedEquations = new HashMap<String, MixedEquationsNumericalMethodEnum>();

        mixedEquationsToLabel.put(MixedEquationsNumericalMethodEnum.EULER_NEWTON, FlowChartTexts.EULER_NEWTON);
        mixedEquationsToLabel.put(MixedEquationsNumericalMethodEnum.RK45_NEWTON, FlowChartTexts.RK45_NEWTON);

        labelToMixedEquations.put(FlowChartTexts.EULER_NEWTON, MixedEquationsNumericalMethodEnum.EULER_NEWTON);
        labelToMixedEquations.put(FlowChartTexts.RK45_NEWTON, MixedEquationsNumericalMethodEnum.RK45_NEWTON);
    }

    /**
     * View area alignment tables with five entries, CENTER and the four corners. Names match one
     * to one between enum and label constants.
     */
    private static HashMap<ViewAreaAlignmentEnum, String> areaAlignToLabel;
    private static HashMap<String, ViewAreaAlignmentEnum> labelToAreaAlign;

    static {
        areaAlignToLabel = new HashMap<ViewAreaAlignmentEnum, String>();
        labelToAreaAlign = new HashMap<String, ViewAreaAlignmentEnum>();

        areaAlignToLabel.put(ViewAreaAlignmentEnum.CENTER, FlowChartTexts.CENTER);
        areaAlignToLabel.put(ViewAreaAlignmentEnum.TOP_LEFT, FlowChartTexts.TOP_LEFT);
        areaAlignToLabel.put(ViewAreaAlignmentEnum.TOP_RIGHT, FlowChartTexts.TOP_RIGHT);
        areaAlignToLabel.put(ViewAreaAlignmentEnum.BOTTOM_LEFT, FlowChartTexts.BOTTOM_LEFT);
        areaAlignToLabel.put(ViewAreaAlignmentEnum.BOTTOM_RIGHT, FlowChartTexts.BOTTOM_RIGHT);

        labelToAreaAlign.put(FlowChartTexts.CENTER, ViewAreaAlignmentEnum.CENTER);
        labelToAreaAlign.put(FlowChartTexts.TOP_LEFT, ViewAreaAlignmentEnum.TOP_LEFT);
        labelToAreaAlign.put(FlowChartTexts.TOP_RIGHT, ViewAreaAlignmentEnum.TOP_RIGHT);
        labelToAreaAlign.put(FlowChartTexts.BOTTOM_LEFT, ViewAreaAlignmentEnum.BOTTOM_LEFT);
        labelToAreaAlign.put(FlowChartTexts.BOTTOM_RIGHT, ViewAreaAlignmentEnum.BOTTOM_RIGHT);
    }

    /**
     * View area scaling tables with eight entries. NONE uses the shared FlowChartTexts.NONE label;
     * the other seven labels are used only by this pair of maps.
     */
    private static HashMap<ViewAreaScalingEnum, String> areaScalingToLabel;
    private static HashMap<String, ViewAreaScalingEnum> labelToAreaScaling;

    static {
        areaScalingToLabel = new HashMap<ViewAreaScalingEnum, String>();
        labelToAreaScaling = new HashMap<String, ViewAreaScalingEnum>();

        areaScalingToLabel.put(ViewAreaScalingEnum.NONE, FlowChartTexts.NONE);
        areaScalingToLabel.put(ViewAreaScalingEnum.SPECIFIED_ZOOM, FlowChartTexts.SPECIFIED_ZOOM);
        areaScalingToLabel.put(ViewAreaScalingEnum.ZOOM_TO_FIT, FlowChartTexts.ZOOM_TO_FIT);
        areaScalingToLabel.put(ViewAreaScalingEnum.ZOOM_TO_WIDTH, FlowChartTexts.ZOOM_TO_WIDTH);
        areaScalingToLabel.put(ViewAreaScalingEnum.ZOOM_TO_HEIGHT, FlowChartTexts.ZOOM_TO_HEIGHT);
        areaScalingToLabel.put(ViewAreaScalingEnum.SHRINK_TO_FIT, FlowChartTexts.SHRINK_TO_FIT);
        areaScalingToLabel.put(ViewAreaScalingEnum.SHRINK_TO_WIDTH, FlowChartTexts.SHRINK_TO_WIDTH);
        areaScalingToLabel.put(ViewAreaScalingEnum.SHRINK_TO_HEIGHT, FlowChartTexts.SHRINK_TO_HEIGHT);

        labelToAreaScaling.put(FlowChartTexts.NONE, ViewAreaScalingEnum.NONE);
        labelToAreaScaling.put(FlowChartTexts.SPECIFIED_ZOOM, ViewAreaScalingEnum.SPECIFIED_ZOOM);
        labelToAreaScaling.put(FlowChartTexts.ZOOM_TO_FIT, ViewAreaScalingEnum.ZOOM_TO_FIT);
        labelToAreaScaling.put(FlowChartTexts.ZOOM_TO_WIDTH, ViewAreaScalingEnum.ZOOM_TO_WIDTH);
        labelToAreaScaling.put(FlowChartTexts.ZOOM_TO_HEIGHT, ViewAreaScalingEnum.ZOOM_TO_HEIGHT);
        labelToAreaScaling.put(FlowChartTexts.SHRINK_TO_FIT, ViewAreaScalingEnum.SHRINK_TO_FIT);
        labelToAreaScaling.put(FlowChartTexts.SHRINK_TO_WIDTH, ViewAreaScalingEnum.SHRINK_TO_WIDTH);
        labelToAreaScaling.put(FlowChartTexts.SHRINK_TO_HEIGHT, ViewAreaScalingEnum.SHRINK_TO_HEIGHT);
    }

    /**
     * Editor control tables with fifteen entries, the largest pair here. COMBO and EDITABLE_COMBO
     * are shown with COMBO_BOX and EDITABLE_COMBO_BOX. CALENDAR is also the label of
     * RepresentationTypeEnum.calendar.
     */
    private static HashMap<EditorControlEnum, String> editorControlToLabel;
    private static HashMap<String, EditorControlEnum> labelToEditorControl;

    static {
        editorControlToLabel = new HashMap<EditorControlEnum, String>();
        labelToEditorControl = new HashMap<String, EditorControlEnum>();

        editorControlToLabel.put(EditorControlEnum.TEXT_BOX, FlowChartTexts.TEXT_BOX);
        editorControlToLabel.put(EditorControlEnum.CHECK_BOX, FlowChartTexts.CHECK_BOX);
        editorControlToLabel.put(EditorControlEnum.RADIO_BUTTONS, FlowChartTexts.RADIO_BUTTONS);
        editorControlToLabel.put(EditorControlEnum.COMBO, FlowChartTexts.COMBO_BOX);
        editorControlToLabel.put(EditorControlEnum.EDITABLE_COMBO, FlowChartTexts.EDITABLE_COMBO_BOX);
        editorControlToLabel.put(EditorControlEnum.SLIDER, FlowChartTexts.SLIDER);
        editorControlToLabel.put(EditorControlEnum.CALENDAR, FlowChartTexts.CALENDAR);
        editorControlToLabel.put(EditorControlEnum.COLOR_PICKER, FlowChartTexts.COLOR_PICKER);
        editorControlToLabel.put(EditorControlEnum.FILE_CHOOSER, FlowChartTexts.FILE_CHOOSER);
        editorControlToLabel.put(EditorControlEnum.HYPER_ARRAY_EDITOR, FlowChartTexts.HYPER_ARRAY_EDITOR);
        editorControlToLabel.put(EditorControlEnum.AGENT_CREATOR, FlowChartTexts.AGENT_CREATOR);
        editorControlToLabel.put(EditorControlEnum.ELEMENT_CHOOSER, FlowChartTexts.ELEMENT_CHOOSER);
        editorControlToLabel.put(EditorControlEnum.ROTATION_EDITOR, FlowChartTexts.ROTATION_EDITOR);
        editorControlToLabel.put(EditorControlEnum.ONE_DIMENSIONAL_ARRAY, FlowChartTexts.ONE_DIMENSIONAL_ARRAY);
        editorControlToLabel.put(EditorControlEnum.TWO_DIMENSIONAL_ARRAY, FlowChartTexts.TWO_DIMENSIONAL_ARRAY);

        // The reverse block must list the same fifteen pairs. If one line is dropped,
        // getEditorControlByLabel returns null for a label that getLabelByEditorControl still
        // produces.
        labelToEditorControl.put(FlowChartTexts.TEXT_BOX, EditorControlEnum.TEXT_BOX);
        labelToEditorControl.put(FlowChartTexts.CHECK_BOX, EditorControlEnum.CHECK_BOX);
        labelToEditorControl.put(FlowChartTexts.RADIO_BUTTONS, EditorControlEnum.RADIO_BUTTONS);
        labelToEditorControl.put(FlowChartTexts.COMBO_BOX, EditorControlEnum.COMBO);
        labelToEditorControl.put(FlowChartTexts.EDITABLE_COMBO_BOX, EditorControlEnum.EDITABLE_COMBO);
        labelToEditorControl.put(FlowChartTexts.SLIDER, EditorControlEnum.SLIDER);
        labelToEditorControl.put(FlowChartTexts.CALENDAR, EditorControlEnum.CALENDAR);
        labelToEditorControl.put(FlowChartTexts.COLOR_PICKER, EditorControlEnum.COLOR_PICKER);
        labelToEditorControl.put(FlowChartTexts.FILE_CHOOSER, EditorControlEnum.FILE_CHOOSER);
        labelToEditorControl.put(FlowChartTexts.HYPER_ARRAY_EDITOR, EditorControlEnum.HYPER_ARRAY_EDITOR);
        labelToEditorControl.put(FlowChartTexts.AGENT_CREATOR, EditorControlEnum.AGENT_CREATOR);
        labelToEditorControl.put(FlowChartTexts.ELEMENT_CHOOSER, EditorControlEnum.ELEMENT_CHOOSER);
        labelToEditorControl.put(FlowChartTexts.ROTATION_EDITOR, EditorControlEnum.ROTATION_EDITOR);
        labelToEditorControl.put(FlowChartTexts.ONE_DIMENSIONAL_ARRAY, EditorControlEnum.ONE_DIMENSIONAL_ARRAY);
        labelToEditorControl.put(FlowChartTexts.TWO_DIMENSIONAL_ARRAY, EditorControlEnum.TWO_DIMENSIONAL_ARRAY);
    }

    /**
     * Light type tables with four entries. The enum constants are lower case and the labels upper
     * case. POINT is also the label of ServiceWithLineTypeEnum.POINT.
     */
    private static HashMap<LightTypeEnum, String> lightTypeToLabel;
    private static HashMap<String, LightTypeEnum> labelToLightType;

    static {
        lightTypeToLabel = new HashMap<LightTypeEnum, String>();
        labelToLightType = new HashMap<String, LightTypeEnum>();

        lightTypeToLabel.put(LightTypeEnum.ambient, FlowChartTexts.AMBIENT);
        lightTypeToLabel.put(LightTypeEnum.directional, FlowChartTexts.DIRECTIONAL);
        lightTypeToLabel.put(LightTypeEnum.point, FlowChartTexts.POINT);
        lightTypeToLabel.put(LightTypeEnum.spot, FlowChartTexts.SPOT);

        labelToLightType.put(FlowChartTexts.AMBIENT, LightTypeEnum.ambient);
        labelToLightType.put(FlowChartTexts.DIRECTIONAL, LightTypeEnum.directional);
        labelToLightType.put(FlowChartTexts.POINT, LightTypeEnum.point);
        labelToLightType.put(FlowChartTexts.SPOT, LightTypeEnum.spot);
    }

    /**
     * 3D navigation type tables with four entries. full is shown as FULL_NAVIGATION and none as
     * the shared NONE label.
     */
    private static HashMap<NavigationTypeEnum, String> navigationTypeToLabel;
    private static HashMap<String, NavigationTypeEnum> labelToNavigationType;

    static {
        navigationTypeToLabel = new HashMap<NavigationTypeEnum, String>();
        labelToNavigationType = new HashMap<String, NavigationTypeEnum>();

        navigationTypeToLabel.put(NavigationTypeEnum.full, FlowChartTexts.FULL_NAVIGATION);
        navigationTypeToLabel.put(NavigationTypeEnum.limitedToZAboveZero, FlowChartTexts.LIMITED_TO_Z_ABOVE_ZERO);
        navigationTypeToLabel.put(NavigationTypeEnum.rotationOnly, FlowChartTexts.ROTATION_ONLY);
        navigationTypeToLabel.put(NavigationTypeEnum.none, FlowChartTexts.NONE);

        labelToNavigationType.put(FlowChartTexts.FULL_NAVIGATION, NavigationTypeEnum.full);
        labelToNavigationType.put(FlowChartTexts.LIMITED_TO_Z_ABOVE_ZERO, NavigationTypeEnum.limitedToZAboveZero);
        labelToNavigationType.put(FlowChartTexts.ROTATION_ONLY, NavigationTypeEnum.rotationOnly);
        labelToNavigationType.put(FlowChartTexts.NONE, NavigationTypeEnum.none);
    }

    /**
     * Value type tables with three entries. The constant double_ carries a trailing underscore and
     * pairs with the label constant DOUBLE.
     */
    private static HashMap<ValueTypeEnum, String> valueTypeToLabel;
    private static HashMap<String, ValueTypeEnum> labelToValueType;

    static {
        valueTypeToLabel = new HashMap<ValueTypeEnum, String>();
        labelToValueType = new HashMap<String, ValueTypeEnum>();

        valueTypeToLabel.put(ValueTypeEnum.onOff, FlowChartTexts.ON_OFF);
        valueTypeToLabel.put(ValueTypeEnum.integer, FlowChartTexts.INTEGER);
        valueTypeToLabel.put(ValueTypeEnum.double_, FlowChartTexts.DOUBLE);

        labelToValueType.put(FlowChartTexts.ON_OFF, ValueTypeEnum.onOff);
        labelToValueType.put(FlowChartTexts.INTEGER, ValueTypeEnum.integer);
        labelToValueType.put(FlowChartTexts.DOUBLE, ValueTypeEnum.double_);
    }

    /**
     * First day of week tables. Only sunday and monday are put, so any other constant the enum may
     * have yields null from getLabelByFirstDayOfWeek.
     */
    private static HashMap<FirstDayOfWeekEnum, String> firstDayOfWeekToLabel;
    private static HashMap<String, FirstDayOfWeekEnum> labelToFirstDayOfWeek;

    static {
        firstDayOfWeekToLabel = new HashMap<FirstDayOfWeekEnum, String>();
        labelToFirstDayOfWeek = new HashMap<String, FirstDayOfWeekEnum>();

        firstDayOfWeekToLabel.put(FirstDayOfWeekEnum.sunday, FlowChartTexts.SUNDAY);
        firstDayOfWeekToLabel.put(FirstDayOfWeekEnum.monday, FlowChartTexts.MONDAY);

        labelToFirstDayOfWeek.put(FlowChartTexts.SUNDAY, FirstDayOfWeekEnum.sunday);
        labelToFirstDayOfWeek.put(FlowChartTexts.MONDAY, FirstDayOfWeekEnum.monday);
    }

    /**
     * Schedule representation type tables with three entries. CALENDAR is the same label constant
     * the editor control table uses for EditorControlEnum.CALENDAR.
     */
    private static HashMap<RepresentationTypeEnum, String> representationTypeToLabel;
    private static HashMap<String, RepresentationTypeEnum> labelToRepresentationType;

    static {
        representationTypeToLabel = new HashMap<RepresentationTypeEnum, String>();
        labelToRepresentationType = new HashMap<String, RepresentationTypeEnum>();

        representationTypeToLabel.put(RepresentationTypeEnum.week, FlowChartTexts.WEEK);
        representationTypeToLabel.put(RepresentationTypeEnum.calendar, FlowChartTexts.CALENDAR);
        representationTypeToLabel.put(RepresentationTypeEnum.timeUnits, FlowChartTexts.TIME_UNITS);

        labelToRepresentationType.put(FlowChartTexts.WEEK, RepresentationTypeEnum.week);
        labelToRepresentationType.put(FlowChartTexts.CALENDAR, RepresentationTypeEnum.calendar);
        labelToRepresentationType.put(FlowChartTexts.TIME_UNITS, RepresentationTypeEnum.timeUnits);
    }

    /**
     * Schedule representation mode tables with two entries, intervals and exactTimes.
     */
    private static HashMap<RepresentationModeEnum, String> representationModeToLabel;
    private static HashMap<String, RepresentationModeEnum> labelToRepresentationMode;

    static {
        representationModeToLabel = new HashMap<RepresentationModeEnum, String>();
        labelToRepresentationMode = new HashMap<String, RepresentationModeEnum>();

        representationModeToLabel.put(RepresentationModeEnum.intervals, FlowChartTexts.INTERVALS);
        representationModeToLabel.put(RepresentationModeEnum.exactTimes, FlowChartTexts.EXACT_TIMES);

        labelToRepresentationMode.put(FlowChartTexts.INTERVALS, RepresentationModeEnum.intervals);
        labelToRepresentationMode.put(FlowChartTexts.EXACT_TIMES, RepresentationModeEnum.exactTimes);
    }

    /**
     * Schedule time unit interval tables with eight entries, using the plural labels MILLISECONDS
     * through YEARS. The event timeout unit tables reuse SECONDS through YEARS, and the repeat
     * interval tables reuse DAYS and WEEKS.
     */
    private static HashMap<TimeUnitsIntervalEnum, String> timeUnitsIntervalToLabel;
    private static HashMap<String, TimeUnitsIntervalEnum> labelToTimeUnitsInterval;

    static {
        timeUnitsIntervalToLabel = new HashMap<TimeUnitsIntervalEnum, String>();
        labelToTimeUnitsInterval = new HashMap<String, TimeUnitsIntervalEnum>();

        timeUnitsIntervalToLabel.put(TimeUnitsIntervalEnum.milliseconds, FlowChartTexts.MILLISECONDS);
        timeUnitsIntervalToLabel.put(TimeUnitsIntervalEnum.seconds, FlowChartTexts.SECONDS);
        timeUnitsIntervalToLabel.put(TimeUnitsIntervalEnum.minutes, FlowChartTexts.MINUTES);
        timeUnitsIntervalToLabel.put(TimeUnitsIntervalEnum.hours, FlowChartTexts.HOURS);
        timeUnitsIntervalToLabel.put(TimeUnitsIntervalEnum.days, FlowChartTexts.DAYS);
        timeUnitsIntervalToLabel.put(TimeUnitsIntervalEnum.weeks, FlowChartTexts.WEEKS);
        timeUnitsIntervalToLabel.put(TimeUnitsIntervalEnum.months, FlowChartTexts.MONTHS);
        timeUnitsIntervalToLabel.put(TimeUnitsIntervalEnum.years, FlowChartTexts.YEARS);

        labelToTimeUnitsInterval.put(FlowChartTexts.MILLISECONDS, TimeUnitsIntervalEnum.milliseconds);
        labelToTimeUnitsInterval.put(FlowChartTexts.SECONDS, TimeUnitsIntervalEnum.seconds);
        labelToTimeUnitsInterval.put(FlowChartTexts.MINUTES, TimeUnitsIntervalEnum.minutes);
        labelToTimeUnitsInterval.put(FlowChartTexts.HOURS, TimeUnitsIntervalEnum.hours);
        labelToTimeUnitsInterval.put(FlowChartTexts.DAYS, TimeUnitsIntervalEnum.days);
        labelToTimeUnitsInterval.put(FlowChartTexts.WEEKS, TimeUnitsIntervalEnum.weeks);
        labelToTimeUnitsInterval.put(FlowChartTexts.MONTHS, TimeUnitsIntervalEnum.months);
        labelToTimeUnitsInterval.put(FlowChartTexts.YEARS, TimeUnitsIntervalEnum.years);
    }

    /**
     * Model time unit tables. They use the singular TIME_UNIT_* label constants, not the plural
     * ones. FlowChartTexts.HOURS is therefore not put into this reverse map, and only
     * getTimeUnitsIntervalByLabel or getEventTimeUnitByLabel take it.
     */
    private static HashMap<ModelTimeUnitEnum, String> modelTimeUnitToLabel;
    private static HashMap<String, ModelTimeUnitEnum> labelToModelTimeUnit;

    static {
        modelTimeUnitToLabel = new HashMap<ModelTimeUnitEnum, String>();
        labelToModelTimeUnit = new HashMap<String, ModelTimeUnitEnum>();

        modelTimeUnitToLabel.put(ModelTimeUnitEnum.Millisecond, FlowChartTexts.TIME_UNIT_MILLISECOND);
        modelTimeUnitToLabel.put(ModelTimeUnitEnum.Second, FlowChartTexts.TIME_UNIT_SECOND);
        modelTimeUnitToLabel.put(ModelTimeUnitEnum.Minute, FlowChartTexts.TIME_UNIT_MINUTE);
        modelTimeUnitToLabel.put(ModelTimeUnitEnum.Hour, FlowChartTexts.TIME_UNIT_HOUR);
        modelTimeUnitToLabel.put(ModelTimeUnitEnum.Day, FlowChartTexts.TIME_UNIT_DAY);
        modelTimeUnitToLabel.put(ModelTimeUnitEnum.Week, FlowChartTexts.TIME_UNIT_WEEK);
        modelTimeUnitToLabel.put(ModelTimeUnitEnum.Month, FlowChartTexts.TIME_UNIT_MONTH);
        modelTimeUnitToLabel.put(ModelTimeUnitEnum.Year, FlowChartTexts.TIME_UNIT_YEAR);

        labelToModelTimeUnit.put(FlowChartTexts.TIME_UNIT_MILLISECOND, ModelTimeUnitEnum.Millisecond);
        labelToModelTimeUnit.put(FlowChartTexts.TIME_UNIT_SECOND, ModelTimeUnitEnum.Second);
        labelToModelTimeUnit.put(FlowChartTexts.TIME_UNIT_MINUTE, ModelTimeUnitEnum.Minute);
        labelToModelTimeUnit.put(FlowChartTexts.TIME_UNIT_HOUR, ModelTimeUnitEnum.Hour);
        labelToModelTimeUnit.put(FlowChartTexts.TIME_UNIT_DAY, ModelTimeUnitEnum.Day);
        labelToModelTimeUnit.put(FlowChartTexts.TIME_UNIT_WEEK, ModelTimeUnitEnum.Week);
        labelToModelTimeUnit.put(FlowChartTexts.TIME_UNIT_MONTH, ModelTimeUnitEnum.Month);
        labelToModelTimeUnit.put(FlowChartTexts.TIME_UNIT_YEAR, ModelTimeUnitEnum.Year);
    }

    /**
     * Repeat interval tables with days and weeks only. Their labels are the same DAYS and WEEKS
     * constants that TimeUnitsIntervalEnum uses.
     */
    private static HashMap<RepeatTimeIntervalEnum, String> repeatTimeIntervalToLabel;
    private static HashMap<String, RepeatTimeIntervalEnum> labelToRepeatTimeInterval;

    static {
        repeatTimeIntervalToLabel = new HashMap<RepeatTimeIntervalEnum, String>();
        labelToRepeatTimeInterval = new HashMap<String, RepeatTimeIntervalEnum>();

        repeatTimeIntervalToLabel.put(RepeatTimeIntervalEnum.days, FlowChartTexts.DAYS);
        repeatTimeIntervalToLabel.put(RepeatTimeIntervalEnum.weeks, FlowChartTexts.WEEKS);

        labelToRepeatTimeInterval.put(FlowChartTexts.DAYS, RepeatTimeIntervalEnum.days);
        labelToRepeatTimeInterval.put(FlowChartTexts.WEEKS, RepeatTimeIntervalEnum.weeks);
    }

    /**
     * Tables for the way schedule intervals are defined, with two entries: listOfStartTimes and
     * listOfRangesWithPriority.
     */
    private static HashMap<IntervalsDefinitionEnum, String> intervalsDefinitionToLabel;
    private static HashMap<String, IntervalsDefinitionEnum> labelToIntervalsDefinition;

    static {
        intervalsDefinitionToLabel = new HashMap<IntervalsDefinitionEnum, String>();
        labelToIntervalsDefinition = new HashMap<String, IntervalsDefinitionEnum>();

        intervalsDefinitionToLabel.put(IntervalsDefinitionEnum.listOfStartTimes, FlowChartTexts.LIST_OF_START_TIMES);
        intervalsDefinitionToLabel.put(IntervalsDefinitionEnum.listOfRangesWithPriority, FlowChartTexts.LIST_OF_RANGES_WITH_PRIORITY);

        labelToIntervalsDefinition.put(FlowChartTexts.LIST_OF_START_TIMES, IntervalsDefinitionEnum.listOfStartTimes);
        labelToIntervalsDefinition.put(FlowChartTexts.LIST_OF_RANGES_WITH_PRIORITY, IntervalsDefinitionEnum.listOfRangesWithPriority);
    }

    /**
     * Equation style tables. custom is shown with CUSTOM_STYLE, not CUSTOM, so its label differs
     * from the CUSTOM label of the out-of-range and predefined light tables.
     */
    private static HashMap<EquationStyleEnum, String> equationStyleToLabel;
    private static HashMap<String, EquationStyleEnum> labelToEquationStyle;

    static {
        equationStyleToLabel = new HashMap<EquationStyleEnum, String>();
        labelToEquationStyle = new HashMap<String, EquationStyleEnum>();

        equationStyleToLabel.put(EquationStyleEnum.classic, FlowChartTexts.CLASSIC);
        equationStyleToLabel.put(EquationStyleEnum.custom, FlowChartTexts.CUSTOM_STYLE);

        labelToEquationStyle.put(FlowChartTexts.CLASSIC, EquationStyleEnum.classic);
        labelToEquationStyle.put(FlowChartTexts.CUSTOM_STYLE, EquationStyleEnum.custom);
    }

    /**
     * Tables for the order in which simultaneous events are picked. random uses RANDOM_ORDER, not
     * the RANDOM label of the layout and network tables.
     */
    private static HashMap<SelectionModeForSimultaneousEventsEnum, String> selectionModeToLabel;
    private static HashMap<String, SelectionModeForSimultaneousEventsEnum> labelToSelectionMode;

    static {
        selectionModeToLabel = new HashMap<SelectionModeForSimultaneousEventsEnum, String>();
        labelToSelectionMode = new HashMap<String, SelectionModeForSimultaneousEventsEnum>();

        selectionModeToLabel.put(SelectionModeForSimultaneousEventsEnum.FIFO, FlowChartTexts.FIFO);
        selectionModeToLabel.put(SelectionModeForSimultaneousEventsEnum.LIFO, FlowChartTexts.LIFO);
        selectionModeToLabel.put(SelectionModeForSimultaneousEventsEnum.random, FlowChartTexts.RANDOM_ORDER);

        labelToSelectionMode.put(FlowChartTexts.FIFO, SelectionModeForSimultaneousEventsEnum.FIFO);
        labelToSelectionMode.put(FlowChartTexts.LIFO, SelectionModeForSimultaneousEventsEnum.LIFO);
        labelToSelectionMode.put(FlowChartTexts.RANDOM_ORDER, SelectionModeForSimultaneousEventsEnum.random);
    }

    /**
     * Path type tables. Unlike most pairs, their labels are string literals written inline rather
     * than FlowChartTexts constants.
     */
    private static HashMap<PathTypeEnum, String> pathTypeToLabel;
    private static HashMap<String, PathTypeEnum> labelToPathType;

    static {
        pathTypeToLabel = new HashMap<PathTypeEnum, String>();
        labelToPathType = new HashMap<String, PathTypeEnum>();

        // Each literal is written twice, once here and once in its reverse put. Editing one copy
        // alone breaks the round trip: if the reverse key read "Dashed line",
        // getPathTypeByLabel(getLabelByPathType(dashedLine)) would return null.
        pathTypeToLabel.put(PathTypeEnum.dashedLine, "Dashed Line");
        pathTypeToLabel.put(PathTypeEnum.line, "Line");
        pathTypeToLabel.put(PathTypeEnum.road, "Road");
        pathTypeToLabel.put(PathTypeEnum.railroad, "Railroad");
        pathTypeToLabel.put(PathTypeEnum.conveyor, "Conveyor");

        // Keys compare with String.equals, so getPathTypeByLabel("road") returns null and only
        // "Road" maps to PathTypeEnum.road.
        labelToPathType.put("Dashed Line", PathTypeEnum.dashedLine);
        labelToPathType.put("Line", PathTypeEnum.line);
        labelToPathType.put("Road", PathTypeEnum.road);
        labelToPathType.put("Railroad", PathTypeEnum.railroad);
        labelToPathType.put("Conveyor", PathTypeEnum.conveyor);
    }

    /**
     * Attractor layout tables, also built from inline literals. "Random" here is a separate string
     * from the FlowChartTexts.RANDOM label used by the layout and network tables.
     */
    private static HashMap<AttractorsLayoutEnum, String> attractorsLayoutToLabel;
    private static HashMap<String, AttractorsLayoutEnum> labelToAttractorsLayout;

    static {
        attractorsLayoutToLabel = new HashMap<AttractorsLayoutEnum, String>();
        labelToAttractorsLayout = new HashMap<String, AttractorsLayoutEnum>();

        attractorsLayoutToLabel.put(AttractorsLayoutEnum.random, "Random");
        attractorsLayoutToLabel.put(AttractorsLayoutEnum.arranged, "Arranged");

        labelToAttractorsLayout.put("Random", AttractorsLayoutEnum.random);
        labelToAttractorsLayout.put("Arranged", AttractorsLayoutEnum.arranged);
    }

    /**
     * Tables for the time units of event timeouts, keyed by TimeoutUnitEnum. MODEL_TIME_UNIT has
     * its own label constant. The remaining seven reuse the plural labels of the time unit
     * interval tables, and no millisecond entry is put.
     */
    private static HashMap<TimeoutUnitEnum, String> eventTimeUnitToLabel;
    private static HashMap<String, TimeoutUnitEnum> labelToEventTimeUnit;

    static {
        eventTimeUnitToLabel = new HashMap<TimeoutUnitEnum, String>();
        labelToEventTimeUnit = new HashMap<String, TimeoutUnitEnum>();

        eventTimeUnitToLabel.put(TimeoutUnitEnum.MODEL_TIME_UNIT, FlowChartTexts.MODEL_TIME_UNIT);
        eventTimeUnitToLabel.put(TimeoutUnitEnum.SECOND, FlowChartTexts.SECONDS);
        eventTimeUnitToLabel.put(TimeoutUnitEnum.MINUTE, FlowChartTexts.MINUTES);
        eventTimeUnitToLabel.put(TimeoutUnitEnum.HOUR, FlowChartTexts.HOURS);
        eventTimeUnitToLabel.put(TimeoutUnitEnum.DAY, FlowChartTexts.DAYS);
        eventTimeUnitToLabel.put(TimeoutUnitEnum.WEEK, FlowChartTexts.WEEKS);
        eventTimeUnitToLabel.put(TimeoutUnitEnum.MONTH, FlowChartTexts.MONTHS);
        eventTimeUnitToLabel.put(TimeoutUnitEnum.YEAR, FlowChartTexts.YEARS);

        labelToEventTimeUnit.put(FlowChartTexts.MODEL_TIME_UNIT, TimeoutUnitEnum.MODEL_TIME_UNIT);
        labelToEventTimeUnit.put(FlowChartTexts.SECONDS, TimeoutUnitEnum.SECOND);
        labelToEventTimeUnit.put(FlowChartTexts.MINUTES, TimeoutUnitEnum.MINUTE);
        labelToEventTimeUnit.put(FlowChartTexts.HOURS, TimeoutUnitEnum.HOUR);
        labelToEventTimeUnit.put(FlowChartTexts.DAYS, TimeoutUnitEnum.DAY);
        labelToEventTimeUnit.put(FlowChartTexts.WEEKS, TimeoutUnitEnum.WEEK);
        labelToEventTimeUnit.put(FlowChartTexts.MONTHS, TimeoutUnitEnum.MONTH);
        labelToEventTimeUnit.put(FlowChartTexts.YEARS, TimeoutUnitEnum.YEAR);
    }

    /**
     * Storage layout tables with three entries. The enum constants are camel case and the labels
     * upper case, for example oneAisle with ONE_AISLE.
     */
    private static HashMap<StorageTypeEnum, String> storageTypeToLabel;
    private static HashMap<String, StorageTypeEnum> labelToStorageType;

    static {
        storageTypeToLabel = new HashMap<StorageTypeEnum, String>();
        labelToStorageType = new HashMap<String, StorageTypeEnum>();

        storageTypeToLabel.put(StorageTypeEnum.oneAisle, FlowChartTexts.ONE_AISLE);
        storageTypeToLabel.put(StorageTypeEnum.twoStorages, FlowChartTexts.TWO_STORAGES);
        storageTypeToLabel.put(StorageTypeEnum.twoAisles, FlowChartTexts.TWO_AISLES);

        labelToStorageType.put(FlowChartTexts.ONE_AISLE, StorageTypeEnum.oneAisle);
        labelToStorageType.put(FlowChartTexts.TWO_STORAGES, StorageTypeEnum.twoStorages);
        labelToStorageType.put(FlowChartTexts.TWO_AISLES, StorageTypeEnum.twoAisles);
    }

    /**
     * Pedestrian flow statistics direction tables. LEFT and RIGHT are shared with DirectionEnum
     * and the Y label position set; BOTH appears only here.
     */
    private static HashMap<FlowStatisticsDirectionEnum, String> pedFlowStatDirectionToLabel;
    private static HashMap<String, FlowStatisticsDirectionEnum> labelToPedFlowStatDirection;

    static {
        pedFlowStatDirectionToLabel = new HashMap<FlowStatisticsDirectionEnum, String>();
        labelToPedFlowStatDirection = new HashMap<String, FlowStatisticsDirectionEnum>();

        pedFlowStatDirectionToLabel.put(FlowStatisticsDirectionEnum.left, FlowChartTexts.LEFT);
        pedFlowStatDirectionToLabel.put(FlowStatisticsDirectionEnum.right, FlowChartTexts.RIGHT);
        pedFlowStatDirectionToLabel.put(FlowStatisticsDirectionEnum.both, FlowChartTexts.BOTH);

        labelToPedFlowStatDirection.put(FlowChartTexts.LEFT, FlowStatisticsDirectionEnum.left);
        labelToPedFlowStatDirection.put(FlowChartTexts.RIGHT, FlowStatisticsDirectionEnum.right);
        labelToPedFlowStatDirection.put(FlowChartTexts.BOTH, FlowStatisticsDirectionEnum.both);
    }

    /**
     * Wall fill type tables with three entries. Names match one to one between enum and label
     * constants.
     */
    private static HashMap<WallFillingTypeEnum, String> wallFillTypeToLabel;
    private static HashMap<String, WallFillingTypeEnum> labelToWallFillType;

    static {
        wallFillTypeToLabel = new HashMap<WallFillingTypeEnum, String>();
        labelToWallFillType = new HashMap<String, WallFillingTypeEnum>();

        wallFillTypeToLabel.put(WallFillingTypeEnum.NO_FILL, FlowChartTexts.NO_FILL);
        wallFillTypeToLabel.put(WallFillingTypeEnum.SOLID_FILL, FlowChartTexts.SOLID_FILL);
        wallFillTypeToLabel.put(WallFillingTypeEnum.HATCHED_AREA, FlowChartTexts.HATCHED_AREA);

        labelToWallFillType.put(FlowChartTexts.NO_FILL, WallFillingTypeEnum.NO_FILL);
        labelToWallFillType.put(FlowChartTexts.SOLID_FILL, WallFillingTypeEnum.SOLID_FILL);
        labelToWallFillType.put(FlowChartTexts.HATCHED_AREA, WallFillingTypeEnum.HATCHED_AREA);
    }

    /**
     * Predefined light type tables with five entries. CUSTOM shares its label constant with
     * OutOfRangeBehaviourEnum.CUSTOM.
     */
    private static HashMap<LightPredefinedTypeEnum, String> lightPredefinedTypeToLabel;
    private static HashMap<String, LightPredefinedTypeEnum> labelToLightPredefinedType;

    static {
        lightPredefinedTypeToLabel = new HashMap<LightPredefinedTypeEnum, String>();
        labelToLightPredefinedType = new HashMap<String, LightPredefinedTypeEnum>();

        lightPredefinedTypeToLabel.put(LightPredefinedTypeEnum.CAR_HEADLIGHT, FlowChartTexts.CAR_HEADLIGHT);
        lightPredefinedTypeToLabel.put(LightPredefinedTypeEnum.CUSTOM, FlowChartTexts.CUSTOM);
        lightPredefinedTypeToLabel.put(LightPredefinedTypeEnum.DAYLIGHT, FlowChartTexts.DAYLIGHT);
        lightPredefinedTypeToLabel.put(LightPredefinedTypeEnum.MOONLIGHT, FlowChartTexts.MOONLIGHT);
        lightPredefinedTypeToLabel.put(LightPredefinedTypeEnum.STREET_LIGHT, FlowChartTexts.STREET_LIGHT);

        labelToLightPredefinedType.put(FlowChartTexts.CAR_HEADLIGHT, LightPredefinedTypeEnum.CAR_HEADLIGHT);
        labelToLightPredefinedType.put(FlowChartTexts.CUSTOM, LightPredefinedTypeEnum.CUSTOM);
        labelToLightPredefinedType.put(FlowChartTexts.DAYLIGHT, LightPredefinedTypeEnum.DAYLIGHT);
        labelToLightPredefinedType.put(FlowChartTexts.MOONLIGHT, LightPredefinedTypeEnum.MOONLIGHT);
        labelToLightPredefinedType.put(FlowChartTexts.STREET_LIGHT, LightPredefinedTypeEnum.STREET_LIGHT);
    }

    /**
     * Measurement system tables with two entries, METRIC and US_CUSTOMARY.
     */
    private static HashMap<SystemOfMeasurementEnum, String> measurementToLabel;
    private static HashMap<String, SystemOfMeasurementEnum> labelToMeasurement;

    static {
        measurementToLabel = new HashMap<SystemOfMeasurementEnum, String>();
        labelToMeasurement = new HashMap<String, SystemOfMeasurementEnum>();

        measurementToLabel.put(SystemOfMeasurementEnum.METRIC, FlowChartTexts.METRIC);
        measurementToLabel.put(SystemOfMeasurementEnum.US_CUSTOMARY, FlowChartTexts.US_CUSTOMARY);

        labelToMeasurement.put(FlowChartTexts.METRIC, SystemOfMeasurementEnum.METRIC);
        labelToMeasurement.put(FlowChartTexts.US_CUSTOMARY, SystemOfMeasurementEnum.US_CUSTOMARY);
    }

    /**
     * Tables for the pedestrian service queue choice policy, with five entries. Names match one to
     * one between enum and label constants.
     */
    private static HashMap<ServiceQueueChoicePolicyEnum, String> serviceQueueChoicePolicyToLabel;
    private static HashMap<String, ServiceQueueChoicePolicyEnum> labelToServiceQueueChoicePolicy;

    static {
        serviceQueueChoicePolicyToLabel = new HashMap<ServiceQueueChoicePolicyEnum, String>();
        labelToServiceQueueChoicePolicy = new HashMap<String, ServiceQueueChoicePolicyEnum>();

        serviceQueueChoicePolicyToLabel.put(ServiceQueueChoicePolicyEnum.LONGEST_QUEUE, FlowChartTexts.LONGEST_QUEUE);
        serviceQueueChoicePolicyToLabel.put(ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_STRICT, FlowChartTexts.CLOSEST_QUEUE_STRICT);
        serviceQueueChoicePolicyToLabel.put(ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_NON_EMPTY, FlowChartTexts.CLOSEST_QUEUE_NON_EMPTY);
        serviceQueueChoicePolicyToLabel.put(ServiceQueueChoicePolicyEnum.NEXT_ROUND_ROBIN_QUEUE, FlowChartTexts.NEXT_ROUND_ROBIN_QUEUE);
        serviceQueueChoicePolicyToLabel.put(ServiceQueueChoicePolicyEnum.MANUAL, FlowChartTexts.MANUAL);

        labelToServiceQueueChoicePolicy.put(FlowChartTexts.LONGEST_QUEUE, ServiceQueueChoicePolicyEnum.LONGEST_QUEUE);
        labelToServiceQueueChoicePolicy.put(FlowChartTexts.CLOSEST_QUEUE_STRICT, ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_STRICT);
        labelToServiceQueueChoicePolicy.put(FlowChartTexts.CLOSEST_QUEUE_NON_EMPTY, ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_NON_EMPTY);
        labelToServiceQueueChoicePolicy.put(FlowChartTexts.NEXT_ROUND_ROBIN_QUEUE, ServiceQueueChoicePolicyEnum.NEXT_ROUND_ROBIN_QUEUE);
        labelToServiceQueueChoicePolicy.put(FlowChartTexts.MANUAL, ServiceQueueChoicePolicyEnum.MANUAL);
    }

    /**
     * Declared through the Map interface, unlike the HashMap fields above, but assigned HashMap
     * instances below. Lookups therefore behave the same way, including null for an unknown key.
     */
    private static Map<ServiceWithLineTypeEnum, String> serviceTypeToLabel;
    private static Map<String, ServiceWithLineTypeEnum> labelToServiceType;

    static {
        serviceTypeToLabel = new HashMap<ServiceWithLineTypeEnum, String>();
        labelToServiceType = new HashMap<String, ServiceWithLineTypeEnum>();

        // POINT and LINEAR are label constants also used by the light type and interpolation
        // tables respectively.
        serviceTypeToLabel.put(ServiceWithLineTypeEnum.POINT, FlowChartTexts.POINT);
        serviceTypeToLabel.put(ServiceWithLineTypeEnum.LINEAR, FlowChartTexts.LINEAR);

        labelToServiceType.put(FlowChartTexts.POINT, ServiceWithLineTypeEnum.POINT);
        labelToServiceType.put(FlowChartTexts.LINEAR, ServiceWithLineTypeEnum.LINEAR);
    }

    /**
     * Tables for how a pedestrian group is served, also declared as Map and backed by HashMap.
     * They hold three entries.
     */
    private static Map<ServiceGroupBehaviorEnum, String> serviceBehaviorToLabel;
    private static Map<String, ServiceGroupBehaviorEnum> labelToServiceBehavior;

    static {
        serviceBehaviorToLabel = new HashMap<ServiceGroupBehaviorEnum, String>();
        labelToServiceBehavior = new HashMap<String, ServiceGroupBehaviorEnum>();

        serviceBehaviorToLabel.put(ServiceGroupBehaviorEnum.ALL_MEMBERS_INDIVIDUALLY, FlowChartTexts.ALL_MEMBERS_INDIVIDUALLY);
        serviceBehaviorToLabel.put(ServiceGroupBehaviorEnum.ONE_MEMBER_OTHERS_IN_QUEUE, FlowChartTexts.ONE_MEMBER_OTHERS_IN_QUEUE);
        serviceBehaviorToLabel.put(ServiceGroupBehaviorEnum.ONE_MEMBER_OTHERS_IN_AREA, FlowChartTexts.ONE_MEMBER_OTHERS_IN_AREA);

        labelToServiceBehavior.put(FlowChartTexts.ALL_MEMBERS_INDIVIDUALLY, ServiceGroupBehaviorEnum.ALL_MEMBERS_INDIVIDUALLY);
        labelToServiceBehavior.put(FlowChartTexts.ONE_MEMBER_OTHERS_IN_QUEUE, ServiceGroupBehaviorEnum.ONE_MEMBER_OTHERS_IN_QUEUE);
        labelToServiceBehavior.put(FlowChartTexts.ONE_MEMBER_OTHERS_IN_AREA, ServiceGroupBehaviorEnum.ONE_MEMBER_OTHERS_IN_AREA);
    }

    /**
     * Member access modifier tables with four entries. The enum constants end in Access and the
     * label constants end in _ACCESS.
     */
    private static HashMap<AccessTypeEnum, String> accessTypeToLabel;
    private static HashMap<String, AccessTypeEnum> labelToAccessType;

    static {
        accessTypeToLabel = new HashMap<AccessTypeEnum, String>();
        labelToAccessType = new HashMap<String, AccessTypeEnum>();

        accessTypeToLabel.put(AccessTypeEnum.defaultAccess, FlowChartTexts.DEFAULT_ACCESS);
        accessTypeToLabel.put(AccessTypeEnum.privateAccess, FlowChartTexts.PRIVATE_ACCESS);
        accessTypeToLabel.put(AccessTypeEnum.protectedAccess, FlowChartTexts.PROTECTED_ACCESS);
        accessTypeToLabel.put(AccessTypeEnum.publicAccess, FlowChartTexts.PUBLIC_ACCESS);

        labelToAccessType.put(FlowChartTexts.DEFAULT_ACCESS, AccessTypeEnum.defaultAccess);
        labelToAccessType.put(FlowChartTexts.PRIVATE_ACCESS, AccessTypeEnum.privateAccess);
        labelToAccessType.put(FlowChartTexts.PROTECTED_ACCESS, AccessTypeEnum.protectedAccess);
        labelToAccessType.put(FlowChartTexts.PUBLIC_ACCESS, AccessTypeEnum.publicAccess);
    }

    /**
     * Delimiter type tables. The enum constants use the spelling NO_DELIMETER while the label
     * constant is NO_DELIMITER, so a search by either name misses the other.
     */
    private static HashMap<DelimeterType, String> delimeterTypeToLabel;
    private static HashMap<String, DelimeterType> labelToDelimeterType;

    static {
        delimeterTypeToLabel = new HashMap<DelimeterType, String>();
        labelToDelimeterType = new HashMap<String, DelimeterType>();

        delimeterTypeToLabel.put(DelimeterType.NO_DELIMETER, FlowChartTexts.NO_DELIMITER);
        delimeterTypeToLabel.put(DelimeterType.SEPARATOR, FlowChartTexts.SEPARATOR);
        delimeterTypeToLabel.put(DelimeterType.SEPARATE_SECTION, FlowChartTexts.SEPARATE_SECTION);

        labelToDelimeterType.put(FlowChartTexts.NO_DELIMITER, DelimeterType.NO_DELIMETER);
        labelToDelimeterType.put(FlowChartTexts.SEPARATOR, DelimeterType.SEPARATOR);
        labelToDelimeterType.put(FlowChartTexts.SEPARATE_SECTION, DelimeterType.SEPARATE_SECTION);
    }

    /**
     * Flowchart usage tables with five entries. PED is shown with the label constant PEDESTRIAN;
     * the other four keep their names on both sides.
     */
    private static HashMap<FlowChartsUsage, String> flowChartsUsageToLabel;
    private static HashMap<String, FlowChartsUsage> labelToFlowChartsUsage;

    static {
        flowChartsUsageToLabel = new HashMap<FlowChartsUsage, String>();
        labelToFlowChartsUsage = new HashMap<String, FlowChartsUsage>();

        flowChartsUsageToLabel.put(FlowChartsUsage.ENTITY, FlowChartTexts.ENTITY);
        flowChartsUsageToLabel.put(FlowChartsUsage.PED, FlowChartTexts.PEDESTRIAN);
        flowChartsUsageToLabel.put(FlowChartsUsage.RESOURCE_UNIT, FlowChartTexts.RESOURCE_UNIT);
        flowChartsUsageToLabel.put(FlowChartsUsage.RAIL_CAR, FlowChartTexts.RAIL_CAR);
        flowChartsUsageToLabel.put(FlowChartsUsage.TRAIN, FlowChartTexts.TRAIN);

        labelToFlowChartsUsage.put(FlowChartTexts.ENTITY, FlowChartsUsage.ENTITY);
        labelToFlowChartsUsage.put(FlowChartTexts.PEDESTRIAN, FlowChartsUsage.PED);
        labelToFlowChartsUsage.put(FlowChartTexts.RESOURCE_UNIT, FlowChartsUsage.RESOURCE_UNIT);
        labelToFlowChartsUsage.put(FlowChartTexts.RAIL_CAR, FlowChartsUsage.RAIL_CAR);
        labelToFlowChartsUsage.put(FlowChartTexts.TRAIN, FlowChartsUsage.TRAIN);
    }

    /**
     * Tables for the policy applied when a pedestrian queue is exceeded. The enum names contain
     * THE_ where the label constants do not, for example EXTEND_QUEUE_TO_THE_FREE_SPACE with
     * EXTEND_QUEUE_TO_FREE_SPACE.
     */
    private static HashMap<ExceededQueuePolicyEnum, String> exceededQueuePolicyToLabel;
    private static HashMap<String, ExceededQueuePolicyEnum> labelToExceededQueuePolicy;

    static {
        exceededQueuePolicyToLabel = new HashMap<ExceededQueuePolicyEnum, String>();
        labelToExceededQueuePolicy = new HashMap<String, ExceededQueuePolicyEnum>();

        exceededQueuePolicyToLabel.put(ExceededQueuePolicyEnum.EXTEND_QUEUE_TO_THE_FREE_SPACE, FlowChartTexts.EXTEND_QUEUE_TO_FREE_SPACE);
        exceededQueuePolicyToLabel.put(ExceededQueuePolicyEnum.CROWD_ROUND_AT_THE_QUEUE_END, FlowChartTexts.CROWD_ROUND_AT_QUEUE_END);

        labelToExceededQueuePolicy.put(FlowChartTexts.EXTEND_QUEUE_TO_FREE_SPACE, ExceededQueuePolicyEnum.EXTEND_QUEUE_TO_THE_FREE_SPACE);
        labelToExceededQueuePolicy.put(FlowChartTexts.CROWD_ROUND_AT_QUEUE_END, ExceededQueuePolicyEnum.CROWD_ROUND_AT_THE_QUEUE_END);
    }

    /**
     * Direction tables with four entries. LEFT and RIGHT are the same label constants the
     * pedestrian flow and Y label position tables use.
     */
    private static HashMap<DirectionEnum, String> directionToLabel;
    private static HashMap<String, DirectionEnum> labelToDirection;

    static {
        directionToLabel = new HashMap<DirectionEnum, String>();
        labelToDirection = new HashMap<String, DirectionEnum>();

        directionToLabel.put(DirectionEnum.UP, FlowChartTexts.UP);
        directionToLabel.put(DirectionEnum.DOWN, FlowChartTexts.DOWN);
        directionToLabel.put(DirectionEnum.LEFT, FlowChartTexts.LEFT);
        directionToLabel.put(DirectionEnum.RIGHT, FlowChartTexts.RIGHT);

        labelToDirection.put(FlowChartTexts.UP, DirectionEnum.UP);
        labelToDirection.put(FlowChartTexts.DOWN, DirectionEnum.DOWN);
        labelToDirection.put(FlowChartTexts.LEFT, DirectionEnum.LEFT);
        labelToDirection.put(FlowChartTexts.RIGHT, DirectionEnum.RIGHT);
    }

    /**
     * Every getter from here on is a single map get on a table filled during class initialization.
     * A null argument, or a constant or string that was not put, gives null, so callers must check
     * for null rather than expect an exception.
     */
    public static String getLabelByAngleUnit(AngleUnits value) {
        return angleUnitToLabel.get(value);
    }

    /**
     * Inverse of getLabelByAngleUnit. Passing FlowChartTexts.DEGREES returns AngleUnits.degrees.
     */
    public static AngleUnits getAngleUnitByLabel(String label) {
        return labelToAngleUnit.get(label);
    }

    public static String getLabelByLayoutType(LayoutTypeEnum value) {
        return layoutTypeToLabel.get(value);
    }

    /**
     * Passing FlowChartTexts.RANDOM returns LayoutTypeEnum.RANDOM even though the network getter
     * below maps the same string to NetworkTypeEnum.RANDOM.
     */
    public static LayoutTypeEnum getLayoutTypeByLabel(String label) {
        return labelToLayoutType.get(label);
    }

    public static String getLabelByNetworkType(NetworkTypeEnum value) {
        return networkTypeToLabel.get(value);
    }

    /**
     * Shares the RANDOM and USER_DEFINED keys with getLayoutTypeByLabel but returns
     * NetworkTypeEnum constants.
     */
    public static NetworkTypeEnum getNetworkTypeByLabel(String label) {
        return labelToNetworkType.get(label);
    }

    /**
     * Gives the bottom/top wording. DEFAULT returns FlowChartTexts.BOTTOM and OPPOSITE returns
     * TOP.
     */
    public static String getXLabelByLabelPositionType(LabelsPositionEnum value) {
        return labelPositionTypeToLabelX.get(value);
    }

    /**
     * Gives the left/right wording. DEFAULT returns FlowChartTexts.LEFT and OPPOSITE returns
     * RIGHT.
     */
    public static String getYLabelByLabelPositionType(LabelsPositionEnum value) {
        return labelPositionTypeToLabelY.get(value);
    }

    /**
     * Takes only X-set labels. Y-set labels such as FlowChartTexts.RIGHT are not put into this map
     * and resolve through getLabelPositionTypeByYLabel.
     */
    public static LabelsPositionEnum getLabelPositionTypeByXLabel(String label) {
        return labelXToLabelPositionType.get(label);
    }

    /**
     * Takes only Y-set labels. The NONE label is the one string both position reverse maps hold as
     * a key.
     */
    public static LabelsPositionEnum getLabelPositionTypeByYLabel(String label) {
        return labelYToLabelPositionType.get(label);
    }

    public static String getLabelByScaleType(ScaleTypeEnum value) {
        return scaleTypeToLabel.get(value);
    }

    /**
     * FlowChartTexts.FIXED returns ScaleTypeEnum.FIXED here; getRangeVariationTypeByLabel maps the
     * same string to its own FIXED.
     */
    public static ScaleTypeEnum getScaleTypeByLabel(String label) {
        return labelToScaleType.get(label);
    }

    public static String getLabelByDatabaseType(DatabaseTypeEnum value) {
        return databaseTypeToLabel.get(value);
    }

    public static DatabaseTypeEnum getDatabaseTypeByLabel(String label) {
        return labelToDatabaseType.get(label);
    }

    public static String getLabelByEventTimeoutMode(EventTimeoutModeEnum value) {
        return eventTimeoutModeToLabel.get(value);
    }

    /**
     * Returns occuresOnce for FlowChartTexts.OCCURS_ONCE.
     */
    public static EventTimeoutModeEnum getEventTimeoutModeByLabel(String label) {
        return labelToEventTimeoutMode.get(label);
    }

    public static String getLabelByEventTriggerType(EventTriggerTypeEnum value) {
        return eventTriggerTypeToLabel.get(value);
    }

    /**
     * Returns EventTriggerTypeEnum constants; TriggerEnum constants for the same three labels come
     * from getTriggerByLabel.
     */
    public static EventTriggerTypeEnum getEventTriggerTypeByLabel(String label) {
        return labelToEventTriggerType.get(label);
    }

    public static String getLabelByRangeVariationType(RangeVariationParamTypeEnum value) {
        return rangeVariationTypeToLabel.get(value);
    }

    /**
     * FlowChartTexts.RANGE is a key only in this reverse map.
     */
    public static RangeVariationParamTypeEnum getRangeVariationTypeByLabel(String label) {
        return labelToRangeVariationType.get(label);
    }

    public static String getLabelByInterpolationMethod(InterpolationMethodEnum value) {
        return interpolationMethodToLabel.get(value);
    }

    /**
     * FlowChartTexts.NONE returns InterpolationMethodEnum.NONE here, but the NONE of another enum
     * through that enum's own getter.
     */
    public static InterpolationMethodEnum getInterpolationMethodByLabel(String label) {
        return labelToInterpolationMethod.get(label);
    }

    public static String getLabelByOutOfRangeBehaviour(OutOfRangeBehaviourEnum value) {
        return outOfRangeBehaviourToLabel.get(value);
    }

    public static OutOfRangeBehaviourEnum getOutOfRangeBehaviourByLabel(String label) {
        return labelToOutOfRangeBehaviour.get(label);
    }

    public static String getLabelByTrigger(TriggerEnum value) {
        return triggerToLabel.get(value);
    }

    /**
     * MESSAGE and ARRIVAL resolve only here; CONDITION, RATE and TIMEOUT also resolve through
     * getEventTriggerTypeByLabel.
     */
    public static TriggerEnum getTriggerByLabel(String label) {
        return labelToTrigger.get(label);
    }

    public static String getLabelByMessageFilter(MessageFilterTypeEnum value) {
        return messageFilterTypeToLabel.get(value);
    }

    public static MessageFilterTypeEnum getMessageFilterByLabel(String label) {
        return labelToMessageFilterType.get(label);
    }

    public static String getLabelByStopOptions(StopOptionsEnum value) {
        return stopOptionsToLabel.get(value);
    }

    /**
     * FlowChartTexts.NEVER returns StopOptionsEnum.STOP_NEVER.
     */
    public static StopOptionsEnum getStopOptinsByLabel(String label) {
        return labelToStopOptions.get(label);
    }

    public static String getLabelByLabelFormat(LabelFormatEnum value) {
        return labelFormatToLabel.get(value);
    }

    /**
     * FlowChartTexts.DATE_ONLY returns LabelFormatEnum.MODEL_DATE_DATE_ONLY.
     */
    public static LabelFormatEnum getLabelFormatByLabel(String label) {
        return labelToLabelFormat.get(label);
    }

    public static String getLabelByDiffEquations(DiffEquationsNumericalMethodEnum value) {
        return diffEquationsToLabel.get(value);
    }

    public static DiffEquationsNumericalMethodEnum getDiffEquationsByLabel(String label) {
        return labelToDiffEquations.get(label);
    }

    public static String getLabelByAlgebraicEquations(AlgebraicEquationsNumericalMethodEnum value) {
        return algebraicEquationsToLabel.get(value);
    }

    public static AlgebraicEquationsNumericalMethodEnum getAlgebraicEquationsByLabel(String label) {
        return labelToAlgebraicEquations.get(label);
    }

    public static String getLabelByMixedEquations(MixedEquationsNumericalMethodEnum value) {
        return mixedEquationsToLabel.get(value);
    }

    public static MixedEquationsNumericalMethodEnum getMixedEquationsByLabel(String label) {
        return labelToMixedEquations.get(label);
    }

    public static String getLabelByAreaAlignment(ViewAreaAlignmentEnum value) {
        return areaAlignToLabel.get(value);
    }

    public static ViewAreaAlignmentEnum getAreaAlignmentByLabel(String label) {
        return labelToAreaAlign.get(label);
    }

    public static String getLabelByAreaScaling(ViewAreaScalingEnum value) {
        return areaScalingToLabel.get(value);
    }

    /**
     * Eight labels are accepted; FlowChartTexts.NONE returns ViewAreaScalingEnum.NONE.
     */
    public static ViewAreaScalingEnum getAreaScalingByLabel(String label) {
        return labelToAreaScaling.get(label);
    }

    public static String getLabelByEditorControl(EditorControlEnum value) {
        return editorControlToLabel.get(value);
    }

    /**
     * FlowChartTexts.COMBO_BOX returns EditorControlEnum.COMBO, not a constant named COMBO_BOX.
     */
    public static EditorControlEnum getEditorControlByLabel(String label) {
        return labelToEditorControl.get(label);
    }

    public static String getLabelByLightType(LightTypeEnum value) {
        return lightTypeToLabel.get(value);
    }

    public static LightTypeEnum getLightTypeByLabel(String label) {
        return labelToLightType.get(label);
    }

    public static String getLabelByNavigationType(NavigationTypeEnum value) {
        return navigationTypeToLabel.get(value);
    }

    /**
     * FlowChartTexts.FULL_NAVIGATION returns NavigationTypeEnum.full.
     */
    public static NavigationTypeEnum getNavigationTypeByLabel(String label) {
        return labelToNavigationType.get(label);
    }

    public static String getLabelByValueType(ValueTypeEnum value) {
        return valueTypeToLabel.get(value);
    }

    /**
     * FlowChartTexts.DOUBLE returns ValueTypeEnum.double_.
     */
    public static ValueTypeEnum getValueTypeByLabel(String label) {
        return labelToValueType.get(label);
    }

    public static String getLabelByFirstDayOfWeek(FirstDayOfWeekEnum value) {
        return firstDayOfWeekToLabel.get(value);
    }

    public static FirstDayOfWeekEnum getFirstDayOfWeekByLabel(String label) {
        return labelToFirstDayOfWeek.get(label);
    }

    public static String getLabelByRepresentationType(RepresentationTypeEnum value) {
        return representationTypeToLabel.get(value);
    }

    /**
     * FlowChartTexts.CALENDAR returns RepresentationTypeEnum.calendar here, but
     * EditorControlEnum.CALENDAR through getEditorControlByLabel.
     */
    public static RepresentationTypeEnum getRepresentationTypeByLabel(String label) {
        return labelToRepresentationType.get(label);
    }

    public static String getLabelByRepresentationMode(RepresentationModeEnum value) {
        return representationModeToLabel.get(value);
    }

    public static RepresentationModeEnum getRepresentationModeByLabel(String label) {
        return labelToRepresentationMode.get(label);
    }

    public static String getLabelByTimeUnitsInterval(TimeUnitsIntervalEnum value) {
        return timeUnitsIntervalToLabel.get(value);
    }

    /**
     * FlowChartTexts.DAYS returns TimeUnitsIntervalEnum.days; getRepeatTimeIntervalByLabel and
     * getEventTimeUnitByLabel map the same string to their own day constants.
     */
    public static TimeUnitsIntervalEnum getTimeUnitsIntervalByLabel(String label) {
        return labelToTimeUnitsInterval.get(label);
    }

    public static String getLabelByModelTimeUnit(ModelTimeUnitEnum value) {
        return modelTimeUnitToLabel.get(value);
    }

    /**
     * Expects the singular TIME_UNIT_* labels; plural labels such as FlowChartTexts.HOURS are not
     * keys in this map.
     */
    public static ModelTimeUnitEnum getModelTimeUnitByLabel(String label) {
        return labelToModelTimeUnit.get(label);
    }

    public static String getLabelByRepeatTimeInterval(RepeatTimeIntervalEnum value) {
        return repeatTimeIntervalToLabel.get(value);
    }

    /**
     * Only the DAYS and WEEKS labels are keys, so any other time label returns null.
     */
    public static RepeatTimeIntervalEnum getRepeatTimeIntervalByLabel(String label) {
        return labelToRepeatTimeInterval.get(label);
    }

    public static String getLabelByIntervalsDefinition(IntervalsDefinitionEnum value) {
        return intervalsDefinitionToLabel.get(value);
    }

    public static IntervalsDefinitionEnum getIntervalsDefinitionByLabel(String label) {
        return labelToIntervalsDefinition.get(label);
    }

    public static String getLabelByEquationStyle(EquationStyleEnum value) {
        return equationStyleToLabel.get(value);
    }

    /**
     * FlowChartTexts.CUSTOM_STYLE returns EquationStyleEnum.custom.
     */
    public static EquationStyleEnum getEquationStyleByLabel(String label) {
        return labelToEquationStyle.get(label);
    }

    public static String getLabelBySelectionMode(SelectionModeForSimultaneousEventsEnum value) {
        return selectionModeToLabel.get(value);
    }

    /**
     * FlowChartTexts.RANDOM_ORDER returns SelectionModeForSimultaneousEventsEnum.random.
     */
    public static SelectionModeForSimultaneousEventsEnum getSelectionModeByLabel(String label) {
        return labelToSelectionMode.get(label);
    }

    public static String getLabelByPathType(PathTypeEnum value) {
        return pathTypeToLabel.get(value);
    }

    /**
     * Takes the inline literals exactly: "Dashed Line" returns dashedLine, while "DashedLine" or
     * "dashed line" return null.
     */
    public static PathTypeEnum getPathTypeByLabel(String label) {
        return labelToPathType.get(label);
    }

    public static String getLabelByAttractorsLayout(AttractorsLayoutEnum value) {
        return attractorsLayoutToLabel.get(value);
    }

    /**
     * Takes the literals "Random" and "Arranged" only.
     */
    public static AttractorsLayoutEnum getAttractorsLayoutByLabel(String label) {
        return labelToAttractorsLayout.get(label);
    }

    public static String getLabelByEventTimeUnit(TimeoutUnitEnum value) {
        return eventTimeUnitToLabel.get(value);
    }

    /**
     * FlowChartTexts.MODEL_TIME_UNIT returns TimeoutUnitEnum.MODEL_TIME_UNIT; the plural labels
     * map to the SECOND through YEAR constants.
     */
    public static TimeoutUnitEnum getEventTimeUnitByLabel(String label) {
        return labelToEventTimeUnit.get(label);
    }

    public static String getLabelByStorageType(StorageTypeEnum value) {
        return storageTypeToLabel.get(value);
    }

    public static StorageTypeEnum getStorageTypeByLabel(String label) {
        return labelToStorageType.get(label);
    }

    public static String getLabelByPedFlowStatDirection(FlowStatisticsDirectionEnum value) {
        return pedFlowStatDirectionToLabel.get(value);
    }

    /**
     * FlowChartTexts.BOTH returns FlowStatisticsDirectionEnum.both; LEFT and RIGHT return left and
     * right.
     */
    public static FlowStatisticsDirectionEnum getPedFlowStatDirectionByLabel(String label) {
        return labelToPedFlowStatDirection.get(label);
    }

    public static String getLabelByWallFillType(WallFillingTypeEnum value) {
        return wallFillTypeToLabel.get(value);
    }

    public static WallFillingTypeEnum getWallFillTypeByLabel(String label) {
        return labelToWallFillType.get(label);
    }

    public static String getLabelByLightPredefinedType(LightPredefinedTypeEnum value) {
        return lightPredefinedTypeToLabel.get(value);
    }

    /**
     * FlowChartTexts.CUSTOM returns LightPredefinedTypeEnum.CUSTOM here, and
     * OutOfRangeBehaviourEnum.CUSTOM through getOutOfRangeBehaviourByLabel.
     */
    public static LightPredefinedTypeEnum getLightPredefinedTypeByLabel(String label) {
        return labelToLightPredefinedType.get(label);
    }

    public static String getLabelByMeasurementSystem(SystemOfMeasurementEnum value) {
        return measurementToLabel.get(value);
    }

    public static SystemOfMeasurementEnum getMeasurementSystemByLabel(String label) {
        return labelToMeasurement.get(label);
    }

    public static String getLabelByQueueChoicePolicy(ServiceQueueChoicePolicyEnum value) {
        return serviceQueueChoicePolicyToLabel.get(value);
    }

    public static ServiceQueueChoicePolicyEnum getQueueChoicePolicyByLabel(String label) {
        return labelToServiceQueueChoicePolicy.get(label);
    }

    /**
     * Reads the Map-typed field; the result is the same as for the HashMap-typed getters.
     */
    public static String getLabelByServiceWithLineType(ServiceWithLineTypeEnum value) {
        return serviceTypeToLabel.get(value);
    }

    /**
     * FlowChartTexts.POINT returns ServiceWithLineTypeEnum.POINT; getLightTypeByLabel maps the
     * same string to LightTypeEnum.point.
     */
    public static ServiceWithLineTypeEnum getServiceWithLineTypeByLabel(String label) {
        return labelToServiceType.get(label);
    }

    public static String getLabelByServiceBehavior(ServiceGroupBehaviorEnum value) {
        return serviceBehaviorToLabel.get(value);
    }

    public static ServiceGroupBehaviorEnum getServiceBehaviorByLabel(String label) {
        return labelToServiceBehavior.get(label);
    }

    public static String getLabelByAccessType(AccessTypeEnum value) {
        return accessTypeToLabel.get(value);
    }

    public static AccessTypeEnum getAccessTypeByLabel(String label) {
        return labelToAccessType.get(label);
    }

    public static String getLabelByDelimeterType(DelimeterType value) {
        return delimeterTypeToLabel.get(value);
    }

    /**
     * FlowChartTexts.NO_DELIMITER returns DelimeterType.NO_DELIMETER.
     */
    public static DelimeterType getDelimeterTypeByLabel(String label) {
        return labelToDelimeterType.get(label);
    }

    public static String getLabelByFlowChartsUsage(FlowChartsUsage value) {
        return flowChartsUsageToLabel.get(value);
    }

    /**
     * FlowChartTexts.PEDESTRIAN returns FlowChartsUsage.PED.
     */
    public static FlowChartsUsage getFlowChartsUsageByLabel(String label) {
        return labelToFlowChartsUsage.get(label);
    }

    public static String getLabelByExceededQueuePolicy(ExceededQueuePolicyEnum value) {
        return exceededQueuePolicyToLabel.get(value);
    }

    public static ExceededQueuePolicyEnum getExceededQueuePolicyByLabel(String label) {
        return labelToExceededQueuePolicy.get(label);
    }

    public static String getLabelByDirection(DirectionEnum value) {
        return directionToLabel.get(value);
    }

    /**
     * LEFT and RIGHT return DirectionEnum constants here, not the pedestrian flow or label
     * position constants that share these labels.
     */
    public static DirectionEnum getDirectionByLabel(String label) {
        return labelToDirection.get(label);
    }

    /**
     * Finds a label for a value whose static type is unknown. It tests the runtime class against
     * each supported type from top to bottom and delegates to the typed getter of the first match.
     * A matching branch returns even when its lookup yields null for an unmapped constant. A null
     * argument fails every instanceof test and reaches the exception. The labels are not type
     * specific, so a NONE label produced here cannot be mapped back without knowing which enum the
     * value came from.
     */
    public static String getLabelByEnumerationValue(Object value) {
        if (value instanceof AttractorsLayoutEnum) {
            return getLabelByAttractorsLayout((AttractorsLayoutEnum) value);
        } else if (value instanceof NavigationTypeEnum) {
            return getLabelByNavigationType((NavigationTypeEnum) value);
        } else if (value instanceof LayoutTypeEnum) {
            return getLabelByLayoutType((LayoutTypeEnum) value);
        } else if (value instanceof NetworkTypeEnum) {
            return getLabelByNetworkType((NetworkTypeEnum) value);
        } else if (value instanceof LabelsPositionEnum) {
            // A LabelsPositionEnum value has two possible labels and the X set is tried first.
            // DEFAULT therefore yields FlowChartTexts.BOTTOM rather than LEFT, and OPPOSITE yields
            // TOP rather than RIGHT.
            String label = getXLabelByLabelPositionType((LabelsPositionEnum) value);
            // The Y lookup runs only when the X lookup returns null, for example for a constant
            // missing from the X table.
            if (label != null)
                return label;
            else
                return getYLabelByLabelPositionType((LabelsPositionEnum) value);
        } else if (value instanceof ScaleTypeEnum) {
            // ScaleTypeEnum.FIXED yields FlowChartTexts.FIXED, the same string the
            // RangeVariationParamTypeEnum branch below gives for its FIXED.
            return getLabelByScaleType((ScaleTypeEnum) value);
        } else if (value instanceof DatabaseTypeEnum) {
            return getLabelByDatabaseType((DatabaseTypeEnum) value);
        } else if (value instanceof EventTimeoutModeEnum) {
            return getLabelByEventTimeoutMode((EventTimeoutModeEnum) value);
        } else if (value instanceof EventTriggerTypeEnum) {
            return getLabelByEventTriggerType((EventTriggerTypeEnum) value);
        } else if (value instanceof RangeVariationParamTypeEnum) {
            return getLabelByRangeVariationType((RangeVariationParamTypeEnum) value);
        } else if (value instanceof InterpolationMethodEnum) {
            return getLabelByInterpolationMethod((InterpolationMethodEnum) value);
        } else if (value instanceof OutOfRangeBehaviourEnum) {
            return getLabelByOutOfRangeBehaviour((OutOfRangeBehaviourEnum) value);
        } else if (value instanceof TriggerEnum) {
            // TriggerEnum and EventTriggerTypeEnum are tested in separate branches, and each
            // routes to its own table even where the labels coincide.
            return getLabelByTrigger((TriggerEnum) value);
        } else if (value instanceof MessageFilterTypeEnum) {
            return getLabelByMessageFilter((MessageFilterTypeEnum) value);
        } else if (value instanceof StopOptionsEnum) {
            return getLabelByStopOptions((StopOptionsEnum) value);
        } else if (value instanceof LabelFormatEnum) {
            return getLabelByLabelFormat((LabelFormatEnum) value);
        } else if (value instanceof DiffEquationsNumericalMethodEnum) {
            return getLabelByDiffEquations((DiffEquationsNumericalMethodEnum) value);
        } else if (value instanceof AlgebraicEquationsNumericalMethodEnum) {
            return getLabelByAlgebraicEquations((AlgebraicEquationsNumericalMethodEnum) value);
        } else if (value instanceof MixedEquationsNumericalMethodEnum) {
            return getLabelByMixedEquations((MixedEquationsNumericalMethodEnum) value);
        } else if (value instanceof ViewAreaAlignmentEnum) {
            return getLabelByAreaAlignment((ViewAreaAlignmentEnum) value);
        } else if (value instanceof ViewAreaScalingEnum) {
            return getLabelByAreaScaling((ViewAreaScalingEnum) value);
        } else if (value instanceof EditorControlEnum) {
            return getLabelByEditorControl((EditorControlEnum) value);
        } else if (value instanceof LightTypeEnum) {
            return getLabelByLightType((LightTypeEnum) value);
        } else if (value instanceof ValueTypeEnum) {
            return getLabelByValueType((ValueTypeEnum) value);
        } else if (value instanceof TimeUnitsIntervalEnum) {
            // TimeUnitsIntervalEnum.hours yields the plural FlowChartTexts.HOURS, while
            // ModelTimeUnitEnum.Hour in a later branch yields the singular TIME_UNIT_HOUR.
            return getLabelByTimeUnitsInterval((TimeUnitsIntervalEnum) value);
        } else if (value instanceof RepeatTimeIntervalEnum) {
            return getLabelByRepeatTimeInterval((RepeatTimeIntervalEnum) value);
        } else if (value instanceof ModelTimeUnitEnum) {
            // ModelTimeUnitEnum is tested here, but TimeoutUnitEnum has no branch in this chain
            // even though it has its own getter.
            return getLabelByModelTimeUnit((ModelTimeUnitEnum) value);
        } else if (value instanceof IntervalsDefinitionEnum) {
            return getLabelByIntervalsDefinition((IntervalsDefinitionEnum) value);
        } else if (value instanceof SelectionModeForSimultaneousEventsEnum) {
            return getLabelBySelectionMode((SelectionModeForSimultaneousEventsEnum) value);
        } else if (value instanceof PathTypeEnum) {
            // Path types return the inline literal, for example "Railroad" for
            // PathTypeEnum.railroad.
            return getLabelByPathType((PathTypeEnum) value);
        } else if (value instanceof SystemOfMeasurementEnum) {
            return getLabelByMeasurementSystem((SystemOfMeasurementEnum) value);
        }

        // Reached for null, for values of any type not tested above, and for types that have typed
        // getters but no branch here, such as AngleUnits, DirectionEnum, TimeoutUnitEnum,
        // AccessTypeEnum and FlowChartsUsage. A table pair added above can be reached through this
        // method only once a branch for its type is added to the chain.
        throw new IllegalArgumentException("No such enumeration type!!");
    }
}
