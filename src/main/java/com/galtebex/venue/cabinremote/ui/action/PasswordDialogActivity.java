/*
 * Shows a password prompt as an activity that dims the window behind it, and hands the entry back
 * to the activity that started it. onCreate reads the label, auth context and context name extras,
 * wires up the submit and cancel buttons, and colors the views from ColorSetting. Submit returns
 * the typed text under PASSWORD_RESULT_FROM_DIALOG together with the auth context and context
 * name, so the caller can tell which request the password answers.
 */
package com.galtebex.venue.cabinremote.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * Dialog to collect a password entry and return it to the caller */

public class PasswordDialogActivity extends Activity{
  
  
  private ColorSetting mColorSettings;
  private Button submitButton, cancelBtn;
  private EditText passwordEditText;
  private String mLabel, mAuthContext, mContextName;
  
  /**
   * These keys are read from the launching intent. AUTH_CONTEXT and CONTEXT_NAME are also written
   * back into the result.
   */
  public static final String DIALOG_LABEL = "DIALOG_LABEL";
  public static final String AUTH_CONTEXT = "AUTH_CONTEXT";
  public static final String CONTEXT_NAME = "CONTEXT_NAME";
  
  public static final String PASSWORD_RESULT_FROM_DIALOG = "PASSWORD_RESULT";
  
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.password_dialog);
    
    mColorSettings = ColorSetting.newIntance();
    //get dialog label
    Intent intent = getIntent();
    // The extras are stored in fields before the views are set up, because the title code below
    // reads mLabel.
    setDialogLabel(intent.getStringExtra(DIALOG_LABEL));
    
    setAuthContext(intent.getStringExtra(AUTH_CONTEXT));
    setContextName(intent.getStringExtra(CONTEXT_NAME));
  
    submitButton = (Button)findViewById(R.id.password_submit);
    submitButton.setText(R.string.button_password_submit);
    submitButton.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        returnPasswordEntry();
          
      }
    });
    submitButton.setTextColor(mColorSettings.getTfColor());
    submitButton.setBackgroundColor(mColorSettings.getTbColor());
    
    
    cancelBtn = (Button) findViewById(R.id.password_cancel);
    cancelBtn.setText(R.string.button_password_cancel);
    cancelBtn.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        cancelDialog();
      }
    });
    cancelBtn.setTextColor(mColorSettings.getTfColor());
    cancelBtn.setBackgroundColor(mColorSettings.getTbColor());
    

    passwordEditText = (EditText)findViewById(R.id.password_entry);
    
    LinearLayout ll = (LinearLayout) findViewById(R.id.password_dialog_root);
    ll.setBackgroundColor(mColorSettings.getBgColor());
    
    TextView titleTV = (TextView) findViewById(R.id.password_label);
    // The title is set and colored only when the layout has that view and the label is non-empty.
    // Otherwise the layout's own text stays.
    if (!(titleTV == null) && !mLabel.isEmpty()){
      
      titleTV.setText(Localization.localize(mLabel));
      titleTV.setTextColor(mColorSettings.getTfColor());
      titleTV.setBackgroundColor(mColorSettings.getBgColor());
      
    }
    
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  }
  
  private void returnPasswordEntry(){
    // This intent only carries extras back to the caller through setResult.
    Intent mIntent = new Intent(this, PasswordDialogActivity.class);
    // The result stays an empty string when the entry field is absent.
    String result = "";
    if (!(passwordEditText == null)) {
      result = passwordEditText.getText().toString();
    }
    mIntent.putExtra(PASSWORD_RESULT_FROM_DIALOG, result);
    mIntent.putExtra(AUTH_CONTEXT, mAuthContext);
    mIntent.putExtra(CONTEXT_NAME, mContextName);
    this.setResult(RESULT_OK, mIntent);
    finish();
    
  }
  
  private void cancelDialog(){
    // No result is set here, so the caller receives RESULT_CANCELED with no data.
    finish();
  }
  
    public void setDialogLabel(String label){
      this.mLabel = label;
    }
    public void setAuthContext(String authContext){
      this.mAuthContext = authContext;
    }
    
    public void setContextName(String contextName){
      this.mContextName = contextName;
    }
  
  
}
