package com.mivaro.smarthome.sensorpanelmodule.bean;

import java.util.List;

/**
 * A sensor's history page (getHistoryData reply data): a result text ("success") and the records,
 * each with its time ("yyyy-MM-dd HH:mm:ss"), its state (data2) and its flag (data3).
 */
public class SensorBean {
    private String desc;
    private DataBeanX data;

    public String getDesc() {
        return desc;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String time;
            private String data2;
            private String data3;

            public String getTime() {
                return time;
            }

            public String getData2() {
                return data2;
            }

            public String getData3() {
                return data3;
            }
        }
    }
}
