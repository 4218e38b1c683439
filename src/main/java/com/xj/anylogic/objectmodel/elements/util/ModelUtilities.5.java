package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.IMethod;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.elements.graphical.action.Return;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISMap;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISShapeFile;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Image;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Light3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.LightTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ViewArea;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;
import com.xj.anylogic.objectmodel.elements.references.DimensionReference;
import com.xj.anylogic.objectmodel.support.indication.ExpressionParseErrorException;
import com.xj.anylogic.objectmodel.support.indication.IndicatorsUtils;
import com.xj.anylogic.diagram.StatusLineContributionItem;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.diagram.ConnectorGeometry;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class with static methods to work with model and its elements.
 */
public final class ModelUtilities implements ModelDefaultValues {

    /**
     * Computes the cross product of vectors (p0, p1) and (p0, p2).
     */
    private static double crossProduct(double x0, double y0, double x1, double y1, double x2, double y2) {
        return (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
    }

    /**
     * Checks is the shape intersected with itself.
     *
     * @param xPoints       array of X coordinates
     * @param yPoints       array of Y coordinates
     * @param numberOfPoints number of points in the shape
     * @return is the shape intersected with itself
     */
    public static boolean checkSelfIntersections(double[] xPoints, double[] yPoints,
                                                 int numberOfPoints) {
        // With three or fewer vertices every pair of edges is adjacent, so there is nothing to
        // test.
        if (numberOfPoints <= 3) {                 // A triangle never intersects with itself
            return false;
        }

        // Iterate over all pairs of line segments that are not neighbors (including neighbors via two vertices)
        for (int i = 0; i < numberOfPoints; i++) {
            double p0x = xPoints[i];
            double p0y = yPoints[i];
            double p1x = xPoints[(i + 1) % numberOfPoints];
            double p1y = yPoints[(i + 1) % numberOfPoints];
            // Edge i runs from vertex i to vertex i+1 and wraps to 0 after the last vertex.
            // Starting j at i+2 skips the following edge, which always touches edge i at their
            // shared vertex. For i == 0 the last edge (n-1 to 0) also shares vertex 0, so the
            // range stops one earlier. With 5 points, edge 0 is tested against edges 2 and 3, and
            // edge 1 against edges 3 and 4. Each pair is tested once, with the smaller index as i.
            int end = i == 0 ? numberOfPoints - 1 : numberOfPoints;
            for (int j = i + 2; j < end; j++) {
                double p2x = xPoints[j];
                double p2y = yPoints[j];
                double p3x = xPoints[(j + 1) % numberOfPoints];
                double p3y = yPoints[(j + 1) % numberOfPoints];
                // linesIntersect also reports segments that only touch or overlap collinearly. A
                // vertex lying on a non-adjacent edge therefore counts as a self-intersection.
                if (Line2D.linesIntersect(p0x, p0y, p1x, p1y, p2x, p2y, p3x, p3y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the suffix of the given element.
     *
     * @param element element
     * @return the suffix of the specified element
     */
    public static String getSuffix(AbstractModelElement element) {
        return "";
    }

    /**
     * Creates a default view area shape. Also generates its name and title values.
     * The creating view area is always attached directly to the given Active Object class.
     *
     * @param root the active object class to add the view area to
     */
    public static void createDefaultViewArea(ActiveObjectClass root) {
        ViewArea viewArea = ModelElementFactory.createElement(ViewArea.class, root);
        viewArea.setName(root.getFreeElementName(UiStrings.VIEW_AREA_NAME));
        viewArea.setTitle(UiStrings.VIEW_AREA_TITLE);
        root.addModelElement(viewArea);
    }

    /**
     * Checks whether the model contains AbstractContainerElement with non-empty list of attached Excel files.
     *
     * @param model the model
     * @return if the model contains any Excel files
     */
    public static boolean containsExcelFile(Model model) {
        for (AbstractContainerElement container : model.getContainers()) {
            if (!container.getExcelFiles().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the model element contains (any level of nesting) attached GIS map.
     *
     * @param element the element
     * @return if the element contains an attached GIS map
     */
    private static boolean containsGISShape(AbstractModelElement element) {
        // An excluded group hides every map nested inside it.
        if (element.isExcludeFromBuild()) {
            return false;
        }
        if (element instanceof GISMap) {
            return true;
        }
        if (element instanceof Group) {
            for (AbstractModelElement child : ((Group) element).getShapes()) {
                if (containsGISShape(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether the model contains (any level of nesting) attached GIS map.
     *
     * @param model the model being checked
     * @return if the model contains an attached GIS map
     */
    public static boolean containsGISElement(Model model) {
        for (ActiveObjectClass activeObjectClass : model.getActiveObjectClasses()) {
            if (activeObjectClass.isExcludeFromBuild()) {
                continue;
            }
            for (AbstractModelElement shape : activeObjectClass.getAnimationLayerElements()) {
                if (containsGISShape(shape)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects files required for GIS maps.
     *
     * @param model model
     * @return (ordered set of) file names
     */
    public static Set<String> getGISFiles(Model model) {
        // The insertion-ordered set keeps the first-seen order and drops files shared by several
        // maps.
        LinkedHashSet<String> files = new LinkedHashSet<>();
        for (ActiveObjectClass activeObjectClass : model.getActiveObjectClasses()) {
            for (AbstractModelElement shape : activeObjectClass.getShapes()) {
                getGISFiles(shape, files);
            }
        }
        return files;
    }

    /**
     * Recursively collects files required for GIS maps.
     *
     * @param element element
     * @param files   collected file names
     */
    private static void getGISFiles(AbstractModelElement element, Set<String> files) {
        // An excluded element contributes no files, and neither do its descendants.
        if (element.isExcludeFromBuild()) {
            return;
        }
        if (element instanceof GISMap) {
            for (GISShapeFile shapeFile : ((GISMap) element).getShapeFiles()) {
                // add all required files
                String dbf = shapeFile.getDbfFileName();
                if (dbf.length() > 0) {
                    files.add(dbf);
                }
                String shp = shapeFile.getShapeFileName();
                if (shp.length() > 0) {
                    files.add(shp);
                    // Only a name ending in ".shp" yields a companion file, e.g. "roads.shp" also
                    // adds "roads.ssx". For other names replaceFirst returns the string unchanged,
                    // and no extra entry is added.
                    String ssx = shp.replaceFirst("\\.shp$", ".ssx");
                    if (!shp.equals(ssx)) {
                        files.add(ssx);
                    }
                }
            }
        } else if (element instanceof Group) {
            for (AbstractModelElement child : ((Group) element).getChildren()) {
                getGISFiles(child, files);
            }
        }
    }

    /**
     * Checks whether all selected objects are images that have image files.
     *
     * @param selection the selection to check
     * @return true if every selected object is an image with at least one image file
     */
    public static boolean isOriginalSizeApplied(IStructuredSelection selection) {
        // An empty selection yields true.
        boolean originalSizeApplied = true;
        for (Object object : selection.toList()) {
            if (!(object instanceof Image)) {
                originalSizeApplied = false;
                break;
            }
            Image image = (Image) object;
            if (image.getAbsoluteImageFiles().size() == 0) {
                originalSizeApplied = false;
                break;
            }
        }
        return originalSizeApplied;
    }

    public static boolean isArrayedExpression(Parameter parameter, String expression) {
        // A null expression or a non-array parameter is never an arrayed expression.
        if (expression != null && isArray(parameter)) {
            return isConstantArraySimplifiedInitializer(expression);
        }
        return false;
    }

    public static boolean isArray(Parameter parameter) {
        // The trimmed type text must equal "HyperArray" exactly, including case.
        return "HyperArray".equals(parameter.getType().trim());
    }

    /**
     * Checks whether link may have "initial" marker set
     *
     * @return true if initial flag could be set or false otherwise
     */
    public static boolean isLinkInitial(Link link) {
        IConnectable target = link.getTarget();
        // Shadows are resolved to their parent, so a link to or from a shadow is judged as if it
        // used the variable itself.
        if (target instanceof Shadow) {
            target = (IConnectable) ((Shadow) target).getParent();
        }
        if (target instanceof StockVariable) {
            StockVariable stock = (StockVariable) target;

            // For a classic stock the flag is always allowed. For any other style it is allowed
            // only when the stock's equation does not mention the source by name. For an array
            // stock, that means none of its custom expressions mention it.
            if (stock.getEquationStyle() == EquationStyleEnum.classic) {
                return true;
            }

            IConnectable source = link.getSource();
            if (source instanceof Shadow) {
                source = (IConnectable) ((Shadow) source).getParent();
            }
            final String name;
            if (source instanceof Variable) {
                name = ((Variable) source).getName();
            } else {
                if (source instanceof EmbeddedConnectableReference) {
                    name = ((EmbeddedConnectableReference) source).formatName();
                } else {
                    // Sources with no name that could be searched for impose no restriction.
                    return true;
                }
            }

            //  " \" | \\ \" ""
            // |// |
            // |/* *//
            // | (?<!\.|\w) \s* (INTERESTING_SIMPLE_NAME) (?!\w|\s*\()
            Pattern quotedNameIdentifier = Pattern.compile("\\\".*?(?:(?<!\\\\)\\\"|$)|\\/\\/.*?$|\\/\\*.*?(?:\\*\\/|\\z)|(?<!\\.|\\w)\\s*(" + Pattern.quote(name) + ")(?!\\w|\\s*\\()", Pattern.MULTILINE | Pattern.DOTALL);

            if (stock.isArray()) {
                for (CustomExpression expr : stock.getCustomExpressions()) {
                    if (expr.getExpression() != null) {
                        Matcher m = quotedNameIdentifier.matcher(expr.getExpression());
                        while (m.find()) {
                            if (m.group(1) != null) {
                                return false;
                            }
                        }
                    }
                }
            } else if (stock.getExpression() != null) {
                Matcher m = quotedNameIdentifier.matcher(stock.getExpression());
                while (m.find()) {
                    if (m.group(1) != null) {
                        return false;
                    }
                }
            }
            return true;
        }

        // Links into non-stock formula variables may be initial only when the target is constant.
        // Any other target returns false.
        if (target instanceof AbstractFormulaVariable) {
            return ((AbstractFormulaVariable) target).isConstant();
        }
        return false;
    }

    /**
     * Returns list of the children shapes of the container.
     * If child is a group - then group children also included.
     * If child is a dynamic variable - then variable shadows also included.
     *
     * @param container the container
     */
    public static Collection<AbstractModelElement> getChildren(AbstractContainerElement container) {
        // Works on a new list, so the container's own child list is not modified. Direct children
        // come first, then group members and shadows.
        Collection<AbstractModelElement> allChildren = new ArrayList<>(container.getChildren());

        Collection<AbstractModelElement> specialOtherChildren = new ArrayList<>();
        for (AbstractModelElement child : allChildren) {
            if (child instanceof Group) {
                specialOtherChildren.addAll(getGroupChildren((Group) child));
            } else if (child instanceof DynamicVariable) {
                DynamicVariable variable = (DynamicVariable) child;
                specialOtherChildren.addAll(variable.getShadows());
            }
        }

        if (allChildren.size() > 0 && specialOtherChildren.size() > 0) {
            allChildren.addAll(specialOtherChildren);
        }

        return allChildren;
    }

    /**
     * Returns list of the children shapes of the group.
     * If child is a group - then its children returned.
     *
     * @param group the group
     */
    private static Collection<AbstractModelElement> getGroupChildren(Group group) {
        // Nested groups are flattened, and only their non-group members are returned. The group
        // objects themselves are not included.
        Collection<AbstractModelElement> groupChildren = new ArrayList<>();
        for (AbstractModelElement child : group.getChildren()) {
            if (child instanceof Group) {
                groupChildren.addAll(getGroupChildren((Group) child));
            } else {
                groupChildren.add(child);
            }
        }
        return groupChildren;
    }

    /**
     * Gets references to model elements from expression.
     *
     * @param references a place for the returned references,
     *                   may be null to instruct the method to create it
     * @param expression the expression to search references in
     * @return the references
     */
    public static final Set<String> getSDSimpleNames(Set<String> references, String expression) {
        if (expression == null || expression.trim().length() == 0) {
            // Without a caller set, a blank expression yields an immutable empty set, so callers
            // that passed null must not add to the result.
            return references != null ? references : Collections.<String>emptySet();
        }
        if (references == null) {
            references = new HashSet<>();
        }
        Matcher m = SIMPLE_NAME_PATTERN.matcher(expression);
        while (m.find()) {
            String name = m.group(1);
            if (name != null) {
                references.add(name);
            }
        }

        return references;
    }

    private static final Pattern SIMPLE_NAME_PATTERN;

    /**
     * Parses classic stock equation to gain flow-names and their signs.
     *
     * @param netFlows    a place for the returned parsed flow-names,
     *                    may be null to instruct the method to create it
     * @param indexDefs   the living indexes definitions
     * @param experession human readable flow equation
     * @return the parsed flows or null if errors
     */
    public static final Map<String, Boolean> getClassicStockFlows(Map<String, Boolean> netFlows, Collection<DimensionReference> indexDefs, String experession) {
        if (experession == null || experession.trim().length() == 0) {
            // Without a caller map, the result for a blank equation is an immutable empty map.
            return netFlows != null ? netFlows : Collections.<String, Boolean>emptyMap();
        }
        Pattern pattern = (indexDefs == null) ? SCALAR_CLASSIC_STOCK_FLOW_PATTERN : createIdentifierPattern(indexDefs);
        if (netFlows == null) {
            netFlows = new HashMap<>();
        }
        Matcher m = pattern.matcher(experession);
        int last = 0;
        // The matches must tile the whole equation. The first flow defaults to "+". Every later
        // flow needs an explicit sign. A name may appear only once. Example: "a - b + c" gives
        // {a=true, b=false, c=true}. "a b" gives null because b has no sign, and "a + a" gives
        // null because of the duplicate. True means the flow is added, false means it is
        // subtracted.
        for (boolean expected = false; m.find(); ) {
            // A gap between matches means the text there fits no alternative, so the whole
            // equation is rejected.
            if (m.start() != last) {
                return null;
            }
            String name = m.group(2);
            if (name != null) {
                String sign = m.group(1);
                if (sign == null) {
                    if (expected) {
                        return null;
                    }
                    sign = "+";
                }
                // A null result can still leave entries already put into a map supplied by the
                // caller.
                if (netFlows.put(name, "+".equals(sign)) != null) {
                    return null;
                }
                expected = true;
            }
            last = m.end();
        }
        // Trailing text that no match consumed also makes the equation invalid.
        if (last < experession.length()) {
            return null;
        }
        return netFlows;
    }

    public static boolean isConstantArraySimplifiedInitializer(String value) {
        if (value != null && ARRAY_SIMPLIFIED_INITIALIZER_PATTERN.matcher(value).matches()) {
            return true;
        }
        return false;
    }

    private static final Pattern ARRAY_SIMPLIFIED_INITIALIZER_PATTERN;

    private static final Pattern SCALAR_CLASSIC_STOCK_FLOW_PATTERN;

    private static Pattern createIdentifierPattern(Collection<DimensionReference> indexDefs) {
        StringBuilder flowName = new StringBuilder();
        flowName.append("\\s*(?:");
        // The literal and comment alternatives have no capturing group, so group 2 is null for
        // them. The caller skips them, yet they still keep the matches contiguous.
        flowName.append("\\\".*?(?:(?<!\\\\)\\\"|$)|");
        flowName.append("\\/\\/.*?$|\\/\\*.*?(?:\\*\\/|\\z)|");
        flowName.append("([+-])?\\s*(");
        flowName.append("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*");
        flowName.append(")");
        // An indexed flow must be followed by brackets that list every index class name, in the
        // given order and separated by commas. For indices A and B this accepts "flow [ A , B ]"
        // but not "flow[B, A]" or "flow[A]".
        if (indexDefs != null && !indexDefs.isEmpty()) {
            flowName.append("\\s*\\[\\s*");
            for (Iterator<DimensionReference> i = indexDefs.iterator(); i.hasNext(); ) {
                flowName.append(Pattern.quote(i.next().getClassName()));
                flowName.append(i.hasNext() ? "\\s*\\,\\s*" : "");
            }
            flowName.append("\\s*\\]");
        }
        flowName.append(")\\s*");
        return Pattern.compile(flowName.toString(), Pattern.MULTILINE | Pattern.DOTALL);
    }

    public static void setupLinkCoordinates(Point helper, Link link) {
        if (link.getSource() instanceof AbstractGraphicalElement) {
            ConnectorGeometry.findConnectablePoint(link.getSource(), helper);
            // The start point must be stored before the direction is computed, because the
            // direction is an offset from getX/getY. If the source is not graphical, the offset is
            // measured from the link's existing start. The helper point is reused as output for
            // both endpoints.
            link.setX(helper.x);
            link.setY(helper.y);
        }
        if (link.getTarget() instanceof AbstractGraphicalElement) {
            ConnectorGeometry.findConnectablePoint(link.getTarget(), helper);
            link.setDirection(new PrecisionPoint(helper.preciseX() - link.getX(), helper.preciseY() - link.getY()));
        }
    }

    /**
     * Allocates a fresh helper point for callers that do not reuse one.
     */
    public static void setupLinkCoordinates(Link link) {
        setupLinkCoordinates(new Point(), link);
    }

    /**
     * Gets a set of simple or fully qualified referenced names which are resolved and used in expressions.
     *
     * @param element element
     * @return A Set of simple or fully qualified referenced names which are resolved
     */
    public static Set<String> getIdentifiers(AbstractModelElement element) {
        if (element == null) {
            throw new IllegalArgumentException("element must be not null");
        }

        // A shadow or custom expression is analysed through the variable that owns it.
        AbstractModelElement variable = element;
        if (element instanceof Shadow) {
            variable = ((Shadow) element).getParent();
        } else if (element instanceof CustomExpression) {
            variable = ((CustomExpression) element).getParent();
        }

        // Stays null for elements that are not formula variables or stocks, and when parsing
        // fails.
        Set<String> identifiers = null;

        if (variable instanceof StockVariable) {
            StockVariable stock = (StockVariable) variable;
            if (stock.getEquationStyle().equals(EquationStyleEnum.custom)) {
                identifiers = getIdentifiersInCustomStock(stock);
            } else {
                try {
                    identifiers = IndicatorsUtils.parseExpression(stock.getExpression(), stock);
                } catch (ExpressionParseErrorException ignored) {
                    // ignored
                }
            }
        } else if (variable instanceof AbstractFormulaVariable) {
            AbstractFormulaVariable formulaVariable = (AbstractFormulaVariable) variable;
            if (formulaVariable.isArray()) {
                identifiers = getArrayIdentifiers(formulaVariable);
            } else {
                // A constant is parsed from its value, anything else from its formula.
                if (!formulaVariable.isConstant()) {
                    try {
                        identifiers = IndicatorsUtils.parseExpression(formulaVariable.getFormula(), formulaVariable);
                    } catch (ExpressionParseErrorException ignored) {
                        // ignored
                    }
                } else {
                    try {
                        identifiers = IndicatorsUtils.parseExpression(formulaVariable.getValue(), formulaVariable);
                    } catch (ExpressionParseErrorException ignored) {
                        // ignored
                    }
                }
            }
        }

        return identifiers;
    }

    /**
     * Requires a non-null stock in custom equation style, otherwise throws
     * IllegalArgumentException. Identifiers from the equation and from the initial value are
     * merged.
     */
    private static Set<String> getIdentifiersInCustomStock(StockVariable stock) {
        if (stock == null) {
            throw new IllegalArgumentException("Stock should be not null");
        }
        if (!EquationStyleEnum.custom.equals(stock.getEquationStyle())) {
            throw new IllegalArgumentException("Stock should be in Custom mode");
        }

        Collection<String> equationIdentifiers = null;
        Collection<String> initialValueIdentifiers = null;
        if (stock.isArray()) {
            for (CustomExpression customExpression : stock.getCustomExpressions()) {
                try {
                    equationIdentifiers = IndicatorsUtils.parseExpression(customExpression.getExpression(), stock);
                } catch (ExpressionParseErrorException ignored) {
                    // ignored
                }
            }
        } else {
            try {
                equationIdentifiers = IndicatorsUtils.parseExpression(stock.getExpression(), stock);
            } catch (ExpressionParseErrorException ignored) {
                // ignored
            }
        }
        try {
            initialValueIdentifiers = IndicatorsUtils.parseExpression(stock.getInitialValue(), stock);
        } catch (ExpressionParseErrorException ignored) {
            // ignored
        }

        Set<String> result = new HashSet<>(equationIdentifiers.size() + initialValueIdentifiers.size());

        result.addAll(equationIdentifiers);
        result.addAll(initialValueIdentifiers);
        return result;
    }

    private static Set<String> getArrayIdentifiers(DynamicVariable variable) {
        if (!variable.isArray()) {
            throw new IllegalArgumentException("Variable should be an array");
        }

        Set<String> identifiers = null;
        for (CustomExpression customExpression : variable.getCustomExpressions()) {
            try {
                identifiers = IndicatorsUtils.parseExpression(customExpression.getExpression(), variable);
            } catch (ExpressionParseErrorException ignored) {
                // ignored
            }
        }
        return identifiers;
    }

    public static boolean isLightLocatable(Light3D light) {
        LightTypeEnum lightType = getLightType(light);
        return lightType.isLocatable();
    }

    public static LightTypeEnum getLightType(Light3D light) {
        LightTypeEnum predefinedLightType = light.getPredefinedType().getLightType();
        // The predefined type's own light type takes precedence. Only when it is null is the
        // light's configured type used.
        if(predefinedLightType == null) {
            predefinedLightType = light.getLightType();
        }
        return predefinedLightType;
    }

    public static boolean isLightOriented(Light3D light) {
        LightTypeEnum lightType = getLightType(light);
        return lightType.isOriented();
    }

    /**
     * Updates the status bar with specified time units of the model
     *
     * @param statusLineManager status line manager
     * @param fieldId           id of the status bar field
     * @param model             model
     */
    public static void updateTimeUnitsStatusLine(IStatusLineManager statusLineManager, String fieldId, Model model) {
        for (final IContributionItem statusItem : statusLineManager.getItems()) {
            if (statusItem.getId().equals(fieldId)) {
                // Any item carrying this id must be a StatusLineContributionItem, otherwise the
                // cast throws. Every matching item is updated.
                final StatusLineContributionItem statusField = (StatusLineContributionItem) statusItem;
                // The unit is read now on the calling thread. The label is set later through
                // asyncExec, because SWT widgets may only be changed on the display thread. A null
                // model passes a null unit to convertToText.
                final ModelTimeUnitEnum unit = (model != null ? model.getModelTimeUnit() : null);
                getDisplay().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        statusField.setText(StatusLineContributionItem.convertToText(unit));
                    }
                });
            }
        }
    }

    /**
     * Returns the current Display, or the default one if the calling thread has none.
     */
    public static Display getDisplay() {
        Display display = Display.getCurrent();
        if (display == null) {
            display = Display.getDefault();
        }
        return display;
    }

    /**
     * Checks whether parameter is any kind of method.
     *
     * @param parameter the parameter to check
     * @return if the parameter is a method
     */
    public static boolean isMethod(Parameter parameter) {
        return parameter.getModificator().isMethod();
    }

    /**
     * Checks if the parameter is an action.
     *
     * @param p parameter
     * @return true if the modification is void ARGMETHOD, or ACTIONMETHOD_PLUS1
     */
    public static boolean isAction(Parameter p) {
        // Every other modificator, including non-void ARGMETHOD, is not an action.
        switch (p.getModificator()) {
            case ARGMETHOD:
                return "void".equals(p.getType());
            case ACTIONMETHOD_PLUS1:
                return true;
        }
        return false;
    }


    /**
     * Checks whether method returns no value, i.e. is ASYNC or a void METHOD.
     *
     * @param method method description
     * @return true if the method returns no value
     */
    public static boolean isActionOnly(IMethod method) {
        // Any other return modificator counts as returning a value.
        switch (method.getReturnModificator()) {
            case ASYNC:
                return true;
            case METHOD:
                return "void".equals(method.getReturnType());
        }
        return false;
    }

    /**
     * Checks whether Return element returns a value.
     *
     * @param r return element to check
     * @return <code>true</code> if elements returns value and <code>false</code> otherwise
     */
    public static boolean isReturningValue(Return r) {
        ActionChart parent = getActionChart(r);
        // A Return that has no enclosing action chart is treated as returning a value.
        if (parent != null && isActionOnly(parent)) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether the model element is really replicated,
     * i.e. its replication flag is true and the replication code is not empty.
     *
     * @param element the element to check
     * @return if the element is really replicated
     */
    public static boolean isReplicated(EmbeddedObject element) {
        if (!element.isReplicatedFlag()) {
            return false;
        }
        String code = element.getReplicationCode();
        if (code == null || !StringUtilities.containsCode(code)) {
            return false;
        }
        return true;
    }

}
