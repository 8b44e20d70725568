package com.lorvalor.lorvalor

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LifecycleCoroutineScope
import org.kodein.di.DI
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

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
			val tmpTypeInfo = generic<Context>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<Context>(), null, true,
					MyAppSettingModuleClosure1x1
				)
			)
		}
		run {
			val tmpTypeInfo = generic<LifecycleCoroutineScope>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<LifecycleCoroutineScope>(), null, true,
					MyAppSettingModuleClosure1x2
				)
			)
		}
		run {
			val tmpTypeInfo = generic<Application>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<Application>(), null, true,
					MyAppSettingModuleClosure1x3(
						this@MyAppSettingModuleClosure
					)
				)
			)
		}
		run {
			val tmpTypeInfo = generic<(Context) -> IPrefs>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Provider(receiver.contextType, generic<(Context) -> IPrefs>(),
					MyAppSettingModuleClosure1x4
				)
			)
		}
		run {
			val tmpTypeInfo = generic<IPrefs>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<IPrefs>(), null, true,
					MyAppSettingModuleClosure1x5
				)
			)
		}
		run {
			val tmpTypeInfo = generic<UserStatus>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<UserStatus>(), null, true,
					MyAppSettingModuleClosure1x6
				)
			)
		}
		run {
			val tmpTypeInfo = generic<IUserService>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<IUserService>(), null, true,
					MyAppSettingModuleClosure1x7
				)
			)
		}
		run {
			val tmpTypeInfo = generic<IAnalyticsService>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<IAnalyticsService>(), null, true,
					MyAppSettingModuleClosure1x8
				)
			)
		}
		run {
			val tmpTypeInfo = generic<IBasketService>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<IBasketService>(), null, true,
					MyAppSettingModuleClosure1x9
				)
			)
		}
		run {
			val tmpTypeInfo = generic<IAuthService>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<IAuthService>(), null, true,
					MyAppSettingModuleClosure1x10
				)
			)
		}
		run {
			val tmpTypeInfo = generic<SharedPreferences>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<SharedPreferences>(), null, true,
					MyAppSettingModuleClosure1x11(
						this@MyAppSettingModuleClosure
					)
				)
			)
		}
		run {
			val tmpTypeInfo = generic<IUsersRepository>()
			receiver.Bind(tmpTypeInfo, null, null).with(
				Singleton(receiver.scope, receiver.contextType, generic<IUsersRepository>(), null, true,
					MyAppSettingModuleClosure1x12
				)
			)
		}
	}
}
