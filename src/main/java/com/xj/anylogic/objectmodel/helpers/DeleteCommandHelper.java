/*
 * Builds the follow-up commands a model element's removal needs, so that other elements stop
 * pointing at it. These cover clearing connection ends, deleting dependent hide conditions and
 * sub-dimensions, trimming dimension lists and coordinates, resetting the default ground, and
 * unlinking agent link peers. createAdditionalCommands checks the element's runtime type against a
 * leading Ground check and two separate if/else chains, so one element can collect commands from
 * more than one of them. The private helpers all append to the one list that method creates.
 * createAdditionalChangesCommand wraps that list into a single compound command; nothing here
 * executes the commands.
 */
package com.xj.anylogic.objectmodel.helpers;

import com.xj.anylogic.objectmodel.commands.ChangeDefaultGroundCommand;
import com.xj.anylogic.objectmodel.commands.CompoundCommand;
import com.xj.anylogic.objectmodel.commands.DeleteCommand;
import com.xj.anylogic.objectmodel.commands.ICommand;
import com.xj.anylogic.objectmodel.commands.PropertyChangeCommand;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionItem;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChartUtilities;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Ground;
import com.xj.anylogic.objectmodel.elements.graphical.markup.IConnectableNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Storage;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.BaseState;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.HideCondition;
import com.xj.anylogic.objectmodel.elements.graphical.variables.IArrayVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.IShadowable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.references.DimensionReference;
import com.xj.anylogic.objectmodel.elements.references.ISliceItemReference;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.objectmodel.support.propertysource.utils.DimensionsValue;
import com.xj.anylogic.diagram.ContainerHierarchy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Static helper class which collects additional commands needed when removing some
 * {@link AbstractModelElement} types
 *
 */
public class DeleteCommandHelper {

