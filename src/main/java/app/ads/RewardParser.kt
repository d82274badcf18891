/*
 * An extension function turns an exact, case-sensitive name into a Reward and gives null for any
 * other string. Its names differ from RewardKeyMapper's keys, so the two do not invert each other.
 */
package app.ads

import app.ads.Reward.AddConnectionMinutesReward
import app.ads.Reward.AllowBrowserUrlReward
import app.ads.Reward.ApplyWhiteListReward
import app.ads.Reward.ConnectToServerReward

object RewardParser {

    fun String.parseReward() = when (this) {
        "Connect_To_Server" -> ConnectToServerReward
        "Add_Connection_Minutes" -> AddConnectionMinutesReward
        "Browser_Url_Load_Start" -> AllowBrowserUrlReward
        "Apply_White_List" -> ApplyWhiteListReward
        else -> null
    }
}
