package whitelist

import tb.b_2
import tb.l_2
import tb.p_2

/**
 * Reads and edits the set of whitelisted package names and reports each change.
 */
interface WhitelistRepository {

    fun updateWhitelist(query: Map<String, Boolean>): b_2
    fun getWhitelistedPackages(): p_2<List<String>>
    fun whitelistChanges(): l_2<Unit>
}
