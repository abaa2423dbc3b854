/*
 * Stand-in for the app's own server, which cannot be had here: an okhttp3 MockWebServer on
 * 127.0.0.1 whose Dispatcher answers each path of AnswerApi with a BaseResponse JSON built from
 * the request's own values. It keeps only the state that joins one call to the next.
 */
package stubs

import com.cysalor.answer.model.BulletScreenBean
import com.cysalor.answer.model.LuckDrawBean
import com.cysalor.answer.model.OpenRedBean
import com.cysalor.answer.model.QuestionBean
import com.cysalor.answer.model.SelectionBean
import com.cysalor.answer.model.SwitchBean
import com.cysalor.answer.model.TenRedBean
import com.cysalor.answer.model.TodayDrawBean
import com.cysalor.answer.model.UnFinishedBean
import com.cysalor.answer.model.UserBean
import com.cysalor.answer.model.WxLoginBean
import com.cysalor.answer.net.BaseResponse
import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress

class AnswerServer : Dispatcher() {
    val server = MockWebServer()
    val url get() = server.url("/").toString()

    /** The calls that are only recorded, as "path values". */
    val recorded = mutableListOf<String>()
    private val gson = Gson()
    private val questions = listOf(
        QuestionBean("q1", "2 + 2 = ?", listOf("3", "4")),
        QuestionBean("q2", "3 x 3 = ?", listOf("9", "6")),
    )
    private val answers = mapOf("q1" to "4", "q2" to "9")
    private var asked = 0
    private val users = HashMap<String, String>() // login code -> userId
    private val money = HashMap<String, Int>() // userId -> money paid so far
    private val dealt = HashSet<String>() // envelopes dealt and not yet opened
    private var envelopes = 0
    private val bullets = mutableListOf<BulletScreenBean>()
    private val tasks = listOf("sign", "share")
    private val completed = HashSet<String>()
    private val switches = setOf("ad", "draw")

    init {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    private fun pay(userId: String, amount: Int): String {
        money[userId] = (money[userId] ?: 0) + amount
        return amount.toString()
    }

    private fun answer(code: Int, msg: String, result: Any?) =
        MockResponse().setBody(gson.toJson(BaseResponse(code, msg, result)))

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath.removePrefix("/")
        val text = request.body.readUtf8()
        @Suppress("UNCHECKED_CAST")
        val body = (if (path == "uploadSingleFile") null else gson.fromJson(text, Map::class.java))
            as Map<String, String>? ?: emptyMap()
        val userId = url.queryParameter("userId") ?: body["userId"] ?: ""
        val result: Any? = when (path) {
            "wxLogin" -> WxLoginBean(users.getOrPut(body.getValue("code")) { "u${users.size + 1}" })
            "getUserInfo" -> UserBean(userId, (money[userId] ?: 0).toString())
            "getQuestion" -> questions[asked++ % questions.size]
            "checkSelection" -> SelectionBean(answers[body["questionId"]] == body["selection"])
            "getTenRedEnvelope" -> TenRedBean(List(10) { "r${++envelopes}".also { dealt += it } })
            "openRedEnvelope" -> if (dealt.remove(body["redEnveNo"])) {
                OpenRedBean(pay(userId, 1)).also { bullets += BulletScreenBean("$userId opened 1") }
            } else return answer(1, "envelope unknown or opened", null)
            "openLuckDraw" -> LuckDrawBean(pay(userId, 2))
            "openTodayDraw" -> TodayDrawBean(pay(userId, 3))
            "getSwitch" -> SwitchBean(url.queryParameter("api") in switches)
            "getBulletScreens" -> bullets
            "getUnFinishedUserTasks" -> tasks.firstOrNull { it !in completed }?.let(::UnFinishedBean)
            "completedTask" -> body.getValue("taskNo").also { completed += it }
            "statistic", "seeAd", "seeAdRedOrTask", "firstPay", "deleteSelf" ->
                "$path ${url.query ?: text}".also { recorded += it }
            "uploadSingleFile" -> "${text.split("Content-Disposition: form-data").size - 1} parts, ${request.bodySize} bytes"
            else -> return MockResponse().setResponseCode(404)
        }
        return answer(0, "ok", result)
    }
}
