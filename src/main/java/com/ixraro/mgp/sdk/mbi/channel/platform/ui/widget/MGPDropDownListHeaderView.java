package com.ixraro.mgp.sdk.mbi.channel.platform.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.channel.platform.tools.ResourcesUtil;

import java.util.Date;

public class MGPDropDownListHeaderView extends ViewGroup {
	/**
	 * Cubic ease-out, (t-1)^3+1. It maps 0 to 0, 1 to 1 and 0.5 to 0.875, so the close movement is
	 * fast at first and slows near the end.
	 */
	private static final Interpolator mInterpolator = new Interpolator() {
		public float getInterpolation(float input) {
			return (input - 1.0f) * (input - 1.0f) * (input - 1.0f) + 1.0f;
		}
	};

	private static final int MAX_PULL_HEIGHT_DP = 200;
	/**
	 * Cap in ms for a close animation. Its duration is one ms per pixel to travel, so 500 px takes
	 * 350 ms and 120 px takes 120 ms.
	 */
	private static final int MAX_DURATION = 350;
	private static final String UPDATE_TIME_SP_NAME = "pull2refresh_update_time";
	private static final int MIN_UPDATE_TIME = 1000;

	private static final int UPDATE_IDLE = 0;
	private static final int UPDATE_READY = 1;
	private static final int UPDATE_ING = 2;
	private static final int UPDATE_FINISH = 3;

	private int mState = UPDATE_IDLE;
	// the actual display header view's height
	private int mHeight;

	// the max height which can be pulled to
	private int mMaxPullHeight;
	// the header's view height
	private int mUpdateHeight;
	// the header's view height when update(actually the update process is to
	// close this view, and show in a short time then close it)
	private int mInitHeight;
	// the distance between the current height and the desired height
	private int mDistance;
	private boolean mCanUpdate;
	private boolean mImmediateUpdate = false;
	// the ListView,which the header is attached
	private MGPDropDownListView mListViewBase;

	// used in the animation of the arrow direction
	private RotateAnimation mAnimationUP, mAnimationDown;

	private Activity mActivity;

	private TextView mTipsTV, mTimeTV;
	private ImageView mArrowIV;
	private ProgressBar mPB;

	private Context mContext;
	// tell the header which state after update done
	private int mNextState = -1;

	private SharedPreferences mSP;

