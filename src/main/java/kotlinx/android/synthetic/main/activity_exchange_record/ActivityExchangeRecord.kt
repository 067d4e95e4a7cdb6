package kotlinx.android.synthetic.main.activity_exchange_record

// Layout activity_exchange_record: its importer reads no view through this package (stand-in for the Kotlin
// Android Extensions plugin); the file only makes the import resolve.
