/*
 * Pulls five UTM values out of a referrer query string once, in the constructor, each through its
 * own regex followed by UTF-8 URL decoding. A value is null when its key is absent or decoding
 * fails. Only source and content can be read from outside, though toString prints all five.
 */
package attribution2

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.regex.Matcher
import java.util.regex.Pattern
import timber.log.Timber

class UtmParams(referrer: String) {

    val source: String?
    private val medium: String?
    private val campaign: String?
    val content: String?
    private val term: String?

    init {
        source = extractParam(UTM_SOURCE_PATTERN.matcher(referrer))
        medium = extractParam(UTM_MEDIUM_PATTERN.matcher(referrer))
        campaign = extractParam(UTM_CAMPAIGN_PATTERN.matcher(referrer))
        content = extractParam(UTM_CONTENT_PATTERN.matcher(referrer))
        term = extractParam(UTM_TERM_PATTERN.matcher(referrer))
    }

    /**
     * Takes the first match only; group 2 holds the text between "utm_x=" and the next &, # or end
     * of string. E.g. "a=1&utm_source=big%20ads&b=2" yields "big ads", while "utm_source=a=b"
     * yields null because '=' is not allowed inside a value.
     */
    private fun extractParam(matcher: Matcher): String? {
        if (matcher.find()) {
            val match = matcher.group(2)
            if (match != null) {
                try {
                    return URLDecoder.decode(match, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    Timber.e("Could not decode a parameter into UTF-8")
                } catch (e: IllegalArgumentException) {
                    // A malformed %-escape, e.g. "100%".
                    Timber.e("Could not decode a parameter into UTF-8")
                }
            }
        }
        return null
    }

    override fun toString(): String {
        return "utmSource=$source, utmMedium=$medium, utmCampaign=$campaign, utmContent=$content, utmTerms=$term"
    }

    /**
     * Compiled once per class and shared by every instance.
     */
    companion object {
        @Deprecated("")
        private val UTM_SOURCE_PATTERN = Pattern.compile("(^|&)utm_source=([^&#=]*)([#&]|\$)")
        @Deprecated("")
        private val UTM_MEDIUM_PATTERN = Pattern.compile("(^|&)utm_medium=([^&#=]*)([#&]|\$)")
        @Deprecated("")
        private val UTM_CAMPAIGN_PATTERN = Pattern.compile("(^|&)utm_campaign=([^&#=]*)([#&]|\$)")
        @Deprecated("")
        private val UTM_CONTENT_PATTERN = Pattern.compile("(^|&)utm_content=([^&#=]*)([#&]|\$)")
        @Deprecated("")
        private val UTM_TERM_PATTERN = Pattern.compile("(^|&)utm_term=([^&#=]*)([#&]|\$)")
    }
}
