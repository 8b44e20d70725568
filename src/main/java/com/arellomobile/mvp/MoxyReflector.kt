package com.arellomobile.mvp

/**
 * Stands in for the MoxyReflector that moxy-compiler would generate: finds this tree's hand-written
 * `<Class>$$PresentersBinder` and `<Presenter>$$ViewStateProvider` classes by name.
 * A class (not an object): MvpProcessor probes for it with `new MoxyReflector()`.
 */
class MoxyReflector {

    companion object {
        private val presenterBinders = HashMap<Class<*>, List<Any>?>()
        private val viewStateProviders = HashMap<Class<*>, ViewStateProvider?>()
        private val strategies = HashMap<Class<*>, Any>()

        private fun newInstanceOrNull(className: String): Any? = try {
            Class.forName(className).newInstance()
        } catch (e: ClassNotFoundException) {
            null
        }

        /** Binders of [delegated] and of its superclasses, or null if none of them has one. */
        @JvmStatic
        @Synchronized
        fun getPresenterBinders(delegated: Class<*>): List<Any>? {
            if (!presenterBinders.containsKey(delegated)) {
                presenterBinders[delegated] = generateSequence<Class<*>>(delegated) { it.superclass }
                    .mapNotNull { newInstanceOrNull(it.name + MvpProcessor.PRESENTER_BINDER_SUFFIX) }
                    .toList()
                    .takeIf { it.isNotEmpty() }
            }
            return presenterBinders[delegated]
        }

        @JvmStatic
        @Synchronized
        fun getViewState(presenterClass: Class<*>): Any? {
            if (!viewStateProviders.containsKey(presenterClass)) {
                viewStateProviders[presenterClass] =
                    newInstanceOrNull(presenterClass.name + MvpProcessor.VIEW_STATE_PROVIDER_SUFFIX) as? ViewStateProvider
            }
            return viewStateProviders[presenterClass]?.viewState
        }

        @JvmStatic
        @Synchronized
        fun getStrategy(strategyClass: Class<*>): Any =
            strategies.getOrPut(strategyClass) { strategyClass.newInstance() }
    }
}
