/*
 * Keeps the Java sources of models in step with edits to the object model. propertyChange and
 * onChildChanged map each changed element to the generatable elements whose code depends on it
 * (its owner, classes that embed or relate to it, experiments) and queue them in one ordered,
 * synchronized set. startExecution clears that set, and endExecution hands a copy of it to a UI
 * job that regenerates each model's queued elements under the project lock. The static helpers
 * regenerate whole models at once, setting each model to development mode first, and that mode
 * later decides which source manager the queued job uses.
 */
package com.xj.anylogic.codegen;

import com.xj.anylogic.ActiveViewerContainer;
import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.IFocusLostable;
import com.xj.anylogic.objectmodel.commands.ICommandStackListener;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.experiment.ParameterizedExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.elements.graphical.StatisticsItem;
import com.xj.anylogic.objectmodel.elements.graphical.StatisticsTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.connections.FlowStockDependenceConnection;
import com.xj.anylogic.objectmodel.elements.graphical.connections.PlainDependenceConnection;
import com.xj.anylogic.objectmodel.elements.graphical.controls.EditBox;
import com.xj.anylogic.objectmodel.elements.graphical.controls.IVariableLinkable;
import com.xj.anylogic.objectmodel.elements.graphical.controls.ProgressBar;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceQueueChoicePolicyEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Image;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.options.OptionsList;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.support.indication.IndicatorManager;
import com.xj.anylogic.diagram.ContainerHierarchy;
import com.xj.anylogic.diagram.LocaleLabels;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ILock;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

/**
 * A single shared instance, made by getInstance, holds the pending queue and the listening flag
 * that every event handler and command callback reads.
 */
public class ModelGenerationManager implements ICommandStackListener, PropertyChangeListener {
   /**
    * Created lazily by getInstance and never replaced after that.
    */
   private static ModelGenerationManager instance;
   /**
    * Insertion-ordered, so elements are generated in the order their changes arrived; a duplicate
    * add is ignored. Every compound use synchronizes on this set itself, so event handling,
    * flushing and clearing never overlap.
    */
   private final Set<IGeneratable> pendingGeneratables = Collections.synchronizedSet(new LinkedHashSet<IGeneratable>());
   /**
    * When true, propertyChange returns at once, so no change queues anything until it is set back
    * to false.
    */
   private boolean disableEventListening = false;
   /**
    * Names of properties whose change queues the owner of the changed element, whatever kind of
    * element fired the event; propertyChange checks other names only together with the source type
    * or the old and new values.
    */
   private static final Set<String> generationTriggerProperties = new HashSet<String>(Arrays.asList("Name",
      "Trigger Type", "Filter Type", "Default Transition", "Custom Expression Added", "Custom Expression Removed",
      "Array", "Axis Data Freeze X Axis", "Histogram Data Min Max Or Autodetect", "Exclude From Build", "Analysis Auto Update", "Statistics Discrete Type",
      "Histogram Data Min Max Or Autodetect", "Ordinary Chart Data Item Added",
      "Ordinary Chart Data Item Removed", "Incoming Message Type", "Outgoing Message Type", "Statecharts", "Agent",
      "Generic", "Generic Parameters", "Generic Parameters Substitute", "Custom Port", "Circle","ReturnModificator",
      "Static","Flowcharts Usage","Space Type", "Agent Link Type", "Extends Text", "Abstract Plot Data Item Added", "Item Is Expression2", "Ordinary Chart Data Item Added",
      "Dataset Expression Added", "Histogram Data Expression Added", "Histogram 2d Data Expression Added",
      "Colored Condition Expression Added", "Chart Horizontal Scale Type", "Chart Vertical Scale Type", "Optimization Experiment Constraint Added", "Optimization Experiment Constraint Remove", "Optimization Experiment Requirement Added", "Optimization Experiment Requirement Remove",
      "Optimization Experiment Stop Condition Added", "Optimization Experiment Stop Condition Remove", "Statistics Added", "Statistics Removed", 
      "Replication", "Network Type", "Parameters", "Mode", "Save In Snapshot", "Persistent", "Collection Iterator", "Element Class", "Collection Class", "Value Element Class", "Description",
      "Decision Link to Next Element", "Decision Link to Previous Element", "True Action", "False Action", "Fisrt element of loop body", "Enables Steps", "Implements", "Shape Draw Mode", "Default Value", "Trigger Type", "Mode", "Chart Scale Type", "Environment Defines Init Location", "Equation Style", "Value type", "Params Order Changed", "Limited Capacity",
      "Density Map Color Scheme"));
   
