/*
 * Holds a subscription record that Gson fills from JSON. The type and status fields are plain
 * strings, and the constants below give some of their values. Status may be absent, so it is
 * nullable.
 */
package host.mate.vpn.data.entities.subscription

import com.google.gson.annotations.SerializedName as JsonName
import java.util.Date

const val STATUS_BILLING_RETRY = "BILLING_RETRY"

const val TYPE_ONBOARDING_TRIAL = "ONBOARDING_TRIAL"

const val TYPE_SUBSCRIPTION = "SUBSCRIPTION"

data class Subscription(
    @JsonName("uuid")
    val id: String,

    @JsonName("productId")
    val productId: String,

    @JsonName("expiresAt")
    val expiresAt: Date,

    @JsonName("type")
    val type: String,

    @JsonName("status")
    val status: String?,

    @JsonName("deviceLimit")
    val deviceLimit: Int,

    @JsonName("devicesLinked")
    val devicesLinked: Int
) {
    companion object {
        /**
         * Builds a placeholder with id "0", every other string empty, status as an empty string
         * rather than null, both counts zero and expiresAt set to the moment of the call.
         */
        fun dummySubscription(): Subscription {
            return Subscription(
                id = "0",
                productId = "",
                expiresAt = Date(),
                type = "",
                status = "",
                deviceLimit = 0,
                devicesLinked = 0,
            )
        }
    }
}
