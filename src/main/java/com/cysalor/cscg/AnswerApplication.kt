/*
 * At process start, stores the application context for static lookups such as
 * SplashFragment.getDeviceId. It also creates the single WeChat API object in WxApiHolder.instance
 * from the app id resource.
 */
package com.cysalor.cscg

import android.app.Application
import android.content.Context
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import g.o.a.d.e.WxApiHolder

class AnswerApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        WxApiHolder.instance = WxApiHolder(WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true))
    }

    companion object {
        var context: Context? = null
    }
}
