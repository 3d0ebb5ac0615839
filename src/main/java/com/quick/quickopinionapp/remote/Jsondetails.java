/*
 * Retrofit API that posts a raw Gson JSON object to rest/redeemRequests and parses the response
 * body into a Redeem.
 */
package com.quick.quickopinionapp.remote;

import com.google.gson.JsonObject;
import com.quick.quickopinionapp.model.RedeemPointsPojo.Redeem;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface Jsondetails
{
    /**
     * The header fixes the body as JSON, whatever fields the caller puts into the JsonObject.
     */
    @Headers("Content-Type: application/json")
    @POST("rest/redeemRequests")
    Call<Redeem> getjsonDetails(@Body JsonObject jsonObject);
}
