// Stand-in for FragNav (com.ncapdevi:frag-nav), which no registry serves: a tab + stack navigator over a
// FragmentManager and one container view. Each tab has its own stack of fragments, started lazily with the
// tab's root fragment; switching tabs and pushing hide (HIDE) or detach (DETACH) the fragment on top, popping
// removes it. Transactions are committed at once (commitNow), so currentFrag and the FragmentManager agree
// as soon as a call returns. Only the members MainActivity calls.
package com.ncapdevi.fragnav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

class FragNavController(private val fragmentManager: FragmentManager, private val containerId: Int) {

    var rootFragments: List<Fragment>? = null
    var defaultTransactionOptions: FragNavTransactionOptions? = null
    var fragmentHideStrategy: Int = DETACH

    var currentStackIndex: Int = NO_TAB
        private set

    private val stacks: MutableList<MutableList<Fragment>> = mutableListOf()
    private var committing = false

    val currentFrag: Fragment?
        get() = stacks.getOrNull(currentStackIndex)?.lastOrNull()

    val isRootFragment: Boolean
        get() = (stacks.getOrNull(currentStackIndex)?.size ?: 0) <= 1

    // Fragments the FragmentManager restored into the container (after a re-creation) are dropped: the
    // stacks start again from the root fragments.
    fun initialize(index: Int, savedInstanceState: Bundle?) {
        val roots = rootFragments ?: throw IllegalStateException("rootFragments must be set before initialize")
        stacks.clear()
        roots.forEach { _ -> stacks.add(mutableListOf()) }
        currentStackIndex = NO_TAB
        val stale = fragmentManager.fragments.filter { it.id == containerId }
        if (stale.isNotEmpty()) commit { stale.forEach { remove(it) } }
        switchTab(index)
    }

    fun switchTab(index: Int) {
        if (index == currentStackIndex) return
        val stack = stacks[index]
        val previous = currentFrag
        commit {
            previous?.let { hideOrDetach(it) }
            if (stack.isEmpty()) {
                val root = rootFragments!![index]
                stack.add(root)
                add(containerId, root)
            } else {
                showOrAttach(stack.last())
            }
        }
        currentStackIndex = index
    }

    fun pushFragment(fragment: Fragment) {
        val previous = currentFrag
        stacks[currentStackIndex].add(fragment)
        commit {
            previous?.let { hideOrDetach(it) }
            add(containerId, fragment)
        }
    }

    fun popFragment() {
        val stack = stacks.getOrNull(currentStackIndex) ?: return
        if (stack.size <= 1) return
        val top = stack.removeAt(stack.size - 1)
        commit {
            remove(top)
            showOrAttach(stack.last())
        }
    }

    private fun FragmentTransaction.hideOrDetach(fragment: Fragment) {
        if (fragmentHideStrategy == HIDE) hide(fragment) else detach(fragment)
    }

    private fun FragmentTransaction.showOrAttach(fragment: Fragment) {
        if (fragmentHideStrategy == HIDE) show(fragment) else attach(fragment)
    }

    // commitNow, unless a fragment callback of our own running commit navigates again: then it is queued.
    private fun commit(block: FragmentTransaction.() -> Unit) {
        val transaction = fragmentManager.beginTransaction()
        defaultTransactionOptions?.let { transaction.setTransition(it.transition) }
        transaction.block()
        if (committing) {
            transaction.commitAllowingStateLoss()
            return
        }
        committing = true
        try {
            transaction.commitNowAllowingStateLoss()
        } finally {
            committing = false
        }
    }

    companion object {
        const val TAB1 = 0
        const val TAB2 = 1
        const val TAB3 = 2
        const val DETACH = 0
        const val HIDE = 1
        private const val NO_TAB = -1
    }
}

class FragNavTransactionOptions private constructor(val transition: Int) {

    class Builder {
        private var transition: Int = FragmentTransaction.TRANSIT_NONE

        fun transition(transition: Int): Builder {
            this.transition = transition
            return this
        }

        fun build() = FragNavTransactionOptions(transition)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
