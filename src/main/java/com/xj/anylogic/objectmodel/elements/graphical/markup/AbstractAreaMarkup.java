/*
 * Base for area-shaped markup that holds appearance settings, a set of child attractors and an
 * optional slope, and exposes them to the property editor through annotated fields. Each visual
 * setting comes as a literal value paired with a code string. Setters store the new value and fire
 * a property change carrying the old and new values. Code strings pass through formatCodeValue
 * when set and formatOutputValue when read. Attractors are the only children: the generic
 * container methods route to addAttractor and removeAttractor, which fire the "Child added" and
 * "Child removed" events that the attractors-layout hide rule listens for. Ground and network are
 * not stored but derived from the current parent.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomSection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.graphical.IFillable;
import com.xj.anylogic.objectmodel.elements.graphical.ILineColorable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.PolygonArea;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.AbstractAreaMarkupPropertySource;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.views.properties.IPropertySource;

public abstract class AbstractAreaMarkup extends AbstractMarkup implements IContainer, IFillable, ILineColorable, IAttractable, IFillMaterialEnabled, ILineMaterialEnabled {

    public AbstractAreaMarkup(String elementName) {
        super(elementName);
    }

    public AbstractAreaMarkup() {
    }

    @Override
    public Object getAdapter(Class adapter) {
        // The property source is built on the first request and cached in the inherited field, so
        // every later request returns the same instance; other adapter types fall through to the
        // superclass.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new AbstractAreaMarkupPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    /**
     * The dualWith value names the companion code property, so the editor shows the literal colour
     * and "Line Color Code" as one paired widget.
     */
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @TopAdjacement("Fill Color")
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
    @Property(value = "Line Color", custom = true)
    @Label(LabelsRepo.LINE_COLOR)
    @SuppressWarnings("unchecked")
    private Integer lineColor = ModelDefaultValues.DEFAULT_PED_MARKUP_COLOR;

    /**
     * Has no property annotations of its own; it is read and written only through the material
     * getter and setter below.
     */
    @Clone
    private MaterialEnum lineMaterial;

    @CodeField
    @Clone
    @Property("Line Color Code")
    private String lineColorCode = "";

    @Override
    public Integer getLineColor() {
        return this.lineColor;
    }

    @Override
    public void setLineColor(Integer value) {
        // The old value is captured before the overwrite so the change event carries both states;
        // firePropertyChangeWithCheck receives both and can compare them.
        Object oldValue = this.lineColor;
        this.lineColor = value;
        firePropertyChangeWithCheck("Line Color", oldValue, this.lineColor);
    }

    @Override
    public MaterialEnum getLineMaterial() {
        return lineMaterial;
    }

    @Override
    public void setLineMaterial(MaterialEnum value) {
        // The change is reported under the "Line Color" property name, the same name the colour
        // setter uses, so listeners keyed on that name also see material changes.
        MaterialEnum oldValue = lineMaterial;
        lineMaterial = value;
        firePropertyChangeWithCheck("Line Color", oldValue, lineMaterial);
    }

    @Override
    public String getLineColorCode() {
        return formatOutputValue(lineColorCode);
    }

    @Override
    public void setLineColorCode(String lineColorCode) {
        // The incoming text is normalised before storage, so the stored form and the event's new
        // value are the formatted string, not the raw argument.
        String formattedValue = formatCodeValue(lineColorCode);
        String oldValue = this.lineColorCode;
        this.lineColorCode = formattedValue;
        firePropertyChangeWithCheck("Line Color Code", oldValue, this.lineColorCode);
    }

    @Clone
    @TopAdjacement("Line Color")
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.LINE_WIDTH_EDITOR_DUAL, dualWith = "Line Width Code")
    @Label(LabelsRepo.LINE_WIDTH)
    @Property("Line Width")
    private double lineWidth = 2;

    @CodeField
    @Clone
    @Property("Line Width Code")
    private String lineWidthCode = "";

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(double lineWidth) {
        // Zero is accepted and only negatives are rejected: a width of 0 is stored, while -1
        // throws before any state changes or an event fires.
        if (lineWidth < 0)
            throw new IllegalArgumentException("Incorrect line width: " + lineWidth);
        double oldWidth = this.lineWidth;
        this.lineWidth = lineWidth;
        firePropertyChangeWithCheck("Line Width", oldWidth, lineWidth);
    }

    public String getLineWidthCode() {
        return formatOutputValue(lineWidthCode);
    }

    public void setLineWidthCode(String lineWidthCode) {
        String formattedValue = formatCodeValue(lineWidthCode);
        String oldValue = this.lineWidthCode;
        this.lineWidthCode = formattedValue;
        firePropertyChangeWithCheck("Line Width Code", oldValue, this.lineWidthCode);
    }

    /**
     * Defaults to null, unlike the line colour which starts at the default markup colour.
     */
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.FILL_COLOR_PICKER_DUAL, dualWith = "Fill Color Code")
    @Label(LabelsRepo.FILL_COLOR)
    @Property(value = "Fill Color", custom = true)
    @Clone
    private Integer fillColor = null;

    @Clone
    private MaterialEnum fillMaterial;

    @CodeField
    @Clone
    @Property("Fill Color Code")
    private String fillColorCode = "";


    @Override
    public Integer getFillColor() {
        return this.fillColor;
    }

    @Override
    public void setFillColor(Integer value) {
        Object oldValue = this.fillColor;
        this.fillColor = value;
        firePropertyChangeWithCheck("Fill Color", oldValue, this.fillColor);
    }

    @Override
    public String getFillColorCode() {
        return formatOutputValue(fillColorCode);
    }

    @Override
    public void setFillColorCode(String fillColorCode) {
        String formattedValue = formatCodeValue(fillColorCode);
        String oldValue = this.fillColorCode;
        this.fillColorCode = formattedValue;
        firePropertyChangeWithCheck("Fill Color Code", oldValue, this.fillColorCode);
    }

    @Override
    public MaterialEnum getFillMaterial() {
        return fillMaterial;
    }

    @Override
    public void setFillMaterial(MaterialEnum value) {
        // Like the line material setter, this reports under the colour property's name ("Fill
        // Color") rather than a material-specific one.
        MaterialEnum oldValue = fillMaterial;
        fillMaterial = value;
        firePropertyChangeWithCheck("Fill Color", oldValue, fillMaterial);
    }

    /**
     * The Disable rule ties this editor to the "Shape Draw Mode" property through the
     * DRAW_MODE_IS_NOT_3D rule.
     */
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @TopAdjacement("Line Width")
    @Widget(value = WidgetType.LINE_STYLE_EDITOR_DUAL, dualWith = "Line Style Code")
    @Label(LabelsRepo.LINE_STYLE)
    @Disable(ruleConditions = {
            @RuleCondition(propertyNames = "Shape Draw Mode", rules = RuleEnum.DRAW_MODE_IS_NOT_3D)
    })
    @Property("Line Style")
    private EnumLineStyle lineStyle = EnumLineStyle.DASHED;

    @CodeField
    @Clone
    @Property("Line Style Code")
    private String lineStyleCode = "";

    public EnumLineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(EnumLineStyle lineStyle) {
        EnumLineStyle oldValue = this.lineStyle;
        this.lineStyle = lineStyle;
        firePropertyChangeWithCheck("Line Style", oldValue, this.lineStyle);
    }

    public String getLineStyleCode() {
        return formatOutputValue(lineStyleCode);
    }

    public void setLineStyleCode(String lineStyleCode) {
        String formattedValue = formatCodeValue(lineStyleCode);
        String oldValue = this.lineStyleCode;
        this.lineStyleCode = formattedValue;
        firePropertyChangeWithCheck("Line Style Code", oldValue, this.lineStyleCode);
    }

    public void addIncomingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        // The cast succeeds only when the concrete subclass implements IConnectable; otherwise it
        // throws ClassCastException. Linking is recorded on the connection only, with nothing
        // stored here.
        connection.setTarget((IConnectable) this);
    }

    public void addOutgoingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        connection.setSource((IConnectable) this);
    }

    public void removeIncomingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        // Clears the connection's target without checking that it currently points at this
        // element.
        connection.setTarget(null);
    }

    public void removeOutgoingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        connection.setSource(null);
    }

    @Override
    public Object clone() {
        // Each attractor is cloned and added through addModelElement, so the copy gets its own
        // attractors, each parented to the copy, with a "Child added" event per attractor.
        AbstractAreaMarkup clone = (AbstractAreaMarkup) super.clone();
        for (AbstractModelElement child : getChildren()) {
            clone.addModelElement((AbstractModelElement) child.clone());
        }
        // The clone's slope is re-parented so that it names the clone, not this element, as its
        // parent.
        if (clone.getSlope() != null) {
            clone.getSlope().setParent(clone);
        }
        return clone;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Copies the read-only attractor view into an array sized to the current count; with no
        // attractors the result is an empty array.
        Collection children = getChildren();
        return (ITreeNode[]) children.toArray(new ITreeNode[children.size()]);
    }


    //////////////////////////////////////////////////////////////////////////////////
    // ATTRACTORS
    ///////////////////////////////////////////////////////////////////////////////

    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.ATTRACTORS_CREATION_BUTTON)
    @Label(LabelsRepo.ATTRACTORS)
    @TopAdjacement(customAdjacement = @CustomAdjacement(value = "Attractors Layout", classes = {
            RectangleNode.class, PolygonNode.class
    }))
    @Property(value = "FAKE", custom = true)
    @OneElementSelection
    private Collection<Attractor> attractors;

    /**
     * The set is created lazily on first add. A LinkedHashSet keeps insertion order and ignores a
     * duplicate, yet setParent and the "Child added" event still run for it.
     */
    @Override
    public void addAttractor(Attractor attractor) {
        if (attractors == null) {
            attractors = new LinkedHashSet<Attractor>();
        }
        attractors.add(attractor);
        attractor.setParent(this);
        firePropertyChange("Child added", null, attractor);
    }

    @Override
    public boolean removeAttractor(Attractor attractor) {
        // An attractor that was never added, or any call before the first add, throws instead of
        // returning false.
        if (attractors == null || !attractors.contains(attractor)) {
            throw new IllegalArgumentException("Unable to find specified attractor" + attractor);
        } else {
            if (!attractors.remove(attractor)) {
                return false;
            }
        }
        // The "Child added" and "Child removed" names are the property names the Hide rule on
        // attractorsLayout watches, so each add or remove makes the layout combo re-evaluate its
        // visibility.
        firePropertyChange("Child removed", attractor, null);
        return true;
    }


    @Override
    public Collection<Attractor> getAttractors() {
        // Callers get a read-only view, or an empty list before the first add, so every change
        // must go through addAttractor or removeAttractor, which fire the events.
        return attractors == null ? Collections.<Attractor>emptyList() : Collections.unmodifiableCollection(attractors);
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        return getAttractors();
    }

    @Override
    public void addModelElement(AbstractModelElement child) {
        // Non-attractor elements are silently ignored, matching acceptAsChild, which admits only
        // attractors.
        if (child instanceof Attractor) {
            addAttractor((Attractor) child);
        }
    }

    @Override
    public boolean removeModelElement(AbstractModelElement child) {
        if (child instanceof Attractor) {
            return removeAttractor((Attractor) child);
        }
        return false;
    }

    @Override
    public String getFreeElementName(String prefix) {
        // Asks for a single name and returns the first entry of the list.
        return getFreeElementNames(prefix, 1).get(0);
    }

    /**
     * Names are taken from the nearest ActiveObjectClass or Experiment ancestor, which must be an
     * AbstractContainerElement. With neither, count names are made from the prefix alone.
     */
    @Override
    public List<String> getFreeElementNames(String prefix, int count) {
        AbstractModelElement parent = getParent();
        // Climbs past intermediate parents until it reaches an active object class or an
        // experiment, or runs out of parents.
        while (parent != null && !(parent instanceof ActiveObjectClass) && !(parent instanceof Experiment)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            return ((AbstractContainerElement) parent).getFreeElementNames(prefix, count);
        }
        // With no such ancestor, names are generated against an empty collection, so there are no
        // existing names to avoid.
        return ModelElementFactory.nextFreeNames(prefix, count, Collections.<AbstractModelElement>emptyList());
    }

    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        return element instanceof Attractor;
    }

    @Section(customSection = @CustomSection(value = SectionName.GENERAL_SECTION, classes = {
            RectangleNode.class, PolygonNode.class
    }))
    @Widget(WidgetType.ATTRACTORS_LAYOUT_COMBO)
    @Label(LabelsRepo.LOCATIONS_LAYOUT)
    @Hide(ruleConditions = {
            @RuleCondition(
                    propertyNames = {"Child added", "Child removed"},
                    rules = RuleEnum.ATTRACTORS_LAYOUT
            )
    })
    @Clone
    @Property("Attractors Layout")
    private AttractorsLayoutEnum attractorsLayout = AttractorsLayoutEnum.random;

    public AttractorsLayoutEnum getAttractorsLayout() {
        return attractorsLayout;
    }

    public void setAttractorsLayout(AttractorsLayoutEnum attractorsLayout) {
        Object oldValue = this.attractorsLayout;
        this.attractorsLayout = attractorsLayout;
        firePropertyChangeWithCheck("Attractors Layout", oldValue, attractorsLayout);
    }


    public Network getNetwork() {
        return getParent() instanceof Network ?
                (Network)getParent() : null;
    }

    public void setNetwork(Network network) {
        Network oldNetwork = getNetwork();
        // A non-null network becomes the new parent. Passing null moves the element up to the old
        // network's parent. With neither, the parent is left unchanged, but the event is still
        // fired.
        AbstractModelElement newParent = network != null ?
                network : oldNetwork != null ?
                        oldNetwork.getParent() : null;
        if (newParent != null) {
            setParent(newParent);
        }
        // The new value is read back through getNetwork, so it reflects the actual parent after
        // the move, not the argument.
        firePropertyChange("Markup Network Changed", oldNetwork, getNetwork());
    }

    @Property(value = "Ground", custom = true)
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION,
             hideFor = {RectangleNode.class, PolygonNode.class})
    @Widget(WidgetType.GROUND_COMBO)
    @Label(LabelsRepo.GROUND)
    @Hide(ruleConditions = {
            @RuleCondition(propertyNames = "Ground", rules = RuleEnum.GROUND_SHOW)
    })
    public Ground getGround() {
        // The ground is the parent itself. When the parent is an active object class, an error is
        // logged and that class's default ground is returned. Any other parent gives null.
        AbstractModelElement parent = getParent();
        if (parent instanceof Ground) {
            return (Ground) parent;
        } else if (parent instanceof ActiveObjectClass) {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), IStatus.ERROR,
                    "AOC is a parent of GroundElement: " + getName());
            return ((ActiveObjectClass) getParent()).getDefaultGround();
        }
        return null;
    }

    /////////////////////////////////////////////////////////////////////
    // SLOPE
    ////////////////////////////////////////////////////////////////////

    @Clone
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION,
            hideFor = {PolygonNode.class, RectangleNode.class})
    @Widget(value = WidgetType.CHECKBOX)
    @TopAdjacement(value = "Rotation",
            customAdjacement = @CustomAdjacement(value = "z",
                    classes = {PolygonArea.class}))
    @Label(LabelsRepo.SLOPED)
    @Property("Sloped")
    private boolean sloped = false;

    /**
     * Kept separate from the sloped flag: the checkbox only toggles the boolean, while the slope
     * object is attached through setSlope.
     */
    @Clone
    private Slope slope = null;
    public boolean isSloped() {
        return sloped;
    }

    public void setSloped(boolean sloped) {
        Object oldValue = this.sloped;
        this.sloped = sloped;
        firePropertyChangeWithCheck("Sloped", oldValue, this.sloped);
    }

    public Slope getSlope() {
        return slope;
    }

    public void setSlope(Slope slope) {
        // The previous slope stops notifying this element before it is replaced; passing null
        // detaches the current slope and leaves none.
        if (this.slope != null) {
            this.slope.removePropertyChangeListener(this);
        }
        this.slope = slope;
        if (slope != null) {
            // This element listens to the new slope's changes and becomes its parent. No change
            // event is fired here.
            slope.addPropertyChangeListener(this);
            slope.setParent(this);
        }
    }

}
