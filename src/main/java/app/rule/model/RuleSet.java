/*
 * A named group of regex rules, with slots that map matched argument values to objects of type T,
 * and handlers keyed by rule name. match runs each rule's regex on the input, writes the captured
 * groups into that RuleMatch's args, and returns every rule that produced groups. execute then
 * picks the highest-scoring match and collects the slot values whose key equals one of its
 * argument values. It passes each collected value to the handler registered under the rule's name.
 */
package app.rule.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RuleSet<T> {
    private String name;

    private Map<String, List<RuleMatch>> rules;

    private HashMap<String, List<Slot>> slots;

    private HashMap<String, ActionHandler<T>> actions;

    public interface ActionHandler<T>{
        public void handle(RuleMatch action, T param);
    }

    /**
     * Uses only the first find. A regex with no capture groups, or no match, yields an empty list,
     * so the rule counts as unmatched. Groups that did not take part are added as null.
     */
    static List<String> matchGroups(String regex, String input){
        Pattern pattern = Pattern.compile(regex);

        Matcher match = pattern.matcher(input);

        List<String> groups = new ArrayList<>();
        if(match.find()){
            for (int i = 1; i <= match.groupCount(); i++) {
                groups.add(match.group(i));
            }
        }

        return groups;
    }

    class Slot{
        private String key;
        private T value;

        public String getKey(){
            return key;
        }

        public T getValue(){
            return value;
        }

        @Override
        public boolean equals(Object obj) {
            return hashCode() == obj.hashCode();
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }
    }

    public String getName(){
        return name;
    }

    public List<RuleMatch> match(String input){

        List<RuleMatch> matchRules = new ArrayList<>();

        //遍历规则
        for (String key : rules.keySet()) {
            for (RuleMatch r : rules.get(key)) {
                List<String> groups = matchGroups(r.getRegex(), input);

                if(groups.size()>0){

                    System.out.println("[正则出结果]"+key+"_"+r.getRegex());

                    //填充参数
                    for (int i = 0; i < groups.size(); i++) {
                        // getGroupNames must hold at least as many names as the regex has groups,
                        // in group order.
                        String groupName = r.getGroupNames().get(i);

                        String matchValue = groups.get(i);

                        // args belong to the shared RuleMatch object, so each match overwrites or
                        // removes only the names of this rule's groups. An empty or null capture
                        // removes a value left over from an earlier input.
                        if(!TextUtils.isEmpty(matchValue)){
                            r.getArgs().put(groupName, matchValue);
                        } else {
                            r.getArgs().remove(groupName);
                        }
                    }

                    matchRules.add(r);
                }
            }
        }

        return matchRules;
    }

    /**
     * Ties keep the earlier entry. The list must not be empty. If no handler is registered under
     * the chosen rule's name, nothing runs.
     */
    public void execute(List<RuleMatch> matchActions){
        System.out.println("[DoAction]");
        //选择合适的正则规则来执行
        //选长的
        int bestIndex = 0;
        for (int i = 0; i < matchActions.size(); i++) {
            if(matchActions.get(i).getScore() > matchActions.get(bestIndex).getScore()){
                bestIndex = i;
            }
        }

        RuleMatch action = matchActions.get(bestIndex);

        System.out.println("[DoAction]我挑了:"+action.getName());

        //在实体类中匹配动作对象
        List<T> matchParams = new ArrayList<>();

            // For example, args {room=kitchen} collect every slot under "room" whose key is
            // "kitchen". Argument names with no slot list are skipped.
            for (String key: action.getArgs().keySet()) {

                final List<Slot> slotList = slots.get(key);

                if(slotList==null)continue;

                for (Slot slot :slotList) {
                    if(slot.getKey().equals(action.getArgs().get(key))){
                        matchParams.add(slot.getValue());
                    }
                }
            }


        System.out.println("[DoAction]找到动作对象:"+matchParams.size());

        //根据命匹配的对象 和动作来执行找到"怎样执行"
        final ActionHandler<T> actionHandler = actions.get(action.getName());

        if(actionHandler !=null){
            matchParams.forEach(p->{
                actionHandler.handle(action,  p);
            });
        }
    }


    @Override
    public boolean equals(Object obj) {
        return hashCode() == obj.hashCode();
    }

    @Override
    public int hashCode() {
        // Equality and hashing depend only on name, which must not be null.
        return name.hashCode();
    }
}
