/*
 * Groups items of any type into named categories that keep the order in which they were first
 * added, and separately maps category IDs to display names. addItem creates a category on first
 * use, and a null item still registers the category with no items. getCategories and getItems hand
 * out read-only views of the live data, and getCategoryName falls back to the ID itself when no
 * name was set.
 */
package com.xj.anylogic.objectmodel.elements.library;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LibraryPaletteDescriptor<T> {
  Map<String, List<T>> categories = new LinkedHashMap<String, List<T>>();
  Map<String, String> idToName = new HashMap<String, String>();

  public void addItem(String category, T item) {
    if (!categories.containsKey(category)) {
      categories.put(category, new LinkedList<T>());
    }
    // Skipping null here is what lets callers declare an empty category by passing a null item.
    if (item != null) {
      categories.get(category).add(item);
    }
  }

  public Set<String> getCategories() {
    return Collections.unmodifiableSet(categories.keySet());
  }

  public List<T> getItems(Object category) {
    // For an unknown category the map returns null, and Collections.unmodifiableList then throws a
    // NullPointerException.
    return Collections.unmodifiableList(categories.get(category));
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    for (Iterator<String> iterator = categories.keySet().iterator(); iterator
        .hasNext();) {
      String category = iterator.next();
      buffer.append(category);
      for (Iterator<T> it2 = categories.get(category).iterator(); it2
          .hasNext();) {
        buffer.append("\n\t");
        buffer.append(it2.next());
      }
      buffer.append("\n");
    }
    return buffer.toString();
  }

  /**
   * Maps category ID to the category name
   */
  public void setCategoryName(String categoryId, String name) {
    idToName.put(categoryId, name);
  }

  public String getCategoryName(String categoryId) {
    String name = idToName.get(categoryId);
    if (name != null) {
      return name;
    }
    // With no name mapped the ID is returned, so a call never yields null for a non-null ID.
    return categoryId;
  }
}
