/*
 * Describes a wall switch panel's key bindings and turns them into a readable binding summary and
 * a command string. switchNum selects the panel layout. getBindInfo picks the matching getStr
 * helper, which calls findDevice once for each key that layout shows. findDevice resolves each
 * 4-character binding against the given device or scene lists, using getShowName for device names.
 * getSendStr concatenates the layout code and all six bindings whatever the layout.
 */
package cn.calvito.le_android_sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SwitchDeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	//每一个属性的16进制地址 02FF为无效且不显示的数据，02为设备，01为场景且需要显示
	public static final String SWITCH_NUM_1_A = "81";
	public static final String SWITCH_NUM_1_B = "01";
	public static final String SWITCH_NUM_2_AB = "02";
	public static final String SWITCH_NUM_2_AC = "03";
	public static final String SWITCH_NUM_3_ABC = "82";
	public static final String SWITCH_86_1 = "41";
	public static final String SWITCH_86_2 = "42";
	public static final String SWITCH_86_3 = "43";
	public static final String SWITCH_86_4 = "44";
	public static final String SWITCH_TYPE_DEVICE = "02";
	public static final String SWITCH_TYPE_SCENE = "01";
	/**
	 * The default layout "02" is the two-key A/B panel, and every key starts as the unbound marker
	 * 02FF, so a fresh object yields an empty summary.
	 */
	private String switchNum = "02";
	private String switchA = "02FF";
	private String switchB = "02FF";
	private String switchC = "02FF";
	private String switchD = "02FF";
	private String switchE = "02FF";
	private String switchF = "02FF";


	public String getSwitchA() {
		return switchA;
	}

	public String getSwitchB() {
		return switchB;
	}

	public String getSwitchC() {
		return switchC;
	}

	public String getSwitchD() {
		return switchD;
	}

	public String getSwitchE() {
		return switchE;
	}

	public String getSwitchF() {
		return switchF;
	}

	public String getSwitchNum() {
		return switchNum;
	}

	public void setSwitchA(String switchA) {
		this.switchA = switchA;
	}

	public void setSwitchB(String switchB) {
		this.switchB = switchB;
	}

	public void setSwitchC(String switchC) {
		this.switchC = switchC;
	}

	public void setSwitchD(String switchD) {
		this.switchD = switchD;
	}

	public void setSwitchE(String switchE) {
		this.switchE = switchE;
	}

	public void setSwitchF(String switchF) {
		this.switchF = switchF;
	}

	public void setSwitchNum(String switchNum) {
		this.switchNum = switchNum;
	}

	/**
	 * 依据开关类型生成各按键的绑定信息描述
	 * @param devices 设备列表
	 * @param scenes 场景列表
	 * @return 绑定信息描述，未知类型时为空字符串
	 */
	public String getBindInfo(ArrayList<DeviceInfo> devices, ArrayList<SceneInfo> scenes) {
		String bindInfo = "";
		// Switching on a String throws NullPointerException if switchNum was set to null. A code
		// with no case, such as SWITCH_86_4 "44", leaves the result empty.
		switch(switchNum){
			case SWITCH_86_2:
			case SWITCH_NUM_2_AB:
				bindInfo = getStr2(devices, scenes);
				break;
			case SWITCH_NUM_1_B:
				bindInfo =  getStr1B(devices, scenes);
				break;
			case SWITCH_NUM_2_AC:
				bindInfo = getStr2AC(devices, scenes);
				break;
			case SWITCH_86_3:
			case SWITCH_NUM_3_ABC :
				bindInfo = getStr3(devices, scenes);
				break;
			case SWITCH_86_1:
			case SWITCH_NUM_1_A :
				bindInfo = getStr1A(devices, scenes);
				break;
		}

		return bindInfo;
	}

	private String getStr1A(ArrayList<DeviceInfo> devices, ArrayList<SceneInfo> scenes){
		String bindStr = "";
		String switchMess = findDevice(switchA, "switchA", devices,scenes);
		bindStr += switchMess;
		return bindStr;
	}
	private String getStr1B(ArrayList<DeviceInfo> devices, ArrayList<SceneInfo> scenes){
		String bindStr = "";
		// The single key's binding is read from switchB but passed the key name "switchA", so it
		// is shown with label A.
		String switchMess = findDevice(switchB, "switchA", devices,scenes);
		bindStr += switchMess;
		return bindStr;
	}

	private String getStr2(ArrayList<DeviceInfo> devices, ArrayList<SceneInfo> scenes){
		String bindStr = "";
		String switchMess = findDevice(switchA, "switchA", devices,scenes);
		bindStr += switchMess;
		switchMess = findDevice(switchB, "switchB", devices,scenes);
		bindStr += switchMess;
		return bindStr;
	}
	private String getStr3(ArrayList<DeviceInfo> devices, ArrayList<SceneInfo> scenes){
		String bindStr = "";
		String switchMess = findDevice(switchA, "switchA", devices,scenes);
		bindStr += switchMess;
		switchMess = findDevice(switchB, "switchB", devices,scenes);
		bindStr += switchMess;
		switchMess = findDevice(switchC, "switchC", devices,scenes);
		bindStr += switchMess;
		return bindStr;
	}

	private String getStr2AC(ArrayList<DeviceInfo> devices, ArrayList<SceneInfo> scenes){
		String bindStr = "";
		String switchMess = findDevice(switchA, "switchA", devices,scenes);
		bindStr += switchMess;
		switchMess = findDevice(switchC, "switchB", devices,scenes);//第二个按键的绑定存放在switchC中
		bindStr += switchMess;
		return bindStr;
	}
	/**
	 * 依据开关位置查找设备或场景
	 * @param binding 按键绑定数据，前两位为类型，后两位为编号
	 * @param keyName 按键名称，从第7个字符起作为显示标签
	 * @param devices 设备列表
	 * @param scenes 场景列表
	 * @return 找到时为描述文本，否则为空字符串
	 */
	private String findDevice(String binding, String keyName, ArrayList<DeviceInfo> devices, ArrayList<SceneInfo> scenes) {
		// A binding must be 02FF or at least 4 characters long, otherwise substring throws.
		// Example: "0203" gives type "02" and number "03"; a device with sn "03" named "3Lamp"
		// produces " B: Lamp " for key name "switchB", because substring(6) keeps only the key
		// letter. Any type other than "02" is looked up among the scenes by number. The first
		// match wins, and no match returns an empty string.
		String result = "";

		if (!binding.equals("02FF")) {
			String type = binding.substring(0,2);
			String num= binding.substring(2,4);
			//来自设备
			if(type.equals(SWITCH_TYPE_DEVICE)){
				for (DeviceInfo device : devices) {
					if(num.equals(device.getSn())) {
					String showName = getShowName(device);
					result = " " + keyName.substring(6) +": " + showName+ " ";
					break;
				}}
			}
			//来自场景
			else{
				for (SceneInfo scene : scenes) {
					if(num.equals(scene.getNum())) {
						String showName = scene.getName();
						result = " " + keyName.substring(6) +": " + showName+ " ";
						break;
				}}
			}
		}
		return result;
	}
/**
	 * 获取设备的显示名称，名称以数字开头时去掉该数字
	 * @param d 设备
	 * @return 显示名称
	 */
	private String getShowName(DeviceInfo d) {
		// charAt(0) throws on an empty name. Only one leading digit is dropped: "3Kitchen" becomes
		// "Kitchen", while "12Hall" becomes "2Hall".
		String newName;
		if (Character.isDigit(d.getName().charAt(0))) {
			newName = d.getName().substring(1);//去掉开头的数字
		} else {
			newName = d.getName();
		}
		return newName;
    }

	/**
	 * Appends switchNum, then bindings A to F in fixed order, all six even when the layout uses
	 * fewer keys; with the defaults the result is "02" followed by six "02FF".
	 */
	public String getSendStr() {
		StringBuilder sb = new StringBuilder();
		sb.append(switchNum);
		sb.append(switchA);
		sb.append(switchB);
		sb.append(switchC);
		sb.append(switchD);
		sb.append(switchE);
		sb.append(switchF);
		return sb.toString();
	}
}
