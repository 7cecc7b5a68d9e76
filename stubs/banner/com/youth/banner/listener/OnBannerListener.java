// Stand-in for the youth Banner library: the click listener a Banner reports page taps to.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index of the tapped page in the list given to setImages. */
    void OnBannerClick(int position);
}
