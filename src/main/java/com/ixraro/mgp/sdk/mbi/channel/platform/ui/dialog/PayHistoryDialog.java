/*
 * Shows a paged purchase history in a fullscreen dialog, with a loading state, an empty state and
 * a network-error state. Building the view inflates the layout by name, then initData binds an
 * OrderAdapter to the shared mData list and requests page 1. Later pages come from the list's
 * bottom callback. Pull-down and the error view's refresh button ask for page 1 with the refresh
 * flag. Every request goes through requestOrderList, which runs one at a time; its success handler
 * merges rows into mData, advances mPageNo, and picks which of the list, empty and error views is
 * visible.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.channel.platform.network.NetworkPlatform;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.adapter.OrderAdapter;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.entity.OrderItem;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.entity.OrderList;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.widget.MGPDropDownListView;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.widget.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @ClassName: PayHistoryDialog
 * @Description: 充值记录界面
 */
public class PayHistoryDialog extends Dialog implements View.OnClickListener {
    /**
     * Wraps mData itself, so changes to mData show after notifyDataSetChanged.
     */
    private OrderAdapter              mAdapter;
    private String                    mUID;
    private String                    mPackageName;

    private List<OrderItem> mData;

    private MGPDropDownListView mListView;

    private LinearLayout mEmptyLL;

    private WaitingDialog mWaitingDialog;

    /**
     * Next page to request, starting at 1; each successfully parsed page adds one.
     */
    private int     mPageNo   = 1;
    /**
     * Set while a request is in flight. Any further request is dropped, not queued; a dropped
     * pull-down is ended at once.
     */
    private boolean mLoading;
    private int     mListSize;

    private ImageButton mBackIBtn;
    private TextView    mLineTV;
    private TextView    mEmptyTV;
    private ImageView   mEmptyIV;
    private NetErrorView mNetErrorView;
    private Button       mRefreshBtn;
    private Button       mTestBtn;
    private View         mTitle;
    private TextView     mTitleTv;

    private final GameInfo mGameInfo;

    public PayHistoryDialog(Context context, GameInfo gameInfo) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        mGameInfo = gameInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public View onCreateView() {
        mPackageName = getContext().getPackageName();
        ResourcesUtil.init(getContext());
        View view = LayoutInflater.from(getContext()).inflate(ResourcesUtil.getLayout("mgp_charge_recorder"), null, false);
        mListView = (MGPDropDownListView) view.findViewById(ResourcesUtil.getId("mgp_charge_recorder_lv"));
        mEmptyLL = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_charge_empty_ll"));
        mWaitingDialog = new WaitingDialog(getContext());
        mLineTV = (TextView) view.findViewById(ResourcesUtil.getId("mgp_charge_recorder_line"));
        mEmptyTV = (TextView) view.findViewById(ResourcesUtil.getId("mgp_charge_recorder_empty_ll"));
        mEmptyIV = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_charge_recorder_empty_iv"));
        mNetErrorView = (NetErrorView) view.findViewById(ResourcesUtil.getId("mgp_charge_recorder_net_error"));
        // The refresh button belongs to the error view, so it is taken from mNetErrorView rather
        // than found in the layout.
        mRefreshBtn = mNetErrorView.getRefreshBtn();
        mTitle = view.findViewById(ResourcesUtil.getId("payment_title"));
        mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        // initData needs every view found above, because it sets the adapter and the title and
        // starts the first request.
        initData();
        initEvent();
        return view;
    }

    protected void initData() {
        mUID = mGameInfo.getGameUid();
        mData = new ArrayList<>();
        mAdapter = new OrderAdapter(getContext(), mData);
        mListView.setAdapter(mAdapter);

        mTitleTv.setText(ResourcesUtil.getString("mgp_payment_tv_payrecord"));

        // mPageNo is 1 here and mData is empty, so the waiting dialog shows for this first load.
        requestOrderList(mPageNo, false);
    }

