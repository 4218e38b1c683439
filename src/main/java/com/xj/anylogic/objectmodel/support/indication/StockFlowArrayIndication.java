/*
 * Keeps error indicators on stock variables in step with the flows attached to them: one indicator
 * when a flow and its stock disagree on being an array, and another when both are arrays but their
 * dimensions differ. Property change events and the whole-class pass both go through
 * updateArrayMismatchIndicator. It removes the old array indicator, adds it back if still needed,
 * and then re-evaluates dimensions. Checks apply only to stocks in classic equation style, and a
 * flow endpoint that is a Shadow is resolved to the stock that owns it.
 */
package com.xj.anylogic.objectmodel.support.indication;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.diagram.LocaleLabels;

import java.beans.PropertyChangeEvent;

public class StockFlowArrayIndication {

	public static void propertyChanged(PropertyChangeEvent event) {
		String propName = event.getPropertyName();
		Object newValue = event.getNewValue();
		Object oldValue = event.getOldValue();
		AbstractModelElement aoe = (AbstractModelElement)event.getSource();
		if(aoe instanceof Flow) {
			Flow flow = (Flow)aoe;
			if("Connection Source".equals(propName) || "Connection Target".equals(propName)) {
				// The flow has left its old endpoint, so both indicators it may have raised there
				// are taken off. Removal passes freshly built indicators carrying the same stock,
				// property, reason and message as the ones that were added.
				if(oldValue != null) {
					StockVariable stock = getStockVariable((IConnectable)oldValue);
					stock.removeIndicator(createArrayIndicator(stock, flow));
					stock.removeIndicator(createDimensionsIndicator(stock, flow));
				}
				if(newValue != null) {
					updateArrayMismatchIndicator((IConnectable)newValue, flow);
				}
			}
		}
		// A change to array or dimension settings on either side re-evaluates every pairing it
		// touches: a stock rechecks all of its flows, and a flow rechecks both of its endpoints.
		if("Array".equals(propName) || "Dimension References".equals(propName) || "Dimension reference".equals(propName)) {
			if(aoe instanceof StockVariable) {
				refreshStockConnections((StockVariable)aoe);
			} else if(aoe instanceof Flow) {
				refreshFlowEndpoints((Flow)aoe);
			}
		} else if("Equation Style".equals(propName)) {
			if(aoe instanceof StockVariable) {
				StockVariable stock = (StockVariable)aoe;
				// Switching to custom drops every ARRAY_SCALAR_NOT_AGREED indicator on the stock.
				// That covers both the array and the dimensions indicator, since they share that
				// reason. Any other style rechecks all attached flows.
				if(EquationStyleEnum.custom.equals(newValue)) {
					IndicatorsUtils.removeIndicators(stock, IndicatorReasonEnum.ARRAY_SCALAR_NOT_AGREED);
				} else {
					refreshStockConnections(stock);
				}
			}
		}
	}

	private static void refreshStockConnections(StockVariable stock) {
		// Incoming and outgoing connections are walked together, and connections that are not
		// flows are ignored.
		for(IConnection conn: new JointCollection<IConnection>(stock.getIncomingConnections(), stock.getOutgoingConnections())) {
			if(conn instanceof Flow) {
				updateArrayMismatchIndicator(stock, (Flow)conn);
			}
		}
	}
	
	private static void refreshFlowEndpoints(Flow flow) {
		IConnectable source = flow.getSource();
		IConnectable target = flow.getTarget();
		if(source != null) {
			updateArrayMismatchIndicator(source, flow);
		}
		if(target != null) {
			updateArrayMismatchIndicator(target, flow);
		}
	}

	private static void updateDimensionsIndicator(IConnectable con, Flow flow) {
		StockVariable stock = getStockVariable(con);
		Indicator indicator = createDimensionsIndicator(stock, flow);
		stock.removeIndicator(indicator);
		// Only classic stocks are compared, and only when both sides are arrays. For example, a
		// stock with two dimensions against a flow with one fails equals and raises the indicator,
		// while a scalar flow never does here.
		if(EquationStyleEnum.classic.equals(stock.getEquationStyle())) {
			if(stock.isArray() && flow.isArray()) {
				if(!stock.getDimensions().equals(flow.getDimensions())) {
					stock.addIndicator(indicator);
				}
			}
		}
	}

	private static void updateArrayMismatchIndicator(IConnectable con, Flow flow) {
		StockVariable stock = getStockVariable(con);
		Indicator indicator = createArrayIndicator(stock, flow);
		// The indicator is removed first so that a pairing which now agrees loses it. For example,
		// an array stock with a scalar flow (true != false) gets it back, while two arrays or two
		// scalars do not.
		stock.removeIndicator(indicator);
		if(EquationStyleEnum.classic.equals(stock.getEquationStyle())) {
			if(flow.isArray() != stock.isArray()) {
				stock.addIndicator(indicator);
			}
		}
		updateDimensionsIndicator(stock, flow); // it's time to check dims too
	}

	/**
	 * Each endpoint must be a StockVariable or a Shadow whose parent is one; anything else makes
	 * the cast throw ClassCastException.
	 */
	private static StockVariable getStockVariable(IConnectable con) {
		StockVariable stock;
		if(con instanceof Shadow) {
			stock = (StockVariable)((Shadow)con).getParent();
		} else {
			stock = (StockVariable)con;
		}
		return stock;
	}

	/**
	 * Both indicator factories target the stock, share the ARRAY_SCALAR_NOT_AGREED reason and
	 * differ only in property name and message.
	 */
	private static Indicator createArrayIndicator(StockVariable stock, Flow flow) {
		return new Indicator(stock, "Array", IndicatorTypeEnum.ERROR, IndicatorReasonEnum.ARRAY_SCALAR_NOT_AGREED,
				String.format(LocaleLabels.STOCK_FLOW_ARRAY_MISMATCH_FORMAT, stock.getName(), flow.getName()));
	}

	private static Indicator createDimensionsIndicator(StockVariable stock, Flow flow) {
		return new Indicator(stock, "Dimensions", IndicatorTypeEnum.ERROR, IndicatorReasonEnum.ARRAY_SCALAR_NOT_AGREED,
				String.format(LocaleLabels.STOCK_FLOW_DIMENSIONS_MISMATCH_FORMAT, stock.getName(), flow.getName()));
	}

	/**
	 * Revalidates every flow of the class against each non-null endpoint, so a flow with no source
	 * or no target is checked only on the side it has.
	 */
	public static void checkAllElements(ActiveObjectClass aoc) {
		for(Flow f: aoc.getFlows()) {
			IConnectable src = f.getSource();
			IConnectable trg = f.getTarget();
			if(src != null) {
				updateArrayMismatchIndicator(src, f);
				updateDimensionsIndicator(src, f);
			}
			if(trg != null) {
				updateArrayMismatchIndicator(trg, f);
				updateDimensionsIndicator(trg, f);
			}
		}
	}

}
