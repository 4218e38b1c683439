package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.connectivity.Database;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.commands.CompoundCommand;
import com.xj.anylogic.objectmodel.commands.CreateCommand;
import com.xj.anylogic.objectmodel.commands.CreateDefaultUICommand;
import com.xj.anylogic.objectmodel.commands.DeleteCommand;
import com.xj.anylogic.objectmodel.commands.PropertyChangeCommand;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.Label;
import com.xj.anylogic.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Button;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Slider;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AlignmentEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Line;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.ColorTools;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.eclipse.jface.viewers.StructuredSelection;

public final class ModelUtilities implements ModelDefaultValues {
    // Hands out element names: the first request for a base name returns it as is,
    // later requests append a running counter.
    private static class LabelCreator {
        private final Map<String, AtomicInteger> suffixes = new HashMap<>();

        public String createUniqueLabel(String label) {
            AtomicInteger integer = suffixes.get(label);
            if (integer == null) {
                integer = new AtomicInteger(1);
                suffixes.put(label, integer);
                return label;
            } else {
                // The counter starts at 1, so asking for "text" three times gives "text", "text1",
                // "text2".
                return label + integer.getAndIncrement();
            }
        }
    }

//----------------------------------------------------------------------------------------------------------
    public static String generateFormatToString(String type, String name) {
        // Type names must match exactly. "double" or "java.util.Date" take format(), while
        // "Double", "Integer" or a type with spaces take String.valueOf(). A null type throws
        // NullPointerException. Example: ("double", "rate") gives "format( rate )".
        if (   type.equals("int") || type.equals("long") || type.equals("double")
            || type.equals("boolean") || type.equals("short") || type.equals("float")
            || type.equals("char") || type.equals("byte") 
            || type.equals("Date")  || type.equals("java.util.Date") )
        {
            return "format( " + name + " )";
        } else {
            return "String.valueOf( " + name + " )";
        } 
    }

//----------------------------------------------------------------------------------------------------------
    public static void createSliderLabels(Slider slider) {
        String name = slider.getName();

        IContainer compound = (IContainer)slider.getParent();
        CompoundCommand command = new CompoundCommand(UiStrings.SLIDER_LABELS_NAME);

        Text text;
        text = ModelElementFactory.createElement(Text.class, compound);
        boolean isSliderPublic = slider.isPublicFlag();
        // A label is an embedded icon only if the slider is both public and an icon; a private
        // slider never yields icon labels.
        boolean isEmbeddedIcon = isSliderPublic && slider.isEmbeddedIcon();
        text.setPublicFlag(isSliderPublic);
        text.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D);
        text.setEmbeddedIcon(isEmbeddedIcon);
        text.setText("min");
        text.setTextCode(name + ".getMin()");
        compound.addModelElement(text);

        Text text2 = ModelElementFactory.createElement(Text.class, compound);
        text2.setPublicFlag(isSliderPublic);
        text2.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D);
        text2.setEmbeddedIcon(isEmbeddedIcon);
        text2.setText("max");
        text2.setTextCode(name + ".getMax()");
        compound.addModelElement(text2);

        Text text3 = ModelElementFactory.createElement(Text.class, compound);
        text3.setPublicFlag(isSliderPublic);
        text3.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D);
        text3.setEmbeddedIcon(isEmbeddedIcon);
        text3.setText("value");
        text3.setTextCode(name + ".getValue()");

        // The min label's font size serves as the text height for all three labels when they are
        // placed beside a vertical slider.
        int textSize = text.getFont().getSize();

        double x = slider.getX();
        double y = slider.getY();
        double width = slider.getWidth();
        double height = slider.getHeight();
        switch (slider.getOrientation()) {
        // Labels sit under the slider: min left-aligned at its left edge, max right-aligned at its
        // right edge, value centred. Any orientation other than these two leaves the labels where
        // the factory placed them.
        case HORIZONTAL:
            text.setX(x);
            text.setY(y + height);
            
            text2.setX(x + width);
            text2.setY(y + height);
            text2.setAlignment(AlignmentEnum.RIGHT);
            
            text3.setX(x + width / 2.0);
            text3.setY(y + height);
            text3.setAlignment(AlignmentEnum.CENTER);
            break;
        // Labels sit right of the slider: max at the top, min one text height above the bottom,
        // value midway. For x=100, y=50, width=20, height=200 and size 10, that gives max
        // (120,50), min (120,240) and value (120,145).
        case VERTICAL:
            text.setX(x + width);
            text.setY(y + height - textSize);
            
            text2.setX(x + width);
            text2.setY(y);
            
            text3.setX(x + width);
            text3.setY(y + (height - textSize) / 2.0);
            break;
        }

        // text and text2 were added to the container only while they were set up; taking them out
        // again before the compound command runs means all three labels enter through
        // CreateCommands, as one undoable step.
        compound.removeModelElement(text);
        compound.removeModelElement(text2);

        command.addCommand(new CreateCommand(compound, text));
        command.addCommand(new CreateCommand(compound, text2));
        command.addCommand(new CreateCommand(compound, text3));

        AnylogicWorkspace.getCommandStack().execute(command);
    }

