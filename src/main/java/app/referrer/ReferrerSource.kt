package app.referrer

import app.rx.Single2

interface ReferrerSource {

    /**
     * On this interface's shown implementation, a failure also emits an empty string.
     */
    fun getInstallReferrer2(): Single2<String>
}
