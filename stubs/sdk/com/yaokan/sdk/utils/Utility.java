// Stand-in for the Yaokan IR SDK utility (vendor SDK, not served by any registry).
package com.yaokan.sdk.utils;

import java.util.Collection;
import java.util.Map;

public class Utility {
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        return o instanceof Map && ((Map<?, ?>) o).isEmpty();
    }
}
