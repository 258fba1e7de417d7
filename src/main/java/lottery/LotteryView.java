package lottery;

/**
 * A main tab with sub-tabs that MainActivity2 sets back to their first sub-tab when its main tab is
 * tapped again. Each tab implements the reset it has.
 */
public interface LotteryView {
  /** The puzzle list's sub-tabs. */
  default void resetSubTab() {}

  /** The prize tab's "all" sub-tab. */
  default void showAllTab() {}

  /** The lottery tab's first sub-tab. */
  default void showFirstTab() {}
}
