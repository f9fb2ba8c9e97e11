// Stand-in for the SG aggregation core (third-party, not in this tree): callback of SGGameProxy.initWithConfig.
package com.bririrex.game.interf;

import android.os.Bundle;

import com.bririrex.game.model.SGResult;

public interface SGCommonResult {
    void onComplete(SGResult result, Bundle data);
}
