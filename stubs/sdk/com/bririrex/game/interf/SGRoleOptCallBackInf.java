// Stand-in for the SG aggregation core (third-party, not in this tree): callback of SGGameProxy.createRole/upgradeRole.
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGRoleOptCallBackInf {
    void onCreate(SGResult result);

    void onUpgrade(SGResult result);
}
