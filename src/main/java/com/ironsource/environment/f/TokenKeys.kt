package com.ironsource.environment.f

/** The keys a token is built from. */
object TokenKeys {
    /**
     * Timestamp, OS version, API level, language, time-zone offset, and "md": the device
     * metadata object, which TokenBuilder hands to the "md" encoder.
     */
    @JvmStatic
    fun all(): Array<String> = arrayOf("ts", "osv", "api", "lng", "tz", "md")
}
