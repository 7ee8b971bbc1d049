/*
 * Decides how the app gains access to a cabin context (a zone or a seat) chosen from the context
 * selection screen, and switches the app to it once access is granted. handleAccess picks a path
 * from the access control state, the view-type code configured for the context and any cached
 * password. Paths that need an answer arm two timers on mHandler: one shows a wait screen after
 * 400 ms and one expires the request after two minutes. requestGranted and requestDenied end a
 * pending request by clearing those timers and the isRequested flag. handlePasswordEntry handles
 * the password dialog result and re-arms the same timers.
 */
package com.galtebex.venue.cabinremote.ui.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.PopupWindow;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.context.ContextManager;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ContextInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.ContextInfoManager;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.ui.activity.ContextSelectionActivity;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.widget.ContextView;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;

public class ContextAction extends ActionImpl {

    private static final String TAG = "ContextAction";

    /**
     * View-type codes compared as exact strings against each area view's view type; codes 4 and 5
     * both count as password protected.
     */
    private static final String AUTHZ_BY_GALLEY = "1";
    private static final String AUTHZ_ALWAYS = "2";
    private static final String AUTHZ_BY_PASSWORD = "4";
    private static final String AUTHZ_BY_PASSWORD_MAINT = "5";
    /**
     * Request code used with startActivityForResult when the password dialog is launched.
     */
    public static final int PASSWORD_ENTRY_DIALOG = 8000;

    /**
     * Delay before the wait screen is posted; if a grant arrives first, isRequested is already
     * false and RequestRunnable shows nothing.
     */
    private final int TIMEOUT=400;
    private final int CONTEXTACCESSREQTIMEOUT=120000; //2mins in ms
    /**
     * Regex with escaped braces, used in replaceAll to put the context label into configured
     * message templates, e.g. "Waiting for {{context.id}}" with label "Zone 1" becomes "Waiting
     * for Zone 1".
     */
    private final String CONTEXT_NAME ="\\{\\{context.id\\}\\}";

    private ContextManager mContextManager = null;
    private ContextInfoManager mContextInfoManager = null;
    private AppSettings mAppSettings = null;
    private Handler mHandler = null;
    private AlertDialog mPopupDialog;
    private ContextView mContextView = null;
    private Activity mActivity;
    protected AlertDialog mTimeOutDialog;
    /**
     * True while an access request is outstanding; it blocks repeated taps in handleAccess and
     * gates the wait screen.
     */
    private boolean isRequested =false;
    /**
     * Message templates from control 1 of the selection widget, set by handleAccess; the runnables
     * and requestDenied read it, so they assume handleAccess has run first.
     */
    private DataMapInfo mACLMsg;
    private Runnable mRequestRunnable = null;
    private Runnable mDismissRunnable = null;

    private Runnable mPasswordNullRunnable = null;
    private WidgetManager mWidgetManager = null;

    /**
     * Static so the last switched-to context and role outlive this instance; requestGranted
     * compares against them to decide whether the desk must be rebuilt.
     */
    private static String previousContext, previousRole;


    private final Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan mGuiPlan;



    /**
     * The no-argument Handler binds to the constructing thread's Looper, so every queued runnable
     * runs on that thread.
     */
    public ContextAction (Activity activity, ContextView contextView) {
        this.mActivity = activity;
        this.mAppSettings = mApp.getAppSettings();
        this.mContextManager = mApp.getCabinProxy().getContextManager();
        this.mContextInfoManager = mConfigManager.getContextInfoManager();
        this.mContextView = contextView;
        this.mHandler = new Handler();
        this.mGuiPlan = mConfigManager.getGuiPlanManager().getContextSelectionGuiPlan();
        this.mWidgetManager = mConfigManager.getWidgetManager();
    }

