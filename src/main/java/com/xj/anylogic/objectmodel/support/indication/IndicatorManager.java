/*
 * Computes and maintains problem indicators (errors and warnings) on model elements and on the
 * build results of models. Most static validators handle one element kind: they first remove the
 * indicators of their own reason or property and then add fresh ones, so they can be rerun at any
 * time. Whole-model passes (validateWholeModel, validateReferences, updateJavaIndicators) drive
 * these validators over every container. An instance acts as a command-stack and property-change
 * listener: it buffers change events between startExecution and endExecution, then replays them
 * through onPropertyChanged, which picks the validators the changed property affects. Name
 * uniqueness is checked by delayed UI jobs, with at most one pending job per container, against a
 * per-container cache of used names that change events keep current.
 */
package com.xj.anylogic.objectmodel.support.indication;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.codegen.markup.ISourceMarker;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.objectmodel.commands.ICommandStackListener;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Expression;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.MethodArgument;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.agents.SpaceTypeEnum;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionItem;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationParamTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.FreeformParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.RangeVariationParamTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.ContainerLink;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectCollectionType;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.elements.graphical.IGroupable;
import com.xj.anylogic.objectmodel.elements.graphical.StatisticsItem;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.elements.graphical.action.Break;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractOrdinaryChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractPlot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractTimeChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.DataItem;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.AbstractDataElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Insert;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.MappingTable;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Query;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Update;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Control;
import com.xj.anylogic.objectmodel.elements.graphical.controls.IVariableLinkable;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Window3D;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Wall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.WallFillingTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Abstract3DShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Arc;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISMap;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISShapeFile;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IElement3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IPure3DElement;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Curve;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.BaseState;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Branch;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.FinalState;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.HistoryState;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.State;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Statechart;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.InterpolationMethodEnum;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CollectionVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.references.CollectionReference;
import com.xj.anylogic.objectmodel.elements.references.DimensionItemReference;
import com.xj.anylogic.objectmodel.elements.references.DimensionReference;
import com.xj.anylogic.objectmodel.elements.references.IReference;
import com.xj.anylogic.objectmodel.elements.references.ISliceItemReference;
import com.xj.anylogic.objectmodel.elements.references.VariableReference;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.elements.util.StateChartUtilities;
import com.xj.anylogic.objectmodel.elements.util.VariableLinkUtils;
import com.xj.anylogic.objectmodel.support.indication.checking.AMEChecker;
import com.xj.anylogic.objectmodel.support.indication.checking.CheckerManager;
import com.xj.anylogic.objectmodel.support.indication.checking.PropertyProblem;
import com.xj.anylogic.diagram.Edition;
import com.xj.anylogic.diagram.ContainerHierarchy;
import com.xj.anylogic.diagram.UiMessages;
import com.xj.anylogic.util.ErrorHandlingUtils;
import com.xj.anylogic.util.GenericParamUtils;
import com.xj.anylogic.util.Pair;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.core.TypeParameter;
import org.eclipse.jface.text.Position;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Nearly all checking logic is static and works on the model passed in. Instance state is limited
 * to the name cache, the event buffer and the set of containers with a pending name check. An
 * instance only does work when events arrive inside a startExecution/endExecution window.
 */
public class IndicatorManager implements ICommandStackListener, PropertyChangeListener {
  /**
   * Accepts one or more integers separated by an optional '-' or ',' with any surrounding
   * whitespace. For example "1-5, 7" and "1 2" match, while "1..5" and "a-3" do not.
   */
  private static final String numberRangePattern = "\\s*[0-9]+\\s*([-,]?\\s*[0-9]+\\s*)*"; //$NON-NLS-1$
  /**
   * Matched as a substring of each super-interface's simple name in isSerializableTypeAt, not as a
   * full qualified name.
   */
  private static final String serializableName = "Serializable"; //$NON-NLS-1$
  /**
   * Looked for in a type parameter's source text to decide whether the parameter declares a bound
   * whose interfaces can be inspected.
   */
  private static final String extendsKeyword = "extends"; //$NON-NLS-1$
  /**
   * Size of the box that getElementBounds centres on the x,y of history and final states when
   * testing statechart elements for overlap.
   */
  private static final int stateMarkerWidth = 16, stateMarkerHeight = 16;
  /**
   * Box size for branches, also centred on the element's x,y: x is the width (22) and y the height
   * (18).
   */
  private static final Point branchMarkerSize = new Point(22, 18);

  public static final String VALIDATION_JAVA_SOURCE_LEVEL = "1.6"; //$NON-NLS-1$
  public static final String VALIDATION_JAVA_COMPLIANCE_LEVEL = "1.6"; //$NON-NLS-1$

  /**
   * Cached names used in each container and its parents, mapped to the elements bearing them.
   */
  private final Map<AbstractContainerElement, Map<String, List<AbstractModelElement>>> elementNamesByContainer = new HashMap<AbstractContainerElement, Map<String, List<AbstractModelElement>>>();

  /** Indicator reasons for state chart element. */
  private static final IndicatorReasonEnum[] statechartReasons = new IndicatorReasonEnum[] {
      IndicatorReasonEnum.HANGING_STATECHART_ELEMENT, IndicatorReasonEnum.STATECHART_ELEMENTS_INTRESECTION,
      IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, IndicatorReasonEnum.REQUIRED_PROPERTY_VALUE_MISSING };

  /**
   * Static, so one value is shared by every instance and every caller of the static accessors
   * below.
   */
  private static Indicator activeIndicator = null;

  /**
   * Whether events are being collected between {@link #startExecution} and {@link #endExecution}; the collected events
   * are processed in {@link #endExecution}.
   */
  private boolean collectingEvents = false;
  /**
   * Insertion order is kept so endExecution replays events in arrival order. PropertyChangeEvent
   * keeps Object's identity equality, so the set only drops the very same event object delivered
   * twice.
   */
  private Set<PropertyChangeEvent> pendingEvents = new LinkedHashSet<PropertyChangeEvent>();

  /** Contains containers for which name uniqueness check is scheduled, but not yet finished. */
  private final Set<AbstractContainerElement> containersBeingValidated = Collections.synchronizedSet(new HashSet<AbstractContainerElement>());

  /**
   * Returns the AMEChecker for an element's runtime class; validateContainerChildren,
   * validateAocChildren and validateElementProperty turn its PropertyProblem results into
   * CHECKER_FAILED indicators.
   */
  private static final CheckerManager checkerManager = new CheckerManager();

  /**
   * Filled once by the static initializer below and not changed afterwards; package-private so
   * that other code in this package can look up the method names of a collection type.
   */
  static final Map<EmbeddedObjectCollectionType, Set<String>> embeddedObjectMethodNames = new HashMap<EmbeddedObjectCollectionType, Set<String>>();  

  /**
   * Builds an ERROR with reason UNRESOLVED_REFERENCE on the given feature, its message formatted
   * from ref.formatName(). It only adds; callers in this class remove older UNRESOLVED_REFERENCE
   * indicators first, otherwise repeated runs would stack copies.
   */
  public static void addUnresolvedReferenceIndicator(AbstractModelElement element, String feature, IReference ref) {
    element.addIndicator(new Indicator(element, //
        feature, IndicatorTypeEnum.ERROR, IndicatorReasonEnum.UNRESOLVED_REFERENCE, //
        String.format(UiMessages.UNRESOLVED_REFERENCE, ref.formatName())));
  }
  
  static {
    // Class.getMethods returns the public methods, inherited ones included, so each set also holds
    // names from superclasses; overloads collapse into a single name.
    for (EmbeddedObjectCollectionType type : EmbeddedObjectCollectionType.values()) {
      Set<String> names = new HashSet<String>();
      for (Method method : type.getEngineClass().getMethods()) {
        names.add(method.getName());
      }
      embeddedObjectMethodNames.put(type, names);
    }
  }

  /**
   * Checks that the Java type typed into a property resolves to a type implementing a Serializable
   * interface, adding a WARNING on that property when it does not. Returns false only when a
   * warning was added. The old INVALID_PROPERTY_VALUE indicator of the property is removed first,
   * so a passing type clears an earlier warning.
   */
  private static boolean checkJavaTypeProperty(final AbstractModelElement ame, final String property, final String name) {
    IndicatorsUtils.removeIndicators(ame, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, property);
    boolean isValid = true;
    int arrayDepth = 0;
    // The property value is read through the element's IPropertySource adapter and cast to String,
    // so the property must hold a String.
    String type = (String) getPropertyValue2(ame, property);
    // Any array suffix is cut off so the primitive test sees the element type; the length of the
    // cut-off part is passed on as arrayDepth for resolving the type in the generated source.
    if (type.contains("[")) { //$NON-NLS-1$
      int index = type.indexOf("["); //$NON-NLS-1$
      arrayDepth = type.length() - index;
      type = type.substring(0, index);
    }
    // Primitive types never get a warning and return true without consulting the generated source.
    if (!TypeUtilities.isPrimitiveJavaType(type)) {
      final JavaResource jr = ame.getJavaResource(Model.MODE_DEVELOPMENT);
      ICompilationUnit cUnit = jr.getCompilationUnit();
      Position pos = jr.getPosition(ame, property);
      // With no source position for the property there is nothing to resolve, and the method
      // returns true.
      if (pos != null && !isSerializableTypeAt(cUnit, pos, arrayDepth)) {
        isValid = false;
        final String finalType = type;
        // syncExec runs the runnable on the SWT display thread and blocks until it is done, so
        // this check can be called from a non-UI thread while the indicator is still added on the
        // UI thread.
        Display.getDefault().syncExec(new Runnable() {
          @Override
          public void run() {
            ame.addIndicator(
                new Indicator(ame, property, IndicatorTypeEnum.WARNING, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, String
                    .format(UiMessages.TYPE_NOT_SERIALIZABLE, name, finalType)));
          }
        });
      }
    }
    return isValid;
  }

  /**
   * Depth-first removal of JAVA_COMPILE_INDICATOR indicators from the element and every descendant
   * reached through IContainer.getChildren, so stale compile results do not survive a new marker
   * scan.
   */
  private static void clearJavaCompileIndicators(AbstractModelElement me) {
    IndicatorsUtils.removeIndicators(me, IndicatorReasonEnum.JAVA_COMPILE_INDICATOR);
    if (me instanceof IContainer) {
      for (AbstractModelElement child : ((IContainer) me).getChildren()) {
        clearJavaCompileIndicators(child);
      }
    }

  }

  /**
   * The property id matches the "Active Object Class" property that onPropertyChanged watches on
   * experiments, which reruns validateExperimentAoc when it changes.
   */
  private static Indicator missingAocIndicator(Experiment experiment) {
    return new Indicator(experiment, "Active Object Class", IndicatorTypeEnum.ERROR, IndicatorReasonEnum.MISSING_AOC, UiMessages.MISSING_ACTIVE_OBJECT_CLASS);
  }

  /**
   * The property id equals the "Lookup Values changed" event name that onPropertyChanged watches,
   * which reruns validateTableFunction.
   */
  private static Indicator lookupValuesIndicator(TableFunction tableFunction) {
    return new Indicator(tableFunction, "Lookup Values changed", IndicatorTypeEnum.WARNING, //
        IndicatorReasonEnum.INVALID_NUMBER_OF_VALUES_IN_TF, UiMessages.TABLE_FUNCTION_NO_VALUES);
  }

  private static Indicator coordinateCodeIndicator(ActiveObjectClass aoc, String field, String message) {
    return new Indicator(aoc, field, IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_AGENT_INITIAL_COORDINATES, message);
  }

  /**
   * status is the index of the empty value field (0 to 3); getErrorMessageByFieldIndex turns it
   * into a message naming that field.
   */
  private static Indicator optimizationValueIndicator(OptimizationExperiment optimExp, String id, int status) {
    return new Indicator(optimExp, id, IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, getErrorMessageByFieldIndex(status));
  }

  /**
   * Same as the optimization variant but attached to a parameter-variation experiment; status must
   * also be 0 to 3.
   */
  private static Indicator paramVariationValueIndicator(ParamVariationExperiment exp, String id, int status) {
    return new Indicator(exp, id, IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, getErrorMessageByFieldIndex(status));
  }

  /**
   * Drops from siblings every Function with the same name whose argument list differs in length or
   * in any argument type, so overloads do not count as duplicates. Example: f(int) and f(double)
   * both in the list; checking f(int), the types differ at index 0, f(double) is removed and one
   * entry is left, so no duplicate-name error.
   */
  private static void removeConflictingFunctions(Function function, List<AbstractModelElement> siblings) {
    for (Iterator<AbstractModelElement> it = siblings.iterator(); it.hasNext();) {
      AbstractModelElement ame = it.next();
      if (ame instanceof Function) {
        Function other = (Function) ame;
        if (other.getName().equals(function.getName())) {
          List<MethodArgument> args1 = other.getArguments(), args2 = function.getArguments();
          if (args1.size() != args2.size()) {
            it.remove();
          } else {
            for (int i = 0; i < args1.size(); ++i) {
              if (!args1.get(i).getType().equals(args2.get(i).getType())) {
                it.remove();
                break;
              }
            }
          }
        }
      }
    }
  }

  /**
   * Returns the nearest AbstractContainerElement among me and its ancestors, or null when the walk
   * reaches the top. When child is a StatisticsItem, me is cast to EmbeddedObject and the class
   * its reference points at is returned instead.
   */
  public static AbstractModelElement findContainer(AbstractModelElement me, final AbstractModelElement child) {
    if (child instanceof StatisticsItem) {
      return ((EmbeddedObject) me).getAocReference().getClassElement();
    }
    while (me != null && !(me instanceof AbstractContainerElement)) {
      me = me.getParent();
    }
    return me;
  }

  /**
   * Linear scan returning the first indicator whose message equals the given one, or null; message
   * must not be null because equals is called on it.
   */
  private static Indicator findIndicatorByMessage(Collection<Indicator> indicators, String message) {
    for (Indicator i : indicators) {
      if (message.equals(i.getMessage())) {
        return i;
      }
    }
    return null;
  }

  /**
   * Returns whatever setActiveIndicator stored last, possibly null.
   */
  public static Indicator getActiveIndicator() {
    return activeIndicator;
  }

  /**
   * Returns the box used for overlap testing: a State uses its own x, y, width and height, while
   * history states, branches and final states get a fixed-size box centred on their point.
   * Example: a branch at (100, 50) yields (89, 41, 22, 18). Other element kinds yield null.
   */
  private static Rectangle getElementBounds(AbstractStateChartElement elem) {
    if (elem instanceof State) {
      State state = (State) elem;
      return new PrecisionRectangle(state.getX(), state.getY(), state.getWidth(), state.getHeight());
    } else if (elem instanceof HistoryState) {
      return new PrecisionRectangle(elem.getX() - stateMarkerWidth / 2, elem.getY() - stateMarkerHeight / 2, stateMarkerWidth, stateMarkerHeight);
    } else if (elem instanceof Branch) {
      return new PrecisionRectangle(elem.getX() - branchMarkerSize.x / 2, elem.getY() - branchMarkerSize.y / 2, branchMarkerSize.x, branchMarkerSize.y);
    } else if (elem instanceof FinalState) {
      return new PrecisionRectangle(elem.getX() - stateMarkerWidth / 2, elem.getY() - stateMarkerHeight / 2, stateMarkerWidth, stateMarkerHeight);
    }
    return null;
  }

  /**
   * Maps a field index to an "empty field" message: 0 to the first value field, 1 second, 2 third,
   * 3 fourth; any other index throws IndexOutOfBoundsException.
   */
  private static String getErrorMessageByFieldIndex(int status) {
    switch (status) {
    case 0:
      return String.format(UiMessages.EMPTY_FIELD_FORMAT, UiMessages.FIRST_VALUE_FIELD);
    case 1:
      return String.format(UiMessages.EMPTY_FIELD_FORMAT, UiMessages.SECOND_VALUE_FIELD);
    case 2:
      return String.format(UiMessages.EMPTY_FIELD_FORMAT, UiMessages.THIRD_VALUE_FIELD);
    case 3:
      return String.format(UiMessages.EMPTY_FIELD_FORMAT, UiMessages.FOURTH_VALUE_FIELD);
    default:
      throw new IndexOutOfBoundsException("IndicatorManager.getErrorMessageByFieldIndex(): index = " + status); //$NON-NLS-1$
    }
  }

  /**
   * Reads a property by id through the element's IPropertySource adapter, the same path the
   * property sheet uses.
   */
  private static Object getPropertyValue2(AbstractModelElement me, String id) {
    IPropertySource src = (IPropertySource) me.getAdapter(IPropertySource.class);
    return src.getPropertyValue(id);
  }

  /**
   * Climbs through enclosing groups to the outermost one and returns that group's parent, which is
   * the element holding the whole group tree.
   */
  private static AbstractModelElement getTopLevelParent(Group node) {
    while (node.getGroup() != null) {
      node = node.getGroup();
    }
    return node.getParent();
  }

  /**
   * True whenever an active indicator has been set and not cleared with setActiveIndicator(null).
   */
  public static boolean hasActiveIndicator() {
    return activeIndicator != null ? true : false;
  }

  /**
   * Strict on all four sides: by must extend beyond r everywhere. Example: by = (0, 0, 100, 100)
   * encloses r = (10, 10, 20, 20), but not r = (0, 10, 20, 20), because by.x is not less than r.x.
   */
  private static boolean isEnclosedBy(Rectangle r, Rectangle by) {
    return by.x < r.x && by.y < r.y && by.right() > r.right() && by.bottom() > r.bottom();
  }

