// Stand-in for the SG aggregation core (third-party, not in this tree): the base of a channel plug-in's charger.
package com.bririrex.game;

import android.content.Context;

import com.bririrex.game.model.SGPayParam;

public abstract class SGChargerCommon {
    public abstract void payUnFixed(Context context, SGPayParam param);

    public abstract void payFixed(Context context, SGPayParam param);
}
