// Stand-in for the Gizwits Wi-Fi SDK timer weekdays (vendor SDK, not served by any registry).
package com.gizwits.gizwifisdk.enumration;

public enum GizScheduleWeekday {
    GizScheduleMonday, GizScheduleTuesday, GizScheduleWednesday, GizScheduleThursday, GizScheduleFriday,
    GizScheduleSaturday, GizScheduleSunday
}
