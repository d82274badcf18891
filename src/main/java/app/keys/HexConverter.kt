/*
 * Turns each byte into two hex digits and back; AesCipher.encrypt uses encodeHex for its output.
 */
package app.keys

/**
 * Lower-case hex out; either case in.
 */
class HexConverter {
    fun encodeHex(bytes: ByteArray): String {
        val out = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // Masking with 0xf removes sign extension, so byte -1 gives "ff" with the high nibble
            // first.
            out.append(DIGITS[(b.toInt() shr 4) and 0xf]).append(DIGITS[b.toInt() and 0xf])
        }
        return out.toString()
    }

    fun decodeHex(hex: String): ByteArray {
        require(hex.length % 2 == 0) { "Odd number of hex digits: ${hex.length}" }
        // Byte i comes from characters 2i and 2i+1, so "a3" gives 0xa3.
        return ByteArray(hex.length / 2) { i ->
            ((Character.digit(hex[2 * i], 16) shl 4) or Character.digit(hex[2 * i + 1], 16)).toByte()
        }
    }

    private companion object {
        const val DIGITS = "0123456789abcdef"
    }
}
