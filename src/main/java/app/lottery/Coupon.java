package app.lottery;

import java.io.Serializable;

/**
 * A coupon won with a lost lottery: using it (by couponId) for its prize gives tickets.
 */
public class Coupon implements Serializable {
    public String couponId;
    public String prizeId;
    public int tickets;
}
