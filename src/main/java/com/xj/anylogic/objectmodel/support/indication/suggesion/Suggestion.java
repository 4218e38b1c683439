/*
 * Suggestion whose text is fixed at construction; getCommand returns null until setCommand has
 * been called.
 */
package com.xj.anylogic.objectmodel.support.indication.suggesion;

import com.xj.anylogic.objectmodel.commands.ICommand;

public class Suggestion implements ISuggestion
{
	public Suggestion(String text)
	{
		this.text = text;
	}

	@Override
	public String getSugessionText()
	{
		return text;
	}

	@Override
	public ICommand getCommand()
	{
		return command;
	}

	public void setCommand(ICommand command)
	{
		this.command = command;
	}

	private String text;
	private ICommand command;
}
