/*
 * Property source for an ActionChart. It lists only the label and runtime-visibility descriptors
 * that are set. It converts the chart's arguments to and from an ArgumentsList under the
 * Parameters id and adds Parameters to search. Its defaults extend the inherited ones with access
 * type, static, fill color and units.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.action;

import com.xj.anylogic.objectmodel.elements.AccessTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.support.propertysource.utils.ArgumentsList;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class ActionChartPropertySource extends AbstractActionElementPropertySource<ActionChart> {

	public ActionChartPropertySource( ActionChart element ) {
		super( element );
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Builds the descriptor list from scratch instead of asking the superclass, so at most
		// these two properties appear; with neither set, the returned array is empty.
		List<IPropertyDescriptor> props = new ArrayList<IPropertyDescriptor>();

		if ( isPropertySet( "Show label" ) ) {
			props.add( formPropertyDescriptor( "Show label", "Show label" ) );
		}
		if ( isPropertySet( "Show At Runtime" ) ) {
			props.add( formPropertyDescriptor( "Show At Runtime", PropertyCategories.showAtRuntime ) );
		}

		IPropertyDescriptor[] ds = new IPropertyDescriptor[props.size()];
		props.toArray( ds );
		return ds;
	}

	@Override
	protected void setDefaultPropertyValues() {
		// Inherited defaults are added first, then the four ids below.
		super.setDefaultPropertyValues();
		defaultPropertyValues.put( "Access Type", AccessTypeEnum.defaultAccess );
		defaultPropertyValues.put( "Static", false );
		defaultPropertyValues.put( "Fill Color", null );
		defaultPropertyValues.put( "Use Units", false );
	}

	@Override
	protected Object getCustomPropertyValue( String id ) {
		Object res;
		if ( "Parameters".equals( id ) ) {
			// A new ArgumentsList is wrapped around the element's current arguments on each read.
			res = new ArgumentsList( element.getArguments(), null );
		}
		else {
			res = super.getCustomPropertyValue( id );
		}
		return res;
	}

	@Override
	protected boolean setCustomPropertyValue( String id, Object value ) {
		boolean res = false;

		if ( "Parameters".equals( id ) ) {
			// The value must be an ArgumentsList; its parameters replace the element's arguments.
			ArgumentsList argumentsList = (ArgumentsList) value;
			element.setArguments( argumentsList.getParameters() );
			res = true;
		}

		if ( !res ) {
			res = super.setCustomPropertyValue( id, value );
		}

		return res;
	}

	@Override
	public void accept( ISearchVisitor visitor, boolean deep ) {
		super.accept( visitor, deep );
		// Parameters is searched after the inherited properties, whatever the deep flag.
		accept( visitor, "Parameters" );
	}
}
