/*
 * Holds UTF-8 and hex helpers. codePointsBefore decodes bytes one code point at a time while
 * adding up the UTF-16 chars they need. hexDigitChars and hexDigitValue convert between hex digits
 * and their values, and writeBytes copies a ByteString range into a Buffer.
 */
package okio

private val HEX_CHARS =
    charArrayOf(
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        'a',
        'b',
        'c',
        'd',
        'e',
        'f'
    )
// Returns the number of UTF-16 chars taken by the first [limit] code points,
// or -1 if a malformed or disallowed code point comes first.
fun ByteArray.codePointsBefore(limit: Int): Int {
    // charCount adds up UTF-16 units, codePointCount counts decoded code points, and offset is the
    // byte index of the next lead byte.
    var charCount = 0
    var codePointCount = 0
    var offset = 0
    while (offset < this.size) {
        val b0 = this[offset]
        val codePoint: Int
        val bytesUsed: Int
        when {
            // Bytes are signed, so b0 >= 0 means 0x00..0x7F, a one-byte code point.
            b0 >= 0 -> {
                codePoint = b0.toInt()
                bytesUsed = 1
            }
            // The arithmetic shift keeps the sign, so shr 5 equals -2 exactly for lead bytes
            // 0xC0..0xDF, which start a two-byte sequence.
            b0.toInt() shr 5 == -2 -> {
                // A sequence cut off by the end of the array is malformed, unless the limit had
                // already been met.
                if (offset + 1 >= this.size) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1
                    }
                }

                val b1 = this[offset + 1]
                if ((b1.toInt() and 0xc0) != 0x80) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1 // Reject a missing continuation byte.
                    }
                }
                // The xor with 0x0F80 cancels the sign-extended high bits and b1's 0x80 marker;
                // for example, C3 A9 decodes to 0xE9.
                codePoint =
                    b0.toInt() shl 6 xor
                            b1.toInt() xor
                            0x0000_0f80
                // Anything below 0x80 fits in one byte, so a longer form such as C0 80 (decoding
                // to 0) is refused.
                if (codePoint < 0x0000_0080) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1 // Reject overlong code points.
                    }
                }
                bytesUsed = 2
            }
            // shr 4 equals -2 only for lead bytes 0xE0..0xEF, which start three-byte sequences.
            b0.toInt() shr 4 == -2 -> {
                if (offset + 2 >= this.size) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1
                    }
                }

                val b1 = this[offset + 1]
                if ((b1.toInt() and 0xc0) != 0x80) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1 // Reject a missing continuation byte.
                    }
                }
                val b2 = this[offset + 2]
                if ((b2.toInt() and 0xc0) != 0x80) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1 // Reject a missing continuation byte.
                    }
                }
                // The constant strips sign extension and continuation markers from all three
                // bytes; for example, E2 82 AC decodes to 0x20AC.
                codePoint =
                    b0.toInt() shl 12 xor
                            (b1.toInt() shl 6) xor
                            b2.toInt() xor -0x0001_e080
                if (codePoint < 0x0000_0800) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1 // Reject overlong code points.
                    }
                }
                // UTF-16 surrogate values are not valid code points on their own.
                if (codePoint in 0xd800..0xdfff) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1 // Reject partial surrogates.
                    }
                }
                bytesUsed = 3
            }
            // shr 3 equals -2 only for lead bytes 0xF0..0xF7, which start four-byte sequences.
            b0.toInt() shr 3 == -2 -> {
                if (offset + 3 >= this.size) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1
                    }
                }

                val b1 = this[offset + 1]
                if ((b1.toInt() and 0xc0) != 0x80) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1 // Reject a missing continuation byte.
                    }
                }
                val b2 = this[offset + 2]
                if ((b2.toInt() and 0xc0) != 0x80) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1 // Reject a missing continuation byte.
                    }
                }
                val b3 = this[offset + 3]
                if ((b3.toInt() and 0xc0) != 0x80) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1 // Reject a missing continuation byte.
                    }
                }
                codePoint =
                    b0.toInt() shl 18 xor
                            (b1.toInt() shl 12) xor
                            (b2.toInt() shl 6) xor
                            b3.toInt() xor 0x0038_1f80
                // Lead bytes 0xF5..0xF7 can decode past 0x10FFFF, so the upper bound is checked
                // separately.
                if (codePoint > 0x10ffff) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1 // Reject code points larger than the Unicode maximum.
                    }
                }
                if (codePoint in 0xd800..0xdfff) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1 // Reject partial surrogates.
                    }
                }
                if (codePoint < 0x010000) {
                    return if (codePointCount == limit) {
                        charCount
                    } else {
                        -1 // Reject overlong code points.
                    }
                }
                bytesUsed = 4
            }
            else -> {
                // We expected a leading byte but got something else.
                return if (codePointCount == limit) {
                    charCount
                } else {
                    -1
                }
            }
        }

        // Stop once the requested number of code points has been counted
        if (codePointCount == limit) {
            // This check runs after decoding but before validation, so the code point just past
            // the limit is never validated; with "a\tb", limit 1 returns 1, but limit 2 returns -1
            // at the tab.
            return charCount
        }
        codePointCount += 1

        // Validate that this code point isn't disallowed
        if (codePoint != '\n'.code && codePoint != '\r'.code &&
            (codePoint in 0..31 || codePoint in 127..159) || codePoint == 0xfffd) {
            return -1
        }

        // Code points outside the BMP take two UTF-16 chars
        charCount += if (codePoint < 0x10000) 1 else 2
        offset += bytesUsed
    }

    // Reached when the bytes run out before limit code points; every code point was valid, so the
    // full count is returned.
    return charCount
}
/**
 * Returns the private array itself rather than a copy.
 */
val hexDigitChars: CharArray
    get() = HEX_CHARS
/**
 * Both cases are accepted, so 'b' and 'B' both give 11, and any other character throws.
 */
fun hexDigitValue(c: Char): Int {
    return when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else        -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}
/**
 * The whole ByteString is turned into an array first, and then only byteCount bytes starting at
 * offset are written.
 */
fun ByteString.writeBytes(buffer: Buffer, offset: Int, byteCount: Int) {
    buffer.write(toByteArray(), offset, byteCount)
}
