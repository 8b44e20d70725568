// Stand-in for Realm (io.realm:realm-android), whose native database cannot run on a desktop JVM.
// An in-memory store shared by every Realm instance, one list of objects per class:
// insertOrUpdate stores objects, where(cls).findAll() reads the objects of that class (a snapshot),
// RealmResults.deleteAllFromRealm() deletes them, copyFromRealm returns the objects in a new list,
// executeTransaction runs the block under the store's lock, close() (use {}) has nothing to release.
package io.realm

import android.content.Context
import io.realm.rx.RealmObservableFactory
import java.io.Closeable

open class RealmObject

class Realm private constructor(val configuration: RealmConfiguration?) : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(clazz)

    fun executeTransaction(transaction: Transaction) {
        synchronized(store) { transaction.execute(this) }
    }

    fun insertOrUpdate(objects: Collection<RealmObject>) {
        synchronized(store) {
            objects.forEach { obj ->
                val stored = store.getOrPut(obj.javaClass) { mutableListOf() }
                if (stored.none { it === obj }) stored.add(obj)
            }
        }
    }

    fun <E : RealmObject> copyFromRealm(objects: Iterable<E>): List<E> = objects.toList()

    override fun close() {
        // nothing to release: the store lives in memory
    }

    companion object {
        internal val store: MutableMap<Class<*>, MutableList<RealmObject>> = HashMap()
        private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        fun init(context: Context) {
            // nothing to load: the store lives in memory
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = Realm(defaultConfiguration)
    }
}

class RealmQuery<E : RealmObject> internal constructor(private val clazz: Class<E>) {
    fun findAll(): RealmResults<E> = synchronized(Realm.store) {
        @Suppress("UNCHECKED_CAST")
        RealmResults(clazz, (Realm.store[clazz] ?: emptyList<RealmObject>()).toList() as List<E>)
    }
}

class RealmResults<E : RealmObject> internal constructor(
    private val clazz: Class<E>,
    private val items: List<E>
) : AbstractList<E>() {

    override val size: Int get() = items.size

    override fun get(index: Int): E = items[index]

    fun deleteAllFromRealm(): Boolean = synchronized(Realm.store) {
        val stored = Realm.store[clazz] ?: return false
        stored.removeAll { obj -> items.any { it === obj } }
        items.isNotEmpty()
    }
}

class RealmConfiguration private constructor(
    val rxFactory: RealmObservableFactory?,
    val deleteRealmIfMigrationNeeded: Boolean
) {
    class Builder {
        private var rxFactory: RealmObservableFactory? = null
        private var deleteRealmIfMigrationNeeded = false

        fun rxFactory(factory: RealmObservableFactory): Builder {
            rxFactory = factory
            return this
        }

        fun deleteRealmIfMigrationNeeded(): Builder {
            deleteRealmIfMigrationNeeded = true
            return this
        }

        fun build() = RealmConfiguration(rxFactory, deleteRealmIfMigrationNeeded)
    }
}
