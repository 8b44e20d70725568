/*
 * Builds a NetworkChangeReceiver, registers it for connectivity broadcasts through outer.app, and
 * returns it to Kodein.
 */
package com.lorvalor.lorvalor

import android.content.IntentFilter

import com.lorvalor.lorvalor.utils.NetworkChangeReceiver

import org.kodein.di.bindings.NoArgSimpleBindingDI

internal class MyAppSettingModuleNetworkChangeReceiverClosure(private val outer: MyAppSettingModuleClosure) : (NoArgSimpleBindingDI<Any>) -> NetworkChangeReceiver {

    override operator fun invoke(di: NoArgSimpleBindingDI<Any>): NetworkChangeReceiver {
        // Every invoke creates and registers a new receiver, and the return inside inline apply
        // exits invoke with it.
        NetworkChangeReceiver().apply {
            outer.app.registerReceiver(this, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
            return this
        }
    }

}
