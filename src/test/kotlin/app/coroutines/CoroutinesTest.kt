/*
 * Two checks on coroutine plumbing: that UncaughtExceptionDelegate is registered as a
 * CoroutineExceptionHandler service, and that the timeout path of a DelayDispatcher runs its
 * block.
 */
package app.coroutines

import java.util.ServiceLoader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainCoroutineDispatcher
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutinesTest {
    @Test
    fun theDelegateIsFoundWhereCoroutinesLookForHandlers() {
        // Loaded with the handler class's own class loader, as kotlinx.coroutines does when it
        // looks up handlers for uncaught exceptions.
        val handlers = ServiceLoader.load(
            CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader
        )
        assertTrue(handlers.any { it is UncaughtExceptionDelegate })
    }

    @Test
    fun aTimeoutRunsThroughTheDefaultDelay() {
        val dispatcher = object : DelayDispatcher(null) {
            override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
            // A no-op, so whatever runs the block comes from the invokeOnTimeout that
            // DelayDispatcher supplies, which this subclass does not override.
            override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) = Unit
            override val immediate: MainCoroutineDispatcher get() = this
            override fun asDispatcher(): DelayDispatcher = this
        }
        val ran = CountDownLatch(1)
        dispatcher.invokeOnTimeout(20, { ran.countDown() }, EmptyCoroutineContext)
        // The block must run within five seconds of a 20 ms timeout.
        assertTrue(ran.await(5, TimeUnit.SECONDS))
    }
}
