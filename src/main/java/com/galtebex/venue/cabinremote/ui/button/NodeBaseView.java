/*
 * Renders a button node as an inflated layout holding an icon, an icon background and a label, and
 * drives its pressed-state visuals. updateView fills the icon and label from the node, preferring
 * stack or LOPA labels where they apply, shrinks the label font when the text is ellipsized, then
 * calls the node view's updateAdditionalViewItems hook. onTouch swaps the icon background between
 * saved, inverted and normal bitmaps during a press, and fires performClick when the release lands
 * inside the bounds recorded at press time. A ColorSetting must be set before updateView,
 * updateStatus or any touch, since they read its colors directly.
 */
package com.galtebex.venue.cabinremote.ui.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.beans.config.OutputViewType;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.BackGroundBitmaps;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.button.ipod.Button_IPOD;
import com.galtebex.venue.cabinremote.ui.button.stack.Button_Stack;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * Base display view for a button
 *
 *
 */
public class NodeBaseView extends LinearLayout implements View.OnTouchListener, NodeSupplementItemsUpdatable {
    /**
     * Root returned by inflate with attachToRoot true, which is this view itself, so getView
     * returns the NodeBaseView.
     */
    protected View mView;
    private final ResourceManager mResourceManager;
    private ImageView mIcon;
    private ImageView mIconBack;
    private TextView mText;
    private TextView presetNodeLabelTv;
    /**
     * Set only by updateView for stack back types and null until then; onTouch passes it to
     * WidgetHelper to pick the pressed and normal bitmaps.
     */
    protected BackType mBacktype;
    protected Context mContext;
    protected Fragment mMessageSender;
    /**
     * Icon background bitmap saved on ACTION_DOWN so that a cancelled press or a drag out of
     * bounds can put it back.
     */
    private Bitmap currentBackground;
    protected GestureDetector mGestureDetector;
    /**
     * View bounds in parent coordinates, captured on ACTION_DOWN and tested on ACTION_UP and
     * ACTION_MOVE.
     */
    private RectF rect;

    protected ColorSetting mColorSetting;

