/*
 * Root container, created once per process through getWorkspace, that holds the open models and
 * libraries. The add and remove methods check the element's kind, keep models newest first, set or
 * clear the element's parent and announce changes with "Child added" or "Child removed" property
 * events. addModelElement also rejects an element whose Java package name is already in use. The
 * events reach the managers the constructor registers, and the add methods bracket their work with
 * start and end notifications on the static command stack. A separate single-level transaction
 * flag, toggled by beginTransaction and endTransaction, is broadcast to registered transaction
 * listeners.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.UnitsStorage;
import com.xj.anylogic.codegen.ModelGenerationManager;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.objectmodel.commands.CommandStack;
import com.xj.anylogic.objectmodel.elements.experiment.ExperimentsLaunchHistory;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.objectmodel.support.LibraryRestrictionManager;
import com.xj.anylogic.objectmodel.support.ReferenceManager;
import com.xj.anylogic.objectmodel.support.indication.IndicatorManager;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.diagram.UiMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertySource;

@SuppressWarnings("rawtypes")
public class AnylogicWorkspace extends AbstractModelElement implements IContainer {

    /**
     * use for {@link #removeModelElement(AbstractModelElement, boolean)}
     */
    private boolean saveSourceRemoveFlag = false;

    /**
     * Kept newest first: addModelElement inserts at the front, so adding C to [A, B] gives [C, A,
     * B]. Lookups such as findModelByFileName return the first match in this order.
     */
    private final Collection<Model> models = new LinkedList<Model>();

    /**
     * Libraries keep their insertion order and are searched after models by findPackageElement;
     * naming, tree children, dirtiness and search visits use models only.
     */
    private final Collection<Library> libraries  = new ArrayList<Library>();

    /**
     * Plain list with no duplicate check; getStandardLibrariesJars returns it directly, so callers
     * can change it.
     */
    private final Collection<String> standardLibrariesJars = new ArrayList<String>();

    private final WorkspaceSettings settings = new WorkspaceSettings();

    /**
     * Null until getLaunchHistory first runs, which also registers it for property events; dispose
     * unregisters it only if it exists.
     */
    private ExperimentsLaunchHistory launchHistory;

    /**
     * Static and shared by every caller. The constructor adds the generation and indicator
     * managers as its listeners, and the add methods report start and end of execution to it.
     */
    private static final CommandStack commandStack = new CommandStack();

    /**
     * Set and cleared only by beginTransaction and endTransaction, which both hold the workspace
     * monitor.
     */
    private boolean transactionActive = false;
    /**
     * Guarded by its own monitor. Begin and end copy it to an array first, so callbacks run
     * outside that lock and may add or remove listeners.
     */
    private final List<IModelChangeTransactionListener> transactionListeners = new ArrayList<IModelChangeTransactionListener>();

    /**
     * Created lazily by getClipboard on the workbench display.
     */
    private static Clipboard clipboard;
    private ModelGenerationManager modelGenerationManager;
    private IndicatorManager indicatorManager;

    private LibraryRestrictionManager libraryRestrictionManager;

    /**
     * Volatile so the double-checked locking in getWorkspace publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AnylogicWorkspace workspace;

    /**
     * Private, so instances come only from getWorkspace. Registers the reference, generation,
     * indicator and library restriction managers for property events, the generation and indicator
     * managers on the command stack, and the restriction manager for transactions; dispose removes
     * the property and transaction registrations.
     */
    private AnylogicWorkspace() {
        addPropertyChangeListener(ReferenceManager.getPropertyChangeListener());

        modelGenerationManager = ModelGenerationManager.getInstance();
        addPropertyChangeListener(modelGenerationManager);
        commandStack.addCommandStackListener(modelGenerationManager);

        indicatorManager = new IndicatorManager();
        commandStack.addCommandStackListener(indicatorManager);
        addPropertyChangeListener(indicatorManager);

        libraryRestrictionManager = LibraryRestrictionManager.getInstance();
        addPropertyChangeListener(libraryRestrictionManager);
        addTransactionListener(libraryRestrictionManager);
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the class
     * lock, stops two threads that both saw null from building two workspaces.
     */
    public static AnylogicWorkspace getWorkspace() {
        if (workspace == null) {
            synchronized(AnylogicWorkspace.class) {
                if (workspace == null) {
                    workspace = new AnylogicWorkspace();
                }
            }
        }

        return workspace;
    }

    /**
     * Add Library or Model.
     *
     * Examples:
     *
     * AnyLogicWorkspace workspace = ...
     * Model model = ...
     * workspace.addModelElement(model);
     *
     * @param element Instance of library or model
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void addModelElement(AbstractModelElement element) {
        // Start is signalled before any check, and the finally block sends the matching end even
        // when an IllegalArgumentException is thrown, so the two calls stay paired.
        commandStack.notifyStartExecution();
        try {
            if (element == null) {
                throw new IllegalArgumentException(UiMessages.NULL_ELEMENT);
            }
            // check unique package names
            IPackage ip = element instanceof IPackage ? findPackageElement(((IPackage)element).getJavaPackageName()) : null;
            if (element instanceof IPackage && ip != null) {
                // The message follows the kind of the element already present, not the one being
                // added.
                String msgPattern = (ip instanceof Library) ? UiMessages.DUPLICATE_LIBRARY_PACKAGE : UiMessages.DUPLICATE_MODEL_PACKAGE;
                throw new IllegalArgumentException(String.format(msgPattern, element));
            }
            if (element instanceof Model) {
                Model model = (Model) element;
                if (models.contains(model)) {
                    throw new IllegalArgumentException(UiMessages.MODEL_ALREADY_ADDED);
                }
                // The field is typed as a Collection, so the front insert goes through a
                // LinkedList copy that then replaces the contents.
                LinkedList<Model> list = new LinkedList<Model>(models);
                list.addFirst(model);
                models.clear();
                models.addAll(list);
                settings.addModelFileToHistory(model.getFileName());
                model.setParent(this);
                // A just-added model starts clean, so isDirty ignores it until it is edited.
                model.setDirty(false);
                UnitsStorage.init(model);
            } else if (element instanceof Library) {
                Library library = (Library) element;
                if (libraries.contains(library)) {
                    throw new IllegalArgumentException(UiMessages.LIBRARY_ALREADY_ADDED);
                }
                libraries.add(library);
                library.setParent(this);
            } else {
                throw new IllegalArgumentException(UiMessages.UNSUPPORTED_ELEMENT + element);
            }

            // Fired after storing and parenting, so listeners already see the element in
            // getChildren.
            firePropertyChange("Child added", null, element);
        } finally {
            commandStack.notifyEndExecution();
        }

    }

    /**
     * Inserts a model at an index without the null, kind or package-name checks of
     * addModelElement. The element must be a Model and position must lie between 0 and the model
     * count, or the cast or LinkedList.add throws. With [A, B] and position 1, adding C gives [A,
     * C, B]. Fires "Model reverted" as well as "Child added".
     */
    public void addModelElementAtPosition(AbstractModelElement element, Integer position) {
        commandStack.notifyStartExecution();
        try {
            Model model = (Model) element;
            if (models.contains(model)) {
                throw new IllegalArgumentException(UiMessages.MODEL_ALREADY_ADDED);
            }
            LinkedList<Model> list = new LinkedList<Model>(models);
            list.add(position, model);
            models.clear();
            models.addAll(list);
            settings.addModelFileToHistory(model.getFileName());
            model.setParent(this);
            model.setDirty(false);
            UnitsStorage.init(model);

            firePropertyChange("Child added", null, element);
            firePropertyChange("Model reverted", null, element);
        } finally {
            commandStack.notifyEndExecution();
        }
    }

    /**
     * Remove Model or Library.
     *
     * @param element Instance of model or library
     * @param saveSourceRemoveFlag if true, a removed {@link Model} is not disposed
     * @return true if was removed from container, false otherwise
     */
    public boolean removeModelElement(AbstractModelElement element, boolean saveSourceRemoveFlag) {
        // The field carries the flag into the IContainer overload, whose signature has no room for
        // it, and is reset to false afterwards.
        this.saveSourceRemoveFlag = saveSourceRemoveFlag;
        boolean removeModelElement = removeModelElement(element);
        this.saveSourceRemoveFlag = false;

        return removeModelElement;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        if (element == null) {
            throw new IllegalArgumentException(UiMessages.NULL_ELEMENT);
        }
        boolean isRemove;
        if (element instanceof Model) {
            Model model = (Model) element;
            // Parent and listener are detached before the removal is tried, so they change even
            // when the element was not in the collection.
            model.setParent(null);
            model.removePropertyChangeListener(this);
            // With the flag true, a model is detached without being disposed.
            if (!saveSourceRemoveFlag) {
                model.dispose();
            }
            isRemove = models.remove(model);
        } else if (element instanceof Library) {
            Library library = (Library) element;
            library.removePropertyChangeListener(this);
            library.setParent(null);
            isRemove = libraries.remove(library);
        } else {
            throw new IllegalArgumentException(UiMessages.UNSUPPORTED_ELEMENT + element);
        }
        // No event fires when the element was not present; the method then returns false.
        if (isRemove) {
            firePropertyChange("Child removed", element, null);
        }
        return isRemove;
    }

    public boolean isFreeElementName(String name) {
        // True only when the factory returns the name unchanged; only models are considered, not
        // libraries.
        return name.equals(ModelElementFactory.nextFreeName(name, models));
    }

    @Override
    public String getFreeElementName(String baseName) {
        // Asks for one name and takes it from the returned list.
        List<String> names = getFreeElementNames(baseName, 1);
        return names.get(0);
    }

    @Override
    public List<String> getFreeElementNames(String baseName, int count) {
        return ModelElementFactory.nextFreeNames(baseName, count, models);
    }

    @Override
    public String getObjectTypeName() {
        return "Workspace";
    }

    @Override
    public Model getModel() {
        // The workspace sits above all models, so it belongs to none.
        return null;
    }

    /**
     * Get list of all models inside workspace
     * @return collection
     */
    public Collection<Model> getModels() {
        // Read-only view that still reflects later additions and removals.
        return Collections.unmodifiableCollection(models);
    }
    @Override
    public ITreeNode[] getTreeChildren() {
        // Only models appear as tree children; libraries are left out.
        return models.toArray(new ITreeNode[models.size()]);
    }

    @Override
    public ITreeNode getTreeParent() {
        return null;
    }

    @Override
    public Collection<Model> getChildren() {
        // Unlike the tree children, this combines both models and libraries, in a read-only
        // wrapper.
        return Collections.unmodifiableCollection(new JointCollection(models, libraries));
    }

    public static Clipboard getClipboard() {
        // Needs a running workbench for its display; the same clipboard is reused afterwards.
        if (clipboard == null) {
            clipboard = new Clipboard(PlatformUI.getWorkbench().getDisplay());
        }
        return clipboard;
    }

    public ExperimentsLaunchHistory getLaunchHistory() {
        if (launchHistory == null) {
            launchHistory = new ExperimentsLaunchHistory();
            addPropertyChangeListener(launchHistory);
        }
        return launchHistory;
    }

    public void dispose() {
        // Reverses the registrations made by the constructor and getLaunchHistory, skipping launch
        // history if it was never created.
        if (launchHistory != null) {
            removePropertyChangeListener(launchHistory);
        }
        removePropertyChangeListener(modelGenerationManager);
        removePropertyChangeListener(indicatorManager);
        removePropertyChangeListener(ReferenceManager.getPropertyChangeListener());
        removePropertyChangeListener(libraryRestrictionManager);
        removeTransactionListener(libraryRestrictionManager);
    }

    public Model findModelByFileName(String fileName) {
        for (Model m : models) {
            // Case-insensitive, so Foo and foo match; the newest model wins when several do.
            if (m.getFileName().equalsIgnoreCase(fileName)) {
                return m;
            }
        }
        return null;
    }

    public static CommandStack getCommandStack() {
        return commandStack;
    }

    /**
     * Adding a listener that is already present has no effect, so each listener is called once per
     * begin or end.
     */
    public void addTransactionListener(IModelChangeTransactionListener l) {
        synchronized (transactionListeners) {
            if (!transactionListeners.contains(l)) {
                transactionListeners.add(l);
            }
        }
    }

    public void removeTransactionListener(IModelChangeTransactionListener l) {
        synchronized (transactionListeners) {
            transactionListeners.remove(l);
        }
    }

    /**
     * Check and begin happen under one lock, so of two concurrent callers only one gets true. That
     * caller owns the transaction and should end it; false means one was already running.
     */
    public synchronized boolean acquireTransaction() {
        if (!isTransactionActive()) {
            beginTransaction();
            return true;
        }
        return false;
    }

    public synchronized void beginTransaction() {
        // Transactions do not nest: a second begin throws.
        if (transactionActive) {
            throw new IllegalStateException("Transaction already active");
        }
        // The flag is set before listeners run, so isTransactionActive is already true inside
        // begin callbacks. In endTransaction it is cleared first, so it reads false inside end
        // callbacks.
        transactionActive = true;
        IModelChangeTransactionListener[] listeners;
        synchronized (transactionListeners) {
            listeners = transactionListeners.toArray(
                    new IModelChangeTransactionListener[transactionListeners.size()]);
        }
        for (IModelChangeTransactionListener l : listeners) {
            l.begin();
        }
    }

    public synchronized void endTransaction() {
        if (!transactionActive) {
            throw new IllegalStateException("Transaction must be active to end");
        }
        transactionActive = false;
        IModelChangeTransactionListener[] listeners;
        synchronized (transactionListeners) {
            listeners = transactionListeners.toArray(
                    new IModelChangeTransactionListener[transactionListeners.size()]);
        }
        for (IModelChangeTransactionListener l : listeners) {
            l.end();
        }
    }

    public boolean isTransactionActive() {
        return transactionActive;
    }

    @Override
    public JavaResource findJavaResource(IPath fullEditorInput) {
        // Asks each model in order, newest first, and returns the first non-null resource;
        // libraries are not searched.
        for (Model model : models) {
            JavaResource element = model.findJavaResource(fullEditorInput);
            if (element != null) {
                return element;
            }
        }
        return null;
    }

    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        // Accepts exactly the two kinds addModelElement stores.
        if (element instanceof Model || element instanceof Library) {
            return true;
        }
        return false;
    }

    public Collection<Library> getLibraries() {
        return Collections.unmodifiableCollection(libraries);
    }

    public IPackage findPackageElement(String javaPackageName) {
        // A null name is rejected rather than treated as no match.
        if(javaPackageName == null) {
            throw new IllegalArgumentException("Package name must be not null");
        }

        // Models are checked before libraries, so when a model and a library share a name, the
        // model is returned.
        for(IPackage mEl : models) {
            if(mEl.getJavaPackageName().equals(javaPackageName)) {
                return mEl;
            }
        }

        for(IPackage lEl : libraries) {
            if(lEl.getJavaPackageName().equals(javaPackageName)) {
                return lEl;
            }
        }

        return null;
    }

    public boolean isDirty() {
        // Only models count; a library never makes the workspace dirty.
        for(Model m : models){
            if(m.isDirty()){
                return true;
            }
        }
        return false;
    }

    public Collection<String> getStandardLibrariesJars() {
        return standardLibrariesJars;
    }

    public IndicatorManager getIndicatorManager() {
        return indicatorManager;
    }

    public void addStandardLibraryJar(String library) {
        standardLibrariesJars.add(library);
    }

    public WorkspaceSettings getSettings() {
        return settings;
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean recursive) {
        // The workspace's own property source is visited first, then each model; libraries are not
        // visited.
        final IPropertySource propertySource = (IPropertySource)getAdapter(IPropertySource.class);
        if (propertySource instanceof AbstractModelElementPropertySource) {
            ((AbstractModelElementPropertySource)propertySource).accept(visitor, recursive);
        }

        for (AbstractModelElement model : models) {
            model.accept(visitor, recursive);
        }
    }
}
