package kotlinx.android.synthetic.main.activity_coral_shop

// Layout activity_coral_shop: its importer reads no view through this package (stand-in for the Kotlin
// Android Extensions plugin); the file only makes the import resolve.
