/*
 * Gson model whose JSON key "redeem" maps to a nested Redeem record holding one redemption
 * request: user id, mobile, email, payment type, points and redeemed state, all kept as strings.
 */
package com.quick.quickopinionapp.model;

import com.google.gson.annotations.SerializedName;

public class RedeemPointsPojo
{
    @SerializedName("redeem")
    private Redeem redeem;

    public Redeem getRedeem()
    {
        return redeem;
    }

    public void setRedeem(Redeem redeem)
    {
        this.redeem = redeem;
    }

    //////////////////////////nested class/////////////////////////

    public class Redeem
    {
        private String userId;
        private String mobile;
        private String email;
        private String paymentType;
        private String points;
        private String redeemed;

        /**
         * Redeem is a non-static inner class, so code outside RedeemPointsPojo must call this
         * through an existing outer instance, as outer.new Redeem(...).
         */
        public Redeem(String userId, String mobile, String email, String paymentType, String points, String redeemed)
        {
            this.userId = userId;
            this.mobile = mobile;
            this.email = email;
            this.paymentType = paymentType;
            this.points = points;
            this.redeemed = redeemed;
        }
    }
}
