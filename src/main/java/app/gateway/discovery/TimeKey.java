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
		String[] tim = current.split("-");
		String ret = "";				
			
		ret += tim[3];// H
		ret += tim[4];// M
		ret += tim[5];// S
		ret += (Integer.valueOf(dayStr) - 1);
		ret += tim[0].substring(0, 2);// 20
		ret += tim[0].substring(2);// yy
		ret += tim[1];// MM
		ret += tim[2];// dd	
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
