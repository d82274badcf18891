/*
 * Base for stores kept in preferences: subclasses read and write typed values under string keys in
 * the app's default SharedPreferences. Every getter passes its default straight through. Every
 * putter opens its own editor and saves with apply, so the disk write is asynchronous but later
 * reads see the new value at once.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

abstract class PreferenceStore(context: Context) {

    private val context = context

    /**
     * The default preferences are looked up again on each access instead of being held in a field.
     */
    private val defaultPrefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(context)

    fun getString2(key: String, defaultValue: String?): String? {
        return defaultPrefs.getString(key, defaultValue)
    }

    fun getLong2(key: String, defaultValue: Long): Long {
        return defaultPrefs.getLong(key, defaultValue)
    }

    fun getInt2(key: String, defaultValue: Int): Int {
        return defaultPrefs.getInt(key, defaultValue)
    }

    fun getBoolean2(key: String, defaultValue: Boolean): Boolean {
        return defaultPrefs.getBoolean(key, defaultValue)
    }

    fun getStringSet2(key: String): Set<String> {
        val set = defaultPrefs.getStringSet(key, emptySet())
        // Guards against a null from getStringSet, so callers always get a set; a missing key
        // already yields the empty default.
        return set ?: emptySet()
    }

    fun putString2(key: String, value: String) {
        defaultPrefs.edit().putString(key, value).apply()
    }

    fun putLong2(key: String, value: Long) {
        defaultPrefs.edit().putLong(key, value).apply()
    }

    fun putInt2(key: String, value: Int) {
        defaultPrefs.edit().putInt(key, value).apply()
    }

    fun putBoolean2(key: String, value: Boolean) {
        defaultPrefs.edit().putBoolean(key, value).apply()
    }

    /**
     * Each put is its own edit, so saving several keys takes separate apply calls with no shared
     * transaction.
     */
    fun putStringSet2(key: String, value: Set<String>) {
        defaultPrefs.edit().putStringSet(key, value).apply()
    }
}
