package com.ixraro.mgp.sdk.mbi.channel.platform.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ixraro.mgp.sdk.mbi.channel.platform.tools.ResourcesUtil;

import java.util.List;

/**
 * A ListView with a pull-down header (MGPDropDownListHeaderView holding layout
 * mgp_pull_fresh_head) that refreshes, and a footer button (layout mgp_drop_down_list_footer)
 * that loads more. The owner answers each request with onDropDownComplete / onBottomComplete.
 */
public class MGPDropDownListView extends ListView implements View.OnClickListener {

	public interface OnDropDownListener {
		void onDropDown();
	}

	public interface OnBottomListener {
		void onBottomLoad();
	}

	/** No pull in progress: a pull may start. */
	private static final int STATE_IDLE = 0;
	/** The finger is pulling the header down. */
	private static final int STATE_PULL = 1;
	/** Refreshing; the header hands STATE_IDLE back through setState once it has closed. */
	private static final int STATE_REFRESH = 2;
	/** The header grows by half the distance the finger moves. */
	private static final int PULL_RATIO = 2;

	private final MGPDropDownListHeaderView mHeader;
	private final Button mFooterBtn;
	private final ProgressBar mFooterPb;

	private OnDropDownListener mOnDropDownListener;
	private OnBottomListener mOnBottomListener;

	private int mState = STATE_IDLE;
	private boolean mBottomLoading;
	/** Y of the gesture's first event seen here, or -1 between gestures. */
	private float mStartY = -1;
	private long mRefreshStart;

	public MGPDropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = new MGPDropDownListHeaderView(context, this);
		mHeader.addView(inflater.inflate(ResourcesUtil.getLayout("mgp_pull_fresh_head"), null));
		addHeaderView(mHeader, null, false);

		View footer = inflater.inflate(ResourcesUtil.getLayout("mgp_drop_down_list_footer"), this, false);
		mFooterBtn = (Button) footer.findViewById(ResourcesUtil.getId("drop_down_list_footer_button"));
		mFooterPb = (ProgressBar) footer.findViewById(ResourcesUtil.getId("drop_down_list_footer_pb"));
		mFooterBtn.setOnClickListener(this);
		addFooterView(footer, null, false);
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		mOnDropDownListener = listener;
	}

	public void setOnBottomListener(OnBottomListener listener) {
		mOnBottomListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN || mStartY < 0) {
			mStartY = ev.getY();
		}
		if (action == MotionEvent.ACTION_MOVE) {
			int height = (int) (ev.getY() - mStartY) / PULL_RATIO;
			if (mState == STATE_IDLE && getFirstVisiblePosition() != 0) {
				// The pull is measured from where the list reached its top.
				mStartY = ev.getY();
			} else if (mState == STATE_IDLE && height > 0 && !mBottomLoading) {
				// A pull starts at the top of the list, and not while a load runs. The list itself
				// lets go of this gesture, so no row stays pressed.
				mState = STATE_PULL;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mState == STATE_PULL) {
				mHeader.setHeaderHeight(Math.max(height, 0));
				return true;
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mStartY = -1;
			if (mState == STATE_PULL) {
				if (mHeader.isNeedUpdate()) {
					// Pulled to the header's full height or beyond: refresh.
					mState = STATE_REFRESH;
					mRefreshStart = System.currentTimeMillis();
					mHeader.startUpdate();
					if (mOnDropDownListener != null) {
						mOnDropDownListener.onDropDown();
					}
				} else {
					mState = STATE_IDLE;
					mHeader.close(-1);
				}
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Called by the header when its close animation ends, with the state given to finishUpdate.
	 */
	public void setState(int state) {
		mState = state;
	}

	/**
	 * Ends a pull-down refresh: the header shows the finish time and closes. Does nothing when no
	 * pull-down runs.
	 */
	public void onDropDownComplete() {
		if (mState == STATE_REFRESH) {
			mHeader.finishUpdate(STATE_IDLE, mRefreshStart, this);
		}
	}

	/**
	 * Footer button: loads more, unless a load or a pull-down refresh already runs.
	 */
	@Override
	public void onClick(View v) {
		if (mState != STATE_IDLE || mBottomLoading || mOnBottomListener == null) {
			return;
		}
		mBottomLoading = true;
		mFooterPb.setVisibility(View.VISIBLE);
		mFooterBtn.setEnabled(false);
		mFooterBtn.setText(ResourcesUtil.getString("mgp_drop_down_list_footer_loading_text"));
		mOnBottomListener.onBottomLoad();
	}

	/**
	 * Ends a load with the rows of the page that came back. An empty page means there is no more:
	 * the footer says so and stays disabled until a page with rows comes back.
	 */
	public void onBottomComplete(List<?> pageRows) {
		boolean more = !pageRows.isEmpty();
		mBottomLoading = false;
		mFooterPb.setVisibility(View.GONE);
		mFooterBtn.setEnabled(more);
		mFooterBtn.setText(ResourcesUtil.getString(more ? "mgp_drop_down_list_footer_default_text"
				: "mgp_drop_down_list_footer_no_more_text"));
	}

	/**
	 * Ends a failed load: the footer shows the given text and can be pressed again.
	 */
	public void setFooterBtnText(int resId) {
		mBottomLoading = false;
		mFooterPb.setVisibility(View.GONE);
		mFooterBtn.setEnabled(true);
		mFooterBtn.setText(resId);
	}
}
