/*
 * Builds and installs the raw Java classpath of a model's generated-code projects. It draws on
 * platform bundle jars, on referenced models and libraries, and on the model's own listed entries.
 * The constructor resolves bundle jars into workspace classpath variables and records in the
 * `*Missing` flags which of them could not be found. refreshClassPath then refers to those
 * variables or bundle files, or, when a flag is set, links the bundle folder or jar into the
 * project and adds a library entry for the link. The instance also listens to model child changes
 * and to the command stack, and rebuilds both projects' classpaths after a command that added or
 * removed a qualifying child.
 */
package com.xj.anylogic.objectmodel.support;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.engine.AnyLogicEnginePlugin;
import com.xj.anylogic.objectmodel.commands.ICommandStackListener;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.ClassPathEntry;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISMap;
import com.xj.anylogic.objectmodel.elements.references.LibraryReference;
import com.xj.anylogic.objectmodel.elements.references.ModelReference;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.optimizer.OptimizerPlugin;
import com.xj.anylogic.diagram.EncodedString;
import com.xj.anylogic.diagram.LocaleUtils;
import com.xj.anylogic.diagram.SystemEnvironment;
import com.xj.anylogic.util.ErrorHandlingUtils;
import com.xj.anylogic.util.Pair;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IAccessRule;
import org.eclipse.jdt.core.IClasspathAttribute;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.launching.JavaRuntime;
import org.osgi.framework.Bundle;

/**
 * One instance serves one model. Its constructor registers it as a property listener on that model
 * and as a command stack listener on the shared workspace stack.
 */
