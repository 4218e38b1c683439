package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.Font;
import com.xj.anylogic.objectmodel.elements.graphical.Label;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Button;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.ColorTools;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class ModelUtilities implements ModelDefaultValues {

    /**
     * The standard process modeling library's java package.
     */
    public static final String STANDARD_LIBRARY_PACKAGE = "com.xj.anylogic.libraries.processmodeling"; //$NON-NLS-1$

    /**
     * The enterprise library's java package.
     */
    public static final String ENTERPRISE_LIBRARY_PACKAGE = "com.xj.anylogic.libraries.enterprise"; //$NON-NLS-1$

    /**
     * The pedestrian library's java package.
     */
    public static final String PEDESTRIAN_LIBRARY_PACKAGE = "com.xj.anylogic.libraries.pedestrian"; //$NON-NLS-1$

    public static final String PEDESTRIAN_LIBRARY_6_PACKAGE = "com.xj.anylogic.libraries.pedestrian6";

    /**
     * The yard library's java package.
     */
    public static final String RAILYARD_LIBRARY_PACKAGE = "com.xj.anylogic.libraries.railyard"; //$NON-NLS-1$

    /**
     * The rail library's java package.
     */
    public static final String RAIL_LIBRARY_PACKAGE = "com.xj.anylogic.libraries.rail"; //$NON-NLS-1$

    public static final String RAIL_LIBRARY_6_PACKAGE = "com.xj.anylogic.libraries.rail6";

    public static final String ROAD_TRAFFIC_LIBRARY_PACKAGE = "com.xj.anylogic.libraries.roadtraffic";

    /**
     * Collection of library Java packages.
     */
    public static final Set<String> LIBRARY_PACKAGES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
        STANDARD_LIBRARY_PACKAGE,
        PEDESTRIAN_LIBRARY_6_PACKAGE,
        ENTERPRISE_LIBRARY_PACKAGE,
        PEDESTRIAN_LIBRARY_PACKAGE,
        RAIL_LIBRARY_PACKAGE,
        RAIL_LIBRARY_6_PACKAGE,
        ROAD_TRAFFIC_LIBRARY_PACKAGE
    )));

    //--------------------------------------------------------------------------------------------//
    // Font-related stuff.
    //--------------------------------------------------------------------------------------------//

    /**
     * The <code>Serif</code> font family. A serif font is a font that has small
     * lines that extend from the ends of horizontal strokes of letters,
     * commonly called "feet" or "serifs".  Fonts with this property are called
     * "serif" fonts in general.
     */
    public static final String FONT_SERIF = "Serif";

    /**
     * The <code>SansSerif</code> font family.
     */
    public static final String FONT_SANS_SERIF = "SansSerif";

    /**
     * The <code>Dialog</code> font family. A font used by the system for menus
     * and dialog boxes is referred to as a "dialog" font.
     */
    public static final String FONT_DIALOG = "Dialog";

    //--------------------------------------------------------------------------------------------//
    // Types.
    //--------------------------------------------------------------------------------------------//

    public static final Set<String> COLLECTION_VARIABLE_MAP_CLASSES;
    static {
        // Each map class is held both by simple and by "java.util." name, giving 10 entries, so
        // either spelling of a declared type matches.
        final List<String> s = Arrays.asList( "HashMap", "LinkedHashMap", "TreeMap", "IdentityHashMap", "WeakHashMap" );
        final HashSet<String> ss = new HashSet<String>( s );
        for( String n : s ){
            ss.add( "java.util." + n );
        }
        COLLECTION_VARIABLE_MAP_CLASSES = Collections.unmodifiableSet( ss );
    }

    private static final Map<String, String> AUTOBOXING_MAP;
    static {
        final Map<String, String> m = new HashMap<String, String>();
        m.put( "long", "Long" );
        m.put( "int", "Integer" );
        m.put( "short", "Short" );
        m.put( "byte", "Byte" );
        m.put( "double", "Double" );
        m.put( "float", "Float" );
        m.put( "boolean", "Boolean" );
        m.put( "char", "Character" );
        AUTOBOXING_MAP = Collections.unmodifiableMap( m );
    }

    public static final Set<String> NUMERIC_PRIMITIVE_TYPES;

    static {
        // char and boolean are left out; only these six count as numeric.
        final String[] names = new String[] {
                "long", "int", "short", "byte", "double", "float"
        };
        NUMERIC_PRIMITIVE_TYPES = Collections.unmodifiableSet( new HashSet<String>( Arrays.asList( names ) ) );
    }

    /**
     * Inverts AUTOBOXING_MAP, so this block must stay after that one in the file; for example
     * "Integer" maps back to "int". Every wrapper name is distinct, so no entry is overwritten.
     */
    private static final Map<String, String> UNBOXING_MAP;
    static {
        final Map<String, String> m = new HashMap<String, String>();
        for( String k : AUTOBOXING_MAP.keySet() ){
            m.put( AUTOBOXING_MAP.get( k ), k );
        }
        UNBOXING_MAP = Collections.unmodifiableMap( m );
    }

    /**
     * Standard Java types supported for variables.
     */
    public static final String[] UNBOXED_STANDARD_JAVA_TYPES =
            new String[] { "boolean", "int", "double", "String", "Object", "Agent" };

    public static final String[] AUTOBOXED_STANDARD_JAVA_TYPES =
            new String[] { "Boolean", "Integer", "Double", "String", "Object", "Agent" };

    /**
     * Each row pairs a JDBC driver class name with a Database constant name.
     */
    public static final String[][] SUPPORTED_SQL_SERVER_DRIVERS = { { "sun.jdbc.odbc.JdbcOdbcDriver",
            "Database.DRIVER_SUN_JDBC_ODBC" }, // $NON-NLS-N$

            { "com.microsoft.sqlserver.jdbc.SQLServerDriver",
                    "Database.DRIVER_JDBC_MICROSOFT_SQLSERVER" }, // $NON-NLS-N$

            { "net.sourceforge.jtds.jdbc.Driver", "Database.DRIVER_JTDS_JDBC" } // $NON-NLS-N$
    };

    /**
     * Each row is an original character and its Java escape sequence, for placing user text inside
     * a generated string literal.
     */
    private static final String[][] TEXT_CODEGEN_REPLACEMENT = new String[][] {
            { "\n", "\\n" }, // $NON-NLS-N$
            { "\r", "\\r" }, // $NON-NLS-N$
            { "\t", "\\t" }, // $NON-NLS-N$
            { "\"", "\\\"" } // $NON-NLS-N$
    };

    //--------------------------------------------------------------------------------------------//
    // Regular expressions
    //--------------------------------------------------------------------------------------------//

    private static Pattern RANGE_ITERATION_PATTERN = Pattern.compile( "(\\d+)(?:\\s*\\-\\s*(\\d+))?" );

    private static final double DOUBLE_PI = Math.PI * 2;

    /**
     * An unterminated string literal stops at the end of its line; an unterminated block comment
     * runs to the end of the input.
     */
    private static final String COMMENT_PATTERN_PREFIX =
            "\\\".*?(?:(?<!\\\\)\\\"|$)|\\/\\/.*?$|\\/\\*.*?(?:\\*\\/|\\z)|";

    private static final String SIMPLE_NAME_PATTERN_PART =
            "\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*";

    /**
     * Group 1 captures only an unqualified identifier that is not followed by "(", so method calls
     * and "a.b" names are skipped. The alternatives before it match string literals and comments
     * whole, consuming them with group 1 empty, so names inside them are never captured. Java
     * lookbehind needs a bounded length, hence at most 10 spaces between a dot and the name.
     * MULTILINE lets "$" end a line comment; DOTALL lets block comments run across lines.
     */
    private static final Pattern SIMPLE_NAME_PATTERN = Pattern.compile(
            COMMENT_PATTERN_PREFIX + "(?<!\\w|\\.\\s{0,10})(" + // Negative lookbehind: identifier must not be preceded
                    SIMPLE_NAME_PATTERN_PART // by "word" characters or dot (qualified name).
                    + ")"
                    + "(?!\\w|\\s*\\()", // Negative lookahead: identifier must not be followed
                                         // by "word" characters or "(".

            Pattern.MULTILINE | Pattern.DOTALL );

    /**
     * Describes text whose first character after any comments and whitespace is "{"; DOTALL lets
     * the rest span any number of lines.
     */
    private static final Pattern ARRAY_SIMPLIFIED_INITIALIZER_PATTERN = Pattern.compile(
            "(?:\\/\\/[^\\r\\n]*?$|\\/\\*.*?(?:\\*\\/|\\z)|\\s+)*\\{.*", // Leading comments and whitespace, then an open curly bracket.

            Pattern.MULTILINE | Pattern.DOTALL );

    private static final Pattern SCALAR_CLASSIC_STOCK_FLOW_PATTERN = createIdentifierPattern( null );

    //--------------------------------------------------------------------------------------------//
    // Constructors.
    //--------------------------------------------------------------------------------------------//

    /**
     * Hidden constructor.
     */
    private ModelUtilities() {
        // Throwing also blocks creating an instance through reflection.
        throw new UnsupportedOperationException();
    }

    //--------------------------------------------------------------------------------------------//
    // Utility methods.
    //--------------------------------------------------------------------------------------------//

    public static Collection<AbstractGraphicalElement> getIconElements( final ActiveObjectClass aoc ){
        if( aoc == null ) {
            throw new IllegalArgumentException( "Active Object Class must be not null" ); //$NON-NLS-1$
        }

        // Only children that are both public and embedded icons are included.
        return new FilteredCollection<AbstractGraphicalElement>( aoc.getChildren() ){
            @Override
            protected boolean filter( final AbstractGraphicalElement el ){
                if( el.isPublicFlag() && el.isEmbeddedIcon() ){
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Removes all ignored elements from passed collection.
     *
     * @param elements - elements to filter
     * @return Filtered elements as list.
     */
    public static <T extends AbstractModelElement> List<T> dropIgnored( final Collection<T> elements ){
        // A null collection gives null; otherwise a new list is built.
        if( elements == null ){
            return null;
        }
        return getNotIgnored( elements, null );
    }

    /**
     * Removes all ignored elements from passed collection.
     *
     * @param elements    - elements to filter
     * @param notIgnored - buffer collection for resulting elements
     * @return Passed as notIgnored param or newly created list containing elements from passed collection.
     */
    public static <T extends AbstractModelElement> List<T> getNotIgnored( final Collection<? extends T> elements,
                                                                          List<T> notIgnored ){
        // Results are appended to a passed list, which is not cleared; elements must not be null.
        if( notIgnored == null ){
            notIgnored = new ArrayList<T>( elements.size() );
        }

        // Excluded elements and embedded objects whose class is unresolved or excluded are
        // skipped. The reference is checked for resolution before its class element is cast.
        for( AbstractModelElement el : elements ){
            if( el.isExcludeFromBuild() ){
                continue;
            }
            if( el instanceof EmbeddedObject ){
                final EmbeddedObject obj = (EmbeddedObject) el;
                if( !obj.getAocReference().isResolved() ){ // Skip unresolved objects
                    continue;
                }
                final ActiveObjectClass aoc = (ActiveObjectClass) obj.getAocReference().getClassElement();
                if( aoc.isExcludeFromBuild() ){
                    continue;
                }
            }

            // Unchecked cast; the loop variable is widened to AbstractModelElement, but every item
            // comes from a collection of T.
            notIgnored.add( (T) el );
        }

        return notIgnored;
    }

    /**
     * Returns null if passed element is null or excluded from build. Passed variable otherwise.
     */
    public static <T extends AbstractModelElement> T dropIgnored( final T element ){
        if( element == null || element.isExcludeFromBuild() ){
            return null;
        }
        return element;
    }

    //--------------------------------------------------------------------------------------------//
    // Other methods.
    //--------------------------------------------------------------------------------------------//

    /**
     * Creates default simulation experiment model element.
     *
     * @return Newly created simulation experiment.
     */
    public static SimulationExperiment createDefaultSimulationExperiment( final Model model,
                                                                          final ActiveObjectClass aoc,
                                                                          final String experimentName ){
        final SimulationExperiment experiment = ModelElementFactory.createElement( SimulationExperiment.class );
        experiment.setName( experimentName );
        experiment.setActiveObjectClass( aoc );

        experiment.getPresentationProperties().setTitle( model.getName() + " : " + experimentName ); //$NON-NLS-1$

        final Text text = ModelElementFactory.createElement( Text.class, experiment );
        text.setName( "text" ); //$NON-NLS-1$
        text.setLabel( new Label( text ) );
        text.setText( model.getName() );
        text.setX( 40 );
        text.setY( 30 );
        text.setFont( new Font( FONT_SANS_SERIF, 24, 0 ) );
        text.setColor( ColorTools.getIntegerArgb( UtilitiesColor.royalBlue ) );
        experiment.addModelElement( text );

        final Button button = ModelElementFactory.createElement( Button.class, experiment );
        button.setName( "button" ); //$NON-NLS-1$
        button.setLabel( new Label( button ) );
        button.setLabelText( UiStrings.idleButtonText );
        button.setX( 40 );
        button.setY( 80 );
        button.setWidth( 100 );
        button.setHeight( 30 );
        button.setFont( new Font( FONT_DIALOG, 11, 0 ) );
        // The run starts only from the IDLE state; the presentation is then switched to the root
        // agent. The line breaks are CRLF.
        button.setActionCode( "if ( getState() == IDLE )\r\n" +
                "\trun();\r\n" +
                "getPresentation().setPresentable( getEngine().getRoot() );" );

        // Builds a ternary expression choosing the idle or busy text. Each text goes through
        // prepareUserTextForCodegen before it is placed between quotes. With a model "M" and an
        // experiment "Sim", the title set above reads "M : Sim".
        button.setLabelCode( "getState() == IDLE ?\r\n\t\"" //$NON-NLS-1$
                + prepareUserTextForCodegen( UiStrings.idleButtonText ) + "\" :\r\n\t\"" //$NON-NLS-1$
                + prepareUserTextForCodegen( UiStrings.busyButtonText ) + '"' );

        experiment.addModelElement( button );

        return experiment;
    }

    /**
     * Width is 40 plus the widest label in pixels. The render context uses the identity transform
     * with antialiasing and fractional metrics. Labels 55.7 and 62.3 wide give 40 + 62 = 102; no
     * labels give 40.
     */
    public static int getButtonWidth( final java.awt.Font font, final String... labels ){
        double maxLabelWidth = 0;
        for( String s : labels ){
            final Rectangle2D bounds =
                    font.getStringBounds( s, new FontRenderContext( null, true, true ) );

            maxLabelWidth = Math.max( maxLabelWidth, bounds.getWidth() );
        }
        return 40 + (int) maxLabelWidth; // maxLabelWidth is always >= 0 so cutting off the decimal part of it is OK.
    }
}
