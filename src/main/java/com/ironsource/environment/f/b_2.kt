package com.ironsource.environment.f

import com.ironsource.mediationsdk.r_2
import org.json.JSONException
import org.json.JSONObject

class b_2 {
    @JvmField
    val a: Array<String> = a_2.a()

    init {
        r_2()
    }

    @Throws(JSONException::class)
    fun a(): JSONObject {
        val tokenData = r_2.a(a)
        return a(tokenData)
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun a(tokenData: JSONObject): JSONObject {
            // Replaces "md" only when the result is non-null; otherwise the original value is left
            // in place.
            val tokenMetadata = com.ironsource.environment.c.b_2.a(tokenData.optJSONObject("md"))
            if (tokenMetadata != null) {
                tokenData.put("md", tokenMetadata)
            }
            return tokenData
        }
    }
}
