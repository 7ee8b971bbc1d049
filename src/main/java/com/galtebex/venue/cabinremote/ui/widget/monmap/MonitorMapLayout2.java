/*
 * Shows a monitor map web page inside an inflated layout that also holds an error text view and a
 * progress bar. The constructors inflate the layout. On tablet and phablet they also give the
 * WebView a fixed size and top margin and show a splash bitmap. attachWidgetInfo then runs
 * setUpView, which finds the Button_MONITORMAP for this widget's instance key and loads its map
 * URL. setControlMessageSender should come first, because setUpView and the error popup use the
 * fragment it stores. A load error blanks the page and reports the failure, either inline on a
 * tablet or in a popup that leaves the screen.
 */
package com.galtebex.venue.cabinremote.ui.widget.monmap;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.button.monmap.Button_MONITORMAP;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.SourcesByCat;
import com.galtebex.venue.cabinremote.ui.data.SourcesByOutput;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.PopupDialog;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;
import com.galtebex.venue.cabinremote.util.UIFileTool;

import java.util.Map;

public class MonitorMapLayout2 extends LinearLayout implements ActionAwareWidget {
  
  private ProgressBar mProgressBar;
  private ProgressDialog mProgressDialog;
  private ActionMessageSender mControlMessageSender;
  private WebView mMapWebView;
  private WidgetInfo mWidgetInfo;
  private TextView mErrMessage;
  private Fragment mFragment;
  private ColorSetting mColorSetting;
  private ResourceManager mResourceManager;
  private ImageView mSplashView;
  /**
   * Output list for this widget's source; its first key is passed to sbo.get to find a category
   * set that holds the source.
   */
  private Map<String,EntertainmentNodeType.EntertainmentScreen.OutputView>outputListMap;


  public MonitorMapLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs, defStyleAttr);
  }

  public MonitorMapLayout2(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public MonitorMapLayout2(Context context) {
    super(context);
    init(null);
  }

  private void init(AttributeSet attrs) {
    init(attrs, -1);
  }

  private void init(AttributeSet attrs, int defStyle) {
    LayoutInflater.from(getContext()).inflate(R.layout.fragment_monitormap, this, true);
    mResourceManager = CabinRemote.getApp().getResourceManager();
    mMapWebView = (WebView) findViewById(R.id.webview_monitor_map);
    mErrMessage = (TextView) findViewById(R.id.err_msg);
    mProgressBar= (ProgressBar) findViewById(R.id.prg_bar);
    // Only tablet and phablet get the fixed WebView size, the top margin and the splash image; on
    // phone the inflated layout's sizes stand and mSplashView stays null.
    if(CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET||
        CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHABLET){
      // The cast assumes the WebView's parent in fragment_monitormap is a LinearLayout; the params
      // object is edited in place.
      LinearLayout.LayoutParams params=(LayoutParams) mMapWebView.getLayoutParams();
      params.height=CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.monitormap_height);
      params.width=CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.monitormap_width);
      // getTopMargin returns dp, 75 on tablet and 100 otherwise (here phablet), converted to
      // pixels.
      params.topMargin=UIFileTool.dpToPx(getContext(), getTopMargin());
      Bitmap bmp=mResourceManager.getSplashImage();
      mSplashView=(ImageView) findViewById(R.id.iv_background);
      mSplashView.setImageBitmap(bmp);
    }
  }

  private void setUpView(){
    mMapWebView.getSettings().setJavaScriptEnabled(true);
    // Phone and phablet show a cancelable indeterminate dialog with a custom layout and hide the
    // inline bar, so only one indicator is visible; a tablet keeps the inline bar.
    if(CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHONE||
        CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHABLET  ){
      mProgressDialog = ProgressDialog.show(this.mFragment.getActivity(),null, null, true, true);
      mProgressDialog.setContentView(R.layout.progress_layout);
      mProgressBar.setVisibility(View.GONE);
    }
    mMapWebView.setWebViewClient(new WebViewClient() {
      private AlertDialog mErrorDialog;

      // Every link is loaded in this same WebView rather than handed to another app.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }
      // Both indicators are cleared on any finished page, whichever one was shown.
      @Override
      public void onPageFinished(WebView view, String url)
      {
        mProgressBar.setVisibility(View.GONE);   
        if (mProgressDialog != null && mProgressDialog.isShowing()) 
        {           
          mProgressDialog.dismiss();        
        }
      }
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // An empty document replaces whatever the failed load left in the view.
        view.loadData("<html></html>", "text/html", null);
        String label = mResourceManager.getString("label_ok");
        String message = mResourceManager.getString("init_err_failed");
        // A tablet shows the localized message inline; other devices get a popup whose button pops
        // the fragment back stack and closes the dialog, which is why the dialog is kept in
        // mErrorDialog.
        if(CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET) {
          mErrMessage.setText(Localization.localize(message));
        }else { 
          mErrorDialog = new PopupDialog(MonitorMapLayout2.this.mFragment.getActivity(), label, message, new OnClickListener() {                
            @Override
            public void onClick(View v) 
            {
              MonitorMapLayout2.this.mFragment.getFragmentManager().popBackStack();
              mErrorDialog.dismiss();                    
            }
          }).show();        
        }
      }
    });
    mMapWebView.setWebChromeClient(new WebChromeClient());
    // The button is looked up in the active category set; with none active, the set for the first
    // output listed for this widget's source is used instead.
    SourcesByOutput sbo = CabinDesk.getInst().getSourcesByOutput();
    SourcesByCat sbc = sbo.getActiveSourcesByCat();
    if(sbc == null){
      outputListMap = sbo.getOutputListForSource(mWidgetInfo.getWidgetInstanceKey());
      sbc = sbo.get(outputListMap.entrySet().iterator().next().getKey());
    }
    if(sbc != null){
      Button_MONITORMAP btn = (Button_MONITORMAP)sbc.getSourceNodeById(mWidgetInfo
          .getWidgetInstanceKey());
      // If the chosen set does not hold this source, the set of the source's first listed output
      // is tried.
      if(btn == null ){
        outputListMap = sbo.getOutputListForSource(mWidgetInfo.getWidgetInstanceKey());
        btn = (Button_MONITORMAP)sbo.get(outputListMap.entrySet().iterator().next().getKey()).
            getSourceNodeById(mWidgetInfo.getWidgetInstanceKey());
      }
      if(btn != null){
        // The map URL is built on first use and then read back from the button.
        if(btn.getMonitorMapURL()== null){
          btn.buildMapURL();
        }
        mMapWebView.loadUrl(btn.getMonitorMapURL());
      }
    }
  }

  @Override
  public void setControlMessageSender(ActionMessageSender controlMessageSender) {
    mControlMessageSender = controlMessageSender;
    // The sender is also the hosting fragment; anything that is not a Fragment fails this cast.
    mFragment = (Fragment) controlMessageSender;
  }

  @Override
  public void attachWidgetInfo(WidgetInfo widgetInfo) {
    mWidgetInfo = widgetInfo;
    // Setup waits until here because the lookup needs the widget instance key.
    setUpView();
  }

  @Override
  public WidgetInfo getWidgetInfo() {
    return mWidgetInfo;
  }

  @Override
  public void setColorSetting(ColorSetting setting, ViewLocation viewLocation) {
    mColorSetting = setting;
   
  }

  @Override
  public void onControlMessageReceived(ReceivedStatusEvent event) {
    
  }
  private int getTopMargin() {
    int retMargin = 100;
    if(CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET){
      retMargin = 75;
    }
    return retMargin;
  }

  @Override
  public View getWidgetView() {
    return MonitorMapLayout2.this;
  }
}
