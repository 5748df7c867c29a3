/*
 * Base activity that shows centered toasts, turns numeric error codes into user-facing strings
 * through named string resources, and clears a Handler's queue.
 */
package com.mivaro.smarthome.ezcamera;

import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.utils.ToastUtil;

public class RootActivity extends MyBaseActivity {
	protected void showToast(int id) {
		// No toast is shown once the activity is finishing, or when the resolved text is empty.
		if(isFinishing()) return;
		String msg = getString(id);
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.showToastCenter(mContext, msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Looks up a string resource named error_code_<result>, e.g. 120 gives error_code_120;
	 * getIdentifier returns 0 when none exists.
	 */
	protected int getErrorId(int result) {
		Resources resources = getResources();
		return resources.getIdentifier("error_code_" + result, "string",
				getPackageName());
	}
	
	/**
	 * Example: error_code 5 with no matching resource gives the preId text followed by " (5)";
	 * code 0 gives the preId text alone.
	 */
	protected String getErrorTip(int preId, int error_code) {
		StringBuffer sb = new StringBuffer();
		if (error_code != 0) {
			int error_code_id = getErrorId(error_code);
			if (error_code_id != 0) {
				sb.append(getString(error_code_id));
			} else {
				sb.append(getString(preId));
				sb.append(" (").append(error_code).append(")");
			}
		} else {
			sb.append(getString(preId));
		}
		return sb.toString();
	}

    protected void removeHandler(Handler mHandler)
    {
        if(mHandler!=null)
        {
            // A null token removes every pending callback and message for this Handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
