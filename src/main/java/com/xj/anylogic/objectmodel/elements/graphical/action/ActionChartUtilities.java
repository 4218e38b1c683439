/*
 * Builds undoable ICommand objects that keep an action chart consistent when elements are created
 * or removed, and answers which links a node may take. Elements form chains through previous and
 * next links, starting at an ActionChart head. A Decision owns two branch chains and an
 * AbstractLoop owns a body chain; the head of each nested chain points back to its owner through
 * getPrevious, while the owner's getNext points elsewhere. The anonymous commands record what they
 * change during execute, so redo and undo replay or reverse that same change.
 */
package com.xj.anylogic.objectmodel.elements.graphical.action;

import com.xj.anylogic.objectmodel.commands.ICommand;
import com.xj.anylogic.objectmodel.commands.PropertyChangeCommand;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.IOrderableContainer;
import com.xj.anylogic.diagram.ModelElementFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;

public class ActionChartUtilities {

    /**
     * Gathers the follow-up commands for a new element. The first appends a Return to the main
     * chain if one is still needed. The second, added only for a new Return, unlinks what follows
     * a completed Decision. Each is left out when its factory method returns null.
     */
    public static List<ICommand> createAdditionalCommandsForCreate(AbstractActionElement actionElement) {
        List<ICommand> commands = new ArrayList<ICommand>();

        ICommand returnCommand = createReturnConsistencyCommand(actionElement);
        if (returnCommand != null) {
            commands.add(returnCommand);
        }

        if (actionElement instanceof Return) {
            ICommand returnDropCommand = createReturnDropCommand(actionElement);
            if (returnDropCommand != null) {
                commands.add(returnDropCommand);
            }
        }
        return commands;
    }

    public static ICommand createReturnDropCommand(AbstractActionElement actionElement) {
        if (actionElement.getParent() == null) {
            return null;
        }

        return new ICommand() {
            Decision droppedDecision = null;
            AbstractActionElement droppedSibling = null;
            IContainer container = null;

            @Override
            public void execute() {
                AbstractActionElement currentElement = actionElement;

                // Climbs toward the chart head. At a Decision reached from a branch head, the walk
                // stops unless the other branch exists and needs no Return. If so and the Decision
                // has a successor, that Decision is chosen; otherwise the walk goes on above it.
                // At a loop reached from its body head the walk stops, so a Return inside a loop
                // body never drops anything outside it.
                while (currentElement.getPrevious() != null) {
                    if (currentElement.getPrevious() instanceof Decision &&
                            currentElement.getPrevious().getNext() != currentElement) {
                        Decision decision = (Decision) currentElement.getPrevious();
                        AbstractActionElement sibling = (decision.getTrueAction() == currentElement) ? decision.getFalseAction() : decision.getTrueAction();
                        if ((sibling == null) || isReturnRequired(sibling)) {
                            break;
                        }

                        if (decision.getNext() != null) {
                            droppedDecision = decision;
                            break;
                        }
                    } else if (currentElement.getPrevious() instanceof AbstractLoop &&
                            currentElement.getPrevious().getNext() != currentElement) {
                        break;
                    }
                    currentElement = currentElement.getPrevious();
                }

                // Example: a Decision is followed by Code, the new Return is its true branch, and
                // Code then Return is its false branch. The Decision is chosen and its link to
                // that Code is cut both ways. A successor that is a Return is removed from its
                // container instead, and the container is kept for redo and undo.
                if (droppedDecision != null) {
                    if (droppedDecision.getNext() != null) {
                        droppedSibling = droppedDecision.getNext();

                        droppedDecision.setNext(null);
                        if (droppedSibling instanceof Return) {
                            container = (IContainer) droppedSibling.getParent();
                            container.removeModelElement(droppedSibling);
                        } else {
                            droppedSibling.setPrevious(null);
                        }
                    }
                }
            }

            @Override
            public void redo() {
                // Repeats the recorded detach without walking again, and does nothing if execute
                // chose no Decision.
                if (droppedSibling != null) {
                    droppedDecision.setNext(null);
                    if (droppedSibling instanceof Return) {
                        container.removeModelElement(droppedSibling);
                    } else {
                        droppedSibling.setPrevious(null);
                    }
                }
            }

            @Override
            public void undo() {
                // A removed Return is added back to its container; any other successor gets its
                // previous link to the Decision back.
                if (droppedSibling != null) {
                    if (droppedSibling instanceof Return) {
                        container.addModelElement(droppedSibling);
                    } else {
                        droppedSibling.setPrevious(droppedDecision);
                    }
                    droppedDecision.setNext(droppedSibling);
                }
            }

            @Override
            public String getCommandName() {
                return "";
            }
        };

    }

