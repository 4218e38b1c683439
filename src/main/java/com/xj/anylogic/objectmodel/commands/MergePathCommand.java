/*
 * Joins two Path elements that meet at a shared connectable into one path, as an undoable command.
 * execute snapshots the current state, builds the merged geometry in absolute coordinates and
 * applies it. applyMerge points inPath's joined end at otherPath's far endpoint and removes
 * otherPath and the connectable from their containers. undo writes the snapshot back and re-adds
 * both elements. redo only reapplies the merged values that execute computed, so execute must run
 * first; each public operation runs inside a workspace transaction.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.geometry3d.PrecisionPointList;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.markup.NetworkManager;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;
import com.xj.anylogic.diagram.ArcShape;
import com.xj.anylogic.diagram.Shape;
import com.xj.anylogic.diagram.ShapeGeometry;
import com.xj.anylogic.diagram.StraightConnection;
import com.xj.anylogic.diagram.CompositeConnectorPath;
import com.xj.anylogic.diagram.PathUtils;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class MergePathCommand implements ICommand
{
protected Path inPath;
private Path otherPath;
private IConnectable connectable;
private IContainer otherContainer;
private IContainer connectableContainer;

/**
 * Snapshot of both paths before merging; undo restores exactly these values.
 */
private double initialX;
private double initialY;
private IConnectable initialSource;
private IConnectable initialTarget;
private PointList initialPointList;
private IConnectable otherInitialSource;
private IConnectable otherInitialTarget;

/**
 * Merged geometry, computed once by execute and reused by every redo.
 */
private PointList mergedPointList;
private double mergedX;
private double mergedY;

/**
 * connectsSource means the joint is at inPath's source, so inPath is reversed while splicing;
 * connectsTarget means the joint is at otherPath's target, so otherPath is reversed.
 */
private boolean connectsSource;
private boolean connectsTarget;
private CreateCommand createCommand;

/**
 * Derives both flags from which end touches the connectable and snapshots at once, although
 * execute snapshots again.
 */
public MergePathCommand(Path inPath, Path otherPath, IConnectable connectable)
{
	this.inPath = inPath;
	this.otherPath = otherPath;
	this.connectable = connectable;
	initialX = inPath.getX();
	initialY = inPath.getY();
	initialPointList = inPath.getPointList();
	initialSource = inPath.getSource();
	initialTarget = inPath.getTarget();
	otherInitialSource = otherPath.getSource();
	otherInitialTarget = otherPath.getTarget();
	otherContainer = NetworkManager.getContainer(otherPath);
	connectableContainer = NetworkManager.getContainer((AbstractModelElement)connectable);
	connectsSource = inPath.getSource() == connectable;
	connectsTarget = otherPath.getTarget() == connectable;
}
/**
 * Takes the flags as given and leaves connectable null, so no connectable is removed or restored;
 * only execute takes the snapshot.
 */
public MergePathCommand(Path inPath, Path otherPath, boolean connectsSource, boolean connectsTarget)
{
	this.inPath = inPath;
	this.otherPath = otherPath;
	this.connectsSource = connectsSource;
	this.connectsTarget = connectsTarget;
}

protected void setInitialValues()
{
	initialX = inPath.getX();
	initialY = inPath.getY();
	initialPointList = inPath.getPointList();
	initialSource = inPath.getSource();
	initialTarget = inPath.getTarget();
	otherInitialSource = otherPath.getSource();
	otherInitialTarget = otherPath.getTarget();
	otherContainer = NetworkManager.getContainer(otherPath);
	if (connectable != null)
		connectableContainer = NetworkManager.getContainer((AbstractModelElement)connectable);
}
public void redo()
{
	// The transaction is ended only when this call reported acquiring it.
	boolean acquireTransaction = AnylogicWorkspace.getWorkspace().acquireTransaction();
	try
	{
		applyMerge();
	}
	finally
	{
     if(acquireTransaction)
        AnylogicWorkspace.getWorkspace().endTransaction();
	}
}
public void undo()
{
	boolean acquireTransaction = AnylogicWorkspace.getWorkspace().acquireTransaction();
	try
	{
		inPath.setPointList(initialPointList);
		inPath.setX(initialX);
		inPath.setY(initialY);
		inPath.setSource(initialSource);
		inPath.setTarget(initialTarget);
		otherPath.setSource(otherInitialSource);
		otherPath.setTarget(otherInitialTarget);

		// Null containers were skipped on removal too, so only elements that were removed are
		// added back.
		if (otherContainer != null)
			otherContainer.addModelElement(otherPath);
		if (connectableContainer != null)
			connectableContainer.addModelElement((AbstractModelElement)connectable);
	}
	finally
	{
		if(acquireTransaction)
			AnylogicWorkspace.getWorkspace().endTransaction();
	}
}
public void execute()
{
	boolean acquireTransaction = AnylogicWorkspace.getWorkspace().acquireTransaction();
	try
	{
		// The snapshot must come before computeMergedPoints and applyMerge so undo sees the model
		// as it was when execute ran.
		setInitialValues();
		computeMergedPoints();
		applyMerge();
	}
	finally
	{
		if(acquireTransaction)
			AnylogicWorkspace.getWorkspace().endTransaction();
	}
}
public String getCommandName()
{
	return "";
}

/**
 * Copies both point lists, shifts them by their path's X/Y into absolute coordinates, orients them
 * so inPoints ends and outPoints starts at the joint, splices them, then turns the result back
 * into a relative list plus an origin.
 */
