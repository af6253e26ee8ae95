package cn.calvito.voice.rule;

import cn.calvito.le_android_sdk.old.LE_Status;

import codec.text.TextCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Voice command rules. Sentence patterns name slots as {slot}; the name slots come from the device
 * lists as lines "le_name = 客厅灯,所有灯" (applyRules), the value slots are fixed. A sentence
 * matches a rule when it ends with the pattern (before closing punctuation); every matching rule
 * is returned with the slot words it used. The pinyin engine is the same rules in toneless pinyin.
 */
public class RuleStore {
    private static RuleStore instance;

    /** Action suffix, status, patterns; {T} is the target. */
    private static final String[][] ACTIONS = {
            {"open", "ON", "(打开|开启|开){T}", "{T}(打开|开启)"},
            {"close", "OFF", "(关闭|关掉|关上|关){T}", "{T}(关闭|关掉|关上)"},
            {"value", "BRIGHTNESS", "{T}(的)?(亮度)?(调到|调成|调为|设为|设置为){num}"},
            {"add", "BRIGHTNESS_ADD", "{T}(的)?(亮度)?(调亮|亮一点|亮一些|调亮一点)"},
            {"reduce", "BRIGHTNESS_REDUCE", "{T}(的)?(亮度)?(调暗|暗一点|暗一些|调暗一点)"},
            {"max", "BRIGHTNESS", "{T}(的)?(亮度)?(调到|调成)?最亮"},
            {"min", "BRIGHTNESS", "{T}(的)?(亮度)?(调到|调成)?最暗"},
            {"warm", "CCT", "{T}(的)?(色温)?(调到|调成|调为|换成)?(暖光|暖色|黄光)"},
            {"cold", "CCT", "{T}(的)?(色温)?(调到|调成|调为|换成)?(白光|冷光)"},
            {"mid", "CCT", "{T}(的)?(色温)?(调到|调成|调为|换成)?中性光"},
            {"rgb", "RGB", "{T}(的)?(颜色)?(调到|调成|调为|换成|变成)?{lamp_rgb}"},
    };
    /** Type prefix and target of the lamp actions: a lamp, a lamp in an area, an area. */
    private static final String[][] TARGETS = {
            {"lamp_", "{le_name}"},
            {"area_1_", "{le_area_name}(的|里的)?{le_name}"},
            {"area_", "{le_area_name}(的)?(灯|灯光)?"},
    };
    private static final String[][] RULES = {
            {"lamp_all_open", "开灯", "(所有|全部)(的)?灯(都)?(打开|开启)"},
            {"lamp_all_close", "关灯", "(所有|全部)(的)?灯(都)?(关闭|关掉)"},
            {"scene_open", "(打开|开启|启动|执行|进入){le_scene_name}(模式|场景)?", "{le_scene_name}(模式|场景)"},
            {"scene_close", "(关闭|关掉|退出){le_scene_name}(模式|场景)?"},
            {"fan_open", "(打开|开启|开){le_fan_name}{any}"},
            {"fan_close", "(关闭|关掉|关上|关){le_fan_name}{any}"},
            {"fan_all_open", "(打开|开启){le_fan_name}(和|跟)(灯|灯光)"},
            {"fan_all_close", "(关闭|关掉){le_fan_name}(和|跟)(灯|灯光)"},
            {"fan_speed", "{le_fan_name}(调到|调成|开到)?{fan_speed}(速|档|风)"},
            {"fan_turnover", "{le_fan_name}{fan_turnover}转"},
            {"fan_cct", "{le_fan_name}(的)?灯(光)?(换色|变色|换颜色)"},
            {"switch_open", "(打开|开启|开){le_switch_name}"},
            {"switch_close", "(关闭|关掉|关上|关){le_switch_name}"},
            {"socket_open", "(打开|开启|开){le_socket_name}"},
            {"socket_close", "(关闭|关掉|关上|关){le_socket_name}"},
            {"curtain_open", "(打开|拉开|开启){le_curtain_name}", "{le_curtain_name}(打开|拉开)"},
            {"curtain_close", "(关闭|关上|拉上|合上){le_curtain_name}", "{le_curtain_name}(关闭|关上|拉上|合上)"},
            {"curtain_value", "{le_curtain_name}(打开|拉开|开到|调到){num}"},
            {"yuba_smart_open", "(打开|开启){le_yuba_name}(的)?智能(模式)?"},
            {"yuba_all_close", "(关闭|关掉){le_yuba_name}"},
    };
    /** Bath-heater parts: light, air exchange, blower, low heat, high heat. */
    private static final String[][] YUBA_PARTS = {
            {"light", "照明"}, {"hq", "换气"}, {"cf", "吹风"}, {"rn", "弱暖"}, {"qn", "强暖"},
    };
    private static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "蓝色", "青色", "紫色"};
    private static final String DIGITS = "零一二三四五六七八九";

    private final boolean pinyin;
    /** Rule type -> patterns, in the engine's text form. */
    private final Map<String, List<String>> rules = new LinkedHashMap<>();
    private final Map<String, List<Pattern>> compiled = new LinkedHashMap<>();
    private final Map<String, List<String>> slots = new HashMap<>();

    /** Name slot -> its rule line, "le_name = a,b,c"; "" while empty. */
    public Map<String, String> nameValues = new HashMap<>();
    public Map<String, LE_Status> statusMap = new HashMap<>();
    /** Number words ("50%", "百分之五十", "五十" give 500) and fixed values of rule types. */
    public Map<String, Integer> numericValues = new HashMap<>();

    public static synchronized RuleStore getInstance() {
        if (instance == null) {
            instance = new RuleStore(false);
        }
        return instance;
    }

    /** pinyin: patterns, fixed slot words and number words in toneless pinyin without spaces. */
    public RuleStore(boolean pinyin) {
        this.pinyin = pinyin;
        for (String[] target : TARGETS) {
            for (String[] action : ACTIONS) {
                String type = target[0] + action[0];
                statusMap.put(type, LE_Status.valueOf(action[1]));
                for (int i = 2; i < action.length; i++) {
                    addRule(type, action[i].replace("{T}", target[1]));
                }
            }
            numericValues.put(target[0] + "max", 1000);
            numericValues.put(target[0] + "min", 5);
            numericValues.put(target[0] + "warm", 3000);
            numericValues.put(target[0] + "cold", 6400);
            numericValues.put(target[0] + "mid", 4700);
        }
        statusMap.put("lamp_all_open", LE_Status.ON);
        statusMap.put("lamp_all_close", LE_Status.OFF);
        statusMap.put("scene_open", LE_Status.ON);
        statusMap.put("scene_close", LE_Status.OFF);
        for (String[] rule : RULES) {
            for (int i = 1; i < rule.length; i++) {
                addRule(rule[0], rule[i]);
            }
        }
        for (String[] part : YUBA_PARTS) {
            addRule("yuba_" + part[0] + "_open", "(打开|开启){le_yuba_name}(的)?" + part[1]);
            addRule("yuba_" + part[0] + "_close", "(关闭|关掉){le_yuba_name}(的)?" + part[1]);
        }
        List<String> num = new ArrayList<>();
        for (int n = 1; n <= 100; n++) {
            String zh = n == 100 ? "一百" : (n >= 20 ? DIGITS.charAt(n / 10) + "" : "") + (n >= 10 ? "十" : "")
                    + (n % 10 > 0 ? DIGITS.charAt(n % 10) + "" : "");
            for (String word : new String[]{n + "%", "百分之" + n, "百分之" + zh, zh, n + ""}) {
                word = text(word);
                numericValues.put(word, n * 10);
                num.add(word);
            }
        }
        slots.put("num", num);
        slots.put("lamp_rgb", words(COLORS));
        slots.put("fan_speed", words("低", "中", "高"));
        slots.put("fan_turnover", words("正", "反"));
        // What follows a fan's name: nothing (the fan) or its light.
        slots.put("any", words("", "灯", "灯光", "的灯"));
        // Rules without names ("关灯") work before any names arrive.
        applyRules(new ArrayList<String>());
    }

    private String text(String chinese) {
        return pinyin ? TextCodec.encode(chinese, "").toLowerCase() : chinese;
    }

    private List<String> words(String... chinese) {
        List<String> list = new ArrayList<>();
        for (String word : chinese) {
            list.add(text(word));
        }
        return list;
    }

    private void addRule(String type, String pattern) {
        List<String> list = rules.get(type);
        if (list == null) {
            list = new ArrayList<>();
            rules.put(type, list);
        }
        list.add(text(pattern));
    }

    /**
     * Takes the name lines of every type ("le_name = 客厅灯,所有灯"); they replace the earlier ones,
     * and the rules are built anew over them.
     */
    public synchronized void applyRules(List<String> lines) {
        for (String key : new ArrayList<>(slots.keySet())) {
            if (key.startsWith("le_")) {
                slots.remove(key);
            }
        }
        for (String line : lines) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            List<String> values = new ArrayList<>();
            for (String value : line.substring(eq + 1).split(",")) {
                if (value.trim().length() > 0) {
                    values.add(value.trim());
                }
            }
            slots.put(line.substring(0, eq).trim(), values);
        }
        compiled.clear();
        for (Map.Entry<String, List<String>> rule : rules.entrySet()) {
            List<Pattern> patterns = new ArrayList<>();
            for (String pattern : rule.getValue()) {
                Pattern p = compile(pattern);
                if (p != null) {
                    patterns.add(p);
                }
            }
            compiled.put(rule.getKey(), patterns);
        }
    }

    /** The pattern with each slot as a group of its words, longest first; null while a slot is empty. */
    private Pattern compile(String pattern) {
        StringBuilder regex = new StringBuilder("^.*?");
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(pattern);
        int last = 0;
        while (m.find()) {
            regex.append(pattern, last, m.start());
            last = m.end();
            List<String> values = slots.get(m.group(1));
            if (values == null || values.isEmpty()) {
                return null;
            }
            List<String> sorted = new ArrayList<>(values);
            Collections.sort(sorted, (a, b) -> b.length() - a.length());
            regex.append("(?<").append(m.group(1).replace("_", "0")).append('>');
            for (int i = 0; i < sorted.size(); i++) {
                regex.append(i > 0 ? "|" : "").append(Pattern.quote(sorted.get(i)));
            }
            regex.append(')');
        }
        regex.append(pattern.substring(last)).append("[。.！!？?]*$");
        return Pattern.compile(regex.toString());
    }

    public synchronized RuleMatch match(String text) {
        RuleMatch match = new RuleMatch();
        List<RuleItem> items = new ArrayList<>();
        for (Map.Entry<String, List<Pattern>> rule : compiled.entrySet()) {
            for (Pattern pattern : rule.getValue()) {
                Matcher m = pattern.matcher(text);
                if (!m.matches()) {
                    continue;
                }
                RuleItem item = new RuleItem();
                item.type = rule.getKey();
                Matcher names = Pattern.compile("\\(\\?<(\\w+)>").matcher(pattern.pattern());
                while (names.find()) {
                    item.params.put(names.group(1).replace("0", "_"), m.group(names.group(1)));
                }
                items.add(item);
                break;
            }
        }
        match.setItems(items);
        return match;
    }

    public static class RuleMatch {
        private List<RuleItem> items;

        public List<RuleItem> getItems() {
            return items;
        }

        public void setItems(List<RuleItem> items) {
            this.items = items;
        }
    }

    /** One matched rule: its type ("lamp_open") and the slot words it used ("le_name" -> "客厅灯"). */
    public static class RuleItem {
        private String type;
        private Map<String, String> params = new LinkedHashMap<>();

        public String getType() {
            return type;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }
}
