// Replaces ConvenientBanner (com.bigkoo:convenientbanner) CBViewHolderCreator: own code, only the members this app calls.
package com.bigkoo.convenientbanner.holder;

/** Makes a new {@link Holder} for each banner page the pager instantiates. */
public interface CBViewHolderCreator {
    Object createHolder();
}
