package com.xj.anylogic.codegen.markup;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The source markers of one generated Java file, kept in offset order.
 */
public class MarkerStore {

    private final List<ISourceMarker> markers = new ArrayList<ISourceMarker>();

    /**
     * Returns the first marker of the element (the same object) with the given property name, or
     * null when there is none.
     */
    public ISourceMarker find(AbstractModelElement element, String propertyName) {
        for (ISourceMarker marker : markers) {
            if (marker.getElement() == element && Objects.equals(marker.getPropertyName(), propertyName)) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Returns a marker whose position overlaps the range of length characters at offset (a range
     * of length 0 must lie inside the position), or null when none does. Markers may nest: with
     * innermost the shortest such marker is returned, otherwise the longest; ties go to the lower
     * offset.
     */
    public ISourceMarker find(int offset, int length, boolean innermost) {
        ISourceMarker found = null;
        for (ISourceMarker marker : markers) {
            if (!marker.getPosition().overlapsWith(offset, length)) {
                continue;
            }
            if (found == null) {
                found = marker;
            } else {
                int foundLength = found.getPosition().getLength();
                int markerLength = marker.getPosition().getLength();
                if (innermost ? markerLength < foundLength : markerLength > foundLength) {
                    found = marker;
                }
            }
        }
        return found;
    }

    /**
     * Returns a copy in offset order.
     */
    public List<ISourceMarker> getAll() {
        return new ArrayList<ISourceMarker>(markers);
    }

    public boolean isEmpty() {
        return markers.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public void addAll(List<ISourceMarker> list) {
        markers.addAll(list);
        Collections.sort(markers);
    }

    public void clear() {
        markers.clear();
    }
}
