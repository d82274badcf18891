// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage is not served). No
// network: the bucket is a local folder, stubs/storage (or the folder the system property
// firebase.storage.dir names), and an object's path is a file path under it.
package com.google.firebase.storage

import java.io.File

class FirebaseStorage private constructor(private val root: File) {

    /** Takes "gs://<bucket>/<path>", the form the app builds. */
    fun getReferenceFromUrl(fullUrl: String): StorageReference {
        require(fullUrl.startsWith(SCHEME)) { "The storage Uri could not be parsed: $fullUrl" }
        val bucket = fullUrl.removePrefix(SCHEME).substringBefore('/')
        require(bucket.isNotEmpty()) { "The storage Uri has no bucket: $fullUrl" }
        val path = fullUrl.removePrefix(SCHEME + bucket).trim('/')
        return StorageReference(bucket, path, File(root, path))
    }

    companion object {
        private const val SCHEME = "gs://"
        private val defaultInstance by lazy {
            FirebaseStorage(File(System.getProperty("firebase.storage.dir") ?: "stubs/storage"))
        }

        @JvmStatic
        fun getInstance(): FirebaseStorage = defaultInstance
    }
}
