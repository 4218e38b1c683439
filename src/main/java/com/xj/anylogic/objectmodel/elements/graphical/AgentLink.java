/*
 * Models a link between agents: the agent type it points to, whether it holds one link or a
 * collection, message handling for bidirectional links, and how a connecting line is drawn.
 * Annotations on fields and getters lay out the property sheet. Sections, widgets, order through
 * @TopAdjacement, and hide or disable rules all refer to other properties by their @Property name
 * strings, so renaming one string breaks every rule that cites it. Each setter stores its value
 * and then fires a change event under that name. In the model tree the link sits under its owning
 * agent class's agent-link group, and it always reports itself as not public.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.references.StatechartReference;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.AgentLinkPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.ui.views.properties.IPropertySource;

public class AgentLink extends AbstractGraphicalElement {

	public static final Set<String> COMMON_BIDIRECTIONAL_PROPERTIES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(new String[] {
			"Draw Line", "Line Color", "Line Width", "Line Style", "Line Z Order", "Line Arrow", "Line Arrow Position"
	})));
	
	@Clone(cloneReference = false)
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.AOC_COMBO_AGENT_LINK)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.AGENT_TYPE)
	@TopAdjacement("FAKE")
	@OneElementSelection
	@Property("Agent Reference")
	private ActiveObjectClass agentType;

	/**
	 * Defaults to a collection of links. The field is disabled through its own property name
	 * whenever its value meets the AGENT_LINK_IS_STANDARD condition.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.AGENT_LINK_TYPE_RADIO)
	@TopAdjacement("Agent Reference")
	@Disable(names = "Agent Link Type", values = HideDisableValue.AGENT_LINK_IS_STANDARD)
	@Property("Agent Link Type")
	private AgentLinkTypeEnum type = AgentLinkTypeEnum.COLLECTION_OF_LINKS;

	/**
	 * Has no widget of its own. The Hide rules on Message Type, On Receive Code and Statechart
	 * Refs test this property, so while it is false those fields stay hidden.
	 */
	@Property("AgentLink Bidirectional")
	private boolean bidirectional = false;

	/**
	 * Holds the other link of a bidirectional pair. It is changed only through
	 * setBidirectionalPeer, which fires "Bidirectional Peer".
	 */
	@Property("Bidirectional Peer")
	private AgentLink bidirectionalPeer = null;

	/**
	 * A type name, entered as code, that starts as "Object". Like the fields that follow it, it is
	 * shown only when the link is bidirectional.
	 */
	@Clone
	@CodeField
	@Section(SectionName.COMMUNICATION_SECTION)
	@Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES_AND_AUTOBOXING)
	@TopAdjacement("FAKE")
	@Hide(names = "AgentLink Bidirectional", values = HideDisableValue.BOOLEAN_FALSE)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.MESSAGE_TYPE)
	@Property("Message Type")
	private String messageType = "Object";

	/**
	 * Stored already passed through formatCodeValue by setOnReceive, and read back through
	 * formatOutputValue in getOnReceive.
	 */
	@Clone
	@CodeField
	@Section(SectionName.COMMUNICATION_SECTION)
	@Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
	@TopAdjacement("Message Type")
	@Hide(names = "AgentLink Bidirectional", values = HideDisableValue.BOOLEAN_FALSE)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.ON_MESSAGE_RECEIVED)
	@Property("On Receive Code")
	private String onReceive = "";

	/**
	 * Hidden by a separate rule, AGENT_LINK_BIDIRECTIONAL_NOT_STANDARD, rather than by the plain
	 * false test the neighbouring fields use.
	 */
	@Clone
	@Section(SectionName.COMMUNICATION_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacement("On Receive Code")
	@Hide(names = "AgentLink Bidirectional", values = HideDisableValue.AGENT_LINK_BIDIRECTIONAL_NOT_STANDARD)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.AGENT_LINK_HANDLE_RECEIVE_IN_CONNECTIONS)
	@Property("Handle Receive in Connections")
	private boolean handleReceiveInConnections = false;

	@Section(SectionName.COMMUNICATION_SECTION)
	@Widget(WidgetType.STATE_CHART_NAMES_TABLE)
	@TopAdjacement("Handle Receive in Connections")
	@Hide(names = "AgentLink Bidirectional", values = HideDisableValue.BOOLEAN_FALSE)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.FORWARD_MESSAGE_TO)
	@OneElementSelection
	@Property("Statechart Refs")
	private List<StatechartReference> statechartRefs = new ArrayList<StatechartReference>();

	/**
	 * Acts as the master switch for the animation section: every other line property carries a
	 * Hide rule that fires when this value is false.
	 */
	@Clone
	@Section(SectionName.ANIMATION_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.DRAW_LINE_CONNECTING_AGENTS)
	@Property("Draw Line")
	private boolean drawLine = false;

	@Clone
	@Section(SectionName.ANIMATION_SECTION)
	@Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
	@TopAdjacement("Line Z Order")
	@Hide(names = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.LINE_COLOR)
	@Property("Line Color")
	private Integer lineColor = -16777216;

	@Clone
	@Section(SectionName.ANIMATION_SECTION)
	@Widget(WidgetType.LINE_WIDTH_EDITOR)
	@TopAdjacement("Line Color")
	@Hide(names = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.LINE_WIDTH)
	@Property("Line Width")
	private double lineWidth = 1.0;

	@Clone
	@Section(SectionName.ANIMATION_SECTION)
	@Widget(WidgetType.LINE_STYLE_EDITOR)
	@TopAdjacement("Line Width")
	@Hide(names = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.LINE_STYLE)
	@Property("Line Style")
	private EnumLineStyle lineStyle = EnumLineStyle.SOLID;

	@Clone
	@Section(SectionName.ANIMATION_SECTION)
	@Widget(WidgetType.AGENT_LINK_DRAWING_MODE_RADIO)
	@TopAdjacement("Draw Line")
	@Hide(names = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE)
	@Property("Line Z Order")
	private LineZOrderEnum lineZOrder = LineZOrderEnum.UNDER_AGENTS;

	@Clone
	@Section(SectionName.ANIMATION_SECTION)
	@Widget(WidgetType.ARROW_STYLE_COMBO)
	@TopAdjacement("Line Style")
	@Hide(names = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.ARROW_STYLE)
	@Property("Line Arrow")
	private LineArrowEnum lineArrow = LineArrowEnum.NONE;

	/**
	 * Disabled while Line Arrow is NONE, which is its default, so a new link shows this choice
	 * greyed out.
	 */
	@Clone
	@Section(SectionName.ANIMATION_SECTION)
	@Widget(WidgetType.ARROW_POSITION_COMBO)
	@TopAdjacement("Line Arrow")
	@Hide(names = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE)
	@Disable(names = "Line Arrow", values = HideDisableValue.LINE_ARROW_NONE)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.ARROW_POSITION)
	@Property("Line Arrow Position")
	private LineArrowPositionEnum lineArrowPosition = LineArrowPositionEnum.END;

	public AgentLink() {
		super();
	}

	public AgentLink(String prefix) {
		super(prefix);
	}

	/**
	 * Creates the AgentLinkPropertySource only on the first request and caches it in the inherited
	 * propertySource field, so later requests get the same instance. Any other adapter type is
	 * handed to the superclass.
	 */
	@Override
	public Object getAdapter(Class adapter) {
		// Get adapted property source
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new AgentLinkPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * The annotations here define a custom "FAKE" label in the communication section, hidden by
	 * the AGENT_LINK_NOT_STANDARD rule. The method's own result is the fixed display name for
	 * every agent link.
	 */
	@Section(SectionName.COMMUNICATION_SECTION)
	@Widget(WidgetType.LINK_FOR_COMMUNICATION_OF_STANDARD_LINK)
	@Hide(names = "AgentLink Bidirectional", values = HideDisableValue.AGENT_LINK_NOT_STANDARD)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.THESE_ACTIONS_ARE_EXECUTED_FOR_MESSAGES_FROM_ALL_CONNECTIONS)
	@Property(value = "FAKE", custom = true)
	@Override
	public String getObjectTypeName() {
		return UiStrings.AGENT_LINK_TYPE_NAME;
	}

	/**
	 * Returns null for every agent link.
	 */
	@CodeGenMethod
	public String getEngineShapeClassName() {
		return null;
	}

	/**
	 * Also carries the annotations of a general-section "FAKE" label, shown according to the
	 * STANDARD_AGENT_LINK rule. The value it returns is the stored receive code passed through
	 * formatOutputValue.
	 */
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.LABEL)
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.STANDARD_AGENT_LINK))
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.THIS_IS_A_STANDARD_AGENT_CONNECTIONS_LINK)
	@OneElementSelection
	@Property(value = "FAKE", custom = true)
	public String getOnReceive() {
		return formatOutputValue(onReceive);
	}

	public void setOnReceive(String onReceive) {
		String oldOnReceive = this.onReceive;
		// The code is formatted before it is stored, so the change check compares the old stored
		// text with the formatted text, not with the raw argument.
		this.onReceive = formatCodeValue(onReceive);
		firePropertyChangeWithCheck("On Receive Code", oldOnReceive, this.onReceive);
	}

	public boolean isHandleReceiveInConnections() {
		return handleReceiveInConnections;
	}

	public void setHandleReceiveInConnections(boolean handleReceiveInConnections) {
		Boolean oldValue = this.handleReceiveInConnections;
		this.handleReceiveInConnections = handleReceiveInConnections;
		firePropertyChangeWithCheck("Handle Receive in Connections", oldValue, this.handleReceiveInConnections);
	}

	/**
	 * Returns null, so a link never has children in the model tree.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// The cast assumes the parent is an ActiveObjectClass; any other parent type throws
		// ClassCastException. A detached link has no tree parent and returns null.
		AbstractModelElement parent = getParent();
		if (parent != null) {
			return ((ActiveObjectClass) parent).getAgentLinkGroup();
		}
		return null;
	}

	/**
	 * The getter doubles as the host for a "FAKE2" label below Statechart Refs, hidden when the
	 * link is bidirectional.
	 */
	@Section(SectionName.COMMUNICATION_SECTION)
	@Widget(WidgetType.LABEL)
	@TopAdjacement("Statechart Refs")
	@Hide(names = "AgentLink Bidirectional", values = HideDisableValue.BOOLEAN_TRUE)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.MESSAGES_FROM_UNIDIRECTIONAL_LINKS_ARE_RECEIVED_IN_STANDART_CONNECTIONS_LINK)
	@Property(value = "FAKE2", custom = true)
	public AgentLinkTypeEnum getType() {
		return type;
	}

	public void setType(AgentLinkTypeEnum type) {
		AgentLinkTypeEnum oldType = this.type;
		this.type = type;
		firePropertyChangeWithCheck("Agent Link Type", oldType, this.type);
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		String oldMessageType = this.messageType;
		this.messageType = messageType;
		firePropertyChangeWithCheck("Message Type", oldMessageType, this.messageType);
	}

	public void setStatechartRefs(List<StatechartReference> statechartRefs) {
		// Each current reference is unbound before the list is replaced, so the old entries no
		// longer stay bound.
		for (StatechartReference statechartRef : this.statechartRefs) {
			statechartRef.unbind();
		}
		// The caller's list is stored as given, and the event passes null as its old value.
		this.statechartRefs = statechartRefs;
		firePropertyChangeWithCheck("Statechart Refs", null, this.statechartRefs);
	}

	public List<StatechartReference> getStatechartRefs() {
		return statechartRefs;
	}

	/**
	 * Wraps the entry point in a new reference and adds it unless the list already contains an
	 * equal one. Whether two references count as duplicates therefore depends on
	 * StatechartReference.equals.
	 */
	public void addStatechartForward(EntryPoint entryPoint) {
		StatechartReference ref = new StatechartReference(entryPoint);
		if (!statechartRefs.contains(ref)) {
			statechartRefs.add(ref);
		}
	}

	@Override
	public Object clone() {
		// After the superclass copy, the loop adds a forward to the clone for each resolved
		// reference of this link. An unresolved reference gets no forward, so two resolved and one
		// unresolved reference give the clone two forwards.
		AgentLink clone = (AgentLink) super.clone();
		for (StatechartReference ref : statechartRefs) {
			if (ref.isResolved()) {
				clone.addStatechartForward(ref.getEntryPointElement());
			}
		}
		return clone;
	}

	public boolean isBidirectional() {
		return bidirectional;
	}

	public void setBidirectional(boolean bidirectional) {
		Boolean oldValue = this.bidirectional;
		this.bidirectional = bidirectional;
		// The event uses the parameter as its new value; it equals the field just assigned.
		firePropertyChangeWithCheck("AgentLink Bidirectional", oldValue, bidirectional);
	}

	public AgentLink getBidirectionalPeer() {
		return bidirectionalPeer;
	}

	public void setBidirectionalPeer(AgentLink bidirectionalPeer) {
		AgentLink oldBidirectionalPeer = this.bidirectionalPeer;
		this.bidirectionalPeer = bidirectionalPeer;
		firePropertyChangeWithCheck("Bidirectional Peer", oldBidirectionalPeer, this.bidirectionalPeer);
	}

	public ActiveObjectClass getAgentType() {
		return agentType;
	}

	public void setAgentType(ActiveObjectClass agentType) {
		ActiveObjectClass oldAgentType = this.agentType;
		this.agentType = agentType;
		firePropertyChangeWithCheck("Agent Reference", oldAgentType, this.agentType);
	}

	public Integer getLineColor() {
		return lineColor;
	}

	public void setLineColor(Integer lineColor) {
		Integer oldLineColor = this.lineColor;
		this.lineColor = lineColor;
		firePropertyChangeWithCheck("Line Color", oldLineColor, this.lineColor);
	}

	public EnumLineStyle getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(EnumLineStyle lineStyle) {
		EnumLineStyle oldLineStyle = this.lineStyle;
		this.lineStyle = lineStyle;
		firePropertyChangeWithCheck("Line Style", oldLineStyle, this.lineStyle);
	}

	public double getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(double lineWidth) {
		// The primitive old width is boxed to Double so it can be passed as an Object to the
		// change event.
		Double oldLineWidth = this.lineWidth;
		this.lineWidth = lineWidth;
		firePropertyChangeWithCheck("Line Width", oldLineWidth, this.lineWidth);
	}

	public boolean isDrawLine() {
		return drawLine;
	}

	public void setDrawLine(boolean drawLine) {
		Boolean oldValue = this.drawLine;
		this.drawLine = drawLine;
		firePropertyChangeWithCheck("Draw Line", oldValue, this.drawLine);
	}

	public LineZOrderEnum getLineZOrder() {
		return lineZOrder;
	}

	public void setLineZOrder(LineZOrderEnum lineZOrder) {
		LineZOrderEnum oldLineZOrder = this.lineZOrder;
		this.lineZOrder = lineZOrder;
		firePropertyChangeWithCheck("Line Z Order", oldLineZOrder, this.lineZOrder);
	}

	public LineArrowEnum getLineArrow() {
		return lineArrow;
	}

	public void setLineArrow(LineArrowEnum lineArrow) {
		LineArrowEnum oldLineArrow = this.lineArrow;
		this.lineArrow = lineArrow;
		firePropertyChangeWithCheck("Line Arrow", oldLineArrow, this.lineArrow);
	}

	public LineArrowPositionEnum getLineArrowPosition() {
		return lineArrowPosition;
	}

	public void setLineArrowPosition(LineArrowPositionEnum lineArrowPosition) {
		LineArrowPositionEnum oldLineArrowPosition = this.lineArrowPosition;
		this.lineArrowPosition = lineArrowPosition;
		firePropertyChangeWithCheck("Line Arrow Position", oldLineArrowPosition, this.lineArrowPosition);
	}

	/**
	 * Ignores every call, which keeps isPublicFlag consistent with its fixed false result.
	 */
	@Override
	public void setPublicFlag(boolean isPublic) {
		// do nothing
	}

	@Override
	public boolean isPublicFlag() {
		return false;
	}

}
