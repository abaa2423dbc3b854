/*
 * Declares the server's HTTP endpoints for Retrofit; RetrofitClient.create turns the interface
 * into a working client. Most calls POST a RequestBody that the caller builds, and the rest are
 * GETs that pass their inputs as query parameters. Every reply is parsed by Gson into a
 * BaseResponse whose result type depends on the endpoint. Endpoints that return only a message or
 * an echo use a plain String result. All methods suspend, so they must be called from a coroutine.
 */
package answer.remote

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
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface AnswerApi {
    /**
     * The paths have no leading slash, so Retrofit appends them to the base URL's path instead of
     * replacing that path.
     */
    @POST("getQuestion")
    suspend fun getQuestion(@Body body: RequestBody): BaseResponse<QuestionBean>

    @POST("checkSelection")
    suspend fun checkSelection(@Body body: RequestBody): BaseResponse<SelectionBean>

    @POST("openRedEnvelope")
    suspend fun openRedEnvelope(@Body body: RequestBody): BaseResponse<OpenRedBean>

    @POST("seeAdRedOrTask")
    suspend fun seeAdRedOrTask(@Body body: RequestBody): BaseResponse<String>

    @POST("completedTask")
    suspend fun completedTask(@Body body: RequestBody): BaseResponse<String>

    @POST("firstPay")
    suspend fun firstPay(@Body body: RequestBody): BaseResponse<String>

    @POST("statistic")
    suspend fun statistic(@Body body: RequestBody): BaseResponse<String>

    @POST("wxLogin")
    suspend fun wxLogin(@Body body: RequestBody): BaseResponse<WxLoginBean>

    @POST("deleteSelf")
    suspend fun deleteSelf(@Body body: RequestBody): BaseResponse<String>

    @GET("getSwitch")
    suspend fun getSwitch(@Query("api") api: String): BaseResponse<SwitchBean>?

    @GET("getBulletScreens")
    suspend fun getBulletScreens(): BaseResponse<List<BulletScreenBean>>

    @GET("getUserInfo")
    suspend fun getUserInfo(@Query("userId") userId: String): BaseResponse<UserBean>

    @GET("getUnFinishedUserTasks")
    suspend fun getUnFinishedUserTasks(): BaseResponse<UnFinishedBean>?

    @GET("getTenRedEnvelope")
    suspend fun getTenRedEnvelope(@Query("userId") userId: String): BaseResponse<TenRedBean>

    @GET("openLuckDraw")
    suspend fun openLuckDraw(@Query("userId") userId: String): BaseResponse<LuckDrawBean>

    @GET("seeAd")
    suspend fun seeAd(@Query("userId") userId: String): BaseResponse<String>

    @GET("openTodayDraw")
    suspend fun openTodayDraw(@Query("id") id: String, @Query("userId") userId: String): BaseResponse<TodayDrawBean>

    @Multipart
    @POST("uploadSingleFile")
    suspend fun uploadSingleFile(@Part parts: List<MultipartBody.Part>): BaseResponse<String>
}
