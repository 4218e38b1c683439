/*
 * Model element for a chart item that adds a color, a title, a second code expression and a flag
 * for that second expression to the inherited expression. Each setter keeps the old value, assigns
 * the new one, then passes the field's @Property label with the old and new values to
 * firePropertyChangeWithCheck. getAdapter builds the property-sheet source on the first request
 * and returns the same object after that.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Expression;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.expression.ColoredExpressionPropertySource;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class ColoredExpression extends Expression implements ITitledExpression{

    /**
     * Boxed, so it can be null; the no-argument constructor leaves it null.
     */
    @Property("Item Color")
	@Clone
	private Integer color;

	@Clone
	@Property("Item Title")
	protected String title = "";

    @Property("Item Expression2")
	@CodeField
	@Clone
	protected String expression2 = "";

    /**
     * Starts true; it is read by isExpression2 and written by the boolean overload of
     * setExpression2.
     */
    @Property("Item Is Expression2")
    @Clone
    protected boolean isExpression2 = true;

	public ColoredExpression() {
		super();
	}

	public ColoredExpression(String expression, Integer color) {
		super(expression);
		this.color = color;
	}
	
	/**
	 * Stores expression2 exactly as passed, without formatCodeValue, so the null passed by
	 * DataItem stays null.
	 */
	public ColoredExpression(String title, String expression, String expression2, Integer color) {
	        super(expression);
	        this.color = color;
	        this.title = title;
	        this.expression2 = expression2;
	    }

	@Override
	public Object getAdapter(@SuppressWarnings(value = "rawtypes") Class adapter) {
		if (adapter == IPropertySource.class) {
			// The source is cached in the inherited propertySource field. Subclasses check the
			// same field first, so whichever override runs first decides the source type.
			if (propertySource == null) {
			    propertySource = new ColoredExpressionPropertySource<>(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	public Integer getColor() {
		return color;
	}

	public void setColor(Integer color) {
		Integer oldColor = this.color;
		this.color = color;
		firePropertyChangeWithCheck("Item Color", oldColor, color);
	}

	@Override
	public void setTitle(String title) {
		String oldTitle = this.title;
		this.title = title;
		firePropertyChangeWithCheck("Item Title", oldTitle, title);
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getObjectTypeName() {
		return "Colored Expression";
	}

	public String getExpression2() {
		return formatOutputValue(expression2);
	}

    /**
     * Stores the formatCodeValue form, which getExpression2 returns through formatOutputValue.
     */
    public void setExpression2(String expression2) {
        String oldExpression2 = this.expression2;
        this.expression2 = formatCodeValue(expression2);
        this.firePropertyChangeWithCheck("Item Expression2", oldExpression2, this.expression2);
    }

    public boolean isExpression2() {
        return isExpression2;
    }

    /**
     * Overloads the String setter by parameter type: setExpression2(true) changes the flag, while
     * setExpression2("x") changes the code text.
     */
    public void setExpression2(boolean isExpression2) {
        Boolean oldIsExpression2 = this.isExpression2;
        this.isExpression2 = isExpression2;
        this.firePropertyChangeWithCheck("Item Is Expression2", oldIsExpression2, isExpression2);
    }

}
