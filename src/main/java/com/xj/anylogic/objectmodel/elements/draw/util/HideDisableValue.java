/*
 * Names a fixed set of conditions, and each condition holds one value that getValue returns. That
 * value is a Boolean, a constant of another model enum, or a java.lang.reflect.Method. Most
 * constants receive their value through the constructor. Most constants built with null are
 * placeholders. The static block replaces them with handles to public ModelUtilities methods, each
 * found by name and one exact parameter type. The JVM creates the constants first and runs the
 * static block once, during class initialization. Reads of a placeholder therefore see null until
 * that block has finished, and afterwards if its lookup failed.
 */
package com.xj.anylogic.objectmodel.elements.draw.util;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.agents.NetworkTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.SpaceTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.RandomNumberGenerationType;
import com.xj.anylogic.objectmodel.elements.experiment.StopOptionsEnum;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.ExecutionModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.CustomDistributionDefinitionTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.CustomDistributionTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.EoPresentationScaleTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.LineArrowEnum;
import com.xj.anylogic.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.xj.anylogic.objectmodel.elements.graphical.action.Return;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.LabelFormatEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.DirectionEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.DatabaseTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.FileModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.QueryMappingTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.QueryTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.event.EventTimeoutModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.event.EventTriggerTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PathTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RulerScaleTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.StorageCellsDefinitionTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.StorageTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.DencityMapColorSchemeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceGroupBehaviorModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceQueueChoicePolicyEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.RepeatTimeIntervalEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.RepresentationModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Light3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.LightPredefinedTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.LightTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ViewAreaScalingEnum;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.MessageFilterTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.TriggerEnum;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.InterpolationMethodEnum;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.OutOfRangeBehaviourEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

import java.lang.reflect.Method;

/**
 * Constants are numbered in declaration order, so inserting an entry shifts ordinal() and values()
 * for all later ones. Some constants share a value: JUST_ACTION and FUNCTION_VOID_RETURN_VALUE
 * both hold ReturnModificatorEnum.VOID. The value alone therefore does not identify a constant.
 */
public enum HideDisableValue {
    /**
     * Starts as null and is bound near the end of the static block. Any lookup that fails before
     * it leaves this constant null.
     */
    ALWAYS(null),
    /**
     * These hold the shared Boolean.TRUE and Boolean.FALSE instances, so both == and equals match
     * them against those constants.
     */
    BOOLEAN_TRUE(Boolean.TRUE),
    BOOLEAN_FALSE(Boolean.FALSE),
    VIEW_AREA_SCALING_NONE(ViewAreaScalingEnum.NONE),
    VIEW_AREA_SCALING_SPECIFIED_ZOOM(ViewAreaScalingEnum.SPECIFIED_ZOOM),


    /**
     * The two storage constants here and STORAGE_TYPE_ONE_AISLE further down wrap values of the
     * same StorageTypeEnum. They are spread across the list, so values() does not return them
     * together.
     */
    STORAGE_TYPE_TWO_STORAGES(StorageTypeEnum.twoStorages),
    STORAGE_TYPE_TWO_AISLES(StorageTypeEnum.twoAisles),


    PATH_TYPE_ROAD(PathTypeEnum.road),
    PATH_TYPE_RAILROAD(PathTypeEnum.railroad),
    PATH_TYPE_CONVEYOR(PathTypeEnum.conveyor),

    /**
     * LIGHT_CUSTOM wraps an enum constant. The next two start as null and get handles to lookups
     * whose parameter is Light3D.
     */
    LIGHT_CUSTOM(LightPredefinedTypeEnum.CUSTOM),
    LIGHT_LOCATABLE(null),
    LIGHT_ORIENTED(null),
    SERVICE_TYPE_POINT(ServiceWithLineTypeEnum.POINT),
    SERVICE_TYPE_LINEAR(ServiceWithLineTypeEnum.LINEAR),

    /**
     * getValue yields ServiceGroupBehaviorModeEnum.DEPENDS_ON_INCOMING_GROUP for this constant.
     */
    SERVICE_BEHAVIOR_MODE_IS_CUSTOM( ServiceGroupBehaviorModeEnum.DEPENDS_ON_INCOMING_GROUP ),

