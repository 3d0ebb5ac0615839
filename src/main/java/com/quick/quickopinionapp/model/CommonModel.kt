/*
 * Gson target for a response whose only readable part is the nested commonData object of id,
 * param1 and value1. The setters are private, so callers only read what Gson fills in by
 * reflection.
 */
package com.quick.quickopinionapp.model

import com.google.gson.annotations.SerializedName

class CommonModel {
    private val version: String? = null

    private val result: String? = null

    private val message: String? = null

    private val usertoken: String? = null

    @SerializedName("commonData")
    var commonData: CommonData? = null
        private set

    class CommonData{
        var id: Int? = null
            private set
        var param1: String? = null
            private set
        var value1: String? = null
            private set
    }
}