    /**
     * A layoutId of -1 selects the default button_base_view layout; any other id is inflated
     * instead and attached to this view. The label is the preset label view when the layout has
     * one, otherwise the grid item text view, and that choice later decides which text color
     * updateView applies.
     */
    public NodeBaseView(Context context, int layoutId) {
        super(context);
        mContext = context;
        if (layoutId == -1) {
            mView = LayoutInflater.from(context).inflate(R.layout.button_base_view, this, true);
        } else {
            mView = LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        mResourceManager = CabinRemote.getResourceManager();
        presetNodeLabelTv = (TextView) mView.findViewById(R.id.tv_preset_label);
        if (presetNodeLabelTv != null) {
            setText(presetNodeLabelTv);
        } else {
            setText((TextView) mView.findViewById(R.id.tv_grid_item));
        }
        setIcon((ImageView) mView.findViewById(R.id.iv_grid_item));
        setIconBackground((ImageView) mView.findViewById(R.id.iv_grid_item_back));
        // The view listens to its own touches, so onTouch handles the pressed visuals for every
        // layout.
        setOnTouchListener(this);
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public void setIconBackground(ImageView icon) {
        mIconBack = icon;
    }

    public ImageView getIconBackground() {
        return mIconBack;
    }

    public void setIcon(ImageView icon) {
        mIcon = icon;
    }

    public TextView getText() {
        return mText;
    }

    public void setText(TextView text) {
        mText = text;
    }

    public void setColorSettings(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
    }

    public void setColorSettings(ColorSetting colorSetting) {
        mColorSetting = colorSetting;
    }

    public ColorSetting getColorSettings() {
        return mColorSetting;
    }

    /**
     * Derives icon and label in steps where later ones override earlier ones: plain node values,
     * then stack type info, then single-stack type info, then a LOPA panel label.
     */
    public void updateView(AbstractNode node) {
        String Icon = node.getImgId();
        String Name = node.getText();
        // The label may carry a literal backslash followed by n rather than a newline character;
        // each such pair becomes a space, so Forward\nCabin typed that way shows as Forward Cabin.
        if (Name != null && Name.contains("\\n")) {
            Name = Name.replace("\\n", " ");
        }
        String labelFromLOPA = null;
        OutputViewType.SourceList sourceList = null;
        // For STACK and LOPA_STACK the subtype's image and label are used when the widget has a
        // subtype; otherwise the type's image and plural label are used.
        if (node.getBackType() == BackType.STACK || node.getBackType() == BackType.LOPA_STACK) {
            mBacktype = node.getBackType();
            if (node.getWidgetInfo().hasSubType()) {
                Icon = node.getWidgetInfo().getSubTypeInfo().getImg();
                Name = node.getWidgetInfo().getSubTypeInfo().getLabel();
            } else {
                Icon = node.getWidgetInfo().getTypeInfo().getImg();
                Name = node.getWidgetInfo().getTypeInfo().getLabelPlural();
            }
        }
        // Single-stack back types take the type's image with its singular label; because this
        // check follows the stack branch, it wins if both apply.
        if (BackType.isSingleStack(node.getBackType())) {
            mBacktype = node.getBackType();
            Icon = node.getWidgetInfo().getTypeInfo().getImg();
            Name = node.getWidgetInfo().getTypeInfo().getLabel();
        }

        // Only a LOPA_STACK Button_Stack with at least one stacked source looks up a panel label,
        // and only the first source's output view list is consulted.
        if (node.getBackType() == BackType.LOPA_STACK &&
                node instanceof Button_Stack) {
            Button_Stack stack = (Button_Stack) node;
            if (stack != null && stack.getStackedList() != null &&
                    stack.getStackedList().size() > 0) {
                SourceNode sn = stack.getStackedList().get(0);
                if (sn != null && sn.getOutputView() != null) {
                    sourceList = sn.getOutputView().getSourceList();
                }
            }
        }

        if (sourceList != null) {
            // The first source that has a LOPA panel and whose widget reference equals this
            // widget's id supplies the label; later matches are ignored.
            for (OutputViewType.SourceList.Source source : sourceList.getSource()) {
                if (source.getLopaPanel() != null &&
                        source.getWidgetRef().equals(node.getWidgetInfo().getId())) {
                    labelFromLOPA = source.getLopaPanel().getLabel();
                    break;
                }
            }
        }
        if (labelFromLOPA != null) {
            Name = labelFromLOPA;
        }


        // The icon is loaded as a button image tinted with the foreground color.
        mResourceManager.setImageBitmap(getIcon(), Icon, ImageKind.BUTTON, mColorSetting.getFgColor());
        // A Button_IPOD whose text was already updated keeps that text, so a redraw does not
        // overwrite it with the configured label.
        if (node instanceof Button_IPOD) {
            Button_IPOD cursorBtn = (Button_IPOD)node;
            if(!cursorBtn.isTextUpdated()) {
                getText().setText(Localization.localize(Name));
            }
        } else {
            getText().setText(Localization.localize(Name));
        }

        // getLayout is null before the TextView has been laid out, so the font shrink below runs
        // only on calls made once a layout exists.
        final Layout layout = getText().getLayout();
        if (layout != null) {
            // Ellipsis on the last line means the text does not fit; Name is then re-read from the
            // view so measuring uses the localized text.
            final int ellipsisCount = layout.getEllipsisCount(getText().getLineCount() - 1);
            final boolean ellipsisOccurs = (ellipsisCount > 0);
            if (ellipsisOccurs) {
                Name = getText().getText().toString();
                float textLayoutWidth = layout.getWidth();
                float textLayoutHeight = layout.getHeight();
                // Shrinking always starts from the button_text_size dimension in pixels, not the
                // view's current size, so each call recomputes from the base size.
                float textSizeInXML = getResources().getDimension(R.dimen.button_text_size);
                Paint textPaint = new Paint();
                textPaint.setTextSize(textSizeInXML);
                Rect textCurrentBound = new Rect();
                textPaint.getTextBounds(Name, 0, Name.length(), textCurrentBound);
                float textCurrentBoundWidth = textCurrentBound.width();
                float textCurrentBoundHeight = textCurrentBound.height();
                if (layout.getLineCount() == 1) {
                    // Single-line case: drop one pixel at a time until the measured width is below
                    // the layout width, so a 300 px wide label in a 200 px layout shrinks until it
                    // measures under 200 px.
                    while (textCurrentBoundWidth >= textLayoutWidth) {
                        textSizeInXML = textSizeInXML - 1;
                        textPaint.setTextSize(textSizeInXML);
                        Rect textReMeasure = new Rect();
                        textPaint.getTextBounds(Name, 0, Name.length(), textReMeasure);
                        textCurrentBoundWidth = textReMeasure.width();
                    }
                } else if (layout.getLineCount() >= 2) {
                    final double F_FACTOR_WIDTH = 1.6;
                    final double F_FACTOR_HEIGHT = 2.3;
                    // Multi-line case: the one-line width is divided by 1.6 and the height
                    // multiplied by 2.3 before comparing; with a 200 by 60 px layout, a 400 by 20
                    // px measure gives 250 and 46, so the width test takes off another pixel.
                    while ((textCurrentBoundWidth / F_FACTOR_WIDTH >= textLayoutWidth) || (textCurrentBoundHeight * F_FACTOR_HEIGHT >= textLayoutHeight)) {
                        textSizeInXML = textSizeInXML - 1;
                        textPaint.setTextSize(textSizeInXML);
                        Rect textReMeasure = new Rect();
                        textPaint.getTextBounds(Name, 0, Name.length(), textReMeasure);
                        textCurrentBoundWidth = textReMeasure.width();
                        textCurrentBoundHeight = textReMeasure.height();
                    }
                }
                // Applied in pixels because getDimension and the Paint measurements are both in
                // pixels.
                getText().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInXML);
            }
        }

        // The preset label uses the tf color; the grid label uses the foreground color, matching
        // the icon tint.
        if (presetNodeLabelTv != null) {
            getText().setTextColor(mColorSetting.getTfColor());
        } else {
            getText().setTextColor(mColorSetting.getFgColor());
        }
        // Lets the node's own view refresh its extra items after the icon and label are set.
        node.getNodeView().updateAdditionalViewItems();
    }

    /**
     * Passes the color setting's background, menu active and menu disabled colors to
     * WidgetHelper.updateBackground; the overload below takes these three colors explicitly.
     */
    public void updateStatus(AbstractNode node) {
        WidgetHelper.updateBackground(node, mColorSetting.getBgColor(), mColorSetting.getMenuActiveColor(), mColorSetting.getMenuDisabledColor());
    }

    public void updateStatus(AbstractNode node, int bgColor, int fgColor, int dColor) {
        WidgetHelper.updateBackground(node, bgColor, fgColor, dColor);
    }

    public BackType getBackType() {
        return mBacktype;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        //To detect long press
        if (mGestureDetector != null) {
            // The detector sees every event first, yet the event still goes on to the
            // pressed-state handling below, so a long press does not suppress the visual feedback.
            mGestureDetector.onTouchEvent(event);
        }

        BackGroundBitmaps background = new BackGroundBitmaps();
        WidgetHelper.setBackgroundBitmaps(mBacktype, background);
        boolean hasMenu;
        // The icon background's tag, when set, is read as a Boolean telling whether the button has
        // a menu; only then are color filters applied on down, cancel and drag-out.
        if (getIconBackground().getTag() != null) {
            hasMenu = (Boolean) getIconBackground().getTag();
        } else {
            hasMenu = false;
        }
        boolean consume = true;

        // With no target view the event is consumed without visual changes, after the gesture
        // detector has already seen it.
        if (arg0 == null) {
            return consume;
        }

        // -1 is only a placeholder; each branch that sets applyFilter also sets a real color.
        int colorFilter = -1;
        // Whether the color filter is applied after the switch
        boolean applyFilter = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the bitmap shown before the press so that cancel or drag-out can restore
                // it; a null drawable leaves the previously saved bitmap in place.
                Drawable d = getIconBackground().getDrawable();
                BitmapDrawable bitMapDrawable = (BitmapDrawable) d;
                if (bitMapDrawable != null) {
                    currentBackground = ((BitmapDrawable) d).getBitmap();
                }
                // rect uses parent coordinates while event x and y are relative to this view, so
                // later checks add getLeft and getTop; a view at left 100, top 50, sized 80 by 40
                // gives rect (100,50,180,90), and a touch at local (30,10) maps to (130,60),
                // inside.
                rect = new RectF(getLeft(), getTop(), getRight(), getBottom());
                getIconBackground().setImageBitmap(background.bitmapInvert);
                colorFilter = mColorSetting.getFgColor();
                applyFilter = hasMenu;
                break;

            case MotionEvent.ACTION_UP:
                // A release inside the press bounds restores the normal bitmap, applies the menu
                // active tint whatever hasMenu is, and triggers the click; a release outside
                // changes nothing.
                if (rect.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY())) {
                    getIconBackground().setImageBitmap(background.bitmapNormal);
                    colorFilter = mColorSetting.getMenuActiveColor();
                    getIconBackground().getDrawable().setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
                    arg0.performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel restores the bitmap saved on press rather than the normal one.
                getIconBackground().setImageBitmap(currentBackground);
                colorFilter = mColorSetting.getMenuActiveColor();
                applyFilter = hasMenu;
                break;

            case MotionEvent.ACTION_MOVE:
                // Dragging outside restores the saved bitmap and returns false, so the event is
                // not consumed; moves inside change nothing. Execution falls through to default,
                // which only breaks.
                if (!rect.contains(getLeft() + (int) event.getX(),
                        getTop() + (int) event.getY())) {
                    getIconBackground().setImageBitmap(currentBackground);
                    consume = false;
                    colorFilter = mColorSetting.getMenuActiveColor();
                    applyFilter = hasMenu;
                }
            default:
                break;
        }

        if (applyFilter) {
            getIconBackground().getDrawable().setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
        }

        return consume;
    }

    public void setLongTouchListener(GestureDetector listener) {
        mGestureDetector = listener;
    }

    /**
     * Refreshes the background unconditionally with WidgetHelper's defaults; the overload below
     * acts only when the node's isUpdateVisibility flag is set.
     */
    public void updateWidgetVisibilty(AbstractNode node) {
        WidgetHelper.updateBackground(node);
    }

    public void updateWidgetVisibilty(AbstractNode node, int bgColor, int fgColor, int dColor) {
        if (node.isUpdateVisibility()) {
            WidgetHelper.updateBackground(node, bgColor, fgColor, dColor);
        }
    }

    public View getView() {
        return mView;
    }

    @Override
    public void updateAdditionalViewItems() {
        //needs to override per node view
    }
}
