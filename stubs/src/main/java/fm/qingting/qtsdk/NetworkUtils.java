package fm.qingting.qtsdk;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the QingTing FM SDK's network helper (vendor SDK): the SIM operator code and its
 * name for the play and log reports.
 */
public class NetworkUtils {
    public static String getIsp(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
    }

    public static String getIspName(String isp) {
        if (isp.startsWith("46000") || isp.startsWith("46002") || isp.startsWith("46007")) {
            return "ChinaMobile";
        } else if (isp.startsWith("46001")) {
            return "ChinaUnicom";
        } else if (isp.startsWith("46003")) {
            return "ChinaTelecom";
        }
        return "Unknown";
    }
}
