package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.agents.SpaceTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.experiment.ParameterizedExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLinkTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.ContainerLink;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.AbstractAnalysisElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.ITimeChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.AxisDataElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Control;
import com.xj.anylogic.objectmodel.elements.graphical.controls.IReplicatable;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractAreaMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractPolygonMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractRectangleMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Slope;
import com.xj.anylogic.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Storage;
import com.xj.anylogic.objectmodel.elements.graphical.markup.StorageCellsDefinitionTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.TriggerEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.diagram.Messages;
import com.xj.anylogic.util.CodeGenMethod;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.geometry.Geometry;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

@SuppressWarnings("restriction")
public final class ModelUtilities implements ModelDefaultValues {


	/**
	 * An EmbeddedObject is judged by its own overload; any other element counts as replicated only
	 * when its replication code is non-null and StringUtilities.containsCode accepts it.
	 */
	@SuppressWarnings("restriction")
	public static boolean isReplicated(IReplicatable element) {
		if (element instanceof EmbeddedObject)
			return isReplicated((EmbeddedObject) element);
		String code = element.getReplicationCode();
		if(code != null && StringUtilities.containsCode(code))
			return true;
		return false;
	}
	
	@CodeGenMethod
	public static Collection<Parameter> getParameters(final ActiveObjectClass aoc, final boolean forMethod) {
		// Keeps only the parameters whose isMethod result equals forMethod, so true and false
		// split the class parameters into two disjoint groups.
		return new FilteredCollection<Parameter>(aoc.getParameters()) {
			@Override
			protected boolean filter(Parameter param) {
				return ModelUtilities.isMethod(param) == forMethod;
			}
		};
	}

	
	public static List<ParamValue> getParameters(AbstractModelElement element) {
		List<ParamValue> paramlist = null;
		// Any element other than an EmbeddedObject or ParameterizedExperiment yields null, not an
		// empty list.
		if (element instanceof EmbeddedObject) {
			paramlist = ((EmbeddedObject)element).getParameters();
		} else if (element instanceof ParameterizedExperiment) {
			paramlist = ((ParameterizedExperiment)element).getParameters();
		} 
		return paramlist;
	}
	
	public static boolean isAgentLinkStandard(AgentLink agentLink) {
		if (agentLink.getParent() instanceof ActiveObjectClass){
 			if (((ActiveObjectClass)agentLink.getParent()).getAgentLink()==agentLink) return true;
		}
		return false;
	}

	public static boolean isAgentLinkBidirectionalNotStandard(AgentLink agentLink) {
		if ( agentLink.isBidirectional() && isAgentLinkNotStandard(agentLink) ) return true;
		return false;
	}	

	public static boolean isParentIsNotExperiment(AbstractModelElement element) {
		// Also true when no container is found, since null is not an Experiment.
		return !(getContainer(element) instanceof Experiment);
	}

	public static boolean isAgentLinkNotStandard(AgentLink agentLink) {
		return !isAgentLinkStandard(agentLink);
	}	
	
	public static boolean isAgentLinkSymmetrical(AgentLink agentLink) {
		// Symmetrical means the class's standard link, or a bidirectional link that points to its
		// own class and is its own peer.
		if (   isAgentLinkStandard(agentLink) 
			|| (agentLink.isBidirectional() && agentLink.getAgentType()==agentLink.getParent() && agentLink.getBidirectionalPeer()==agentLink)
			)
			return true;
		return false;
	}

	public static boolean isTransitionExitsFromBranch(Transition transition) {
		return transition.exitsFromBranch();
	}

	public static boolean isTransitionExitsFromBaseState(Transition transition) {
		return !transition.exitsFromBranch();
	}

	public static boolean isConditional(Transition transition) {
		// A branch exit is conditional unless it is the default branch; a state exit is
		// conditional only with a condition trigger.
		if (
				transition.exitsFromBranch()  && !transition.isDefaultTransition()
			|| !transition.exitsFromBranch() &&  transition.getTrigger() == TriggerEnum.condition
			)
			return true;
		return false;
	}

