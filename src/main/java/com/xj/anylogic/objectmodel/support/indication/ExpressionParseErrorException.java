/*
 * Exception for a failed expression parse that can carry the parsed text and the JDT DOM messages
 * produced for it, besides the usual message and cause constructors.
 */
package com.xj.anylogic.objectmodel.support.indication;

import org.eclipse.jdt.core.dom.Message;

/**
 * Exception thrown on errors while parsing expression, contains array of
 * received messages
 */
public class ExpressionParseErrorException extends Exception {

	private Message[] messages;

	private String expression;

	public ExpressionParseErrorException() {
		super();
	}

	public ExpressionParseErrorException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExpressionParseErrorException(String message) {
		super(message);
	}

	public ExpressionParseErrorException(Throwable e) {
		super(e);
	}

	/**
	 * Only this constructor sets expression and messages; every other constructor leaves both
	 * getters returning null.
	 */
	public ExpressionParseErrorException(String expression, Message[] messages) {
		super();
		this.expression = expression;
		this.messages = messages;
	}

	public Message[] getMessages() {
		return messages;
	}
	
	public String getExpression(){
		return expression;
	}
}
