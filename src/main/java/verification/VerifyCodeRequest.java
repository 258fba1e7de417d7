package verification;

/** The body of a gift coupon's e-mail update. */
public class VerifyCodeRequest {
    public String uuid;
    public String giftCode;
    public String email;
}
