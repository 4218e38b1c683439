/*
 * Contract for generating the Java sources of one model into an Eclipse project. It lays out the
 * folders for generated sources and compiled output, generates all elements or selected ones,
 * finds generated files by class name, and lets listeners follow generation for each manager.
 */
package com.xj.anylogic.codegen;

import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.IExperiment;

import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ISourceManager {
	Model getModel();
	void setMode(long mode);
	long getMode();
	
	
	void generateAllSources(IProgressMonitor monitor, boolean mainAoc, IExperiment experiment);
	
	void generate(Collection<? extends IGeneratable> elements, IProgressMonitor monitor);
	
	void organizeFolders();
	void organizeFolders(boolean createProject);
	
	IFolder getGenSourcesFolder();
	IFolder getOutputFolder();
	
	/**
	 * Folder names used for compiled output and for generated sources.
	 */
	String OUTPUT_FOLDER_NAME   = "classes";
	String GENERATED_SRC_FOLDER = "src.generated";

	IFile findSourceFileByClassName(String className);

	IFolder getModelPackageFolder();

	IProject getEclipseProject();
	
	void setEclipseProject(IProject eclipseProject);
	
	void nonStaticRegisterGenerationListener(IGenerationListener listener);
	
	void nonStaticUnRegisterGenerationListener(IGenerationListener listener);
}
