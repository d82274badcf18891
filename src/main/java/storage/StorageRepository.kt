package storage

/** The app's Firebase Storage access; callers only hold it, so it declares no members. */
interface StorageRepository
