/*
 * Resolves a dotted compound name to a variable-like element inside a container and remembers the
 * match. resolve splits the name on dots and hands off to resolvePath. That method follows each
 * leading segment through the embedded objects of an ActiveObjectClass to their resolved classes,
 * then looks up the final segment among the variables of the container it reached. A final segment
 * with array indexing is accepted only if its index count fits the variable's dimensions. Both
 * methods return null on success and a message from UiMessages otherwise; isResolved, referencesTo
 * and getVariable read the variable field they set.
 */
package com.xj.anylogic.objectmodel.elements.references;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.elements.util.VariableLinkUtils;
import com.xj.anylogic.diagram.UiMessages;

import java.util.Collection;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ArrayAccess;
import org.eclipse.jdt.core.dom.Expression;

public class VariableReference implements IReference, Cloneable {
    private String compoundName;
    /**
     * Set only by resolvePath and clone, and reset to null at the start of every resolve.
     */
    private Variable variable;

    public VariableReference(String compoundName) {
        this.compoundName = compoundName;
    }

    @Override
    public String formatName() {
        return compoundName;
    }

    public String getCompoundName() {
        return compoundName;
    }

    public String resolve(AbstractContainerElement startContainer) {
        // Clearing first means a failed resolve leaves the reference unresolved instead of keeping
        // an earlier match.
        variable = null;
        String unresolvedReferenceMessage = String.format(UiMessages.UNRESOLVED_REFERENCE, formatName());
        if (compoundName == null || "".equals(compoundName)) {
            return unresolvedReferenceMessage;
        } else {
            // The regex splits on literal dots: "truck.speed" becomes ["truck", "speed"], so
            // "truck" is looked up as an embedded object and "speed" as a variable of that
            // object's class.
            return resolvePath(startContainer, 0, compoundName.split("\\."));
        }
    }

