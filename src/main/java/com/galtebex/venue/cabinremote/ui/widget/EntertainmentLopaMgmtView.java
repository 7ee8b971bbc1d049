/*
 * A layout view with scaling off and rotation on that hands its coordinate fitting to an outside
 * listener. When layout calls fitXY, the listener first fits coordinates and then draws its nodes;
 * with no listener set, fitXY does nothing.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class EntertainmentLopaMgmtView extends LopaMgmtView {
    private CordsOrganizeListener  cordsListener;

    public EntertainmentLopaMgmtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableScaling(false);
        setEnableRotation(true);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    public void fitXY()
    {
        if(cordsListener != null){
            cordsListener.fitXY();
            cordsListener.drawNodes();
        }
    }

    public CordsOrganizeListener getCordsListener() {
        return this.cordsListener;
    }

    public void setCordsListener(CordsOrganizeListener listener) {
        this.cordsListener = listener;
    }

    /**
     * Callback pair used by fitXY, always in the order fitXY then drawNodes.
     */
    public interface CordsOrganizeListener{
        public void fitXY();
        public void drawNodes();
    }

}
