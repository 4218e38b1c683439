/*
 * Pairs a suggestion's display text with the command that applies it.
 */
package com.xj.anylogic.objectmodel.support.indication.suggesion;

import com.xj.anylogic.objectmodel.commands.ICommand;

public interface ISuggestion
{
	String getSugessionText();
	ICommand getCommand();
}
