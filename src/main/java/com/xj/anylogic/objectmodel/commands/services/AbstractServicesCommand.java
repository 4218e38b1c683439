/*
 * Builds undoable edits to a Services markup element. The constructor takes the first selected
 * element if it is a Services and calls the subclass setup, which fills toAdd and toRemove with
 * queue lines, service lines or service points. The index-based creators place each new element by
 * asking getLastElement for the position of the last existing element of its kind and for a step
 * between neighbours, then offset that position by step times index. The lego-based creators
 * instead copy an existing element's position to build its replacement. execute and redo apply
 * both lists to the Services element, undo reverses them, and the inherited property change runs
 * only when changeProperty is set.
 */
package com.xj.anylogic.objectmodel.commands.services;

import com.xj.anylogic.diagram.ContainerHierarchy;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.commands.PropertyChangeCommand;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.geometry3d.PrecisionPointList;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.Services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Abstract class for all commands on Services elements.
 * Besides the optional property change, {@link #redo()}, {@link #execute()}
 * and {@link #undo()} modify the list of child elements: 
 * 
 * {@link #undo()} restores the initial list, 
 * {@link #redo()} adds all elements which must be added 
 * and removes the elements which must be removed,
 * {@link #execute()} does the same, makes the names of the added elements unique
 * and then calls the super method {@link PropertyChangeCommand#execute()} if needed.
 * The elements to add and remove are defined in the respective subclasses.
 */
public abstract class AbstractServicesCommand extends PropertyChangeCommand {
	
	/**
	 * Default geometry in model units: the space a queue takes along its axis, the default service
	 * line length, and the horizontal gap between a waiting area, queue or service and the next
	 * element; all the placement offsets below are built from these.
	 */
	protected static double QUEUE_LENGTH = 60;
	protected static double SERVICE_LINE_LENGTH = 20;
	protected static double DELTA_X = 20;
	
	/**
	 * The Services element all creators and apply steps work on; it stays null when the selection
	 * is empty or its first element is not a Services, and then setup is skipped and both lists
	 * stay empty.
	 */
	protected Services services;
	
	/**
	 * Filled by setup; execute and redo add these in list order and undo takes them out again, so
	 * the same element objects are reused on every redo.
	 */
	protected List<AbstractMarkup> toAdd = new LinkedList<AbstractMarkup>();
	protected List<AbstractMarkup> toRemove = new LinkedList<AbstractMarkup>();

	/**
	 * When false, execute, redo and undo only change the child elements and never run the
	 * inherited property change.
	 */
	protected boolean changeProperty;
	
	public AbstractServicesCommand(ISelection selection, String propertyId, Object newValue) {
		this(selection, propertyId, newValue, true);
	}

	public AbstractServicesCommand(ISelection selection, String propertyId, Object newValue, boolean changeProperty) {
		super(selection, propertyId, newValue);
		this.changeProperty = changeProperty;
		
		// The cast requires an IStructuredSelection; any other selection type throws
		// ClassCastException here.
		IStructuredSelection ssel = (IStructuredSelection) selection;
		if (ssel.size() > 0 && ssel.getFirstElement() instanceof Services) {
			services = (Services) ssel.getFirstElement();
			// setup runs inside this constructor, before any subclass field initializers, so the
			// lists are complete before execute is ever called.
			setup();
		} 
	}
	
	/**
	 * Add here all elements which must be created in this command.
	 * <br><br>
	 * Method {@link #getLastElement(double[], List)} may be useful for you.
	 */
	protected abstract void setup();

	/**
	 * @return true if {@link Services} waiting area is enabled
	 */
	protected boolean isWaitingAreaEnabled() {
		if (services instanceof ServiceWithArea) {
			return true;
		} 
		// For a line-based Services only the POINT type with its waiting-area flag set counts; a
		// LINEAR one never reports a waiting area here.
		if (services instanceof ServiceWithLine) {
			ServiceWithLine swl = (ServiceWithLine) services;
			if (swl.getServiceType() == ServiceWithLineTypeEnum.POINT && swl.isWaitingAreaEnabled()) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Returns last element from given list and auto-increment value for x, y, dx and dy.
	 * @param autoInc receives the x, y, dx and dy values
	 * @return last element (or null)
	 */
	protected AbstractGraphicalElement getLastElement(double[] autoInc, List<? extends AbstractGraphicalElement> services) {
		double x;
		double y;
		double dy;
		double dx;
		
		// x and y coordinates for queue or service line or service point
		double xForLine = 0;
		double yForLine = 0;
		{

			// Default anchor when there is no waiting area: DELTA_X to the right of the Services
			// origin, level with it.
			xForLine = this.services.getX() + DELTA_X;
			yForLine = this.services.getY();
			
			// With a waiting area the anchor moves just right of its rightmost point and 10 above
			// its topmost point, the points being offsets from the Services origin; e.g. origin
			// (100,50) with points spanning x 0..80 and y -30..40 gives (100+80+20, 50-30-10) =
			// (200,10).
			if (isWaitingAreaEnabled()) {
				double maxX = Double.NEGATIVE_INFINITY;
				double minY = Double.POSITIVE_INFINITY;
				// An empty point list leaves maxX and minY at their infinite start values, which
				// then pass into the anchor.
				PointList wa = this.services.getWaitingArea().getPointList();
				PrecisionPoint pp = new PrecisionPoint();
				for (int i = 0; i < wa.size(); i++) {
					wa.getPoint(pp, i);
					if (maxX < pp.preciseX()) {
						maxX = pp.preciseX();
					}
					if (minY > pp.preciseY()) {
						minY = pp.preciseY();
					}
				}
				xForLine = this.services.getX() + maxX + DELTA_X;
				yForLine = this.services.getY() + minY - 10;
			}
		}
		x = xForLine;
		y = yForLine;

		dx = 0;
		// Default step puts successive new elements 20 apart vertically.
		dy = 20;

		AbstractGraphicalElement result2 = null;
		// A copy is sorted so the caller's list keeps its order; ordering by y then x makes the
		// last entry the bottom-most, and among equal y the right-most.
		List<AbstractGraphicalElement> services2 = new ArrayList<AbstractGraphicalElement>(services);

		Collections.sort(services2, new Comparator<AbstractGraphicalElement>() {
			@Override
			public int compare(AbstractGraphicalElement o1, AbstractGraphicalElement o2) {
				if (o1.getY() > o2.getY()) {
					return 1;
				} else if (o1.getY() == o2.getY()) {
					if (o1.getX() > o2.getX()) {
						return 1;
					} else if (o1.getX() == o2.getX()) {
						return 0;
					} else {
						return -1;
					}
				} else {
					return -1;
				}
			}
		});
		
		// The last element's position replaces the anchor, so new elements continue after existing
		// ones.
		if (services2.size() > 0) {
			result2 = services2.get(services2.size() - 1);
			x = result2.getX();
			y = result2.getY();
		}
		
		// A single element gives no neighbour to measure from, so the step follows its
		// orientation: a queue whose points 0 and 3 share x within 1 is vertical and steps
		// sideways by 20, one sharing y steps down by 20; queues with fewer than six points keep
		// the default.
		if (services2.size() == 1) {

			double tolerance = 1;

			if (result2 instanceof QueueLine) {
				PointList points = ((QueueLine)result2).getPointList();
				Point p0;
				Point p3;
				
				if (points.size() > 5) {
					p0 = points.getPoint(0);
					p3 = points.getPoint(3);
					if (Math.abs(p3.preciseX() - p0.preciseX()) <= tolerance) {
						dx = 20;
						dy = 0;
					} else if (Math.abs(p3.preciseY() - p0.preciseY()) <= tolerance) {
						dx = 0;
						dy = 20;
					}
				}
			} else if (result2 instanceof ServiceLine) {
				ServiceLine sl = (ServiceLine) result2;
				if (Math.abs(sl.getDX()) <= tolerance) {
					dx = 20;
					dy = 0;
				} else if (Math.abs(sl.getDX()) <= tolerance) {
					dx = 0;
					dy = 20;
				}
			}

		} else if (services2.size() >= 2) {
			// With two or more elements the step is the offset between the last two in sort order;
			// e.g. (100,40) then (100,60) gives step (0,20).
			AbstractGraphicalElement result3 = services2.get(services2.size() - 2);
			dx = x - result3.getX();
			dy = y - result3.getY();
		}
		// Output layout is x, y, dx, dy in slots 0 to 3, so callers must pass an array of at least
		// four.
		autoInc[0] = x;
		autoInc[1] = y;
		// Each step component is capped at 200 in magnitude, keeping its sign; e.g. dx = -350
		// becomes -200.
		double maxD = 200;
		if (Math.abs(dx) > maxD) {
			dx = maxD * Math.signum(dx);
		}
		if (Math.abs(dy) > maxD) {
			dy = maxD * Math.signum(dy);
		}
		autoInc[2] = dx;
		autoInc[3] = dy;
		return result2;
	}

	/**
	 * Creates new {@link ServicePoint} element with given index
	 * @param index
	 * @return created {@link ServicePoint} element
	 */
	protected AbstractMarkup createServicePoint(int index) {
		double[] autoInc = new double[4];
		// Every child of the Services, of any kind, serves as the reference for the new point's
		// position.
		AbstractGraphicalElement lastElement = getLastElement(autoInc, services.getServices());
		double x = autoInc[0];
		double y = autoInc[1];
		double dx = autoInc[2];
		double dy = autoInc[3];
		// Service Point
		float rotation = 0.0f;
		// Following an existing point copies its rotation; otherwise, for a line-based Services,
		// the point is moved a queue length plus gap to the right of the anchor.
		if (lastElement instanceof ServicePoint) {
			ServicePoint service = (ServicePoint) lastElement;
			rotation = service.getRotation();
		} else {
			if (this.services instanceof ServiceWithLine) {
				ServiceWithLine swl = (ServiceWithLine) this.services;
				x += QUEUE_LENGTH + DELTA_X;
				// With no existing services the point is placed right of the topmost queue and one
				// step above it, so index 1 lands level with it; e.g. queue at (40,100), dy 20: x
				// = 40+60+20 = 120, y = 80, index 1 gives y 100.
				if (lastElement == null && !swl.getQueues().isEmpty()) {
					AbstractGraphicalElement queue = swl.getQueues().get(0);
					for (AbstractGraphicalElement otherQueue : swl.getQueues()) {
						if (otherQueue.getY() < queue.getY()) {
							queue = otherQueue;
						}
					}
					y = queue.getY() - dy;
					x = queue.getX() + QUEUE_LENGTH + DELTA_X;
				}
			}
		}
		AbstractContainerElement pc = ContainerHierarchy.getContainerParent(services);
		ServicePoint result;
		result = ModelElementFactory.createElement(ServicePoint.class, pc);
		// The model is not changed until execute, so every call in one setup sees the same last
		// element; callers pass rising indices starting at 1 to spread the new elements out.
		result.setX(x + dx * index);
		result.setY(y + dy * index);
		result.setRotation(rotation);
		return result;
	}

	/**
	 * Creates new {@link ServiceLine} element with given index
	 * @param index
	 * @return created {@link ServiceLine} element
	 */
	protected AbstractMarkup createServiceLine(int index) {
		double[] autoInc = new double[4];
		// Only existing service lines serve as reference, so point children do not affect where a
		// new line goes.
		List<AbstractMarkup> _services = new LinkedList<AbstractMarkup>();
		for (AbstractMarkup m : services.getServices()) 
			if (m instanceof ServiceLine) 
				_services.add(m);
		
		AbstractGraphicalElement lastElement = getLastElement(autoInc, _services);
		double x = autoInc[0];
		double y = autoInc[1];
		double dx = autoInc[2];
		double dy = autoInc[3];
		// Service Line
		double _dx = SERVICE_LINE_LENGTH;
		double _dy = 0;
		// A new line copies the last line's extent; with no line yet it is SERVICE_LINE_LENGTH
		// long and horizontal.
		if (lastElement instanceof ServiceLine) {
			ServiceLine service = (ServiceLine) lastElement;
			_dx = service.getDX();
			_dy = service.getDY();
		} 
		if (this.services instanceof ServiceWithLine) {
			ServiceWithLine swl = (ServiceWithLine) this.services;
			// With no line yet the first one starts right of the topmost queue, one step above it,
			// the same way as a first service point.
			if (lastElement == null && !swl.getQueues().isEmpty()) {
				AbstractGraphicalElement queue = swl.getQueues().get(0);
				for (AbstractGraphicalElement otherQueue : swl.getQueues()) {
					if (otherQueue.getY() < queue.getY()) {
						queue = otherQueue;
					}
				}
				y = queue.getY() - dy;
				x = queue.getX() + QUEUE_LENGTH + DELTA_X;
			}
		}
		AbstractContainerElement pc = ContainerHierarchy.getContainerParent(services);
		ServiceLine result = ModelElementFactory.createElement(ServiceLine.class, pc);
		result.setX(x + dx * index);
		result.setY(y + dy * index);
		result.setDX(_dx);
		result.setDY(_dy);
		if (this.services instanceof ServiceWithLine) {
			ServiceWithLine swl = (ServiceWithLine) this.services;
			// The flag is taken from the Services only for LINEAR type; any other type gives a
			// one-way line.
			boolean bidirectional = swl.getServiceType() == ServiceWithLineTypeEnum.LINEAR ? swl.isBidirectional() : false;
			
			result.setBidirectional(bidirectional);
		}
		return result;
	}

	/**
	 * Creates new {@link QueueLine} element with given index and reversed property
	 * @param index
	 * @param reversed
	 * @return created {@link QueueLine} element
	 */
	protected AbstractMarkup createQueue(int index, boolean reversed) {
		double[] autoInc = new double[4];
		AbstractGraphicalElement lastElement = null;
		double x = 0;
		double y = 0;
		double dx = 0;
		double dy = 0;
		// Queue
		if (this.services instanceof ServiceWithLine) {
			ServiceWithLine swl = (ServiceWithLine) this.services;
			// Normal and reversed queues are measured separately, so each kind continues its own
			// row.
			lastElement = getLastElement(autoInc, reversed ? swl.getReversedQueues() : swl.getQueues());
			x = autoInc[0];
			y = autoInc[1];
			dx = autoInc[2];
			dy = autoInc[3];
			// With no queue of this kind, placement starts one step above the topmost service and
			// a queue length plus gap to its left; a reversed queue also leaves room for a service
			// line.
			if (lastElement == null && !swl.getServices().isEmpty()) {
				AbstractGraphicalElement service = swl.getServices().get(0);
				for (AbstractGraphicalElement otherService : swl.getServices()) {
					if (otherService.getY() < service.getY()) {
						service = otherService;
					}
				}
				y = service.getY() - dy;
				if (reversed) {
					x = service.getX() - QUEUE_LENGTH - DELTA_X - SERVICE_LINE_LENGTH;
				} else {
					x = service.getX() - QUEUE_LENGTH - DELTA_X;
				}
			}
		}
		// Default shape as six relative x,y points with point 3 at QUEUE_LENGTH along x;
		// getLastElement's orientation check compares points 0 and 3 of such a list.
		PointList pointList = new PrecisionPointList(new double[] {0,0, -25,0, 25,0, QUEUE_LENGTH,0, 15,0, 0,0});
		if (lastElement instanceof QueueLine) {
			// A new queue keeps the last queue's shape, using a copy so the two queues do not
			// share one point list.
			pointList = ((QueueLine)lastElement).getPointList().getCopy();
		}
		// A first reversed queue is shifted right by 2*QUEUE_LENGTH + DELTA_X = 140; e.g. service
		// at x 200 gives 200-60-20-20 = 100, then 240.
		if (lastElement == null && reversed) {
			x += 2 * QUEUE_LENGTH + DELTA_X;
		}
		AbstractContainerElement pc = ContainerHierarchy.getContainerParent(services);
		QueueLine result = ModelElementFactory.createElement(QueueLine.class, pc);
		result.setX(x + dx * index);
		result.setY(y + dy * index);
		result.setReversed(reversed);
		result.setPointList(pointList);
		return result;
	}

	@Override
	public void undo() {
		// Removed elements are put back before added ones are taken out, the reverse of
		// applyChanges.
		for (AbstractMarkup el : toRemove) {
			services.addModelElement(el);
		}
		for (AbstractMarkup el : toAdd) {
			services.removeModelElement(el);
		}
		if (changeProperty) {
			super.undo();
		}
	}

	@Override
	public void redo() {
		// Reapplies the element objects built in setup, which still carry the names execute gave
		// them, so no renaming is done.
		applyChanges();
		if (changeProperty) {
			super.execute();
		}
	}

	@Override
	public void execute() {
		applyChanges();
		// Names are assigned once, after the elements have been added; redo does not repeat this.
		makeUniqueNames();
		if (changeProperty) {
			super.execute();
		}
	}

	/**
	 * Gives each added element, in toAdd order, a name that ModelElementFactory.freeNameIn chooses
	 * within the container parent of the Services.
	 */
	protected void makeUniqueNames() {
		AbstractContainerElement pc = ContainerHierarchy.getContainerParent(services);
		for (AbstractMarkup el : toAdd) {
			el.setName(ModelElementFactory.freeNameIn(el, pc));
		}
	}

	/** Adds the to-add elements in order and removes the to-remove elements */ 
	private void applyChanges() {
		for (AbstractMarkup el : toAdd) {
			services.addModelElement(el);
		}
		for (AbstractMarkup el : toRemove) {
			services.removeModelElement(el);
		}
	}

	/**
	 * Altered element creation.
	 * 
	 * @param legoElement
	 * @return ServicePoint
	 */
	protected ServicePoint createServicePoint(AbstractMarkup legoElement) {
		// Builds a replacement at the old element's position: from a service line it takes its x
		// and y with zero rotation, from a service point it also keeps the rotation; for any other
		// markup no properties are set here.
		AbstractContainerElement pc = ContainerHierarchy.getContainerParent(services);
		ServicePoint result = ModelElementFactory.createElement(ServicePoint.class, pc);
		if (legoElement instanceof ServiceLine) {
			ServiceLine legoL = (ServiceLine) legoElement;
			double x = legoL.getX();
			double y = legoL.getY();
			float rotation = 0.0f;
			result.setX(x);
			result.setY(y);
			result.setRotation(rotation);
		}
		if (legoElement instanceof ServicePoint) {
			ServicePoint legoP = (ServicePoint) legoElement;
			result.setX(legoP.getX());
			result.setY(legoP.getY());
			result.setRotation(legoP.getRotation());
		}
		return result;
	}

	/**
	 * Altered element creation.
	 * 
	 * @param legoElement
	 * @param bidirectional
	 * @return ServiceLine
	 */
	protected ServiceLine createServiceLine(AbstractMarkup legoElement, boolean bidirectional) {
		// From a point it makes a horizontal line of SERVICE_LINE_LENGTH starting at the point;
		// from a line it copies position and extent; the given bidirectional flag is set for every
		// input.
		AbstractContainerElement pc = ContainerHierarchy.getContainerParent(services);
		ServiceLine result = ModelElementFactory.createElement(ServiceLine.class, pc);
		if (legoElement instanceof ServicePoint) {
			ServicePoint legoP = (ServicePoint) legoElement;
			double _dx = SERVICE_LINE_LENGTH;
			double _dy = 0;
			result.setDX(_dx);
			result.setDY(_dy);
			result.setX(legoP.getX());
			result.setY(legoP.getY());
		}
		if (legoElement instanceof ServiceLine) {
			ServiceLine legoL = (ServiceLine) legoElement;
			result.setX(legoL.getX());
			result.setY(legoL.getY());
			result.setDX(legoL.getDX());
			result.setDY(legoL.getDY());
		}
		result.setBidirectional(bidirectional);
		return result;
	}
	
	
	/**
	 * Altered element creation.
	 * 
	 * @param legoElement
	 * @return QueueLine
	 */
	protected QueueLine createQueue(AbstractMarkup legoElement) {
		AbstractContainerElement pc = ContainerHierarchy.getContainerParent(services);
		// Makes the reversed partner of a queue: same y, shifted right by 2*60 + 2*20 + 20 = 180,
		// with a point list pointing left; for any other markup no properties are set here.
		QueueLine result = ModelElementFactory.createElement(QueueLine.class, pc);
		if (legoElement instanceof QueueLine) {
			QueueLine legoL = (QueueLine) legoElement;
			result.setReversed(true);
			PrecisionPointList pointList = new PrecisionPointList(
					new double[] { 0, 0, -25, 0, -25, 0, -QUEUE_LENGTH, 0, -45, 0, 0, 0 });
			double d = 2 * QUEUE_LENGTH + 2 * DELTA_X + SERVICE_LINE_LENGTH;
			result.setX(legoL.getX() + d);
			result.setY(legoL.getY());
			result.setPointList(pointList);
		}
		return result;
	}

}
