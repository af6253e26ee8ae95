/*
 * Builds preference keys for saved fingerprint and IC card names. The int and String overloads
 * give the same shape, so id 3 and number "3" produce the same key.
 */
package cn.calvito.ttlock.time;

public class KeyStrings {
    public static String fingerKey(int lockId ,int id){
        return "finger:"+lockId+":"+id;
    }
    public static String fingerKey(int lockId ,String number){
        return "finger:"+lockId+":"+number;
    }

    public static String icCardKey(int lockId ,int id){
        return "iccard:"+lockId+":"+id;
    }
    public static String icCardKey(int lockId ,String  number){
        return "iccard:"+lockId+":"+number;
    }

}
