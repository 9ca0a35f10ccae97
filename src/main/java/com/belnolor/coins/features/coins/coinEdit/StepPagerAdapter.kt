/*
 * Supplies the thirteen pages of the coin edit pager by mapping each position to a step fragment.
 * Most positions are single-field steps keyed by a field name. Position 3 is the date step,
 * position 5 is a basic-info step and the last page is the edit fragment.
 */
package com.belnolor.coins.features.coins.coinEdit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class StepPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /**
     * Must equal the number of positions handled in createFragment. A larger count would reach the
     * throwing branch.
     */
    override fun getItemCount(): Int = 13 // Количество экранов

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> StepSingleFieldFragment.newInstance("name")
            1 -> StepSingleFieldFragment.newInstance("seriyagrup")
            2 -> StepSingleFieldFragment.newInstance("nominal")
            3 -> StepDateInputFragment()
            4 -> StepSingleFieldFragment.newInstance("dopinfo3")
            // Uses the same key as position 11 but a different fragment type.
            5 -> StepBasicInfoFragment.newInstance("dopinfo")
            6 -> StepSingleFieldFragment.newInstance("avers")
            7 -> StepSingleFieldFragment.newInstance("revers")
            8 -> StepSingleFieldFragment.newInstance("dopinfo1")
            9 -> StepSingleFieldFragment.newInstance("dopinfo2")
            10 -> StepSingleFieldFragment.newInstance("dopinfo4")
            11 -> StepSingleFieldFragment.newInstance("dopinfo")
            12 -> DetailEditFragment()
            else -> throw IllegalArgumentException("Unknown position $position")
        }
    }
}
