// Stand-in for com.google.firebase.storage.ktx (StorageKt) of firebase-storage-ktx (not served):
// the Firebase.storage extension, the default storage instance (see ../FirebaseStorage.kt).
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()