    /**
     * Removing the ActionChart head removes every element reachable from it. Removing any other
     * element splices its neighbours together, removes its branches or loop body, and re-checks
     * whether the chart still needs a trailing Return.
     */
    public static List<ICommand> createAdditionalCommandsForRemove(AbstractActionElement actionElement) {
        List<ICommand> commands = new ArrayList<ICommand>();

        if (actionElement instanceof ActionChart) {
            addRemovalCommands(actionElement.getNext(), commands);
        } else {
            if (actionElement.getPrevious() != null || actionElement.getNext() != null) {
                createFixingLinksCommands(actionElement, commands);
            }


            if (actionElement instanceof Decision) {
                Decision decision = (Decision) actionElement;
                addRemovalCommands(decision.getFalseAction(), commands);
                addRemovalCommands(decision.getTrueAction(), commands);
            } else if (actionElement instanceof AbstractLoop) {
                addRemovalCommands(((AbstractLoop) actionElement).getBodyAction(), commands);
            }


            // Built from the previous element while the links still reach the head. Its Return
            // test runs only at execute, and because it is added last it sees the spliced chain
            // when the list runs in order.
            if (actionElement.getPrevious() != null) {
                ICommand returnCommand = createReturnConsistencyCommand(actionElement.getPrevious());
                if (returnCommand != null) {
                    commands.add(returnCommand);
                }
            }
        }
        return commands;
    }

    /**
     * Adds a removal command for the element, then recursively for its branches or body and for
     * every element after it, so the whole subtree is covered; null ends the recursion. Each
     * command records its IOrderableContainer parent and its following element at execute, so undo
     * reinserts it in place.
     */
    private static void addRemovalCommands(final AbstractActionElement actionElement, List<ICommand> commands) {
        if (actionElement != null) {
            commands.add(new ICommand() {
                private IOrderableContainer orderableContainer;
                private AbstractModelElement followingElement;

                @Override
                public void execute() {
                    orderableContainer = (IOrderableContainer) actionElement.getParent();
                    followingElement = orderableContainer.getFollowingElement(actionElement);
                    redo();
                }

                @Override
                public void redo() {
                    orderableContainer.removeModelElement(actionElement);
                }

                @Override
                public void undo() {
                    orderableContainer.insertBefore(actionElement, followingElement);
                }

                @Override
                public String getCommandName() {
                    return "";
                }
            });

            if (actionElement instanceof Decision) {
                addRemovalCommands(((Decision) actionElement).getTrueAction(), commands);
                addRemovalCommands(((Decision) actionElement).getFalseAction(), commands);
            } else if (actionElement instanceof AbstractLoop) {
                addRemovalCommands(((AbstractLoop) actionElement).getBodyAction(), commands);
            }

            addRemovalCommands(actionElement.getNext(), commands);
        }
    }

    /**
     * Walks to the chain head. A head that is not an ActionChart means the element is not on a
     * chart, so null is returned. The chart's parent must be an ActiveObjectClass, which receives
     * any Return the command creates.
     */
    public static ICommand createReturnConsistencyCommand(AbstractActionElement beginActionElement) {
        // iterate to find action chart
        AbstractActionElement actionElement = beginActionElement;
        ActionChart actionChart;
        while (actionElement.getPrevious() != null) {
            actionElement = actionElement.getPrevious();
        }
        if (actionElement instanceof ActionChart) {
            actionChart = (ActionChart) actionElement;
        } else {
            return null;
        }

        final ActiveObjectClass aoc = (ActiveObjectClass) actionChart.getParent();

        final ActionChart chart = actionChart;

        // Whether a Return is needed is decided at execute, against the chain as it is then. Redo
        // reattaches the same Return after the same last element. Nothing happens if no Return was
        // needed or the factory returned null.
        return new ICommand() {
            Return returnElement;
            AbstractActionElement lastElement;

            @Override
            public void execute() {
                if (isReturnRequired(chart)) {
                    lastElement = chart;
                    while (lastElement.getNext() != null) {
                        lastElement = lastElement.getNext();
                    }
                    returnElement = ModelElementFactory.createElement(Return.class, aoc);
                    if (returnElement != null) {
                        returnElement.setPrevious(lastElement);
                        lastElement.setNext(returnElement);
                        aoc.addModelElement(returnElement);
                    }
                }
            }

            @Override
            public void redo() {
                if (returnElement != null) {
                    returnElement.setPrevious(lastElement);
                    lastElement.setNext(returnElement);
                    aoc.addModelElement(returnElement);
                }
            }

            @Override
            public void undo() {
                if (returnElement != null) {
                    aoc.removeModelElement(returnElement);
                    lastElement.setNext(null);
                    returnElement.setPrevious(null);
                }
            }

            @Override
            public String getCommandName() {
                return "Return added for consistency";
            }
        };
    }

