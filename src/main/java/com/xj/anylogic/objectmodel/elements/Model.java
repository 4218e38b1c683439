/*
 * Model holds a simulation model's top-level children in one list per kind: active object classes,
 * dimensions, option lists, four experiment kinds plus custom experiments, Java classes and
 * libraries. Adds and removes are routed by runtime type, and each change is announced as a
 * property event. It keeps a development and a build workspace side by side, each with its own
 * source manager, Java project and HyperArrays resource, chosen by MODE_DEVELOPMENT or MODE_BUILD.
 * initialize must run before the project getters, because it creates the source managers, the Java
 * projects and the class path manager; required library and model references refresh that class
 * path when added, removed or resolved later. A constructor-registered listener marks the model
 * dirty on non-service changes, and dirtiness clears the generated and built flags, which isBuilt
 * and isGeneratedForBuild also check across deep dependencies.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.codegen.ISourceManager;
import com.xj.anylogic.codegen.ISourceManagerFactory;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionManager;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.experiment.AlgebraicEquationsNumericalMethodEnum;
import com.xj.anylogic.objectmodel.elements.experiment.CustomExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.DiffEquationsNumericalMethodEnum;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.experiment.MixedEquationsNumericalMethodEnum;
import com.xj.anylogic.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.xj.anylogic.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.options.OptionsList;
import com.xj.anylogic.objectmodel.elements.references.LibraryReference;
import com.xj.anylogic.objectmodel.elements.references.ModelReference;
import com.xj.anylogic.objectmodel.elements.treegroups.DimensionsGroup;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.treegroups.OptionsListsGroup;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.ClassPathManager;
import com.xj.anylogic.objectmodel.support.indication.Indicator;
import com.xj.anylogic.objectmodel.support.indication.IndicatorTypeEnum;
import com.xj.anylogic.objectmodel.support.propertysource.ModelPropertySource;
import com.xj.anylogic.objectmodel.support.propertysource.PropertyConstants;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ILock;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.ui.views.properties.IPropertySource;

public class Model extends AbstractModelElement implements IContainer, IPackage {

	/**
	 * Used as the base name of the HyperArrays source file, which getJavaResource and
	 * recreateJavaResources manage once per generation mode.
	 */
	public static final String HYPER_ARRAYS_CLASS_NAME = "HyperArrays"; //$NON-NLS-1$

	/**
	 * The only file name getJavaResource accepts; any other name makes it throw
	 * IllegalArgumentException.
	 */
	public static final String HYPER_ARRAYS_JAVA_FILE = HYPER_ARRAYS_CLASS_NAME + ".java"; //$NON-NLS-1$

	/**
	 * Each child kind has its own list; addModelElement and removeModelElement pick the list by
	 * instanceof, and getChildren, getTreeChildren and getFreeElementNames join the lists back
	 * together.
	 */
	private final List<ActiveObjectClass> activeObjectClasses = new ArrayList<ActiveObjectClass>();

	private final List<Dimension> dimensions = new ArrayList<Dimension>();

	private final List<OptionsList> optionsLists = new ArrayList<OptionsList>();

	private final List<SimulationExperiment> simulationExperiments = new ArrayList<SimulationExperiment>();

	private final List<OptimizationExperiment> optimizationExperiments = new ArrayList<OptimizationExperiment>();

	private final List<ParamVariationExperiment> paramVariationExperiments = new ArrayList<ParamVariationExperiment>();

	private final List<CustomExperiment> customExperiments = new ArrayList<CustomExperiment>();

	private final List<CompareRunsExperiment> compareRunsExperiments = new ArrayList<CompareRunsExperiment>();

	private final List<JavaClass> javaClasses = new ArrayList<JavaClass>();

	private String engineVersion;

	public static final String ENGINE_VER_6 = "6"; //$NON-NLS-1$

	public static final String ENGINE_VER_UNDEF = "UNDEF"; //$NON-NLS-1$

	/**
	 * Set to true by the constructor's listener whenever a non-service property changes;
	 * setDirty(true) also clears generated, generatedForBuild and built.
	 */
	private boolean dirty = false;

	private String cvsfileRevision;

	private String svnFileRevision;

	/**
	 * Read by isBuilt for this model and for every deep dependency; cleared by setDirty(true) and
	 * by setGeneratedForBuild(false).
	 */
	private boolean built = false;

	private boolean generated = false;

	/**
	 * Clearing this flag through setGeneratedForBuild also clears built, so a model never reports
	 * built after its build sources are marked stale.
	 */
	private boolean generatedForBuild = false;

	/**
	 * Null until initialize opens it; getEclipseProject dereferences it, so that getter needs
	 * initialize first, and dispose sets it back to null.
	 */
	private ISourceManager sourceManager;

	private IJavaProject javaProject;

	/**
	 * Created by initialize from the build source manager's Eclipse project with MODE_BUILD;
	 * dispose closes it.
	 */
	private IJavaProject javaProjectForBuild;

	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_NOT_EDITABLE_FULL)
	@Label(LabelsRepo.FILE)
	@TopAdjacement("Java Package Name") //$NON-NLS-1$
	@Property("File Name")
	private String fileName;

	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_FULL)
	@Label(LabelsRepo.PACKAGE)
	@Property("Java Package Name") //$NON-NLS-1$
	private String javaPackageName = "";

	/**
	 * setModelFolder rejects null, while changeLocation assigns this field directly without that
	 * check and without firing an event.
	 */
	private String modelFolder;

	@Property("Model Time Unit")
	private ModelTimeUnitEnum modelTimeUnit = ModelTimeUnitEnum.Minute;

	@Property("Model System of Measurement")
	private SystemOfMeasurementEnum systemOfMeasurement = SystemOfMeasurementEnum.METRIC;

	@Clone
	@Section(SectionName.NUMERICAL_METHODS_SECTION)
	@Widget(WidgetType.MODEL_DIFFERENTIAL_EQUATIONS_COMBO)
	@Label(LabelsRepo.DIFFERENTIAL_EQUATIONS)
	@Property("Model Differention Equations Method")
	private DiffEquationsNumericalMethodEnum diffEquationsNumericalMethod = DiffEquationsNumericalMethodEnum.EULER;

	@Clone
	@Section(SectionName.NUMERICAL_METHODS_SECTION)
	@Widget(WidgetType.MODEL_ALGEBRAIC_EQUATIONS_COMBO)
	@TopAdjacement("Model Differention Equations Method")
	@Label(LabelsRepo.ALGEBRAIC_EQUATIONS)
	@Property("Model Algebraic Equations Method")
	private AlgebraicEquationsNumericalMethodEnum algebraicEquationsNumericalMethod = AlgebraicEquationsNumericalMethodEnum.MODIFIED_NEWTON;

	@Clone
	@Section(SectionName.NUMERICAL_METHODS_SECTION)
	@Widget(WidgetType.MODEL_MIXED_EQUATIONS_COMBO)
	@TopAdjacement("Model Algebraic Equations Method")
	@Label(LabelsRepo.MIXED_EQUATIONS)
	@Property("Model Mixed Equations Method")
	private MixedEquationsNumericalMethodEnum mixedEquationsNumericalMethod = MixedEquationsNumericalMethodEnum.RK45_NEWTON;

	/**
	 * Default tolerance of 1e-5; setAbsoluteAccuracy fires "Model Absolute Accuracy" through
	 * firePropertyChangeWithCheck.
	 */
	@Clone
	@Section(SectionName.NUMERICAL_METHODS_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@TopAdjacement("FAKE") //$NON-NLS-1$
	@Label(LabelsRepo.ABSOLUTE_ACCURACY)
	@Property("Model Absolute Accuracy")
	private double absoluteAccuracy = 0.00001;

	@Clone
	@Section(SectionName.NUMERICAL_METHODS_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@TopAdjacement("Model Absolute Accuracy") //$NON-NLS-1$
	@Label(LabelsRepo.RELATIVE_ACCURACY)
	@Property("Model Relative Accuracy")
	private double relativeAccuracy = 0.00001;

	@Clone
	@Section(SectionName.NUMERICAL_METHODS_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@LeftAdjacement("Model Absolute Accuracy") //$NON-NLS-1$
	@Label(LabelsRepo.TIME_ACCURACY)
	@Property("Model Time Accuracy")
	private double timeAccuracy = 0.00001;

	@Clone
	@Section(SectionName.NUMERICAL_METHODS_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@LeftAdjacement("Model Relative Accuracy") //$NON-NLS-1$
	@Label(LabelsRepo.FIXED_TIME_STEP)
	@Property("Model Fixed Time Step")
	private double fixedTimeStep = 0.001;

	@Section(SectionName.NUMERICAL_METHODS_SECTION)
	@Widget(WidgetType.LABEL)
	@TopAdjacement("Model Mixed Equations Method") //$NON-NLS-1$
	@Label(LabelsRepo.TOLERANCES)
	@Property(value = "FAKE", custom = true)
	private ISourceManager sourceManagerForBuild;

	/**
	 * Mode value 0; getJavaResource treats any mode other than MODE_BUILD the same as this one.
	 */
	public static final int MODE_DEVELOPMENT = 0;

	public static final int MODE_BUILD = 1;

	/**
	 * Used by the one-argument getJavaResource; setGenerationMode stores any int without checking
	 * it against the two constants.
	 */
	private int generationMode = MODE_DEVELOPMENT;

	private boolean enable3D = false;

	/**
	 * The group nodes appear in getTreeChildren only while they report tree children, so empty
	 * groups are hidden.
	 */
	private DimensionsGroup dimensionsGroup = new DimensionsGroup(this);

	private OptionsListsGroup optionsListsGroup = new OptionsListsGroup(this);

	/**
	 * Created lazily by getJavaResource or eagerly by recreateJavaResources, one resource per
	 * mode, each naming HyperArrays.java as its source file.
	 */
	private JavaResource hyperArraysJavaResourceForBuild = null;

	private JavaResource hyperArraysJavaResource = null;

	/**
	 * Static, so a single Eclipse job-manager lock is shared by every Model instance and handed
	 * out through getProjectLock.
	 */
	private static final ILock projectLock = Job.getJobManager().newLock();

	private final List<Library> libraries = new ArrayList<Library>();

	/**
	 * getRequiredLibraries returns this collection itself rather than an unmodifiable view;
	 * additions made through addRequiredLibrary also attach the resolver listener.
	 */
	@NoReport
	private final Collection<LibraryReference> requiredLibraries = new ArrayList<LibraryReference>();

	private final List<ModelReference> requiredModels = new ArrayList<ModelReference>();

	/**
	 * Created on the first addJarReference; until then getClassPathEntries returns an empty
	 * immutable list.
	 */
	@NoReport
	private List<ClassPathEntry> classPathEntries;

	/**
	 * Null until the end of initialize; every refresh path checks for null, so reference changes
	 * made before initialize do not touch the class path.
	 */
	@NoReport
	private ClassPathManager classPathManager;

	/**
	 * The class path is refreshed only for the exact "Library Reference Resolved" property name,
	 * once initialize has made the class path manager; other events from the reference are
	 * ignored. Failures are logged rather than thrown.
	 */
	private PropertyChangeListener libraryResolverListener = new PropertyChangeListener() {

		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("Library Reference Resolved") && classPathManager != null) {
				try {
					classPathManager.refreshClassPath();
				} catch(JavaModelException e) {
					ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
				}
			}
		}
	};

	/**
	 * Works like the library listener but reacts only to the exact name "Model reference
	 * resolved"; addRequiredModel attaches it and removeRequiredModel detaches it.
	 */
	private PropertyChangeListener modelResolverListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if(evt.getPropertyName().equals("Model reference resolved") && classPathManager != null) {
				try {
					classPathManager.refreshClassPath();
				} catch(JavaModelException e) {
					ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
				}
			}
		}
	};

	/**
	 * Calling this() first registers both constructor listeners before the name is set.
	 */
	public Model(String name) {
		this();
		setName(name);
	}

	/**
	 * Registers the DimensionManager first and the dirty-marking listener second, so each later
	 * property event reaches both in that order.
	 */
	public Model() {
		addPropertyChangeListener(new DimensionManager(this));
		addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Service property changes, as classified by PropertyConstants, are skipped so
				// that bookkeeping events do not mark the model dirty.
				if (!PropertyConstants.isServicePropertyChange(evt)) {
					setDirty(true);
				}
			}
		});
	}

	@Override
	public void addModelElement(AbstractModelElement element) {
		if (element == null) {
			throw new IllegalArgumentException("Element must be not null"); //$NON-NLS-1$
		}
		if (element instanceof ActiveObjectClass) {
			final ActiveObjectClass activeObjectClass = (ActiveObjectClass)element;
			activeObjectClasses.add(activeObjectClass);
			// Active object classes get their parent before activate runs; setParent is then
			// called again for every kind after the branch.
			activeObjectClass.setParent(this);
			activeObjectClass.activate();
		} else if (element instanceof Dimension) {
			dimensions.add((Dimension)element);
		} else if (element instanceof OptionsList) {
			optionsLists.add((OptionsList)element);
		} else if (element instanceof SimulationExperiment) {
			simulationExperiments.add((SimulationExperiment)element);
		} else if (element instanceof OptimizationExperiment) {
			optimizationExperiments.add((OptimizationExperiment)element);
		} else if (element instanceof ParamVariationExperiment) {
			paramVariationExperiments.add((ParamVariationExperiment)element);
		} else if (element instanceof CompareRunsExperiment) {
			compareRunsExperiments.add((CompareRunsExperiment)element);
		} else if (element instanceof CustomExperiment) {
			customExperiments.add((CustomExperiment)element);
		} else if (element instanceof JavaClass) {
			javaClasses.add((JavaClass)element);
		} else if (element instanceof Library) {
			libraries.add((Library)element);
		} else {
			throw new IllegalArgumentException(String.format(
					"Provided element is not applicable as child of Model. Element: %s", element.toString()));
		}
		element.setParent(this);
		// The event carries null as the old value and the new child as the new value.
		firePropertyChange("Child added", null, element); //$NON-NLS-1$
	}

	@Override
	public boolean removeModelElement(AbstractModelElement element) {
		if (element == null) {
			throw new IllegalArgumentException("Element must be not null");
		}
		boolean result;
		if (element instanceof ActiveObjectClass) {
			ActiveObjectClass activeObjectClass = (ActiveObjectClass)element;
			// deactivate runs before the list removal and regardless of whether the class was
			// present.
			activeObjectClass.deactivate();
			result = activeObjectClasses.remove(activeObjectClass);
		} else if (element instanceof Dimension) {
			result = dimensions.remove(element);
		} else if (element instanceof OptionsList) {
			result = optionsLists.remove(element);
		} else if (element instanceof SimulationExperiment) {
			result = simulationExperiments.remove(element);
		} else if (element instanceof OptimizationExperiment) {
			result = optimizationExperiments.remove(element);
		} else if (element instanceof ParamVariationExperiment) {
			result = paramVariationExperiments.remove(element);
		} else if (element instanceof CompareRunsExperiment) {
			result = compareRunsExperiments.remove(element);
		} else if (element instanceof CustomExperiment) {
			result = customExperiments.remove(element);
		} else if (element instanceof JavaClass) {
			result = javaClasses.remove(element);
		} else if (element instanceof Library) {
			result = libraries.remove(element);
		} else {
			throw new IllegalArgumentException(String
					.format(
							"Provided element is not applicable as child of Model. Element: %s",
							element.toString()));
		}
		JavaResource javaResource = element.getJavaResource(Model.MODE_BUILD);
		if (javaResource != null) {
			javaResource.dispose();
		}
		javaResource = element.getJavaResource(Model.MODE_DEVELOPMENT);
		if (javaResource != null) {
			javaResource.dispose();
		}
		element.setParent(null);
		element.removePropertyChangeListener(this);
		if (result) {
			firePropertyChange("Child removed", element, null);
		}
		return result;
	}

	/**
	 * The unmodifiable wrappers are views, so callers see later adds and removes but cannot change
	 * the lists through them.
	 */
	public Collection<ActiveObjectClass> getActiveObjectClasses() {
		return Collections.unmodifiableCollection(this.activeObjectClasses);
	}

	/**
	 * Names come out in insertion order, with one array slot per class, duplicates included.
	 */
	public String[] getActiveObjectClassNames() {
		String[] result = new String[activeObjectClasses.size()];
		int i = 0;
		for (ActiveObjectClass activeObjectClass : activeObjectClasses) {
			result[i++] = activeObjectClass.getName();
		}
		return result;
	}

	/**
	 * Linear scan returning the first class whose name equals the argument, or null if none does.
	 */
	public ActiveObjectClass findActiveObject(String className) {
		for (ActiveObjectClass activeObjectClass : activeObjectClasses) {
			if (activeObjectClass.getName().equals(className)) {
				return activeObjectClass;
			}
		}
		return null;
	}

	/**
	 * Looks up by numeric id instead of by name, with the same first-match and null-when-absent
	 * rule.
	 */
	public ActiveObjectClass findActiveObject(long id) {
		for (ActiveObjectClass activeObjectClass : activeObjectClasses) {
			if (id == activeObjectClass.getId()) {
				return activeObjectClass;
			}
		}
		return null;
	}

	public JavaClass findJavaClass(String name) {
		for (JavaClass javaClass : javaClasses) {
			if (javaClass.getName().equals(name)) {
				return javaClass;
			}
		}
		return null;
	}

	public JavaClass findJavaClass(long id) {
		for (JavaClass javaClass : javaClasses) {
			if (id == javaClass.getId()) {
				return javaClass;
			}
		}
		return null;
	}

	public Dimension findDimension(String name) {
		for (Dimension dimension : dimensions) {
			if (dimension.getName().equals(name)) {
				return dimension;
			}
		}
		return null;
	}

	public Dimension findDimension(long id) {
		for (Dimension dimension : dimensions) {
			if (dimension.getId() == id) {
				return dimension;
			}
		}
		return null;
	}

	public OptionsList findOptionsList(String name) {
		for (OptionsList optionsList : optionsLists) {
			if (optionsList.getName().equals(name)) {
				return optionsList;
			}
		}
		return null;
	}

	public OptionsList findOptionsList(long id) {
		for (OptionsList optionsList : optionsLists) {
			if (optionsList.getId() == id) {
				return optionsList;
			}
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class key) {
		if (key == IPropertySource.class) {
			// The ModelPropertySource is built on the first IPropertySource request and cached in
			// the inherited field; every other adapter key yields null.
			if (propertySource == null) {
				propertySource = new ModelPropertySource(this);
			}
			return propertySource;
		}
		return null;
	}

	public Collection<Dimension> getDimensions() {
		return Collections.unmodifiableCollection(dimensions);
	}

	public Collection<OptionsList> getOptionsLists() {
		return Collections.unmodifiableCollection(optionsLists);
	}

	public Collection<SimulationExperiment> getSimulationExperiments() {
		return Collections.unmodifiableCollection(simulationExperiments);
	}

	public Collection<CustomExperiment> getCustomExperiments() {
		return Collections.unmodifiableCollection(customExperiments);
	}

	public Collection<CompareRunsExperiment> getCompareRunsExperiments() {
		return Collections.unmodifiableCollection(compareRunsExperiments);
	}

	public SimulationExperiment findSimulation(String simulationName) {
		for (SimulationExperiment simulationExperiment : simulationExperiments) {
			// The argument's own equals is called, so a null name throws NullPointerException
			// whenever at least one simulation experiment exists.
			if (simulationName.equals(simulationExperiment.getName())) {
				return simulationExperiment;
			}
		}
		return null;
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.MODEL_TYPE_NAME;
	}

	@Override
	public String getEngineVersion() {
		return this.engineVersion;
	}

	public void setEngineVersion(String engineVersion) {
		this.engineVersion = engineVersion;
	}

	public Collection<JavaClass> getJavaClasses() {
		return Collections.unmodifiableCollection(javaClasses);
	}

	public String[] getJavaClassNames() {
		String[] result = new String[javaClasses.size()];
		int i = 0;
		for (JavaClass javaClass : javaClasses) {
			result[i++] = javaClass.getName();
		}
		return result;
	}

	@Override
	public String getFreeElementName(String name) {
		return getFreeElementNames(name, 1).get(0);
	}

	@Override
	public List<String> getFreeElementNames(String base, int amount) {
		// The candidate names are checked against all ten child lists joined together, so a new
		// name never clashes with a child of any kind, not only the kind being created.
		return ModelElementFactory.nextFreeNames(base, amount, new JointCollection<AbstractModelElement>(
				activeObjectClasses, javaClasses, optionsLists, dimensions, simulationExperiments,
				optimizationExperiments, paramVariationExperiments, compareRunsExperiments, customExperiments,
				libraries));
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Fires "Dirty Flag" with the old and new values. Setting true then clears generated,
	 * generatedForBuild (which itself clears built) and built; setting false leaves those flags
	 * untouched.
	 */
	public void setDirty(boolean dirty) {
		boolean old = this.dirty;
		this.dirty = dirty;
		firePropertyChangeWithCheck("Dirty Flag", old, this.dirty);
		if (this.dirty) {
			setGenerated(false);
			setGeneratedForBuild(false);
			setBuilt(false);
		}
	}

	/**
	 * Dereferences sourceManager, so this needs initialize to have run and fails after dispose has
	 * cleared it.
	 */
	public IProject getEclipseProject() {
		return sourceManager.getEclipseProject();
	}

	public String getFileName() {
		return fileName;
	}

	public boolean hasErrors() {
		// Returns true as soon as any indicator from getIndicators(true) has type ERROR; other
		// indicator types never make the result true.
		for (Indicator indicator : getIndicators(true)) {
			if (indicator.getType() == IndicatorTypeEnum.ERROR) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Order matters: both source managers come first, with the build one named with "_BUILD"
	 * appended (a model "Foo" gets "Foo" and "Foo_BUILD"). The Java projects need their Eclipse
	 * projects, and the class path manager is created last, then refreshed once.
	 */
	public void initialize(ISourceManagerFactory sourceManagerFactory, boolean configureProject) throws CoreException {
		this.sourceManager = ModelElementFactory.openSourceManager(this, getName(), sourceManagerFactory,
				configureProject);

		this.sourceManagerForBuild = ModelElementFactory.openSourceManager(this, getName() + "_BUILD", //$NON-NLS-1$
				sourceManagerFactory, configureProject);

		this.javaProject = createJavaProject(sourceManager.getEclipseProject(), sourceManager,
				Model.MODE_DEVELOPMENT, configureProject);

		this.javaProjectForBuild = createJavaProject(sourceManagerForBuild.getEclipseProject(),
				sourceManagerForBuild, Model.MODE_BUILD, configureProject);

		this.classPathManager = new ClassPathManager(this);
		classPathManager.refreshClassPath();
	}

	private IJavaProject createJavaProject(IProject project, ISourceManager sourceManager, int mode,
			boolean configure) throws JavaModelException {
		// Both arguments are checked before JavaCore.create is called, so a null project or source
		// manager throws IllegalArgumentException.
		if (project == null) {
			throw new IllegalArgumentException("Project argument must be not null");
		}
		if (sourceManager == null) {
			throw new IllegalArgumentException("Source Manager argument must be not null");
		}

		IJavaProject javaProject = JavaCore.create(project);
		if (javaProject == null) {
			System.err.println("Java project is not created!"); //$NON-NLS-1$
		} else if (configure) {
			String complianceLevel = "1.6";
			javaProject.setOption(JavaCore.COMPILER_COMPLIANCE, complianceLevel);
			javaProject.setOption(JavaCore.COMPILER_SOURCE, complianceLevel);
			javaProject.setOption(JavaCore.COMPILER_CODEGEN_TARGET_PLATFORM, complianceLevel);
			javaProject.setOption(JavaCore.COMPILER_PB_UNUSED_IMPORT, JavaCore.IGNORE);
			javaProject.setOption(JavaCore.COMPILER_PB_RAW_TYPE_REFERENCE, JavaCore.IGNORE);
			javaProject.setOption(JavaCore.COMPILER_PB_UNUSED_LOCAL, JavaCore.IGNORE);
			javaProject.setOption(JavaCore.COMPILER_PB_RAW_TYPE_REFERENCE, JavaCore.IGNORE);
			javaProject.setOption(JavaCore.COMPILER_PB_UNCHECKED_TYPE_OPERATION, JavaCore.IGNORE);
			javaProject.setOption(JavaCore.COMPILER_PB_MISSING_SERIAL_VERSION, JavaCore.IGNORE);
		}
		// The output location is the full workspace path of the source manager's output folder, so
		// each mode compiles into its own folder; the null argument is the progress monitor.
		javaProject.setOutputLocation(sourceManager.getOutputFolder().getFullPath(), null);
		return javaProject;
	}

	public ISourceManager getSourceManager() {
		return sourceManager;
	}

	public void setFileName(String fileName) {
		String old = this.fileName;
		this.fileName = fileName;
		firePropertyChangeWithCheck("File Name", old, fileName);
	}

	public IJavaProject getJavaProject() {
		return javaProject;
	}

	public IJavaProject getJavaProjectForBuild() {
		return javaProjectForBuild;
	}

	public static ILock getProjectLock() {
		return projectLock;
	}

	@Override
	public Model getModel() {
		return this;
	}

	/**
	 * Returns false if any model from getDeepDependendencies has its own built field cleared,
	 * reading the field directly; otherwise it returns this model's flag.
	 */
	public boolean isBuilt() {
		for (Model requiredModel : ModelUtilities.getDeepDependendencies(this)) {
			if (!requiredModel.built) {
				return false;
			}
		}
		return built;
	}

	public void setBuilt(boolean built) {
		this.built = built;
	}

	public boolean isGeneratedForBuild() {
		// Unlike isBuilt, this calls isGeneratedForBuild on each dependency, so each dependency
		// again checks its own dependencies.
		for (Model requiredModel : ModelUtilities.getDeepDependendencies(this)) {
			if (!requiredModel.isGeneratedForBuild()) {
				return false;
			}
		}
		return generatedForBuild;
	}

	public void setGeneratedForBuild(boolean generatedForBuild) {
		// Only clearing cascades: false also clears built, while true leaves built unchanged.
		this.generatedForBuild = generatedForBuild;
		if (!generatedForBuild) {
			setBuilt(false);
		}
	}

	/**
	 * Checks only this model's flag, with no dependency walk.
	 */
	public boolean isGenerated() {
		return generated;
	}

	public void setGenerated(boolean generated) {
		this.generated = generated;
	}

	public String getModelFolder() {
		return modelFolder;
	}

	public void setModelFolder(String modelFolder) {
		// A null folder throws IllegalArgumentException and the stored folder is left unchanged.
		if (modelFolder == null) {
			throw new IllegalArgumentException();
		}
		this.modelFolder = modelFolder;
	}

	public ModelTimeUnitEnum getModelTimeUnit() {
		return modelTimeUnit;
	}

	public void setModelTimeUnit(ModelTimeUnitEnum modelTimeUnit) {
		ModelTimeUnitEnum oldUnit = this.modelTimeUnit;
		this.modelTimeUnit = modelTimeUnit;
		firePropertyChangeWithCheck("Model Time Unit", oldUnit, this.modelTimeUnit);
	}

	public SystemOfMeasurementEnum getSystemOfMeasurement() {
		return systemOfMeasurement;
	}

	public void setSystemOfMeasurement(SystemOfMeasurementEnum systemOfMeasurement) {
		SystemOfMeasurementEnum oldSM = this.systemOfMeasurement;
		this.systemOfMeasurement = systemOfMeasurement;
		firePropertyChangeWithCheck("Model System of Measurement", oldSM, this.systemOfMeasurement);
	}

	public IProject getEclipseProjectForBuild() {
		return sourceManagerForBuild.getEclipseProject();
	}

	@Override
	public int getGenerationMode() {
		return generationMode;
	}

	public void setGenerationMode(int generationMode) {
		this.generationMode = generationMode;
	}

	public ISourceManager getSourceManagerForBuild() {
		return sourceManagerForBuild;
	}

	@Override
	public ITreeNode[] getTreeChildren() {

		List<ITreeNode> result = new ArrayList<ITreeNode>();

		result.addAll(ModelUtilities.sortList(activeObjectClasses));

		result.addAll(ModelUtilities.sortList(javaClasses));

		if (optionsListsGroup.hasTreeChildren()) {
			result.add(optionsListsGroup);
		}
		if (dimensionsGroup.hasTreeChildren()) {
			result.add(dimensionsGroup);
		}

		result.addAll(ModelUtilities.sortList(simulationExperiments));
		result.addAll(ModelUtilities.sortList(optimizationExperiments));
		result.addAll(ModelUtilities.sortList(paramVariationExperiments));
		result.addAll(ModelUtilities.sortList(compareRunsExperiments));
		result.addAll(ModelUtilities.sortList(customExperiments));

		result.addAll(ModelUtilities.sortList(libraries));

		return result.toArray(new ITreeNode[result.size()]);
	}

	@Override
	public ITreeNode getTreeParent() {
		// The cast requires the parent to be null or an ITreeNode; any other parent type throws
		// ClassCastException.
		return (ITreeNode)getParent();
	}

	public DimensionsGroup getDimensionsGroup() {
		return dimensionsGroup;
	}

	public OptionsListsGroup getOptionsListGroup() {
		return optionsListsGroup;
	}

	@Override
	public Collection<AbstractModelElement> getChildren() {
		// Returns a new JointCollection over the ten live lists on each call; its order differs
		// from getFreeElementNames and getTreeChildren.
		return new JointCollection<AbstractModelElement>(activeObjectClasses, optionsLists, dimensions,
				simulationExperiments, compareRunsExperiments, optimizationExperiments, paramVariationExperiments,
				customExperiments, javaClasses, libraries);
	}

	public Collection<AbstractContainerElement> getContainers() {
		// Only active object classes and four experiment kinds are joined; custom experiments,
		// Java classes, dimensions, option lists and libraries are left out.
		return new JointCollection<AbstractContainerElement>(activeObjectClasses, simulationExperiments,
				compareRunsExperiments, optimizationExperiments, paramVariationExperiments);
	}

	public JavaResource getJavaResource(String fileName) {
		// Uses the current generationMode, so the same call returns the development or the build
		// resource depending on setGenerationMode.
		return getJavaResource(fileName, getGenerationMode());
	}

	/**
	 * Disposes any existing HyperArrays resource for each mode and replaces it with a fresh one,
	 * so later getJavaResource calls return the new instances.
	 */
	public void recreateJavaResources() {
		if (hyperArraysJavaResource != null) {
			hyperArraysJavaResource.dispose();
		}
		hyperArraysJavaResource = new JavaResource(this, Model.MODE_DEVELOPMENT) {
			@Override
			protected String getSourceFileName() {
				return Model.HYPER_ARRAYS_JAVA_FILE;
			}
		};

		if (hyperArraysJavaResourceForBuild != null) {
			hyperArraysJavaResourceForBuild.dispose();
		}
		hyperArraysJavaResourceForBuild = new JavaResource(this, Model.MODE_BUILD) {
			@Override
			protected String getSourceFileName() {
				return Model.HYPER_ARRAYS_JAVA_FILE;
			}
		};
	}

	/**
	 * Only HYPER_ARRAYS_JAVA_FILE is accepted; MODE_BUILD selects the build resource and any other
	 * mode the development one. A resource is created on first request and reused afterwards.
	 */
	public JavaResource getJavaResource(String fileName, int generationMode) {
		if (fileName == null) {
			throw new IllegalArgumentException("Resource file name must be not null");
		}
		if (fileName.equals(HYPER_ARRAYS_JAVA_FILE)) {
			if (generationMode == Model.MODE_BUILD) {
				if (hyperArraysJavaResourceForBuild == null) {
					hyperArraysJavaResourceForBuild = new JavaResource(this, Model.MODE_BUILD) {
						@Override
						protected String getSourceFileName() {
							return Model.HYPER_ARRAYS_JAVA_FILE;
						}
					};
				}
				return hyperArraysJavaResourceForBuild;
			} else {
				if (hyperArraysJavaResource == null) {
					hyperArraysJavaResource = new JavaResource(this, Model.MODE_DEVELOPMENT) {
						@Override
						protected String getSourceFileName() {
							return Model.HYPER_ARRAYS_JAVA_FILE;
						}
					};
				}
				return hyperArraysJavaResource;
			}
		} else {
			throw new IllegalArgumentException(String.format(
					"Resource %s not supported by this element", fileName));
		}
	}

	/**
	 * Each Eclipse project is torn down only when its source manager and project are non-null.
	 * Only sourceManager is cleared at the end; sourceManagerForBuild stays set.
	 */
	public void dispose() {

		if (this.sourceManager != null && this.sourceManager.getEclipseProject() != null) {
			IProject project = this.sourceManager.getEclipseProject();
			try {
				// Closing and clearing history share one try, while the delete has its own, so a
				// failure while closing still lets the forced delete run, with content deleted as
				// well.
				javaProject.close();
				project.close(null);
				project.clearHistory(null);
			} catch(CoreException e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			}
			try {
				project.delete(true, true, null);
			} catch(CoreException e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			}
		}

		if (this.sourceManagerForBuild != null && this.sourceManagerForBuild.getEclipseProject() != null) {
			IProject project = this.sourceManagerForBuild.getEclipseProject();
			try {
				// Here one try covers every step, so a failure skips the rest; close runs only on
				// an accessible project and delete only on an existing one.
				project.clearHistory(null);
				javaProjectForBuild.close();
				if (project.isAccessible()) {
					project.close(null);
				}
				if (project.exists()) {
					project.delete(true, true, null);
				}
			} catch(CoreException e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			}
		}

		this.sourceManager = null;
	}

	public List<Model> getDependentModels() {
		List<Model> result = new ArrayList<Model>();
		// Scans every workspace model except this one and keeps those whose required references
		// contain a fresh ModelReference to this model, so the match depends on ModelReference
		// equality.
		for (Model model : AnylogicWorkspace.getWorkspace().getModels()) {
			if (model != this && model.getRequiredModels().contains(new ModelReference(this))) {
				result.add(model);
			}
		}
		return result;
	}

	public List<ModelReference> getRequiredModels() {
		return Collections.unmodifiableList(requiredModels);
	}

	/**
	 * Does nothing for this model itself or for a reference already listed. A new reference
	 * refreshes the class path immediately only if it is already resolved and initialize has run;
	 * the attached listener covers resolution later on.
	 */
	public void addRequiredModel(Model model) {
		ModelReference ref = new ModelReference(model);
		if (!this.equals(model)) {
			if (!requiredModels.contains(ref)) {
				requiredModels.add(ref);
				if (ref.isResolved() && classPathManager != null) {
					try {
						classPathManager.refreshClassPath();
					} catch(JavaModelException e) {
						ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
					}
				}
				ref.addPropertyChangeListener(modelResolverListener);
				firePropertyChange("Required Model Reference", null, ref);
			}
		}
	}

	@Override
	public JavaResource findJavaResource(IPath path) {
		// Asks each child in getChildren order and returns the first non-null match, or null when
		// no child owns the path.
		for (AbstractModelElement element : getChildren()) {
			JavaResource res = element.findJavaResource(path);
			if (res != null) {
				return res;
			}
		}
		return null;
	}

	public Collection<OptimizationExperiment> getOptimizationExperiments() {
		return Collections.unmodifiableCollection(optimizationExperiments);
	}

	public Collection<ParamVariationExperiment> getParamVariationExperiments() {
		return Collections.unmodifiableCollection(paramVariationExperiments);
	}

	public Collection<Experiment> getExperiments() {
		// Joins four experiment lists; custom experiments are not included.
		return new JointCollection<Experiment>(simulationExperiments, optimizationExperiments,
				paramVariationExperiments, compareRunsExperiments);
	}

	@Override
	public boolean acceptAsChild(AbstractModelElement element) {
		// Experiment is tested as a supertype here, while addModelElement dispatches on the
		// concrete experiment classes.
		if (element instanceof ActiveObjectClass || element instanceof Experiment ||
				element instanceof CustomExperiment || element instanceof Dimension || element instanceof Library ||
				element instanceof JavaClass || element instanceof OptionsList) {
			return true;
		}
		return false;
	}

	public Collection<Library> getLibraries() {
		return Collections.unmodifiableCollection(libraries);
	}

	public Collection<LibraryReference> getRequiredLibraries() {
		return requiredLibraries;
	}

	public void addRequiredLibrary(LibraryReference reference) {

		// A reference already present is not re-added and fires no event, but its library's
		// requirements are still walked.
		if (!requiredLibraries.contains(reference)) {
			requiredLibraries.add(reference);
			if (reference.isResolved() && classPathManager != null) {
				try {
					classPathManager.refreshClassPath();
				} catch(JavaModelException e) {
					ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
				}
			}
			reference.addPropertyChangeListener(libraryResolverListener);
			firePropertyChange("Required Library Reference", null, reference);
		}
		// Each of the library's own required references is copied and added the same way, so a
		// chain A requires B requires C ends with all three listed.
		if (reference.getLibrary() != null) {
			for (LibraryReference requiredLibrary : reference.getLibrary().getRequiredLibraries()) {
				addRequiredLibrary(new LibraryReference(requiredLibrary));
			}
		}
	}

	public void removeRequiredLibrary(LibraryReference reference) {
		// Only a reference that was present is detached, triggers a refresh and fires an event
		// with the reference as the old value; references added transitively for it stay in the
		// list.
		if (requiredLibraries.remove(reference)) {
			reference.removePropertyChangeListener(libraryResolverListener);
			if (classPathManager != null) {
				try {
					classPathManager.refreshClassPath();
				} catch(JavaModelException e) {
					ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
				}
			}
			firePropertyChange("Required Library Reference", reference, null);
		}
	}

	public ClassPathManager getClassPathManager() {
		return classPathManager;
	}

	@Override
	public String getJavaPackageName() {
		return javaPackageName;
	}

	public void setJavaPackageName(String javaPackageName) {
		String old = this.javaPackageName;
		this.javaPackageName = javaPackageName;
		firePropertyChangeWithCheck("Java Package Name", old, this.javaPackageName);
	}

	public void removeRequiredModel(ModelReference reference) {
		// Unlike removeRequiredLibrary, the listener is detached, the class path refreshed and the
		// event fired even when the reference was not in the list.
		reference.removePropertyChangeListener(modelResolverListener);
		requiredModels.remove(reference);
		if (classPathManager != null) {
			try {
				classPathManager.refreshClassPath();
			} catch(JavaModelException e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			}
		}
		firePropertyChange("Required Model Reference", reference, null);
	}

	public String getCvsFileRevision() {
		return this.cvsfileRevision;
	}

	public void setCvsFileRevision(String cvsfileRevision) {
		this.cvsfileRevision = cvsfileRevision;
	}

	public String getSvnFileRevision() {
		return this.svnFileRevision;
	}

	public void setSvnFileRevision(String svnFileRevision) {
		this.svnFileRevision = svnFileRevision;
	}

	public void changeLocation(String folder, String fileName) {
		// The file name goes through setFileName and so fires "File Name"; the folder is assigned
		// silently.
		this.setFileName(fileName);
		this.modelFolder = folder;
	}

	public List<ClassPathEntry> getClassPathEntries() {
		// Once created, the live list itself is returned, so callers see and can change later
		// entries.
		return classPathEntries == null ? Collections.<ClassPathEntry>emptyList() : classPathEntries;
	}

	public void addJarReference(ClassPathEntry entry) {
		if (classPathEntries == null) {
			classPathEntries = new ArrayList<ClassPathEntry>();
		}
		// Duplicates are detected by equals; a duplicate only prints a message to standard error
		// and fires no event.
		if (!classPathEntries.contains(entry)) {
			classPathEntries.add(entry);
			firePropertyChange("Jar Reference Added", null, entry);
		} else {
			System.err.println("Jar reference already exists");
		}
	}

	public void removeJarReference(ClassPathEntry entry) {
		// An absent entry, or no list yet, throws IllegalArgumentException. The removal event uses
		// null as the old value and the entry as the new one, the same shape as the add event, so
		// listeners tell them apart by property name.
		if (classPathEntries != null && classPathEntries.contains(entry)) {
			classPathEntries.remove(entry);
			firePropertyChange("Jar Reference Removed", null, entry);
		} else {
			throw new IllegalArgumentException("No such jar reference");
		}
	}

	public boolean isEnable3D() {
		return enable3D;
	}

	public void setEnable3D(boolean enable3D) {
		this.enable3D = enable3D;
	}

	public DiffEquationsNumericalMethodEnum getDiffEquationsNumericalMethod() {
		return diffEquationsNumericalMethod;
	}

	/**
	 * These method setters fire through firePropertyChange, whereas the accuracy and step setters
	 * use firePropertyChangeWithCheck.
	 */
	public void setDiffEquationsNumericalMethod(DiffEquationsNumericalMethodEnum diffEquationsNumericalMethod) {
		DiffEquationsNumericalMethodEnum old = this.diffEquationsNumericalMethod;
		this.diffEquationsNumericalMethod = diffEquationsNumericalMethod;
		firePropertyChange("Model Differention Equations Method", old, diffEquationsNumericalMethod);
	}

	public MixedEquationsNumericalMethodEnum getMixedEquationsNumericalMethod() {
		return mixedEquationsNumericalMethod;
	}

	public void setMixedEquationsNumericalMethod(MixedEquationsNumericalMethodEnum mixedEquationsNumericalMethod) {
		MixedEquationsNumericalMethodEnum old = this.mixedEquationsNumericalMethod;
		this.mixedEquationsNumericalMethod = mixedEquationsNumericalMethod;
		firePropertyChange("Model Mixed Equations Method", old, mixedEquationsNumericalMethod);
	}

	public AlgebraicEquationsNumericalMethodEnum getAlgebraicEquationsNumericalMethod() {
		return algebraicEquationsNumericalMethod;
	}

	public void setAlgebraicEquationsNumericalMethod(AlgebraicEquationsNumericalMethodEnum algebraicEquationsNumericalMethod) {
		AlgebraicEquationsNumericalMethodEnum old = this.algebraicEquationsNumericalMethod;
		this.algebraicEquationsNumericalMethod = algebraicEquationsNumericalMethod;
		firePropertyChange("Model Algebraic Equations Method", old, algebraicEquationsNumericalMethod);
	}

	public double getAbsoluteAccuracy() {
		return absoluteAccuracy;
	}

	public void setAbsoluteAccuracy(double absoluteAccuracy) {
		// The old value is boxed as a Double so it can be passed as an Object next to the new one.
		Double old = this.absoluteAccuracy;
		this.absoluteAccuracy = absoluteAccuracy;
		firePropertyChangeWithCheck("Model Absolute Accuracy", old, this.absoluteAccuracy);
	}

	public double getFixedTimeStep() {
		return fixedTimeStep;
	}

	public void setFixedTimeStep(double fixedTimeStep) {
		// Boxed the same way; the default step is 0.001.
		Double old = this.fixedTimeStep;
		this.fixedTimeStep = fixedTimeStep;
		firePropertyChangeWithCheck("Model Fixed Time Step", old, this.fixedTimeStep);
	}

	public double getRelativeAccuracy() {
		return relativeAccuracy;
	}

	public void setRelativeAccuracy(double relativeAccuracy) {
		Double old = this.relativeAccuracy;
		this.relativeAccuracy = relativeAccuracy;
		firePropertyChangeWithCheck("Model Relative Accuracy", old, this.relativeAccuracy);
	}

	public double getTimeAccuracy() {
		return timeAccuracy;
	}

	/**
	 * Fires "Model Time Accuracy" with the boxed old value and the new argument.
	 */
	public void setTimeAccuracy(double timeAccuracy) {
		Double old = this.timeAccuracy;
		this.timeAccuracy = timeAccuracy;
		firePropertyChangeWithCheck("Model Time Accuracy", old, timeAccuracy);
	}

}
