/*
 * Holds the shared state of a graphical model element: an x/y position, three boolean display
 * flags and an optional attached label, each tied by annotations to a named property. Each setter
 * keeps the old value, writes the new one and then reports both through
 * firePropertyChangeWithCheck. The key it reports under is the same string as the field's
 * @Property annotation, and listeners that read the element back see the updated field. The label
 * is kept in a two-way relation: the element holds the label and the label's parent is set to the
 * element. Every field carries @Clone, marking it for copying along with the element.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomSection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomWidget;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.elements.graphical.action.Break;
import com.xj.anylogic.objectmodel.elements.graphical.action.Code;
import com.xj.anylogic.objectmodel.elements.graphical.action.Decision;
import com.xj.anylogic.objectmodel.elements.graphical.action.DoWhileLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.ForLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.LocalVariable;
import com.xj.anylogic.objectmodel.elements.graphical.action.Return;
import com.xj.anylogic.objectmodel.elements.graphical.action.WhileLoop;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.PieChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Plot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.StackChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimeStackChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.Statistics;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Insert;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.KeyValueTable;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Query;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.TextFile;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Update;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Button;
import com.xj.anylogic.objectmodel.elements.graphical.controls.CheckBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.ComboBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.EditBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.FileChooser;
import com.xj.anylogic.objectmodel.elements.graphical.controls.ListBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.ProgressBar;
import com.xj.anylogic.objectmodel.elements.graphical.controls.RadioButtons;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Slider;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Window3D;
import com.xj.anylogic.objectmodel.elements.graphical.event.DynamicEvent;
import com.xj.anylogic.objectmodel.elements.graphical.event.Event;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Attractor;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Ground;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Network;
import com.xj.anylogic.objectmodel.elements.graphical.markup.OvalWall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Pathway;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PointNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PolygonNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleWall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Scale;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Slope;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Storage;
import com.xj.anylogic.objectmodel.elements.graphical.markup.TargetLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Wall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.DensityMap;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.FlowStatistics;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.PolygonArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.RectangleArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.Schedule;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Arc;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.CADDrawing;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Camera3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Frame;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISMap;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Image;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Light3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Object3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Oval;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Pixel;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Rectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ViewArea;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Curve;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Line;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Branch;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.FinalState;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.HistoryState;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.State;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CausalLoop;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CollectionVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;

public abstract class AbstractGraphicalElement extends AbstractModelElement implements IMovable {

    /**
     * Embedded icons are not supported at this level: every call throws
     * UnsupportedOperationException whatever the argument. The method is not final, so a subclass
     * can override it to accept the flag.
     */
    public void setEmbeddedIcon(boolean embeddedIcon) {
        throw new UnsupportedOperationException();
    }

    /**
     * Always false here, matching the setter that refuses every value. A subclass that overrides
     * the setter would also need to override this to report what it stored.
     */
    public boolean isEmbeddedIcon() {
        return false;
    }

    /**
     * All fields take their declared defaults: the three flags true, both coordinates 0.0 and the
     * label null.
     */
    public AbstractGraphicalElement() {
    }

    /**
     * Passes the name straight to the superclass; field defaults are the same as for the
     * no-argument constructor.
     */
    public AbstractGraphicalElement(String name) {
        super(name);
    }

    /**
     * Keeps the label's parent link consistent with this field by detaching the previous label
     * before storing and attaching the new one. Example: replacing label A with label B sets A's
     * parent to null and B's parent to this element, while passing null only detaches A. Passing
     * the label already held detaches it and then reattaches it, so it ends with this element as
     * parent. Unlike the other setters, no property change is fired here.
     */
    public void setLabel(Label label) {
        // Skipped when no label is attached, which is the starting state because the field is
        // initialised to null.
        if (this.label != null) {
            this.label.setParent(null);
        }

        // Assigned between the two steps so the check below tests the incoming label, not the old
        // one.
        this.label = label;

        // A null argument leaves the element without a label and nothing to attach.
        if (this.label != null) {
            this.label.setParent(this);
        }
    }

    /**
     * Returns the field itself or null, so changes made through the returned object affect the
     * label this element holds.
     */
    public Label getLabel() {
        return label;
    }

    @Clone
    @Section(value = SectionName.NAME_SECTION, hideFor = {ViewArea.class, Window3D.class, Camera3D.class,
            Parameter.class, PlainVariable.class, CollectionVariable.class, Function.class, TableFunction.class,
            Schedule.class, CustomDistribution.class, Connector.class,
            Event.class, DynamicEvent.class, AgentLink.class, ContainerLink.class,
            DataSet.class, Statistics.class, HistogramData.class, Histogram2DData.class, ExcelFile.class,
            Database.class, TextFile.class, Query.class, KeyValueTable.class,
            Insert.class, Update.class,
            EntryPoint.class, State.class, Transition.class, Branch.class, FinalState.class,
            InitialStatePointer.class, HistoryState.class, ActionChart.class,
            Code.class, Decision.class, WhileLoop.class, DoWhileLoop.class, LocalVariable.class,
            ForLoop.class, Break.class, Return.class,
            Link.class, CausalLoop.class, Shadow.class, Frame.class},
            customSection = { @CustomSection(value = SectionName.ADVANCED_SECTION, classes = EmbeddedObject.class)})
    @TopAdjacement(customAdjacement = {@CustomAdjacement(value = "Show At Runtime", classes = EmbeddedObject.class)} )
    @Hide(names = {"PublicElement"}, values = HideDisableValue.PARENT_IS_EXPERIMENT)
    @Disable(ruleConditions = {@RuleCondition(rules = RuleEnum.PUBLIC_FLAG_ENABLED)})
    @Widget(WidgetType.CHECKBOX_VISIBLE_ON_UPPER_LEVEL)
    @com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.VISIBLE_ON_UPPER_LEVEL)
    @Property("PublicElement")
    private boolean publicFlag = true;

    /**
     * Flag under the key "Show At Runtime", true by default. Its widget is a dual switcher paired
     * with the property named "Visible Code", replaced by a plain yes/no switcher for the long
     * list of custom classes. RectangleArea and PolygonArea hide it under the OUT_OF_SERVICE rule,
     * and the SHOW_AT_RUNTIME_ENABLED rule disables it. The publicFlag field names this key as its
     * top adjacement for EmbeddedObject, so renaming it affects that layout as well.
     */
    @Clone
    @Section(value = SectionName.NAME_SECTION,
            hideFor = {ViewArea.class, Window3D.class, Camera3D.class, Light3D.class,
                    Attractor.class, Slope.class, ServicePoint.class, ServiceLine.class, QueueLine.class,
                    Button.class, CheckBox.class, EditBox.class, RadioButtons.class, Slider.class, ComboBox.class,
                    ListBox.class, FileChooser.class, ProgressBar.class, BarChart.class, StackChart.class,
                    PieChart.class, Plot.class, TimePlot.class, TimeStackChart.class, TimeColorChart.class, Histogram.class, Histogram2D.class,
                    State.class, Transition.class, Branch.class, FinalState.class, InitialStatePointer.class, HistoryState.class,
                    Code.class, Decision.class, WhileLoop.class, DoWhileLoop.class, LocalVariable.class, ForLoop.class, Break.class, Return.class,
                    Link.class, CausalLoop.class, Shadow.class, Frame.class},
            customSection = {@CustomSection(value = SectionName.ADVANCED_SECTION, classes = EmbeddedObject.class)})
    @Widget(value = WidgetType.SWITCHER_DUAL_INHERITED, dualWith = "Visible Code", customWidget = {@CustomWidget(value = WidgetType.SWITCHER_YES_NO, classes = {CADDrawing.class,
            GISMap.class, Path.class, RectangleNode.class, PointNode.class, PolygonNode.class, Scale.class, Storage.class,
            Network.class, Ground.class, FlowStatistics.class, Wall.class, RectangleWall.class, OvalWall.class,
            TargetLine.class, RectangleArea.class, PolygonArea.class, Pathway.class, ServiceWithArea.class, ServiceWithLine.class,
            DensityMap.class,
            Parameter.class, PlainVariable.class, CollectionVariable.class, Function.class, TableFunction.class, Schedule.class,
            CustomDistribution.class, Port.class, Connector.class, Event.class, DynamicEvent.class, AgentLink.class, ContainerLink.class,
            DataSet.class, Statistics.class, HistogramData.class, Histogram2DData.class, ExcelFile.class, Database.class, TextFile.class,
            Query.class, KeyValueTable.class, Insert.class, Update.class, EntryPoint.class, ActionChart.class,
            StockVariable.class, Flow.class, AuxVariable.class, EmbeddedObject.class,
            RailTrack.class, RailroadSwitch.class, RailStopline.class}
    )}
    )@Hide(customCondition = {@CustomCondition(classes = {RectangleArea.class, PolygonArea.class},
            ruleConditions = {@RuleCondition(rules = RuleEnum.OUT_OF_SERVICE)})}
    )
    @Disable(ruleConditions = {@RuleCondition(rules = RuleEnum.SHOW_AT_RUNTIME_ENABLED)})
    @com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.VISIBLE)
    @TopAdjacement(customAdjacement = {@CustomAdjacement(value = "Java Package Name", classes = EmbeddedObject.class)})
    @Property("Show At Runtime")
    private boolean showAtRuntime = true;

    /**
     * Flag under the key "Show label", true by default. It is protected, so subclasses and classes
     * in this package can write it directly, and a direct write skips the change notification that
     * setShowLabel fires. It sits in the advanced section except for the hideFor classes and moves
     * to the name section for the customSection classes. Its top adjacement depends on the
     * concrete class, for example "Persistent" for basic shapes and controls or "Shape Draw Mode"
     * for markup shapes.
     */
    @Clone
    @Section(value = SectionName.ADVANCED_SECTION,
            hideFor = {Railyard.class, Scale.class, Network.class, Ground.class, Attractor.class, RailroadSwitch.class,
                    RailStopline.class, Frame.class, Slope.class,
                    CausalLoop.class, Link.class, Frame.class,
                    Code.class, Decision.class, WhileLoop.class, DoWhileLoop.class,
                    LocalVariable.class, ForLoop.class, Break.class, Return.class},
            customSection = {@CustomSection(value = SectionName.NAME_SECTION, classes = {ViewArea.class, Camera3D.class,
                    ServicePoint.class, ServiceLine.class, QueueLine.class,
                    Parameter.class, PlainVariable.class, CollectionVariable.class, Function.class, TableFunction.class, Schedule.class,
                    CustomDistribution.class, Port.class, Connector.class, Event.class, DynamicEvent.class, AgentLink.class, EmbeddedObject.class,
                    ContainerLink.class,
                    DataSet.class, StatisticsItem.class, HistogramData.class, Histogram2DData.class, ExcelFile.class, Database.class, TextFile.class, Query.class, KeyValueTable.class,
                    Insert.class, Update.class,
                    EntryPoint.class, State.class, Transition.class, Branch.class, FinalState.class,
                    InitialStatePointer.class, HistoryState.class, ActionChart.class,
                    StockVariable.class, AuxVariable.class, Flow.class, Shadow.class}
            )}
    )@Widget(WidgetType.CHECKBOX)
    @TopAdjacement(customAdjacement = {@CustomAdjacement(value = "Persistent", classes = {Polyline.class, Rectangle.class, RoundRectangle.class,
            Line.class, Curve.class, Pixel.class, Oval.class, Arc.class, Text.class, Image.class,
            Group.class, CADDrawing.class, Button.class, CheckBox.class, EditBox.class, RadioButtons.class,
            Slider.class, ComboBox.class, ListBox.class, FileChooser.class, ProgressBar.class, BarChart.class,
            StackChart.class, PieChart.class, Plot.class, TimePlot.class, TimeStackChart.class, TimeColorChart.class, Histogram.class, Histogram2D.class}),
            @CustomAdjacement(value = "Embedded Object Presentation Drawing Mode", classes = {EmbeddedObjectPresentation.class}),
            @CustomAdjacement(value = "On Click Code", classes = GISMap.class),
            @CustomAdjacement(value = "Shape Draw Mode", classes = {Wall.class, RectangleNode.class, OvalWall.class,
                    Pathway.class, FlowStatistics.class, TargetLine.class, RectangleArea.class,
                    Path.class, RailTrack.class, Storage.class, PointNode.class, PolygonArea.class, PolygonNode.class,
                    RectangleWall.class, ServiceWithArea.class, ServiceWithLine.class, DensityMap.class}),
            @CustomAdjacement(value = "Apply Shading", classes = {Object3D.class}),
            @CustomAdjacement(value = "Make Default View Area", classes = {Window3D.class}),
            @CustomAdjacement(value = "Enabled Code", classes = Light3D.class)})
    @com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.SHOW_NAME)
    @Property("Show label")
    protected boolean showLabel = true;

    /**
     * Plain read of the field with no side effects.
     */
    public boolean isPublicFlag() {
        return publicFlag;
    }

    public void setPublicFlag(boolean publicFlag) {
        // Captured before the assignment; autoboxing turns the primitive into the Boolean old
        // value passed along.
        Boolean oldValue = this.publicFlag;
        this.publicFlag = publicFlag;
        // Called after the field is updated, so a listener that calls isPublicFlag sees the new
        // value. Example: setPublicFlag(false) on a fresh element reports the pair true, false.
        firePropertyChangeWithCheck("PublicElement", oldValue, this.publicFlag);
    }

    /**
     * Plain read; subclasses may also read the protected field directly.
     */
    public boolean isShowLabel() {
        return showLabel;
    }

    /**
     * Same store-then-report sequence as setPublicFlag, under the key "Show label".
     */
    public void setShowLabel(boolean showLabel) {
        // Boxed old value taken before the overwrite, as in setPublicFlag.
        Boolean oldValue = this.showLabel;
        this.showLabel = showLabel;
        // Passes the parameter rather than the field; after the assignment both hold the same
        // value.
        firePropertyChangeWithCheck("Show label", oldValue, showLabel);
    }

    /**
     * Plain read of the field with no side effects.
     */
    public boolean isShowAtRuntime() {
        return showAtRuntime;
    }

    /**
     * Same store-then-report sequence as the other flag setters.
     */
    public void setShowAtRuntime(boolean showAtRuntime) {
        Boolean oldValue = this.showAtRuntime;
        this.showAtRuntime = showAtRuntime;
        // The key "Show At Runtime", with its spaces and capitals, must match the field's
        // @Property value and the adjacement named on publicFlag.
        firePropertyChangeWithCheck("Show At Runtime", oldValue, this.showAtRuntime);
    }

    /**
     * Y coordinate, 0.0 by default. Its top adjacement is "x", which links the two coordinates in
     * the position and size section. That section hides it for Network, Ground, Pathway and
     * Railyard. For Light3D it is disabled by the LIGHT_LOCATABLE rule, evaluated on "Light
     * Predefined Type" and "Light Type". The widget depends on the class: a half or full dual text
     * editor paired with "y Code", or a plain half editor for markup and 3D window classes.
     */
    @Clone
    @TopAdjacement("x")
    @com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.Y)
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION,
            hideFor = {Network.class, Ground.class, Pathway.class, Railyard.class})
    @Widget(customWidget = {@CustomWidget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "y Code", classes = {Rectangle.class, StackChart.class, TimeStackChart.class, BarChart.class,
                    EditBox.class, Button.class, Slider.class, CheckBox.class, Oval.class, PieChart.class, ComboBox.class,
                    ProgressBar.class, Histogram.class, Histogram2D.class, TimeColorChart.class, TimePlot.class, FileChooser.class, RadioButtons.class, Arc.class,
                    Line.class, ListBox.class, RoundRectangle.class, Plot.class, Image.class})
                    , @CustomWidget(value = WidgetType.TEXT_EDITOR_DUAL_FULL, dualWith = "y Code", classes = {Text.class, Group.class, Polyline.class, Camera3D.class,
                    EmbeddedObjectPresentation.class, Curve.class, Light3D.class, Object3D.class, Pixel.class}
            )
                    , @CustomWidget(value = WidgetType.TEXT_EDITOR_HALF, classes = {ServiceLine.class, ServicePoint.class, CADDrawing.class, PolygonArea.class,
            Attractor.class, QueueLine.class, RectangleNode.class, Scale.class, GISMap.class, RectangleArea.class, Slope.class, RectangleWall.class,
            Window3D.class, OvalWall.class, Path.class, RailTrack.class, Storage.class, TargetLine.class,
            PolygonNode.class, Wall.class, ViewArea.class, FlowStatistics.class, PointNode.class, DensityMap.class}
    )})

    @Disable(customCondition = {@CustomCondition(classes = {Light3D.class},
            ruleConditions = {@RuleCondition(propertyNames = {"Light Predefined Type", "Light Type"},
                    rules = RuleEnum.LIGHT_LOCATABLE)})}
    )
    @Property("y")
    private double y;

    /**
     * Returns the stored value as is; no range is enforced, so whatever was set comes back
     * unchanged.
     */
    @Override
    public double getY() {
        return y;
    }

    /**
     * Accepts any double, including negative values, NaN or infinities, since nothing is checked
     * before the assignment.
     */
    @Override
    public void setY(double y) {
        // Old value kept as a primitive double before the overwrite so it can be reported.
        double old = this.y;
        this.y = y;
        // Fired after the write, under the key "y" that matches @Property. Example: with y at
        // 10.0, setY(12.5) reports old 10.0 and new 12.5.
        firePropertyChangeWithCheck("y", old, y);
    }

    /**
     * X coordinate, 0.0 by default, annotated like y with the same section, hideFor list and
     * Light3D disable rule, but with widgets paired to "x Code". Its top adjacement depends on the
     * class: "Ground" for several pedestrian markup classes, "Circle" for Arc, OvalWall and Oval,
     * and "Position Is Defined By Owners Environment" for EmbeddedObjectPresentation.
     */
    @Clone
    @TopAdjacement(customAdjacement = {@CustomAdjacement(value = "Ground", classes = {Wall.class, PolygonArea.class,
            RectangleWall.class, Pathway.class, TargetLine.class, FlowStatistics.class, RectangleArea.class}),
            @CustomAdjacement(value = "Circle", classes = {Arc.class, OvalWall.class, Oval.class}),
            @CustomAdjacement(value = "Position Is Defined By Owners Environment", classes = EmbeddedObjectPresentation.class)})

    @com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.X)
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION,
            hideFor = {Network.class, Ground.class, Pathway.class, Railyard.class})
    @Widget(customWidget = {@CustomWidget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "x Code", classes = {TimePlot.class, Oval.class,
            ProgressBar.class, Image.class, ListBox.class, Line.class, PieChart.class, Histogram2D.class,
            StackChart.class, RoundRectangle.class, Histogram.class, Arc.class, RadioButtons.class, Button.class,
            Rectangle.class, FileChooser.class, EditBox.class, BarChart.class, TimeStackChart.class, ComboBox.class,
            CheckBox.class, Slider.class, Plot.class, TimeColorChart.class})
            , @CustomWidget(value = WidgetType.TEXT_EDITOR_DUAL_FULL, dualWith = "x Code", classes = {Pixel.class, Camera3D.class, Group.class,
            Curve.class, Object3D.class, EmbeddedObjectPresentation.class, Polyline.class, Text.class, Light3D.class}
    )
            , @CustomWidget(value = WidgetType.TEXT_EDITOR_HALF, classes = {OvalWall.class, Attractor.class, FlowStatistics.class, DensityMap.class, Storage.class, PolygonNode.class,
                    RectangleNode.class, PolygonArea.class, Path.class, RailTrack.class, CADDrawing.class, Scale.class,
                    QueueLine.class, Wall.class, ServiceLine.class, ViewArea.class, ServicePoint.class, PointNode.class,
                    RectangleWall.class, TargetLine.class, GISMap.class, RectangleArea.class, Window3D.class,
                    Slope.class})})

    @Disable(customCondition = {@CustomCondition(classes = {Light3D.class},
            ruleConditions = {@RuleCondition(propertyNames = {"Light Predefined Type", "Light Type"},
                    rules = RuleEnum.LIGHT_LOCATABLE)})}
    )
    @Property("x")
    private double x;

    /**
     * Returns the stored x with no clamping, like getY.
     */
    @Override
    public double getX() {
        return x;
    }

    /**
     * Same sequence as setY: keep the old value, write, then report. Example: with x at 2.0,
     * setX(5.0) reports "x" with 2.0 and 5.0.
     */
    @Override
    public void setX(double x) {
        double old = this.x;
        this.x = x;

        // Fired last so listeners read the new x.
        firePropertyChangeWithCheck("x", old, x);
    }


    /**
     * The attached label, null until setLabel receives a non-null value. It should change only
     * through setLabel, which keeps the label's parent in step with this field.
     */
    @Clone
    private Label label = null;
}
