/*
 * Decodes byte frames from a body-fat scale into BodyFatBean values. handleData checks the frame
 * header, length and checksum, then hands valid frames to returnBodyFatData, which branches on a
 * status byte: changing weight, stable weight, impedance read through getDate and getADC, or a
 * left/right balance reading. The single shared instance keeps weight and impedance across frames
 * until both have arrived, then puts them into one bean and clears them. A stable-weight frame
 * also arms a pending balance flag and a delayed task that fills in zero balance values if no
 * balance frame follows in time.
 */
package com.mivaro.bluetooth.sdk.tools;

import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.bluetooth.sdk.bean.BodyFatBean;
import com.mivaro.smarthome.utils.LogX;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

/**
 * Description 电子秤数据解析
 */

public class WlDataAnalysisTool {
    /**
     * Lazily created by getInstance; the constructor is private so all frame state lives in this
     * one object.
     */
    private static WlDataAnalysisTool instance;
    /**
     * These constants equal the string keys that getBodyFatData and the date helpers put into
     * their result maps, such as "wei" for weight.
     */
    public static final String adc = "adc";
    public static final String age = "age";
    public static final String bfr = "bfr";
    public static final String bm = "bm";
    public static final String bmi = "bmi";
    public static final String bmr = "bmr";
    public static final String data_error = "data_error";
    public static final String data_measured_ing = "data_measured_ing";
    public static final String data_start_send = "data_start_send";
    public static final String over = "over";
    public static final String pp = "pp";
    public static final String rom = "rom";
    public static final String sfr = "sfr";
    public static final String uvi = "uvi";
    public static final String vwc = "vwc";
    public static final String wei = "wei";
    /**
     * Locale.US forces '.' as the decimal separator, so the Float.parseFloat calls on df.format
     * output parse back correctly; a locale using ',' would make those parses fail.
     */
    public DecimalFormat df = new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Set by a stable-weight frame and cleared by the next balance frame or by the timeout task,
     * whichever runs first.
     */
    private boolean isReturnBalance = false;
    /**
     * Milliseconds the timeout task waits for a balance frame after a stable weight.
     */
    private long mOverTime = 2000;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler();
    /**
     * Pending values that survive between frames; they are combined into a bean and reset to ""
     * once both are non-empty.
     */
    private String weight;
    private String impedance;
    /**
     * Copies kept for the balance result, since weight and impedance are cleared when they are
     * combined.
     */
    private String balanceWeight;
    private String balanceImpedance;

    private WlDataAnalysisTool() {
    }

    /**
     * Pads a one-character string with a leading zero, e.g. "7" becomes "07"; longer strings pass
     * through unchanged, and null throws.
     */
    public static String addZero(String value) {
        StringBuffer sb = new StringBuffer();
        if (value.length() == 1) {
            sb.append("0").append(value);
            return sb.toString();
        } else {
            return value;
        }
    }

    /**
     * Reads a signed byte as an unsigned value 0..255 by building its 8-bit string and parsing it
     * in base 2, e.g. -1 gives "11111111" and then 255.
     */
    public static int binaryToDecimal(byte b) {
        int decimalNum = Integer.parseInt(byteToBit(b), 2);
        return decimalNum;
    }

    public static String byteToBit(byte b) {
        return "" + (byte) (b >> 7 & 1) + (byte) (b >> 6 & 1) + (byte) (b >> 5 & 1) + (byte) (b >> 4 & 1) + (byte) (b >> 3 & 1) + (byte) (b >> 2 & 1) + (byte) (b >> 1 & 1) + (byte) (b >> 0 & 1);
    }

    /**
     * Status byte data[3]: -1 is an error, 0 still measuring, 1 a value; e.g. bytes 0x01,0xF4 give
     * 500, getData yields 50.0, stored as 500.0. Other statuses give an empty map.
     */
    public static HashMap<String, Object> getADC(byte[] data) {
        HashMap map = new HashMap();
        switch (data[3]) {
            case -1:
                map.put("adc_error", "adc_error");
                break;
            case 0:
                map.put("adc_measured_ing", "adc_measured_ing");
                break;
            case 1:
                double adc = getData(4, 5, data);
                map.put("adc", adc * 10.0);
        }

        return map;
    }

