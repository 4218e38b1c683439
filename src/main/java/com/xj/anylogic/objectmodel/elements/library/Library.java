/*
 * A library element that holds AOCEntry items, JavaClass items, required library references,
 * policies, version numbers and descriptive strings. The entry, class and policy lists start as
 * null and are created on the first add or set; the entry and class getters return an empty list
 * while null and an unmodifiable view otherwise. When its parent is a Model it subscribes to that
 * model and drops entries whose ActiveObjectClass the model reports as removed; setParent moves
 * that subscription between models and copies the model's Java package name. The engine version
 * and package name are read from the model in most cases, and setters fire change events under
 * their @Property names.
 */
package com.xj.anylogic.objectmodel.elements.library;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.IPackage;
import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.references.LibraryReference;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.library.LibraryPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.UiStrings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Library extends AbstractModelElement implements IPackage {

    /**
     * Null until the first addAOCEntry or setAOCEntries call.
     */
    @Property("Library AOC entries")
    private List<AOCEntry> activeObjectClasses;

    private List<JavaClass> javaClasses;

    @Clone
    @Property("Library icon file name")
    private String iconFile = null;

    /**
     * A new library starts at version 1.0.0 from the major, minor and build defaults below.
     */
    @Property("Library version major")
    private int versionMajor = 1;

    @Property("Library version minor")
    private int versionMinor = 0;

    @Property("Library version build")
    private int versionBuild = 0;

    @Property("Library provider")
    private String provider = "";

    /**
     * Returned by getEngineVersion only when the library has no model.
     */
    private String engineVersion;
    private String libraryFile = null;
    private String javaPackageName;

    /**
     * Created up front and never replaced; addRequiredLibrary skips references already present by
     * equals.
     */
    private final Collection<LibraryReference> requiredLibraries = new ArrayList<LibraryReference>();
    /**
     * Unlike the other lists, the getter returns this null directly until the first policy is
     * added.
     */
    private List<LibraryPolicy> libraryPolicies = null;

    private LibraryPaletteDescriptor<Object> paletteDescriptor;

    public List<LibraryPolicy> getLibraryPolicies() {
        return libraryPolicies;
    }

    public void addLibraryPolicy(LibraryPolicy policy) {
        // The list is created on the first add.
        if (libraryPolicies == null) {
            libraryPolicies = new ArrayList<LibraryPolicy>();
        }
        libraryPolicies.add(policy);
    }

    @SuppressWarnings("unchecked")
	@Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new LibraryPropertySource(this);
            }
            return propertySource;
        }

        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.LIBRARY_TYPE_NAME;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    public void addAOCEntry(AOCEntry aoc) {
        // The list is created on the first add.
        if(activeObjectClasses == null) {
        	activeObjectClasses = new ArrayList<>();
        }
        // Duplicates are detected by equals; a duplicate is only logged to standard error, with no
        // parent change and no event.
        if(!activeObjectClasses.contains(aoc)) {
        	activeObjectClasses.add(aoc);
        	// The parent is set before the event fires, so listeners see the entry already
        	// attached.
        	aoc.setParent(this);
        	firePropertyChange("Child added", null, aoc);
        } else {
        	System.err.println(new StringBuilder("Library.addAOCEntry(): trying to add exising item \"").append(aoc).append("\" to library \"").append(this).append("\"").toString());
        }
    }
    
    public void removeAOCEntry(AOCEntry entry) {
    	// Null is rejected here, whereas addAOCEntry has no null check.
    	if(entry == null) {
    		throw new IllegalArgumentException("entry must be not null");
    	}
    	
    	if(activeObjectClasses != null) {
    		// remove returns true only if the entry was present; only then is this library's
    		// listener removed, the parent cleared and an event fired with the entry as old value.
    		if (activeObjectClasses.remove(entry)) {
    			entry.removePropertyChangeListener(this);
    			entry.setParent(null);
    		
    			firePropertyChange("Child removed", entry, null);
    		} else {
    			System.err.println(new StringBuilder("Library.removeAOCEntry(): trying to remove non-exising entry \"").append(entry).append("\" from library \"").append(this).append("\"").toString());
    		}
    	}
    }

    /**
     * Sets the list of Active Object Class entries.
     * 
     * @param entries List of Active Object Class entries.
     */
    public void setAOCEntries(List<AOCEntry> entries) {
    	// When the list was still null this stays empty, so the event compares an empty list with
    	// the new entries.
    	List<AOCEntry> lastValue = new ArrayList<>();
    	
    	if(activeObjectClasses == null) {
    		// The first call copies the given list; later calls clear and refill the same list
    		// object, so earlier views from getActiveObjectClasses show the new contents. Entries
    		// passed here are not re-parented.
    		activeObjectClasses = new ArrayList<AOCEntry>(entries);
    	} else {
    		lastValue.addAll(activeObjectClasses);
    		activeObjectClasses.clear();
    		activeObjectClasses.addAll(entries);
    	}
    	
        // The event's new value is the caller's list, not the stored copy.
        firePropertyChangeWithCheck("Library AOC entries", lastValue, entries);
    }
    
    /**
     * Sets the list of Active Object Class entries.
     * 
     * @param entries List of Active Object Class entries.
     */
    public void setActiveObjectClasses(List<AOCEntry> entries) {
    	// Same as setAOCEntries.
    	setAOCEntries(entries);
    }

    /**
     * Returns the list of the Active Object Class entries.
     * 
     * @return The list of the Active Object Class entries.
     */
    public List<AOCEntry> getActiveObjectClasses() {
        if (activeObjectClasses == null) {
            return Collections.emptyList();
        }
        // The view reflects later changes to the stored list but cannot be modified through it.
        return Collections.unmodifiableList(activeObjectClasses);
    }

    public void addJavaClass(JavaClass jc) {
    	// The list is created on the first add.
    	if(javaClasses == null) {
    		javaClasses = new ArrayList<JavaClass>();    		
    	}
    	// Duplicates by equals are skipped silently, and no event is fired for additions or
    	// removals of Java classes.
    	if(!javaClasses.contains(jc)) {
    		javaClasses.add(jc);    		
    	}
    }
    
    public void removeJavaClass(JavaClass jc) {
    	if(javaClasses != null) {
    		javaClasses.remove(jc);    		
    	}
    }

    /**
     * Replaces the contents the same way as setAOCEntries: a fresh copy on the first call, a clear
     * and refill afterwards.
     */
    public void setJavaClasses(Collection<JavaClass> jc) {
    	List<JavaClass> lastValue = new ArrayList<JavaClass>();
    	
    	if(javaClasses == null) {
    		javaClasses = new ArrayList<JavaClass>(jc);
    	} else {
    		lastValue.addAll(javaClasses);
    		javaClasses.clear();
    		javaClasses.addAll(jc);
    	}
    	
        // Listeners must match this exact property name string.
        firePropertyChangeWithCheck("Library java clasees", lastValue, jc);
    }

    public Collection<JavaClass> getJavaClasses() {
        if (javaClasses == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableCollection(javaClasses);
    }

    public String getIconFile() {
        return iconFile;
    }

    public void setIconFile(String iconFile) {
        String oldValue = this.iconFile;
        this.iconFile = iconFile;
        firePropertyChangeWithCheck("Library icon file name", oldValue, iconFile);
    }

    public int getVersionBuild() {
        return versionBuild;
    }

    public void setVersionBuild(int versionBuild) {
        int oldValue = this.versionBuild;
        this.versionBuild = versionBuild;
        firePropertyChangeWithCheck("Library version build", oldValue, versionBuild);
    }

    public int getVersionMajor() {
        return versionMajor;
    }

    public void setVersionMajor(int versionMajor) {
        int oldValue = this.versionMajor;
        this.versionMajor = versionMajor;
        firePropertyChangeWithCheck("Library version major", oldValue, versionMajor);
    }

    public int getVersionMinor() {
        return versionMinor;
    }

    public void setVersionMinor(int versionMinor) {
        int oldValue = this.versionMinor;
        this.versionMinor = versionMinor;
        firePropertyChangeWithCheck("Library version minor", oldValue, versionMinor);
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        String oldValue = this.provider;
        this.provider = provider;
        firePropertyChangeWithCheck("Library provider", oldValue, provider);
    }

    @Override
    public String getEngineVersion() {
        // The model's engine version takes precedence; the stored field is used only when getModel
        // returns null.
        Model model = getModel();
        if (model != null) {
            return model.getEngineVersion();
        }
        return engineVersion;
    }

    public void setEngineVersion(String ev) {
        String oldValue = this.engineVersion;
        this.engineVersion = ev;
        firePropertyChangeWithCheck("Engine Version", oldValue, engineVersion);
    }

    @Override
    public Library getLibrary() {
        // A library is its own containing library.
        return this; 
    }

    public String getLibraryFile() {
        return libraryFile;
    }

    public void setLibraryFile(String libFile) {
        // Fires no event; whether this is null also decides where getJavaPackageName reads from.
        this.libraryFile = libFile;
    }

    // Drops entries whose active object class was removed from the model
    private PropertyChangeListener modelListener = new PropertyChangeListener() {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Reacts only to "Child removed" events whose old value is an ActiveObjectClass;
            // entries referring to it by equals are dropped through the iterator so the list is
            // not modified while looped over, and no event is fired for them.
            if (evt.getPropertyName().equals("Child removed")) {
                if (evt.getOldValue() instanceof ActiveObjectClass) {
                    if (activeObjectClasses != null) {
                        for (Iterator<AOCEntry> iter = activeObjectClasses.iterator(); iter.hasNext();) {
                            AOCEntry entry = iter.next();
                            if (entry.getActiveObjectClass().equals(evt.getOldValue())) {
                                iter.remove();
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void setParent(AbstractModelElement parent) {
        // The listener is taken off the old model before the parent changes, so the library never
        // stays subscribed to a model it has left.
        AbstractModelElement oldParent = this.getParent();
        if (oldParent instanceof Model) {
            oldParent.removePropertyChangeListener(modelListener);
        }

        super.setParent(parent);

        if (parent instanceof Model) {
            // The package name is copied once when the model becomes the parent; the model
            // listener does not update it afterwards.
            setJavaPackageName(((Model) parent).getJavaPackageName());
            parent.addPropertyChangeListener(modelListener);
        }
    }

    @Override
    public String getJavaPackageName() {
        // With no library file the name comes from getModel on every call, which requires a model;
        // the stored name is used only once a library file is set.
        return libraryFile != null ? this.javaPackageName : getModel().getJavaPackageName();
    }

    public void setJavaPackageName(String packageName){
        String oldValue = javaPackageName;
        this.javaPackageName = packageName;
        firePropertyChangeWithCheck("Java Package Name", oldValue, this.javaPackageName);
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean onlyAllocated) {
    }

    public void addRequiredLibrary(LibraryReference ilr) {
        // Duplicates by equals are skipped and fire no event.
        if (!requiredLibraries.contains(ilr)) {
            requiredLibraries.add(ilr);
            firePropertyChange("Required Library Reference", null, ilr);
        }
    }

    public Collection<LibraryReference> getRequiredLibraries() {
        // The unmodifiable view reflects later additions.
        return Collections.unmodifiableCollection(requiredLibraries);
    }

    public LibraryPaletteDescriptor<Object> getPaletteDescriptor() {
        return paletteDescriptor;
    }

    /**
     * Accepts a raw descriptor and fires no change event.
     */
    public void setPaletteDescriptor(LibraryPaletteDescriptor paletteDescriptor) {
        this.paletteDescriptor = paletteDescriptor;
    }

}
