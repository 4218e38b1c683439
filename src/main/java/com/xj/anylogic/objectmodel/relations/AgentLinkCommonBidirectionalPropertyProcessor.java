package com.xj.anylogic.objectmodel.relations;

import com.xj.anylogic.objectmodel.commands.ICommand;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;

import java.util.Collection;

/**
 * Updates name of bidirectional peer on the same update of name of its pair.
 * Changes other properties of peer with the same values as peer's pair has.  
 */
public class AgentLinkCommonBidirectionalPropertyProcessor extends BasePropertyProcessor {

	public AgentLinkCommonBidirectionalPropertyProcessor(String propertyName) {
		super(propertyName);
	}

	/**
	 * Mirrors the same property and value onto the peer of a bidirectional link. Nothing is added
	 * for one-way links or when no peer is set.
	 */
	@Override
	public void processAdditionalCommands(AbstractModelElement element, Object newValue, Collection<ICommand> commands) {
		if (element instanceof AgentLink) {
			AgentLink agentLink = (AgentLink) element;
			if (agentLink.isBidirectional() && agentLink.getBidirectionalPeer() != null) {
				PropertyCommandHelper.addPropertyChangeCommand(commands, agentLink.getBidirectionalPeer(), this.propertyName, newValue);
			}
		}
	}
}