    /**
     * This method checks consistency of sub action chain begins with passed action chart element
     * and ends with Action and sub action chain element who add Return Action Element to a sub action chain end.
     *
     * @param actionElement
     * @return true if Return Action Element is required.
     */
    public static boolean isReturnRequired(AbstractActionElement actionElement) {
        // Return and Break end a path, so nothing more is needed after them.
        if (actionElement instanceof Return) {
            return false;
        }

        if (actionElement instanceof Break) {
            return false;
        }

        // Only the last element of the chain decides the result.
        if (actionElement.getNext() != null) {
            return isReturnRequired(actionElement.getNext());
        }

        // Example: a true branch of Return and a false branch of Code then Break gives false; an
        // empty false branch gives true.
        if (actionElement instanceof Decision) {
            Decision decision = (Decision) actionElement;
            if (decision.getTrueAction() == null || decision.getFalseAction() == null ||
                    isReturnRequired(decision.getTrueAction()) || isReturnRequired(decision.getFalseAction())) {
                return true;
            }
            return false;
        }
        // Any other last element leaves the path open, a loop included, since its body is not
        // inspected.
        return true;
    }

    /**
     * Splices an element out through property-change commands. Its previous element's matching
     * link is pointed at the element's next. That link is the True Action or False Action
     * property, as declared on Decision, when the element heads a branch; the loop's body property
     * when it heads a body; otherwise the plain next link. The next element's previous link then
     * points at the element's previous, which may be null.
     */
    public static void createFixingLinksCommands(AbstractActionElement actionElement, List<ICommand> commands) {
        if (actionElement.getPrevious() != null) {
            if (actionElement.getPrevious() instanceof Decision &&
                    actionElement.getPrevious().getNext() != actionElement) {
                Decision decision = (Decision) actionElement.getPrevious();


                commands.add(new PropertyChangeCommand(new StructuredSelection(decision),
                        (decision.getTrueAction() == actionElement) ? "True Action" : "False Action",
                        actionElement.getNext()));
            } else {
                if (actionElement.getPrevious() instanceof AbstractLoop &&
                        actionElement.getPrevious().getNext() != actionElement) {
                    AbstractLoop abstractLoop = (AbstractLoop) actionElement.getPrevious();

                    commands.add(new PropertyChangeCommand(new StructuredSelection(abstractLoop),
                            "Fisrt element of loop body",
                            actionElement.getNext()));
                } else {
                    commands.add(new PropertyChangeCommand(new StructuredSelection(actionElement.getPrevious()),
                            "Decision Link to Next Element",
                            actionElement.getNext()));
                }
            }
        }


        if (actionElement.getNext() != null) {
            commands.add(new PropertyChangeCommand(new StructuredSelection(actionElement.getNext()),
                    "Decision Link to Previous Element",
                    actionElement.getPrevious()));
        }
    }

    /**
     * Return and Break never take a successor, and other non-Decision elements always do. A
     * Decision takes one when a branch is empty or the last element of a branch can have a next,
     * checked recursively. Example: branches ending in Return and Break give false; a branch
     * ending in Code gives true.
     */
    public static boolean canHaveNext(final AbstractActionElement actionElement) {
        if (actionElement instanceof Decision) {
            Decision decision = (Decision) actionElement;
            AbstractActionElement nextAction = decision.getTrueAction();
            if (nextAction == null) {
                return true;
            }
            while (nextAction.getNext() != null) {
                nextAction = nextAction.getNext();
            }
            if (canHaveNext(nextAction)) {
                return true;
            }

            nextAction = decision.getFalseAction();
            if (nextAction == null) {
                return true;
            }
            while (nextAction != null && nextAction.getNext() != null) {
                nextAction = nextAction.getNext();
            }
            if (canHaveNext(nextAction)) {
                return true;
            }
        } else if (actionElement instanceof Return) {
            return false;
        } else if (actionElement instanceof Break) {
            return false;
        } else {
            return true;
        }

        return false;
    }

    /**
     * Only the chart head cannot be preceded.
     */
    public static boolean canHavePrevious(AbstractActionElement actionElement) {
        if (actionElement instanceof ActionChart) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Climbs from the Return. If it, or an element above it, heads a Decision branch or a loop
     * body, it lies in a nested path and may be deleted. On the main chain it may be deleted only
     * when the head is not an ActionChart, so ActionChart, Code, Return gives false.
     */
    public static boolean canBeDeleted(Return returnElement) {
        AbstractActionElement actionElement = returnElement;
        while (actionElement.getPrevious() != null) {
            if (actionElement.getPrevious() instanceof Decision) {
                Decision decision = (Decision) actionElement.getPrevious();
                if ((decision.getTrueAction() == actionElement) ||
                        (decision.getFalseAction() == actionElement)) {
                    return true;
                }
            } else {
                if (actionElement.getPrevious() instanceof AbstractLoop) {
                    AbstractLoop abstractLoop = (AbstractLoop) actionElement.getPrevious();
                    if (abstractLoop.getBodyAction() == actionElement) {
                        return true;
                    }
                }
            }

            actionElement = actionElement.getPrevious();
        }

        return !(actionElement instanceof ActionChart);
    }
}