   /**
    * Returns true for the snapshot-related property names whatever the source is; for a Type
    * change on a PlainVariable or Parameter it defers to IndicatorManager.isSaveInSnapshot; for
    * anything else it returns false.
    */
   private static boolean affectsSnapshot( String propertyName, AbstractModelElement dataSource )
   {
      if( propertyName.equals( "Save In Snapshot" ) || propertyName.equals( "Element Class" ) || propertyName.equals( "Collection Class" ) || propertyName.equals( "Value Element Class" ) || propertyName.equals( "Value" ) )
      {
         return true;
      }
      if( ( dataSource instanceof PlainVariable || dataSource instanceof Parameter ) && propertyName.equals( "Type" ) ) 
      {
         return IndicatorManager.isSaveInSnapshot( dataSource );
      }
      return false;
   }
   
   /**
    * Private so that getInstance is the only way to obtain the manager.
    */
   private ModelGenerationManager()
   {
   }
   
   /**
    * Filters one property event and, if the change can alter generated code, adds the affected
    * generatables to the pending set without generating anything; the work runs later, when
    * flushPending is called.
    */
   public void propertyChange( PropertyChangeEvent event )
   {
      if( disableEventListening )
      {
         return;
      }
      Object source = event.getSource();
      String propertyName = event.getPropertyName();
      Object childValue = event.getNewValue();
      Object oldChild = event.getOldValue();
      // Events about disposed Java resources never cause regeneration.
      if( propertyName.equals( "Java Resource Disposed" ) )
      {
         return;
      }
      
      // A package rename touches every resource of the model, so the whole model is rebuilt
      // synchronously and nothing is queued.
      if( propertyName.equals( "Java Package Name" ) && source instanceof Model )
      {
         recreateJavaResources( (Model)source );
         return;
      }
      
      // Excluding a class disposes its build-mode Java resource at once; handling then continues,
      // and because the name is in generationTriggerProperties the class is still queued below.
      if (propertyName.equals("Exclude From Build") && (source instanceof ActiveObjectClass)) {
    	  boolean excluded = (Boolean)childValue;
    	  if (excluded) {
    		  ((ActiveObjectClass)source).getJavaResource(Model.MODE_BUILD).dispose(true);
    	  }
      }

      // Indicator events change no generated code; the Exclude From Build step above still runs
      // before this return.
      if( "Indicator added".equals( propertyName ) || "Indicator removed".equals( propertyName ) || "Indicators changed".equals( propertyName ) )
      {
         return;
      }

      // Takes the same lock as flushPending and startExecution, so a flush cannot clear the set
      // halfway through a series of adds.
      synchronized( pendingGeneratables )
      {
         // Added and removed children go through onChildChanged; the parameter and trigger checks
         // below run for these events as well.
         if( "Child added".equals( propertyName ) || "Child removed".equals( propertyName ) )
         {
            onChildChanged( source, oldChild, childValue );
         }
         {
            // A Parameter was added, or one of its signature-related properties changed: its class
            // and every class embedding an object of that class must be regenerated.
            if( "Child added".equals( propertyName ) && childValue instanceof Parameter || ( source instanceof Parameter && ( propertyName.equals( "Modificator" ) || propertyName.equals( "Type" ) || propertyName.equals( "Name" ) || propertyName.equals( "Exclude From Build" ) || propertyName.equals( "Parameters" ) ) ) )
            {
               // For an added child the source is the containing class itself; for a Parameter
               // source the class is its parent.
               ActiveObjectClass aoc = (ActiveObjectClass) ( source instanceof ActiveObjectClass ? source : ( (AbstractModelElement) source ).getParent() );
               pendingGeneratables.add( aoc );
               // Scans every model in the workspace, so embedding classes in other models are
               // queued too.
               for( Model model : AnylogicWorkspace.getWorkspace().getModels() )
               {
                  for( ActiveObjectClass parentAOC : model.getActiveObjectClasses() )
                  {
                     for( EmbeddedObject embedObj : parentAOC.getEmbeddedObjects() )
                     {
                        if( embedObj.getAocReference().referencesTo( aoc ) )
                        {
                           pendingGeneratables.add( parentAOC );
                        }
                     }
                  }
               }
            }
            // The flags and the alternatives below form one disjunction; any true alternative
            // queues the owner of the source.
            boolean condition1 = generationTriggerProperties.contains( propertyName );
            boolean condition2 = propertyName.equals( "Value" ) && source instanceof DynamicVariable;
            boolean condition3 = propertyName.equals( "Initial Value" ) && source instanceof StockVariable;
            boolean condition4 = propertyName.equals( "ReturnType" ) && source instanceof Function;
            boolean condition5 = propertyName.equals( "Parameters" ) && source instanceof Function;
            boolean condition7 = propertyName.equals( "Parameters" ) && source instanceof EmbeddedObject;
            // A ParamValue counts only when it belongs directly to an ActiveObjectClass; it is
            // also treated as a parameter-order change below.
            boolean condition8 = propertyName.equals( "Value" ) && source instanceof ParamValue && ((ParamValue)source).getParent() instanceof ActiveObjectClass;
            boolean condition6 = propertyName.equals( "Name" ) && source instanceof OptionsList;
            // Some alternatives look at the old and new values. A StatisticsItem type change
            // counts only when exactly one side is count, so mean to count counts and mean to max
            // does not. ReplicationCode counts only when either value equals the empty string.
            // Queue Choice Policy counts when either value is MANUAL.
            if( condition1 || condition2 || condition3 || condition4 || condition5 || condition7 || condition6 || condition8 ||
                ( propertyName.equals( "Text" ) && source instanceof JavaClass ) ||
                ( propertyName.equals( "Active Object Class" ) || propertyName.equals( "Random Number Generation Type" ) ) && source instanceof Experiment || 
                source instanceof ParamVariationExperiment && ( propertyName.equals( "Experiment Use Replications" ) || propertyName.equals( "Experiment Fixed Replications Number" ) ) ||
                (source instanceof PlainVariable || source instanceof Parameter) && propertyName.equals( "Type" ) ||
                source instanceof ProgressBar && propertyName.equals( "Progress String" ) ||

                source instanceof StatisticsItem && propertyName.equals( "Type" ) && ( oldChild == StatisticsTypeEnum.count ) != ( childValue == StatisticsTypeEnum.count ) ||
                source instanceof StatisticsItem && propertyName.equals( "Name" ) || 
                propertyName.equals( "ReplicationCode" ) && ( "".equals( childValue ) || "".equals( oldChild ) ) ||        
                source instanceof IVariableLinkable && propertyName.equals( "Link To" ) ||
                source instanceof EditBox && propertyName.equals( "Link" ) || 
                propertyName.equals( "Queue Choice Policy" ) && ( oldChild == ServiceQueueChoicePolicyEnum.MANUAL || childValue == ServiceQueueChoicePolicyEnum.MANUAL ) ||
                source instanceof AgentLink && propertyName.equals( "AgentLink Bidirectional" ) ||
                propertyName.equals("Agent Reference") )
            {
               // Casts the source to AbstractModelElement, so every triggering source is expected
               // to be a model element.
               IGeneratable generatableSource = findGeneratableOwner( (AbstractModelElement) source );
               if( generatableSource != null )
               {
                  if( source instanceof AbstractModelElement )
                  {
                     // The primary element of the source's development resource is later compared
                     // with the class of each embedded object.
                     AbstractModelElement prim = ( (AbstractModelElement) source ).getJavaResource( Model.MODE_DEVELOPMENT ).getPrimaryElement();
                     // Params order has changed, regenerate everything what has nested AOC's thus using orders of parameters
                     if( generatableSource instanceof ActiveObjectClass )
                     {
                        ActiveObjectClass aoc = (ActiveObjectClass)generatableSource;
                        // A Parameter default-value change is handled both as a parameter-order
                        // change and as an experiment change.
                        boolean isParamDefValue = propertyName.equals( "Default Value" ) && source instanceof Parameter;
                        
                        //changed param order on AOC or param value substituted
                        boolean paramOrdChanged = ( propertyName.equals( "Params Order Changed" ) || isParamDefValue || condition8);
                        
                        // When the order of parameters or a substituted value changes, classes
                        // whose code uses that order must be regenerated as well.
                        if( paramOrdChanged )
                        {
                           // Queues each class that ContainerHierarchy.isDerivedFrom relates to
                           // aoc, and each class with an embedded object whose class is the
                           // primary element or is related to aoc in the same way.
                           for( Model model : AnylogicWorkspace.getWorkspace().getModels() )
                           {
                              for( ActiveObjectClass parentAOC : model.getActiveObjectClasses() )
                              {
                                 if( ContainerHierarchy.isDerivedFrom( aoc, parentAOC ) )
                                 {
                                    pendingGeneratables.add( parentAOC );
                                 }
                                 for( EmbeddedObject embedObj : parentAOC.getEmbeddedObjects() )
                                 {
                                    // Expects every embedded reference to resolve to an
                                    // ActiveObjectClass.
                                    ActiveObjectClass embAOC = (ActiveObjectClass)embedObj.getAocReference().getClassElement();
                                    if( prim.equals( embAOC ) || ContainerHierarchy.isDerivedFrom( aoc, embAOC ) )
                                    {
                                       pendingGeneratables.add( parentAOC );
                                    }
                                 }
                              }
                           }
                        }
                        // Default value changed, regenerate all experiments for the aoc
                        if( isParamDefValue )
                        {
                           // Only parameterized experiments of the same model whose active object
                           // class is this exact class are queued.
                           for( Experiment expr : aoc.getModel().getExperiments() )
                           {
                              if( expr.getActiveObjectClass() == aoc )
                              {
                                 if( expr instanceof ParameterizedExperiment )
                                 {
                                    pendingGeneratables.add( expr ); 
                                 }
                              }
                           }
                        }
                     }
                  }
                  // The owner is queued in every case where it was found, after any related
                  // classes and experiments.
                  pendingGeneratables.add( generatableSource );
                  if( affectsSnapshot( propertyName, (AbstractModelElement) source ) )
                  {
                     return;
                  }
               }
            }
         }
      }
   }
   