//----------------------------------------------------------------------------------------------------------
    public static void createDefaultUI(ParamVariationExperiment experiment) {
        // A fresh creator per call, so names restart at "text", "text1", "text2" each time the UI
        // is rebuilt.
        LabelCreator labelCreator = new LabelCreator();
        
        Collection<Parameter> rawParams = ModelUtilities.getParameters(experiment.getActiveObjectClass(), false);
        Collection<Parameter> params = new ArrayList<>(rawParams.size());
        for (Parameter param : rawParams) {
            // Parameters excluded from the build get no row in the generated UI.
            if (!param.isExcludeFromBuild()) {
                params.add(param);
            }
        }
        
        CompoundCommand command = new CreateDefaultUICommand(UiStrings.DEFAULT_UI_NAME, experiment);

        // Deleting every existing child comes first, so each run replaces the whole previous UI
        // instead of adding to it. The deletes, creations and property changes all run as one
        // command.
        for (AbstractModelElement elem : experiment.getChildren()) {
            command.addCommand( new DeleteCommand(elem) );
        }

        Text text = new Text(labelCreator.createUniqueLabel("text"));
        // Each PropertyChangeCommand targets the selection passed to it, so the selection is
        // rebuilt for every new element before its properties are set.
        StructuredSelection selection = new StructuredSelection(text);
        text.setLabel(new Label(text));
        command.addCommand( new CreateCommand( experiment, text ) );
        String experimentTitle = experiment.getPresentationProperties().getTitle();
        // A blank or whitespace-only title falls back to the experiment name.
        if( experimentTitle == null || experimentTitle.trim().length() == 0 ) {
            experimentTitle = experiment.getName();
        }
        command.addCommand( new PropertyChangeCommand(selection, "Text" , experimentTitle) );
        command.addCommand( new PropertyChangeCommand(selection, "x" , 40) );
        command.addCommand( new PropertyChangeCommand(selection, "y" , 30) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
        command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 24) );
        command.addCommand( new PropertyChangeCommand(selection, "Color" , ColorTools.getIntegerArgb(UtilitiesColor.royalBlue)) );

        Button button = new Button(labelCreator.createUniqueLabel("button"));
        selection = new StructuredSelection(button);
        button.setLabel(new Label(button));
        command.addCommand( new CreateCommand( experiment, button ) );
        command.addCommand( new PropertyChangeCommand(selection, "Label Text", UiStrings.BUTTON_TEXT) );
        command.addCommand( new PropertyChangeCommand(selection, "x" , 40) );
        command.addCommand( new PropertyChangeCommand(selection, "y" , 80) );
        command.addCommand( new PropertyChangeCommand(selection, "Width" , 100) );
        command.addCommand( new PropertyChangeCommand(selection, "Height" , 30) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "Dialog") );
        command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 11) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );
        command.addCommand( new PropertyChangeCommand(selection, "Enable Expression" , "getState() == IDLE") );
        command.addCommand( new PropertyChangeCommand(selection, "Control Action Code" , "run();") );

        // Rows are 20 apart from here. Without replication the line sits at y=150, the parameter
        // header at 160 and the first parameter row at 190. With replication each of these moves
        // down by 20.
        Integer posY = 130;

        Text iterationText = new Text(labelCreator.createUniqueLabel("text"));
        selection = new StructuredSelection(iterationText);
        iterationText.setLabel(new Label(iterationText));
        command.addCommand( new CreateCommand( experiment, iterationText ) );
        command.addCommand( new PropertyChangeCommand(selection, "Text", UiStrings.ITERATION_LABEL) );
        command.addCommand( new PropertyChangeCommand(selection, "x" , 50) );
        command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
        command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );

        // One colour value shared by every right-aligned value text in the x=270 column.
        Integer captionColor = -12042869;

        iterationText = new Text(labelCreator.createUniqueLabel("text"));
        selection = new StructuredSelection(iterationText);
        iterationText.setLabel(new Label(iterationText));
        command.addCommand( new CreateCommand( experiment, iterationText ) );
        // The "?" text is replaced by the text code at runtime. The value stays hidden until the
        // first iteration has started.
        command.addCommand( new PropertyChangeCommand(selection, "Text", "?") );
        command.addCommand( new PropertyChangeCommand(selection, "Text Code", "format(getCurrentIteration())") );
        command.addCommand( new PropertyChangeCommand(selection, "Visible Code", "getCurrentIteration() > 0") );
        command.addCommand( new PropertyChangeCommand(selection, "x" , 270) );
        command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
        command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
        command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );
        command.addCommand( new PropertyChangeCommand(selection, "Alignment" , AlignmentEnum.RIGHT) );
        command.addCommand( new PropertyChangeCommand(selection, "Color" , captionColor) );

        posY += 20;

        if( experiment.getReplicationProperties().isUseReplication() ) {
            Text replicationText = new Text(labelCreator.createUniqueLabel("text"));
            selection = new StructuredSelection(replicationText);
            replicationText.setLabel(new Label(replicationText));
            command.addCommand( new CreateCommand( experiment, replicationText ) );
            command.addCommand( new PropertyChangeCommand(selection, "Text", UiStrings.REPLICATION_LABEL) );
            command.addCommand( new PropertyChangeCommand(selection, "x" , 50) );
            command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
            command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
            command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
            command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );

            replicationText = new Text(labelCreator.createUniqueLabel("text"));
            selection = new StructuredSelection(replicationText);
            replicationText.setLabel(new Label(replicationText));
            command.addCommand( new CreateCommand( experiment, replicationText ) );
            command.addCommand( new PropertyChangeCommand(selection, "Text", "?") );
            command.addCommand( new PropertyChangeCommand(selection, "Text Code", "format(getCurrentReplication())") );
            command.addCommand( new PropertyChangeCommand(selection, "Visible Code", "getCurrentIteration() > 0") );
            command.addCommand( new PropertyChangeCommand(selection, "x" , 270) );
            command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
            command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
            command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
            command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );
            command.addCommand( new PropertyChangeCommand(selection, "Alignment" , AlignmentEnum.RIGHT) );
            command.addCommand( new PropertyChangeCommand(selection, "Color" , captionColor) );

            posY += 20;
        }
        

        Line line = new Line(labelCreator.createUniqueLabel("line"));
        selection = new StructuredSelection(line);
        line.setLabel(new Label(line));
        command.addCommand( new CreateCommand( experiment, line ) );
        command.addCommand( new PropertyChangeCommand(selection, "x" , 40) );
        command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
        command.addCommand( new PropertyChangeCommand(selection, "dX" , 240) );
        command.addCommand( new PropertyChangeCommand(selection, "dY" , 0) );

        posY += 10;

        // With no parameters neither a header nor any rows are made, and the separating line is
        // the last element.
        if( ! params.isEmpty() ) {
            Text paramHeader = new Text(labelCreator.createUniqueLabel("text"));
            selection = new StructuredSelection(paramHeader);
            paramHeader.setLabel(new Label(paramHeader));
            command.addCommand( new CreateCommand( experiment, paramHeader ) );
            command.addCommand( new PropertyChangeCommand(selection, "Text", UiStrings.PARAMETERS_HEADER) );
            command.addCommand( new PropertyChangeCommand(selection, "x" , 50) );
            command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
            command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
            command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
            command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 1) );

            posY += 30;

            for (Parameter parameter : params) {
                Text paramName = new Text(labelCreator.createUniqueLabel("text"));
                selection = new StructuredSelection(paramName);
                paramName.setLabel(new Label(paramName));
                command.addCommand( new CreateCommand( experiment, paramName ) );
                command.addCommand( new PropertyChangeCommand(selection, "Text" , ModelUtilities.getParameterEditorLabel(parameter)) );
                command.addCommand( new PropertyChangeCommand(selection, "x" , 50) );
                command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
                command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
                command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
                command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );

                Text paramValue = new Text(labelCreator.createUniqueLabel("text"));
                selection = new StructuredSelection(paramValue);
                paramValue.setLabel(new Label(paramValue));
                command.addCommand( new CreateCommand( experiment, paramValue ) );
                command.addCommand( new PropertyChangeCommand(selection, "Text" , "?") );
                // Primitive and Date parameters are shown through format(), all other types
                // through String.valueOf().
                command.addCommand( new PropertyChangeCommand(selection, "Text Code" , ModelUtilities.generateFormatToString(parameter.getType(), parameter.getName())) );
                command.addCommand( new PropertyChangeCommand(selection, "Visible Code" , "getCurrentIteration() > 0") );
                command.addCommand( new PropertyChangeCommand(selection, "x" , 270) );
                command.addCommand( new PropertyChangeCommand(selection, "y" , posY) );
                command.addCommand( new PropertyChangeCommand(selection, "Font Name" , "SansSerif") );
                command.addCommand( new PropertyChangeCommand(selection, "Font Size" , 12) );
                command.addCommand( new PropertyChangeCommand(selection, "Font Style" , 0) );
                command.addCommand( new PropertyChangeCommand(selection, "Alignment" , AlignmentEnum.RIGHT) );
                command.addCommand( new PropertyChangeCommand(selection, "Color" , captionColor) );

                posY += 20;
            }
        }

        // Setting these code properties of the experiment to null discards any code already in
        // them, as part of the same undoable rebuild.
        selection = new StructuredSelection(experiment);
        command.addCommand( new PropertyChangeCommand( selection, "Additional Code", null) );
        command.addCommand( new PropertyChangeCommand( selection, "Initial Setup Code", null) );
        command.addCommand( new PropertyChangeCommand( selection, "Before Each Experiment Run Code", null) );
        command.addCommand( new PropertyChangeCommand( selection, "Before Simulation Run code", null) );
        command.addCommand( new PropertyChangeCommand( selection, "After Simulation Run Code", null) );
        command.addCommand( new PropertyChangeCommand( selection, "Experiment After Iteration Code", null) );

        AnylogicWorkspace.getCommandStack().execute( command );
    }

