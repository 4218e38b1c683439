/*
 * Builds a map for each runtime class from property alias to an Entry holding the getter or setter
 * of each field annotated with Property, so values can be read or written by alias. getAccessorMap
 * and getMutatorMap look in their own class-keyed cache first; on a miss they run their filler
 * once and store the result. A filler scans the object's class and its superclasses below Object,
 * and descends into fields annotated with ComplexProperty. For each method it records the chain of
 * fields that leads from the root object to the object the method must run on.
 */
package com.xj.anylogic.objectmodel.support.propertysource.utils.processing;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.ComplexProperty;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.util.StringUtilities;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * Contains reflection mechanism to get methods (get- or set-methods) and create Map-structure to cache them
 */
public abstract class AbstractMapFiller {
    /**
     * Keyed by runtime class, so the map built for the first object of a class is returned for
     * every later object of that class.
     */
    private static Map<Class, Map<String, Entry>> accessorMaps = new HashMap<Class, Map<String, Entry>>();
    private static Map<Class, Map<String, Entry>> mutatorMaps = new HashMap<Class, Map<String, Entry>>();
    private static AccessorMapFiller accessorMapFiller = new AccessorMapFiller();
    private static MutatorMapFiller mutatorMapFiller = new MutatorMapFiller();

    /**
     *
     * @param object object to find Map in cache
     * @return Map with methods reference to get values of located in passed object fields
     */
    public static Map<String, Entry> getAccessorMap(Object object) {
        return getMap(object, accessorMaps, accessorMapFiller);
    }

    /**
     * if no method references were found in cache, then search for all necessary references invoking fillMutatorMap()
     * @param object from object
     * @return Map of set-method reference of located in object fields
     */
    public static Map<String, Entry> getMutatorMap(Object object) {
        return getMap(object, mutatorMaps, mutatorMapFiller);
    }

    private static Map<String, Entry> getMap(Object object, Map<Class, Map<String, Entry>> cache, AbstractMapFiller filler) {
        Map<String, Entry> accessorMap = getCachedMap(object, cache);
        if (accessorMap != null) {
            return accessorMap;
        }

        accessorMap = new HashMap<>();
        try {
            // Lookup errors are logged, not thrown, and whatever was filled before the error is
            // still cached below, so later calls for that class get the same map without retrying.
            filler.fillMutatorMap(object, accessorMap);
        } catch (NoSuchMethodException e) {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), "Exception occured during reflection mechanism. Not possible to get method for passed method name.", e);
        } catch (IllegalAccessException e) {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), "Exception occured during reflection mechanism. Not possible to get field value for passed object reference.", e);
        }
        cacheMap(object, accessorMap, cache);

        return accessorMap;
    }

    private static Map<String, Entry> getCachedMap(Object object, Map<Class, Map<String, Entry>> cache) {
        Map<String, Entry> accessorMap;
        final Class<?> objectClass = object.getClass();
        accessorMap = cache.get(objectClass);
        return accessorMap;
    }

    private static void cacheMap(Object object, Map<String, Entry> accessorMap, Map<Class, Map<String, Entry>> cache) {
        final Class<?> objectClass = object.getClass();
        cache.put(objectClass, accessorMap);
    }


    /**
     * Recursively collects the get- or set-methods (depending on the filler) for the
     * annotated fields of object, its superclasses and its complex properties
     * @param object
     * @param accessorMap is a cache containing method references (type:Method). Can't be null.
     */
    public void fillMutatorMap(Object object, Map<String, Entry> accessorMap) throws IllegalAccessException, NoSuchMethodException {
        // The object's own class is scanned first with a one-link chain so its methods run on the
        // object itself; superclass entries come next and replace earlier ones with the same
        // alias.
        Class objectClass = object.getClass();
        fillFromFields(objectClass, object, accessorMap, new OneLinkInvocationChain());
        fillFromHierarchy(objectClass.getSuperclass(), object, accessorMap, new OneLinkInvocationChain());
    }

    private void fillFromFields(Class objectClass, Object object, Map<String, Entry> accessorMap, InvocationChain chain) throws IllegalAccessException, NoSuchMethodException {
        for (Field declaredField : objectClass.getDeclaredFields()) {
            Entry accessorEntry;
            Property annotation = declaredField.getAnnotation(Property.class);
            if (annotation != null) {
                // Properties marked custom get no entry in the map.
                if (!annotation.custom()) {
                    final String fieldAlias = annotation.value();
                    StringUtilities.JavaBeanPrefix prefix = getJavaBeanPrefix(declaredField);
                    final String accessorName = StringUtilities.fieldName2JavaBeanAccessorConvention(declaredField.getName(), prefix);
                    // A setter is looked up with one parameter of the field's declared type and a
                    // getter with none; getMethod finds only public methods, inherited ones
                    // included, and throws NoSuchMethodException when none matches.
                    if (prefix == StringUtilities.JavaBeanPrefix.SET) {
                        accessorEntry = new Entry(objectClass.getMethod(accessorName, declaredField.getType()), chain);
                    } else {
                        accessorEntry = new Entry(objectClass.getMethod(accessorName), chain);
                    }
                    accessorMap.put(fieldAlias, accessorEntry);
                }
            } else {
                ComplexProperty complProp = declaredField.getAnnotation(ComplexProperty.class);
                if (complProp != null) {
                    try {
                        declaredField.setAccessible(true);
                        // The field's current value is the object to descend into; when it is
                        // null, the field's getter is called through handleLazyInit instead.
                        Object fieldValue = declaredField.get(object);
                        if (fieldValue == null) {
                            fieldValue = handleLazyInit(objectClass, object, declaredField);
                        }
                        // The new link extends the current chain by this field, so entries found
                        // inside record the full path from the root object.
                        MultipleLinksInvocationChain chainLink = new MultipleLinksInvocationChain(chain, declaredField);
                        fillFromFields(declaredField.getType(), fieldValue, accessorMap, chainLink);
                        fillFromHierarchy(declaredField.getType(), fieldValue, accessorMap, chainLink);
                    } finally {
                        // Accessibility is reset even when the recursion throws.
                        declaredField.setAccessible(false);
                    }
                }
            }
        }
    }

    abstract StringUtilities.JavaBeanPrefix getJavaBeanPrefix(Field declaredField);

    /**
     * Calls the field's public no-argument getter on object and returns its result; any failure,
     * such as a missing getter, gives null.
     */
    public static Object handleLazyInit(Class objectClass, Object object, Field declaredField) {
        Object fieldObj = null;
        try {
            fieldObj = objectClass.getMethod(StringUtilities.fieldName2JavaBeanAccessorConvention(declaredField.getName(), StringUtilities.JavaBeanPrefix.GET)).invoke(object);
        } catch (Exception e) {
            // ignore
        }
        return fieldObj;
    }

    private void fillFromHierarchy(Class classToTest, Object object, Map<String, Entry> accessorMap, InvocationChain chain) throws IllegalAccessException, NoSuchMethodException {
        // Recursion ends at Object, so classes are walked from classToTest upward, excluding
        // Object itself.
        if (classToTest != Object.class) {
            fillFromFields(classToTest, object, accessorMap, chain);
            fillFromHierarchy(classToTest.getSuperclass(), object, accessorMap, chain);
        }
    }
}