	public MGPDropDownListHeaderView(Context context,
			MGPDropDownListView listview) {
		super(context);
		mListViewBase = listview;

		float density = context.getResources().getDisplayMetrics().density;
		// calculate the max height of the header can be drag
		mMaxPullHeight = (int) (MAX_PULL_HEIGHT_DP * density + 0.5f);

		// init the two rotate animations of the arrow
		mAnimationDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimationDown.setFillAfter(true);
		mAnimationDown.setDuration(200);
		mAnimationDown.setInterpolator(new LinearInterpolator());
		mAnimationUP = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimationUP.setFillAfter(true);
		mAnimationUP.setDuration(200);
		mAnimationUP.setInterpolator(new LinearInterpolator());

		mContext = context;

		// get a handle of shareprefernce,to get the activity's last updated
		// time
		mSP = mContext.getSharedPreferences(UPDATE_TIME_SP_NAME,
				Context.MODE_PRIVATE);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getChildView();
		if (child != null) {
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			int height = getMeasuredHeight();
			// The child is pinned to the header's bottom edge. While the header is shorter than
			// the child, the child's top lies above the header.
			child.layout(0, height - childHeight, childWidth, height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// A negative height is measured as 0.
		if (mHeight < 0) {
			mHeight = 0;
		}
		// the header's view height follows the pull drag
		setMeasuredDimension(width, mHeight);
		View child = getChildView();
		if (null != child) {
			// make the child(the real header view) fit the header's view width
			// and height
			child.measure(widthMeasureSpec, heightMeasureSpec);
			// after the child's been measured,get it's height and record
			mUpdateHeight = child.getMeasuredHeight();
		}
	}

	/**
	 * The child must contain the four pull_fresh_* views. They are looked up here before the child
	 * is attached.
	 */
	@Override
	public void addView(View child) {
		// get all the sub view we need
		mTipsTV = (TextView) child.findViewById(ResourcesUtil
				.getId("pull_fresh_tipstv"));
		mTipsTV.setText(ResourcesUtil
				.getString("mgp_drop_down_list_header_pull_text"));
		mTimeTV = (TextView) child.findViewById(ResourcesUtil
				.getId("pull_fresh_timetv"));
		mArrowIV = (ImageView) child.findViewById(ResourcesUtil
				.getId("pull_fresh_arrowiv"));
		mPB = (ProgressBar) child.findViewById(ResourcesUtil
				.getId("pull_fresh_pb"));
		super.addView(child);
	}

	/*
	 * get the real header view, or null if there isn't exactly one child
	 */
	private View getChildView() {
		if (getChildCount() != 1) {
			return null;
		}
		return getChildAt(0);
	}

	/*
	 * called when the header is pulled or animated to a new height
	 */
	public void setHeaderHeight(int height) {
		// Repeated zero heights are ignored. Heights above mMaxPullHeight are dropped rather than
		// clamped.
		if (mHeight == height && height == 0) {
			return;
		}
		if (height > mMaxPullHeight) {
			return;
		}
		int oldUpdateHeight = mUpdateHeight;
		mHeight = height;

		// Outside the idle state, the arrow does not flip. The first height change after
		// startUpdate switches the views to the loading look.
		if (UPDATE_IDLE != mState) {
			if (UPDATE_READY == mState) {
				onViewUpdating();
				mState = UPDATE_ING;
			}
		} else if (height < oldUpdateHeight && mCanUpdate) {
			mCanUpdate = false;
			onViewChanged();
		} else if (height > oldUpdateHeight && !mCanUpdate) {
			mCanUpdate = true;
			onViewChanged();
		}
		// make every child,including the sub view and the header itself,
		// relayout again since the header height was changed.
		this.requestLayout();
		// Reaching 0 always returns the header to idle.
		if (height == 0) {
			mState = UPDATE_IDLE;
			mCanUpdate = false;
		}
	}

	/*
	 * when the header's height crosses it's created height...
	 */
	private void onViewChanged() {
		if (mCanUpdate) {
			mArrowIV.clearAnimation();
			mArrowIV.startAnimation(mAnimationUP);
			mTipsTV.setText(mContext
					.getString(ResourcesUtil
							.getString("mgp_drop_down_list_header_release_text")));
		} else {
			mArrowIV.clearAnimation();
			mArrowIV.startAnimation(mAnimationDown);
			mTipsTV.setText(mContext
					.getString(ResourcesUtil
							.getString("mgp_drop_down_list_header_pull_text")));
		}
	}

	/*
	 * reset the header's views to the pull state
	 */
	private void onViewStartFresh() {
		mPB.setVisibility(View.GONE);
		mArrowIV.clearAnimation();
		mArrowIV.setVisibility(View.VISIBLE);
		mTipsTV.setText(mContext
				.getString(ResourcesUtil
						.getString("mgp_drop_down_list_header_pull_text")));
	}

	/*
	 * tell the list header whether the data it contains needs to update
	 */
	public boolean isNeedUpdate() {
		// A forced update is consumed by a single call.
		if (mImmediateUpdate) {
			mImmediateUpdate = false;
			return true;
		}
		// True once the pulled height is at least the child's height. Equal heights count.
		int needUpdate = mHeight - mUpdateHeight;
		return needUpdate < 0 ? false : true;
	}

	/*
	 * wake up the header to play the update process
	 */
	public void startUpdate() {
		Log.d("pengyou", "startUpdate");
		mState = UPDATE_READY;
		mInitHeight = mHeight;
		// Shrinks the header back to the child's height. For example, pulled to 300 px with a 120
		// px child, it moves 180 px in 180 ms. If the header is already shorter than the child, it
		// closes to 0 instead.
		mDistance = mInitHeight - mUpdateHeight;
		if (mDistance < 0) {
			mDistance = mInitHeight;
		}
		int duration = mDistance;
		if (duration > MAX_DURATION) {
			duration = MAX_DURATION;
		}
		CloseTimer timer = new CloseTimer(duration);
		timer.startTimer();
	}

	/*
	 * called when the update process done
	 */
	public void finishUpdate(final int nextState, long startline,
			final ListView listview) {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				// close must run on the UI thread, so the worker thread only posts it to the list.
				listview.post(new Runnable() {
					@Override
					public void run() {
						close(nextState);
					}

				});
			}
		};

		Thread t = new Thread(run);
		t.start();
	}

