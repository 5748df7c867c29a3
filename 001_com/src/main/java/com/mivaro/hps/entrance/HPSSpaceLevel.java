/*
 * Five ordered levels, E to H, each mapped to an int from 0 through 4.
 */
package com.mivaro.hps.entrance;

public enum HPSSpaceLevel {

    E(0),
    L(1),
    M(2),
    Q(3),
    H(4);
    private final int level;

    HPSSpaceLevel(int bits) {
        this.level = bits;
    }


    public int getLevel() {
        return level;
    }

}
