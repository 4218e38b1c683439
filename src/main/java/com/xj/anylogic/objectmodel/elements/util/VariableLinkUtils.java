package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.objectmodel.elements.graphical.controls.CheckBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.ComboBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Control;
import com.xj.anylogic.objectmodel.elements.graphical.controls.EditBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.ListBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.RadioButtons;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Slider;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;

import java.util.regex.Pattern;

/**
 * It is sort of miscellaneous utility helping to work with variables and
 * controls linked with each other. Most useful for binding diagram editing.
 *
 */
public class VariableLinkUtils {

    /**
     * Removes a parenthesised group, lazily and across lines, or a bracket group with no comma
     * inside such as "[i]". "[a, b]" is kept.
     */
    private static final Pattern HYPER_ARRAY_CONTENT_EATER = Pattern.compile("\\(.*?\\)|\\[[^,]*?\\]", Pattern.DOTALL);

    /**
     * Returns the type string of the given variable.
     *
     * @param variable the variable to process
     * @return the variable type
     */
    public static String getVariableType(Variable variable) {
        // Hyper arrays are checked first, so a Parameter or PlainVariable typed "HyperArray"
        // reports "double" here, not its declared type.
        if (isVariableHyperArray(variable)) {
            return "double";
        } else if (variable instanceof Parameter) {
            return ((Parameter) variable).getType();
        } else if (variable instanceof PlainVariable) {
            return ((PlainVariable) variable).getType();
        } else if (variable instanceof AbstractFormulaVariable) {
            return "double";
        } else {
            // Any other kind of variable gets an empty type, which no control accepts.
            return StringUtilities.EMPTY_STRING;
        }
    }

    /**
     * Returns {@code true} if the given variable can be linked with the given
     * control, {@code false} otherwise.
     * 
     * @param control
     *            the control to check
     * @param variable
     *            the variable to check
     * @return {@code true} iff the control and the variable can be linked
     */
    public static boolean isValidVariableType(Control control, Variable variable) {
        String vType = getVariableType(variable);
        boolean vIsArray = isVariableArray(variable);

        // For arrays the element type is matched by prefix, so "int[]" passes where "int" does.
        // ComboBox and EditBox share this branch.
        if (control instanceof ComboBox || control instanceof EditBox) {
            if (vIsArray) {
                return vType.startsWith("String") || vType.startsWith("int") || vType.startsWith("double");
            } else {
                return "String".equals(vType) || "int".equals(vType) || "double".equals(vType);
            }
        } else if (control instanceof ListBox) {
            if (vIsArray){
            	return vType.startsWith("String");
            }else{
            	return "String".equals(vType);
            }
        } else if (control instanceof RadioButtons) {
        	if (vIsArray){
        		return vType.startsWith("int");
        	}else{
        		return "int".equals(vType);
        	}
        } else if (control instanceof CheckBox) {
            if (vIsArray){
            	return vType.startsWith("boolean");
            }else{
            	return "boolean".equals(vType);
            }
        } else if (control instanceof EditBox) {
            if (vIsArray){
            	return vType.startsWith("String") || vType.startsWith("int") || vType.startsWith("double");
            }else{
            	return "String".equals(vType) || "int".equals(vType) || "double".equals(vType);
            }
        } else if (control instanceof Slider) {
            if (vIsArray){
            	return vType.startsWith("int") || vType.startsWith("double");
            }else{
            	return "int".equals(vType) || "double".equals(vType);
            }
        } else {
            return false;
        }
    }

    /**
     * For an n-dimensional array returns n, for other values -1.
     *
     * @param variable
     * @return
     */
    public static int getVariableDimensionValue(Variable variable) {
        String vType = getVariableType(variable);

        int brackets = vType.indexOf("[");
        if (brackets != -1) {
            String remaining = vType.substring(brackets).trim();
            // Only a type ending in empty bracket pairs, optionally spaced, counts. "double [][]"
            // splits on ']' into two pieces, giving 2, since split drops the trailing empty
            // string. Hyper arrays report -1 because their type is "double".
            if (remaining.matches("(\\s*\\[\\s*\\])+")) {
                String[] brs = remaining.split("\\]");
                return brs.length;
            }
        }
        return -1;
    }

    /**
     * Returns {@code true} if the given {@code Variable} corresponds to the
     * array of values, {@code false} otherwise.
     * 
     * @param variable
     *            the variable to process
     * @return {@code true} iff given corresponds to the array
     */
    public static boolean isVariableArray(Variable variable) {
        // Hyper arrays count as arrays even though getVariableType reports plain "double".
        if (isVariableHyperArray(variable)) {
            return true;
        }
        String type = getVariableType(variable);
        int brackets = type.indexOf("[");
        if (brackets != -1) {
            String postfix = type.substring(brackets).trim();
            return postfix.matches("(\\s*\\[\\s*\\])+");
        }

        return false;
    }

    public static boolean isVariableUnsupportedFlowAux(Variable variable) {
        if (!(variable instanceof AbstractFormulaVariable)) {
            return false;
        }
        AbstractFormulaVariable var = (AbstractFormulaVariable) variable;
        // Only formula variables can be unsupported, namely those that are external or not
        // constant.
        return var.isExternal() || !var.isConstant();
    }

    public static boolean isVariableHyperArray(Variable variable) {
        return (variable instanceof DynamicVariable && ((DynamicVariable) variable).isArray())
                || (variable instanceof Parameter && "HyperArray".equals(((Parameter) variable).getType()))
                || (variable instanceof PlainVariable && "HyperArray".equals(((PlainVariable) variable).getType()));
    }

    public static int getHyperArrayDimensionsCount(String value) {
        String str = value;
        String newStr;
        // Strips repeatedly until a pass changes nothing, so groups exposed by an earlier removal
        // are also removed.
        do {
            newStr = str;
            str = HYPER_ARRAY_CONTENT_EATER.matcher(newStr).replaceAll("");
        } while (!str.equals(newStr));

        int result;
        int start = newStr.indexOf('[');
        // No '[' left after stripping counts as one dimension.
        if (start < 0) {
            // looks like not an array
            result = 1;
        } else {
            int end = newStr.indexOf(']');
            if (end < 0) {
                end = newStr.length();
            }
            result = 0;
            // lets find number of commas since 'start'
            int pos = start;
            // Counts the entries of the first remaining bracket group. For "x[a, b]" start is 1
            // and end is 6; pos steps 1, 3, -1, giving 2. Commas after the first ']' are not
            // counted.
            while (pos >= 0 && pos < end) {
                result++;
                pos = newStr.indexOf(',', pos + 1);
            }
        }

        return result;
    }

}
