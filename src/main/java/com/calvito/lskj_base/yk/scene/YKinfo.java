package com.calvito.lskj_base.yk.scene;

import java.io.Serializable;

/**
 * 场景里的一个遥控动作；type 为遥控器类型（Codes.two 电视，Codes.seven 空调）
 */
public class YKinfo implements Serializable {
    private int type;

    public int getType() {
        return type;
    }
}
