/*
 * Calls Okio's internal helpers directly, with the suppression opening internal members, and pins
 * their results on small inputs. The helpers cover line reading, prefix selection against Options,
 * hex digits, int binary search, segment lookup, UTF-8 code point counting and ranged byte writes.
 * splitBuffer makes the text start one byte before a segment boundary, so the scanning helpers
 * also run across segments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package okio

import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class OkioHelpersTest {

    /** A buffer holding [text] whose head segment keeps only its first byte, so reads cross a segment. */
    private fun splitBuffer(text: String): Buffer =
        Buffer().writeUtf8("#".repeat(Segment.SIZE - 1)).writeUtf8(text).apply { skip(Segment.SIZE - 1L) }

    @Test
    fun readUtf8LineEndsAtLfOrCrLf() {
        // readUtf8Line takes the newline's index and drops a CR just before it, so "ab\r\n" gives
        // "ab" and consumes the newline.
        val buffer = Buffer().writeUtf8("ab\r\ncd\n\nx")
        assertEquals("ab", buffer.readUtf8Line(buffer.indexOf('\n'.code.toByte())))
        assertEquals("cd", buffer.readUtf8Line(buffer.indexOf('\n'.code.toByte())))
        // Index 0 means the newline comes first. The line is empty, and the newline is still
        // consumed, leaving "x".
        assertEquals("", buffer.readUtf8Line(0L))
        assertEquals("x", buffer.readUtf8())
    }

    @Test
    fun selectPrefixWalksTheTrie() {
        // Results are indexes into the order given here, whatever order the trie stores them in.
        val options = Options.of("abcd".encodeUtf8(), "ab".encodeUtf8(), "xyz".encodeUtf8(), "xq".encodeUtf8())
        fun select(text: String, truncated: Boolean = false) = Buffer().writeUtf8(text).selectPrefix(options, truncated)

        assertEquals(0, select("abcdef"))
        assertEquals(1, select("abcx")) // mismatch after "ab" falls back to the shorter option
        assertEquals(2, select("xyz!"))
        assertEquals(3, select("xq"))
        // -1 means no option can match. -2 means the input ended inside a possible match and
        // truncated asked for that to be reported.
        assertEquals(-1, select("q"))
        assertEquals(-1, select("xy"))
        assertEquals(-2, select("xy", truncated = true))
        // Without truncated, "abc" settles on "ab" because "abcd" cannot finish. With truncated,
        // it gives -2 because more bytes could still complete "abcd".
        assertEquals(1, select("abc"))
        assertEquals(-2, select("abc", truncated = true))
        assertEquals(-1, select(""))
        assertEquals(-2, select("", truncated = true))
        // Scans and selects continue across segment boundaries; nothing is consumed.
        val split = splitBuffer("abcd")
        assertEquals(0, split.selectPrefix(options))
        assertEquals(2, splitBuffer("xyz").selectPrefix(options))
        assertEquals(-2, splitBuffer("xy").selectPrefix(options, true))
        // The read shows that selectPrefix left all four bytes in the buffer.
        assertEquals("abcd", split.readUtf8())
    }

    @Test
    fun hexDigits() {
        assertEquals("0123456789abcdef", hexDigits.toString(Charsets.US_ASCII))
        assertArrayEquals("0123456789abcdef".toCharArray(), hexDigitChars)
        // hexDigitValue accepts both cases, so 'b' and 'B' both give 11.
        assertEquals(listOf(0, 9, 11, 11, 15), listOf('0', '9', 'b', 'B', 'F').map(::hexDigitValue))
        assertThrows(IllegalArgumentException::class.java) { hexDigitValue('g') }
    }

    @Test
    fun binarySearchAndSegmentIndex() {
        val sizes = intArrayOf(2, 4, 8)
        // Returns the index when found, else -(insertion point) - 1. For example, 5 would go at
        // index 2, giving -3, and 9 at index 3, giving -4.
        assertEquals(1, sizes.binarySearchInts(4, 0, 3))
        assertEquals(-3, sizes.binarySearchInts(5, 0, 3))
        assertEquals(-1, sizes.binarySearchInts(1, 0, 3))
        assertEquals(-4, sizes.binarySearchInts(9, 0, 3))
        // Searching only [0, 1), 8 would be inserted at 1, giving -2.
        assertEquals(-2, sizes.binarySearchInts(8, 0, 1)) // only the given range is searched

        // Segment.SIZE + 100 bytes fill one full segment and a second of 100. The snapshot is
        // therefore a SegmentedByteString with two segments.
        val bytes = Buffer().write(ByteArray(Segment.SIZE)).write(ByteArray(100)).snapshot() as SegmentedByteString
        assertEquals(2, bytes.segments.size)
        // segmentIndexOf maps a byte offset to the segment holding it. Offsets 0 through SIZE - 1
        // lie in segment 0, and the rest in segment 1.
        assertEquals(0, bytes.segmentIndexOf(0))
        assertEquals(0, bytes.segmentIndexOf(Segment.SIZE - 1))
        assertEquals(1, bytes.segmentIndexOf(Segment.SIZE))
        assertEquals(1, bytes.segmentIndexOf(Segment.SIZE + 99))
    }

    @Test
    fun codePointsBeforeCountsUtf16Chars() {
        fun count(text: String, limit: Int) = text.encodeToByteArray().codePointsBefore(limit)
        fun count(bytes: IntArray, limit: Int) = ByteArray(bytes.size) { bytes[it].toByte() }.codePointsBefore(limit)

        // The limit is in bytes. The emoji's four-byte sequence starts before byte 2, so it counts
        // whole, as two UTF-16 chars: 1 + 2 = 3.
        assertEquals(3, count("a\uD83D\uDE00", 2))
        assertEquals(1, count("a\uD83D\uDE00", 1))
        assertEquals(0, count("abc", 0))
        assertEquals(3, count("é€x", 5)) // the array runs out first
        // CR and LF are the allowed controls, and each counts as one char.
        assertEquals(2, count("\r\n", 2))
        assertEquals(1, count("a\tb", 1)) // the control char lies past the limit
        // Disallowed code points: controls other than CR/LF, and U+FFFD.
        assertEquals(-1, count("a\tb", 2))
        assertEquals(-1, count("\u0085", 1))
        assertEquals(-1, count("\uFFFD", 1))
        // Malformed input: -1 unless the limit was reached before it.
        assertEquals(-1, count(intArrayOf(0x61, 0xC3), 2))
        // With limit 1 the count stops at 1, before the truncated sequence is reached.
        assertEquals(1, count(intArrayOf(0x61, 0xC3), 1))
        assertEquals(-1, count(intArrayOf(0xC3, 0x41), 1)) // missing continuation byte
        assertEquals(-1, count(intArrayOf(0xC0, 0x80), 1)) // overlong
        assertEquals(-1, count(intArrayOf(0xE0, 0x80, 0x80), 1)) // overlong
        assertEquals(-1, count(intArrayOf(0xED, 0xA0, 0x80), 1)) // surrogate
        assertEquals(-1, count(intArrayOf(0xF0, 0x80, 0x80, 0x80), 1)) // overlong
        assertEquals(-1, count(intArrayOf(0xF4, 0x90, 0x80, 0x80), 1)) // above U+10FFFF
        assertEquals(-1, count(intArrayOf(0x80), 1)) // stray continuation byte
    }

    @Test
    fun writeBytesCopiesARange() {
        val buffer = Buffer().writeUtf8(">")
        "hello".encodeUtf8().writeBytes(buffer, 1, 3)
        // Offset 1 with byte count 3 copies "ell", appended after the '>' already in the buffer.
        assertEquals(">ell", buffer.readUtf8())
    }
}
