// Stand-in for the SG aggregation core (third-party, not in this tree): callback of SGGameProxy.reportOptData.
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGReportDataBackInf {
    void onCallBack(SGResult result);
}
