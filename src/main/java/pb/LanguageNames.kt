/*
 * Looks up a name by language code, then by "en", else null.
 */
package pb

import com.google.gson.JsonObject

fun JsonObject.getLocalizedName(languageCode: String): String? {
    return this.get(languageCode)?.asString ?: this.get("en")?.asString
}