	public static boolean isInEnvironment(EmbeddedObjectPresentation presentation) {
		// The container is cast to ActiveObjectClass, so a presentation inside any other container
		// type throws ClassCastException.
		if (   presentation.getOwner().isInEnvironment() 
			&& ModelUtilities.isEnvironmentEnabled((ActiveObjectClass) ModelUtilities.getContainer(presentation)) 
			) return true;
		return false;
	}
	
	public static boolean isAgentLinkNotSingleAndBidirectional(AgentLink agentLink) {
		return (agentLink.getType()!=AgentLinkTypeEnum.SINGLE_LINK || !agentLink.isBidirectional());
	}	

	public static boolean isAlwaysDisabled(Object o) {
		// Constant predicate: returns false for any argument, including null.
		return false;
	}

	public static boolean isContinuousSpace(EmbeddedObject embedded) {
		ActiveObjectClass aoc = (ActiveObjectClass)embedded.getParent();
		// Unlike the discrete and GIS checks, continuous is the fallback: this is true whenever
		// the object is not in an enabled environment, whatever the space type.
		return (aoc.getEnvironmentProperties().getSpaceType()!=SpaceTypeEnum.CONTINUOUS 
				&& isEmbeddedInEnabledEnvironment(embedded, aoc))?false:true;
	}

	public static boolean isDiscreteSpace(EmbeddedObject embedded) {
		ActiveObjectClass aoc = (ActiveObjectClass)embedded.getParent();
		if (   aoc.getEnvironmentProperties().getSpaceType()==SpaceTypeEnum.DISCRETE 
			&& isEmbeddedInEnabledEnvironment(embedded, aoc) )
			return true;
		return false;
	}

	public static boolean isGisSpace(EmbeddedObject embedded) {
		ActiveObjectClass aoc = (ActiveObjectClass)embedded.getParent();
		if (   aoc.getEnvironmentProperties().getSpaceType()==SpaceTypeEnum.GIS 
			&& isEmbeddedInEnabledEnvironment(embedded, aoc) )
			return true;
		return false;
	}
	
	public static boolean isEnvironmentEnabled(ActiveObjectClass aoc) {
		// environment must be allowed and at least one embedded object must be able to have it
		if(!isEnvironmentAllowed(aoc))
			return false;
		for (EmbeddedObject child : aoc.getEmbeddedObjects()) if (isEnvironmentCapable(child)) return true;
		return false;
	}

	public static boolean isEnvironmentAllowed(ActiveObjectClass aoc) {
		// not allowed when the class extends another agent class
		ClassReference extendsReference = aoc.getExtendsReference();
		if(extendsReference!=null && extendsReference.getClassElement() instanceof ActiveObjectClass)
			return false;
		
		return true;
	}

	public static boolean isEnvironmentCapable(EmbeddedObject embedded) {
		// Excluded objects, unresolved classes and flowchart blocks cannot carry an environment.
		if (embedded.isExcludeFromBuild()) return false;
		ClassReference aocReference = embedded.getAocReference();
		ActiveObjectClass aoClass = (ActiveObjectClass) aocReference.getClassElement();
		if (aoClass!=null && !aoClass.isExcludeFromBuild() && !aoClass.isFlowchartBlock()) return true;
		return false;
	}
	
	public static boolean isFlowchartBlock(EmbeddedObject embedded) {
		ActiveObjectClass aoClass = (ActiveObjectClass) embedded.getAocReference().getClassElement();
		if (aoClass!=null && aoClass.isFlowchartBlock()) return true;
		return false;
	}


	private static boolean isEmbeddedInEnabledEnvironment(EmbeddedObject embedded, ActiveObjectClass aoc) {
		if (embedded.isInEnvironment() && isEnvironmentEnabled(aoc)) return true;
		return false;
	}
	
	
	public static int getNumberOfCells(Storage storage) {
		if (storage.getCellsDefinitionType() == StorageCellsDefinitionTypeEnum.CELL_WIDTH) {
			// Floors width / cell width, e.g. width 105 with cell width 20 gives 5 cells; a zero
			// cell width gives 0 instead of dividing by zero.
			return (storage.getCellWidth() != 0) ? (int)Math.floor(storage.getWidth() / storage.getCellWidth()) : 0;
		}
		return storage.getNumberOfCells();
	}

