// Stand-in for the Yaokan IR SDK list result (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

import java.util.List;

public class BrandResult extends BaseResult {
    private List<Brand> rs;

    public BrandResult(List<Brand> rs) {
        this.rs = rs;
    }

    public List<Brand> getRs() {
        return rs;
    }
}
