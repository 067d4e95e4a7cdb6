package com.dorsalia.module.main.fragment

import android.os.Bundle
import com.dorsalia.module.main.R
import com.dorsalia.module.main.content.base.BaseLazyFragment
import com.dalraria.gamelibrary.GameCenter

class GameFragment : BaseLazyFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_center
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // Replaces game_fm through this fragment's child fragment manager; allowing state loss avoids a
        // crash after state is saved, but the change may then be lost.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.game_fm, GameCenter.newFragment(holdingActivity, false))
                .commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
