/*
 * String helpers for login: password and phone checks, blank tests, case changes, masking,
 * width-limited nicknames and price formatting. getNotNullStr, equals and contains build on
 * isBlank, so they treat null and blank strings as "". checkInput, exChange, isNumber, the phone
 * regex checks, isContainNumber and nickNameFormat use their argument without a null test.
 */
package com.mivaro.base.login.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * True only when every character is allowed and at least two of the three kinds appear:
     * "abc123" passes, "abcdef" fails with one kind, "abc 12" fails because space is not allowed,
     * and "" fails with flag 0.
     */
    public static boolean checkInput(String psw) {

        boolean containsNumber = false;
        boolean containsLetter = false;
        boolean containsString = false;

        containsNumber = Pattern.compile("\\d").matcher(psw).find();
        containsLetter = Pattern.compile("[a-zA-Z]").matcher(psw).find();
        char[] ch = psw.toCharArray();
        int length = ch.length;
        boolean isNum = true;
        // Each character is matched alone, so isNum stays true only while every character is in
        // this class; the leading - is a literal hyphen.
        Pattern p = Pattern.compile("[-\\da-zA-Z`=\"\\[\\],./~!@#$%^&*()_+|:]+");
        for (int i = 0; i < length; i++) {
            if (!p.matcher(String.valueOf(ch[i])).find()) {
                isNum = false;
            }
        }
        containsString = Pattern.compile("[-`=\"\\[\\],./~!@#$%^&*()_+|:]+").matcher(psw).find();
        int flag = 0;
        if (containsNumber) {
            flag++;
        }
        if (containsLetter) {
            flag++;
        }
        if (containsString) {
            flag++;
        }
        if (isNum && flag >= 2) {
            return true;
        }
        return false;
    }

    public static boolean contains(String a, String b) {
        return getNotNullStr(a).contains(getNotNullStr(b));
    }

    /**
     * Flips case per character, so "aB1" gives "Ab1"; caseless characters equal their lowercase
     * form and pass through toUpperCase unchanged.
     */
    public static String exChange(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            if (temp.equals(temp.toLowerCase())) {
                temp = temp.toUpperCase();
            } else {
                temp = temp.toLowerCase();
            }
            sb.append(temp);
        }
        return sb.toString();
    }

    /**
     * Lowercases every character equal to its uppercase form, which covers uppercase letters and
     * caseless characters; null or empty gives "".
     */
    public static String exChangeLowerCase(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            if (temp.equals(temp.toUpperCase())) {
                temp = temp.toLowerCase();
            }
            sb.append(temp);
        }
        return sb.toString();
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    // 如果传入字符串为空，则返回空字符串，否则返回原字符串
    public static String getNotNullStr(String in_str) {
        // Uses the String isBlank, so "  " becomes "": equals("  ", null) is true, and contains(x,
        // "  ") is true for any x.
        String out_str = in_str;
        if (isBlank(in_str)) {
            out_str = "";
        }
        return out_str;
    }

    public static boolean isNumber(String str) {
        // The * lets an empty string match, so isNumber("") is true; isContainNumber calls it one
        // character at a time.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static boolean equals(String a, String b) {
        return getNotNullStr(a).equals(getNotNullStr(b));
    }

    /**
     * Only space, tab, CR and LF count as blank here, while the CharSequence overload uses
     * Character.isWhitespace, so a form feed is blank only there; isNotBlank always takes that
     * overload.
     */
    public static boolean isBlank(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlank(CharSequence cs) {
        if (cs == null || cs.length() == 0) {
            return true;
        }
        int length = cs.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isMingZu(String mingzu) {
        return isBlank(mingzu);
    }

    public static String formatToPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "0.00";
        }
        // Three-digit groups, comma separator and two decimals; an empty or null price gives
        // "0.00".
        return priceStringFormat(price, 3, 2, ',');
    }

    public static String subString(String str, int strStart, int strEnd) {
        String temp = "";
        try {
            // Bad indexes or a null str are caught, printed and turned into "".
            temp = str.substring(strStart, strEnd);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return temp;
    }

    /**
     * * 判断手机号是否合法 * * @param mobile 手机号 * @return true：合法 false: 非法
     */
    public static boolean isMobileNO(String mobile) {
        // Eleven digits starting 13x, 14x, 15x other than 154, 17x, 18x or 19x; inside [^4,\D] the
        // comma is literal, so the class means any digit but 4.
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        return pattern.matcher(mobile).matches();
    }

    /**
     * * 判断字符串是否为手机号
     *
     * @param str 要校验的字符串
     * @return true：是 false: 不是
     */
    public static boolean isMobile(final String str) {
        // Narrower than isMobileNO: 13x, 145, 147, 15x other than 154, 170, 173, 175 to 178, 18x,
        // 166, 198 or 199, then eight digits; CASE_INSENSITIVE has no letters to act on.
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])"
                + "|(18[0-9])|166|198|199|(147))\\d{8}$", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(str).matches();
    }

    public static String hideTel(String tel) {
        String temp = "";
        // isTel only checks for a trimmed length of 11, so "13812345678" becomes "138****5678",
        // other lengths give "", and 11 characters the regex cannot match come back unchanged.
        if (isTel(tel)) {
            temp = tel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return temp;
    }

    public static boolean isTel(String tel) {
        if (isBlank(tel)) {
            return false;
        }
        if (tel.trim().length() == 11) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否包含数字
     *
     * @param str 要校验的字符串
     * @return true：包含 false: 不包含
     */
    public static boolean isContainNumber(String str) {
        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (isNumber(String.valueOf(c))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按显示长度截取昵称，非ASCII字符按两个长度计算，超长时追加"..."
     *
     * @param length   最大行的长度
     * @param nickname 原昵称
     * @return 截取后的昵称
     */
    public static String nickNameFormat(int length, String nickname) {
        // 如果昵称是加密昵称(被置换过)，则直接返回加密昵称
        if (nickname.contains("****")) {
            return nickname;
        }
        int textLength = 0;
        int i = 0;
        // The loop runs until the width passes length, so i ends one past the overflowing
        // character: length 4 and "abcdef" stop at i 5 for "abcd...", length 3 and "中文字" stop at i
        // 2 for "中...", and "abcd" fits whole.
        for (; textLength <= length && i < nickname.length(); i++) {
            if (nickname.charAt(i) < 128) {
                textLength++;
            } else {
                textLength = textLength + 2;
            }
        }
        if (textLength > length) {
            return nickname.subSequence(0, i - 1) + "...";
        } else {
            return nickname.subSequence(0, i).toString();
        }

    }

    /**
     * 格式化价格字符串：整数部分每 gap 个数字插入一个分隔符，小数部分按 precision 四舍五入或补0。
     * 例如当gap=3时，price=“1234567.12345”时，返回“1,234,567.12”。
     *
     * @param price        待格式化的价格字符串
     * @param gap          指定多少个数字后插入一个分隔符，最小值为1
     * @param precision    精度
     * @param replacedChar 分隔符
     * @return 返回已格式化的字符，若参数不合法，则返回“0.00”
     */
    public static String priceStringFormat(String price, int gap, int precision, char replacedChar) {

        // Null or empty price, gap below 1, negative precision or a zero separator return "0.00"
        // at once; price itself is not checked, and BigDecimal throws on non-numeric text when
        // rounding runs.
        if (price == null || price.length() < 1 || gap <= 0 || precision < 0 || replacedChar <= 0) {
            return "0.00";
        }

        StringBuffer source = new StringBuffer();
        // 总长度
        int totalLe = price.length();
        // 带 '.' 的目标value，根据agr指定的gap，每 gap 个数字后插入一个 ','
        int dotIndex = price.indexOf('.');
        boolean hasDot;
        int startIndex = 0;

        if (dotIndex != -1) {
            hasDot = true;
        } else {
            hasDot = false;
            dotIndex = totalLe;
        }
        int len = dotIndex - gap; // 小数点前面长度大于gap时才插入分隔符
        if (len > 0) {
            // Rounds HALF_UP only when more than precision digits follow the dot, then recomputes
            // the indexes; "1234567.12345" becomes "1234567.12".
            if (hasDot && precision > 0 && dotIndex + precision < totalLe - 1) {
                price = new BigDecimal(price).setScale(precision, RoundingMode.HALF_UP).toPlainString();
                dotIndex = price.indexOf('.');
                len = dotIndex - gap;
            }
            // Steps len down by gap until it is zero or less, so adding gap back gives the first,
            // possibly short, group: dotIndex 7 and gap 3 give len 4, 1, -2, then 1, and groups
            // "1", "234", "567".
            for (; len > 0; len -= gap) {
            }

            for (len += gap; len < dotIndex; startIndex = len, len += gap)
                source.append(price.substring(startIndex, len))
                        .append(replacedChar);

            // The last group takes no separator; the fraction follows up to precision digits,
            // zero-padded when shorter, precision 0 cuts it off unrounded, and a dotless price
            // gets "." and precision zeros.
            source.append(price.substring(startIndex, dotIndex));
            if (hasDot) {
                int ei = dotIndex + precision;
                int dp = price.length() - 1;
                if ((precision != 0) && ei <= dp) {
                    source.append(price.substring(dotIndex, ei + 1));
                } else if ((precision != 0) && ei > dp) {
                    source.append(price.substring(dotIndex, dp + 1));
                    int count = ei - dp;
                    for (int i = 0; i < count; i++) {
                        source.append('0');
                    }
                }
            } else if (precision > 0) {
                source.append('.');
                for (int i = 0; i < precision; i++) {
                    source.append('0');
                }
            }

            return source.toString();
        } else {
            // Integer parts no longer than gap need no separators: "12.5" with precision 2 has ei
            // 4 past dp 3, so one zero gives "12.50", and "12" becomes "12.00".
            if (hasDot) {
                int ei = dotIndex + precision;
                int dp = price.length() - 1;

                if (precision <= 0) {
                    source.append(price.substring(0, dotIndex));
                } else if (ei < dp) {
                    if (Integer.parseInt(price.substring(dotIndex + 3, dotIndex + 4)) > 4) {
                        BigDecimal bd1 = new BigDecimal(price.substring(0, ei + 1));
                        BigDecimal bd2 = new BigDecimal("0.01");
                        source.append(bd1.add(bd2).toString());
                    } else {
                        source.append(price.substring(0, ei + 1));
                    }
                } else if (ei >= dp) {
                    source.append(price);
                    for (int n = 0; n < ei - dp; n++) {
                        source.append('0');
                    }
                }
            } else if (precision > 0) {
                source.append(price);
                source.append('.');
                for (int i = 0; i < precision; i++) {
                    source.append('0');
                }
            } else {
                source.append(price);
            }
            return source.toString();
        }
    }
}
