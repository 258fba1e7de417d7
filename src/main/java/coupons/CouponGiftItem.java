package coupons;

import java.io.Serializable;

/** A gift coupon: registering it sends its prize. */
public class CouponGiftItem implements Serializable {
    public String id;
    public String title;
    public String shippingType;
}
