/*
 * Maps a parameter-variation experiment's per-parameter values and stop conditions to indexed
 * property names. Parameter values come in two families, freeform and range variation, each read
 * from and written to its own store. The getter and setter pick a family by name prefix and pass
 * other names to the parent class. accept offers the visitor only the family that matches the
 * experiment's freeform flag. It also offers the run-count and confidence-expression properties
 * when the current settings call for them.
 */
package com.xj.anylogic.objectmodel.support.propertysource.experiment;

import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.FreeformParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

public class ParamVariationExperimentPropertySource extends MultipleRunsExperimentPropertySource<ParamVariationExperiment> {
	public ParamVariationExperimentPropertySource(ParamVariationExperiment element) {
		super(element);
	}

	@Override
	protected Object getCustomPropertyValue(String property) {
		if (property.startsWith("Freeform Parameter Value ")) {
			final int index = Integer.parseInt(property.substring("Freeform Parameter Value ".length()));
			return element.getFreeformParamValues().getParameterValue(index);
		}
		else if (property.startsWith("Range Variation Parameter Value ")) {
			final int index = Integer.parseInt(property.substring("Range Variation Parameter Value ".length()));
			return element.getRangeVariationParamValues().getParameterValue(index);
		}
		else if (property.startsWith("Stop Condition ")) {
			// The index is parsed as in the branches above. getStopCondition receives it directly,
			// with no range check here.
			int index = Integer.parseInt(property.substring("Stop Condition ".length(), property.length()));
			return element.getModelTimeProperties().getStopCondition(index).getExpression();
		}
		return super.getCustomPropertyValue(property);
	}

	@Override
	protected boolean setCustomPropertyValue(String property, Object value) {
		// handled stays true for the three recognised prefixes; only an unknown name falls through
		// to the parent setter.
		boolean handled = true;
		if (property.startsWith("Freeform Parameter Value ")) {
			final int index = Integer.parseInt(property.substring("Freeform Parameter Value ".length()));
			element.getFreeformParamValues().setParameterValue(property, index, (FreeformParamValue) value);
		}
		else if (property.startsWith("Range Variation Parameter Value ")) {
			final int index = Integer.parseInt(property.substring("Range Variation Parameter Value ".length()));
			element.getRangeVariationParamValues().setParameterValue(property, index, (RangeVariationParamValue) value);
		}
		else if (property.startsWith("Stop Condition ")) {
			int index = Integer.parseInt(property.substring("Stop Condition ".length(), property.length()));
			element.getModelTimeProperties().getStopCondition(index).setExpression((String)value);
		}
		else
			handled = false;

		if (!handled)
			handled = super.setCustomPropertyValue(property, value);

		return handled;
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean tabsOrder) {
		super.accept(visitor, tabsOrder);

		// For example, with freeform mode on and three class parameters, the visitor sees
		// "Freeform Parameter Value 0" to "2". The range-variation names stay readable through the
		// getter but are not visited.
		final String paramPropertyPrefix = element.isUseFreeformParameters()
				?"Freeform Parameter Value "
				:"Range Variation Parameter Value ";
		for (int i = 0, c = element.getActiveObjectClass().getParameters().size(); i < c; ++i) {
			accept(visitor, paramPropertyPrefix + i);
		}

		for (int i = 0, c = element.getModelTimeProperties().getAdditionalStopConditions().size(); i < c; ++i) {
			accept(visitor, "Stop Condition " + i);
		}

		// The run count is visited only in freeform mode.
		if (element.isUseFreeformParameters())
			accept(visitor, "Param Variation Number Of Runs");

		// The confidence expression is visited only when replication is on and the number of
		// replications is not fixed.
		if (element.getReplicationProperties().isUseReplication() && !element.getReplicationProperties().isFixedReplicationsNumber())
			accept(visitor, "Param Variation Expression For Confidence Computation");
	}
}
