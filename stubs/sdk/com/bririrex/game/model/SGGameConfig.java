// Stand-in for the SG aggregation core (third-party, not in this tree): the game's settings for SGGameProxy.initWithConfig.
package com.bririrex.game.model;

public class SGGameConfig {
    private boolean debugState;
    private String location;
    private int orientation;
    private String productId;
    private String signKey;

    public void setDebugState(boolean debugState) {
        this.debugState = debugState;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setorientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
}