	/*
	 * when you fire the update process..the header will disappear..show text
	 * "updating"
	 */
	private void onViewUpdating() {
		Log.d("pengyou", "onViewUpdating");
		mPB.setVisibility(View.VISIBLE);
		mArrowIV.clearAnimation();
		mArrowIV.setVisibility(View.GONE);
		mTipsTV.setText(ResourcesUtil
				.getString("mgp_drop_down_list_header_loading_text"));
	}

	/*
	 * the child(the real header view will set it's text to refresh finished to
	 * let your user know)
	 */
	private void onUpdateFinish() {
		mPB.setVisibility(View.GONE);
		mArrowIV.clearAnimation();
		mArrowIV.setVisibility(View.VISIBLE);
		mTipsTV.setText(ResourcesUtil
				.getString("mgp_drop_down_list_header_pull_text"));
		String now = new Date().toLocaleString();
		mTimeTV.setText(now);
		if (null != mActivity) {
			mSP.edit().putString(mActivity.getLocalClassName(), now).apply();
		}
	}

	/*
	 * fire the playing process to close the header
	 */
	public void close(int nextState) {
		// Animates from the current height down to 0. nextState is handed to the list when the
		// animation ends.
		mState = UPDATE_IDLE;
		mDistance = mInitHeight = mHeight;
		int duration = mDistance;
		if (duration > MAX_DURATION) {
			duration = MAX_DURATION;
		}
		mNextState = nextState;
		CloseTimer timer = new CloseTimer(duration);
		timer.startTimer();
	}

	private class CloseTimer extends CountDownTimer {
		private static final int COUNT_DOWN_INTERVAL = 15;
		private float mDurationReciprocal;
		private long mStart;

		public CloseTimer(long duration) {
			super(duration, COUNT_DOWN_INTERVAL);
			mDurationReciprocal = 1.0f / duration;
		}

		public void startTimer() {
			mStart = AnimationUtils.currentAnimationTimeMillis();
			start();
		}

		@Override
		public void onFinish() {
			float distance = 1.0f;
			// A pending state is delivered to the list once, then cleared, and the finished text
			// and time are shown.
			if (mNextState != -1) {
				mListViewBase.setState(mNextState);
				mNextState = -1;
				onUpdateFinish();
			}
			// A fraction of exactly 1 lands on the target height: 0 after close, and the child's
			// height after startUpdate.
			int closeHeight = (int) (mInitHeight - mDistance * distance);
			setHeaderHeight(closeHeight);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Progress is taken from the animation clock rather than from millisUntilFinished.
			int current = (int) (AnimationUtils.currentAnimationTimeMillis() - mStart);
			float distance = current * mDurationReciprocal;
			distance = mInterpolator.getInterpolation(distance);
			int closeHeight = (int) (mInitHeight - mDistance * distance);
			setHeaderHeight(closeHeight);
		}
	}

	/*
	 * set which activity's window this header bind to
	 */
	public void setActivity(Activity activity) {
		mActivity = activity;
		// The time text is set only if addView has already run. It falls back to the current time
		// when nothing is stored under the activity's class name.
		if (null != mTimeTV) {
			mTimeTV.setText(mContext.getString(
					ResourcesUtil.getString("mgp_pull_to_refresh_update_time"),
					mSP.getString(activity.getLocalClassName(),
							new Date().toLocaleString())));
		}
	}
}
