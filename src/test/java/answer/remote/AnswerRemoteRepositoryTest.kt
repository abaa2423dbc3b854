/*
 * Runs the repository against a local AnswerServer under Robolectric. Each test checks what a call
 * hands back: sometimes the BaseResponse, sometimes its bare result, and the null it gives on
 * failure. JUnit makes a fresh instance, and with it a fresh server, for every test, so user ids
 * and envelope numbers restart at u1 and r1.
 */
package answer.remote

import android.provider.Settings
import com.cysalor.answer.home.AnswerRepositoryFactory
import com.cysalor.answer.model.QuestionBean
import com.cysalor.answer.model.SelectionBean
import com.cysalor.answer.model.UnFinishedBean
import com.cysalor.answer.model.UserBean
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AnswerServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AnswerRemoteRepositoryTest {
    private val server = AnswerServer()
    /**
     * RetrofitClient.create reads the global baseUrl each time it runs, so the address is set to
     * this server before the repository is built in the same expression.
     */
    private val repository = RetrofitClient.run { baseUrl = server.url; AnswerRepositoryFactory()() }

    @After
    fun tearDown() = server.server.shutdown()

    private suspend fun login(code: String) = repository.wxLogin(code, "d", "1", "2", "i", "a", "m", "o")!!.result!!.userId

    @Test
    fun loginThenUserInfo() = runBlocking {
        val userId = login("code-a")
        // AnswerServer keeps one userId per login code: code-a again gives u1, and the new code-b
        // gives u2.
        assertEquals(listOf(userId, "u2"), listOf(login("code-a"), login("code-b")))
        assertEquals(UserBean(userId, "0"), repository.getUserInfo(userId))
        // The server echoes the path and the request body, so this checks that deleteSelf sends an
        // empty JSON object.
        assertEquals("deleteSelf {}", repository.deleteSelf()!!.result)
    }

    @Test
    fun questionThenRightAndWrongSelection() = runBlocking {
        val question = repository.getQuestion("u1")!!.result!!
        assertEquals(QuestionBean("q1", "2 + 2 = ?", listOf("3", "4")), question)
        assertEquals(SelectionBean(true), repository.checkSelection("u1", "4", question.questionId)!!.result)
        assertEquals(SelectionBean(false), repository.checkSelection("u1", "3", question.questionId)!!.result)
        // ANDROID_ID is set only now, and the echoed statistic body must contain it, so the device
        // id has to be read when statistic is called.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "dev-1")
        assertTrue("\"deviceId\":\"dev-1\"" in repository.statistic("1", "quiz", "u1")!!.result!!)
    }

    @Test
    fun envelopesOpenOnceAndFeedBulletScreensAndMoney() = runBlocking {
        val userId = login("code")
        val envelopes = repository.getTenRedEnvelope(userId)!!.redEnveNos
        assertEquals(10, envelopes.toSet().size)
        assertEquals("1", repository.openRedEnvelope(userId, envelopes[3])!!.result!!.money)
        // Each number is dealt once, so reopening r4, or opening a number never dealt, answers
        // code 1 with no result.
        assertNull(repository.openRedEnvelope(userId, envelopes[3])!!.result)
        assertNull(repository.openRedEnvelope(userId, "unknown")!!.result)
        assertEquals("$userId opened 1", repository.getBulletScreens()!!.single().content)
        assertEquals("2", repository.openLuckDraw(userId)!!.money)
        assertEquals("3", repository.openTodayDraw("today", userId)!!.money)
        // The balance adds up to 6: 1 from the envelope, 2 from the luck draw and 3 from today's
        // draw.
        assertEquals("6", repository.getUserInfo(userId)!!.money)
    }

    @Test
    fun switchesTasksAndRecordedCalls() = runBlocking {
        assertEquals(true, repository.getSwitch("ad")!!.open)
        assertEquals(false, repository.getSwitch("unknown")!!.open)
        assertEquals(UnFinishedBean("sign"), repository.getUnFinishedUserTasks())
        repository.completedTask("sign")
        assertEquals(UnFinishedBean("share"), repository.getUnFinishedUserTasks())
        assertEquals("seeAd userId=u1", repository.seeAd("u1")!!.result)
        assertEquals("firstPay {}", repository.firstPay()!!.result)
        repository.seeAdRedOrTask("r1", "red")
        // Only the echo-only calls are recorded, in call order; completedTask and the reads are
        // not recorded.
        assertEquals(listOf("seeAd", "firstPay", "seeAdRedOrTask"), server.recorded.map { it.substringBefore(" ") })
    }

    @Test
    fun filesUploadInOneRequestAndNoneSendsNothing() = runBlocking {
        val files = listOf("abc", "defg").map { File.createTempFile("img", ".jpg").apply { writeText(it) }.path }
        assertEquals("2 parts", repository.uploadSingleFile(files)!!.result!!.substringBefore(","))
        assertEquals(1, server.server.requestCount)
        // An empty list gives null without sending any request, which the unchanged request count
        // shows.
        assertNull(repository.uploadSingleFile(emptyList()))
        assertEquals(1, server.server.requestCount)
    }

    @Test
    fun serverDownHttpErrorAndBadBodyGiveNull() = runBlocking {
        val broken = MockWebServer()
        // MockWebServer's default queue serves these in request order: getUserInfo meets the 500,
        // and getQuestion gets the unparsable body.
        broken.enqueue(MockResponse().setResponseCode(500))
        broken.enqueue(MockResponse().setBody("not json"))
        RetrofitClient.baseUrl = broken.url("/").toString()
        val other = AnswerRepositoryFactory()()
        assertNull(other.getUserInfo("u1"))
        assertNull(other.getQuestion("u1"))
        broken.shutdown()
        assertNull(other.getSwitch("ad"))
    }
}
