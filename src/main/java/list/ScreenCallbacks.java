package list;

/** The main list screen, told when the daily-bonus reward limit is reached or lifted. */
public interface ScreenCallbacks {
  void changeRewardLimitExceeded(boolean exceeded);
}
