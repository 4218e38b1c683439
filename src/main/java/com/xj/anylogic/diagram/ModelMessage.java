package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.util.Collection;

public class ModelMessage
{
	protected final MessageLevel severity;
	protected String message;
	protected final AbstractModelElement element;
	
    public ModelMessage(MessageLevel severity, String message)
    {
        // Creates a message with no associated element.
        this(severity, null, message);
    }
    
	public ModelMessage(MessageLevel severity, final AbstractModelElement element, final String message)
	{
		this.severity = severity;
		this.message = message;
		this.element = element;
	}
	
	/**
	 * Severity type of the model
	 * Severity and Message passed to the ModelMessage constructor
	 * 
	 * @return problem severity
	 */
	public MessageLevel getSeverity()
	{
		return severity;
	}
	
	/**
	 * Message
	 * Severity and Message passed to the ModelMessage constructor
	 * 
	 * @return message
	 */
	public String getMessage()
	{
		return message;
	}
	
	/**
	 * Element of the model associated with the current message.
	 * 	
	 * @return model element, may be {@code null}
	 */
	public AbstractModelElement getElement(){
		return element;
	} 
	
	@Override
	public String toString(){
		// Renders as "[<severity>] <message>". A null severity or message prints as "null".
		return String.format("[%s] %s", severity, message);
	}
	
	/**
	 * Adds each message's toString to col in iteration order. col must accept additions.
	 */
	public static void addAll(Collection<String> col, final Iterable<? extends ModelMessage> messages){
		for (ModelMessage mm : messages) 
			col.add(mm.toString());
	}
}
