/*
 * Extends ExampleSourceManager with two behaviours that tests need. organizeFolders also creates
 * one nested folder per package segment under the generated-sources folder, and generateAllSources
 * passes the model to a generator given to the factory. The Factory hands the same generator to
 * every manager it makes and keeps them in creation order, so a test can inspect the generated
 * list of the first one.
 */
package com.xj.anylogic.example;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.xj.anylogic.codegen.IGenerationListener;
import com.xj.anylogic.codegen.ISourceManager;
import com.xj.anylogic.codegen.ISourceManagerFactory;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.IExperiment;

/**
 * The example's source manager as the host tests need it, doing what the absent code generator would: it
 * also lays out the model's package folder (where the Java resources keep their files) and generates all
 * sources with the test's generator.
 */
public class GeneratingSourceManager extends ExampleSourceManager {

	public static class Factory implements ISourceManagerFactory {
		private final Consumer<Model> generator;
		public final List<GeneratingSourceManager> managers = new ArrayList<>();

		public Factory(Consumer<Model> generator) {
			this.generator = generator;
		}

		@Override
		public ISourceManager newSourceManager(Model model) {
			GeneratingSourceManager manager = new GeneratingSourceManager(model, generator);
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

	private final Consumer<Model> generator;

	public GeneratingSourceManager(Model model, Consumer<Model> generator) {
		super(model);
		this.generator = generator;
	}

	@Override
	public void organizeFolders(boolean createProject) {
		super.organizeFolders(createProject);
		IFolder folder = getGenSourcesFolder();
		try {
			// Segments are created parent first: package a.b makes a, then a/b, each only if
			// missing. The dot is escaped because split takes a regular expression.
			for (String segment : getModel().getJavaPackageName().split("\\.")) {
				folder = folder.getFolder(segment);
				if (!folder.exists())
					folder.create(true, true, null);
			}
		} catch (CoreException e) {
			// A failed folder creation surfaces as an unchecked exception with the CoreException
			// as its cause.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void generateAllSources(IProgressMonitor monitor, boolean mainAoc, IExperiment experiment) {
		// The monitor, mainAoc and experiment are ignored, so every call runs the generator over
		// the whole model.
		generator.accept(getModel());
	}
}
