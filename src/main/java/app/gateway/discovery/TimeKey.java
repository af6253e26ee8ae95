/*
 * Builds a probe payload from the current local time: hour, minute and second, a value from
 * dayStr, then year, month and day. Index 0 returns the raw bytes, 1 the default packet, and any
 * other value the v2 packet from GatewayAesHelper.
 */
package app.gateway.discovery;

import cn.calvito.sdk.MyAES.GatewayAesHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期信息生成byte
 *
 */
public class TimeKey {
	
	public static byte[] buildKey(int idx){
		String current = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(
			    Calendar.getInstance().getTime());
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		String dayStr = String.format("", day);
		String[] fields = current.split("-");
		String ret = "";				
			
		ret += fields[3];// H
		ret += fields[4];// M
		ret += fields[5];// S
		ret += (Integer.valueOf(dayStr) - 1);
		ret += fields[0].substring(0, 2);// 20
		ret += fields[0].substring(2);// yy
		ret += fields[1];// MM
		ret += fields[2];// dd	
		switch (idx) {		
		case 0:
			return ret.getBytes();
		case 1:
			return GatewayAesHelper.buildDefaultPacket(ret);
		default:
			return GatewayAesHelper.buildV2Packet(ret);
		}
	}
}