   /**
    * Queues the generatables affected by adding or removing a child. A newly added Model is
    * generated at once instead of being queued.
    */
   private void onChildChanged( Object source, Object oldChild, Object childValue )
   {
      // Generation runs synchronously here; a failure is logged and does not stop propagation of
      // the event.
      if( childValue instanceof Model )
      {
         try
         {
            Model model = (Model)childValue;
            generateModelSources( model );
         }
         catch( Exception e )
         {
            ErrorHandlingUtils.log( AnyLogicCorePlugin.getDefault(), e );
         }
      }
      else
      {
         // A generatable parent is queued unless the new or old child is a dependence connection;
         // in that case only a generatable child is queued.
         if( source instanceof IGeneratable && !( childValue instanceof PlainDependenceConnection ) && !( childValue instanceof FlowStockDependenceConnection ) &&
              !( oldChild instanceof PlainDependenceConnection ) && !( oldChild instanceof FlowStockDependenceConnection ) )
         {
            pendingGeneratables.add((IGeneratable) source);
         }
         else if( childValue instanceof IGeneratable )
         {
            pendingGeneratables.add((IGeneratable) childValue);
         }
      }
      // an added or removed embedded object also regenerates the class it refers to
      if( childValue instanceof EmbeddedObject || oldChild instanceof EmbeddedObject )
      {
         // The added child is used when present, otherwise the removed one; the class it refers to
         // is queued only if the reference resolves to an element.
         ClassReference ref = ((EmbeddedObject)(childValue != null ? childValue : oldChild)).getAocReference();
         if( ref.isResolved() && ref.getClassElement() != null )
         {
            pendingGeneratables.add( (IGeneratable) ref.getClassElement() );
         }
      }
      // an added or removed options list regenerates all classes and experiments of the model
      if( childValue instanceof OptionsList || oldChild instanceof OptionsList )
      {
         // Options lists are expected to be children of a Model; all of that model's classes and
         // experiments are queued.
         pendingGeneratables.addAll( ((Model) source).getActiveObjectClasses() );
         pendingGeneratables.addAll( ((Model) source).getExperiments() );
      }
   }