  /**
   * Returns true only when newChild already appears, by equals, in one of me's item lists:
   * enumeration dimension items, embedded-object statistics or parameters, dynamic-variable custom
   * expressions, GIS shape files or chart data expressions. An element is never accepted as a
   * child of itself.
   */
  public static boolean acceptAsChild(AbstractModelElement me, AbstractModelElement newChild) {
    if (me == newChild) {
      return false;
    }

    // Only these five kinds have item lists checked below; any other owner is rejected at once.
    if (!(me instanceof AbstractChart) && !(me instanceof DynamicVariable) && !(me instanceof EmbeddedObject) && !(me instanceof Dimension) //
        && !(me instanceof GISMap)) {
      return false;
    }
    // Sub-dimensions and range dimensions have no item list here and fall through to the final
    // false.
    if (me instanceof Dimension && !((Dimension) me).isSubDimension() && ((Dimension) me).getType() == DimensionTypeEnum.enumeration) {
      for (DimensionItem item : ((Dimension) me).getItems()) {
        if (item.equals(newChild)) {
          return true;
        }
      }
    } else if (me instanceof EmbeddedObject) {
      for (StatisticsItem stat : ((EmbeddedObject) me).getStatistics()) {
        if (stat.equals(newChild)) {
          return true;
        }
      }
      for (ParamValue param : ((EmbeddedObject) me).getParameters()) {
        if (param.equals(newChild)) {
          return true;
        }
      }
    } else if (me instanceof DynamicVariable) {
      for (CustomExpression cExpr : ((DynamicVariable) me).getCustomExpressions()) {
        if (cExpr.equals(newChild)) {
          return true;
        }
      }
    } else if (me instanceof GISMap) {
      for (GISShapeFile shapeFile : ((GISMap) me).getShapeFiles()) {
        if (shapeFile.equals(newChild)) {
          return true;
        }
      }
    } else if (me instanceof AbstractOrdinaryChart || me instanceof AbstractPlot //
        || me instanceof AbstractTimeChart || me instanceof Histogram || me instanceof Histogram2D) {
      // The chart kinds are tested in this order and only the first matching branch runs, so a
      // chart type that fits two of them is checked against the first list only.
      if (me instanceof AbstractOrdinaryChart) {
        for (DataItem item : ((AbstractOrdinaryChart) me).getDataItems()) {
          if (item.equals(newChild)) {
            return true;
          }
        }
      } else if (me instanceof AbstractPlot) {
        for (PlotExpression pExpr : ((AbstractPlot) me).getDatasetExpressions()) {
          if (pExpr.equals(newChild)) {
            return true;
          }
        }
      } else if (me instanceof AbstractTimeChart) {
        for (ColoredExpression cExpr : ((AbstractTimeChart) me).getDatasetExpressions()) {
          if (cExpr.equals(newChild)) {
            return true;
          }
        }
        // A time colour chart also owns colour-condition expressions, which count as children in
        // addition to its dataset expressions.
        if (me instanceof TimeColorChart) {
          for (ColoredExpression cExpr : ((TimeColorChart) me).getColorConditionExpressions()) {
            if (cExpr.equals(newChild)) {
              return true;
            }
          }
        }
      } else if (me instanceof Histogram) {
        for (HistogramExpression hExpr : ((Histogram) me).getHistogramDataExpressions()) {
          if (hExpr.equals(newChild)) {
            return true;
          }
        }
      } else if (me instanceof Histogram2D) {
        for (ColoredExpression cElement : ((Histogram2D) me).getHistogramDataExpressions()) {
          if (cElement.equals(newChild)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Reads the "Save In Snapshot" property through the property source and unboxes it as a Boolean.
   */
  public static boolean isSaveInSnapshot(AbstractModelElement me) {
    final IPropertySource src = (IPropertySource) me.getAdapter(IPropertySource.class);
    return (Boolean) src.getPropertyValue("Save In Snapshot"); //$NON-NLS-1$
  }

  /**
   * Resolves the Java element at pos in the compilation unit and reports whether it, or the bound
   * of a type parameter, has a super-interface whose simple name contains "Serializable". Returns
   * false when nothing resolves or the element is neither a type nor a type parameter.
   */
  private static boolean isSerializableTypeAt(ICompilationUnit cUnit, Position pos, int arrayDepth) {
    IJavaElement jElem = TypeUtilities.getJavaElement(cUnit, pos, arrayDepth);
    if (jElem != null) {
      if (jElem instanceof IType) {
        final IType[] interfaces = TypeUtilities.getAllSuperInterfaces((IType) jElem);
        for (IType itf : interfaces) {
          // A substring match, so any interface whose simple name contains the word passes.
          if (itf.getElementName().contains(serializableName)) {
            return true;
          }
        }
        return false;
      } else if (jElem instanceof TypeParameter) {
        final TypeParameter tParam = (TypeParameter) jElem;
        try {
          // For a type parameter the bound is found textually: the parameter's source (for example
          // "T extends Foo") is located in the unit's source, and the element just after its
          // trimmed end is resolved and taken to be the bound type.
          String potentialSuper = tParam.getSource();
          if (potentialSuper != null && potentialSuper.contains(extendsKeyword)) {
            String typeString = cUnit.getSource();
            if (typeString != null) {
              int index = typeString.indexOf(potentialSuper);
              if (index != -1) {
                IType superType = (IType) TypeUtilities.getJavaElement(cUnit, index + potentialSuper.trim().length());
                final IType[] interfaces = TypeUtilities.getAllSuperInterfaces(superType);
                for (IType itf : interfaces) {
                  if (itf.getElementName().contains(serializableName)) {
                    return true;
                  }
                }
                return false;
              }
            }
          }
        } catch (JavaModelException e) {
          // A Java model failure is logged and the method falls through to false, so the caller
          // treats the type as not serializable.
          ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
        }
      }
    }
    return false;
  }

  /**
   * When both dimensions are ranges, the sub range is contained if every parsed value of it also
   * appears in the parsed super range. Any other pairing of dimension types is treated as
   * contained.
   */
  private static boolean rangeContainsRange(Dimension superDimension, Dimension subDimension) {
    if (superDimension.getType() == DimensionTypeEnum.range && subDimension.getType() == DimensionTypeEnum.range) {
      List<String> superRange = ModelUtilities.getParsedRange(superDimension);
      List<String> subRange = ModelUtilities.getParsedRange(subDimension);
      return superRange.containsAll(subRange);
    } else {
      return true;
    }
  }

  /**
   * Stores the indicator in the static field shared by all callers; null clears it.
   */
  public static void setActiveIndicator(Indicator indicator) {
    activeIndicator = indicator;
  }

  /**
   * Adds indicators for the compile error and warning markers of the given resource.
   */
  private synchronized static boolean validateMarkers(AbstractModelElement me, IResource res, int depth) {
    // Becomes false only when an error-severity marker is turned into an indicator; warnings never
    // change it.
    boolean noErrors = true;
    JavaResource cls = me.getJavaResource(Model.MODE_BUILD);
    // Without a build-mode JavaResource there is no marker map to locate elements with, so the
    // resource is not scanned and the element counts as error-free.
    if (cls == null) {
      return true;
    }
    try {
      // A null marker type with includeSubtypes true returns markers of every type; depth decides
      // whether child resources are scanned.
      IMarker[] markers = res.findMarkers(null, true, depth);
      for (IMarker marker : markers) {
        Integer severity = (Integer) marker.getAttribute(IMarker.SEVERITY);
        // Only error and warning severities become indicators; markers with another or no severity
        // are skipped.
        if (severity != null && (severity.equals(IMarker.SEVERITY_ERROR) || severity.equals(IMarker.SEVERITY_WARNING))) {
          Indicator indicator = null;
          Integer start = (Integer) marker.getAttribute(IMarker.CHAR_START), end = (Integer) marker.getAttribute(IMarker.CHAR_END);
          String txt = (String) marker.getAttribute(IMarker.MESSAGE);

          IndicatorTypeEnum iType = severity.equals(IMarker.SEVERITY_ERROR) ? IndicatorTypeEnum.ERROR : IndicatorTypeEnum.WARNING;
          ISourceMarker sourceMarker = null;
          AbstractModelElement mElement = null;
          int length;
          if (start != null && end != null) {
            length = end - start;
            // Looks up which generated-source region covers the marker's character range; that
            // region names the model element and property the code came from.
            sourceMarker = cls.getMarkers().find(start, length, true);
            if (sourceMarker != null) {
              mElement = sourceMarker.getElement();
            }
          } else {
            // the marker has no source range
            start = Indicator.NO_VALUE;
            length = Indicator.NO_VALUE;
          }
          if (sourceMarker != null && mElement != null) {
            Position aocPos = sourceMarker.getPosition();
            // The marker's range is clipped to the property's region in the generated source.
            // Example: marker 120..130 (length 10) and region offset 115 length 10 (ending 125)
            // give errorOffset = max(120, 116) = 120 and errorLength = min(130, 125) − 120 = 5.
            int errorOffset = Math.max(start, aocPos.getOffset() + 1);
            int errorLength = Math.min(start + length, aocPos.getOffset() + aocPos.getLength()) - errorOffset;

            indicator = new Indicator(mElement, sourceMarker.getPropertyName(), errorOffset, errorLength, //
                aocPos.getOffset(), aocPos.getLength(), iType, txt);
            if (severity.equals(IMarker.SEVERITY_ERROR)) {
              noErrors = false;
            }
            mElement.addIndicator(indicator);
          } else if (iType == IndicatorTypeEnum.ERROR) {
            // If there is no source marker for this indicator, the model still must be reported as not compiled.
            indicator = new Indicator(me, null, start, length, Indicator.NO_VALUE, Indicator.NO_VALUE, iType, txt);
            // An error outside any mapped region is attached to the scanned element itself, so the
            // model is still reported as not compiled; a warning outside any region is dropped.
            noErrors = false;
            me.addIndicator(indicator);
          }
        }
      }
    } catch (CoreException e) {
      ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
    } catch (AssertionFailedException e) {
      ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
    }
    return noErrors;
  }
    
  /**
   * Rebuilds Java compile indicators for the whole model from the build project's markers and
   * returns true when no error-severity marker was found. It runs inside a workspace transaction
   * that the finally block always closes, even when a scan throws.
   */
  public synchronized static boolean updateJavaIndicators(Model model) {
    AnylogicWorkspace.getWorkspace().beginTransaction();
    try {
      boolean noErrors = true;
      // Old compile indicators are removed from the whole element tree before any new ones are
      // added, so fixed errors disappear.
      clearJavaCompileIndicators(model);
      try {
        // DEPTH_ZERO scans markers on the project resource itself only; markers inside source
        // files are handled per element below.
        IMarker[] markers = model.getEclipseProjectForBuild().findMarkers(null, true, IResource.DEPTH_ZERO);
        for (IMarker marker : markers) {
          Integer severity = (Integer) marker.getAttribute(IMarker.SEVERITY);
          if (severity != null && (severity.equals(IMarker.SEVERITY_ERROR) || severity.equals(IMarker.SEVERITY_WARNING))) {
            Indicator indicator = null;
            String txt = (String) marker.getAttribute(IMarker.MESSAGE);
            IndicatorTypeEnum iType = severity.equals(IMarker.SEVERITY_ERROR) ? IndicatorTypeEnum.ERROR : IndicatorTypeEnum.WARNING;

            // Project-level markers have no source location, so they are attached to the model
            // with offset 0 and length 0.
            indicator = new Indicator(model, null, //
                0, 0, Indicator.NO_VALUE, Indicator.NO_VALUE, iType, txt);
            if (severity.equals(IMarker.SEVERITY_ERROR)) {
              noErrors = false;
            }
            model.addIndicator(indicator);
          }
        }

      } catch (Throwable e2) {
        // Any failure while reading project markers is logged and the per-file scan still runs.
        ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e2);
      }
      boolean hasNoErrors = validateMarkers(model, model.getEclipseProjectForBuild(), IResource.DEPTH_ZERO);
      hasNoErrors = hasNoErrors && noErrors;
      // Every top-level element kind that has a generated source file is visited; elements
      // excluded from build are skipped.
      for (AbstractModelElement ame : new JointCollection<AbstractModelElement>(model.getActiveObjectClasses(), //
          model.getSimulationExperiments(), model.getCompareRunsExperiments(), //
          model.getOptimizationExperiments(), model.getParamVariationExperiments(), model.getDimensions(), //
          model.getJavaClasses(), model.getCustomExperiments())) {
        if (ame.isExcludeFromBuild()) {
          continue;
        }
        IFile resource;
        // with engine version 6 dimensions are looked up in the HyperArrays source
        if (ame instanceof Dimension && model.getEngineVersion().equals("6")) { //$NON-NLS-1$
          // For engine version "6" a dimension's markers are looked up in the "HyperArrays" source
          // file rather than in a file named after the dimension.
          resource = model.getSourceManagerForBuild().findSourceFileByClassName("HyperArrays"); //$NON-NLS-1$
        } else {
          resource = model.getSourceManagerForBuild().findSourceFileByClassName(ame.getName());
        }
        // validateMarkers is called before the && so it runs for every element even after an
        // earlier element reported errors.
        hasNoErrors = validateMarkers(ame, resource, IResource.DEPTH_INFINITE) && hasNoErrors;
      }
      return hasNoErrors;

    } finally {
      AnylogicWorkspace.getWorkspace().endTransaction();
    }
  }

  
  
  /**
   * Full revalidation of one container: name duplication first, then checker results and
   * kind-specific checks for each child, then analysis data, then draw modes of its shapes. The
   * exclude-from-build state of the container becomes each kind-specific check's shouldAdd flag.
   */
  private static void validateContainerChildren(AbstractContainerElement acm) {
    validateNameDuplication(acm);
    for (AbstractModelElement child : acm.getChildren()) {
      // Children of an ActiveObjectClass are run through the checker in validateAocChildren, so
      // they are skipped here to avoid adding each problem twice.
      if (!(acm instanceof ActiveObjectClass)) {
        // aoc will be validated in validateAocChildren()  
        AMEChecker amec = checkerManager.getChecker(child.getClass());
        if (!child.isExcludeFromBuild()) {
          final PropertyProblem[] result = amec.validate(child);
          if (result != null) {
            for (PropertyProblem pp : result) {
              Indicator indicator = new Indicator(pp.getAME(), pp.getProperty(), pp.getType(), //
                  IndicatorReasonEnum.CHECKER_FAILED, pp.getMessage());
              pp.getAME().addIndicator(indicator);
            }
          }
        }
      }
      if (child instanceof TableFunction) {
        validateTableFunction((TableFunction) child, !acm.isExcludeFromBuild());
      }
      if (child instanceof Query) {
        validateQueryMapping((Query) child, !acm.isExcludeFromBuild());
      }
      if (child instanceof Update) {
        validateUpdateMapping((Update) child, !acm.isExcludeFromBuild());
      }
      if (child instanceof Insert) {
        validateInsertMapping((Insert) child, !acm.isExcludeFromBuild());
      }
      if (child instanceof AbstractChart) {
        validateChartExpressions((AbstractChart) child, !acm.isExcludeFromBuild());
      }
    }

    // Analysis data elements are held apart from the children, so 2D histogram envelopes are
    // checked in this separate loop.
    for (AbstractDataElement data : acm.getAnalysisDataElements()) {
      if (data instanceof Histogram2DData) {
        validateEnvelopes((Histogram2DData) data, !acm.isExcludeFromBuild());
      }
    }

    // Shapes that are not groupable are skipped; groups are walked recursively, pure 3D shapes and
    // other groupable shapes each get their draw-mode check.
    for (AbstractShape shape : acm.getShapes()) {
      if (shape instanceof IGroupable) {
        if (shape instanceof Group) {
          validateGroupChildren((Group) shape);
        } else if (shape instanceof IPure3DElement) {
          validate3DShapeDrawMode((IPure3DElement) shape);
        } else {
          IGroupable group = (IGroupable) shape;
          validateGroupableDrawMode(group);
        }
      }
    }
  }

  /**
   * Rechecks the variable links of every linkable control on the container and in its nested
   * groups; the links cannot get new indicators while the container is excluded from build.
   */
  private static void validateAnimationLayers(AbstractContainerElement acme) {
    for (Control c : acme.getControls()) {
      if (c instanceof IVariableLinkable) {
        validateVariableLink((IVariableLinkable) c, !acme.isExcludeFromBuild());
      }
    }
    for (AbstractModelElement child : acme.getAnimationLayerElements()) {
      if (child instanceof Group) {
        validateGroupControls((Group) child, !acme.isExcludeFromBuild());
      }
    }
  }

  /**
   * Recursive walk over the controls of a group and of all groups nested in its shapes, passing
   * the caller's validate flag down unchanged.
   */
  private static void validateGroupControls(Group group, boolean validate) {
    for (Control c : group.getControls()) {
      if (c instanceof IVariableLinkable) {
        validateVariableLink((IVariableLinkable) c, validate);
      }
    }
    for (AbstractModelElement child : group.getShapes()) {
      if (child instanceof Group) {
        validateGroupControls((Group) child, validate);
      }
    }
  }

  /**
   * Flags a half-filled pair of initial-coordinate expressions on an agent class. Example:
   * continuous space, environment not defining the location, xCode "10" and yCode "" gives a "y
   * Code" error; both empty or both filled gives none. Indicators of this reason are removed
   * first, so non-agents and excluded classes end up with none.
   */
  private static void validateAgentCoordinates(ActiveObjectClass aoc) {
    IndicatorsUtils.removeIndicators(aoc, IndicatorReasonEnum.INVALID_AGENT_INITIAL_COORDINATES);
    if (aoc.isAgent()) {
      boolean envDefinesInitLocation = aoc.getAgentProperties().isEnvironmentDefinesInitialLocation();
      SpaceTypeEnum spaceType = aoc.getAgentProperties().getSpaceType();
      if (!aoc.isExcludeFromBuild()) {
        switch (spaceType) {
        case CONTINUOUS:
          if (!envDefinesInitLocation) {
            String xCode = aoc.getAgentProperties().getXCode();
            String yCode = aoc.getAgentProperties().getYCode();
            if (!xCode.equals("") && yCode.equals("")) //$NON-NLS-1$ //$NON-NLS-2$
            {
              aoc.addIndicator(coordinateCodeIndicator(aoc, "y Code", UiMessages.Y_CODE_MISSING)); //$NON-NLS-1$
            } else if (xCode.equals("") && !yCode.equals("")) //$NON-NLS-1$//$NON-NLS-2$ 
            {
              aoc.addIndicator(coordinateCodeIndicator(aoc, "x Code", UiMessages.X_CODE_MISSING)); //$NON-NLS-1$
            }
          }
          break;
        case DISCRETE:
          if (!envDefinesInitLocation) {
            String colCode = aoc.getAgentProperties().getColumnCode();
            String rowCode = aoc.getAgentProperties().getRowCode();
            if (!colCode.equals("") && rowCode.equals("")) //$NON-NLS-1$//$NON-NLS-2$ 
            {
              aoc.addIndicator(coordinateCodeIndicator(aoc, "Row Code", UiMessages.ROW_CODE_MISSING)); //$NON-NLS-1$
            } else if (colCode.equals("") && !rowCode.equals("")) //$NON-NLS-1$//$NON-NLS-2$ 
            {
              aoc.addIndicator(coordinateCodeIndicator(aoc, "Column Code", UiMessages.COLUMN_CODE_MISSING)); //$NON-NLS-1$
            }
          }
          break;
        // For GIS space the pair is checked whether or not the environment defines the initial
        // location.
        case GIS:
          String latCode = aoc.getAgentProperties().getLatitudeCode();
          String longCode = aoc.getAgentProperties().getLongitudeCode();
          if (!latCode.equals("") && longCode.equals("")) //$NON-NLS-1$//$NON-NLS-2$ 
          {
            aoc.addIndicator(coordinateCodeIndicator(aoc, "Longitude Code", UiMessages.LONGITUDE_CODE_MISSING)); //$NON-NLS-1$
          } else if (latCode.equals("") && !longCode.equals("")) //$NON-NLS-1$//$NON-NLS-2$ 
          {
            aoc.addIndicator(coordinateCodeIndicator(aoc, "Latitude Code", UiMessages.LATITUDE_CODE_MISSING)); //$NON-NLS-1$
          }
          break;
        default:
          break;
        }
      }
    }
  }

  /**
   * Full revalidation of an ActiveObjectClass: agent coordinates, the presentation top group
   * indicator, the system-dynamics and stock-flow indications, then checker results and
   * kind-specific checks for each child, and statechart rules last.
   */
  private static void validateAocChildren(ActiveObjectClass aoc) {
    validateAgentCoordinates(aoc);
    // With check false the top group indicator is set only when a Window3D control or a shape
    // shown in 3D actually requires it.
    updatePresentationTopGroupIndicator(aoc, false);
    SDIndication.checkAllElements(aoc);
    StockFlowArrayIndication.checkAllElements(aoc);

    for (AbstractModelElement child : aoc.getChildren()) {
      // The checker is looked up for every child, but only children not excluded from build are
      // validated.
      final AMEChecker amec = checkerManager.getChecker(child.getClass());
      if (!child.isExcludeFromBuild()) {
        final PropertyProblem[] result = amec.validate(child);
        if (null != result) {
          for (PropertyProblem pp : result) {
            Indicator indicator = new Indicator(pp.getAME(), pp.getProperty(), pp.getType(), //
                IndicatorReasonEnum.CHECKER_FAILED, pp.getMessage());
            pp.getAME().addIndicator(indicator);
          }
        }
      }
      if (child instanceof EmbeddedObject) {
        validateGenericSubstitution((EmbeddedObject) child, !aoc.isExcludeFromBuild());
      }
      if (child instanceof Break) {
        validateBreakInChart((Break) child, !aoc.isExcludeFromBuild());
      }
      if (child instanceof Connector) {
        updateHangingConnectors(!aoc.isExcludeFromBuild(), (Connector) child);
      }
      if (child instanceof AbstractFormulaVariable) {
        validateVariableValue((AbstractFormulaVariable) child, !aoc.isExcludeFromBuild());
      }

      if (child instanceof IGroupable) {
        if (child instanceof Group) {
          validateGroupChildren((Group) child);
        } else if (child instanceof IPure3DElement) {
          validate3DShapeDrawMode((IPure3DElement) child);
        } else if (child instanceof Polyline) {
          validatePolylineFill("Fill Color", (Polyline) child, !aoc.isExcludeFromBuild()); //$NON-NLS-1$
        } else if (child instanceof Arc) {
          validateArcFill("Fill Color", (Arc) child, !aoc.isExcludeFromBuild()); //$NON-NLS-1$
        } else {
          IGroupable group = (IGroupable) child;
          validateGroupableDrawMode(group);
        }
      }
    }

    // Statechart rules run once after the loop because they compare all statechart elements of the
    // class with each other.
    validateStatechartElements(aoc);
  }

  /**
   * Replaces the missing-class ERROR: it is added when the experiment has no ActiveObjectClass and
   * is not excluded from build, and removed otherwise.
   */
  private static void validateExperimentAoc(Experiment expt) {
    IndicatorsUtils.removeIndicators(expt, IndicatorReasonEnum.MISSING_AOC);
    if (expt.getActiveObjectClass() == null && !expt.isExcludeFromBuild()) {
      expt.addIndicator(missingAocIndicator(expt));
    }
  }

  /**
   * Sets or removes the indicator of the presentation top group persistence property.
   */
  private static void updatePresentationTopGroupIndicator(ActiveObjectClass aoc, boolean check) {
    // The indicator is needed only when the top group is not persistent and something requires it:
    // the check flag, a Window3D control or a shape drawn in 3D. Example: a non-persistent class
    // with one 3D box gets the error; making it persistent removes it on the next call.
    boolean enable = false;
    if (!aoc.isPresentationTopGroupPersistent()) {
      enable = check;
      if (!enable) {
        // The labelled breaks stop each scan at the first element that requires the indicator.
        controlLoop: for (Control c : aoc.getControls()) {
          if (c instanceof Window3D) {
            enable = true;
            break controlLoop;
          }
        }
      }

      if (!enable) {
        shapeLoop: for (AbstractShape s : aoc.getShapes()) {
          if (ModelUtilities.getDrawMode(s).isShowIn3D()) {
            enable = true;
            break shapeLoop;
          }
        }
      }
    }

    if (enable) {
      // before indicator is set, make sure it is not set already.
      Collection<Indicator> indicators = IndicatorsUtils.findIndicators(aoc, "Presentation Top Group Persistent"); //$NON-NLS-1$
      // Added only if no indicator exists yet on this property, so repeated calls do not stack
      // copies.
      if (indicators.isEmpty()) {
        aoc.addIndicator(new Indicator(aoc, "Presentation Top Group Persistent", //$NON-NLS-1$
            IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.PRESENTATION_TOP_GROUP_REQUIRED));
      }
    } else {
      // Removal is by property name, so every indicator on "Presentation Top Group Persistent" is
      // cleared, whatever its reason.
      IndicatorsUtils.removeIndicators(aoc, "Presentation Top Group Persistent"); //$NON-NLS-1$
    }
  }

  /**
   * For each flow, auxiliary and stock variable, reports every unresolved dimension reference and
   * every unresolved slice coordinate of its custom expressions on the "Dimension reference"
   * property. The set drops repeated references so each is reported once per variable.
   */
  public static void validateArrayReferences(Model model) {
    Set<IReference> unresolvedRefs = new HashSet<IReference>();
    for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
      for (DynamicVariable variable : new JointCollection<DynamicVariable>(aoc.getFlows(), aoc.getAuxVariables(), //
          aoc.getStockVariables())) {
        IndicatorsUtils.removeIndicators(variable, IndicatorReasonEnum.UNRESOLVED_REFERENCE);
        // The set is cleared per variable so one variable's unresolved references are not reported
        // on the next.
        unresolvedRefs.clear();
        // Old indicators were already removed above, so a variable that is no longer an array ends
        // with none.
        if (!variable.isArray()) {
          continue;
        }

        for (DimensionReference dimRef : variable.getDimensionReferences()) {
          if (!dimRef.isResolved()) {
            unresolvedRefs.add(dimRef);
          }
        }
        for (CustomExpression cExpr : variable.getCustomExpressions()) {
          for (ISliceItemReference cRef : cExpr.getCoordinates()) {
            if (!cRef.isResolved()) {
              unresolvedRefs.add(cRef);
            }
          }
        }
        for (IReference ref : unresolvedRefs) {
        	addUnresolvedReferenceIndicator(variable, "Dimension reference", ref); //$NON-NLS-1$
        }
      }
    }
  }

  /**
   * Walks backwards from the break through previous action elements until it reaches a loop whose
   * body starts with the element just walked from, or the chart itself. Example: chart → loop L →
   * body A → break: A is not a loop, then L's body equals A, so the break is inside L and no error
   * is added. Reaching null or the ActionChart means no enclosing loop body was found.
   */
  private static void validateBreakInChart(Break breakElement, boolean shouldAdd) {
    AbstractActionElement current = breakElement.getPrevious(), previous = breakElement;

    while (current != null && !(current instanceof ActionChart)) {
      if (current instanceof AbstractLoop) {
        AbstractLoop upNode = (AbstractLoop) current;
        if (upNode.getBodyAction() != null) {
          if (upNode.getBodyAction().equals(previous)) {
            break;
          }
        }
      }
      previous = current;
      current = current.getPrevious();
    }

    String message = UiMessages.BREAK_OUTSIDE_LOOP;
    // Every INVALID_PROPERTY_VALUE indicator of the break is cleared before the result is applied,
    // so a break moved into a loop loses its error.
    IndicatorsUtils.removeIndicators(breakElement, IndicatorReasonEnum.INVALID_PROPERTY_VALUE);
    if ((current == null || current instanceof ActionChart) && shouldAdd) {
      breakElement.addIndicator(new Indicator(breakElement, null, IndicatorTypeEnum.ERROR, //
          IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
    }
  }

  /**
   * Adds one ERROR per chart item whose expression is null or blank, on "Item Expression" or "Item
   * Expression2" depending on which expression the item uses. Both properties are cleared first,
   * so the result always reflects the current items.
   */
  private static void validateChartExpressions(AbstractChart chart, boolean shouldAdd) {
    IndicatorsUtils.removeIndicators(chart, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, "Item Expression"); //$NON-NLS-1$
    IndicatorsUtils.removeIndicators(chart, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, "Item Expression2"); //$NON-NLS-1$

    if (shouldAdd && !chart.isExcludeFromBuild()) {
      if (chart instanceof AbstractOrdinaryChart) {
        AbstractOrdinaryChart ordinaryChart = (AbstractOrdinaryChart) chart;
        for (DataItem item : ordinaryChart.getDataItems()) {
          if (item.getExpression() == null || "".equals(item.getExpression().trim())) //$NON-NLS-1$
          {
            ordinaryChart.addIndicator(new Indicator(ordinaryChart, "Item Expression", //$NON-NLS-1$
                IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_DATA_ITEM_EXPRESSION));
          }
        }
      } else if (chart instanceof AbstractPlot) {
        AbstractPlot plot = (AbstractPlot) chart;
        for (PlotExpression item : plot.getDatasetExpressions()) {
          // Items using the second expression are checked only on that one; their first expression
          // is not examined.
          if (item.isExpression2()) {
            if (item.getExpression2() == null || "".equals(item.getExpression2().trim())) { //$NON-NLS-1$
              plot.addIndicator(new Indicator(plot, "Item Expression2", //$NON-NLS-1$
                  IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_SECOND_EXPRESSION));
            }
          } else if (item.getExpression() == null || "".equals(item.getExpression().trim())) { //$NON-NLS-1$
            plot.addIndicator(new Indicator(plot, "Item Expression", //$NON-NLS-1$
                IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_DATASET_EXPRESSION));
          }
        }
      } else if (chart instanceof AbstractTimeChart) {
        AbstractTimeChart timeChart = (AbstractTimeChart) chart;
        List<ColoredExpression> datasetExpressions = timeChart.getDatasetExpressions();
        // Colour-condition expressions of a time colour chart are checked before the dataset
        // expressions and use their own message.
        if (timeChart instanceof TimeColorChart) {
          List<ColoredExpression> colorConditionExpressions = ((TimeColorChart) timeChart).getColorConditionExpressions();
          for (ColoredExpression item : colorConditionExpressions) {
            if (item.getExpression() == null || "".equals(item.getExpression().trim())) { //$NON-NLS-1$
              timeChart.addIndicator(new Indicator(timeChart, "Item Expression", //$NON-NLS-1$
                  IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_COLOR_CONDITION_EXPRESSION));
            }
          }
        }
        for (ColoredExpression item : datasetExpressions) {
          if (item.isExpression2()) {
            if (item.getExpression2() == null || "".equals(item.getExpression2().trim())) { //$NON-NLS-1$
              timeChart.addIndicator(new Indicator(timeChart, "Item Expression2", //$NON-NLS-1$
                  IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_SECOND_EXPRESSION));
            }
          } else if (item.getExpression() == null || "".equals(item.getExpression().trim())) { //$NON-NLS-1$
            timeChart.addIndicator(new Indicator(timeChart, "Item Expression", //$NON-NLS-1$
                IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_DATASET_EXPRESSION));
          }
        }
      } else if (chart instanceof Histogram) {
        Histogram hist = (Histogram) chart;
        for (HistogramExpression item : hist.getHistogramDataExpressions()) {
          if (item.getExpression() == null || "".equals(item.getExpression().trim())) //$NON-NLS-1$
          {
            hist.addIndicator(new Indicator(hist, "Item Expression", //$NON-NLS-1$
                IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_HISTOGRAM_EXPRESSION));
          }
        }
      } else if (chart instanceof Histogram2D) {
        Histogram2D hist2 = (Histogram2D) chart;
        for (ColoredExpression item : hist2.getHistogramDataExpressions()) {
          if (item.getExpression() == null || "".equals(item.getExpression().trim())) { //$NON-NLS-1$
            hist2.addIndicator(new Indicator(hist2, "Item Expression", //$NON-NLS-1$
                IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_HISTOGRAM_EXPRESSION));
          }
        }
      }
    }
  }

  /**
   * Adds an unresolved-reference ERROR for each end of the connector that is an unresolved
   * embedded connectable reference; ends of other kinds are not checked here. It does not remove
   * older indicators itself.
   */
  private static void validateConnectorEndpoints(Connector c) {
    if (!c.isExcludeFromBuild()) {
      if (c.getSource() instanceof EmbeddedConnectableReference) {
        EmbeddedConnectableReference ref = (EmbeddedConnectableReference) c.getSource();
        if (!ref.isResolved()) {
          addUnresolvedReferenceIndicator(c, "Connection Source", ref); //$NON-NLS-1$
        }
      }
      if (c.getTarget() instanceof EmbeddedConnectableReference) {
        EmbeddedConnectableReference ref = (EmbeddedConnectableReference) c.getTarget();
        if (!ref.isResolved()) {
          addUnresolvedReferenceIndicator(c, "Connection Target", ref); //$NON-NLS-1$
        }
      }
    }
  }

  /**
   * Clears and recomputes unresolved-reference indicators for every connector of the class;
   * connectors of an excluded class end up cleared only.
   */
  public static void validateConnectorReferences(ActiveObjectClass aoc) {
    for (Connector c : aoc.getConnectors()) {
      IndicatorsUtils.removeIndicators(c, IndicatorReasonEnum.UNRESOLVED_REFERENCE);
      if (!aoc.isExcludeFromBuild()) {
        validateConnectorEndpoints(c);
      }
    }
  }

  /**
   * Flags a range dimension whose non-blank range text does not match numberRangePattern. A blank
   * range is left alone here; validateDimensionItems reports it as empty.
   */
  private static void validateDimensionRange(Dimension dim) {
    IndicatorsUtils.removeIndicators(dim, IndicatorReasonEnum.INVALID_DIMENSION_RANGE, "Dimension range"); //$NON-NLS-1$
    if (dim.getType() == DimensionTypeEnum.range) {
      String range = dim.getRange().trim();
      if (!range.equals("") && !range.matches(numberRangePattern)) //$NON-NLS-1$
      {
        if (!dim.isExcludeFromBuild()) {
          dim.addIndicator(new Indicator(dim, "Dimension range", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_DIMENSION_RANGE, UiMessages.INVALID_DIMENSION_RANGE));
        }
      }
    }
  }

  /**
   * Flags an embedded object whose class is generic but whose generic parameter substitute does
   * not validate against that class's generic parameters.
   */
  private static void validateGenericSubstitution(final EmbeddedObject eo, boolean shouldAdd) {
    String message = UiMessages.INVALID_GENERIC_SUBSTITUTION;
    // The earlier indicator is found by its message rather than by reason, so other
    // INVALID_PROPERTY_VALUE indicators on the embedded object are left in place.
    Indicator indicator = findIndicatorByMessage(eo.getIndicators(false), message);
    if (indicator != null) {
      eo.removeIndicator(indicator);
    }
    if (eo.isExcludeFromBuild() || !shouldAdd) {//If EO excluded from build or no indicator should be added.
      return;
    }
    // The && chain casts the referenced class only after the reference is known to be resolved, so
    // an unresolved reference simply yields no indicator.
    boolean isUnsubstitutedGenericParams = eo.getAocReference().isResolved() //
        && ((ActiveObjectClass) eo.getAocReference().getClassElement()).isGeneric() //
        && !GenericParamUtils.validateGenericSubstitution( //
            ((ActiveObjectClass) eo.getAocReference().getClassElement()).getGenericParameters(), //
            eo.getGenericParametersSubstitute());

    if (isUnsubstitutedGenericParams) {
      eo.addIndicator(new Indicator(eo, "Generic Parameters Substitute", //$NON-NLS-1$
          IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
    }
  }

  /**
   * Clears and, when the reference to the embedded object's class is unresolved and checking
   * applies, adds an unresolved-reference ERROR on "Embedded Object Class".
   */
  private static void validateEmbeddedObjectReference(EmbeddedObject eo, boolean shouldAdd) {
    IndicatorsUtils.removeIndicators(eo, IndicatorReasonEnum.UNRESOLVED_REFERENCE);
    if (!eo.isExcludeFromBuild() && shouldAdd && !eo.getAocReference().isResolved()) {
      addUnresolvedReferenceIndicator(eo, "Embedded Object Class", eo.getAocReference()); //$NON-NLS-1$
    }
  }

  /**
   * Flags an empty dimension: an enumeration with zero items, or a range with a blank range text.
   * Other dimension types get no indicator.
   */
  private static void validateDimensionItems(Dimension dim) {
    IndicatorsUtils.removeIndicators(dim, IndicatorReasonEnum.EMPTY_DIMENSION, "Dimension Items"); //$NON-NLS-1$
    switch (dim.getType()) {
    case enumeration:
      // A sub-dimension lists references to its super dimension's items instead of its own items,
      // so those references are counted.
      int itemCnt = dim.isSubDimension() ? dim.getSuperDimensionItemReferenceCount() : dim.getItemCount();
      if (itemCnt == 0) {
        if (!dim.isExcludeFromBuild()) {
          dim.addIndicator(new Indicator(dim, "Dimension Items", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.EMPTY_DIMENSION, UiMessages.EMPTY_DIMENSION));
        }
      }
      break;
    case range:
      if (dim.getRange().trim().equals("")) { //$NON-NLS-1$
        if (!dim.isExcludeFromBuild()) {
          dim.addIndicator(new Indicator(dim, "Dimension Items", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.EMPTY_DIMENSION, UiMessages.EMPTY_DIMENSION));
        }
      }
      break;
    default:
      break;
    }
  }

  /**
   * Reruns the missing-class check on every experiment of the model.
   */
  private static void validateExperiments(Model model) {
    for (Experiment expt : model.getExperiments()) {
      validateExperimentAoc(expt);
    }
  }

  /**
   * Flags an empty value on a constant variable or an empty formula on a non-constant one.
   * External and array variables are never flagged here; old INVALID_PROPERTY_VALUE indicators are
   * removed in every case.
   */
  private static void validateVariableValue(AbstractFormulaVariable var, boolean valid) {
    IndicatorsUtils.removeIndicators(var, IndicatorReasonEnum.INVALID_PROPERTY_VALUE);

    if (valid && !var.isExcludeFromBuild()) {
      if (!var.isExternal() && !var.isArray()) {
        if (var.isConstant()) {
          if (var.getValue() == null || var.getValue().trim().length() == 0) {
            var.addIndicator(new Indicator(var, "Value", //$NON-NLS-1$
                IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_VALUE));
          }
        } else {
          if (var.getFormula() == null || var.getFormula().trim().length() == 0) {
            var.addIndicator(new Indicator(var, "Formula", //$NON-NLS-1$
                IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_FORMULA));
          }
        }
      }
    }

  }

  /**
   * Returns every statechart element of the class that belongs to no statechart and keeps one
   * UNRESOLVED_STATECHART_ELEMENT error on each while neither the element nor the class is
   * excluded. Resolved or excluded elements lose that indicator. The charts list only sizes the
   * returned list.
   */
  public static List<AbstractStateChartElement> validateForUnresolvedStatechartElements(ActiveObjectClass aoc, //
      List<Statechart> charts) {
    List<AbstractStateChartElement> unresolvedList = new ArrayList<AbstractStateChartElement>(charts.size());
    for (AbstractStateChartElement elem : aoc.getStateChartElements()) {
      if (elem.getStatechart() == null) {
        unresolvedList.add(elem);
        if (aoc.isExcludeFromBuild() || elem.isExcludeFromBuild()) {
          IndicatorsUtils.removeIndicators(elem, IndicatorReasonEnum.UNRESOLVED_STATECHART_ELEMENT);
        } else {
          Collection<Indicator> indicators = IndicatorsUtils.findIndicators(elem, //
              IndicatorReasonEnum.UNRESOLVED_STATECHART_ELEMENT, false);
          if (indicators.size() == 0) {
            elem.addIndicator(new Indicator(elem, null, IndicatorTypeEnum.ERROR, //
                IndicatorReasonEnum.UNRESOLVED_STATECHART_ELEMENT, UiMessages.UNRESOLVED_STATECHART_ELEMENT));
          }
        }
      } else {
        IndicatorsUtils.removeIndicators(elem, IndicatorReasonEnum.UNRESOLVED_STATECHART_ELEMENT);
      }
    }
    return unresolvedList;
  }

  /**
   * Recursively applies the draw-mode checks to everything inside a group; children that are
   * neither groups nor pure 3D shapes are cast to IGroupable.
   */
  private static void validateGroupChildren(Group group) {
    for (AbstractModelElement child : group.getChildren()) {
      if (child instanceof Group) {
        validateGroupChildren((Group) child);
      } else if (child instanceof IPure3DElement) {
        validate3DShapeDrawMode((IPure3DElement) child);
      } else {
        validateGroupableDrawMode((IGroupable) child);
      }
    }
  }

  /**
   * Flags a pure 3D shape placed in a group that is not shown in 3D. Old NOT_COMPATIBLE_ELEMENT
   * indicators are removed first, and an ignored shape keeps none.
   */
  private static void validate3DShapeDrawMode(IPure3DElement shape) {
    Abstract3DShape child = (Abstract3DShape) shape;
    IndicatorsUtils.removeIndicators(child, IndicatorReasonEnum.NOT_COMPATIBLE_ELEMENT);
    // if child has to be ignored, quit right away because indicators removed already
    if (ModelUtilities.isIgnored(child)) {
      return;
    }

    Group parent = child.getGroup();
    if (parent != null) {
      if (!ModelUtilities.getDrawMode(parent).isShowIn3D()) {
        child.addIndicator(new Indicator(parent, "Shape Draw Mode", //$NON-NLS-1$
            IndicatorTypeEnum.ERROR, IndicatorReasonEnum.NOT_COMPATIBLE_ELEMENT, UiMessages.PURE_3D_SHAPE_IN_2D_GROUP));
      }
    }
  }

  /**
   * Flags a 2D histogram data element that has no envelopes (null or zero-length array); the
   * earlier "Envelopes" indicator is cleared first.
   */
  private static void validateEnvelopes(Histogram2DData data, boolean shouldAdd) {
    IndicatorsUtils.removeIndicators(data, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, "Envelopes"); //$NON-NLS-1$
    if (!shouldAdd || data.isExcludeFromBuild()) {
      return;
    }

    final double[] envs = data.getEnvelopes();
    if (envs == null || envs.length == 0) {
      data.addIndicator(new Indicator(data, "Envelopes", //$NON-NLS-1$
          IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_ENVELOPES));
    }
  }

  /**
   * Validates only in editions 2 and 3.
   * 
   * @return number of items especially marked to be saved with snapshot and failed validation.
   */
  public static int validateImplementsSerializable(final ActiveObjectClass aoc) {
    // Counts the type checks that failed, one per property, so a single collection variable can
    // add up to three.
    int missedInterfaces = 0;
    // Edition values other than 2 and 3 return 0 without checking anything.
    if (Edition.getEdition() != 2 && Edition.getEdition() != 3) {
      return missedInterfaces;
    }

    for (Parameter param : aoc.getParameters()) {
      // Parameters that ModelUtilities.isMethod accepts have no type to serialize and are skipped.
      if (isSaveInSnapshot(param) && !ModelUtilities.isMethod(param)) {
        if (!checkJavaTypeProperty(param, "Type", "Type")) { //$NON-NLS-1$ //$NON-NLS-2$
          missedInterfaces++;
        }
      }
    }
    for (PlainVariable var : aoc.getPlainVariables()) {
      if (isSaveInSnapshot(var)) {
        if (!checkJavaTypeProperty(var, "Type", "Type")) { //$NON-NLS-1$ //$NON-NLS-2$
          missedInterfaces++;
        }
      }
    }
    for (CollectionVariable collectionVar : aoc.getCollectionVariables()) {
      if (isSaveInSnapshot(collectionVar)) {
        if (!checkJavaTypeProperty(collectionVar, "Collection Class", UiMessages.COLLECTION_CLASS_LABEL)) { //$NON-NLS-1$
          missedInterfaces++;
        }
        if (!checkJavaTypeProperty(collectionVar, "Element Class", UiMessages.ELEMENT_CLASS_LABEL)) //$NON-NLS-1$
        {
          ++missedInterfaces;
        }
        // The value element class is checked only for collection classes listed in
        // COLLECTION_VARIABLE_MAP_CLASSES.
        if (ModelUtilities.COLLECTION_VARIABLE_MAP_CLASSES.contains(collectionVar.getCollectionClass())) {
          if (!checkJavaTypeProperty(collectionVar, "Value Element Class", UiMessages.VALUE_ELEMENT_CLASS_LABEL)) { //$NON-NLS-1$
            ++missedInterfaces;
          }
        }
      }
    }
    return missedInterfaces;
  }

  /**
   * Requires at least one pair and, for each pair, non-blank first and second values; each blank
   * half adds its own ERROR on "Set Pair Value". Pair halves are cast to String, so they must be
   * Strings.
   */
  private static void validateInsertMapping(Insert insert, boolean addIndicator) {
    IndicatorsUtils.removeIndicators(insert, IndicatorReasonEnum.INVALID_PROPERTY_VALUE);
    if (!addIndicator || insert.isExcludeFromBuild()) {
      return;
    }

    List<Pair<String, String>> mappingList = insert.getMappingList();
    if (mappingList.size() > 0) {
      for (Pair pair : mappingList) {
        if ("".equals(((String) pair.getFirst()).trim())) //$NON-NLS-1$
        {
          insert.addIndicator(new Indicator(insert, "Set Pair Value", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_PAIR_FIRST));
        }
        if ("".equals(((String) pair.getSecond()).trim())) //$NON-NLS-1$
        {
          insert.addIndicator(new Indicator(insert, "Set Pair Value", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_PAIR_SECOND));
        }
      }
    } else {
      insert.addIndicator(new Indicator(insert, "Set Pair Value", //$NON-NLS-1$
          IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.NO_INSERT_PAIRS));
    }
  }

  /**
   * For a control set to link to a variable, reports a missing link, a link that fails to resolve
   * (using the message resolve returns) or a variable of an unsuitable type. Only "Link"
   * indicators of reason INVALID_PROPERTY_VALUE are cleared first.
   */
  private static void validateVariableLink(IVariableLinkable var, boolean shouldAdd) {
    Control control = (Control) var;
    IndicatorsUtils.removeIndicators(control, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, "Link"); //$NON-NLS-1$

    if (shouldAdd && !control.isExcludeFromBuild()) {
      if (var.isLinkTo()) {
        VariableReference ref = var.getLink();
        if (ref != null) {
          AbstractModelElement ame = control.getParent();
          // The link is resolved against the nearest enclosing container element, found by walking
          // up the parents.
          while (!(ame instanceof AbstractContainerElement)) {
            ame = ame.getParent();
          }
          // resolve returns null on success, otherwise the text used as the error message.
          String message = ref.resolve((AbstractContainerElement) ame);
          if (message != null) {
            control.addIndicator(new Indicator(control, "Link", //$NON-NLS-1$
                IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
          } else if (!VariableLinkUtils.isValidVariableType(control, ref.getVariable())) {
            control.addIndicator(new Indicator(control, "Link", //$NON-NLS-1$
                IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.INVALID_LINK_VARIABLE_TYPE));
          }
        } else {
          control.addIndicator(new Indicator(control, "Link", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.MISSING_LINK));
        }
      }
    }
  }

  /**
   * Clears and recomputes unresolved-reference errors for the model's required models and required
   * libraries.
   */
  private static void validateModelReferences(Model model) {
    IndicatorsUtils.removeIndicators(model, IndicatorReasonEnum.UNRESOLVED_REFERENCE);
    for (IReference ref : model.getRequiredModels()) {
      if (!ref.isResolved()) {
        addUnresolvedReferenceIndicator(model, "Required Model Reference", ref); //$NON-NLS-1$
      }
    }
    for (IReference ref : model.getRequiredLibraries()) {
      if (!ref.isResolved()) {
        addUnresolvedReferenceIndicator(model, "Required Library Reference", ref); //$NON-NLS-1$
      }
    }
  }

  /**
   * Filters found: an entry of the same class as me, other than me itself, is dropped if it has a
   * different parent. Entries of other classes are kept.
   */
  private static void removeSameTypeNonSiblings(AbstractModelElement me, List<AbstractModelElement> found) {
    // Example: a function f in group G1 and another f in group G2 have different parents, so
    // checking the first drops the second from the list; an element of another class named f
    // stays.
    AbstractModelElement parent = me.getParent();
    for (Iterator<AbstractModelElement> it = found.iterator(); it.hasNext();) {
      AbstractModelElement other = it.next();
      if (other.getClass().equals(me.getClass())) {
        if (!me.equals(other) && !parent.equals(other.getParent())) {
          it.remove();
        }
      }
    }
  }

  /**
   * Keeps one DUPLICATED_NAME error on each child whose name is found on more than one element of
   * the container, and removes it when the name becomes unique. Nested containers are checked
   * recursively through the IContainer overload.
   */
  public static void validateNameDuplication(final AbstractContainerElement asme) {
    // The container's write mutex is taken before the children collection's own lock; the
    // IContainer overload locks the container object and then its children.
    synchronized (asme.getWriteMutex()) {
      Collection<AbstractModelElement> children = asme.getChildren();
      List<AbstractModelElement> sameNameChildren = new ArrayList<AbstractModelElement>();
      // In an excluded container every child loses its duplicate-name error and nothing is
      // searched.
      if (asme.isExcludeFromBuild()) {
        synchronized (children) {
          for (AbstractModelElement child : children) {
            IndicatorsUtils.removeIndicators(child, IndicatorReasonEnum.DUPLICATED_NAME);
          }
        }
      } else {
        synchronized (children) {
          for (AbstractModelElement ame : children) {
            // Element kinds that ElementNameValidation exempts are neither flagged nor cleared.
            boolean mayValidateName = ElementNameValidation.requiresNameDuplicationValidation(ame);
            if (!mayValidateName) {
              continue;
            }
            Collection<Indicator> indicators = IndicatorsUtils.findIndicators(ame, //
                IndicatorReasonEnum.DUPLICATED_NAME, false);
            sameNameChildren.clear();
            if (!ame.isExcludeFromBuild()) {
              // findElements returns the list to use from now on, so the result replaces
              // sameNameChildren instead of relying on it being filled in place.
              sameNameChildren = ModelUtilities.findElements(asme, ame.getName(), true, sameNameChildren);
              // Functions clash only with same-class siblings of the same signature.
              if (ame instanceof Function) {
                removeSameTypeNonSiblings(ame, sameNameChildren);
                removeConflictingFunctions((Function) ame, sameNameChildren);
              }
              if (ame instanceof ActionChart) {
                removeSameTypeNonSiblings(ame, sameNameChildren);
              }
              // Agent and container links of this class are compared only with same-class
              // siblings.
              if (ame instanceof AgentLink || ame instanceof ContainerLink) {
                if (asme instanceof ActiveObjectClass) {
                  ActiveObjectClass aoc = (ActiveObjectClass) asme;
                  if (ame == aoc.getAgentLink() || aoc.getContainerLinks().contains(ame)) {
                    removeSameTypeNonSiblings(ame, sameNameChildren);
                  }
                }
              }
              if (ModelUtilities.isContainer(ame)) {
                validateNameDuplication((IContainer) ame);
              }
            }
            // The element itself is in the list, so more than one entry means a real clash; an
            // excluded element leaves the list empty and loses its error.
            if (sameNameChildren.size() > 1) {
              if (indicators.isEmpty()) {
                ame.addIndicator(new Indicator(ame, "Name", //$NON-NLS-1$
                    IndicatorTypeEnum.ERROR, IndicatorReasonEnum.DUPLICATED_NAME, UiMessages.DUPLICATED_NAME));
              }
            } else if (!indicators.isEmpty()) {
              ame.removeAllIndicators(indicators);
            }

          }
        }
      }
    }

  }

  /**
   * Same rules as the container overload but for a nested container: names are searched in the
   * nearest enclosing container element, and no function or link filtering is applied.
   */
  public static void validateNameDuplication(final IContainer asme) {
    synchronized (asme) {
      Collection<? extends AbstractModelElement> children = asme.getChildren();
      List<AbstractModelElement> sameNameChildren = new ArrayList<AbstractModelElement>();
      AbstractContainerElement container = ContainerHierarchy.getContainerParent((AbstractModelElement) asme);
      if (((AbstractModelElement) asme).isExcludeFromBuild()) {
        synchronized (children) {
          for (AbstractModelElement child : children) {
            IndicatorsUtils.removeIndicators(child, IndicatorReasonEnum.DUPLICATED_NAME);
          }
        }
      } else {
        synchronized (children) {
          for (AbstractModelElement ame : children) {
            boolean mayValidateName = ElementNameValidation.requiresNameDuplicationValidation(ame);
            if (!mayValidateName) {
              continue;
            }
            Collection<Indicator> indicators = IndicatorsUtils.findIndicators(ame, //
                IndicatorReasonEnum.DUPLICATED_NAME, false);
            sameNameChildren.clear();
            // Without an enclosing container element the list stays empty and any duplicate-name
            // error is removed.
            if (!ame.isExcludeFromBuild() && container != null) {
              sameNameChildren = ModelUtilities.findElements(container, ame.getName(), true, sameNameChildren);
            }
            if (sameNameChildren.size() > 1) {
              if (indicators.isEmpty()) {
                ame.addIndicator(new Indicator(ame, "Name", //$NON-NLS-1$
                    IndicatorTypeEnum.ERROR, IndicatorReasonEnum.DUPLICATED_NAME, UiMessages.DUPLICATED_NAME));
              }
            } else if (!indicators.isEmpty()) {
              ame.removeAllIndicators(indicators);
            }

          }
        }
      }
    }

  }

  /**
   * Adds one ERROR per empty value field of a non-fixed optimization parameter, reading the value
   * through the property source under id. Fields 0 through count − 2 are checked; with count 4,
   * fields 0, 1 and 2.
   */
  private static void validateOptimizationValues(String id, OptimizationExperiment asme) {
    if (asme.isExcludeFromBuild()) {
      return;
    }
    IPropertySource src = (IPropertySource) asme.getAdapter(IPropertySource.class);
    OptimizationExperimentParamValue value = (OptimizationExperimentParamValue) src.getPropertyValue(id);
    // Values of a parameter excluded from build are not checked.
    if (value.getParameter().isExcludeFromBuild()) {
      return;
    }
    int count = value.getFieldCount();
    for (int i = 0; i < count - 1; ++i) {
      if ("".equals((String) value.getFieldValue(i)) && (value.getType() != OptimizationParamTypeEnum.FIXED)) { //$NON-NLS-1$
        asme.addIndicator(optimizationValueIndicator(asme, id, i));
      }
    }
  }

  /**
   * Like validateOptimizationValues but checks every field; only range-variation values of a
   * non-fixed type are flagged, so freeform values add nothing. With more than four fields an
   * empty fifth one makes getErrorMessageByFieldIndex throw.
   */
  private static void validateParamVariationValues(String id, ParamVariationExperiment asme) {
    if (asme.isExcludeFromBuild()) {
      return;
    }
    IPropertySource src = (IPropertySource) asme.getAdapter(IPropertySource.class);
    FreeformParamValue value = (FreeformParamValue) src.getPropertyValue(id);
    if (value.getParameter().isExcludeFromBuild()) {
      return;
    }
    int count = value.getFieldCount();
    for (int i = 0; i < count; ++i) {
      if ("".equals((String) value.getFieldValue(i)) && value instanceof RangeVariationParamValue //$NON-NLS-1$
          && ((RangeVariationParamValue) value).getType() != RangeVariationParamTypeEnum.FIXED) {
        asme.addIndicator(paramVariationValueIndicator(asme, id, i));
      }
    }
  }

  /**
   * Reacts only to the listed properties; on any other property the polyline's indicators are left
   * untouched. The error is set once while a filled polyline fails checkPolylineMayBeFilled, and
   * cleared otherwise.
   */
  private static void validatePolylineFill(String property, Polyline line, boolean shouldAdd) {
    if (property.equals("pointlist changed") //$NON-NLS-1$
        || property.equals("Fill Color") //$NON-NLS-1$
        || property.equals("Shape Draw Mode") //$NON-NLS-1$
        || property.equals("Child added")) //$NON-NLS-1$
    {
      if (!line.isExcludeFromBuild() && shouldAdd //
          && (line.getFillColor() != null || line.getFillMaterial() != null) //
          && !ModelUtilities.checkPolylineMayBeFilled(line)) 
      {
        Collection<Indicator> indicators = IndicatorsUtils.findIndicators(line, IndicatorReasonEnum.POLYLINE_MAY_NOT_BE_FILLED, false);
        if (indicators.size() == 0) {
          line.addIndicator(new Indicator(line, "Fill Color", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.POLYLINE_MAY_NOT_BE_FILLED, UiMessages.POLYLINE_MAY_NOT_BE_FILLED));
        }
      } else {
        IndicatorsUtils.removeIndicators(line, IndicatorReasonEnum.POLYLINE_MAY_NOT_BE_FILLED);
      }
    }
  }

  /**
   * Same pattern for walls: a closed wall with a filling type other than NO_FILL that fails
   * checkWallMayBeFilled keeps one error on "Wall Filling Type".
   */
  private static void validateWallFill(String property, Wall wall, boolean shouldAdd) {
    if (property.equals("pointlist changed") //$NON-NLS-1$
        || property.equals("Wall Filling Type") //$NON-NLS-1$
        || property.equals("Polyline closed") //$NON-NLS-1$
        || property.equals("Shape Draw Mode") //$NON-NLS-1$
        || property.equals("Child added")) //$NON-NLS-1$
    {
      if (!wall.isExcludeFromBuild() && shouldAdd //
            && (wall.getFillingType() != WallFillingTypeEnum.NO_FILL && wall.isClosed()) //
            && !ModelUtilities.checkWallMayBeFilled(wall)) 
      {
        Collection<Indicator> indicators = IndicatorsUtils.findIndicators(wall, IndicatorReasonEnum.WALL_MAY_NOT_BE_FILLED, false);
        if (indicators.size() == 0) {
          wall.addIndicator(new Indicator(wall, "Wall Filling Type", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.WALL_MAY_NOT_BE_FILLED, UiMessages.WALL_MAY_NOT_BE_FILLED));

        }
      } else {
        IndicatorsUtils.removeIndicators(wall, IndicatorReasonEnum.WALL_MAY_NOT_BE_FILLED);
      }
    }
  }

  /**
   * Flags a filled arc with a non-zero dZ that is drawn in 3D, on the listed properties only.
   */
  private static void validateArcFill(String property, Arc arc, boolean shouldAdd) {
    if (property.equals("dZ") || property.equals("Fill Color") //$NON-NLS-1$ //$NON-NLS-2$
        || property.equals("Shape Draw Mode") //$NON-NLS-1$
        || property.equals("Child added")) //$NON-NLS-1$
    {
      if (!arc.isExcludeFromBuild() && shouldAdd //
          && (arc.getFillColor() != null || arc.getFillMaterial() != null) //
          && arc.getDZ() != 0 && ModelUtilities.getDrawMode(arc).isShowIn3D()) {
        Collection<Indicator> indicators = IndicatorsUtils.findIndicators(arc, //
            IndicatorReasonEnum.ARC_MAY_NOT_BE_FILLED, false);
        if (indicators.size() == 0) {
          arc.addIndicator(new Indicator(arc, "Fill Color", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.ARC_MAY_NOT_BE_FILLED, UiMessages.ARC_MAY_NOT_BE_FILLED));
        }
      } else {
        IndicatorsUtils.removeIndicators(arc, IndicatorReasonEnum.ARC_MAY_NOT_BE_FILLED);
      }
    }
  }

  /**
   * Updates in UI thread.
   */
  private static void updateHangingConnectors(final boolean validate, final Connector... connectors) {
    // syncExec blocks the caller until the UI thread has run the check; when called from a UIJob
    // it is already on that thread.
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        for (Connector c : connectors) {
          // A connector is hanging when either end is null; excluded connectors, or a false
          // validate flag, clear the indicator instead.
          if (validate && !c.isExcludeFromBuild() && (c.getSource() == null || c.getTarget() == null)) {
            Collection<Indicator> indicators = IndicatorsUtils.findIndicators(c, //
                IndicatorReasonEnum.HANGING_CONNECTOR, false);
            if (indicators.size() == 0) {
              c.addIndicator(new Indicator(c, null, IndicatorTypeEnum.ERROR, //
                  IndicatorReasonEnum.HANGING_CONNECTOR, UiMessages.HANGING_CONNECTOR));
            }
          } else {
            IndicatorsUtils.removeIndicators(c, IndicatorReasonEnum.HANGING_CONNECTOR);
          }
        }
      }
    });
  }

  /**
   * Re-checks connectors for hanging ends in UI thread after a delay.
   */
  private static void scheduleHangingConnectorCheck(final boolean validate, final Connector... connectors) {
    // An empty argument list schedules nothing.
    if (connectors.length == 0) {
      return;
    }
    Job job = new UIJob(Display.getDefault(), UiMessages.CHECK_CONNECTORS_JOB) {
      @Override
      public IStatus runInUIThread(IProgressMonitor monitor) {
        updateHangingConnectors(validate, connectors);
        return Status.OK_STATUS;
      }
    };
    // Each call schedules its own job after 1500 ms; unlike name validation, repeated calls are
    // not merged.
    job.schedule(1500);
  }

  /**
   * Checks a mapping query: object mapping needs an embedded object reference; collection mapping
   * needs a collection reference, which must also be resolved. Non-mapping queries only lose their
   * old INVALID_PROPERTY_VALUE indicators.
   */
  private static void validateQueryMapping(Query query, boolean shouldAdd) {
    IndicatorsUtils.removeIndicators(query, IndicatorReasonEnum.INVALID_PROPERTY_VALUE);
    if (!query.isMapping()) {
      return;
    }
    switch (query.getMappingType()) {
    case ACTIVE_OBJECT:
      // In object mapping mode any leftover indicator on the collection-reference property is
      // cleared, whatever its reason.
      query.removeAllIndicators(IndicatorsUtils.findIndicators(query, "Query Collection Reference Prop")); //$NON-NLS-1$
      if (query.getEmbeddedObjectReference() == null) {
        if (shouldAdd && !query.isExcludeFromBuild()) {
          query.addIndicator(new Indicator(query, "Query Mapping", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.MISSING_QUERY_EMBEDDED_OBJECT));
        }
      }
      break;
    case COLLECTION:
      CollectionReference collRef = query.getCollectionReference();
      if (collRef == null) {
        if (shouldAdd && !query.isExcludeFromBuild()) {
          query.addIndicator(new Indicator(query, "Query Mapping", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.MISSING_QUERY_COLLECTION));
        }
        break;
      }
      // This indicator uses reason UNRESOLVED_REFERENCE, which the removal at the top of the
      // method does not clear.
      if (!collRef.isResolved()) {
        if (shouldAdd && !query.isExcludeFromBuild()) {
          query.addIndicator(new Indicator(query, "Query Collection Reference Prop", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.UNRESOLVED_REFERENCE, //
              String.format(UiMessages.UNRESOLVED_REFERENCE, collRef.formatName())));
        }
      }
      break;
    default:
      break;
    }
  }

  /**
   * Revalidates the class reference and generic substitution of one embedded object. Substitution
   * is checked only when the owner is not excluded and the referenced class is unresolved or not
   * excluded.
   */
  public static void validateReferences(EmbeddedObject embeddedObject) {
    validateEmbeddedObjectReference(embeddedObject, !embeddedObject.getParent().isExcludeFromBuild());
    validateGenericSubstitution(embeddedObject, !embeddedObject.getParent().isExcludeFromBuild() //
        && (!embeddedObject.getAocReference().isResolved() || !((ActiveObjectClass) embeddedObject.getAocReference().getClassElement()).isExcludeFromBuild()));
  }

  /**
   * Clears every UNRESOLVED_REFERENCE indicator of the class, then flags an unresolved extends
   * reference unless the class is excluded.
   */
  public static void validateAocExtendsReference(ActiveObjectClass aoc) {
    IndicatorsUtils.removeIndicators(aoc, IndicatorReasonEnum.UNRESOLVED_REFERENCE);
    if (aoc.getExtendsReference() != null && !aoc.getExtendsReference().isResolved()) {
      if (!aoc.isExcludeFromBuild()) {
        addUnresolvedReferenceIndicator(aoc, "Extends Text", aoc.getExtendsReference()); //$NON-NLS-1$
      }
    }
  }

  /**
   * The reference built for the message uses the type's model package when the type has a model,
   * and null otherwise.
   */
  public static void validateAgentLinkReference(AgentLink link) {
    IndicatorsUtils.removeIndicators(link, IndicatorReasonEnum.UNRESOLVED_REFERENCE);
    ActiveObjectClass type = link.getAgentType();
    // A set agent type that sits in no model or library (removed, or never added) is unresolved.
    if (type != null && type.getParent() == null && !link.isExcludeFromBuild()) {
      Model model = type.getModel();
      addUnresolvedReferenceIndicator(link, "Agent Reference", //$NON-NLS-1$
          new ClassReference<ActiveObjectClass>(model == null ? null : model.getJavaPackageName(), type.getName()));
    }
  }

  /**
   * Reference checks across the model in this order: class extends and embedded objects, array
   * variables, connectors, sub-dimension references, required models and libraries, experiment
   * classes, control links, dimension contents and sub-ranges, and experiment control links.
   */
  public static void validateReferences(Model model) {
    for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
      validateAocExtendsReference(aoc);
      for (EmbeddedObject embeddedObject : aoc.getEmbeddedObjects()) {
        validateReferences(embeddedObject);
      }
    }
    validateArrayReferences(model);
    for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
      validateConnectorReferences(aoc);
    }

    for (Dimension dim : model.getDimensions()) {
      IndicatorsUtils.removeIndicators(dim, IndicatorReasonEnum.UNRESOLVED_REFERENCE);
      DimensionReference superRef = dim.getSuperDimensionReference();
      if (dim.isSubDimension()) {
        if (superRef != null && !superRef.isResolved()) {
          addUnresolvedReferenceIndicator(dim, "Super Dimension", superRef); //$NON-NLS-1$
        }
        for (DimensionItemReference itemRef : dim.getSuperDimensionItemReferences()) {
          if (!itemRef.isResolved()) {
          	addUnresolvedReferenceIndicator(dim, "Super Dimension Item Reference", itemRef); //$NON-NLS-1$
          }
        }
      }
    }

    validateModelReferences(model);
    validateExperiments(model);

    for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
      validateAnimationLayers(aoc);
    }

    for (Dimension dim : model.getDimensions()) {
      validateDimensionItems(dim);
      validateSubDimensionRange(dim, true);
    }
    for (Experiment experiment : model.getExperiments()) {
      validateAnimationLayers(experiment);
    }

  }

  /**
   * Flags an element that cannot be drawn inside a group whose draw mode is exactly SHAPE_DRAW_3D.
   * Old NOT_COMPATIBLE_ELEMENT indicators are removed first and ignored elements keep none.
   */
  private static void validateGroupableDrawMode(IGroupable child) {
    AbstractModelElement me = (AbstractModelElement) child;
    IndicatorsUtils.removeIndicators(me, IndicatorReasonEnum.NOT_COMPATIBLE_ELEMENT);
    // if child has to be ignored, quit right away because indicators removed already
    if (ModelUtilities.isIgnored(me)) {
      return;
    }

    Group parent = child.getGroup();
    if (parent != null) {
      if (ModelUtilities.getDrawMode(parent) == ShapeDrawModeEnum.SHAPE_DRAW_3D) {
        // Elements not implementing IElement3D are flagged, and so are curves and rounded
        // rectangles even though they pass that test.
        if (!(me instanceof IElement3D) || me instanceof Curve || me instanceof RoundRectangle) {
          me.addIndicator(new Indicator(me, "Shape Draw Mode", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.NOT_COMPATIBLE_ELEMENT, //
              UiMessages.NOT_3D_COMPATIBLE_ELEMENT));
        }
      }
    }
  }

  /**
   * Recomputes statechart errors and warnings for a class under its write mutex. Indicators of
   * every reason in statechartReasons are removed first; new ones are added only while the class
   * is not excluded. Elements listed but not contained in the class are skipped throughout.
   */
  public static void validateStatechartElements(ActiveObjectClass asme) {
    synchronized (asme.getWriteMutex()) {
      for (AbstractStateChartElement child : asme.getStateChartElements()) {
        if (!asme.contains(child)) {
          continue;
        }
        Collection<Indicator> indicators = IndicatorsUtils.findIndicators(child, //
            statechartReasons, false);
        if (!indicators.isEmpty()) {
          child.removeAllIndicators(indicators);
        }
      }

      if (!asme.isExcludeFromBuild()) {
        for (AbstractStateChartElement elem : asme.getStateChartElements()) {
          if (!asme.contains(elem)) {
            continue;
          }
          if (elem instanceof State && !elem.isExcludeFromBuild()) {
            State state = (State) elem;
            if (StateChartUtilities.isComposite(state)) {
              // A composite state that is entered by a connection or has a history state must hold
              // an initial state pointer.
              InitialStatePointer internalISP = StateChartUtilities.getInternalISP(state);
              if (internalISP == null && (!state.getIncomingConnections().isEmpty() //
                  || StateChartUtilities.getShallowHistoryState(state) != null //
                  || StateChartUtilities.getDeepHistoryState(state) != null)) 
              {
                state.addIndicator(new Indicator(state, null, IndicatorTypeEnum.ERROR, //
                    IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, UiMessages.MISSING_INTERNAL_INITIAL_POINTER));
              }
              int internalISPCount = 0;
              for (AbstractStateChartElement ispCandidate : state.getChildElements()) {
                // Only exact InitialStatePointer instances are counted; subclasses and excluded
                // pointers are ignored.
                if (ispCandidate.isExcludeFromBuild() || !ispCandidate.getClass().equals(InitialStatePointer.class)) {
                  continue;
                }
                internalISPCount++;
                InitialStatePointer isp = (InitialStatePointer) ispCandidate;
                if (isp.getParentState() != null) {
                  IndicatorTypeEnum msgType = StateChartUtilities.validateISP(isp, isp.getParentState());
                  if (msgType != null) {
                    isp.addIndicator(new Indicator(isp, null, msgType, IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, //
                        (msgType == IndicatorTypeEnum.ERROR) ? //
                            UiMessages.INITIAL_POINTER_ERROR : UiMessages.INITIAL_POINTER_WARNING));
                  }
                }
              }
              // More than one initial pointer inside the same composite state is an error.
              if (internalISPCount > 1) {
                state.addIndicator(new Indicator(state, null, IndicatorTypeEnum.ERROR, //
                    IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, UiMessages.MULTIPLE_INITIAL_POINTERS));
              }
            }
          } else if (elem instanceof EntryPoint && !elem.isExcludeFromBuild() && elem.getParentState() != null) {
            // An entry point inside a state only gets a warning.
            elem.addIndicator(new Indicator(elem, null, IndicatorTypeEnum.WARNING, //
                IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, UiMessages.ENTRY_POINT_INSIDE_STATE));
          }

          // This chain is separate from the one above, so an element can receive indicators from
          // both.
          if (elem instanceof HistoryState && !elem.isExcludeFromBuild()) {
            HistoryState hs = (HistoryState) elem;
            if (hs.getParentState() == null || !StateChartUtilities.isComposite(hs.getParentState())) {
              hs.addIndicator(new Indicator(hs, null, IndicatorTypeEnum.ERROR, //
                  IndicatorReasonEnum.HANGING_STATECHART_ELEMENT, UiMessages.HISTORY_STATE_OUTSIDE_COMPOSITE));
            }
            if (!hs.getOutgoingConnections().isEmpty()) {
              hs.addIndicator(new Indicator(hs, null, IndicatorTypeEnum.ERROR, //
                  IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, UiMessages.HISTORY_STATE_HAS_OUTGOING));
            }
          } else if (elem instanceof FinalState && !elem.isExcludeFromBuild()) {
            FinalState endState = (FinalState) elem;
            if (!endState.getOutgoingConnections().isEmpty()) {
              endState.addIndicator(new Indicator(endState, null, IndicatorTypeEnum.ERROR, //
                  IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, UiMessages.FINAL_STATE_HAS_OUTGOING));
            }
          } else if (elem instanceof Branch && !elem.isExcludeFromBuild()) {
            Branch branch = (Branch) elem;
            // A branch needs outgoing transitions; among them at most one may be the default, and
            // each other non-excluded transition should have a non-blank condition.
            if (branch.getOutgoingConnections().isEmpty()) {
              branch.addIndicator(new Indicator(branch, null, IndicatorTypeEnum.ERROR, //
                  IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, UiMessages.BRANCH_WITHOUT_OUTGOING));
            } else {
              int defaultTransitions = 0;
              for (IConnection cxn : branch.getOutgoingConnections()) {
                if (cxn instanceof Transition && !((Transition) cxn).isExcludeFromBuild()) {
                  Transition trans = (Transition) cxn;
                  if (trans.isDefaultTransition()) {
                    defaultTransitions++;
                  } else {
                    // A non-blank condition passes; otherwise the transition gets a WARNING of
                    // reason REQUIRED_PROPERTY_VALUE_MISSING.
                    if (trans.getCondition() != null && trans.getCondition().trim().length() != 0) {
                      continue;
                    }
                    trans.addIndicator(new Indicator(trans, "Condition", //$NON-NLS-1$
                        IndicatorTypeEnum.WARNING, IndicatorReasonEnum.REQUIRED_PROPERTY_VALUE_MISSING, //
                        UiMessages.MISSING_TRANSITION_CONDITION));
                  }
                }
              }
              if (defaultTransitions > 1) {
                branch.addIndicator(new Indicator(branch, null, IndicatorTypeEnum.ERROR, //
                    IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, UiMessages.MULTIPLE_DEFAULT_TRANSITIONS));
              }
            }
          } else if (elem instanceof IConnection && !((AbstractModelElement) elem).isExcludeFromBuild()) {
            IConnection conn = (IConnection) elem;
            // A connection is hanging without a target; a missing source counts only for
            // transitions.
            if (conn.getTarget() == null || (conn.getSource() == null && conn instanceof Transition)) {
              String connType = conn instanceof Transition ? UiMessages.TRANSITION_LABEL : //
                  (conn instanceof EntryPoint ? UiMessages.ENTRY_POINT_LABEL : UiMessages.CONNECTION_LABEL);
              elem.addIndicator(new Indicator(elem, null, IndicatorTypeEnum.ERROR, //
                  IndicatorReasonEnum.HANGING_STATECHART_ELEMENT, //
                  String.format(UiMessages.HANGING_ELEMENT_FORMAT, connType)));
            }
          }
        }

        // The set keeps each overlapping state once even when it overlaps several others.
        Set<AbstractStateChartElement> intersectionTmp = new HashSet<AbstractStateChartElement>();
        for (AbstractStateChartElement me : asme.getStateChartElements()) {
          if (!(me instanceof BaseState) || !asme.contains(me)) {
            continue;
          }
          Rectangle meBounds = getElementBounds(me);
          boolean checkCurrent = true;

          for (AbstractStateChartElement other : asme.getStateChartElements()) {
            // The inner loop skips everything up to and including me, so each unordered pair is
            // tested once.
            if (checkCurrent) {
              if (me == other) {
                checkCurrent = false;
              }
              continue;
            }
            if (!(other instanceof BaseState) || !asme.contains(other)) {
              continue;
            }
            Rectangle otherBounds = getElementBounds(other);
            if (meBounds.intersects(otherBounds)) {
              // Nesting is allowed: overlapping boxes are flagged only when neither strictly
              // encloses the other, so a state drawn fully inside a composite state passes.
              if (!isEnclosedBy(otherBounds, meBounds) && !isEnclosedBy(meBounds, otherBounds)) {
                intersectionTmp.add(me);
                intersectionTmp.add(other);
              }
            }
          }
        }

        for (AbstractStateChartElement elem : intersectionTmp) {
          if (!elem.isExcludeFromBuild()) {
            elem.addIndicator(new Indicator(elem, null, IndicatorTypeEnum.ERROR, //
                IndicatorReasonEnum.STATECHART_ELEMENTS_INTRESECTION, UiMessages.STATECHART_ELEMENTS_INTERSECTION));
          }
        }
      }
    }
  }

  /**
   * Flags a sub-dimension whose range is not contained in its super dimension's range, then
   * recurses into tree children with a flag taken from this dimension's exclude state.
   */
  private static void validateSubDimensionRange(Dimension dim, boolean shouldAdd) {
    IndicatorsUtils.removeIndicators(dim, IndicatorReasonEnum.INVALID_DIMENSION_SUBRANGE, "Dimension range"); //$NON-NLS-1$
    // The old subrange indicator is removed before returning, so an unresolved dimension keeps
    // none, and its children are not visited.
    if (!dim.isResolved()) {//if super dimension is not resolved do not check subrange containing
      return;
    }
    if (dim.isSubDimension() && !dim.isExcludeFromBuild() && shouldAdd) {
      if (!rangeContainsRange(dim.getSuperDimensionReference().getClassElement(), dim)) {
        dim.addIndicator(new Indicator(dim, "Dimension range", //$NON-NLS-1$
            IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_DIMENSION_SUBRANGE, UiMessages.INVALID_SUBDIMENSION_RANGE));
      }
    }
    // check the sub dimensions too
    for (Dimension child : (Dimension[]) dim.getTreeChildren()) {
      // The cast assumes getTreeChildren returns a Dimension array.
      validateSubDimensionRange(child, !dim.isExcludeFromBuild());
    }
  }

  /**
   * An approximation order equal to or above the number of values is an error, added whatever
   * shouldAdd says. Example: 3 values with order 3 is flagged, order 2 passes. An empty value list
   * adds a WARNING only when shouldAdd holds and the table is not excluded.
   */
  private static void validateTableFunction(TableFunction table, boolean shouldAdd) {
    IndicatorsUtils.removeIndicators(table, IndicatorReasonEnum.INVALID_NUMBER_OF_VALUES_IN_TF);
    IndicatorsUtils.removeIndicators(table, IndicatorReasonEnum.INVALID_APPROXIMATION_ORDER_IN_TF);
    InterpolationMethodEnum iMethod = table.getInterpolationMethod();
    if (iMethod == InterpolationMethodEnum.APPROXIMATION) {
      int numOfValues = table.getValues().size();
      int approxOrder = table.getApproximationOrder();
      if (approxOrder >= numOfValues) {
        table.addIndicator(new Indicator(table, "Approximation Order", //$NON-NLS-1$
            IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_APPROXIMATION_ORDER_IN_TF, //
            UiMessages.INVALID_APPROXIMATION_ORDER));
      }
    }
    if (table.getValues().size() == 0) {
      if (shouldAdd && !table.isExcludeFromBuild()) {
        table.addIndicator(lookupValuesIndicator(table));
      }
    }
  }

  /**
   * Requires at least one mapping table; each table needs a non-blank key value and at least one
   * pair, and pairs need a non-blank second value.
   */
  private static void validateUpdateMapping(Update update, boolean shouldAdd) {
    IndicatorsUtils.removeIndicators(update, IndicatorReasonEnum.INVALID_PROPERTY_VALUE);
    if (!shouldAdd || update.isExcludeFromBuild()) {
      return;
    }

    List<MappingTable> tables = update.getMappingTables();
    if (tables.size() > 0) {
      tableLoop: for (MappingTable table : tables) {
        if ("".equals(table.getKeyValue().trim())) { //$NON-NLS-1$
          update.addIndicator(new Indicator(update, "Mapping Table Key Value", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_MAPPING_KEY));
        }
        List<Pair<String, String>> pairs = table.getMappingList();
        if (pairs.size() > 0) {
          for (Pair pair : pairs) {
            if ("".equals(((String) pair.getSecond()).trim())) //$NON-NLS-1$
            {
              update.addIndicator(new Indicator(update, "Set Pair Value", //$NON-NLS-1$
                  IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.EMPTY_PAIR_SECOND));
              // After the first pair with an empty second value the rest of this table's pairs are
              // skipped, so each table adds at most one such error.
              continue tableLoop;
            }
          }
        } else {
          update.addIndicator(new Indicator(update, "Set Pair Value", //$NON-NLS-1$
              IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.NO_MAPPING_PAIRS));
        }
      }
    } else {
      update.addIndicator(new Indicator(update, "Add Mapping Value", //$NON-NLS-1$
          IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, UiMessages.NO_MAPPING_TABLES));
    }

  }

  /**
   * Full pass used to validate an entire model: experiment parameter values, dimension ranges,
   * then every top-level container. Property ids follow the "Parameter Value i" pattern that the
   * property sources of these experiments use.
   */
  public static void validateWholeModel(Model model) {
    for (OptimizationExperiment optimExp : model.getOptimizationExperiments()) {
      int counter = optimExp.getParameterValuesStore().getParametersAndValues().size();
      for (int i = 0; i < counter; ++i) {
        String id = "Parameter Value " + i; //$NON-NLS-1$
        validateOptimizationValues(id, optimExp);
      }
    }
    for (ParamVariationExperiment exp : model.getParamVariationExperiments()) {
      boolean freeform = exp.isUseFreeformParameters();
      int counter = freeform ? exp.getFreeformParamValues().getParametersAndValues().size() : //
          exp.getRangeVariationParamValues().getParametersAndValues().size();
      for (int i = 0; i < counter; ++i) {
        String id = (freeform ? "Freeform Parameter Value " : "Range Variation Parameter Value ") + i; //$NON-NLS-1$ //$NON-NLS-2$
        validateParamVariationValues(id, exp);
      }
    }

    for (Dimension dim : model.getDimensions()) {
      validateDimensionRange(dim);
    }

    // Classes pass through both methods: validateContainerChildren skips the checker for their
    // children, which validateAocChildren runs instead.
    for (AbstractModelElement ame : model.getChildren()) {
      if (ame instanceof AbstractContainerElement) {
        validateContainerChildren((AbstractContainerElement) ame);
      }
      if (ame instanceof ActiveObjectClass) {
        validateAocChildren((ActiveObjectClass) ame);
      }
    }
  }

  /**
   * Records ame under name in the cache. Exempt kinds, functions, action charts and excluded
   * elements are not recorded.
   */
  private void addElementName(Map<String, List<AbstractModelElement>> names, AbstractModelElement ame, String name) {
    if (!ElementNameValidation.requiresNameDuplicationValidation(ame)) {
      // do not check unique names
      return;
    }
    if (ame instanceof Function || ame instanceof ActionChart) {
      // functions and action charts are not cached
      return;
    }
    if (ame.isExcludeFromBuild()) {
      // such elements do not break name uniqueness 
      return;
    }
    List<AbstractModelElement> result = names.get(name);
    // A name used once maps to an immutable singleton list; the second user swaps in a mutable
    // list of two before appending. Example: "x" → [a]; adding b gives [a, b]. An element already
    // listed is not added again.
    if (result == null) {
      names.put(name, Collections.singletonList(ame));
    } else if (!result.contains(ame)) {
      if (result.size() == 1) {
        List<AbstractModelElement> tmpList = new ArrayList<AbstractModelElement>(2);
        tmpList.add(result.get(0));
        names.put(name, tmpList);
        result = tmpList;
      }
      result.add(ame);
    }
  }

  /**
   * Fills names with every name visible in the container: first those inherited through a resolved
   * extends reference (recursively), then the children with group contents flattened in, then the
   * container's own name. Returns the same map it was given.
   */
  private Map<String, List<AbstractModelElement>> collectElementNames(Map<String, List<AbstractModelElement>> names, IContainer container) {
    if (container instanceof ActiveObjectClass) {
      ActiveObjectClass aoc = (ActiveObjectClass) container;
      ClassReference ref = aoc.getExtendsReference();
      if (ref != null && ref.isResolved() && ref.getClassElement() instanceof ActiveObjectClass) {
        collectElementNames(names, (IContainer) ref.getClassElement());
      }
    }

    for (AbstractModelElement ame : container.getChildren()) {
      if (ame instanceof Group) {
        collectElementNames(names, (Group) ame);
      } else {
        addElementName(names, ame, ame.getName());
      }
    }

    addElementName(names, (AbstractModelElement) container, ((AbstractModelElement) container).getName());

    return names;
  }

  /**
   * Events without a property name, from sources that are not model elements, or about indicators
   * are not buffered; skipping indicator events keeps this class's own indicator changes from
   * being replayed as edits.
   */
  private boolean isIgnorableChange(PropertyChangeEvent evt) {
    String property = evt.getPropertyName();
    // events without a property name or without a model element source are ignored
    if (property == null || !(evt.getSource() instanceof AbstractModelElement)) {
      return true;
    }

    // indicator events
    if ("Indicator added".equals(property) //$NON-NLS-1$
        || "Indicator removed".equals(property) //$NON-NLS-1$
        || "Indicators changed".equals(property)) { //$NON-NLS-1$
      return true;
    }
    return false;
  }

  /**
   * Replays the buffered events in arrival order. The finally block clears the buffer and stops
   * collecting even if a replayed event throws, so later events are not mixed into the next
   * window.
   */
  @Override
  public void endExecution() {
    try {
      for (PropertyChangeEvent evt : pendingEvents) {
        onPropertyChanged(evt);
      }
    } finally {
      pendingEvents.clear();
      collectingEvents = false;
    }
  }

  /**
   * Builds a fresh name map on each call; the cache keeps the maps it stores this way.
   */
  public Map<String, List<AbstractModelElement>> getElementNames(AbstractContainerElement container) {
    return collectElementNames(new HashMap<String, List<AbstractModelElement>>(), container);
  }

  /**
   * Used for both child additions and removals: a container source gets a delayed name check, and
   * a newly added groupable element gets its draw-mode check.
   */
  private void onChildAdded(String property, Object newValue, Object source) {
    if (source instanceof AbstractContainerElement) {
      scheduleNameValidation((AbstractContainerElement) source);
    }
    if (newValue instanceof IGroupable && "Child added".equals(property)) { //$NON-NLS-1$
      if (newValue instanceof Group) {
        validateGroupChildren((Group) newValue);
      } else if (newValue instanceof IPure3DElement) {
        validate3DShapeDrawMode((IPure3DElement) newValue);
      } else {
        validateGroupableDrawMode((IGroupable) newValue);
      }
    }
  }

  /**
   * Applies one replayed change: updates the name cache, runs the property-specific checks chosen
   * by source kind and property name, reruns the element checker, and passes the event on to the
   * system-dynamics and stock-flow indications.
   */
  private void onPropertyChanged(PropertyChangeEvent evt) {
    String property = evt.getPropertyName();
    Object newValue = evt.getNewValue();
    Object oldValue = evt.getOldValue();
    Object source = evt.getSource();

    // isIgnorableChange only lets model-element sources through, so these casts hold for replayed
    // events.
    AbstractModelElement me = (AbstractModelElement) source;
    AbstractModelElement parent = ((AbstractModelElement) source).getParent();

    // actual for whole diagram
    updateElementNameCache(property, me, oldValue, newValue);

    // Turning exclusion on wipes every indicator of the element; validateElementChange then
    // recomputes, and most validators add nothing while the element is excluded.
    if ("Exclude From Build".equals(property)) { //$NON-NLS-1$
      if (newValue instanceof Boolean) {
        if ((Boolean) newValue) {
          ((AbstractModelElement) source).removeAllIndicators();
        }
      }
      validateElementChange(property, me);
    } else if ("Name".equals(property)) { //$NON-NLS-1$
      // A rename schedules a delayed duplicate-name check for the element itself if it is a
      // container, else for its container parent.
      refreshParentContainer(property, me, parent);
    } else if ("Child added".equals(property)) { //$NON-NLS-1$
      onChildAdded(property, newValue, source);
      // A newly added class gets its full child validation at once.
      if (newValue instanceof ActiveObjectClass) {
        // revalidate the added aoc
        validateAocChildren((ActiveObjectClass) newValue);
      }
    } else if ("Child removed".equals(property)) { //$NON-NLS-1$
      // A removal goes through onChildAdded too, which schedules the container's name check; the
      // draw-mode part applies only to additions.
      onChildAdded(property, newValue, source);
    }
    revalidateAfterChildChange(property, newValue, oldValue, source);

    validateConnectionsChange(property, newValue, oldValue, source);
    // Only the changed kind of model reference triggers a recheck of both required-model and
    // required-library references.
    if (source instanceof Model && (property.equals("Required Library Reference") || //$NON-NLS-1$
        property.equals("Required Model Reference"))) //$NON-NLS-1$
    {
      validateModelReferences((Model) source);
    } else if (source instanceof Parameter && "Default Value".equals(property)) { //$NON-NLS-1$
      // A parameter's default value can fill experiment fields, so every experiment of the model
      // has its parameter value fields cleared and rechecked.
      for (OptimizationExperiment optimExp : ((Parameter) source).getModel().getOptimizationExperiments()) {
        int counter = optimExp.getParameterValuesStore().getParametersAndValues().size();
        for (int i = 0; i < counter; ++i) {
          String id = "Parameter Value " + i; //$NON-NLS-1$
          IndicatorsUtils.removeIndicators(optimExp, id);
          validateOptimizationValues(id, optimExp);
        }
      }
      for (ParamVariationExperiment freeformExp : ((Parameter) source).getModel().getParamVariationExperiments()) {
        final boolean freeform = freeformExp.isUseFreeformParameters();
        final int counter = freeform ? //
            freeformExp.getFreeformParamValues().getParametersAndValues().size() : //
            freeformExp.getRangeVariationParamValues().getParametersAndValues().size();
        for (int i = 0; i < counter; ++i) {
          String id = (freeform ? "Freeform Parameter Value " : "Range Variation Parameter Value ") + i; //$NON-NLS-1$ //$NON-NLS-2$
          IndicatorsUtils.removeIndicators(freeformExp, id);
          validateParamVariationValues(id, freeformExp);
        }
      }
    } else if (source instanceof Variable && ("Type".equals(property) //$NON-NLS-1$
        || (source instanceof AbstractFormulaVariable && //
            ("Constant".equals(property) || //$NON-NLS-1$
            "External".equals(property))))) { //$NON-NLS-1$
      // Changing a variable's type, or the constant or external flag of a formula variable, can
      // break control links, so the links of the whole model are rechecked.
      validateVariableContainer(source);
    }
    if (source instanceof Group && "Shape Draw Mode".equals(property)) { //$NON-NLS-1$
      validateGroupChildren((Group) source);
    }
    // The indicator is required immediately when the new draw mode value equals Boolean.TRUE;
    // otherwise the class's controls and shapes decide.
    if (source instanceof IElement3D && "Shape Draw Mode".equals(property)) { //$NON-NLS-1$
      Object aoc = ((AbstractModelElement) source).getParent();
      if (aoc instanceof ActiveObjectClass) {
        updatePresentationTopGroupIndicator((ActiveObjectClass) aoc, Boolean.TRUE.equals(newValue));
      }
    }
    if (source instanceof ActiveObjectClass) {
      if ("Child added".equals(property)) { //$NON-NLS-1$
        if (isShown3D(newValue)) {
          updatePresentationTopGroupIndicator((ActiveObjectClass) source, true);
        }
      } else if ("Child removed".equals(property)) { //$NON-NLS-1$
        if (isShown3D(oldValue)) {
          updatePresentationTopGroupIndicator((ActiveObjectClass) source, false);
        }
      } else if ("Presentation Top Group Persistent".equals(property)) { //$NON-NLS-1$
        updatePresentationTopGroupIndicator((ActiveObjectClass) source, false);
      } else if ("Params Order Changed".equals(property)) { //$NON-NLS-1$
        // Reordering parameters changes which parameter each indexed value field belongs to, so
        // experiments of this class recheck all their value fields.
        Model model = me.getModel();
        for (ParamVariationExperiment freeformExp : model.getParamVariationExperiments()) {
          if (freeformExp.getActiveObjectClass() != null && freeformExp.getActiveObjectClass().equals(me)) {
            final boolean freeform = freeformExp.isUseFreeformParameters();
            final int counter = freeform ? //
                freeformExp.getFreeformParamValues().getParametersAndValues().size() : //
                freeformExp.getRangeVariationParamValues().getParametersAndValues().size();
            for (int i = 0; i < counter; ++i) {
              String id = (freeform ? "Freeform Parameter Value " : "Range Variation Parameter Value ") + i; //$NON-NLS-1$ //$NON-NLS-2$
              IndicatorsUtils.removeIndicators(freeformExp, id);
              validateParamVariationValues(id, freeformExp);
            }
          }
        }
        for (OptimizationExperiment picker : model.getOptimizationExperiments()) {
          if (picker.getActiveObjectClass() != null && picker.getActiveObjectClass().equals(me)) {
            int counter = picker.getParameterValuesStore().getParametersAndValues().size();
            for (int i = 0; i < counter; ++i) {
              String id = "Parameter Value " + i; //$NON-NLS-1$
              IndicatorsUtils.removeIndicators(picker, id);
              validateOptimizationValues(id, picker);
            }
          }
        }
      }
    }
    // Recheck formula for plainvariable
    if (source instanceof AbstractFormulaVariable) {
      // Any of these properties can change whether a value or formula is required, so the variable
      // is rechecked.
      if ("Value".equals(property) || //$NON-NLS-1$
          "Formula".equals(property) || //$NON-NLS-1$
          "Array".equals(property) || //$NON-NLS-1$
          "Constant".equals(property) || //$NON-NLS-1$
          "External".equals(property)) { //$NON-NLS-1$
        validateVariableValue((AbstractFormulaVariable) source, !((AbstractFormulaVariable) source).getParent().isExcludeFromBuild());
      }
    }
    if (newValue instanceof AbstractFormulaVariable) {
      if ("Child added".equals(property)) { //$NON-NLS-1$
        validateVariableValue((AbstractFormulaVariable) newValue, !((AbstractFormulaVariable) newValue).getParent().isExcludeFromBuild());
      }

    }
    if ("Link".equals(property) //$NON-NLS-1$
        || "Link To".equals(property)) { //$NON-NLS-1$
      // "Link" and "Link To" events are expected to come from linkable controls; the source is
      // cast without a type test.
      IVariableLinkable linkVar = (IVariableLinkable) source;
      validateVariableLink(linkVar, !((Control) linkVar).getParent().isExcludeFromBuild());
    }
    if (newValue instanceof IVariableLinkable && "Child added".equals(property)) { //$NON-NLS-1$
      IVariableLinkable linkVar = (IVariableLinkable) newValue;
      validateVariableLink(linkVar, !((Control) linkVar).getParent().isExcludeFromBuild());
    }

    // Item, type, range and super-dimension changes all affect emptiness; range, type and super
    // changes also affect range syntax and sub-range containment.
    if (source instanceof Dimension && ("Child added".equals(property) //$NON-NLS-1$
        || "Child removed".equals(property) //$NON-NLS-1$
        || "Dimension Items".equals(property) //$NON-NLS-1$
        || "Dimension Type".equals(property) //$NON-NLS-1$
        || "Dimension range".equals(property) //$NON-NLS-1$
        || "Super Dimension".equals(property))) { //$NON-NLS-1$
      validateDimensionItems((Dimension) source);
      if ("Dimension range".equals(property) //$NON-NLS-1$
          || "Dimension Type".equals(property) //$NON-NLS-1$
          || "Super Dimension".equals(property)) { //$NON-NLS-1$
        validateDimensionRange((Dimension) source);
        validateSubDimensionRange((Dimension) source, true);
      }
    }
    if (newValue instanceof Dimension && "Child added".equals(property)) { //$NON-NLS-1$
      validateDimensionItems((Dimension) newValue);
    } else if (oldValue instanceof Dimension && "Child removed".equals(property)) { //$NON-NLS-1$
      ((Dimension) oldValue).removeAllIndicators();
    }
    // Any event on a break rechecks its placement, since the previous-element chain may have
    // changed.
    if (me instanceof Break) {
      Break b = (Break) me;
      validateBreakInChart(b, !b.getParent().isExcludeFromBuild());
    }

    if (me instanceof Experiment) {
      Experiment expt = (Experiment) me;
      if ("Active Object Class".equals(property)) { //$NON-NLS-1$
        validateExperimentAoc(expt);
      }
    }

    if (me instanceof Query && ("Query Mapping".equals(property) //$NON-NLS-1$
        || "Query Mapping Type".equals(property) //$NON-NLS-1$
        || "Query Collection Reference Prop".equals(property) //$NON-NLS-1$
        || "Query EO Reference Prop".equals(property))) { //$NON-NLS-1$
      Query query = (Query) me;
      AbstractModelElement queryParent = query.getParent();
      // A query without a parent is checked as if its parent were included in the build.
      validateQueryMapping((Query) me, queryParent == null || !queryParent.isExcludeFromBuild());
    }

    if ((me instanceof MappingTable || me instanceof Update) && ("Add Mapping Value".equals(property) //$NON-NLS-1$
        || "Remove Mapping Value".equals(property) //$NON-NLS-1$
        || "Mapping Table Key Value".equals(property) //$NON-NLS-1$
        || "Add Pair Value".equals(property) //$NON-NLS-1$
        || "Set Pair Value".equals(property) //$NON-NLS-1$
        || "Remove Pair Value".equals(property))) { //$NON-NLS-1$
      // Events from a mapping table are attributed to the Update that holds it, which is
      // revalidated as a whole.
      Update update = (me instanceof MappingTable) //
      ? (Update) me.getParent() : (Update) me;
      validateUpdateMapping(update, !update.getParent().isExcludeFromBuild());
    }

    if (me instanceof Insert && ("Add Pair Value".equals(property) //$NON-NLS-1$
        || "Set Pair Value".equals(property) //$NON-NLS-1$
        || "Remove Pair Value".equals(property))) { //$NON-NLS-1$
      Insert insert = (Insert) me;
      validateInsertMapping(insert, !insert.getParent().isExcludeFromBuild());
    }

    // Expression edits are checked on the chart that owns the expression item.
    if (me instanceof Expression && ("Item Expression".equals(property) //$NON-NLS-1$
        || "Item Expression2".equals(property) //$NON-NLS-1$
        || "Item Is Expression2".equals(property))) { //$NON-NLS-1$
      AbstractModelElement doubleParent = me.getParent();
      if (doubleParent instanceof AbstractChart) {
        AbstractChart chart = (AbstractChart) doubleParent;
        validateChartExpressions(chart, !chart.getParent().isExcludeFromBuild());
      }
    }
    if (me instanceof AbstractChart) {
      // Item additions, removals and insertions are recognised by property-name suffix.
      if (property.endsWith("Added") //$NON-NLS-1$
          || property.endsWith("Removed") //$NON-NLS-1$
          || property.endsWith("Inserted")) { //$NON-NLS-1$
        AbstractChart chart = (AbstractChart) me;
        validateChartExpressions(chart, !chart.getParent().isExcludeFromBuild());
      }
    }

    if (me instanceof Histogram2DData && "Envelopes".equals(property)) { //$NON-NLS-1$
      Histogram2DData hist2d = (Histogram2DData) me;
      validateEnvelopes(hist2d, !hist2d.getParent().isExcludeFromBuild());
    }

    if (me instanceof TableFunction) {
      if ("Lookup Values changed".equals(property) //$NON-NLS-1$
          || "Approximation Order".equals(property)) { //$NON-NLS-1$
        TableFunction table = (TableFunction) me;
        validateTableFunction(table, !table.getParent().isExcludeFromBuild());
      }
    }

    if (me instanceof ActiveObjectClass) {
      ActiveObjectClass aoc = (ActiveObjectClass) me;
      if ("x Code".equals(property) //$NON-NLS-1$
          || "y Code".equals(property) //$NON-NLS-1$
          || "z Code".equals(property) //$NON-NLS-1$
          || "Column Code".equals(property) //$NON-NLS-1$
          || "Row Code".equals(property) //$NON-NLS-1$
          || "Latitude Code".equals(property) //$NON-NLS-1$
          || "Longitude Code".equals(property) //$NON-NLS-1$
          || "Environment Defines Init Location".equals(property) //$NON-NLS-1$
          || "Space Type".equals(property) //$NON-NLS-1$
          || "Agent".equals(property)) { //$NON-NLS-1$
        validateAgentCoordinates(aoc);
      }
      if ("Generic".equals(property) //$NON-NLS-1$
          || "Generic Parameters".equals(property)) { //$NON-NLS-1$
        // Every embedded object in every model of the workspace that refers to this class rechecks
        // its generic substitution, since classes can be embedded across models.
        for (Model m : AnylogicWorkspace.getWorkspace().getModels()) {
          for (ActiveObjectClass innerAoc : m.getActiveObjectClasses()) {
            for (EmbeddedObject eo : innerAoc.getEmbeddedObjects()) {
              if (eo.getAocReference().referencesTo(aoc)) {
                validateGenericSubstitution(eo, !aoc.isExcludeFromBuild());
              }
            }
          }
        }
      }
    }

    if (me instanceof EmbeddedObject) {
      if ("Generic Parameters Substitute".equals(property)) { //$NON-NLS-1$
        EmbeddedObject eo = (EmbeddedObject) me;
        // Substitution is rechecked only when the referenced class is resolved and generic.
        if (eo.getAocReference().isResolved() && ((ActiveObjectClass) eo.getAocReference().getClassElement()).isGeneric()) {
          validateGenericSubstitution(eo, !((ActiveObjectClass) eo.getAocReference().getClassElement()).isExcludeFromBuild());
        }
      }
    }

    if (me instanceof OptimizationExperiment) {
      // The changed property id names one value field, so only that field's indicators are
      // replaced.
      if (property.startsWith("Parameter Value ")) { //$NON-NLS-1$
        IndicatorsUtils.removeIndicators(me, property);
        validateOptimizationValues(property, (OptimizationExperiment) me);
      } else if ("Active Object Class".equals(property)) { //$NON-NLS-1$
        // A new class changes the parameter list, so all INVALID_PROPERTY_VALUE indicators are
        // dropped and every field rechecked.
        IndicatorsUtils.removeIndicators(me, IndicatorReasonEnum.INVALID_PROPERTY_VALUE);
        OptimizationExperiment optimExp = (OptimizationExperiment) me;
        int counter = optimExp.getParameterValuesStore().getParametersAndValues().size();
        for (int i = 0; i < counter; ++i) {
          String id = "Parameter Value " + i; //$NON-NLS-1$
          validateOptimizationValues(id, optimExp);
        }
      }
    }

    if (me instanceof ParamVariationExperiment) {
      if (property.startsWith("Range Variation Parameter Value ") //$NON-NLS-1$
          || property.startsWith("Freeform Parameter Value ")) //$NON-NLS-1$
      {
        // Indicators for the changed field are removed one by one, then that field is rechecked.
        Collection<Indicator> indicators = IndicatorsUtils.findIndicators(me, property);
        for (Indicator indicator : indicators) {
          me.removeIndicator(indicator);
        }
        validateParamVariationValues(property, (ParamVariationExperiment) me);
      } else if ("Param Variation Use Freeform Parameters".equals(property)) { //$NON-NLS-1$
        // Every parameter-variation experiment of the model, not only the changed one, is reset
        // and rechecked for both freeform and range field ids.
        Model model = ((ParamVariationExperiment) me).getModel();
        for (ParamVariationExperiment freeform : model.getParamVariationExperiments()) {
          final boolean freeformParams = freeform.isUseFreeformParameters();
          final int counter = freeformParams ? //
              freeform.getFreeformParamValues().getParametersAndValues().size() : //
              freeform.getRangeVariationParamValues().getParametersAndValues().size();
          // Indicators under the index one past the last current field are removed before the
          // loop.
          String id = (freeformParams ? "Freeform Parameter Value " : "Range Variation Parameter Value ") + counter; //$NON-NLS-1$ //$NON-NLS-2$
          IndicatorsUtils.removeIndicators(freeform, id);

          for (int i = 0; i < counter; ++i) {
            id = (freeformParams ? "Freeform Parameter Value " : "Range Variation Parameter Value ") + i; //$NON-NLS-1$ //$NON-NLS-2$
            IndicatorsUtils.removeIndicators(freeform, "Freeform Parameter Value " + i); //$NON-NLS-1$
            IndicatorsUtils.removeIndicators(freeform, "Range Variation Parameter Value " + i); //$NON-NLS-1$
            validateParamVariationValues(id, freeform);
          }
        }
      }
    }

    // For an addition the new polyline is checked; for other events the source itself is.
    if (me instanceof Polyline || (newValue instanceof Polyline && property.equals("Child added"))) { //$NON-NLS-1$
      Polyline line = (Polyline) (property.equals("Child added") ? newValue : me); //$NON-NLS-1$
      validatePolylineFill(property, line, !line.getParent().isExcludeFromBuild());
    }

    if (me instanceof Wall || (newValue instanceof Wall && property.equals("Child added"))) { //$NON-NLS-1$
      Wall wall = (Wall) (property.equals("Child added") ? newValue : me); //$NON-NLS-1$
      // Walls pass their ignored state, not the parent's exclusion, as the shouldAdd flag.
      validateWallFill(property, wall, !ModelUtilities.isIgnored(wall));
    }

    if (me instanceof Arc || (newValue instanceof Arc && property.equals("Child added"))) { //$NON-NLS-1$
      Arc arc = (Arc) (property.equals("Child added") ? newValue : me); //$NON-NLS-1$
      validateArcFill(property, arc, !arc.getParent().isExcludeFromBuild());
    }

    // added or removed shadow, no indicators validation should be done
    if ((property.equals("Child added") && newValue instanceof Shadow) //$NON-NLS-1$
        || (property.equals("Child removed") && oldValue instanceof Shadow) //$NON-NLS-1$
        | me instanceof Shadow) {
      //do nothing, no validation needed
    } else if (property.equals("Child added") && !(newValue instanceof Model)) { //$NON-NLS-1$
      //Dont check the model!
      AbstractModelElement newAme = (AbstractModelElement) newValue;
      // A newly added element (other than a model) is checked as a whole, with its descendants,
      // since no single property changed.
      validateElementProperty(newAme, null);
    } else {
      // Otherwise the checker runs for the changed property only; Shadow additions, removals and
      // events reach neither branch.
      validateElementProperty(me, property);
    }

    // These run for every replayed event, after the checks of this class.
    SDIndication.propertyChanged(evt);
    StockFlowArrayIndication.propertyChanged(evt);
  }

  /**
   * True for an animation layer element whose draw mode is shown in 3D and for any Window3D; every
   * other value gives false.
   */
  private boolean isShown3D(Object newValue) {
    if (newValue instanceof AbstractAnimationLayerElement) {
      if (ModelUtilities.getDrawMode((AbstractAnimationLayerElement) newValue).isShowIn3D()) {
        return true;
      }
    } else if (newValue instanceof Window3D) {
      return true;
    }
    return false;
  }

  /**
   * Chooses which container's names a rename affects: the element itself when it is a container,
   * otherwise its parent when that parent is a container element.
   */
  private void refreshParentContainer(String property, AbstractModelElement me, AbstractModelElement parent) {
    if (parent instanceof AbstractContainerElement || me instanceof AbstractContainerElement) {
      scheduleNameValidation(me instanceof AbstractContainerElement ? (AbstractContainerElement) me : (AbstractContainerElement) parent);
    }
  }

  /**
   * Reruns the checks for one element after its exclude-from-build flag changed, picking them by
   * element kind. Containers are fully revalidated; a parameter makes every experiment of its
   * model recheck its value fields.
   */
  private void validateElementChange(String property, AbstractModelElement me) {
    if (me instanceof AbstractContainerElement) {
      AbstractContainerElement acme = (AbstractContainerElement) me;
      validateContainerChildren(acme);
      if (me instanceof ActiveObjectClass) {
        ActiveObjectClass aoc = (ActiveObjectClass) me;
        validateAocChildren(aoc);
      } else if (me instanceof Experiment) {
        final Experiment expt = (Experiment) me;
        validateExperimentAoc(expt);
        if (me instanceof OptimizationExperiment) {
          OptimizationExperiment optimExp = (OptimizationExperiment) me;
          int counter = optimExp.getParameterValuesStore().getParametersAndValues().size();
          for (int i = 0; i < counter; ++i) {
            String id = "Parameter Value " + i; //$NON-NLS-1$
            IndicatorsUtils.removeIndicators(me, id);
            validateOptimizationValues(id, optimExp);
          }
        } else if (me instanceof ParamVariationExperiment) {
          ParamVariationExperiment freeform = (ParamVariationExperiment) me;
          final boolean freeformParams = freeform.isUseFreeformParameters();
          final int counter = freeformParams ? //
              freeform.getFreeformParamValues().getParametersAndValues().size() : //
              freeform.getRangeVariationParamValues().getParametersAndValues().size();
          for (int i = 0; i < counter; ++i) {
            String id = (freeformParams ? "Freeform Parameter Value " : "Range Variation Parameter Value ") + i; //$NON-NLS-1$ //$NON-NLS-2$
            IndicatorsUtils.removeIndicators(me, id);
            validateParamVariationValues(id, freeform);
          }
        }
      }
    } else if (me instanceof Connector) {
      Connector conn = (Connector) me;
      validateConnectorEndpoints(conn);
      // Endpoint references and hanging ends are both rechecked; the hanging check runs
      // synchronously on the UI thread.
      updateHangingConnectors(!conn.getParent().isExcludeFromBuild(), conn);
    } else if (me instanceof IVariableLinkable) {
      IVariableLinkable linkVar = (IVariableLinkable) me;
      Control control = (Control) me;
      validateVariableLink(linkVar, !control.getParent().isExcludeFromBuild());
    } else if (me instanceof AbstractFormulaVariable) {
      AbstractFormulaVariable var = (AbstractFormulaVariable) me;
      validateVariableValue(var, !var.getParent().isExcludeFromBuild());
    } else if (me instanceof Polyline) {
      Polyline line = (Polyline) me;
      validatePolylineFill("Fill Color", line, !line.getParent().isExcludeFromBuild()); //$NON-NLS-1$
    } else if (me instanceof Wall) {
      Wall wall = (Wall) me;
      validateWallFill("Wall Filling Type", wall, !ModelUtilities.isIgnored(wall)); //$NON-NLS-1$
    } else if (me instanceof Arc) {
      Arc arc = (Arc) me;
      validateArcFill("Fill Color", arc, !arc.getParent().isExcludeFromBuild()); //$NON-NLS-1$
    } else if (me instanceof IGroupable) {
      if (me instanceof Group) {
        Group group = (Group) me;
        validateGroupChildren(group);
      } else if (me instanceof IPure3DElement) {
        IPure3DElement shape = (IPure3DElement) me;
        validate3DShapeDrawMode(shape);
      } else {
        IGroupable child = (IGroupable) me;
        validateGroupableDrawMode(child);
      }
    } else if (me instanceof Dimension) {
      Dimension dim = (Dimension) me;
      validateDimensionRange(dim);
      validateSubDimensionRange(dim, true);
      validateDimensionItems(dim);
    } else if (me instanceof EmbeddedObject) {
      EmbeddedObject embeddedObject = (EmbeddedObject) me;
      validateEmbeddedObjectReference(embeddedObject, !embeddedObject.getParent().isExcludeFromBuild());
      validateGenericSubstitution(embeddedObject, !embeddedObject.getParent().isExcludeFromBuild() //
          && (!embeddedObject.getAocReference().isResolved() || !((ActiveObjectClass) embeddedObject.getAocReference().getClassElement()).isExcludeFromBuild()));
    } else if (me instanceof Query) {
      validateQueryMapping((Query) me, !((Query) me).getParent().isExcludeFromBuild());
    } else if (me instanceof Update) {
      validateUpdateMapping((Update) me, !((Update) me).getParent().isExcludeFromBuild());
    } else if (me instanceof Insert) {
      validateInsertMapping((Insert) me, !((Insert) me).getParent().isExcludeFromBuild());
    } else if (me instanceof AbstractChart) {
      validateChartExpressions((AbstractChart) me, !((AbstractChart) me).getParent().isExcludeFromBuild());
    } else if (me instanceof TableFunction) {
      validateTableFunction((TableFunction) me, !((TableFunction) me).getParent().isExcludeFromBuild());
    } else if (me instanceof Histogram2DData) {
      validateEnvelopes((Histogram2DData) me, !((Histogram2DData) me).getParent().isExcludeFromBuild());
    } else if (me instanceof Parameter) {
      for (OptimizationExperiment optimExp : ((Parameter) me).getModel().getOptimizationExperiments()) {
        int counter = optimExp.getParameterValuesStore().getParametersAndValues().size();
        // With counter fields left, the id at index counter is the one past the last field, and
        // its indicators are removed before the existing fields are rechecked.
        String id = "Parameter Value " + counter; //$NON-NLS-1$
        IndicatorsUtils.removeIndicators(optimExp, id);
        for (int i = 0; i < counter; ++i) {
          id = "Parameter Value " + i; //$NON-NLS-1$
          IndicatorsUtils.removeIndicators(optimExp, id);
          validateOptimizationValues(id, optimExp);
        }
      }
      for (ParamVariationExperiment freeform : ((Parameter) me).getModel().getParamVariationExperiments()) {
        final boolean freeformParams = freeform.isUseFreeformParameters();
        final int counter = freeformParams ? //
            freeform.getFreeformParamValues().getParametersAndValues().size() : //
            freeform.getRangeVariationParamValues().getParametersAndValues().size();
        String id = (freeformParams ? "Freeform Parameter Value " : "Range Variation Parameter Value ") + counter; //$NON-NLS-1$ //$NON-NLS-2$
        IndicatorsUtils.removeIndicators(freeform, id);
        for (int i = 0; i < counter; ++i) {
          id = (freeformParams ? "Freeform Parameter Value " : "Range Variation Parameter Value ") + i; //$NON-NLS-1$ //$NON-NLS-2$
          IndicatorsUtils.removeIndicators(freeform, id);
          validateParamVariationValues(id, freeform);
        }
      }
    }
  }

  /**
   * Moving or adding and removing children can connect or disconnect ports, so the affected
   * class's connectors are rechecked for hanging ends after a delay. Connector shape edits recheck
   * just that connector.
   */
  private void validateConnectionsChange(String property, Object newValue, Object oldValue, Object source) {
    if (property.equals("Child added") || property.equals("Child removed") //$NON-NLS-1$ //$NON-NLS-2$
        || property.equals("x") //$NON-NLS-1$
        || property.equals("y")) //$NON-NLS-1$
    {

      List<Connector> connectors = new ArrayList<Connector>();
      ActiveObjectClass asme = null;

      // The class is taken from a removed port, a port source, the first port in an added list, or
      // the parent of an embedded object whose class has ports.
      if (oldValue instanceof Port) {
        asme = (ActiveObjectClass) ((Port) oldValue).getParent();
      } else if (source instanceof Port) {
        asme = (ActiveObjectClass) ((Port) source).getParent();
      } else if (newValue instanceof List) {
        for (Object obj : (List<?>) newValue) {
          if (obj instanceof Connector) {
            connectors.add((Connector) obj);
          } else if (obj instanceof Port) {
            asme = (ActiveObjectClass) ((Port) obj).getParent();
            break;
          }
        }
      } else if (source instanceof EmbeddedObject) {
        EmbeddedObject eo = (EmbeddedObject) source;
        if (!eo.getAocReference().isResolved()) {
          return;
        }
        List<Port> ports = ((ActiveObjectClass) eo.getAocReference().getClassElement()).getPorts();
        if (!ports.isEmpty()) {
          asme = (ActiveObjectClass) eo.getParent();
        }
      }
      // Once a class is known, all its connectors are checked, replacing any connectors collected
      // from an added list.
      if (asme != null) {
        connectors = asme.getConnectors();
      }
      if (!connectors.isEmpty()) {
        // The validate flag comes from the class when known, else from the event source.
        scheduleHangingConnectorCheck(!(asme != null ? asme : (AbstractModelElement) source).isExcludeFromBuild(), connectors.toArray(new Connector[connectors.size()]));
      }
    }

    if (source instanceof Connector && property.equals("pointlist changed")) { //$NON-NLS-1$
      Connector c = (Connector) source;
      scheduleHangingConnectorCheck(!c.isExcludeFromBuild(), c);
    }
  }

  /**
   * Rechecks control links across every class and experiment of the model when a variable's
   * container changes. The model is taken as the container's parent.
   */
  private static void validateVariableContainer(Object source) {
    Variable var = (Variable) source;
    if (var.getParent() instanceof AbstractContainerElement) {
      Model model = (Model) var.getParent().getParent();
      for (AbstractContainerElement acme : new JointCollection<AbstractContainerElement>(model //
          .getActiveObjectClasses(), model.getExperiments())) {
        validateAnimationLayers(acme);
      }
    }

  }

  /**
   * Outside a startExecution/endExecution window events are dropped, not queued; accepted events
   * are only buffered and processed in endExecution.
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    if (!collectingEvents) {
      return;
    }
    if (isIgnorableChange(evt)) {
      return;
    }
    pendingEvents.add(evt);
  }

  /**
   * Does nothing; all work happens in the execution window.
   */
  @Override
  public void stackChanged() {
  }

  /**
   * Reruns the element checker and turns its problems into CHECKER_FAILED indicators. With a null
   * property or an exclude-from-build change, children and enumeration dimension items are handled
   * first. Old CHECKER_FAILED indicators of the element are always removed, so an excluded element
   * ends with none.
   */
  private void validateElementProperty(AbstractModelElement me, String property) {
    if (property == null || "Exclude From Build".equals(property)) { //$NON-NLS-1$
      if (me instanceof IContainer) {
        IContainer container = (IContainer) me;
        Collection<? extends AbstractModelElement> children = container.getChildren();
        if (children != null) {
          for (AbstractModelElement child : children) {
            validateElementProperty(child, null);
          }
        }
      } else if (me instanceof Dimension) {
        Dimension dimension = (Dimension) me;
        if (!dimension.isSubDimension() && dimension.getType() == DimensionTypeEnum.enumeration) {
          for (AbstractModelElement child : dimension.getItems()) {
            validateElementProperty(child, null);
          }
        }
      }
    }

    PropertyProblem[] result = null;
    IndicatorsUtils.removeIndicators(me, IndicatorReasonEnum.CHECKER_FAILED);
    AMEChecker amec = checkerManager.getChecker(me.getClass());
    if (property == null) {
      if (!me.isExcludeFromBuild()) {
        result = amec.validate(me);
      }
    } else {
      if (!me.isExcludeFromBuild()) {
        result = amec.validate(me, property);
      }
    }
    if (result != null) {
      for (PropertyProblem pp : result) {
        AbstractModelElement ppMe = pp.getAME();
        String ppProperty = pp.getProperty();
        // A dimension item's problems are reported with the item's index in its dimension; a
        // "Name" problem is shown on the dimension's "Dimension Items" property.
        if (ppMe instanceof DimensionItem) {
          Dimension dim = (Dimension) ppMe.getParent();
          int itemIndex = dim.indexOfItem((DimensionItem) ppMe);
          ppMe.addIndicator(new Indicator(ppMe, "Name".equals(ppProperty) //$NON-NLS-1$
              ? "Dimension Items" : ppProperty, pp.getType(), //$NON-NLS-1$
              IndicatorReasonEnum.CHECKER_FAILED, pp.getMessage(), itemIndex));
        } else {
          ppMe.addIndicator(new Indicator(ppMe, ppProperty, //
              pp.getType(), IndicatorReasonEnum.CHECKER_FAILED, pp.getMessage()));
        }
      }
    }
  }

  /**
   * Removes ame from the list for name and returns the list that was found, or null. A sole entry
   * drops the whole key; a list shrinking to one entry is stored again as a singleton. Example:
   * [a, b] minus b becomes [a]; [a] minus b is unchanged.
   */
  private List<AbstractModelElement> removeElementName(Map<String, List<AbstractModelElement>> names, AbstractModelElement ame, String name) {
    List<AbstractModelElement> result = names.get(name);
    if (result != null) {
      if (result.size() == 1 && result.contains(ame)) {
        names.remove(name);
      } else if (result.size() > 1) {
        if (result.remove(ame)) {
          if (result.size() == 1) {
            names.put(name, Collections.singletonList(result.get(0)));
          }
        }
      }
    }

    return result;
  }

  /**
   * Reverses collectElementNames for a removed group: group contents are walked recursively and
   * the container's own name is removed last.
   */
  private void removeElementNames(Map<String, List<AbstractModelElement>> names, IContainer container) {
    for (AbstractModelElement ame : container.getChildren()) {
      // Excluded children are skipped, matching addElementName, which never recorded them.
      if (ame.isExcludeFromBuild()) {
        continue;
      }
      if (ame instanceof Group) {
        removeElementNames(names, (Group) ame);
        continue;
      }
      removeElementName(names, ame, ame.getName());
    }

    removeElementName(names, (AbstractModelElement) container, ((AbstractModelElement) container).getName());
  }

  /**
   * After parameters, plain variables, embedded objects or containers are added, removed or
   * renamed, experiment value fields are rechecked, and then every control link in every model of
   * the workspace.
   */
  private void revalidateAfterChildChange(String property, Object newValue, Object oldValue, Object source) {
    boolean updated = false;
    if ("Child added".equals(property)) { //$NON-NLS-1$
      if (newValue instanceof Parameter || newValue instanceof PlainVariable //
          || (source instanceof ActiveObjectClass && newValue instanceof EmbeddedObject) //
          || (source instanceof Model && newValue instanceof AbstractContainerElement)) {
        updated = true;
        // An added parameter lengthens experiment value lists, so each experiment's fields are
        // cleared and rechecked.
        if (newValue instanceof Parameter) {
          for (OptimizationExperiment optimExp : ((Parameter) newValue).getModel().getOptimizationExperiments()) {
            int counter = optimExp.getParameterValuesStore().getParametersAndValues().size();
            for (int i = 0; i < counter; ++i) {
              String id = "Parameter Value " + i; //$NON-NLS-1$
              IndicatorsUtils.removeIndicators(optimExp, id);
              validateOptimizationValues(id, optimExp);
            }
          }
          for (ParamVariationExperiment freeformExp : ((Parameter) newValue).getModel().getParamVariationExperiments()) {
            final boolean freeform = freeformExp.isUseFreeformParameters();
            final int counter = freeform ? //
                freeformExp.getFreeformParamValues().getParametersAndValues().size() : //
                freeformExp.getRangeVariationParamValues().getParametersAndValues().size();
            for (int i = 0; i < counter; ++i) {
              String id = (freeform ? "Freeform Parameter Value " : "Range Variation Parameter Value ") + i; //$NON-NLS-1$ //$NON-NLS-2$
              IndicatorsUtils.removeIndicators(freeformExp, id);
              validateParamVariationValues(id, freeformExp);
            }
          }
        } else if (newValue instanceof OptimizationExperiment) {
          OptimizationExperiment optimExp = (OptimizationExperiment) newValue;
          int counter = optimExp.getParameterValuesStore().getParametersAndValues().size();
          for (int i = 0; i < counter; ++i) {
            String id = "Parameter Value " + i; //$NON-NLS-1$
            IndicatorsUtils.removeIndicators(optimExp, id);
            validateOptimizationValues(id, optimExp);
          }
        } else if (newValue instanceof ParamVariationExperiment) {
          ParamVariationExperiment optimExp = (ParamVariationExperiment) newValue;
          int counter = optimExp.getRangeVariationParamValues().getParametersAndValues().size();
          for (int i = 0; i < counter; ++i) {
            String id = "Range Variation Parameter Value " + i; //$NON-NLS-1$
            IndicatorsUtils.removeIndicators(optimExp, id);
            validateParamVariationValues(id, optimExp);
          }
        }
      }
    } else if ("Child removed".equals(property)) { //$NON-NLS-1$
      if (oldValue instanceof Parameter || oldValue instanceof PlainVariable //
          || (source instanceof ActiveObjectClass && oldValue instanceof EmbeddedObject) //
          || (source instanceof Model && oldValue instanceof AbstractContainerElement)) {
        updated = true;
        if (oldValue instanceof Parameter) {
          for (OptimizationExperiment optimExp : ((Parameter) oldValue).getModel().getOptimizationExperiments()) {
            int counter = optimExp.getParameterValuesStore().getParametersAndValues().size();
            // After a removal the list is one shorter: with 3 parameters reduced to 2, counter is
            // 2 and the stale "Parameter Value 2" indicators are removed before fields 0 and 1 are
            // rechecked.
            String id = "Parameter Value " + counter; //$NON-NLS-1$
            IndicatorsUtils.removeIndicators(optimExp, id);
            for (int i = 0; i < counter; ++i) {
              id = "Parameter Value " + i; //$NON-NLS-1$
              IndicatorsUtils.removeIndicators(optimExp, id);
              validateOptimizationValues(id, optimExp);
            }
          }
          for (ParamVariationExperiment freeformExp : ((Parameter) oldValue).getModel().getParamVariationExperiments()) {
            final int counter = freeformExp.getRangeVariationParamValues().getParametersAndValues().size();
            String id = "Range Variation Parameter Value " + counter; //$NON-NLS-1$
            IndicatorsUtils.removeIndicators(freeformExp, id);
            for (int i = 0; i < counter; ++i) {
              id = "Range Variation Parameter Value " + i; //$NON-NLS-1$
              IndicatorsUtils.removeIndicators(freeformExp, id);
              validateParamVariationValues(id, freeformExp);
            }
          }
        }
      }
    } else if ("Name".equals(property)) { //$NON-NLS-1$
      if (source instanceof EmbeddedObject || source instanceof AbstractContainerElement //
          || source instanceof Parameter || source instanceof PlainVariable) {
        updated = true;
      }
    }

    // Control links resolve against named variables and embedded objects, so any of these changes
    // rechecks all links.
    if (updated) {
      for (Model model : AnylogicWorkspace.getWorkspace().getModels()) {
        for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
          validateAnimationLayers(aoc);
        }
        for (Experiment exp : model.getExperiments()) {
          validateAnimationLayers(exp);
        }
      }
    }
  }

  /**
   * Discards any leftover events and opens a new collection window; propertyChange buffers only
   * from here on.
   */
  @Override
  public void startExecution() {
    pendingEvents.clear();
    collectingEvents = true;
  }

  /**
   * Updates the element name cache and schedules container name validation, if needed.
   */
  private void updateElementNameCache(String property, Object source, Object oldValue, Object newValue) {
    // When the extended class changes to or from a resolved class, the inherited names change too,
    // so the class's cache entry is rebuilt and a name check scheduled.
    if ("Extends Text".equals(property)) { //$NON-NLS-1$
      ActiveObjectClass aoc = (ActiveObjectClass) source;
      boolean isExtendedAocName = false;
      if (newValue != null && newValue instanceof ClassReference) {
        ClassReference ref = (ClassReference) newValue;
        if (ref.isResolved() && ref.getClassElement() instanceof ActiveObjectClass) {
          isExtendedAocName = true;
        }
      }
      if (newValue == null && oldValue != null && oldValue instanceof ClassReference) {
        ClassReference ref = (ClassReference) oldValue;
        if (ref.isResolved() && ref.getClassElement() instanceof ActiveObjectClass) {
          isExtendedAocName = true;
        }
      }
      if (isExtendedAocName) {
        // the extended aoc has changed, so the inherited names are collected again
        elementNamesByContainer.put(aoc, getElementNames(aoc));
        // The delayed check reruns duplicate-name validation for this class's children.
        scheduleNameValidation(aoc);
      }
    } else if ("Child added".equals(property)) { //$NON-NLS-1$
      if (newValue instanceof Shadow) {
        return;
      }
      // Adding a whole model builds cache entries for each of its top-level containers and stops.
      if (newValue instanceof Model) {
        Model model = (Model) newValue;
        for (AbstractModelElement ame : model.getChildren()) {
          if (ame instanceof AbstractContainerElement) {
            AbstractContainerElement container = (AbstractContainerElement) ame;
            elementNamesByContainer.put(container, getElementNames((AbstractContainerElement) ame));
          }
        }
        return;
      }

      // A new container gets a freshly built cache entry.
      if (newValue instanceof AbstractContainerElement) {
        AbstractContainerElement asme = (AbstractContainerElement) newValue;
        elementNamesByContainer.put(asme, getElementNames((AbstractContainerElement) newValue));
      } else if (newValue instanceof Group) {
        // The container is found from the event source; classes derived from it see its names, so
        // their name checks are scheduled too.
        AbstractModelElement container = findContainer((AbstractModelElement) source, null);
        Map<String, List<AbstractModelElement>> map = elementNamesByContainer.get(findContainer((AbstractModelElement) source, null));
        if (map != null) {
          collectElementNames(map, (Group) newValue);
          if (container instanceof ActiveObjectClass) {
            List<ActiveObjectClass> aocs = ContainerHierarchy.findDerivedClasses((ActiveObjectClass) container);
            for (ActiveObjectClass aoc : aocs) {
              scheduleNameValidation(aoc);
            }
            return;
          }
        }
      } else if (newValue instanceof AbstractModelElement) {
        AbstractModelElement asme = (AbstractModelElement) newValue;
        AbstractModelElement container = findContainer((AbstractModelElement) source, null);
        Map<String, List<AbstractModelElement>> map = elementNamesByContainer.get(findContainer((AbstractModelElement) source, null));
        if (map != null) {
          addElementName(map, asme, asme.getName());
          if (container instanceof ActiveObjectClass) {
            List<ActiveObjectClass> aocs = ContainerHierarchy.findDerivedClasses((ActiveObjectClass) container);
            for (ActiveObjectClass aoc : aocs) {
              scheduleNameValidation(aoc);
            }
            return;
          }
        }
      }
    } else if ("Child removed".equals(property)) { //$NON-NLS-1$
      // the container removes a child: update the cache and schedule name validation.
      if (oldValue instanceof Shadow) {
        // Shadows never enter the cache, so their removal changes nothing.
        return;
      }
      // Removing a model drops the cache entries of its top-level containers.
      if (oldValue instanceof Model) {
        Model model = (Model) oldValue;
        for (AbstractModelElement ame : model.getChildren()) {
          if (ame instanceof AbstractContainerElement) {
            elementNamesByContainer.remove(ame);
          }
        }
        return;
      }

      // A removed container's whole entry is dropped.
      if (oldValue instanceof AbstractContainerElement) {
        elementNamesByContainer.remove((AbstractContainerElement) oldValue);
      } else if (oldValue instanceof Group) {
        AbstractModelElement container = findContainer((AbstractModelElement) source, null);
        Map<String, List<AbstractModelElement>> map = elementNamesByContainer.get(findContainer((AbstractModelElement) source, null));
        if (map != null) {
          removeElementNames(map, (Group) oldValue);
          if (container instanceof ActiveObjectClass) {
            List<ActiveObjectClass> aocs = ContainerHierarchy.findDerivedClasses((ActiveObjectClass) container);
            for (ActiveObjectClass aoc : aocs) {
              scheduleNameValidation(aoc);
            }
            return;
          }
        }
      } else if (oldValue instanceof AbstractModelElement) {
        AbstractModelElement asme = (AbstractModelElement) oldValue;
        AbstractModelElement container = findContainer((AbstractModelElement) source, null);
        Map<String, List<AbstractModelElement>> map = elementNamesByContainer.get(findContainer((AbstractModelElement) source, null));
        if (map != null) {
          removeElementName(map, asme, asme.getName());
          if (container instanceof ActiveObjectClass) {
            List<ActiveObjectClass> aocs = ContainerHierarchy.findDerivedClasses((ActiveObjectClass) container);
            for (ActiveObjectClass aoc : aocs) {
              scheduleNameValidation(aoc);
            }
            return;
          }
        }
      }
    } else if ("Name".equals(property) && source instanceof AbstractModelElement) { //$NON-NLS-1$
      // the name of a container's child has been changed.
      AbstractModelElement ame = (AbstractModelElement) source;
      // The renamed element's entry is moved from the old name to the new one in the nearest
      // container's map; with no cached map nothing changes.
      Map<String, List<AbstractModelElement>> map = elementNamesByContainer.get(findContainer(ame.getParent(), ame));
      if (map != null) {
        removeElementName(map, ame, (String) oldValue);
        addElementName(map, ame, (String) newValue);
      }
    }
  }

  /**
   * Schedules async name duplication validation of the container children.
   */
  private void scheduleNameValidation(final AbstractContainerElement container) {
    // At most one job per container is pending; further requests within the delay are absorbed by
    // the job already scheduled.
    if (!containersBeingValidated.contains(container)) {
      containersBeingValidated.add(container);
      // The job name includes the model name; the check runs on the UI thread.
      Job job = new UIJob(Display.getDefault(), String.format(UiMessages.NAME_VALIDATION_JOB, container.getModel().getName())) {
        @Override
        public IStatus runInUIThread(IProgressMonitor monitor) {
          try {
            validateNameDuplication(container);
            return Status.OK_STATUS;
          } finally {
            // The container is released in finally so a failing check does not block later
            // requests.
            containersBeingValidated.remove(container);
          }
        }
      };
      // The 1.5 s delay lets a burst of edits be checked once.
      job.schedule(1500); // delay of 1.5s
    }
  }

  /**
   * Returns the live cache map itself, so callers see later updates and changes they make affect
   * the cache.
   */
  public Map<AbstractContainerElement, Map<String, List<AbstractModelElement>>> getUsedElementNames() {
    return elementNamesByContainer;
  }
}
