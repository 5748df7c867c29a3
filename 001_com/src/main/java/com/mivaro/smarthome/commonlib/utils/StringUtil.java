/*
 * Stateless static helpers for password and phone-number checks, blank tests, case conversion,
 * nickname truncation by width and price formatting with digit grouping. Several build on others:
 * isNotBlank, getNotNullStr, isTel, isMingZu and equals go through an isBlank overload, hideTel
 * masks only what isTel accepts, isContainNumber tests each character with isNumber, and
 * formatToPrice calls priceStringFormat with groups of three, two decimals and a comma. Which
 * isBlank overload runs follows the argument's static type: a String picks the space/tab/CR/LF
 * test, a CharSequence picks the Character.isWhitespace test.
 */
package com.mivaro.smarthome.commonlib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 *
 */
public class StringUtil {

    /**
     * 验证密码是否符合要求
     */
    public static boolean checkInput(String str) {
        // The result is true only when every character is a digit, an ASCII letter or one of the
        // listed symbols, and at least two of those three kinds occur. For example, "abc123"
        // passes, "abcdef" has only one kind, "abc 12" fails on the space, and "" has no kind at
        // all.
        int i = 0;
        boolean firsttruth = false;
        boolean secondtruth = false;
        if (Pattern.compile("\\d").matcher(str).find()) {// find 和lookat 返回第一个点如果与patter 匹配上，也就说明是数字；true，
            firsttruth = true;
        }
        if (Pattern.compile("[a-zA-Z]").matcher(str).find()) {//find 和lookat 返回第一个点如果与patter 匹配上，也就说明是字母；true，
            secondtruth = true;
        }
        char[] chars = str.toCharArray();
        //第三步，判断是否包含不允许的字符
        boolean thirdtruth = false;
        int length = chars.length;
        Pattern pattern = Pattern.compile("[-\\da-zA-Z`=\"\\[\\],./~!@#$%^&*()_+|:]+");
        for (i = 0; i < length; i++) {
            // Each character is matched on its own, so the pattern only tests membership in the
            // allowed set; a single miss anywhere makes the whole check fail.
            if (!pattern.matcher(String.valueOf(chars[i])).find()) {//该字符不在允许的范围内
                thirdtruth = true;
            }
        }

        boolean connecttruth = false;
        int typeCount = 0;//至少需要包含两种字符
        if (firsttruth) {
            typeCount++;
        }
        if (secondtruth) {
            typeCount++;
        }
        if (Pattern.compile("[-`=\"\\[\\],./~!@#$%^&*()_+|:]+").matcher(str).find()) {//是否包含特殊字符
            typeCount++;
        }
        if (typeCount >= 2) {
            connecttruth = true;
        }

        if (!thirdtruth && connecttruth) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 判断字符串是否是null或者"  "都算为空
     */
    public static boolean isBlank(String str) {
        // Only space, tab, CR and LF count as blank here, so a string of form feeds is not blank,
        // unlike with the CharSequence overload below.
        if (str == null || "".equals(str)) {
            return true;
        }
        int l = str.length();
        for (int i = 0; i < l; i++) {
            if (str.charAt(i) != ' ' && str.charAt(i) != '\t' && str.charAt(i) != '\r' && str.charAt(i) != '\n') {
                return false;
            }
        }
        return true;
    }


    /**
     * <p>Checks if a CharSequence is whitespace, empty ("") or null.</p>
     * <p/>
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank("")        = true
     * StringUtils.isBlank(" ")       = true
     * StringUtils.isBlank("bob")     = false
     * StringUtils.isBlank("  bob  ") = false
     * </pre>
     * <p/>
     *
     * @param cs the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is null, empty or whitespace
     */
    public static boolean isBlank(CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * <p>Checks if a CharSequence is not empty (""), not null and not whitespace only.</p>
     * <p/>
     * <pre>
     * StringUtils.isNotBlank(null)      = false
     * StringUtils.isNotBlank("")        = false
     * StringUtils.isNotBlank(" ")       = false
     * StringUtils.isNotBlank("bob")     = true
     * StringUtils.isNotBlank("  bob  ") = true
     * </pre>
     * <p/>
     *
     * @param cs the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is
     * not empty and not null and not whitespace
     */
    public static boolean isNotBlank(CharSequence cs) {
        // A String passed here still reaches the CharSequence overload, because cs is typed
        // CharSequence, so this is not always the negation of isBlank(String).
        return !isBlank(cs);
    }


    /**
     * 文本框输入是否 为数字类型
     */
    public static boolean isNumber(String str) {
        // With * and matches() the empty string also passes; only ASCII 0-9 qualify, so "12a" and
        // "-1" fail.
        Pattern pattern = Pattern.compile("[0-9]*"); // 判断是否为数字或数字串。
        return pattern.matcher(str).matches();
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String phoneNO) {
        // The number must be exactly 11 digits starting 13, 14, 15, 17, 18 or 19, where [^4,\D]
        // allows any digit but 4 after 15. For example, "13812345678" passes, while "15412345678"
        // and "16012345678" fail.
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$"); // 验证手机号
        return pattern.matcher(phoneNO).matches();
    }

    /**
     * 判断字符串里面是否包含数字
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

    // 按字节长度截取昵称，超长时以"..."结尾
    public static String nickNameFormat(int length, String nickName) {
        // A name containing "****", the mask hideTel inserts, comes back whole.
        if(nickName.contains("****")) {
            return nickName;
        }

        int len = 0;// 截取字节数
        int i = 0;
        // ASCII characters cost 1 and all others cost 2; the loop stops once the total exceeds
        // length, leaving i just past the character that crossed it. With length 4, "abcdef"
        // reaches 5 after five characters and gives "abcd...", while "abcd" ends at exactly 4 and
        // is returned whole. The "..." itself is not counted.
        while (len <= length && i < nickName.length()) {
            if (nickName.charAt(i++) < 128) {
                len += 1;
            } else {
                len += 2;
            }
        }
        if (len > length) {
            return nickName.subSequence(0, i - 1) + "...";
        } else {
            return nickName.subSequence(0, i).toString();
        }
    }

    // 字母大小写转换
    public static String exChange(String str) {
        // Each character equal to its lower-case form (lower-case letters, digits, symbols) is
        // upper-cased and any other character is lower-cased, so "aB1" becomes "Ab1"; the
        // no-argument conversions use the default locale.
        StringBuffer sb_lower = new StringBuffer();
        int i;
        String letter;
        for (i = 0; i < str.length(); i++) {
            letter = str.substring(i, i + 1);
            if (letter.equals(letter.toLowerCase())) {
                sb_lower.append(letter.toUpperCase());
            } else {
                sb_lower.append(letter.toLowerCase());
            }
        }
        return sb_lower.toString();
    }

    /**
     * 空串返回""，否则返回转为小写的字符串
     */
    public static String exChangeLowerCase(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int count = str.length();
        StringBuilder sb_lower = new StringBuilder();
        String letter;
        for (int i = 0; i < count; i++) {
            letter = str.substring(i, i + 1);
            if (letter.equals(letter.toUpperCase())) {
                letter = letter.toLowerCase();
            }
            sb_lower.append(letter);
        }
        return sb_lower.toString();
    }

    /**
     * Null or "" gives "0.00"; otherwise "1234.5" becomes "1,234.50" and "14" becomes "14.00".
     */
    public static String formatToPrice(String priceStr) {
        if (TextUtils.isEmpty(priceStr)) {
            return "0.00";
        }
        return priceStringFormat(priceStr, 3, 2, ',');
    }


    /**
     * 对形如：12345.44格式的价格字符串进行格式化，用于增加3位分隔符，比如：12345.44->12,345.44；<br/>
     * <p/>
     * 整形符合要求：如：43231143.123456->43,231,143.12<br/>
     * 整形不足要求：如：14.123456->14.12<br/>
     * 小数点后四舍五入：如10.6236->10.62;  10.6256->10.63
     *
     * @param priceStr  需要格式化的价格字符串
     * @param intgSpace 小数点之前的整数分隔符的间隔
     * @param fracSpace 小数点之后保留的位数
     * @param groupChar 分隔符
     */
    public static String priceStringFormat(String priceStr, int intgSpace, int fracSpace,
                                           char groupChar) {
        String defVal = "0.00";
        // groupChar is an unsigned char, so only '\0' fails that test; a zero intgSpace would make
        // the grouping loops below never end.
        if (priceStr == null || priceStr.length() < 1 || intgSpace <= 0 ||
                fracSpace < 0 || groupChar <= 0) {
            return defVal;
        }
        StringBuffer resultBuf = new StringBuffer();
        //整数部分的长度
        int itgPartCount;
        int pointPos = priceStr.indexOf('.');//小数点位置
        boolean hasPoint = true;//校验小数点是否存在
        if (pointPos == -1) {//不存在小数点
            itgPartCount = priceStr.length();//整数部分为整个字符串
            hasPoint = false;
        } else {
            itgPartCount = pointPos;
        }
        //整数部分不超过intgSpace位，不需要加分隔符
        if (itgPartCount - intgSpace <= 0) {
            // When the integer part needs no separator, extra decimals are rounded here. The
            // grouped path further down rounds them with BigDecimal before grouping.
            if (hasPoint) {//存在小数点的数字
                long _pointPos = pointPos;
                long _fracEndPos = _pointPos + fracSpace;
                long priceStrEndPos = priceStr.length() - 1;//结束索引
                //小数点后
                if (fracSpace == 0) {//小数点后跟0个位数，不用加小数点
                    resultBuf.append(priceStr.substring(0, pointPos));//小数点前部分直接copy
                } else if (_fracEndPos < priceStrEndPos) {//小数点后仍有指定之外的位数，四舍五入
                    //对小数点后第三位取四舍五入
                    if (Integer.parseInt(priceStr.substring(pointPos + 3,
                            (int) (_pointPos + 4))) > 4) {
                        // In the two-decimal case used by formatToPrice, the third decimal
                        // decides: "3.145" has 5 there, so "3.14" plus 0.01 gives "3.15", while
                        // "3.144" is cut to "3.14".
                        BigDecimal bigDecimal =
                                new BigDecimal(priceStr.substring(0, (int) (_fracEndPos + 1)));
                        BigDecimal bigDecimal1 = new BigDecimal("0.01");
                        bigDecimal = bigDecimal.add(bigDecimal1);
                        resultBuf.append(bigDecimal.toString());
                    } else {//直接截取
                        String _priceStr = priceStr.substring(0, (int) (_fracEndPos + 1));
                        resultBuf.append(_priceStr);
                    }
                } else if (_fracEndPos >= priceStrEndPos) {//比指定位数少，补0
                    resultBuf.append(priceStr);
                    // 补足0的数量
                    int zeroAddCount = (int) (_fracEndPos - priceStrEndPos);
                    for (int i = 0; i < zeroAddCount; i++) {
                        resultBuf.append('0');
                    }
                }
            } else if (fracSpace > 0) {//不存在小数点，指定小数点后>0，补指定位数小数点和0
                resultBuf.append(priceStr);
                resultBuf.append('.');
                for (int i = 0; i < fracSpace; i++) {
                    resultBuf.append('0');
                }
            } else {//其它情形原样返回
                resultBuf.append(priceStr);
            }
            return resultBuf.toString();
        }
        // This branch runs only when there are more decimals than fracSpace; BigDecimal throws
        // NumberFormatException on non-numeric text. Rounding can carry into the integer part,
        // turning "9999.999" into "10000.00", which is why the point position and integer length
        // are read again.
        if (hasPoint && fracSpace > 0 && pointPos + fracSpace < priceStr.length() - 1) {
            priceStr = new BigDecimal(priceStr).setScale(fracSpace, RoundingMode.HALF_UP).toPlainString();
            itgPartCount = pointPos = priceStr.indexOf('.');
        }
        //小数点前位数处理
        int descCount = intgSpace;//每隔intgSpace位加一个分隔符
        //减到不大于0，再加上descCount即为第一个分组的结束位置
        int descEndCount = itgPartCount - descCount;
        // For an integer part of 7 digits and a step of 3 this gives 4, 1, then -2. The first
        // group then ends at 3 + -2 = 1, so the loop emits "1", ",", "234", "," and the final
        // append adds "567".
        while (descEndCount > 0) {
            descEndCount -= descCount;
        }
        int startPos = 0;
        while (descCount + descEndCount < itgPartCount) {
            resultBuf.append(priceStr.substring(startPos, descCount + descEndCount));
            resultBuf.append(groupChar);
            startPos = descCount + descEndCount;
            descEndCount += descCount;
        }
        resultBuf.append(priceStr.substring(startPos, itgPartCount));
        //小数点后位数处理
        if (hasPoint) {//原来存在小数点

            long _pointPos = pointPos;
            long _fracEndPos = _pointPos + fracSpace;//指定小数点互的结束位置
            long priceStrEndPos = priceStr.length() - 1;//实际字符串结束索引
            // With fracSpace 0 nothing follows the integer part and the rounding step above was
            // skipped, so "12345.9" gives "12,345".
            if (fracSpace == 0) {//指定不用加小数点

            } else if (_fracEndPos <= priceStrEndPos) {//小数点后位数不少于指定位数，直接截取
                // Extra decimals were rounded above, so "1234567.896" gives "1,234,567.90".
                resultBuf.append(priceStr.substring(pointPos, (int) _fracEndPos + 1));
            } else if (_fracEndPos > priceStrEndPos) {//小于指定位数，补0
                resultBuf.append(priceStr.substring(pointPos, (int) priceStrEndPos + 1));
                int count = (int) (_fracEndPos - priceStrEndPos);
                for (int i = 0; i < count; i++) {
                    resultBuf.append('0');
                }
            }
        } else {//原来不存在小数点
            if (fracSpace > 0) {//在现有整数部分上面加为小数点和指定位数的0
                resultBuf.append('.');
                for (int i = 0; i < fracSpace; i++) {
                    resultBuf.append('0');
                }
            }
        }
        return resultBuf.toString();
    }

    public static String getNotNullStr(String str) {
        return isBlank(str) ? "" : str;
    }

    /**
     * 是否是手机号码，存在一定问题不一定准确
     */
    public static boolean isTel(String tel) {
        return !isBlank(tel) && tel.trim().length() == 11;
    }

    public static String hideTel(String tel) {
        if (isTel(tel)) {
            // Each run of 3+4+4 digits has its middle four masked, so "13812345678" becomes
            // "138****5678". Eleven characters with no such run come back unchanged, and anything
            // isTel rejects gives "".
            return tel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } else {
            return "";
        }
    }

    /**
     * 当前仅判断是否为空
     */
    public static boolean isMingZu(String mingzu) {
        return isBlank(mingzu);
    }

    public static boolean equals(String first, String second) {
        // Null and blank both map to "", so equals(null, " ") is true; other values compare
        // exactly, case and surrounding spaces included.
        return StringUtil.getNotNullStr(first).equals(StringUtil.getNotNullStr(second));
    }
}
