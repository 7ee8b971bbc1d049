/*
 * Backs the scene list. Rows start from the first control's data-map items and are replaced
 * whenever setListItem receives a fresh list; the first four rows are fixed and the rest can be
 * renamed. Outside edit mode, a tap sends control 321 with the row's ID and marks that row with
 * its icon. In edit mode, a tap opens the row for editing, typed text collects in tempText, and
 * the save button sends control 327 as "id:text". currentSelectedPosition tracks the row being
 * edited and currentSelectedId the active scene. setColorSetting must be called before rows are
 * drawn.
 */
package com.galtebex.venue.cabinremote.ui.widget.bescene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.SceneViewHolder;
import com.galtebex.venue.cabinremote.ui.adapter.BaseAdapterImpl;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

public class SceneListAdapter extends BaseAdapterImpl implements AdapterView.OnItemClickListener, View.OnClickListener,TextWatcher,View.OnFocusChangeListener, TextView.OnEditorActionListener, RCEditText.ImeBackListener {

    /**
     * Rows at index 0 to 3 are built as not editable. With six items, only rows 4 and 5 can be
     * renamed and show the edit badge.
     */
    private final static int DEFAULT_SETTING_COUNT = 4; // Default Setting 4 number will not be Editable.

    private Context mContext;
    private List<SceneListItem> listItems;
    private ColorSetting mColorSetting;
    /**
     * ID of the active scene, compared with each row's ID in normal mode to decide which row shows
     * the icon.
     */
    private String currentSelectedId = "";
    /**
     * Index of the row open for editing, or UNSELECTED_POSITION (-1) when none is.
     */
    private int currentSelectedPosition = -1;
    private boolean editmode = false;
    private WidgetInfo mWidgetInfo;
    private static final int UNSELECTED_POSITION = -1;
    private LayoutInflater mLayoutInflater;
    private int mControlId;
    private List<DataMapType.ItemList.Item> items;
    private Drawable editTextImage;
    /**
     * Text typed into the open row. It is null when no edit is in progress, and then getView shows
     * the row's stored name.
     */
    private String tempText;
    private InputMethodManager imm;
    /**
     * Supplied by the two-argument setEditMode and called with a null view when the keyboard's
     * Done action fires.
     */
    private View.OnClickListener mEditClickListener;

    public SceneListAdapter(Context parent, ActionMessageSender mCabinProxy, WidgetInfo widgetInfo) {
        super();

        this.mContext = parent;
        this.mWidgetInfo = widgetInfo;
        mLayoutInflater = LayoutInflater.from(parent);
        imm = (InputMethodManager) parent.getSystemService(Context.INPUT_METHOD_SERVICE);
        initAdapter();
    }

    private void initAdapter() {
        editmode = false;
        // The first control's ID selects the data map. With no controls, mControlId stays 0 and
        // that ID is looked up.
        List<Remoteconfiguration2.WidgetList.Widget.Control> controls = mWidgetInfo.obtainWidget().getControl();
        if (controls != null && controls.size() > 0) {
            mControlId = Integer.parseInt(controls.get(0).getId());
        }

        items = mWidgetInfo.getControlInfo(mControlId).getDataMapInfo().getItemList();

        // Each data-map item's key becomes the row ID and its value the displayed name.
        listItems = new ArrayList<SceneListItem>();
        for (int index=0; index < items.size(); index++){
            SceneListItem itemDetail;
            if (index < DEFAULT_SETTING_COUNT) {
                itemDetail = new SceneListItem(items.get(index).getKey(),items.get(index).getValue(), false, false);
            } else {
                itemDetail = new SceneListItem(items.get(index).getKey(),items.get(index).getValue(), true, false);
            }
            listItems.add(itemDetail);
        }

        // The edit badge bitmap is wrapped once here and reused as the right-hand drawable of
        // every renamable row.
        editTextImage = new BitmapDrawable(mContext.getResources(), mResourceManager.getImageBitmap("sts_edit", ImageKind.BADGE));
    }

    @Override
    public int getCount() {
        return this.listItems.size();
    }

