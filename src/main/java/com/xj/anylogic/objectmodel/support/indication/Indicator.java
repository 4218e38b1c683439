/*
 * Records one problem or search hit on a model element: its type, reason, message and property. It
 * can also hold a location, either as an absolute offset and length within a source section or as
 * a record and field index. Each constructor fills a different subset of these and sets the rest
 * to NO_VALUE. Equality and hashing use only element, message, property name and reason, so
 * indicators that differ only in location or type count as equal. Suggestions are kept in a list
 * created on the first add.
 */
package com.xj.anylogic.objectmodel.support.indication;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.support.indication.suggesion.ISuggestable;
import com.xj.anylogic.objectmodel.support.indication.suggesion.ISuggestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Single problem of given element.
 */
public class Indicator implements ISuggestable {

	/**
	 * Sentinel for an unset position or index; the has-location checks compare against it.
	 */
	public static final int NO_VALUE = -100;

	/** type of indicator (error, warning or search) */
	private final IndicatorTypeEnum type;
	/** reason of the indicator (to filter indicators & combine them by reason) */
	private final IndicatorReasonEnum reason;
	/** user-viewable message */
	private final String message;
	/** model element corresponding to the indicator */
	private final AbstractModelElement element;
	/** absolute offset of the indicated text */
	private final int offsetAbsolute;
	/** length of the indicated text */
	private final int lengthAbsolute;
	/** index of the record, or NO_VALUE */
	private final int recordIndex;
	/** index of the field, or NO_VALUE */
	private final int fieldIndex;
	/** offset of the source section, or NO_VALUE */
	private final int sectionOffset;
	/** length of the source section, or NO_VALUE */
	private final int sectionLength;
	/** property name, may be null */
	private final String propertyName;

	/**
	 * Stays null until addSuggestion runs; getSugessions hides this behind an empty list.
	 */
	public List<ISuggestion> suggestions;

	/**
	 * Indicator for the whole property value
	 */
	public Indicator(AbstractModelElement obj, String propName, IndicatorTypeEnum type, IndicatorReasonEnum reason,
			String message) {
		element = obj;
		propertyName = propName;
		this.type = type;
		this.reason = reason;
		this.message = message;
		offsetAbsolute = NO_VALUE;
		lengthAbsolute = NO_VALUE;
		sectionOffset = NO_VALUE;
		sectionLength = NO_VALUE;
		recordIndex = NO_VALUE;
		fieldIndex = NO_VALUE;
	}

	/**
	 * Indicator for the whole property value of the given record
	 */
	public Indicator(AbstractModelElement element2, String propName, IndicatorTypeEnum type, IndicatorReasonEnum reason,
			String message, int recordIndex) {
		element = element2;
		propertyName = propName;
		this.type = type;
		this.reason = reason;
		this.message = message;
		this.recordIndex = recordIndex;
		// Only the record index is meaningful here; every source position stays unset.
		offsetAbsolute = NO_VALUE;
		lengthAbsolute = NO_VALUE;
		sectionOffset = NO_VALUE;
		sectionLength = NO_VALUE;
		fieldIndex = NO_VALUE;
	}

	/**
	 * Java compile indicator with a location in the source
	 */
	public Indicator(AbstractModelElement obj, String propName, int offset, int length, int sectionOffset2,
			int sectionLength2, IndicatorTypeEnum type, String message) {
		element = obj;
		propertyName = propName;
		offsetAbsolute = offset;
		lengthAbsolute = length;
		sectionOffset = sectionOffset2;
		sectionLength = sectionLength2;
		recordIndex = NO_VALUE;
		fieldIndex = NO_VALUE;
		this.type = type;
		// The reason is fixed for source-located indicators, so callers cannot pass one.
		this.reason = IndicatorReasonEnum.JAVA_COMPILE_INDICATOR;
		this.message = message;
	}

