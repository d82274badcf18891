// Stand-in for com.ironsource.mediationsdk.model.Placement of the IronSource mediation SDK (see
// ../IronSource.kt): a placement and the reward it grants.
package com.ironsource.mediationsdk.model

class Placement(val placementName: String, val rewardName: String, val rewardAmount: Int) {

    override fun toString() = "placement name: $placementName, reward name: $rewardName, reward amount: $rewardAmount"
}
