// Stand-in for the SG aggregation core (third-party, not in this tree): pay result callback.
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGPayCallBackInf {
    void onPay(SGResult result);
}