	/** Returns the collection of additional commands associated with removal of the specified element **/
	public static Collection<ICommand> createAdditionalCommands(AbstractModelElement element) {
		Collection<ICommand> commands = new ArrayList<>();

		// This check stands alone rather than starting a chain, so a Ground still goes on to the
		// type checks below.
		if (element instanceof Ground) {
			if (element.getParent() instanceof ActiveObjectClass) {
				ActiveObjectClass aoclass = (ActiveObjectClass) element.getParent();
				if (aoclass.getDefaultGround() == element) {
					// The command gets the owning class and its current default ground, which at
					// this point is the ground being removed.
					commands.add(new ChangeDefaultGroundCommand(aoclass, aoclass.getDefaultGround()));
				}
			}
		}

		if (element instanceof Parameter) {
			Parameter parameter = (Parameter) element;
			// The parameter's parent must be an ActiveObjectClass, or this cast throws; every
			// other parameter of that class is scanned for hide conditions naming the removed one.
			for (Parameter parameter2 : ((ActiveObjectClass) parameter.getParent()).getParameters()) {
				if (parameter != parameter2) {
					for (HideCondition hideCondition : parameter2.getParamEditor().getHideConditions()) {
						if (hideCondition.getParameter().equals(parameter)) {
							commands.add(new DeleteCommand(hideCondition));
						}
					}
				}
			}
		}
		else if (element instanceof Transition || element instanceof InitialStatePointer) {
			// The removed transition or pointer is itself a connection, so both of its own ends
			// are set to null rather than those of other connections.
			IConnection link = (IConnection) element;
			commands.add(new PropertyChangeCommand(new StructuredSelection(link), "Connection Source", null));
			commands.add(new PropertyChangeCommand(new StructuredSelection(link), "Connection Target", null));
		}
		else if (element instanceof BaseState) {
			BaseState state = (BaseState) element;
			// Outgoing connections lose their source and incoming ones lose their target, which
			// leaves the far end of each connection untouched.
			for (IConnection connection : state.getOutgoingConnections()) {
				commands.add(new PropertyChangeCommand(new StructuredSelection(connection), "Connection Source", null));
			}
			for (IConnection connection : state.getIncomingConnections()) {
				commands.add(new PropertyChangeCommand(new StructuredSelection(connection), "Connection Target", null));
			}
		}
		else if (element instanceof EmbeddedObject) {
			EmbeddedObject embeddedObject = (EmbeddedObject) element;
			// Connectors reach an embedded object through an EmbeddedConnectableReference, so each
			// end is unwrapped and compared by identity. A connector with both ends on this object
			// gets two commands.
			for (Connector connector : ((ActiveObjectClass)embeddedObject.getParent()).getConnectors()) {
				if (connector.getSource() instanceof EmbeddedConnectableReference && ((EmbeddedConnectableReference)connector.getSource()).getEmbeddedObject() == embeddedObject) {
					commands.add(new PropertyChangeCommand(new StructuredSelection(connector), "Connection Source", null));
				}
				if (connector.getTarget() instanceof EmbeddedConnectableReference && ((EmbeddedConnectableReference)connector.getTarget()).getEmbeddedObject() == embeddedObject) {
					commands.add(new PropertyChangeCommand(new StructuredSelection(connector), "Connection Target", null));
				}
			}
		}
		else if (element instanceof IConnectableNode || element instanceof RailroadSwitch) {
			IConnectable connectedElement = (IConnectable) element;
			for (IConnection connection : connectedElement.getOutgoingConnections()) {
				commands.add(new PropertyChangeCommand(new StructuredSelection(connection), "Connection Source", null));
			}
			for (IConnection connection : connectedElement.getIncomingConnections()) {
				commands.add(new PropertyChangeCommand(new StructuredSelection(connection), "Connection Target", null));
			}
		}
		else if (element instanceof Path) {
			// Storages are looked up on the path's nearest container; if that container is not an
			// agent class, no storage commands are added.
			AbstractContainerElement containerElement = ContainerHierarchy.getContainerParent(element);
			if (containerElement instanceof ActiveObjectClass) {
				for (Storage storage : ((ActiveObjectClass)containerElement).getStorages()) {
					if (storage.getTarget() == element) {
						commands.add(new PropertyChangeCommand(new StructuredSelection(storage), "Connection Target", null));
					}
					if (storage.getSource() == element) {
						commands.add(new PropertyChangeCommand(new StructuredSelection(storage), "Connection Source", null));
					}
				}
			}
		}

		// Second chain, independent of the first: any IConnectable also has its ends cleared on
		// the connectors, links and flows of its agent class.
		if (element instanceof IConnectable) {
			// For a Shadow the grandparent is used as the owning class, one level above its direct
			// parent.
			AbstractModelElement parent = element instanceof Shadow? element.getParent().getParent() : element.getParent();
			if (parent != null && (parent instanceof ActiveObjectClass)) {
				ActiveObjectClass aoclass =  (ActiveObjectClass) parent;
				collectConnectionCommands(element, aoclass, commands);
				// Connections may attach to a shadow rather than to the element itself, so each
				// shadow is matched against the same connections.
				if (element instanceof IShadowable) {
					IShadowable parentElement = (IShadowable) element;
					for (Shadow shadow : parentElement.getShadows()) {
						collectConnectionCommands(shadow, aoclass, commands);
					}
				}
			}
		}
		else if (element instanceof Dimension) {
			Dimension dimension = (Dimension)element;
			Model model = (Model) dimension.getParent();
			if (model != null) {
				for(ActiveObjectClass aoclass : model.getActiveObjectClasses()) {
					// Every agent class in the model is scanned, covering flows, auxiliary and
					// stock variables and parameters.
					JointCollection<IArrayVariable> jointCollection = new JointCollection<>(aoclass.getFlows(), aoclass.getAuxVariables(), aoclass.getStockVariables(), aoclass.getParameters());
					for (IArrayVariable variable : jointCollection) {
						// The new dimension list keeps only resolved references that do not point
						// at the removed dimension, so unresolved ones are dropped as well. For
						// example, [A, removed, unresolved C] becomes [A].
						List<Dimension> newDimensions = new ArrayList<>();
						for (DimensionReference reference : variable.getDimensionReferences()) {
							if (reference.isResolved()) {
								if (!reference.referencesTo(dimension)) {
									newDimensions.add((Dimension) reference.getClassElement());
								}
							}
						}
						// A Dimensions change is added for every variable scanned, even when its
						// list is unchanged.
						commands.add(new PropertyChangeCommand(new StructuredSelection(variable), "Dimensions", new DimensionsValue(newDimensions, model.getDimensions())));
						if (variable instanceof DynamicVariable) {
							for (CustomExpression customExpression : ((DynamicVariable)variable).getCustomExpressions()) {
								List<ISliceItemReference> newCoordinates = new ArrayList<>();
								for (ISliceItemReference reference : customExpression.getCoordinates()) {
									// A coordinate is dropped if it names the removed dimension
									// itself or any of its items; for example, [D, X] with D
									// removed becomes [X].
									if (!reference.referencesTo(dimension) && !referencesAnyDimensionItem(reference, dimension)) {
										newCoordinates.add(reference);
									}
								}
								commands.add(new PropertyChangeCommand(new StructuredSelection(customExpression), "Coordinates", newCoordinates));
							}
						}
					}
				}

				// Dimensions whose super dimension is the removed one are deleted along with it.
				for (Dimension dimension2 : model.getDimensions()) {
					DimensionReference superRef = dimension2.getSuperDimensionReference();
					if (superRef != null && superRef.referencesTo(dimension)) {
						commands.add(new DeleteCommand(dimension2));
					}
				}
			}
		}
		else if (element instanceof DimensionItem) {
			DimensionItem item = (DimensionItem)element;
			Dimension dimension = (Dimension) item.getParent();
			for (ActiveObjectClass aoc : item.getModel().getActiveObjectClasses()) {
				// Parameters are not scanned here, and each variable is cast to DynamicVariable
				// below, so flows, auxiliary and stock variables must all be DynamicVariables.
				JointCollection<IArrayVariable> jointCollection = new JointCollection<>(aoc.getFlows(), aoc.getAuxVariables(), aoc.getStockVariables());
				for (IArrayVariable variable : jointCollection) {
					for (CustomExpression customExpression : ((DynamicVariable)variable).getCustomExpressions()) {
						List<ISliceItemReference> newCoordinates = new ArrayList<>();
						for (ISliceItemReference reference : customExpression.getCoordinates()) {
							// A coordinate on the removed item is replaced by a reference to its
							// whole dimension, so the coordinate count stays the same. For
							// example, [X, item i2 of D] becomes [X, D].
							if (!reference.referencesTo(item)) {
								newCoordinates.add(reference);
							}
							else {
								newCoordinates.add(new DimensionReference(dimension));
							}
						}
						commands.add(new PropertyChangeCommand(new StructuredSelection(customExpression), "Coordinates", newCoordinates));
					}
				}
			}
		}
		else if (element instanceof AbstractActionElement) {
			commands.addAll(ActionChartUtilities.createAdditionalCommandsForRemove((AbstractActionElement) element));
		}
		else if (element instanceof AgentLink) {
			AgentLink link = (AgentLink) element;
			// A link that is its own peer is skipped; otherwise the peer is made one-directional
			// so it no longer points back at the removed link.
			if (link.isBidirectional() && link.getBidirectionalPeer() != link) {
				clearBidirectionalPeer(commands, link.getBidirectionalPeer());
			}
		}
		else if (element instanceof ActiveObjectClass) {
			ActiveObjectClass aoclass = (ActiveObjectClass) element;
			Model model = element.getModel();
			// Agent links in other classes that target the removed class get their agent reference
			// set to the class that owns them. For example, a link in class B typed as removed
			// class A is repointed to B.
			for (ActiveObjectClass activeobjectclass : model.getActiveObjectClasses()) {
				if (activeobjectclass != aoclass) {
					for(AgentLink agentLink : activeobjectclass.getAgentLinks()) {
						if (agentLink.getAgentType() == aoclass) {
							commands.add(new PropertyChangeCommand(new StructuredSelection(agentLink), "Agent Reference", activeobjectclass));
							// A bidirectional link of that kind also has its own peer cleared and
							// its bidirectional flag turned off.
							if (agentLink.isBidirectional()) {
								clearBidirectionalPeer(commands, agentLink);
							}
						}
					}
				}
			}
		}

		return commands;
	}

