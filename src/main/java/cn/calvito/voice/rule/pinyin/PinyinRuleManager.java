package cn.calvito.voice.rule.pinyin;

import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.voice.rule.RuleStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The voice command rules over toneless pinyin without spaces ("dakaiketingdeng"), for names that
 * are matched by sound. The name lines hold pinyin names ("le_name = ketingdeng,suoyoudeng").
 */
public class PinyinRuleManager {
    private static PinyinRuleManager instance;
    private final RuleStore rules = new RuleStore(true);

    public Map<String, String> ruleMap = rules.nameValues;
    public Map<String, LE_Status> statusMap = rules.statusMap;
    public Map<String, Integer> valueMap = rules.numericValues;

    public static synchronized PinyinRuleManager getInstance() {
        if (instance == null) {
            instance = new PinyinRuleManager();
        }
        return instance;
    }

    public void updateRules(List<String> lines) {
        rules.applyRules(lines);
    }

    /** Builds the rules again over the name lines held now. */
    public void syncAll() {
        List<String> lines = new ArrayList<>();
        for (String line : ruleMap.values()) {
            if (line != null && line.length() > 0) {
                lines.add(line);
            }
        }
        rules.applyRules(lines);
    }

    public MatchResult match(String text) {
        MatchResult result = new MatchResult();
        List<RuleMatch> matches = new ArrayList<>();
        for (RuleStore.RuleItem item : rules.match(text).getItems()) {
            RuleMatch match = new RuleMatch();
            match.command = item.getType();
            match.params = item.getParams();
            matches.add(match);
        }
        result.setMatches(matches);
        return result;
    }

    public static class MatchResult {
        private List<RuleMatch> matches;

        public List<RuleMatch> getMatches() {
            return matches;
        }

        public void setMatches(List<RuleMatch> matches) {
            this.matches = matches;
        }
    }

    /** One matched rule: its command ("lamp_open") and the slot words it used. */
    public static class RuleMatch {
        private String command;
        private Map<String, String> params;

        public String getCommand() {
            return command;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }
}
