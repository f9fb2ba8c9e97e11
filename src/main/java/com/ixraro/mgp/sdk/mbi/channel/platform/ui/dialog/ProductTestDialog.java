/*
 * Shows a three-column grid of goods fetched from the network, with close and purchase-history
 * buttons below it. onCreate builds the views in code, starts the product-list request with the
 * dialog itself as listener, and shows a progress dialog that can cancel that request. Tapping a
 * cell creates an order for that goods item and, on success, passes the order result to the
 * channel's pay call on the owner activity. The progress dialog is shared: the list request and
 * each order request show it, and their onFinish callbacks dismiss it.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.channel.platform.PlatformChannel;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GoodsList;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.InstanceCore;
import com.ixraro.mgp.sdk.mbi.channel.platform.network.NetworkPlatform;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.adapter.ProductAdapter;

public class ProductTestDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, NetworkPlatform.OnRequestListener<GoodsList> {
    private GridView       gridView;
    private ProductAdapter productAdapter;
    private Button         btn_close, btn_history;
    private ProgressDialog progressDialog;

    private final GameInfo mGameInfo;

    /**
     * The context is cast to Activity, so the dialog must be created with an Activity; the owner
     * activity is needed later for paying and for the history screen.
     */
    public ProductTestDialog(Context context, GameInfo gameInfo) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        setOwnerActivity((Activity) context);
        mGameInfo = gameInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mGameInfo == null) {
            dismiss();
        }

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        gridView = new GridView(getContext());
        // Weight 1, with the bottom bar unweighted, lets the grid take the height left after the
        // buttons.
        gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        gridView.setNumColumns(3);
        gridView.setGravity(Gravity.CENTER);
        gridView.setOnItemClickListener(this);
        linearLayout.addView(gridView);

        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btn_history = new Button(getContext());
        btn_history.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3f));
        btn_history.setText("购买历史");
        btn_close = new Button(getContext());
        // In the bottom bar, weights 1 and 3 split the spare width, giving close one quarter and
        // history three quarters.
        btn_close.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        btn_close.setText("关闭");
        // Close is added first, so it sits on the left.
        bottomLayout.addView(btn_close);
        bottomLayout.addView(btn_history);

        btn_close.setOnClickListener(this);
        btn_history.setOnClickListener(this);

        linearLayout.addView(bottomLayout);
        setContentView(linearLayout);
        productAdapter = new ProductAdapter(getContext());
        gridView.setAdapter(productAdapter);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("请稍候...");
        // Touching outside does not dismiss it, but a back press cancels it and triggers the
        // listener below.
        progressDialog.setCanceledOnTouchOutside(false);
        // The returned description identifies this request so the cancel listener can cancel it.
        final String requestDescription = NetworkPlatform.getInstance().requestProductList(this);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                NetworkPlatform.getInstance().cancelRequest(requestDescription);
            }
        });
        progressDialog.show();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        progressDialog.show();
        // Positions map straight onto the adapter's list, since getView draws items in the same
        // order.
        final Goods goodsItem = productAdapter.getItems().get(position);
        NetworkPlatform.getInstance().requestCreateOrder(mGameInfo, goodsItem, null, new NetworkPlatform.OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                // The string returned by order creation goes directly to the channel's pay call
                // along with the goods item.
                InstanceCore.getChannelAccessible().pay(getOwnerActivity(), result, goodsItem);
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(getContext(), "创建订单失败：" + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == btn_close) {
            dismiss();
        } else if (v == btn_history) {
            // Opens purchase history on the owner activity set in the constructor.
            PlatformChannel.payHistoryActivity(getOwnerActivity());
        }
    }

    @Override
    public void onSuccess(GoodsList result) {
        // Replaces the adapter's list and then notifies it, since setItems alone does not redraw.
        productAdapter.setItems(result.getData());
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinish() {
        // Runs for the list request; order requests dismiss the dialog through their own onFinish.
        progressDialog.dismiss();
    }
}
