/*
 * Counts how many unitable variables use each base unit, kept separately for each model, and lists
 * the unit names with optional prefix filtering. A static map guarded by the class lock holds one
 * storage per model. init rebuilds a model's counts from its active object classes, and
 * updateUnitUsage shifts the counts when one element's unit setting changes. Counts sit in a
 * per-instance map guarded by the instance lock, and a unit whose count drops to zero is removed
 * from it.
 */
package com.xj.anylogic;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IUnitable;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.objectmodel.support.unitchecking.Unit;
import com.xj.anylogic.objectmodel.support.unitchecking.UnitFormatException;
import com.xj.anylogic.objectmodel.support.unitchecking.UnitUtilities;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class UnitsStorage {

	/**
	 * Models are looked up by equals and hashCode; this class only puts entries into the map and
	 * never removes them.
	 */
	private static HashMap<Model, UnitsStorage> storagesByModel = new HashMap<Model, UnitsStorage>();

	private final HashMap<String, Integer> unitUsageCounts = new HashMap<String, Integer>();

	/**
	 * Lazily creates an empty storage for a model that has not been initialized, so callers never
	 * get null.
	 */
	public static UnitsStorage get(Model model) {
		synchronized (UnitsStorage.class) {
			UnitsStorage storage = storagesByModel.get(model);
			if (storage == null) {
				storage = new UnitsStorage();
				storagesByModel.put(model, storage);
			}
			return storage;
		}
	}

	/**
	 * Replaces any existing storage for the model with a fresh one, so counts from earlier calls
	 * do not carry over.
	 */
	public static void init(Model model) {
		synchronized (UnitsStorage.class) {
			UnitsStorage storage = new UnitsStorage();
			storagesByModel.put(model, storage);
			for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
				for (IUnitable use : aoc.getUnitableVariables()) {
					if (!use.isUseUnits()) {
						continue;
					}
					try {
						// One unit text may expand to several base units, and each of them is
						// counted; text that fails to parse is skipped silently.
						Unit[] baseUnits = UnitUtilities.getBaseUnits(use.getUnit());
						for (Unit unit : baseUnits) {
							storage.addUnitUsage(unit.toString());	
						}
					} catch (UnitFormatException e) {}
				}	
			}
		}
	}

	/**
	 * Moves the counts of an element's base units from its old unit setting to its new one.
	 * Elements outside a model and unit texts that fail to parse are not counted.
	 */
	public static void updateUnitUsage(AbstractModelElement element, boolean oldUseUnits, String oldUnit, boolean useUnits, String unit) {
		Model model = element.getModel();
		if (model == null) {
			return;
		}
		UnitsStorage storage = get(model);
		try {
			// Removal and addition run in separate try blocks, so an unparsable old unit still
			// lets the new unit be counted; with oldUseUnits false, nothing is removed.
			for (Unit u : oldUseUnits ? UnitUtilities.getBaseUnits(oldUnit) : new Unit[0]) {
				storage.removeUnitUsage(u.toString());
			}
		} catch (UnitFormatException e) {}
		try {
			for (Unit u : useUnits ? UnitUtilities.getBaseUnits(unit) : new Unit[0]) {
				storage.addUnitUsage(u.toString());
			}
		} catch (UnitFormatException e) {}
	}

	public synchronized void addUnitUsage(String uName) {
		Integer currentNumber = unitUsageCounts.get(uName);
		unitUsageCounts.put(uName, currentNumber == null ? 1 : currentNumber + 1);
	}

	public synchronized void removeUnitUsage(String uName) {
		Integer currentNumber = unitUsageCounts.get(uName);
		// Removing a unit that was never counted is ignored, so counts cannot go negative.
		if (currentNumber == null) {
			return;
		}
		// Removing the last use deletes the key, so getAllUnits stops listing the unit; for
		// example, a count of 2 becomes 1, and a count of 1 disappears.
		if (currentNumber == 1) {
			unitUsageCounts.remove(uName);
		} else {
			unitUsageCounts.put(uName, currentNumber - 1);
		}
	}

	public synchronized int getNumberOfUses(String uName) {
		Integer not = unitUsageCounts.get(uName);
		return not == null ? 0 : not;
	}

	public synchronized Set<String> getAllUnits() {
		Set<String> res = new HashSet<String>(unitUsageCounts.keySet());
		// The model time unit is always listed, even when no variable uses it; the result is a new
		// set, so changing it does not touch the counts.
		res.add(Unit.MODEL_TIME_UNIT.toString());
		return res;
	}

	public Collection<String> getUnits(final String prefix) {
		Set<String> all = getAllUnits();
		// A null or empty prefix returns every name; otherwise only names that start with the
		// prefix pass the filter.
		if (prefix == null || "".equals(prefix)) {
			return all;
		}
		return new FilteredCollection<String> (all) {
			@Override
			protected boolean filter(String u) {
				return u.startsWith(prefix);
			}
		};
	}

}
