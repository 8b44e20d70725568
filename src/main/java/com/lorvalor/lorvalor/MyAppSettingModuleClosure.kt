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
		run {
			val tmpTypeInfo = generic<Retrofit>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<Retrofit>(), null, true,
					MyAppSettingModuleClosure1x1
				)
			)
		}
		run {
			val tmpTypeInfo = generic<ApolloClient>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<ApolloClient>(), null, true,
					MyAppSettingModuleClosure1x2
				)
			)
		}
		run {
			val tmpTypeInfo = generic<SharedPreferences>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<SharedPreferences>(), null, true,
					MyAppSettingModuleClosure1x3(
						this@MyAppSettingModuleClosure
					)
				)
			)
		}
		run {
			val tmpTypeInfo = generic<CompositeDisposable>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Provider(receiver.contextType, generic<CompositeDisposable>(),
					MyAppSettingModuleClosure1x4
				)
			)
		}
		run {
			val tmpTypeInfo = generic<SchedulerProvider>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<AppSchedulerProvider>(), null, true,
					MyAppSettingModuleClosure1x5
				)
			)
		}
		run {
			val tmpTypeInfo = generic<AuthRepo>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<AuthRepo>(), null, true,
					MyAppSettingModuleClosure1x6
				)
			)
		}
		run {
			val tmpTypeInfo = generic<GalleryRepo>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<GalleryRepo>(), null, true,
					MyAppSettingModuleClosure1x7
				)
			)
		}
		run {
			val tmpTypeInfo = generic<ImagesRepo>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<ImagesRepo>(), null, true,
					MyAppSettingModuleClosure1x8
				)
			)
		}
		run {
			val tmpTypeInfo = generic<ImageTasksRepo>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<ImageTasksRepo>(), null, true,
					MyAppSettingModuleClosure1x9
				)
			)
		}
		run {
			val tmpTypeInfo = generic<UploadImagesRepo>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<UploadImagesRepo>(), null, true,
					MyAppSettingModuleClosure1x10
				)
			)
		}
		run {
			val tmpTypeInfo = generic<NetworkChangeReceiver>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<NetworkChangeReceiver>(), null, true,
					MyAppSettingModuleClosure1x11(
						this@MyAppSettingModuleClosure
					)
				)
			)
		}
		run {
			val tmpTypeInfo = generic<UserRepo>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<UserRepo>(), null, true,
					MyAppSettingModuleClosure1x12
				)
			)
		}
	}
}