   /**
    * The order matters. Base resource 0 of each child is created before the folders are organized.
    * Then the model's resources and each generatable child's resources are recreated, and only
    * after that are the sources generated. Generation errors are only printed.
    */
   public static void recreateJavaResources( final Model model )
   {
      {
         // force the creation of base Java resources
         for( AbstractModelElement element : model.getChildren() )
         {
            element.getJavaResource( Model.MODE_DEVELOPMENT );
         }
         // Both the development and the build source managers organize their folders before any
         // resource is recreated.
         model.getSourceManager().organizeFolders();
         model.getSourceManagerForBuild().organizeFolders();
         model.recreateJavaResources();
         // Each generatable child rebuilds its own resources after the model's resources exist.
         for( AbstractModelElement element : model.getChildren() )
         {
            if( element instanceof IGeneratable )
            {
               IGeneratable generatable = (IGeneratable) element;
               generatable.recreateJavaResources();
            }
         }
         // Source generation runs last, after every resource has been recreated.
         try
         {
            generateModelSources( model );
         }
         catch( Exception e )
         {
            e.printStackTrace();
         }
      }
   }
   
   /**
    * Runs generateModelSources inside the workbench progress service, which keeps a busy cursor
    * and an open-ended task until it finishes; failures inside the runnable and from the service
    * are logged.
    */
   private static void generateModelWithProgress( final Model model )
   {
      IRunnableWithProgress op = new IRunnableWithProgress()
      {
         @Override
         public void run( IProgressMonitor monitor )
         {
            try
            {
               monitor.beginTask( "Generate the model: " + model.getName(), IProgressMonitor.UNKNOWN );
               generateModelSources( model );
            }
            catch( Exception e )
            {
               ErrorHandlingUtils.log( AnyLogicCorePlugin.getDefault(), e );
            }
            finally
            {
               monitor.done();
            }
         }
      };
      try 
      {
         // Blocks the caller until the runnable returns; monitor.done runs even when generation
         // throws.
         PlatformUI.getWorkbench().getProgressService().busyCursorWhile( op );
      } 
      catch( InvocationTargetException e ) 
      {
         ErrorHandlingUtils.log( AnyLogicCorePlugin.getDefault(), e );
      } 
      catch( InterruptedException e ) 
      {
         ErrorHandlingUtils.log( AnyLogicCorePlugin.getDefault(), e );
      } 
   }
   
