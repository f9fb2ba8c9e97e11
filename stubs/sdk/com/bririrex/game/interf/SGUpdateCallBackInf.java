// Stand-in for the SG aggregation core (third-party, not in this tree): callback of SGGameProxy.checkVersionUpdate.
package com.bririrex.game.interf;

import com.bririrex.game.model.UpdateInfo;

public interface SGUpdateCallBackInf {
    void onResult(UpdateInfo info);
}
