/*
 * Serializable holder pairing a list of alarm message entries with a next-alarm id and a count.
 */
package com.lorreno.demo.old;

import com.lorreno.demo.business.entity.AlarmMessageInfo;

import java.io.Serializable;
import java.util.List;

public class PhotoMessage implements Serializable {
    public List<AlarmMessageInfo> mAlarmMessageInfoList;
    public String nextAlarmId;
    public int count;
}
