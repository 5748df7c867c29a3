/*
 * Checks device-entry form input (IP address, port, user name and device password) and turns
 * integer result codes into user-facing toast messages. Each check method runs its tests in a
 * fixed order and stops at the first failure. On failure it shows exactly one toast through
 * Show.toast and returns false; true means every test passed. showErrorMsg compares a code against
 * the constant table below. Callers get the shared object through getInstance; the only static
 * state is that lazily created instance.
 */
package com.mivaro.smarthome.rviewmodule.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Show;

import java.util.regex.Pattern;

public class RviewChannelCode {
    /**
     * Created on the first getInstance call, then reused by every later call.
     */
    private static RviewChannelCode instance;

    public static RviewChannelCode getInstance() {
        if (instance == null) {
            instance = new RviewChannelCode();
        }
        return instance;
    }

    /**
     * Zero does not mean success: showErrorMsg treats 0 as a user-name or password problem, and
     * only codes above zero as success.
     */
    public final int NPC_D_MPI_MON_ERROR_ZERO = 0;

    //系统错误
    public final int NPC_D_MPI_MON_ERROR_SYS_ERROR = -1; //系统错误
    public final int NPC_D_MPI_MON_ERROR_CONNECT_FAIL = -2; //连接失败
    public final int NPC_D_MPI_MON_ERROR_DBACCESS_FAIL = -3; //访问数据库失败
    public final int NPC_D_MPI_MON_ERROR_ALLOC_RES_FAIL = -4; //分配资源失败
    public final int NPC_D_MPI_MON_ERROR_INNER_OP_FAIL = -5; //内部操作失败，如内存操作失败
    public final int NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL = -6; //执行命令调用失败
    public final int NPC_D_MPI_MON_ERROR_EXEC_ORDER_RET_FAIL = -7; //执行命令结果失败
    public final int NPC_D_MPI_MON_ERROR_FILE_NONENTITY = -8; //文件不存在
    public final int NPC_D_MPI_MON_ERROR_OTHER_FAIL = -9; //其它原因失败
    public final int NPC_D_MPI_MON_ERROR_NET_ERROR = -10; //网络错误
    public final int NPC_D_MPI_MON_ERROR_REDIRECT = -11; //服务器请求客户端重定向
    public final int NPC_D_MPI_MON_ERROR_PARAM_ERROR = -12; //传入参数格式错误
    public final int NPC_D_MPI_MON_ERROR_ERROR_FUNCID = -13; //错误的功能ID消息
    public final int NPC_D_MPI_MON_ERROR_MSG_PAST_TIME = -14; //该消息ID已过时，即已作废
    public final int NPC_D_MPI_MON_ERROR_SYS_NO_GRANT = -15; //系统未授权
    public final int NPC_D_MPI_MON_ERROR_DNS_FAIL = -16; //解析域名失败
    public final int NPC_D_MPI_MON_ERROR_USERNAME_FORMAT_ERROR = -17; //用户名格式错误
    public final int NPC_D_MPI_MON_ERROR_RESP_TIMEOUT = -18; //等待应答消息超时
    public final int NPC_D_MPI_MON_ERROR_PROTOCOL_ERROR = -19; //协议错误

    //用户错误类
    public final int NPC_D_MPI_MON_ERROR_USERID_ERROR = -101; //用户名错误，请重新输入
    public final int NPC_D_MPI_MON_ERROR_USERPWD_ERROR = -102; //密码错误，请重新输入
    public final int NPC_D_MPI_MON_ERROR_USER_PWD_ERROR = -103; //用户名或密码错误
    public final int NPC_D_MPI_MON_ERROR_CONNECTING = -104; //正在连接
    public final int NPC_D_MPI_MON_ERROR_CONNECTED = -105; //已连接
    public final int NPC_D_MPI_MON_ERROR_PLAY_FAIL = -106; //播放失败
    public final int NPC_D_MPI_MON_ERROR_NO_CONNECT_CAMERA = -107; //未连接摄像机
    public final int NPC_D_MPI_MON_ERROR_PLAYING = -108; //正在播放
    public final int NPC_D_MPI_MON_ERROR_NO_PLAY = -109; //未播放
    public final int NPC_D_MPI_MON_ERROR_NONSUP_VENDOR = -110; //不支持的厂家
    public final int NPC_D_MPI_MON_ERROR_REJECT_ACCESS = -111; //权限不够
    public final int NPC_D_MPI_MON_ERROR_CAMERA_OFFLINE = -112; //摄像机离线
    public final int NPC_D_MPI_MON_ERROR_ACCOUNT_LOGINED = -113; //帐号已登录


