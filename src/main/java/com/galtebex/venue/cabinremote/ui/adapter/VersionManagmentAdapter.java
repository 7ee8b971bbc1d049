/*
 * Shows a list of named, image-labelled rows in a dialog. Tapping any row launches the stored
 * intent according to the app status, then dismisses the dialog and exits the app. The name and
 * image arrays are parallel, so row n shows result[n] with imageId[n], and imageId must be at
 * least as long as result. Every row has the same click behaviour, and the tapped position does
 * not change what is launched.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;

/**
 * This adapter class will give ability to handle Version management - UI Changes
 */
public class VersionManagmentAdapter extends BaseAdapter{

    private static final String TAG = VersionManagmentAdapter.class.getSimpleName() ;
    String [] result;
    Context context;
    int [] imageId;
    /**
     * This field is static, so each new adapter replaces the inflater that all instances use.
     */
    private static LayoutInflater inflater=null;
    Intent intentValue;
    AlertDialog alertD;
    String  appStatusValue;

    /**
     *
     * @param baseActivityImpl
     * @param prgmNameList
     * @param prgmImages
     * @param intent
     * @param alertD
     * @param app_status
     */

    public VersionManagmentAdapter(BaseActivityImpl baseActivityImpl, String[] prgmNameList, int[] prgmImages,Intent intent,AlertDialog alertD,String app_status){
        result=prgmNameList;
        context=baseActivityImpl;
        imageId=prgmImages;
        this.intentValue=intent;
        this.alertD=alertD;
        this.appStatusValue=app_status;
        inflater = ( LayoutInflater )baseActivityImpl.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return result.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row's name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder
    {
        TextView tv;
        ImageView img;

    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder=new Holder();
        // A new row is inflated on every call, and the recycled view parameter is ignored.
        View rowView= inflater.inflate(R.layout.program_list, null);
        holder.tv= (TextView)rowView.findViewById(R.id.textView1);
      holder.img=(ImageView)rowView.findViewById(R.id.imageView1);

        holder.tv.setText(result[position]);
        holder.img.setImageResource(imageId[position]);

        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.i(TAG,"Appstatus ::"+appStatusValue);

                // A null status launches nothing, but the dialog is still dismissed and the app
                // still exits.
                if(appStatusValue != null) {
                    Log.i(TAG,"Appstatus ::"+appStatusValue);
                    // The match ignores case, so "Installed" also takes this branch, which adds
                    // the launcher category and starts the activity in a new task.
                    if(appStatusValue.equalsIgnoreCase("installed")) {
                        Log.i(TAG,"OPEN INSTALLED APP ::"+appStatusValue);
                        intentValue.addCategory(Intent.CATEGORY_LAUNCHER);
                        intentValue.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentValue);
                    }
                    else {
                        Log.i(TAG,"PLAYSTORE TO  INSTALL APP ::"+appStatusValue);
                        // Any other non-null status starts the intent unchanged.
                        context.startActivity(intentValue);
                    }
                }
                alertD.dismiss();
                // Runs after the start request, so the other activity is requested before this app
                // exits.
                BaseActivityImpl.getInstance().exitApp();
            }
        });

        return rowView;

    }

}
