/*
 * Builds InetAddress values from Android's Wi-Fi connection info or from raw octets, and parses
 * colon-separated MAC strings into bytes. The address methods write the octets as a dotted decimal
 * string and resolve it with InetAddress.getByName; if that fails they print the stack trace and
 * return null.
 */
package cn.calvito.lskj.activity.add.gateway.codec;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkAddresses {
    /**
     * get the ipv4 address of phone
     * @param context The Context of the app
     * @return ipv4 Address
     */
    public static InetAddress getWifiAddress(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int wifiAddress = wifiManager.getConnectionInfo().getIpAddress();
        String strAddress = intToIpString(wifiAddress);
        InetAddress address = null;
        try {
            address = InetAddress.getByName(strAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return address;
    }
    private static byte[] intToBigEndianBytes(int integer){
        byte[] bytes = new byte[4];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte)((integer >>> ((bytes.length - 1 - i) * 8)) & 0xFF );
        }
        return bytes;
    }
    private static String intToIpString(int ipInterger){
        String ipString = "";
        byte[] bytes = intToBigEndianBytes(ipInterger);
        for (int i = bytes.length - 1; i >= 0; i--){
            ipString += (bytes[i] & 0xFF);
            if (i > 0){
                ipString += ".";
            }
        }
        return ipString;
    }
    /**
     * Reads length unsigned octets starting at startIndex; four octets give a dotted IPv4 literal
     * such as 10.0.0.1.
     */
    public static InetAddress bytesToAddress(byte[] addressBytes, int startIndex, int length) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < length; i++){
            sb.append(Integer.toString(addressBytes[startIndex+i] & 0xFF));
            if(i != length - 1)
                sb.append('.');
        }
        InetAddress address = null;
        try {
            address = InetAddress.getByName(sb.toString());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return address;
    }
    /**
     * Parses each colon-separated part as hex, so "AA:0B" gives {0xAA, 0x0B}; the result has one
     * byte per part, with no check on the count.
     */
    public static byte[] macToBytes(String strMac){
        String mac[] = strMac.split(":");
        byte[] macAddress = new byte[mac.length];
        for(int i = 0; i < mac.length; i++)
            macAddress[i] = (byte)Integer.parseInt(mac[i], 16);
        return macAddress;
    }
}
