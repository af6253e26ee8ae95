/*
 * Holds one device's state in fields inherited from DeviceValueInfo, such as sn, type, sub and
 * status, which parse fills from a dash-separated record. The getDateValue and getSend methods
 * encode that state back into hex strings, with X placeholders where a value is zero or too short
 * and fixed X runs in the tails. The brightness and CCT senders can rewrite sub as a side effect.
 * Equality and hashing both go through the sn string only, and the name helpers strip or rank a
 * leading digit for display and sorting.
 */
package cn.calvito.le_android_sdk.entity;

import app.device.ColorHexUtils;
import app.device.DeviceUtils;

/**
 * 灯设备对象
 */
public class DeviceInfo extends DeviceValueInfo implements Cloneable {
    private static final long serialVersionUID = 1L;
    private String ip;
    private int onlineLamps;
    private boolean isEditMode = false;
    private boolean isSelect = false;
    private SwitchDeviceInfo switchDeviceInfo;
    private String typesStr;
    private String value;
    private String weekFlag = "FFFF";

    public DeviceInfo() {
        this.switchDeviceInfo = new SwitchDeviceInfo();
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares this device's SwitchDeviceInfo.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares hash codes only, that is the sn's hash, so devices with the same sn match in
     * indexOf, contains and remove.
     */
    public boolean equals(Object obj) {
        return obj.hashCode() == hashCode();

    }

    /**
     * Joins status, brightness, CCT, sub, the inherited RGB string and mode, then a fixed X run;
     * each helper returns X placeholders for a zero or short value.
     */
    public String getDateValue() {
        String openValue = "";
        openValue = new StringBuilder(String.valueOf(getStatusValue()))
                .append(getBrightnessValue()).append(getCCT_Value())
                .append(getSubValue()).append(getRGB())
                .append(getModeValue()).append("XXXXXXXXXXXX").toString();

        return openValue;
    }

    public String getDateValueTo20() {
        String openValue = "";
        openValue = new StringBuilder(String.valueOf(getStatusValue()))
                .append(getBrightnessValue()).append(getCCT_Value())
                .append(getSubValue()).append(getRGB_Value())
                .append(getModeValue()).toString();

        return openValue;
    }

    public String getIp() {
        return this.ip;
    }

    public int getOnlineLamps() {
        return this.onlineLamps;
    }

    /**
     * Builds the brightness command. For a type containing "0A", sub must end up with "1" at index
     * 1 of DeviceUtils.hexToBinary8(sub); if it doesn't, 64 is added and written back to the
     * field, so the device object itself changes. Other types test the same flag to choose prefix
     * XX or 02, and types 04, 07, 08 and 09 put 00 at a fixed place in the tail.
     */
    public String getSendBrightnessValue() {
        if (this.type.contains("0A")) {
            String text = "";
            if (DeviceUtils.hexToBinary8(this.sub).substring(1, 2).equals("1")) {
                text = new StringBuilder("02").append(getBrightnessValue())
                        .append("XXXX").append(this.sub).append("XXXXXXXXXXXXXXXXXXXX")
                        .toString();
            } else {
                int flaggedSub = DeviceUtils.parseHex(this.sub) + 64;
                String flaggedSubHex = DeviceUtils.toHexPadded(flaggedSub);
                this.sub = flaggedSubHex;
                text = new StringBuilder("02").append(getBrightnessValue())
                        .append("XXXX").append(this.sub).append("XXXXXXXXXXXXXXXXXXXX")
                        .toString();
            }
            return text;
        } else {
            String text = "";
            String openValue = "";
            if (DeviceUtils.hexToBinary8(this.sub).substring(1, 2).equals("1")) {
                text = new StringBuilder("XX").append(getBrightnessValue())
                        .toString();
                openValue = "XXXXXXXXXXXXXXXXXXXXXXXXXX";
            } else {
                switch (this.type) {
                    case "04":
                    case "07":
                    case "08":
                    case "09":
                        text = new StringBuilder("02").append(
                                getBrightnessValue()).toString();
                        openValue = "XXXXXXXXXXXX00XXXXXXXXXXXX";
                        break;
                    default:
                        text = new StringBuilder("02").append(
                                getBrightnessValue()).toString();
                        openValue = "XXXXXXXXXXXXXXXXXXXXXXXXXX";
                        break;
                }
            }
            return new StringBuilder(String.valueOf(text)).append(openValue)
                    .toString();
        }

    }

    /**
     * Works opposite to the brightness sender. When the index-1 flag is "1", 64 is subtracted from
     * sub and written back, and the tail with 00 is used. When it is not, the tail depends on
     * type, with 04, 07, 08 and 09 taking 00.
     */
    public String getSendCctValue() {
        String text = "";
        String openValue = "";
        if (DeviceUtils.hexToBinary8(this.sub).substring(1, 2).equals("1")) {
            int clearedSub = DeviceUtils.parseHex(this.sub) - 64;
            String clearedSubHex = DeviceUtils.toHexPadded(clearedSub);
            this.sub = clearedSubHex;
            text = new StringBuilder("02XXXX").append(getCCT_Value())
                    .append(this.sub).append("XXXXXX00XXXXXXXXXXXX").toString();

        } else {
            switch (this.type) {
                case "04":
                case "07":
                case "08":
                case "09":
                    text = new StringBuilder("02XXXX").append(getCCT_Value())
                            .append(this.sub).append("XXXXXX00XXXXXXXXXXXX").toString();
                    break;
                default:
                    text = new StringBuilder("02XXXX").append(getCCT_Value())
                            .append(this.sub).append("XXXXXXXXXXXXXXXXXXXX").toString();
                    break;
            }
        }
        return new StringBuilder(String.valueOf(text)).append(openValue)
                .toString();
    }

    /**
     * Only a type exactly equal to "0A" gets prefix 02. All others start with 01 and end either
     * with 00 (types 04, 07, 08, 09) or with the mode value; sub is read but not changed.
     */
    public String getSendRgbValue() {
        String text = "";
        String openValue = "";
        if (this.type.equals("0A")){
            return "02XXXXXXXX" + getSubValue() + getRGB_Value() + "00XXXXXXXXXXXX";
        }
        switch (this.type) {
            case "04":
            case "07":
            case "08":
            case "09":
                text = new StringBuilder("01XXXXXXXX").append(getSubValue()).append(getRGB_Value()).toString();
                openValue = "00XXXXXXXXXXXX";
                break;
            default:
                text = new StringBuilder("01XXXXXXXX").append(getSubValue()).append(getRGB_Value()).toString();
                openValue = new StringBuilder(String.valueOf(getModeValue())).append("XXXXXXXXXXXX").toString();
                break;
        }

        return new StringBuilder(String.valueOf(text)).append(openValue)
                .toString();
    }

    /**
     * Drops the first character when the name is longer than one character and that character
     * parses as an integer: "3Kitchen" gives "Kitchen", while "3" stays "3". Otherwise
     * Integer.valueOf throws and the exception is swallowed; a null name is returned as null the
     * same way.
     */
    public String getShowName() {
        try {
            if (this.name.length() > 1) {
                // 首位为数字时视为序号，去掉后返回
                Integer num = Integer.valueOf(this.name.substring(0, 1));
                return this.name.substring(1, this.name.length());
            }
        } catch (Exception e) {
        }

        return this.name;
    }

    /**
     * 将修改后的名称中前面的数字序号去掉
     */
    public String getSortByName() {
        if (name == null) {
            return "";
        }
        if (!Character.isDigit(name.charAt(0))) {
            return name;
        } else {
            return name.substring(1);
        }
    }

    /**
     * Gives a sort rank from the leading digit: "3Lamp" gives 3, while "0Lamp" and "Lamp" both
     * give 10, placing them after ranks 1 to 9.
     */
    public Integer getSortByType() {
        if (!Character.isDigit(name.charAt(0))) {
            return 10;
        } else {
            Integer rank = Integer.valueOf(this.name.substring(0, 1));
            return rank == 0 ? 10 : rank;
        }
    }

    public SwitchDeviceInfo getSwitchDeviceInfo() {
        return this.switchDeviceInfo;
    }

    public String getTypesStr() {
        return this.typesStr;
    }

    public String getValue() {
        return this.value;
    }

    public String getWeekFlag() {
        return this.weekFlag;
    }

    public int hashCode() {
        return this.sn.hashCode();
    }

    public boolean isEditMode() {
        return this.isEditMode;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    /**
     * Takes comma-separated records of dash-separated fields: sn, mac, type, online flag, control
     * hex, on time, off time, name and an optional week flag. Each record overwrites the same
     * fields, so only the last record's values remain.
     */
    public void parse(String show_result) {
        String[] devices = show_result.split(",");
        for (int i = 0; i < devices.length; i++) {
            String[] datas = devices[i].split("-");

            this.sn = datas[0];
            this.mac = datas[1];
            this.type = datas[2];
            this.onLine = Integer.valueOf(datas[3]);

            String controlStr = getValidData(datas[4]);
            setControlStr32(controlStr);

            // Type C1 fills SwitchDeviceInfo instead, leaving status, brightness and the other
            // lamp fields as they were.
            if (datas[2].equals("C1")) {
                setSwitchData(controlStr);
            } else {
                // Fixed slots of the padded control string: status 0-2, brightness 2-6, CCT bytes
                // 6-8 and 8-10, sub 10-12, RGB 12-18 and mode 18-20. Characters 20-22 are skipped,
                // and 22-26 feed the two music fields.
                this.status = controlStr.substring(0, 2);
                this.brightness = DeviceUtils.parseHex(controlStr.substring(2, 6));
                this.CCT = resolve(controlStr.substring(6, 8),
                        controlStr.substring(8, 10));
                this.sub = controlStr.substring(10, 12);
                this.RGB = controlStr.substring(12, 18);
                this.mode = controlStr.substring(18, 20);
                this.getUpMusic = controlStr.substring(22, 24);
                this.sleepUpMusic = controlStr.substring(24, 26);
            }

            this.timeON = datas[5];
            this.timeOFF = datas[6];
            // 去掉名称中的换行符
            if (datas[7].equals("?")) {
                this.name = "?";
            } else {
                this.name = datas[7].replaceAll("\r|\n", "");
            }
            if (datas.length >= 9) {
                setWeekFlag(datas[8]);
            }

        }
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOnlineLamps(int onlineLamps) {
        this.onlineLamps = onlineLamps;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setSwitchDeviceInfo(SwitchDeviceInfo switch_info) {
        this.switchDeviceInfo = switch_info;
    }

    public void setTypesStr(String typesStr) {
        this.typesStr = typesStr;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setWeekFlag(String weekFlag) {
        this.weekFlag = weekFlag;
    }

    private String getBrightnessValue() {
        String result = "";
        if (this.brightness == 0) {
            result = "XXXX";
        } else {
            result = ColorHexUtils.toHex4(this.brightness);
        }
        return result;
    }

    private String getCCT_Value() {
        String result = "";
        if (this.CCT == 0) {
            result = "XXXX";
        } else {
            result = ColorHexUtils.toColorTempHex(this.CCT);
        }
        return result;
    }

    private String getModeValue() {
        return this.mode.length() < 1 ? "XX" : this.mode;
    }

    /**
     * Returns the low 24 bits of RGB_Value as six hex digits by left-padding to eight and dropping
     * the first two. Example: 0xFF8000 gives "ff8000", padded to "00ff8000", result "ff8000";
     * 0x80FF8000 is already eight digits and also yields "ff8000". Zero gives XXXXXX.
     */
    private String getRGB_Value() {
        String result = "";
        if (this.RGB_Value == 0) {
            result = "XXXXXX";
        } else {
            String rgb = Integer.toHexString(this.RGB_Value);
            if (rgb.length() < 8) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < 8 - rgb.length(); i++) {
                    sb.append("0");
                }
                result = sb.append(rgb).toString().substring(2, 8);
            } else {
                result = rgb.substring(2, 8);
            }
        }
        return result;
    }

    private String getStatusValue() {
        return this.status.length() < 2 ? "XX" : this.status;
    }

    private String getSubValue() {
        return this.sub.length() < 1 ? "XX" : this.sub;
    }

    /**
     * Right-pads with 0 to 32 characters so parse can slice up to index 26; longer input is
     * returned unchanged. For example, "01" becomes "01" followed by thirty zeros.
     */
    private String getValidData(String data) {
        StringBuffer sb = new StringBuffer(data);
        if (data.length() < 32) {
            int padding = 32 - data.length();
            for (int i = 0; i < padding; i++) {
                sb.append("0");
            }
        }
        return sb.toString();
    }

    /**
     * Turns two hex bytes into a colour temperature, parsing both first, so bad hex in either
     * throws. Unless lm is "80", the value rises from 3000 by 1700/128 per step using integer
     * division: lm "40" (64) gives 3000 + 108800/128 = 3850. With lm "80", dm counts down from
     * 6400: dm "40" gives 6400 - 850 = 5550.
     */
    private int resolve(String lm, String dm) {
        int dmValue = Integer.parseInt(dm, 16);
        int lmValue = Integer.parseInt(lm, 16);
        int all = 1700;
        int splits = 128;

        if (!lm.equals("80")) {
            return Math.round(3000 + all * lmValue / splits);
        } else {
            return Math.round(6400.0F - dmValue * (float) all / splits);
        }
    }

    /**
     * Splits a C1 control string into the two-character setSwitchNum field and six four-character
     * slots A to F, ending at index 26.
     */
    private void setSwitchData(String controlStr) {
        getSwitchDeviceInfo().setSwitchNum(controlStr.substring(0, 2));
        getSwitchDeviceInfo().setSwitchA(controlStr.substring(2, 6));
        getSwitchDeviceInfo().setSwitchB(controlStr.substring(6, 10));
        getSwitchDeviceInfo().setSwitchC(controlStr.substring(10, 14));
        getSwitchDeviceInfo().setSwitchD(controlStr.substring(14, 18));
        getSwitchDeviceInfo().setSwitchE(controlStr.substring(18, 22));
        getSwitchDeviceInfo().setSwitchF(controlStr.substring(22, 26));
    }

}
