// Stand-in for the ConvenientBanner widget library (not served by any registry): makes a page holder.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
