/*
 * Holds one regex rule, its capture group names, and the arguments that RuleSet.match fills in. A
 * match's score is the total length of the argument names plus their values.
 */
package app.rule.model;

import java.util.HashMap;
import java.util.List;

public class RuleMatch {
    //规则唯一的编号／名称 ，用于和动作匹配
    private String name;
    //在这个意图里的正则表达式
    private String regex;

    //原生正则的分组名
    private List<String> groupNames;

    private HashMap<String, String> args;

    public String getName() {
        return name;
    }

    public String getRegex(){
        return regex;
    }

    public List<String> getGroupNames() {
        return groupNames;
    }

    public HashMap<String, String> getArgs(){
        return args;
    }

    /**
     * For example, args {room=kitchen} scores 4+7=11, and an empty map scores 0. args must not be
     * null.
     */
    public int getScore() {
        int s=0;
        for (String key : args.keySet()) {
            s+= key.length() + args.get(key).length();
        }
        return s;
    }
}
