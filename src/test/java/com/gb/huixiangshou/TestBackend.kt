package com.gb.huixiangshou

import android.os.Looper
import io.reactivex.Observable
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendServer

/**
 * The backend stand-in, started once for the test run on a free port of this machine, with the
 * app's host setting pointed at it; and waits that keep the main looper running meanwhile.
 */
object TestBackend {

    /** the stand-in of the running test; each test gets a fresh one on the same port */
    lateinit var server: BackendServer
        private set

    /** called before each test: a fresh stand-in, with the seed data only */
    fun start(): BackendServer {
        if (::server.isInitialized) {
            val port = server.port()
            server.stop()
            server = BackendServer.start(port)
        } else {
            server = BackendServer.start(0)
            System.setProperty("backend.host", server.origin())
        }
        return server
    }

    /** runs the main looper until the condition holds, or fails after the timeout */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(10)
        }
    }

    /** the first value of the observable (or its error, thrown), with the main looper running */
    fun <T> await(observable: Observable<T>): T {
        var value: Any? = null
        var error: Throwable? = null
        var done = false
        observable.subscribe({ value = it; done = true }, { error = it; done = true })
        waitUntil { done }
        error?.let { throw it }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
