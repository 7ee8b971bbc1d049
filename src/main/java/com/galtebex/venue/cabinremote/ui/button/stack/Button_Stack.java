/*
 * A source node that puts several stacked sources behind one button and hands its behaviour to the
 * Button_Stack_Handler built in the constructor. buildNodeView sends taps on the base view to
 * onClick and long presses, found by a GestureDetector, to the handler's onLongClick. It also
 * finds the status TextView. setActiveChildLabel and setActive then keep that text in step with
 * the node's state. Both leave the text alone until buildNodeView has run, because mStatusTxt is
 * null before then.
 */
package com.galtebex.venue.cabinremote.ui.button.stack;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.util.Localization;

/** This class defines the control Stack.
 * 
 *
 */
public class Button_Stack extends SourceNode 
                          implements View.OnClickListener, View.OnLongClickListener {
    protected GestureDetector mGestureDetector;
    /**
     * Shows the label of the active stacked child. It is null until buildNodeView finds it in the
     * inflated layout.
     */
    private TextView mStatusTxt;
    
    public Button_Stack(WidgetInfo widgetInfo) 
    {
        super(widgetInfo);
        mHandler = new Button_Stack_Handler(this);
    }
    
    @Override
    public NodeBaseView buildNodeView(Context context)
    {
        NodeBaseView nodeView = super.buildNodeView(context);
        nodeView.setOnClickListener(this);
        mStatusTxt = (TextView) nodeView.findViewById(R.id.tv_button_status);
        // A TextView must be selected before it can marquee a long label, when its layout asks for
        // marquee ellipsizing.
        mStatusTxt.setSelected(true);
        
        mGestureDetector = new GestureDetector(context, 
                new GestureDetector.SimpleOnGestureListener() 
                {
                    @Override
                    public void onLongPress(MotionEvent e) 
                    {
                        // Only SourceButtonNodeHandler instances get long presses. With any other
                        // handler the gesture does nothing.
                        if (mHandler != null && mHandler instanceof SourceButtonNodeHandler)
                        {
                            ((SourceButtonNodeHandler) mHandler).onLongClick(); 
                        }
                    }
                }
        );
        nodeView.setLongTouchListener(mGestureDetector);
        
        return (nodeView);
    }

    @Override
    public void onClick(View v)
    {
        getButtonHandler().onClick(v);
        
    }

    @Override
    public void setActiveChildLabel(String childLabel)
    {
        super.setActiveChildLabel(childLabel);
      
        if (mStatusTxt != null)
        {
            // The colour is read again from the view's colour settings on each call, so the label
            // follows the node's current colours.
            mStatusTxt.setTextColor(mNodeView.getColorSettings().getFgColor());
            String txt = Localization.localize(childLabel);
            mStatusTxt.setText(txt);
        }
    }
    @Override
    public void setActive(boolean isActive)
    {
        super.setActive(isActive);
        if (mStatusTxt == null)
            return;
        // GONE hides the status line and also frees its space in the layout. INVISIBLE would keep
        // the gap.
        if (isActive)
            mStatusTxt.setVisibility(View.VISIBLE);
        else
            mStatusTxt.setVisibility(View.GONE);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns the handler's answer, or false when no suitable handler is set, which tells
        // Android the long press was not consumed.
        if (mHandler != null && mHandler instanceof SourceButtonNodeHandler)
        {
            return ((SourceButtonNodeHandler) mHandler).onLongClick(); 
        }
        
        return false;
    }
	 
}
