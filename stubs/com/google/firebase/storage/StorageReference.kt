// Stand-in for com.google.firebase.storage.StorageReference (see FirebaseStorage.kt): one object of
// the bucket, kept as a local file.
package com.google.firebase.storage

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

class StorageReference internal constructor(
    val bucket: String,
    private val objectPath: String,
    private val file: File,
) {
    /** The object's path in the bucket, with a leading slash as in the SDK. */
    val path: String get() = "/$objectPath"

    /** Opens the object's bytes; a missing object fails as the SDK's "object not found". */
    internal fun openStream(): InputStream {
        if (!file.isFile) throw FileNotFoundException("Object does not exist at location: $this")
        return file.inputStream()
    }

    override fun toString() = "gs://$bucket$path"

    override fun equals(other: Any?) = other is StorageReference && other.toString() == toString()

    override fun hashCode() = toString().hashCode()
}
