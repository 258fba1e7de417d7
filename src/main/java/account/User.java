/*
 * Defines the account contract as plain value getters and setters plus counter methods: points and
 * tickets can be added and subtracted, hints only added. Point and invite-code listeners each
 * register through one setter; HintChangeListener has no setter in this interface, and
 * OperationCallback declares no methods.
 */
package account;

/**
 * The player's account as the screens and repositories see it: points, tickets, hints, e-mail,
 * notification switches, invite code and the installed app's version data. UserRepository holds
 * the one implementation.
 */
public interface User {

    int getId();

    String getUuid();

    String getEmail();

    void setEmail(String email);

    int getPoint();

    void setPoint(int point);

    void addPoint(int amount);

    void addPoint(int amount, OperationCallback callback);

    void subtractPoint(int amount);

    int getTicket();

    void setTicket(int ticket);

    void addTicket(int amount);

    void subtractTicket(int amount);

    int getHint();

    void addHint(int amount);

    String getNotification();

    boolean getNotificationFlash();

    boolean getNotificationLottery();

    boolean getNotificationNotice();

    boolean getNotificationPrize();

    boolean getNotificationPuzzle();

    boolean getNotificationSpecialPrize();

    /**
     * All six notification switches are set in one call, in the same order as the boolean getters
     * above; no setter changes a single switch.
     */
    void setNotification(boolean flash, boolean lottery, boolean notice, boolean prize, boolean puzzle,
                         boolean specialPrize);

    String getLastLogin();

    /**
     * The login time travels as a String; this interface fixes no format for it.
     */
    void setLastLogin(String now);

    String getInviteCode();

    void setInviteCode(String inviteCode);

    void setInviteCodeIssueListener(InviteCodeListener inviteCodeListener);

    void setPointChangeListener(PointChangeListener pointChangeListener);

    String getAppVersion();

    int getAppVersionCode();

    String getAppUpdatedDate();

    String getDeviceVersion();

    String getDeviceModel();

    String getRegistrationId();

    void setRegistrationId(String registrationId);

    String getUpdatedDate();

    interface PointChangeListener {
        void onPointChanged(int point);
    }

    interface HintChangeListener {
        void onHintChanged(int hint);
    }

    interface InviteCodeListener {
        void onInviteCodeIssued(String inviteCode);
    }

    interface OperationCallback {
    }
}
