/*
 * Turns runtime annotations on a model element class's fields and methods into an ordered list of
 * PropertyEntry records for one section, caching the result per class and section. analyse checks
 * the cache first. On a miss it walks the class and its superclasses, descending into fields
 * marked ComplexProperty, and builds one entry per member that belongs to the section. Each entry
 * is built from Widget, Label, adjacency, Hide, Disable, Dependency and related annotations, whose
 * per-class variants are matched against the element class. The entries are then ordered by their
 * top and left adjacency links. The shared INSTANCE keeps the current call's section ID and class
 * in fields that orderByAdjacement reads.
 */
package com.xj.anylogic.objectmodel.elements.draw.util;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ComplexProperty;
import com.xj.anylogic.objectmodel.elements.NoReport;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomLabel;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomSection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomWidget;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneClassSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.ShowConditions.NewStateCondition;
import com.xj.anylogic.objectmodel.elements.draw.util.ShowConditions.StateCondition;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AnnotationAnalyser {

    public static final AnnotationAnalyser INSTANCE = new AnnotationAnalyser();

    /**
     * Fixed property order for the name section. orderByAdjacement emits only entries whose
     * property name appears here, in this order, and drops every other entry of that section.
     */
    private static final String[] order = {
            "Name", "Show label", "Exclude From Build", "PublicElement",
            "Embedded Icon", "Lock Shape", "Show At Runtime"};

    /**
     * Keyed first by element class and then by section ID string. It is static, so every caller
     * shares it, and this class only adds entries and never removes them.
     */
    private static Map<Class<? extends AbstractModelElement>, Map<String, List<PropertyEntry>>> cache =
            new HashMap<Class<? extends AbstractModelElement>, Map<String, List<PropertyEntry>>>();
    /**
     * Set by analyse and read by orderByAdjacement for the orphan report.
     */
    private Class<? extends AbstractModelElement> elementClass;
    /**
     * Set by analyse and read by orderByAdjacement to detect the name section and for the orphan
     * report.
     */
    private String currentSectionID;

    private AnnotationAnalyser() {
    }

    public List<PropertyEntry> analyse(String sectionID, Class<? extends AbstractModelElement> clazz) {
        // These are assigned before the cache lookup, so they describe this call even when the
        // result comes from the cache.
        this.currentSectionID = sectionID;
        this.elementClass = clazz;
        // On a hit, the list stored in the cache is returned itself.
        List<PropertyEntry> cacheVal = getCacheVal(sectionID, clazz);
        if (cacheVal != null) {
            return cacheVal;
        }


        // Entries are collected first and then reordered. The ordered list is what gets cached,
        // but addToCache copies its entries into the cached list, so the first caller gets a
        // different list object than later callers.
        List<PropertyEntry> propertyEntries = collectPropertyEntries(sectionID, clazz);
        propertyEntries = orderByAdjacement(propertyEntries);
        addToCache(propertyEntries, sectionID, clazz);
        return propertyEntries;
    }


    /**
     * Two-level lookup in which a missing class or a missing section both yield null, meaning a
     * miss.
     */
    private static List<PropertyEntry> getCacheVal(String sectionID, Class<? extends AbstractModelElement> clazz) {
        Map<String, List<PropertyEntry>> imap = cache.get(clazz);
        if (imap != null) {
            List<PropertyEntry> list = imap.get(sectionID);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Creates the inner map and the list on demand and then appends. If a list already existed for
     * this class and section, the new entries would follow the old ones; analyse only calls this
     * after a miss.
     */
    private static void addToCache(List<PropertyEntry> propertyEntries, String sectionID, Class<? extends AbstractModelElement> clazz) {
        Map<String, List<PropertyEntry>> imap = cache.get(clazz);
        if (imap == null) {
            imap = new HashMap<String, List<PropertyEntry>>();
            cache.put(clazz, imap);
        }
        List<PropertyEntry> list = imap.get(sectionID);
        if (list == null) {
            list = new ArrayList<PropertyEntry>();
            imap.put(sectionID, list);
        }
        list.addAll(propertyEntries);
    }

    /**
     * Collect all annotated fields and methods of the given section, walking up the class hierarchy
     * to Object.class.
     *
     * @param sectionID   id of the section
     * @param elementClass model element class with properties
     * @return list of all found properties
     */
    private List<PropertyEntry> collectPropertyEntries(String sectionID, Class<? extends AbstractModelElement> elementClass) {
        LinkedList<PropertyEntry> propertyEntries = new LinkedList<PropertyEntry>();
        // Collection starts at the element class itself and then moves toward Object.
        collectFromClassHierarchy(elementClass, sectionID, elementClass, propertyEntries);
        return propertyEntries;
    }

    /**
     * Each level adds its fields, then its methods, and only then recurses into the superclass.
     * Members declared in subclasses are therefore found before inherited ones, and the walk ends
     * once Object is reached.
     */
    private void collectFromClassHierarchy(Class<?> currentClass, String sectionID, Class<? extends AbstractModelElement> elementClass, LinkedList<PropertyEntry> collectedEntries) {
        if (currentClass == Object.class) {
            return;//Stop search when up to Object class
        }
        collectFromFields(currentClass, sectionID, elementClass, collectedEntries);
        collectFromMethods(currentClass, sectionID, elementClass, collectedEntries);
        collectFromClassHierarchy(currentClass.getSuperclass(), sectionID, elementClass, collectedEntries);
    }

    private void collectFromFields(Class<?> currentClass, String sectionID, Class<? extends AbstractModelElement> elementClass, LinkedList<PropertyEntry> collectedEntries) {

        // getDeclaredFields returns private fields of this class only; inherited fields come from
        // the recursion into the superclass.
        for (Field field : currentClass.getDeclaredFields()) {
            if (isInSection(field, sectionID, elementClass)) {
                addPropertyEntry(currentClass, sectionID, elementClass, collectedEntries, field);
            }
            // A ComplexProperty field is expanded whether or not the field itself is in the
            // section. The members of its type are checked against the same section.
            if (field.isAnnotationPresent(ComplexProperty.class)) {
                Class<?> type = field.getType();
                // Model element types are collected on their own, other types as part of the current element
                if (AbstractModelElement.class.isAssignableFrom(type)) {
                    // A nested model element type is analysed as its own element class, so
                    // per-class annotation variants are matched against that type. Its entries are
                    // appended with addAll, bypassing the duplicate check in addPropertyEntry.
                    collectedEntries.addAll(INSTANCE.collectPropertyEntries(sectionID, (Class<? extends AbstractModelElement>) type));
                } else {
                    // Any other type is walked with the outer element class, so its annotations
                    // resolve as if they were declared on the containing element.
                    collectFromClassHierarchy(field.getType(), sectionID, elementClass, collectedEntries);
                }
            }
        }

    }

    private void collectFromMethods(Class<?> currentClass, String sectionID, Class<? extends AbstractModelElement> elementClass, LinkedList<PropertyEntry> collectedEntries) {

        // Java does not specify the order of getDeclaredMethods or getDeclaredFields. The
        // collected order is therefore not meaningful, and placement relies on orderByAdjacement.
        for (Method method : currentClass.getDeclaredMethods()) {
            if (isInSection(method, sectionID, elementClass)) {
                addPropertyEntry(currentClass, sectionID, elementClass, collectedEntries, method);
            }
        }
    }

    /**
     * Duplicates are detected through PropertyEntry equality, via contains. The first entry found
     * is kept, which is the one from the more derived class, and a later duplicate is only
     * reported on standard output.
     */
    protected void addPropertyEntry(Class<?> currentClass, String sectionID, Class<? extends AbstractModelElement> elementClass, LinkedList<PropertyEntry> collectedEntries, AnnotatedElement field) {
        PropertyEntry propertyEntry = createPropertyEntry(field, elementClass);
        if (!collectedEntries.contains(propertyEntry)) {
            collectedEntries.add(propertyEntry);
        } else {
            System.out.println("FOUND DUPLICATE PROPERTY!");
            System.out.println("propertyName: " + propertyEntry.getPropertyName());
            System.out.println("elementClass: " + elementClass.getSimpleName());
            System.out.println("currentClass: " + currentClass.getSimpleName());
            System.out.println("section: " + sectionID);
            System.out.println();
        }
    }

    /**
     * Each getter resolves per-class overrides against elementClass. getWidgetType, getColumn and
     * isVerticallyCentered throw a RuntimeException when a Widget annotation resolves to
     * NO_WIDGET, which aborts analyse. A member without Widget gets a null type, column FIRST and
     * no vertical centering.
     */
    private PropertyEntry createPropertyEntry(AnnotatedElement field, Class<? extends AbstractModelElement> elementClass) {
        WidgetType type = getWidgetType(field, elementClass);
        String propertyName = getProperty(field);
        String dualPropertyName = getDualProperty(field, elementClass);
        String labelName = getLabelName(field, elementClass);
        String dualLabelName = getDualLabelName(field, elementClass);
        String topPropertyName = getTopAdjacement(field, elementClass);
        String leftPropertyName = getLeftAdjacement(field, elementClass);
        ShowConditions showConditions = getShowConditions(field, elementClass);
        // The value passed as hasReport is true when NoReport is present on the member.
        boolean hasReport = hasNoReport(field, elementClass);
        int column = getColumn(field, elementClass);
        boolean verticallyCentered = isVerticallyCentered(field, elementClass);
        boolean oneClassSelectionAnnotationPresent = field.isAnnotationPresent(OneClassSelection.class);
        boolean oneElementSelectionPresent = field.isAnnotationPresent(OneElementSelection.class);
        return new PropertyEntry(
                field,
                type,
                propertyName,
                dualPropertyName,
                labelName,
                topPropertyName,
                leftPropertyName,
                showConditions,
                column,
                dualLabelName,
                oneElementSelectionPresent,
                oneClassSelectionAnnotationPresent,
                hasReport,
                verticallyCentered
        );
    }

    /**
     * Returns true exactly when the member carries NoReport.
     */
    private boolean hasNoReport(AnnotatedElement field, Class<? extends AbstractModelElement> elementClass) {
        NoReport noReport = field.getAnnotation(NoReport.class);
        if (noReport == null) {
            return false;
        }
        return true;
    }

    /**
     * Resolution order: a class in ignore, compared by identity, gives null. Otherwise the first
     * CustomAdjacement listing the class gives its value. Otherwise the default value applies, and
     * an empty string means null in both cases. Example: ignore={A}, custom {classes={B},
     * value="X"} and value="Y" give A null, B "X" and any other class "Y".
     */
    public String getTopAdjacement(AnnotatedElement field, Class<? extends AbstractModelElement> elementClass) {
        TopAdjacement topAdjacement = field.getAnnotation(TopAdjacement.class);
        if (topAdjacement == null) {
            return null;
        }
        for (Class<?> clazz : topAdjacement.ignore()) {
            if (elementClass == clazz) {
                return null;
            }
        }
        for (CustomAdjacement customAdjacement : topAdjacement.customAdjacement()) {
            for (Class<?> clazz : customAdjacement.classes()) {
                if (clazz.equals(elementClass)) {
                    return customAdjacement.value().isEmpty() ? null : customAdjacement.value();
                }
            }
        }
        return topAdjacement.value().isEmpty() ? null : topAdjacement.value();
    }

    public String getLeftAdjacement(AnnotatedElement field, Class<? extends AbstractModelElement> elementClass) {
        LeftAdjacement leftAdjacement = field.getAnnotation(LeftAdjacement.class);
        if (leftAdjacement == null) {
            return null;
        }
        // Unlike the top link, custom adjacency is checked before the ignore list here, and its
        // value is returned as is. An empty custom value therefore yields an empty string, which
        // orderByAdjacement treats as a left link.
        for (CustomAdjacement customAdjacement : leftAdjacement.customAdjacement()) {
            for (Class<?> clazz : customAdjacement.classes()) {
                if (clazz.equals(elementClass)) {
                    return customAdjacement.value();
                }
            }
        }
        for (Class<?> clazz : leftAdjacement.ignore()) {
            if (elementClass == clazz) {
                return null;
            }
        }
        return leftAdjacement.value().isEmpty() ? null : leftAdjacement.value();
    }

    /**
     * Builds disable conditions for the element class. A class in ignoreFor gets an empty array,
     * and its rule conditions are skipped as well. names and values pair by index, each value
     * being unwrapped from HideDisableValue, so values must be at least as long as names. Rule
     * conditions are appended after the named ones.
     */
    private StateCondition[] getDisableConditions(AnnotatedElement field, Class<? extends AbstractModelElement> elementClass) {
        List<StateCondition> res = new LinkedList<StateCondition>();
        Disable disableAnnotation = field.getAnnotation(Disable.class);
        if (disableAnnotation != null) {
            for (Class<? extends AbstractModelElement> clazz : disableAnnotation.ignoreFor()) {
                if (elementClass == clazz) {
                    return new StateCondition[0];
                }
            }
            // onlyFor[0] equal to Object.class applies the conditions to every class. Otherwise
            // only that exact class gets them, and any other class gets an empty array. onlyFor
            // must have at least one element.
            if ((disableAnnotation.onlyFor()[0] == Object.class) || (elementClass == disableAnnotation.onlyFor()[0])) {
                String[] names = disableAnnotation.names();
                Object[] values = disableAnnotation.values();
                for (int i = 0; i < names.length; i++) {
                    String name = names[i];
                    Object value = ((HideDisableValue) values[i]).getValue();
                    res.add(new StateCondition(name, value));
                }
            } else {
                return new StateCondition[0];
            }
        }
        res.addAll(getDisableRuleConditions(field, elementClass));
        return res.toArray(new StateCondition[0]);
    }

    /**
     * Reads the three condition arrays of Disable and delegates to getStateConditions; a member
     * without Disable gets an empty list.
     */
    private List<NewStateCondition> getDisableRuleConditions(AnnotatedElement field, Class<? extends AbstractModelElement> elementClass) {
        Disable disableAnnotation = field.getAnnotation(Disable.class);
        if (disableAnnotation != null) {
            final Condition[] conditions = disableAnnotation.conditions();
            final RuleCondition[] ruleConditions = disableAnnotation.ruleConditions();
            final CustomCondition[] customConditions = disableAnnotation.customCondition();
            return getStateConditions(conditions, ruleConditions, customConditions, elementClass);
        }
        return new LinkedList<NewStateCondition>();
    }

    /**
     * Same rules as getDisableConditions, applied to the Hide annotation: ignoreFor, then
     * onlyFor[0], then index-paired names and values, then rule conditions.
     */
    private StateCondition[] getHideConditions(AnnotatedElement field, Class<? extends AbstractModelElement> elementClass) {
        List<StateCondition> res = new LinkedList<StateCondition>();
        Hide hideAnnotation = field.getAnnotation(Hide.class);
        if (hideAnnotation != null) {
            for (Class<? extends AbstractModelElement> clazz : hideAnnotation.ignoreFor()) {
                if (elementClass == clazz) {
                    return new StateCondition[0];
                }
            }
            if ((hideAnnotation.onlyFor()[0] == Object.class) || (elementClass == hideAnnotation.onlyFor()[0])) {
                String[] names = hideAnnotation.names();
                Object[] values = hideAnnotation.values();
                for (int i = 0; i < names.length; i++) {
                    String name = names[i];
                    Object value = ((HideDisableValue) values[i]).getValue();
                    res.add(new StateCondition(name, value));
                }
            } else {
                return new StateCondition[0];
            }
        }
        res.addAll(getHideRuleConditions(field, elementClass));
        return res.toArray(new StateCondition[0]);
    }

    /**
     * Reads the three condition arrays of Hide and delegates to getStateConditions; a member
     * without Hide gets an empty list.
     */
    private List<NewStateCondition> getHideRuleConditions(AnnotatedElement field, Class<? extends AbstractModelElement> elementClass) {
        Hide disableAnnotation = field.getAnnotation(Hide.class);
        if (disableAnnotation != null) {
            final Condition[] conditions = disableAnnotation.conditions();
            final RuleCondition[] ruleConditions = disableAnnotation.ruleConditions();
            final CustomCondition[] customConditions = disableAnnotation.customCondition();
            return getStateConditions(conditions, ruleConditions, customConditions, elementClass);
        }
        return new LinkedList<NewStateCondition>();
    }

    private List<NewStateCondition> getStateConditions(Condition[] conditions, RuleCondition[] ruleConditions, CustomCondition[] customConditions, Class<? extends AbstractModelElement> elementClass) {
        List<NewStateCondition> res = new LinkedList<NewStateCondition>();

        // A CustomCondition listing the class replaces both the plain and the rule conditions. The
        // loop does not stop at the first match, so the last matching CustomCondition wins.
        for (CustomCondition customCondition : customConditions) {
            for (Class<?> clazz : customCondition.classes()) {
                if (clazz.equals(elementClass)) {
                    conditions = customCondition.conditions();
                    ruleConditions = customCondition.ruleConditions();
                }
            }
        }
        for (Condition condition : conditions) {
            // Conditions with an empty property name are skipped. Each value is unwrapped from
            // HideDisableValue into one NewStateCondition per condition.
            if (!condition.propertyName().isEmpty()) {
                Object[] values = new Object[condition.values().length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = ((HideDisableValue) condition.values()[i]).getValue();
                }
                res.add(new NewStateCondition(condition.propertyName(), values));
            }
        }
        for (RuleCondition condition : ruleConditions) {
            // Produces one condition per rule and property name, ordered rule-major. Example:
            // rules {R1,R2} and names {a,b} give (a,R1), (b,R1), (a,R2), (b,R2). With no names,
            // each rule gives one condition without a property name.
            for (RuleEnum ruleEnum : condition.rules()) {
                if (condition.propertyNames().length != 0) {
                    for (String propertyName : condition.propertyNames()) {
                        res.add(new NewStateCondition(propertyName, ruleEnum.getRule()));
                    }
                } else {
                    res.add(new NewStateCondition(ruleEnum.getRule()));
                }
            }
        }
        return res;
    }

    /**
     * Returns the names listed in Dependency, or an empty array when the annotation is absent.
     */
    private static String[] getDependencies(AnnotatedElement field) {
        Dependency dependencyAnnotation = field.getAnnotation(Dependency.class);
        return dependencyAnnotation == null ? new String[0] : dependencyAnnotation.value();
    }

    /**
     * Check if given section shall contain given field.
     * A custom section defined for the given class takes precedence; otherwise the field
     * belongs to the section of its annotation unless it is hidden for the given class.
     *
     * @param field     annotated field or method
     * @param sectionID id of section
     * @param clazz     model element class to define if checking property class fits
     * @return true if the section shall contain given field
     */
    private boolean isInSection(AnnotatedElement field, String sectionID, Class<? extends AbstractModelElement> clazz) {
        Section sectionAnnotation = field.getAnnotation(Section.class);
        boolean inSection = false;
        if (sectionAnnotation != null) {
            // The first CustomSection listing the class decides alone. The default section value
            // and hideFor are not consulted for such a class.
            for (CustomSection customSection : sectionAnnotation.customSection()) {
                for (Class<?> clss : customSection.classes()) {
                    if (clss.equals(clazz)) {
                        for (SectionName name : customSection.value()) {
                            if (sectionID.equals(name.toString())) {
                                return true;
                            }
                        }
                        // The class matched a custom section, but none of its section names equals
                        // sectionID.
                        return false;
                    }
                }
            }
            // Section names are compared through their toString against the section ID string.
            if (sectionID.equals(sectionAnnotation.value().toString())) {
                inSection = isVisibleFor(sectionAnnotation, clazz);
            }
        }


        return inSection;
    }


    /**
     * A class is visible unless it appears in hideFor, compared by identity; an empty hideFor
     * means visible to all.
     */
    private boolean isVisibleFor(Section sectionAnnotation, Class<? extends AbstractModelElement> elementClass) {
        Class<? extends AbstractModelElement>[] hideFor = sectionAnnotation.hideFor();
        if (hideFor.length == 0) {
            return true;
        } else {
            boolean hided = false;
            for (Class<? extends AbstractModelElement> clazz : hideFor) {
                if (elementClass == clazz) {
                    hided = true;
                    break;
                }
            }
            return !hided;
        }
    }


    private WidgetType getWidgetType(AnnotatedElement field, Class<? extends AbstractModelElement> clazz) {
        Widget showAnnotation = field.getAnnotation(Widget.class);
        if (showAnnotation != null) {
            // A CustomWidget listing the class takes precedence over the default value. Whichever
            // value is chosen, NO_WIDGET throws instead of being returned.
            for (CustomWidget customWidget : showAnnotation.customWidget()) {
                for (Class<?> clx : customWidget.classes()) {
                    if (clx.equals(clazz)) {
                        WidgetType res = customWidget.value();
                        if (res.equals(WidgetType.NO_WIDGET)) {
                            throw new RuntimeException("Widget don't setted");
                        } else {
                            return res;
                        }
                    }
                }
            }
            WidgetType type = showAnnotation.value();
            if (type.equals(WidgetType.NO_WIDGET)) {
                throw new RuntimeException("Widget don't setted");
            } else {
                return type;
            }
        }
        // A member without Widget gets a null widget type.
        return null;
    }

    private int getColumn(AnnotatedElement field, Class<? extends AbstractModelElement> clazz) {
        Widget showAnnotation = field.getAnnotation(Widget.class);
        if (showAnnotation != null) {
            // A matching CustomWidget returns its labelColumn without the NO_WIDGET check that
            // applies to the default path.
            for (CustomWidget customWidget : showAnnotation.customWidget()) {
                for (Class<?> clx : customWidget.classes()) {
                    if (clx.equals(clazz)) {
                        return customWidget.labelColumn();
                    }
                }
            }
            if (showAnnotation.value().equals(WidgetType.NO_WIDGET)) {
                throw new RuntimeException("Widget don't setted");
            } else {
                return showAnnotation.labelColumn();
            }
        }
        // A member without Widget defaults to the first column.
        return Column.FIRST;
    }

    /**
     * Same resolution as getColumn, reading verticalyCentered instead.
     */
    private boolean isVerticallyCentered(AnnotatedElement field, Class<? extends AbstractModelElement> clazz) {
        Widget showAnnotation = field.getAnnotation(Widget.class);
        if (showAnnotation != null) {
            for (CustomWidget customWidget : showAnnotation.customWidget()) {
                for (Class<?> clx : customWidget.classes()) {
                    if (clx.equals(clazz)) {
                        return customWidget.verticalyCentered();
                    }
                }
            }
            if (showAnnotation.value().equals(WidgetType.NO_WIDGET)) {
                throw new RuntimeException("Widget don't setted");
            } else {
                return showAnnotation.verticalyCentered();
            }
        }
        return false;
    }

    /**
     * Same custom-then-default resolution as the other Widget getters, but without any NO_WIDGET
     * check; an empty dualWith means no dual property and yields null.
     */
    private String getDualProperty(AnnotatedElement field, Class<? extends AbstractModelElement> clazz) {
        Widget showAnnotation = field.getAnnotation(Widget.class);
        if (showAnnotation != null) {
            for (CustomWidget customWidget : showAnnotation.customWidget()) {
                for (Class<?> clx : customWidget.classes()) {
                    if (clx.equals(clazz)) {
                        return customWidget.dualWith().isEmpty() ? null : customWidget.dualWith();
                    }
                }
            }
            return showAnnotation.dualWith().isEmpty() ? null : showAnnotation.dualWith();
        }
        return null;
    }

    /**
     * Get property Name. When not specified return null
     *
     * @param field variable field
     * @return property name
     */
    private static String getProperty(AnnotatedElement field) {
        // The result is null only when the member has no Property annotation.
        String propertyName = null;
        Property propertyAnnotation = field.getAnnotation(Property.class);
        if (propertyAnnotation != null) {
            propertyName = propertyAnnotation.value();
        }
        return propertyName;
    }

    /**
     * A matching CustomLabel overrides the default value, and its localization is returned. A null
     * value gives a null label.
     */
    private String getLabelName(AnnotatedElement field, Class<? extends AbstractModelElement> clazz) {
        Label label = field.getAnnotation(Label.class);
        if (label != null) {
            for (CustomLabel customWidget : label.customLabel()) {
                for (Class<?> clx : customWidget.classes()) {
                    if (clx.equals(clazz)) {
                        return customWidget.value() == null ? null : customWidget.value().getLocalization();
                    }
                }
            }
            return label.value() == null ? null : label.value().getLocalization();
        }
        return null;
    }

    /**
     * Same as getLabelName, but it resolves dualLabel instead of value.
     */
    private String getDualLabelName(AnnotatedElement field, Class<? extends AbstractModelElement> clazz) {
        Label label = field.getAnnotation(Label.class);
        if (label != null) {
            for (CustomLabel customWidget : label.customLabel()) {
                for (Class<?> clx : customWidget.classes()) {
                    if (clx.equals(clazz)) {
                        return customWidget.dualLabel() == null ? null : customWidget.dualLabel().getLocalization();
                    }
                }
            }
            return label.dualLabel() == null ? null : label.dualLabel().getLocalization();
        }
        return null;
    }

    private ShowConditions getShowConditions(AnnotatedElement field, Class<? extends AbstractModelElement> clazz) {
        // Hide conditions, dependent property names and disable conditions are each resolved for
        // the given element class.
        ShowConditions conditions = new ShowConditions();
        conditions.setHideConditions(getHideConditions(field, clazz));
        conditions.setDependentProperties(getDependencies(field));
        conditions.setDisableConditions(getDisableConditions(field, clazz));
        return conditions;
    }

    /**
     * Reads currentSectionID and elementClass, so it must run after analyse has set them for the
     * same call.
     */
    private List<PropertyEntry> orderByAdjacement(List<PropertyEntry> propertyEntries) {
        List<PropertyEntry> result = new ArrayList<PropertyEntry>(propertyEntries.size());
        String previous = null;

        // In the name section, entries follow the fixed order array. Every entry with a matching
        // name is added, and entries whose names are not listed are dropped without the orphan
        // report.
        if (currentSectionID.equals(SectionName.NAME_SECTION.toString())) {
            for (String name : order) {
                for (PropertyEntry entry : propertyEntries) {
                    if (entry.getPropertyName().equals(name)) {
                        result.add(entry);
                    }
                }
            }
            return result;
        }
        // copy tracks the entries not yet placed, so it holds the orphans at the end.
        List<PropertyEntry> copy = new ArrayList<PropertyEntry>(propertyEntries);

        // The first pass builds a vertical chain. Each iteration picks the first entry without a
        // left link whose top link equals the last placed name, starting from null. Example: A
        // (top null), B (top A) and C (top B) give [A,B,C]. An entry whose top link is not in the
        // chain stays unplaced.
        for (int i = 0; i < propertyEntries.size(); i++) {
            for (PropertyEntry entry : propertyEntries) {
                if (entry.getLeftAdjacement() == null && Objects.equals(entry.getTopAdjacement(), previous)) {
                    result.add(entry);
                    copy.remove(entry);
                    previous = entry.getPropertyName();
                    break;
                }
            }
        }
        // The second pass inserts each left-linked entry right after its target. It repeats as
        // many times as there are entries, so an entry pointing at another left-linked entry is
        // placed once its target is in. Example: [A,B] with D (left A) and then E (left D) gives
        // [A,D,E,B].
        for (int i = 0; i < propertyEntries.size(); i++) {
            for (PropertyEntry entry : propertyEntries) {
                if (entry.getLeftAdjacement() == null) {
                    continue;
                }
                if (!copy.contains(entry)) {
                    continue;
                }
                int nextIndex = -1;
                // The loop keeps the last index whose name matches, so insertion goes after the
                // last occurrence.
                for (int j = 0; j < result.size(); j++) {
                    if (entry.getLeftAdjacement().equals(result.get(j).getPropertyName())) {
                        nextIndex = j;
                    }
                }

                if (nextIndex != -1) {
                    result.add(nextIndex + 1, entry);
                    copy.remove(entry);
                }
            }
        }
        // Entries still in copy are printed to standard output and left out of the result.
        if (copy.size() != 0) {
            System.out.println("FOUND ORPHAN PROPERTIES!");
            System.out.println("class: " + elementClass.getSimpleName());
            System.out.println("section: " + currentSectionID);
            System.out.println(copy.toString());
            System.out.println(result.toString());
            System.out.println();
        }
        return result;
    }
}
