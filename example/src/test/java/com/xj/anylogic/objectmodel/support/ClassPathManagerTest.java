package com.xj.anylogic.objectmodel.support;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ExampleModelFactory;
import com.xj.anylogic.example.ExampleSourceManager;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;

class ClassPathManagerTest {

	private static List<String> classPath(IJavaProject project) throws Exception {
		return Arrays.stream(project.getRawClasspath()).map(IClasspathEntry::getPath).map(Object::toString)
				.collect(Collectors.toList());
	}

	@Test
	void requiredModelJoinsTheClassPathOfBothProjects() throws Exception {
		Model base = ExampleModelFactory.createBasicModel("Base", "base");
		Model user = ExampleModelFactory.createBasicModel("User", "user");
		AnylogicWorkspace.getWorkspace().addModelElement(base);
		AnylogicWorkspace.getWorkspace().addModelElement(user);
		base.initialize(new ExampleSourceManager.Factory(), true);
		user.initialize(new ExampleSourceManager.Factory(), true);
		assertTrue(classPath(user.getJavaProject()).stream().anyMatch(p -> p.endsWith("com.xj.anylogic.engine.jar")));
		assertTrue(classPath(user.getJavaProject()).contains("/User/src.generated"));
		assertFalse(classPath(user.getJavaProject()).contains("/Base"));

		user.addRequiredModel(base);
		assertTrue(classPath(user.getJavaProject()).contains("/Base"), classPath(user.getJavaProject()).toString());
		assertTrue(classPath(user.getJavaProjectForBuild()).contains("/Base_BUILD"));
		user.dispose();
		base.dispose();
	}
}
