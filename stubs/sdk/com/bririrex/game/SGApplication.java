// Stand-in for the SG aggregation core (third-party, not in this tree): the Application the SG core asks a game
// to use. The stand-in core needs no set-up of its own.
package com.bririrex.game;

import android.app.Application;

public class SGApplication extends Application {
}