   /**
    * Returns the element itself if it is generatable, otherwise the nearest generatable ancestor,
    * or null when the parent chain ends without one. For example, for a Parameter whose parent is
    * an ActiveObjectClass, that class is returned.
    */
   private static IGeneratable findGeneratableOwner( AbstractModelElement dataSource )
   {
      if( dataSource instanceof IGeneratable )
      {
         return (IGeneratable)dataSource;
      }
      
      // The walk goes up through getParent until it reaches null or a generatable element.
      AbstractModelElement parent = dataSource.getParent();
      while( parent != null && !( parent instanceof IGeneratable ) )
      {
         parent = parent.getParent();
      }
      
      if( parent instanceof IGeneratable )
      {
         return (IGeneratable) parent;
      }
      return null;
   }

   /**
    * The end of a command turns everything queued during it into one background generation.
    */
   public void endExecution()
   {
      flushPending();
   }
   
   /**
    * Does nothing when the set is empty. Otherwise it schedules generation and clears the set in a
    * finally block, so the entries are dropped even if scheduling throws.
    */
   private void flushPending()
   {
      synchronized( pendingGeneratables )
      {
         if( !pendingGeneratables.isEmpty() )
         {
            try
            {
               releaseActiveViewerFocus();
               // The job works on an array copy, so clearing the set right after scheduling does
               // not empty the job's input.
               generateInBackground( pendingGeneratables );
            }
            catch( Throwable e )
            {
               ErrorHandlingUtils.log( AnyLogicCorePlugin.getDefault(), e );
            }
            finally
            {
               pendingGeneratables.clear();
            }
         }
      }
   }
   
