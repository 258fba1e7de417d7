package com.fenrevik.main;

/** Navigation inside the main screen. */
public class MainNavigation {
  /** A prize tab told to bring one prize into view. */
  public interface Listener {
    void onHighlight(String prizeId);

    void scrollToPrize(String prizeId);
  }
}
