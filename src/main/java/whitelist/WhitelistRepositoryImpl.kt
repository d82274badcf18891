package whitelist

import app.whitelist.WhitelistStorage
import tb.b_2
import tb.l_2
import tb.p_2

class WhitelistRepositoryImpl(private val whitelistPreference: WhitelistStorage) : WhitelistRepository {

    private val changes = sc.b_2.T<Unit>()

    /**
     * A true value adds the package and false removes it; the set makes duplicate adds and absent
     * removals no-ops.
     */
    private fun applyUpdates(query: Map<String, Boolean>) {
        val whitelist = whitelistPreference.getWhitelistPackages().toMutableSet()
        query.forEach {
            val packageName = it.key
            if (it.value) {
                whitelist.add(packageName)
            } else {
                whitelist.remove(packageName)
            }
        }
        // The whole set is written back once, and listeners are notified even if nothing changed.
        whitelistPreference.setWhitelistPackages(whitelist)

        changes.f(Unit)
    }

    override fun updateWhitelist(query: Map<String, Boolean>): b_2 {
        return tb.b_2.o {
            applyUpdates(query)
        }

    }

    override fun getWhitelistedPackages(): p_2<List<String>> {
        // Copies the stored set into a list when this method is called.
        return tb.p_2.s(whitelistPreference.getWhitelistPackages().toList())
    }

    override fun whitelistChanges(): l_2<Unit> {
        return changes
    }
}
