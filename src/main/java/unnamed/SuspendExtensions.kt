package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers

// Suspends, then throws the exception once the coroutine is resumed after a dispatch.
suspend fun suspendAndThrow(x: Exception): Nothing {
    // Always suspends, so the exception is thrown only after a round trip through
    // Dispatchers.Default.
    suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            // intercepted() resumes on the coroutine's own dispatcher.
            continuation.intercepted().resumeWithException(x)
        })
        COROUTINE_SUSPENDED
    }
}
