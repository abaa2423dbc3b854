/*
 * Reading instance before AnswerApplication.onCreate assigns it throws
 * UninitializedPropertyAccessException.
 */
package g.o.a.d.e

import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * Holds the app's IWXAPI, made once when the app starts.
 */
class WxApiHolder(val api: IWXAPI) {
    companion object {
        lateinit var instance: WxApiHolder
    }
}
