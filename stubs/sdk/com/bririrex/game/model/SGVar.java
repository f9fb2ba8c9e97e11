// Stand-in for the SG aggregation core (third-party, not in this tree): the settings a channel plug-in reads,
// copied from SGGameConfig by SGGameProxy.initWithConfig.
package com.bririrex.game.model;

public class SGVar {
    /** Never null ("" when the game gives none). */
    public static String productId = "";
    /** 1 landscape, 2 portrait. */
    public static int orientation;
}
