/*
 * Keeps one marker store per generated Java file in a process-wide cache keyed by the file's
 * absolute path, and persists markers in the instance-scope preference node with one entry per
 * element and generation mode. Saving turns each marker of an element's cached store into
 * "elementId,propertyName,offset,length" records joined by '|'. Restoring parses those records,
 * resolves each id to the element or one of its descendants, and installs the rebuilt store into
 * the cache and the Java resource. saveMarkerStore caches a store before writing it because the
 * writer reads stores only from the cache.
 */
package com.xj.anylogic.codegen.markup;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.text.Position;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Store markers in file using workspace properties.
 */
public class GlobalMarkerStorage {

    /**
     * Shared by all resources and keyed by absolute file path; saveMarkerStore overwrites an
     * entry, while storeMarkerStore adds one only when the path is absent.
     */
    private static Map<String, MarkerStore> markerStores = new ConcurrentHashMap<String, MarkerStore>();
    /**
     * Holds the serialized markers; each put or remove below is followed by a flush.
     */
    private static IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode("com.xj.anylogic.ui");

    /**
     * Caching comes first so that the write below finds the store when the primary element's
     * resource for this mode resolves to the same file.
     */
    public static synchronized void saveMarkerStore(JavaResource resource) {
        MarkerStore markerStore = resource.getMarkers();
        File file = resource.getCompilationUnit().getPath().toFile();
        markerStores.put(file.getAbsolutePath(), markerStore);

        // store using the primary element
        saveElementMarkersForMode(resource.getPrimaryElement(), resource.getGeneratonMode());
    }

    public static void restoreMarkerStore(File file) {
    }

    /**
     * Returns null when no store is cached for the resource's file; otherwise lookup is left to
     * the store.
     */
    public static synchronized ISourceMarker getMarker(JavaResource resource, AbstractModelElement element, String name) {
        MarkerStore markerStore = getMarkerStore(resource);
        if (markerStore != null) {
            return markerStore.find(element, name);
        }
        return null;
    }

    public static synchronized MarkerStore getMarkerStore(JavaResource resource) {
        // Resources whose compilation units resolve to the same file share one cached store; the
        // result is null until that file is saved or restored.
        File file = resource.getCompilationUnit().getPath().toFile();
        return markerStores.get(file.getAbsolutePath());
    }

    /**
     * Only the direct children of each model get entries, and each gets one for the development
     * mode and one for the build mode.
     */
    public static synchronized void saveMarkers() {
        Collection<Model> models = AnylogicWorkspace.getWorkspace().getModels();
        for (Model model : models) {
            for (AbstractModelElement element : model.getChildren()) {
              saveElementMarkers(element);
            }
        }
    }

    private static void saveElementMarkers(AbstractModelElement element) {
        saveElementMarkersForMode(element, Model.MODE_DEVELOPMENT);
        saveElementMarkersForMode(element, Model.MODE_BUILD);
    }

