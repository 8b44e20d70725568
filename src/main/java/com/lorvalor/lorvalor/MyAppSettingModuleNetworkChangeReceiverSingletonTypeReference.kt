/*
 * Another TypeReference subclass holding NetworkChangeReceiver as its generic type token for
 * Kodein.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.utils.NetworkChangeReceiver

import org.kodein.di.TypeReference

class MyAppSettingModuleNetworkChangeReceiverSingletonTypeReference : TypeReference<NetworkChangeReceiver>()
