/*
 * Builds its value once from the argument of the first get call, using double-checked locking.
 * Later calls return the cached value and ignore their argument.
 */
package com.dorsalia.module.main.widget.helper

open class SynchronizedLazy<T, A>(creator: (A) -> T) {
    /**
     * Volatile lets the unlocked first check see a value that another thread has fully published.
     */
    @Volatile
    private var value: T? = null
    private var initializer: ((A) -> T)? = creator

    fun get(arg: A): T {
        val valUpdateFirst = this.value
        if (valUpdateFirst != null) {
            return valUpdateFirst
        }
        return synchronized(this) {
            val valUpdateDoubleCheck = this.value
            if (valUpdateDoubleCheck != null) {
                valUpdateDoubleCheck
            } else {
                val creation = initializer!!
                val created = creation.invoke(arg)
                this.value = created
                // Releasing the creator lets it, and anything it captures, be collected once the
                // value exists.
                this.initializer = null
                created
            }
        }
    }

}