   /**
    * Tells the active source viewer, if one exists and is not disposed, that it has lost focus,
    * before generation is scheduled.
    */
   private void releaseActiveViewerFocus()
   {
      IFocusLostable activeSourceViewer = ActiveViewerContainer.getActiveSourceViewer();
      if( activeSourceViewer != null && !activeSourceViewer.isDisposed() )
      {
         activeSourceViewer.forceFocusLost();
      }
   }


   /**
    * Drops anything queued before the command starts, so a flush covers only the changes made
    * during that command.
    */
   public void startExecution()
   {
      synchronized( pendingGeneratables )
      {
         pendingGeneratables.clear();
      }
   }


   /**
    * Stack changes need no action; only the start and end of a command matter.
    */
   public void stackChanged()
   {
   }
   
   
   /**
    * Generates every source of the model synchronously with no progress monitor; a missing source
    * manager is reported on standard error and nothing is generated.
    */
   private static void generateModelSources( Model model )
   {
      // Development mode is set before generation, and generateInBackground reads the same mode to
      // choose between the build and development source managers.
      model.setGenerationMode( Model.MODE_DEVELOPMENT );
      ISourceManager sourceManager = model.getSourceManager();
      if( sourceManager != null )
      {
         sourceManager.generateAllSources( null, false, null );
      }
      else
      {
         System.err.println( "ModelGenerationManager.generateAllModelSources(): sourceManager is null" );
      }
   }

   /**
    * Schedules a UI job that groups the given generatables by model and asks each model's source
    * manager to generate them.
    */
   private static void generateInBackground( final Collection<IGeneratable> elements )
   {
      // Copies the collection at call time, because the caller clears it right after this method
      // returns.
      final IGeneratable[] snapshot = elements.toArray( new IGeneratable[elements.size()] );
      // The job runs on the UI thread once the scheduler starts it, not inside this call.
      new UIJob( LocaleLabels.GENERATION_JOB_NAME )
      {

         @Override
         public IStatus runInUIThread( IProgressMonitor monitor )
         {
            monitor.beginTask( LocaleLabels.GENERATION_TASK_NAME, IProgressMonitor.UNKNOWN );
            // The lock is held for the whole job and released in the finally block, even if
            // grouping throws.
            ILock projectLock = Model.getProjectLock();
            projectLock.acquire();
            try
            {
               // Elements that are not model elements or have no model are skipped; a HashSet per
               // model removes duplicates.
               Map<Model, Set<IGeneratable>> modelToElementsMap = new HashMap<Model, Set<IGeneratable>>();
               for( IGeneratable element : snapshot )
               {
                  if( element instanceof AbstractModelElement )
                  {
                     AbstractModelElement modelElement = (AbstractModelElement) element;
                     Model model = modelElement.getModel();
                     if( null != model )
                     {
                        Set<IGeneratable> elements = modelToElementsMap.get( model );
                        if( elements == null )
                        {
                           elements = new HashSet<IGeneratable>();
                           modelToElementsMap.put( model, elements );
                        }
                        elements.add( element );
                        // A changed Image also queues the generatable owner of its parent, in the
                        // same model group.
                        if( element instanceof Image )
                        {
                           IGeneratable gen = findGeneratableOwner( ((Image) element).getParent() );
                           if( gen != null )
                           {
                              elements.add( gen );
                           }
                        }
                     }
                  }
               }
               // Each model is generated on its own; an exception is logged per model, so the
               // remaining models are still processed.
               for( Map.Entry<Model, Set<IGeneratable>> entry : modelToElementsMap.entrySet() )
               {
                  Model model = entry.getKey();
                  // Build mode selects the build source manager; any other mode uses the
                  // development one.
                  ISourceManager sourceManager = model.getGenerationMode() == Model.MODE_BUILD ? model.getSourceManagerForBuild() : model.getSourceManager();
                  if( sourceManager != null )
                  {
                     try
                     {
                        sourceManager.generate( entry.getValue(), monitor );
                     }
                     catch( Exception e )
                     {
                        ErrorHandlingUtils.log( AnyLogicCorePlugin.getDefault(), e );
                     }
                  }
                  else
                  {
                     System.err.println( "ModelGenerationManager.generateAllModelSources(): sourceManager is null" );
                  }
               }
            }
            finally
            {
               projectLock.release();
               monitor.done();
            }
            // Returns OK even when a model failed, because failures were already logged.
            return Status.OK_STATUS;
         }
      }.schedule();
   }
   
