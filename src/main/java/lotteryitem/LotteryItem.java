package lotteryitem;

import app.lottery.Coupon;

import model.Prize;

/** A prize row of the lottery list, with the coupon won for that prize, or null. */
public class LotteryItem extends LotteryListItem {
    public final Prize prize;
    public final Coupon coupon;

    public LotteryItem(Prize prize, Coupon coupon) {
        super(1);
        this.prize = prize;
        this.coupon = coupon;
    }
}
