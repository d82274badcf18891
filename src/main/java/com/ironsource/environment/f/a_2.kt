package com.ironsource.environment.f

/** The keys a token is built from. */
object a_2 {
    /**
     * Timestamp, OS version, API level, language, time-zone offset, and "md": the device
     * metadata object, which b_2 hands to the "md" encoder.
     */
    @JvmStatic
    fun a(): Array<String> = arrayOf("ts", "osv", "api", "lng", "tz", "md")
}
