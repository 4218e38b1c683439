/*
 * Implements the source-manager contract with little behaviour of its own. A Factory creates one
 * manager per model and keeps every manager it made in a public list, so callers can find them
 * afterwards. Each manager holds its model, a mode value and an Eclipse project, and every folder
 * path is resolved from that project, so setEclipseProject must come before any folder method.
 * generate only appends the given elements to the public generated list, while generateAllSources
 * and the listener methods do nothing. organizeFolders creates the generated-sources and output
 * folders under the project when they are absent.
 */
package com.xj.anylogic.example;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.xj.anylogic.codegen.IGeneratable;
import com.xj.anylogic.codegen.IGenerationListener;
import com.xj.anylogic.codegen.ISourceManager;
import com.xj.anylogic.codegen.ISourceManagerFactory;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.IExperiment;

/**
 * The smallest source manager, as the absent code-generator plug-in would hand one in through
 * Model.initialize: it lays out the project's folders and records what it is asked to generate.
 */
public class ExampleSourceManager implements ISourceManager {

	/** The factory: one manager per project of a model. */
	public static class Factory implements ISourceManagerFactory {
		/**
		 * Filled by newSourceManager in creation order and never cleared, so index 0 is the first
		 * manager this factory made.
		 */
		public final List<ExampleSourceManager> managers = new ArrayList<>();

		@Override
		public ISourceManager newSourceManager(Model model) {
			ExampleSourceManager manager = new ExampleSourceManager(model);
			managers.add(manager);
			return manager;
		}

		@Override
		public void registerGenerationListener(IGenerationListener listener) {
		}

		@Override
		public void unregisterGenerationListener(IGenerationListener listener) {
		}
	}

	private final Model model;
	/**
	 * Stored and returned as given; nothing in this class reads it.
	 */
	private long mode;
	/**
	 * Null until setEclipseProject runs, and the folder getters dereference it, so they throw
	 * NullPointerException before then.
	 */
	private IProject project;
	/** Everything handed to generate(), in order. */
	public final List<IGeneratable> generated = new ArrayList<>();

	public ExampleSourceManager(Model model) {
		this.model = model;
	}

	@Override
	public Model getModel() {
		return model;
	}

	@Override
	public void setMode(long mode) {
		this.mode = mode;
	}

	@Override
	public long getMode() {
		return mode;
	}

	@Override
	public void generateAllSources(IProgressMonitor monitor, boolean mainAoc, IExperiment experiment) {
	}

	@Override
	public void generate(Collection<? extends IGeneratable> elements, IProgressMonitor monitor) {
		// Appends without removing duplicates, so an element handed over twice appears twice;
		// readers that need distinct elements must copy the list into a set.
		generated.addAll(elements);
	}

	@Override
	public void organizeFolders() {
		// Goes through the overload, whose createProject flag is ignored here, so both forms
		// create the same folders.
		organizeFolders(false);
	}

	@Override
	public void organizeFolders(boolean createProject) {
		try {
			// Folders that already exist are skipped, so repeated calls are harmless; a
			// CoreException from create is rethrown unchecked with the original as cause.
			for (IFolder folder : new IFolder[] { getGenSourcesFolder(), getOutputFolder() }) {
				if (!folder.exists())
					folder.create(true, true, null);
			}
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public IFolder getGenSourcesFolder() {
		return project.getFolder(GENERATED_SRC_FOLDER);
	}

	@Override
	public IFolder getOutputFolder() {
		return project.getFolder(OUTPUT_FOLDER_NAME);
	}

	@Override
	public IFile findSourceFileByClassName(String className) {
		// Only builds a handle, and the file need not exist: class Main in package example
		// resolves to Main.java in the example folder under the generated sources.
		return getModelPackageFolder().getFile(className + ".java");
	}

	@Override
	public IFolder getModelPackageFolder() {
		// Each package segment becomes a nested folder: package com.demo maps to com/demo under
		// the generated-sources folder.
		return getGenSourcesFolder().getFolder(model.getJavaPackageName().replace('.', '/'));
	}

	@Override
	public IProject getEclipseProject() {
		return project;
	}

	@Override
	public void setEclipseProject(IProject eclipseProject) {
		project = eclipseProject;
	}

	@Override
	public void nonStaticRegisterGenerationListener(IGenerationListener listener) {
	}

	@Override
	public void nonStaticUnRegisterGenerationListener(IGenerationListener listener) {
	}
}