    /**
     * Placeholder filled in the static block by a lookup whose parameter is Transition.
     */
    TRANSITION_EXITS_FROM_BRANCH(null),
    TRANSITION_WITH_DISABLED_CONDITION(null),
    SPACE_TYPE_GIS(SpaceTypeEnum.GIS),
    CHART_SCALE_AUTO(ScaleTypeEnum.AUTO),
    CHART_SCALE_HUNDRED_PERCENTS(ScaleTypeEnum.HUNDRED_PERCENTS),
    VIRTUAL_TIME(ExecutionModeEnum.virtualTime),
    AGENT_LINK_IS_STANDARD(null),
    MODIFICATOR_ACTION(ModificatorEnum.ACTION),
    PATH_TYPE_DASHED_LINE(PathTypeEnum.dashedLine),
    PATH_TYPE_LINE(PathTypeEnum.line),
    RULER_SCALE_GRAPHICALLY(RulerScaleTypeEnum.BASED_ON_LENGTH),
    RULER_SCALE_EXPLICITLY(RulerScaleTypeEnum.EXPLICITLY_DEFINED),
    STORAGE_TYPE_ONE_AISLE(StorageTypeEnum.oneAisle),
    STORAGE_CELLS_DEF_EXPLICITLY(StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS),
    STORAGE_CELLS_DEF_BASED(StorageCellsDefinitionTypeEnum.CELL_WIDTH),
    LIGHT_CAR(LightPredefinedTypeEnum.CAR_HEADLIGHT),
    LIGHT_STREET(LightPredefinedTypeEnum.STREET_LIGHT),
    LIGHT_DAY(LightPredefinedTypeEnum.DAYLIGHT),
    LIGHT_MOON(LightPredefinedTypeEnum.MOONLIGHT),
    LIGHT_TYPE_AMBIENT(LightTypeEnum.ambient),
    LIGHT_TYPE_DIRECTIONAL(LightTypeEnum.directional),
    LIGHT_TYPE_POINT(LightTypeEnum.point),
    SERVICE_POLICY_LONGEST(ServiceQueueChoicePolicyEnum.LONGEST_QUEUE),
    SERVICE_POLICY_CLOSEST(ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_STRICT),
    SERVICE_POLICY_CLOSEST_NOT_EMPTY(ServiceQueueChoicePolicyEnum.CLOSEST_QUEUE_NON_EMPTY),
    SERVICE_POLICY_NEXT_ROUND_ROBIN(ServiceQueueChoicePolicyEnum.NEXT_ROUND_ROBIN_QUEUE),
    SERVICE_POLICY_PRIOTITY(ServiceQueueChoicePolicyEnum.PRIORITY_QUEUE),
    SERVICE_POLICY_MANUAL(ServiceQueueChoicePolicyEnum.MANUAL),
    SLOPE_TYPE_ANGLE(SlopeTypeEnum.angle),
    SLOPE_TYPE_DZ(SlopeTypeEnum.dz),
    /**
     * Each of these five wraps a different TriggerEnum constant, one per trigger kind.
     */
    TRANSITION_CONDITION_TRIGGER(TriggerEnum.condition),
    TRANSITION_RATE_TRIGGER(TriggerEnum.rate),
    TRANSITION_TIMEOUT_TRIGGER(TriggerEnum.timeout),
    TRANSITION_ARRIVAL_TRIGGER(TriggerEnum.arrival),
    TRANSITION_MESSAGE_TRIGGER(TriggerEnum.message),
    TRANSITION_EXITS_FROM_BASE_STATE(null),
    TRANSITION_WITH_CONDITION(null),
    /**
     * Holds the same ReturnModificatorEnum.VOID as FUNCTION_VOID_RETURN_VALUE. A test on the value
     * alone cannot tell the two apart.
     */
    JUST_ACTION(ReturnModificatorEnum.VOID),
    PARENT_ACTIONCHART_JUSTACTION(null),
    PARENT_IS_AO(null),
    PARENT_IS_AO_OR_DATASET(null),
    TRANSITION_MESSAGE_UNCONDITIONALLY(MessageFilterTypeEnum.unconditionally),
    TRANSITION_MESSAGE_EQUALS(MessageFilterTypeEnum.equalsTo),
    TRANSITION_MESSAGE_SATISFIES(MessageFilterTypeEnum.satisfies),
    SPACE_TYPE_CONTINUOUS(SpaceTypeEnum.CONTINUOUS),
    SPACE_TYPE_DISCRETE(SpaceTypeEnum.DISCRETE),
    NETWORK_TYPE_SMALL_WORLD(NetworkTypeEnum.SMALL_WORLD),
    NETWORK_TYPE_RING_LATTICE(NetworkTypeEnum.RING_LATTICE),
    NETWORK_TYPE_USERS_DEF(NetworkTypeEnum.USER_DEF),
    NETWORK_TYPE_DISTANCE_BASED(NetworkTypeEnum.DISTANCE_BASED),
    NETWORK_TYPE_RANDOM(NetworkTypeEnum.RANDOM),
    NETWORK_TYPE_SCALE_FREE(NetworkTypeEnum.SCALE_FREE),
    FUNCTION_VOID_RETURN_VALUE(ReturnModificatorEnum.VOID),
    UP(DirectionEnum.UP),
    DOWN(DirectionEnum.DOWN),
    LEFT(DirectionEnum.LEFT),
    RIGHT(DirectionEnum.RIGHT),
    PLACE_ENUM_SOUTH(PlaceEnum.SOUTH),
    PLACE_ENUM_NORTH(PlaceEnum.NORTH),
    /**
     * Placeholder later bound to a lookup whose parameter is AgentLink. Four constants in all are
     * bound that way: this one, the two AGENT_LINK_..._NOT_STANDARD entries and
     * AGENT_LINK_IS_STANDARD.
     */
    AGENT_LINK_REFERENCE(null),

