/*
 * Captures NetworkChangeReceiver as a runtime type token through Kodein's TypeReference.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.utils.NetworkChangeReceiver

import org.kodein.di.TypeReference

class MyAppSettingModuleNetworkChangeReceiverBindTypeReference : TypeReference<NetworkChangeReceiver>()
