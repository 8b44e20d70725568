/*
 * Supplies Kodein with the ApolloClient returned by ApiGraphQL.getApolloClient.
 */
package com.lorvalor.lorvalor

import com.apollographql.apollo.ApolloClient
import com.lorvalor.lorvalor.net.services.ApiGraphQL

import org.kodein.di.bindings.NoArgSimpleBindingDI

internal object MyAppSettingModuleApolloClientClosure : (NoArgSimpleBindingDI<Any>) -> ApolloClient {
    /**
     * The binding context di goes unused, so nothing is resolved from the container here.
     */
    override operator fun invoke(di: NoArgSimpleBindingDI<Any>): ApolloClient {
        return ApiGraphQL.getApolloClient()
    }
}