	public static double getCellWidth(Storage storage) {
		if (storage.getCellsDefinitionType() == StorageCellsDefinitionTypeEnum.CELL_WIDTH)
			return storage.getCellWidth();
		// Cell width is width / cell count, e.g. 100 over 4 cells gives 25; zero cells gives 0.
		return (storage.getNumberOfCells() != 0)? storage.getWidth() / storage.getNumberOfCells() : 0;
	}
	
	public static boolean isSlopeInsideArea(Slope slope) {
		return isSlopeInsideArea(slope, null, null, null, null);
	}
	
	
	/**
	 * The extra arguments let a caller test a pending property change before it is applied to the
	 * slope or its area; null arguments use the current values.
	 */
	public static boolean isSlopeInsideArea(Slope slope, String updatedArea, Object areaData, String slopeProperty, Object slopeValue) {
		AbstractAreaMarkup area = slope.getArea();
		
		PointList pointList = getAreaPointList(area, updatedArea, areaData);
		if (pointList != null) {
			// Coordinates are truncated to int for the polygon test, so fractional positions near
			// an edge can land on either side.
			boolean startInside = Geometry.polygonContainsPoint(pointList, (int)slope.getX(), (int)slope.getY());

			// check if slope end inside area too
			SlopeTypeEnum slopeType;
			if("Slope Type".equals(slopeProperty) && slopeValue instanceof SlopeTypeEnum) {
				slopeType = (SlopeTypeEnum)slopeValue;
			} else {
				slopeType = slope.getType();
			}
			// An angle slope has no end point to check, so only its start must be inside.
			if(slopeType == SlopeTypeEnum.angle) {
				return startInside;
			}
			double endX = slope.getX()+slope.getDX();
			double endY = slope.getY()+slope.getDY();
			if(startInside && 
					Geometry.polygonContainsPoint(pointList, (int)endX, (int)endY)
					) {
				return true;
			}
			return false;
		}
		// An area whose outline cannot be built counts as containing the slope.
		return true;
	}


	public static PointList getAreaPointList(AbstractAreaMarkup area, String updatedArea, Object areaData) {
		PointList pointList = null;
		if(area instanceof AbstractRectangleMarkup) {
			AbstractRectangleMarkup rectA = (AbstractRectangleMarkup)area;
			// The rectangle is built at the origin, so slope coordinates are tested in the area's
			// local frame.
			double width = "Width".equals(updatedArea) && areaData instanceof Double ? (Double)areaData  : rectA.getWidth();
			double heigth = "Height".equals(updatedArea) && areaData instanceof Double ? (Double)areaData  : rectA.getHeight();
			double[] rect =  new double[] {
					0,0,	
					width,0,	
					width,heigth,	
					0,heigth};
			pointList = new org.eclipse.draw2d.geometry.PointList();
			
			for (int i = 0; i < rect.length / 2; i++) {
				PrecisionPoint point = new PrecisionPoint(rect[i * 2], rect[i * 2 + 1]);
				pointList.addPoint(point);
			}
		}
		else if(area instanceof AbstractPolygonMarkup) {
			if("pointlist changed".equals(updatedArea) && areaData instanceof PointList) {
				pointList = (PointList)areaData;
			} else {
				pointList = ((AbstractPolygonMarkup) area).getPointList();
			}
		}
		// Null for a null area or any area that is neither rectangle nor polygon.
		return pointList;
	}
	
	public static PrecisionPoint getDefaultSlopePosition(AbstractAreaMarkup area, String updatedArea, Object areaData) {
		PointList pointList = getAreaPointList(area, updatedArea, areaData);
		if(pointList == null) {
			return null;
		}
		int distance = 10;
		// Eight probes 10 units from the origin, tried in order starting at (10,10); the first one
		// inside the area wins, otherwise (0,0).
		int px[] = {distance, 0, -distance, -distance, -distance, 0, distance, distance};
		int py[] = {distance, distance, distance, 0, -distance, -distance, -distance, 0};
		for (int i = 0; i < px.length; i++) {
			if (Geometry.polygonContainsPoint(pointList, px[i], py[i]))
			{
				return new PrecisionPoint(px[i], py[i]);
			}
		}
		return new PrecisionPoint(0, 0);
	}
	
