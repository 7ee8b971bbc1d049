/*
 * Runs app initialization on a worker thread: it waits for a connection announcement, checks the
 * app version, and downloads the configuration XML and graphics package when the announced
 * configuration version is not cached. It then loads that configuration into settings and
 * resources, connects through the cabin proxy, and posts an AppInitProgressEvent at each step.
 * run() makes up to three attempts, and each stage ends an attempt by throwing InitTaskException,
 * which the loop catches. runDemo() sets the cancel and demo flags under the object lock, so the
 * next attempt takes the offline demo path instead.
 */
package com.galtebex.venue.cabinremote.core.init;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.base.AbstractTask;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.AppInitProgressEvent;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class InitTask extends AbstractTask implements OwnerTask {

	static final String MCAST_GROUP_IP = "239.1.20.1";
	static final int MCAST_PORT = 53000;
	static final int BCAST_PORT = 53001;
	static final int CA_READ_BUFFER_SIZE = 1024;
	private static final int TRY_COUNT_MAX = 3;
	private static final String TAG = "InitTask";

	public static final int INIT_STEP_FINAL = 6;

	private final CabinRemote mApp = CabinRemote.getApp();
	
	private final AppSettings mAppSettings = mApp.getAppSettings();
	private final ConfigManager mConfigMgr = mApp.getConfigManager();
	private final ResourceManager mResMgr = CabinRemote.getResourceManager();

	private String mGraphcsPkgFileNameDownloaded = "";

	private InitOptions initOpts;

	private boolean mCancelInit = false;

	private boolean mInitAsDemo = false;

	private boolean mIsRunning = false;
	
	/**
	 * The last progress event posted, kept so repostProgress() can send it again; before any post
	 * it is step 0, success, empty message.
	 */
	private int mPostedProgressStep = 0;
	private boolean mPostedProgressResult = true;
	private String mPostedProgressMessage = "";


	/**
	 * Re-sends the most recent progress event so a listener that subscribes later can still
	 * receive the current state.
	 */
	public void repostProgress() {
		
		postProgressEvent(mPostedProgressStep, mPostedProgressResult, mPostedProgressMessage);		
	}
	
	
	public void setInitOpts(InitOptions initOpts) {

		this.initOpts = initOpts;
	}

	
	/**
	 * The cancel flag makes the running doInit() throw at its next checkIfCanceled(), and run()
	 * then loops again because the demo flag keeps the loop condition true.
	 */
	public synchronized void runDemo() {
		
		// 1. Stop the current operation.
		mCancelInit = true;

		// 2. Set Demo request.
		mInitAsDemo = true;
		
		// Note: Next time InitTask thread wakes up,
		// it will resume running in Demo mode.
	}


	/**
	 * Called after any successful attempt, so a finished demo or normal init leaves neither flag
	 * set for the next run().
	 */
	public synchronized void resetRunDemoRequest() {
		
		mCancelInit = false;
		mInitAsDemo = false;
	}

	public synchronized boolean isRunning() {
		return mIsRunning;
	}
	
	private synchronized void setIsRunning(boolean value) {		
		mIsRunning = value;
	}
	
	@Override
	public synchronized boolean isCanceled() {
		return mCancelInit;
	}


	/**
	 * Each attempt reloads cached settings before choosing a path. A plain cancel leaves
	 * mCancelInit set without mInitAsDemo, so the loop ends at its next check. A demo request
	 * keeps it going, for example a cancel during attempt 1 followed by the demo path on attempt
	 * 2. Three failed attempts end the loop silently apart from the warnings logged.
	 */
	@Override
	public void run() {

		this.setIsRunning(true);
		
		int tryCount = 0;
		while (tryCount < InitTask.TRY_COUNT_MAX &&	( (this.mCancelInit == false) || mInitAsDemo == true ) ){

			tryCount++;
			
			Log.info(TAG, "Initializing... ");

			// Load previously cached AppSettings, if available.
			mAppSettings.loadCachedSettings();

			try {
				
				if (mInitAsDemo == false ) {					
					doInit();
				} else {
					
					doInitAsDemo();
				}

				// Reached only when the chosen path returned without throwing.
				resetRunDemoRequest();
				break;

			} catch (InitTaskException e) {
				Log.warn(TAG, "Initialization stopped.");
			}
		}

		this.setIsRunning(false);

	}


	/**
	 * Posts a cancelling message for the given step, calls mApp.cleanup(), and throws, so no later
	 * stage of the attempt runs.
	 */
	private void checkIfCanceled(int step) throws InitTaskException {
		if (mCancelInit) {
			postProgress(step, getStringFromRes(R.string.cancelling_init));
			mApp.cleanup();
			throw new InitTaskException("Initialization canceled.");
		}
	}


	/**
	 * Both overloads report the failure as a progress event with result true, then throw; run()
	 * catches the exception and retries.
	 */
	private void throwInitTaskException(int step, String expString) throws InitTaskException {
		postProgress(step, expString);
		throw new InitTaskException(expString);
	}

	private void throwInitTaskException(int step, InitTaskException expException) throws InitTaskException {
		postProgress(step, expException.getMessage());
		throw expException;
	}

	
	/**
	 * Posts first, then records the values, so repostProgress() always repeats exactly what was
	 * last sent.
	 */
	private void postProgressEvent(int newPostedProgressStep, boolean newPostedProgressResult, String newPostedProgressMessage) {
		
		EventBus.post(new AppInitProgressEvent(newPostedProgressStep,
				newPostedProgressResult, newPostedProgressMessage));
		
		mPostedProgressStep = newPostedProgressStep;
		mPostedProgressResult = newPostedProgressResult;
		mPostedProgressMessage = newPostedProgressMessage;
	}

	private void postProgress(int step, String message) {

		postProgressEvent(step, true, message);
	}

	private void postFailure(String message) {

		postProgressEvent(0, false, message);
	}


	/**
	 * Posts steps 1 to 7 with short sleeps so the UI advances as in a real init. Only the
	 * configuration check can fail, and it reports on step 3, the step just posted. Demo data then
	 * comes from the cabin proxy, and the settings are committed.
	 */
	void doInitAsDemo() throws InitTaskException {

		int step = 1;
		postProgress(step++, getStringFromRes(R.string.preparing_offline_demo));
		sleep(100);

		// Fake to simulate download ConnAnn progress.
		postProgress(step++, getStringFromRes(R.string.preparing_offline_demo));
		sleep(100);

		// Fake to simulate load ConfVer.
		postProgress(step++, getStringFromRes(R.string.demo_validate));
		
		// Runs a configuration validation check; a false return ends the attempt at step 3.
		if ( !mConfigMgr.init() ) {
			
			throwInitTaskException(step-1, "Invalid Configuration.");
		}
		
		// Fake to simulate download/unzip Graphics Pkg and Configuration XML.		
		postProgress(step++, getStringFromRes(R.string.preparing_offline_demo));
		sleep(100);

		postProgress(step++, getStringFromRes(R.string.preparing_offline_demo));
		sleep(100);

		postProgress(step++, getStringFromRes(R.string.preparing_offline_demo));
		sleep(100);

		// Load Demo Data.
		mApp.getCabinProxy().initForDemo();

		postProgress(step++, getStringFromRes(R.string.demo_init_completed));
		
		// Save Init Options DataModel
		mAppSettings.commit();
	}

	/**
	 * Posts steps 1 to 7, and each failure is reported with step-1, the step whose message was
	 * just posted. Later step messages come from mResMgr, so once step 3 updates the string map
	 * the new strings are used. A null announcement skips everything and posts the
	 * expired-or-error command instead of throwing.
	 */
	private void doInit() throws InitTaskException {

		int step = 1;
		checkIfCanceled(step);

		ConnAnnouncement connAnn = waitForConnAnn(step);

		checkIfCanceled(step);
		if (connAnn != null) {

			postProgress(step++, mResMgr.getString("init_msg_step_1"));
			sleep(0);

			String configVer = connAnn.confVer;
			if (StringTool.isEmpty(configVer)) {
				throwInitTaskException(step-1, "Null or empty Configuration version value in Connection Announcement.");
			}

			Log.info(TAG, "Connection Announcement message received");
			
			// Update ConfigPath per ConnAnnounce.
			mAppSettings.setConfigPath(connAnn.getConfPath());
			
			// Update AppVersion per ConnAnnounce.
			mAppSettings.setAppVersion(connAnn.appVer);
			
			// Update On-the-fly variables
			mAppSettings.setServerToConnect(connAnn.address, connAnn.getPort());
			
			// Loaded compares the announced version with what is in memory, and cached with what
			// is already downloaded. Equal cached versions skip the version check, both downloads
			// and the unzip. Equal loaded versions skip reparsing.
			boolean isConfVerLoaded = connAnn.confVer.equals(mAppSettings.getConfVerLoaded());
			boolean isConfVerDownloaded = connAnn.confVer.equals(mAppSettings.getConfVerCached());


			if (isConfVerDownloaded == false) {
				
				// Check App Version.
				try {					
					// The checkAppVersion exception is caught only to post its message against
					// step 1 before it is thrown again.
					checkAppVersion(connAnn.appVer);					
					
				} catch (InitTaskException e) {
					
					throwInitTaskException(step-1, e);
				}			
			}

			postProgress(step++, mResMgr.getString("init_msg_step_2"));
			
			// --------------------------------------------------------------------------------------------	
			if (isConfVerDownloaded == false ) {
				if (downloadConfigFile(connAnn) == false) {
					throwInitTaskException(step-1, "Failed to download Configuration XML");
				}
			} else {
				sleep(0);
			}
			checkIfCanceled(step-1);

			postProgress(step++, mResMgr.getString("init_msg_step_3"));
			// --------------------------------------------------------------------------------------------
			if ( isConfVerLoaded == false ) {
				// Save Server-specific values in the XML to AppSettings.
				// Save Resource values in the XML to ResourceManager.
				mAppSettings.setConfVerToLoad(connAnn.getConfVer());
				
				if ( !mConfigMgr.init() ) {
					
					throwInitTaskException(step-1, "Invalid Configuration.");
				}
				
				// After ConfigMgr loaded ConfigXML into memory, update AppSettings and Resources.
				mAppSettings.update(mConfigMgr.getDataMapInfo("AppSettings"));
				mResMgr.updateStringMap(mConfigMgr.getDataMapInfo("Strings"));				
			} else {
				sleep(0);
			}
			checkIfCanceled(step-1);
			
			postProgress(step++, mResMgr.getString("init_msg_step_4"));
			// --------------------------------------------------------------------------------------------
			if (isConfVerDownloaded == false) {
				
				// The unzip depends on the file name that a successful download records, so this
				// order is required.
				if (downloadGraphicsPkg(connAnn) == false) {
					throwInitTaskException(step-1, "Failed to download Graphics package.");
				}
	
				if (unzipGraphicsPkg() == false) {
					throwInitTaskException(step-1, "Failed to unzip Graphics package.");
				}			
			} else {
				sleep(0);
			}
			checkIfCanceled(step-1);


			postProgress(step++, mResMgr.getString("init_msg_step_5"));
			// --------------------------------------------------------------------------------------------
			boolean isConnectSuccess = connect(step-1);
						
			postProgress(step++, mResMgr.getString("init_msg_step_6"));
			// --------------------------------------------------------------------------------------------
			checkIfCanceled(step-1);
			if (isConnectSuccess == false) {
				
				throwInitTaskException(step-1, "Failed to connect to the server.");
			}
			
			postProgress(step++, mResMgr.getString("init_msg_done"));
			
			// Save Init Options DataModel
			mAppSettings.commit();
			
			// The INIT_DONE command follows the commit, so settings are saved before listeners
			// react.
			EventBus.postCommand(this, CommandEvent.Command.INIT_DONE);

		} else {


			EventBus.postCommand(this, CommandEvent.Command.CA_WAITTIME_EXPIRED_OR_ERROR);

		}
	}

	/**
	 * Makes up to three proxy init attempts (tryCount 1, 2, 3) and returns false if all fail.
	 * Between failed attempts a cancel throws instead of returning.
	 */
	boolean connect(int step) throws InitTaskException {
		boolean isConnectSuccess = false;

		for (int tryCount = 1; tryCount < 4; tryCount++) {

			if ( mApp.getCabinProxy().init() ) {

				isConnectSuccess = true;
				break;
			}

			checkIfCanceled(step);
		}
		return isConnectSuccess;
	}

	/**
	 * Logs the configured announcement source, then hands this task to MulticastTool as its owner;
	 * a null return makes doInit() post the expired-or-error command.
	 */
	private ConnAnnouncement waitForConnAnn(int step) {

		InitOptions.ConnAnnSource connAnnSourceType = initOpts.getConnAnnSource();

		Log.info(TAG, "Init started in '" + connAnnSourceType.name() +"' mode.");
		
		return MulticastTool.waitForConnAnn(InitTask.this);
	}

	/**
	 * Splits on literal dots and compares with the app's own version. For example, "1.9" throws as
	 * incompatible. "3.4" against a local 3.2 throws because the app needs an update. "3.1"
	 * against 3.2 passes, and "3" alone is compared only by major. Non-numeric parts such as "x.1"
	 * throw through the NumberFormatException branch.
	 */
	private void checkAppVersion(String appVer) throws InitTaskException {

		String TAG_CHKVER = TAG + ".checkAppVersion";
		boolean bNewAppExists = false;
		
		// Step-1. Validate appVer format
		if (StringTool.isEmpty(appVer)) {
			
			throw new InitTaskException("Empty App Version in Connection Announcement.");
		}
		
		Log.info(TAG_CHKVER, "app version to compare: " + appVer);
		
		String[] verStrings = appVer.split("\\.");
		if (verStrings == null ||
				verStrings.length < 1 ||
				StringTool.isEmpty(verStrings[0])) {

			throw new InitTaskException("Invalid Empty App Version in Connection Announcement.");
		}
		
		try {
			
			// Parse Major App Version
			int majorVersion = Integer.parseInt(verStrings[0]);
			Log.info(TAG_CHKVER, "Major Version " + majorVersion);

			// Major version < 2: Old Systems
			if (majorVersion < 2) {
				
				throw new InitTaskException("The version of Venue installed is not compatible with this app. A newer version of Venue software is required.");
			} 
			bNewAppExists = majorVersion > mAppSettings.getAppVerMajor();

			// If same Major revision, check Minor revision.
			if (!bNewAppExists && majorVersion == mAppSettings.getAppVerMajor() 
					&& verStrings.length > 1 && !StringTool.isEmpty(verStrings[1])) {
				
				int minorVersion = Integer.parseInt(verStrings[1]);
				bNewAppExists = minorVersion > mAppSettings.getAppVerMinor();
			}
			
			if ( bNewAppExists) {
				
				throw new InitTaskException("The version of Venue installed requires higher vesion of the App. Update the app to the latest version.");
			}

		} catch (NumberFormatException ex) {
			
			Log.error(TAG_CHKVER, "Expection upon parsing App Version", ex);
			
			throw new InitTaskException("Invalid Empty App Version in Connection Announcement.");
		}
	}


	
	/**
	 * A virtual device fetches over HTTP from the stored server IP; otherwise FTP is used with the
	 * announcement's address, tree1 and tree2. Either way the file is saved as
	 * RemoteConfiguration.xml in the storage path.
	 */
	private boolean downloadConfigFile(ConnAnnouncement connAnn) {

		boolean res = false;

		if (mAppSettings.isOnVirtualDevice()) {
			
			res = FileDownloader.httpDownloadFile(
					mAppSettings.getServerIp(),
					connAnn.getConfPath(),
					"RemoteConfiguration.xml",
					mAppSettings.getStoragePath());
			if (res == false) {
				Log.error(TAG, "Failed to download Configuration XML over HTTP");
			}
		}
		else {
			
			// Connection Announcement FTP
			res = FileDownloader.ftpDownloadFile(
					connAnn.address,
					connAnn.tree1,
					connAnn.tree2,
					connAnn.getConfPath(),
					"RemoteConfiguration.xml",
					mAppSettings.getStoragePath());
			if (res == false) {

				Log.error(TAG, "Failed to download Configuration XML over FTP");
			}
		}		

		return res;
	}

	/**
	 * Clears cached images first, so none of the old graphics stay in memory once the package is
	 * replaced. The name comes from the prefix and display density, for example prefix "gfx" with
	 * postfix "xhdpi" gives "gfx_android_xhdpi.zip", fetched from the config path plus "res/".
	 */
	boolean downloadGraphicsPkg(ConnAnnouncement connAnn) {

		// Destroy and clear all in-memory cached image resources.
		mResMgr.clearGraphicsCache();


		String serverResPath = connAnn.getConfPath() + "res/";
		String graphicsPkgName = mAppSettings.getGraphicsPkgPrefix() 
				+ "_android_" + mAppSettings.getTargetDisplayDensity().postfix 
				+ ".zip";
		
		boolean res = false;

		if (mAppSettings.isOnVirtualDevice()) {
			
			res = FileDownloader.httpDownloadFile(			
					mAppSettings.getServerIp(),
					serverResPath,
					graphicsPkgName,
					mAppSettings.getStoragePath());
			
			if (res == false) {
				Log.error(TAG, "Failed to download Graphics over HTTP");
			}
		} else {

			// Connection Announcement FTP.
			res = FileDownloader.ftpDownloadFile(
					mAppSettings.getServerIp(),
					connAnn.tree1,
					connAnn.tree2,
					serverResPath,
					graphicsPkgName,
					mAppSettings.getStoragePath());

			if (res == false) {
				Log.error(TAG, "Failed to download Graphics over FTP");
			}
		}

		if (res) {
			
			// Recorded only on success; unzipGraphicsPkg() reads it to find the archive.
			mGraphcsPkgFileNameDownloaded = graphicsPkgName;
		}

		return res;
	}



	/**
	 * Extracts into temp_res, deletes any existing res, and renames temp_res to res. It succeeds
	 * only if both the extraction and the rename worked and res then lists as many top-level names
	 * as the zip has entries, so a flat archive of 120 files must give 120 names.
	 */
	boolean unzipGraphicsPkg() {

		ZipFile graphicsPkgZip = null;

		String fileName = mGraphcsPkgFileNameDownloaded;
		String zipFullPath = mAppSettings.getStoragePath() + fileName;

		String destResDirPath = mAppSettings.getStoragePath() + "res/";
		String destTempResDirPath = mAppSettings.getStoragePath() + "temp_res/";

		File graphicsPkgZipFile = new File(zipFullPath);
		File tempResDir = new File(destTempResDirPath);

		boolean unzipResDirSuccess = false;
		boolean unzipTempResDirSuccess = false;

		try {
			graphicsPkgZip = new ZipFile(graphicsPkgZipFile);

			unzipTempResDirSuccess = FileTool.unzipFile(
					graphicsPkgZip, tempResDir);

			File destResDir = new File(destResDirPath);
			if (destResDir.exists() && destResDir.isDirectory()) {

				FileTool.deleteFolder(destResDirPath, true);
			}

			unzipResDirSuccess = tempResDir.renameTo(destResDir);

			int destResDirCount = 0;
			
			if (destResDir.isDirectory() == true) {
				
				destResDirCount = destResDir.list().length;
			}
			
			int srcGraphicsPkgCount = graphicsPkgZip.size();
			boolean isAllDestFilesInDst =
					destResDir.isDirectory() && (destResDirCount > 0) && (destResDirCount == srcGraphicsPkgCount);
			
			
			unzipResDirSuccess = unzipResDirSuccess && isAllDestFilesInDst;

		} catch (ZipException ex) {

			Log.error(TAG, "ZipException while unzipping " + zipFullPath, ex);

		} catch (IOException ex) {

			Log.error(TAG, "IOException while unzipping " + zipFullPath, ex);

		} finally {
			
			if (graphicsPkgZip != null) {

				try {
					graphicsPkgZip.close();

				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		
		// The archive is deleted whatever the outcome, including after an exception.
		graphicsPkgZipFile.delete();

		return (unzipResDirSuccess && unzipTempResDirSuccess);
	}



	private String getStringFromRes(int resourceId) {
		return mApp.getString(resourceId);
	}


}
