/*
 * Prints which of the listed bundles are active, creates a basic example model and adds it to the
 * workspace. It then initializes the model with ExampleSourceManager.Factory and prints the raw
 * classpath of its development and build Java projects. Finally it validates the whole model and
 * prints each indicator found. run returns the model and is also called by HostTests before the
 * workbench starts, and StartIT matches these printed lines, so their wording must stay as it is.
 */
package com.xj.anylogic.example;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

import com.xj.anylogic.diagram.ExampleModelFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.support.indication.Indicator;
import com.xj.anylogic.objectmodel.support.indication.IndicatorManager;

/**
 * The start's example. It does the part of the absent editor plug-ins, and no more: it opens the
 * workspace, builds a model, opens its Java projects and checks the model.
 */
public class Start implements IApplication {

	/**
	 * Symbolic names whose state is printed; StartIT expects each of them to be reported ACTIVE.
	 */
	static final String[] BUNDLES = { "com.xj.anylogic.core", "com.xj.anylogic.engine", "com.xj.anylogic.optimizer",
			"org.eclipse.draw2d", "com.bbn.openmap", "com.opttek.optquest" };

	@Override
	public Object start(IApplicationContext context) throws Exception {
		run();
		return EXIT_OK;
	}

	static Model run() throws Exception {
		// Output follows the framework's bundle order, not the order of BUNDLES, and a name that
		// is not installed prints nothing.
		for (Bundle bundle : FrameworkUtil.getBundle(Start.class).getBundleContext().getBundles()) {
			for (String name : BUNDLES) {
				if (name.equals(bundle.getSymbolicName()))
					System.out.println("bundle " + name + " " + (bundle.getState() == Bundle.ACTIVE ? "ACTIVE" : "state " + bundle.getState()));
			}
		}
		AnylogicWorkspace workspace = AnylogicWorkspace.getWorkspace();
		Model model = ExampleModelFactory.createBasicModel("Example", "example");
		workspace.addModelElement(model);
		System.out.println("model " + model.getName() + " package " + model.getJavaPackageName());
		for (ActiveObjectClass aoc : model.getActiveObjectClasses())
			System.out.println("  class " + aoc.getName());
		for (Experiment experiment : model.getExperiments())
			System.out.println("  experiment " + experiment.getName());

		// Gives the model its source managers through the example factory; the two Java projects
		// printed next are read only after this call.
		model.initialize(new ExampleSourceManager.Factory(), true);
		for (IJavaProject project : new IJavaProject[] { model.getJavaProject(), model.getJavaProjectForBuild() }) {
			System.out.println("java project " + project.getElementName());
			for (IClasspathEntry entry : project.getRawClasspath())
				System.out.println("  classpath " + entry.getPath());
		}

		// Validation fills the model's indicators, which are then read once for the count and once
		// for the detail lines.
		IndicatorManager.validateWholeModel(model);
		System.out.println("check: " + model.getIndicators(true).size() + " problem(s)");
		for (Indicator indicator : model.getIndicators(true))
			System.out.println("  " + indicator.getType() + " " + indicator.getElement().getName() + ": " + indicator.getMessage());
		return model;
	}

	@Override
	public void stop() {
	}
}