	public static PrecisionPoint getSlopeDz(Slope slope, String updatedSlopeProperty, SlopeTypeEnum slopeType) {
		PointList pointList = getAreaPointList(slope.getArea(), null, null);
		if(pointList == null) {
			return null;
		}
		int distance = 10;
		int px[] = {distance, distance, 0, -distance, -distance, -distance, 0, distance};
		int py[] = {0, distance, distance, distance, 0, -distance, -distance, -distance};
		for (int i = 0; i < px.length; i++) {
			// Returns the offset, not the absolute point, of the first probe around the slope
			// start that lies inside; null if none does.
			if (Geometry.polygonContainsPoint(pointList, (int)slope.getX()+px[i], (int)slope.getY()+py[i]))
					{
				return new PrecisionPoint(px[i], py[i]);
			}
		}
		return null;
	}	

	
	public static void findReferencesForAOC(ActiveObjectClass aoc, Set<ActiveObjectClass> references) {
		List<ActiveObjectClass> classes = aoc.getModel().getActiveObjectClasses();
		for (ActiveObjectClass current : classes) {
			// A class never counts as referencing itself; matches are added to the caller's set.
			if (current==aoc) continue;
			for (EmbeddedObject obj : current.getEmbeddedObjects()) {
				if (aoc==obj.getAocReference().getClassElement()) references.add(current);
			}
		}
	}

	public static ActionChart getActionChart(AbstractActionElement element) {
		AbstractActionElement current = element;
		// Follows the previous chain back to the chart; null when the chain ends without one.
		while (current!=null) {
			if (current instanceof ActionChart) return (ActionChart)current;
			current=current.getPrevious();
		}
		return null;
	}

	public static String labelToDataFreezeXAxisValue(AxisDataElement element, AbstractModelElement parent) {
		
		if (parent instanceof ActiveObjectClass)
			return Messages.freezeXAxisValueInAgentLabel;
		
		if (element instanceof DataSet)
		{	
			if (parent instanceof SimulationExperiment || parent instanceof CompareRunsExperiment)
				return Messages.freezeXAxisValueInSimulationLabel;
			
			if (parent instanceof OptimizationExperiment || parent instanceof ParamVariationExperiment)
				return Messages.freezeXAxisValueInMultiRunLabel;
		}
		
		// Empty string means no label applies to this combination.
		return ""; 
	}
	
	public static String labelToDataAutoUpdate(AbstractAnalysisElement parent, AbstractModelElement model) {
		if (model instanceof ActiveObjectClass)
			return Messages.autoUpdateInAgentLabel;

		if (model instanceof SimulationExperiment)
			return Messages.autoUpdateInSimulationLabel;
		
		if (model instanceof OptimizationExperiment || model instanceof ParamVariationExperiment)
			return Messages.autoUpdateInMultiRunLabel;

		if (model instanceof CompareRunsExperiment)
			return Messages.autoUpdateInMultiRunLabel;		

		return ""; 
	}
	
	public static boolean parentIsAO (AbstractModelElement e) {
		return e.getParent() instanceof ActiveObjectClass;
	}
	
	public static boolean parentIsAOOrDataSet (AbstractModelElement e){
		return e.getParent() instanceof ActiveObjectClass || e instanceof DataSet;
	}
	
	public static boolean isShowedTimeWindowMoves (AbstractChart e){
		return e instanceof ITimeChart && getContainer(e) instanceof ActiveObjectClass;
	}
	
	public static boolean hasContainerLink(ActiveObjectClass aoc1, ActiveObjectClass aoc2) {
		for(ContainerLink conLink: aoc1.getContainerLinks()) {
			ClassReference aocRef = conLink.getAocReference();
			if(aocRef!=null && aocRef.isResolved()) {
				if(aoc2.equals(aocRef.getClassElement())) {
					return true;
				} 
			} else if(conLink.getName().equalsIgnoreCase(aoc2.getName())) {
				return true;
			}
		}
		return false;
	}	
	
