/*
 * Groups string constants in two nested interfaces: VALUE holds short codes and NAME holds
 * parameter names. Interface fields are implicitly public static final, so each one is a
 * compile-time constant copied into the code that uses it. Changing a value therefore needs that
 * code recompiled.
 */
package com.mivaro.router.blink.constants;

public interface Command {

    /**
     * Each constant's value is the same text as its own identifier.
     */
    interface VALUE {
        String F1 = "F1";
        String C1 = "C1";
        String F2 = "F2";
        String C2 = "C2";
        String F22 = "F22";
        String F33 = "F33";
        String F2701 = "F2701";
        String F2702 = "F2702";
        String F45 = "F45";

        String F5 = "F5";
        String C5 = "C5";
        String F8 = "F8";

        String F10 = "F10";
        String F1501 = "F1501";
        String F1502 = "F1502";
        String F3901 = "F3901";
        String F3902 = "F3902";

        String C3 = "C3";
        String C4 = "C4";

        String C6 = "C6";
        String C7 = "C7";

    }

    /**
     * Each name constant's value also spells its own identifier.
     */
    interface NAME {
        String C_PASSWORD = "C_PASSWORD";//密码
        String C_HIDDEN = "C_HIDDEN";
        String C_SSID = "C_SSID";
        String C_CHANNEL = "C_CHANNEL";
        String C_BW = "C_BW";
        String C_DOWN_SPEED = "C_DOWN_SPEED";
        String C_UP_SPEED = "C_UP_SPEED";
        String C_TX_RATE = "C_TX_RATE";
        String C_MAC = "C_MAC";
        String C_NAME = "C_NAME";
        String C_NICK = "C_NICK";
        String C_ACT = "C_ACT";
        String C_STOP = "C_STOP";
        String C_ENABLE = "C_ENABLE";
        String C_TIME_ON = "C_TIME_ON";
        String C_SH = "C_SH";
        String C_SM = "C_SM";
        String C_EH = "C_EH";
        String C_EM = "C_EM";
        String C_WEEK = "C_WEEK";
        String C_NEW_PASSWORD = "C_NEW_PASSWORD"; // 密码
        String C_OLD_PASSWORD = "C_OLD_PASSWORD"; // 密码
    }
}
