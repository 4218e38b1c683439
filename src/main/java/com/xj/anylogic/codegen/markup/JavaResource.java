/*
 * Keeps one generated Java source file for a model element in step with an Eclipse text document
 * and a JDT working copy. Construction resolves the file in the model package folder, creating it
 * if absent, and connects a file editor input to the shared document provider and working copy
 * manager. In development mode it also registers a listener on the element. setDocumentContents
 * replaces the document text and marker positions, notifying generation listeners before and
 * after. Model edits flow into the text between marker delimiters and are saved in a background
 * job, while getModelChanges reads edited marker text back into property change operations.
 */
package com.xj.anylogic.codegen.markup;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.commands.SimplePropertyChangeOperation;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IParameterized;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.elements.references.VariableReference;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.CompletionProposal;
import org.eclipse.jdt.core.CompletionRequestor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.IWorkingCopyManager;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.swt.widgets.Display;
import org.eclipse.text.undo.DocumentUndoManagerRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This class represents open java file, where injected code should be placed.
 */
public class JavaResource implements IPropertyStore {
   /**
    * Element whose name gives the file name and whose model supplies the project and package
    * folder; the sync listener is registered on it.
    */
   private AbstractModelElement primaryElement;

   /**
    * Store the name of current active java file explicitly, because the name
    * can be changed and we need to remember the old name
    */
   private String currentSourceFileName;
   /**
    * Reassigned by getSourceFile, createSourceFile and setEditorInput, so it always follows the
    * latest resolved file; set to null by disposeResources, after which isInFile returns false.
    */
   private IFile sourceFile;
   /**
    * One provider shared by every instance, created lazily by getDocumentProvider; each input
    * connected through it is disconnected in disposeResources.
    */
   private static TextFileDocumentProvider documentProvider = null;

   /**
    * Input under which both the document provider and the working copy manager are connected; null
    * after disposal, which makes the next createMasterDocument build a fresh one.
    */
   private IFileEditorInput editorInput;

   /**
    * Master document into which we need to insert code. - like a string buider -
    * can be edited. - has several "positions" - designated positions of master
    * document - designates position fully injected code. - two positions in
    * document can intersect
    */
   private IDocument masterDocument;

   /**
    * Markers set by setMarkers and cleared on disposal; getModelChanges walks these, while the
    * listener and getPosition look markers up in GlobalMarkerStorage instead.
    */
   private MarkerStore markers = new MarkerStore();

   /** whether the previous java file is disposed when the file name has changed */
   private boolean override = true;

   /**
    * Shared across instances, so connect and disconnect calls for one input must stay paired.
    */
   private static final IWorkingCopyManager workingCopyManager =
         JavaUI.getWorkingCopyManager();
   /**
    * Working copy taken from the manager for editorInput; save commits it back to the file.
    */
   private ICompilationUnit compilationUnit;
   /**
    * Created on the first addGenerationListener; null simply means no listener has been added yet.
    */
   private List<ISourceDocumentListener> generationListeners;

   /**
    * Compared with Model.MODE_DEVELOPMENT and Model.MODE_BUILD to pick the project, the source
    * manager, whether model edits are synced, and whether disposal resets build flags.
    */
   private int generationMode;

   private static boolean initialCodeComplete = true;

