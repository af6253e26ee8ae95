// Stand-in for the Yaokan IR SDK result base (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

public class BaseResult {
}
