/*
 * Checks that ExtendableSavedState survives being written to a Parcel and read back through
 * CREATOR. The cases are a super state with named Bundles, the empty state, and a hand-built
 * parcel with a repeated key. Each case writes, rewinds to position 0, reads and then recycles the
 * parcel.
 */
package savedstate

import android.os.Bundle
import android.os.Parcel
import androidx.customview.view.AbsSavedState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExtendableSavedStateTest {

    /**
     * Each bundle holds one distinct int, so every bundle read back can be told apart.
     */
    private fun bundleOf(key: String, value: Int) = Bundle().apply { putInt(key, value) }

    @Test
    fun roundTripThroughParcel() {
        val superState = bundleOf("super", 1)
        val state = ExtendableSavedState(superState)
        state.states.put("first", bundleOf("x", 10))
        state.states.put("second", bundleOf("y", 20))

        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        // Reading starts at the parcel's current position, so without this rewind CREATOR would
        // begin after the written data.
        parcel.setDataPosition(0)
        val read = ExtendableSavedState.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(2, read.states.size())
        assertEquals(10, read.states.get("first")!!.getInt("x"))
        assertEquals(20, read.states.get("second")!!.getInt("y"))
        assertEquals(1, (read.superState as Bundle).getInt("super"))

        // no entries and no super state
        val empty = Parcel.obtain()
        ExtendableSavedState(AbsSavedState.EMPTY_STATE).writeToParcel(empty, 0)
        empty.setDataPosition(0)
        val readEmpty = ExtendableSavedState.CREATOR.createFromParcel(empty)
        empty.recycle()
        assertEquals(0, readEmpty.states.size())
        // assertSame means EMPTY_STATE comes back as the very same instance, not an equal copy.
        assertSame(AbsSavedState.EMPTY_STATE, readEmpty.superState)
    }

    @Test
    fun repeatedKeyKeepsTheLaterBundle() {
        val parcel = Parcel.obtain()
        // Writes by hand, in this order, the layout that CREATOR reads back: a null super state,
        // the entry count, the key array and then the bundle array.
        parcel.writeParcelable(null, 0)
        parcel.writeInt(2)
        parcel.writeStringArray(arrayOf("k", "k"))
        parcel.writeTypedArray(arrayOf(bundleOf("v", 1), bundleOf("v", 2)), 0)
        parcel.setDataPosition(0)
        val read = ExtendableSavedState.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        // Two entries with key "k" collapse into one, and the later bundle (v = 2) wins.
        assertEquals(1, read.states.size())
        assertEquals(2, read.states.get("k")!!.getInt("v"))
    }
}