public class ClassPathManager implements ICommandStackListener,
		PropertyChangeListener {

	private static final String	GIS_PLUGIN_ID			= "com.xj.anylogic.gis";	//$NON-NLS-1$

	/**
	 * Jar names looked up under the "lib" folder of POI_PLUGIN_ID. The array index i pairs each
	 * jar with the classpath variable POI_LIB_VARIABLE + i, so the constructor, refreshClassPath
	 * and getPoiJarLocations all rely on this order staying the same.
	 */
	public static final String[] POI_JARS = { //$NON-NLS-1$
		"poi-3.6-20091214.jar", //$NON-NLS-1$
		"poi-ooxml-3.6-20091214.jar", //$NON-NLS-1$
		"poi-ooxml-schemas-3.6-20091214.jar", //$NON-NLS-1$
		"xmlbeans-2.3.0.jar", //$NON-NLS-1$
		"dom4j-1.6.1.jar", //$NON-NLS-1$ 
		"geronimo-stax-api_1.0_spec-1.0.jar" //$NON-NLS-1$
	};

	private static final String	POI_PLUGIN_ID			= "org.apache.poi"; //$NON-NLS-1$
	
	/**
	 * Shared empty array passed when an entry needs no extra attributes, so no new array is made
	 * per entry.
	 */
	private static final IClasspathAttribute[] NO_ATTRIBUTES = new IClasspathAttribute[0];

	/**
	 * Shared empty array for library entries that carry no access rules.
	 */
	private static final IAccessRule[] NO_ACCESS_RULES = new IAccessRule[0];
	
	private static final String JOGL_JAR_NAME = "jogl.jar"; //$NON-NLS-1$
	
	private static final String GLUEGEN_JAR_NAME = "gluegen-rt.jar"; //$NON-NLS-1$
	
	private static final String GRAPHICS3D_PLUGIN_ID = "com.xj.anylogic.graphics3d"; //$NON-NLS-1$
	
	private static final String ENGINE_SA_PLUGIN_ID = "com.xj.anylogic.engine.sa"; //$NON-NLS-1$
	
	private static final String FORIO_PLUGIN_ID = "com.forio.simulate.engine"; //$NON-NLS-1$
	
	private static final String FORIO_JAR_NAME = "com.forio.simulate.engine.jar";
	
	/**
	 * Set once at class load from the detected platform and runtime mode. addGraphics3DEntries
	 * takes the gluegen and jogl jars and the native library path from the bundle with this id.
	 */
	public static String 			OPENGL_PLUGIN_ID;
	
	static {
		// 456 - Mac OS X, 789 - Linux, otherwise Windows; 1213 - 64-bit runtime
		switch (SystemEnvironment.detectPlatform()) {
		case 456: {
			OPENGL_PLUGIN_ID	= "org.j3d.opengl.swt.carbon.osx"; //$NON-NLS-1$
			break;
		}
		case 789: {
			// Only runtime mode 1213 selects the x86_64 bundle; every other mode gets the x86 one.
			OPENGL_PLUGIN_ID	=	(SystemEnvironment.detectRuntimeMode() == 1213)
														?"org.j3d.opengl.swt.linux.x86_64":"org.j3d.opengl.swt.linux.x86"; //$NON-NLS-1$ //$NON-NLS-2$
			break;
		}
		default: {
			// Same rule as the Linux branch, used for every platform code that is neither 456 nor
			// 789.
			OPENGL_PLUGIN_ID	=	(SystemEnvironment.detectRuntimeMode() == 1213)
														?"org.j3d.opengl.swt.win32.x86_64":"org.j3d.opengl.swt.win32.x86"; //$NON-NLS-1$ //$NON-NLS-2$
			break;
		}
		}
	}
	/**
	 * The model whose projects this manager configures and whose children it watches.
	 */
	private Model	model;

	/**
	 * Set in the constructor by initEngineVariables. When true, addEngineJarEntries links three
	 * class folders of the engine bundle into the project instead of adding the engine jars.
	 */
	private boolean engineJarMissing = false;
	/**
	 * Set by initOptimizerVariable. When true, addOptimizerEntry links the jar file into the
	 * project instead of using OPTIMIZER_LIB_VARIABLE.
	 */
	private boolean optimizerJarMissing = false;
	/**
	 * Set by initModelStarterVariable. When true, addLegacyEngineEntry links a bundle folder
	 * instead of using MODEL_STARTER_VARIABLE.
	 */
	private boolean modelStarterJarMissing = false;
	
	/**
	 * True when resolveLibraryVariable could not set OPENMAP_LIB_VARIABLE, which makes
	 * refreshClassPath fall back to linkBundleJar for the map jar.
	 */
	private boolean openMapJarMissing = false;
	/**
	 * Becomes true if any single POI jar fails to resolve. After that, refreshClassPath links all
	 * of them rather than mixing variables and links.
	 */
	private boolean poiJarsMissing = false;
	
	private static final String	ENGINE_LIB_VARIABLE = "ENGINE_LIB";	//$NON-NLS-1$
	private static final String	ENGINE_3D_VARIABLE = "ENGINE_3D";	//$NON-NLS-1$
	private static final String	ENGINE_RES_VARIABLE = "ENGINE_RES";	//$NON-NLS-1$
	private static final String ENGINE_NL_ALL_VARIABLE	= "ENGINE_NL_ALL";	//$NON-NLS-1$
	/**
	 * Prefix for per-locale variable names. The variable for a locale string s is "ENGINE_"
	 * followed by s.
	 */
	private static final String ENGINE_PREFIX = "ENGINE_";
	
	private static final String	OPTIMIZER_LIB_VARIABLE = "OPTIMIZER_LIB"; //$NON-NLS-1$
	
	private static final String OPENMAP_LIB_VARIABLE = "OPENMAP_LIB"; //$NON-NLS-1$
	
	private static final String POI_LIB_VARIABLE = "POI_LIB"; //$NON-NLS-1$
	
	/**
	 * Name of the classpath variable that holds the resolved location of MODEL_STARTER_JAR_NAME.
	 * Both values come from EncodedString at class load.
	 */
	private static final String MODEL_STARTER_VARIABLE = (new EncodedString(new long[] {-3354742800290380065L,-6686189850457659287L})).toString(); //$NON-NLS-1$

	public final static String	ENGINE_JAR_NAME				=	"com.xj.anylogic.engine.jar"; //$NON-NLS-1$
	public final static String	ENGINE_3D_JAR_NAME			=	"com.xj.anylogic.engine.al3d.jar"; //$NON-NLS-1$
	public final static String	ENGINE_RESOURCES_JAR_NAME	=	"com.xj.anylogic.engine.resources.jar"; //$NON-NLS-1$
	public final static String	ENGINE_NL_ALL_JAR_NAME		=	"com.xj.anylogic.engine.nl.jar"; //$NON-NLS-1$
	/**
	 * The '*' is replaced by a locale string to form each localized jar name. For a locale string
	 * s this gives "com.xj.anylogic.engine.nl_s.jar".
	 */
	public final static String	ENGINE_NL_JAR_NAME_WILDCARD	=	"com.xj.anylogic.engine.nl_*.jar"; //$NON-NLS-1$
	
	/**
	 * Pairs each supported locale with its toString(). The string part serves both as the jar name
	 * suffix and as the variable suffix. The list is filled by an anonymous subclass's instance
	 * initializer and then wrapped as unmodifiable.
	 */
	public final static List<Pair<Locale, String>> ENGINE_LOCALIZATIONS = Collections.unmodifiableList(new ArrayList<Pair<Locale, String>>() {{ 
		for (Locale locale : new Locale[]{LocaleUtils.LOCALE_RU,LocaleUtils.LOCALE_DE,LocaleUtils.LOCALE_IT,LocaleUtils.LOCALE_ZH, LocaleUtils.LOCALE_PT_BR}) {
			add(new Pair<Locale, String>(locale, locale.toString())); }}});

	/**
	 * The engine jars that addEngineJarEntries adds as library entries, in this order. The
	 * per-locale jars are not included, so they reach callers only through getEngineJarLocations
	 * and getEngineJarNames.
	 */
	private static final String[] ENGINE_JAR_NAMES;
	
	static {
		List<String> lst	=	new ArrayList<String>();
		lst.add(ENGINE_JAR_NAME);
		lst.add(ENGINE_3D_JAR_NAME);
		lst.add(ENGINE_RESOURCES_JAR_NAME);
		lst.add(ENGINE_NL_ALL_JAR_NAME);
		ENGINE_JAR_NAMES = lst.toArray(new String[lst.size()]);
	}

	public final static String	OPENMAP_JAR_NAME = "openmap.jar";	//$NON-NLS-1$

	/**
	 * Resolved at class load, so the engine plugin's getDefault() must already return an instance
	 * when this class is first used.
	 */
	private final static Bundle	ENGINE_PLUGIN_BUNDLE =	AnyLogicEnginePlugin.getDefault().getBundle();

	/**
	 * Stays null if the bundle is not installed, in which case getEngineRuntimeJarLocation returns
	 * null.
	 */
	private static Bundle ENGINE_SA_BUNDLE = null;
	
	private static Bundle SHARED_LIBRARIES_BUNDLE	=	null;
	
	/**
	 * Changed only through setIncludeForioJars and read on every refresh, so a change takes effect
	 * at the next rebuild.
	 */
	private boolean includeForioJars = false;		

	static {
		// Any Throwable from these lookups is printed and leaves both fields null, so class
		// loading still completes.
		try {
			ENGINE_SA_BUNDLE	=	Platform.getBundle("com.xj.anylogic.engine.sa");
			SHARED_LIBRARIES_BUNDLE	=	Platform.getBundle("com.xj.anylogic.shared_libraries");
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		
	}
	
	public static final String	ENGINE_RUNTIME_JAR_NAME = "com.xj.anylogic.engine.sa.jar";	//$NON-NLS-1$
	
	public static final String	OPTIMIZER_JAR_NAME = "OptQuest.jar"; //$NON-NLS-1$
	
	/**
	 * Path relative to the optimizer bundle root, built with the platform file separator before
	 * the jar name.
	 */
	private static final String	OPTQUEST_JAR_PATH = "lib" + File.separatorChar + OPTIMIZER_JAR_NAME; //$NON-NLS-1$
	
	private static final Bundle	OPTIMIZER_BUNDLE = OptimizerPlugin.getDefault().getBundle();
	
	private static final Bundle CORE_BUNDLE	= AnyLogicCorePlugin.getDefault().getBundle();
	
	/**
	 * Jar file name inside the core bundle, produced by EncodedString at class load.
	 * initModelStarterVariable binds MODEL_STARTER_VARIABLE to it.
	 */
	public static final String	MODEL_STARTER_JAR_NAME	= new EncodedString(
													new long[] {
																-3884143994713083449L,
																6689394108937681835L,
																-1014593791835508444L,
																-8834998824362095648L}
																).toString();

	/**
	 * Cleared by startExecution, set by markDirtyIfContainer, and read by endExecution to decide
	 * whether a rebuild is needed.
	 */
	private boolean					classPathDirty			= false;
	
	/**
	 * Created on the first refreshClassPath and cleared on each later one. addVariableEntry and
	 * linkBundleJar write to this field directly rather than to a parameter, so they must run only
	 * inside refreshClassPath after the list exists.
	 */
	private List<IClasspathEntry>	classPathEntries		= null;

	/**
	 * The variables and missing flags are resolved before the listeners are registered. A rebuild
	 * triggered by endExecution therefore always sees initialized flags.
	 */
	public ClassPathManager(Model model) {
		this.model = model;
		initEngineVariables();
		initOptimizerVariable();
		initModelStarterVariable();
		// resolveLibraryVariable returns true when the jar is missing, so its result goes straight
		// into the flag.
		openMapJarMissing = resolveLibraryVariable(GIS_PLUGIN_ID, "lib" + File.separator + OPENMAP_JAR_NAME, OPENMAP_LIB_VARIABLE);
		// A later jar that resolves does not clear the flag, so one failure is enough to switch
		// every POI jar to linking.
		for (int i = 0; i < POI_JARS.length; i++)
			if (resolveLibraryVariable(POI_PLUGIN_ID, "lib" + File.separator + POI_JARS[i], POI_LIB_VARIABLE + i))
				poiJarsMissing = true;
		// The model's child added and removed events reach propertyChange, which may mark the
		// classpath dirty.
		model.addPropertyChangeListener(this);
		// The stack's start and end notifications bracket each command. Within that bracket the
		// dirty flag is collected and then acted on.
		AnylogicWorkspace.getCommandStack().addCommandStackListener(this);
	}

	/**
	 * @param generationMode 0 for the model's java project, 1 for the java project used for build
	 */
	public void refreshClassPath(int generationMode) throws JavaModelException {
		// Reusing the list keeps the field's identity, which addVariableEntry and linkBundleJar
		// depend on because they write to the field.
		if (classPathEntries == null) {
			classPathEntries = new ArrayList<IClasspathEntry>(8);
		} else {
			classPathEntries.clear();
		}

		// Entries are added in a fixed order, and that order is the lookup order: JRE, engine,
		// optimizer, map and POI jars, legacy engine, generated sources, required models, required
		// libraries, model-listed entries, then 3D and the optional extra jars.
		addDefaultJreEntry(classPathEntries);
		addEngineJarEntries(classPathEntries);
		addOptimizerEntry(classPathEntries);
		// The map library is added only while the model contains a GIS element. Removing the last
		// one drops the jar at the next refresh.
		if (ModelUtilities.containsGISElement(model)) {
			if (!openMapJarMissing)
				addVariableEntry(OPENMAP_LIB_VARIABLE);
			else
				linkBundleJar(GIS_PLUGIN_ID, "lib" + File.separator + OPENMAP_JAR_NAME, OPENMAP_JAR_NAME, OPENMAP_LIB_VARIABLE);
		}
		// The POI jars are added only while the model contains an Excel file element. Every jar is
		// then added, either all as variables or all as links.
		if (ModelUtilities.containsExcelFile(model)) {
			if (!poiJarsMissing) {
				for (int i = 0; i < POI_JARS.length; i++) {
					addVariableEntry(POI_LIB_VARIABLE + i);
				}
			} else {
				for (int i = 0; i < POI_JARS.length; i++) {
					String poiJar = POI_JARS[i];
					linkBundleJar(POI_PLUGIN_ID, "lib" + File.separator + poiJar, poiJar, POI_LIB_VARIABLE + i);
				}
			}
		}
		addLegacyEngineEntry(classPathEntries);
		// Besides adding the source folder, this picks which Java project receives the classpath.
		// An invalid generationMode throws here, before any project is changed.
		IJavaProject gisDevelopedJavaProject = addGenSourcesEntry(classPathEntries, generationMode);
		addRequiredModels(classPathEntries, generationMode);
		addRequiredLibraries(classPathEntries, generationMode);
		addClassPathEntries(classPathEntries);
		
		if (model.isEnable3D()) {
			addGraphics3DEntries(classPathEntries);
		}
		
		if (includeForioJars) {
			addForioEntries(classPathEntries);
		}
		
		// The raw classpath is replaced as a whole, so any entry not produced above is dropped
		// from the project. A null progress monitor is passed.
		gisDevelopedJavaProject.setRawClasspath(classPathEntries.toArray(new IClasspathEntry[classPathEntries.size()]), null);
	}

	/**
	 * Lists the ".txt" files directly inside the "licenses" folder of the engine SA bundle. The
	 * search does not go into subfolders. Throws IllegalStateException when that bundle is not
	 * installed.
	 */
	public IPath[] getLicensesFiles() throws IOException {
		Bundle engineBundle = Platform.getBundle(ENGINE_SA_PLUGIN_ID);
		if (engineBundle == null)
			throw new IllegalStateException("Plugin " + ENGINE_SA_PLUGIN_ID + " is not found");
		
		URL url = FileLocator.find(engineBundle, new Path("licenses"), null);
		url = FileLocator.resolve(url);
		// The resolved URL's path is treated as a local directory, so this relies on the bundle
		// being unpacked on disk.
		File licencesFolder = new File(url.getPath());

		// The capacity is the folder's full entry count, which is an upper bound because folders
		// and non-text files are skipped.
		List<IPath> files = new ArrayList<IPath>(licencesFolder.listFiles().length);
		for(File file : licencesFolder.listFiles()) {
			if (!file.isFile())
				continue;
			if (!file.getName().endsWith(".txt"))
				continue;
			IPath path = new Path(file.getAbsolutePath());
			try {
				files.add(path);
			} catch (Throwable e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			}
		}
		return files.toArray(new IPath[files.size()]);
		
	}
	
	/**
	 * Returns every ".jar" file found directly in the graphics3d bundle's "lib" folder. Throws
	 * IllegalStateException when that bundle is not installed.
	 */
	public static IPath[] getGraphics3DJars() throws IOException {
		Bundle graphics3dBundle = Platform.getBundle(GRAPHICS3D_PLUGIN_ID);
		if (graphics3dBundle == null)
			throw new IllegalStateException("Plugin " + GRAPHICS3D_PLUGIN_ID + " is not found");
		URL url = FileLocator.find(graphics3dBundle, new Path("lib"), null);
		url = FileLocator.resolve(url);
		File libGraphics = new File(url.getPath());

		// The capacity is an upper bound, since non-file and non-jar entries are filtered out
		// below.
		List<IPath> addedJars = new ArrayList<IPath>(libGraphics.listFiles().length);

		for(File file : libGraphics.listFiles()) {
			if (!file.isFile())
				continue;
			if (!file.getName().endsWith(".jar"))
				continue;
			IPath path = new Path(file.getAbsolutePath());
			try {
				addedJars.add(path);
			} catch (Throwable e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			}
		}
		return addedJars.toArray(new IPath[addedJars.size()]);
		
	}

	/**
	 * Adds the jar named FORIO_JAR_NAME from its bundle, with the bundle root as its native
	 * library path.
	 */
	private void addForioEntries(List<IClasspathEntry> classPathEntries) {
		try {
			
			Bundle bundleForio = Platform.getBundle(FORIO_PLUGIN_ID);
			if (bundleForio == null)
				throw new IllegalStateException("Plugin " + FORIO_PLUGIN_ID + " is not found");
			URL url	= FileLocator.find(bundleForio, new Path("/"), null);
			url	= FileLocator.resolve(url);
			String forioDirectoryPath = url.getPath();
			// JDT's library path attribute adds this directory to the native library search path
			// of launches that use the entry.
			IClasspathAttribute[] extraAttrs = new IClasspathAttribute[] {
				JavaCore.newClasspathAttribute(JavaRuntime.CLASSPATH_ATTR_LIBRARY_PATH_ENTRY, forioDirectoryPath)
			}; //LD_LIBRARY_PATH
			// addBundleJar throws IllegalArgumentException when the jar is absent. The message is
			// logged and the bundle's "classes" folder is tried instead, with the same attributes.
			try {
				addBundleJar(bundleForio, classPathEntries, FORIO_JAR_NAME, extraAttrs);
			} catch (Throwable e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e.getMessage());
				addBundleJar(bundleForio, classPathEntries, "classes", extraAttrs);
			}
			
		} catch (Throwable e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}		
	}

	/**
	 * Adds each jar from getGraphics3DJars without attributes, then the gluegen and jogl jars from
	 * OPENGL_PLUGIN_ID with that bundle's root as the native library path.
	 */
	private void addGraphics3DEntries(List<IClasspathEntry> classPathEntries) {
		try {
			IPath[] jars = getGraphics3DJars();
			for(IPath path : jars) {
				try {
					classPathEntries.add(JavaCore.newLibraryEntry(path, null, null));
				} catch (Throwable e) {
					ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
				}
			}

			String bundleId = OPENGL_PLUGIN_ID; //$NON-NLS-1$
			Bundle bundle = Platform.getBundle(bundleId);
			// The thrown exception is caught below. The graphics3d jars already added stay on the
			// classpath, while gluegen and jogl are left out.
			if (bundle == null)
				throw new IllegalStateException("Plugin " + bundleId + " is not found");
			URL url	= FileLocator.find(bundle, new Path("/"), null);
			url	= FileLocator.resolve(url);
			String libPath = url.getPath();
			IClasspathAttribute[] natives = new IClasspathAttribute[] {
					JavaCore.newClasspathAttribute(JavaRuntime.CLASSPATH_ATTR_LIBRARY_PATH_ENTRY, libPath)
				}; //LD_LIBRARY_PATH
			addBundleJar(bundle, classPathEntries, GLUEGEN_JAR_NAME, natives);
			addBundleJar(bundle, classPathEntries, JOGL_JAR_NAME, natives);
			
		} catch (Throwable e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
	}

	/**
	 * Resolves jarName relative to the bundle root and adds it as a non-exported library entry
	 * with the given attributes and no access rules.
	 */
	private void addBundleJar(Bundle bundle, List<IClasspathEntry> classPathEntries, String jarName, IClasspathAttribute[] extraAttrs) throws IOException {
		URL urlOriginal = FileLocator.find(bundle, new Path(jarName), null);
		// This exception is the signal addForioEntries relies on to fall back to the "classes"
		// folder.
		if (urlOriginal == null)
			throw new IllegalArgumentException("Resource is not found: " + jarName);
		URL url	= FileLocator.resolve(urlOriginal);
		try {
			classPathEntries.add(JavaCore.newLibraryEntry(new Path(url.getPath()), null, null, NO_ACCESS_RULES, extraAttrs, false));
		} catch (Throwable e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
	}

	/**
	 * Adds one library entry for each entry listed on the model, in the model's order.
	 */
	private void addClassPathEntries(List<IClasspathEntry> classPathEntries) {

		Iterator<ClassPathEntry>	iter	=	model.getClassPathEntries().iterator();
		
		while(iter.hasNext()) {
			
			ClassPathEntry	next	=	iter.next();
			
			String location = next.getLocation();
			
			// Imported entries are stored relative to the model folder. They are made absolute
			// with '/' separators; for example, folder "/m" and location "lib/x.jar" give
			// "/m/lib/x.jar".
			if(next.isImported()){
				
				location = new File(model.getModelFolder(), location).getAbsolutePath().replace(File.separatorChar, '/');
				
			}
			
			Path	p	=	new Path(location);
			// An entry that JDT rejects is printed and skipped, so the remaining entries are still
			// added.
			try {
				classPathEntries.add(JavaCore.newLibraryEntry(p, null, null, false));
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
		}
		
	}

	/**
	 * Unresolved references are skipped. A library backed by a file becomes an exported jar entry.
	 * Any other library that has a model becomes a project dependency instead.
	 */
	private void addRequiredLibraries(List<IClasspathEntry> classPathEntries,
			int generationMode) {

		for (LibraryReference reference : model.getRequiredLibraries()) {

			if (!reference.isResolved()) {
				continue;
			}

			String libraryFile = reference.getLibrary().getLibraryFile();

			if (libraryFile != null) {

				// The javadoc location is a "doc" folder next to the library file. For example,
				// "/libs/a/a.jar" points to the file URL of "/libs/a/doc".
				File file = new File(new File(libraryFile).getParentFile(),
						"doc"); //$NON-NLS-1$

				URL url;

				String libraryJavadocDocLocation = null;

				try {
					url = file.toURL();

					libraryJavadocDocLocation = url.toString();

				} catch (MalformedURLException e) {

					// The entry is still added below, with an empty javadoc location, and the
					// error is logged.
					libraryJavadocDocLocation = ""; //$NON-NLS-1$

					ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);

				}

				IClasspathEntry libraryEntry = JavaCore
						.newLibraryEntry(
								new Path(libraryFile),
								null,
								null,
								null,
								new IClasspathAttribute[] { JavaCore
										.newClasspathAttribute(
												"javadoc_location", libraryJavadocDocLocation) }, //$NON-NLS-1$
								true);

				classPathEntries.add(libraryEntry);

				// A library with a file never also gets a project entry for its model.
				continue;
			}

			Model eclipseModel = reference.getLibrary().getModel();

			// Add dependencies
			if (eclipseModel != null) {
				addModelProjectEntry(classPathEntries,
						eclipseModel, generationMode);
			}

		}
	}

	/**
	 * Adds a project dependency on each resolved referenced model, in the mode-specific project
	 * variant. Unresolved references are skipped.
	 */
	private void addRequiredModels(List<IClasspathEntry> classPathEntries,
			int generationMode) {
		for (ModelReference omlRef : model.getRequiredModels()) {
			if (omlRef.isResolved()) {
				addModelProjectEntry(classPathEntries, omlRef
						.getModel(), generationMode);
			}
		}
	}

	/**
	 * Mode 0 uses the model's Java project and the generated sources folder of getSourceManager().
	 * Mode 1 uses the build project and the folder of getSourceManagerForBuild().
	 */
	private IJavaProject addGenSourcesEntry(
			List<IClasspathEntry> classPathEntries, int generationMode) {

		IJavaProject project;

		IFolder genSourcesFolder;

		switch (generationMode) {
		case 0: {
			project = model.getJavaProject();
			genSourcesFolder = model.getSourceManager().getGenSourcesFolder();
			break;
		}
		case 1: {
			project = model.getJavaProjectForBuild();
			genSourcesFolder = model.getSourceManagerForBuild()
					.getGenSourcesFolder();
			break;
		}
		default: {
			throw new IllegalArgumentException(
					"Wrong mode argument provided: " + generationMode); //$NON-NLS-1$
		}
		}

		classPathEntries.add(JavaCore.newSourceEntry(genSourcesFolder
				.getFullPath()));

		return project;
	}

	private void addLegacyEngineEntry(List<IClasspathEntry> classPathEntries) {
		
		// The linked folder always lives in the project returned by getSourceManager(), whichever
		// generationMode is being refreshed.
		IProject project = model.getSourceManager().getEclipseProject();

		if (!modelStarterJarMissing) {
			classPathEntries.add(JavaCore.newVariableEntry(
					new Path(MODEL_STARTER_VARIABLE), null, null));			
		} else {
			try {
				Bundle localEngineBundle = AnyLogicCorePlugin.getDefault()
						.getBundle();
				// The folder path inside the core bundle comes from EncodedString.
				URL engine6Url = FileLocator.find(localEngineBundle, new Path(
						(new EncodedString(new long[] { 3213245906327047310L,
								-8374314310011072468L, 1825752347953281981L }))
								.toString()), null);
				engine6Url = FileLocator.resolve(engine6Url);
				Path p = new Path(engine6Url.getPath());
				// Any existing link is deleted and re-created, so the link always targets the path
				// resolved on this refresh.
				IFolder legacyFolder = project.getFolder("AnyLogic60"); //$NON-NLS-1$
				if (legacyFolder.exists()) {
					legacyFolder.delete(true, null);
				}
				legacyFolder.createLink(p.removeTrailingSeparator(), 0, null);
				classPathEntries.add(JavaCore.newLibraryEntry(legacyFolder
						.getFullPath(), null, null));
			} catch (Throwable e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(),
						new EncodedString(
								new long[] { -5150360787173182845L,
										6136697405246400000L,
										-2044603939524720981L,
										-4168683509059319595L,
										7485917991022636139L,
										8421395008026250002L,
										8667126225879048882L }).toString(), e);
			}
		}

	}

	/**
	 * Adds an entry that JDT resolves through the named workspace variable, which the constructor
	 * set to the bundle jar path.
	 */
	private void addVariableEntry(String variableName) {
		IClasspathEntry variableEntry = JavaCore.newVariableEntry(
				new Path(variableName), null, null);

		classPathEntries.add(variableEntry);
	}

	/**
	 * Links the bundle jar into the root of the model's Eclipse project as linkFileName and adds a
	 * library entry for the link. A missing bundle is reported on stderr, and other failures are
	 * logged, with no entry added in either case.
	 */
	private void linkBundleJar(String bundleId, String bundleJarPath,
			String linkFileName, String variableName) {
		try {
			IProject gisJavaProject = model.getSourceManager().getEclipseProject();

			Bundle gisPlugin = Platform.getBundle(bundleId);
			if (gisPlugin != null) {
				URL gisJarUrl = FileLocator.find(gisPlugin, new Path(
						bundleJarPath), null);
				gisJarUrl = FileLocator.resolve(gisJarUrl);
				Path p = new Path(gisJarUrl.getPath());
				IFile linkFile = gisJavaProject.getFile(linkFileName);
				// An existing link is replaced, so it always targets the path resolved on this
				// refresh.
				if (linkFile.exists()) {
					linkFile.delete(true, null);
				}
				linkFile.createLink(p.removeTrailingSeparator(), 0, null);

				IClasspathEntry gisJarVariableEntry = JavaCore
						.newLibraryEntry(linkFile.getFullPath(), null, null);

				this.classPathEntries.add(gisJarVariableEntry);
			} else {
				System.err.println("Bundle is not found: " + bundleId);
			}
		} catch (Throwable e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(),
					"Cannot resolve the path to jar file: " + linkFileName, e);
		}
	}

	/**
	 * Adds OPTIMIZER_LIB_VARIABLE when it resolved at construction. Otherwise the jar is linked as
	 * a file named OPTIMIZER_JAR_NAME in the project root.
	 */
	private void addOptimizerEntry(List<IClasspathEntry> classPathEntries) {
		IProject project = model.getSourceManager().getEclipseProject();
		
		if (!optimizerJarMissing) {
			classPathEntries.add(JavaCore.newVariableEntry(
					new Path(OPTIMIZER_LIB_VARIABLE), null, null));			
		} else {
			try {
				Bundle optimizerBundle = OptimizerPlugin.getDefault().getBundle();

				URL optimizerJarUrl =
						FileLocator.find(optimizerBundle, new Path(OPTQUEST_JAR_PATH), null);
				optimizerJarUrl = FileLocator.resolve(optimizerJarUrl);
				Path p = new Path(optimizerJarUrl.getPath());
				IFile optimizerFile = project.getFile(OPTIMIZER_JAR_NAME);
				// An existing link is deleted first, so the re-created link targets the path
				// resolved on this refresh.
				if (optimizerFile.exists()) {
					optimizerFile.delete(true, null);
				}
				optimizerFile.createLink(p.removeTrailingSeparator(), 0, null);
				classPathEntries.add(JavaCore.newLibraryEntry(optimizerFile.getFullPath(), null, null));
			} catch (Throwable e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(),
						"Cannot resolve the optimizer path to its jar file.", e);
			}
		}
	}
	
	/**
	 * The workspace's default JRE container always comes first on the classpath.
	 */
	private void addDefaultJreEntry(List<IClasspathEntry> classPathEntries) {

		classPathEntries.add(JavaRuntime.getDefaultJREContainerEntry());
	}

	/**
	 * With the engine jar present, adds each jar of ENGINE_JAR_NAMES that exists in the engine
	 * bundle as an exported entry. Otherwise, links three class folders of the bundle into the
	 * project.
	 */
	private void addEngineJarEntries(List<IClasspathEntry> classPathEntries) {
		IProject project = model.getSourceManager().getEclipseProject();
			
		if (!engineJarMissing) {
			// The help bundle is optional. Javadoc is attached only when both the bundle and its
			// "html/javadoc" folder are found.
			Bundle helpBundle = Platform.getBundle("com.xj.anylogic.help"); //$NON-NLS-1$
			URL engineDocsUrl = helpBundle == null ? null : FileLocator.find(helpBundle, new Path("html" + File.separator + "javadoc"), null);
			try {
				if (engineDocsUrl !=null)
					engineDocsUrl = FileLocator.resolve(engineDocsUrl);
				
				// A jar that is not found in the bundle is skipped without a message.
				for (String engineJarName : ENGINE_JAR_NAMES) {
					Path p	= 	new Path(engineJarName);
					URL url	= FileLocator.find(ENGINE_PLUGIN_BUNDLE , p, null );
					if (url != null) {
						url = FileLocator.resolve(url);
						IClasspathEntry engineLibraryEntry = JavaCore
						.newLibraryEntry(new Path(url.getFile()), null, null, null,engineDocsUrl==null?NO_ATTRIBUTES:new IClasspathAttribute[] { JavaCore
								.newClasspathAttribute("javadoc_location", engineDocsUrl.toString()) }, true); //$NON-NLS-1$
						classPathEntries.add(engineLibraryEntry);								
					}
				}
			} catch (IOException e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			}
			
			
		} else {
			// In this fallback, each folder whose link fails returns null and is skipped. The
			// localized jars are not added on this path.
			IClasspathEntry engineEntry = createEngineEntry(project, "classes", "AnyLogicEngine");
			if (engineEntry != null )
				classPathEntries.add(engineEntry);
			
			IClasspathEntry engine3dEntry = createEngineEntry(project, "al3d.classes", "AnyLogicEngine3D");
			if (engine3dEntry != null)				
				classPathEntries.add(engine3dEntry);				
			
			IClasspathEntry engineResourcesEntry = createEngineEntry(project, "resources.classes", "AnyLogicEngineResources");
			if (engineResourcesEntry != null)				
				classPathEntries.add(engineResourcesEntry);				
		
		}		
	}
	
	/**
	 * @param project
	 * @param classesFolderName
	 * @param linkFolderName
	 * @return added entry
	 */
	private IClasspathEntry createEngineEntry(IProject project, String classesFolderName, String linkFolderName) {
		// Returns null when the folder cannot be linked; the caller skips null results.
		IClasspathEntry result	=	null;
		try {
			Bundle enginePlugin = AnyLogicEnginePlugin.getDefault().getBundle();
			URL engineUrl = FileLocator.find(enginePlugin, new Path(classesFolderName), null);
			engineUrl = FileLocator.resolve(engineUrl);
			Path p = new Path(engineUrl.getPath());
			IFolder legacyFolder = project.getFolder(linkFolderName); //$NON-NLS-1$
			// The existing link is removed before createLink, so the link always points at the
			// folder resolved on this refresh.
			if (legacyFolder.exists()) {
				legacyFolder.delete(true, null);
			}
			legacyFolder.createLink(p.removeTrailingSeparator(), 0, null);
			
			IClasspathAttribute[] extraAttrs = NO_ATTRIBUTES;

			// Missing javadoc is logged as an error but does not stop the entry. It is then
			// created with no attributes.
			try {
				
				Bundle helpBundle = Platform.getBundle("com.xj.anylogic.help"); //$NON-NLS-1$			
				URL engineDocsUrl	= FileLocator.find(helpBundle, new Path("html" + File.separator + "javadoc"), null);
				engineDocsUrl = FileLocator.resolve(engineDocsUrl);
				extraAttrs = new IClasspathAttribute[] { JavaCore
								.newClasspathAttribute("javadoc_location", engineDocsUrl.toString()) }; //$NON-NLS-1$												
			} catch (Throwable e) {				
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), IStatus.ERROR, "No javadoc. Probably running under Eclipse.");
			}		
			
									
			// The linked folder is exported, so projects that depend on this one also see the
			// engine classes.
			IClasspathEntry linkFolderClasspathEntry = JavaCore
					.newLibraryEntry(legacyFolder.getFullPath(), null, null, null, extraAttrs, true);
	
			result = linkFolderClasspathEntry;
		} catch (Throwable e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), 
					String.format("Cannot resolve the engine 6 path to \"%s\" folder.", classesFolderName ), e);
		}
		return result;
	}
	
	/**
	 * @param generationMode
	 *            0 for the model's java project, 1 for the java project used for build
	 */
	private IJavaProject addModelProjectEntry(
			List<IClasspathEntry> classPathEntries, Model eclipseModel,
			int generationMode) {
		// Returns the dependency's Java project for the given mode. Any mode other than 0 or 1
		// throws IllegalArgumentException.
		IJavaProject javaProject;

		switch (generationMode) {
		case 0: {
			javaProject = eclipseModel.getJavaProject();
			break;
		}
		case 1: {
			javaProject = eclipseModel.getJavaProjectForBuild();
			break;
		}
		default:
			throw new IllegalArgumentException("Incorrect generationMode(" + generationMode + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		classPathEntries.add(JavaCore.newProjectEntry(javaProject.getPath()));

		return javaProject;
	}

	/**
	 * Prints to stdout every path of the build project's resolved classpath. Passing true to
	 * getResolvedClasspath skips entries that cannot be resolved.
	 */
	public void printReslovedClasspath() throws JavaModelException {
		System.out.println(String.format("****** Resolved Classpath. Model: %s*********", model.getName()));
		IClasspathEntry[] entries	=	model.getJavaProjectForBuild().getResolvedClasspath(true);
		
		for(IClasspathEntry entry:entries) {
			System.out.println("\"" + entry.getPath()+ "\", ");
		}
		System.out.println("*************************************");
	}	

	/**
	 * Presence of the main engine jar decides the whole outcome. If it is found, the localized,
	 * all-locales, 3D and resources variables are set for whichever of those jars exist. If it is
	 * missing, every engine variable is removed and engineJarMissing is set.
	 */
	private void initEngineVariables() {
		try {			
			
			Path p	= 	new Path(ENGINE_JAR_NAME);
			URL url	= FileLocator.find(ENGINE_PLUGIN_BUNDLE , p, null );
			if (url != null) {				
				url	= FileLocator.resolve(url);
				
				JavaCore.setClasspathVariable(ENGINE_LIB_VARIABLE, new Path(url
						.getFile()), null);
				engineJarMissing = false;
				
				//Set language jars
				for (Pair<Locale, String> pair:ENGINE_LOCALIZATIONS) {
					// For a locale string s, this looks up "com.xj.anylogic.engine.nl_s.jar" and
					// binds it to variable "ENGINE_" followed by s.
					p	= 	new Path(ENGINE_NL_JAR_NAME_WILDCARD.replace("*", pair.getSecond()));
					url	= FileLocator.find(ENGINE_PLUGIN_BUNDLE , p, null );
					// When a localized jar is absent, its variable is left as it was rather than
					// removed.
					if (url!=null) {
						url = FileLocator.resolve(url);
						JavaCore.setClasspathVariable(ENGINE_PREFIX + pair.getSecond(), new Path(url.getFile()), null);
					}
				}
				
				//Set nl_all jar
				p	= 	new Path(ENGINE_NL_ALL_JAR_NAME);
				url	= FileLocator.find(ENGINE_PLUGIN_BUNDLE , p, null );
				if (url!=null) {
					url = FileLocator.resolve(url);
					JavaCore.setClasspathVariable(ENGINE_NL_ALL_VARIABLE, new Path(url.getFile()), null);
				}
				
				//Set 3d jar
				p	= 	new Path(ENGINE_3D_JAR_NAME);				
				url	= FileLocator.find(ENGINE_PLUGIN_BUNDLE , p, null );
				if (url!=null){
					url = FileLocator.resolve(url);
					JavaCore.setClasspathVariable(ENGINE_3D_VARIABLE, new Path(url.getFile()), null);
				}
				
				//Set resources jar
				p	= 	new Path(ENGINE_RESOURCES_JAR_NAME);
				url	= FileLocator.find(ENGINE_PLUGIN_BUNDLE , p, null );
				if (url!=null) {
					url = FileLocator.resolve(url);
					JavaCore.setClasspathVariable(ENGINE_RES_VARIABLE, new Path(url.getFile()), null);
				}
				
			} else {
				JavaCore.removeClasspathVariable(ENGINE_LIB_VARIABLE, null);
				JavaCore.removeClasspathVariable(ENGINE_3D_VARIABLE, null);
				JavaCore.removeClasspathVariable(ENGINE_RES_VARIABLE, null);
				JavaCore.removeClasspathVariable(ENGINE_NL_ALL_VARIABLE, null);
				for (Pair<Locale, String> pair:ENGINE_LOCALIZATIONS)
					JavaCore.removeClasspathVariable(ENGINE_PREFIX + pair.getSecond(), null);
				engineJarMissing = true;
				// Here p still holds the main engine jar path, since the missing branch is reached
				// before any reassignment.
				System.err.println("Unable to detect Engine jar:" + p.toString());//$NON-NLS-1$

			}
	
		} catch (JavaModelException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		} catch (IOException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
	}
	
	/**
	 * Binds OPTIMIZER_LIB_VARIABLE to the optimizer jar in its bundle. When the jar is not found,
	 * the variable is removed, optimizerJarMissing is set, and the problem is logged to both the
	 * plugin log and stderr.
	 */
	private void initOptimizerVariable() {
		try {			
			Path p	= new Path(OPTQUEST_JAR_PATH);
			URL url	= FileLocator.find(OPTIMIZER_BUNDLE, p, null);
			if (url != null) {
				url	= FileLocator.resolve(url);
				JavaCore.setClasspathVariable(OPTIMIZER_LIB_VARIABLE, new Path(url
						.getFile()), null);
				optimizerJarMissing = false;
			} else {
				JavaCore.removeClasspathVariable(OPTIMIZER_LIB_VARIABLE, null);
				optimizerJarMissing = true;
				AnyLogicCorePlugin.getDefault().getLog().log(
							new Status(Status.ERROR, "com.xj.anylogic.core", 0,
                                    "Unable to detect Optimizer jar" //$NON-NLS-1$
                                    , null));
				System.err.println("Unable to detect Optimizer jar:" + p.toString());//$NON-NLS-1$
			}
	
		} catch (JavaModelException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		} catch (IOException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
	}
	
	/**
	 * Same pattern for MODEL_STARTER_VARIABLE and the core bundle. The error message text comes
	 * from EncodedString, with the searched path appended.
	 */
	private void initModelStarterVariable() {
		try {			
			Path p	= new Path(MODEL_STARTER_JAR_NAME);
			URL url	= FileLocator.find(CORE_BUNDLE, p, null);
			if (url != null) {
				url	= FileLocator.resolve(url);
				JavaCore.setClasspathVariable(MODEL_STARTER_VARIABLE, new Path(url
						.getFile()), null);
				modelStarterJarMissing = false;
			} else {
				JavaCore.removeClasspathVariable(MODEL_STARTER_VARIABLE, null);
				modelStarterJarMissing = true;
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), IStatus.ERROR,
                        (new EncodedString(
                        		new long[] {-6189963983939738955L,-7473181570449156422L,-7923163372798962717L,-6294308557862189547L})
                        		).toString() + p.toString());
			}
	
		} catch (JavaModelException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		} catch (IOException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
	}	
	
	/**
	 * Rebuilds the model project, then the build project, then prints the build project's resolved
	 * classpath. endExecution calls this after a dirtying command.
	 */
	public void refreshClassPath() throws JavaModelException {
		refreshClassPath(0);
		refreshClassPath(1);
		printReslovedClasspath();
	}

	/**
	 * @param locale of user interface
	 * @param uiNeeded if true, the jar with all localizations is used instead of the locale-specific ones
	 * @param include3D
	 * @param includeResources
	 * @return list of paths
	 */
	public List<IPath> getEngineJarLocations(Locale locale, boolean uiNeeded, boolean include3D, boolean includeResources) {
		// Reads the workspace variables, which the constructor set, in the order main jar, locale
		// jar or jars, 3D, resources. An unset variable contributes null.
		List<IPath> result = new ArrayList<IPath>();
		result.add(JavaCore.getClasspathVariable(ENGINE_LIB_VARIABLE));
		
		// With uiNeeded, only the all-locales jar is added. Otherwise, every localization that
		// LocaleUtils.matchesLocale accepts is added, which can be none.
		if (uiNeeded) {
			result.add(JavaCore.getClasspathVariable(ENGINE_NL_ALL_VARIABLE));
		} else {
			for (Pair<Locale, String> pair:ENGINE_LOCALIZATIONS) {
				if (uiNeeded || LocaleUtils.matchesLocale(locale, pair.getFirst())) {
					result.add(JavaCore.getClasspathVariable(ENGINE_PREFIX + pair.getSecond()));
				}
			}			
		}
		
		if (include3D)
			result.add(JavaCore.getClasspathVariable(ENGINE_3D_VARIABLE));
		if (includeResources)
			result.add(JavaCore.getClasspathVariable(ENGINE_RES_VARIABLE));
		
		return result;
	}

	/**
	 * @param locale of user interface
	 * @param uiNeeded if true, the jar with all localizations is used instead of the locale-specific ones
	 * @param include3D
	 * @param includeResources
	 * @return list of names
	 */	
	public List<String> getEngineJarNames(Locale locale, boolean uiNeeded, boolean include3D, boolean includeResources) {
		// Uses the same selection and order as getEngineJarLocations but returns bundle jar names,
		// with no lookup of whether the jars exist.
		List<String> result = new ArrayList<String>();
		result.add(ENGINE_JAR_NAME);
		
		if (uiNeeded) {
			result.add(ENGINE_NL_ALL_JAR_NAME);
		} else {
			for (Pair<Locale, String> pair:ENGINE_LOCALIZATIONS) {
				if (uiNeeded || LocaleUtils.matchesLocale(locale, pair.getFirst())) {
					// For a locale string s this yields "com.xj.anylogic.engine.nl_s.jar".
					result.add(ENGINE_NL_JAR_NAME_WILDCARD.replace("*", pair.getSecond()));
				}
			}
		}
		
		if (include3D)
			result.add(ENGINE_3D_JAR_NAME);
		if (includeResources)
			result.add(ENGINE_RESOURCES_JAR_NAME);
		
		return result;
	}	
	
	public IPath getOptimizerJarLocation() {
		// Returns null if the variable was never set or was removed because the jar was missing.
		return JavaCore.getClasspathVariable(OPTIMIZER_LIB_VARIABLE);
	}

	public IPath getOpenMapJarLocation() {
		return JavaCore.getClasspathVariable(OPENMAP_LIB_VARIABLE);
	}
	
	/**
	 * Element i holds the variable value for POI_JARS[i], or null if that jar did not resolve.
	 */
	public IPath[] getPoiJarLocations() {
		IPath[] result = new IPath[POI_JARS.length];
		for (int i = 0; i < POI_JARS.length; i++)
			result[i] = JavaCore.getClasspathVariable(POI_LIB_VARIABLE + i);
		return result;
	}
	
	
	
	/**
	 * @param jarName
	 * @return location of the jar in the bundle, or null if the bundle or the jar is not found
	 */
	private IPath findBundleJarLocation(String jarName, Bundle bundle) throws IOException {
		// Returns null when either the bundle or the jar is absent, so callers must handle null.
		if (bundle == null)
			return null;		
		Path p	= new Path(jarName);
        URL url	= FileLocator.find(bundle, p, null);
        if (url != null) {
            url = FileLocator.resolve(url);
            return new Path(url.getFile());
        } else
			return null;
	}

	public IPath getEngineRuntimeJarLocation() throws IOException {
		// Returns null when the engine SA bundle was not found at class load.
		return findBundleJarLocation(ENGINE_RUNTIME_JAR_NAME, ENGINE_SA_BUNDLE);
	}
	
	/**
	 * Returns true when the jar is missing. That covers a missing bundle, an absent jar and a
	 * failed resolve or variable update, since the flag is cleared only after the variable is set.
	 * A missing bundle leaves the variable untouched.
	 */
	private boolean resolveLibraryVariable(String pluginId, String jarPath, String variableName) {
		boolean missing = true;
		Bundle bundle = Platform.getBundle(pluginId);
		if (bundle != null) {
			try {
				Path p	= 	new Path(jarPath);
				URL url	= FileLocator.find(bundle, p, null );
				if (url != null) {
					url = FileLocator.resolve(url);
					JavaCore.setClasspathVariable(variableName, new Path(url.getFile()), null);
					missing = false;
				} else {
					JavaCore.removeClasspathVariable(variableName, null);
					AnyLogicCorePlugin.getDefault().getLog().log(
								new Status(Status.ERROR, "com.xj.anylogic.core", 0,
	                                    "Unable to detect " + p.toString(), //$NON-NLS-1$
	                                    null));
					missing = true;
				}
		
			} catch (JavaModelException e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			} catch (IOException e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			}
		} else
			System.err.println("Bundle not found: " + pluginId);
		return missing;
	}	
	
	/**
	 * Appends each ".jar" file directly inside the bundle's "lib" folder to classPath, separated
	 * by ';' on every platform. For example, "a.jar" plus "/b/lib/x.jar" gives
	 * "a.jar;/b/lib/x.jar".
	 */
	public static String updateClassPath(Bundle bundle, String classPath) {
		URL urlOriginal = FileLocator.find(bundle,  new Path("lib"), null);
		try {
			URL urlInstallDirectory	= FileLocator.resolve(urlOriginal);
			File forioDirectory = new File(urlInstallDirectory.getPath());			
			// Jars are appended in the order listFiles returns them, and that order is not
			// specified.
			for(File file : forioDirectory.listFiles()) {
				if (!file.isFile())
					continue;
				if (!file.getName().endsWith(".jar"))
					continue;
				IPath path = new Path(file.getAbsolutePath());
				try {
					classPath = classPath.concat(";" + path.toFile().getAbsolutePath());
				} catch (Throwable e) {
					ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
				}
			}
			return classPath;
			
		} catch (IOException e) {
			// After a failed resolve, the input string is returned unchanged.
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}	
		return classPath;
	}
	
	
	/*
	 * Implements PropertyChangeListener.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only child added and removed events matter. The new value carries the added child and
		// the old value the removed one.
		Object source = event.getSource();
		String propertyName = event.getPropertyName();
		Object newValue = event.getNewValue();
		Object oldValue = event.getOldValue();

		if ("Child added".equals(propertyName)) {
			markDirtyIfContainer(newValue);
		} else if ("Child removed".equals(propertyName)) {
			markDirtyIfContainer(oldValue);
		}		
	}

	private void markDirtyIfContainer(Object obj) {
		// Children that are Excel files, GIS maps or any container element mark the classpath for
		// a rebuild. Any other child is ignored, and the flag is never cleared here.
		if (obj instanceof ExcelFile
				|| obj instanceof GISMap
				|| obj instanceof AbstractContainerElement) {
			classPathDirty = true;
		}
	}
	
	/*
	 * Implements ICommandStackListener.
	 */
	@Override
	public void startExecution() {
		// Resetting at the start of each command means only children changed during that command
		// can trigger the rebuild at its end.
		classPathDirty = false;		
	}

	/*
	 * Implements ICommandStackListener.
	 */	
	@Override
	public void stackChanged() {
	}

	/*
	 * Implements ICommandStackListener.
	 */		
	@Override
	public void endExecution() {
		// Rebuilds both projects only if the command changed a qualifying child. A
		// JavaModelException is logged and not passed on to the command stack.
		if (classPathDirty) {
			try {
				refreshClassPath();
			} catch (JavaModelException e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			}
		}
	}

	public void setIncludeForioJars(boolean includeForioJars) {
		// Read on each refreshClassPath, so the jars are added or dropped only at the next
		// rebuild.
		this.includeForioJars = includeForioJars;
	}	
}
