/*
 * Runs the model of a configured Java project as a Java application through the Eclipse debug
 * framework, one run at a time, from the single instance given by getInstance. Callers set the
 * project and launch command, plus optional arguments, working directory and the problem-marker
 * flag, before calling launch. launch stops any earlier run, builds a fresh launch configuration
 * and starts it in run or debug mode. The running flag is set on a successful start and cleared by
 * terminate or by a TERMINATE debug event, and each change notifies the LaunchListeners.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.views.console.ProcessConsole;
import org.eclipse.debug.ui.console.ConsoleColorProvider;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;

public class ModelLauncher implements IDebugEventSetListener {

	private IJavaProject javaProject;
	private String launchCommand;
	private ILaunch launch;
	private String vmArguments;
	private String programArguments;
	private String workingDirectory;

	/**
	 * Set only after a successful start and cleared on termination; the synchronized methods guard
	 * it.
	 */
	private boolean running = false;

	/**
	 * Volatile, so the double-checked creation in getInstance publishes a fully built object.
	 */
	private static volatile ModelLauncher instance;

	private List<LaunchListener> listeners = new ArrayList<LaunchListener>();

	private ILaunchConfigurationType launchConfigType;

	/**
	 * Created and registered with the workspace on the first launch, then reused.
	 */
	private java.beans.PropertyChangeListener propertyListener = null;

	private boolean showProblems = false;

	/**
	 * Mode of the current run; isDebugging reports it only while running.
	 */
	private boolean debugging = false;

	private ModelLauncher() {
		// Every launch uses this configuration type. Subscribing to debug events lets
		// handleDebugEvents see terminations.
		launchConfigType = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);
		DebugUIPlugin.getDefault().getPerspectiveManager().setLaunchPerspective(launchConfigType, "debug", "perspective_none"); //$NON-NLS-1$ //$NON-NLS-2$ 
		DebugPlugin.getDefault().addDebugEventListener(this);
	}

	public synchronized void launch(boolean debug) {
		// Both setJavaProject and setLaunchCommand must have been called first.
		if (javaProject == null || launchCommand == null) {
			throw new IllegalStateException();
		}

		// Only one run at a time: an active run is stopped before the new one is built.
		if (running) {
			terminate();
		}

		if (propertyListener == null) {
			propertyListener = new PropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					// Only a package-name change of a model built into this launcher's project
					// stops the run.
					if (evt.getPropertyName().equals("Java Package Name") && evt.getSource() instanceof Model) { //$NON-NLS-1$
						Model model = (Model) evt.getSource();
						if (model != null && model.getJavaProjectForBuild() != null && model.getJavaProjectForBuild().equals(javaProject)) {
							terminate();
						}
					}
				}
			};
			AnylogicWorkspace.getWorkspace().addPropertyChangeListener(propertyListener);
		}
 
		DebugPlugin.getDefault().setDebugging(debug);

		ILaunchConfigurationWorkingCopy config;
		try {
			// A null container keeps the configuration local. A new working copy is made on every
			// launch.
			config = launchConfigType.newInstance(null, "anylogic config"); //$NON-NLS-1$
			config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, javaProject.getElementName());

			PackedStringDecoder decoder1 = new PackedStringDecoder(new long[] {
					-6510591409947201958L, 2604623978029025530L, 5179147269605057663L, 2522278324877687009L });
			config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, decoder1.toString());

			if (workingDirectory != null) {
				config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, workingDirectory);
			}

			StringBuilder vmArgs = new StringBuilder();

			if (vmArguments != null) {
				vmArgs.append(vmArguments);
			}

			// Extra arguments depend on the detected platform code, and for code 789 also on the
			// runtime mode. Other codes add nothing.
			switch (SystemEnvironment.detectPlatform()) {
			case 456:
				PackedStringDecoder decoder2 = new PackedStringDecoder(new long[] {
						-288757417517499923L, 244181411799897620L, 4154192455320987994L, -5936135903074471929L, -5371265572693401833L });
				vmArgs.append(decoder2.toString());
				PackedStringDecoder decoder3 = new PackedStringDecoder(new long[] {
						-3660839084712103564L, 2430984370249464852L });
				vmArgs.append(decoder3.toString());
				break;
			case 789:
				if (SystemEnvironment.detectRuntimeMode() == 1011)
				{
					PackedStringDecoder decoder4 = new PackedStringDecoder(new long[] {
							-3660839084712103564L, 2430984370249464852L });
					vmArgs.append(decoder4.toString());
				} else if (SystemEnvironment.detectRuntimeMode() == 1213){
					PackedStringDecoder decoder5 = new PackedStringDecoder(new long[] {
							-2901816492064622394L, -5416523933235242819L });
					vmArgs.append(decoder5.toString());
				}
				break;
			default:
				break;
			}

			if (debug) {
				PackedStringDecoder decoder6 = new PackedStringDecoder(new long[] {
						2592802946027860463L, -481066248763800653L,
						7436440265898914389L, -9165374893071126503L });
				
				vmArgs.append(decoder6.toString());
			}

			// Always added: a system property whose value is the engine language code of the
			// default locale followed by currentTimeCode.
			vmArgs.append(" -D").append(EncodedConstants.fifthLabel).append(EncodedConstants.sixthLabel).append('='). //$NON-NLS-1$ 
					append(LocaleUtils.getEngineLanguageCode(Locale.getDefault())).append(currentTimeCode());

			boolean shadersEnabled = Platform.getPreferencesService().getBoolean("com.xj.anylogic.preferences", "EnableShaders", //$NON-NLS-1$ //$NON-NLS-2$
					true, null);
			// Added only when shaders are turned off; the preference defaults to on.
			if (!shadersEnabled) {
				vmArgs.append(" -D").append(EncodedConstants.fourthLabel).append(EncodedConstants.sixthLabel).append("=false"); //$NON-NLS-1$ //$NON-NLS-2$
			}

			int availableNumberOfProcessors = Runtime.getRuntime().availableProcessors();
			int numberOfProcessors = Platform.getPreferencesService().getInt("com.xj.anylogic.preferences", "NumberOfProcessors", //$NON-NLS-1$ //$NON-NLS-2$
					availableNumberOfProcessors, null);
			// Added only when the preferred count differs from the available processors, so the
			// default adds nothing.
			if (numberOfProcessors != availableNumberOfProcessors) {
				vmArgs.append(" -D").append(EncodedConstants.secondLabel).append(EncodedConstants.sixthLabel).append('=').append(numberOfProcessors); //$NON-NLS-1$
			}

			if (vmArgs.length() > 0) {
				config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, vmArgs.toString());
			}

			// The launch command, the current minute count in hex, then the user arguments if they
			// are not blank. For command "run" at minute 0x1a2b3c with no user arguments, this
			// gives "run 1a2b3c".
			StringBuilder programArgsBuilder = new StringBuilder(launchCommand).append(' ').append(currentTimeHex());
			if (programArguments != null && programArguments.trim().length() > 0) {
				programArgsBuilder.append(' ').append(programArguments);
			}
			config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, programArgsBuilder.toString());

			ILaunchConfiguration configuration = config.doSave();
			IMarker marker = null;
			// The error marker on the project is deleted once the launch call returns.
			if (showProblems) {
				marker = javaProject.getResource().createMarker("org.eclipse.jdt.core.problem"); //$NON-NLS-1$
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
			}

			try {
				// Launches with no progress monitor and no build first, and registers the launch
				// with the launch manager.
				launch = configuration.launch(debug ? ILaunchManager.DEBUG_MODE
						: ILaunchManager.RUN_MODE, null, false, true);
				debugging = debug;
				if (marker != null) {
					marker.delete();
				}

				// No process and no debug target means nothing started. running stays false, no
				// listener is told, and the problem view may be shown.
				if ((launch.getProcesses().length == 0 || launch.getProcesses()[0] == null)
						&& launch.getDebugTarget() == null) {
					showProblemView();
					return;
				}

				// A run that has already ended is not treated as running.
				if (launch.isTerminated()) {
					return;
				}

				running = true;
				// Listeners are called from a copied array, so a callback may add or remove
				// listeners.
				for (LaunchListener listener : listeners.toArray(new LaunchListener[listeners.size()])) {
					listener.start();
				}
			} catch (final Throwable t) {
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						ErrorHandlingUtils.showErrorDialog(AnyLogicCorePlugin.getDefault(), "Error while launching the model", t); //$NON-NLS-1$
					}
				});
			}
		} catch (CoreException e) {
			// Configuration errors raised before the launch itself are rethrown unchecked.
			throw new RuntimeException(e);
		}

	}

	/**
	 * brings the problem view to front asynchronously if auto-opening is enabled
	 */
	private void showProblemView() {
		// The preference default comes from DisplayFlags. The view opens later on the UI thread,
		// and only if there is an active workbench window.
		IEclipsePreferences preferences = InstanceScope.INSTANCE
				.getNode("com.xj.anylogic.core"); //$NON-NLS-1$
		if (preferences.getBoolean(PreferenceKeys.problemViewAutoOpen,
				DisplayFlags.problemViewAutoOpen)) {
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					IWorkbenchWindow window = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow();

					if (window != null) {
						IWorkbenchPage page = window.getActivePage();
						try {
							page.bringToTop(page.showView("com.xj.anylogic.views.problem.ProblemView")); //$NON-NLS-1$
						} catch (PartInitException e) {
							ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
						}
					}
				}
			});
		}
	}

	/**
	 * Takes the current minute since the epoch, writes its bits up to the highest set one in
	 * reverse order, sets a marker bit just above them, and prints the result in base 36 after
	 * "0". For minute 6 (110), the highest bit is 2 and the reversal gives 011 = 3. Adding 1<<3
	 * gives 11, so the result is "0b". A count that is zero or negative gives an empty string.
	 */
	private static final String currentTimeCode() {
		int minutesSinceEpoch = (int) (new Date().getTime() / 60000L);
		if (minutesSinceEpoch < 0) {
			return ""; //$NON-NLS-1$
		}
		int lastBit = 31;
		while (lastBit >= 0) {
			if ((minutesSinceEpoch & (1 << lastBit)) != 0) {
				break;
			}
			--lastBit;
		}
		if (lastBit < 0) {
			return ""; //$NON-NLS-1$
		}
		int switched = 0;
		for (int i = 0; i <= lastBit; ++i) {
			int bit = (minutesSinceEpoch >> (lastBit - i)) & 1;
			switched |= bit << i;
		}
		return "0" + Integer.toString(switched | (1 << (lastBit + 1)), 36); //$NON-NLS-1$
	}

	/**
	 * Minutes since the epoch, cast to int, in lowercase hex without padding.
	 */
	private static final String currentTimeHex() {
		return Integer.toHexString((int) (new Date().getTime() / 60000L));
	}

	@SuppressWarnings("all")
	private void showProcessConsole() {
		int processCount = launch.getProcesses().length;
		if (processCount != 0) {
			IProcess mainProcess = launch.getProcesses()[processCount - 1];
			ConsoleColorProvider colorProvider = new ConsoleColorProvider();
			ProcessConsole console = new ProcessConsole(mainProcess, colorProvider);
			IConsoleManager consoleManager = ConsolePlugin.getDefault().getConsoleManager();
			IConsole[] consolesToRemove = consoleManager.getConsoles();
			consoleManager.removeConsoles(consolesToRemove);
			consoleManager.addConsoles(new IConsole[] { console });
			console.activate();
		}
	}

	public String getLaunchCommand() {
		return launchCommand;
	}

	public void setLaunchCommand(String launchCommand) {
		this.launchCommand = launchCommand;
	}

	public IJavaProject getJavaProject() {
		return javaProject;
	}

	public void setJavaProject(IJavaProject javaProject) {
		this.javaProject = javaProject;
	}

	public synchronized boolean isRunning() {
		return running;
	}

	/**
	 * Does nothing unless a run is active and can terminate. A failed terminate is only logged;
	 * running is still cleared and listeners still get stop.
	 */
	public synchronized void terminate() {
		if (!isRunning() || launch == null || !launch.canTerminate()) {
			return;
		}
		try {
			launch.terminate();
			debugging = false;
		} catch (DebugException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		running = false;
		for (LaunchListener listener : listeners.toArray(new LaunchListener[listeners.size()])) {
			listener.stop();
		}
	}

	public void setVmArguments(String vmArguments) {
		this.vmArguments = vmArguments;
	}

	public void setProgramArguments(String programArguments) {
		this.programArguments = programArguments;
	}

	public String getWorkingDirectory() {
		return workingDirectory;
	}

	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}

	/**
	 * Creates the single instance lazily with double-checked locking.
	 */
	public static ModelLauncher getInstance() {
		if (instance == null) {
			synchronized (ModelLauncher.class) {
				if (instance == null) {
					instance = new ModelLauncher();
				}
			}
		}
		return instance;
	}

	/**
	 * Null is rejected, and a listener already added is not added again.
	 */
	public void addListener(LaunchListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Listener must be not null"); //$NON-NLS-1$
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(LaunchListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Listener must be not null"); //$NON-NLS-1$
		}
		listeners.remove(listener);
	}

	/**
	 * Runs as debug events arrive. The running check sends stop only once per run, even if
	 * terminate already handled it or several TERMINATE events come.
	 */
	public synchronized void handleDebugEvents(DebugEvent[] events) {
		for (DebugEvent event : events) {
			if (event.getKind() == DebugEvent.TERMINATE && launch != null && launch.isTerminated()) {
				if (running) {
					running = false;
					for (LaunchListener listener : listeners.toArray(new LaunchListener[listeners.size()])) {
						listener.stop();
					}
				}
			}
		}
	}

	public void setShowProblems(boolean showProblems) {
		this.showProblems = showProblems;
	}

	/**
	 * Always false when no run is active.
	 */
	public boolean isDebugging() {
		return running ? debugging : false;
	}

}
