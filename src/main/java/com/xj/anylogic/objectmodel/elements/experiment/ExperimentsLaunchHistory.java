/*
 * Keeps experiments ordered by launch, with the most recently launched one at the end of the list.
 * After each change it tells registered ILaunchHistoryListeners which experiment is now the
 * latest. As a PropertyChangeListener it removes entries when a "Child removed" event reports a
 * removed experiment, a model, or a list of either.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class ExperimentsLaunchHistory implements PropertyChangeListener {

	private List<ILaunchHistoryListener> listeners = new ArrayList<ILaunchHistoryListener>();
	/**
	 * Holds no duplicates, because add moves an existing entry instead of inserting it again.
	 */
	private List<Experiment> historyList = new ArrayList<Experiment>();

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Experiment> getHistoryList() {
		return historyList;
	}

	/**
	 * For example, adding A to [A,B,C] gives [B,C,A]. Adding C leaves the list unchanged.
	 * Listeners are notified in both cases.
	 */
	public void add(Experiment experiment) {
		final int existInd = historyList.indexOf(experiment);
		if (existInd == -1) {
			historyList.add(experiment);
		} else if (existInd != historyList.size() - 1) {
			historyList.remove(existInd);
			historyList.add(experiment);
		}
		notifyHistoryListeners();
	}

	/**
	 * Returns null when the history is empty.
	 */
	public Experiment getLatestLaunched() {
		return !historyList.isEmpty() ? historyList.get(historyList.size() - 1) : null;
	}

	/**
	 * Removes <code>historyList</code> child experiments
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object oldValue = evt.getOldValue();
		if (evt.getPropertyName().equals("Child removed")) {
			if (oldValue instanceof Experiment) {
				removeExperiment((Experiment) oldValue);
			} else if (oldValue instanceof Model) {
				// Removing a model drops every experiment that model lists.
				removeModelExperiments((Model) oldValue);
			} else if (oldValue instanceof List<?>) {
				for (Object child : (List<?>) oldValue) {
					if (child instanceof Experiment) {
						removeExperiment((Experiment) child);
					} else if (child instanceof Model) {
						removeModelExperiments((Model) child);
					}
				}
			}
		}
	}

	private void removeExperiment(Experiment experiment) {
		historyList.remove(experiment);
		notifyHistoryListeners();
	}

	private void removeModelExperiments(Model model) {
		historyList.removeAll(model.getExperiments());
		notifyHistoryListeners();
	}

	private void notifyHistoryListeners() {
		final Experiment latestLaunched = getLatestLaunched();
		// Listeners receive null once the history becomes empty.
		for (ILaunchHistoryListener listener : listeners) {
			listener.historyChanged(latestLaunched);
		}
	}
	
	/**
	 * A null listener is rejected, and a listener already registered is not added twice.
	 */
	public void addHistoryLaunchListener(ILaunchHistoryListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Listener must be not null");
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeHistoryLaunchListener(ILaunchHistoryListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Listener must be not null");
		}
		listeners.remove(listener);
	}
}
