/*
 * Picks the drawable resource for a device tile from its device code and its online state. A
 * default home icon is chosen first for the given state. That default is kept unless the code is
 * at least eight characters long and its category slice matches a listed value. Each category maps
 * to an online drawable in one chain and an offline drawable in a second chain. The two chains do
 * not cover exactly the same categories.
 */
package com.mivaro.smarthome.utils;

import android.text.TextUtils;

import com.mivaro.smarthome.R;

public class DeviceIconUtils {
    /**
     * Returns an R.drawable id in every case: a null or short code, or an unknown category, still
     * gets the default icon for the given state.
     */
    public static int getDeviceIcon(String deviceCode, boolean isOnline) {
        // This starting value is always overwritten by the online/offline choice just below, so it
        // never reaches the return.
        int resID = R.drawable.icon_mr_home;
        // These are the fallback icons: icon_mr_home when online and icon_mr_offline_home when
        // offline. They remain for any code that fails the length check or matches no category.
        if (isOnline) {
            resID = R.drawable.icon_mr_home;
        } else {
            resID = R.drawable.icon_mr_offline_home;
        }
        // TextUtils.isEmpty covers both null and "". The minimum length of eight guards
        // substring(4, 8), which throws StringIndexOutOfBoundsException on a shorter code.
        if (!TextUtils.isEmpty(deviceCode) && deviceCode.length() >= 8) {
            // characters 4..8 of the device code hold the device category
            String category = deviceCode.substring(4, 8);
            // For example, the code "ABCD0002EF" with isOnline true slices out "0002" and returns
            // icon_kt_home. With isOnline false, the same code returns icon_kt_offline_home.
            if (isOnline) {
                // Categories are compared as exact strings with their leading zeros, and the first
                // match wins. Values absent from this chain keep the default: 0013, 0024 to 0030,
                // 0035, 0038, 0039, 0042, 0057 and anything above 0058.
                if ("0001".equals(category)) {
                    resID = R.drawable.icon_kx_home;
                } else if ("0002".equals(category)) {
                    resID = R.drawable.icon_kt_home;
                } else if ("0003".equals(category)) {
                    resID = R.drawable.icon_bx_home;
                } else if ("0004".equals(category)) {
                    resID = R.drawable.icon_xyj_home;
                } else if ("0005".equals(category)) {
                    resID = R.drawable.icon_kj_home;
                } else if ("0006".equals(category)) {
                    resID = R.drawable.icon_rsq_home;
                } else if ("0007".equals(category)) {
                    resID = R.drawable.icon_yyj_home;
                } else if ("0008".equals(category)) {
                    // Category 0008 maps to the same drawable as the online default, so it looks
                    // the same as an unmatched code.
                    resID = R.drawable.icon_mr_home;
                } else if ("0009".equals(category)) {
                    resID = R.drawable.icon_dp_home;
                } else if ("0010".equals(category)) {
                    resID = R.drawable.icon_ms_home;
                } else if ("0011".equals(category)) {
                    resID = R.drawable.icon_pm_home;
                } else if ("0012".equals(category)) {
                    resID = R.drawable.icon_sgbj_home;
                } else if ("0014".equals(category)) {
                    resID = R.drawable.icon_qmcz_home;
                } else if ("0015".equals(category)) {
                    // Categories 0015, 0016 and 0017 all share icon_kg_home here, and they all
                    // share icon_kg_offline_home in the offline chain.
                    resID = R.drawable.icon_kg_home;
                } else if ("0016".equals(category)) {
                    resID = R.drawable.icon_kg_home;
                } else if ("0017".equals(category)) {
                    resID = R.drawable.icon_kg_home;
                } else if ("0018".equals(category)) {
                    resID = R.drawable.icon_cl_home;
                } else if ("0019".equals(category)) {
                    resID = R.drawable.icon_gzjc_home;
                } else if ("0020".equals(category)) {
                    resID = R.drawable.icon_eyht_home;
                } else if ("0021".equals(category)) {
                    resID = R.drawable.icon_sjjc_home;
                } else if ("0022".equals(category)) {
                    resID = R.drawable.icon_krq_home;
                } else if ("0023".equals(category)) {
                    resID = R.drawable.icon_dzxyj_home;
                } else if ("0031".equals(category)) {
                    resID = R.drawable.icon_mbj_home;
                } else if ("0032".equals(category)) {
                    resID = R.drawable.icon_dfb_home;
                } else if ("0033".equals(category)) {
                    resID = R.drawable.icon_ysh_home;
                } else if ("0034".equals(category)) {
                    // From here on, some drawable names include "online", such as
                    // icon_camera_online_home. The offline chain pairs each of these with an
                    // offline-named drawable such as icon_camera_offline_home.
                    resID = R.drawable.icon_camera_online_home;
                } else if ("0036".equals(category)) {
                    resID = R.drawable.icon_tzc_home;
                } else if ("0037".equals(category)) {
                    resID = R.drawable.icon_jsq_online_home;
                } else if ("0040".equals(category)) {
                    resID = R.drawable.icon_yjg_home;
                } else if ("0041".equals(category)) {
                    resID = R.drawable.icon_kuda_watch_home;
                } else if ("0043".equals(category)) {
                    resID = R.drawable.icon_temp_home;
                } else if ("0044".equals(category)) {
                    // Categories 0043 and 0044 appear only in this online chain. An offline device
                    // in either category therefore gets the generic offline icon.
                    resID = R.drawable.icon_oximeter_bind_home;
                } else if ("0045".equals(category)) {
                    resID = R.drawable.icon_yb_online_home;
                } else if ("0046".equals(category)) {
                    resID = R.drawable.icon_router_online_home;
                } else if ("0047".equals(category)) {
                    // Category 0047 maps to icon_device_wellarix in both chains, so its icon does
                    // not change with the online state.
                    resID = R.drawable.icon_device_wellarix;
                } else if ("0048".equals(category)) {
                    resID = R.drawable.icon_jcz_online_home;
                } else if ("0049".equals(category)) {
                    resID = R.drawable.icon_lb_online_home;
                }else if ("0050".equals(category)) {
                    resID = R.drawable.icon_gyj_online_home;
                }else if ("0051".equals(category)) {
                    resID = R.drawable.icon_csq_online_home;
                }else if ("0052".equals(category)) {
                    resID = R.drawable.icon_js_online_home;
                }else if ("0053".equals(category)) {
                    resID = R.drawable.icon_sdjqr_online_home;
                }else if ("0054".equals(category)) {
                    resID = R.drawable.icon_zyj_online_home;
                }else if ("0055".equals(category)) {
                    resID = R.drawable.icon_xty_online_home;
                }else if ("0056".equals(category)) {
                    resID = R.drawable.icon_sterilizer_online_home;
                } else if ("0058".equals(category)) {
                    resID = R.drawable.icon_ucontv_home;
                }
            } else {
                // The offline chain follows the online one in the same order and pairs each
                // category with its offline drawable. It lacks 0043, 0044 and 0058.
                if ("0001".equals(category)) {
                    resID = R.drawable.icon_kx_offline_home;
                } else if ("0002".equals(category)) {
                    resID = R.drawable.icon_kt_offline_home;
                } else if ("0003".equals(category)) {
                    resID = R.drawable.icon_bx_offline_home;
                } else if ("0004".equals(category)) {
                    resID = R.drawable.icon_xyj_offline_home;
                } else if ("0005".equals(category)) {
                    resID = R.drawable.icon_kj_offline_home;
                } else if ("0006".equals(category)) {
                    resID = R.drawable.icon_rsq_offline_home;
                } else if ("0007".equals(category)) {
                    resID = R.drawable.icon_yyj_offline_home;
                } else if ("0008".equals(category)) {
                    // As in the online chain, 0008 here gives the same drawable as the offline
                    // default.
                    resID = R.drawable.icon_mr_offline_home;
                } else if ("0009".equals(category)) {
                    resID = R.drawable.icon_dp_offline_home;
                } else if ("0010".equals(category)) {
                    resID = R.drawable.icon_ms_offline_home;
                } else if ("0011".equals(category)) {
                    resID = R.drawable.icon_pm_offline_home;
                } else if ("0012".equals(category)) {
                    resID = R.drawable.icon_sgbj_offline_home;
                } else if ("0014".equals(category)) {
                    resID = R.drawable.icon_qmcz_offline_home;
                } else if ("0015".equals(category)) {
                    resID = R.drawable.icon_kg_offline_home;
                } else if ("0016".equals(category)) {
                    resID = R.drawable.icon_kg_offline_home;
                } else if ("0017".equals(category)) {
                    resID = R.drawable.icon_kg_offline_home;
                } else if ("0018".equals(category)) {
                    resID = R.drawable.icon_cl_offline_home;
                } else if ("0019".equals(category)) {
                    resID = R.drawable.icon_gzjc_offline_home;
                } else if ("0020".equals(category)) {
                    resID = R.drawable.icon_eyht_offline_home;
                } else if ("0021".equals(category)) {
                    resID = R.drawable.icon_sjjc_offline_home;
                } else if ("0022".equals(category)) {
                    resID = R.drawable.icon_krq_offline_home;
                } else if ("0023".equals(category)) {
                    resID = R.drawable.icon_dzxyj_offline_home;
                } else if ("0031".equals(category)) {
                    resID = R.drawable.icon_mbj_offline_home;
                } else if ("0032".equals(category)) {
                    resID = R.drawable.icon_dfb_offline_home;
                } else if ("0033".equals(category)) {
                    resID = R.drawable.icon_ysh_offline_home;
                } else if ("0034".equals(category)) {
                    resID = R.drawable.icon_camera_offline_home;
                } else if ("0036".equals(category)) {
                    resID = R.drawable.icon_tzc_offline_home;
                } else if ("0037".equals(category)) {
                    resID = R.drawable.icon_jsq_offline_home;
                } else if ("0040".equals(category)) {
                    resID = R.drawable.icon_yjg_offline_home;
                } else if ("0041".equals(category)) {
                    resID = R.drawable.icon_kuda_watch_offline_home;
                } else if ("0045".equals(category)) {
                    resID = R.drawable.icon_yb_offline_home;
                } else if ("0046".equals(category)) {
                    resID = R.drawable.icon_router_offline_home;
                } else if ("0047".equals(category)) {
                    resID = R.drawable.icon_device_wellarix;
                } else if ("0048".equals(category)) {
                    resID = R.drawable.icon_jcz_offline_home;
                } else if ("0049".equals(category)) {
                    resID = R.drawable.icon_lb_offline_home;
                }else if ("0050".equals(category)) {
                    resID = R.drawable.icon_gyj_offline_home;
                }else if ("0051".equals(category)) {
                    resID = R.drawable.icon_csq_offline_home;
                }else if ("0052".equals(category)) {
                    resID = R.drawable.icon_js_offline_home;
                }else if ("0053".equals(category)) {
                    resID = R.drawable.icon_sdjqr_offline_home;
                }else if ("0054".equals(category)) {
                    resID = R.drawable.icon_zyj_offline_home;
                }else if ("0055".equals(category)) {
                    resID = R.drawable.icon_xty_offline_home;
                }else if ("0056".equals(category)) {
                    // The highest offline category is 0056, so any later value keeps
                    // icon_mr_offline_home.
                    resID = R.drawable.icon_sterilizer_offline_home;
                }
            }
        }
        // At this point resID holds either the state's default or the single drawable matched
        // above.
        return resID;
    }

}
