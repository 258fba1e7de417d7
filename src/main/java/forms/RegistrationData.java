package forms;

import java.io.Serializable;

/**
 * The winner's registration form for a lottery prize, a campaign or a coupon, as sent to and read
 * from the game server. status 1 means the form was registered.
 */
public class RegistrationData implements Serializable {
    public int status;
    public String uuid;
    public String lotteryId;
    public String campaignId;
    public String coupon;
    public String giftId = "";
    public String name;
    public String lastName;
    public String firstName;
    public String email;
    public String phone;
    public String zip;
    public String address;
    public String code;
    public String organization;
    public String selection;
    public String option;
    public String prefecture;
    public String comment;
    public String age;
    public String gender;

    public boolean isRegistered() {
        return status == 1;
    }
}