    @Override
    public Object getItem(int index) {
        return this.listItems.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneViewHolder viewHolder;
        // New rows are inflated and their child views cached in a SceneViewHolder stored as the
        // tag; recycled rows reuse it. Because of this, every branch below sets each child's
        // visibility again, clearing state left over from the row's previous position.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_scene_row, null);
            convertView.setBackgroundColor(mColorSetting.getMenuBgColor());
            viewHolder = new SceneViewHolder();
            viewHolder.setEditText((RCEditText) convertView.findViewById(R.id.et_scene_title));
            viewHolder.setTextView((TextView) convertView.findViewById(R.id.tv_scene_title));
            viewHolder.setButton((Button)convertView.findViewById(R.id.bt_scene_save));
            viewHolder.setIcon((ImageView) convertView.findViewById(R.id.iv_right_selection));
            // The icon's background is tinted with the foreground colour once per inflated row.
            viewHolder.getIcon().getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SceneViewHolder) convertView.getTag();
        }

        if (editmode) {

            viewHolder.getIcon().setVisibility(View.GONE);

            // Only the row enabled by onItemClick shows the edit field and save button; other rows
            // show plain text.
            if (listItems.get(position).isEditEnabled()) {
                viewHolder.getEditText().setVisibility(View.VISIBLE);
                viewHolder.getTextView().setVisibility(View.GONE);
                viewHolder.getButton().setVisibility(View.VISIBLE);
                viewHolder.getButton().setOnClickListener(this);
                viewHolder.getButton().setBackgroundColor(mColorSetting.getFgColor());
                viewHolder.getButton().setTextColor(Color.WHITE);
                // tempText holds the in-progress text, so a rebind while typing keeps what was
                // entered rather than the stored name.
                if (tempText != null) {
                    viewHolder.getEditText().setText(Localization.localize(tempText));
                }else {
                    viewHolder.getEditText().setText(Localization.localize(listItems.get(position).getString()));
                }
                viewHolder.getEditText().setTextColor(mColorSetting.getFgColor());
                // The cursor goes to the end of the text and the field takes focus. Once focus is
                // gained, onFocusChange opens the soft keyboard.
                viewHolder.getEditText().setSelection(viewHolder.getEditText().getText().length());
                viewHolder.getEditText().addTextChangedListener(this);
                viewHolder.getEditText().setOnFocusChangeListener(this);
                viewHolder.getEditText().setOnEditorActionListener(this);
                viewHolder.getEditText().setOnImeBackListener(this);
                viewHolder.getEditText().requestFocus();
            } else {
                viewHolder.getEditText().setVisibility(View.GONE);
                viewHolder.getTextView().setVisibility(View.VISIBLE);
                // Fixed rows are drawn in the active colour with no drawable. Renamable rows use
                // the foreground colour with the tinted edit badge on the right.
                if (position < DEFAULT_SETTING_COUNT) {
                    viewHolder.getTextView().setTextColor(mColorSetting.getMenuActiveColor());
                    viewHolder.getTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    viewHolder.getTextView().setTextColor(mColorSetting.getFgColor());
                    viewHolder.getTextView().setCompoundDrawablesWithIntrinsicBounds(null, null,
                            editTextImage, null);
                    // Index 2 of getCompoundDrawables is the right-hand drawable set just above.
                    viewHolder.getTextView().getCompoundDrawables()[2].setColorFilter(
                            mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                }
                viewHolder.getTextView().setClickable(false);
                viewHolder.getButton().setVisibility(View.GONE);
                viewHolder.getTextView().setText(Localization.localize(listItems.get(position).getString()));
            }
        } else {
            viewHolder.getEditText().setVisibility(View.GONE);
            viewHolder.getTextView().setVisibility(View.VISIBLE);
            viewHolder.getButton().setVisibility(View.GONE);
            viewHolder.getTextView().setTextColor(mColorSetting.getFgColor());
            viewHolder.getTextView().setText(Localization.localize(listItems.get(position).getString()));
            viewHolder.getTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Other rows get INVISIBLE rather than GONE, so they keep the same layout width.
            if (listItems.get(position).getId().equals(currentSelectedId)) {
                viewHolder.getIcon().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getIcon().setVisibility(View.INVISIBLE);
            }
            viewHolder.getTextView().setClickable(false);
        }
        return convertView;
    }

    public void setCurrentSelectedId(String selectedId) {
        currentSelectedId = selectedId;
        // While editing, the list is not redrawn here; the new ID shows on the next redraw.
        if (!editmode){
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all rows from a sorted scene list, using the same first-four rule as initAdapter.
     * Every new row starts with editing off.
     */
    public void setListItem(List<SceneItem> list){
        listItems.clear();
        for (int index=0; index < list.size(); index++){
            SceneListItem itemDetail;
            if (index < DEFAULT_SETTING_COUNT) {
                itemDetail = new SceneListItem(list.get(index).getID(),list.get(index).getNAME(), false, false);
            } else {
                itemDetail = new SceneListItem(list.get(index).getID(),list.get(index).getNAME(), true, false);
            }
            listItems.add(itemDetail);
        }
        if (!editmode){
            notifyDataSetChanged();
        }
    }

    public void setColorSetting(ColorSetting colorSetting) {
        mColorSetting = colorSetting;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_scene_save) {
            saveData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // In edit mode every row is closed first. The tapped row then opens only if it is
        // renamable, seeding tempText with its current name; tapping a fixed row leaves no row
        // open.
        if (editmode) {
            tempText = null;
            for (int index = 0; index < listItems.size(); index++) {
                listItems.get(index).setEditEnabled(false);
            }
            if (editmode && listItems.get(position).isEditable()) {
                listItems.get(position).setEditEnabled(true);
                tempText = listItems.get(position).getString();
                setCurrentSelectedPosition(position);
            } else {
                setCurrentSelectedPosition(UNSELECTED_POSITION);
            }
        } else {
            // Outside edit mode, the tap sends control 321 with the row's ID and marks it active
            // locally without waiting for the status reply.
            mCabinProxy.control(mWidgetInfo,321,listItems.get(position).getId(),null);
            setCurrentSelectedId(listItems.get(position).getId());
        }
        notifyDataSetChanged();
    }


    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    public void setCurrentSelectedPosition(int currentSelectedPosition) {
        this.currentSelectedPosition = currentSelectedPosition;
    }

    /**
     * Both overloads switch mode and drop any open edit through reSetList. The one-argument form
     * keeps the previous Done listener.
     */
    public void setEditMode(boolean isEdit) {
        editmode = isEdit;
        reSetList();
    }

    public void setEditMode(boolean isEdit,View.OnClickListener mOnClickListener) {
        editmode = isEdit;
        mEditClickListener = mOnClickListener;
        reSetList();
    }

    /**
     * Discards the typed text and closes the open row, if any, before redrawing.
     */
    private void reSetList() {
        tempText = null;
        if (getCurrentSelectedPosition() != UNSELECTED_POSITION) {
            listItems.get(getCurrentSelectedPosition()).setEditEnabled(false);
            setCurrentSelectedPosition(UNSELECTED_POSITION);
        }
        notifyDataSetChanged();
    }

    /**
     * Writes tempText into the open row, sends it with the row's ID, then closes the row. With no
     * open row it only redraws.
     */
    private void saveData() {
        if (getCurrentSelectedPosition() != UNSELECTED_POSITION) {
            listItems.get(getCurrentSelectedPosition()).setString(tempText);
            sendRequestToSave(listItems.get(getCurrentSelectedPosition()).getId(), tempText);
            tempText=null;
            listItems.get(getCurrentSelectedPosition()).setEditEnabled(false);
            setCurrentSelectedPosition(UNSELECTED_POSITION);
        }
        notifyDataSetChanged();
    }

    private void sendRequestToSave(String key, String value) {
        // The value is the row ID and new name joined by a colon, for example "5:Dinner" for ID 5
        // renamed to Dinner.
        mCabinProxy.control(mWidgetInfo, 327, key + ":" + value, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do Nothing
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do Nothing
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke replaces tempText with the field's full text, which saveData later sends.
        tempText = s.toString();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus drives the soft keyboard: gaining it shows the keyboard, and losing it hides the
        // keyboard for that window.
        if (hasFocus)
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        else
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((mEditClickListener != null)
                && (actionId == EditorInfo.IME_ACTION_DONE)) {
            mEditClickListener.onClick(null);
        }
        // Returning false leaves the editor action to the field's default handling after the
        // listener runs.
        return false;
    }

    @Override
    public void onImeBack(RCEditText ctrl, String text) {
        // Clearing focus on back fires onFocusChange with false, which hides the keyboard. The
        // typed text stays in tempText.
        ctrl.clearFocus();
    }
}
