/*
 * Builds and applies the undoable property changes that rename a model element. A simple rename
 * yields a Name change, plus matching parameter values inside an active object class. A
 * refactoring rename regenerates the model's Java code and maps the element to its generated
 * types, fields and methods. It then runs JDT rename refactorings on them and listens for the
 * workspace change they cause, to learn which generated files changed. From those files it reads
 * model changes back and compares generated expression code before and after, turning the
 * differences into expression edits. RenameCommand holds the resulting operation list, applying it
 * in order and undoing it in reverse.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.codegen.CommonCodegenUtils;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.elements.MethodArgument;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionItem;
import com.xj.anylogic.objectmodel.elements.experiment.ConditionBase;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.Requirement;
import com.xj.anylogic.objectmodel.elements.graphical.ContainerLink;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.elements.graphical.StatisticsItem;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.elements.graphical.action.LocalVariable;
import com.xj.anylogic.objectmodel.elements.graphical.event.DynamicEvent;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;
import com.xj.anylogic.objectmodel.elements.util.JointCollection;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.refactoring.ActionChartCodeVisitor;
import com.xj.anylogic.objectmodel.support.refactoring.ExpressionCode;
import com.xj.anylogic.objectmodel.support.refactoring.ExpressionsRefactorer;
import com.xj.anylogic.objectmodel.support.refactoring.RenameAbility;
import com.xj.anylogic.diagram.UiMessages;
import com.xj.anylogic.util.ErrorHandlingUtils;
import com.xj.anylogic.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.ILocalVariable;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeParameter;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.internal.corext.refactoring.rename.JavaRenameProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.MethodChecks;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameCompilationUnitProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameEnumConstProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameFieldProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameJavaProjectProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameLocalVariableProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameNonVirtualMethodProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenamePackageProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameSourceFolderProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameTypeParameterProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameTypeProcessor;
import org.eclipse.jdt.internal.corext.refactoring.rename.RenameVirtualMethodProcessor;
import org.eclipse.jdt.internal.corext.refactoring.tagging.INameUpdating;
import org.eclipse.jdt.internal.corext.refactoring.tagging.IReferenceUpdating;
import org.eclipse.jdt.internal.corext.refactoring.tagging.ITextUpdating;
import org.eclipse.jdt.internal.corext.util.JdtFlags;
import org.eclipse.jdt.internal.ui.actions.ActionUtil;
import org.eclipse.jdt.internal.ui.refactoring.RefactoringExecutionHelper;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.RenameRefactoring;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.ui.views.properties.IPropertySource;

public class RenameCommand implements ICommand {
	/**
	 * Parameter signature used to look up the generated table function method that takes a single
	 * double.
	 */
	private static final String[] DOUBLE_ARG_SIGNATURE = { Signature.SIG_DOUBLE };
	/**
	 * Stored as the caller's list reference, not a copy; redo runs it front to back and undo runs
	 * it back to front.
	 */
	private final List<SimplePropertyChangeOperation> operations;
	private final String commandName;

	public RenameCommand(List<SimplePropertyChangeOperation> operations, String commandName) {
		this.operations = operations;
		this.commandName = commandName;
	}

	@Override
	public void execute() {
		// First execution and later redo run the same forward pass, so execute has no extra setup.
		redo();
	}

	@Override
	public String getCommandName() {
		return commandName;
	}

	@Override
	public void redo() {
		// Forward order matters because the Name change is added last by collectOperations, so
		// expressions are rewritten before the element itself is renamed.
		for (ListIterator<SimplePropertyChangeOperation> it = operations.listIterator(); it.hasNext(); ) {
			((SimplePropertyChangeOperation)it.next()).execute();
		}
	}

	@Override
	public void undo() {
		// Starts the iterator past the last element and walks backwards, so for operations [A, B]
		// B is undone before A, mirroring redo.
		for (ListIterator<SimplePropertyChangeOperation> it = operations.listIterator(operations.size()); it.hasPrevious(); ) {
			((SimplePropertyChangeOperation)it.previous()).undo();
		}
	}

	/**
	 * Maps a model element to the generated Java elements that must be renamed together, each
	 * paired with the requested name. It returns an empty list when the element's RenameAbility is
	 * not REFACTORING or its generated unit is absent. newName may be null when the caller only
	 * needs the Java elements.
	 */
	private static List<JavaElementRefactoringData> findRefactoringData(AbstractModelElement element, String newName) {
		if(!RenameAbility.get(element).equals(RenameAbility.REFACTORING)) {
			System.err.println("RenameCommand.getJavaElement(): Cannot get java element for " + element.getName() + " : " + element.getObjectTypeName() + ", RenameAbility=" + RenameAbility.get(element));
			return Collections.emptyList();
		}
		ICompilationUnit unit = null;
		// Dimensions and their items are generated into the model-wide HyperArrays.java unit, not
		// into the element's own Java resource.
		if(element instanceof Dimension || element instanceof DimensionItem) {
			unit = element.getModel().getJavaResource("HyperArrays.java", Model.MODE_BUILD).getCompilationUnit();
		} else {
			JavaResource javaResource = element.getJavaResource(Model.MODE_BUILD);
			if(javaResource != null) {
				unit = javaResource.getCompilationUnit();
			}
		}
		if(unit == null) {
			System.err.println("Model is not built!!!");
			return Collections.emptyList();
		}
		try {
			// Restoring the unit makes the following getType/getField/getMethod lookups see the
			// current generated source; a failure here is only logged and the lookup continues.
			unit.restore();
		} catch(JavaModelException e) { ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e); }
		List<JavaElementRefactoringData> datas = new ArrayList<JavaElementRefactoringData>();

		// Experiments and Java classes each map to one top-level type named after the element.
		if(element instanceof Experiment || element instanceof JavaClass) {
			datas.add(new JavaElementRefactoringData(element, unit.getType(element.getName()), newName));
		} else if(element instanceof ActiveObjectClass) {
			// Every container link owned by this class is generated as a field in the link
			// parent's type, so those fields are renamed along with the class type.
			for(ContainerLink aocRef : ModelUtilities.findContainerLinksToOwner((ActiveObjectClass) element)) {
				ICompilationUnit autoGeneratedUnit = aocRef.getJavaResource(Model.MODE_BUILD).getCompilationUnit();
				if(autoGeneratedUnit == null) {
					System.err.println("Model is not built!!!");
					// One missing unit discards everything collected so far, and the caller then
					// treats the element as having no Java element.
					return Collections.emptyList();
				}
				try {
					autoGeneratedUnit.restore();
				} catch(JavaModelException e) { ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e); }
				IType replication = autoGeneratedUnit.getType(aocRef.getParent().getName());
				final IField field = replication.getField(aocRef.getName());
				datas.add(new JavaElementRefactoringData(aocRef, field, newName) {
					@Override
					public String getNewName() {
						if(actualNewName == null) {
							// Derives the field name from the new class name by lower-casing its
							// first letter, e.g. "Customer" becomes "customer", and caches it
							// after the first call.
							actualNewName = refactoredName.substring(0, 1).toLowerCase() + refactoredName.substring(1);
						}
						return actualNewName;
					}
					@Override
					public boolean isExceptional() {
						return true;
					}
				});
			}
			// The class type is added after all link fields, so when links exist index 0 holds an
			// exceptional entry; shouldRethrow depends on this order.
			datas.add(new JavaElementRefactoringData(element, unit.getType(element.getName()), newName));
		} else if(element instanceof Dimension || element instanceof DimensionItem) {
			IType hyperArrays = unit.getType("HyperArrays");
			if(hyperArrays != null) {
				datas.add(new JavaElementRefactoringData(element, hyperArrays.getField(element.getName()), newName));
			} else System.err.println("RenameCommand.getJavaElement(): for Dimension or DimensionItem, unit doesnot have type HyperArrays");
		} else if(element instanceof StatisticsItem) {
			EmbeddedObject owner = ((StatisticsItem) element).getParent();
			// A statistics item is a no-argument method inside the custom class generated for its
			// replicated embedded object, and that class is nested in the embedded object's parent
			// type.
			IType pmcClass = unit.getType(owner.getParent().getName()).getType(CommonCodegenUtils.getGeneratedReplicatedEOCustomClassName(owner));
			datas.add(new JavaElementRefactoringData(element, pmcClass.getMethod(element.getName(), new String[0]), newName));
		} else {
			AbstractModelElement parent = element.getParent();
			while(parent instanceof Group) parent = parent.getParent();
			IType type = unit.getType(parent.getName());
			if(element instanceof DynamicEvent) {
				JavaElementRefactoringData field = new JavaElementRefactoringData(element, type.getType(element.getName()), newName);
				// A dynamic event needs two entries: its nested type and its create_ method, whose
				// signature starts with a double followed by the event's parameters.
				JavaElementRefactoringData method = new JavaElementRefactoringData(element, type.getMethod("create_" + element.getName(), toEventSignatures((DynamicEvent) element)), newName);
				datas.addAll(Arrays.asList(field, method));
			} else if(element instanceof Function) {
				datas.add(new JavaElementRefactoringData(element, type.getMethod(element.getName(), toTypeSignatures(((Function) element).getArguments())), newName));
			} else if(element instanceof ActionChart) {
				datas.add(new JavaElementRefactoringData(element, type.getMethod(element.getName(), toTypeSignatures(((ActionChart) element).getArguments())), newName));
			} else if(element instanceof TableFunction) {
				// A table function is generated as both a one-double method and a field with the
				// same name, and both are renamed.
				JavaElementRefactoringData method = new JavaElementRefactoringData(element, type.getMethod(element.getName(), DOUBLE_ARG_SIGNATURE), newName);
				JavaElementRefactoringData field = new JavaElementRefactoringData(element, type.getField(element.getName()), newName);
				datas.addAll(Arrays.asList(method, field));
			} else if(element instanceof Parameter) {
				Parameter parameter = (Parameter) element;
				// A parameter either becomes a method with its own arguments, or a field plus a
				// set_ method taking one argument of the parameter's type.
				if(ModelUtilities.isMethod(parameter)) {
					datas.add(new JavaElementRefactoringData(element, type.getMethod(element.getName(), toTypeSignatures(((Parameter) element).getArguments())), newName));
				} else {
					JavaElementRefactoringData setter = new JavaElementRefactoringData(element, type.getMethod("set_" + element.getName(), new String[]{Signature.createTypeSignature(parameter.getType(), false)}), newName);
					JavaElementRefactoringData field = new JavaElementRefactoringData(element, type.getField(element.getName()), newName);
					datas.addAll(Arrays.asList(setter, field));
				}
			} else if(element instanceof EmbeddedObject && ModelUtilities.isReplicated((EmbeddedObject) element)) {
				EmbeddedObject replicatedObject = (EmbeddedObject) element;
				JavaElementRefactoringData field = new JavaElementRefactoringData(element, type.getField(element.getName()), newName);
				JavaElementRefactoringData remover = new JavaElementRefactoringData(element, type.getMethod("remove_" + element.getName(), new String[] { Signature.createTypeSignature(replicatedObject.getAocReference().getClassName(), false) }), newName);
				JavaElementRefactoringData creator = new JavaElementRefactoringData(element, type.getMethod("add_" + element.getName(), new String[0]), newName);
				datas.addAll(Arrays.asList(field, remover, creator));
				if(replicatedObject.getAocReference().isResolved()) {
					List<Parameter> parameters = ((ActiveObjectClass) replicatedObject.getAocReference().getClassElement()).getParameters();
					List<String> signatures = new ArrayList<String>(parameters.size());
					for(Parameter parameter : parameters) {
						// Only built, non-method parameters enter the overload signature; e.g.
						// parameters p1 (double), p2 (method), p3 (int) give add_name("D", "I").
						if(!parameter.isExcludeFromBuild() && !ModelUtilities.isMethod(parameter)) {
							signatures.add(Signature.createTypeSignature(parameter.getType(), false));
						}
					}
					// With no qualifying parameters the overload would have the same empty
					// signature as the add_ entry already added, so it is skipped.
					if(!signatures.isEmpty()) {
						JavaElementRefactoringData separateCreator = new JavaElementRefactoringData(element, type.getMethod("add_" + element.getName(), signatures.toArray(new String[signatures.size()])), newName);
						datas.add(separateCreator);
					}
				}
			} else {
				// Any other element kind maps to a single field named after it.
				JavaElementRefactoringData field = new JavaElementRefactoringData(element, type.getField(element.getName()), newName);
				datas.add(field);
			}
		}
		return datas;
	}

	/**
	 * Converts declared argument type names into unresolved JDT type signatures for
	 * IType.getMethod, e.g. "int" becomes "I" and "String" becomes "QString;".
	 */
	private static String[] toTypeSignatures(List<MethodArgument> arguments) {
		String[] signatures = new String[arguments.size()];
		for(int i = 0; i < signatures.length; i++) {
			signatures[i] = Signature.createTypeSignature(arguments.get(i).getType(), false);
		}
		return signatures;
	}

	/**
	 * Builds the create_ method signature of a dynamic event: slot 0 is a double, then the event
	 * parameters, e.g. (int, String) gives {"D", "I", "QString;"}.
	 */
	private static String[] toEventSignatures(DynamicEvent event) {
		List<MethodArgument> arguments = event.getParameters();
		String[] signatures = new String[arguments.size() + 1];
		signatures[0] = Signature.SIG_DOUBLE;
		for(int i = 0; i < arguments.size(); i++) {
			signatures[i + 1] = Signature.createTypeSignature(arguments.get(i).getType(), false);
		}
		return signatures;
	}

	/**
	 * Builds the undo label from the rename message and the element's type name.
	 */
	public static String formatCommandName(AbstractModelElement element) {
		return UiMessages.RENAME + " " + element.getObjectTypeName();
	}

	/**
	 * Entry point that returns the operations for a RenameCommand. Any rename other than a simple
	 * one must first pass RenameChecker, otherwise an Exception is thrown and nothing is
	 * collected.
	 */
	public static List<SimplePropertyChangeOperation> createRenameOperations(AbstractModelElement element, String newName, Shell shell) throws Exception {
		boolean simpleRename = RenameAbility.get(element).equals(RenameAbility.SIMPLE_RENAME);
		if(!simpleRename) {
			RenameChecker checker = new RenameChecker(shell, element);
			// Runs the check on the calling thread with no progress monitor, so the model is
			// generated before checking.
			checker.run(null);
			if(!checker.isPassed()) {
				throw new Exception("Element is not renameable");
			}
		}
		OperationsCreator operationsCreator = new OperationsCreator();
		// Copied into a modifiable list because collectSimpleOperations may return an immutable
		// singleton list and dimension operations may be added below.
		List<SimplePropertyChangeOperation> usualRenameOperations = new ArrayList<SimplePropertyChangeOperation>(operationsCreator.collectOperations(element, newName, shell));

		// for dimension or dimensionItem we need special processing
		if(!simpleRename && (element instanceof Dimension || element instanceof DimensionItem)) {
			// The element still has its old name here, because collected operations are not
			// executed until the command runs.
			String oldName = element.getName();
			List<SimplePropertyChangeOperation> dimensionRenameOperations = new ArrayList<>();
			for(ActiveObjectClass aoc : element.getModel().getActiveObjectClasses()) {
				for(Variable variable : aoc.getVariables()) {
					// The property names used below must match those used by collectExpressions
					// and the model, so that renameInExpressions can find an existing operation on
					// the same property.
					if(variable instanceof AbstractFormulaVariable) {
						AbstractFormulaVariable avar = (AbstractFormulaVariable)variable;
						for(CustomExpression expr : avar.getCustomExpressions()) {
							renameInExpressions(expr, "Item Expression", expr.getExpression(), oldName, newName, usualRenameOperations, dimensionRenameOperations);
						}
						renameInExpressions(avar, "Formula", avar.getFormula(), oldName, newName, usualRenameOperations, dimensionRenameOperations);
						renameInExpressions(avar, "Value", avar.getValue(), oldName, newName, usualRenameOperations, dimensionRenameOperations);
					}
					else if(variable instanceof StockVariable) {
						StockVariable svar = (StockVariable)variable;
						for(CustomExpression expr : svar.getCustomExpressions()) {
							renameInExpressions(expr, "Item Expression", expr.getExpression(), oldName, newName, usualRenameOperations, dimensionRenameOperations);
						}
						renameInExpressions(svar, "Initial Value", svar.getInitialValue(), oldName, newName, usualRenameOperations, dimensionRenameOperations);
						renameInExpressions(svar, "Expression", svar.getExpression(), oldName, newName, usualRenameOperations, dimensionRenameOperations);
					}
				}
			}
			// Dimension edits are appended after the refactoring operations, so they run later on
			// redo and are undone first.
			usualRenameOperations.addAll(dimensionRenameOperations);
		}

		return usualRenameOperations;
	}

	/**
	 * Rewrites dimension references in one property of owner. If ops already holds an operation on
	 * the same owner and property whose new value still contains the old dimension, that operation
	 * is replaced in place through append, so the property keeps one operation. Otherwise a new
	 * operation built from the original expression goes to dimensionOps.
	 */
	private static void renameInExpressions(AbstractModelElement owner, final String propertyName, final String originalExpression, final String oldName, final String newName, final List<SimplePropertyChangeOperation> ops, final List<SimplePropertyChangeOperation> dimensionOps) {
		boolean wasOverlap = false;
		for(int i = 0; i < ops.size();i++) {
			SimplePropertyChangeOperation o = ops.get(i);
			// Owner is matched by identity, not equality, so only operations on this exact model
			// object count.
			if(o.getElement() == owner && o.getPropertyName().equals(propertyName)) {
				String newExpr = ExpressionsRefactorer.renameDimension(o.getNewValue(), oldName, newName);
				// An operation whose value renameDimension leaves unchanged is skipped and the
				// search goes on; only the first one that changes is replaced.
				if(!newExpr.equals(o.getNewValue())) {
					ops.set(i, o.append(newExpr));
					wasOverlap = true;
					break;
				}
			}
		}
		if(!wasOverlap) {
			String newExpr = ExpressionsRefactorer.renameDimension(originalExpression, oldName, newName);
			// No operation is created when the expression has no reference to the old dimension
			// name.
			if(!newExpr.equals(originalExpression)) {
				dimensionOps.add(new SimplePropertyChangeOperation(owner, propertyName, newExpr));
			}
		}
	}

	/**
	 * Pairs one generated Java element with its model element and the user's requested name, and
	 * derives the exact new name that Java element must get.
	 */
	public static class JavaElementRefactoringData {
		protected AbstractModelElement ame;
		protected final IJavaElement javaElement;
		protected final String refactoredName;
		/**
		 * Cache for getNewName; null until first computed.
		 */
		protected String actualNewName;

		private JavaElementRefactoringData(AbstractModelElement ame, IJavaElement javaElement, String refactoredName) {
			this.ame = ame;
			this.javaElement = javaElement;
			this.refactoredName = refactoredName;
		}

		public IJavaElement getJavaElement() {
			return javaElement;
		}

		/**
		 * If the Java element's name differs from the requested name, the first occurrence of the
		 * model element's current name inside it is replaced. For example, renaming "arrival" to
		 * "departure" turns "set_arrival" into "set_departure" and "create_arrival" into
		 * "create_departure". Quoting makes both names literal, so characters such as '$' are not
		 * treated as regex syntax.
		 */
		public String getNewName() {
			if(actualNewName == null) {
				actualNewName = refactoredName;
				if(!javaElement.getElementName().equals(refactoredName)) {
					actualNewName = javaElement.getElementName().replaceFirst(Pattern.quote(ame.getName()), Matcher.quoteReplacement(refactoredName));
				}
			}
			return actualNewName;
		}

		/**
		 * Marks entries whose refactoring failure must not abort the rename; only the container
		 * link fields added for an active object class return true.
		 */
		public boolean isExceptional() {
			return false;
		}
	}

	/**
	 * Stands in for a generated resource whose file a refactoring renamed: it keeps the original
	 * resource's primary element and mode but reports the new file name.
	 */
	private static class ResourceCopier {
		private final JavaResource original;
		private final String sourceFileName;

		private ResourceCopier(JavaResource original, String sourceFileName) {
			this.original = original;
			this.sourceFileName = sourceFileName;
		}

		/**
		 * Each call creates a separate copy bound to this copier's original and file name.
		 */
		private CopiedJavaResource createCopy() {
			return new CopiedJavaResource(original, sourceFileName);
		}

		private class CopiedJavaResource extends JavaResource {
			private CopiedJavaResource(JavaResource javaResource, String sourceFileName) {
				super(javaResource.getPrimaryElement(), javaResource.getGeneratonMode());
			}
			@Override
			protected String getSourceFileName() {
				return sourceFileName;
			}
			@Override
			protected void createFile(IFile file) {
				// Only ensures the file exists on disk, creating an empty one if absent; it writes
				// no content, and an IOException is just logged.
				File javaFile = new File(file.getLocation().toOSString());

				if(!javaFile.exists()) {
					try {
						javaFile.createNewFile();
					} catch(IOException e) {
						ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
					}
				}
			}
			/**
			 * Lets collectOperations read model changes from, and dispose, the resource the copy
			 * stands for.
			 */
			public JavaResource getOriginal() { return original; }
		}
	}

	/**
	 * Collects the operations for one rename. The calling thread runs the JDT refactorings, and
	 * the workspace calls resourceChanged on the first POST_CHANGE event; the two sides share
	 * changedResources, failure and finished under this object's monitor. Since only the first
	 * event is processed, a fresh instance is needed per rename.
	 */
	private static class OperationsCreator implements IResourceChangeListener, IResourceDeltaVisitor {
		/**
		 * Null until the first change event is handled; once non-null, later events are ignored.
		 */
		private List<JavaResource> changedResources = null;
		/**
		 * Set when visiting the delta throws, and rethrown by collectOperations after the listener
		 * is removed.
		 */
		private CoreException failure = null;
		private boolean finished = false;
		/**
		 * Matched by exact class through getClass(), so subclasses of these types do not count.
		 */
		private static final Set<Class<? extends AbstractModelElement>> directRenameTypes = Collections.unmodifiableSet(
				new HashSet<Class<? extends AbstractModelElement>>(Arrays.<Class<? extends AbstractModelElement>>asList(
						Function.class, ActionChart.class, StatisticsItem.class)));

		/**
		 * Returns the operations for renaming element to newName. It fails on an unchanged name or
		 * an unexpected RenameAbility, uses simple renames or action-sequence edits where they
		 * apply, and otherwise follows the refactoring path below.
		 */
		public List<SimplePropertyChangeOperation> collectOperations(final AbstractModelElement element, final String newName, Shell shell) throws Exception {
			// Renaming to the same name is rejected outright instead of producing empty
			// operations.
			if(element.getName().equals(newName)) {
				throw new Exception("RenameCommand.rename(): nothing to do: element is already renamed");
			}

			RenameAbility renameStage = RenameAbility.get(element);

			if(renameStage.equals(RenameAbility.SIMPLE_RENAME)) {
				return collectSimpleOperations(element, newName);
			} else if(!renameStage.equals(RenameAbility.REFACTORING)) {
				throw new Exception("Incorrect RenameAbility: "+renameStage+" for element "+element.getName()+": "+element.getObjectTypeName());
			}

			// Local variables of action charts are renamed without JDT: a Name change plus
			// expression edits within the action sequence.
			if(element instanceof LocalVariable) {
				// rename the local variable and its references in the action sequence
				final String oldName = element.getName();

				final List<SimplePropertyChangeOperation> operations = new ArrayList<SimplePropertyChangeOperation>();
				operations.add(new SimplePropertyChangeOperation(element, "Name", newName));

				ActionChartCodeVisitor.processActionSequence((LocalVariable) element, new ActionChartCodeVisitor() {
					@Override
					public void visit(final AbstractActionElement owner, final String propertyName, final String originalExpression) {
						String newExpr = ExpressionsRefactorer.refactorLocalVariable(originalExpression, oldName, newName);
						// Compares by reference, so an operation is added whenever
						// refactorLocalVariable returns a String object other than the one passed
						// in.
						if(newExpr != originalExpression) {
							operations.add(new SimplePropertyChangeOperation(owner, propertyName, newExpr));
						}
					};
				});
				return operations;
			}

			// regular rename with refactoring

			Model model = element.getModel();

			// force model generation and load freshly generated java files
			ModelUtilities.ensureModelIsGeneratedForBuild(model);

			// Computed only after generation so that the lookups run against current generated
			// source.
			List<JavaElementRefactoringData> datas = findRefactoringData(element, newName);
			// Only the first entry's existence is checked; if it is missing, the rename falls back
			// to simple operations and does not update Java references.
			if(datas.size() == 0 || !datas.get(0).getJavaElement().exists()) {
				System.err.println("RenameCommand.rename(): missing java element for " + element.getName() + ": " + element.getObjectTypeName());
				return collectSimpleOperations(element, newName);
			}

			List<RenameRefactoring> refactorings = new ArrayList<RenameRefactoring>();
			// A refactoring that is null or not applicable is turned into a CoreException, so the
			// same shouldRethrow rule decides whether to abort the rename or skip that entry.
			for(int i = 0; i < datas.size(); i++) {
				JavaElementRefactoringData data = datas.get(i);
				try {
					// References are updated, while getter/setter renaming and textual matches are
					// off.
					RenameRefactoring _refactoring = createRefactoring(data.getJavaElement(), data.getNewName(),
							true, false, false, false);
					if(_refactoring != null && _refactoring.isApplicable()) {
						refactorings.add(_refactoring);
					} else {
						throw new CoreException(RefactoringStatus.createFatalErrorStatus("Rename is not available").getEntryMatchingSeverity(RefactoringStatus.FATAL).toStatus());
					}
				} catch(Exception e) {
					if(shouldRethrow(datas, i)) {
						throw e;
					}
				}
			}

			// Snapshots the generated code of every expression in this model and its dependent
			// models before refactoring; each ExpressionCode is both key and value so that an
			// equal new code finds its old instance.
			Map<ExpressionCode, ExpressionCode> oldExprs = new HashMap<ExpressionCode, ExpressionCode>();
			Map<Pair<OptimizationExperiment, String>, String> oldOptimizationExprs = new HashMap<Pair<OptimizationExperiment, String>, String>();
			for(Model dependentModel : dependentModelsIncludingSelf(model)) {
				for(ActiveObjectClass aoc : dependentModel.getActiveObjectClasses()) {
					collectExpressions(aoc, oldExprs);
				}
				for(OptimizationExperiment optimization : dependentModel.getOptimizationExperiments()) {
					collectOptimizationExpressions(optimization, oldOptimizationExprs);
				}
			}

			final IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
			// Registered before any refactoring runs, so the POST_CHANGE event caused by the
			// refactorings is not missed.
			ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
			try {
				for(RenameRefactoring refactoring : refactorings) {
					// Each refactoring runs separately, in the order of datas.
					RefactoringExecutionHelper executionHelper = new RefactoringExecutionHelper(refactoring, RefactoringStatus.ERROR, 2, shell, progressService);
					executionHelper.perform(false, false);
				}
				// finished is checked again under the monitor so that a notify sent before this
				// thread takes the lock cannot be missed, and wait releases the lock for
				// resourceChanged.
				if(!finished) {
					synchronized(this) {
						if(!finished) {
							// wait for the resource change notification, at most one second
							wait(1000);
						}
					}
				}
			} finally {
				// Removed even when a refactoring throws, so the listener never outlives this
				// rename.
				ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
			}
			List<JavaResource> resources;
			synchronized(this) {
				// Null means no event arrived within the wait. Setting an empty list also makes a
				// late resourceChanged return immediately, so the list is not changed while being
				// read.
				if(changedResources == null) {
					changedResources = new ArrayList<JavaResource>();
				}
				resources = new ArrayList<JavaResource>(changedResources);
			}
			if(failure != null) {
				throw failure;
			}

			List<SimplePropertyChangeOperation> operations = new ArrayList<SimplePropertyChangeOperation>();

			Map<ExpressionCode, ExpressionCode> newExprs = new HashMap<ExpressionCode, ExpressionCode>();
			Map<Pair<OptimizationExperiment, String>, String> newOptimizationExprs = new HashMap<Pair<OptimizationExperiment, String>, String>();
			// For each changed resource, its model changes are collected, its updated expression
			// code is reloaded into the new maps, and it is then disposed.
			for(JavaResource changedResource : resources) {
				// collect model changes from the original resource, not from its copy
				JavaResource original = changedResource instanceof ResourceCopier.CopiedJavaResource ? ((ResourceCopier.CopiedJavaResource) changedResource).getOriginal() : changedResource;
				original.getModelChanges(operations);

				// Only active object classes and optimization experiments have expressions to
				// compare; other changed resources just contribute model changes.
				if((changedResource.getPrimaryElement() instanceof ActiveObjectClass)) {
					ActiveObjectClass aoc = (ActiveObjectClass)changedResource.getPrimaryElement();
					collectExpressions(aoc, newExprs);
				} else if(changedResource.getPrimaryElement() instanceof OptimizationExperiment) {
					collectOptimizationExpressions((OptimizationExperiment)changedResource.getPrimaryElement(), newOptimizationExprs);
				}

				// A copy and the original it stands for are both disposed.
				if(changedResource instanceof ResourceCopier.CopiedJavaResource) {
					((ResourceCopier.CopiedJavaResource) changedResource).getOriginal().dispose();
				}
				changedResource.dispose();
			}

			// Looking up with the new code works only if ExpressionCode equality identifies the
			// same expression before and after; codeFieldsEqual then tells whether its code
			// actually changed.
			for(Map.Entry<ExpressionCode, ExpressionCode> en : newExprs.entrySet()) {
				ExpressionCode oldCode = oldExprs.get(en.getValue());
				if(oldCode == null) {
					System.err.println("OperationsCreator.getRenameOperations(): could not find old expression!!!");
					continue;
				}
				ExpressionCode newCode = en.getValue();
				if(!newCode.codeFieldsEqual(oldCode)) {
					IPropertySource propertySource = (IPropertySource) oldCode.getOwner().getAdapter(IPropertySource.class);
					if(propertySource == null) {
						System.err.println("OperationsCreator.getRenameOperations(): no property source for " + oldCode.getOwner());
						continue;
					}
					String propertyName = oldCode.getPropertyName();
					// The edit starts from the expression text currently stored in the model, and
					// refactorExpression derives the new text from the old and new generated code.
					String originalExpr = (String) propertySource.getPropertyValue(propertyName);
					String newExpr = ExpressionsRefactorer.refactorExpression(oldCode, newCode);

					// Expressions whose refactored text equals the current text produce no
					// operation.
					if(!originalExpr.equals(newExpr)) {
						operations.add(new SimplePropertyChangeOperation(oldCode.getOwner(), propertyName, newExpr));
					}
				}
			}

			// Optimization expressions are matched by (experiment, property name) and compared as
			// plain strings.
			for(Map.Entry<Pair<OptimizationExperiment, String>, String> en : newOptimizationExprs.entrySet()) {
				String originalExpression = oldOptimizationExprs.get(en.getKey());
				if(originalExpression == null) {
					System.err.println("OperationsCreator.getRenameOperations(): could not find old expression!!!");
					continue;
				}
				String newExpression = en.getValue();
				if(!newExpression.equals(originalExpression)) {
					OptimizationExperiment owner = en.getKey().getFirst();
					IPropertySource propertySource = (IPropertySource) owner.getAdapter(IPropertySource.class);
					if(propertySource == null) {
						System.err.println("OperationsCreator.getRenameOperations(): no property source for " + owner);
						continue;
					}
					String propertyName = en.getKey().getSecond();
					String actualOriginalExpr = (String) propertySource.getPropertyValue(propertyName);
					if(actualOriginalExpr != null) {
						// The model text, the old generated text and the new generated text are
						// all passed, so the model expression can be rewritten to match the
						// generated change.
						String actualNewExpr = ExpressionsRefactorer.refactorOptimizationExperimentExpressionWithParams(actualOriginalExpr, originalExpression, newExpression);
						if(!actualOriginalExpr.equals(actualNewExpr)) {
							operations.add(new SimplePropertyChangeOperation(owner, propertyName, actualNewExpr));
						}
					} else {
						System.err.println("OperationsCreator.getRenameOperations(): original expression is null for " + owner + ", " + propertyName);
					}
				}
			}

			// The Name change comes last, after all expression edits.
			operations.add(new SimplePropertyChangeOperation(element, "Name", newName));
			return operations;
		}

		/**
		 * Builds the operations for a rename without Java refactoring. Outside an active object
		 * class, and for the direct rename types, it is just the Name change. Inside a class it
		 * also covers embedded-object parameter values equal to the old name.
		 */
		private List<SimplePropertyChangeOperation> collectSimpleOperations(AbstractModelElement element, String newName) {
			List<SimplePropertyChangeOperation> operations;
			AbstractContainerElement cont = ModelUtilities.getContainer(element);

			/* Inside an active object class (except for the direct rename types), parameter values of embedded
			 * objects in that class and its subclasses that equal the old name are renamed as well.
			 */
			if(!(cont instanceof ActiveObjectClass) || directRenameTypes.contains(element.getClass())) {
				// Immutable list; createRenameOperations copies it before adding anything.
				operations = Collections.singletonList(new SimplePropertyChangeOperation(element, "Name", newName));
			} else {
				ActiveObjectClass aoc = (ActiveObjectClass)cont;
				String oldName = element.getName();
				operations = new ArrayList<>();
				operations.add(new SimplePropertyChangeOperation(element, "Name", newName));
				// Scans every class of the model, keeping the container class itself and classes
				// whose extends reference refers to it.
				for(ActiveObjectClass ac: aoc.getModel().getActiveObjectClasses()) {
					if(ac == aoc || (ac.getExtendsReference()!=null && ac.getExtendsReference().referencesTo(aoc))) {
						for(EmbeddedObject eo: ac.getEmbeddedObjects()) {
							IPropertySource ps = (IPropertySource) eo.getAdapter(IPropertySource.class);
							int psize = eo.getParameters().size();
							for(int i = 0; i < psize; i++) {
								// Parameter values are read through property names "Parameter
								// Value 0", "Parameter Value 1" and so on, one per parameter
								// position.
								String propertyName = new StringBuilder().append("Parameter Value ").append(i).toString();
								// Only an exact match counts: a value "arrival" becomes the new
								// name, but "arrival * 2" is left unchanged.
								if(oldName.equals(ps.getPropertyValue(propertyName))) {
									operations.add(new SimplePropertyChangeOperation(eo, propertyName, newName));
								}
							}
						}
					}
				}
				System.out.println("RenameCommand.OperationsCreator.getSimpleRenameOperations(): "+operations);
			}

			return operations;
		}

		/**
		 * Decides whether a failure on datas[i] aborts the whole rename. It rethrows for a regular
		 * entry at index 0, or for any regular entry when the list has exceptional entries. For an
		 * active object class [link(exc), link(exc), type(reg)], link failures are skipped but a
		 * type failure aborts. For a dynamic event [type, method], a failure at 0 aborts and one
		 * at 1 is skipped.
		 */
		private boolean shouldRethrow(List<JavaElementRefactoringData> datas, int i) {
			boolean hasExceptionalDatas = containsExceptional(datas);
			JavaElementRefactoringData data = datas.get(i);
			boolean isRegularCaseTriedFirst = i == 0 && !data.isExceptional();
			boolean isExceptionalCaseTriedAfterRegular = hasExceptionalDatas && !data.isExceptional();
			return isRegularCaseTriedFirst || isExceptionalCaseTriedAfterRegular;
		}

		/**
		 * True when at least one entry is exceptional; an empty list gives false.
		 */
		private boolean containsExceptional(List<JavaElementRefactoringData> datas) {
			for(JavaElementRefactoringData data : datas) {
				if(data.isExceptional()) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Returns null when createProcessor has no processor for the element type, which
		 * collectOperations treats as a failure.
		 */
		private RenameRefactoring createRefactoring(IJavaElement javaElement, String newName, boolean updateReferences, boolean renameGetter, boolean renameSetter, boolean updateTextualMatches) throws CoreException {
			JavaRenameProcessor renameProcessor = createProcessor(javaElement, updateReferences, renameGetter, renameSetter);
			if(renameProcessor == null) {
				return null;
			}
			RenameRefactoring refactoring = new RenameRefactoring(renameProcessor);
			// The new name is always set, while reference and textual updating are set only if the
			// processor exposes those adapters.
			if(refactoring.getProcessor() != null) {
				((INameUpdating) refactoring.getAdapter(INameUpdating.class)).setNewElementName(newName);

				final IReferenceUpdating referenceUpdating = (IReferenceUpdating) refactoring.getAdapter(IReferenceUpdating.class);
				if(referenceUpdating != null) {
					referenceUpdating.setUpdateReferences(updateReferences);
				}
				final ITextUpdating textual = (ITextUpdating) refactoring.getAdapter(ITextUpdating.class);
				if(textual != null) {
					textual.setUpdateTextualMatches(updateTextualMatches);
				}
			}
			return refactoring;
		}

		/**
		 * Picks the JDT rename processor by Java element type. Constructors are renamed through
		 * their declaring type, methods through the virtual or non-virtual processor, and fields
		 * through the enum-constant or field processor. Other element types return null.
		 */
		private static JavaRenameProcessor createProcessor(IJavaElement javaElement, boolean updateReferences, boolean renameGetter, boolean renameSetter) throws CoreException {
			RenameLocalVariableProcessor lv;
			RenameTypeParameterProcessor ct;
			switch(javaElement.getElementType()) {
				case IJavaElement.LOCAL_VARIABLE: {
					lv = new RenameLocalVariableProcessor((ILocalVariable)javaElement);
					lv.setUpdateReferences(updateReferences);
					return lv;
				}
				case IJavaElement.TYPE_PARAMETER: {
					ct = new RenameTypeParameterProcessor((ITypeParameter)javaElement);
					ct.setUpdateReferences(updateReferences);
					return ct;
				}
				case IJavaElement.TYPE: return new RenameTypeProcessor((IType)javaElement);
				case IJavaElement.METHOD: {
					IMethod method= (IMethod)javaElement;
					if (method.isConstructor())
						return new RenameTypeProcessor(method.getDeclaringType());
					else if (MethodChecks.isVirtual(method))
						return new RenameVirtualMethodProcessor(method);
					else
						return new RenameNonVirtualMethodProcessor(method);
				}
				case IJavaElement.FIELD: {
					IField field = (IField)javaElement;
					if(JdtFlags.isEnum(field)) {
						return new RenameEnumConstProcessor(field);
					} else {
						RenameFieldProcessor processor = new RenameFieldProcessor(field);
						// The getter and setter flags apply only to non-enum fields;
						// collectOperations always passes false for both.
						final boolean renGetter= renameGetter;
						processor.setRenameGetter(renGetter);
						final boolean renSetter=renameSetter;
						processor.setRenameSetter(renSetter);
						return processor;
					}
				}
				case IJavaElement.PACKAGE_FRAGMENT: return new RenamePackageProcessor((IPackageFragment)javaElement);
				case IJavaElement.PACKAGE_FRAGMENT_ROOT: return new RenameSourceFolderProcessor((IPackageFragmentRoot)javaElement);
				case IJavaElement.COMPILATION_UNIT: return new RenameCompilationUnitProcessor((ICompilationUnit)javaElement);
				case IJavaElement.JAVA_PROJECT: return new RenameJavaProjectProcessor((IJavaProject)javaElement);
			}
			return null;
		}

		/**
		 * Returns the model first and then its dependent models, so expressions in models that
		 * reference this one are compared too.
		 */
		private static List<Model> dependentModelsIncludingSelf(Model model) {
			List<Model> dependentModels = model.getDependentModels();
			List<Model> allModels = new ArrayList<Model>(dependentModels.size() + 1);
			allModels.add(model);
			allModels.addAll(dependentModels);
			return allModels;
		}

		/**
		 * Reads the generated text of each additional stop condition and requirement of an
		 * optimization experiment; properties with no generated value get no entry, so they
		 * produce no edit later.
		 */
		private static void collectOptimizationExpressions(OptimizationExperiment optimization, Map<Pair<OptimizationExperiment, String>, String> optimizationExprs) {
			JavaResource javaResource = optimization.getJavaResource(Model.MODE_BUILD);
			for(ConditionBase condition : optimization.getModelTimeProperties().getAdditionalStopConditions()) {
				String propertyName = optimization.formatPropertyNameForStopCondition(condition);
				String value = javaResource.getPropertyValue(optimization, propertyName);
				if(value != null) {
					optimizationExprs.put(new Pair<OptimizationExperiment, String>(optimization, propertyName), value);
				}
			}
			for(Requirement requirement : optimization.getRequirements()) {
				String propertyName = optimization.formatPropertyNameForRequirement(requirement);
				String value = javaResource.getPropertyValue(optimization, propertyName);
				if(value != null) {
					optimizationExprs.put(new Pair<OptimizationExperiment, String>(optimization, propertyName), value);
				}
			}
		}

		/**
		 * Loads generated code for each expression of an active object class into exprs. Auxiliary
		 * variables and flows give either item expressions (arrays), Value (constants) or Formula,
		 * and external ones are skipped. Stocks always give Initial Value plus either item
		 * expressions or Expression. Expressions that fail to load are left out.
		 */
		private static void collectExpressions(ActiveObjectClass aoc, Map<ExpressionCode, ExpressionCode> exprs) {
			JavaResource javaResource = aoc.getJavaResource(Model.MODE_BUILD);
			for(AbstractFormulaVariable variable : new JointCollection<AbstractFormulaVariable>(aoc.getAuxVariables(), aoc.getFlows())) {
				if(variable.isExternal()) {
					// external variables are skipped
				} else {
					if(variable.isArray()) {
						for(CustomExpression customExpression : variable.getCustomExpressions()) {
							ExpressionCode code = ExpressionCode.load(javaResource, customExpression, "Item Expression");
							if(code != null) {
								exprs.put(code, code);
							}
						}
					} else if(variable.isConstant()) {
						ExpressionCode code = ExpressionCode.load(javaResource, variable, "Value");
						if(code != null) {
							exprs.put(code, code);
						}
					} else {
						ExpressionCode code = ExpressionCode.load(javaResource, variable, "Formula");
						if(code != null) {
							exprs.put(code, code);
						}
					}
				}
			}
			for(StockVariable variable : aoc.getStockVariables()) {
				ExpressionCode initialValueCode = ExpressionCode.load(javaResource, variable, "Initial Value");
				if(initialValueCode != null) {
					exprs.put(initialValueCode, initialValueCode);
				}

				if(variable.isArray()) {
					for(CustomExpression customExpression : variable.getCustomExpressions()) {
						ExpressionCode code = ExpressionCode.load(javaResource, customExpression, "Item Expression");
						if(code != null) {
							exprs.put(code, code);
						}
					}
				} else {
					ExpressionCode expressionCode = ExpressionCode.load(javaResource, variable, "Expression");
					if(expressionCode != null) {
						exprs.put(expressionCode, expressionCode);
					}
				}
			}
		}

		/**
		 * Called by the workspace after the refactorings change files. Only the first event is
		 * processed: the unlocked null check is a fast path, and the check inside the lock settles
		 * races. After visiting the delta it sets finished and wakes collectOperations.
		 */
		@Override
		public void resourceChanged(IResourceChangeEvent event) {
			if(changedResources == null) {
				synchronized(this) {
					// changedResources can be already initialized !
					if(changedResources != null) return;
					changedResources = new ArrayList<JavaResource>();
					try {
						event.getDelta().accept(this);
					} catch(CoreException e) {
						ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
						// The error is kept for collectOperations, and finished is still set so
						// the waiting thread is released.
						failure = e;
					}
					finished = true;
					notify();
				}
			}
		}

		/**
		 * Records generated resources touched by the refactoring. An added file with a moved-from
		 * path is a renamed generated file, so its original resource is wrapped in a copy under
		 * the new name, unless a copy of that original was already recorded. A changed file's
		 * resource is recorded once. Returning true only for non-files lets the visitor descend
		 * into folders.
		 */
		@Override
		public boolean visit(IResourceDelta delta) {
			boolean isFile = delta.getResource() instanceof IFile;
			if(delta.getKind() == IResourceDelta.ADDED && isFile) {
				// For an added file, the resource is found by the path it was moved from, since
				// the new path has no resource yet.
				JavaResource javaResource = AnylogicWorkspace.getWorkspace().findJavaResource(delta.getMovedFromPath());
				if(javaResource != null) {
					for(JavaResource changedResource : changedResources) {
						if((changedResource instanceof ResourceCopier.CopiedJavaResource) && (((ResourceCopier.CopiedJavaResource) changedResource).getOriginal().equals(javaResource))) {
							return !isFile;
						}
					}
					// Only build-mode resources are recorded, because the before and after
					// comparisons read build-mode code.
					if(javaResource.getGeneratonMode() == Model.MODE_BUILD) {
						// The copy's file name is the last segment of the new location, e.g. a
						// renamed type's new .java file name.
						String sourceFileName = delta.getResource().getLocation().lastSegment();
						changedResources.add(new ResourceCopier(javaResource, sourceFileName).createCopy());
					} else {
						System.err.println("OperationsCreator.visit(): javaResource with not MODE_BUILD mode");
					}
				} else {
					System.err.println("OperationsCreator.visit(): javaResource==null for delta.getMovedFromPath()=" + delta.getMovedFromPath());
				}
			} else if(delta.getKind() == IResourceDelta.CHANGED && isFile) {
				JavaResource javaResource = AnylogicWorkspace.getWorkspace().findJavaResource(delta.getResource().getFullPath());
				// The contains check keeps a file changed more than once from being added twice.
				if(javaResource != null && !changedResources.contains(javaResource)) {
					if(javaResource.getGeneratonMode() == Model.MODE_BUILD) {
						changedResources.add(javaResource);
					} else {
						System.err.println("OperationsCreator.visit(): javaResource with not MODE_BUILD mode");
					}
				}
			}
			return !isFile;
		}
	}

	/** Checks whether the java elements generated for an element can be refactored. */
	private static class RenameChecker implements IRunnableWithProgress {
		/**
		 * Used for the JDT processability checks, which take a shell.
		 */
		private final Shell shell;
		private final AbstractModelElement element;
		/**
		 * Stays false unless run finishes every check.
		 */
		private boolean passed = false;

		public RenameChecker(Shell shell, AbstractModelElement element) {
			this.shell = shell;
			this.element = element;
		}

		/**
		 * Passes only when the element is renameable, the model is generated, and every mapped
		 * Java element passes both ActionUtil checks; the first failing element ends the check. An
		 * element with no mapped Java elements passes.
		 */
		public void run(IProgressMonitor monitor) {
			AbstractModelElement e = element;
			if(e == null || RenameAbility.get(e)==RenameAbility.DISABLED) {
				// not renameable element
				return;
			}

			// force model generation and load freshly generated java files
			ModelUtilities.ensureModelIsGeneratedForBuild(element.getModel());

			// Null new name, because only the Java elements are checked here.
			List<JavaElementRefactoringData> datas = findRefactoringData(element, null);
			for(JavaElementRefactoringData data: datas) {
				IJavaElement javaElement = data.getJavaElement();
				if(!ActionUtil.isProcessable(shell, javaElement)) {
					return;
				}
				if(ActionUtil.mustDisableJavaModelAction(shell, javaElement)) {
					return;
				}
			}
			passed = true;
		}

		/**
		 * False until run completes successfully, so calling it before run reports failure.
		 */
		public boolean isPassed() {
			return passed;
		}
	}
}
