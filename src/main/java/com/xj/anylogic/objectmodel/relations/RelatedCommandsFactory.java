/*
 * Turns one property change on a model element into the extra edits that keep related properties
 * consistent. Examples are editor controls that follow a parameter type, chart sizes that follow
 * legend settings, experiment stop dates that follow times, and schedule intervals that follow
 * repeat settings. A static initializer builds every PropertyProcessor once, groups them by the
 * property name each reports, and stores one RelatedCommandsFactory per name. Callers look a
 * factory up with get and call createAdditionalCommands, and each processor of that name appends
 * ICommand objects to a shared collection. Processors compare the element's current state with the
 * incoming value, so they expect to run before the property itself changes.
 */
package com.xj.anylogic.objectmodel.relations;

import com.xj.anylogic.objectmodel.commands.ICommand;
import com.xj.anylogic.objectmodel.commands.services.ChangeBidirectionalCommand;
import com.xj.anylogic.objectmodel.commands.services.ChangeServiceTypeCommand;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.agents.LayoutTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.NetworkTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.SpaceTypeEnum;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.xj.anylogic.objectmodel.elements.experiment.StopOptionsEnum;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.ContainerLink;
import com.xj.anylogic.objectmodel.elements.graphical.CustomDistribution;
import com.xj.anylogic.objectmodel.elements.graphical.CustomDistributionDefinitionTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.CustomDistributionOptionValue;
import com.xj.anylogic.objectmodel.elements.graphical.CustomDistributionTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.elements.graphical.IMethod;
import com.xj.anylogic.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.DatabaseTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.FileModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.TextFile;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.TextFileTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.controls.ListBox;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Slope;
import com.xj.anylogic.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Storage;
import com.xj.anylogic.objectmodel.elements.graphical.markup.StorageCellsDefinitionTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.StorageTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Wall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.PolygonArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.FirstDayOfWeekEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.Interval;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.RepeatTimeIntervalEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.Schedule;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.ScheduleUtils;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.TimeUnitsIntervalEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.ValueTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Light3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.LightPredefinedTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Object3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Curve;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.ParameterEditor;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.options.Option;
import com.xj.anylogic.objectmodel.elements.options.OptionsList;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.elements.util.StringUtilities;
import com.xj.anylogic.diagram.PathUtils;
import com.xj.anylogic.util.FileUtils;
import com.xj.anylogic.util.SDConverterUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Holds the processors registered for one property name. Instances are made only by
 * groupByProperty during class initialization, one per distinct name.
 */
public class RelatedCommandsFactory 
{
	/**
	 * Returns the shared factory for the given property name, or null when no processor was
	 * registered under it, because the lookup is a plain HashMap get. Callers must check for null
	 * before calling createAdditionalCommands.
	 */
	public static RelatedCommandsFactory get(String propertyName)
	{
		return factories.get(propertyName);
	}
	
	/**
	 * Runs every processor of this property in registration order, passing each the same element,
	 * new value and command collection. The caller receives the combined commands of all
	 * processors, in that order, in the collection it passed in.
	 */
	public void createAdditionalCommands(AbstractModelElement aoc, Object newValue, Collection<ICommand> commands)
	{
		for (PropertyProcessor processor : processors)
		{
			processor.processAdditionalCommands(aoc, newValue, commands);
		}
	}
	
	/**
	 * Buckets processors by getPropertyName into LinkedLists and keeps the input order inside each
	 * bucket, then wraps every bucket in a factory. Two processors that report the same name, as
	 * the two Storage Type entries below do, land in one factory and both run. Order across
	 * different names does not matter, because each factory is reached only through its own key.
	 */
	private static Map<String, RelatedCommandsFactory> groupByProperty(Iterable<PropertyProcessor> processors)
	{
		// A null iterable is rejected outright. An empty one yields an empty map, and get then
		// returns null for every name.
		if (processors == null)
			throw new IllegalArgumentException();
		
		Map<String, List<PropertyProcessor>> groups = new HashMap<String, List<PropertyProcessor>>();
		
		for (PropertyProcessor processor : processors)
		{
			// The first processor seen for a name creates its list, and later ones with the same
			// name append to it.
			List<PropertyProcessor> group = groups.get(processor.getPropertyName());
			if (group == null)
			{
				group = new LinkedList<PropertyProcessor>();
				groups.put(processor.getPropertyName(), group);
			}
			
			group.add(processor);
		}
		
		Map<String, RelatedCommandsFactory> result = new HashMap<String, RelatedCommandsFactory>();
		// Each distinct name becomes exactly one factory that holds its bucket.
		for (Map.Entry<String, List<PropertyProcessor>> entry : groups.entrySet())
			result.put(entry.getKey(), new RelatedCommandsFactory(entry.getValue()));
		
		return result;
	}
	
	/**
	 * Keeps the given list itself, not a copy, as the processors to run. A null list is rejected.
	 */
	private RelatedCommandsFactory(List<PropertyProcessor> processors)
	{
		if (processors == null)
			throw new IllegalArgumentException();
		
		this.processors = processors;
	}
	
	/**
	 * Filled once by the static initializer and only read afterwards, through get.
	 */
	private static final Map<String, RelatedCommandsFactory> factories;
	
	private List<PropertyProcessor> processors;
	