//----------------------------------------------------------------------------------------------------------
    public static boolean isPresentationVisible(EmbeddedObjectPresentation presentation) {
        // A null argument is rejected here rather than failing later on getOwner().
        if( presentation == null ) {
            throw new IllegalArgumentException( "Element must be not null" );
        }
        EmbeddedObject embeddedObject = presentation.getOwner();
        return isPresentationVisible( embeddedObject );
    }

//----------------------------------------------------------------------------------------------------------
    public static boolean isPresentationVisible(EmbeddedObject embeddedObject) {
        if( embeddedObject == null ) {
            throw new IllegalArgumentException( "Embedded Object must be not null" );
        }
        // A missing class reference is a caller error. An unresolved reference or a missing
        // presentation just means "not visible".
        if( embeddedObject.getAocReference() == null) {
            throw new IllegalArgumentException("Embedded Object reference to class must be not null");
        }
        if ((embeddedObject.getPresentation() == null) || !embeddedObject.getAocReference().isResolved()) {
            return false;
        }
        // Assumes a resolved reference always names an ActiveObjectClass; any other element fails
        // this cast.
        return isPresentationVisible((ActiveObjectClass) embeddedObject.getAocReference().getClassElement());
    }

//----------------------------------------------------------------------------------------------------------
    public static boolean isPresentationVisible(ActiveObjectClass agentType) {
        // Visible if the class or one of its superclasses has a public, non-icon graphical element
        for (AbstractModelElement elem : agentType.getChildren()) {
            if( elem instanceof AbstractGraphicalElement ) {
                AbstractGraphicalElement gElem = (AbstractGraphicalElement)elem;
                if( gElem.isPublicFlag() &&
                    ! gElem.isEmbeddedIcon() ) {
                    // A nested embedded presentation counts only if its own class is visible in
                    // turn, so the check recurses through embedding as well as through
                    // superclasses.
                    if ( elem instanceof EmbeddedObjectPresentation ) {
                        EmbeddedObjectPresentation eop = (EmbeddedObjectPresentation)elem;
                        if (isPresentationVisible(eop)) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
        }

        // When no child of this class qualifies, the superclass chain is searched; reaching a
        // class with no superclass gives false.
        ActiveObjectClass superAgentType = ModelUtilities.getSuperClass(agentType);
        if( superAgentType != null ) {
            return isPresentationVisible( superAgentType );
        }

        return false;
    }
    
//----------------------------------------------------------------------------------------------------------
    public static String getJavaDefaultValue(String type) {
        // Returns Java source text for a field initialiser. Surrounding spaces are trimmed, so "
        // int " gives "0". A null type, or any reference or unknown type, gives "null", and "void"
        // gives an empty string.
        if (type != null)
        {
            String trimmedType = type.trim();
            if (trimmedType.equals("int")) return "0";
            if (trimmedType.equals("double")) return "0.0";
            if (trimmedType.equals("boolean")) return "false";
            if (trimmedType.equals("long") || trimmedType.equals("short") ||
            	trimmedType.equals("byte")) return "0";
            if (trimmedType.equals("float")) return "0.0f";
            if (trimmedType.equals("char")) return "'\\0'";       
            if (trimmedType.equals("void")) return "";
        }
        return "null";
    }

//----------------------------------------------------------------------------------------------------------
    public static String getFunctionDefaultCode(ReturnModificatorEnum returnsModificator, String returnType) {
        // Produces a default method body: "double" gives "return 0;", "String" gives "return
        // \"\";", and any other non-primitive type gives "return null;". A void type, a null type
        // or any other return modificator gives an empty body.
        if (returnsModificator == ReturnModificatorEnum.RETURNS_VALUE)
        {
            if (returnType != null)
            {
                String trimmedType = returnType.trim();
                String value = "null";
                if (trimmedType.equals("int") || trimmedType.equals("double")
                	|| trimmedType.equals("long") || trimmedType.equals("short") 
                	|| trimmedType.equals("float") || trimmedType.equals("byte")) 
                	value = "0";
                else if (trimmedType.equals("boolean")) value = "false";
                else if (trimmedType.equals("char")) value = "'0'";
                else if (trimmedType.equals("String")) value = "\"\"";
                if (!trimmedType.equals("void")) return String.format("return %s;", value);
            }
        }
        return "";
    }

//----------------------------------------------------------------------------------------------------------
    public static String getBestInfeasibleObjectiveInitialValue(OptimizationExperiment experiment) {
        // Returns source text for the worst possible objective in the chosen direction, so that
        // the first real value compared against it replaces it. Example: when minimizing, any
        // finite result is below positive infinity.
        switch ( experiment.getObjective() ) {
        case MINIMIZE:
            return "Double.POSITIVE_INFINITY";
        case MAXIMIZE:
            return "Double.NEGATIVE_INFINITY";
        default:
            // Only MINIMIZE and MAXIMIZE are handled; any other objective value is a state this
            // method refuses.
            throw new IllegalStateException();
        }
    }

//----------------------------------------------------------------------------------------------------------
    public static Database createEngineDatabase(com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database database, Presentable presentable) {
        switch( database.getDatabaseType() ) {
        case APACHE_DERBY:
            // Apache Derby needs only the database file path; no driver, login or password is
            // passed.
            return new Database( presentable, database.getName(), getAbsoluteDBFileName(database) );
        case MS_SQL:
            // For MS SQL and generic JDBC the password must be non-null, since toCharArray() is
            // called on it directly.
            return new Database(presentable, database.getName(), database.getJdbcDriverClassName(), database.getHost(), database.getDatabaseName(), database.getLogin(), database.getPassword().toCharArray());
        case JDBC:
            // Generic JDBC connects through the full connection URL instead of a host and database
            // name.
            return new Database(presentable, database.getName(), database.getJdbcDriverClassName(), database.getConnectionURL(), database.getLogin(), database.getPassword().toCharArray());
        default:
            throw new IllegalStateException();
        }
    }

}
