/*
 * Keeps an area's slope marker inside the area when one of the area's properties changes. process
 * decides whether a check is needed, and checkSlope queues commands that move the slope to a
 * default position and reset its type to angle. Because this extends TypedPropertyProcessor,
 * process runs only for AbstractAreaMarkup elements, and the commands go into the caller's
 * collection rather than running here.
 */
package com.xj.anylogic.objectmodel.relations;

import com.xj.anylogic.objectmodel.commands.ICommand;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractAreaMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Slope;
import com.xj.anylogic.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

import java.util.Collection;

import org.eclipse.draw2d.geometry.PrecisionPoint;

public class AreaSlopeProcessor extends TypedPropertyProcessor<AbstractAreaMarkup> {

	public static final String CHECK_RELATED_AREA_PROPERTIES[] = new String[] {
		"Sloped", "Width", "Height", "pointlist changed"
	};

	public AreaSlopeProcessor(String propertyName) {
		super(propertyName);
	}

	@Override
	public void process(AbstractAreaMarkup areaMarkup, Object newValue, Collection<ICommand> commands) {
		// && binds tighter than ||, so the check runs for an area that is already sloped, or when
		// "Sloped" is being switched on.
		if (areaMarkup.isSloped() || "Sloped".equals(getPropertyName()) && Boolean.TRUE.equals(newValue)) {
			checkSlope(areaMarkup, getPropertyName(), newValue, commands);
		}

	}

	/**
	 * Fix slope position if not lie inside of processed area
	 */
	public static void checkSlope(AbstractAreaMarkup slopedElement, String propName, Object newValue, Collection<ICommand> commands) {
		Slope slope = slopedElement.getSlope();

		// The changing property name and its new value are passed with the slope, so the test
		// reflects the change being made.
		if (!ModelUtilities.isSlopeInsideArea(slope, propName, newValue, null, null)) {
			PrecisionPoint point = ModelUtilities.getDefaultSlopePosition(slopedElement, propName, newValue);
			// When no default position can be computed, no commands are added and the slope is
			// left where it is.
			if (point != null) {
				PropertyCommandHelper.addPropertyChangeCommand(commands, slope, "x", point.preciseX());
				PropertyCommandHelper.addPropertyChangeCommand(commands, slope, "y", point.preciseY());
				PropertyCommandHelper.addPropertyChangeCommand(commands, slope, "Slope Type", SlopeTypeEnum.angle);
			}
		}

	}
}
