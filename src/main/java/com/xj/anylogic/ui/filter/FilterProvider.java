/*
 * Maps type names, as written for element parameters, to IFilter objects that pick candidate model
 * elements out of a container. A static initializer fills one shared map when the class loads, and
 * often places one filter instance under several spellings of the same type: simple,
 * package-qualified and generic. On a miss, getFilter builds a fresh filter on each call, either
 * listing the primitive and wrapper spellings of a Java value type or matching embedded agents by
 * class name. filterInput runs the chosen filter on a container and sorts the result.
 */
package com.xj.anylogic.ui.filter;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLinkTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.CustomDistribution;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Window3D;
import com.xj.anylogic.objectmodel.elements.graphical.event.DynamicEvent;
import com.xj.anylogic.objectmodel.elements.graphical.event.Event;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Attractor;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Ground;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Network;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Pathway;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PointNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PolygonNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Storage;
import com.xj.anylogic.objectmodel.elements.graphical.markup.TargetLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.Schedule;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.ValueTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Arc;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.CADDrawing;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Camera3D;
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
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.ui.filter.custom.BaseAbstractFilter;
import com.xj.anylogic.ui.filter.custom.BaseFilter;
import com.xj.anylogic.ui.filter.custom.BaseTypeFilter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static-only holder; the private constructor below keeps it from being instantiated.
 */
public final class FilterProvider {

	/**
	 * Keyed by type name string; a later put with the same key replaces the earlier filter. Only
	 * the private register methods write it, and they are called only from the static block, so
	 * after class loading the map is only read.
	 */
	private static Map<String, IFilter> filters = new HashMap<String, IFilter>();
	
