/*
 * Supplies the body of the Kodein settings module as a function that takes a `DI.Builder`. `MyApp`
 * passes it to `DI.Module`, and `invoke` runs when the container imports that module. Each binding
 * pairs a generic type token with a factory closure. The SharedPreferences and
 * NetworkChangeReceiver closures also receive this instance, which gives them the app. A singleton
 * binding creates its value on first retrieval and returns that same instance afterwards.
 */
package com.lorvalor.lorvalor

import android.content.SharedPreferences
import com.apollographql.apollo.ApolloClient
import com.lorvalor.lorvalor.net.repo.*
import com.lorvalor.lorvalor.utils.NetworkChangeReceiver
import com.lorvalor.lorvalor.utils.rx.AppSchedulerProvider
import com.lorvalor.lorvalor.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.DI
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic
import retrofit2.Retrofit

// Registers the bindings of the settings module; every binding is a synchronized singleton except the CompositeDisposable provider.
internal class MyAppSettingModuleClosure
/**
 * Closures that are handed this instance reach the Application through `app`.
 */
internal constructor(
	internal val app: MyApp
) :
	Function1<
			DI.Builder,
			Unit
			> {
	// Each `Bind` call passes a null tag, so the binding is matched by type alone, and a null
	// override flag, which leaves the module's default override policy.
	override fun invoke(receiver: DI.Builder) {
		receiver.Bind(generic<Retrofit>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<Retrofit>(), null, true,
				MyAppSettingModuleRetrofitClosure
			)
		)
		receiver.Bind(generic<ApolloClient>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<ApolloClient>(), null, true,
				MyAppSettingModuleApolloClientClosure
			)
		)
		receiver.Bind(generic<SharedPreferences>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<SharedPreferences>(), null, true,
				MyAppSettingModuleSharedPreferencesClosure(
					this
				)
			)
		)
		// A fresh CompositeDisposable is created on each retrieval, so clearing one consumer's
		// disposables leaves every other consumer's untouched.
		receiver.Bind(generic<CompositeDisposable>(), null, null).with(
			Provider(receiver.contextType, generic<CompositeDisposable>(),
				MyAppSettingModuleCompositeDisposableClosure
			)
		)
		// The binding is registered under the `SchedulerProvider` interface but builds an
		// `AppSchedulerProvider`. Injection must therefore ask for the interface type.
		receiver.Bind(generic<SchedulerProvider>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<AppSchedulerProvider>(), null, true,
				MyAppSettingModuleSchedulerProviderClosure
			)
		)
		receiver.Bind(generic<AuthRepo>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<AuthRepo>(), null, true,
				MyAppSettingModuleAuthRepoClosure
			)
		)
		receiver.Bind(generic<GalleryRepo>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<GalleryRepo>(), null, true,
				MyAppSettingModuleGalleryRepoClosure
			)
		)
		receiver.Bind(generic<ImagesRepo>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<ImagesRepo>(), null, true,
				MyAppSettingModuleImagesRepoClosure
			)
		)
		receiver.Bind(generic<ImageTasksRepo>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<ImageTasksRepo>(), null, true,
				MyAppSettingModuleImageTasksRepoClosure
			)
		)
		receiver.Bind(generic<UploadImagesRepo>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<UploadImagesRepo>(), null, true,
				MyAppSettingModuleUploadImagesRepoClosure
			)
		)
		receiver.Bind(generic<NetworkChangeReceiver>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<NetworkChangeReceiver>(), null, true,
				MyAppSettingModuleNetworkChangeReceiverClosure(
					this
				)
			)
		)
		receiver.Bind(generic<UserRepo>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<UserRepo>(), null, true,
				MyAppSettingModuleUserRepoClosure
			)
		)
	}
}
