/*
 * Mirrors the user JSON sent to and returned from the users endpoint: Repository posts it as the
 * sign-up body and gets it back from both the sign-up and login calls. Every field is nullable,
 * and each constructor fills only the subset that one request needs, leaving the rest null.
 */
package com.quick.quickopinionapp.model

import com.google.gson.annotations.SerializedName

class SignUpModel {
    @SerializedName("userToken")
    var userToken: String? = null
    @SerializedName("version")
    var version: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("userName")
    var userName: String? = null

    /**
     * The Kotlin name differs from the JSON key, so only this annotation ties the field to
     * "mobile".
     */
    @SerializedName("mobile")
    var mobileNumber: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("points")
    var points: String?=null
    constructor() {}

    /**
     * Fills only token, version and email; with Gson's default settings the remaining null fields
     * are left out of the serialized JSON.
     */
    constructor(userToken: String, version: String, email: String) {
        this.userToken = userToken
        this.version = version
        this.email = email
    }

    constructor(
        userToken: String,
        version: String,
        userName: String?,
        mobileNumber: String?,
        email: String,
        password: String?
    ) {
        this.userToken = userToken
        this.version = version
        this.userName = userName
        this.mobileNumber = mobileNumber
        this.email = email
        this.password = password
    }

    override fun toString(): String {
        return "SignUpModel{" +
                "userToken='" + userToken + '\'' +
                ", version='" + version + '\'' +
                ", id='" + id + '\'' +
                ", userName='" + userName + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", email='" + email + '\'' +
                ", password='" + password + '\'' +
                '}'
    }
}