   /**
    * Double-checked lazy creation: the class lock is taken only while no instance exists.
    */
   public static ModelGenerationManager getInstance()
   {
      if( instance == null )
      {
         synchronized( ModelGenerationManager.class )
         {
            if( instance == null )
            {
               instance = new ModelGenerationManager();
            }
         }
      }
      return instance;
   }
   
   /**
    * Reads the flag from the shared instance, creating the instance if needed.
    */
   public static boolean isDisableEventListening()
   {
      return getInstance().disableEventListening;
   }
   
   /**
    * Switches event handling for all models at once, since the flag lives on the single instance.
    */
   public static void setDisableEventListening( boolean value )
   {
      getInstance().disableEventListening = value;
   }
   
   /**
    * Regenerates all sources of every workspace model in development mode behind a busy cursor,
    * and blocks until done.
    */
   public static void generateAll()
   {
      Collection<Model> collection = AnylogicWorkspace.getWorkspace().getModels();
      // Copies the models to an array, so later changes to the workspace collection do not affect
      // the loop.
      final Model[] modelArray = collection.toArray(new Model[collection.size()]);

      IRunnableWithProgress event = new IRunnableWithProgress() 
      {
         @Override
         public void run(IProgressMonitor monitor)
         {
            // A single try wraps the whole loop, so the first throwable ends the run and is
            // logged.
            try
            {
               monitor.beginTask( LocaleLabels.GENERATE_ALL_TASK_NAME, IProgressMonitor.UNKNOWN );
               for( Model model : modelArray )
               {
                  model.setGenerationMode( Model.MODE_DEVELOPMENT );
                  ISourceManager sourceManager = model.getSourceManager();
                  if( sourceManager != null )
                  {
                     sourceManager.generateAllSources( monitor, false, null );
                  }
                  else
                  {
                     System.err.println( "ModelGenerationManager.generateAll(): sourceManager is null" );
                  }
               }
            }
            catch( Throwable e )
            {
               ErrorHandlingUtils.log( AnyLogicCorePlugin.getDefault(), e );
            }
         }
      };
      
      try 
      {
         PlatformUI.getWorkbench().getProgressService().busyCursorWhile(event);
      } 
      catch( InvocationTargetException e )
      {
         ErrorHandlingUtils.log( AnyLogicCorePlugin.getDefault(), e );
      } 
      catch( InterruptedException e )
      {
         ErrorHandlingUtils.log( AnyLogicCorePlugin.getDefault(), e );
      }
   }
}
