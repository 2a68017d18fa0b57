// The front-desk staff info tab ("one") of NewReceptionActivity.
package com.gb.huixiangshou.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseFragment

class UserInfoFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_user_info, container, false)
    }
}
