/*
 * Holds one row of a weekly schedule view: an array of day columns plus start, end and value
 * strings. Two slices are equal when all four parts match, and hashCode follows the same parts.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

import java.util.Arrays;

public class WeekSlice {

	private final int[] dayColumns;
	private final String startString;
	private final String endString;
	private final String valueString;

	public WeekSlice(int[] dayColumns, String startString, String endString, String valueString) {
		// The array is stored as given and getDayColumns returns it directly, so changes made
		// through either reference alter this slice's equality and hash.
		this.dayColumns = dayColumns;
		this.startString = startString;
		this.endString = endString;
		this.valueString = valueString;
	}

	public int[] getDayColumns() {
		return dayColumns;
	}

	public String getStartString() {
		return startString;
	}

	public String getEndString() {
		return endString;
	}

	public String getValueString() {
		return valueString;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal only when the day columns match element by element and all three strings are
		// equal (nulls allowed).
		if(obj instanceof WeekSlice) {
			WeekSlice weekSlice = (WeekSlice) obj;
			if(Arrays.equals(this.dayColumns, weekSlice.dayColumns)) {
				if(java.util.Objects.equals(this.startString, weekSlice.startString) && java.util.Objects.equals(this.endString, weekSlice.endString) && java.util.Objects.equals(this.valueString, weekSlice.valueString)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Built from the same four parts that equals compares, so equal slices always produce
		// equal hashes.
		return 31 * Arrays.hashCode(dayColumns) + java.util.Objects.hash(startString, endString, valueString);
	}

}