	public static void findOwnersAOC(ActiveObjectClass aoc, Set<ActiveObjectClass> owners) {
		Set<ActiveObjectClass> temp = new HashSet<ActiveObjectClass>();
		findReferencesForAOC(aoc, temp);
		for (ActiveObjectClass current : temp) {
			// The owners set stops the recursion on cyclic embedding; in a cycle aoc itself can
			// end up in the set.
			if(owners.contains(current)) continue;
			owners.add(current);
			findOwnersAOC(current, owners);
		}
	}
	
	public static void findOwnedAOC(ActiveObjectClass aoc, Set<ActiveObjectClass> attached) {
		for (EmbeddedObject ref : aoc.getEmbeddedObjects()) {
			ClassReference aocRef = ref.getAocReference();
			if (aocRef.isResolved()) {
				ActiveObjectClass resultAoc = (ActiveObjectClass)aocRef.getClassElement();
				AbstractModelElement model = resultAoc.getParent();
				// Follows only classes in the same Model as aoc; the attached set stops recursion
				// on cycles.
				if(!(model instanceof Model) || model != aoc.getParent()) continue;
				if(attached.contains(resultAoc)) continue;
				attached.add(resultAoc);
				findOwnedAOC(resultAoc, attached);
			}
		}
	}


	public static List<ContainerLink> findContainerLinksToOwner(ActiveObjectClass aoc) {
		Set<ActiveObjectClass> dependencies = new HashSet<ActiveObjectClass>();
		findOwnedAOC(aoc, dependencies);
		List<ContainerLink> containerLinks = new ArrayList<ContainerLink>();
		// Collects links from directly and transitively owned classes that point back to aoc; the
		// order follows HashSet iteration.
		for (ActiveObjectClass dependency : dependencies) {
			 for(ContainerLink conLink: dependency.getContainerLinks()) {
				 ClassReference aocRef = conLink.getAocReference();
				 if(aocRef!=null && aocRef.isResolved() && aocRef.getClassElement()==aoc) {
					 containerLinks.add(conLink);
				 }
			 }
		}
		return containerLinks;
	}


	
	/**
	 * Returns the element itself when it is a container, otherwise the nearest container ancestor,
	 * or null.
	 */
	public static AbstractContainerElement getContainer(AbstractModelElement element) {
		AbstractContainerElement container = null;
		AbstractModelElement obtained = element;
		while (obtained!=null) {
			if (obtained instanceof AbstractContainerElement) {
				container = (AbstractContainerElement)obtained;
				break;
			}
			obtained=obtained.getParent();
		}
		return container;
	}	
	
	public static double findAvailableY(ActiveObjectClass aoc, double x, double y) {
		//check intersection with graphical element
		int differenceX = 20;
		List<Double> distances = new ArrayList<Double>();
		for (AbstractModelElement child : aoc.getChildren()) {
			if((child instanceof AbstractGraphicalElement) 
					&& !(child instanceof AbstractAnimationLayerElement)
					&& !(child instanceof Control)
					&& !(child instanceof AbstractChart)
					) {
				AbstractGraphicalElement element = (AbstractGraphicalElement)child;
				if(Math.abs(x - element.getX()) < differenceX) {
					distances.add(element.getY());
				}
			}
		}
		
		if(distances.size() > 0) {
			Collections.sort(distances);			
			// Walks nearby elements from the lowest on screen upward, moving y up 50 on each
			// clash; e.g. y 100 with elements at 110 and 60 moves to 50, then to 0.
			for (int i = distances.size() - 1; i >= 0 ; i--) {
				if(Math.abs(distances.get(i) - y) < differenceX) {
					y -= 50;
				} else if(distances.get(i) < y) {
					return y;
				}
			}
		}
		return y;
	}
	
	
	public static String[] getAOCsNames(AbstractModelElement element, boolean classOnly) {
		List<String> aocNames = new ArrayList<String>();
		ActiveObjectClass[] classes = getAOCs(element,classOnly);
		for (ActiveObjectClass current : classes) {
			aocNames.add(current.getName());
		}
		return aocNames.toArray(new String[0]);
	}
	

	

}
