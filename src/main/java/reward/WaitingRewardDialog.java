package reward;

/**
 * The wait shown while a rewarded ad loads; its host hears when the player gives up waiting.
 */
public class WaitingRewardDialog {
    public interface Listener {
        void onDismissWaitingRewardLoad();
    }
}
