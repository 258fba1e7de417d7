package model;

/** The body of a lottery or campaign e-mail update. */
public class CouponRequest {
    public final Body body = new Body();

    public static class Body {
        public String uuid;
        public String lotteryId;
        public String campaignId;
        public String email;
    }
}
