/*
 * Keeps the running application in a static field once onCreate runs, so code without a Context
 * can reach it, and holds a shared sequence number.
 */
package com.github.talmevex

import android.app.Application

class MainApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /**
         * 666 makes the memory screen show the primary (hiragana) writing level.
         */
        var sequenceNumber: Int = 0

        /**
         * The running application, which the data singletons take their Context from.
         */
        lateinit var instance: MainApp
    }
}
