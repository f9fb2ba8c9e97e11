/*
 * Builds a vertically stacked, centered network-error placeholder: an image, two single-line hint
 * texts and a refresh button. Every drawable, color, size, string and id is looked up by name
 * through ResourcesUtil. Both constructors run init, which adds the four children in a fixed
 * order. The button is kept in a field so callers can attach a click handler or match its id.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.channel.platform.tools.ResourcesUtil;

public class NetErrorView extends LinearLayout {
	/**
	 * Created by initRefreshBtn during construction, so it is non-null once either constructor
	 * returns.
	 */
	private Button mRefreshBtn;
	private Context mContext;
	
	private static final int MAX_FONT_SIZE=24;
	private static final int SMALL_FONT_SIZE=18;

	public NetErrorView(Context context) {
		super(context);
		init(context);
		mContext = context;
	}

	public NetErrorView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
		mContext = context;
	}

	/**
	 * A vertical LinearLayout stacks children in the order they are added, so these calls fix the
	 * top-to-bottom order of image, first hint, second hint and button; CENTER gravity centers the
	 * whole group.
	 */
	private void init(Context context) {
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		initImageView(context);
		initFirstTV(context);
		initSecondTV(context);
		initRefreshBtn(context);
	}

	private void initImageView(Context context) {
		ImageView iv = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(params);
		iv.setScaleType(ScaleType.FIT_CENTER);
		iv.setAdjustViewBounds(true);
		// The resource id is resolved from its name at runtime, so a renamed or missing drawable
		// only shows up when this view is built.
		iv.setImageResource(ResourcesUtil.getDrawable("mgp_common_net_error_pic"));
		addView(iv);
	}

	private void initFirstTV(Context context) {
		TextView tv = new TextView(context);
		tv.setTextColor(getResources().getColor(ResourcesUtil.getColor("mgp_net_error_tv_color1")));
		// getDimension already returns density-scaled pixels, so the size is passed as PX; the
		// default SP unit would scale it a second time.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil.getDimen("mgp_text_max")));
		tv.setSingleLine(true);
		tv.setText(ResourcesUtil.getString("mgp_net_error_hint1"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// getDimensionPixelOffset truncates the dimension to whole pixels, for example 12.7
		// becomes 12.
		params.topMargin = getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_tv1_margin_top"));
		tv.setLayoutParams(params);
		addView(tv);
	}

	private void initSecondTV(Context context) {
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_tv2_margin_top"));
		tv.setLayoutParams(params);
		tv.setTextColor(getResources().getColor(ResourcesUtil.getColor("mgp_net_error_tv_color1")));
		// Same color as the first hint but the smaller text dimension, which sets this line apart
		// as secondary.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil.getDimen("mgp_text_small")));
		tv.setSingleLine(true);
		tv.setText(ResourcesUtil.getString("mgp_net_error_hint2"));
		addView(tv);
	}

	private void initRefreshBtn(Context context) {
		mRefreshBtn = new Button(context);
		// The id comes from a named resource so that click handlers can compare a view's id
		// against getRefreshBtnId.
		mRefreshBtn.setId(ResourcesUtil.getId("mgp_net_error_refresh_btn_id"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_margin_top"));
		mRefreshBtn.setLayoutParams(params);
		mRefreshBtn.setPadding(
				getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_padding_left_right")),
				getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_padding_top_bottom")),
				getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_padding_left_right")),
				getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_padding_top_bottom")));
		mRefreshBtn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_confirm_btn_xbg"));
		mRefreshBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil.getDimen("mgp_text_max")));
		// A ColorStateList lets the text color follow the button's state, such as pressed or
		// disabled, to match the state-based background.
		ColorStateList csl = getResources().getColorStateList(ResourcesUtil.getColor("mgp_refresh_btn_text_xbg"));
		mRefreshBtn.setTextColor(csl);
		mRefreshBtn.setText(ResourcesUtil.getString("mgp_refresh"));
		addView(mRefreshBtn);
	}

	public Button getRefreshBtn() {
		return mRefreshBtn;
	}

	/**
	 * Returns the id assigned in initRefreshBtn.
	 */
	public int getRefreshBtnId() {
		return mRefreshBtn.getId();
	}

}
