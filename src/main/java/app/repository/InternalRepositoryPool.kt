/*
 * Holds one process-wide pair of repositories, internal and external, in a private singleton.
 * initialize builds both over the same PaxDatabase instance and stores them; setRepositories
 * stores any given pair directly. The getters only read the stored pair, so one of those two must
 * run first.
 */
package app.repository

import android.content.Context
import android.database.SQLException
import com.tornemex.paxsdk.APXErrorKind
import com.tornemex.paxsdk.APXException
import com.tornemex.paxsdk.internal.repository.ApxExtRepository
import com.tornemex.paxsdk.internal.repository.PaxDatabase
import executors.ApxExecutors
import logging.Logger

internal class InternalRepositoryPool private constructor() {
    private var internalRepository: InternalRepository? = null
    private var externalRepository: ApxRepository? = null

    companion object {
        private val instance = InternalRepositoryPool()

        fun getExternalRepository(): ApxRepository {
            // When either repository is unset, this only logs; the non-null assertion below then
            // throws a NullPointerException if the external one is missing.
            if (instance.internalRepository == null || instance.externalRepository == null) {
                Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
            }

            return instance.externalRepository!!
        }

        fun getInternalRepository(): InternalRepository {
            if (instance.internalRepository == null || instance.externalRepository == null) {
                Logger.error("RepositoriesPool", "You need to configure the Repository Pool before use it")
            }

            return instance.internalRepository!!
        }

        fun setRepositories(internalRepository: InternalRepository,
                            externalRepository: ApxRepository) {
            instance.internalRepository = internalRepository
            instance.externalRepository = externalRepository
        }

        /**
         * Returns whether the database is open. SQLException is caught before Exception so it
         * becomes an APXException of kind DATABASE_ERROR; any other exception returns false,
         * possibly before the repositories were stored.
         */
        fun initialize(appContext: Context, appExecutors: ApxExecutors) = try {
            val database = PaxDatabase.getInstance(appContext)
            val internalRepository = InternalRepository(database)
            val externalRepository: ApxRepository = ApxExtRepository(database, appExecutors)

            setRepositories(internalRepository, externalRepository)
            database.isOpen
        } catch (e: SQLException) {
            throw APXException(
                e.message ?: "An error occurred while opening the local database",
                APXErrorKind.DATABASE_ERROR
            )
        } catch (e: Exception) {
            Logger.error("RepositoriesPool", "Failed to initialize the Repository Pool: $e")
            false
        }
    }
}