    LABEL_FORMAT_DATE_DATE_ONLY(LabelFormatEnum.MODEL_DATE_DATE_ONLY),
    LABEL_FORMAT_DATE_DATE_AND_TIME(LabelFormatEnum.MODEL_DATE_DATE_AND_TIME),
    LABEL_FORMAT_DATE_TIME_ONLY(LabelFormatEnum.MODEL_DATE_TIME_ONLY),
    LABEL_FORMAT_TIME_UNITS(LabelFormatEnum.MODEL_TIME_UNITS),
    /**
     * Placeholder bound to a lookup that takes AbstractChart.
     */
    TIME_WINDOW_MOVES_SHOW_CONDITION(null),
    /**
     * The three EO_NOT_* constants that follow are bound to lookups taking EmbeddedObject. This
     * one is bound to a lookup taking EmbeddedObjectPresentation.
     */
    EO_OWNER_IS_NOT_IN_ENVIRONMENT(null),
    EO_PRESENTATION_AUTOMATIC_SCALE_TYPE(EoPresentationScaleTypeEnum.AUTOMATICALLY_CALCULATED),
    EO_NOT_CONTINUOUS_TYPE(null),
    EO_NOT_DISCRETE_TYPE(null),
    EO_NOT_GIS_TYPE(null),
    AGENT_LINK_NOT_STANDARD(null),
    AGENT_LINK_BIDIRECTIONAL_NOT_STANDARD(null),
    MODIFICATOR_DYNAMIC(ModificatorEnum.DYNAMIC),
    PARENT_IS_EXPERIMENT(null),

    /**
     * These five wrap values from three different schedule enums. DAYS holds a
     * RepeatTimeIntervalEnum and MOMENTS a RepresentationModeEnum, so a check against one enum
     * type matches only some of them.
     */
    WEEK( RepresentationTypeEnum.week ),
    CUSTOM( RepresentationTypeEnum.timeUnits ),
    DAYS_AND_WEEKS( RepresentationTypeEnum.calendar ),
    DAYS( RepeatTimeIntervalEnum.days ),
    MOMENTS( RepresentationModeEnum.exactTimes ),
    /**
     * Constants from here on wrap connectivity, experiment, event, table-function, distribution,
     * line, equation and color-scheme enums. Their values come directly from the constructor and
     * are never replaced.
     */
    EXCEL_ACCESS(DatabaseTypeEnum.EXCEL_ACCESS),
    MS_SQL_SERVER(DatabaseTypeEnum.MS_SQL_SERVER),
    DB_OTHER(DatabaseTypeEnum.OTHER),
    WRITE(FileModeEnum.WRITE),
    WRITE_APPEND(FileModeEnum.WRITE_APPEND),
    SQL(QueryTypeEnum.SQL),
    TABLE(QueryTypeEnum.TABLE),
    ACTIVE_OBJECT(QueryMappingTypeEnum.ACTIVE_OBJECT),
    COLLECTION(QueryMappingTypeEnum.COLLECTION),

