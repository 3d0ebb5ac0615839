/*
 * Initializes the Audience Network ads SDK once when the application process starts.
 */
package com.quick.quickopinionapp

import android.app.Application
import com.facebook.ads.AudienceNetworkAds

class QuickOpinionApp : Application(){

    override fun onCreate() {
        super.onCreate()
        AudienceNetworkAds.initialize(this);
    }

}