	static
	{
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
		// loops at the end of this block add more processors. Adding to the fixed-size view would
		// throw UnsupportedOperationException.
		Collection<PropertyProcessor> processors = new ArrayList<PropertyProcessor>(Arrays.asList(
				
				new TypedPropertyProcessor<Parameter>("Modificator")
				{
					// Making a parameter static picks an editor control suited to its declared
					// type, and any other modificator resets the control to a plain text box. For
					// example, a static boolean parameter gets CHECK_BOX, while a static int
					// parameter gets TEXT_BOX.
					@Override
					public void process(Parameter modelElement, Object newValue, Collection<ICommand> commands)
					{
						if (newValue == ModificatorEnum.STATIC)
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Editor Control", editorControlForType(modelElement.getType()));
						else
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Editor Control", EditorControlEnum.TEXT_BOX);
					}
					
					// Matches exact, case-sensitive type names only, so a type written as
					// "java.util.Date" falls through to TEXT_BOX.
					private EditorControlEnum editorControlForType(String type)
					{
						if ("boolean".equals(type))
							return EditorControlEnum.CHECK_BOX;
						
						if ("HyperArray".equals(type))
							return EditorControlEnum.HYPER_ARRAY_EDITOR;
						
						if ("Date".equals(type))
							return EditorControlEnum.CALENDAR;
						
						if ("Color".equals(type))
							return EditorControlEnum.COLOR_PICKER;
						
						return EditorControlEnum.TEXT_BOX;
					}
				},
				
				new TypedPropertyProcessor<Parameter>("Type")
				{
					// Keeps the parameter editor consistent with a new type. When the type narrows
					// from double to int, the slider bounds are rounded to whole numbers. The
					// editor control then becomes TEXT_BOX for parameters that
					// ModelUtilities.isMethod reports as methods; for all other parameters it is
					// narrowed to a control the new type allows.
					@Override
					public void process(Parameter modelElement, Object newValue, Collection<ICommand> commands)
					{
						ParameterEditor editor = modelElement.getParamEditor();
						String currentType = modelElement.getType();
						String typeValue = (String)newValue;
						
						// Only the change from double to int rounds the bounds. A minimum of "2.6"
						// is rounded by Math.round to 3 and stored as "3". Other type changes
						// leave the bounds as they are.
						if ("int".equals(typeValue) && "double".equals(currentType))
						{
							// A bound that is not a plain number throws NumberFormatException in
							// parseDouble. The empty catch leaves that bound unchanged, and the
							// other bound and the editor control are still handled.
							try
							{
								//skip to input double value in slider
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Parameter Editor Minimum Value", 
										String.valueOf((int)Math.round(Double.parseDouble(editor.getMinSliderValue()))));
							}
							catch (NumberFormatException e)
							{
							}
							
							try
							{
								//skip to input double value in slider
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Parameter Editor Maximum Value", 
										String.valueOf((int)Math.round(Double.parseDouble(editor.getMaxSliderValue()))));
							}
							catch (NumberFormatException e)
							{
							}
						}

						PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Editor Control", 
								ModelUtilities.isMethod(modelElement) ? EditorControlEnum.TEXT_BOX : constrainEditorControl(editor.getEditorContolType(), typeValue));
					}
					
					// Returns the current control when the new type supports it, else a default.
					// Boolean keeps a check box, radio buttons or combo and falls back to
					// CHECK_BOX. Numbers also allow an editable combo and a slider. String allows
					// a file chooser instead of a slider. HyperArray, Date and Color each force
					// their own editor. Any other type keeps only text box, radio buttons, combo
					// or editable combo. For example, a SLIDER becomes CHECK_BOX when the type
					// changes to boolean, but is kept when the type changes to int.
					private EditorControlEnum constrainEditorControl(EditorControlEnum current, String type)
					{
						if ("boolean".equals(type))
						{
							return (current == EditorControlEnum.CHECK_BOX ||
									current == EditorControlEnum.RADIO_BUTTONS ||
									current == EditorControlEnum.COMBO) ? current : EditorControlEnum.CHECK_BOX;
						}
						else if ("int".equals(type) || "double".equals(type))
						{
							if (current == EditorControlEnum.TEXT_BOX ||
								current == EditorControlEnum.RADIO_BUTTONS ||
								current == EditorControlEnum.COMBO ||
								current == EditorControlEnum.EDITABLE_COMBO ||
								current == EditorControlEnum.SLIDER)
								return current;
							else
								return EditorControlEnum.TEXT_BOX;
						}
						else if ("String".equals(type))
						{
							if (current == EditorControlEnum.TEXT_BOX ||
								current == EditorControlEnum.RADIO_BUTTONS ||
								current == EditorControlEnum.COMBO ||
								current == EditorControlEnum.EDITABLE_COMBO ||
								current == EditorControlEnum.FILE_CHOOSER)
								return current;
							else
								return EditorControlEnum.TEXT_BOX;
						}
						else if ("HyperArray".equals(type))
						{
							return EditorControlEnum.HYPER_ARRAY_EDITOR;
						}
						else if ("Date".equals(type))
						{
							return EditorControlEnum.CALENDAR;
						}
						else if ("Color".equals(type))
						{
							return EditorControlEnum.COLOR_PICKER;
						}
						else
						{
							return (current == EditorControlEnum.TEXT_BOX ||
									current == EditorControlEnum.RADIO_BUTTONS ||
									current == EditorControlEnum.COMBO ||
									current == EditorControlEnum.EDITABLE_COMBO) ? current : EditorControlEnum.TEXT_BOX;
						}
					}
				},
				new TypedPropertyProcessor<EmbeddedObject>("Replication")
				{
					// Sets the replication code to "100" in two cases: replication is being
					// switched on while no replication code exists, or the existing code fails
					// StringUtilities.containsCode, whatever the new value is. Otherwise the
					// current replication code is left alone.
					@Override
					public void process(EmbeddedObject modelElement, Object newValue, Collection<ICommand> commands) 
					{
						if((Boolean.TRUE.equals(newValue)&&modelElement.getReplicationCode()==null)||
								!StringUtilities.containsCode(modelElement.getReplicationCode()))
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "ReplicationCode", "100");
					}
				},
				new TypedPropertyProcessor<IMethod>("ReturnModificator")
				{
					// When a method is switched to return a value while its return type is still
					// void, the return type becomes double. Other modificator changes add nothing.
					// The cast relies on every IMethod handled here being an AbstractModelElement.
					@Override
					public void process(IMethod modelElement, Object newValue, Collection<ICommand> commands) 
					{
						if(ReturnModificatorEnum.RETURNS_VALUE.equals(newValue)&&"void".equals(modelElement.getReturnType()))
							PropertyCommandHelper.addPropertyChangeCommand(commands, (AbstractModelElement)modelElement, "ReturnType", "double");
					}
				},
				new TypedPropertyProcessor<IMethod>("ReturnType")
				{
					// The reverse link: changing the return type from void to any other type marks
					// the method as returning a value. A change from one non-void type to another
					// adds nothing.
					@Override
					public void process(IMethod modelElement, Object newValue, Collection<ICommand> commands) 
					{
						if("void".equals(modelElement.getReturnType()) && !"void".equals(newValue))
							PropertyCommandHelper.addPropertyChangeCommand(commands, (AbstractModelElement)modelElement, "ReturnModificator", ReturnModificatorEnum.RETURNS_VALUE);
					}
				},
				new TypedPropertyProcessor<Function>("ReturnModificator")
				{
					// Replaces the function body with the default code for the new modificator
					// only when the body is null, blank, or still equal to the default for the
					// current modificator and return type. Hand-written bodies therefore survive
					// the change. The comparison uses the element's current modificator, so it
					// relies on the model still holding the old value when this runs.
					@Override
					public void process(Function modelElement, Object newValue, Collection<ICommand> commands)
					{
						String defaultCode = ModelUtilities.getFunctionDefaultCode(modelElement.getReturnModificator(), modelElement.getReturnType());
						String code = modelElement.getBody();
						// Because both sides are trimmed, a body that differs from the default
						// only by surrounding whitespace still counts as unchanged and is
						// replaced.
						if(code==null || code.trim().length()==0 || code.trim().equals(defaultCode))
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Body", ModelUtilities.getFunctionDefaultCode((ReturnModificatorEnum)newValue, modelElement.getReturnType()));
					}
				},
				new TypedPropertyProcessor<Function>("ReturnType")
				{
					// Same rule as the modificator case, keyed on the return type. A body that is
					// empty or still the old default is regenerated from the current modificator
					// and the new return type.
					@Override
					public void process(Function modelElement, Object newValue, Collection<ICommand> commands)
					{
						String defaultCode = ModelUtilities.getFunctionDefaultCode(modelElement.getReturnModificator(), modelElement.getReturnType());
						String code = modelElement.getBody();
						if(code==null || code.trim().length()==0 || code.trim().equals(defaultCode))
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Body", ModelUtilities.getFunctionDefaultCode(modelElement.getReturnModificator(), (String)newValue));
					}
				},
				new TypedPropertyProcessor<Storage>("Storage Cell Definition Type")
				{
					// Switching how cells are defined fills the newly chosen measure with a value
					// ModelUtilities computes from the current storage: the cell count when moving
					// from width to count, the cell width when moving the other way. Any other
					// pair, including an unchanged type, adds nothing.
					@Override
					public void process(Storage modelElement, Object newValue, Collection<ICommand> commands)
					{
						StorageCellsDefinitionTypeEnum type = modelElement.getCellsDefinitionType();
						if(type==StorageCellsDefinitionTypeEnum.CELL_WIDTH && newValue==StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS)
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Storage Number of Cells", ModelUtilities.getNumberOfCells(modelElement));
						else if (type==StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS && newValue==StorageCellsDefinitionTypeEnum.CELL_WIDTH)
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Storage Cell Width", ModelUtilities.getCellWidth(modelElement));
					}
				},
				new TypedPropertyProcessor<Storage>("Storage Type")
				{
					// Recomputes the storage's connection paths for the new type. Only twoAisles
					// gets a source path, every other type clears it, and the target path is
					// always recomputed. The last argument to findPathForStorage is false for the
					// source call and true for the target call. A second processor registered for
					// this same property further down adds height commands, and it runs after this
					// one.
					@Override
					public void process(Storage modelElement, Object newValue, Collection<ICommand> commands)
					{
						StorageTypeEnum type = (StorageTypeEnum)newValue;
						if(type==StorageTypeEnum.twoAisles)
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Connection Source", PathUtils.findPathForStorage(modelElement, type, false));
						else
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Connection Source", null);							
						PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Connection Target", PathUtils.findPathForStorage(modelElement, type, true));	
					}
				},
				new TypedPropertyProcessor<Light3D>("Light Predefined Type")
				{
					@Override
					public void process(Light3D modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Applies only the defaults that the chosen predefined light type
						// declares, and leaves properties without a declared default untouched.
						// The angles are narrowed to float before being stored.
						LightPredefinedTypeEnum type = (LightPredefinedTypeEnum)newValue;
						if(type.isDefaultDiffuseColorSet())
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Diffuse Color", type.getDefaultDiffuseColor());
						if(type.isDefaultAngleXSet())
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Angle X", (float)type.getDefaultAngleX());
						if(type.isDefaultAngleZSet())
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Angle Z", (float)type.getDefaultAngleZ());
					}
				},
				new TypedPropertyProcessor<Slope>("Slope Type")
				{
					@Override
					public void process(Slope modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Acts only when the slope changes from angle to dz and ModelUtilities
						// reports that the slope would no longer lie inside its area. In that case
						// dX and dY are set from the point getSlopeDz computes for the new type,
						// and a null point records nothing. Every other transition adds nothing.
						SlopeTypeEnum oldType = modelElement.getType();
						if(oldType==SlopeTypeEnum.angle && newValue==SlopeTypeEnum.dz)
						{
							if(!ModelUtilities.isSlopeInsideArea(modelElement, null, null, "Slope Type", newValue))
							{
								PrecisionPoint pt = ModelUtilities.getSlopeDz(modelElement, "Slope Type", (SlopeTypeEnum)newValue);
								if(pt!=null)
								{
									PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "dX", pt.preciseX());
									PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "dY", pt.preciseY());
								}
							}
						}
					}
				},
				new TypedPropertyProcessor<AbstractChart>("Show Legend")
				{
					@Override
					public void process(AbstractChart modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Showing or hiding the legend grows or shrinks the chart by the legend
						// size along the legend's axis. For example, a 400-wide chart with a
						// 100-wide legend on the east becomes 500 wide when the legend is shown
						// and 400 again when it is hidden. A legend on the north or south changes
						// the height instead. Nothing is added when the new value equals the
						// current flag.
						boolean nv = (Boolean)newValue;
						if (nv != modelElement.isShowLegend())
						{
							PlaceEnum pe = modelElement.getLegend().getPlace();
							Double legendSize = modelElement.getLegend().getSize();
							Double chartWidth = modelElement.getWidth();
							Double chartHeight = modelElement.getHeight();
							// Without braces, the first else belongs to the place test and the
							// second else to if (nv). Showing adds the legend size and hiding
							// subtracts it.
							if (nv)
							if (PlaceEnum.EAST.equals(pe) || PlaceEnum.WEST.equals(pe))
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Width", chartWidth + legendSize);
							else PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Height", chartHeight + legendSize);
						else
							if (PlaceEnum.EAST.equals(pe) || PlaceEnum.WEST.equals(pe))
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Width", chartWidth - legendSize);
							else PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Height", chartHeight - legendSize);
						}
					}
				},
				new TypedPropertyProcessor<AbstractChart>("Legend Place")
				{
					@Override
					public void process(AbstractChart modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Moving a visible legend between the north/south pair and the east/west
						// pair moves its size from one dimension to the other.
						// PlaceEnum.isSameDirection stops moves within one pair from changing
						// anything, and a hidden legend changes nothing either. For example, width
						// 400, height 300 and legend size 50 give width 450 and height 250 when
						// the legend moves from north to east.
						PlaceEnum currentLegendPlace = modelElement.getLegend().getPlace();
						PlaceEnum newLegendPlace = (PlaceEnum)newValue;
						if (modelElement.isShowLegend() && !PlaceEnum.isSameDirection(currentLegendPlace, newLegendPlace)) 
						{
							Double legendSize = modelElement.getLegend().getSize();
							Double chartWidth = modelElement.getWidth();
							Double chartHeight = modelElement.getHeight();
							if (currentLegendPlace == PlaceEnum.NORTH || currentLegendPlace == PlaceEnum.SOUTH)
							{
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Width", chartWidth + legendSize);
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Height", chartHeight - legendSize);
							}
							else
							{
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Width", chartWidth - legendSize);							
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Height", chartHeight + legendSize);
							}
						}
					}
				},
				new TypedPropertyProcessor<AbstractChart>("Legend Size")
				{
					@Override
					public void process(AbstractChart modelElement, Object newValue, Collection<ICommand> commands)
					{
						// While the legend is shown, resizes the chart by the change in legend
						// size along the legend's axis. For example, a north legend growing from
						// 50 to 80 on a chart 300 high gives height 330. Any place other than
						// north or south changes the width instead.
						double currentLegendSize = modelElement.getLegend().getSize();
						double newLegendSize = (Double)newValue;
						if (modelElement.isShowLegend() && newLegendSize != currentLegendSize) 
						{
							PlaceEnum pe = modelElement.getLegend().getPlace();
							if (pe == PlaceEnum.NORTH || pe == PlaceEnum.SOUTH)
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Height", modelElement.getHeight() + newLegendSize - currentLegendSize);
							else
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Width", modelElement.getWidth() + newLegendSize - currentLegendSize);
						}
					}
				},
				new TypedPropertyProcessor<AbstractChart>("Height")
				{
					@Override
					public void process(AbstractChart modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Moves the chart area height by the same amount as the chart height and
						// keeps it at least 1. For example, with chart height 300 and area height
						// 250, a new height of 100 gives an area of 50. A new height of 40 would
						// give -10 and is clamped to 1.
						double height = modelElement.getHeight();
						double newHeight = (Double)newValue;
						double chartAreaHeight = modelElement.getChartArea().getHeight() + newHeight - height;
						if (chartAreaHeight < 1)
							chartAreaHeight = 1;
						PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Chart Area Height", chartAreaHeight);
					}
				},
				new TypedPropertyProcessor<AbstractChart>("Width")
				{
					@Override
					public void process(AbstractChart modelElement, Object newValue, Collection<ICommand> commands)
					{
						// The width counterpart of the height rule: the area width follows the
						// chart width by the same difference and never drops below 1.
						double width = modelElement.getWidth();
						double newWidth = (Double)newValue;
						double chartAreaWidth = modelElement.getChartArea().getWidth() + newWidth - width;
						if (chartAreaWidth < 1)
							chartAreaWidth = 1;	
						PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Chart Area Width", chartAreaWidth);
					}
				},
				new TypedPropertyProcessor<Experiment>("Use Calendar")
				{
					@Override
					public void process(Experiment modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Turning the calendar off while the experiment stops at a date switches
						// it to stopping at a time. Turning the calendar on, or any other stop
						// option, adds nothing.
						boolean useCalendar = (Boolean)newValue;
						StopOptionsEnum stopOption = modelElement.getModelTimeProperties().getStopOption(); 
						if(!useCalendar && stopOption == StopOptionsEnum.STOP_AT_DATE)
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Stop Option", StopOptionsEnum.STOP_AT_TIME);
					}
				},
				new TypedPropertyProcessor<Experiment>("Initial Time")
				{
					@Override
					public void process(Experiment modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Keeps the stop time and the stop date describing the same moment after
						// the start time moves. The time unit's getLongValue serves as
						// milliseconds per model time unit, since it scales a time difference that
						// is added to epoch milliseconds.
						double initialTime = (Double)newValue;
						ExperimentModelTimeProperties times = modelElement.getModelTimeProperties();
						switch(times.getStopOption())
						{
						// Stopping at a time keeps the final time and moves the final date to the
						// initial date plus (final time minus new initial time) times the unit
						// length, with milliseconds cleared. For example, final time 10, new
						// initial time 2 and a unit of 1000 place the final date 8000 ms after the
						// initial date.
						case STOP_AT_TIME:
							Date currentDate = new Date();
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(Math.round(times.getInitialDate().getTime() + (times.getFinalTime() - initialTime)*modelElement.getModel().getModelTimeUnit().getLongValue()));
							cal.set(Calendar.MILLISECOND, 0);
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Final Date", cal.getTime());
							break;
						// Stopping at a date keeps both dates and recomputes the final time as the
						// new initial time plus (final date minus initial date) divided by the
						// unit length. Dates 8000 ms apart, a unit of 1000 and a new initial time
						// of 2 give a final time of 10.
						case STOP_AT_DATE:
							double finalTime = initialTime + 
							((double)times.getFinalDate().getTime() - times.getInitialDate().getTime())/(double)modelElement.getModel().getModelTimeUnit().getLongValue();
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Final Time", finalTime);
						default:
							break;
						}
					}
				},
				new TypedPropertyProcessor<Experiment>("Final Time")
				{
					@Override
					public void process(Experiment modelElement, Object newValue, Collection<ICommand> commands)
					{
						// A new final time always moves the final date, whatever the stop option.
						// The final date is the initial date plus (final time minus initial time)
						// times the unit length, rounded to whole milliseconds and then cut to
						// whole seconds by clearing the millisecond field.
						double finalTime = (Double)newValue;
						ExperimentModelTimeProperties times = modelElement.getModelTimeProperties();
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(Math.round(times.getInitialDate().getTime() + (finalTime-times.getInitialTime())*modelElement.getModel().getModelTimeUnit().getLongValue()));
						cal.set(Calendar.MILLISECOND, 0);
						PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Final Date", cal.getTime());
					}
				},
				new TypedPropertyProcessor<Experiment>("Initial Date")
				{
					@Override
					public void process(Experiment modelElement, Object newValue, Collection<ICommand> commands)
					{
						// A new start date keeps the run length fixed. When stopping at a time,
						// the final date shifts by the same amount, and here its milliseconds are
						// not cleared. When stopping at a date, the final date stays and the final
						// time is recomputed from the new gap. For example, moving the start date
						// 2000 ms later with a unit of 1000 lowers the final time by 2.
						Date initialDate = (Date)newValue;
						ExperimentModelTimeProperties times = modelElement.getModelTimeProperties();
						switch(times.getStopOption())
						{
						case STOP_AT_TIME:
							Date finalDate = new Date(Math.round(initialDate.getTime() + (times.getFinalTime()-times.getInitialTime())*modelElement.getModel().getModelTimeUnit().getLongValue()));
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Final Date", finalDate);
							break;
						case STOP_AT_DATE:
							double finalTime = times.getInitialTime() + 
							((double)times.getFinalDate().getTime() - initialDate.getTime())/(double)modelElement.getModel().getModelTimeUnit().getLongValue();
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Final Time", finalTime);
							break;
						default:
							break;
						}
					}
				},
				new TypedPropertyProcessor<Experiment>("Final Date")
				{
					@Override
					public void process(Experiment modelElement, Object newValue, Collection<ICommand> commands)
					{
						// A new final date always yields a final time, whatever the stop option:
						// the initial time plus (final date minus initial date) divided by the
						// unit length. A final date 5000 ms after the initial date, with a unit of
						// 1000 and an initial time of 0, gives 5.
						Date finalDate = (Date)newValue;
						ExperimentModelTimeProperties times = modelElement.getModelTimeProperties();
						double finalTime = times.getInitialTime() + 
						((double)finalDate.getTime() - times.getInitialDate().getTime())/(double)modelElement.getModel().getModelTimeUnit().getLongValue();
						PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Final Time", finalTime);
					}
				},
		new TypedPropertyProcessor<Parameter>("Array")
				{
					@Override
					public void process(Parameter modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Making a parameter an array sets its type to HyperArray, and clearing
						// the flag sets double, whatever the type was before.
						PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Type", (Boolean)newValue ? 
								"HyperArray" : "double");
					}
				},
				new TypedPropertyProcessor<Schedule>("Value type")
				{
					@Override
					public void process(Schedule modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Converts the schedule's default value to the new value type. Only when a
						// conversion happens are the interval and exception values also converted,
						// through ScheduleUtils. On/off takes value > 0 from a Double or an
						// Integer. Integer maps true and false to 1 and 0 and rounds a Double, so
						// 2.6 becomes 3. Double maps true and false to 1.0 and 0.0 and widens an
						// Integer. A default that is already of the target type, null, or of
						// another class is not converted, and then no command is added at all.
						Object oldDefaultValue = modelElement.getDefaultValue();
						ValueTypeEnum oldValueType = modelElement.getValueType();
						ValueTypeEnum newValueType = (ValueTypeEnum)newValue;
						if(oldValueType!=newValueType)
						{
							Object newDefaultValue = null;
							switch(newValueType)
							{
							case onOff:
								if(oldDefaultValue instanceof Double)
									newDefaultValue = (Double)oldDefaultValue>0;
								else if(oldDefaultValue instanceof Integer)
									newDefaultValue = (Integer)oldDefaultValue>0;
								break;
							case integer:
								if(oldDefaultValue instanceof Boolean)
									newDefaultValue = (oldDefaultValue instanceof Boolean && (Boolean)oldDefaultValue)?1:0;
								else if(oldDefaultValue instanceof Double)
									newDefaultValue = (int)Math.round((Double)oldDefaultValue);
								break;
							case double_:
								if(oldDefaultValue instanceof Boolean)
									newDefaultValue = (oldDefaultValue instanceof Boolean && (Boolean)oldDefaultValue)?1.0:0.0;
								else if(oldDefaultValue instanceof Integer)
									newDefaultValue = ((Integer)oldDefaultValue).doubleValue();
								break;
							}
							if(newDefaultValue != null)
							{
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Default value", newDefaultValue);
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Intervals set", ScheduleUtils.updateIntervalsValue(modelElement.getIntervals(), newValueType));
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Exceptions set", ScheduleUtils.updateExceptionsValue(modelElement.getExceptions(), newValueType));
							}
						}
					}
				},
				new TypedPropertyProcessor<Schedule>("Representation type")
				{
					@Override
					public void process(Schedule modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Any change of representation replaces the intervals with an empty list
						// instead of converting them. For the calendar and time-unit
						// representations, a repeat time that comes out as zero or less in the new
						// units is reset to 1.
						RepresentationTypeEnum oldRepresentationType = modelElement.getRepresentationType();
						RepresentationTypeEnum newRepresentationType = (RepresentationTypeEnum)newValue;
						if(oldRepresentationType!=newRepresentationType)
						{
							switch(newRepresentationType)
							{
							case calendar:
							case timeUnits:
								long repeatTimeInUnits = ScheduleUtils.getValueInUnits(modelElement.getRepeatTime(),newRepresentationType,modelElement.getRepeatTimeInterval(),modelElement.getTimeUnitsInterval());
								if(repeatTimeInUnits<=0)
									PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Repeat time", 1L);
								break;
							}
							// Every representation except week also resets the snap point. The
							// calendar representation snaps to the moment of the change, and the
							// others snap to 0. The command is added only when that differs from
							// the stored value.
							if(newRepresentationType!=RepresentationTypeEnum.week)
							{
								long oldSnapTo = modelElement.getSnapTo();
								long newSnapTo = newRepresentationType==RepresentationTypeEnum.calendar?System.currentTimeMillis():0L;
								if(oldSnapTo!=newSnapTo)
									PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Snap to", newSnapTo);
							}
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Intervals set", new ArrayList<Interval>());
						}
					}
				},
				new TypedPropertyProcessor<Schedule>("Repeat time")
				{
					@Override
					public void process(Schedule modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Drops intervals that no longer fit into one repeat period, which is the
						// new repeat time converted to milliseconds. With a period of 86400000 ms,
						// an interval ending at 90000000 is removed and one ending at 86400000
						// stays. The existing list is read but not modified, and a new list is
						// issued.
						long repeatTimeInMillis = ScheduleUtils.getValueInMilliseconds((Long)newValue, modelElement.getRepresentationType(), modelElement.getRepeatTimeInterval(), modelElement.getTimeUnitsInterval());
						List<Interval> intervals = modelElement.getIntervals();
						List<Interval> newIntervals = new ArrayList<Interval>();
						Iterator<Interval> iterator = intervals.iterator();
						while(iterator.hasNext())
						{
							Interval interval = iterator.next();
							// An interval whose start lies after its end is dropped as well, even
							// when its end falls inside the period.
							if(interval.getStart()<=interval.getEnd() && interval.getEnd()<=repeatTimeInMillis)
								newIntervals.add(interval);
						}
						PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Intervals set", newIntervals);
					}
				},
				new TypedPropertyProcessor<Schedule>("Repeat time interval")
				{
					@Override
					public void process(Schedule modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Guards against a repeat time that would be zero or less in the newly
						// chosen interval unit. Such a repeat time becomes 14 when switching from
						// days to weeks, and 1 for every other combination. A positive result
						// leaves the repeat time unchanged.
						RepeatTimeIntervalEnum oldValue = modelElement.getRepeatTimeInterval();
						RepeatTimeIntervalEnum newInterval = (RepeatTimeIntervalEnum)newValue;
						long repeatTimeInUnits = ScheduleUtils.getValueInUnits(modelElement.getRepeatTime(),modelElement.getRepresentationType(),newInterval,modelElement.getTimeUnitsInterval());
						if(repeatTimeInUnits <= 0)
						{
							Long newRepeatTime = 1L;
							switch(oldValue)
							{
							case days:
								switch(newInterval)
								{
								case weeks: newRepeatTime = 14L; break;
								}
								break;
							}
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Repeat time", newRepeatTime);
						}
					}
				},
				new TypedPropertyProcessor<Schedule>("Time units interval")
				{
					@Override
					public void process(Schedule modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Same guard for the time-unit interval: if the repeat time expressed in
						// the new unit is zero or less, it is set to 1.
						long repeatTimeInUnits = ScheduleUtils.getValueInUnits(modelElement.getRepeatTime(),modelElement.getRepresentationType(),modelElement.getRepeatTimeInterval(),(TimeUnitsIntervalEnum)newValue);
						if(repeatTimeInUnits <= 0)
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Repeat time", 1L);
					}
				},
				new TypedPropertyProcessor<Schedule>("First day of week")
				{
					@Override
					public void process(Schedule modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Any change of the first weekday empties the intervals, and keeping the
						// same day adds nothing. The current first day must be non-null, because
						// equals is called on it.
						FirstDayOfWeekEnum oldValue = modelElement.getFirstDayOfWeek();
						FirstDayOfWeekEnum newDay = (FirstDayOfWeekEnum)newValue;
						if(!oldValue.equals(newDay))
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Intervals set", new ArrayList<Interval>());
					}
				},
				new TypedPropertyProcessor<Database>("DB Type")
				{
					@Override
					public void process(Database modelElement, Object newValue, Collection<ICommand> commands)
					{
						// Choosing MS SQL Server keeps the current JDBC driver if it is one of the
						// three listed class names, and otherwise sets the first of them. Other
						// database types add nothing. The stored driver name must be non-null,
						// because equals is called on it.
						DatabaseTypeEnum newDT = (DatabaseTypeEnum)newValue;
						if (newDT == DatabaseTypeEnum.MS_SQL_SERVER)
						{
							String jdbcDriver = modelElement.getJdbcDriverClassName();
							if (!jdbcDriver.equals("sun.jdbc.odbc.JdbcOdbcDriver") &&
									!jdbcDriver.equals("com.microsoft.sqlserver.jdbc.SQLServerDriver") &&
									!jdbcDriver.equals("net.sourceforge.jtds.jdbc.Driver"))
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "DB JDBC Driver Class Name", "sun.jdbc.odbc.JdbcOdbcDriver");
						}					
					}
				},
				new TypedPropertyProcessor<TextFile>("Text File Type")
				{
					@Override
					public void process(TextFile modelElement,
							Object newValue, Collection<ICommand> commands)
					{
						// A text file switched to the URL type is put into read mode unless it is
						// already there. The new value must be non-null, because equals is called
						// on it.
						if (newValue.equals(TextFileTypeEnum.URL) && modelElement.getMode() != FileModeEnum.READ)
						{
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "File Mode", FileModeEnum.READ);
						}					
					}
				},
				new TypedPropertyProcessor<Storage>("Storage Type")
				{
					@Override
					public void process(Storage modelElement, Object newValue,
							Collection<ICommand> commands)
					{
						// Second processor for Storage Type, which runs after the connection-path
						// one. Entering the twoAisles layout copies the aisle height to the right
						// aisle height, and entering twoStorages copies the height to the right
						// height, so both sides start equal.
						if (newValue == StorageTypeEnum.twoAisles)
						{
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Storage Right Aisle Height", modelElement.getAisleHeight());	
						}
						else if (newValue == StorageTypeEnum.twoStorages)
						{
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Storage Right Height", modelElement.getHeight());							
						}
					}
				},
				new TypedPropertyProcessor<Wall>("Polyline closed")
				{
					@Override
					public void process(Wall modelElement, Object newValue,
							Collection<ICommand> commands)
					{
						// Closing a wall needs at least three points, because it reads the
						// third-from-last one. The last point is rewritten to lie 25 units from
						// the third-from-last point towards the first point. The second point is
						// rewritten to lie 25 units from the first point towards the
						// third-from-last. For example, with the first point at (0,0) and the
						// third-from-last at (100,0), the last point becomes (75,0) and the second
						// becomes (25,0). When the two points coincide, the offset stays zero and
						// the rewritten points equal them.
						if ((Boolean)newValue) 
						{
							// getCopy leaves the wall's own points unchanged; only the copy is
							// edited and then sent in the command.
							PointList polylinePoints = modelElement.getPointList().getCopy();
							final int ARROW_LENGTH = 25;
							PrecisionPoint p1 = new PrecisionPoint();
							PrecisionPoint p2 = new PrecisionPoint();
							int size = polylinePoints.size();
							polylinePoints.getPoint(p1, size - 3);
							polylinePoints.getPoint(p2, 0);
							PrecisionPoint p3 = new PrecisionPoint(p1);
							PrecisionPoint p4 = new PrecisionPoint(p2);
							Dimension d = p2.getDifference(p1);
							double currentLength = p1.getDistance(p2);
							if (currentLength > 0)
							{
								d.scale(ARROW_LENGTH/currentLength);
							}
							p3.translate(d);
							d.negate();
							p4.translate(d);
							polylinePoints.setPoint(p3, size-1);
							polylinePoints.setPoint(p4, 1);
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "pointlist changed", polylinePoints); 
						}
					}
				},
				new TypedPropertyProcessor<Curve>("Conrol Points")
				{
					@Override
					public void process(Curve modelElement, Object newValue,
							Collection<ICommand> commands)
					{
						// Turning control points off keeps only the anchor points, and turning
						// them on asks ModelUtilities to build a control-point list, taking into
						// account whether the curve is closed.
						PointList curPoints = modelElement.getPointList();
						PointList newPoints = null;
						Point pt = new Point();
						if (!(Boolean)newValue)
						{
							newPoints = new PointList(curPoints.size()/3);
							for (int i = 0; i<curPoints.size(); i++)
							{
								// Index 0 and every third index after it are kept, so a list of
								// seven points keeps the points at 0, 3 and 6.
								if (i%3 == 0)
								{
									curPoints.getPoint(pt, i);
									newPoints.addPoint(pt);
								}
							}
						}
						else
						{
							newPoints = ModelUtilities.toControlPointList(curPoints, modelElement.isClosed());
						}
						PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "pointlist changed", newPoints);

					}
				},
				new TypedPropertyProcessor<ListBox>("Link To")
				{
					@Override
					public void process(ListBox modelElement, Object newValue,
							Collection<ICommand> commands)
					{
						// Linking a list box turns off multiple selection, and unlinking leaves
						// that setting as it is.
						if((Boolean)newValue)
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Multiple Selection", false);
					}
				},
				new TypedPropertyProcessor<ActiveObjectClass>("Space Type")
				{
					@Override
					public void process(ActiveObjectClass modelElement, Object newValue, Collection<ICommand> commands) 
					{
						// For a discrete space, ring and spring-mass layouts become user-defined,
						// and a distance-based network becomes user-defined too. Both the layout
						// type and the network type are always issued, even when they are
						// unchanged.
						final SpaceTypeEnum newType = (SpaceTypeEnum) newValue;
						LayoutTypeEnum layoutType = modelElement.getEnvironmentProperties().getLayoutType();
						if (newType == SpaceTypeEnum.DISCRETE) {
							if (layoutType == LayoutTypeEnum.RING || layoutType == LayoutTypeEnum.SPRING_MASS)
								layoutType = LayoutTypeEnum.USER_DEF;
						}
						PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Layout Type", layoutType);

						NetworkTypeEnum networkType = modelElement.getEnvironmentProperties().getNetworkType();
						if (newType == SpaceTypeEnum.DISCRETE) {
							if (networkType == NetworkTypeEnum.DISTANCE_BASED)
								networkType = NetworkTypeEnum.USER_DEF;
						}
						PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Network Type", networkType);						
					}			
				},
				
				
				new TypedPropertyProcessor<CustomDistribution>("Custom Distribution Type") 
				{
					@Override
					public void process(CustomDistribution modelElement, Object newValue, Collection<ICommand> commands) 
					{
						// Making a distribution discrete moves a PDF definition to HISTOGRAM.
						// Other definition types and other distribution types add nothing.
						if ((CustomDistributionTypeEnum)newValue == CustomDistributionTypeEnum.DISCRETE)
						{
							if (modelElement.getDefinitionType() == CustomDistributionDefinitionTypeEnum.PDF)
							{
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Custom Distribution Definition Type", CustomDistributionDefinitionTypeEnum.HISTOGRAM);
							}
						}
					}
				},
				new TypedPropertyProcessor<CustomDistribution>("Options List") 
				{
					@Override
					public void process(CustomDistribution modelElement, Object newValue, Collection<ICommand> commands) 
					{
						// Attaching an options list gives the distribution one value per option,
						// each starting at 0.0, in the list's order, and replaces any earlier
						// values. A null list adds nothing here.
						OptionsList oList = (OptionsList)newValue;
						if (oList != null)
						{
							List<Option> options = oList.getOptions();
							List<CustomDistributionOptionValue> optionValues = new ArrayList<CustomDistributionOptionValue>();
							for (Option option : options)
							{
								optionValues.add(new CustomDistributionOptionValue(option, Double.valueOf(0.0)));
							}
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, "Custom Distribution Option Values", optionValues);
						}
					}
				},
				
				new TypedPropertyProcessor<ServiceWithLine>("Services Type")
				{
					@Override
					public void process(ServiceWithLine modelElement,
							Object newValue, Collection<ICommand> commands)
					{
						// Service type and bidirectional changes are handed whole to dedicated
						// commands built on a one-element selection holding this element. These
						// commands are appended to the collection directly, not through
						// PropertyCommandHelper.
						ChangeServiceTypeCommand command = new ChangeServiceTypeCommand(new StructuredSelection(modelElement), newValue, false);
						commands.add(command);
					}
				},
				new TypedPropertyProcessor<ServiceWithLine>("Bidirectional")
				{
					@Override
					public void process(ServiceWithLine modelElement,
							Object newValue, Collection<ICommand> commands)
					{
						ChangeBidirectionalCommand command = new ChangeBidirectionalCommand(new StructuredSelection(modelElement), newValue, false);
						commands.add(command);
					}
				},
				new TypedPropertyProcessor<ServiceWithLine>("Waiting Are Enabled")
				{
					@Override
					public void process(ServiceWithLine modelElement,
							Object newValue, Collection<ICommand> commands)
					{
						// Enabling the waiting area positions it by the smallest x and the
						// smallest y among the element's other graphical children, and places it
						// 90 units left of that x, at that y. For example, children at x 50 and 20
						// and y 30 and 10 put the area at (-70, 10). Disabling adds nothing.
						Boolean areaEnabled = (Boolean)newValue;
						double areaX = Double.MAX_VALUE;
						double areaY = Double.MAX_VALUE;
						double defWidth = -90;
						if (areaEnabled) {
							PolygonArea waitingArea = modelElement.getWaitingArea();

							// The waiting area itself is skipped, so its old position does not
							// pull the minimum.
							if (modelElement.getChildren().size() > 0){
								for (AbstractModelElement child : modelElement.getChildren())
								{
									if (child instanceof AbstractGraphicalElement && child != waitingArea) 
									{
										AbstractGraphicalElement childGraphElement = (AbstractGraphicalElement) child;
										if (childGraphElement.getX() < areaX)
											areaX = childGraphElement.getX();
										if (childGraphElement.getY() < areaY)
											areaY= childGraphElement.getY();
									}
								}
							} else {
								
								
									// With no children, defWidth is subtracted here and added back
									// below, so the area lands on the element's own x and y.
									areaX = modelElement.getX() - defWidth;
									areaY = modelElement.getY();
							
							
							}
							PropertyCommandHelper.addPropertyChangeCommand(commands, waitingArea, "x", areaX + defWidth);
							PropertyCommandHelper.addPropertyChangeCommand(commands, waitingArea, "y", areaY);
						}
					}
				},
				new TypedPropertyProcessor<ActiveObjectClass>("Name")
				{
					@Override
					public void process(ActiveObjectClass modelElement, Object newValue, Collection<ICommand> commands) 
					{
						// Renaming a class renames the container links, in the classes collected
						// by ModelUtilities.findOwnedAOC, whose reference resolves to this exact
						// class object. The link name is the new class name with its first letter
						// lowercased, so Truck becomes truck. The new name must be non-empty,
						// because substring(0,1) throws on an empty string.
						HashSet<ActiveObjectClass> aocSet = new HashSet<ActiveObjectClass>();
						ModelUtilities.findOwnedAOC(modelElement, aocSet);
						String currentName = (String)newValue;
						String name = currentName.substring(0,1).toLowerCase() + currentName.substring(1);
						for (ActiveObjectClass aoc : aocSet)
						{
							for (ContainerLink cl : aoc.getContainerLinks()) {
								ClassReference<ActiveObjectClass> clRef = cl.getAocReference();
								if (clRef != null && clRef.isResolved() && clRef.getClassElement() == modelElement) {
									PropertyCommandHelper.addPropertyChangeCommand(commands, cl, "Name", name);
								}
							}
						}
					}				
				},
				
				
				new TypedPropertyProcessor<StockVariable>("Equation Style")
				{
					@Override
					public void process(StockVariable modelElement, Object newValue, Collection<ICommand> commands) 
					{
						// Only a switch to the custom equation style does anything. The classic
						// case label from SDConverterUtils becomes the new expression, unless it
						// equals StockVariable.EMPTY_STRING_VALUE. An array stock writes it to its
						// custom expressions, and a scalar stock writes it to its own expression
						// when that expression is non-empty.
						EquationStyleEnum ese = (EquationStyleEnum)newValue;
						if (!EquationStyleEnum.custom.equals(ese))
							return;
						
						String newExpression = SDConverterUtils.getClassicCaseLabel(modelElement);
						if (newExpression.equals(StockVariable.EMPTY_STRING_VALUE))
							return;
						
						if (modelElement.isArray()) 
						{
							for (CustomExpression cstExp : modelElement.getCustomExpressions()) 
							{
								if(!cstExp.equals(""))
									PropertyCommandHelper.addPropertyChangeCommand(commands, cstExp, 
											"Item Expression", newExpression);
							}							
						}
						else 
						{
							if(!modelElement.getExpression().equals(""))
								PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, 
										"Expression", newExpression);
						}
					}				
				},
				
				
				new TypedPropertyProcessor<Object3D>("File Name")
				{
					@Override
					public void process(Object3D modelElement, Object newValue, Collection<ICommand> commands) 
					{
						// Values that are not strings, and Object3D.EMPTY_STRING_VALUE, are
						// ignored. Otherwise the file name is resolved against the model folder,
						// its color mappings are read by FileUtils, and the color table is
						// replaced with the list that read returns.
						if(!(newValue instanceof String))
							return;
						String fileName = (String)newValue;
						if (fileName.equals(Object3D.EMPTY_STRING_VALUE))
							return;
						List<?> entries = new ArrayList<Object>();
						 File file = new File(modelElement.getModel().getModelFolder(),fileName);
						 if(file!=null)
							 entries=FileUtils.readObject3DColorMappings(file);
						 
						PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement, 
								   "3D Object Color Table", entries);
						
					}				
				},
				
				
				new TypedPropertyProcessor<EmbeddedObject>("Exclude From Build")
				{
					@Override
					public void process(EmbeddedObject modelElement, Object newValue, Collection<ICommand> commands) 
					{
						// Excluding an embedded object from the build passes the same value on to
						// its presentation, when it has one.
						if(modelElement.getPresentation()!=null)
							PropertyCommandHelper.addPropertyChangeCommand(commands, modelElement.getPresentation(), 
									"Exclude From Build", newValue);
					}				
				},
				
				
				new ChildAddedProcessor<OptionsList, Option>()
				{
					// Adding an option to a list extends every custom distribution in the model's
					// containers that uses this list, compared by identity. A value of 0.0 for the
					// new option is appended after the existing values.
					@Override
					public void processChildAdded(OptionsList container,	Option child, Collection<ICommand> commands) 
					{
						Model model = container.getModel();
						for(AbstractContainerElement cont: model.getContainers())
						{
						for(CustomDistribution distr: cont.getCustomDistributions())
						{
							if(distr.getOptionsList()==container)
							{
								//optionSet changed
								List<CustomDistributionOptionValue> newValue = new ArrayList<CustomDistributionOptionValue>();
								// Each existing value is cloned rather than reused, so the new
								// list shares no entries with the distribution's current one.
								for(CustomDistributionOptionValue oldValue: distr.getOptionValues())
									newValue.add(oldValue.clone());
								newValue.add(new CustomDistributionOptionValue(child, Double.valueOf(0.0)));
								PropertyCommandHelper.addPropertyChangeCommand(commands, distr, "Custom Distribution Option Values", newValue);
							}
						}
						}
					}
				},
				new ChildRemovedProcessor<OptionsList, Option>()
				{
					// Removing an option drops the values whose option is that exact object from
					// every distribution that uses this list, and issues a fresh list of clones as
					// the add case does. For example, values for options A, B and C become A and C
					// when B is removed.
					@Override
					public void processChildRemoved(OptionsList container,	Option child, Collection<ICommand> commands) 
					{
						Model model = container.getModel();
						for(AbstractContainerElement cont: model.getContainers())
						{
							for(CustomDistribution distr: cont.getCustomDistributions())
							{
								if(distr.getOptionsList()==container)
								{
									//optionSet changed
									List<CustomDistributionOptionValue> newValue = new ArrayList<CustomDistributionOptionValue>();
									for(CustomDistributionOptionValue oldValue: distr.getOptionValues())
										newValue.add(oldValue.clone());
									Iterator<CustomDistributionOptionValue> iterator = newValue.iterator();
									while(iterator.hasNext())
									{
										CustomDistributionOptionValue optionValue = iterator.next();
										if(optionValue.getOption()==child)
											iterator.remove();
									}
									PropertyCommandHelper.addPropertyChangeCommand(commands, distr, "Custom Distribution Option Values", newValue);
								}
							}
						}
					}
				},
				new ChildRemovedProcessor<Model, OptionsList>()
				{
					// Deleting an options list from the model detaches it from every distribution
					// that used it and sets their option values to an empty list.
					@Override
					public void processChildRemoved(Model container,
							OptionsList child, Collection<ICommand> commands) 
					{
						for(AbstractContainerElement cont: container.getContainers())
						{
							for(CustomDistribution distr: cont.getCustomDistributions())
							{
								if(distr.getOptionsList()==child)
								{
									//optionSet removed
									PropertyCommandHelper.addPropertyChangeCommand(commands, distr, "Options List", null);
									PropertyCommandHelper.addPropertyChangeCommand(commands, distr, "Custom Distribution Option Values", Collections.emptyList());
								}
							}
						}
					}
				}
		));

		
		// Adds one processor per name in AgentLink.COMMON_BIDIRECTIONAL_PROPERTIES. They come
		// after the fixed list, so within a shared name they run after any earlier entry.
		for (String property : AgentLink.COMMON_BIDIRECTIONAL_PROPERTIES)
		{
			 processors.add(new AgentLinkCommonBidirectionalPropertyProcessor(property));
		}
		
		// Likewise adds one AreaSlopeProcessor per name in its CHECK_RELATED_AREA_PROPERTIES,
		// appended last.
		for (String property : AreaSlopeProcessor.CHECK_RELATED_AREA_PROPERTIES)
		{
			processors.add(new AreaSlopeProcessor(property));
		}
		
		// Grouping runs only after every processor has been added, so the map is complete once
		// class initialization ends.
		factories = groupByProperty(processors);
	}
}
