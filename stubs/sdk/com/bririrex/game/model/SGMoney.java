// Stand-in for the SG aggregation core (third-party, not in this tree): an amount of money, kept in fen.
package com.bririrex.game.model;

import java.math.BigDecimal;

public class SGMoney {
    private final int fen;

    public SGMoney(int fen) {
        this.fen = fen;
    }

    public BigDecimal valueOfRMBYuan() {
        return BigDecimal.valueOf(fen, 2);
    }
}