    /**
     * Missing context info, or a type other than ZONE or SEAT, does nothing; otherwise the
     * matching selection node's widget supplies the message templates.
     */
    public void handleContextAccess(String context) {
        ContextInfo contextInfo = mContextInfoManager.getContextInfo(context);
        if(contextInfo!=null) {
             if (contextInfo.getType().equals("ZONE")) {
                handleAccess(contextInfo.getId(), mGuiPlan.getMainNode().getZoneSelectionNode().getWidgetRef(), contextInfo.getLabel());
            } else if (contextInfo.getType().equals("SEAT")) {
                handleAccess(contextInfo.getId(), mGuiPlan.getMainNode().getSeatSelectionNode().getWidgetRef(), contextInfo.getLabel());

            }
        }
    }

    public boolean isPasswordProtected (String context) {
        //for password OR maintenance password protected
        boolean isPasswordProtected = false;
        isPasswordProtected |= compareViewType(context, AUTHZ_BY_PASSWORD);
        isPasswordProtected |= compareViewType(context, AUTHZ_BY_PASSWORD_MAINT);
        return isPasswordProtected;
    }

    public boolean isAuthByGalley (String context) {
        return compareViewType(context, AUTHZ_BY_GALLEY);
    }

    public boolean isAuthAlways (String context) {
        return compareViewType(context, AUTHZ_ALWAYS);
    }


    /**
     * Searches seat area views first, then zone area views, and returns on the first match. The
     * context reference is matched ignoring case and the view type exactly. A null node is logged
     * and skipped, and a context found in neither node gives false.
     */
    private boolean compareViewType(String context, String viewType) {

        final Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan mGuiPlan = mConfigManager.getGuiPlanManager().getContextSelectionGuiPlan();

        LopaAreaViewType seatSelectionNode=mGuiPlan.getMainNode().getSeatSelectionNode();
        if(seatSelectionNode!=null) {
            for (LopaAreaViewType.AreaView areaView : seatSelectionNode.getAreaView()) {

                if ((areaView.getContextRef().compareToIgnoreCase(context) == 0) && areaView.getViewType()!=null
                        && (areaView.getViewType().compareTo(viewType) == 0)) {
                    return true;
                }
            }
        }
        else
            Log.debug(TAG, "compareViewType seatSelectionNode == null");


        LopaAreaViewType zoneSelectionNode=mGuiPlan.getMainNode().getZoneSelectionNode();
        if(zoneSelectionNode!=null) {

            for (LopaAreaViewType.AreaView areaView : zoneSelectionNode.getAreaView()) {
                if ((areaView.getContextRef().compareToIgnoreCase(context) == 0) && areaView.getViewType()!=null
                        && ((areaView.getViewType().compareTo(viewType) == 0))) {
                    return true;
                }
            }
        }
        else
            Log.debug(TAG, "compareViewType zoneSelectionNode == null");
        return false;
    }

    class PopUpVisibleHandler implements PopOverView.OnVisibleListener {
        PopUpVisibleHandler() {
        }

        PopUpVisibleHandler(WidgetInfo widgetInfo) {
        }

        @Override
        public void onVisible() {
        }

        public void setWidgetInfo(WidgetInfo widgetInfo) {
        }
    }

    class PopUpDismissHandler implements PopupWindow.OnDismissListener {

        public PopUpDismissHandler() {
        }

        PopUpDismissHandler(WidgetInfo widgetInfo) {
        }

        @Override
        public void onDismiss() {
        }

        public void setWidgetInfo(WidgetInfo widgetInfo) {
        }

    }


