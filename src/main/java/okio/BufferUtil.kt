/*
 * Extends okio's Buffer with helpers that need internal access: reading a line up to a known
 * newline index, matching the buffer's leading bytes against an Options trie, and exposing the
 * lowercase hex byte table. The file-wide suppression is what lets this code read Buffer's head
 * segment and the Segment fields. selectPrefix walks the segments without consuming any bytes. It
 * returns the matched option index, the last prefix option recorded on the trie path, -1 for no
 * match, or -2 when selectTruncated is set and the input ends mid-option.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package okio

/**
 * Lowercase ASCII hex digits, indexed by nibble value 0..15.
 */
private val HEX_DIGITS =
    byteArrayOf(
        '0'.code.toByte(), '1'.code.toByte(),
        '2'.code.toByte(), '3'.code.toByte(),
        '4'.code.toByte(), '5'.code.toByte(),
        '6'.code.toByte(), '7'.code.toByte(),
        '8'.code.toByte(), '9'.code.toByte(),
        'a'.code.toByte(), 'b'.code.toByte(),
        'c'.code.toByte(), 'd'.code.toByte(),
        'e'.code.toByte(), 'f'.code.toByte()
    )
/**
 * newline is the index of the '\n' byte, and a '\r' just before it is dropped too; for "ab\r\n"
 * with newline 3, it reads "ab" and skips 2, removing all four bytes.
 */
fun Buffer.readUtf8Line(newline: Long): String {
    return if (newline > 0 && this[newline - 1] == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        readUtf8(newline - 1).also {
            skip(2L)
        }
    } else {
        // Read everything until '\n', then skip the '\n'.
        readUtf8(newline).also {
            skip(1L)
        }
    }
}
fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean = false): Int {
    // A buffer with no head segment is empty and cannot match, so it reports truncation when asked
    // and no match otherwise.
    val head = head ?: return if (selectTruncated) -2 else -1
    var s: Segment? = head
    var data = head.data
    var pos = head.pos
    var limit = head.limit
    val trie = options.trie

    var prefixIndex = -1
    var triePos = 0

    // Each trie node starts with two ints, scanOrSelect and then a prefix option index or -1.
    // Negative scanOrSelect is a scan node of that many literal bytes. Non-negative is a select
    // node with that many candidate bytes followed by the same number of child pointers.
    navigateTrie@ while (true) {
        var scanOrSelect = trie[triePos++]
        val possiblePrefixIndex: Int = trie[triePos++]
        if (possiblePrefixIndex != -1) {
            prefixIndex = possiblePrefixIndex
        }
        // s is null once the whole buffer has been read, but the prefix index of the node just
        // reached still counts.
        if (s == null) {
            break@navigateTrie
        }

        if (scanOrSelect < 0) {
            // Example: scanOrSelect -3 means the next three trie ints must equal the next three
            // input bytes.
            val trieLimit = triePos + scanOrSelect * -1
            while (true) {
                val byte = (data[pos++].toInt() and 0xff)
                if (byte != trie[triePos++]) {
                    return prefixIndex
                }
                val scanComplete = triePos == trieLimit

                // When pos reaches limit, reading continues from s.next; coming back to head means
                // the input is exhausted.
                if (pos == limit) {
                    s = s!!.next!!
                    pos = s!!.pos
                    data = s!!.data
                    limit = s!!.limit
                    if (s === head) {
                        // The input ended inside the scan's literal bytes, so this node is only
                        // partly matched.
                        if (!scanComplete) {
                            break@navigateTrie
                        }
                        s = null
                    }
                }

                if (scanComplete) {
                    // After the literals, the next int is either a value (non-negative) or a
                    // negated node position.
                    scanOrSelect = trie[triePos]
                    break
                }
            }
        } else {
            val end = triePos + scanOrSelect
            val byte = (data[pos++].toInt() and 0xff)
            var found = false
            while (triePos < end) {
                if (byte == trie[triePos]) {
                    found = true
                    // The child pointer for candidate i sits scanOrSelect ints after it.
                    scanOrSelect = trie[triePos + scanOrSelect]
                    break
                }
                triePos++
            }
            if (!found) {
                return prefixIndex
            }
            if (pos == limit) {
                s = s!!.next!!
                pos = s!!.pos
                data = s.data
                limit = s.limit
                if (s === head) {
                    s = null
                }
            }
        }

        // Example: pointer 4 returns option 4, while pointer -20 continues with the node at
        // trie[20].
        if (scanOrSelect >= 0) {
            // got a value
            return scanOrSelect
        }

        // step into the next trie node
        triePos = -scanOrSelect
    }
    // The input ran out before the trie reached a value.
    if (selectTruncated) {
        return -2
    }
    // Without selectTruncated, a truncated match falls back to the last prefix option seen, or to
    // -1.
    return prefixIndex
}
/**
 * Returns the private array itself, so writing to it changes it for every caller.
 */
val hexDigits: ByteArray
    get() = HEX_DIGITS
