/*
 * Checks path length measurement and the search for the straight path that runs through a
 * storage's aisle. Paths are built from (x, y) pairs relative to the path's own position, each
 * node followed by its two handles.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Storage;
import com.xj.anylogic.objectmodel.elements.graphical.markup.StorageTypeEnum;

import org.junit.jupiter.api.Test;

class PathUtilsTest {

	/**
	 * `points` are x,y pairs relative to (0, `y`); the path is added to `agent` so that the
	 * storage search can find it.
	 */
	private static Path path(ActiveObjectClass agent, double y, double... points) {
		Path path = ModelElementFactory.createElement(Path.class, agent);
		path.setY(y);
		path.setPointList(new PointList3D(points));
		agent.addModelElement(path);
		return path;
	}

	@Test
	void aStorageFindsTheStraightPathThatCrossesItsAisle() {
		ActiveObjectClass agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		// an S-bend through y = 100 and a straight path along y = 0
		path(agent, 80, 0, 0, -25, 0, 25, 0, 200, 40, 175, 40, 225, 40);
		Path straight = path(agent, 0, 0, 0, -25, 0, 25, 0, 200, 0, 175, 0, 225, 0);
		// The length runs from node (0,0) to node (200,0); the handle points at ±25 around each
		// node do not add to it.
		assertEquals(200, PathUtils.totalSegmentLength(straight), 1e-9);

		Storage storage = ModelElementFactory.createElement(Storage.class, agent);
		// With the storage at y = -40 the aisle spans -20..20, so the straight path at y = 0
		// crosses it.
		storage.setX(50);
		storage.setY(-40);
		agent.addModelElement(storage);
		// the aisle below the racks spans y = -20 .. 20
		assertSame(straight, PathUtils.findPathForStorage(storage, StorageTypeEnum.oneAisle, true));
		// The aisle moves by the same 100 to 80..120. Only the S-bend, whose points lie at y 80
		// and 120, is there, and no path is expected, so a bent path is not matched.
		storage.setY(60);
		assertNull(PathUtils.findPathForStorage(storage, StorageTypeEnum.oneAisle, true));
	}
}
