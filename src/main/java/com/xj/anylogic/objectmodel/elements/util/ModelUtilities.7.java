package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.engine.Utilities;
import com.xj.anylogic.engine.UtilitiesArray;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.IPersistent;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Attractor;
import com.xj.anylogic.objectmodel.elements.graphical.markup.IAttractable;
import com.xj.anylogic.objectmodel.elements.graphical.markup.MarkupAggregator;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Pathway;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Scale;
import com.xj.anylogic.objectmodel.elements.graphical.markup.TargetLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.DensityMap;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.FlowStatistics;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.CADDrawing;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Camera3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISMap;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Light3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Pixel;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Curve;
import com.xj.anylogic.objectmodel.elements.options.OptionsList;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.diagram.IShapeElement;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public final class ModelUtilities implements ModelDefaultValues {

  public static final String[] UNBOXED_STANDARD_JAVA_TYPES;

  public static final String[] AUTOBOXED_STANDARD_JAVA_TYPES;

  /**
   * Sorted by ActiveObjectClass natural ordering. Excluded classes are dropped unless
   * aIncludeExcluded is set.
   */
  public static ActiveObjectClass[] getAOCs(AbstractModelElement aElement,
      boolean aIncludeExcluded) {
    List<ActiveObjectClass> aocs = new ArrayList<ActiveObjectClass>();
    for (ActiveObjectClass aoc : aElement.getModel().getActiveObjectClasses()) {
      if (aIncludeExcluded || !aoc.isExcludeFromBuild()) {
        aocs.add(aoc);
      }
    }
    Collections.sort(aocs);
    return aocs.toArray(new ActiveObjectClass[0]);
  }

  /**
   * Searches only classes included in the build. Returns null when none matches, and a null name
   * throws.
   */
  public static ActiveObjectClass getAocByName(String aName, AbstractModelElement aElement) {
    for (ActiveObjectClass aoc : getAOCs(aElement, false)) {
      if (aName.equals(aoc.getName())) {
        return aoc;
      }
    }
    return null;
  }

  /**
   * A new array on each call, so callers may change it.
   */
  public static String[] getCollectionClasses() {
    return new String[]{"ArrayList", "LinkedList", "LinkedHashSet", "TreeSet", "TreeMap",
        "LinkedHashMap"};
  }

  /**
   * Includes databases of excluded classes too. Duplicate names are kept.
   */
  public static String[] getDatabaseNamesByModel(AbstractModelElement aElement) {
    List<String> arrayList = new ArrayList<String>();
    for (ActiveObjectClass aoc : aElement.getModel().getActiveObjectClasses()) {
      for (com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database
      db : aoc.getDatabases()) {
        arrayList.add(db.getName());
      }
    }
    Collections.sort(arrayList);
    return arrayList.toArray(new String[0]);
  }

  /**
   * Picks the through track of a switch from the tracks whose source or target is the switch.
   * Returns null when the switch has no parent, has other than two or three tracks, or the
   * geometry gives no single answer.
   */
  public static RailTrack getMainTrack(RailroadSwitch aSwitch) {
    AbstractModelElement owner = aSwitch.getParent();
    if (owner == null) {
      return null;
    } else {
      // Switches inside a railyard keep their tracks on the enclosing class, so look one level
      // higher. The cast below assumes that level is an ActiveObjectClass.
      if (owner instanceof Railyard) {
        owner = owner.getParent();
      }
    }
    Collection<RailTrack> connections = getConnections(aSwitch,
        ((ActiveObjectClass) owner).getRailTracks());
    // With only two tracks either one continues through the switch, so the first one found is
    // returned.
    if (connections.size() == 2) {
      return connections.iterator().next();
    } else if (connections.size() != 3) {
      return null;
    }

    // tracks[i] must describe the same track as directions[i], so this relies on toArray and the
    // loop below visiting tracks in the same order.
    RailTrack[] tracks = connections.toArray(new RailTrack[3]);
    double[][] directions = new double[3][2];

    int index = 0;
    // Only a track end within four radii of the switch counts as attached. For example, radius 10
    // gives a 40-unit search distance and sampling length.
    double distance = aSwitch.getRadius() * 4;

    for (RailTrack track : connections) {
      List<?> segments = track.getSegments();

      IShapeElement startSegment = (IShapeElement) segments.get(0);
      PrecisionPoint startPoint = new PrecisionPoint();
      startSegment.getPointAt(startPoint, 0);

      IShapeElement endSegment = (IShapeElement) segments.get(segments.size() - 1);
      PrecisionPoint endPoint = new PrecisionPoint();
      endSegment.getPointAt(endPoint, endSegment.getArcLength());

      boolean fromTail = false;
      IShapeElement segment = null;
      PrecisionPoint point = null;

      double startDistance = Point2D.distance(aSwitch.getX(), aSwitch.getY(),
          track.getX() + startPoint.x, track.getY() + startPoint.y);
      double endDistance = Point2D.distance(aSwitch.getX(), aSwitch.getY(),
          track.getX() + endPoint.x, track.getY() + endPoint.y);

      // The nearer end must also be strictly nearer than the other end. Equal distances, or both
      // ends out of range, leave segment null, and the method gives up.
      if (startDistance < endDistance && startDistance < distance) {
        fromTail = false;
        segment = (IShapeElement) segments.get(0);
        point = startPoint;
      } else if (endDistance < startDistance && endDistance < distance) {
        fromTail = true;
        segment = (IShapeElement) segments.get(segments.size() - 1);
        point = endPoint;
      }

      if (segment == null) {
        return null;
      }

      // Sample a point up to `distance` along the attached segment, measured back from the end
      // when the tail is attached. Short segments are sampled at their far end.
      double length = Math.min(segment.getArcLength(), distance);
      if (fromTail) {
        length = segment.getArcLength() - length;
      }

      PrecisionPoint nearestPoint = new PrecisionPoint();
      segment.getPointAt(nearestPoint, length);

      // The vector points from inside the track toward the switch end. Both points are relative to
      // the track, so the track offset cancels out.
      directions[index][0] = point.x - nearestPoint.x;
      directions[index][1] = point.y - nearestPoint.y;
      index++;
    }

    // Despite the names, these are dot products. A positive value means two tracks leave the
    // switch in roughly the same direction, as the two diverging branches do.
    double cross12 = directions[0][0] * directions[1][0] + directions[0][1] * directions[1][1];
    double cross23 = directions[1][0] * directions[2][0] + directions[1][1] * directions[2][1];
    double cross31 = directions[2][0] * directions[0][0] + directions[2][1] * directions[0][1];

    // More than one pair heading the same way makes the branches ambiguous.
    if ((cross12 > 0 && cross23 > 0) || (cross23 > 0 && cross31 > 0)
        || (cross31 > 0 && cross12 > 0)) {
      return null;
    }

    // The track outside the same-direction pair is the through track. If no pair is positive, or
    // only tracks 1 and 2 pair, track 0 is chosen.
    if (cross12 > 0) {
      return tracks[2];
    } else if (cross31 > 0) {
      return tracks[1];
    } else {
      return tracks[0];
    }
  }

  /**
   * Keeps connections whose source or target is this exact object, compared by identity rather
   * than equals.
   */
  public static <T extends IConnection> Collection<T> getConnections(final IConnectable aConnectable,
      Collection<T> aConnections) {
    return new FilteredCollection<T>(aConnections, IConnection.class) {
      @Override
      protected boolean filter(T element) {
        if (element.getSource() != aConnectable && element.getTarget() != aConnectable) {
          return false;
        }
        return true;
      }
    };
  }

  public static boolean isAOCExtendsAOC(ActiveObjectClass aActiveObjectClass) {
    ClassReference classReference = aActiveObjectClass.getExtendsReference();
    if (classReference != null && classReference.getClassElement() instanceof ActiveObjectClass) {
      return true;
    }
    return false;
  }

  /**
   * Model order, unsorted; the names variant sorts.
   */
  public static JavaClass[] getJavaClasses(AbstractModelElement aElement, boolean aIncludeExcluded) {
    List<JavaClass> aJavaClasses = new ArrayList<JavaClass>();
    for (JavaClass jc : aElement.getModel().getJavaClasses()) {
      if (aIncludeExcluded || !jc.isExcludeFromBuild()) {
        aJavaClasses.add(jc);
      }
    }
    return aJavaClasses.toArray(new JavaClass[0]);
  }

  public static String[] getJavaClassesNames(AbstractModelElement aElement,
      boolean aIncludeExcluded) {
    List<String> aResult = new ArrayList<String>();
    for (JavaClass jc : getJavaClasses(aElement, aIncludeExcluded)) {
      aResult.add(jc.getName());
    }
    Collections.sort(aResult);
    return aResult.toArray(new String[0]);
  }

  public static Date getEventFirstDate() {
    Date currentDate = new Date(); // assign current system date (with current time);
    int xOfTargetTime = 8;  // assign number of hours for target time (8-> 08:00:00)
    int yOfTargetTime = 0;  // assign number of minutes for target time
    int zOfTargetTime = 0;  // assign number of seconds for target time

    return Utilities.getDateWithTimeNextTo(currentDate, xOfTargetTime, yOfTargetTime, zOfTargetTime);
  }

  public static OptionsList[] getOptionLists(AbstractModelElement aElement,
      boolean aIncludeExcluded) {
    List<OptionsList> aOptionsLists = new ArrayList<OptionsList>();
    for (OptionsList jc : aElement.getModel().getOptionsLists()) {
      if (aIncludeExcluded || !jc.isExcludeFromBuild()) {
        aOptionsLists.add(jc);
      }
    }
    return aOptionsLists.toArray(new OptionsList[0]);
  }

  public static String[] getOptionListsNames(AbstractModelElement aElement,
      boolean aIncludeExcluded) {
    List<String> aResult = new ArrayList<String>();
    for (OptionsList jc : getOptionLists(aElement, aIncludeExcluded)) {
      aResult.add(jc.getName());
    }
    Collections.sort(aResult);
    return aResult.toArray(new String[0]);
  }

  /**
   * Agent class names, then option list names, then Java class names. Each group is sorted only
   * within itself.
   */
  public static String[] getModelTypes(AbstractModelElement aElement, boolean aIncludeExcluded) {
    return (String[]) UtilitiesArray.concatenateArrays(
        UtilitiesArray.concatenateArrays(getAOCsNames(aElement, aIncludeExcluded),
            getOptionListsNames(aElement, aIncludeExcluded)),
        getJavaClassesNames(aElement, aIncludeExcluded)
    );
  }

  public static String[] getStandardTypes(AbstractModelElement aElement,
      boolean aIncludeExcluded) {
    // Primitive names come before the model's own types.
    return (String[]) UtilitiesArray.concatenateArrays(UNBOXED_STANDARD_JAVA_TYPES,
        getModelTypes(aElement, aIncludeExcluded));
  }

  public static String[] getStandardAutoboxedTypes(AbstractModelElement aElement,
      boolean aIncludeExcluded) {
    return (String[]) UtilitiesArray.concatenateArrays(AUTOBOXED_STANDARD_JAVA_TYPES,
        getModelTypes(aElement, aIncludeExcluded));
  }

  public static boolean isNestedContainer(AbstractModelElement aElement) {
    // Must be an IContainer and also a group or a markup container.
    if (aElement instanceof IContainer && (aElement instanceof Group
        || ModelUtilities.isMarkupContainer(aElement))) {
      return true;
    }
    return false;
  }

  public static boolean isMarkupContainer(AbstractModelElement aElement) {
    if (aElement instanceof MarkupAggregator || aElement instanceof Services) {
      return true;
    }
    return false;
  }

  /**
   * Attractables and rail tracks count as containers here even though isNestedContainer rejects
   * them.
   */
  public static boolean isContainer(AbstractModelElement aElement) {
    if (ModelUtilities.isNestedContainer(aElement) || aElement instanceof IAttractable
        || aElement instanceof RailTrack) {
      return true;
    }
    return false;
  }

  /**
   * Climbs through nested containers and stops below the first AbstractContainerElement. Returns
   * null for null or non-graphical input.
   */
  private static AbstractGraphicalElement getTopGraphicalElement(AbstractModelElement aElement) {
    if (aElement != null) {
      AbstractModelElement aParent = aElement.getParent();
      while (aParent instanceof IContainer && !(aParent instanceof AbstractContainerElement)) {
        aElement = aParent;
        aParent = aElement.getParent();
      }
    }
    return aElement instanceof AbstractGraphicalElement ? (AbstractGraphicalElement) aElement
        : null;
  }

  /**
   * A lock on any enclosing container chain locks the element too.
   */
  public static boolean isLocked(AbstractAnimationLayerElement aElement) {
    if (aElement.isLock()) {
      return true;
    }
    if (aElement.getParent() instanceof AbstractAnimationLayerElement && ModelUtilities.isContainer(
        aElement.getParent())) {
      return isLocked((AbstractAnimationLayerElement) aElement.getParent());
    }
    return false;
  }

  /**
   * Ignores the element's own flag, so it is true only when an ancestor enforces the lock.
   */
  public static boolean isOverriddenLocked(AbstractGraphicalElement aElement) {
    if (aElement.getParent() instanceof AbstractAnimationLayerElement && ModelUtilities.isContainer(
        aElement.getParent())) {
      if (isLocked((AbstractAnimationLayerElement) aElement.getParent())) {
        return true;
      }
    }
    return false;
  }

  /**
   * An element that is not public along its whole chain is never an embedded icon, even if its own
   * flag is set. Container parents are assumed to be graphical elements.
   */
  public static boolean isEmbeddedIcon(AbstractGraphicalElement aElement) {
    if (!isPublicFlag(aElement)) {
      return false;
    }
    if (aElement.isEmbeddedIcon()) {
      return true;
    }
    if (ModelUtilities.isContainer(aElement.getParent())) {
      return isEmbeddedIcon((AbstractGraphicalElement) aElement.getParent());
    }
    return false;
  }

  public static boolean isOverriddenEmbeddedIcon(AbstractGraphicalElement aElement) {
    // && binds tighter than ||, so this is true when a containing element is an embedded icon, or
    // when the element is not public anywhere along its chain.
    if (ModelUtilities.isContainer(aElement.getParent()) && isEmbeddedIcon(
        (AbstractGraphicalElement) aElement.getParent()) || !isPublicFlag(aElement)) {
      return true;
    }
    return false;
  }

  /**
   * Public only if the element and every enclosing container are public.
   */
  public static boolean isPublicFlag(AbstractGraphicalElement aElement) {
    if (!aElement.isPublicFlag()) {
      return false;
    }
    if (ModelUtilities.isContainer(aElement.getParent())) {
      return isPublicFlag((AbstractGraphicalElement) aElement.getParent());
    }
    return true;
  }

  public static boolean isOverriddenPublicFlag(AbstractGraphicalElement aElement) {
    if (ModelUtilities.isContainer(aElement.getParent()) && !isPublicFlag(
        (AbstractGraphicalElement) aElement.getParent())) {
      return true;
    }
    return false;
  }

  /**
   * The order of the checks matters: an Experiment parent and the fixed-type lists decide before
   * any container is consulted. Keep isOverriddenDrawMode in step with this method.
   */
  public static ShapeDrawModeEnum getDrawMode(AbstractAnimationLayerElement aElement) {
    if (aElement.getParent() instanceof Experiment) {
      return ShapeDrawModeEnum.SHAPE_DRAW_2D;
    } else if (aElement instanceof Curve || aElement instanceof RoundRectangle) {
      return ShapeDrawModeEnum.SHAPE_DRAW_2D;
    } else if (aElement instanceof Scale || aElement instanceof Pixel || aElement instanceof GISMap
        || aElement instanceof CADDrawing) {
      return ShapeDrawModeEnum.SHAPE_DRAW_2D;
    } else if (aElement instanceof Camera3D || aElement instanceof Light3D) {
      return ShapeDrawModeEnum.SHAPE_DRAW_3D;
    } else if (aElement instanceof MarkupAggregator) {
      return aElement.getDrawMode();
    } else if (aElement instanceof FlowStatistics || aElement instanceof TargetLine
        || aElement instanceof ServicePoint || aElement instanceof ServiceLine
        || aElement instanceof QueueLine || aElement instanceof Pathway
        || aElement instanceof Attractor || aElement instanceof ServiceWithLine
        || aElement instanceof ServiceWithArea || aElement instanceof RailroadSwitch
        || aElement instanceof RailStopline || aElement instanceof DensityMap) {
      return ShapeDrawModeEnum.SHAPE_DRAW_2D;
    } else if (aElement instanceof AbstractMarkup) {
      // Inside a container, the top wrapper's mode wins unless it is 2D3D, in which case the
      // element keeps its own mode.
      AbstractAnimationLayerElement topContainerWrapper = getTopAnimationLayerElement(aElement);
      if (topContainerWrapper == aElement) {
        return aElement.getDrawMode();
      } else {
        if (topContainerWrapper.getDrawMode() == ShapeDrawModeEnum.SHAPE_DRAW_2D3D) {
          return aElement.getDrawMode();
        }
        return topContainerWrapper.getDrawMode();
      }
    } else if (aElement instanceof AbstractShape) {
      AbstractAnimationLayerElement topContainerWrapper = getTopAnimationLayerElement(aElement);
      // Everything under an embedded icon is drawn flat, whatever the shape's own setting.
      if (topContainerWrapper.isEmbeddedIcon()) {
        return ShapeDrawModeEnum.SHAPE_DRAW_2D;
      }
      if (topContainerWrapper == aElement) {
        return aElement.getDrawMode();
      } else {
        if (topContainerWrapper.getDrawMode() == ShapeDrawModeEnum.SHAPE_DRAW_2D3D) {
          return aElement.getDrawMode();
        }
        return topContainerWrapper.getDrawMode();
      }
    }

    // Elements of any other kind are drawn in both 2D and 3D.
    return ShapeDrawModeEnum.SHAPE_DRAW_2D3D;
  }

  /**
   * Non-animation-layer elements are never shown in 3D.
   */
  public static boolean isShowIn3D(AbstractModelElement aElement) {
    if (aElement instanceof AbstractAnimationLayerElement) {
      return ModelUtilities.getDrawMode((AbstractAnimationLayerElement) aElement).isShowIn3D();
    }
    return false;
  }

  /**
   * True exactly when getDrawMode ignores the element's own draw mode setting.
   */
  public static boolean isOverriddenDrawMode(AbstractAnimationLayerElement aElement) {
    if (aElement.getParent() instanceof Experiment) {
      return true;
    } else if (aElement instanceof Curve || aElement instanceof RoundRectangle) {
      return true;
    } else if (aElement instanceof Scale || aElement instanceof Pixel || aElement instanceof GISMap
        || aElement instanceof CADDrawing) {
      return true;
    } else if (aElement instanceof Camera3D || aElement instanceof Light3D) {
      return true;
    } else if (aElement instanceof FlowStatistics || aElement instanceof TargetLine
        || aElement instanceof ServicePoint || aElement instanceof ServiceLine
        || aElement instanceof QueueLine || aElement instanceof Pathway
        || aElement instanceof Attractor || aElement instanceof ServiceWithLine
        || aElement instanceof ServiceWithArea || aElement instanceof RailroadSwitch
        || aElement instanceof RailStopline || aElement instanceof DensityMap) {
      return true;
    } else if (aElement instanceof MarkupAggregator) {
      return false;
    } else if (aElement instanceof AbstractMarkup) {
      AbstractAnimationLayerElement topContainerWrapper = getTopAnimationLayerElement(aElement);
      if (topContainerWrapper == aElement) {
        return false;
      } else {
        if (topContainerWrapper.getDrawMode() == ShapeDrawModeEnum.SHAPE_DRAW_2D
            || topContainerWrapper.getDrawMode() == ShapeDrawModeEnum.SHAPE_DRAW_3D) {
          return true;
        }
        return false;
      }
    } else if (aElement instanceof AbstractShape) {
      AbstractAnimationLayerElement topContainerWrapper = getTopAnimationLayerElement(aElement);
      if (topContainerWrapper.isEmbeddedIcon()) {
        return true;
      }
      if (topContainerWrapper == aElement) {
        return false;
      } else {
        if (topContainerWrapper.getDrawMode() == ShapeDrawModeEnum.SHAPE_DRAW_2D
            || topContainerWrapper.getDrawMode() == ShapeDrawModeEnum.SHAPE_DRAW_3D) {
          return true;
        }
        return false;
      }
    }

    return false;
  }

  /**
   * Only shapes are supported; any other IPersistent throws.
   */
  public static boolean isOverriddenPersistent(IPersistent aShape) {
    if (aShape instanceof AbstractShape) {
      ShapeDrawModeEnum drawMode = ModelUtilities.getDrawMode((AbstractShape) aShape);
      if (drawMode == ShapeDrawModeEnum.SHAPE_DRAW_2D3D
          || drawMode == ShapeDrawModeEnum.SHAPE_DRAW_3D) {
        return true;
      }
    } else {
      throw new UnsupportedOperationException();
    }
    return false;
  }

  /**
   * A shape shown in 3D is always persistent, regardless of its own flag.
   */
  public static boolean isPersistent(IPersistent aShape) {
    if (aShape instanceof AbstractShape) {
      ShapeDrawModeEnum drawMode = ModelUtilities.getDrawMode((AbstractShape) aShape);
      if (drawMode == ShapeDrawModeEnum.SHAPE_DRAW_2D3D
          || drawMode == ShapeDrawModeEnum.SHAPE_DRAW_3D) {
        return true;
      } else {
        return aShape.isPersistent();
      }
    }
    return aShape.isPersistent();
  }
}