    /**
     * Writes one preference entry per element and mode. A missing store writes nothing; an empty
     * store removes any value saved earlier under the key.
     */
    private static void saveElementMarkersForMode(AbstractModelElement element, int generationMode) {

        // Models never get an entry of their own.
        if (element instanceof Model) return;

        JavaResource javaResource = element.getJavaResource(generationMode);
        if (javaResource == null) {
            return;
        }

        MarkerStore markerStore = getMarkerStore(javaResource);
        if (markerStore == null || markerStore.isEmpty()) {
            if (markerStore != null) {
                preferences.remove(preferenceKey(element, generationMode));
                try {
                    preferences.flush();
                } catch (BackingStoreException e) {
                    // A failed flush is only printed, not rethrown.
                    e.printStackTrace();
                }
            }
            return;
        }

        // Markers on element 42 for "name" at offset 10, length 5, and on element 43 for "value"
        // at offset 20, length 3, give "42,name,10,5|43,value,20,3".
        StringBuilder b = new StringBuilder();

        Iterator<ISourceMarker> it = markerStore.getAll().iterator();
        ISourceMarker marker;
        StringBuilder localStringBuilder;
        while (it.hasNext()) {
            marker = it.next();
            localStringBuilder = new StringBuilder();

            AbstractModelElement e = marker.getElement();
            // The id is written in decimal so that Long.parseLong can read it back on restore.
            localStringBuilder.append(new Long(e.getId()).toString());

            localStringBuilder.append(',');
            localStringBuilder.append(marker.getPropertyName());
            localStringBuilder.append(',');
            Position position = marker.getPosition();
            localStringBuilder.append(position.getOffset());
            localStringBuilder.append(',');
            localStringBuilder.append(position.getLength());

            // The separator goes only between records, so the string never ends with '|' and the
            // split on restore yields no empty record.
            if (it.hasNext()) {
                localStringBuilder.append('|');
            }

            b.append(localStringBuilder);
        }

        String key = preferenceKey(element, generationMode);
        preferences.put(key, b.toString());
        try {
            preferences.flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Element id 7 gives "7:" followed by the mode number, so the two modes of one element never
     * share a key.
     */
    private static String preferenceKey(AbstractModelElement element, int generationMode) {
        StringBuilder key = new StringBuilder();
        key
          .append(element.getId())
          .append(':')
          .append(generationMode);
        return key.toString();
    }

    /**
     * Mirrors saveMarkers over the same elements and modes, so every key written there can be read
     * here.
     */
    public static void restoreMarkers() {
        Collection<Model> models = AnylogicWorkspace.getWorkspace().getModels();
        for (Model model : models) {
            for (AbstractModelElement element : model.getChildren()) {
                restoreElementMarkers(element);
            }
        }
    }

    private static void restoreElementMarkers(AbstractModelElement element) {
        restoreElementMarkersForMode(element, Model.MODE_DEVELOPMENT);
        restoreElementMarkersForMode(element, Model.MODE_BUILD);
    }

    private static void restoreElementMarkersForMode(AbstractModelElement element, int generationMode) {

        // A Dimension whose resource already holds markers keeps them, and the saved entry is
        // ignored.
        if (hasDimensionMarkers(element, generationMode)) return;

        String key = preferenceKey(element, generationMode);
        // Without an entry nothing is built, and the cache and resource stay as they were.
        String elementMarkers = preferences.get(key, null);

        // Remembers every id looked up during this call, including failed ones stored as null, so
        // each missing id is searched only once.
        Map<Long, AbstractModelElement> cache = new HashMap<Long, AbstractModelElement>();
        if (elementMarkers != null) {
            MarkerStore store = new MarkerStore();
            List<ISourceMarker> markerList = new LinkedList<ISourceMarker>();

            // LITERAL is needed because the regex "|" matches the empty string and would split
            // between every character.
            Pattern sepPattern = Pattern.compile("|", Pattern.LITERAL);
            String[] split = sepPattern.split(elementMarkers);
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                // Fields are read in the order written: id, property name, offset, length; a
                // record with a non-numeric id, offset or length hits the NumberFormatException
                // below and is skipped.
                String[] subSplit = s.split(",");
                String elementName = subSplit[0];
                String itemName = subSplit[1];
                String offset = subSplit[2];
                String length = subSplit[3];
                try {
                    int o = Integer.parseInt(offset);
                    int l = Integer.parseInt(length);

                    Long elementId = Long.parseLong(elementName);
                    Position position = new Position(o, l);

                    AbstractModelElement findElement = null;
                    // A record whose id equals the element's own id, or any record under a
                    // Dimension, is attached to the element itself; other ids are searched among
                    // the descendants of a container element, and for any other element the lookup
                    // stays null.
                    if (!new Long(element.getId()).equals(elementId) && !(element instanceof Dimension)) {
                        if (cache.containsKey(elementId)) {
                            findElement = cache.get(elementId);
                        }
                        else {
                            if (element instanceof AbstractContainerElement) {
                                findElement = findElementById(((AbstractContainerElement)element).getChildren(), elementId);
                                cache.put(elementId, findElement);
                            }
                        }
                    }
                    else {
                        findElement = element;
                    }

                    if (findElement == null) {
                        // The record is dropped and the other markers are still restored.
                        System.err.println("Error during finding element with name reading from preferences");
                    }
                    else {
                        SourceMarker sourceMarker = new SourceMarker(findElement, itemName, position);
                        markerList.add(sourceMarker);
                    }
                } catch (NumberFormatException e) {
                    // ignore
                }
            }

            store.addAll(markerList);
            // The rebuilt store is installed only when the element has a resource for this mode;
            // otherwise it is discarded.
            JavaResource javaResource = element.getJavaResource(generationMode);
            if (javaResource != null) {
                storeMarkerStore(javaResource, store, generationMode);
            }
        }
    }

    /**
     * True only for a Dimension that has a resource for the mode and at least one marker on it.
     */
    private static boolean hasDimensionMarkers(AbstractModelElement element, int generationMode) {
        JavaResource resource = element.getJavaResource(generationMode);

        if (resource == null) return false;

        if (element instanceof Dimension && resource.getMarkers().getAll().size() > 0) return true;

        return false;
    }

    /**
     * An already cached store for the same file wins and the restored one is discarded. The
     * positions are pushed into the document and the resource.
     */
    private static void storeMarkerStore(JavaResource resource, MarkerStore store, int generationMode) {
        String absolutePath = resource.getCompilationUnit().getPath().toFile().getAbsolutePath();
        if (!markerStores.containsKey(absolutePath)) {
            markerStores.put(absolutePath, store);
            List<ISourceMarker> all = store.getAll();
            // The same list goes to both the document and the resource.
            resource.addPositionsToDocument(all);
            resource.setMarkers(all);
        }
    }

    /**
     * Depth-first: a container's descendants are searched before the container's own id is
     * compared, and the first match in iteration order is returned, or null when none matches.
     */
    private static AbstractModelElement findElementById(Collection<? extends AbstractModelElement> elements, Long id) {
        for (AbstractModelElement e: elements) {
            if (e instanceof IContainer) {
                AbstractModelElement findById = findElementById(((IContainer)e).getChildren(), id);
                if (findById != null) {
                    return findById;
                }
            }
            if (new Long(e.getId()).equals(id)) {
                return e;
            }
        }
        return null;
    }
}
