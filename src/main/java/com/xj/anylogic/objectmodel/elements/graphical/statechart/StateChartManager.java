package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.commands.ICommandStackListener;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.IPolylineModel;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.support.indication.IndicatorManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

/**
 * Keeps the statecharts of an agent class in step with its statechart elements. State nesting
 * follows geometry: an element lies in the smallest state whose box holds it. Each entry point
 * starts a statechart of the elements it reaches through transitions and nesting; the rest stay
 * unresolved. After a command that adds, removes, reconnects or moves statechart elements, both
 * are rebuilt. Nothing here is a model change, so undo and redo simply rebuild again.
 */
public class StateChartManager implements ICommandStackListener, PropertyChangeListener {
	/**
	 * Element properties that can change nesting or reachability.
	 */
	private static final List<String> RELEVANT_PROPERTIES = Arrays.asList("Connection Source", "Connection Target",
			"x", "y", "Width", "Height", "pointlist changed");
	private ActiveObjectClass objectClass;
	/**
	 * True between startExecution and endExecution: only events of a running command count, and
	 * the rebuild's own events, raised after it, are ignored.
	 */
	private boolean executing = false;
	private boolean updateRequired = false;

	public StateChartManager(ActiveObjectClass objectClass) {
		this.objectClass = objectClass;
	}

	@Override
	public void startExecution() {
		executing = true;
	}

	@Override
	public void endExecution() {
		executing = false;
		try {
			synchronized (objectClass.getWriteMutex()) {
				if (updateRequired) {
					updateRelations();
					updateStatecharts(true);
				}
			}
		} finally {
			updateRequired = false;
		}
	}

	@Override
	public void stackChanged() {
	}

	/**
	 * Rebuilds state nesting from geometry. A state holds an element when the element's points
	 * lie inside the state's box and the state is larger; the smallest such state is the parent.
	 */
	public void updateRelations() {
		Collection<AbstractStateChartElement> elements = objectClass.getStateChartElements();
		for (AbstractStateChartElement element : elements) {
			if (element instanceof State) {
				((State) element).removeAllChildElements();
			}
			element.setParentState(null);
		}
		for (AbstractStateChartElement element : elements) {
			double[] points = getPoints(element);
			State parent = null;
			for (AbstractStateChartElement candidate : elements) {
				if (candidate instanceof State && getArea(candidate) > getArea(element)
						&& (parent == null || getArea(candidate) < getArea(parent)) && contains((State) candidate, points)) {
					parent = (State) candidate;
				}
			}
			if (parent != null) {
				parent.addChildElement(element);
			}
		}
	}

	/**
	 * Builds one statechart per entry point and stores them and the unresolved elements in the
	 * class. With validate, the unresolved-element indicators are refreshed too.
	 */
	public void updateStatecharts(boolean validate) {
		Collection<AbstractStateChartElement> elements = objectClass.getStateChartElements();
		for (AbstractStateChartElement element : elements) {
			element.setStatechart(null);
		}
		List<Statechart> charts = new ArrayList<Statechart>();
		for (AbstractStateChartElement element : elements) {
			// an entry point already taken into an earlier statechart starts none of its own
			if (element instanceof EntryPoint && element.getStatechart() == null) {
				List<AbstractStateChartElement> members = new ArrayList<AbstractStateChartElement>();
				collectReachable(element, members);
				Statechart chart = new Statechart((EntryPoint) element, members);
				for (AbstractStateChartElement member : members) {
					member.setStatechart(chart);
				}
				charts.add(chart);
			}
		}
		List<AbstractStateChartElement> unresolved;
		if (validate) {
			unresolved = IndicatorManager.validateForUnresolvedStatechartElements(objectClass, charts);
		} else {
			unresolved = new ArrayList<AbstractStateChartElement>();
			for (AbstractStateChartElement element : elements) {
				if (element.getStatechart() == null) {
					unresolved.add(element);
				}
			}
		}
		objectClass.setStatecharts(charts);
		objectClass.setUnresolvedStateChartElements(unresolved);
	}

	/**
	 * Adds the element and all it reaches: a connection's target, a state's outgoing connections,
	 * a state's children and the enclosing state. Elements of an earlier statechart are skipped.
	 */
	private static void collectReachable(AbstractStateChartElement element, List<AbstractStateChartElement> members) {
		if (element == null || element.getStatechart() != null || members.contains(element)) {
			return;
		}
		members.add(element);
		if (element instanceof IConnection && ((IConnection) element).getTarget() instanceof AbstractStateChartElement) {
			collectReachable((AbstractStateChartElement) ((IConnection) element).getTarget(), members);
		}
		if (element instanceof BaseState) {
			for (IConnection connection : ((BaseState) element).getOutgoingConnections()) {
				collectReachable((AbstractStateChartElement) connection, members);
			}
		}
		if (element instanceof State) {
			for (AbstractStateChartElement child : ((State) element).getChildElements()) {
				collectReachable(child, members);
			}
		}
		collectReachable(element.getParentState(), members);
	}

	// diagram points (x,y pairs) that must lie in a state for the element to be nested in it:
	// a state's corners, every point of a connection, otherwise the marker centre
	private static double[] getPoints(AbstractStateChartElement element) {
		if (element instanceof State) {
			State state = (State) element;
			return new double[] { state.getX(), state.getY(), state.getX() + state.getWidth(), state.getY() + state.getHeight() };
		}
		if (element instanceof IPolylineModel) {
			PointList pointList = ((IPolylineModel) element).getPointList();
			double[] points = new double[pointList.size() * 2];
			for (int i = 0; i < pointList.size(); i++) {
				Point point = pointList.getPoint(i);
				points[2 * i] = element.getX() + point.preciseX();
				points[2 * i + 1] = element.getY() + point.preciseY();
			}
			return points;
		}
		return new double[] { element.getX(), element.getY() };
	}

	private static double getArea(AbstractStateChartElement element) {
		if (element instanceof State) {
			return ((State) element).getWidth() * ((State) element).getHeight();
		}
		return 0;
	}

	private static boolean contains(State state, double[] points) {
		for (int i = 0; i < points.length; i += 2) {
			if (points[i] < state.getX() || points[i] > state.getX() + state.getWidth()
					|| points[i + 1] < state.getY() || points[i + 1] > state.getY() + state.getHeight()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (!executing) {
			return;
		}
		String property = evt.getPropertyName();
		// Two triggers: a statechart element added to or removed from the class, and a change of
		// an element's connections or geometry.
		if (evt.getSource() == objectClass) {
			if (("Child added".equals(property) || "Child removed".equals(property))
					&& (evt.getNewValue() instanceof AbstractStateChartElement || evt.getOldValue() instanceof AbstractStateChartElement)) {
				updateRequired = true;
			}
		} else if (evt.getSource() instanceof AbstractStateChartElement && RELEVANT_PROPERTIES.contains(property)) {
			updateRequired = true;
		}
	}
}
