/*
 * Shows a monitor map web page inside the fragment. prepareView enables JavaScript on a WebView,
 * shows a spinner, and loads the URL taken from the Button_MONITORMAP node. Links open inside the
 * same WebView, and the spinner closes when a page finishes. A load error blanks the page and
 * shows a popup whose button pops the back stack.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.button.monmap.Button_MONITORMAP;
import com.galtebex.venue.cabinremote.ui.widget.PopupDialog;
import com.squareup.otto.Subscribe;

public class MonitorMapFragment extends BaseFragmentImpl
{

    public static final String TAG = "MonitorMapFragment";

    private View mRootView = null;
    private Button_MONITORMAP mMonitorMapNode;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mColorSetting = (ColorSetting)getArguments().get("colorSetting");
    }

    /**
     * Factory that stores the title and context strings in the argument bundle, so they survive
     * the system recreating the fragment.
     */
    public static MonitorMapFragment newInst(String title, String context)
    {
        MonitorMapFragment fragment = new MonitorMapFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        mInflater = inflater;   

        mRootView = mInflater.inflate(R.layout.fragment_monitormap, container, false);
        updateFragmentView(mRootView);

        return mRootView;
    }

    @Override
    public void prepareView(View view)
    {
        WebView webView = (WebView)view.findViewById(R.id.webview_monitor_map);
        webView.getSettings().setJavaScriptEnabled(true);
        // Indeterminate, cancelable spinner with no title or message. Its content is replaced by
        // progress_layout, and the client below dismisses it once a page finishes.
        final ProgressDialog progressDialog = ProgressDialog.show(mActivity, null, null,
                true, true);
        progressDialog.setContentView(R.layout.progress_layout);
        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Every link is loaded in this same WebView; returning true tells the WebView the
                // URL has been handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // The spinner is cancelable and this callback runs for every finished page, so it
                // is dismissed only while still showing.
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // The failed page is replaced with an empty document, so the WebView's own error
                // page is not left visible.
                view.loadData("<html></html>", "text/html", null);

                final String label = mResourceManager.getString("label_ok");
                final String error_message = mResourceManager.getString("init_err_failed");
                // Both strings come from the resource manager by key. The dialog returned by
                // show() is kept in mErrorDialog so the click listener can reach it.
                mErrorDialog = new PopupDialog(mActivity, label, error_message, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // close the dialog, and destroy this fragment
                        getFragmentManager().popBackStack();

                        mErrorDialog.dismiss();
                    }
                }).show();
            }
            private AlertDialog mErrorDialog;

        });

        // mMonitorMapNode is read here and stays null until setMonitorMapNode is called, so the
        // node must be supplied before the view is built.
        webView.loadUrl(mMonitorMapNode.getMonitorMapURL());
    }

    @Override
    public void updateStyle(View rootView)
    {
        super.updateStyle(rootView);
        // Replaces whatever background the inherited style set with the platform's light
        // background colour.
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
    
    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent event)
    {
    	super.onCabinStatusEvent(event);
    }


    public void setMonitorMapNode(Button_MONITORMAP button_MONITORMAP)
    {
        mMonitorMapNode = button_MONITORMAP;
    }
}
