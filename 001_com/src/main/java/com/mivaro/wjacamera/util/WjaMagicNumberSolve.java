/*
 * Gathers named int, float and String constants so other code can use names in place of literal
 * values. Every member is public static final with a constant initializer, so the compiler copies
 * each value into the code that uses it, and a changed value reaches a caller only after that
 * caller is recompiled. Each number_N field equals N, but the numeric fields are not sorted by
 * value: 320 comes before 110, and 20000 before 10000, so look a constant up by name. The only
 * float is half, 0.5f, and the class declares no methods.
 */
package com.mivaro.wjacamera.util;

/**
 * FileName: WjaMagicNumberSolve
 */
public class WjaMagicNumberSolve {
    /**
     * baseZero to baseTen repeat the values of number_0 to number_10 one for one, so either name
     * yields the same int.
     */
    public static final int baseZero = 0;
    public static final int baseOne = 1;
    public static final int baseTwo = 2;
    public static final int baseThree = 3;
    public static final int baseFour = 4;
    public static final int baseFive = 5;
    public static final int baseSix = 6;
    public static final int baseSeven = 7;
    public static final int baseEight = 8;
    public static final int baseNine = 9;
    /**
     * baseTen is the last of the base set; higher values exist only as number_ fields.
     */
    public static final int baseTen = 10;

    // 0
    public static final int number_0 = 0;
    // 1
    public static final int number_1 = 1;
    // 2
    public static final int number_2 = 2;
    // 3
    public static final int number_3 = 3;
    // 4
    public static final int number_4 = 4;
    // 5
    public static final int number_5 = 5;
    // 6
    public static final int number_6 = 6;
    // 7
    public static final int number_7 = 7;
    // 8
    public static final int number_8 = 8;
    // 9
    public static final int number_9 = 9;
    // 10
    public static final int number_10 = 10;
    // 11
    public static final int number_11 = 11;
    // 15
    public static final int number_15 = 15;
    // 16
    public static final int number_16 = 16;
    // 17
    public static final int number_17 = 17;
    // 19
    public static final int number_19 = 19;
    // 20
    public static final int number_20 = 20;
    // 23
    public static final int number_23 = 23;
    // 24
    public static final int number_24 = 24;
    // 25
    public static final int number_25 = 25;
    // 30
    public static final int number_30 = 30;
    // 34
    public static final int number_34 = 34;
    // 35
    public static final int number_35 = 35;
    // 40
    public static final int number_40 = 40;
    // 44
    public static final int number_44 = 44;
    // 45
    public static final int number_45 = 45;
    // 50
    public static final int number_50 = 50;
    // 60
    public static final int number_60 = 60;
    // 70
    public static final int number_70 = 70;
    // 80
    public static final int number_80 = 80;
    // 90
    public static final int number_90 = 90;

    // 99
    public static final int number_99 = 99;

    // 100
    public static final int number_100 = 100;

    // 180
    public static final int number_180 = 180;

    // 320
    public static final int number_320 = 320;

    // 110
    public static final int number_110 = 110;

    // 270
    public static final int number_270 = 270;

    // 600
    public static final int number_600 = 600;

    // 340
    public static final int number_340 = 340;

    // 0.5
    public static final float half = 0.5f;

    // 200
    public static final int number_200 = 200;

    // 250
    public static final int number_250 = 250;

    // 300
    public static final int number_300 = 300;

    // 480
    public static final int number_480 = 480;

    // 400
    public static final int number_400 = 400;

    // 500
    public static final int number_500 = 500;

    // 700
    public static final int number_700 = 700;

    // 800
    public static final int number_800 = 800;

    // 900
    public static final int number_900 = 900;

    // 1000
    public static final int number_1000 = 1000;

    // 1500
    public static final int number_1500 = 1500;

    // 2000
    public static final int number_2000 = 2000;

    // 3000
    public static final int number_3000 = 3000;

    // 4000
    public static final int number_4000 = 4000;

    // 5000
    public static final int number_5000 = 5000;

    // 20000
    public static final int number_20000 = 20000;
    // 30000
    public static final int number_30000 = 30000;

    // 10000
    public static final int number_10000 = 10000;

    // 100000
    public static final int number_100000 = 100000;

    // 7036
    public static final int number_7036 = 7036;

    // 60000
    public static final int number_60000 = 60000;

    /**
     * negative, -1, is the only value below zero in this class.
     */
    public static final int negative = -1;

    // 1024
    public static final int number_1024 = 1024;
    // 255
    public static final int number_255 = 255;
    // 127
    public static final int number_127 = 127;
    // 404
    public static final int number_404 = 404;

    // 207
    public static final int number_207 = 207;
    // 256
    public static final int number_256 = 256;
    // 128
    public static final int number_128 = 128;
    // 8192
    public static final int number_8192 = 8192;

    /**
     * The four String constants are one character each: a question mark, a slash, an ideographic
     * comma (U+3001) and a colon.
     */
    public static final String why = "?";
    public static final String slash = "/";
    /**
     * This is the full-width enumeration comma used in Chinese text, not the ASCII comma.
     */
    public static final String dawn = "、";
    public static final String colon = ":";
}
