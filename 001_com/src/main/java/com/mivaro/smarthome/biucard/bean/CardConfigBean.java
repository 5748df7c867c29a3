package com.mivaro.smarthome.biucard.bean;

import java.util.List;

/**
 * One editable property of a biu card, as the card's model describes it: its name and command
 * key, tap ("0" a device command, "1" the card's name, "2" its icon or background), type ("0"/"1"
 * a choice among enumData, "2" a slider from min to max in unitDesc) and its current value.
 */
public class CardConfigBean {
    private String name;
    private String key;
    private String tap;
    private String type;
    private String value;
    private String min;
    private String max;
    private String unitDesc;
    private List<DataBean> enumData;

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getTap() {
        return tap;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getUnitDesc() {
        return unitDesc;
    }

    public List<DataBean> getEnumData() {
        return enumData;
    }

    /** One choice of a property: its text and value, and for modes its icons and colour. */
    public static class DataBean {
        private String name;
        private String value;
        private String selectedIcon;
        private String unselectedIcon;
        private String color;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getSelectedIcon() {
            return selectedIcon;
        }

        public String getUnselectedIcon() {
            return unselectedIcon;
        }

        public String getColor() {
            return color;
        }
    }
}
