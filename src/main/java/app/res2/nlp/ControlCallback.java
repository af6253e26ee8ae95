package app.res2.nlp;

import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Voice grammar of the stored remotes. YKService hands in the slot lines ("slot = v1,v2", in
 * pinyin) and caches each remote under its pinyin name; getRemote fills the slots a spoken
 * (pinyin) text names. The operation of a command is its slot that is not a name slot (a
 * learned key: study, air_study); else the rule of the named remote's kind with the longest word
 * the text holds (the TV and fan sender operations).
 */
public class ControlCallback {
    private static ControlCallback instance;

    /** Pinyin remote name -> remote. */
    public final Map<String, MyRemoteControlEntry> remotesByName = new HashMap<>();
    /** Slots whose value is a remote name. */
    public final List<String> nameKeys = new ArrayList<>();
    private final Map<String, List<String>> slots = new LinkedHashMap<>();
    /** Name slot -> operation -> pinyin words that ask for it. */
    private static final Map<String, Map<String, String[]>> RULES = new HashMap<>();

    static {
        Map<String, String[]> tv = new LinkedHashMap<>();
        tv.put("vol_add", new String[]{"yinliangjia", "dashengdian", "dayidian"});
        tv.put("vol_reduce", new String[]{"yinliangjian", "xiaoshengdian", "xiaoyidian"});
        tv.put("ch_add", new String[]{"pindaojia", "xiayigepindao"});
        tv.put("ch_reduce", new String[]{"pindaojian", "shangyigepindao"});
        tv.put("mute", new String[]{"jingyin"});
        tv.put("power", new String[]{"dakai", "guanbi", "kaiji", "guanji", "dianyuan"});
        RULES.put("tv_name", tv);
        Map<String, String[]> fan = new LinkedHashMap<>();
        fan.put("fan_speed_add", new String[]{"fengsujia", "dadian"});
        fan.put("fan_speed_redu", new String[]{"fengsujian", "xiaodian"});
        fan.put("fan_baifeng", new String[]{"baifeng", "yaotou"});
        fan.put("fan_power", new String[]{"dakai", "guanbi", "kaiji", "guanji", "dianyuan"});
        RULES.put("fan_name", fan);
    }

    public static synchronized ControlCallback getInstance() {
        if (instance == null) {
            instance = new ControlCallback();
        }
        return instance;
    }

    private ControlCallback() {
        nameKeys.add("air_name");
        nameKeys.add("tv_name");
        nameKeys.add("fan_name");
        nameKeys.add("study_name");
    }

    public void setCommands(List<String> lines) {
        slots.clear();
        for (String line : lines) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                List<String> values = new ArrayList<>();
                for (String value : line.substring(eq + 1).split(",")) {
                    if (value.trim().length() > 0) {
                        values.add(value.trim());
                    }
                }
                slots.put(line.substring(0, eq).trim(), values);
            }
        }
    }

    /** The longest value of each slot found in the text; one command when an operation slot is filled. */
    public CachedRemote getRemote(String text) {
        CommandParams params = new CommandParams();
        for (Map.Entry<String, List<String>> slot : slots.entrySet()) {
            String found = null;
            for (String value : slot.getValue()) {
                if (text.contains(value) && (found == null || value.length() > found.length())) {
                    found = value;
                }
            }
            if (found != null) {
                params.values.put(slot.getKey(), found);
                if (!nameKeys.contains(slot.getKey())) {
                    params.operation = slot.getKey();
                }
            }
        }
        String ruleWord = null;
        for (String nameKey : nameKeys) {
            if (params.operation == null && params.values.containsKey(nameKey) && RULES.containsKey(nameKey)) {
                for (Map.Entry<String, String[]> rule : RULES.get(nameKey).entrySet()) {
                    for (String word : rule.getValue()) {
                        if (text.contains(word) && (ruleWord == null || word.length() > ruleWord.length())) {
                            ruleWord = word;
                            params.operation = rule.getKey();
                        }
                    }
                }
            }
        }
        CachedRemote remote = new CachedRemote(text);
        if (params.operation != null) {
            remote.commands.add(params);
        }
        return remote;
    }

    public static class CachedRemote {
        private final String text;
        private final List<CommandParams> commands = new ArrayList<>();

        CachedRemote(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public List<CommandParams> getCommands() {
            return commands;
        }
    }

    public static class CommandParams {
        private String operation;
        private final Map<String, String> values = new HashMap<>();

        public String getOperation() {
            return operation;
        }

        public Map<String, String> getParams() {
            return values;
        }

        public Map<String, String> getValues() {
            return values;
        }
    }
}