    RANDOM_SEED(RandomNumberGenerationType.randomSeed),
    FIXED_SEED(RandomNumberGenerationType.fixedSeed),
    CUSTOM_GENERATOR(RandomNumberGenerationType.customGenerator),
    EVENT_TIMEOUT(EventTriggerTypeEnum.timeout),
    EVENT_CONDITION(EventTriggerTypeEnum.condition),
    EVENT_RATE(EventTriggerTypeEnum.rate),
    /**
     * STOP_AT_DATE, declared lower down, also wraps StopOptionsEnum, next to these two.
     */
    STOP_NEVER(StopOptionsEnum.STOP_NEVER),
    STOP_AT_TIME(StopOptionsEnum.STOP_AT_TIME),
    OUT_OF_RANGE_BEHAVIOUR_ERROR(OutOfRangeBehaviourEnum.ERROR),
    OUT_OF_RANGE_BEHAVIOUR_NEAREST(OutOfRangeBehaviourEnum.NEAREST),
    OUT_OF_RANGE_BEHAVIOUR_REPEATING(OutOfRangeBehaviourEnum.REPEATING),
    OUT_OF_RANGE_BEHAVIOUR_EXTRAPOLATE(OutOfRangeBehaviourEnum.EXTRAPOLATE),
    INTERPOLATION_METHOD_NONE(InterpolationMethodEnum.NONE),
    INTERPOLATION_METHOD_STEP(InterpolationMethodEnum.STEP),
    INTERPOLATION_METHOD_LINEAR(InterpolationMethodEnum.LINEAR),
    INTERPOLATION_METHOD_SPLINE(InterpolationMethodEnum.SPLINE),
    STOP_AT_DATE(StopOptionsEnum.STOP_AT_DATE),
    DISCRETE(CustomDistributionTypeEnum.DISCRETE),
    OPTIONS(CustomDistributionTypeEnum.OPTIONS),
    CONTINUOUS(CustomDistributionTypeEnum.CONTINUOUS),
    HISTOGRAM(CustomDistributionDefinitionTypeEnum.HISTOGRAM),
    SAMPLE(CustomDistributionDefinitionTypeEnum.SAMPLE),
    PDF(CustomDistributionDefinitionTypeEnum.PDF),
    EVENTTIMEOUTMODE_CYCLIC(EventTimeoutModeEnum.cyclic),
    EVENTTIMEOUTMODE_OCCURES_ONCE(EventTimeoutModeEnum.occuresOnce),
    EVENTTIMEOUTMODE_USER_CONTROLS(EventTimeoutModeEnum.userControls),
    LINE_ARROW_NONE(LineArrowEnum.NONE),
    EQUATIONSTYLE_CLASSIC(EquationStyleEnum.classic),
    EQUATIONSTYLE_CUSTOM(EquationStyleEnum.custom),
    LOGARITHMIC_COLOR_SCHEME(DencityMapColorSchemeEnum.LOGARITHMIC),
    LINEAR_COLOR_SCHEME(DencityMapColorSchemeEnum.LINEAR),
    /**
     * The semicolon ends the constant list. Enum constants must come before the field, the static
     * block and the constructor.
     */
    CUSTOM_COLOR_SCHEME(DencityMapColorSchemeEnum.CUSTOM);

    /**
     * Not final, because the static block overwrites it after construction. It holds a Boolean,
     * another enum's constant, a Method, or null.
     */
    private Object value;

