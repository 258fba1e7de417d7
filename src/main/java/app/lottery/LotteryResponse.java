package app.lottery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.Prize;

/**
 * The lottery results of the user's applied prizes, and the coupons they won.
 */
public class LotteryResponse implements Serializable {
    public List<Prize> prizes = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
}
