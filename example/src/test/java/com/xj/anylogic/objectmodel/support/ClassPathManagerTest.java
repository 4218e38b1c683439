/*
 * Checks the raw class paths of the two Java projects a model keeps: the one returned by
 * getJavaProject and the one returned by getJavaProjectForBuild. open builds a basic example
 * model, adds it to the workspace and initializes it; close disposes it and removes it. The tests
 * add a required model, a required library and a jar reference, and look for the matching path
 * entries. They finally check that disposing the model deletes both projects.
 */
package com.xj.anylogic.objectmodel.support;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ExampleModelFactory;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.example.ExampleSourceManager;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.ClassPathEntry;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.references.LibraryReference;

class ClassPathManagerTest {

	/**
	 * Paths as strings in raw class path order, such as "/User/src.generated" for a source folder
	 * or "/Base" for a project entry.
	 */
	private static List<String> classPath(IJavaProject project) throws Exception {
		return Arrays.stream(project.getRawClasspath()).map(IClasspathEntry::getPath).map(Object::toString)
				.collect(Collectors.toList());
	}

	private static Model open(String name) throws Exception {
		Model model = ExampleModelFactory.createBasicModel(name, name.toLowerCase());
		AnylogicWorkspace.getWorkspace().addModelElement(model);
		model.initialize(new ExampleSourceManager.Factory(), true);
		return model;
	}

	private static void close(Model model) {
		model.dispose();
		AnylogicWorkspace.getWorkspace().removeModelElement(model);
	}

	@Test
	void requiredModelJoinsTheClassPathOfBothProjects() throws Exception {
		Model base = open("Base");
		Model user = open("User");
		assertTrue(classPath(user.getJavaProject()).stream().anyMatch(p -> p.endsWith("com.xj.anylogic.engine.jar")));
		assertTrue(classPath(user.getJavaProject()).contains("/User/src.generated"));
		// Before the requirement the project of Base is absent, so the next check shows that
		// addRequiredModel adds it.
		assertFalse(classPath(user.getJavaProject()).contains("/Base"));

		user.addRequiredModel(base);
		assertTrue(classPath(user.getJavaProject()).contains("/Base"), classPath(user.getJavaProject()).toString());
		// The build project points to Base's build project, "/Base_BUILD", not to "/Base".
		assertTrue(classPath(user.getJavaProjectForBuild()).contains("/Base_BUILD"));
		close(user);
		close(base);
	}

	@Test
	void requiredLibraryAndJarReferenceJoinTheClassPathAndDisposeRemovesBothProjects() throws Exception {
		Model model = open("Jars");
		// The relative jar path below resolves against this model folder: "lib/data.jar" becomes
		// "/models/jars/lib/data.jar".
		model.setModelFolder("/models/jars");
		Library library = ModelElementFactory.createElement(Library.class);
		library.setLibraryFile("/libraries/queues/queues.jar");
		library.setJavaPackageName("queues");
		model.addRequiredLibrary(new LibraryReference(library));
		assertTrue(classPath(model.getJavaProjectForBuild()).contains("/libraries/queues/queues.jar"));

		model.addJarReference(new ClassPathEntry("lib/data.jar", true, false));
		// Here the class path is refreshed by hand after addJarReference, before it is read.
		model.getClassPathManager().refreshClassPath();
		assertTrue(classPath(model.getJavaProject()).contains("/models/jars/lib/data.jar"));

		// The handles are taken before close, so their existence can still be checked after the
		// model is gone.
		IProject[] projects = { model.getJavaProject().getProject(), model.getJavaProjectForBuild().getProject() };
		close(model);
		assertFalse(projects[0].exists() || projects[1].exists());
	}
}
