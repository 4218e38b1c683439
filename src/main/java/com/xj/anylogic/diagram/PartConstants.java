/*
 * Holds string identifiers for workbench views and editors, both the application's own and
 * standard Eclipse ones such as the property sheet and console. Most are written as a package-like
 * prefix joined to a class-like suffix. Because both parts are literals, each joined value is
 * still a constant expression. The $NON-NLS markers tell Eclipse's string externalization check
 * not to flag these strings for translation.
 */
package com.xj.anylogic.diagram;

/**
 * This class represents ID's of 'parts' objects: views, editors, etc.
 */
public class PartConstants {

    /**
     * Value is "com.xj.anylogic.codeeditor.CodeEditor": the prefix and suffix simply concatenate,
     * with the dot carried by the suffix.
     */
    public static final String CODE_EDITOR_ID =
            "com.xj.anylogic.codeeditor" + ".CodeEditor";           // $NON-NLS-1$ $NON-NLS-2$

    //views
    public static final String PROPERTY_VIEW_ID =
            "org.eclipse.ui.views" + ".PropertySheet"; //$NON-NLS-1$ $NON-NLS-2$
    /**
     * The application's own views share the "com.xj.anylogic.views" prefix, with the sub-package
     * placed in the suffix.
     */
    public static final String PROBLEM_VIEW_ID =
            "com.xj.anylogic.views" + ".problem.ProblemView"; //$NON-NLS-1$ $NON-NLS-2$
    public static final String MODEL_TREE_VIEW_ID =
            "com.xj.anylogic.views" + ".modeltree.ModelTreeView"; //$NON-NLS-1$ $NON-NLS-2$
    public static final String PALETTE_VIEW_ID =
            "com.xj.anylogic.views" + ".palette.GEPaletteView"; //$NON-NLS-1$ $NON-NLS-2$

    // editors
    public static final String GRAPHICAL_EDITOR_ID =
            "com.xj.anylogic.graphicaleditor" + ".ActiveObjectClassEditor"; // $NON-NLS-1$ $NON-NLS-2$
    public static final String EXPERIMENT_EDITOR_ID =
            "com.xj.anylogic.graphicaleditor" + ".ExperimentEditor"; // $NON-NLS-1$ $NON-NLS-2$

    public static final String LIBRARY_EDITOR_ID =
        "com.xj.anylogic.views" + ".libraryeditor.LibraryEditor"; // $NON-NLS-1$ $NON-NLS-2$

    public static final String LIBRARY_EDITOR_FACTORY_ID =
        "com.xj.anylogic.views" + ".libraryeditor.LibraryEditorInputFactory"; // $NON-NLS-1$ $NON-NLS-2$

    public final static String FULL_JAVA_EDITOR_ID = "com.xj.anylogic.views" + ".fulljava.JavaEditor"; //$NON-NLS-1$ $NON-NLS-2$

    /**
     * Holds the same string as FULL_JAVA_EDITOR_ID, so comparing a part ID against either constant
     * gives the same result.
     */
    public final static String JAVA_CLASS_EDITOR_ID = "com.xj.anylogic.views" + ".fulljava.JavaEditor"; // $NON-NLS-1$ $NON-NLS-2$

    public final static String JAVA_CLASS_EDITOR_FACTORY_ID =
            "com.xj.anylogic.views" + ".fulljava.JavaEditorInputFactory";   //$NON-NLS-1$ $NON-NLS-2$

    //search parts
    public static final String SEARCH_VIEW_ID =
            "com.xj.anylogic.search" + ".view.SearchView";        //$NON-NLS-1$ $NON-NLS-2$

    //debug parts
    public static final String DEBUG_VIEW_ID =
            "com.xj.anylogic.debug" + ".view.DebugView";	    //$NON-NLS-1$ $NON-NLS-2$
    /**
     * The debug views all share the "com.xj.anylogic.debug.view." stem and differ only in the
     * class name.
     */
    public static final String BREAKPOINTS_VIEW_ID =
            "com.xj.anylogic.debug" + ".view.BreakpointsView";    //$NON-NLS-1$ $NON-NLS-2$
    public static final String VARIABLES_VIEW_ID =
            "com.xj.anylogic.debug" + ".view.VariablesView";	    //$NON-NLS-1$ $NON-NLS-2$
    public static final String EXPRESSIONS_VIEW_ID =
            "com.xj.anylogic.debug" + ".view.ExpressionsView";	    //$NON-NLS-1$ $NON-NLS-2$

    /**
     * The standard Eclipse console view ID, written as one literal rather than a prefix and
     * suffix.
     */
    public static final String CONSOLE_VIEW_ID =
            "org.eclipse.ui.console.ConsoleView";   // $NON-NLS-1$

    public static final String CONVERSION_LOG_VIEW_ID =
            "com.xj.anylogic.views.conversionlog.ConversionLogView";
}
