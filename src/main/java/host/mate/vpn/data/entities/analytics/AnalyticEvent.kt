/*
 * Base type for every analytics event. Each event holds a name plus key-value attributes, and it
 * converts those attributes into either an Android Bundle or a JSONObject, depending on which sink
 * receives them.
 */
package host.mate.vpn.data.entities.analytics

import android.os.Bundle
import org.json.JSONObject

/**
 * Sealed, so every event type lives in this package. A subclass that passes no name gets one
 * derived from its class.
 */
sealed class AnalyticEvent(map: Map<String, Any> = emptyMap(), name: String? = null) {
    val attributes: Map<String, Any> = map
    /**
     * Derived name example: the object AppOpened gives "appOpened".
     */
    val name: String = name ?: nameForAnalytics(this::class.simpleName)

    /**
     * Returns null rather than an empty Bundle when there are no attributes. Values of any type
     * other than Int, Long, Float, Double, String or Boolean are dropped without an error.
     */
    fun bundleAttributes() = if (attributes.isEmpty()) null
    else Bundle().also {
        attributes.forEach { (key, item) ->
            when (item) {
                is Int -> it.putInt(key, item)
                is Long -> it.putLong(key, item)
                is Float -> it.putFloat(key, item)
                is Double -> it.putDouble(key, item)
                is String -> it.putString(key, item)
                is Boolean -> it.putBoolean(key, item)
            }
        }
    }

    /**
     * Follows bundleAttributes: it returns null when there are no attributes and skips the same
     * unsupported value types without any error.
     */
    fun jsonAttributes() = if (attributes.isEmpty()) null
    else JSONObject().also {
        attributes.forEach { (key, item) ->
            when (item) {
                is Int -> it.put(key, item)
                is Long -> it.put(key, item)
                is Float -> it.put(key, item)
                is Double -> it.put(key, item)
                is String -> it.put(key, item)
                is Boolean -> it.put(key, item)
            }
        }
    }

}
