/*
 * Supplies Kodein with the Retrofit instance returned by ApiRest.getApi.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.services.ApiRest

import org.kodein.di.bindings.NoArgSimpleBindingDI

import retrofit2.Retrofit

internal object MyAppSettingModuleRetrofitClosure:(NoArgSimpleBindingDI<Any>) -> Retrofit{
    /**
     * Ignores di, so nothing is resolved from the container here.
     */
    override operator fun invoke(di: NoArgSimpleBindingDI<Any>): Retrofit {
        return ApiRest.getApi()
    }
}
