package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.commands.CompoundCommand;
import com.xj.anylogic.objectmodel.commands.CreateCommand;
import com.xj.anylogic.objectmodel.commands.CreateDefaultUICommand;
import com.xj.anylogic.objectmodel.commands.DeleteCommand;
import com.xj.anylogic.objectmodel.commands.PropertyChangeCommand;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.ObjectiveEnum;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationParamTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.Label;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Plot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.InterpolationEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PointStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Button;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AlignmentEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Line;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.ColorTools;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;

public final class ModelUtilities implements ModelDefaultValues {

    /**
     * Creates default user interface (buttons, texts, plot) for optimization experiment
     */
    public static void createDefaultUI(OptimizationExperiment experiment) {
        LabelCreator labelCreator = new LabelCreator();
        final Collection<Parameter> allParameters = getParameters(experiment.getActiveObjectClass(), false);
        // Parameters marked as excluded from build get no row and no line in the copy code.
        final Collection<Parameter> parameters = new ArrayList<Parameter>(allParameters.size());
        for (Parameter param : allParameters) {
            if (!param.isExcludeFromBuild()) {
                parameters.add(param);
            }
        }
        // All changes are gathered into this one compound command. Nothing is applied to the
        // experiment until the command is executed on the workspace command stack at the end.
        final CompoundCommand setUiCmd = new CreateDefaultUICommand(UiStrings.DEFAULT_UI_COMMAND, experiment);

        // Every existing child of the experiment is queued for deletion ahead of all the new
        // elements in the same command. Running this again replaces the previous UI rather than
        // adding to it.
        for (final AbstractModelElement child : experiment.getChildren()) {
            setUiCmd.addCommand(new DeleteCommand(child));
        }
        final Text text = new Text(labelCreator.createUniqueLabel("text"));
        // Each element is edited through a selection holding just that element, with its
        // properties named by string.
        final StructuredSelection selectionText = new StructuredSelection(text);
        text.setLabel(new Label(text));
        setUiCmd.addCommand(new CreateCommand(experiment, text));
        // A null or blank presentation title falls back to the experiment name.
        String replicationSetup = experiment.getPresentationProperties().getTitle();
        if (replicationSetup == null || replicationSetup.trim().length() == 0) {
            replicationSetup = experiment.getName();
        }
        setUiCmd.addCommand(new PropertyChangeCommand(selectionText, "Text", replicationSetup));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionText, "x", 40));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionText, "y", 30));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionText, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionText, "Font Size", 24));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionText, "Color", ColorTools.getIntegerArgb(UtilitiesColor.royalBlue)));

        final Button runButton = new Button(labelCreator.createUniqueLabel("button"));
        final StructuredSelection selectionButton = new StructuredSelection(runButton);
        runButton.setLabel(new Label(runButton));
        setUiCmd.addCommand(new CreateCommand(experiment, runButton));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Label Text", UiStrings.RUN_BUTTON));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "x", 40));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "y", 80));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Width", 100));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Height", 30));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Font Name", "Dialog"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Font Size", 11));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Font Style", SWT.NORMAL));
        // The run button is enabled only while the experiment is IDLE. Its action and every other
        // "Code" or "Expression" value here are Java source text stored on the element, not run by
        // this method.
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Enable Expression", "getState() == IDLE"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionButton, "Control Action Code", "run();"));

        // Table layout in pixels. The separator lines start at lineX2 = 40 and are 240 wide,
        // ending at 280. The "current" column uses x = 200 (columnStart3) and the "best" column x
        // = 270 (columnStart2). The right-aligned texts in each column share that x.
        final int WIDTH_OFFSET = 30;
        final int columnStart2 = WIDTH_OFFSET + 240;
        final int columnStart3 = WIDTH_OFFSET + 170;
        final int lineX2 = WIDTH_OFFSET + 10;

        // Column titles sit at y 130, the first separator at 150 and the iteration row 10 below
        // it, at 160.
        final int textY2 = 130;
        final double lineY2 = 150d;

        // column titles
        final Text textCurrent = new Text(labelCreator.createUniqueLabel("text"));
        final StructuredSelection selectionTextCurrent = new StructuredSelection(textCurrent);
        textCurrent.setLabel(new Label(textCurrent));
        setUiCmd.addCommand(new CreateCommand(experiment, textCurrent));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "Text", UiStrings.CURRENT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "x", columnStart3));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "y", textY2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "Font Style", SWT.BOLD));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextCurrent, "Alignment", AlignmentEnum.RIGHT));

        final Text textBest = new Text(labelCreator.createUniqueLabel("text"));
        final StructuredSelection selectionTextBest = new StructuredSelection(textBest);
        textBest.setLabel(new Label(textBest));
        setUiCmd.addCommand(new CreateCommand(experiment, textBest));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "Text", UiStrings.BEST));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "x", columnStart2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "y", textY2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "Font Style", SWT.BOLD));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionTextBest, "Alignment", AlignmentEnum.RIGHT));

        Line line = new Line(
                labelCreator.createUniqueLabel("line"));
        StructuredSelection selectionLine = new StructuredSelection(line);
        line.setLabel(new Label(line));
        setUiCmd.addCommand(new CreateCommand(experiment, line));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine, "x", lineX2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine, "y", lineY2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine, "dX", 240d));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine, "dY", 0d));

        double textY4 = lineY2 + 10d;

        Text textObjective = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionObjective = new StructuredSelection(textObjective);
        textObjective.setLabel(new Label(textObjective));
        setUiCmd.addCommand(new CreateCommand(experiment, textObjective));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionObjective, "Text", UiStrings.ITERATION));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionObjective, "x", lineX2 + 10));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionObjective, "y", textY4));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionObjective, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionObjective, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionObjective, "Font Style", SWT.NONE));

        // Colours are ARGB ints with a fully opaque alpha byte. colorInfeasible is used below only
        // for FIXED parameter values; the infeasible markers use 0xFFFF0000.
        int colorCurrent = 0xff483d8b;
        int colorBest = 0xff0000ff;
        int colorInfeasible = 0xffc0c0c0;

        Text textCurrentValue = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionCurrentValue = new StructuredSelection(textCurrentValue);
        textCurrentValue.setLabel(new Label(textCurrentValue));
        setUiCmd.addCommand(new CreateCommand(experiment, textCurrentValue));
        // "?" is only the text shown in the editor. Text Code supplies the displayed value, and
        // Visible Code keeps it hidden until an iteration has run.
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Text", "?"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Text Code", "format(getCurrentIteration())"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Visible Code", "doesOptimizationExist() && getCurrentIteration() > 0"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "x", columnStart3));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "y", textY4));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Font Style", SWT.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Alignment", AlignmentEnum.RIGHT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentValue, "Color", colorCurrent));

        Text textCurrentFeasible = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionCurrentFeasible = new StructuredSelection(textCurrentFeasible);
        textCurrentFeasible.setLabel(new Label(textCurrentFeasible));
        setUiCmd.addCommand(new CreateCommand(experiment, textCurrentFeasible));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Text", UiStrings.INFEASIBLE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Visible Code", "doesOptimizationExist() && getCurrentIteration() > 0 && !isCurrentSolutionFeasible()"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "x", columnStart3));
        // The infeasible marker sits 9 below its value in a 10 point font. It is visible only when
        // the solution in that column is infeasible.
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "y", textY4 + 9d));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Font Size", 10));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Font Style", SWT.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Alignment", AlignmentEnum.RIGHT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentFeasible, "Color", 0xFFFF0000));

        Text textBestValue = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionBestValue = new StructuredSelection(textBestValue);
        textBestValue.setLabel(new Label(textBestValue));
        setUiCmd.addCommand(new CreateCommand(experiment, textBestValue));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Text", "?"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Text Code", "format(getBestIteration())"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Visible Code", "doesOptimizationExist() && getBestIteration() > 0"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "x", columnStart2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "y", textY4));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Font Style", SWT.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Alignment", AlignmentEnum.RIGHT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestValue, "Color", colorBest));

        Text textBestFeasible = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionBestFeasible = new StructuredSelection(textBestFeasible);
        textBestFeasible.setLabel(new Label(textBestFeasible));
        setUiCmd.addCommand(new CreateCommand(experiment, textBestFeasible));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Text", UiStrings.INFEASIBLE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Visible Code", "doesOptimizationExist() && getBestIteration() > 0 && !isBestSolutionFeasible()"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "x", columnStart2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "y", textY4 + 9d));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Font Size", 10));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Font Style", SWT.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Alignment", AlignmentEnum.RIGHT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionBestFeasible, "Color", 0xFFFF0000));

        // The next separator goes 20 below the iteration row, at 180. The optional replication row
        // takes that place and pushes the separator to 200, so every later y is derived from
        // lineY3 rather than fixed.
        double lineY3 = textY4 + 20d;

        if (experiment.getReplicationProperties().isUseReplication()) {
            // row replication

            Text textReplications = new Text(labelCreator.createUniqueLabel("text"));
            StructuredSelection selectionReplications = new StructuredSelection(textReplications);
            textReplications.setLabel(new Label(textReplications));
            setUiCmd.addCommand(new CreateCommand(experiment, textReplications));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionReplications, "Text", UiStrings.REPLICATIONS));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionReplications, "x", lineX2 + 10));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionReplications, "y", lineY3));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionReplications, "Font Name", "SansSerif"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionReplications, "Font Size", 12));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionReplications, "Font Style", SWT.NONE));

            Text textCurrentReplications = new Text(labelCreator.createUniqueLabel("text"));
            StructuredSelection selectionCurrentReplications = new StructuredSelection(textCurrentReplications);
            textCurrentReplications.setLabel(new Label(textCurrentReplications));
            setUiCmd.addCommand(new CreateCommand(experiment, textCurrentReplications));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Text", "?"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Text Code", "format(getCurrentReplication())"));
            // The current replication number shares the visibility condition of the current
            // iteration value. The best replication count below shares that of the best iteration.
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Visible Code", "doesOptimizationExist() && getCurrentIteration() > 0"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "x", columnStart3));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "y", lineY3));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Font Name", "SansSerif"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Font Size", 12));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Font Style", SWT.NONE));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Alignment", AlignmentEnum.RIGHT));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentReplications, "Color", colorCurrent));

            Text textBestReplications = new Text(labelCreator.createUniqueLabel("text"));
            StructuredSelection selectionBestReplications = new StructuredSelection(textBestReplications);
            textBestReplications.setLabel(new Label(textBestReplications));
            setUiCmd.addCommand(new CreateCommand(experiment, textBestReplications));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Text", "?"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Text Code", "format(getBestReplicationsNumber())"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Visible Code", "doesOptimizationExist() && getBestIteration() > 0"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "x", columnStart2));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "y", lineY3));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Font Name", "SansSerif"));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Font Size", 12));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Font Style", SWT.NONE));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Alignment", AlignmentEnum.RIGHT));
            setUiCmd.addCommand(new PropertyChangeCommand(selectionBestReplications, "Color", colorBest));

            lineY3 += 20d;
        }

        Line line2 = new Line(
                labelCreator.createUniqueLabel("line"));
        StructuredSelection selectionLine2 = new StructuredSelection(line2);
        line2.setLabel(new Label(line2));
        setUiCmd.addCommand(new CreateCommand(experiment, line2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine2, "x", lineX2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine2, "y", lineY3));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine2, "dX", 240d));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine2, "dY", 0d));

        double textObjTitleY = lineY3 + 10;

        Text objectiveText = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection objectiveTextSelection = new StructuredSelection(objectiveText);
        objectiveText.setLabel(new Label(objectiveText));
        setUiCmd.addCommand(new CreateCommand(experiment, objectiveText));
        setUiCmd.addCommand(new PropertyChangeCommand(objectiveTextSelection, "Text", UiStrings.OBJECTIVE));
        setUiCmd.addCommand(new PropertyChangeCommand(objectiveTextSelection, "x", lineX2 + 10));
        setUiCmd.addCommand(new PropertyChangeCommand(objectiveTextSelection, "y", textObjTitleY));
        setUiCmd.addCommand(new PropertyChangeCommand(objectiveTextSelection, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(objectiveTextSelection, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(objectiveTextSelection, "Font Style", SWT.NONE));

        Text textCurrentObjectiveValue = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionCurrentObjectiveValue = new StructuredSelection(textCurrentObjectiveValue);
        textCurrentObjectiveValue.setLabel(new Label(textCurrentObjectiveValue));
        setUiCmd.addCommand(new CreateCommand(experiment, textCurrentObjectiveValue));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Text", "?"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Text Code", "format(getCurrentObjectiveValue())"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Visible Code", "doesOptimizationExist() && getCurrentIteration() > 0"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "x", columnStart3));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "y", textObjTitleY));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Font Style", SWT.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Alignment", AlignmentEnum.RIGHT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionCurrentObjectiveValue, "Color", colorCurrent));

        Text bestObjectiveValue = new Text(labelCreator.createUniqueLabel("text"));
        StructuredSelection selectionbestObjectiveValue = new StructuredSelection(bestObjectiveValue);
        bestObjectiveValue.setLabel(new Label(bestObjectiveValue));
        setUiCmd.addCommand(new CreateCommand(experiment, bestObjectiveValue));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Text", "?"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Text Code", "format(getBestObjectiveValue())"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Visible Code", "doesOptimizationExist() && getBestIteration() > 0"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "x", columnStart2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "y", textObjTitleY));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Font Name", "SansSerif"));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Font Size", 12));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Font Style", SWT.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Alignment", AlignmentEnum.RIGHT));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionbestObjectiveValue, "Color", colorBest));

        // The objective row is 10 below that separator and lineY4 is 20 further down: 210 without
        // replications and 230 with them.
        double lineY4 = textObjTitleY + 20;

        Line line3 = new Line(
                labelCreator.createUniqueLabel("line"));
        StructuredSelection selectionLine3 = new StructuredSelection(line3);
        line3.setLabel(new Label(line3));
        setUiCmd.addCommand(new CreateCommand(experiment, line3));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine3, "x", lineX2));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine3, "y", lineY4));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine3, "dX", 240d));
        setUiCmd.addCommand(new PropertyChangeCommand(selectionLine3, "dY", 0d));

        // polyline whose shape and position depend on the objective direction
        Polyline it = new Polyline(
                labelCreator.createUniqueLabel("polyline"));
        StructuredSelection itSelection = new StructuredSelection(it);
        it.setLabel(new Label(it));
        setUiCmd.addCommand(new CreateCommand(experiment, it));
        // Any objective other than MAXIMIZE is drawn as the downward arrow here. The generated
        // code at 603 accepts only MINIMIZE or MAXIMIZE.
        final boolean needToMaximize = experiment.getObjective() == ObjectiveEnum.MAXIMIZE;
        // Both arrow variants fill the same box. Points are x,y pairs. Maximize starts at x 133, y
        // lineY4-8 and reaches 12 upward. Minimize starts at x 137, y lineY4-20 and reaches 12
        // downward. Either way the arrow covers x 130 to 140 and y lineY4-20 to lineY4-8.
        setUiCmd.addCommand(new PropertyChangeCommand(itSelection, "x", WIDTH_OFFSET + (needToMaximize ? 103 : 107)));
        setUiCmd.addCommand(new PropertyChangeCommand(itSelection, "y", (needToMaximize) ? lineY4 - 8d : lineY4 - 20d));
        int[] points = needToMaximize ? new int[]{ 0, 0, 0, -7, -3, -7, 2, -12, 7, -7, 4, -7, 4, 0 } :
                new int[]{ 0, 0, 0, 7, 3, 7, -2, 12, -7, 7, -4, 7, -4, 0 };
        setUiCmd.addCommand(new PropertyChangeCommand(itSelection, "pointlist changed", new PointList(points)));
        setUiCmd.addCommand(new PropertyChangeCommand(itSelection, "Polyline closed", Boolean.TRUE));
        setUiCmd.addCommand(new PropertyChangeCommand(itSelection, "Line Color", null));
        setUiCmd.addCommand(new PropertyChangeCommand(itSelection, "Fill Color", 0xff00008b));

        double textYParam = lineY4 + 10d;

        // The parameter title, background, rows and copy button are created only when at least one
        // parameter remains after filtering. Otherwise the datasets and plot follow directly.
        if (!parameters.isEmpty()) {

            // title of parameters

            Text paramsTitle = new Text(labelCreator.createUniqueLabel("text"));
            StructuredSelection paramsTitleSelection = new StructuredSelection(paramsTitle);
            paramsTitle.setLabel(new Label(paramsTitle));
            setUiCmd.addCommand(new CreateCommand(experiment, paramsTitle));
            setUiCmd.addCommand(new PropertyChangeCommand(paramsTitleSelection, "Text", UiStrings.PARAMETERS));
            setUiCmd.addCommand(new PropertyChangeCommand(paramsTitleSelection, "x", lineX2 + 10));
            setUiCmd.addCommand(new PropertyChangeCommand(paramsTitleSelection, "y", textYParam));
            setUiCmd.addCommand(new PropertyChangeCommand(paramsTitleSelection, "Font Name", "SansSerif"));
            setUiCmd.addCommand(new PropertyChangeCommand(paramsTitleSelection, "Font Size", 12));
            setUiCmd.addCommand(new PropertyChangeCommand(paramsTitleSelection, "Font Style", SWT.BOLD));

            // background rectangle for the parameter values
            textYParam += 30d;

            RoundRectangle r = new RoundRectangle(
                    labelCreator.createUniqueLabel("roundRect"));
            StructuredSelection rSelection = new StructuredSelection(r);
            r.setLabel(new Label(r));
            setUiCmd.addCommand(new CreateCommand(experiment, r));
            setUiCmd.addCommand(new PropertyChangeCommand(rSelection, "x", WIDTH_OFFSET + 180));
            setUiCmd.addCommand(new PropertyChangeCommand(rSelection, "y", textYParam - 20d));
            setUiCmd.addCommand(new PropertyChangeCommand(rSelection, "Width", 80d));
            // The rectangle grows with the parameter count: 70 plus 20 per row, so 3 parameters
            // give a height of 130. Its top is 20 above the first row, since textYParam was just
            // moved down by 30. Its bottom falls 10 below the copy button placed after the rows.
            setUiCmd.addCommand(new PropertyChangeCommand(rSelection, "Height", 70d + parameters.size() * 20));
            setUiCmd.addCommand(new PropertyChangeCommand(rSelection, "Fill Color", 0xffffffe0));

            StringBuilder buttonCopyCode = new StringBuilder();
            buttonCopyCode.append("String s = \"\";\r\n");

            // parameters

            for (Parameter parameter : parameters) {

                // Every parameter's stored value is cast to OptimizationExperimentParamValue; a
                // value of another type would throw ClassCastException here. FIXED parameters are
                // drawn in colorInfeasible, and their best value reuses the current-value
                // expression because a fixed value is the same in every iteration.
                boolean isFixed = ((OptimizationExperimentParamValue) experiment.getParameterValuesStore().getParameterValue(parameter)).getType() ==
                        OptimizationParamTypeEnum.FIXED;

                // parameterLabel

                Text parameterLabel = new Text(labelCreator.createUniqueLabel("text"));
                StructuredSelection parameterLabelSelection = new StructuredSelection(parameterLabel);
                parameterLabel.setLabel(new Label(parameterLabel));
                setUiCmd.addCommand(new CreateCommand(experiment, parameterLabel));
                setUiCmd.addCommand(new PropertyChangeCommand(parameterLabelSelection, "Text", ModelUtilities.getParameterEditorLabel(parameter)));
                setUiCmd.addCommand(new PropertyChangeCommand(parameterLabelSelection, "x", lineX2 + 10));
                setUiCmd.addCommand(new PropertyChangeCommand(parameterLabelSelection, "y", textYParam));
                setUiCmd.addCommand(new PropertyChangeCommand(parameterLabelSelection, "Font Name", "SansSerif"));
                setUiCmd.addCommand(new PropertyChangeCommand(parameterLabelSelection, "Font Size", 12));
                setUiCmd.addCommand(new PropertyChangeCommand(parameterLabelSelection, "Font Style", SWT.NONE));


                Text currentParameterValue = new Text(labelCreator.createUniqueLabel("text"));
                StructuredSelection currentParameterValueSelection = new StructuredSelection(currentParameterValue);
                currentParameterValue.setLabel(new Label(currentParameterValue));
                setUiCmd.addCommand(new CreateCommand(experiment, currentParameterValue));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Text", "?"));
                String currentParameterValueCode = generateFormatToString(parameter.getType(), parameter.getName());
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Text Code", currentParameterValueCode));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Visible Code", "doesOptimizationExist() && getCurrentIteration() > 0"));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "x", columnStart3));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "y", textYParam));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Font Name", "SansSerif"));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Font Size", 12));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Font Style", SWT.NONE));
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Alignment", AlignmentEnum.RIGHT));
                // Values of FIXED parameters are greyed in both columns; the others use the
                // current and best colours of the rows above.
                setUiCmd.addCommand(new PropertyChangeCommand(currentParameterValueSelection, "Color", isFixed ? colorInfeasible : colorCurrent));

                Text bestParameterValue = new Text(labelCreator.createUniqueLabel("text"));
                StructuredSelection bestParameterValueSelection = new StructuredSelection(bestParameterValue);
                bestParameterValue.setLabel(new Label(bestParameterValue));
                setUiCmd.addCommand(new CreateCommand(experiment, bestParameterValue));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Text", "?"));
                // For other parameters the best value is read through getBestParamValue, with the
                // parameter name prefixed by _oqvar_. The same expression goes into the copy
                // button code below.
                String bestParameterValueCode = isFixed ? currentParameterValueCode :
                        generateFormatToString(parameter.getType(), "getBestParamValue( _oqvar_" + parameter.getName() + " )");
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Text Code", bestParameterValueCode));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Visible Code", "doesOptimizationExist() && getBestIteration() > 0"));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "x", columnStart2));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "y", textYParam));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Font Name", "SansSerif"));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Font Size", 12));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Font Style", SWT.NONE));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Alignment", AlignmentEnum.RIGHT));
                setUiCmd.addCommand(new PropertyChangeCommand(bestParameterValueSelection, "Color", isFixed ? colorInfeasible : colorBest));

                // Each parameter adds one generated Java line: s += "<label>\t" + <best value
                // expression> + "\n"; The label lands inside a quoted literal, so it passes
                // through prepareUserTextForCodegen first. The value expression is inserted as it
                // is.
                buttonCopyCode.append("s += \"").append(ModelUtilities.prepareUserTextForCodegen(ModelUtilities.getParameterEditorLabel(parameter))).append("\\t\" + ")
                        .append(bestParameterValueCode).append(" + \"\\n\";\r\n");

                textYParam += 20d;
            }

            // The action ends by passing the assembled text to copyToClipboard. With two
            // parameters the code is the declaration, two append lines and this call.
            buttonCopyCode.append("\r\ncopyToClipboard( s );");

            // copy to clipboard button

            textYParam += 20;

            Text copyToClipboardText = new Text(labelCreator.createUniqueLabel("text"));
            StructuredSelection copyToClipboardTextSelection = new StructuredSelection(copyToClipboardText);
            copyToClipboardText.setLabel(new Label(copyToClipboardText));
            setUiCmd.addCommand(new CreateCommand(experiment, copyToClipboardText));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardTextSelection, "Text", UiStrings.COPY_HINT));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardTextSelection, "x", lineX2 + 10));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardTextSelection, "y", textYParam));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardTextSelection, "Font Name", "SansSerif"));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardTextSelection, "Font Size", 10));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardTextSelection, "Font Style", SWT.NONE));

            Polyline clb = new Polyline(
                    labelCreator.createUniqueLabel("polyline"));
            StructuredSelection clbSelection = new StructuredSelection(clb);
            clb.setLabel(new Label(clb));
            setUiCmd.addCommand(new CreateCommand(experiment, clb));
            // A 10 by 20 right-pointing triangle at x 190, between the copy hint and the button.
            setUiCmd.addCommand(new PropertyChangeCommand(clbSelection, "x", WIDTH_OFFSET + 160));
            setUiCmd.addCommand(new PropertyChangeCommand(clbSelection, "y", textYParam));
            points = new int[]{ 0, 0, 10, 10, 0, 20 };
            setUiCmd.addCommand(new PropertyChangeCommand(clbSelection, "pointlist changed", new PointList(points)));
            setUiCmd.addCommand(new PropertyChangeCommand(clbSelection, "Polyline closed", Boolean.TRUE));
            setUiCmd.addCommand(new PropertyChangeCommand(clbSelection, "Line Color", null));
            setUiCmd.addCommand(new PropertyChangeCommand(clbSelection, "Fill Color", 0xffffd700));

            Button copyToClipboardButton = new Button(labelCreator.createUniqueLabel("button"));
            StructuredSelection copyToClipboardButtonSelection = new StructuredSelection(copyToClipboardButton);
            copyToClipboardButton.setLabel(new Label(copyToClipboardButton));
            setUiCmd.addCommand(new CreateCommand(experiment, copyToClipboardButton));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Label Text", "copy"));
            // 40 + 180 = 220. With a width of 60 the button ends at 280, level with the separator
            // ends.
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "x", lineX2 + 90 * 2));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "y", textYParam));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Width", 60d));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Height", 20d));
            // Copying is possible only once a best iteration exists, the same condition that makes
            // the best values visible.
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Enable Expression", "doesOptimizationExist() && getBestIteration() > 0"));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Font Name", "Dialog"));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Font Size", 11));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Font Style", SWT.NORMAL));
            setUiCmd.addCommand(new PropertyChangeCommand(copyToClipboardButtonSelection, "Control Action Code", buttonCopyCode.toString()));
        }

        // datasets

        Long maxSamplesCount = experiment.getModelTimeProperties().isStopAfterIterationCount() ?
                new Long(experiment.getModelTimeProperties().getIterationCount()) : new Long(500);

        // The datasets use fixed names, not LabelCreator output, because other places name them as
        // text: the plot items at 562, 572 and 582 and the generated experiment code at 593 and
        // 598. Renaming one means changing every one of those strings.
        final DataSet dataCurrentObjective = new DataSet("datasetCurrentObjective");
        StructuredSelection dataCurrentObjectiveSelection = new StructuredSelection(dataCurrentObjective);
        dataCurrentObjective.setLabel(new Label(dataCurrentObjective));
        setUiCmd.addCommand(new CreateCommand(experiment, dataCurrentObjective));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "Data Title", UiStrings.CURRENT_OBJECTIVE_DATA_TITLE));
        // The datasets and the variable are placed at negative x, left of the table, and are not
        // shown at run time.
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "x", -200d));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "y", 50d));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "Axis Data Freeze X Axis", Boolean.TRUE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "Axis Data Vertical Y Axis Code", "getCurrentObjectiveValue()"));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "Dataset Samples To Keep", maxSamplesCount));
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "Show At Runtime", Boolean.FALSE));
        // Only this dataset samples by itself. The two best-objective datasets have auto update
        // off and are fed from the after-iteration code.
        setUiCmd.addCommand(new PropertyChangeCommand(dataCurrentObjectiveSelection, "Analysis Auto Update", Boolean.TRUE));

        final DataSet dataBestInfeasibleObjective = new DataSet("datasetBestInfeasibleObjective");
        StructuredSelection dataBestInfeasibleObjectiveSelection = new StructuredSelection(dataBestInfeasibleObjective);
        dataBestInfeasibleObjective.setLabel(new Label(dataBestInfeasibleObjective));
        setUiCmd.addCommand(new CreateCommand(experiment, dataBestInfeasibleObjective));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "Data Title", UiStrings.BEST_INFEASIBLE_DATA_TITLE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "x", -200d));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "y", 100d));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "Axis Data Freeze X Axis", Boolean.TRUE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "Axis Data Vertical Y Axis Code", "bestInfeasibleObjective"));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "Dataset Samples To Keep", maxSamplesCount));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "Show At Runtime", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestInfeasibleObjectiveSelection, "Analysis Auto Update", Boolean.FALSE));

        String bestInfeasibleObjectiveInitialValue = ModelUtilities.getBestInfeasibleObjectiveInitialValue(experiment);
        // The same applies to this variable. Its name appears in the Y axis code at 505 and in the
        // generated after-iteration code.
        final PlainVariable bestInfeasibleObjective = new PlainVariable("bestInfeasibleObjective");
        StructuredSelection bestInfeasibleObjectiveSelection = new StructuredSelection(bestInfeasibleObjective);
        bestInfeasibleObjective.setLabel(new Label(bestInfeasibleObjective));
        setUiCmd.addCommand(new CreateCommand(experiment, bestInfeasibleObjective));
        setUiCmd.addCommand(new PropertyChangeCommand(bestInfeasibleObjectiveSelection, "x", -200d));
        setUiCmd.addCommand(new PropertyChangeCommand(bestInfeasibleObjectiveSelection, "y", 120d));
        setUiCmd.addCommand(new PropertyChangeCommand(bestInfeasibleObjectiveSelection, "Type", "double"));
        setUiCmd.addCommand(new PropertyChangeCommand(bestInfeasibleObjectiveSelection, "Initial Value", bestInfeasibleObjectiveInitialValue));

        final DataSet dataBestObjective = new DataSet("datasetBestFeasibleObjective");
        StructuredSelection dataBestObjectiveSelection = new StructuredSelection(dataBestObjective);
        dataBestObjective.setLabel(new Label(dataBestObjective));
        setUiCmd.addCommand(new CreateCommand(experiment, dataBestObjective));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "Data Title", UiStrings.BEST_FEASIBLE_DATA_TITLE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "x", -200d));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "y", 150d));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "Axis Data Freeze X Axis", Boolean.TRUE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "Axis Data Vertical Y Axis Code", "getBestObjectiveValue()"));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "Dataset Samples To Keep", maxSamplesCount));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "Show At Runtime", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(dataBestObjectiveSelection, "Analysis Auto Update", Boolean.FALSE));


        // plot

        int plotX = WIDTH_OFFSET + 300;

        Plot plot = new Plot("plotObjective");
        StructuredSelection plotSelection = new StructuredSelection(plot);
        plot.setLabel(new Label(plot));
        setUiCmd.addCommand(new CreateCommand(experiment, plot));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "x", plotX));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "y", 100));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Width", 480));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Height", 300));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Abstract Chart Border Color", null));
        // The chart area begins 80 from the left and is 380 wide, leaving 20 on the right of the
        // 480 wide plot. It begins 20 from the top and is 220 high, leaving 60 at the bottom for
        // the 40 high legend placed at SOUTH.
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Chart Area X Offset", 80d));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Chart Area Y Offset", 20d));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Chart Area Width", 380d));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Chart Area Height", 220d));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Legend Place", PlaceEnum.SOUTH));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Legend Size", 40d));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Analysis Auto Update", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Draw Line", Boolean.TRUE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotSelection, "Interpolation", InterpolationEnum.LINEAR));


        final PlotExpression plotItemCurrentObjective = new PlotExpression();
        StructuredSelection plotItemCurrentObjectiveSelection = new StructuredSelection(plotItemCurrentObjective);
        // Plot items are created as children of the plot rather than the experiment, and get no
        // label or LabelCreator name.
        setUiCmd.addCommand(new CreateCommand(plot, plotItemCurrentObjective));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemCurrentObjectiveSelection, "Item Is Expression2", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemCurrentObjectiveSelection, "Item Expression", "datasetCurrentObjective"));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemCurrentObjectiveSelection, "Item Title", UiStrings.CURRENT));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemCurrentObjectiveSelection, "Item Color", 0xffc0c0c0));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemCurrentObjectiveSelection, "Item Point Style", PointStyleEnum.SQUARE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemCurrentObjectiveSelection, "Item Line Width", 1));

        final PlotExpression plotItemInfeasible = new PlotExpression();
        StructuredSelection plotItemInfeasibleSelection = new StructuredSelection(plotItemInfeasible);
        setUiCmd.addCommand(new CreateCommand(plot, plotItemInfeasible));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemInfeasibleSelection, "Item Is Expression2", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemInfeasibleSelection, "Item Expression", "datasetBestInfeasibleObjective"));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemInfeasibleSelection, "Item Title", UiStrings.BEST_INFEASIBLE_ITEM_TITLE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemInfeasibleSelection, "Item Color", 0xffc00000));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemInfeasibleSelection, "Item Point Style", PointStyleEnum.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemInfeasibleSelection, "Item Line Width", 2));

        final PlotExpression plotItemFeasible = new PlotExpression();
        StructuredSelection plotItemFeasibleSelection = new StructuredSelection(plotItemFeasible);
        setUiCmd.addCommand(new CreateCommand(plot, plotItemFeasible));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemFeasibleSelection, "Item Is Expression2", Boolean.FALSE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemFeasibleSelection, "Item Expression", "datasetBestFeasibleObjective"));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemFeasibleSelection, "Item Title", UiStrings.BEST_FEASIBLE_ITEM_TITLE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemFeasibleSelection, "Item Color", 0xff000080));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemFeasibleSelection, "Item Point Style", PointStyleEnum.NONE));
        setUiCmd.addCommand(new PropertyChangeCommand(plotItemFeasibleSelection, "Item Line Width", 2));

        // code fields

        StructuredSelection experimentSelection = new StructuredSelection(experiment);
        setUiCmd.addCommand(new PropertyChangeCommand(experimentSelection, "Additional Code", null));
        setUiCmd.addCommand(new PropertyChangeCommand(experimentSelection, "Initial Setup Code", null));
        // All three datasets are reset before each experiment run, so a rerun starts with empty
        // series. The other code fields are set to null.
        setUiCmd.addCommand(new PropertyChangeCommand(experimentSelection, "Before Each Experiment Run Code", "datasetCurrentObjective.reset();\r\ndatasetBestInfeasibleObjective.reset();\r\ndatasetBestFeasibleObjective.reset();\r\n"));
        setUiCmd.addCommand(new PropertyChangeCommand(experimentSelection, "Before Simulation Run code", null));
        setUiCmd.addCommand(new PropertyChangeCommand(experimentSelection, "After Simulation Run Code", null));

        StringBuilder afterIteration = new StringBuilder();
        // The feasible dataset is updated only while the best solution is feasible, and the
        // infeasible one only through the check that follows. The current-objective dataset is not
        // mentioned because its auto update is on (495). The generated code uses CRLF line ends
        // and tab indents.
        afterIteration.append("if (isBestSolutionFeasible()) {\r\n" +
                "\tdatasetBestFeasibleObjective.update();\r\n" +
                "}\r\n" +
                "if (!isCurrentSolutionFeasible()) {\r\n" +
                "\tbestInfeasibleObjective = ");
        // Writes min or max so the tracked infeasible value keeps the best one in the direction of
        // the objective. Any objective other than MINIMIZE or MAXIMIZE throws here. That happens
        // before the command is executed at 620, so the experiment is left unchanged.
        switch (experiment.getObjective()) {
            case MINIMIZE:
                afterIteration.append("min");
                break;
            case MAXIMIZE:
                afterIteration.append("max");
                break;
            default:
                throw new IllegalStateException();
        }
        // The literal written after != is the same string given to bestInfeasibleObjective as its
        // initial value at 518. While the variable still holds it, no infeasible solution has been
        // seen, so the infeasible dataset gets no points. Both places must keep using this one
        // value.
        afterIteration.append("( bestInfeasibleObjective, getCurrentObjectiveValue() );\r\n" +
                "}\r\n" +
                "if (bestInfeasibleObjective != ").append(bestInfeasibleObjectiveInitialValue).append(") {\r\n" +
                "\tdatasetBestInfeasibleObjective.update();\r\n" +
                "}\r\n");
        setUiCmd.addCommand(new PropertyChangeCommand(experimentSelection, "Experiment After Iteration Code", afterIteration.toString()));

        // Everything above runs here as a single command. An exception thrown earlier in the
        // method leaves the experiment untouched because nothing has been executed yet.
        AnylogicWorkspace.getCommandStack().execute(setUiCmd);
    }

    /**
     * Hands out element names that are unique within one createDefaultUI call. The first request
     * for a prefix returns the bare prefix, and later requests append a counter that starts at 1,
     * giving "text", "text1", "text2" in order. A new instance is made per call, so counting
     * restarts each time.
     */
    private static class LabelCreator {

        public String createUniqueLabel(String prefix) {
            AtomicInteger suffix = suffixes.get(prefix);
            // A missing entry means this prefix has not been handed out yet. Storing 1 makes the
            // second request yield the prefix plus "1" instead of repeating the bare prefix.
            if( suffix == null ) {
                suffixes.put( prefix, new AtomicInteger(1) );
                return prefix;
            }

            // getAndIncrement returns the value before bumping it, so the map always holds the
            // next suffix to use.
            return prefix + suffix.getAndIncrement();
        }

        private final Map<String, AtomicInteger> suffixes = new HashMap<String, AtomicInteger>();
    }
}
