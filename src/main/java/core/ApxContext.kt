/*
 * The SDK's shared state once set up: the setup parameter, the server, the user's token, the
 * current catalog, the SDK's threads and the catalog refresh workers that are running.
 */
package core

import app.catalog.NetworkWorker
import auth.AuthToken
import com.tornemex.paxsdk.APXSetupParameter
import executors.ApxExecutors
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

class ApxContext {
    @Volatile
    private var setupParameter: APXSetupParameter? = null
    @Volatile
    private var authToken: AuthToken? = null
    @Volatile
    private var catalogId: String? = null
    private val executors = ApxExecutors()
    private val workers = Workers(executors.callbackExecutor())

    fun setup(parameter: APXSetupParameter) {
        setupParameter = parameter
    }

    fun setupParameter(): APXSetupParameter? = setupParameter

    fun isSetUp(): Boolean = setupParameter != null

    fun executors(): ApxExecutors = executors

    fun getWorkers(): Workers = workers

    /** The first server's base URL, ending with a slash. */
    fun baseUrl(): URL? = setupParameter?.servers?.firstOrNull()?.serverBaseURL

    /** The catalog the host prefers, used when no catalog was asked for. */
    fun getDefaultUuid(): String? = setupParameter?.servers?.firstOrNull()?.preferredCatalogId

    fun getAuthToken(): AuthToken? = authToken

    fun setAuthToken(token: AuthToken?) {
        authToken = token
    }

    fun isAuthenticated(): Boolean = authToken != null

    fun getCatalogId(): String? = catalogId

    fun setCatalogId(id: String?) {
        catalogId = id
    }

    /** Runs each added worker on its own thread; executor hands results back to the host. */
    class Workers(val executor: Executor) {
        private val threads = ConcurrentHashMap<NetworkWorker, Thread>()

        fun addWorker(worker: NetworkWorker) {
            val thread = Thread {
                try {
                    worker.run()
                } finally {
                    threads.remove(worker)
                }
            }
            threads[worker] = thread
            thread.start()
        }

        fun removeWorker(worker: NetworkWorker) {
            threads.remove(worker)?.interrupt()
        }
    }
}
