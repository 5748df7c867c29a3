/*
 * Static string helpers: password-style character checks, null-tolerant compare and contains, case
 * swapping, price formatting with group separators and rounding, phone number checks and masking,
 * nickname truncation by display width, and blank tests. The two isBlank overloads differ. The
 * String one treats only space, tab, CR and LF as blank, while the CharSequence one uses
 * Character.isWhitespace. contains, equals, getNotNullStr, isTel and isMingZu resolve to the
 * String overload; isNotBlank resolves to the CharSequence one.
 */
package com.mivaro.behaviorutil.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {


    /**
     * True only when every character is a digit, an ASCII letter or one of the listed symbols, and
     * at least two of those three classes occur. "abc123" passes; "abcdef" scores 1 and fails; "ab
     * 12" fails on the space; an empty string scores 0 and fails.
     */
    public static boolean checkInput(String input) {
        int score = 0;
        Matcher lowerMatcher = Pattern.compile("\\d").matcher(input);
        if (lowerMatcher.find())
            score++;
        Matcher upperMatcher = Pattern.compile("[a-zA-Z]").matcher(input);
        if (upperMatcher.find())
            score++;
        char[] ch = input.toCharArray();
        int lenght = ch.length;
        boolean result = true;
        for (int i = 0; i < lenght; i++) {
            // Each character is matched on its own, so a single disallowed character, such as a
            // space or a non-ASCII letter, clears result while scoring still continues.
            Pattern pattern = Pattern.compile("[-\\da-zA-Z`=\"\\[\\],./~!@#$%^&*()_+|:]+");
            String tempStr = String.valueOf(ch[i]);
            Matcher matcher = pattern.matcher(tempStr);
            if (!matcher.find()) {
                result = false;
            }
        }
        Matcher symbolMatcher = Pattern.compile(
                "[-`=\"\\[\\],./~!@#$%^&*()_+|:]+").matcher(
                input);
        if (symbolMatcher.find())
            score++;
        if (result == false) {
            return false;
        }
        if (score < 2) {
            return false;
        }
        return true;
    }

    /**
     * 判断前一个字符串是否包含后一个字符串
     *
     * @param text
     * @param part
     * @return
     */
    public static boolean contains(String text, String part) {
        // Blank inputs become "", so contains("abc", null) is true and contains(null, "x") is
        // false.
        text = StringUtil.getNotNullStr(text);
        part = StringUtil.getNotNullStr(part);
        return text.contains(part);
    }

    /**
     * 判断两个字符是否相同
     *
     * @param first
     * @param second
     * @return
     */
    public static boolean equals(String first, String second) {
        // Null, "" and whitespace-only strings all compare equal, e.g. equals(null, " \t") is
        // true.
        first = StringUtil.getNotNullStr(first);
        second = StringUtil.getNotNullStr(second);
        return first.equals(second);
    }


    public static String exChange(String str) {
        StringBuffer sb = new StringBuffer();
        String tempstr = "";
        for (int i = 0; i < str.length(); i++) {
            tempstr = str.substring(i, i + 1);
            // A character equal to its lowercase form is uppercased, otherwise it is lowercased,
            // so "aB1" becomes "Ab1"; digits and symbols pass through unchanged.
            if (tempstr.equals(tempstr.toLowerCase())) {
                sb.append(tempstr.toUpperCase());
            } else {
                sb.append(tempstr.toLowerCase());
            }
        }
        return sb.toString();
    }

    /**
     * 大写变小写
     *
     * @param str
     * @return
     */
    public static String exChangeLowerCase(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        String tempstr = "";
        for (int i = 0; i < str.length(); i++) {
            tempstr = str.substring(i, i + 1);
            // Characters equal to their uppercase form are lowercased and the rest are kept, so
            // "AbC" gives "abc".
            if (tempstr.equals(tempstr.toUpperCase())) {
                sb.append(tempstr.toLowerCase());
            } else {
                sb.append(tempstr);
            }
        }
        return sb.toString();
    }


    public static String formatToPrice(String result) {
        if (TextUtils.isEmpty(result)) {
            return "0.00";
        } else {
            // Three-digit groups, two decimals and a comma separator, e.g. "1234.5" gives
            // "1,234.50".
            return priceStringFormat(result, 3, 2, ',');
        }


    }

    /**
     * @param stringToBeChanged 待转换的数据
     * @param maxLength         offset
     * @param doubted           decimals
     * @param symbolOfHunderds  子分格的字符
     * @return
     */
    public static String priceStringFormat(String stringToBeChanged, int maxLength, int doubted, char symbolOfHunderds) {
        // Null or empty text, a non-positive group size, negative decimals or a '\0' separator all
        // give "0.00", whatever decimals were requested.
        if (stringToBeChanged == null || stringToBeChanged.length() < 1 || maxLength <= 0 || doubted < 0 || symbolOfHunderds <= 0)
            return "0.00";

        StringBuffer outSB = new StringBuffer();
        int pointIndex = stringToBeChanged.indexOf('.');

        boolean havePoint = true;
        if (pointIndex == -1) {
            pointIndex = stringToBeChanged.length();
            havePoint = false;
        }

        // tempOffset counts integer characters beyond one group; zero or less means no separator
        // is needed.
        int tempOffset = pointIndex - maxLength;
        // 整数部分不超过maxLength位,不需要分隔符
        if (tempOffset <= 0) {
            //没有小数点.
            if (!havePoint) {
                if (doubted > 0) {
                    outSB.append(stringToBeChanged);
                    outSB.append(".");
                    for (int i = 0; i < doubted; i++) {
                        outSB.append("0");
                    }
                } else {
                    outSB.append(stringToBeChanged);
                }

            } else {

                //有小数点,这时候需要判断 decimals
                //有效小数点的结尾位置
                int maxPointIndex = pointIndex + doubted;
                //没有小数的结尾位置
                int noPointIndex = stringToBeChanged.length() - 1;
                if (doubted == 0) {
                    outSB.append(stringToBeChanged.substring(0, pointIndex));
                } else if (maxPointIndex < noPointIndex) { //有效小数点的结尾位置小于没有小数的结尾位置
                    // This branch rounds by reading the single digit three places after the point
                    // and adding 0.01 when it is above 4: "12.345" truncates to "12.34" and
                    // becomes "12.35", while "12.344" stays "12.34".
                    int fourthnum = Integer.parseInt(stringToBeChanged.substring(pointIndex + 3, pointIndex + 4));
                    if (fourthnum > 4) {//取第四位 大于4五入
                        BigDecimal truncated = new BigDecimal(stringToBeChanged.substring(0, maxPointIndex + 1));
                        BigDecimal step = new BigDecimal("0.01");
                        outSB.append(truncated.add(step).toString());
                    } else//四舍
                        outSB.append(stringToBeChanged.substring(0, maxPointIndex + 1));
                } else if (maxPointIndex >= noPointIndex) {//有效小数点的结尾位置大于等于没有小数的结尾位置
                    outSB.append(stringToBeChanged); //全部append
                    // A short fraction is padded with zeros, e.g. "12.3" gives "12.30".
                    int diff = maxPointIndex - noPointIndex;
                    for (int i = 0; i < diff; i++) {
                        outSB.append("0");
                    }
                }
            }
            /*************************************** 以上是分段 不大于 3段 ***************************************/
        } else {
            if (havePoint && doubted > 0 && pointIndex + doubted < stringToBeChanged.length() - 1) {
                // A long fraction is rounded half-up before grouping, e.g. "1234567.891" becomes
                // "1234567.89". The point is located again because rounding can carry into the
                // integer part: "9999.995" becomes "10000.00".
                stringToBeChanged = new BigDecimal(stringToBeChanged).setScale(doubted, RoundingMode.HALF_UP).toPlainString();
                pointIndex = stringToBeChanged.indexOf('.');
                tempOffset = pointIndex - maxLength;
            }
            // 整数部分大于offset个字符,需要插入分隔符
            // 先算出第一段的起始偏移
            while (true) {
                // Subtracting the group size until the value is zero or below gives an offset from
                // which adding the group size lands on the end of the first, possibly short,
                // group; for "1234567" tempOffset goes 4, 1, -2.
                tempOffset = tempOffset - maxLength;
                if (tempOffset <= 0)
                    break;
            }

            int saveStart = 0;
            while (true) {
                tempOffset = tempOffset + maxLength;
                if (tempOffset >= pointIndex)
                    break;
                // Continuing that example, cuts at offsets 1 and 4 emit "1" and "234", each
                // followed by the separator. The loop stops at 7, which equals pointIndex, and the
                // append below adds "567", giving "1,234,567".
                outSB.append(stringToBeChanged.substring(saveStart, tempOffset));
                outSB.append(symbolOfHunderds);
                saveStart = tempOffset;

            }
            outSB.append(stringToBeChanged.substring(saveStart, pointIndex));

            //处理小数点
            //没有小数点.
            if (!havePoint) {
                if (doubted > 0) {
                    outSB.append(".");
                    for (int i = 0; i < doubted; i++) {
                        outSB.append("0");
                    }
                }

            } else {
                //有小数点,这时候需要判断 decimals
                //有效小数点的结尾位置
                int maxPointIndex = pointIndex + doubted;
                //没有小数的结尾位置
                int noPointIndex = stringToBeChanged.length() - 1;
                if (doubted == 0) {
                    // With zero decimals the fraction is dropped without rounding, since the
                    // rounding step above needs doubted > 0.
                    return outSB.toString();
                }
                // After any rounding above, the fraction holds at most doubted digits, so it is
                // either copied as is or copied and padded.
                if (maxPointIndex <= noPointIndex) { //有效小数点的结尾位置小于等于没有小数的结尾位置
                    outSB.append(stringToBeChanged.substring(pointIndex, maxPointIndex + 1));
                } else if (maxPointIndex > noPointIndex) {//有效小数点的结尾位置大于没有小数的结尾位置
                    outSB.append(stringToBeChanged.substring(pointIndex, noPointIndex + 1)); //全部append
                    int diff = maxPointIndex - noPointIndex;
                    for (int i = 0; i < diff; i++) {
                        outSB.append("0");
                    }
                }
            }

        }

        return outSB.toString();
    }

    public static String getNotNullStr(String str) {
        // Blank under the String overload of isBlank maps to ""; anything else is returned
        // unchanged, surrounding spaces included.
        return isBlank(str) ? "" : str;
    }

    /**
     * 隐藏手机号
     *
     * @param tel
     * @return
     */
    public static String hideTel(String tel) {
        if (isTel(tel)) {
            // Masking needs a run of 3+4+4 digits, e.g. "13812345678" becomes "138****5678". Other
            // 11-character strings come back unchanged, and anything isTel rejects gives "".
            return tel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return "";
    }

    public static boolean isBlank(String str) {
        int length;
        if (str == null || (length = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            char char1 = str.charAt(i);
            // Codes 13 and 10 are carriage return and line feed; any other character, including
            // other Unicode whitespace, makes the string non-blank.
            if ((char1 != ' ') && (char1 != '\t') && (char1 != 13) && (char1 != 10)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isContainNumber(String company) {
        char c[] = company.toCharArray();
        boolean b = false;
        for (char item : c) {
            // Each character is tested alone, so the result is true when at least one ASCII digit
            // 0-9 occurs.
            if (isNumber(String.valueOf(item))) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 给个汉字  能不能用
     *
     * @param nickName
     * @return
     */
    public static boolean isMingZu(String nickName) {

        // True only for names that are blank under the String overload of isBlank.
        return isBlank(nickName);
    }

    public static boolean isMobile(String check) {
        // Flag 2 is Pattern.CASE_INSENSITIVE, which has no effect on digits. A match needs exactly
        // 11 digits: one of the listed three-digit prefixes followed by eight more.
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$", 2);
        return pattern.matcher(check).matches();
    }

    public static boolean isMobileNO(String mobiles) {

        Pattern p = Pattern
                .compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isNotBlank(CharSequence cs) {
        // Resolves to the Character.isWhitespace overload, so this is not always the negation of
        // isBlank(String): for "\f" both isBlank(String) and isNotBlank return false.
        return !isBlank(cs);

    }

    public static boolean isNumber(String userPassword) {
        // The star also matches the empty string, so isNumber("") is true.
        Pattern p = Pattern.compile("[0-9]*");

        Matcher m = p.matcher(userPassword);
        return m.matches();
    }

    public static boolean isTel(String tel) {

        if (isBlank(tel)) {
            return false;
        }

        tel = tel.trim();

        int length = tel.length();
        // Only the trimmed length is checked, so any 11 non-blank characters count.
        boolean result = (length == 11);
        return result;
    }

    /**
     * 限制用户昵称长度，汉字长度2个便为字符
     *
     * @param maxLength
     * @param nickName
     * @return
     */
    public static String nickNameFormat(int maxLength, String nickName) {
        // Strings containing "****", such as numbers masked by hideTel, are returned as they are.
        if (nickName.contains("****")) {
            return nickName;
        }
        // 汉字长度2个便为字符
        int counterOfDoubleByte = 0;
        int i = 0;
        // ASCII characters count 1 and all others 2. The loop stops once the count exceeds
        // maxLength, by which point i is already past the character that crossed it.
        for (i = 0; counterOfDoubleByte <= maxLength && i < nickName.length(); i++) {
            // ASCII 字符计 1，其他字符计 2
            boolean flag = nickName.charAt(i) < 128;
            if (flag) {
                counterOfDoubleByte++;
            } else {
                counterOfDoubleByte += 2;
            }
        }
        // Overflow drops that last character and appends "...". With maxLength 4, "abcdef" gives
        // "abcd...", and "ab中文" (counts 1, 2, 4, 6) gives "ab中...".
        if (counterOfDoubleByte > maxLength) {
            // 多余的字符，用...来代表
            return nickName.subSequence(0, i - 1) + "...";
        } else {
            return nickName.subSequence(0, i).toString();
        }

    }

    /**
     * 截取子段
     *
     * @param text
     * @param startIndex
     * @param endIndex
     * @return
     */
    public static String subString(String text, int startIndex, int endIndex) {
        String result = "";
        try {
            // Null text or out-of-range indexes are caught, printed and turned into "".
            result = text.substring(startIndex, endIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isBlank(CharSequence cs) {
        //if cs null or 0 must true
        if (cs != null) {
            int strLen = cs.length();
            if (strLen != 0) {
                for (int i = 0; i < strLen; ++i) {
                    if (!Character.isWhitespace(cs.charAt(i))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
