/*
 * Finds which segment of a SegmentedByteString holds a byte offset by binary search over the first
 * segments.size entries of directory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package okio

fun IntArray.binarySearchInts(value: Int, fromIndex: Int, toIndex: Int): Int {
    var low: Int = fromIndex
    var high = toIndex - 1

    while (low <= high) {
        // ushr keeps the midpoint correct even if low + high overflows Int.
        val mid = (low + high) ushr 1
        val midVal = this[mid]

        when {
            midVal < value -> low = mid + 1
            midVal > value -> high = mid - 1
            else           -> return mid
        }
    }
    // On a miss it returns -(insertion point) - 1; searching 5 in [2, 4, 8] ends with low 2, so it
    // returns -3.
    return low.inv()
}
fun SegmentedByteString.segmentIndexOf(offset: Int): Int {
    // Searching offset + 1 selects the first entry greater than offset; with entries [3, 7],
    // offset 2 gives 0 and offset 3 gives 1.
    val index = directory.binarySearchInts(offset + 1, 0, segments.size)
    return if (index < 0) index.inv() else index
}