    /**
     * Maps status byte data[3] to one result key: negative codes are state markers, 0 through 10
     * select a measurement decoded from bytes 4 and 5; unknown codes return an empty map.
     */
    public static HashMap<String, Object> getBodyFatData(byte[] data) {
        HashMap map = new HashMap();
        switch (data[3]) {
            case -4:
                map.put("over", "over");
                break;
            case -3:
                map.put("data_start_send", "data_start_send");
                break;
            case -2:
                map.put("data_measured_ing", "data_measured_ing");
                break;
            case -1:
                map.put("data_error", "data_error");
                break;
            case 0:
                map.put("wei", getData(4, 5, data));
                break;
            case 1:
                map.put("bmi", getData(4, 5, data));
                break;
            case 2:
                map.put("bfr", getData(4, 5, data));
                break;
            case 3:
                map.put("sfr", getData(4, 5, data));
                break;
            case 4:
                map.put("uvi", getData(4, 5, data));
                break;
            case 5:
                map.put("rom", getData(4, 5, data));
                break;
            case 6:
                map.put("bmr", getData(4, 5, data));
                break;
            case 7:
                map.put("bm", getData(4, 5, data));
                break;
            case 8:
                map.put("vwc", getData(4, 5, data));
                break;
            case 9:
                map.put("age", getData(4, 5, data));
                break;
            case 10:
                map.put("pp", getData(4, 5, data));
        }

        return map;
    }

    // Two bytes (high, low) form a value in tenths, rounded to one decimal place
    public static double getData(int highIndex, int lowIndex, byte[] data) {
        int high = binaryToDecimal(data[highIndex]);
        int low = binaryToDecimal(data[lowIndex]);
        float value = (float) (high * 256 + low);
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP; e.g. high 0x02 and low 0x58 give 2*256+88 =
        // 600, shown as 60.0.
        return (new BigDecimal((double) (value / 10.0F))).setScale(1, 4).doubleValue();
    }

    /**
     * Dispatches on the type byte data[2] to the time, date, user id, ADC or body-fat decoder;
     * other values return an empty map, never null.
     */
    public static HashMap<String, Object> getDate(byte[] data) {
        HashMap map = new HashMap();
        switch (data[2]) {
            case -6:
                map = getDateOrTime(1, "mcu_time", data);
                break;
            case -5:
                map = getDateOrTime(0, "mcu_date", data);
                break;
            case -4:
                map = getUserId(data);
                break;
            case -3:
                map = getADC(data);
                break;
            case -2:
                map = getBodyFatData(data);
        }

        return map;
    }

    /**
     * Formats bytes 3 to 5 as two-digit fields, e.g. 9,5,30 gives "mcu_time 09:05 30" for type 1
     * or "mcu_date 09-05-30" for type 0; the map key is chosen by type.
     */
    public static HashMap<String, Object> getDateOrTime(int type, String key, byte[] data) {
        HashMap map = new HashMap();
        StringBuffer sb = new StringBuffer();
        String first = String.valueOf(binaryToDecimal(data[3]));
        String second = String.valueOf(binaryToDecimal(data[4]));
        String third = String.valueOf(binaryToDecimal(data[5]));
        switch (type) {
            case 0:
                map.put("mcu_date", "mcu_date " + sb.append(addZero(first)).append("-").append(addZero(second)).append("-").append(addZero(third)));
                break;
            case 1:
                map.put("mcu_time", "mcu_time " + sb.append(addZero(first)).append(":").append(addZero(second)).append(" ").append(addZero(third)));
        }

        return map;
    }

    /**
     * No synchronization, so the first call should come from the thread whose Looper the handler
     * is meant to use.
     */
    public static WlDataAnalysisTool getInstance() {
        if (instance == null) {
            instance = new WlDataAnalysisTool();
        }

        return instance;
    }

    /**
     * A value of 127 in data[3] reports no matching user; any other byte is shown as its unsigned
     * number.
     */
    public static HashMap<String, Object> getUserId(byte[] data) {

        HashMap map = new HashMap();
        if(data[3] == 127){
            map.put("user_id","no matching user");
        }else{
            map.put("user_id", "user_id " + String.valueOf(binaryToDecimal(data[3])));
        }

        return map;
    }