   /**
    * Pushes model property changes into the generated text: finds the marker for the changed
    * element and property, replaces the text between its delimiters, and saves asynchronously.
    */
   private PropertyChangeListener syncWithOmListener = new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
         ISourceMarker marker =
               GlobalMarkerStorage.getMarker(JavaResource.this,
                     changedElement(evt),
                     changedPropertyName(evt));
         if (marker != null) {
            // A marker range includes one delimiter character at each end, so offset + 1 and
            // length - 2 select only the value; a marker at offset 100 with length 7 yields the 5
            // characters starting at 101.
            int start = marker.getPosition().getOffset() + 1;
            int length = marker.getPosition().getLength() - 2;
            IDocument document = getMasterDocument();
            try {
               String oldText = document.get(start, length);
               String newText = newValueText(evt);
               // A null text means the new value type is not handled; identical text skips both
               // the replace and the save.
               if (newText != null && !newText.equals(oldText)) {
                  document.replace(start, length, newText);

                  // Saving is moved to a job so the property change does not wait on disk and
                  // working copy commits; save itself is synchronized on this resource.
                  Job saveJob = new Job("Save java resource") {
                     @Override
                     protected IStatus run(IProgressMonitor monitor) {
                        try {
                           save();
                        } catch (CoreException e) {
                           ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
                        }
                        return Status.OK_STATUS;
                     }
                  };
                  // A system job is hidden from the progress views, and LONG priority runs it
                  // after shorter pending jobs.
                  saveJob.setSystem(true);
                  saveJob.setPriority(Job.LONG);
                  saveJob.schedule();
               }
            } catch (BadLocationException e) {
               ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
            }
         }
      }

      // A ParamValue outside an ActiveObjectClass is looked up under its parent element, which
      // pairs with the indexed property name built by changedPropertyName.
      private AbstractModelElement changedElement(PropertyChangeEvent evt) {
         AbstractModelElement element = (AbstractModelElement)evt.getSource();
         if (element instanceof ParamValue && !(element.getParent() instanceof ActiveObjectClass)) {
            return element.getParent();
         }
         return element;
      }

      // For such a ParamValue the name is its index in the parent's parameter list, e.g. the
      // second parameter gives "Parameter Value 1". If the parent is not IParameterized, the
      // thrown exception is caught here, logged, and the event's own property name is used.
      private String changedPropertyName(PropertyChangeEvent evt) {
         AbstractModelElement element =
               (AbstractModelElement)evt.getSource();
         if (element instanceof ParamValue
               && !(element.getParent() instanceof ActiveObjectClass)) {
            try {
               AbstractModelElement parent = element.getParent();
               if (parent instanceof IParameterized) {
                  IParameterized parameterized = (IParameterized)parent;
                  int index = parameterized.getParameters().indexOf(element);
                  return "Parameter Value " + index;
               }
               throw new IllegalStateException("ParamValue has unknown parent.");

            } catch (IllegalStateException e) {
               ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(),
                     "ParamValue could be processed only for: ActiveObject, EmbeddedObject and ParameterizedExperiment",
                     e);
            }
         }
         return evt.getPropertyName();
      }

      // Maps the new value to text: a String is used as is (or resolved for a ParamValue), null
      // becomes empty text, a VariableReference uses its formatted name, and any other type gives
      // null so the caller leaves the document unchanged.
      private String newValueText(PropertyChangeEvent evt) {
         final String newText;
         if (evt.getNewValue() instanceof String) {
            if (evt.getSource() instanceof ParamValue) {
               newText = resolveValue((ParamValue)evt.getSource(), (String)evt.getNewValue());
            } else {
               newText = (String)evt.getNewValue();
            }
         } else if (evt.getNewValue() == null) {
            newText = "";
         } else if (evt.getNewValue() instanceof VariableReference) {
            VariableReference ref = (VariableReference)evt.getNewValue();
            newText = ref.formatName();
         } else {
            newText = null;
         }
         return newText;
      }

      /**
       * Returns the parameter's default value in place of an empty value, if there is one.
       */
      private String resolveValue(ParamValue paramValue, String value) {
         // Only an exactly empty string is replaced; whitespace-only text is kept as given.
         if ("".equals(value) && paramValue.getParameter().getDefaultValue() != null) {
            return paramValue.getParameter().getDefaultValue();
         }
         return value;
      }
   };

   /**
    * init runs here, so constructing a resource may create the source file and connect it to the
    * document provider.
    */
   public JavaResource(AbstractModelElement primaryElement, int generationMode) {
      this.primaryElement = primaryElement;
      this.generationMode = generationMode;
      init();
   }

   /**
    * The local sourceFile shadows the field; calling getSourceFile first makes sure the file
    * exists before any input is built from it. After dispose, editorInput is null, so reInit also
    * takes the second branch.
    */
   public void init() {
      IFile sourceFile = getSourceFile();
      if (editorInput != null) {
         initByFileEditorInput(editorInput);
      } else {
         initByFileEditorInput(new FileEditorInput(sourceFile));

      }
      attachListener();
   }

   /**
    * Removing before adding keeps repeated calls from init and setDocumentContents from stacking
    * registrations of the same listener.
    */
   private void attachListener() {
      if (generationMode == Model.MODE_DEVELOPMENT) {
         primaryElement.removePropertyChangeListener(syncWithOmListener);
         this.primaryElement.addPropertyChangeListener(syncWithOmListener);
      }
   }

   /**
    * getSourceFile runs before setEditorInput so the element-named file exists; setEditorInput
    * then switches sourceFile to the input's file, and the master document is fetched for that
    * input.
    */
   public void initByFileEditorInput(IFileEditorInput editorInput) {
      IFile sourceFile = getSourceFile();
      setEditorInput(editorInput);
      if (sourceFile != null) {
         currentSourceFileName = sourceFile.getName();
      }
      createMasterDocument();
   }

   public MarkerStore getMarkers() {
      return markers;
   }

   /**
    * Returns Java source file object, creating it if it does not exist.
    */
   public IFile getSourceFile() {
      // The name is recomputed from the element on every call, so after a rename this resolves,
      // and possibly creates, the file under the new name.
      String theName = getSourceFileName();
      sourceFile = getModelPackageFolder().getFile(theName);

      // createSourceFile also connects a new editor input and working copy for the created file.
      if (!sourceFile.exists()) {
         createSourceFile();
      }
      return sourceFile;
   }

   /**
    * Saves document.
    * @param progressMonitor the progress monitor, may be null
    */
   public synchronized void save(IProgressMonitor progressMonitor) throws CoreException {
      // Resolves the working copy lazily; if none can be found, nothing is saved and a message is
      // printed.
      if (compilationUnit == null) {
         getCompilationUnit();
      }
      if (compilationUnit != null) {
         
         // Writes the master document through the provider with overwrite set, then commits the
         // working copy with force so both views of the file agree.
         getDocumentProvider().saveDocument(progressMonitor,
               editorInput,
               getMasterDocument(),
               true);
         getCompilationUnit().commitWorkingCopy(true, new NullProgressMonitor());
      } else
         System.err.println("Compilation unit is null");
   }

   /**
    * Fetches the document the shared provider holds for editorInput and keeps the undo manager
    * registry paired: the replaced document is disconnected and the new one connected, so each
    * master document has one registry connection.
    */
   public IDocument createMasterDocument() {
      if (editorInput == null)
         editorInput = new FileEditorInput(getSourceFile());
      IDocument result = getDocumentProvider().getDocument(editorInput);
      // The encoding is set on every call, so the input is always read and saved as UTF-8.
      documentProvider.setEncoding(editorInput, "UTF-8"); //$NON-NLS-1$
      if (this.masterDocument != null && this.masterDocument != result) {
         DocumentUndoManagerRegistry.disconnect(this.masterDocument);
      }
      if (result != null && result != this.masterDocument) {
         DocumentUndoManagerRegistry.connect(result);
      }
      this.masterDocument = result;
      return result;
   }

   /**
    * Recreates the element-named file as an empty file and moves the working copy and provider
    * connections to a new input for it; any failure is logged, leaving the fields as far as they
    * were assigned.
    */
   private void createSourceFile() {
      String fileName = getSourceFileName();
      this.sourceFile = getModelPackageFolder().getFile(fileName);
      currentSourceFileName = fileName;
      try {
         createFile(sourceFile);
         if (editorInput != null)
            workingCopyManager.disconnect(editorInput);
         editorInput = new FileEditorInput(sourceFile);
         workingCopyManager.connect(editorInput);
         compilationUnit = workingCopyManager.getWorkingCopy(editorInput);
         getDocumentProvider().connect(editorInput);
         
      } catch (Throwable t) {
         ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), t);
      }
   }

   private void completeInitially() throws JavaModelException {
      if (initialCodeComplete) {
         compilationUnit.codeComplete(0, new CompletionRequestor() {
            
            @Override
            public void accept(CompletionProposal proposal) {
               // do nothing      
            }
         });
         initialCodeComplete = false;
      }
   }
   
   /**
    * The project is chosen by generation mode, but the returned folder comes from the matching
    * source manager of the model.
    */
   private IFolder getModelPackageFolder() {
      Model model = primaryElement.getModel();
      IProject project;
      if (generationMode == Model.MODE_DEVELOPMENT) {
         project = model.getEclipseProject();
      } else {
         project = model.getEclipseProjectForBuild();
      }
      IFolder folder = project.getFolder("src.generated");
      assert folder != null;
      if (generationMode == Model.MODE_DEVELOPMENT) {
         return model.getSourceManager().getModelPackageFolder();
      } else {
         return model.getSourceManagerForBuild().getModelPackageFolder();
      }
   }

   /**
    * An existing file is removed first (history cleared, deleted with force), then an empty file
    * is made on disk and registered as a workspace resource with force, so the result is always an
    * empty file.
    */
   protected void createFile(IFile file) throws CoreException, IOException {
      if (file.exists()) {
         file.clearHistory(null);
         file.delete(true, false, null);
      }
      File jfile = new File(file.getLocation().toOSString());
      jfile.createNewFile();
      try {
         file.create(new FileInputStream(jfile), true, null);
      } catch (FileNotFoundException fnfe) {
         ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), fnfe);
      }
   }

   /**
    * @return name of resource (file)
    */
   protected String getSourceFileName() {
      // Compared in setDocumentContents with currentSourceFileName to detect that the element was
      // renamed.
      return primaryElement.getName() + ".java";
   }

   public AbstractModelElement getPrimaryElement() {
      return this.primaryElement;
   }

   /**
    * Falls back to the name of the cached file when no name was recorded yet; null if neither is
    * known.
    */
   private String getCurrentSourceFileName(){
      if (currentSourceFileName == null && sourceFile != null) {
         currentSourceFileName = sourceFile.getName();
      }
      return currentSourceFileName;
   }
   
   /**
    * Returns null when no marker is registered for the element and property.
    */
   public synchronized Position getPosition(AbstractModelElement element,
         String propertyName) {
      ISourceMarker marker =
            GlobalMarkerStorage.getMarker(this, element, propertyName);

      if (marker == null) {
         return null;
      }

      return marker.getPosition();
   }

   public synchronized IDocument getMasterDocument() {
      // Created lazily, which may create the file and its editor input on first access.
      if (masterDocument == null) {
         masterDocument = this.createMasterDocument();
      }
      return masterDocument;

   }

   /**
    * Does not create the document, so it returns null until one exists.
    */
   public Class getMasterDocumentClass() {
      if (masterDocument == null) {
         return null;
      }
      return masterDocument.getClass();
   }

   public IFileEditorInput getEditorInput() {
      return editorInput;
   }

   public static TextFileDocumentProvider getDocumentProvider() {
      if (documentProvider == null)
         documentProvider = new TextFileDocumentProvider();
      return documentProvider;
   }

   public void dispose() {
      disposeResources(true, true);
   }

   /**
    * Still fires the document events; deleteFile only decides whether the file is removed.
    */
   public void dispose(boolean deleteFile) {
      disposeResources(true, deleteFile);
   }

   /**
    * Tears down in order: listeners are told the document is going away (new document null),
    * markers are cleared, the file is optionally deleted, provider, working copy and undo
    * connections are released, listeners are told the change happened, the element fires "Java
    * Resource Disposed", build flags are reset in build mode, the sync listener is removed and the
    * project refreshed.
    */
   private synchronized void disposeResources(boolean fire, boolean deleteFile) {
      IDocument oldDoc = this.masterDocument;

      if (fire) {
         fireDocumentAboutToBeChanged(oldDoc, null);
      }

      this.markers.clear();

      // Without a cached file the file is reached through the compilation unit; resolving it may
      // call setEditorInput and connect an input, which the block below then releases.
      if (sourceFile == null) {
         IResource resource = getCompilationUnit().getResource();
         if (deleteFile && resource.exists()) {
            try {
               resource.delete(true, null);
            } catch (CoreException e) {
               ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
            }
         }
      } else {
         if (deleteFile && sourceFile.exists()) {
            try {
               sourceFile.delete(true, false, null);
            } catch (CoreException e) {
               ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
            }
         }
         sourceFile = null;
      }

      // The provider connection and the working copy connection are both released for the same
      // input before the field is cleared.
      if (editorInput != null) {
         getDocumentProvider().disconnect(editorInput);
         workingCopyManager.disconnect(editorInput);
         editorInput = null;
      }
      if (masterDocument != null) {
         DocumentUndoManagerRegistry.disconnect(masterDocument);
      }
      masterDocument = null;

      if (fire) {
         // masterDocument is already null here, so listeners receive the old document and null as
         // the new one.
         fireDocumentChanged(oldDoc);
         this.primaryElement.firePropertyChange("Java Resource Disposed");
      }

      // In build mode the model's generated and built flags are cleared together with the file.
      if (generationMode == Model.MODE_BUILD) {
         primaryElement.getModel().setGeneratedForBuild(false);
         primaryElement.getModel().setBuilt(false);
      }
      primaryElement.removePropertyChangeListener(syncWithOmListener);
      // The refresh uses the same mode-specific project as the rest of the code, so the workspace
      // sees the deleted file.
      IProject project = generationMode == Model.MODE_DEVELOPMENT ? primaryElement.getModel().getEclipseProject() : primaryElement.getModel().getEclipseProjectForBuild();
      try {
         project.refreshLocal(IProject.DEPTH_INFINITE, null);
      } catch (CoreException e) {
         e.printStackTrace();
      }
   }

   /**
    * Resolves the working copy in this order: the current input if its file exists, the cached
    * file if it exists, else a search of the package fragment roots for the model package and a
    * unit named after the element. Each hit goes through setEditorInput, which sets
    * compilationUnit; if nothing is found the result stays null.
    */
   public ICompilationUnit getCompilationUnit() {
      if (compilationUnit == null) {
         if (editorInput != null && editorInput.getFile().exists()) {
            setEditorInput(editorInput);
         } else if (sourceFile != null && sourceFile.exists()) {
            setEditorInput(new FileEditorInput(sourceFile));
         } else  if (this.primaryElement instanceof AbstractModelElement) {
            AbstractModelElement primaryElement = (AbstractModelElement)this.primaryElement;
            Model model = primaryElement.getModel();
            IJavaProject javaProject = model.getJavaProject();
            if (generationMode == Model.MODE_BUILD) {
               javaProject = model.getJavaProjectForBuild();
            }
            IPackageFragmentRoot[] roots;
            try {
               roots = javaProject.getAllPackageFragmentRoots();
               String modelPackageName = model.getJavaPackageName();
               // Roots are scanned from last to first, and the first one holding the package with
               // an existing resource wins.
               for (int i = roots.length - 1; i > -1; --i) {
                  final IPackageFragmentRoot curentRoot = roots[i];
                  final IPackageFragment pack =
                        curentRoot.getPackageFragment(modelPackageName);
                  // getPackageFragment yields a handle even for a package that does not exist, so
                  // only an existing package is accepted.
                  if (pack.exists()) {

                     ICompilationUnit unit =
                           pack.getCompilationUnit(primaryElement.getName() + ".java");
                     if (unit != null) {
                        IResource resource = unit.getResource();
                        if (resource != null) {
                           setEditorInput(new FileEditorInput((IFile)resource));
                           break;
                        }
                     }
                  }
               }
            } catch (JavaModelException e) {
               e.printStackTrace();
            }

         }
      }

      return compilationUnit;
   }

   /**
    * Adds listener to the source document
    * @param listener the source document's listener
    */
   public synchronized void addGenerationListener(ISourceDocumentListener listener) {
      // Created lazily; duplicates are not filtered, so a listener added twice is notified twice.
      if (this.generationListeners == null) {
         this.generationListeners = new ArrayList<ISourceDocumentListener>();
      }
      this.generationListeners.add(listener);
   }

   /**
    * Removes listener from the source document
    * @param listener the source document's listener
    */
   public synchronized void removeGenerationListener(ISourceDocumentListener listener) {
      if (this.generationListeners != null) {
         this.generationListeners.remove(listener);
      }
   }

   /**
    * Fires event that document is about to be changed
    * 
    * @param oldDoc the previous version of the document
    * @param newDoc the new version of the document
    */
   protected void fireDocumentAboutToBeChanged(IDocument oldDoc, IDocument newDoc) {
      final ISourceDocumentListener[] listeners;
      synchronized (this) {
         // The listeners are copied under the lock and called outside it, so a listener may add or
         // remove listeners during notification without a ConcurrentModificationException.
         if (this.generationListeners == null || this.generationListeners.isEmpty()) {
            return;
         }
         listeners =
               this.generationListeners.toArray(new ISourceDocumentListener[this.generationListeners.size()]);
      }

      for (ISourceDocumentListener listener : listeners) {
         listener.documentAboutToBeChanged(oldDoc, newDoc);
      }
   }

   /**
    * Fires event that document has been changed
    * 
    * @param oldDoc the previous version of the document
    */
   protected void fireDocumentChanged(IDocument oldDoc) {
      final ISourceDocumentListener[] listeners;
      synchronized (this) {
         if (this.generationListeners == null || this.generationListeners.isEmpty()) {
            return;
         }
         listeners =
               this.generationListeners.toArray(new ISourceDocumentListener[this.generationListeners.size()]);
      }

      for (ISourceDocumentListener listener : listeners) {
         // The new document passed is the current masterDocument, which is null when called from
         // disposal.
         listener.documentChanged(oldDoc, masterDocument);
      }
   }

   /**
    * Creates the contents of master document using given text and markers
    * @param text text to set
    * @param markers new markers
    * @param override whether the previous java file is disposed when the file name has changed
    */
   public void setDocumentContents(String text,
         List<ISourceMarker> markers,
         boolean override) {
      // The flag applies only to this call and is reset to true afterwards, so later calls dispose
      // the old file again.
      this.override = override;
      setDocumentContents(text, markers);
      this.override = true;
   }

   /**
    * Creates the contents of master document using given text and markers
    * @param text text to set
    * @param markers new markers
    */
   public void setDocumentContents(String text, List<ISourceMarker> markers) {
      // Detects a rename by comparing the remembered file name with the one derived from the
      // element, e.g. "Main.java" remembered but "Agent.java" derived. It then checks whether
      // another child of the model still uses the old name before disposing this resource.
      boolean override = this.override;
      String currentName = getCurrentSourceFileName();
      if (currentName != null && !getSourceFileName().equals(currentName)) {
         Model model = getPrimaryElement().getModel();
         boolean inUse = false;
         for (AbstractModelElement obj : model.getChildren()) {
            if (obj == this.getPrimaryElement())
               continue;
            JavaResource resource = obj.getJavaResource(generationMode);
            if (resource == null) {
               continue;
            }
            String resourceName = resource.getSourceFileName();
            if (resourceName.equals(currentName)) {
               inUse = true;
               System.out.println(currentName + " is in USE !!!");
               break;
            }
         }
         // After this dispose masterDocument and editorInput are null, so getMasterDocument below
         // resolves the file under the new name.
         if (override) {
            // the old file is deleted only when no other element uses it
            this.dispose(!inUse);
         }
      }
      // The old document is captured before a new one may be created, so listeners can compare the
      // two.
      IDocument oldDoc = masterDocument;
      IDocument doc = getMasterDocument();
      // An empty document is fetched again from the provider, which also reconnects the undo
      // manager if the instance changed.
      if (doc == null || doc.get().equals("")) {
         doc = createMasterDocument();
      }
      if (doc == null) {
         return;
      }

      fireDocumentAboutToBeChanged(oldDoc, doc);

      try {
         // Removing and re-adding the default category drops every position added for earlier
         // markers while keeping the category available for new ones.
         if (doc.containsPositionCategory(IDocument.DEFAULT_CATEGORY)) {
            doc.removePositionCategory(IDocument.DEFAULT_CATEGORY);
            doc.addPositionCategory(IDocument.DEFAULT_CATEGORY);
         }
      } catch (BadPositionCategoryException e) {
         ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
      }
      // Markers are stored locally and in GlobalMarkerStorage before the text changes, so lookups
      // by the listener find the new markers.
      setMarkers(markers);
      GlobalMarkerStorage.saveMarkerStore(this);
      final IDocument document = doc;
      final String contents = text;
      // syncExec runs the text replacement on the display thread and waits for it, because the
      // document may be shown in an editor.
      Display.getDefault().syncExec(new Runnable() {
         @Override
         public void run() {
            document.set(contents);
         }
      });
      // Positions are added after the text is set so their offsets refer to the new text instead
      // of being shifted by the replacement.
      addPositionsToDocument(markers);
      // Re-registers the sync listener, which a rename-triggered dispose removes.
      attachListener();
      this.fireDocumentChanged(oldDoc);
   }

   public int getGeneratonMode() {
      return generationMode;
   }

   /**
    * Adds specified markers to the document
    * @param markers markers whose positions are added
    */
   public void addPositionsToDocument(List<ISourceMarker> markers) {
      // A marker with an out-of-range position is logged and skipped; the remaining markers are
      // still added.
      for (ISourceMarker marker : markers) {
         try {
            getMasterDocument().addPosition(marker.getPosition());
         } catch (BadLocationException e) {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
         }
      }      
   }

   /**
    * Collects property changes from the code at the markers in java file
    * into the given list of operations
    * 
    * @param list the list to add the operations to
    */
   public void getModelChanges(List<SimplePropertyChangeOperation> list) {
      // For each marker, reads the current property through the element's IPropertySource and
      // compares it with the code between the marker delimiters. Markers without an element,
      // dynamic variables, custom expressions and optimization "Requirement "/"Constraint "
      // properties are skipped.
      for (ISourceMarker marker : this.markers.getAll()) {
         AbstractModelElement element = marker.getElement();
         String propertyName = marker.getPropertyName();

         if (element == null) {
            System.err.println("synchronizeBackWithModel: element not found for marker: "
                  + marker);
            continue;
         } else if (element instanceof DynamicVariable
               || element instanceof CustomExpression) {
            // in case with dynamic and custom variables we don't need to sync with their properties
            continue;
         } else if (element instanceof OptimizationExperiment
               && (propertyName.startsWith("Requirement ") || propertyName.startsWith("Constraint "))) {
            continue;
         }

         IPropertySource ps =
               (IPropertySource)element.getAdapter(IPropertySource.class);
         Object oldValue = ps == null ? null : ps.getPropertyValue(propertyName);

         // A null value, including when the element has no property source, produces no operation.
         if (oldValue == null) {
         } else if (oldValue instanceof String) {
            // A blank model value is never overwritten from the code.
            if (((String)oldValue).trim().length() == 0)
               continue;

            if (ps == null) {
               System.err.println("synchronizeBackWithModel: PropertySource not found for element: "
                     + element.getName() + ", el.toString()=" + element.toString());
            } else {
               String newValue;
               newValue = getCode(marker);
               // Null means the marker position was outside the document; that marker is skipped.
               if (newValue == null)
                  continue;
               // Values are compared after trimming, so whitespace-only edits create no operation.
               if (!newValue.trim().equals(((String)oldValue).trim())) {
                  SimplePropertyChangeOperation op =
                        new SimplePropertyChangeOperation(element,
                              propertyName,
                              newValue);
                  // A false result means an operation for the same element and property is already
                  // in the list; this is reported on stderr.
                  if (!SimplePropertyChangeOperation.addIfUnique(list, op)) {
                     System.err.println("JavaResource.getModelChanges(): operations list is inconsistent: "
                           + "there are several operations having the same element and property... "
                           + "When processing operation " + op);
                  }
               }
            }
         } else {
            System.err.println("synchronizeBackWithModel: element: " + element.getName()
                  + " has non-String property " + propertyName + ", class="
                  + oldValue.getClass() + ", el.toString()=" + element.toString());
         }
      }
   }

   /**
    * Returns the text between the delimiters, "" when the range holds only the delimiters or less,
    * and null with a log entry on a bad location. Example: a marker "{x}" at offset 10 with length
    * 3 reads 1 character at offset 11, giving "x".
    */
   private String getCode(ISourceMarker marker) {
      String newValue = "";
      Position p = marker.getPosition();

      if (p.getLength() > 2) {
         try {
            newValue =
                  masterDocument.get(p.offset + 1, // skip starting delimiter
                        p.length - 2); // skip ending delimiter
         } catch (BadLocationException e) {
            String message =
                  "synchronizeBackWithModel: Bad location of marker: " + marker
                        + ", masterDocument.getLength()=" + masterDocument.getLength();
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), message, e);
            return null;
         }
      }
      return newValue;
   }

   /**
    * Checks, if java file, represented by this java resource
    * is the file with the given path
    * @param filePath the full path of the file
    * @return true if the source file has the given path
    */
   public boolean isInFile(IPath filePath) {
      // False after disposal, because sourceFile is cleared there.
      if (sourceFile == null) {
         return false;
      }
      if (sourceFile.getFullPath().equals(filePath)) {
         return true;
      }
      return false;
   }

   @Override
   public String getPropertyValue(AbstractModelElement element, String propertyName) {
      ISourceMarker marker;

      // Uses the global marker lookup, so the result is null without a registered marker and
      // otherwise follows getCode.
      marker = GlobalMarkerStorage.getMarker(this, element, propertyName);

      if (marker == null) {
         return null;
      }

      return getCode(marker);
   }

   /**
    * Checks if the java file is generated.
    * @return true - if java file is generated, false otherwise
    */
   public boolean isFileGenerated() {
      // True only while a file is resolved and the master document holds some text.
      if (sourceFile != null && masterDocument != null
            && masterDocument.getLength() > 0) {
         return true;
      }
      return false;
   }

   public void save() throws CoreException {
      save(null);
   }

   /**
    * @param editorInput the editorInput to set
    */
   public void setEditorInput(IFileEditorInput editorInput) {
      // createSourceFile or an earlier call may already have connected this very input for this
      // resource; connecting again would leave a connection that dispose never releases.
      boolean connected = editorInput.equals(this.editorInput)
            && getDocumentProvider().getDocument(editorInput) != null;
      // The cached file always follows the input; a missing file is created empty, and creation
      // errors are printed but do not stop the connection steps.
      this.editorInput = editorInput;
      this.sourceFile = this.editorInput.getFile();
      if (sourceFile.exists() == false) {
         try {
            createFile(sourceFile);
         } catch (CoreException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      try {
         if (this.editorInput == null)
            this.editorInput = new FileEditorInput(sourceFile);
         else
            workingCopyManager.disconnect(this.editorInput);
         workingCopyManager.connect(this.editorInput);
         compilationUnit = workingCopyManager.getWorkingCopy(this.editorInput);
         // Connects to the provider only when this input was not already connected here, so
         // disposal's single disconnect balances it.
         if (!connected)
            getDocumentProvider().connect(this.editorInput);
      } catch (Throwable t) {
         ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), t);
      }

   }

   /**
    * Resolves the compilation unit first, so a resource without a found unit cannot answer.
    */
   public IPath getAdapter(Class<IPath> clazz) {
      return this.getCompilationUnit().getResource().getFullPath();
   }

   /**
    * @param markers the markers to set
    */
   public void setMarkers(List<ISourceMarker> markers) {
      // Replaces the local markers wholesale; GlobalMarkerStorage is updated separately by
      // setDocumentContents.
      this.markers.clear();
      this.markers.addAll(markers);
   }

   /**
    * Returns the stored name without the fallback used by getCurrentSourceFileName, so it can be
    * null.
    */
   public String getCurrentFileName() {
      return this.currentSourceFileName;
   }

   /**
    * Deletes the file and releases all connections, then init creates a fresh empty file under the
    * current element name and reconnects; the markers are left cleared.
    */
   public void reInit() {
      dispose(true);
      init();
   }
}