private void computeMergedPoints()
{
	PrecisionPoint inOffset = new PrecisionPoint(inPath.getX(), inPath.getY());
	PrecisionPoint outOffset = new PrecisionPoint(otherPath.getX(), otherPath.getY());

	// getCopy must return a PrecisionPointList or these casts throw.
	PrecisionPointList inPoints = (PrecisionPointList)inPath.getPointList().getCopy();
	PrecisionPointList outPoints = (PrecisionPointList)otherPath.getPointList().getCopy();

	inPoints.translate(inOffset);
	outPoints.translate(outOffset);
	if (connectsSource)
		inPoints = (PrecisionPointList)PathUtils.reverseCurvePoints(inPoints);
	if (connectsTarget)
		outPoints = (PrecisionPointList)PathUtils.reverseCurvePoints(outPoints);

	PrecisionPoint offset = new PrecisionPoint();

	// These indices are read before any removal and need at least six in-points and four
	// out-points; with twelve in-points they pick indices 9 and 6.
	Point inFirstPoint = inPoints.getPoint(inPoints.size() - 3);
	Point inSecondPoint = inPoints.getPoint(inPoints.size() - 6);
	Point outSecondPoint = outPoints.getPoint(3);

	// By default the joint drops the last in-point and skips out-points 0 and 1, because appending
	// starts at index 2.
	inPoints.removePoint(inPoints.size() - 1);

	// for discontinuities
	int outPointToStartFrom = 2;

	Shape last = inPath.getSegments().get(inPath.getSegments().size() - 1);
	Shape next = otherPath.getSegments().get(0);

	if (last instanceof StraightConnection && next instanceof StraightConnection)
	{
		// When two straight segments line up, three more in-points are dropped so the joint
		// becomes one straight run.
		boolean collinear = ShapeGeometry.isCollinear(outSecondPoint, inFirstPoint, inSecondPoint);
		if (collinear)
		{
			// last another two nodes
			inPoints.removePoint(inPoints.size() - 1);
			inPoints.removePoint(inPoints.size() - 1);
			// last the first point of next path
			inPoints.removePoint(inPoints.size() - 1);
		}
	}
	else if (last instanceof CompositeConnectorPath && next instanceof CompositeConnectorPath)
	{
		CompositeConnectorPath lastPath = (CompositeConnectorPath)last;
		CompositeConnectorPath nextPath = (CompositeConnectorPath)next;
		ArcShape lastArc = null;
		ArcShape nextArc = null;
		final double epsylon = 0.01;

		// Of each composite segment, an arc counts only if its sweep exceeds 0.01 in magnitude;
		// the last segment prefers its second part and the next segment its first.
		if (Math.abs(lastPath.getSecond().sweepAngle) > epsylon)
		{
			lastArc = lastPath.getSecond();
		}
		else if (Math.abs(lastPath.getFirst().sweepAngle) > epsylon)
		{
			lastArc = lastPath.getFirst();
		}

		if (Math.abs(nextPath.getFirst().sweepAngle) > epsylon)
		{
			nextArc = nextPath.getFirst();
		}
		else if (Math.abs(nextPath.getSecond().sweepAngle) > epsylon)
		{
			nextArc = nextPath.getSecond();
		}
		if (lastArc != null && nextArc != null) // all valid
		{
			// Centres are compared in absolute terms: a centre at 10 in a path at X 100 and one at
			// 5 in a path at X 105 both land at 110, so dx is 0.
			double dx = inPath.getX() + lastArc.centerX - (otherPath.getX() + nextArc.centerX);
			double dy = inPath.getY() + lastArc.centerY - (otherPath.getY() + nextArc.centerY);

			if (Math.abs(lastArc.radius - nextArc.radius) < epsylon && Math.abs(dx) < epsylon && Math.abs(dy) < epsylon)
			{
				// last another two nodes
				inPoints.removePoint(inPoints.size() - 1);
				inPoints.removePoint(inPoints.size() - 1);
				// Two in-points are removed and out-point 2 is skipped, so one continuous arc
				// replaces the two.
				outPointToStartFrom++;
			}
		}
	}


	for (int i = outPointToStartFrom; i < outPoints.size(); i++)
	{
		outPoints.getPoint(offset, i);
		inPoints.addPoint(offset);
	}
	// Reversing again restores inPath's own direction.
	if (connectsSource)
		inPoints = (PrecisionPointList)PathUtils.reverseCurvePoints(inPoints);
	// The first point is read before translating, so mergedX and mergedY stay absolute.
	Point first = inPoints.getFirstPoint();
	mergedPointList = PathUtils.translateToFirstPoint(inPoints);
	mergedX = first.preciseX();
	mergedY = first.preciseY();
}

private void applyMerge()
{
	inPath.setPointList(mergedPointList);
	inPath.setX(mergedX);
	inPath.setY(mergedY);

	// The non-joined end of otherPath becomes inPath's new endpoint: if otherPath's target was the
	// joint, its source is used.
	IConnectable other = null;
	if (connectsTarget)
		other = otherPath.getSource();
	else
		other = otherPath.getTarget();

	if (connectsSource)
		inPath.setSource(other);
	else
		inPath.setTarget(other);

	// Both ends are cleared before removal, and undo restores them from the snapshot.
	otherPath.setTarget(null);
	otherPath.setSource(null);
	if (otherContainer != null)
		otherContainer.removeModelElement(otherPath);
	if (connectableContainer != null)
		connectableContainer.removeModelElement((AbstractModelElement)connectable);
}

}
