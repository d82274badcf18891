/*
 * Checks the token JSON from TokenBuilder: every key listed by TokenKeys is present, api holds the
 * SDK level, and values under md are stored Base64-encoded, decoded here with NO_WRAP and UTF-8.
 * encodeMetadata is also tried directly on objects whose md is an object, a string, or absent.
 */
package com.ironsource.environment.f

import android.os.Build
import android.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TokenTest {

    private fun decode(s: String) = String(Base64.decode(s, Base64.NO_WRAP), Charsets.UTF_8)

    @Test
    fun tokenCarriesItsKeysWithTheMetadataEncoded() {
        val token = TokenBuilder().build()
        for (key in TokenKeys.all()) assertTrue(key, token.has(key))
        assertEquals(Build.VERSION.SDK_INT, token.getInt("api"))
        val md = token.getJSONObject("md")
        assertEquals(Build.MODEL, decode(md.getString("model")))
        assertEquals(Build.MANUFACTURER, decode(md.getString("make")))
    }

    @Test
    fun mdIsReplacedOnlyWhenItIsAnObject() {
        // A number is encoded from its text, so 5 decodes to "5"; the non-ASCII é checks the UTF-8
        // round trip.
        val encoded = TokenBuilder.encodeMetadata(JSONObject().put("md", JSONObject().put("n", 5).put("s", "é")))
        assertEquals("5", decode(encoded.getJSONObject("md").getString("n")))
        assertEquals("é", decode(encoded.getJSONObject("md").getString("s")))

        // not an object: the encoder gets null and the value stays as it was
        assertEquals("raw", TokenBuilder.encodeMetadata(JSONObject().put("md", "raw")).getString("md"))
        // With no md present, encoding adds none.
        assertFalse(TokenBuilder.encodeMetadata(JSONObject().put("ts", 1)).has("md"))
    }
}
