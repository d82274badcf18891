/*
 * The token fields named by TokenKeys are collected through TokenDataCollector, and the resulting
 * JSON is returned with its "md" object replaced by MetadataEncoder's version, whose values are
 * Base64 text.
 */
package com.ironsource.environment.f

import com.ironsource.environment.c.MetadataEncoder
import com.ironsource.mediationsdk.TokenDataCollector
import org.json.JSONException
import org.json.JSONObject

class TokenBuilder {
    @JvmField
    val keys: Array<String> = TokenKeys.all()

    init {
        TokenDataCollector()
    }

    @Throws(JSONException::class)
    fun build(): JSONObject {
        // If the collected data has no "md" object, optJSONObject yields null, the encoder returns
        // null, and the data is returned as collected.
        val tokenData = TokenDataCollector.collect(keys)
        return encodeMetadata(tokenData)
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun encodeMetadata(tokenData: JSONObject): JSONObject {
            // Replaces "md" only when the result is non-null; otherwise the original value is left
            // in place.
            val tokenMetadata = MetadataEncoder.encode(tokenData.optJSONObject("md"))
            if (tokenMetadata != null) {
                tokenData.put("md", tokenMetadata)
            }
            return tokenData
        }
    }
}
