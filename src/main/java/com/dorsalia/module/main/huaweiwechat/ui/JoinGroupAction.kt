package com.dorsalia.module.main.huaweiwechat.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.dorsalia.lib.instrument.utils.IntentUtils

/**
 * 点击加群: opens QQ on the join page of the group whose key is groupKey (the theme's qqGroup).
 */
class JoinGroupAction(private val groupKey: String, private val context: Context) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(
            "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$groupKey"
        ))
        IntentUtils.startActivity(context, intent)
    }
}
