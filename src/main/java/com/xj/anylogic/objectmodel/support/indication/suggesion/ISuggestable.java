package com.xj.anylogic.objectmodel.support.indication.suggesion;

import java.util.List;

/**
 * Element that can contain error suggestions
 *
 */
public interface ISuggestable
{
	void addSuggestion(ISuggestion suggesion);
	void removeSuggestion(ISuggestion suggesion);

	/**
	 * Lists the suggestions attached to this element.
	 */
	List<ISuggestion> getSugessions();
}
