package com.xj.anylogic.objectmodel.relations;

import com.xj.anylogic.objectmodel.commands.ICommand;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Processor with type detection
 *
 * @param <T> type of processed element
 */
abstract class TypedPropertyProcessor<T> extends BasePropertyProcessor {
	private final Class<T> elementClass;

	/**
	 * T is read from the subclass's declaration, so a subclass must directly extend
	 * TypedPropertyProcessor<SomeClass>. A deeper or raw subclass, or a type variable as the
	 * argument, fails here with ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public TypedPropertyProcessor(String propertyName) {
		super(propertyName);
		// do it once at construction
		Type superClass = getClass().getGenericSuperclass();
		elementClass = (Class<T>) ((ParameterizedType)superClass).getActualTypeArguments()[0];
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void processAdditionalCommands(AbstractModelElement element, Object newValue, Collection<ICommand> commands) {
		// Elements of other types, and null, are ignored.
		if (elementClass.isInstance(element)) {
			process((T) element, newValue, commands);
		}
	}

	/**
	 * Called if element has type declared in parameter of this processor.
	 * 
	 * @param element element to process
	 * @param newValue new value of processed peoperty
	 * @param commands command vector
	 */
	public abstract void process(T element, Object newValue, Collection<ICommand> commands);
}
