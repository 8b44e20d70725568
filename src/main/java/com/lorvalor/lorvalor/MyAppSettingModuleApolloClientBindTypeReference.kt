/*
 * Subclassing Kodein's TypeReference keeps the ApolloClient type argument at runtime.
 */
package com.lorvalor.lorvalor

import com.apollographql.apollo.ApolloClient

import org.kodein.di.TypeReference

class MyAppSettingModuleApolloClientBindTypeReference : TypeReference<ApolloClient>()
