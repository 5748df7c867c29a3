/*
 * Groups theme background colors as hex strings, one for each rating named in the comments: obese,
 * overweight, standard, low and high.
 */
package com.mivaro.bluetooth.omiyafatscale.constants;

public class Constants {
    public interface Color{

        /**
         * 肥胖，主题背景色：#6637DE
         */
        String COLOR_1 = "#6637DE";

        /**
         * 超重，主题背景色：#00B4FF
         */
        String COLOR_2 = "#00B4FF";


        /**
         * 标准，主题背景色：#8CD01C
         */
        String COLOR_3 = "#8CD01C";

        /**
         * 偏低，主题背景色：#FAB23A
         */
        String COLOR_4 = "#FAB23A";
        /**
         * 偏高，主题背景色：#FB3939
         */
        String COLOR_5 = "#FB3939";

    }

}