    /**
     * Builds one bean per frame from the status byte data[6]; the returned bean has balance false
     * unless a balance frame arrives while a stable weight is pending.
     */
    private BodyFatBean returnBodyFatData(byte weightType, byte[] data) {
        final BodyFatBean bodyFatBean = new BodyFatBean();
        bodyFatBean.setBalance(false);
        HashMap map = new HashMap();
        String temp;
        switch (data[6]) {
            // Balance frame: bytes 2-3 and 4-5 are left and right weights, paired with the weight
            // and impedance saved at the last stable reading; it is ignored when no stable weight
            // is pending.
            case -64:

                if (isReturnBalance) {
                    float left = (float) getData(2, 3, data);
                    float right = (float) getData(4, 5, data);
                    bodyFatBean.setBalanceLeftWeight(Float.parseFloat(df.format(left)));
                    bodyFatBean.setBalanceRightWeight(Float.parseFloat(df.format(right)));
                    bodyFatBean.setWeight(balanceWeight);
                    bodyFatBean.setImpedance(balanceImpedance);
                    bodyFatBean.setBalance(true);
                    LogX.easyE("变化的平衡体重", "left: " + left + " right: " + right);
                    isReturnBalance = false;
                }


                break;
            // Stable weight: stores it for the combine step and for the balance result, then
            // starts the wait for a balance frame.
            case -54:
                weight = getData(2, 3, data) + "";
                balanceWeight = getData(2, 3, data) + "";
                map.put("stable", weight);
                temp = "" + getData(2, 3, data);
                LogX.easyD("稳定体重", temp);
                isReturnBalance = true;
                // Drops any earlier timeout so only the newest stable weight has a pending task.
                handler.removeCallbacksAndMessages(null);
                // The task writes zero balance values into the bean already returned for this
                // stable frame, so only a holder of that object sees them.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isReturnBalance) {
                            isReturnBalance = false;
                            bodyFatBean.setBalanceLeftWeight(0);
                            bodyFatBean.setBalanceRightWeight(0);
                            bodyFatBean.setWeight(balanceWeight);
                            bodyFatBean.setImpedance(balanceImpedance);
                            bodyFatBean.setBalance(true);
                            LogX.easyE("未获取到的平衡体重", "0");
                        }
                    }
                }, mOverTime);
                break;


            // Changing weight is reported at once in the bean and does not touch the pending
            // state.
            case -50:
                double weight = getData(2, 3, data);
                map.put("change", weight);
                bodyFatBean.setChangingWeight(weight + "");
                temp = "" + getData(2, 3, data);
                LogX.easyD("变化体重", temp);
                break;

            // Impedance frame decoded through getDate; an ADC value is stored as text, an
            // adc_error stores "0", and other statuses leave impedance as it was.
            case -53:
                map = getDate(data);
                if (map != null) {
                    if (map.get("adc") != null) {
                        double temp_adc = (Double) map.get("adc");
                        impedance = "" + temp_adc;
                        balanceImpedance = "" + temp_adc;
                    } else {
                        String temp_error = (String) map.get("adc_error");
                        if (temp_error != null) {
                            if (temp_error.equals("adc_error")) {
                                impedance = "0";
                                balanceImpedance = "0";
                            }
                        }
                    }
                }
                LogX.easyD("阻抗体重", impedance);
                break;


        }

        // Weight and impedance can come in separate frames in either order; only when both are
        // present are they written to this bean and cleared, so the next reading starts fresh.
        if(!TextUtils.isEmpty(weight)&&!TextUtils.isEmpty(impedance)){
            String tx = weight;
            String ty = impedance;
            bodyFatBean.setWeight(tx);
            bodyFatBean.setImpedance(ty);
            weight = "";
            impedance = "";
        }



        return bodyFatBean;

    }

    /**
     * Renders each byte as two uppercase hex digits plus a space, e.g. {0xAC, 0x02} gives "AC 02
     * ", and logs the result when it is non-empty.
     */
    public String byteToStr(byte[] byteArray) {
        StringBuilder builder = new StringBuilder(byteArray.length);
        for (byte byteChar : byteArray) {
            builder.append(String.format("%02X ", byteChar));
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            LogX.i("数据", builder.toString());
        }

        return builder.toString();
    }


    /**
     * Frames shorter than 8 bytes, with a first byte other than -84, with a failed checksum or
     * with data[1] outside 0..3 yield an empty new bean.
     */
    public BodyFatBean handleData(byte[] data) {
        BodyFatBean bean = new BodyFatBean();

        if (data.length > 7 && data[0] == -84) {
            // Checksum: low byte of the sum of bytes 2..6 must equal byte 7
            int sum = 0;

            for (int i = 2; i < 7; ++i) {
                sum += data[i];
            }

            // Masking the signed sum keeps its low byte, the same as for the unsigned sum; e.g.
            // 0x02,0x58,0x00,0x00,0xCA sum to 36, so data[7] must be 0x24.
            sum &= 255;
            String checkBits = "" + (byte) (data[7] >> 7 & 1) + (byte) (data[7] >> 6 & 1) + (byte) (data[7] >> 5 & 1) + (byte) (data[7] >> 4 & 1) + (byte) (data[7] >> 3 & 1) + (byte) (data[7] >> 2 & 1) + (byte) (data[7] >> 1 & 1) + (byte) (data[7] >> 0 & 1);
            int checkSum = Integer.parseInt(checkBits, 2);
            if (sum == checkSum) {
                switch (data[1]) {
                    case 0:
                        bean = returnBodyFatData((byte) 0, data);
                        break;
                    case 1:
                        bean = returnBodyFatData((byte) 1, data);
                        break;
                    case 2:
                        bean = returnBodyFatData((byte) 2, data);
                        break;
                    case 3:
                        bean = returnBodyFatData((byte) 3, data);
                }

            }
        }

        return bean;
    }

}