	static {
		// Accepts an embedded object only when its class reference is resolved and the referenced
		// class is not a flowchart block; any other element is rejected.
		registerFilter("Agent", new BaseAbstractFilter(false, "Agent") {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof EmbeddedObject) {
					EmbeddedObject agent = (EmbeddedObject) element;
					// The resolved check must come first, so getClassElement is only called and
					// cast once the reference is known to resolve.
					if (!agent.getAocReference().isResolved()) {
						return false;
					}
					ActiveObjectClass aoc = (ActiveObjectClass) agent.getAocReference().getClassElement();
					if (!aoc.isFlowchartBlock()) {
						return true;
					}
				}
				return false;
			}
		});
		

		// The four event keys share the same predicate on Event and differ only in key, so an
		// element accepted for one is accepted for all.
		registerExactTypeFilter("Event", Event.class);
		registerExactTypeFilter("EventTimeout", Event.class);
		registerExactTypeFilter("EventCondition", Event.class);
		registerExactTypeFilter("EventRate", Event.class);
		registerExactTypeFilter("DynamicEvent", DynamicEvent.class);
		registerExactTypeFilter("TableFunction", TableFunction.class);
		registerExactTypeFilter("CustomDistribution", CustomDistribution.class);
		// Every spelling of the options distribution, with or without a type argument, maps to a
		// filter over CustomDistribution.
		registerExactTypeFilter("CustomDistributionOfOptions", CustomDistribution.class);
		registerExactTypeFilter("CustomDistributionOfOptions<?>", CustomDistribution.class);
		registerExactTypeFilter("CustomDistributionOfOptions<T>", CustomDistribution.class);

		// Schedules are split by value type; each of these filters compares getValueType with one
		// ValueTypeEnum constant, so a schedule of any other value type matches none of the
		// single-type keys.
		registerFilter("Schedule<Double>", new BaseAbstractFilter(false, "Schedule<Double>") {			
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof Schedule && ((Schedule) element).getValueType() == ValueTypeEnum.double_) {
					return true;
				}				
				return false;
			}
		});
		registerFilter("Schedule<Integer>", new BaseAbstractFilter(false, "Schedule<Integer>") {			
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof Schedule && ((Schedule) element).getValueType() == ValueTypeEnum.integer) {
					return true;
				}				
				return false;
			}
		});
		// Union of the double and integer cases; besides its own key, the constructor also gets
		// the names of the two narrower schedule types.
		registerFilter("Schedule<? extends Number>", new BaseAbstractFilter(false, "Schedule<? extends Number>", "Schedule<Double>", "Schedule<Integer>") {			
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof Schedule && (((Schedule) element).getValueType() == ValueTypeEnum.double_
						|| ((Schedule) element).getValueType() == ValueTypeEnum.integer)) {
					return true;
				}				
				return false;
			}
		});
		registerFilter("Schedule<Boolean>", new BaseAbstractFilter(false, "Schedule<Boolean>") {			
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof Schedule && ((Schedule) element).getValueType() == ValueTypeEnum.onOff) {
					return true;
				}				
				return false;
			}
		});
		

		// Port with and without wildcard arguments maps to the same Port type filter.
		registerExactTypeFilter("Port", Port.class);
		registerExactTypeFilter("Port<?, ?>", Port.class);
		
		// Agent links are told apart by getType: SINGLE_LINK here, COLLECTION_OF_LINKS for the
		// collection key below.
		registerFilter("LinkToAgent", new BaseAbstractFilter(false, "LinkToAgent") {			
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof AgentLink && ((AgentLink) element).getType() == AgentLinkTypeEnum.SINGLE_LINK) {
					return true;
				}				
				return false;
			}
		});
		
		registerFilter("LinkToAgentCollection", new BaseAbstractFilter(false, "LinkToAgentCollection") {			
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof AgentLink && ((AgentLink) element).getType() == AgentLinkTypeEnum.COLLECTION_OF_LINKS) {
					return true;
				}				
				return false;
			}
		});
		
		
		// Unlike the plain type filters, this one also requires the shape to report isPersistent,
		// through the override in registerShapeFilter.
		registerShapeFilter("Shape", AbstractShape.class);
		registerTypeFilter("ShapeLine", Line.class);
		// Compares the runtime class with ==, so only an object whose class is exactly Polyline
		// matches, not one of a subclass.
		registerFilter("ShapePolyLine", new BaseAbstractFilter(true, "ShapePolyLine") {			
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element.getClass() == Polyline.class) {
					return true;
				}				
				return false;
			}
		});
		registerTypeFilter("ShapeCurve", Curve.class);
		// Same exact-class test as the polyline filter, applied to Rectangle.
		registerFilter("ShapeRectangle", new BaseAbstractFilter(true, "ShapeRectangle") {			
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element.getClass() == Rectangle.class) {
					return true;
				}				
				return false;
			}
		});
		registerTypeFilter("ShapeRoundedRectangle", RoundRectangle.class);
		registerTypeFilter("ShapeOval", Oval.class);
		registerTypeFilter("ShapeArc", Arc.class);
		registerTypeFilter("ShapePixel", Pixel.class);
		registerTypeFilter("ShapeText", Text.class);
		registerTypeFilter("ShapeImage", Image.class);
		registerTypeFilter("ShapeGroup", Group.class);
		registerTypeFilter("ViewArea", ViewArea.class);
		registerTypeFilter("ShapeWindow3D", Window3D.class);
		registerTypeFilter("Shape3DObject", Object3D.class);
		registerTypeFilter("Camera3D", Camera3D.class);
		registerTypeFilter("Light3D", Light3D.class);
		registerTypeFilter("ShapeCAD", CADDrawing.class);
		registerTypeFilter("ShapeGISMap", GISMap.class);
		
		registerTypeFilter("Path", Path.class);
		// The PalletRack key selects Storage markup elements; the PalletRackAccess filter further
		// down also accepts Storage.
		registerTypeFilter("PalletRack", Storage.class);

		// Registered directly with a false flag, where registerTypeFilter would pass true.
		registerFilter("Network", new BaseTypeFilter(Network.class, false, "Network"));

		// Accepts paths and the three node kinds; its name list is Path plus the names used by the
		// Node and AreaNode filters below.
		registerFilter("AnimationStaticLocationProvider", new BaseAbstractFilter(true, "AnimationStaticLocationProvider",
				"Path", "Node", "AreaNode", "PointNode", "PolygonNode", "RectangleNode") {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (!(element instanceof Path) && !(element instanceof RectangleNode) && !(element instanceof PolygonNode) && !(element instanceof PointNode)) {
					return false;
				}
				return true;
			}
		});
		// Accepts rectangle, polygon and point nodes; AreaNode below narrows this to rectangle and
		// polygon nodes.
		registerFilter("Node", new BaseAbstractFilter(true, "Node", "AreaNode", "PointNode", "PolygonNode",
				"RectangleNode") {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (!(element instanceof RectangleNode) && !(element instanceof PolygonNode) && !(element instanceof PointNode)) {
					return false;
				}
				return true;
			}
		});

		registerFilter("Attractor", new BaseTypeFilter(Attractor.class, true, "Attractor"));
		// Instead of testing single elements, this BaseFilter fills the result itself from the
		// parent, and both keys share one instance.
		registerFilters(new String[] { "AgentList", "AgentList<? super T>" }, new BaseFilter() {
			@Override
			protected void populateList(List<AbstractModelElement> $res, AbstractContainerElement parent) {
				// Any parent other than an ActiveObjectClass adds nothing.
				if (parent instanceof ActiveObjectClass) {
					ActiveObjectClass aoc = (ActiveObjectClass) parent;
					for (EmbeddedObject agent : aoc.getEmbeddedObjects()) {
						// An embedded agent qualifies only if it is not excluded from the build,
						// is replicated, and has a resolving class reference; all three must hold.
						if (!agent.isExcludeFromBuild() && agent.isReplicatedFlag() && agent.getAocReference().isResolved()) {
							$res.add(agent);
						}
					}
				}
			}
		});
		registerTypeFilter("TargetLine", TargetLine.class);
		registerTypeFilter("Ground", Ground.class);
		registerTypeFilter("Pathway", Pathway.class);
		// Registered with extra names for the service variants, while the element test is the
		// Services type.
		registerFilter("ServiceBase", new BaseTypeFilter(Services.class, true, "ServiceBase", "ServiceWLine", "ServiceWArea"));
		registerFilter("QueueUnit", new BaseTypeFilter(QueueLine.class, true, "QueueUnit", "QueuePath"));
		// Acceptance is by the area node classes RectangleNode and PolygonNode.
		registerFilter("AreaNode", new BaseAbstractFilter(true, "AreaNode", "RectangleNode", "PolygonNode") {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (!(element instanceof RectangleNode) && !(element instanceof PolygonNode)) {
					return false;
				}
				return true;
			}
		});
		registerTypeFilter("RailwayNetwork", Railyard.class);
		registerTypeFilter("RailwayTrack", RailTrack.class);
		registerTypeFilter("RailwaySwitch", RailroadSwitch.class);
		registerTypeFilter("PositionOnTrack", RailStopline.class);
		
		// Prefix with a trailing dot, joined to simple names to form the qualified keys; the
		// package tests inside the filters compare against the same name without the dot.
		final String processModeling = "com.xj.anylogic.libraries.processmodeling.";

		// Matches embedded objects whose class reference names class ResourceTask in the process
		// modeling package; both the package and the class name must be equal.
		BaseAbstractFilter resourceTask = new BaseAbstractFilter(false, 
				"ResourceTask", processModeling + "ResourceTask",
				"ResourceTaskDescriptor", processModeling + "ResourceTaskDescriptor") {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof EmbeddedObject) {
					ClassReference ref = ((EmbeddedObject) element).getAocReference();
					if ("com.xj.anylogic.libraries.processmodeling".equals(ref.getPackageName()) && "ResourceTask".equals(ref.getClassName())) {
						return true;
					}
				}
				return false;
			}
		};
		
		// The one instance is placed under both the simple and the qualified descriptor key.
		registerFilter("ResourceTaskDescriptor", resourceTask);
		registerFilter(processModeling + "ResourceTaskDescriptor", resourceTask);
		
		// Accepts either a Storage element directly or an embedded RackSystem agent from the
		// process modeling package.
		BaseAbstractFilter processResource = new BaseAbstractFilter(true, "PalletRackAccess",  
				processModeling + "PalletRackAccess", "PalletRackAccess<?>", processModeling + "PalletRackAccess<?>", 
				"PalletRackAccess<T>", processModeling + "PalletRackAccess<T>") {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof Storage) {
					return true;
				} else if (element instanceof EmbeddedObject) {
					ClassReference ref = ((EmbeddedObject) element).getAocReference();
					if ("com.xj.anylogic.libraries.processmodeling".equals(ref.getPackageName()) && "RackSystem".equals(ref.getClassName())) {
						return true;
					}
				}
				return false;
			}
		};
		
		// All six keys share the processResource instance: simple and qualified, each plain, with
		// <?> and with <T>.
		registerFilter("PalletRackAccess", processResource);
		registerFilter(processModeling + "PalletRackAccess", processResource);
		registerFilter("PalletRackAccess<?>", processResource);
		registerFilter(processModeling + "PalletRackAccess<?>", processResource);
		registerFilter("PalletRackAccess<T>", processResource);
		registerFilter(processModeling + "PalletRackAccess<T>", processResource);
		

		final String enterprise = "com.xj.anylogic.libraries.enterprise.";

		// Accepts embedded objects of NetworkStorage or NetworkStorageZone in the enterprise
		// package; the six keys below share this instance, as with PalletRackAccess.
		BaseAbstractFilter storageAccess = new BaseAbstractFilter(true, "StorageAccess", 
				enterprise + "StorageAccess", "StorageAccess<?>", enterprise + "StorageAccess<?>", 
				"StorageAccess<T>", enterprise + "StorageAccess<T>") {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				if (element instanceof EmbeddedObject) {
					ClassReference ref = ((EmbeddedObject) element).getAocReference();
					if ("com.xj.anylogic.libraries.enterprise".equals(ref.getPackageName()) 
							&& ("NetworkStorage".equals(ref.getClassName()) || "NetworkStorageZone".equals(ref.getClassName()))) {
						return true;
					}
				}
				return false;
			}
		};
		
		registerFilter("StorageAccess", storageAccess);
		registerFilter(enterprise + "StorageAccess", storageAccess);
		registerFilter("StorageAccess<?>", storageAccess);
		registerFilter(enterprise + "StorageAccess<?>", storageAccess);
		registerFilter("StorageAccess<T>", storageAccess);
		registerFilter(enterprise + "StorageAccess<T>", storageAccess);
	
		// group of java and primitive types
		typeNameGroups = Collections.unmodifiableList(Arrays.asList(
				new HashSet<String>(Arrays.asList("boolean", "Boolean", "java.lang.Boolean")), 
				new HashSet<String>(Arrays.asList("short", "Short", "java.lang.Short")), 
				new HashSet<String>(Arrays.asList("char", "Character", "java.lang.Character")), 
				new HashSet<String>(Arrays.asList("int", "Integer", "java.lang.Integer")), 
				new HashSet<String>(Arrays.asList("long", "Long", "java.lang.Long")), 
				new HashSet<String>(Arrays.asList("float", "Float", "java.lang.Float")), 
				new HashSet<String>(Arrays.asList("double", "Double", "java.lang.Double"))
				));
	}
	
	/**
	 * Replaces any filter already stored under the key.
	 */
	private static void registerFilter(String type, IFilter filter) {
		filters.put(type, filter);
	}
	
	/**
	 * Puts the same filter object under every given key; an empty array registers nothing.
	 */
	private static void registerFilters(String[] types, IFilter filter) {
		for (String type : types) {
			filters.put(type, filter);
		}
	}

	/**
	 * Wraps BaseTypeFilter so that, besides its own test, the element must be an AbstractShape
	 * that reports isPersistent; the instanceof check guards the cast.
	 */
	private static void registerShapeFilter(final String type, final Class<? extends AbstractShape> shapeType) {
		filters.put(type, new BaseTypeFilter(shapeType, true, type) {
			@Override
			protected boolean isAccepted(AbstractModelElement element) {
				// accept only persistent shapes
				return super.isAccepted(element) && element instanceof AbstractShape
						&& ((AbstractShape) element).isPersistent();
			}
		});
	}

	/**
	 * This helper and registerExactTypeFilter differ only in the boolean passed to BaseTypeFilter:
	 * true here, false in the next.
	 */
	private static void registerTypeFilter(String type, Class<? extends AbstractModelElement> class1) {
		filters.put(type, new BaseTypeFilter(class1, true, type));
	}
	
	private static void registerExactTypeFilter(String type, Class<? extends AbstractModelElement> class1) {
		filters.put(type, new BaseTypeFilter(class1, false, type));
	}
	
	private static void registerNameFilter(String type) {
		filters.put(type, new BaseFilter(type));
	}
	
	/**
	 * Assigned in the static block above; each set holds a primitive name, its wrapper's simple
	 * name and the wrapper's qualified name, for example int, Integer and java.lang.Integer.
	 */
	private static final List<HashSet<String>> typeNameGroups; 
	
	/**
	 * Scans in list order and returns the first set that contains the exact string, or null when
	 * none does, e.g. for String.
	 */
	private static final Set<String> findTypeNameGroup(String strType) {
		for (Set<String> group : typeNameGroups) {
			if (group.contains(strType)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Registered names win; otherwise a new filter is built on every call and is not stored in the
	 * map, so two calls for the same unregistered name return distinct objects. A null name gets
	 * past the map lookup but then fails at lastIndexOf.
	 */
	public static IFilter getFilter(String strType) {
		IFilter filter = filters.get(strType);
		if (filter == null) {
			// For a dotted name the part after the last dot is added: "a.b.Item" gives idx 3 and
			// names {"a.b.Item", "Item"}; with no dot idx is -1 and only the name itself is used.
			int idx = strType.lastIndexOf('.');
			String[] typeNames = idx >= 0 ? 
					new String[] { strType, strType.substring(idx + 1) }
					: new String[] { strType }; 
			// The group lookup uses the whole string, so "java.lang.Long" finds the long group,
			// and the resulting filter lists "long", "Long" and "java.lang.Long".
			Set<String> group = findTypeNameGroup(strType);
			if (group != null) {
				filter = new BaseFilter(group.toArray(new String[group.size()]));
			} else {
				// Fallback for all other names: accepts an embedded object whose class reference's
				// simple name or package-qualified name is in types.
				filter = new BaseAbstractFilter(false, typeNames) {
					@Override
					protected boolean isAccepted(AbstractModelElement element) {
						if (element instanceof EmbeddedObject) {
							ClassReference ref = ((EmbeddedObject) element).getAocReference();
							// Because the simple name is also in types, "a.b.Item" also matches an
							// embedded Item whose class lies in another package.
							if (types.contains(ref.getClassName()) || types.contains(ref.getPackageName() + "." +ref.getClassName())) {
								return true;
							}
						}
						return false;
					}
				};
			}
		}
		return filter;
	}
	
	@SuppressWarnings("unused")
	private FilterProvider() {}
		
	/**
	 * Returns the filter's output sorted by the elements' natural order; Collections.sort works in
	 * place, so the list that filter returns must be modifiable.
	 */
	public static List<AbstractModelElement> filterInput(String strType, AbstractContainerElement parameter) {
		IFilter filter = getFilter(strType);
		List<AbstractModelElement> $res = filter.filter(parameter);
		Collections.sort($res);
		return $res;
	}
}
