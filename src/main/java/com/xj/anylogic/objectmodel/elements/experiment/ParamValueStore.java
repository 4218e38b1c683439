/*
 * Keeps one value of type V for each parameter of the experiment's active object class, and keeps
 * the set of keys in step with the model by listening to both the experiment and its current
 * class. The constructor registers on both and fills the store with createEmptyValue for each
 * parameter. Adding or removing a Parameter child adds or drops its entry and fires "Parameters"
 * on the experiment. Replacing the active object class moves the listener to the new class and
 * rebuilds the store, which discards any values set earlier. Entries stay sorted by parameter id,
 * and subclasses only decide what an empty value is.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/*
	This class is used to store active object parameters and associated values across property changes.
*/
public abstract class ParamValueStore<V> implements PropertyChangeListener {

	private final Experiment experiment;

	/**
	 * Orders parameters by id, for example ids 3 and 5 give -1. When ids are equal it falls back
	 * to the difference of identity hashes, so two distinct Parameter objects that share an id
	 * stay separate keys, while one object compared with itself gives 0.
	 */
	private static final Comparator<Parameter> parameterComparator = new Comparator<Parameter>() {
		@Override
		public int compare(Parameter o1, Parameter o2) {
			return o1.getId() > o2.getId() ? 1 : (o1.getId() < o2.getId() ? -1 : System.identityHashCode(o1) - System.identityHashCode(o2));
		}
	};

	/**
	 * TreeMap matches keys through the comparator, not equals(), so a lookup succeeds by id plus
	 * identity hash rather than by object equality.
	 */
	private final SortedMap<Parameter, V> store = new TreeMap<>(parameterComparator);

	public ParamValueStore(Experiment experiment) {
		this.experiment = experiment;
		this.experiment.addPropertyChangeListener(this);
		ActiveObjectClass aoc = this.experiment.getActiveObjectClass();
		// A missing class leaves the store empty until an "Active Object Class" event arrives.
		if (aoc != null) {
			aoc.addPropertyChangeListener(this);
		}
		rebuildStore();
	}

	@Override
	public final void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		Object source = e.getSource();
		Object newValue = e.getNewValue();
		Object oldValue = e.getOldValue();

		// Compares by identity with the current class, so events from a class that is no longer
		// attached fall through both branches.
		if (source == experiment.getActiveObjectClass()) {
			if (name.equals("Child added")) {
				if (newValue instanceof Parameter) {
					// If the parameter is already present, put replaces its value with a fresh
					// empty one.
					store.put((Parameter) newValue, createEmptyValue((Parameter) newValue));
					experiment.firePropertyChange("Parameters");
				}
			} else if (name.equals("Child removed")) {
				if (oldValue instanceof Parameter) {
					store.remove((Parameter) oldValue);
					experiment.firePropertyChange("Parameters");
				}
			}
		} else if (source == experiment) {
			if (name.equals("Active Object Class")) {
				if (oldValue instanceof ActiveObjectClass)
					((ActiveObjectClass) oldValue).removePropertyChangeListener(this);
				if (newValue instanceof ActiveObjectClass)
					((ActiveObjectClass) newValue).addPropertyChangeListener(this);
				// Rebuilds from scratch, so values set for parameters that the old and new classes
				// share are lost.
				rebuildStore();
			}
		}
	}

	private void rebuildStore() {
		store.clear();
		ActiveObjectClass aoc = experiment.getActiveObjectClass();
		if (aoc != null) {
			List<Parameter> list = aoc.getParameters();
			for (Parameter p : list) {
				store.put(p, createEmptyValue(p));
			}
		}

	}

	protected abstract V createEmptyValue(Parameter p);

	public V getParameterValue(Parameter parameter) {
		return store.get(parameter);
	}

	/**
	 * Scans in id order and returns the first parameter with that name; null means either no match
	 * or a stored null value.
	 */
	public V getParameterValue(String parameterName) {
		for (Map.Entry<Parameter, V> entry : store.entrySet()) {
			if (entry.getKey().getName().equals(parameterName)) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * The index refers to the active class's parameter list, not to store order; a null class
	 * throws NullPointerException, and a bad index throws IndexOutOfBoundsException.
	 */
	public V getParameterValue(int parameterIndex) {
		return getParameterValue(experiment.getActiveObjectClass().getParameters().get(parameterIndex));
	}

	/**
	 * A read-only view that reflects later changes to the store.
	 */
	public Map<Parameter, V> getParametersAndValues() {
		return Collections.unmodifiableMap(store);
	}

	/**
	 * Fires no event, unlike the overload below, and can add a key that is not in the current
	 * class.
	 */
	public void setParameterValue(Parameter parameter, V value) {
		store.put(parameter, value);
	}

	public void setParameterValue(String propertyName, int paramIndex, V value) {
		Parameter parameter = experiment.getActiveObjectClass().getParameters().get(paramIndex);

		// put returns the previous value, or null if the key was absent, which becomes the old
		// value of the event fired under the caller's property name.
		V oldValue = store.put(parameter, value);
		experiment.firePropertyChangeWithCheck(propertyName, oldValue, value);
	}

	public V getParameterValueById(long id) {
		for (Map.Entry<Parameter, V> entry : store.entrySet()) {
			if (entry.getKey().getId() == id) {
				return entry.getValue();
			}
		}
		return null;
	}
}
