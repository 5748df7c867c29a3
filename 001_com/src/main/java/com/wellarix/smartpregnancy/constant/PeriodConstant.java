/*
 * Defines int codes for cycle phases, cycle status kinds and boundary areas. Each area code uses
 * its phase code as the hundreds digit: HEAD_OVULATION_AREA is 301, so it belongs to OVULATION,
 * which is 3.
 */
package com.wellarix.smartpregnancy.constant;

/**
 * 此类为生理期等常量
 */
public interface PeriodConstant {

    /**
     * 记录当前所处的阶段
     */
    public final static int MENSTRUATION = 1;//月经期
    public final static int SAFE = 2;//安全期
    public final static int OVULATION = 3;//排卵期
    public final static int PREGNANCY = 4;//孕期

    /**
     * The status codes reuse the values 1 to 4 from the phase codes above, so a stored int alone
     * does not say which set it came from.
     */
    public final static int STATUS_NORMER = 1;
    public final static int STATUS_NO_OVULATION = 2;
    public final static int STATUS_YELLOW_FUN = 3;
    public final static int STATUS_YELLOW_LOW = 4;
    public final static int STATUS_ABORTION = 5;
    public final static int STATUS_PREGNANCY = 6;

    /**
     * 保存预配置的边界条件
     */
    public final static int MENSTRUATION_AREA = 101;
    public final static int HEAD_SAFE_AREA = 201;
    public final static int END_SAFE_AREA = 202;
    public final static int HEAD_OVULATION_AREA = 301;
    public final static int OVULATION_AREA = 302;
    public final static int END_OVULATION_AREA = 303;

}
