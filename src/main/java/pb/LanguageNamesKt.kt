package pb

/**
 * Falls back to the "en" entry when the code has none. Returns null if neither exists.
 */
fun g8.n_2.getLocalizedName(languageCode: String): String? {
    return this.x(languageCode)?.m() ?: this.x("en")?.m()
}
