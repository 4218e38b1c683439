package com.xj.anylogic.objectmodel.relations;

import com.xj.anylogic.objectmodel.commands.ICommand;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Processor for removed child event with type detection
 *
 * @param <T> type of changed element
 * @param <V> type of removed element
 */
abstract class ChildRemovedProcessor<T extends AbstractModelElement & IContainer, V extends AbstractModelElement> extends BasePropertyProcessor {
	private final Class<T> parentClass;
	private final Class<V> childClass;

	/**
	 * Listens to "Child removed". T and V are read from the direct subclass's type arguments, so
	 * the subclassing rule of TypedPropertyProcessor applies here too.
	 */
	@SuppressWarnings("unchecked")
	public ChildRemovedProcessor() {
		super("Child removed");
		// do it once at construction
		Type superClass = getClass().getGenericSuperclass();
		Type[] classes = ((ParameterizedType)superClass).getActualTypeArguments();
		parentClass = (Class<T>) classes[0];
		childClass = (Class<V>) classes[1];
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void processAdditionalCommands(AbstractModelElement element, Object newValue, Collection<ICommand> commands) {
		// The removed child is also read from newValue. The call is skipped unless both parent and
		// child have the declared types.
		if (parentClass.isInstance(element) && childClass.isInstance(newValue)) {
			processChildRemoved((T) element, (V)newValue, commands);
		}
	}

	/**
	 * Called if element has type declared in parameter of this processor.
	 * 
	 * @param parent parent of element to process
	 * @param child element to process
	 * @param commands command vector
	 */
	public abstract void processChildRemoved(T parent, V child, Collection<ICommand> commands);
}
