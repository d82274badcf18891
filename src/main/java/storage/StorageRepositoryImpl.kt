package storage

import android.content.Context
import com.google.firebase.storage.FirebaseStorage
import ssl.SslProvider

/** Keeps what RepositoryModule hands it: the storage instance and the "gs://<bucket>/" prefix. */
class StorageRepositoryImpl(
    private val context: Context,
    private val firebaseStorage: FirebaseStorage,
    private val sslPreference: SslProvider,
    private val urlPrefix: String,
) : StorageRepository
