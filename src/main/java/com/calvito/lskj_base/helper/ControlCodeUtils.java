/*
 * Derives 32-character channel control codes and per-channel name lists from a DeviceInfo's
 * control string. Both builders read a hex channel count from characters 2–3 and a hex state byte
 * from characters 10–11. They mask the state to the low channelCount bits, change one channel's
 * bit, and write the value as two hex digits inside a fixed template. The name readers use the
 * same count and look up one stored preference per channel, keyed by
 * DeviceSorter.getDeviceKey(deviceInfo) followed by the channel index. Every method catches any
 * exception, prints it and returns what it had built so far.
 */
package com.calvito.lskj_base.helper;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.tools.PrefsHelper;
import com.calvito.lskj_base.text.TextVariants;

import java.util.ArrayList;
import java.util.HashMap;

public class ControlCodeUtils {
    /**
     * Builds the code for channelIndex, or returns "" when the control string is under 12
     * characters or any step throws. With a status other than "01", the channel's bit is flipped
     * and the other active channels are kept. With status "01", the value is only 2^channelIndex,
     * whether the channel was set or clear. The leading pair is "01" only for value 0, otherwise
     * "02". Example with count "03", state "05", status "00": index 0 is set, so the value is 5 -
     * 1 = 4 and the code is 020300XXXX04 plus twenty X's; index 1 is clear, so the value is 2 + 5
     * = 7.
     */
    public static String buildControlCode(DeviceInfo deviceInfo, int channelIndex) {
        int value;
        String result = "";
        try {
            // Bit for the requested channel, e.g. index 2 gives 4; it is tested against the masked
            // state below.
            int channelBit = (int) Math.pow(2.0d, channelIndex);
            String controlStr32 = deviceInfo.getControlStr32();
            if (controlStr32.length() < 12) {
                return result;
            }
            String stateHex = controlStr32.substring(10, 12);
            String countHex = controlStr32.substring(2, 4);
            int channelCount = Integer.valueOf(countHex, 16).intValue();
            // mask covering the low channelCount bits
            int mask = 0;
            // Sums 2^0 up to 2^(channelCount-1), so count 3 gives 7; count 0 leaves mask 0, which
            // clears every state bit.
            for (int bit = 0; bit < channelCount; bit++) {
                mask = (int) (mask + Math.pow(2.0d, bit));
            }
            // State bits for channels beyond the count are dropped: state 0x0D with count 3 gives
            // 5.
            int activeBits = Integer.valueOf(stateHex, 16).intValue() & mask;
            if ((activeBits & channelBit) == channelBit) {
                if (!deviceInfo.getStatus().equals("01")) {
                    channelBit = activeBits - channelBit;
                }
                // Value 0 arises only when the last active channel is cleared under a status other
                // than "01". For example, state 01 with index 0 gives 010300XXXX00 when the count
                // is 03.
                if (channelBit == 0) {
                    String hex = Integer.toHexString(channelBit);
                    StringBuilder builder = new StringBuilder();
                    builder.append("01");
                    builder.append(countHex);
                    builder.append("00XXXX");
                    // Pads to two digits so the template keeps its 32 characters; value 4 becomes
                    // 04.
                    builder.append(hex.length() < 2 ? "0" + hex : hex);
                    builder.append("XXXXXXXXXXXXXXXXXXXX");
                    result = builder.toString();
                } else {
                    String hex = Integer.toHexString(channelBit);
                    StringBuilder builder = new StringBuilder();
                    builder.append("02");
                    builder.append(countHex);
                    builder.append("00XXXX");
                    builder.append(hex.length() < 2 ? "0" + hex : hex);
                    builder.append("XXXXXXXXXXXXXXXXXXXX");
                    result = builder.toString();
                }
            } else {
                if (!deviceInfo.getStatus().equals("01")) {
                    value = channelBit + activeBits;
                } else {
                    value = channelBit;
                }
                String hex = Integer.toHexString(value);
                StringBuilder builder = new StringBuilder();
                builder.append("02");
                builder.append(countHex);
                builder.append("00XXXX");
                builder.append(hex.length() < 2 ? "0" + hex : hex);
                builder.append("XXXXXXXXXXXXXXXXXXXX");
                result = builder.toString();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Produces the same code as buildControlCode, but only when the channel's current state
     * differs from filterMissing. With filterMissing false, only set channels yield a code; with
     * filterMissing true, only clear channels do. Every other case returns "".
     */
    public static String buildControlCodeFiltered(DeviceInfo deviceInfo, int channelIndex, boolean filterMissing) {
        boolean channelOn;
        int value;
        String result = "";
        try {
            int channelBit = (int) Math.pow(2.0d, channelIndex);
            String controlStr32 = deviceInfo.getControlStr32();
            if (controlStr32.length() < 12) {
                return result;
            }
            String stateHex = controlStr32.substring(10, 12);
            String countHex = controlStr32.substring(2, 4);
            int channelCount = Integer.valueOf(countHex, 16).intValue();
            // mask covering the low channelCount bits
            int mask = 0;
            for (int bit = 0; bit < channelCount; bit++) {
                mask = (int) (mask + Math.pow(2.0d, bit));
            }
            int activeBits = Integer.valueOf(stateHex, 16).intValue() & mask;
            if ((activeBits & channelBit) == channelBit) {
                channelOn = true;
            } else {
                channelOn = false;
            }
            // XOR holds when exactly one side is true; for example, a set channel with
            // filterMissing true skips building and returns "".
            if (channelOn ^ filterMissing) {
                if ((activeBits & channelBit) == channelBit) {
                    if (!deviceInfo.getStatus().equals("01")) {
                        channelBit = activeBits - channelBit;
                    }
                    if (channelBit == 0) {
                        String hex = Integer.toHexString(channelBit);
                        StringBuilder builder = new StringBuilder();
                        builder.append("01");
                        builder.append(countHex);
                        builder.append("00XXXX");
                        builder.append(hex.length() < 2 ? "0" + hex : hex);
                        builder.append("XXXXXXXXXXXXXXXXXXXX");
                        result = builder.toString();
                    } else {
                        String hex = Integer.toHexString(channelBit);
                        StringBuilder builder = new StringBuilder();
                        builder.append("02");
                        builder.append(countHex);
                        builder.append("00XXXX");
                        builder.append(hex.length() < 2 ? "0" + hex : hex);
                        builder.append("XXXXXXXXXXXXXXXXXXXX");
                        result = builder.toString();
                    }
                } else {
                    if (!deviceInfo.getStatus().equals("01")) {
                        value = channelBit + activeBits;
                    } else {
                        value = channelBit;
                    }
                    String hex = Integer.toHexString(value);
                    StringBuilder builder = new StringBuilder();
                    builder.append("02");
                    builder.append(countHex);
                    builder.append("00XXXX");
                    builder.append(hex.length() < 2 ? "0" + hex : hex);
                    builder.append("XXXXXXXXXXXXXXXXXXXX");
                    result = builder.toString();
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Maps channel index to its stored name and leaves out names that are null, empty or "unKown",
     * so the keys can have gaps.
     */
    public static HashMap<Integer, String> getChannelNameMap(DeviceInfo deviceInfo) {
        HashMap<Integer, String> namesByChannel = new HashMap<>();
        try {
            // The count is read in base 16, as the builders write it.
            int channelCount = Integer.valueOf(deviceInfo.getControlStr32().substring(2, 4), 16).intValue();
            for (int i = 0; i < channelCount; i++) {
                // The index is appended as text to the device key, so channel 1 of key K is read
                // from K1.
                String name = PrefsHelper.getInstance().getString(DeviceSorter.getDeviceKey(deviceInfo) + i);
                if (!(name == null || name.length() == 0 || name.equals("unKown"))) {
                    namesByChannel.put(Integer.valueOf(i), name);
                }
            }
            return namesByChannel;
        } catch (Exception e) {
            e.printStackTrace();
            return namesByChannel;
        }
    }

    /**
     * Returns the names flattened through TextVariants.expandAll, without channel positions; the
     * list is empty whenever no current gateway is set.
     */
    public static ArrayList<String> getChannelNameList(DeviceInfo deviceInfo) {
        ArrayList<String> names = new ArrayList<>();
        if (SdkApplication.getInstance().currentGateway == null) {
            return names;
        }
        try {
            int channelCount = Integer.valueOf(deviceInfo.getControlStr32().substring(2, 4), 16).intValue();
            for (int i = 0; i < channelCount; i++) {
                String name = PrefsHelper.getInstance().getString(DeviceSorter.getDeviceKey(deviceInfo) + i);
                if (!(name == null || name.length() == 0 || name.equals("unKown"))) {
                    names.addAll(TextVariants.expandAll(name, false));
                }
            }
            return names;
        } catch (Exception e) {
            e.printStackTrace();
            return names;
        }
    }

    /**
     * Keeps one entry per channel in index order, with "" for missing or "unKown" names, so list
     * position equals channel index.
     */
    public static ArrayList<String> getChannelNameListAll(DeviceInfo deviceInfo) {
        ArrayList<String> names = new ArrayList<>();
        try {
            int channelCount = Integer.valueOf(deviceInfo.getControlStr32().substring(2, 4), 16).intValue();
            for (int i = 0; i < channelCount; i++) {
                String name = PrefsHelper.getInstance().getString(DeviceSorter.getDeviceKey(deviceInfo) + i);
                if (name == null || name.length() == 0 || name.equals("unKown")) {
                    name = "";
                }
                names.add(name);
            }
            return names;
        } catch (Exception e) {
            e.printStackTrace();
            return names;
        }
    }
}