    public boolean checkByIP(Context context, String ip, String port, String name) {
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port) || TextUtils.isEmpty(name)) {
            Show.toast(context, "请先完善信息");
            return false;
        }

        String ipRegex = "(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])";
        boolean ipMatches = Pattern.matches(ipRegex, ip);
        if (!ipMatches) {
            Show.toast(context, "IP地址错误，请重新输入");
            return false;
        }
        // The alternatives cover 0 to 65535 without leading zeros. "8080" matches [1-9]\d{1,3},
        // "65535" matches 6553[0-5], and "65536" matches nothing.
        String portRegex = "([0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])";
        boolean matches = Pattern.matches(portRegex, port);
        if (!matches) {
            Show.toast(context, "端口号错误，请重新输入");
            return false;
        }

        // Only an upper bound of 8 chars is enforced here; an empty name was already rejected
        // above, so any length from 1 to 8 passes.
        if (name.length() > 8) {
            Show.toast(context, "用户名不得大于8位");
            return false;
        }
        return true;
    }

    /**
     * Checks only presence and a maximum of 8 chars; no character-format rule is applied to the
     * user name.
     */
    public boolean checkByUmid(Context context, String uMid) {
        if (TextUtils.isEmpty(uMid)) {
            Show.toast(context, "请输入用户名");
            return false;
        }
        if (uMid.length() > 8) {
            Show.toast(context, "用户名不得大于8位");
            return false;
        }
        return true;
    }

    /**
     * Same IP, port and name rules as checkByIP, plus a device password. The password joins the
     * up-front emptiness check, so a missing password gets the generic "complete the info" toast
     * rather than a password-specific one.
     */
    public boolean modifyCheckByIP(Context context, String ip, String port, String name, String code) {
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port) || TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
            Show.toast(context, "请先完善信息");
            return false;
        }

        String ipRegex = "(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])";
        boolean ipMatches = Pattern.matches(ipRegex, ip);
        if (!ipMatches) {
            Show.toast(context, "IP地址错误，请重新输入");
            return false;
        }
        String portRegex = "([0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])";
        boolean matches = Pattern.matches(portRegex, port);
        if (!matches) {
            Show.toast(context, "端口号错误，请重新输入");
            return false;
        }

        if (name.length() > 8) {
            Show.toast(context, "用户名不得大于8位");
            return false;
        }

        // The explicit length test runs first so a length problem gets its own message. After it
        // passes, a regex failure can only come from the character content. For example,
        // "12345678" passes length but fails the regex for being all digits.
        if (code.length() < 8 || code.length() > 15) {
            Show.toast(context, "密码长度为8~15位");
            return false;
        }

        // The two negative lookaheads reject strings made only of digits or only of letters. The
        // character class rejects anything else, such as "_" or a space. So "abc12345" passes,
        // while "abcdefgh" and "abc_1234" fail.
        String codeRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,15}$"; //数字字母的验证
        boolean codeMatches = Pattern.matches(codeRegex, code);
        if (!codeMatches) {
            Show.toast(context, "密码必须由数字和字母组成");
            return false;
        }
        return true;
    }

    /**
     * Unlike modifyCheckByIP, both emptiness tests run before any length test and have separate
     * messages. A missing user name is reported before a missing password, and a missing password
     * before an over-long user name.
     */
    public boolean modifyCheckByUmid(Context context, String uMid, String code) {
        if (TextUtils.isEmpty(uMid)) {
            Show.toast(context, "请输入用户名");
            return false;
        }

        if (TextUtils.isEmpty(code)) {
            Show.toast(context, "请输入设备密码");
            return false;
        }

        if (uMid.length() > 8) {
            Show.toast(context, "用户名不得大于8位");
            return false;
        }

        // Lengths 8 through 15 are accepted. For example, a 7-char or 16-char password fails here
        // before the regex runs.
        if (code.length() < 8 || code.length() > 15) {
            Show.toast(context, "密码长度为8~15位");
            return false;
        }

        // Same digit-and-letter rule as in modifyCheckByIP.
        String codeRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,15}$"; //数字字母的验证
        boolean codeMatches = Pattern.matches(codeRegex, code);
        if (!codeMatches) {
            Show.toast(context, "密码必须由数字和字母组成");
            return false;
        }
        return true;
    }

    // Returns true only for positive codes; otherwise shows the matching error toast
    public boolean showErrorMsg(Context context, int errCode) {
        // Stays false for every branch except the final else, so any code that produces a toast
        // also returns false.
        boolean success = false;
        // The constants are all distinct, so at most one named branch can match; their order in
        // the chain does not change the result.
        if (NPC_D_MPI_MON_ERROR_SYS_ERROR == errCode) {
            Show.toast(context, "系统错误");
        } else if (NPC_D_MPI_MON_ERROR_CONNECT_FAIL == errCode) {
            Show.toast(context, "连接失败");
        } else if (NPC_D_MPI_MON_ERROR_DBACCESS_FAIL == errCode) {
            Show.toast(context, "访问数据库失败");
        } else if (NPC_D_MPI_MON_ERROR_ALLOC_RES_FAIL == errCode) {
            Show.toast(context, "分配资源失败");
        } else if (NPC_D_MPI_MON_ERROR_INNER_OP_FAIL == errCode) {
            Show.toast(context, "内部操作失败，如内存操作失败");
        } else if (NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL == errCode) {
            Show.toast(context, "执行命令调用失败");
        } else if (NPC_D_MPI_MON_ERROR_EXEC_ORDER_RET_FAIL == errCode) {
            Show.toast(context, "执行命令结果失败");
        } else if (NPC_D_MPI_MON_ERROR_FILE_NONENTITY == errCode) {
            Show.toast(context, "文件不存在");
        } else if (NPC_D_MPI_MON_ERROR_OTHER_FAIL == errCode) {
            Show.toast(context, "其它原因失败");
        } else if (NPC_D_MPI_MON_ERROR_NET_ERROR == errCode) {
            Show.toast(context, "网络错误");
        } else if (NPC_D_MPI_MON_ERROR_REDIRECT == errCode) {
            Show.toast(context, "服务器请求客户端重定向");
        } else if (NPC_D_MPI_MON_ERROR_PARAM_ERROR == errCode) {
            Show.toast(context, "传入参数格式错误");
        } else if (NPC_D_MPI_MON_ERROR_ERROR_FUNCID == errCode) {
            Show.toast(context, "错误的功能ID消息");
        } else if (NPC_D_MPI_MON_ERROR_MSG_PAST_TIME == errCode) {
            Show.toast(context, "该消息ID已过时，即已作废");
        } else if (NPC_D_MPI_MON_ERROR_SYS_NO_GRANT == errCode) {
            Show.toast(context, "系统未授权");
        } else if (NPC_D_MPI_MON_ERROR_DNS_FAIL == errCode) {
            Show.toast(context, "解析域名失败");
        } else if (NPC_D_MPI_MON_ERROR_USERNAME_FORMAT_ERROR == errCode) {
            Show.toast(context, "用户名格式错误");
        } else if (NPC_D_MPI_MON_ERROR_RESP_TIMEOUT == errCode) {
            Show.toast(context, "等待应答消息超时");
        } else if (NPC_D_MPI_MON_ERROR_PROTOCOL_ERROR == errCode) {
            Show.toast(context, "协议错误");
        } else if (NPC_D_MPI_MON_ERROR_USERID_ERROR == errCode) {
            Show.toast(context, "用户名错误，请重新输入");
        } else if (NPC_D_MPI_MON_ERROR_USERPWD_ERROR == errCode) {
            Show.toast(context, "密码错误，请重新输入");
        } else if (NPC_D_MPI_MON_ERROR_USER_PWD_ERROR == errCode) {
            Show.toast(context, "用户名或密码错误");
        } else if (NPC_D_MPI_MON_ERROR_CONNECTING == errCode) {
            Show.toast(context, "正在连接");
        } else if (NPC_D_MPI_MON_ERROR_CONNECTED == errCode) {
            Show.toast(context, "已连接");
        } else if (NPC_D_MPI_MON_ERROR_PLAY_FAIL == errCode) {
            Show.toast(context, "播放失败");
        } else if (NPC_D_MPI_MON_ERROR_NO_CONNECT_CAMERA == errCode) {
            Show.toast(context, "未连接摄像机");
        } else if (NPC_D_MPI_MON_ERROR_PLAYING == errCode) {
            Show.toast(context, "正在播放");
        } else if (NPC_D_MPI_MON_ERROR_NO_PLAY == errCode) {
            Show.toast(context, "未播放");
        } else if (NPC_D_MPI_MON_ERROR_NONSUP_VENDOR == errCode) {
            Show.toast(context, "不支持的厂家");
        } else if (NPC_D_MPI_MON_ERROR_REJECT_ACCESS == errCode) {
            Show.toast(context, "权限不够");
        } else if (NPC_D_MPI_MON_ERROR_CAMERA_OFFLINE == errCode) {
            Show.toast(context, "摄像机离线");
        } else if (NPC_D_MPI_MON_ERROR_ACCOUNT_LOGINED == errCode) {
            Show.toast(context, "帐号已登录");
        } else if (NPC_D_MPI_MON_ERROR_ZERO == errCode) {
            Show.toast(context, "请检查用户名或密码是否正确");
        } else if (errCode < NPC_D_MPI_MON_ERROR_ZERO) {
            Show.toast(context, "连接失败");
        } else {
            success = true;
        }
        return success;
    }
}
