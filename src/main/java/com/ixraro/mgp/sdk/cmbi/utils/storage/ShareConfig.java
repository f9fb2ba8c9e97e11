package com.ixraro.mgp.sdk.cmbi.utils.storage;

import android.content.Context;

/**
 * The BI client's preferences file; the body is the network layer's ShareConfig.
 */
public class ShareConfig extends com.ixraro.mgp.sdk.network.core.share.ShareConfig {

    public ShareConfig(Context context, String name, int mode) {
        super(context, name, mode);
    }
}
