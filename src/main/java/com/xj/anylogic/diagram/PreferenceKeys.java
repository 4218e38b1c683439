/*
 * Preference key strings, plus two int values, held as static members of a class whose private
 * constructor prevents instances. The keys from refactorRenamePreviewChanges through
 * codeCompletionKeySequence are mostly mutable public static fields, so any code can reassign them
 * at runtime and every later lookup then uses the new name. Everything from
 * openModelsCommandLineArg on is final. The key strings differ in style: some are bare names and
 * some carry a dotted prefix, and a stored value is found only under its exact string.
 */
package com.xj.anylogic.diagram;

public class PreferenceKeys {

	/**
	 * Unlike the fields after it up to codeCompletionKeySequence, this key is final.
	 */
	public static final String refactorRenamePreviewChanges = "RefactorRenamePreviewChanges";
	/**
	 * Non-final: assigning a new value here changes the key that every later reader uses, for all
	 * callers in the process.
	 */
	public static String showIntro = "ShowIntro";
	public static String showLineNumbers = "ShowLineNumbers";
	public static String showMemoryMonitor = "ShowMemoryMonitor";
	public static String notifyAboutUpdates = "NotifyAboutUpdates";
	public static String showFeedbackInvitations = "ShowFeedbackInvitations";
	public static String enableShaders = "EnableShaders";
	public static String libraryDeveloperMode = "LibraryDeveloperMode";
	public static String hideProblemView = "HideProblemView";
	public static String hideConsoleView = "HideConsoleView";
	public static String autosave = "Autosave";
	public static String autosavePeriod = "AutosavePeriod";
	public static String countOfRecentlyOpenedModels = "CountOfRecentlyOpenedModels";
	public static String numberOfProcessors = "NumberOfProcessors";
	public static String useProxy = "UseProxy";
	public static String hostName = "HostName";
	public static String portNumber = "PortNumber";
	public static String login = "Login";
	public static String password = "Password";

	public static String showWarnings = "ShowWarnings";
	public static String problemViewAutoOpen = "ProblemViewAutoOpen";

	// Forio Settings
	public static String forioSavePassword = "ForioSavePassword";
	public static String forioLogin = "ForioLogin";
	public static String forioPassword = "ForioPassword";
	public static String forioShowInfo = "ForioShowInfo";
	public static String forioServer = "ForioServer";
	public static String forioUseProxy = "ForioUseProxy";

	// Rtm settings
	public static String rtmSavePassword = "RtmSavePassword";
	public static String rtmLogin = "RtmLogin";
	public static String rtmPassword = "RtmPassword";
	public static String rtmShowInfo = "RtmShowInfo";

	// license server settings
	public static String licenseServer = "LicenseServer";
	public static String licenseServerPort = "LicenseServerPort";
	
	/**
	 * Last of the non-final keys.
	 */
	public static String codeCompletionKeySequence = "CodeCompletionKeySequence";

	/**
	 * From here on every member is final, so each is a constant expression usable, for example, as
	 * a switch case label.
	 */
	public static final String openModelsCommandLineArg = "OpenModelsCommandLineArg";
	/**
	 * Key strings from here on mostly use a dotted prefix, unlike the bare names above. A few,
	 * such as openModelsMd5Hash and userEmail, do not.
	 */
	public static final String openModels = "AnyLogic.OpenModels";
	
	public static final String openModelsMd5Hash = "OpenModelsMD5Hash";
	
	public static final String openUnsavedVodels = "OpenUnsavedVodels";
	
	public static final String openLibraries = "AnyLogic.OpenLibraries";
	
	/**
	 * Marked deprecated but still declared; removing it would break any code that refers to it.
	 */
	@Deprecated
	public static final String currentLanguage = "AnyLogic.CurrentLanguage";
	
	public static final String paletteCompactMode = "AnyLogic.PaletteCompactMode";
	
	public static final String expandedElementIds = "AnyLogic.ExpandedElementIDs";
	
	public static final String workspaceSettings = "AnyLogic.WorkspaceSettings";

	/**
	 * userEmail and anyLogicUserEmail are distinct keys with different strings, so a value stored
	 * under one is not found under the other.
	 */
	public static final String userEmail = "UserEmail";
	/**
	 * licenseTypeCode and licenseType below are different keys.
	 */
	public static final String licenseTypeCode = "LT";

	public static final String sut = "AnyLogic.SUT";
	public static final String debug = "AnyLogic.Debug";
	public static final String kt = "AnyLogic.KT";
	public static final String kf = "AnyLogic.KF";

	public static final String firstRun = "AnyLogic.FirstRun";
	public static final String surveyDone = "AnyLogic.SurveyDone";

	public static final String userFirstName = "AnyLogic.UserFirstName";
	public static final String userCountryCode = "AnyLogic.UserCountryCode";
	public static final String userMiddleName = "AnyLogic.UserMiddleName";
	public static final String userLastName = "AnyLogic.UserLastName";
	public static final String anyLogicUserEmail = "AnyLogic.UserEmail";
	public static final String userPhone = "AnyLogic.UserPhone";
	public static final String userWww = "AnyLogic.UserWWW";
	public static final String userIndustry = "AnyLogic.UserIndustry";
	public static final String userAppArea = "AnyLogic.UserAppArea";
	public static final String userHowHear = "AnyLogic.UserHowHear";
	public static final String userCompanyName = "AnyLogic.UserCompanyName";
	public static final String userDepartmentName = "AnyLogic.UserDepartmentName";

	public static final String licenseType = "AnyLogic.LicenseType";

	/**
	 * The only int members. They are values rather than key names, and they sit alongside
	 * licenseType.
	 */
	public static final int licenseTypeOne = 1;
	public static final int licenseTypeTwo = 2;

	public static final String evaluationCounter = "AnyLogic.EvaluationCounter";
	public static final String evaluationStartDate = "AnyLogic.EvaluationStartDate";

	public static final String endOfSupportMessageShown = "AnyLogic.EndOfSupportMessageShown";

	public static final String openedWindows = "AnyLogic.OpenedWindows";
	
	/**
	 * Also deprecated, like markers below and currentLanguage above.
	 */
	@Deprecated
	public static final String activePart = "AnyLogic.ActivePart";
	
	@Deprecated
	public static final String markers = "AnyLogic.Markers";
	
	public static final String lastVisitedWelcomePagePart = "AnyLogic.LastVisitedWelcomePagePart";
	
	public static final String examplesPageCategory = "AnyLogic.ExamplesPageCategory";
	public static final String examplesPageSubCategory = "AnyLogic.ExamplesPageSubCategory";

	public static final String connectionFlowChartsByMovingBlock = "AnyLogic.ConnectionFlowChartsByMovingBlockCloseToAnotherBlock";
	public static final String connectionFlowChartsBySingleClickOnPort = "AnyLogic.ConnectionFlowChartsBySingleClickOnPort";
	public static final String successfulTermination = "AnyLogic.SuccessfulTermination";
	/**
	 * This key has no dotted prefix, though its neighbours do.
	 */
	public static final String notificationSendAttemptsLeft = "NotificationSendAttemptsLeft";
	public static final String notificationVersion = "AnyLogic.NotificationVersion";

	public static final String toolTipDoNotShowAgain = "AnyLogic.ToolTip.DoNotShowAgain";

	/**
	 * Private constructor: the class holds only static members and cannot be instantiated from
	 * outside.
	 */
	private PreferenceKeys(){
	}
}
