/*
 * Checks that AnswerViewModel's three home loads reach their LiveData. A WXEntryActivity built
 * from a plain intent serves as the ViewModelStoreOwner.
 */
package com.cysalor.answer.home

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import answer.remote.RetrofitClient
import com.cysalor.answer.model.BulletScreenBean
import com.cysalor.answer.model.UserBean
import com.cysalor.cscg.wxapi.WXEntryActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AnswerServer

@RunWith(RobolectricTestRunner::class)
class AnswerViewModelTest {
    /**
     * Idles the main looper so viewModelScope work can finish, then returns the first non-null
     * value. Null counts as "not yet", so a failed load fails here after about 500 tries of 10 ms
     * each.
     */
    private fun <T : Any> await(data: LiveData<T?>): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            data.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    @Test
    fun homeLoadsFillTheirLiveData() {
        val server = AnswerServer()
        RetrofitClient.baseUrl = server.url
        val intent = Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java)
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity).get(AnswerViewModel::class.java)
        // Logs in and opens envelope r1 directly, so before the ViewModel loads, the server holds
        // one bullet line and a balance of 1.
        val userId = runBlocking {
            val userId = viewModel.repository.wxLogin("code", "", "", "", "", "", "", "")!!.result!!.userId
            viewModel.repository.openRedEnvelope(userId, viewModel.repository.getTenRedEnvelope(userId)!!.redEnveNos[0])
            userId
        }

        viewModel.getBulletScreens()
        viewModel.getTenRedEnvelope(userId)
        viewModel.getUserInfo(userId)

        assertEquals(listOf(BulletScreenBean("$userId opened 1")), await(viewModel.bulletScreensLiveData))
        // The setup was dealt r1 to r10, so the ViewModel's batch starts at r11.
        assertEquals(listOf("r11", "r12"), await(viewModel.tenRedEnvelopeLiveData).redEnveNos.take(2))
        assertEquals(UserBean(userId, "1"), await(viewModel.userInfoLiveData))
        server.server.shutdown()
    }
}
