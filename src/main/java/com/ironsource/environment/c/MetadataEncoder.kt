package com.ironsource.environment.c

import android.util.Base64
import org.json.JSONException
import org.json.JSONObject

/** The "md" (metadata) encoder. */
object MetadataEncoder {
    /**
     * Returns a copy of [metadata] with every value replaced by the Base64 (no wrap) of its UTF-8
     * text, so the values travel as plain tokens; null when there is no metadata object.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun encode(metadata: JSONObject?): JSONObject? {
        metadata ?: return null
        val encoded = JSONObject()
        val keys = metadata.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val text = metadata.get(key).toString()
            encoded.put(key, Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
        }
        return encoded
    }
}
