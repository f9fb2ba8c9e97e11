// Stand-in for the SG aggregation core (third-party, not in this tree): the game's login/logout listener.
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

public interface SGUserListenerInf {
    void onLogin(SGResult result);

    void onLogout(SGResult result);
}
