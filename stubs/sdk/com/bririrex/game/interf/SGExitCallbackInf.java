// Stand-in for the SG aggregation core (third-party, not in this tree): exit callback.
package com.bririrex.game.interf;

public interface SGExitCallbackInf {
    void onNo3rdExiterProvide();

    void onExit();
}
