// Stand-in for the camera SDK's alarm-plan bean.
package com.lorreno.opensdk.api.bean;

import java.util.ArrayList;
import java.util.List;

public class DeviceAlarmPlan {
    public static class ResponseData {
        public List<RulesElement> rules = new ArrayList<>();

        public static class RulesElement {
            public String beginTime;
            public String endTime;
            public String period;
            public boolean enable;
            public long timestamp;
        }
    }
}