	/**
	 * Search result indicator
	 */
	public Indicator(AbstractModelElement element2, String propName, int recordIndex, int fieldIndex, int offset,
			int length) {
		element = element2;
		propertyName = propName;
		this.recordIndex = recordIndex;
		this.fieldIndex = fieldIndex;
		// The offset is stored one higher, with a section starting at 0. Offset 4 becomes 5, and
		// getOffsetSection gives 5 - (0 + 1) = 4, the original offset.
		offsetAbsolute = offset + 1;
		lengthAbsolute = length;
		sectionOffset = 0;
		sectionLength = length;
		type = IndicatorTypeEnum.SEARCH;
		// Search hits carry no reason or message, so toString prints them as null.
		reason = null;
		message = null;
	}

	public String getMessage() {
		return message;
	}

	public IndicatorTypeEnum getType() {
		return type;
	}

	public IndicatorReasonEnum getReason() {
		return reason;
	}

	public AbstractModelElement getElement() {
		return element;
	}

	public int getLengthAbsolute() {
		return lengthAbsolute;
	}

	public int getOffsetAbsolute() {
		return offsetAbsolute;
	}

	/** offset relative to the section */
	public int getOffsetSection() {
		// Converts the absolute offset back to one relative to the section. For example,
		// offsetAbsolute 120 with sectionOffset 100 gives 120 - 101 = 19.
		return offsetAbsolute - (sectionOffset + 1);
	}

	public int getRecordIndex() {
		return recordIndex;
	}

	public int getFieldIndex() {
		return fieldIndex;
	}

	public String getPropertyName() {
		return propertyName;
	}

	@Override
	public String toString() {
		return "(Indicator:" + element.getName() + "," + propertyName + "," + recordIndex + "," + fieldIndex + ","
				+ sectionOffset + "/" + offsetAbsolute + "," + sectionLength + "/" + lengthAbsolute + "," + type + ","
				+ reason + ", " + message + ")";
	}

	public boolean hasJavaSourceLocation() {
		// True only for the source-location and search constructors, since the property-level
		// constructors leave both fields at NO_VALUE.
		return (offsetAbsolute != NO_VALUE) && (lengthAbsolute != NO_VALUE);
	}

	public boolean hasGELocation() {
		// instanceof is already false for null, so the explicit null test and the ternary add
		// nothing to the result.
		return (element != null) && (element instanceof AbstractGraphicalElement) ? true : false;
	}

	public boolean hasPropertyLocation() {
		// A null element or property name gives false. For a JavaClass, only the "Name" property
		// counts as located, and any other element type gives true.
		return (element != null) && (propertyName != null) ? (element instanceof JavaClass)
				? propertyName.equals("Name") : true : false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes the same four fields that equals compares, keeping hashes consistent with
		// equality; type and positions are left out.
		result = prime * result + ((element == null) ? 0 : element.hashCode());
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + ((propertyName == null) ? 0 : propertyName.hashCode());
		result = prime * result + ((reason == null) ? 0 : reason.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Indicator other = (Indicator) obj;
		if (element == null) {
			if (other.element != null) {
				return false;
			}
		} else if (!element.equals(other.element)) {
			return false;
		}
		if (message == null) {
			if (other.message != null) {
				return false;
			}
		} else if (!message.equals(other.message)) {
			return false;
		}
		if (propertyName == null) {
			if (other.propertyName != null) {
				return false;
			}
		} else if (!propertyName.equals(other.propertyName)) {
			return false;
		}
		// Reasons are enum constants, so identity comparison suffices, and two null reasons match.
		if (reason != other.reason) {
			return false;
		}
		return true;
	}

	@Override
	public List<ISuggestion> getSugessions() {
		// Callers get a read-only view or the shared empty list, so they cannot change suggestions
		// through it.
		return suggestions != null ? Collections.unmodifiableList(suggestions) : Collections.EMPTY_LIST;
	}

	@Override
	public void addSuggestion(ISuggestion ind) {
		if (suggestions == null) {
			suggestions = new ArrayList<ISuggestion>();
		}
		// Duplicates are kept, since the list does not check for an existing equal suggestion.
		suggestions.add(ind);
	}

	@Override
	public void removeSuggestion(ISuggestion ind) {
		if (suggestions != null) {
			// Removes the first equal suggestion, and does nothing if no suggestion was ever
			// added.
			suggestions.remove(ind);
		}
	}

}
