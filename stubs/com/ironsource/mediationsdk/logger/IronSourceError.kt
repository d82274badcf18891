// Stand-in for com.ironsource.mediationsdk.logger.IronSourceError of the IronSource mediation SDK
// (see ../IronSource.kt).
package com.ironsource.mediationsdk.logger

class IronSourceError(val errorCode: Int, val errorMessage: String?) {

    override fun toString() = "errorCode:$errorCode, errorMessage:$errorMessage"

    companion object {
        const val ERROR_CODE_INIT_FAILED = 508
        const val ERROR_CODE_NO_ADS_TO_SHOW = 509
    }
}
