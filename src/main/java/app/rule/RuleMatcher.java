/*
 * Singleton that encodes an input string with TextCodec and matches it against every registered
 * RuleSet. It executes the set whose best RuleMatch score is highest. dispatch returns false when
 * no set matches and true after executing one.
 */
package app.rule;

import app.rule.model.RuleMatch;
import app.rule.model.RuleSet;

import codec.text.TextCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RuleMatcher {
    private static RuleMatcher instance;
    public static RuleMatcher getInstance(){
        if(instance==null)
            instance = new RuleMatcher();

        return instance;
    }

    private List<RuleSet> ruleSets;
    //匹配规则
    private RuleMatcher(){
        ruleSets = new ArrayList<>();
    }

    /**
     * 根据输入进行分派
     * @param input
     */
    public boolean dispatch(String input){
        // The keys in result are set indexes, and only sets with at least one match are stored.
        System.out.println("[输入1:]" + input);
        input = TextCodec.encode(input, "");
        System.out.println("[输入2:]" + input);

        HashMap<Integer, List<RuleMatch>> result = new HashMap<>();

        //遍历，用每个意图解析输入
        for (int i = 0; i < ruleSets.size(); i++) {
            RuleSet set = ruleSets.get(i);
            List<RuleMatch> list = set.match(input);
            if(list.size()>0){
                result.put(i, list);
            }
        }

        if(result.size()>0){
            // On a tie, the set reached first in HashMap iteration is kept. For example, best
            // scores of 5 at index 0 and 7 at index 2 select index 2.
            int biggestGroup = -1;
            for (Integer k:result.keySet()) {
                //选择分数更高的意图
                if(biggestGroup==-1 || bestScore(result.get(k)) > bestScore(result.get(biggestGroup))){
                    biggestGroup = k;
                }
            }

            System.out.println("[我挑了意图]"+ruleSets.get(biggestGroup).getName());
            ruleSets.get(biggestGroup).execute(result.get(biggestGroup));
        }else {
            return false;
        }
        return true;
    }

    /**
     * Needs a non-empty list, which dispatch guarantees because it stores only non-empty results.
     */
    private static double bestScore(List<RuleMatch> list){
        double best = list.get(0).getScore();
        for (RuleMatch m : list) {
            if (m.getScore() > best) best = m.getScore();
        }
        return best;
    }
}
