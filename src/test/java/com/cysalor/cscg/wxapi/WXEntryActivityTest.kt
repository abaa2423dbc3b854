/*
 * Drives WXEntryActivity with intents built the way the WeChat SDK sends them. For each kind of
 * answer or request, it checks what is logged, whether a login reaches AnswerViewModel and whether
 * the activity finishes.
 */
package com.cysalor.cscg.wxapi

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import answer.remote.RetrofitClient
import com.cysalor.answer.home.AnswerViewModel
import com.cysalor.cscg.AnswerApplication
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.AnswerServer

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    /** The intent WeChat sends back, built by the SDK's own sender. */
    private fun fromWeChat(toBundle: (Bundle) -> Unit): Intent {
        val app = RuntimeEnvironment.getApplication()
        // MMessageActV2.send starts the target activity; Robolectric records that intent instead
        // of launching it, and nextStartedActivity takes it back.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            bundle = Bundle().also(toBundle)
        })
        return shadowOf(app).nextStartedActivity
            .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
    }

    private fun start(intent: Intent) = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()

    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun loginAnswerLogsInWithItsCodeAndCloses() {
        // The app must use its own Application class, so that onCreate has set the context and
        // WxApiHolder.instance.
        assertTrue(RuntimeEnvironment.getApplication() is AnswerApplication)
        val server = AnswerServer()
        RetrofitClient.baseUrl = server.url
        val activity = start(fromWeChat(SendAuth.Resp().apply { code = "c0de" }::toBundle)).get()
        assertTrue(logged("WXEntryActivity::").any { it.startsWith("code: c0de,") })
        // Waits up to about 5 seconds, idling the main looper, for the login to complete and close
        // the activity.
        repeat(500) { if (!activity.isFinishing) Thread.sleep(10).also { shadowOf(Looper.getMainLooper()).idle() } }
        // A fresh AnswerServer answers the first login code with u1. ViewModelProvider returns the
        // instance held in this activity's store.
        assertEquals("u1", ViewModelProvider(activity)[AnswerViewModel::class.java].wxLoginLiveData.value?.userId)
        assertTrue(activity.isFinishing)
        server.server.shutdown()
    }

    @Test
    fun otherAnswerOrDeniedLoginCloses() {
        // Answers other than a login, and a cancelled login, both finish the activity at once.
        assertTrue(start(fromWeChat(SendMessageToWX.Resp()::toBundle)).get().isFinishing)
        val denied = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }
        assertTrue(start(fromWeChat(denied::toBundle)).get().isFinishing)
    }

    @Test
    fun requestIsLogged() {
        start(fromWeChat(ShowMessageFromWX.Req().apply { message = WXMediaMessage() }::toBundle))
        // single() requires exactly one line under the LogUtil tag.
        assertTrue(logged("LogUtil::").single().startsWith("onReq, "))
    }

    @Test
    fun intentNotFromWeChatDispatchesNothing() {
        // A plain intent carries no WeChat data, so nothing is logged and the activity stays open.
        val activity = start(Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java)).get()
        assertEquals(listOf<String>(), logged("WXEntryActivity::") + logged("LogUtil::"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun secondAnswerThroughOnNewIntent() {
        val controller = start(fromWeChat(SendAuth.Resp().apply { code = "first" }::toBundle))
        val second = fromWeChat(SendMessageToWX.Resp()::toBundle)
        // newIntent delivers the second answer to the running activity; it must become the
        // activity's intent and close it.
        controller.newIntent(second)
        assertSame(second, controller.get().intent)
        assertTrue(controller.get().isFinishing)
    }
}
