/*
 * Shows a popover list of named colors parsed from a JSON response, each row optionally with a
 * round swatch of its color. When the widget type id is 19, a click sends the chosen row's 1-based
 * index as the value for control 305. setColorSetting must come before the first getView, and
 * setResponseValue fills the list; until then, or after a parse error, the list has no rows. Rows
 * handle their own touches: a listener animates the row background, draws the swatch as a ring
 * while pressed, and on release calls performItemClick on the ListView recorded in getView, which
 * fires the list's item click listener.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.ColorValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link BaseAdapterImpl} implementation for colors related list display on
 * popover
 *
 */
public class PopoverColorAdapter extends BaseAdapterImpl implements AdapterView.OnItemClickListener {
	private ActionMessageSender mMessageSender;
	private WidgetInfo mWidgetInfo;
	/**
	 * Each element is one JSON object read through its "name" and "value" strings. The list is
	 * null after a parse failure, which getCount treats as zero rows.
	 */
	private List<JSONObject> items;
	private LayoutInflater mLayoutInflater;
	private String currentColorId = "";
	private ColorSetting mColorSetting;
	private Context mContext;
	/**
	 * When false, getView leaves the swatch's visibility as the row layout sets it.
	 */
	private boolean enableColorCircle;
	/**
	 * Taken from the parent in getView. The touch listener needs it to map a row view to its
	 * position and to fire item clicks.
	 */
	private ListView mlistView;
	private final String TAG = this.getClass().getName().toString();
	    
	private final String VALUE = "value";
	private final String NAME = "name";

	private String resValue;

	public PopoverColorAdapter(Context activity, ActionMessageSender msgRx, WidgetInfo widget) {
		this.mContext = activity;
		this.mMessageSender = msgRx;
		this.mWidgetInfo = widget;
		this.mLayoutInflater = LayoutInflater.from(activity);
	}