    protected void initEvent() {
        mListView.setOnBottomListener(new MGPDropDownListView.OnBottomListener() {
            @Override
            public void onBottomLoad() {
                // Reads mPageNo when the callback fires, so it asks for the page after the last
                // one loaded.
                PayHistoryDialog.this.requestOrderList(mPageNo, false);
            }
        });
        mListView.setOnDropDownListener(new MGPDropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                // Pull-down starts over at page 1. The refresh flag makes the success handler
                // reset mPageNo and clear the old rows, so a load still in flight keeps its page.
                requestOrderList(1, true);
            }
        });

        mRefreshBtn.setOnClickListener(this);
        mBackIBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Resource ids come from runtime lookups, not constants, so they are matched with if/else
        // rather than a switch.
        if (v.getId() == mNetErrorView.getRefreshBtnId()) {
            // Resets the page before the request; the success handler resets it anyway because
            // refresh is true.
            mPageNo = 1;
            requestOrderList(mPageNo, true);
        } else if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
            dismiss();
        } else if (v.getId() == ResourcesUtil.getId("mgp_title_right_imgbtn")) {
            try {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getContext().getString(ResourcesUtil.getString
                        ("mgp_onlineserver_feedback_server_tel"))));
                getContext().startActivity(phoneIntent);
            } catch (Exception e) {
                Toast.makeText(getContext(), getContext().getString(ResourcesUtil.getString("mgp_onlineserver_feedback_server_tel_error")),
                        Toast.LENGTH_SHORT).show();
                PlatformLog.e(e);
            }
        }
    }

    /**
     * Loads one page of ten orders. page_no is sent as given, while refresh tells the handlers to
     * restart paging, clear old rows and end the pull-down.
     */
    public void requestOrderList(final int page_no, final boolean refresh) {
        if (mLoading) {
            PlatformLog.e("requestOrderList ing");
            if (refresh) {
                mListView.onDropDownComplete();
            }
            return;
        }

        PlatformLog.d("requestOrderList");
        mLoading = true;
        // The waiting dialog appears only when no rows are shown, so loads after rows exist run
        // without it.
        if (mData.size() == 0) {
            WaitingDialog.showWaitingDialog(mWaitingDialog);
        }
        NetworkPlatform.getInstance().requestBuyHistory(page_no, 10, new NetworkPlatform.OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                mLoading = false;
                WaitingDialog.dismissWaitingDialog(mWaitingDialog);
                try {

                    // Assumes the list will have rows; the empty check below switches back if it
                    // has none.
                    mListView.setVisibility(View.VISIBLE);
                    mLineTV.setVisibility(View.VISIBLE);
                    mNetErrorView.setVisibility(View.GONE);
                    mEmptyLL.setVisibility(View.GONE);

                    // The result is parsed as a JSON array. A parse error lands in the catch
                    // below, which leaves the rows untouched.
                    OrderList list = OrderList.toJson(new JSONArray(result));
                    if (list != null) {
                        if (mData != null) {

                            mListSize = mData.size();

                            // Example: after pages 1 and 2 have loaded, mPageNo is 3. A pull-down
                            // sets it to 1, clears the rows, adds page 1 and leaves mPageNo at 2.
                            if (refresh) {
                                mPageNo = 1;
                            }
                            // A first load without refresh also has mPageNo 1, so it replaces the
                            // rows rather than appending to them.
                            if (mPageNo == 1) {
                                mData.clear();
                            }
                            mData.addAll(list.getData());
                            mAdapter.notifyDataSetChanged();
                            // Advances even when the page came back empty, so the next bottom load
                            // asks for a later page.
                            mPageNo++;
                            if (refresh) {
                                mListView.onDropDownComplete();
                            }
                            mListView.onBottomComplete(list.getData());
                            // The no-more-data toast is only for bottom loads that add nothing to
                            // a non-empty list.
                            if (list.getData().isEmpty() && !refresh && !mData.isEmpty()) {
                                Toast.makeText(getContext(), getContext().getString(ResourcesUtil.getString("mgp_feedback_refresh_nodata_text")),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            PlatformLog.e("mData is null");
                        }
                    } else {
                        PlatformLog.e("list is null");
                    }

                    // Switches to the empty layout whenever no rows remain after the merge.
                    if (mData.isEmpty()) {
                        mListView.setVisibility(View.GONE);
                        mLineTV.setVisibility(View.GONE);
                        mEmptyLL.setVisibility(View.VISIBLE);
                        mNetErrorView.setVisibility(View.GONE);
                        mListView.onBottomComplete(list.getData());
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                    // The pull-down is ended on every outcome: here, on success, and in onFailed.
                    if (refresh) {
                        mListView.onDropDownComplete();
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                mLoading = false;
                WaitingDialog.dismissWaitingDialog(mWaitingDialog);
                // With no rows, the error view and its refresh button replace the list; when rows
                // are shown, they stay and only a toast appears.
                if (mData.isEmpty()) {
                    mListView.setVisibility(View.GONE);
                    mEmptyLL.setVisibility(View.GONE);
                    mNetErrorView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getContext(), ResourcesUtil.getString("mgp_net_error_hint"), Toast.LENGTH_LONG).show();
                }
                if (refresh) {
                    mListView.onDropDownComplete();
                }
                // Restores the footer's default text after any failure.
                mListView.setFooterBtnText(ResourcesUtil.getString("mgp_drop_down_list_footer_default_text"));

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
