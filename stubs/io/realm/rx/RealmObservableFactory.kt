// Stand-in for io.realm.rx.RealmObservableFactory (Realm's Rx support), part of the Realm stand-in
// (io.realm.Realm): nothing observes the in-memory store, so it only keeps the flag it is built with.
package io.realm.rx

class RealmObservableFactory(val emitFrozenObjects: Boolean)
