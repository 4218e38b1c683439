/*
 * Groups the search matches found in one property of one model element. Each match is recorded
 * through addIndicator as an Indicator that carries the element, the property name, the record and
 * field indexes, and the match offset and length. The match count is the number of indicators
 * added. isUnderTreeNode lets callers keep only the entries that lie within a given subtree.
 */
package com.xj.anylogic.search;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.indication.Indicator;
import com.xj.anylogic.util.PropertyNameFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Class represent matches in element property
 */
public final class SearchResultEntry {

    //parent element contains match
    private final AbstractModelElement element;

    // element property name
    private final String propertyName;

    //indicators, one per match
    private final List<Indicator> indicators;

    public SearchResultEntry(AbstractModelElement element, String propertyName) {
        this.element = element;
        this.propertyName = propertyName;
        // The list starts empty, so getMatchCount returns 0 until addIndicator is called.
        indicators = new ArrayList<Indicator>(1);
    }

    public AbstractModelElement getElement() {
        return element;
    }

    public void addIndicator(int matchOffset, int matchLength,
                             int recordIndex, int fieldIndex) {
        indicators.add(new Indicator(element, propertyName, recordIndex, fieldIndex,
                matchOffset, matchLength));
    }

    public List<Indicator> getMatchIndicators() {
        // Returns the internal list itself, so adding to or removing from it changes
        // getMatchCount.
        return indicators;
    }

    // return number of matches
    public int getMatchCount() {
        return indicators.size();
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyNameMessage() {
        return PropertyNameFormatter.format(propertyName);
    }

    @Override
    public String toString() {
        return new StringBuilder("(").append(element.getName()).append(",")
                .append(propertyName).append(",").append(indicators).append(")").toString();
    }

    /**
     * Walks up through getTreeParent starting from the element itself and compares by identity, so
     * an entry counts as under its own element. It returns false once the chain reaches null
     * without a match.
     */
    public boolean isUnderTreeNode(ITreeNode treeNode) {
        ITreeNode element = this.element;
        while (element != null) {
            if (element == treeNode) {
                return true;
            }
            element = element.getTreeParent();
        }
        return false;
    }
}
