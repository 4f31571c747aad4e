package com.jalvarel.smartgasmiyun.netbean;

import java.util.List;

/**
 * Inlet (input) and outlet (output) pressure lines of one device.
 */
public class PressLineBean extends DataBean {
    private Line input;
    private Line output;

    public Line getInput() {
        return input;
    }

    public Line getOutput() {
        return output;
    }

    /**
     * One line. max is numeric text, e.g. "3.2", and unit is e.g. "kPa". count is the number of
     * points in press_info.
     */
    public static class Line {
        private int count;
        private String max;
        private String unit;
        private List<PressInfo> press_info;

        public int getCount() {
            return count;
        }

        public String getMax() {
            return max;
        }

        public String getUnit() {
            return unit;
        }

        public List<PressInfo> getPress_info() {
            return press_info;
        }
    }

    /**
     * One point: key is the time label, e.g. "10:05", and value the pressure as numeric text.
     */
    public static class PressInfo {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
