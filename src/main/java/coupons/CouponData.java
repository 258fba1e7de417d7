package coupons;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons from the game server: gift coupons still to use, and the history of used ones.
 */
public class CouponData implements Serializable {
    public List<CouponGiftItem> gift = new ArrayList<>();
    public List<CouponHistoryItem> history = new ArrayList<>();
}
