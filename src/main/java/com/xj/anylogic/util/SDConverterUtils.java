/*
 * Decides whether a stock variable's equation is in classic form (inflows added, outflows
 * subtracted) or custom, and builds the text of that classic form. getEquationStyle parses the
 * equation with ModelUtilities.getClassicStockFlows into a map from flow name to an inflow flag.
 * It then compares those sets with the names of the Flow connections attached to the stock and to
 * its shadows. getClassicCaseLabel gathers the same connections but renders each flow's label, and
 * array flows also show their dimension names. Helpers collect into HashSets, so label order
 * follows hash iteration rather than drawing order.
 */
package com.xj.anylogic.util;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.IShadowable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;
import com.xj.anylogic.objectmodel.elements.references.DimensionReference;
import com.xj.anylogic.objectmodel.elements.references.ISliceItemReference;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SDConverterUtils {

	/**
	 * Returns classic only when the parsed flow names, split by their inflow flag, exactly match
	 * the names of the flows connected into and out of the stock or its shadows. A missing, extra
	 * or reversed flow, or an expression yielding no flows, gives custom.
	 */
	public static EquationStyleEnum getEquationStyle(StockVariable stockVariable) {
		Collection<String> inflowNames = getInflowNames(stockVariable);
		Collection<String> outflowNames = getOutflowNames(stockVariable);
		Map<String,Map<List<DimensionReference>, Integer[]>> cacheMap = new HashMap<String, Map<List<DimensionReference>, Integer[]>>();
 
		//array variable

		if (stockVariable.isArray()) {
			List<CustomExpression> customExpressions = stockVariable.getCustomExpressions();
			// An array stock can be classic only with exactly one custom expression; zero or
			// several give custom.
			if (customExpressions.size() != 1) {
				return EquationStyleEnum.custom;
			}
			
			CustomExpression customExpression = customExpressions.get(0);
			List<ISliceItemReference> coordinates = customExpression.getCoordinates();
			List<DimensionReference> dimensions = stockVariable.getDimensionReferences();
			
			// Each stock dimension must equal the expression's coordinate at the same position, so
			// the single expression spans the whole array.
			for (int i=0; i<dimensions.size(); i++) {
				if (!dimensions.get(i).equals(coordinates.get(i))) {
					return EquationStyleEnum.custom;
				}
			}
			
			Map<String, Boolean> streamNames = ModelUtilities.getClassicStockFlows(null, dimensions, customExpression.getExpression());
			// Null or an empty map means no flows were recognised in the expression, which counts
			// as custom.
			if (streamNames == null || streamNames.size() <= 0) {
				return EquationStyleEnum.custom;
			}
			
			Collection<String> actualIn = new HashSet<String>();
			Collection<String> actualOut = new HashSet<String>();
			
			// Example: a parsed map {a=true, b=false} gives actualIn={a} and actualOut={b}, which
			// is classic only if flow a enters the stock and b leaves it.
			for (String streamName : streamNames.keySet()) {
				boolean inflow = streamNames.get(streamName);
				if (inflow) {
					actualIn.add(streamName);
				}
				else {
					actualOut.add(streamName);
				}
			}
			
			// Set equality ignores order and duplicates, so "a + b" and "b + a" both match inflows
			// {a, b}.
			if (inflowNames.equals(actualIn) && outflowNames.equals(actualOut)) 
				return EquationStyleEnum.classic;
			
			return EquationStyleEnum.custom;
		}
		//classic case variable
		else {
			// Scalar stock: the same comparison, with no dimensions passed to the parser.
			Map<String, Boolean> stockFlows = ModelUtilities.getClassicStockFlows(null, null, stockVariable.getExpression());
			if (stockFlows != null && stockFlows.size() > 0) {
				Collection<String> actualIn = new HashSet<String>();
				Collection<String> actualOut = new HashSet<String>();;
				for (String stockFlowName : stockFlows.keySet()) {
					boolean isInflow = stockFlows.get(stockFlowName);
					if (isInflow) {
						actualIn.add(stockFlowName);
					}
					else {
						actualOut.add(stockFlowName);
					}
				}

				if (inflowNames.equals(actualIn) && outflowNames.equals(actualOut)) 
					return EquationStyleEnum.classic;

				return EquationStyleEnum.custom;
			}
			else {
				return EquationStyleEnum.custom;
			}
		}
	}

	/**
	 * Returns the classic notation label of the given stock variable, built from its inflow and outflow labels.
	 * 
	 * @param v
	 * @return the label, or an empty string if the variable has no flows
	 */
	public static String getClassicCaseLabel(Variable v) {
		// A shadow is replaced by its parent variable, whose flow gathering also includes every
		// shadow's flows.
		if (v instanceof Shadow)
			v = (Variable) v.getParent();
		
		String value = "";
		Collection<String> inflows = getInflowLabels(v);;
		Collection<String> outflows = getOutflowLabels(v);;
		// Example: inflows {a} and outflows {b, c} give "a - b - c", with the outflow order
		// following the set. No inflows with outflows {b} gives "-b", and no flows at all gives
		// "".
		if (inflows.size() > 0 || outflows.size() > 0) {
			Iterator<String> it = inflows.iterator();
			if (it.hasNext()) {
				value += it.next();
				while (it.hasNext()) {
					value += " + " + it.next();
				}
			}
			// Whether any inflow text was written decides between " - " as an operator and a bare
			// leading minus.
			boolean inflowsExist = !"".equals(value);
			it = outflows.iterator();
			if (it.hasNext()) {
				value += (inflowsExist ? " - " : "-") + it.next();
				while (it.hasNext()) {
					value += " - " + it.next();
				}
			}
			return value;
		}
		else {
			return value;
		}
	}

	/**
	 * getEquationStyle compares plain names, not labels, so array flows are matched without their
	 * dimensions.
	 */
	private static Collection<String> getInflowNames(Variable v) {
		Collection<IConnection> inflows = getIncomingFlows(v);
		Collection<String> result = new HashSet<String>();
		for (IConnection stockFlow : inflows) {
			result.add(((AbstractModelElement) stockFlow).getName());
		}
		return result;
	}


	private static Collection<String> getOutflowNames(Variable v) {
		Collection<IConnection> outflows = getOutgoingFlows(v);
		Collection<String> result = new HashSet<String>();
		for (IConnection stockFlow : outflows) {
			result.add(((AbstractModelElement) stockFlow).getName());
		}
		return result;
	}

	private static Collection<String> getInflowLabels(Variable v) {
		Collection<IConnection> inflows = getIncomingFlows(v);
		Collection<String> result = new HashSet<String>();
		for (IConnection flow : inflows) {
			result.add(getFlowLabel((Flow)flow));
		}
		return result;
	}

	private static Collection<String> getOutflowLabels(Variable v) {
		Collection<IConnection> outflows = getOutgoingFlows(v);
		Collection<String> result = new HashSet<String>();
		for (IConnection flow : outflows) {
			result.add(getFlowLabel((Flow)flow));
		}
		return result;
	}
	
	/**
	 * Unites the variable's own Flow connections with those attached to each of its shadows, so a
	 * flow drawn to a shadow counts for the host stock. The set from getOwnIncomingFlows is
	 * extended in place.
	 */
	private static Collection<IConnection> getIncomingFlows(Variable v) {
		Collection<IConnection> result = getOwnIncomingFlows(v);
		if (v instanceof IShadowable) {
			IShadowable host = (IShadowable) v;
			for (Shadow shadow : host.getShadows()) {
				result.addAll(getOwnIncomingFlows(shadow));
			}
		}
		return result;
	}
	
	/**
	 * Only connections that are Flow instances pass the filter. They are copied into a new HashSet
	 * that the caller may modify.
	 */
	private static HashSet<IConnection> getOwnIncomingFlows(Variable v) {
		Collection<IConnection> incoming = v.getIncomingConnections();
		FilteredCollection<IConnection> filtered = new FilteredCollection<IConnection>(incoming) {
			@Override
			protected boolean filter(IConnection e) {
				return (e instanceof Flow);
			}
		};
		HashSet<IConnection> set = new HashSet<IConnection>(filtered);
		return set;
	}	
	
	private static Collection<IConnection> getOutgoingFlows(Variable v) {
		Collection<IConnection> result = getOwnOutgoingFlows(v);
		if (v instanceof IShadowable) {
			IShadowable host = (IShadowable) v;
			for (Shadow shadow : host.getShadows()) {
				result.addAll(getOwnOutgoingFlows(shadow));
			}
		}
		return result;
	}

	private static HashSet<IConnection> getOwnOutgoingFlows(Variable v) {
		Collection<IConnection> outgoing = v.getOutgoingConnections();
		FilteredCollection<IConnection> filtered = new FilteredCollection<IConnection>(outgoing) {
			@Override
			protected boolean filter(IConnection e) {
				return (e instanceof Flow);
			}
		};
		HashSet<IConnection> set = new HashSet<IConnection>(filtered);
		return set;
	}
	
	/**
	 * Scalar flows are labelled by name alone. Array flows get their resolved dimension names in
	 * brackets, e.g. flow f over dimensions Age and Region gives "f[Age, Region]". Unresolved
	 * dimension references are left out.
	 */
	private static String getFlowLabel(Flow flow) {
		
		String value = flow.getName();
		if (flow.isArray()) {
			String IFDEAD = null;
			
			List<DimensionReference> dimRefs = flow.getDimensionReferences();
			String dimensionString = value + "[";
			Iterator<DimensionReference> it = dimRefs.iterator();
			while (it.hasNext()) {
				DimensionReference dimRef = it.next();
				if (dimRef.isResolved()) {
					// The separator is added only once something follows "name[", i.e. from the
					// second resolved dimension on.
					if (dimensionString.length() > value.length() + 1) {
						dimensionString = dimensionString + ", ";
					}
					dimensionString = dimensionString + (dimRef.isResolved() ? dimRef.getClassElement().getName() : dimRef.getClassName());
				}
			}
			return dimensionString + "]";
		}
		else
			return value;
	}
	
}