    static {
        // The local m only carries each handle from getMethod to setValue and is reused for every
        // lookup. getMethod finds public methods of ModelUtilities, inherited ones included, whose
        // single parameter type equals the given class exactly. A method declared with a supertype
        // or subtype parameter does not match.
        Method m = null;
        // One try covers every lookup, and the catch is empty. The first NoSuchMethodException
        // skips all assignments after it without any report. For example, a failed
        // isLightLocatable lookup leaves LIGHT_LOCATABLE, LIGHT_ORIENTED, ALWAYS and
        // AGENT_LINK_IS_STANDARD null.
        try {
            m = ModelUtilities.class.getMethod("isTransitionExitsFromBranch", Transition.class);
            TRANSITION_EXITS_FROM_BRANCH.setValue(m);
            m = ModelUtilities.class.getMethod("isTransitionExitsFromBaseState", Transition.class);
            TRANSITION_EXITS_FROM_BASE_STATE.setValue(m);
            m = ModelUtilities.class.getMethod("isConditional", Transition.class);
            TRANSITION_WITH_CONDITION.setValue(m);
            m = ModelUtilities.class.getMethod("isReturningValue", Return.class);
            PARENT_ACTIONCHART_JUSTACTION.setValue(m);
            m = ModelUtilities.class.getMethod("parentIsAO", AbstractModelElement.class);
            PARENT_IS_AO.setValue(m);
            m = ModelUtilities.class.getMethod("parentIsAOOrDataSet", AbstractModelElement.class);
            PARENT_IS_AO_OR_DATASET.setValue(m);
            m = ModelUtilities.class.getMethod("isAgentLinkNotSingleAndBidirectional", AgentLink.class);
            AGENT_LINK_REFERENCE.setValue(m);
            m = ModelUtilities.class.getMethod("isShowedTimeWindowMoves", AbstractChart.class );
            TIME_WINDOW_MOVES_SHOW_CONDITION.setValue(m);
            m = ModelUtilities.class.getMethod("isInEnvironment", EmbeddedObjectPresentation.class);
            EO_OWNER_IS_NOT_IN_ENVIRONMENT.setValue(m);
            m = ModelUtilities.class.getMethod("isContinuousSpace", EmbeddedObject.class);
            EO_NOT_CONTINUOUS_TYPE.setValue(m);
            m = ModelUtilities.class.getMethod("isDiscreteSpace", EmbeddedObject.class );
            EO_NOT_DISCRETE_TYPE.setValue(m);
            m = ModelUtilities.class.getMethod("isGisSpace", EmbeddedObject.class );
            EO_NOT_GIS_TYPE.setValue(m);
            m = ModelUtilities.class.getMethod("isAgentLinkStandard", AgentLink.class );
            AGENT_LINK_NOT_STANDARD.setValue(m);
            m = ModelUtilities.class.getMethod("isAgentLinkBidirectionalNotStandard", AgentLink.class );
            AGENT_LINK_BIDIRECTIONAL_NOT_STANDARD.setValue(m);
            m = ModelUtilities.class.getMethod("isParentIsNotExperiment", AbstractModelElement.class );
            PARENT_IS_EXPERIMENT.setValue(m);
            m = ModelUtilities.class.getMethod("isLightLocatable", Light3D.class );
            LIGHT_LOCATABLE.setValue(m);
            m = ModelUtilities.class.getMethod("isLightOriented", Light3D.class );
            LIGHT_ORIENTED.setValue(m);

            // Looked up with Object as the parameter type, so a reflective invoke of this handle
            // accepts an argument of any class.
            m = ModelUtilities.class.getMethod("isAlwaysDisabled", Object.class );
            ALWAYS.setValue(m);

            m = ModelUtilities.class.getMethod("isAgentLinkNotStandard", AgentLink.class );
            AGENT_LINK_IS_STANDARD.setValue(m);

        } catch (NoSuchMethodException ignored) {
        }
    }

    /**
     * Enum constructors are implicitly private. Each constant's argument, null included, is stored
     * unchanged.
     */
    private HideDisableValue(Object value) {
        this.value = value;
    }

    /**
     * Both plain values and Method handles come back typed as Object. A caller that handles Method
     * values differently must test the type, for example with instanceof Method. For the
     * placeholders this returns null until class initialization ends.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Private, and called only from the static block, so each value stops changing once class
     * initialization has finished.
     */
    private void setValue(Object value) {
        this.value = value;
    }
}