    private String resolvePath(AbstractContainerElement container, int startElement, String[] elements) {
        // resolve compound name
        if (startElement < elements.length - 1) {
            if (container instanceof ActiveObjectClass) {
                Collection embeddedObjects = ((ActiveObjectClass) container).getEmbeddedObjects();
                if (embeddedObjects != null) {
                    for (EmbeddedObject embeddedObject : (Collection<EmbeddedObject>) embeddedObjects) {
                        if (embeddedObject.getName().equals(elements[startElement])) {
                            ClassReference classReference = embeddedObject.getAocReference();
                            if (classReference.isResolved()) {
                                // The first embedded object with this name whose class reference
                                // is resolved is followed, and its result is returned as is; a
                                // name match with an unresolved class keeps the loop going.
                                return resolvePath((ActiveObjectClass) classReference.getClassElement(), startElement + 1, elements);
                            }
                        }
                    }
                }
            }
            // Reached when no embedded object with a resolved class carries this segment's name.
            return String.format(UiMessages.UNRESOLVED_REFERENCE, formatName());
        } else {
            // find variable by its single name
            Collection variables;
            // An ActiveObjectClass is searched across its plain variables, parameters, aux
            // variables, flows and its parameter values converted to parameters; other containers
            // offer only plain variables.
            if (container instanceof ActiveObjectClass) {
                ActiveObjectClass aoc = (ActiveObjectClass) container;
                variables = new JointCollection<>(aoc.getPlainVariables(), aoc.getParameters(), aoc.getAuxVariables(), aoc
                    .getFlows(), ModelUtilities.convertToParameters(aoc.getParameterValues()));
            } else {
                variables = container.getPlainVariables();
            }

            String arrayName = null;
            // For "x[2][3]" arrayName becomes "x"; with no bracket it stays null, which no name
            // equals, so the array branch below is skipped.
            if (elements[startElement].indexOf('[') >= 0) {
                arrayName = elements[startElement].substring(0, elements[startElement].indexOf('['));
            }
            for (Object element : variables) {
                Variable var = (Variable) element;
                // An exact name match on a whole array variable, or on an unsupported flow or aux
                // variable, ends the search with a message rather than a match.
                if (var.getName().equals(elements[startElement])) {
                    if (VariableLinkUtils.isVariableArray(var))
                        return UiMessages.ARRAY_REFERENCE_UNSUPPORTED;
                    if (VariableLinkUtils.isVariableUnsupportedFlowAux(var))
                        return UiMessages.FLOW_AUX_REFERENCE_UNSUPPORTED;
                    variable = var;
                    break;
                } else if (var.getName().equals(arrayName)) { // array access
                    if (VariableLinkUtils.isVariableUnsupportedFlowAux(var))
                        return UiMessages.FLOW_AUX_REFERENCE_UNSUPPORTED;

                    // Hyper-array access is accepted only when the segment's index count equals
                    // the size of the variable's dimension list; if the variable is neither a
                    // Parameter nor an AbstractFormulaVariable, the count stays -1 and the check
                    // is skipped.
                    if (VariableLinkUtils.isVariableHyperArray(var)) {
                        int dimensionCount = -1;
                        if (var instanceof Parameter) {
                            dimensionCount = ((Parameter) var).getDimensions().size();
                        } else if (var instanceof AbstractFormulaVariable) {
                            dimensionCount = ((AbstractFormulaVariable) var).getDimensions().size();
                        }

                        if (dimensionCount >= 0
                            && VariableLinkUtils.getHyperArrayDimensionsCount(elements[startElement]) != dimensionCount) {
                            return UiMessages.ARRAY_REFERENCE_UNSUPPORTED;
                        }
                    } else {
                        // Plain array indexing of a formula variable is never accepted.
                        if (var instanceof AbstractFormulaVariable)
                            return UiMessages.ARRAY_REFERENCE_UNSUPPORTED;

                        // The segment is parsed as a Java expression at the JLS3 level so that
                        // nested indexing can be counted.
                        ASTParser parser = ASTParser.newParser(AST.JLS3);
                        parser.setKind(ASTParser.K_EXPRESSION);
                        parser.setSource((elements[startElement]).toCharArray());
                        ASTNode node = (ASTNode) parser.createAST(null);

                        // When the text does not parse as an array access, this candidate is
                        // skipped and later variables are still tried.
                        if (node instanceof ArrayAccess) {
                            // Each nested ArrayAccess adds one dimension: "x[2][3]" parses as an
                            // access whose array is "x[2]", giving 2, which must equal the
                            // variable's dimension value.
                            int numberOfDimensions = 1;
                            Expression expr = ((ArrayAccess) node).getArray();
                            while (expr instanceof ArrayAccess) {
                                numberOfDimensions++;
                                expr = ((ArrayAccess) expr).getArray();
                            }
                            if (numberOfDimensions != VariableLinkUtils.getVariableDimensionValue(var)) {
                                return UiMessages.ARRAY_REFERENCE_UNSUPPORTED;
                            }
                        } else
                            continue;
                    }
                    variable = var;
                    break;
                }
            }
        }

        // Null means success; any string returned is the message describing why resolution failed.
        return isResolved() ?
                null :
                String.format(UiMessages.UNRESOLVED_REFERENCE, formatName());
    }

    @Override
    public boolean isResolved() {
        if (variable != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean referencesTo(AbstractModelElement element) {
        // The resolved variable's equals decides the match; an unresolved reference matches
        // nothing.
        if (variable != null && variable.equals(element)) {
            return true;
        }
        return false;
    }

    public Variable getVariable() {
        return variable;
    }

    @Override
    public String toString() {
        return String.format("Variable Reference: %s (Resolved: %s)", compoundName, isResolved());
    }

    @Override
    public Object clone() {
        VariableReference clonedRef = new VariableReference(this.compoundName);
        // The copy shares the resolved variable, so it reports as resolved without calling resolve
        // again.
        clonedRef.variable = this.variable;
        return clonedRef;
    }
}
