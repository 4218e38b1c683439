/*
 * Maps the drawing mode of an embedded object presentation to a boolean property on top of the
 * shape property source. Reading gives true only for POSITION_WITH_OFFSET. Writing accepts a
 * Boolean or the enum itself and sets the element's mode. Any other id falls through to the shape
 * base class.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical;

import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.EoPresentationDrawingModeEnum;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.AbstractShapePropertySource;

public class EmbeddedObjectPresentationPropertySource extends AbstractShapePropertySource<EmbeddedObjectPresentation> {

	public EmbeddedObjectPresentationPropertySource( EmbeddedObjectPresentation eo ) {
		super( eo );
	}

	@Override
	protected Object getCustomPropertyValue( String id ) {
		Object res;

		if ( id.equals( "Embedded Object Presentation Drawing Mode" ) ) {
			// Example: an element in AGENT_CURRENT_POSITION mode reads as false.
			res = element.getDrawingMode() == EoPresentationDrawingModeEnum.POSITION_WITH_OFFSET;
		}
		else
			res = super.getCustomPropertyValue( id );

		return res;
	}

	@Override
	protected boolean setCustomPropertyValue( String id, Object value ) {
		boolean res = false;

		if ( id.equals( "Embedded Object Presentation Drawing Mode" ) ) {
			// Fallback for a value that is neither a Boolean nor the enum, such as null, so the
			// mode then becomes POSITION_WITH_OFFSET.
			EoPresentationDrawingModeEnum epdme = EoPresentationDrawingModeEnum.POSITION_WITH_OFFSET;
			if ( value instanceof Boolean ) {
				boolean v = (Boolean) value;
				epdme = v ? EoPresentationDrawingModeEnum.POSITION_WITH_OFFSET : EoPresentationDrawingModeEnum.AGENT_CURRENT_POSITION;
			}
			else if ( value instanceof EoPresentationDrawingModeEnum ) {
				epdme = (EoPresentationDrawingModeEnum) value;
			}

			element.setDrawingMode( epdme );
			// Marks the id as handled so the superclass is not asked to set it as well.
			res = true;
		}

		if ( !res ) {
			res = super.setCustomPropertyValue( id, value );
		}

		return res;
	}
}
