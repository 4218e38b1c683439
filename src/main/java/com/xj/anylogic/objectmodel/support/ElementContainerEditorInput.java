/*
 * Editor input for a container element. It is built on the file input of the element's Java source
 * file, but it is named, compared and persisted through the container element. getAdapter exposes
 * only the container, as AbstractModelElement. saveState and getFactoryId route persistence
 * through ElementContainerEditorInputFactory, which stores the container id and finds the
 * container again on restore. An optional element to center can be carried along for the editor
 * that opens this input.
 */
package com.xj.anylogic.objectmodel.support;

import com.xj.anylogic.codegen.markup.ISourceMarker;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class ElementContainerEditorInput extends FileEditorInput implements IPersistableElement {

	private AbstractContainerElement containerElement;
	private List<ISourceMarker> sourceMarkers;
	private AbstractGraphicalElement elementToCenter = null;

	public ElementContainerEditorInput(AbstractContainerElement containerElement, AbstractGraphicalElement elementToCenter) {
		// FileEditorInput throws IllegalArgumentException if the container has no source file.
		super(containerElement.getJavaResource().getSourceFile());
		this.containerElement = containerElement;
		this.elementToCenter = elementToCenter;
		containerElement.getJavaResource().getCompilationUnit();
	}


	/**
	 * With this constructor, elementToCenter stays null.
	 */
	public ElementContainerEditorInput(AbstractContainerElement containerElement) {
		super(containerElement.getJavaResource().getSourceFile());
		this.containerElement = containerElement;
	}

	@Override
	public boolean exists() {
		// Always reports true, unlike FileEditorInput, which asks whether the file exists.
		return true;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return containerElement.getModel().getName();
	}

	@Override
	public IPersistableElement getPersistable() {
		return this;
	}

	@Override
	public String getToolTipText() {
		// Yields "model name/container name", for example "Model1/Main".
		return containerElement.getModel().getName() + "/" + containerElement.getName();
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		// Any other adapter type gets null, with no fallback to the file's adapters.
		if (adapter.equals(AbstractModelElement.class)) {
			return (AbstractModelElement)containerElement;
		}
		return null;
	}

	public AbstractContainerElement getContainerElement() {
		return containerElement;
	}

	/**
	 * Replacing the container changes the name, tooltip, equality and the id that saveState
	 * stores.
	 */
	public void setContainerElement(AbstractContainerElement containerElement) {
		this.containerElement = containerElement;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ElementContainerEditorInput) {
			// Two container inputs are equal when their containers are equal, whatever their
			// files. Other objects fall back to FileEditorInput's comparison by file.
			return ((ElementContainerEditorInput)obj).getContainerElement().equals(containerElement);
		}
		
		return super.equals(obj);
	}
	
	public AbstractGraphicalElement getElementToCenter() {
		return elementToCenter;
	}
	
	@Override
	public void saveState(final IMemento memento) {
		ElementContainerEditorInputFactory.saveState(memento, this);
	}
	
	@Override
	public String getFactoryId() {
		return ElementContainerEditorInputFactory.getFactoryId();
	}
}
