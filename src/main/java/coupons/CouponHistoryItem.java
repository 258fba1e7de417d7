package coupons;

import java.io.Serializable;

/** A coupon already used; its registration can be updated. */
public class CouponHistoryItem implements Serializable {
    public String id;
    public String title;
    public String shippingType;
}
