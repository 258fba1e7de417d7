package list;

/** A list tab that redraws itself, e.g. after the user's points changed. */
public interface ListRefreshable {
  void refresh();
}
