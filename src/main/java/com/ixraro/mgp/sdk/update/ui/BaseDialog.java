/*
 * Gives the update dialogs a window with no title bar that starts non-cancelable. Each subclass
 * inflates its own layout and runs its own three setup hooks.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 更新对话框的基类：子类在onCreate中加载布局，依次调用initView、initData、initEvent。
 * 默认不可取消，强制更新时返回键和点击外部都不会关闭对话框。
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any setContentView, which is why the subclasses call super.onCreate
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initEvent();
}
