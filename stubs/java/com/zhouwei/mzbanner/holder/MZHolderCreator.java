// Stand-in for MZBannerView (com.zhouwei.mzbanner), not served by the registry: makes the holder of
// each banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
