package com.fenrevik.main;

/** Something with tabs that can be switched to a position without the page animation. */
public interface PrizeTabVisibility {
  void changeTabWithoutAnimation(int position);
}