	private static void clearBidirectionalPeer(Collection<ICommand> commands, AgentLink agentLink) {
		// The peer is cleared before the flag is set to false; both commands act on the link
		// passed in, not on its peer.
		commands.add(new PropertyChangeCommand(new StructuredSelection(agentLink), "Bidirectional Peer", null));
		commands.add(new PropertyChangeCommand(new StructuredSelection(agentLink), "AgentLink Bidirectional", false));
	}

	private static void collectConnectionCommands(AbstractModelElement element,
			ActiveObjectClass aoclass, Collection<ICommand> commands) {
		// Connectors, links and flows are the three connection kinds scanned, all taken from the
		// given agent class.
		for (Connector connector : aoclass.getConnectors()) {
			collectConnectionEndCommands(connector, element, commands);
		}
		for (Link link : aoclass.getLinks()) {
			collectConnectionEndCommands(link, element, commands);
		}
		for (Flow flow : aoclass.getFlows()) {
			collectConnectionEndCommands(flow, element, commands);
		}
	}

	private static void collectConnectionEndCommands(IConnection connection,
			AbstractModelElement element, Collection<ICommand> commands) {
		// Ends are compared by identity, and both are checked, so a connection running from the
		// element back to itself gets two commands.
		if (connection.getSource() == element) {
			commands.add(new PropertyChangeCommand(new StructuredSelection(connection), "Connection Source", null));
		}
		if (connection.getTarget() == element) {
			commands.add(new PropertyChangeCommand(new StructuredSelection(connection), "Connection Target", null));
		}
	}

	/**
	 * Tests if the specified reference contains item of the specified dimension
	 * @param reference the reference to check
	 * @param dimension the dimension to test
	 * @return true if the reference contain at least one item of the specified dimension
	 */
	private static boolean referencesAnyDimensionItem(ISliceItemReference reference, Dimension dimension) {
		// A sub-dimension reports false without checking its items, so only references to the
		// dimension itself remove such a coordinate.
		if (dimension.isSubDimension())
			return false;
		for (DimensionItem item : dimension.getItems()) {
			if (reference.referencesTo(item))
				return true;
		}
		return false;
	}

	/**
	 * Creates a command which holds all additional commands associated with removal of the specified element.
	 */
	public static CompoundCommand createAdditionalChangesCommand(AbstractModelElement element) {

		// The collected commands are copied into a new list and wrapped as one command, which
		// stays empty when nothing else needs changing.
		return new CompoundCommand("Additional changes command", new ArrayList<ICommand>(createAdditionalCommands(element)));
	}
}
