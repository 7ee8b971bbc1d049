/*
 * Runs app start-up as one state of the state machine owned by AppService, driven by CommandEvent
 * commands passed to onEvent. START_INITIALIZING starts an optional VCR discovery and then a chain
 * of worker threads, Step1 through Step6. Each thread reports back with a DONE_* command whose
 * Result carries the initID of its run, and onEvent uses that result to start the next step. At
 * each stage onEvent posts an AppInitProgressEvent numbered 0 to 7 for the GUI. On an error or an
 * interruption it switches AppService to the uninitialized state, and after Step6 succeeds it
 * switches to the initialized state. The fields initID, stepsInterrupted, the step references and
 * currentInitProgress are shared by all the command cases.
 */
package com.galtebex.venue.cabinremote.core.init;

import android.os.Handler;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppService;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.AppInitProgressEvent;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.init.AbstractInitStep.ErrorCode;
import com.galtebex.venue.cabinremote.core.init.AbstractInitStep.Result;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.util.HashMap;
import java.util.UUID;

/**
 * Handles the initializing phase. Every branch that ends a run calls appService.setState and
 * mApp.setAppStatus together, so the service state and the app status stay in step.
 */
public class StateInitializing implements State {
    private final static String TAG = "StateInitializing";

    // Services
    private final CabinRemote mApp;
    private final AppService appService;
    private final AppSettings mAppSettings;

    /**
     * Random UUID created on each START_INITIALIZING. DONE_STEP results carrying any other id are
     * ignored, so a step thread from a superseded run cannot advance the current one.
     */
    private UUID initID;

    // Steps
    private com.galtebex.venue.cabinremote.core.init.Step1 step1;
    private com.galtebex.venue.cabinremote.core.init.Step2 step2;
    private com.galtebex.venue.cabinremote.core.init.Step3 step3;
    private com.galtebex.venue.cabinremote.core.init.Step4 step4;
    private com.galtebex.venue.cabinremote.core.init.Step5 step5;
    private com.galtebex.venue.cabinremote.core.init.Step6 step6;
    private DataMapInfo zoneImages;

    boolean otherversion = false;
    /**
     * Set by WIFI_UNAVAILABLE and cleared on START_INITIALIZING. The next DONE_STEP result of the
     * current run checks it and ends the run with INITIALIZING_STOPPED instead of starting the
     * following step.
     */
    private boolean stepsInterrupted = false;

    /**
     * Last progress event posted, kept so REQ_INIT_PROGRESS can repeat it. It stays null until the
     * first START_INITIALIZING.
     */
    private AppInitProgressEvent currentInitProgress;

    /**
     * An Android Handler built without a Looper argument binds to the thread that constructs this
     * state. It is used only for the delayed start after a lost connection.
     */
    private final Handler handler = new Handler();

    // Constructors
    public StateInitializing(AppService appService) {
        // The settings object is fetched once here and reused in DONE_STEP5 for the commit.
        this.appService = appService;
        this.mApp = CabinRemote.getApp();
        this.mAppSettings = mApp.getAppSettings();
    }