    private void handleAccess(final String context, String widgetRef, final String labelText) {

        // Control 1's data map holds the "ReqExpired", "EnterPwd", "Rejected" and "Wait" templates
        // used below.
        mACLMsg=mWidgetManager.getWidgetInfo(widgetRef).getControlInfo(1).getDataMapInfo();

        // Outside demo mode, deciding access needs a received access control list; without one the
        // app shows a toast and restarts clean instead.
        if( !CabinRemote.getApp().getAppStatus().isInDemo() && !mContextManager.hasACLBeenReceived() ){

            Log.error(TAG,"Cannot grant access because app is not communicating.  Restarting app.");
            CabinRemote.getApp().showToast(CabinRemote.getStringRes( R.string.wireless_not_available_message));
            EventBus.postCommand(this, CommandEvent.Command.RESTART_CLEAN);
            return;
        }

        boolean isGranted = mContextManager.isGranted(context);
        boolean isInUse = mContextManager.isInUse(context);

        // Already granted without a password, or in demo mode: switch at once, then send the
        // request with an empty password and the grant flag cleared.
        if((isGranted && !isPasswordProtected(context)) || CabinRemote.getApp().getAppStatus().isInDemo()) {

            requestGranted(context);
            mContextManager.setGrantAccess(false);
            mContextManager.requestAccess(context,"");
        }
        else {


            // A request is already pending, so a second tap is ignored until a grant, denial,
            // expiry or cancel clears the flag.
            if(isRequested){
                return;
            }

            // Rebuilt on each call so it keeps the current context and label; any expiry still
            // queued for the previous instance is removed first.
            mHandler.removeCallbacks(mDismissRunnable);
                // Captures this call's context and label; on expiry it cancels the request and
                // shows the expired screen with cancel and restart buttons.
                mDismissRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mContextManager.cancelRequest(context);
                        isRequested=false;

                        ConnectionLostMessage data = new ConnectionLostMessage();

                        data.message = mACLMsg.getItemValue("ReqExpired").replaceAll(CONTEXT_NAME, labelText);
                        data.needCancelBtn = true;
                        data.needRestartBtn = true;
                        data.needProgressBar = false;

                        EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, data));

                    }
                };


            // The grant flag is false for every path below except the wait-for-response path,
            // which sets it to true.
            mContextManager.setGrantAccess(false);

            if (isPasswordProtected(context)) {
                String pw = UserPrefs.getPasswordCache(context);
                // Reusing the cached password requires both a grant and a non-empty cache;
                // otherwise the dialog's result comes back through handlePasswordEntry.
                if ( isGranted && pw!=null && !pw.isEmpty() ) {
                    // Password already cached; no need to re-prompt for it.
                    requestGranted(context);
                    mContextManager.requestAccess(context,pw);
                } else {
                    Intent passwordIntent = new Intent(CabinRemote.getApp().getApplicationContext(), PasswordDialogActivity.class);
                    String dialogLabel = mACLMsg.getItemValue("EnterPwd");

                    // If the template is missing, a fixed English prompt built from the context id
                    // is used instead.
                    if (dialogLabel != null) {
                        dialogLabel = dialogLabel.replaceAll(CONTEXT_NAME, labelText);

                    } else {
                        dialogLabel = "Enter password for " + context + ":";
                    }

                    passwordIntent.putExtra("DIALOG_LABEL", dialogLabel);
                    passwordIntent.putExtra("AUTH_CONTEXT", context);
                    passwordIntent.putExtra("CONTEXT_NAME", labelText);

                    mActivity.startActivityForResult(passwordIntent, PASSWORD_ENTRY_DIALOG);

                }

            } else if (isInUse && isGranted) {


                requestGranted(context);


            } else if (isAuthAlways(context)) {
                // Contexts marked as always authorized switch immediately and send the request
                // without waiting for its answer.
                requestGranted(context);
                mContextManager.requestAccess(context);

            } else {// request access and wait for the response
                // Set the grant flag, queue the wait screen at 400 ms and the expiry at 120000 ms,
                // then send the request.
                mContextManager.setGrantAccess(true);

                //Queue up the request for the popup.
                mHandler.removeCallbacks(mRequestRunnable);
                mRequestRunnable = new RequestRunnable(context, labelText);
                mHandler.postDelayed(mRequestRunnable, TIMEOUT);

                //Queue up the request dismiss if it's not granted in 2 mins..
                mHandler.removeCallbacks(mDismissRunnable);
                mHandler.postDelayed(mDismissRunnable, CONTEXTACCESSREQTIMEOUT);

                // If requestAccess returns false, isRequested stays false; the wait screen is then
                // suppressed and a new tap is accepted.
                isRequested = mContextManager.requestAccess(context);
            }
        }
    }

    /**
     * A denial is final: it clears the expiry and empty-password timers, closes any open dialog,
     * and shows the rejected message with cancel and restart buttons.
     */
    public void requestDenied(String context) {

        isRequested = false;

        mHandler.removeCallbacks(mDismissRunnable); //Clear any requests for dismiss pops.  This is the final response.
        mHandler.removeCallbacks(mPasswordNullRunnable);

        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        ConnectionLostMessage data = new ConnectionLostMessage();
        data.message = mACLMsg.getItemValue("Rejected").replaceAll(CONTEXT_NAME, context);

        data.needCancelBtn = true;
        data.needRestartBtn = true;
        data.needProgressBar=false;

        EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, data));
    }

    /**
     * The label parameter is the context id; it is used both to set the active context and to look
     * up its sub-context.
     */
    public void requestGranted(String label) {
        isRequested = false;

        mHandler.removeCallbacks(mDismissRunnable); //Clear any requests for dismiss pops.  This is the final response.
        mHandler.removeCallbacks(mPasswordNullRunnable);

        if(mPopupDialog !=null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        EventBus.postCommand(this, CommandEvent.Command.RESUME_APP_GUI);

        // The view and manager change only when the active context actually changes.
        if (!mContextManager.isActiveContext(label)){
            mContextView.updateContext(label);
            mContextManager.setActiveContext(label);
        }

        String context = label;
        Remoteconfiguration2.ContextList.Context.SubContextList.SubContext activeSubContext = null;


        if(mConfigManager != null && mConfigManager.getContextInfoManager() != null &&
        mConfigManager.getContextInfoManager().getContextInfo(context) != null ) {
            activeSubContext = mConfigManager.getContextInfoManager().getContextInfo(context).getActiveSubContext();
        }
        // The role is the active sub-context's id, or null if there is none.
        String roleKey = (activeSubContext != null) ? activeSubContext.getId() : null;

            // The desk is rebuilt only when the context or role changes. For example, going from
            // Z1 with role A to Z1 with role B rebuilds it, while going from Z1 with role A back
            // to Z1 with role A only returns home. With no previous role, the same context never
            // triggers a rebuild.
            if (previousContext != null && previousContext.equals(context)) {
                //Same context: rebuild the desk only if the role changed.
                if (previousRole == null) {
                    ((ContextSelectionActivity) mActivity).startHomeActivity(false);
                } else {
                    // If the role is now null, equals returns false, so the desk is rebuilt.
                    if (previousRole.equals(roleKey)) {
                        //Same role: return to home without rebuilding the desk.
                        ((ContextSelectionActivity) mActivity).startHomeActivity(false);
                    } else {
                        CabinDesk.getInst().clear();
                        CabinDesk.getInst().setUp();
                        ((ContextSelectionActivity) mActivity).startHomeActivity(true);
                    }
                }
                ((ContextSelectionActivity) mActivity).finish();
            } else {
                //Context is different, update everything and bring HomeActivity.
                CabinDesk.getInst().clear();
                CabinDesk.getInst().setUp();
                ((ContextSelectionActivity) mActivity).startHomeActivity(true);
                ((ContextSelectionActivity) mActivity).finish();
            }
            // Saved after navigation; the role is read from the manager's active context info
            // rather than from roleKey.
            previousContext = context;
            if(mContextManager.getActiveContextInfo().getActiveSubContext() !=null)
                previousRole = mContextManager.getActiveContextInfo().getActiveSubContext().getId();
            else
                previousRole= null;

    }


    /**
     * The activity must be a ContextSelectionActivity, because requestGranted casts it to that
     * type.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }


    /**
     * Ignores every result other than RESULT_OK and reads back the extras that handleAccess put
     * into the password intent.
     */
    public void handlePasswordEntry (int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK){
            String password = data.getStringExtra("PASSWORD_RESULT");
            String context  = data.getStringExtra("AUTH_CONTEXT");
            String labelText = data.getStringExtra("CONTEXT_NAME");
            // If the label is empty or missing, the context id is used in its place.
            if(labelText == null || labelText.isEmpty())
                labelText=context;

            if(password != null && context != null)
                Log.debug(TAG, "Password entered, context = " + context);

            // The password is cached before the request so that later calls to handleAccess and
            // getExtraVerboseMessage can reuse it.
            UserPrefs.putPasswordIntoCache(password, context);

            // An empty password is denied through a posted runnable. That runnable only runs after
            // this method returns, so its requestDenied also clears the expiry timer queued below.
            if(password.isEmpty()){
                mHandler.removeCallbacks(mPasswordNullRunnable);    //remove any previously queued pops.

                mPasswordNullRunnable = new showNullPasswordDialog(labelText);   //create new pop timeout to produce dialog.

                mHandler.post(mPasswordNullRunnable);                                   //queue up dialog.
            }

            // Re-arms both timers; the expiry reuses the mDismissRunnable built by the latest
            // handleAccess call.
            mRequestRunnable = new RequestRunnable(context, labelText);
            mHandler.removeCallbacks(mRequestRunnable);
            //Queue up the request for the popup if request does not answer.
            mHandler.postDelayed(mRequestRunnable, TIMEOUT);

            //Queue up the request dismiss if it's not granted in 2 mins..
            mHandler.removeCallbacks(mDismissRunnable);
            mHandler.postDelayed(mDismissRunnable, CONTEXTACCESSREQTIMEOUT);

            mContextManager.setGrantAccess(false);
            isRequested = mContextManager.requestAccess(context, password);
        }

    }

    /**
     * Posted for an empty password; it denies the request using the display label.
     */
    class showNullPasswordDialog implements Runnable{
        String context;

        showNullPasswordDialog (String context){
            this.context=context;
        }

        @Override
        public void run() {
            requestDenied(context);
        }


    }



    /**
     * Shows the wait screen only if the request is still pending and the activity is not
     * finishing. Adds the verbose details when the SHOW_STARTUP_DETAILS preference is on.
     */
    class RequestRunnable implements Runnable{
        String context;
        String label;

        RequestRunnable(String context, String label){
            this.context=context;
            this.label = label;
        }

        @Override
        public void run() {
            String message = mACLMsg.getItemValue("Wait").replaceAll(CONTEXT_NAME, label);

            boolean shouldShowExtraVerboseMsg =  CabinRemote.getApp().getPrefBoolean("SHOW_STARTUP_DETAILS", false);
            String verboseMsg = getExtraVerboseMessage(context);

            if (isRequested && mActivity != null && !mActivity.isFinishing()) {

                ConnectionLostMessage data = new ConnectionLostMessage();
                data.message = message;
                data.needExpiredCancelBtn = true;

                if(shouldShowExtraVerboseMsg) {
                    data.extraMesssage = verboseMsg;
                }
                EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, data));

            }
        }
    }

    /**
     * Clears isRequested so a new handleAccess can proceed; does nothing if there is no context
     * manager.
     */
    public void cancelContextRequest(String context) {
        if(mContextManager != null) {
            mContextManager.cancelRequest(context);
            isRequested = false;
        }
    }

    /**
     * Appends a masked password to the client message for protected contexts, keeping the first
     * character, e.g. "secret" becomes "s*****".
     */
    private String getExtraVerboseMessage(String context) {
        String verboseMsg;

        verboseMsg = mContextManager.getClientMsg(context);

        if(isPasswordProtected(context)) {
            String pw = UserPrefs.getPasswordCache(context);
            // An empty cached password is appended as it is, with no mask.
            if (pw.length() > 0) {
                String msk = "";
                for (int i = 0; i < pw.length() - 1; i++) {
                    msk += "*";
                }
                pw = pw.charAt(0) + msk;
            }

            verboseMsg += "Password :" + pw;
        }

        return verboseMsg;
    }
}
