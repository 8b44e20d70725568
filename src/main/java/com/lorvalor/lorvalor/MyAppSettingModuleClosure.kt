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

// Registers the bindings of the settings module; every binding is a synchronized singleton except the prefs factory.
internal class MyAppSettingModuleClosure
internal constructor(
	internal val app: MyApp
) :
	Function1<
			DI.Builder,
			Unit
			> {
	override fun invoke(receiver: DI.Builder) {
		receiver.Bind(generic<Retrofit>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<Retrofit>(), null, true,
				MyAppSettingModuleClosure1x1
			)
		)
		receiver.Bind(generic<ApolloClient>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<ApolloClient>(), null, true,
				MyAppSettingModuleClosure1x2
			)
		)
		receiver.Bind(generic<SharedPreferences>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<SharedPreferences>(), null, true,
				MyAppSettingModuleClosure1x3(
					this
				)
			)
		)
		receiver.Bind(generic<CompositeDisposable>(), null, null).with(
			Provider(receiver.contextType, generic<CompositeDisposable>(),
				MyAppSettingModuleClosure1x4
			)
		)
		receiver.Bind(generic<SchedulerProvider>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<AppSchedulerProvider>(), null, true,
				MyAppSettingModuleClosure1x5
			)
		)
		receiver.Bind(generic<AuthRepo>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<AuthRepo>(), null, true,
				MyAppSettingModuleClosure1x6
			)
		)
		receiver.Bind(generic<GalleryRepo>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<GalleryRepo>(), null, true,
				MyAppSettingModuleClosure1x7
			)
		)
		receiver.Bind(generic<ImagesRepo>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<ImagesRepo>(), null, true,
				MyAppSettingModuleClosure1x8
			)
		)
		receiver.Bind(generic<ImageTasksRepo>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<ImageTasksRepo>(), null, true,
				MyAppSettingModuleClosure1x9
			)
		)
		receiver.Bind(generic<UploadImagesRepo>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<UploadImagesRepo>(), null, true,
				MyAppSettingModuleClosure1x10
			)
		)
		receiver.Bind(generic<NetworkChangeReceiver>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<NetworkChangeReceiver>(), null, true,
				MyAppSettingModuleClosure1x11(
					this
				)
			)
		)
		receiver.Bind(generic<UserRepo>(), null, null).with(
			Singleton(receiver.scope, receiver.contextType, generic<UserRepo>(), null, true,
				MyAppSettingModuleClosure1x12
			)
		)
	}
}