    // State Interface methods
    @Override
    public void onEvent(final CommandEvent event) {
        // Read when each event arrives, but only the DONE_STEP5 branch uses it, to store the
        // network name and frequency.
        final AppService.WifiState wifiState = appService.getWifiState();

        switch(event.cmd){
            case REQ_INIT_PROGRESS:
                Log.debug(TAG, StringTool.toString("Received StateInitializing : ", event.cmd));
                // Just forward current state to who ever requested it.
                EventBus.post(currentInitProgress);
                break;

            case START_INITIALIZING:
                Log.debug(TAG, StringTool.toString("Received StateInitializing : ", event.cmd));
                mApp.setAppStatus(AppStatus.INITIALIZING);

                // A fresh id makes results from any earlier run fail the initID check. Clearing
                // the flag keeps an old WIFI_UNAVAILABLE from aborting this new run.
                initID = UUID.randomUUID();
                stepsInterrupted = false;
                // Progress 0 is posted at once, before any delay, so a listener sees the run has
                // begun even when the real start waits two seconds.
                currentInitProgress = new AppInitProgressEvent(0, true,
                        CabinRemote.getResourceManager().getString("init_msg_step_0"));
                EventBus.post(currentInitProgress);

                // If the restart came from a connection lost, wait 2 seconds before starting init.
                if (CabinRemote.getApp().getConnectionLostMessage() != null) {
                    // The Runnable repeats the same start sequence as the immediate path below. It
                    // reads the initID field when it runs, not when it is posted.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Inside the anonymous Runnable, this is the Runnable itself, not the
                            // state object, so the Runnable is the source passed with
                            // RESUME_APP_GUI.
                            EventBus.postCommand(this, CommandEvent.Command.RESUME_APP_GUI);

                            currentInitProgress = new AppInitProgressEvent(1, true,
                                    CabinRemote.getResourceManager().getString("init_msg_step_1"));
                            EventBus.post(currentInitProgress);
                            // With VCR lookup on, discovery runs first and its DONE_VCR_LOOKUP
                            // starts Step1. Otherwise Step1 starts directly, with DONE_STEP1 as
                            // the command it completes with.
                            if(CabinRemote.getApp().getAppSettings().isLookupVcrService()){
                                StepVCRDiscovery stepVCRDiscovery = new StepVCRDiscovery();
                                stepVCRDiscovery.start();
                            } else {
                                step1 = new Step1(initID, true, CommandEvent.Command.DONE_STEP1);
                                step1.setName("Step1");
                                step1.start();
                            }
                        }
                    }, 2000);
                    // Returning here keeps the immediate start below from also running, so each
                    // START_INITIALIZING starts exactly one step chain.
                    return;
                }

                currentInitProgress = new AppInitProgressEvent(1, true,
                        CabinRemote.getResourceManager().getString("init_msg_step_1"));
                EventBus.post(currentInitProgress);
                // Same choice as in the delayed path: discovery first when the setting is on,
                // otherwise Step1 straight away.
                if(CabinRemote.getApp().getAppSettings().isLookupVcrService()){
                    StepVCRDiscovery stepVCRDiscovery = new StepVCRDiscovery();
                    stepVCRDiscovery.start();
                } else {
                    step1 = new Step1(initID, true, CommandEvent.Command.DONE_STEP1);
                    step1.setName("Step1");
                    step1.start();
                }
                break;

            case DONE_VCR_LOOKUP:
                Log.debug(TAG, StringTool.toString("Received StateInitializing : ", event.cmd));
                // Unlike the DONE_STEP branches, this result is not compared with initID before
                // use.
                Result discoveryResult = (Result) event.args;
                if(discoveryResult.isInError){
                    // Only these two error codes are handled. They show the lost-connection screen
                    // with the demo option and drop back to uninitialized. Any other error code
                    // reaches the break with no further action.
                    if(discoveryResult.errorCode == ErrorCode.MULTICAST_NOT_SUPPORTED ||
                            discoveryResult.errorCode == ErrorCode.SOCKET_TIMEOUT_EXCEPTION){
                        EventBus.post(new AppInitProgressEvent(0, true, CabinRemote.getResourceManager().getString("init_err_failed")));
                        ConnectionLostMessage lostMessage = new ConnectionLostMessage();
                        lostMessage.message = CabinRemote.getStringRes(R.string.communication_error_venue_message);
                        lostMessage.needRunDemo = true;
                        EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, lostMessage));
                        appService.setState(appService.getStateUninitialized());
                        mApp.setAppStatus(AppStatus.UNINITIALIZED);

                    }
                } else {
                    // A successful discovery starts Step1 with the same arguments as the path
                    // without lookup.
                    step1 = new Step1(initID, true, CommandEvent.Command.DONE_STEP1);
                    step1.setName("Step1");
                    step1.start();
                }
                break;

            case DONE_STEP1:
                Log.debug(TAG, StringTool.toString("Received StateInitializing : ", event.cmd));
                Result result = (Result) event.args;
                // UUID.compareTo returning 0 means equal ids. A result from an older run falls
                // through to the break and changes nothing.
                if (result.initID.compareTo(initID) == 0) { // Belongs to the most current initialization
                    // If we've been stopped we don't want to continue.
                    if (stepsInterrupted) {
                        appService.setState(appService.getStateUninitialized());
                        mApp.setAppStatus(AppStatus.UNINITIALIZED);
                        EventBus.postCommand(this, CommandEvent.Command.INITIALIZING_STOPPED);
                    } else if (result.isInError) {
                        // Only Step1 failures go through showStartupErrorMessage, which picks a
                        // message per error code. Steps 2 to 6 all use the generic
                        // showErrorInitialization.
                        showStartupErrorMessage(result);
                    } else {
                        currentInitProgress = new AppInitProgressEvent(2, true,
                                CabinRemote.getResourceManager().getString("init_msg_step_2"));
                        EventBus.post(currentInitProgress);
                        // On success, Step1's data is a ConnAnnouncement, which is handed to Step2
                        // unchanged.
                        ConnAnnouncement connAnnouncement = (ConnAnnouncement) result.data;
                        step2 = new Step2(initID, connAnnouncement);
                        step2.setName("Step2");
                        step2.start();
                    }
                }
                break;

            case DONE_STEP2:
                Log.debug(TAG, StringTool.toString("Received StateInitializing : ", event.cmd));
                result = (Result) event.args;
                if (result.initID.compareTo(initID) == 0){
                    // If we've been stopped we don't want to continue.
                    if(stepsInterrupted){
                        appService.setState(appService.getStateUninitialized());
                        mApp.setAppStatus(AppStatus.UNINITIALIZED);
                        EventBus.postCommand(this, CommandEvent.Command.INITIALIZING_STOPPED);
                    }  else if(result.isInError){
                        // The state and status are reset before the error screen is requested, so
                        // handlers of INITIALIZING_ERROR already see the uninitialized state.
                        appService.setState(appService.getStateUninitialized());
                        mApp.setAppStatus(AppStatus.UNINITIALIZED);
                        showErrorInitialization();
                    } else {
                        currentInitProgress = new AppInitProgressEvent(3, true,
                                CabinRemote.getResourceManager().getString("init_msg_step_3"));
                        EventBus.post(currentInitProgress);
                        // Step2 returns a map whose values are read by the keys isConfLoaded,
                        // isConfCached and connAnn. The cast is unchecked, so a wrong value type
                        // only fails when that value is read.
                        HashMap<String, Object> step2Data = (HashMap<String, Object>) result.data;
                        // Any exception raised while reading the map or creating and starting
                        // Step3 is caught, such as a ClassCastException from a value of another
                        // type, or a NullPointerException if the data is null.
                        try {
                            Boolean isConfLoaded = (Boolean) step2Data.get("isConfLoaded");
                            Boolean isConfCached = (Boolean) step2Data.get("isConfCached");
                            ConnAnnouncement connAnnouncement = (ConnAnnouncement) step2Data.get("connAnn");

                            step3 = new Step3(initID, isConfCached, isConfLoaded, connAnnouncement);
                            step3.setName("Step3");
                            step3.start();
                        } catch (Exception ex){
                            // The data-packet message with the restart text is reused here, and
                            // needRest is set, asking the lost-connection screen for a restart.
                            String errorMessage = CabinRemote.getStringRes(R.string.data_packet_failed_error_message)
                                    +CabinRemote.getStringRes(R.string.restart_app_message);
                            EventBus.post(new AppInitProgressEvent(0, true,
                                    CabinRemote.getResourceManager().getString("init_err_failed")));
                            ConnectionLostMessage lostMessage = new ConnectionLostMessage();
                            lostMessage.message = errorMessage;
                            lostMessage.needRest = true;
                            EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, lostMessage));
                        }
                    }
                }
                break;

            case DONE_STEP3:
                Log.debug(TAG, StringTool.toString("Received StateInitializing : ", event.cmd));
                result = (Result) event.args;
                if (result.initID.compareTo(initID) == 0){
                    // If we've been stopped we don't want to continue.
                    if(stepsInterrupted){
                        appService.setState(appService.getStateUninitialized());
                        mApp.setAppStatus(AppStatus.UNINITIALIZED);
                        EventBus.postCommand(this, CommandEvent.Command.INITIALIZING_STOPPED);
                    } else if(result.isInError){
                        appService.setState(appService.getStateUninitialized());
                        mApp.setAppStatus(AppStatus.UNINITIALIZED);
                        showErrorInitialization();
                    } else {
                        currentInitProgress = new AppInitProgressEvent(4, true,
                                CabinRemote.getResourceManager().getString("init_msg_step_4"));
                        EventBus.post(currentInitProgress);
                        // Step3 returns a map of the same shape. Only isConfCached and connAnn are
                        // passed on to Step4, and isConfLoaded is not read after Step3.
                        HashMap<String, Object> step3Data = (HashMap<String, Object>) result.data;
                        Boolean isConfCached = (Boolean) step3Data.get("isConfCached");
                        ConnAnnouncement connAnnouncement = (ConnAnnouncement) step3Data.get("connAnn");

                        step4 = new Step4(initID, isConfCached, connAnnouncement);
                        step4.setName("Step4");
                        step4.start();
                    }
                }
                break;

            case DONE_STEP4:
                result = (Result) event.args;
                Log.debug(TAG, StringTool.toString("Received StateInitializing : ", event.cmd));
                if (result.initID.compareTo(initID) == 0){
                    // If we've been stopped we don't want to continue.
                    if(stepsInterrupted){
                        appService.setState(appService.getStateUninitialized());
                        mApp.setAppStatus(AppStatus.UNINITIALIZED);
                        EventBus.postCommand(this, CommandEvent.Command.INITIALIZING_STOPPED);
                    } else if(result.isInError){
                        appService.setState(appService.getStateUninitialized());
                        mApp.setAppStatus(AppStatus.UNINITIALIZED);
                        showErrorInitialization();
                    } else {
                        currentInitProgress = new AppInitProgressEvent(5, true,
                                CabinRemote.getResourceManager().getString("init_msg_step_5"));
                        EventBus.post(currentInitProgress);

                        // Step5 needs only the run id; it receives no data from earlier steps.
                        step5 = new Step5(initID);
                        step5.setName("Step5");
                        step5.start();
                    }
                }
                break;

            case DONE_STEP5:
                result = (Result) event.args;
                Log.debug(TAG, StringTool.toString("Received StateInitializing : ", event.cmd));

                if (result.initID.compareTo(initID) == 0){
                    // If we've been stopped we don't want to continue.
                    if(stepsInterrupted){
                        appService.setState(appService.getStateUninitialized());
                        mApp.setAppStatus(AppStatus.UNINITIALIZED);
                        EventBus.postCommand(this, CommandEvent.Command.INITIALIZING_STOPPED);
                    } else if(result.isInError){
                        appService.setState(appService.getStateUninitialized());
                        mApp.setAppStatus(AppStatus.UNINITIALIZED);
                        showErrorInitialization();
                    } else {

                        // The SSID is saved only after Step5 succeeds, so it records a network on
                        // which steps 1 to 5 all completed.
                        Log.debug(TAG, "StateInitializing DONE_STEP5 storing SSID " + wifiState.getSSID());
                        // The stored value is the SSID and frequency joined by one space, for
                        // example "MyNet" and 2412 give "MyNet 2412".
                        CabinRemote.getApp().putPrefString("SSID", wifiState.getSSID() + " " + wifiState.getWifiFreq());
                        mAppSettings.commit();

                        String message;
                        // The lookup is guarded so a missing resource does not stop the run, and
                        // the literal text below is shown instead.
                        try{
                            message = CabinRemote.getResourceManager().getString("init_msg_step_6");
                        } catch (Exception ex){
                            Log.warn(TAG, "Exception getting string: "+ex.getMessage());
                            message = "Waiting for system load...";
                        }

                        Log.error(TAG, "StateInitializing AppInitProgressEvent 6");
                        // Progress 6 is posted with whichever message was obtained above.
                        currentInitProgress = new AppInitProgressEvent(6, true, message);
                        EventBus.post(currentInitProgress);
                        step6 = new Step6(initID);
                        step6.setName("Step6");
                        step6.start();
                    }
                }
                break;

            case DONE_STEP6:
                result = (Result) event.args;
                Log.debug(TAG, StringTool.toString("Received StateInitializing : ", event.cmd));
                if (result.initID.compareTo(initID) == 0){
                    // If we've been stopped we don't want to continue.
                    if(stepsInterrupted){
                        appService.setState(appService.getStateUninitialized());
                        mApp.setAppStatus(AppStatus.UNINITIALIZED);
                        EventBus.postCommand(this, CommandEvent.Command.INITIALIZING_STOPPED);
                    } else if(result.isInError){
                        appService.setState(appService.getStateUninitialized());
                        mApp.setAppStatus(AppStatus.UNINITIALIZED);
                        showErrorInitialization();
                    } else {
                        // Progress 7 marks completion. The state switches before INIT_DONE is
                        // posted, so listeners reacting to INIT_DONE find the app initialized.
                        currentInitProgress = new AppInitProgressEvent(7, true,
                                CabinRemote.getResourceManager().getString("init_msg_done"));
                        EventBus.post(currentInitProgress);
                        // Changing state and announcing that initialization is done
                        appService.setState(appService.getStateInitialized());
                        mApp.setAppStatus(AppStatus.INITIALIZED);
                        EventBus.postCommand(this, CommandEvent.Command.INIT_DONE);
                    }
                }
                break;

            case WIFI_UNAVAILABLE:
                Log.debug(TAG, "StateInitializing WIFI_UNAVAILABLE");
                Log.debug(TAG, StringTool.toString("Received StateInitializing : ", event.cmd));
                // Threads are interrupted first and the flag set second. Both happen while
                // handling this one event, so the next DONE_STEP result of this run sees the flag
                // and stops the chain.
                interruptAllSteps();
                stepsInterrupted = true;
                break;

            // Only logged: a reconnect during initialization neither restarts nor resumes the
            // steps.
            case WIFI_CONNECTED:
                Log.debug(TAG, "StateInitializing WIFI_CONNECTED");
                break;

            case RESTART_CLEAN:
                System.out.println("Received Stateinitializing : " + event.cmd);
                // Stops any running steps, cleans up communication, clears preferences and shuts
                // the app down before leaving this state.
                interruptAllSteps();
                mApp.getCabinProxy().getCommManager().cleanup();
                mApp.clearPrefs(true);
                mApp.shutdown();
                mApp.setAppStatus(AppStatus.UNINITIALIZED);
                appService.setState(appService.getStateUninitialized());
                // After the state switch, the same RESTART_CLEAN command is passed back to
                // AppService, and SHOW_SPLASH then returns the GUI to the splash screen.
                appService.onCommandEvent(event);
                EventBus.postCommand(this, CommandEvent.Command.SHOW_SPLASH);
                break;

            case RESTART:
                Log.error(TAG, "StateInitializing RESTART called");
                System.out.println("Received Stateinitializing : " + event.cmd);
                interruptAllSteps();
                // Unlike RESTART_CLEAN, this keeps preferences, marks a restart in the settings,
                // clears the graphics cache and asks for INIT_AGAIN rather than the splash screen.
                mApp.getCabinProxy().getCommManager().cleanup();
                mApp.getAppSettings().setRestart(true);
                mApp.shutdown();
                CabinRemote.getResourceManager().clearGraphicsCache();
                mApp.setAppStatus(AppStatus.UNINITIALIZED);
                appService.setState(appService.getStateUninitialized());
                // The command is handed back to AppService only after the state switch above.
                appService.onCommandEvent(event);
                EventBus.postCommand(this, CommandEvent.Command.INIT_AGAIN);
                break;
            default:
                break;

        }
    }

    // Interrupt all running init steps
    private void interruptAllSteps(){
        // Steps not yet created are null and are skipped by interruptThread. Only the six step
        // fields are covered, because the discovery step is held in a local variable with no field
        // here.
        interruptThread(step1);
        interruptThread(step2);
        interruptThread(step3);
        interruptThread(step4);
        interruptThread(step5);
        interruptThread(step6);
    }

    /**
     * Posts a failed progress event at step 0 and an INITIALIZING_ERROR that asks for a restart
     * without the demo option. It does not change the state, so each caller resets it before
     * calling.
     */
    private void showErrorInitialization() {
        currentInitProgress = new AppInitProgressEvent(0, true,
                CabinRemote.getResourceManager().getString("init_err_failed"));
        EventBus.post(currentInitProgress);

        ConnectionLostMessage lostMessage = new ConnectionLostMessage();
        lostMessage.message = CabinRemote.getStringRes(R.string.error_init_app);
        lostMessage.needRest = true;
        lostMessage.needRunDemo = false;
        EventBus.post(new CommandEvent(CommandEvent.Command.INITIALIZING_ERROR, lostMessage));
    }

    private void interruptThread(Thread thread) {
        // Only threads that exist and have not terminated are interrupted. interrupt only sets the
        // thread's interrupt flag, so a step ends early only if its own code reacts to it.
        if (thread != null && Thread.State.TERMINATED != thread.getState()) {
            thread.interrupt();
        }
    }

    // Show the startup error screen matching the error code of the failed step.
    private void showStartupErrorMessage(Result result){
        // An empty string means no message was chosen. The default branch does its own reporting
        // and leaves it empty, so the common block at the end is skipped and the error is not
        // reported twice.
        String errorMessage = "";
        ErrorCode errorCode = result.errorCode;
        switch (errorCode){
            case WIFI_NETWORK_EXCEPTION:
                // Most codes pair a specific message with the restart text, for example
                // WIFI_NETWORK_EXCEPTION gives the wifi network message followed by the restart
                // message.
                errorMessage = CabinRemote.getStringRes(R.string.wifi_network_error_message) + CabinRemote.getStringRes(R.string.restart_app_message);
                break;
            case SOCKET_IP_EXCEPTION:
                errorMessage = CabinRemote.getStringRes(R.string.ip_address_error_message) + CabinRemote.getStringRes(R.string.restart_app_message);
                break;
            case SOCKET_IP_BIND_EXCEPTION:
                errorMessage = CabinRemote.getStringRes(R.string.bind_failed_error_message) + CabinRemote.getStringRes(R.string.restart_app_message);
                break;
            case PACKET_DATA_EXCEPTION:
                errorMessage = CabinRemote.getStringRes(R.string.data_packet_failed_error_message)+CabinRemote.getStringRes(R.string.restart_app_message);
                break;
            case JSON_SYNTAX_EXCEPTION:
                errorMessage = CabinRemote.getStringRes(R.string.json_parser_failed_error_message)+CabinRemote.getStringRes(R.string.restart_app_message);
                break;
            // These three codes share the generic venue communication message, which is shown
            // without the restart text.
            case UNKNOWN_EXCEPTION:
            case SOCKET_IO_EXCEPTION:
            case SOCKET_TIMEOUT_EXCEPTION:
                errorMessage = CabinRemote.getStringRes(R.string.communication_error_venue_message);
                break;
            case MULTICAST_GROUP_FAILED_EXCEPTION:
                // The multicast message has a literal group and port text inserted between the
                // message and the restart text.
                errorMessage = CabinRemote.getStringRes(R.string.multicast_failed_error_message)+"239.1.20.1at port 53000."+CabinRemote.getStringRes(R.string.restart_app_message);
                break;
            default:
                // Any other error code gets the generic initialization error screen and resets the
                // state itself, leaving errorMessage empty.
                appService.setState(appService.getStateUninitialized());
                mApp.setAppStatus(AppStatus.UNINITIALIZED);
                showErrorInitialization();
                break;
        }
        // Any non-empty message goes to the lost-connection screen with the demo option, and the
        // state then drops to uninitialized.
        if(!errorMessage.equalsIgnoreCase("")){
            EventBus.post(new AppInitProgressEvent(0, true,
                    CabinRemote.getResourceManager().getString("init_err_failed")));
            ConnectionLostMessage lostMessage = new ConnectionLostMessage();
            lostMessage.message = errorMessage;
            lostMessage.needRunDemo = true;
            EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, lostMessage));
            appService.setState(appService.getStateUninitialized());
            mApp.setAppStatus(AppStatus.UNINITIALIZED);
        }
    }
}
