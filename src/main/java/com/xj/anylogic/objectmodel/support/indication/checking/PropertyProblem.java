/*
 * Value holder for one reported problem: the element, the property id it attaches to, the message
 * and the indicator severity. It has no setters, and checkers return arrays of these, where an
 * empty array means no problem.
 */
package com.xj.anylogic.objectmodel.support.indication.checking;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.support.indication.IndicatorTypeEnum;

/**
 * Contains information about property problem:
 *   problem element,
 *   problem name,
 *   problem message
 *
 */
public class PropertyProblem
{
	public PropertyProblem(AbstractModelElement ame, String propertyName, String message, IndicatorTypeEnum type)
	{
		this.property = propertyName;
		this.message = message;
		this.element = ame;
		this.type = type;
	}

	public PropertyProblem(AbstractModelElement ame, String propertyId, String message)
	{
		// Severity defaults to ERROR.
		this(ame, propertyId, message, IndicatorTypeEnum.ERROR);
	}

	public String getProperty()
	{
		return property;
	}

	public String getMessage()
	{
		return message;
	}

	public AbstractModelElement getAME()
	{
		return element;
	}

	public IndicatorTypeEnum getType() {
		return type;
	}

	private String property;
	private String message;
	private AbstractModelElement element;
	private IndicatorTypeEnum type;
}
