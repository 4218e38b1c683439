/*
 * Models one agent class in the editor. It stores the class's code snippets and settings as
 * annotated fields and keeps every child element in a typed list. It reports changes through named
 * property events whose keys match the @Property values used to lay out the property sheet.
 * addModelElement and getListForElement route each new child into its list, removeModelElement
 * reverses that with several special cases, and getChildren joins the lists back together for
 * searches and for the outline that getTreeChildren builds. When the class extends another
 * ActiveObjectClass, two listeners and a ParamsResolver keep the inherited parameter values in
 * step with the parent's parameters, and activate must run before the statechart and network
 * managers exist or listen.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.objectmodel.elements.agents.Environment;
import com.xj.anylogic.objectmodel.elements.agents.LayoutTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.NeigborhoodTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.NetworkTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.SpaceTypeEnum;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.ContainerLink;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Window3D;
import com.xj.anylogic.objectmodel.elements.graphical.event.DynamicEvent;
import com.xj.anylogic.objectmodel.elements.graphical.event.Event;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractWall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Ground;
import com.xj.anylogic.objectmodel.elements.graphical.markup.IGroundElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Network;
import com.xj.anylogic.objectmodel.elements.graphical.markup.NetworkManager;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Scale;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Storage;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Abstract3DShape;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.BaseState;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.StateChartManager;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Statechart;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CausalLoop;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.references.StatechartReference;
import com.xj.anylogic.objectmodel.elements.treegroups.ActionChartsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.AgentLinksGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.ConnectorsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.DynamicEventsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.DynamicVariablesGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.EmbeddedObjectsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.EventsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.treegroups.ParametersGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.PortsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.StatechartsGroup;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.objectmodel.support.propertysource.ActiveObjectClassPropertySource;
import com.xj.anylogic.diagram.ElementNames;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.ErrorHandlingUtils;
import com.xj.anylogic.util.IdGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.views.properties.IPropertySource;

public class ActiveObjectClass extends AbstractContainerElement {

    @CodeField
    @Clone
    @Section(SectionName.AGENT_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @Label(LabelsRepo.ON_STARTUP)
    @Property("Startup Code")
    private String startupCode = "";

    /**
     * TopAdjacement names "Startup Code", so this editor is placed directly after the startup
     * entry in the agent actions section.
     */
    @CodeField
    @Clone
    @Section(SectionName.AGENT_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @TopAdjacement("Startup Code")
    @Label(LabelsRepo.ON_DESTROY)
    @Property("Destroy Code")
    private String destroyCode = "";

    /**
     * The "Import" key is also the anchor for the "Implements" entry, which is placed after it in
     * the programming section.
     */
    @CodeField
    @Clone
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @Label(LabelsRepo.IMPORTS_SECTION)
    @Property("Import")
    private String importText = "";

    /**
     * Has no Section or Widget, so it gets no editor of its own. The "Extends Text" entry in the
     * sheet is extendsReference below, and setExtendsText and setExtendsReference both fire events
     * under that same key.
     */
    @CodeField
    @Clone
    private String extendsText = "";

    /**
     * When this reference resolves to another ActiveObjectClass, that class acts as the superclass
     * whose parameters are mirrored into paramsResolver. A null reference means no superclass, and
     * a reference that is resolved to a different kind of element clears the inherited parameter
     * values.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.AOC_EXTENDS_COMBO)
    @Label(LabelsRepo.SUPERCLASS)
    @OneElementSelection
    @Property(value = "Extends Text", custom = true)
    private ClassReference<AbstractModelElement> extendsReference;

    /**
     * Placed after "Import" in the programming section. This is the text the user enters, which is
     * separate from getImplementsString, which builds a list from the model's dimensions.
     */
    @CodeField
    @Clone
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @TopAdjacement("Import")
    @Label(LabelsRepo.IMPLEMENTS)
    @Property("Implements")
    private String implementsText = "";

    /**
     * The two generic entries that follow carry a Hide condition on this key with BOOLEAN_FALSE,
     * so the label and parameter editors depend on this checkbox. It is anchored after an entry
     * keyed "Additional Code".
     */
    @Clone
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacement("Additional Code")
    @Label(LabelsRepo.PARAMETERIZED_TYPE)
    @Property("Generic")
    private boolean generic = false;

    @Clone
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.SIMPLE_TEXT_EDITOR)
    @TopAdjacement("Generic")
    @Hide(names = {"Generic"}, values = {HideDisableValue.BOOLEAN_FALSE})
    @Label(LabelsRepo.LABEL)
    @Property("Generic Parameters Label")
    private String genericParametersLabel = "Generic parameters:";

    /**
     * Defaults to a single type parameter. Unlike the code fields, setGenericParameters stores the
     * new text as given without passing it through formatCodeValue.
     */
    @Clone
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Generic Parameters Label")
    @Hide(names = {"Generic"}, values = {HideDisableValue.BOOLEAN_FALSE})
    @Label(LabelsRepo.TYPE_PARAMETER)
    @Property("Generic Parameters")
    private String genericParameters = "T";

    /**
     * Has a property key but no Section or Widget, so it has no editor placement here. It is
     * cloned with the class.
     */
    @Clone
    @Property("Dataset Samples To Keep")
    private long samplesToKeep = 100;

    public long getSamplesToKeep() {
        return samplesToKeep;
    }

    public void setSamplesToKeep(long samplesToKeep) {
        // The old primitive value is boxed into a Long so that the old and new values can be
        // passed as objects to the change event. The other primitive setters in this class follow
        // the same pattern with Boolean or Integer.
        Long oldValue = this.samplesToKeep;
        this.samplesToKeep = samplesToKeep;
        firePropertyChangeWithCheck("Dataset Samples To Keep", oldValue, samplesToKeep);
    }

    /**
     * Placed after "Analysis Recurrence Code" and carries a Hide condition on "Auto-create
     * Datasets" being false, so this checkbox depends on dataset auto-creation.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacement("Analysis Recurrence Code")
    @Hide(names = {"Auto-create Datasets"}, values = {HideDisableValue.BOOLEAN_FALSE})
    @Label(LabelsRepo.LIMIT_THE_NUMBER_OF_ARRAY_ELEMENTS)
    @Property("Limit the number of array elements")
    private boolean limitNumberOfArrayElements = false;

    /**
     * The Hide annotation pairs two keys with BOOLEAN_FALSE: "Auto-create Datasets" and "Limit the
     * number of array elements". The integer editor therefore depends on both checkboxes above it.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.WRAPPED_TEXT_EDITOR_INTEGER)
    @TopAdjacement("Limit the number of array elements")
    @Hide(names = {"Auto-create Datasets", "Limit the number of array elements"}, values = {HideDisableValue.BOOLEAN_FALSE, HideDisableValue.BOOLEAN_FALSE})
    @Label(LabelsRepo.TO_THE_FIRST)
    @Property("Elements limit value")
    private int elementsLimitValue = 100;

    @Clone
    private Integer sceneGridColor = null;

    @Clone
    private Integer sceneBackgroundColor = null;

    /**
     * Holds this class's values for the parameters it inherits. rebindExtendsParameters resolves
     * it again whenever the superclass changes, parametersChangeListener updates it one parameter
     * at a time, and setExtendsReference clears it when there is no ActiveObjectClass superclass.
     */
    protected final ParamsResolver paramsResolver = new ParamsResolver(this);

    /**
     * Moves parametersChangeListener from the old superclass to the new one and resolves the
     * inherited parameters again. It is called by setExtendsReference and by the "Reference
     * Resolved" listener. Example: switching from A to B stops listening to A, resolves against B,
     * then listens to B. Switching to null or to a non-ActiveObjectClass resolves against null and
     * attaches no listener.
     */
    private void rebindExtendsParameters(AbstractModelElement oldExtendsReferenceElement, AbstractModelElement newExtendsReferenceElement) {
        if (oldExtendsReferenceElement != null && oldExtendsReferenceElement instanceof ActiveObjectClass) {
            oldExtendsReferenceElement.removePropertyChangeListener(parametersChangeListener);
        }
        if (newExtendsReferenceElement != null && newExtendsReferenceElement instanceof ActiveObjectClass) {
            paramsResolver.resolveParameters((ActiveObjectClass) newExtendsReferenceElement);
            newExtendsReferenceElement.addPropertyChangeListener(parametersChangeListener);
        } else {
            paramsResolver.resolveParameters(null);
        }
    }

    /**
     * Both methods hand the name and value pairs straight to paramsResolver, so this class keeps
     * no copy of its own.
     */
    public List<ParamNameValue> getParameterNamesAndValues() {
        return paramsResolver.getParametersNamesAndValues();
    }

    public void setParametersNamesAndValues(List<ParamNameValue> paramsValues) {
        paramsResolver.setParametersNamesAndValues(paramsValues);
    }

    /**
     * Registered only on the resolved superclass by rebindExtendsParameters. It turns the
     * superclass's child and parameter events into matching paramsResolver updates and re-fires
     * them from this class. Events are ignored unless extendsReference currently resolves to an
     * ActiveObjectClass.
     */
    private final PropertyChangeListener parametersChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if ((null == extendsReference) || !extendsReference.isResolved() || !(extendsReference.getClassElement() instanceof ActiveObjectClass)) {
                return;
            }
            ActiveObjectClass extendedClass = (ActiveObjectClass) extendsReference.getClassElement();
            // For a Parameter added to the superclass, the parameter is inserted at its inherited
            // position and "Parameters" is re-fired with a null old value. Example: C extends B,
            // and B extends A. When A adds p, B's listener inserts p and fires "Parameters"(null,
            // p). C's listener then sees that event from B in the branch below and inserts p too.
            if (evt.getPropertyName().equals("Child added") &&
                    evt.getSource() == extendedClass &&
                    evt.getNewValue() instanceof Parameter) {
                paramsResolver.insertAccordingAOCInheritance((Parameter) evt.getNewValue());
                firePropertyChange("Parameters", evt.getOldValue(), evt.getNewValue());
            } else if (evt.getPropertyName().equals("Child removed") &&
                    evt.getSource() == extendedClass && evt.getOldValue() instanceof Parameter) {
                paramsResolver.removeParam((Parameter) evt.getOldValue());
                firePropertyChange("Parameters", evt.getOldValue(), evt.getNewValue());
            } else if ((evt.getPropertyName().equals("Name") &&
                    evt.getSource() instanceof Parameter &&
                    ((Parameter) evt.getSource()).getParent() == extendedClass) || "Parameter Renamed".equals(evt.getPropertyName())) {
                paramsResolver.onParameterRenamed((String) evt.getOldValue(), (String) evt.getNewValue());
                firePropertyChange("Parameter Renamed", (String) evt.getOldValue(), (String) evt.getNewValue());
            } else if (evt.getPropertyName().equals("Params Order Changed")) {
                paramsResolver.changeOrder((Integer) evt.getOldValue(), (Integer) evt.getNewValue());
            } else if (evt.getPropertyName().equals("Parameters") && evt.getSource() == extendedClass) {
                if ((evt.getOldValue() == null) && (evt.getNewValue() != null)) {
                    paramsResolver.insertAccordingAOCInheritance((Parameter) evt.getNewValue());
                    firePropertyChange("Parameters", evt.getOldValue(), evt.getNewValue());
                } else if ((evt.getOldValue() != null) && (evt.getNewValue() == null)) {
                    paramsResolver.removeParam((Parameter) evt.getOldValue());
                    firePropertyChange("Parameters", evt.getOldValue(), evt.getNewValue());
                }
            }
        }
    };

    /**
     * Attached to the extendsReference object itself in setExtendsReference. It reacts only to
     * "Reference Resolved", so a reference that resolves after it was assigned still gets its
     * parameters bound, using the old and new elements carried by the event.
     */
    private final PropertyChangeListener aocReferenceChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            if (!event.getPropertyName().equals("Reference Resolved")) { // NON-NLS
                return;
            }
            rebindExtendsParameters((AbstractModelElement) event.getOldValue(), (AbstractModelElement) event.getNewValue());
        }
    };
    /**
     * Each child type has its own list. getListForElement chooses the target list for a new
     * element, getChildren joins all of these lists, and clone copies each of them.
     */
    private final List<Parameter> parameters = new ArrayList<>();
    private final List<AuxVariable> auxVariables = new ArrayList<>();
    private final List<StockVariable> stockVariables = new ArrayList<>();
    /**
     * These three lists are wrapped with Collections.synchronizedList, so each single call locks
     * on the wrapper. Iterating over one still requires holding the wrapper's lock, and the other
     * lists have no such wrapping.
     */
    private final List<Link> links = Collections.synchronizedList(new ArrayList<Link>());
    private final List<Flow> flows = Collections.synchronizedList(new ArrayList<Flow>());
    private final List<CausalLoop> causalLoops = Collections.synchronizedList(new ArrayList<CausalLoop>());
    private final List<BaseState> stateChartStates = new ArrayList<>();
    private final List<AbstractStateChartElement> stateChartConnections = new ArrayList<>();
    /**
     * Not final: setUnresolvedStateChartElements replaces the whole list, and the getter returns
     * the stored list itself.
     */
    private List<AbstractStateChartElement> unresolvedStateChartElements = new ArrayList<>();

    /**
     * Besides holding the children, this list backs the custom "In Environment" entry, which is
     * placed after "FAKE5". Its Disable and Hide rules are evaluated against "Extends Text", so
     * whether the table is usable depends on the superclass.
     */
    @Section(SectionName.ENVIRONMENT_SECTION)
    @Widget(WidgetType.AGENTS_TABLE)
    @Label(LabelsRepo.SELECT_AGENTS_IN_THE_ENVIRONMENT)
    @TopAdjacement("FAKE5")
    @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED))
    @OneElementSelection
    @Property(value = "In Environment", custom = true)
    private final List<EmbeddedObject> embeddedObjects = new ArrayList<>();
    /**
     * Not final: setStatecharts replaces the whole list. getStatecharts returns the stored list
     * itself rather than a read-only view.
     */
    private List<Statechart> statecharts = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final List<DynamicEvent> dynamicEvents = new ArrayList<>();
    private final List<Port> ports = new ArrayList<>();
    private final List<Connector> connectors = new ArrayList<>();
    /**
     * Deprecated, yet getListForElement still routes Environment elements here, getChildren
     * includes them, and clone copies them.
     */
    @Deprecated
    private final List<Environment> environments = new ArrayList<>();
    private final List<AbstractActionElement> actionChartElements = new ArrayList<>();
    private final List<AgentLink> agentLinks = new ArrayList<>();
    private final List<ContainerLink> containerLinks = new ArrayList<>();
    /**
     * At most one Scale is held. getListForElement maps Scale to an empty list, so the scale is
     * kept only in this field and is set through setScale.
     */
    @Clone
    private Scale scale;
    private ActionChartsGroup actionChartGroup = new ActionChartsGroup(this);


    /**
     * Stays null until the first activate, so getStatechartManager returns null before then. The
     * networkManager field follows the same rule.
     */
    private StateChartManager statechartManager;

    /**
     * Outline nodes for the outline view, each built with this class as its owner. getTreeChildren
     * lists a group only while it reports children.
     */
    private final ParametersGroup parametersGroup = new ParametersGroup(this);
    private final DynamicVariablesGroup dynamicVariablesGroup = new DynamicVariablesGroup(this);
    private final StatechartsGroup statechartsGroup = new StatechartsGroup(this);
    private final EventsGroup eventsGroup = new EventsGroup(this);
    private final DynamicEventsGroup dynamicEventsGroup = new DynamicEventsGroup(this);
    private final EmbeddedObjectsGroup embeddedObjectGroup = new EmbeddedObjectsGroup(this);
    private final PortsGroup portsGroup = new PortsGroup(this);
    private final ConnectorsGroup connectorsGroup = new ConnectorsGroup(this);
    private final AgentLinksGroup agentLinkGroup = new AgentLinksGroup(this);

    /**
     * Guards the activate and deactivate pair, so repeated calls to either method do nothing.
     */
    private boolean activated = false;
    @Clone
    @Property("Agent")
    private boolean agent = false;

    /**
     * Created on demand by getAgentProperties, and likewise environmentProperties by its getter.
     * clone copies each one only when it already exists.
     */
    @ComplexProperty
    private AgentProperties agentProperties;

    @ComplexProperty
    private EnvironmentProperties environmentProperties;

    /**
     * Hidden by a rule over "Extends Text" and "Presentation Top Group Persistent", and also by
     * the expert-mode rule. It is placed after "Presentation Top Group Persistent".
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Hide(ruleConditions = {@RuleCondition(propertyNames = {"Extends Text", "Presentation Top Group Persistent"}, rules = {RuleEnum.PRESENTATION_TOP_GROUP_PERSISTENT_IS_TRUE}),
            @RuleCondition(rules = {RuleEnum.SHOW_IN_EXPERT_MODE})})
    @TopAdjacement("Presentation Top Group Persistent")
    @Label(LabelsRepo.FORCE_ANIMATION_IN_SPACE)
    @Property("Force Animation In Space")
    private boolean forceAnimationInSpace = false;

    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacement("Icon Top Group Persistent")
    @Label(LabelsRepo.PROCESS_FLOWCHART_BLOCK_WITHIN_A_LIBRARY)
    @Hide(ruleConditions = {@RuleCondition(rules = {RuleEnum.SHOW_IN_EXPERT_MODE})})
    @Property("Flowchart block")
    private boolean flowchartBlock = false;

    /**
     * The advanced entries form a chain through TopAdjacement: "Icon Top Group Persistent" leads
     * to "Flowchart block", then this checkbox, then "Analysis Recurrence Code", then "Limit the
     * number of array elements", then "Elements limit value". The later entries carry Hide
     * conditions on this key being false.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacement("Flowchart block")
    @Label(LabelsRepo.AUTO_CREATE_DATASETS)
    @Property("Auto-create Datasets")
    private boolean autocreate = true;

    /**
     * The recurrence editor has a Hide condition on "Auto-create Datasets" being false. The value
     * is stored as code text, not as a number.
     */
    @CodeField
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Auto-create Datasets")
    @Hide(names = "Auto-create Datasets", values = HideDisableValue.BOOLEAN_FALSE)
    @Label(LabelsRepo.RECURRENCE_TIME)
    @Property("Analysis Recurrence Code")
    private String recurrenceCode = "1"; // NON-NLS

    /**
     * Placed directly after "Extends Text" in the advanced section and starts out checked.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacement("Extends Text")
    @Label(LabelsRepo.MAKE_DEFAULT_VIEW_AREA)
    @Property("Make Default View Area")
    private boolean makeDefaultViewArea = true;

    /**
     * Created on the first activate and kept afterwards. Between activate and deactivate it
     * listens to both the command stack and this class.
     */
    private NetworkManager networkManager;
    /**
     * Set either to the first Ground added or to one created automatically by addModelElement.
     * Elements implementing IGroundElement are added to and removed from this ground instead of
     * this class's lists.
     */
    private Ground defaultGround;
    /**
     * removeModelElement refuses to remove this link. It is replaced only through setAgentLink,
     * and clone maps it to the copied link.
     */
    @Clone
    private AgentLink agentLink;

    /**
     * Defaults to ENTITY. Its "Flowcharts Usage" key is the anchor for the flowchart block code
     * entries in AgentProperties.
     */
    @Section(SectionName.ADVANCED_ACTIONS_SECTION)
    @Widget(WidgetType.FLOWCHARTS_USAGE_COMBO)
    @Property("Flowcharts Usage")
    @Label(LabelsRepo.USE_IN_FLOWCHARTS_AS)
    @Clone
    private FlowChartsUsage flowChartsUsage = FlowChartsUsage.ENTITY;

    /**
     * Only the name is passed to the superclass. No agent link is created here, and the managers
     * wait until activate.
     */
    public ActiveObjectClass(String name) {
        super(name);

        agentLink = null;
    }

    /**
     * Creates the class with an empty name.
     */
    public ActiveObjectClass() {
        this("");
    }

    /**
     * A second call returns at once because of the flag. The managers are created on the first
     * activation. They are added to the workspace command stack and as property listeners on every
     * activation, since deactivate removes them.
     * updateStatecharts(false) runs before the manager starts listening to this class.
     */
    public void activate() {
        if (activated) {
            return;
        }
        if (statechartManager == null) {
            statechartManager = new StateChartManager(this);
        }
        AnylogicWorkspace.getCommandStack().addCommandStackListener(statechartManager);
        statechartManager.updateStatecharts(false);
        addPropertyChangeListener(statechartManager);

        if (networkManager == null) {
            networkManager = new NetworkManager(this);
        }
        AnylogicWorkspace.getCommandStack().addCommandStackListener(networkManager);
        addPropertyChangeListener(networkManager);
        activated = true;
    }

    public void deactivate() {
        // The managers are not cleared, so the next activate reuses the same instances. The null
        // checks only matter if a manager was never created.
        if (!activated) {
            return;
        }
        if (statechartManager != null) {
            removePropertyChangeListener(statechartManager);
            AnylogicWorkspace.getCommandStack().removeCommandStackListener(statechartManager);
        }
        if (networkManager != null) {
            removePropertyChangeListener(networkManager);
            AnylogicWorkspace.getCommandStack().removeCommandStackListener(networkManager);
        }
        activated = false;
    }

    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        // A Shadow is reported as removed without touching any list.
        if (element instanceof Shadow) {
            return true;
        }
        // Removal events are fired while the scale is still attached, and only then is the field
        // cleared.
        if (element instanceof Scale) {
            fireEventsOnRemove(element);
            setScale(null);
            return true;
        }
        // The agent link is permanent for this class, so attempting to remove it throws instead of
        // returning false.
        if (element == agentLink) {
            throw new IllegalArgumentException("Cannot remove Agent Link 'connections'");
        }
        // Ground elements are delegated only while a default ground exists. Otherwise they fall
        // through to the type checks below and, if nothing matches, to the superclass.
        if (element instanceof IGroundElement && defaultGround != null) {
            return defaultGround.removeModelElement(element);
        }
        final boolean remove;
        // For embedded objects and events, removal events are fired only when the element was
        // actually in the list, so removing an element twice fires once.
        if (element instanceof EmbeddedObject) {

            final EmbeddedObject embeddedObject = (EmbeddedObject) element;
            remove = embeddedObjects.remove(embeddedObject);
            if (remove) {
                fireEventsOnRemove(embeddedObject);
            }
        } else if (element instanceof Event) {
            remove = events.remove(element);
            if (remove) {
                fireEventsOnRemove(element);
            }
        } else if (element instanceof DynamicEvent) {
            // Both Java resources of the dynamic event are disposed even when the event was not
            // found in the list. Events are fired only when it was found.
            DynamicEvent dynamicEvent = (DynamicEvent) element;
            remove = dynamicEvents.remove(dynamicEvent);
            final JavaResource firstResource = dynamicEvent.getJavaResource(Model.MODE_DEVELOPMENT);
            if (firstResource != null) {
                firstResource.dispose();
            }
            final JavaResource secondResource = dynamicEvent.getJavaResource(Model.MODE_BUILD);
            if (secondResource != null) {
                secondResource.dispose();
            }
            if (remove) {
                fireEventsOnRemove(element);
            }
        } else {
            // Any other element type is left to the superclass removal.
            return super.removeModelElement(element);
        }
        return remove;
    }

    @Override
    public Object getAdapter(Class adapter) {
        // The property source is created on the first request and cached in the inherited
        // propertySource field, so later requests share one instance.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new ActiveObjectClassPropertySource(this);
            }
            return propertySource;
        }

        return super.getAdapter(adapter);
    }

    public List<AuxVariable> getAuxVariables() {
        return Collections.unmodifiableList(auxVariables);
    }

    /**
     * Searches only the parameters declared in this class, not inherited ones, and returns the
     * first parameter whose name matches, or null if none does.
     */
    public Parameter getParameterByName(String name) {
        for (Parameter p : parameters) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    public List<Parameter> getParameters() {
        return Collections.unmodifiableList(parameters);
    }

    /**
     * Unlike getParameters, this returns paramsResolver's value entries, which cover the
     * parameters inherited from the superclass.
     */
    public List<ParamValue> getParameterValues() {
        return paramsResolver.getParameters();
    }


    public List<StockVariable> getStockVariables() {
        return Collections.unmodifiableList(stockVariables);
    }

    public List<Link> getLinks() {
        return Collections.unmodifiableList(links);
    }

    public List<Flow> getFlows() {
        return Collections.unmodifiableList(flows);
    }

    public List<CausalLoop> getCausalLoops() {
        return Collections.unmodifiableList(causalLoops);
    }

    /**
     * Walks the full getChildren collection, so variables held in superclass lists are found as
     * well. Returns the first Variable whose name matches in that collection's order, or null.
     */
    public Variable findVariable(String varName) {
        for (Iterator it = getChildren().iterator(); it.hasNext(); ) {
            AbstractModelElement element = (AbstractModelElement) it.next();
            if ((element instanceof Variable)) {
                Variable v = (Variable) element;
                if (v.getName().equals(varName)) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Joins the names of the parent model's dimensions with ", " and removes the trailing
     * separator. Example: dimensions X and Y build "X, Y, ", and cutting the last two characters
     * leaves "X, Y". If there are no dimensions it returns null, not an empty string.
     */
    public String getImplementsString() {
        String s = "";

        // Requires the parent to be a Model; any other parent fails this cast.
        Collection<Dimension> col = ((Model) getParent()).getDimensions();

        if (!col.isEmpty()) {
            for (Dimension d : col) {
                s += d.getName() + ", ";
            }

            s = s.substring(0, s.length() - 2);

            return s;
        } else {
            return null;
        }
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.ACTIVE_OBJECT_CLASS_NAME;
    }

    /**
     * The getter returns the formatted output form, while the setter stores the formatCodeValue
     * form and fires "Implements" with the stored values.
     */
    public String getImplementsText() {
        return formatOutputValue(implementsText);
    }

    public void setImplementsText(String implementsText) {
        String oldValue = this.implementsText;
        this.implementsText = formatCodeValue(implementsText);
        firePropertyChangeWithCheck("Implements", oldValue, this.implementsText);
    }

    public String getImportText() {
        return formatOutputValue(importText);
    }

    public void setImportText(String importText) {
        String oldValue = this.importText;
        this.importText = formatCodeValue(importText);
        firePropertyChangeWithCheck("Import", oldValue, this.importText);
    }

    /**
     * Collection of states and connections
     */
    public Collection<AbstractStateChartElement> getStateChartElements() {
        return new JointCollection<>(stateChartStates, stateChartConnections);
    }

    /**
     * Collections of connections
     */
    public Collection<AbstractStateChartElement> getStateChartConnections() {
        return Collections.unmodifiableCollection(stateChartConnections);
    }

    /**
     * @return List of resolved state chart elements
     */
    public ArrayList<AbstractStateChartElement> getResolvedStateChartElements() {
        // Built from the element lists of each Statechart, not from stateChartStates or
        // stateChartConnections. A new list is returned on each call, so changing it does not
        // affect this class.
        ArrayList<AbstractStateChartElement> elements = new ArrayList<AbstractStateChartElement>();
        for (Statechart stateChart : statecharts) {
            elements.addAll(stateChart.getElements());
        }

        return elements;
    }

    public StateChartManager getStatechartManager() {
        return statechartManager;
    }

    /**
     * The stored list itself is returned without a read-only wrapper.
     */
    public List<Statechart> getStatecharts() {
        return statecharts;
    }

    public void setStatecharts(List<Statechart> statecharts) {
        this.statecharts = statecharts;
        firePropertyChange("Statecharts", null, statecharts);
    }

    public List<AbstractStateChartElement> getUnresolvedStateChartElements() {
        return unresolvedStateChartElements;
    }

    /**
     * Fires "UnresolvedStatecharts" with the previous list object as the old value.
     */
    public void setUnresolvedStateChartElements(List<AbstractStateChartElement> unresolvedStateChartElements) {
        List oldValue = this.unresolvedStateChartElements;
        this.unresolvedStateChartElements = unresolvedStateChartElements;
        firePropertyChange("UnresolvedStatecharts", oldValue, this.unresolvedStateChartElements);
    }

    public List<EmbeddedObject> getEmbeddedObjects() {
        return Collections.unmodifiableList(embeddedObjects);
    }

    @Override
    public Collection<Variable> getVariables() {
        // Joins the inherited plainVariables and collectionVariables with the local lists, so
        // flows and parameters also count as variables here.
        return new JointCollection<>(
                plainVariables,
                auxVariables,
                stockVariables,
                flows,
                parameters,
                collectionVariables);

    }


    /**
     * Only auxiliary, flow and stock variables are included; parameters and plain variables are
     * left out.
     */
    public Collection<DynamicVariable> getDynamicVariables() {
        return new JointCollection<>(auxVariables, flows, stockVariables);
    }


    /**
     * Parameters are listed first here, unlike in getVariables.
     */
    public Collection<IUnitable> getUnitableVariables() {
        return new JointCollection<>(parameters, auxVariables, plainVariables, stockVariables, flows);
    }


    /**
     * The states list is passed to the joint collection before the connections list, so a state
     * and a connection with the same name resolve to the state. Returns null when nothing matches.
     */
    public AbstractStateChartElement findStateChartElement(String name) {
        for (AbstractStateChartElement element : getStateChartElements()) {
            if (element.getName().equals(name)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Matches by numeric id across states and connections and returns null if no element has that
     * id.
     */
    public AbstractStateChartElement findStateChartElement(long id) {
        for (AbstractStateChartElement element : getStateChartElements()) {
            if (element.getId() == id) {
                return element;
            }
        }
        return null;
    }

    /**
     * Searches only this class's action chart elements, by id, and returns null if none matches.
     */
    public AbstractActionElement findActionElement(long id) {
        for (AbstractActionElement element : getActionChartElements()) {
            if (element.getId() == id) {
                return element;
            }
        }
        return null;
    }

    public List<Event> getEvents() {
        return Collections.unmodifiableList(events);
    }

    public List<DynamicEvent> getDynamicEvents() {
        return Collections.unmodifiableList(dynamicEvents);
    }

    public String getStartupCode() {
        return formatOutputValue(startupCode);
    }

    public void setStartupCode(String startupCode) {
        String oldValue = this.startupCode;
        this.startupCode = formatCodeValue(startupCode);
        firePropertyChangeWithCheck("Startup Code", oldValue, this.startupCode);
    }

    public String getDestroyCode() {
        return formatOutputValue(destroyCode);
    }

    public void setDestroyCode(String destroyCode) {
        String oldValue = this.destroyCode;
        this.destroyCode = formatCodeValue(destroyCode);
        firePropertyChangeWithCheck("Destroy Code", oldValue, this.destroyCode);
    }

    /**
     * Builds the joint children collection on every call and checks it with contains, so it
     * reports true for elements held in any list, including the superclass's.
     */
    public boolean contains(AbstractModelElement element) {
        return getChildren().contains(element);
    }

    /**
     * Only the connections list is searched. An element must both be an EntryPoint and have the
     * given name to match.
     */
    public EntryPoint findEntryPoint(String tagName) {
        for (AbstractStateChartElement element : getStateChartConnections()) {
            if (element instanceof EntryPoint && element.getName().equals(tagName)) {
                return (EntryPoint) element;
            }
        }
        return null;
    }

    public List<Connector> getConnectors() {
        return Collections.unmodifiableList(connectors);
    }

    public List<Port> getPorts() {
        return Collections.unmodifiableList(ports);
    }

    /**
     * Each mode gets one lazily created resource that is cached in its own inherited field. The
     * assert only checks the mode when assertions are enabled, and any type other than
     * MODE_DEVELOPMENT is served by the build resource.
     */
    @Override
    public JavaResource getJavaResource(int type) {
        assert (type == Model.MODE_BUILD || type == Model.MODE_DEVELOPMENT);
        if (type == Model.MODE_DEVELOPMENT) {
            if (javaResource == null) {
                javaResource = new JavaResource(this, Model.MODE_DEVELOPMENT);
            }
            return javaResource;
        } else {
            if (javaResourceForBuild == null) {
                javaResourceForBuild = new JavaResource(this, Model.MODE_BUILD);
            }
            return javaResourceForBuild;
        }
    }


    @Override
    public ITreeNode[] getTreeChildren() {
        // The order of the checks below sets the order of nodes in the outline, and a group
        // without children is left out. Example: a class with only parameters and events yields
        // exactly two nodes, parametersGroup followed by eventsGroup.
        List<ITreeNode> treeNodes = new ArrayList<>();
        if (embeddedObjectGroup.hasTreeChildren()) {
            treeNodes.add(embeddedObjectGroup);
        }
        if (presentationGroup.hasTreeChildren()) {
            treeNodes.add(presentationGroup);
        }
        if (statechartsGroup.hasTreeChildren()) {
            treeNodes.add(statechartsGroup);
        }
        if (parametersGroup.hasTreeChildren()) {
            treeNodes.add(parametersGroup);
        }
        if (plainVariableGroup.hasTreeChildren()) {
            treeNodes.add(plainVariableGroup);
        }
        if (analysisDataGroup.hasTreeChildren()) {
            treeNodes.add(analysisDataGroup);
        }
        if (functionsGroup.hasTreeChildren()) {
            treeNodes.add(functionsGroup);
        }
        if (actionChartGroup.hasTreeChildren()) {
            treeNodes.add(actionChartGroup);
        }
        if (agentLinkGroup.hasTreeChildren()) {
            treeNodes.add(agentLinkGroup);
        }
        if (dynamicVariablesGroup.hasTreeChildren()) {
            treeNodes.add(dynamicVariablesGroup);
        }
        if (collectionGroup.hasTreeChildren()) {
            treeNodes.add(collectionGroup);
        }
        if (eventsGroup.hasTreeChildren()) {
            treeNodes.add(eventsGroup);
        }
        if (dynamicEventsGroup.hasTreeChildren()) {
            treeNodes.add(dynamicEventsGroup);
        }
        if (schedulesGroup.hasTreeChildren()) {
            treeNodes.add(schedulesGroup);
        }
        if (customDistributionsGroup.hasTreeChildren()) {
            treeNodes.add(customDistributionsGroup);
        }

        if (connectivityGroup.hasTreeChildren()) {
            treeNodes.add(connectivityGroup);
        }
        if (viewAreasGroup.hasTreeChildren()) {
            treeNodes.add(viewAreasGroup);
        }
        if (portsGroup.hasTreeChildren()) {
            treeNodes.add(portsGroup);
        }
        if (connectorsGroup.hasTreeChildren()) {
            treeNodes.add(connectorsGroup);
        }

        return treeNodes.toArray(new ITreeNode[treeNodes.size()]);
    }

    @Override
    public ITreeNode getTreeParent() {
        // Requires the parent to be an ITreeNode; any other parent fails this cast.
        return (ITreeNode) getParent();
    }

    public DynamicEventsGroup getDynamicEventsGroup() {
        return dynamicEventsGroup;
    }

    public ITreeNode getDynamicVariablesGroup() {
        return dynamicVariablesGroup;
    }

    /**
     * The links group is not a field of this class; it is held by dynamicVariablesGroup.
     */
    public ITreeNode getLinksGroup() {
        return dynamicVariablesGroup.getLinksGroup();
    }

    public ITreeNode getEventsGroup() {
        return eventsGroup;
    }

    public ParametersGroup getParametersGroup() {
        return parametersGroup;
    }

    public StatechartsGroup getStatechartsGroup() {
        return statechartsGroup;
    }

    public EmbeddedObjectsGroup getEmbeddedObjectsGroup() {
        return embeddedObjectGroup;
    }

    public PortsGroup getPortsGroup() {
        return portsGroup;
    }

    public ConnectorsGroup getConnectorsGroup() {
        return connectorsGroup;
    }

    public AgentLinksGroup getAgentLinkGroup() {
        return agentLinkGroup;
    }

    @Override
    public Collection<AbstractModelElement> getChildren() {
        // The superclass's children come first, followed by the local lists in the order given.
        // findVariable and the state chart searches return the first match in this order.
        return new JointCollection<>(super.getChildren(), dynamicEvents, events, flows, links, parameters, auxVariables, stockVariables, stateChartStates, stateChartConnections, actionChartElements, environments, embeddedObjects, ports, causalLoops, connectors, agentLinks, containerLinks);
    }

    @Override
    public void addModelElement(AbstractModelElement element) {
        // Only the first Scale is kept, and its added event is fired. Any later Scale is dropped
        // silently, with no event and no list change.
        if (element instanceof Scale) {
            if (scale == null) {
                setScale((Scale) element);
                fireElementAdded(element);
            }
            return;
        }
        // The first Ground added becomes the default ground. The element then continues through
        // the checks below like any other element.
        if (element instanceof Ground && defaultGround == null) {
            defaultGround = (Ground) element;
        }
        // When no default ground exists yet, a Ground is created, given a free name and added
        // through this same method. The recursive call sets defaultGround in the branch above
        // before the element is handed to it.
        if (element instanceof IGroundElement) {
            if (defaultGround == null) {
                final Ground ground = ModelElementFactory.createElement(Ground.class, this);
                ground.setName(getFreeElementName(ElementNames.GROUND));
                addModelElement(ground);
            }
            defaultGround.addModelElement(element);
        } else {
            super.addModelElement(element);
        }
    }

    @Override
    protected List<? extends AbstractModelElement> getListForElement(AbstractModelElement element) {
        // The order of the branches matters when an element matches more than one type. For
        // example, BaseState is tested before AbstractStateChartElement, so states go to
        // stateChartStates and every other statechart element goes to stateChartConnections.
        if (element instanceof Parameter) {
            return parameters;
        } else if (element instanceof AuxVariable) {
            return auxVariables;
        } else if (element instanceof StockVariable) {
            return stockVariables;
        } else if (element instanceof Link) {
            return links;
        } else if (element instanceof Flow) {
            return flows;
        } else if (element instanceof CausalLoop) {
            return causalLoops;
        } else if (element instanceof BaseState) {
            return stateChartStates;
        } else if (element instanceof AbstractStateChartElement) {
            return stateChartConnections;
        } else if (element instanceof EmbeddedObject) {
            return embeddedObjects;
        } else if (element instanceof Event) {
            return events;
        } else if (element instanceof DynamicEvent) {
            return dynamicEvents;
        } else if (element instanceof Port) {
            return ports;
        } else if (element instanceof Connector) {
            return connectors;
        } else if (element instanceof Environment) {
            return environments;
        } else if (element instanceof AbstractActionElement) {
            return actionChartElements;
        } else if (element instanceof Window3D) {
            return controls;
        } else if (element instanceof Scale) {
            // A Scale has no list. addModelElement keeps it in the scale field instead, and the
            // empty list accepts no additions.
            return Collections.emptyList();
        } else if (element instanceof AgentLink) {
            return agentLinks;
        } else if (element instanceof ContainerLink) {
            return containerLinks;
        } else if (element instanceof EmbeddedObjectPresentation ||
                element instanceof Abstract3DShape ||
                element instanceof AbstractMarkup ||
                element instanceof Network) {
            return animationLayerElements;
        }
        return super.getListForElement(element);
    }


    public boolean isGeneric() {
        return this.generic;
    }

    /**
     * The old value is boxed before the assignment, so the event carries both states of the
     * checkbox.
     */
    public void setGeneric(boolean generic) {
        Boolean temp = this.generic;
        this.generic = generic;

        firePropertyChangeWithCheck("Generic", temp, this.generic);
    }


    public String getGenericParameters() {
        return this.genericParameters;
    }

    public void setGenericParameters(String newName) {
        String oldValue = this.genericParameters;
        this.genericParameters = newName;
        firePropertyChangeWithCheck("Generic Parameters", oldValue, genericParameters);
    }


    public String getGenericParametersSubstitute() {
        return null;
    }

    @Override
    public ActiveObjectClass clone() {
        try {
            // The Object-level copy is made first, then fields are copied from this instance into
            // it through CloneSupport.
            ActiveObjectClass clone = (ActiveObjectClass) super.clone();
            CloneSupport.cloneFields(this, clone);
            try {
                // A fresh id is assigned through reflection on setId(Long). If that call fails,
                // the error is only logged and the clone keeps whatever id the copy step left it.
                AbstractModelElement.class.getMethod("setId", new Class[]{Long.class}).invoke(clone, new Object[]{IdGenerator.getId()});
            } catch (Throwable e) {
                ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
            }

            // The inner objects are created with clone.new, so they belong to the clone and their
            // setters fire change events on the clone rather than on this instance.
            if (this.agentProperties != null) {
                clone.agentProperties = clone.new AgentProperties();
                try {
                    CloneSupport.cloneFields(this.agentProperties, clone.agentProperties);
                } catch (IllegalAccessException e) {
                    ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
                }
            }
            if (this.environmentProperties != null) {
                clone.environmentProperties = clone.new EnvironmentProperties();
                try {
                    CloneSupport.cloneFields(this.environmentProperties, clone.environmentProperties);
                } catch (IllegalAccessException e) {
                    ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
                }
            }

            // Every child list to be copied is named here. cloneList records each original-to-copy
            // pair in the map, and later steps use that map to find copies.
            final Collection[] childrenLists = new Collection[]{
                    analysisDataElements,
                    auxVariables,
                    charts,
                    collectionVariables,
                    controls,
                    functions,
                    plainVariables,
                    animationLayerElements,
                    tableFunctions,
                    schedules,
                    updates,
                    inserts,
                    textFiles,
                    excelFiles,
                    queries,
                    tables,
                    databases,
                    dynamicEvents,
                    embeddedObjects,
                    events,
                    ports,
                    connectors,
                    stateChartStates,
                    stateChartConnections,
                    stockVariables,
                    parameters,
                    environments,
                    actionChartElements,
                    links,
                    flows,
                    viewAreas,
                    causalLoops,
                    agentLinks,
                    customDistributions
            };
            Map<AbstractModelElement, AbstractModelElement> map = new HashMap<>();
            for (Collection childrenList : childrenLists) {
                CloneSupport.cloneList(clone, childrenList, map);
            }

            if (agentLink != null) {
                // The copied link is found through the map, marked bidirectional, and installed
                // through setAgentLink, which reparents it and registers the clone as its
                // listener.
                AgentLink clonedConnection = (AgentLink) map.get(agentLink);
                clonedConnection.setBidirectional(true);
                clone.setAgentLink(clonedConnection);
            }


            // Runs after every list has been copied, so that references between children can be
            // pointed at their copies through the map.
            CloneSupport.restoreClonesRelations(map);


            if (defaultGround != null) {
                // The default ground of the clone is the copy of this class's default ground,
                // taken from the map.
                clone.defaultGround = (Ground) map.get(defaultGround);
            }


            if (clone.scale != null) {
                // The scale field was copied along with the other @Clone fields, so its parent is
                // reset to the clone.
                clone.scale.setParent(clone);
            }

            return clone;
        } catch (IllegalAccessException e) {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
        }
        // Reached only when the first field copy throws IllegalAccessException, in which case the
        // error is logged and no clone is returned.
        return null;
    }

    public boolean isAgent() {
        return agent;
    }

    public void setAgent(boolean agent) {
        Boolean temp = this.agent;
        this.agent = agent;

        firePropertyChangeWithCheck("Agent", temp, this.agent);
    }

    public boolean isForceAnimationInSpace() {
        return forceAnimationInSpace;
    }

    public void setForceAnimationInSpace(boolean forceAnimationInSpace) {
        Boolean temp = this.forceAnimationInSpace;
        this.forceAnimationInSpace = forceAnimationInSpace;

        firePropertyChangeWithCheck("Force Animation In Space", temp, this.forceAnimationInSpace);
    }



    /**
     * Moves a declared parameter to a new index. Example: with [a, b, c], calling move(c, 0) finds
     * oldIndex 2, removes c, inserts it at 0 to give [c, a, b], and fires "Params Order Changed"
     * with 2 and 0.
     */
    public void move(Parameter parameter, int index) {
        final int oldIndex;
        boolean fireEvent = false;
        synchronized (getWriteMutex()) {
            oldIndex = parameters.indexOf(parameter);
            // The target index is checked against the size before removal, which keeps the later
            // insert in range. Moving a parameter to its own index, or to an index outside the
            // list, changes nothing and fires nothing.
            if (oldIndex != index && index >= 0 && index < parameters.size()) {
                fireEvent = true;
                parameters.remove(parameter);
                parameters.add(index, parameter);
            }
        }
        // The event is fired after the write mutex is released, so listeners run outside the lock.
        if (fireEvent) {
            firePropertyChange("Params Order Changed", Integer.valueOf(oldIndex), Integer.valueOf(index));
        }
    }

    /**
     * Moves by index. Example: with [a, b, c], calling move(0, 2) removes a to give [b, c], then
     * inserts it at 2 to give [b, c, a]. Both indexes must be in range and different, otherwise
     * nothing happens.
     */
    public void move(int oldIndex, int newIndex) {
        boolean fireEvent = false;
        synchronized (getWriteMutex()) {
            if (oldIndex != newIndex && oldIndex >= 0 && oldIndex < parameters.size() && newIndex >= 0 && newIndex < parameters.size()) {
                fireEvent = true;
                Parameter parameter = parameters.remove(oldIndex);
                parameters.add(newIndex, parameter);

            }
        }
        if (fireEvent) {
            firePropertyChange("Params Order Changed", Integer.valueOf(oldIndex), Integer.valueOf(newIndex));
        }
    }

    @Deprecated
    public Collection<Environment> getEnvironments() {
        return Collections.unmodifiableList(environments);
    }

    /**
     * Creates the holder on the first call, so this never returns null. The same applies to
     * getEnvironmentProperties.
     */
    public AgentProperties getAgentProperties() {
        if (this.agentProperties == null) {
            this.agentProperties = new AgentProperties();
        }
        return this.agentProperties;
    }

    public EnvironmentProperties getEnvironmentProperties() {
        if (this.environmentProperties == null) {
            this.environmentProperties = new EnvironmentProperties();
        }
        return this.environmentProperties;
    }

    public boolean isFlowchartBlock() {
        return this.flowchartBlock;
    }

    public void setFlowchartBlock(boolean flowchartBlock) {
        Boolean temp = this.flowchartBlock;
        this.flowchartBlock = flowchartBlock;
        firePropertyChangeWithCheck("Flowchart block", temp, this.flowchartBlock);
    }

    public String getExtendsText() {
        return formatOutputValue(extendsText);
    }

    public void setExtendsText(String extendsText) {
        String oldValue = this.extendsText;
        this.extendsText = formatCodeValue(extendsText);
        firePropertyChangeWithCheck("Extends Text", oldValue, this.extendsText);
    }

    public ClassReference<AbstractModelElement> getExtendsReference() {
        return this.extendsReference;
    }

    /**
     * Swaps the superclass reference while keeping listeners and inherited parameters consistent.
     * The old reference's resolved ActiveObjectClass is recorded before anything is detached, so
     * rebindExtendsParameters can remove its listener afterwards.
     */
    public void setExtendsReference(ClassReference<AbstractModelElement> extendsReference) {
        ActiveObjectClass oldExtendsReferenceElement = null;
        ActiveObjectClass newExtendsReferenceElement = null;
        if (this.extendsReference != null) {
            if (this.extendsReference.isResolved() &&
                    (this.extendsReference.getClassElement() instanceof ActiveObjectClass)) {
                oldExtendsReferenceElement = (ActiveObjectClass) this.extendsReference.getClassElement();
            }
            this.extendsReference.removePropertyChangeListener(aocReferenceChangeListener);
        }
        ClassReference<AbstractModelElement> oldValue = this.extendsReference;
        this.extendsReference = extendsReference;
        // The previous reference object is removed as a listener from the element it pointed at.
        if (oldValue != null) {
            AbstractModelElement element = oldValue.getClassElement();
            if (element != null) {
                element.removePropertyChangeListener((PropertyChangeListener) oldValue);
            }
        }
        // The new reference gets aocReferenceChangeListener, so a reference that is not resolved
        // yet still triggers a rebind once it resolves.
        if (extendsReference != null) {
            this.extendsReference.addPropertyChangeListener(aocReferenceChangeListener);
            if (extendsReference.isResolved() &&
                    (extendsReference.getClassElement() instanceof ActiveObjectClass)) {
                newExtendsReferenceElement = (ActiveObjectClass) this.extendsReference.getClassElement();
            }
        }
        // Each side is null unless its reference is resolved to an ActiveObjectClass, so an
        // unresolved new reference resolves parameters against null for now.
        rebindExtendsParameters(oldExtendsReferenceElement, newExtendsReferenceElement);


        // Values are cleared when there is no reference or when it resolves to something other
        // than an ActiveObjectClass. An unresolved reference keeps the values until "Reference
        // Resolved" arrives.
        if (extendsReference == null ||
                (extendsReference.isResolved() &&
                        !(extendsReference.getClassElement() instanceof ActiveObjectClass))) {
            paramsResolver.clearParameterValues();
        }
        // The event carries ClassReference objects under the same "Extends Text" key that
        // setExtendsText uses with strings.
        firePropertyChangeWithCheck("Extends Text", oldValue, this.extendsReference);
    }

    /**
     * Searches the resolved values by the parameter's equals and returns null when the parameter
     * has no value entry.
     */
    public ParamValue getParamValue(Parameter p) {
        for (ParamValue pv : paramsResolver.getParameters()) {
            if (pv.getParameter().equals(p)) {
                return pv;
            }
        }
        return null;
    }

    public Collection<ActionChart> getActionCharts() {
        // The empty braces create an anonymous subclass, so the ActionChart type argument is
        // recorded in its generic superclass and can be read at runtime. The same form is used by
        // the other FilteredCollection getters below.
        return new FilteredCollection<ActionChart>(actionChartElements) {
        };
    }

    public Collection<AgentLink> getAgentLinks() {
        return Collections.unmodifiableCollection(agentLinks);
    }

    public Collection<ContainerLink> getContainerLinks() {
        return Collections.unmodifiableCollection(containerLinks);
    }

    public List<AbstractActionElement> getActionChartElements() {
        return Collections.unmodifiableList(actionChartElements);
    }

    public Collection<Path> getPaths() {
        List<Path> list = new ArrayList<>();
        for (AbstractAnimationLayerElement element : animationLayerElements) {
            // Requires the exact Path class, so subclasses of Path are not listed. Paths are also
            // collected one level deep inside each Network.
            if (element.getClass().equals(Path.class)) {
                list.add((Path) element);
            }
            if (element instanceof Network) {
                Network network = (Network) element;
                for (AbstractModelElement child : network.getChildren()) {
                    if (child.getClass().equals(Path.class)) {
                        list.add((Path) child);
                    }
                }
            }
        }
        return Collections.unmodifiableList(list);
    }

    public Collection<RailroadSwitch> getRailroadSwitches() {
        List<RailroadSwitch> list = new ArrayList<>();
        for (AbstractAnimationLayerElement element : animationLayerElements) {
            // Uses instanceof, so subclasses count. Switches directly on the layer and those one
            // level inside a Railyard are collected, and a switch found in both places is listed
            // twice.
            if (element instanceof RailroadSwitch) {
                list.add((RailroadSwitch) element);
            }
            if (element instanceof Railyard) {
                Railyard railyard = (Railyard) element;
                for (AbstractModelElement child : railyard.getChildren()) {
                    if (child instanceof RailroadSwitch) {
                        list.add((RailroadSwitch) child);
                    }
                }
            }
        }
        return Collections.unmodifiableList(list);
    }

    public Collection<RailTrack> getRailTracks() {
        List<RailTrack> list = new ArrayList<>();
        for (AbstractAnimationLayerElement element : animationLayerElements) {
            // Collects tracks on the layer and one level inside each Railyard, the same way as the
            // switches.
            if (element instanceof RailTrack) {
                list.add((RailTrack) element);
            }
            if (element instanceof Railyard) {
                Railyard railyard = (Railyard) element;
                for (AbstractModelElement child : railyard.getChildren()) {
                    if (child instanceof RailTrack) {
                        list.add((RailTrack) child);
                    }
                }
            }
        }
        return Collections.unmodifiableList(list);
    }

    public Collection<Railyard> getRailyards() {
        return new FilteredCollection<Railyard>(animationLayerElements) {
        };
    }

    public Collection<Storage> getStorages() {
        List<Storage> list = new ArrayList<>();
        for (AbstractAnimationLayerElement element : animationLayerElements) {
            // Storages are collected from the layer and one level inside each Network.
            if (element instanceof Storage) {
                list.add((Storage) element);
            }
            if (element instanceof Network) {
                Network network = (Network) element;
                for (AbstractModelElement child : network.getChildren()) {
                    if (child instanceof Storage) {
                        list.add((Storage) child);
                    }
                }
            }
        }
        return Collections.unmodifiableList(list);
    }

    public Collection<Network> getNetworks() {
        return new FilteredCollection<Network>(animationLayerElements) {
        };
    }

    public Collection<Ground> getGrounds() {
        return new FilteredCollection<Ground>(animationLayerElements) {
        };
    }

    public Collection<AbstractMarkup> getMarkups() {
        return new FilteredCollection<AbstractMarkup>(animationLayerElements) {
        };
    }

    public Collection<AbstractMarkup> getMarkupElements(boolean includeAll) {
        // With includeAll false, only the top-level markups are returned, through the filter.
        if (!includeAll) {
            return new FilteredCollection<AbstractMarkup>(animationLayerElements) {
            };
        }
        // The list is raw, and the children of each Network, Ground and Railyard are added without
        // a type check. A container that is itself an AbstractMarkup therefore appears once
        // itself, followed by its children.
        List markups = new ArrayList<>();
        for (AbstractAnimationLayerElement element : animationLayerElements) {
            if (element instanceof AbstractMarkup) {
                markups.add((AbstractMarkup) element);
            }
            if (element instanceof Network) {
                markups.addAll(((Network) element).getChildren());
            }
            if (element instanceof Ground) {
                markups.addAll(((Ground) element).getChildren());
            }
            if (element instanceof Railyard) {
                markups.addAll(((Railyard) element).getChildren());
            }

        }
        return Collections.unmodifiableList(markups);
    }

    public Collection<AbstractWall> getWalls() {
        return new FilteredCollection<AbstractWall>(animationLayerElements) {
        };
    }

    public Ground getDefaultGround() {
        return defaultGround;
    }

    /**
     * Only reassigns the field. The ground is not added to any list and no event is fired.
     */
    public void restoreDefaultGround(Ground ground) {
        this.defaultGround = ground;
    }

    public Scale getScale() {
        return scale;
    }

    /**
     * Stays private so that scale changes go through addModelElement and removeModelElement, which
     * fire the events. A non-null scale is reparented to this class.
     */
    private void setScale(Scale scale) {
        this.scale = scale;
        if (scale != null) {
            scale.setParent(this);
        }
    }

    public ActionChartsGroup getActionChartGroup() {
        return actionChartGroup;
    }

    public String getGenericParametersLabel() {
        return genericParametersLabel;
    }

    public void setGenericParametersLabel(String newVal) {
        String oldValue = genericParametersLabel;
        genericParametersLabel = formatCodeValue(newVal);
        firePropertyChangeWithCheck("Generic Parameters Label", oldValue, genericParametersLabel);

    }

    public boolean isAutocreate() {
        return autocreate;
    }

    public void setAutocreate(boolean autocreate) {
        Boolean oldValue = this.autocreate;
        this.autocreate = autocreate;
        firePropertyChangeWithCheck("Auto-create Datasets", oldValue, autocreate);
    }

    public String getRecurrenceCode() {
        return formatOutputValue(recurrenceCode);
    }

    public void setRecurrenceCode(String recurrenceCode) {
        String oldValue = this.recurrenceCode;
        this.recurrenceCode = formatCodeValue(recurrenceCode);
        firePropertyChangeWithCheck("Analysis Recurrence Code", oldValue, this.recurrenceCode);
    }

    public Integer getSceneGridColor() {
        return sceneGridColor;
    }

    public void setSceneGridColor(Integer sceneGridColor) {
        Integer oldSceneGridColor = this.sceneGridColor;
        this.sceneGridColor = sceneGridColor;
        firePropertyChangeWithCheck("Scene Grid Color", oldSceneGridColor, this.sceneGridColor);
    }

    public Integer getSceneBackgroundColor() {
        return this.sceneBackgroundColor;
    }

    public void setSceneBackgroundColor(Integer sceneBackgroundColor) {
        Integer oldSceneBackgroundColor = this.sceneBackgroundColor;
        this.sceneBackgroundColor = sceneBackgroundColor;
        firePropertyChangeWithCheck("Scene Background Color", oldSceneBackgroundColor, this.sceneBackgroundColor);
    }

    public boolean isMakeDefaultViewArea() {
        return makeDefaultViewArea;
    }

    public void setMakeDefaultViewArea(boolean makeDefaultViewArea) {
        Boolean oldValue = this.makeDefaultViewArea;
        this.makeDefaultViewArea = makeDefaultViewArea;
        firePropertyChangeWithCheck("Make Default View Area", oldValue, makeDefaultViewArea);
    }

    @Override
    public Collection<AbstractModelElement> getChildrenWithInherited() {
        // The superclass's children, including those it inherits, come first, then this class's
        // own children. Example: when C extends B and B extends A, the result holds A's, then B's,
        // then C's children. When the reference is missing, unresolved or not an
        // ActiveObjectClass, only the class's own children are returned.
        Collection<AbstractModelElement> children = new ArrayList<>();

        if ((null != extendsReference) &&
                extendsReference.isResolved() &&
                (extendsReference.getClassElement() instanceof ActiveObjectClass)) {
            ActiveObjectClass extendedClass = (ActiveObjectClass) extendsReference.getClassElement();
            children.addAll(extendedClass.getChildrenWithInherited());
        }
        children.addAll(getChildren());
        return children;
    }

    public boolean isLimitNumberOfArrayElements() {
        return limitNumberOfArrayElements;
    }

    public void setLimitNumberOfArrayElements(boolean limitNumberOfArrayElements) {
        Boolean oldValue = this.limitNumberOfArrayElements;
        this.limitNumberOfArrayElements = limitNumberOfArrayElements;
        firePropertyChangeWithCheck("Limit the number of array elements", oldValue, limitNumberOfArrayElements);
    }

    public int getElementsLimitValue() {
        return elementsLimitValue;
    }

    public void setElementsLimitValue(int elementsLimitValue) {
        Integer oldValue = this.elementsLimitValue;
        this.elementsLimitValue = elementsLimitValue;
        firePropertyChangeWithCheck("Elements limit value", oldValue, elementsLimitValue);
    }

    public AgentLink getAgentLink() {
        return agentLink;
    }

    /**
     * Detaches this class from the old link before attaching it to the new one, and reparents the
     * new link. Passing null leaves no link set.
     */
    public void setAgentLink(AgentLink cLink) {
        if (this.agentLink != null) {
            this.agentLink.removePropertyChangeListener(this);
        }
        this.agentLink = cLink;
        if (cLink != null) {
            cLink.addPropertyChangeListener(this);
            cLink.setParent(this);
        }
    }

    public FlowChartsUsage getFlowChartsUsage() {
        return flowChartsUsage;
    }

    public void setFlowChartsUsage(FlowChartsUsage newVal) {
        FlowChartsUsage oldVal = flowChartsUsage;
        flowChartsUsage = newVal;
        firePropertyChangeWithCheck("Flowcharts Usage", oldVal, flowChartsUsage);
    }

    /**
     * An inner, non-static class. Its unqualified calls to firePropertyChangeWithCheck,
     * formatOutputValue and formatCodeValue resolve to the owning ActiveObjectClass, so its
     * changes are reported as events of that class.
     */
    public class AgentProperties implements Cloneable {


        @Clone
        private boolean environmentDefinesInitialLocation = true;

        /**
         * The deprecated coordinate code fields still have property keys and are still cloned with
         * the class.
         */
        @Clone
        @CodeField
        @Deprecated
        @Property("x Code")
        private String xCode = "";

        @Clone
        @CodeField
        @Deprecated
        @Property("y Code")
        private String yCode = "";

        @Clone
        @CodeField
        @Deprecated
        @Property("z Code")
        private String zCode = "";

        @Clone
        @CodeField
        @Deprecated
        @Property("Column Code")
        private String columnCode = "";

        @Clone
        @CodeField
        @Deprecated
        @Property("Row Code")
        private String rowCode = "";

        /**
         * Placed at the top of the movement parameters section. "Rotate Animation Towards
         * Movement" is anchored after it.
         */
        @Clone
        @CodeField
        @Section(SectionName.MOVEMENT_PARAMETERS_SECTION)
        @Widget(WidgetType.CODE_EDITOR)
        @Label(LabelsRepo.INITIAL_VELOCITY)
        @Property("Velocity Code")
        private String velocityCode = "10";

        /**
         * Anchored after the outer "Destroy Code" entry, so these fields continue the outer agent
         * actions chain: Startup Code, Destroy Code, On Arrival Code, Agent Before Step Code, then
         * Agent On Step Code.
         */
        @Clone
        @CodeField
        @Section(SectionName.AGENT_ACTIONS_SECTION)
        @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
        @TopAdjacement("Destroy Code")
        @Label(LabelsRepo.ON_ARRIVAL_TO_TARGET_LOCATION)
        @Property("On Arrival Code")
        private String onArrival = "";

        /**
         * Anchored after the outer "Flowcharts Usage" entry. The flowchart block and resource
         * handlers then follow each other in the advanced actions section.
         */
        @Clone
        @CodeField
        @Section(SectionName.ADVANCED_ACTIONS_SECTION)
        @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
        @Label(LabelsRepo.ON_ENTER_FLOWCHART_BLOCK)
        @TopAdjacement("Flowcharts Usage")
        @Property("On Enter Flowchart Block Code")
        private String onEnterFlowchartBlock = "";

        @Clone
        @CodeField
        @Section(SectionName.ADVANCED_ACTIONS_SECTION)
        @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
        @TopAdjacement("On Enter Flowchart Block Code")
        @Label(LabelsRepo.ON_EXIT_FLOWCHART_BLOCK)
        @Property("On Exit Flowchart Block Code")
        private String onExitFlowchartBlock = "";

        @Clone
        @CodeField
        @Section(SectionName.ADVANCED_ACTIONS_SECTION)
        @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
        @Label(LabelsRepo.ON_SEIZE_RESOURCE)
        @TopAdjacement("On Exit Flowchart Block Code")
        @Property("On Seize Resource")
        private String onSeizeResource = "";

        @Clone
        @CodeField
        @Section(SectionName.ADVANCED_ACTIONS_SECTION)
        @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
        @TopAdjacement("On Seize Resource")
        @Label(LabelsRepo.ON_RELEASE_RESOURCE)
        @Property("On Release Resource")
        private String onReleaseResource = "";

        @Clone
        @CodeField
        @Section(SectionName.AGENT_ACTIONS_SECTION)
        @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
        @TopAdjacement("Agent Before Step Code")
        @Label(LabelsRepo.ON_STEP)
        @Property("Agent On Step Code")
        private String onStepCode = "";

        @Clone
        @CodeField
        @Section(SectionName.AGENT_ACTIONS_SECTION)
        @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
        @TopAdjacement("On Arrival Code")
        @Label(LabelsRepo.ON_BEFORE_STEP)
        @Property("Agent Before Step Code")
        private String beforeStepCode = "";

        @Clone
        @Section(SectionName.MOVEMENT_PARAMETERS_SECTION)
        @Widget(WidgetType.CHECKBOX)
        @TopAdjacement("Velocity Code")
        @Label(LabelsRepo.ROTATE_ANIMATION_TOWARDS_MOVEMENT)
        @Property("Rotate Animation Towards Movement")
        private boolean rotateAnimationTowardsMovement = true;

        /**
         * Carries a Disable condition on "Rotate Animation Towards Movement" being false, so this
         * checkbox depends on that one.
         */
        @Clone
        @Section(SectionName.MOVEMENT_PARAMETERS_SECTION)
        @Widget(WidgetType.CHECKBOX)
        @TopAdjacement("Rotate Animation Towards Movement")
        @Disable(names = {"Rotate Animation Towards Movement"}, values = {HideDisableValue.BOOLEAN_FALSE})
        @Label(LabelsRepo.ROTATE_ANIMATION_VERTICALLY)
        @Property("Rotate Animation Vertically")
        private boolean rotateAnimationVertically = false;

        @Clone
        @CodeField
        @Deprecated
        @Property("Latitude Code")
        private String latitudeCode = "";

        @Clone
        @CodeField
        @Deprecated
        @Property("Longitude Code")
        private String longitudeCode = "";

        @Clone
        @CodeField
        @Property("Velocity GIS Code")
        private String velocityGISCode = "10";

        /**
         * Fires "Space Type" on the owning class, the same key used by
         * EnvironmentProperties.spaceType, so a listener cannot tell the two apart by name.
         */
        @Clone
        @Property("Space Type")
        private SpaceTypeEnum spaceType = SpaceTypeEnum.CONTINUOUS;

        @Property("Statechart Refs")
        private List<StatechartReference> statechartRefs = new ArrayList<>();

        public AgentProperties() {

        }

        @Deprecated
        public String getXCode() {
            return formatOutputValue(xCode);
        }

        @Deprecated
        public void setXCode(String code) {
            String oldCode = xCode;
            this.xCode = formatCodeValue(code);
            firePropertyChangeWithCheck("x Code", oldCode, this.xCode);
        }

        @Deprecated
        public String getYCode() {
            return formatOutputValue(yCode);
        }

        @Deprecated
        public void setYCode(String code) {
            String oldCode = yCode;
            this.yCode = formatCodeValue(code);
            firePropertyChangeWithCheck("y Code", oldCode, this.yCode);
        }

        @Deprecated
        public String getZCode() {
            return formatOutputValue(zCode);
        }

        @Deprecated
        public void setZCode(String code) {
            String oldCode = zCode;
            this.zCode = formatCodeValue(code);
            firePropertyChangeWithCheck("z Code", oldCode, this.zCode);
        }

        @Deprecated
        public String getColumnCode() {
            return formatOutputValue(columnCode);
        }

        @Deprecated
        public void setColumnCode(String code) {
            String oldCode = columnCode;
            this.columnCode = formatCodeValue(code);
            firePropertyChangeWithCheck("Column Code", oldCode, this.columnCode);
        }

        @Deprecated
        public String getRowCode() {
            return formatOutputValue(rowCode);
        }

        @Deprecated
        public void setRowCode(String code) {
            String oldCode = rowCode;
            this.rowCode = formatCodeValue(code);
            firePropertyChangeWithCheck("Row Code", oldCode, this.rowCode);
        }

        public String getVelocityCode() {
            return formatOutputValue(velocityCode);
        }

        public void setVelocityCode(String code) {
            String oldCode = velocityCode;
            this.velocityCode = formatCodeValue(code);
            firePropertyChangeWithCheck("Velocity Code", oldCode, this.velocityCode);
        }

        public String getOnArrival() {
            return formatOutputValue(onArrival);
        }

        public void setOnArrival(String code) {
            String oldCode = onArrival;
            this.onArrival = formatCodeValue(code);
            firePropertyChangeWithCheck("On Arrival Code", oldCode, this.onArrival);
        }

        public String getOnEnterFlowchartBlock() {
            return formatOutputValue(onEnterFlowchartBlock);
        }

        public void setOnEnterFlowchartBlock(String code) {
            String oldCode = onEnterFlowchartBlock;
            this.onEnterFlowchartBlock = formatCodeValue(code);
            firePropertyChangeWithCheck("On Enter Flowchart Block Code", oldCode, this.onEnterFlowchartBlock);
        }

        public String getOnExitFlowchartBlock() {
            return formatOutputValue(onExitFlowchartBlock);
        }

        public void setOnExitFlowchartBlock(String code) {
            String oldCode = onExitFlowchartBlock;
            this.onExitFlowchartBlock = formatCodeValue(code);
            firePropertyChangeWithCheck("On Exit Flowchart Block Code", oldCode, this.onExitFlowchartBlock);
        }

        public String getOnSeizeResource() {
            return formatOutputValue(onSeizeResource);
        }

        public void setOnSeizeResource(String code) {
            String oldCode = onSeizeResource;
            this.onSeizeResource = formatCodeValue(code);
            firePropertyChangeWithCheck("On Seize Resource", oldCode, this.onSeizeResource);
        }

        public String getOnReleaseResource() {
            return formatOutputValue(onReleaseResource);
        }

        public void setOnReleaseResource(String code) {
            String oldCode = onReleaseResource;
            this.onReleaseResource = formatCodeValue(code);
            firePropertyChangeWithCheck("On Release Resource", oldCode, this.onReleaseResource);
        }

        public boolean isRotateAnimationTowardsMovement() {
            return rotateAnimationTowardsMovement;
        }

        public void setRotateAnimationTowardsMovement(boolean value) {
            final Boolean oldValue = this.rotateAnimationTowardsMovement;
            this.rotateAnimationTowardsMovement = value;
            firePropertyChangeWithCheck("Rotate Animation Towards Movement", oldValue, this.rotateAnimationTowardsMovement);
        }


        public boolean isRotateAnimationVertically() {
            return rotateAnimationVertically;
        }

        public void setRotateAnimationVertically(boolean value) {
            Boolean oldValue = this.rotateAnimationVertically;
            this.rotateAnimationVertically = value;
            firePropertyChangeWithCheck("Rotate Animation Vertically", oldValue, value);
        }

        public String getOnStepCode() {
            return formatOutputValue(this.onStepCode);
        }

        public String getBeforeStepCode() {
            return formatOutputValue(this.beforeStepCode);
        }

        public void setOnStepCode(String code) {
            String oldCode = onStepCode;
            this.onStepCode = formatCodeValue(code);
            firePropertyChangeWithCheck("Agent On Step Code", oldCode, this.onStepCode);
        }

        public void setBeforeStepCode(String code) {
            String oldCode = beforeStepCode;
            this.beforeStepCode = formatCodeValue(code);
            firePropertyChangeWithCheck("Agent Before Step Code", oldCode, this.beforeStepCode);
        }

        public boolean isEnvironmentDefinesInitialLocation() {
            return environmentDefinesInitialLocation;
        }

        public void setEnvironmentDefinesInitialLocation(boolean value) {
            Boolean oldValue = this.environmentDefinesInitialLocation;
            this.environmentDefinesInitialLocation = value;
            firePropertyChangeWithCheck("Environment Defines Init Location", oldValue, this.environmentDefinesInitialLocation);
        }

        @Deprecated
        public String getLatitudeCode() {
            return ActiveObjectClass.this.formatOutputValue(latitudeCode);
        }

        @Deprecated
        public void setLatitudeCode(String code) {
            final String oldCode = latitudeCode;
            this.latitudeCode = ActiveObjectClass.formatCodeValue(code);
            firePropertyChangeWithCheck("Latitude Code", oldCode, this.latitudeCode);
        }

        @Deprecated
        public String getLongitudeCode() {
            return ActiveObjectClass.this.formatOutputValue(longitudeCode);
        }

        @Deprecated
        public void setLongitudeCode(String code) {
            final String oldCode = longitudeCode;
            this.longitudeCode = ActiveObjectClass.formatCodeValue(code);
            firePropertyChangeWithCheck("Longitude Code", oldCode, this.longitudeCode);
        }

        public String getVelocityGISCode() {
            return ActiveObjectClass.this.formatOutputValue(velocityGISCode);
        }

        public void setVelocityGISCode(String code) {
            final String oldCode = this.velocityGISCode;
            this.velocityGISCode = ActiveObjectClass.formatCodeValue(code);
            firePropertyChangeWithCheck("Velocity GIS Code", oldCode, this.velocityGISCode);
        }

        public SpaceTypeEnum getSpaceType() {
            return spaceType;
        }

        public void setSpaceType(SpaceTypeEnum spaceType) {
            SpaceTypeEnum oldValue = this.spaceType;
            this.spaceType = spaceType;
            firePropertyChangeWithCheck("Space Type", oldValue, this.spaceType);
        }

        /**
         * Each old reference is unbound before the list is replaced. The event reports null as the
         * old value.
         */
        public void setStatechartRefs(List<StatechartReference> statechartRef) {
            for (StatechartReference ref : statechartRefs) {
                ref.unbind();
            }
            statechartRefs = statechartRef;
            firePropertyChangeWithCheck("Statechart Refs", null, statechartRefs);
        }

        public List<StatechartReference> getStatechartRefs() {
            return statechartRefs;
        }

        /**
         * A reference equal to one already in the list is not added again. This method fires no
         * change event.
         */
        public void addStatechartForward(EntryPoint point){
            StatechartReference ref = new StatechartReference(point);
            if(!statechartRefs.contains(ref)){
                    statechartRefs.add(ref);
            }
        }

    }

    /**
     * An inner class that holds the environment settings. Every entry carries Disable and Hide
     * rules evaluated against "Extends Text". The section order follows TopAdjacement from "FAKE4"
     * through "FAKE5", "In Environment", "Space Type", "FAKE", the grid and size codes,
     * "Neighborhood Type", "GIS Map Code", "Layout Type", "FAKE2", the network entries, "FAKE3",
     * and finally the step entries.
     */
    public class EnvironmentProperties implements Cloneable {

        /**
         * Anchored after "FAKE3". The step duration and the before and after step editors carry a
         * Hide condition on this key being false.
         */
        @Clone
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CHECKBOX_AS_LABEL)
        @TopAdjacement("FAKE3")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED))
        @Label(LabelsRepo.ENABLE_STEPS)
        @Property("Enables Steps")
        private boolean enableSteps = false;

        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
        @TopAdjacement("Enables Steps")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), conditions = @Condition(propertyName = "Enables Steps", values = HideDisableValue.BOOLEAN_FALSE))
        @Label(LabelsRepo.STEP_DURATION)
        @Property("Step Duration Code")
        private String stepDurationCode = "1.0";

        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
        @TopAdjacement("Step Duration Code")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), conditions = @Condition(propertyName = "Enables Steps", values = HideDisableValue.BOOLEAN_FALSE))
        @Label(LabelsRepo.BEFORE_STEP)
        @Property("Before Step Code")
        private String beforeStepCode = "";

        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
        @TopAdjacement("Before Step Code")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), conditions = @Condition(propertyName = "Enables Steps", values = HideDisableValue.BOOLEAN_FALSE))
        @Label(LabelsRepo.AFTER_STEP)
        @Property("After Step Code")
        private String afterStepCode = "";

        /**
         * Anchored after the "In Environment" table. The size, grid and GIS entries below carry
         * Hide conditions on this key.
         */
        @Clone
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.SPACE_TYPE_RADIO)
        @TopAdjacement("In Environment")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED))
        @Label(LabelsRepo.SPACE_TYPE)
        @Property("Space Type")
        private SpaceTypeEnum spaceType = SpaceTypeEnum.CONTINUOUS;


        /**
         * Hidden when the space type is GIS, and anchored after "Row Count Code".
         */
        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CODE_EDITOR)
        @TopAdjacement("Row Count Code")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type"}, values = {HideDisableValue.SPACE_TYPE_GIS})
        @Label(LabelsRepo.WIDTH)
        @Property("Width Code")
        private String widthCode = "500";

        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CODE_EDITOR)
        @TopAdjacement("Width Code")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type"}, values = {HideDisableValue.SPACE_TYPE_GIS})
        @Label(LabelsRepo.HEIGHT)
        @Property("Height Code")
        private String heightCode = "500";

        /**
         * The Hide annotation pairs "Space Type" with DISCRETE and with GIS, which leaves this
         * editor for continuous space.
         */
        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CODE_EDITOR)
        @TopAdjacement("Height Code")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type", "Space Type"}, values = {HideDisableValue.SPACE_TYPE_DISCRETE, HideDisableValue.SPACE_TYPE_GIS})
        @Label(LabelsRepo.Z_HEIGHT)
        @Property("z Height Code")
        private String zHeightCode = "0";

        /**
         * The Hide annotation pairs "Space Type" with CONTINUOUS and with GIS, which leaves the
         * column and row counts for discrete space. It is anchored after the "FAKE" label.
         */
        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CODE_EDITOR)
        @TopAdjacement("FAKE")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type", "Space Type"}, values = {HideDisableValue.SPACE_TYPE_CONTINUOUS, HideDisableValue.SPACE_TYPE_GIS})
        @Label(LabelsRepo.COLUMNS)
        @Property("Columns Count Code")
        private String columnsCountCode = "100";

        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CODE_EDITOR)
        @TopAdjacement("Columns Count Code")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type", "Space Type"}, values = {HideDisableValue.SPACE_TYPE_CONTINUOUS, HideDisableValue.SPACE_TYPE_GIS})
        @Label(LabelsRepo.ROWS)
        @Property("Row Count Code")
        private String rowsCountCode = "100";

        /**
         * Has the same continuous and GIS Hide pairs as the grid counts. It is anchored after "z
         * Height Code".
         */
        @Clone
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.NEIGHBORHOOD_TYPE_COMBO)
        @TopAdjacement("z Height Code")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type", "Space Type"}, values = {HideDisableValue.SPACE_TYPE_CONTINUOUS, HideDisableValue.SPACE_TYPE_GIS})
        @Label(LabelsRepo.NEIGHBORHOOD_TYPE)
        @Property("Neighborhood Type")
        private NeigborhoodTypeEnum neigborhoodType = NeigborhoodTypeEnum.MOORE;

        @Clone
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.LAYOUT_TYPE_COMBO)
        @TopAdjacement("GIS Map Code")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type"}, values = {HideDisableValue.SPACE_TYPE_GIS})
        @Dependency("Space Type")
        @Label(LabelsRepo.LAYOUT_TYPE)
        @Property("Layout Type")
        private LayoutTypeEnum layoutType = LayoutTypeEnum.USER_DEF;

        /**
         * LeftAdjacement places this checkbox beside "Layout Type" instead of below it. The
         * network apply checkbox uses the same arrangement.
         */
        @Clone
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CHECKBOX)
        @LeftAdjacement("Layout Type")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type"}, values = {HideDisableValue.SPACE_TYPE_GIS})
        @Label(LabelsRepo.APPLY_ON_STARTUP)
        @Property("Layout Type Apply On Startup")
        private boolean layoutTypeApplyOnStartup = true;


        @Clone
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.NETWORK_TYPE_COMBO)
        @TopAdjacement("FAKE2")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type"}, values = {HideDisableValue.SPACE_TYPE_GIS})
        @Dependency("Space Type")
        @Label(LabelsRepo.NETWORK_TYPE)
        @Property("Network Type")
        private NetworkTypeEnum networkType = NetworkTypeEnum.USER_DEF;

        @Clone
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CHECKBOX)
        @LeftAdjacement("Network Type")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type"}, values = {HideDisableValue.SPACE_TYPE_GIS})
        @Label(LabelsRepo.APPLY_ON_STARTUP)
        @Property("Network Type Apply On Startup")
        private boolean networkTypeApplyOnStartup = true;


        /**
         * The Hide conditions list the network types under which this editor is hidden, together
         * with GIS space. The range, fraction and M editors below use the same pattern, each with
         * its own list of types.
         */
        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CODE_EDITOR)
        @TopAdjacement("Network Type")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), conditions = {@Condition(propertyName = "Network Type", values =
                {HideDisableValue.NETWORK_TYPE_USERS_DEF, HideDisableValue.NETWORK_TYPE_DISTANCE_BASED, HideDisableValue.NETWORK_TYPE_SCALE_FREE}), @Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS)})
        @Label(LabelsRepo.CONNECTIONS_PER_AGENT)
        @Property("Connections Per Agent")
        private String connectionsPerAgentCode = "2";

        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CODE_EDITOR)
        @TopAdjacement("Connections Per Agent")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), conditions = {@Condition(propertyName = "Network Type", values =
                {HideDisableValue.NETWORK_TYPE_USERS_DEF, HideDisableValue.NETWORK_TYPE_RANDOM, HideDisableValue.NETWORK_TYPE_SCALE_FREE, HideDisableValue.NETWORK_TYPE_SMALL_WORLD, HideDisableValue.NETWORK_TYPE_RING_LATTICE}),
                @Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS)})
        @Label(LabelsRepo.CONNECTIONS_RANGE)
        @Property("Connection Range Code")
        private String connectionsRangeCode = "50";

        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CODE_EDITOR)
        @TopAdjacement("Connection Range Code")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), conditions = {@Condition(propertyName = "Network Type", values =
                {HideDisableValue.NETWORK_TYPE_USERS_DEF, HideDisableValue.NETWORK_TYPE_RANDOM, HideDisableValue.NETWORK_TYPE_SCALE_FREE, HideDisableValue.NETWORK_TYPE_DISTANCE_BASED, HideDisableValue.NETWORK_TYPE_RING_LATTICE}),
                @Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS)})
        @Label(LabelsRepo.NEIGHBOR_LINK_FRACTION)
        @Property("Neighborhood Link Fraction")
        private String neighborLinkFractionCode = "0.95";

        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.CODE_EDITOR)
        @TopAdjacement("Neighborhood Link Fraction")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), conditions = {@Condition(propertyName = "Network Type", values =
                {HideDisableValue.NETWORK_TYPE_USERS_DEF, HideDisableValue.NETWORK_TYPE_RANDOM, HideDisableValue.NETWORK_TYPE_SMALL_WORLD, HideDisableValue.NETWORK_TYPE_DISTANCE_BASED, HideDisableValue.NETWORK_TYPE_RING_LATTICE}),
                @Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS)})
        @Label(LabelsRepo.M)
        @Property("M code")
        private String mCode = "10";

        /**
         * The Hide pairs cover CONTINUOUS and DISCRETE, which leaves the map selector for GIS
         * space. "Layout Type" is anchored after it.
         */
        @Clone
        @CodeField
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.GIS_COMBO)
        @TopAdjacement("Neighborhood Type")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type", "Space Type"}, values = {HideDisableValue.SPACE_TYPE_CONTINUOUS, HideDisableValue.SPACE_TYPE_DISCRETE})
        @Label(LabelsRepo.GIS_MAP)
        @OneElementSelection
        @Property("GIS Map Code")
        private String gisMapCode = "";


        public EnvironmentProperties() {
        }

        /**
         * These annotations describe a separate custom label entry keyed "FAKE", which "Columns
         * Count Code" is anchored after. They do not describe the value that this getter returns.
         */
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.LABEL)
        @Label(LabelsRepo.SPACE_DIMANSIONS)
        @TopAdjacement("Space Type")
        @Disable(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type"}, values = {HideDisableValue.SPACE_TYPE_GIS})
        @Property(value = "FAKE", custom = true)
        public String getAfterStepCode() {
            return formatOutputValue(afterStepCode);
        }

        /**
         * These annotations declare the "FAKE2" separator, anchored after "Layout Type". "Network
         * Type" is anchored after it.
         */
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.SEPARATOR)
        @TopAdjacement("Layout Type")
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), names = {"Space Type"}, values = {HideDisableValue.SPACE_TYPE_GIS})
        @Property(value = "FAKE2", custom = true)
        public void setAfterStepCode(String code) {
            final String oldCode = afterStepCode;
            this.afterStepCode = ActiveObjectClass.formatCodeValue(code);
            firePropertyChangeWithCheck("After Step Code", oldCode, this.afterStepCode);
        }

        /**
         * These annotations declare the "FAKE3" separator, anchored after "M code". "Enables
         * Steps" is anchored after it.
         */
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.SEPARATOR)
        @TopAdjacement("M code")
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED))
        @Property(value = "FAKE3", custom = true)
        public String getBeforeStepCode() {
            return formatOutputValue(beforeStepCode);
        }

        /**
         * These annotations declare the "FAKE4" label that heads the environment section. Its
         * visibility is governed by a rule on "Extends Text".
         */
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.LABEL)
        @Label(LabelsRepo.AOC_ENVIRONMENT_NOT_ALLOWED)
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.SHOW_MESSAGE_AOC_ENVIRONMENT_NOT_ALLOWED))
        @Property(value = "FAKE4", custom = true)
        public void setBeforeStepCode(String code) {
            final String oldCode = beforeStepCode;
            this.beforeStepCode = ActiveObjectClass.formatCodeValue(code);
            firePropertyChangeWithCheck("Before Step Code", oldCode, this.beforeStepCode);
        }


        /**
         * These annotations declare the "FAKE5" label, anchored after "FAKE4". The "In
         * Environment" table is anchored after it.
         */
        @Section(SectionName.ENVIRONMENT_SECTION)
        @Widget(WidgetType.LABEL)
        @Label(LabelsRepo.AOC_ENVIRONMENT_NOT_ENABLED)
        @TopAdjacement("FAKE4")
        @Hide(ruleConditions = @RuleCondition(propertyNames = "Extends Text", rules = RuleEnum.SHOW_MESSAGE_AOC_ENVIRONMENT_NOT_ENABLED))
        @Property(value = "FAKE5", custom = true)
        public String getColumnsCountCode() {
            return formatOutputValue(columnsCountCode);
        }

        public void setColumnsCountCode(String code) {
            final String oldCode = columnsCountCode;
            this.columnsCountCode = ActiveObjectClass.formatCodeValue(code);
            firePropertyChangeWithCheck("Columns Count Code", oldCode, this.columnsCountCode);
        }

        public String getConnectionsPerAgentCode() {
            return formatOutputValue(connectionsPerAgentCode);
        }

        public void setConnectionsPerAgentCode(String code) {
            final String oldCode = connectionsPerAgentCode;
            this.connectionsPerAgentCode = ActiveObjectClass.formatCodeValue(code);
            firePropertyChangeWithCheck("Connections Per Agent", oldCode, this.connectionsPerAgentCode);
        }

        public boolean isEnableSteps() {
            return enableSteps;
        }

        public void setEnableSteps(boolean enableSteps) {
            final Boolean oldValue = this.enableSteps;
            this.enableSteps = enableSteps;
            // The explicit outer call sends the event to the same owning class that the
            // unqualified calls in the other setters reach.
            ActiveObjectClass.this.firePropertyChangeWithCheck("Enables Steps", oldValue, this.enableSteps);
        }

        public String getHeightCode() {
            return formatOutputValue(heightCode);
        }

        public void setHeightCode(String code) {
            String oldCode = this.heightCode;
            this.heightCode = formatCodeValue(code);
            firePropertyChangeWithCheck("Height Code", oldCode, this.heightCode);
        }

        public String getZHeightCode() {
            return formatOutputValue(zHeightCode);
        }

        public void setZHeightCode(String code) {
            String oldCode = this.zHeightCode;
            this.zHeightCode = formatCodeValue(code);
            firePropertyChangeWithCheck("z Height Code", oldCode, this.zHeightCode);
        }

        public LayoutTypeEnum getLayoutType() {
            return layoutType;
        }

        public void setLayoutType(LayoutTypeEnum layoutType) {
            LayoutTypeEnum oldValue = this.layoutType;
            this.layoutType = layoutType;
            firePropertyChangeWithCheck("Layout Type", oldValue, this.layoutType);
        }

        public boolean isLayoutTypeApplyOnStartup() {
            return layoutTypeApplyOnStartup;
        }

        public void setLayoutTypeApplyOnStartup(boolean layoutTypeApplyOnStartup) {
            Boolean oldValue = this.layoutTypeApplyOnStartup;
            this.layoutTypeApplyOnStartup = layoutTypeApplyOnStartup;
            firePropertyChangeWithCheck("Layout Type Apply On Startup", oldValue, this.layoutTypeApplyOnStartup);
        }

        public NeigborhoodTypeEnum getNeigborhoodType() {
            return neigborhoodType;
        }

        public void setNeigborhoodType(NeigborhoodTypeEnum neigborhoodType) {
            NeigborhoodTypeEnum oldValue = this.neigborhoodType;
            this.neigborhoodType = neigborhoodType;
            firePropertyChangeWithCheck("Neighborhood Type", oldValue, this.neigborhoodType);
        }

        public NetworkTypeEnum getNetworkType() {
            return networkType;
        }

        public void setNetworkType(NetworkTypeEnum networkType) {
            NetworkTypeEnum oldValue = this.networkType;
            this.networkType = networkType;
            firePropertyChangeWithCheck("Network Type", oldValue, this.networkType);
        }

        public boolean isNetworkTypeApplyOnStartup() {
            return this.networkTypeApplyOnStartup;
        }

        public void setNetworkTypeApplyOnStartup(boolean networkTypeApplyOnStartup) {
            Boolean oldValue = this.networkTypeApplyOnStartup;
            this.networkTypeApplyOnStartup = networkTypeApplyOnStartup;
            firePropertyChangeWithCheck("Network Type Apply On Startup", oldValue, this.networkTypeApplyOnStartup);
        }

        public String getRowsCountCode() {
            return formatOutputValue(rowsCountCode);
        }

        public void setRowsCountCode(String code) {
            String oldCode = this.rowsCountCode;
            this.rowsCountCode = formatCodeValue(code);
            firePropertyChangeWithCheck("Row Count Code", oldCode, this.rowsCountCode);
        }

        public SpaceTypeEnum getSpaceType() {
            return spaceType;
        }

        public void setSpaceType(SpaceTypeEnum spaceType) {
            SpaceTypeEnum oldValue = this.spaceType;
            this.spaceType = spaceType;
            firePropertyChangeWithCheck("Space Type", oldValue, this.spaceType);
        }

        public String getStepDurationCode() {
            return formatOutputValue(stepDurationCode);
        }

        public void setStepDurationCode(String code) {
            final String oldCode = stepDurationCode;
            this.stepDurationCode = ActiveObjectClass.formatCodeValue(code);
            firePropertyChangeWithCheck("Step Duration Code", oldCode, this.stepDurationCode);
        }

        public String getWidthCode() {
            return formatOutputValue(widthCode);
        }

        public void setWidthCode(String code) {
            String oldCode = this.widthCode;
            this.widthCode = formatCodeValue(code);
            firePropertyChangeWithCheck("Width Code", oldCode, this.widthCode);
        }

        public String getConnectionsRangeCode() {
            return formatOutputValue(connectionsRangeCode);
        }

        public void setConnectionsRangeCode(String code) {
            String oldCode = connectionsRangeCode;
            this.connectionsRangeCode = formatCodeValue(code);
            firePropertyChangeWithCheck("Connection Range Code", oldCode, this.connectionsRangeCode);
        }

        public String getMCode() {
            return formatOutputValue(mCode);
        }

        public void setMCode(String mCode) {
            String oldCode = this.mCode;
            this.mCode = formatCodeValue(mCode);
            firePropertyChangeWithCheck("M code", oldCode, this.mCode);
        }

        public String getNeighborLinkFractionCode() {
            return formatOutputValue(neighborLinkFractionCode);
        }

        public void setNeighborLinkFractionCode(String code) {
            String oldCode = this.neighborLinkFractionCode;
            this.neighborLinkFractionCode = formatCodeValue(code);
            firePropertyChangeWithCheck("Neighborhood Link Fraction", oldCode, this.neighborLinkFractionCode);
        }

        public String getGisMapCode() {
            return formatOutputValue(gisMapCode);
        }

        public void setGisMapCode(String gisMapCode) {
            String oldCode = this.gisMapCode;
            this.gisMapCode = formatCodeValue(gisMapCode);
            firePropertyChangeWithCheck("GIS Map Code", oldCode, this.gisMapCode);
        }

    }
}
