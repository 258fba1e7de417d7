/*
 * Bridges an asynchronous OkHttp Call to a coroutine. Used as the Callback, it resumes the
 * continuation with the response or the IOException. Used as a cancellation handler, it cancels
 * the call.
 */
package app.util2

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CallContinuation(
        private val call: Call,
        continuation: CancellableContinuation<Response>
) : Callback, (Throwable?) -> Unit {
    private val continuation: CancellableContinuation<Response> = continuation

    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (ex: Throwable) {
            // Failures while cancelling are ignored.
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure on a call that has been cancelled is dropped rather than resumed, so
        // cancellation does not surface as an IOException.
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }
}
