package com.jalririo.yingyudiandu.composition.widgets.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * Shows the fragments as the pages of the pager, in list order.
 */
fun ViewPager2.bindFragment(fm: FragmentManager, lifecycle: Lifecycle, fragments: List<Fragment>) {
    adapter = object : FragmentStateAdapter(fm, lifecycle) {
        override fun getItemCount() = fragments.size

        override fun createFragment(position: Int) = fragments[position]
    }
}