	/**
	 * Each array element is read with getString and parsed again as an object, which accepts
	 * elements stored either as nested objects or as JSON text. Any JSONException drops the whole
	 * list, not just the bad element.
	 */
	private void initAdapter() {
		try {
			items = new ArrayList<JSONObject>();
			JSONArray jsonArray = new JSONArray(resValue);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = new JSONObject(jsonArray.getString(i));
				items.add(object);
			}
		} catch (JSONException e) {
			items = null;
		}
		// Runs in both outcomes, so an attached list redraws with the new rows or with none.
		notifyDataSetChanged();
	}

    /**
     * Color list item touch event listener to set the background color on click or touch.
     */
	private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {

        public boolean onTouch(final View v, MotionEvent event) {
			int pos = mlistView.getPositionForView(v);
			boolean validColor = false;
			// An invalid position (-1) makes items.get throw, and the throw is caught. Such
			// touches therefore take the early return below, along with rows whose value does not
			// parse as a color. Returning true consumes the event, so those rows never click.
			try {
				validColor = isColor(items.get(pos).getString(VALUE));
			} catch (Exception e) {
			}

            if (!validColor) {
				return true;
			}
			// A new animator is built for each event but started only on ACTION_UP, where it fades
			// the row from the active color back to the background color.
			final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
					mColorSetting.getMenuActiveColor(), mColorSetting.getMenuBgColor());
			colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					v.setBackgroundColor((Integer) animator.getAnimatedValue());
				}
			});
			colorAnimation.setRepeatCount(0);
			switch (event.getAction()) {
            // A press draws the swatch as a ring (highlight true) and paints the row in the active
            // color.
            case MotionEvent.ACTION_DOWN:
                if (mlistView != null) {
                    if (pos == AdapterView.INVALID_POSITION) {
                        // clicked outside a list item
                    } else {
                        try {
							setCircleColor((ImageView) v.findViewById(R.id.iv_color),
									getColor(items.get(pos).getString(VALUE)), true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
                    }
                }
				v.setBackgroundColor(mColorSetting.getMenuActiveColor());
				break;
			case MotionEvent.ACTION_UP:

				v.setBackgroundColor(mColorSetting.getMenuBgColor());

				try {
					setCircleColor((ImageView) v.findViewById(R.id.iv_color),
							getColor(items.get(pos).getString(VALUE)), false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Because this listener consumes the touch, the click is delivered explicitly
				// through performItemClick with the row's position and id.
				if (mlistView != null) {
					if (pos != AdapterView.INVALID_POSITION) {

						final int position = pos;
						final long id = getItemId(pos);
						mlistView.performItemClick(v, position, id); // calls the item click listener
					}
				}
				colorAnimation.start();
				colorAnimation.setDuration(700);

				break;
			// Cancel restores the filled swatch and the background color without clicking.
			case MotionEvent.ACTION_CANCEL:
				try {
					setCircleColor((ImageView) v.findViewById(R.id.iv_color),
							getColor(items.get(pos).getString(VALUE)), false);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				v.setBackgroundColor(mColorSetting.getMenuBgColor());
				break;
			}
			return true;
		}
	};

	@Override
	public Object getItem(int position) {
		if (items == null) {
			return 0;
		}
		return items.get(position);
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		if (parent instanceof ListView) {
			mlistView = (ListView) parent;
		}

		ViewHolder holder;
		if (itemView == null) {
			itemView = mLayoutInflater.inflate(R.layout.list_colors_row, null);
			itemView.setBackgroundColor(mColorSetting.getMenuBgColor());
			// The touch listener is attached only on inflate; recycled rows already carry it.
			itemView.setOnTouchListener(itemTouchListener);
			holder = new ViewHolder();
			holder.setTextView((TextView) itemView.findViewById(R.id.tv_list_title));
			holder.setIconBackground((ImageView) itemView.findViewById(R.id.iv_color));
			holder.setIcon((ImageView) itemView.findViewById(R.id.iv_right_selection));
			holder.getIcon().getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
			holder.getTextView().setTextColor(mColorSetting.getFgColor());			
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}
		try {
			holder.getTextView().setText(Localization.localize(items.get(position).getString(NAME)));
		} catch (JSONException e) {
			Log.debug(TAG, "JSON Exception :"+e.getMessage());
		}
		// currentColorId holds a 1-based index as a string, so position 0 is ticked when it is
		// "1"; a null id ticks nothing.
		if (currentColorId != null && currentColorId.equals(String.valueOf(position + 1))) {
			holder.getIcon().setVisibility(View.VISIBLE);
		} else {
			holder.getIcon().setVisibility(View.INVISIBLE);
		}

		// make color image visible.
		if (enableColorCircle) {
			itemView.findViewById(R.id.iv_color).setVisibility(View.VISIBLE);
			int intColor = 0;
			try {
				intColor = getColor(items.get(position).getString(VALUE));
				// A value that does not parse as a color replaces the row title with the
				// invalid-color string and hides the swatch.
				if (isColor(items.get(position).getString(VALUE))) {
					setCircleColor((ImageView) itemView.findViewById(R.id.iv_color), intColor, false);
					((ImageView) itemView.findViewById(R.id.iv_color)).setVisibility(View.VISIBLE);
				} else {
					((TextView) itemView.findViewById(R.id.tv_list_title))
							.setText(CabinRemote.getStringRes(R.string.color_string_invalid));
					((ImageView) itemView.findViewById(R.id.iv_color)).setVisibility(View.INVISIBLE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return itemView;
	}

	/**
	 * Returns -1 whenever ColorValue.parseValue2 throws. isColor repeats the same parse to tell a
	 * failure apart from a parsed value that is itself -1.
	 */
	private int getColor(String colValue) {
		try {
			return ColorValue.parseValue2(colValue);
		} catch (Exception e) {
			return -1;
		}
	}

	private boolean isColor(String colValue) {
		try {
			ColorValue.parseValue2(colValue);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void setCurrentColorId(String value) {
		currentColorId = value;
	}

    /**
     * Sets the colors used to draw the list rows
     */
	@Override
	public void setColorSetting(ColorSetting colorSetting) {
		mColorSetting = colorSetting;
	}

	public void setResponseValue(String response_value) {
		resValue = response_value;
		initAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only widget type 19 sends. The value is the 1-based row index, so the third row sends
		// "3", matching how getView picks the ticked row.
		if (mWidgetInfo != null && mWidgetInfo.getTypeIdInt() == 19) {
			mMessageSender.onReceive(mWidgetInfo, 305, String.valueOf(position + 1), ButtonStatus.NONE);
		}
	}

	/**
	 * Sums the unconstrained measured heights of freshly inflated rows. Because it calls getView
	 * with the given list as parent, it also records that list for the touch listener.
	 */
	public int getListViewHeight(ListView listView) {
		int totalHeight = 0;
		for (int i = 0; i < getCount(); i++) {
			View listItem = getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		return totalHeight;
	}

	/**
	 * Fills a square bitmap 60 dp wide with the color and clips it round; on a display with
	 * density 2 the square is 120 px. With highlight set, the result is a ring of the color
	 * instead of a filled disc.
	 */
	private void setCircleColor(ImageView imageView, int color, boolean highlight) {
		final int WIDTH = (int) dipToPixels(60);
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, WIDTH, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		Bitmap roundBitmap = getClip(bitmap, highlight);

		imageView.setImageBitmap(roundBitmap);
	}

	private float dipToPixels(float dipValue) {
		Resources r = mContext.getResources();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
	}

	/**
	 * Draws the round mask first, then draws the bitmap with SRC_IN, so only pixels inside the
	 * mask survive. Corner radii equal to the full width round the square into a circle. In
	 * highlight mode the mask is only the outline stroked at the default width, which leaves a
	 * hairline ring.
	 */
	private Bitmap getClip(Bitmap bitmap, boolean highlight) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = bitmap.getWidth();

		// Clears the output to fully transparent, so areas outside the mask stay see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		if (highlight) {
			paint.setStyle(Paint.Style.STROKE);
		}
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Takes effect only as rows are bound; rows already on screen change when getView next runs
	 * for them.
	 */
	public void enableColorCircle(boolean color) {
		enableColorCircle = color;
	}

}
