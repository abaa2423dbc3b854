/*
 * Wraps the app's remote endpoints in suspend functions that return null instead of throwing.
 * Calls that post data put string fields in a HashMap, turn it into JSON through GsonProvider,
 * send it as an application/json request body and return the whole BaseResponse. Calls that take
 * path or query arguments return only the response's result field. All methods share the one
 * lazily created api, and each failure is caught, logged with the "AnswerRemoteRepository::" tag
 * and turned into null.
 */
package answer.remote

import android.util.Log
import com.testlife.keeplive.ad.log
import com.cysalor.answer.main.SplashFragment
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
import app.answer.data.net.json.GsonProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.HashMap

class AnswerRemoteRepository {
    /**
     * Kotlin's default lazy is synchronized, so RetrofitClient.create runs only once per
     * repository, even when several coroutines touch api at the same moment; api is the only state
     * the class keeps, so the methods need no call order.
     */
    val api: AnswerApi by lazy { RetrofitClient.create(AnswerApi::class.java) }

    suspend fun getQuestion(userId: String): BaseResponse<QuestionBean>? {
        return try {
            val param = HashMap<String, String>()
            param["userId"] = userId
            val json = GsonProvider.gson().toJson(param)
            // The media type string is a constant that parses, so toMediaTypeOrNull gives a
            // non-null type here; these same body-building steps repeat in every JSON-posting
            // method below.
            val jsonBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            api.getQuestion(jsonBody)
        } catch (e: Exception) {
            "getQuestion error!: ${e.message}".log("AnswerRemoteRepository::")
            // Any Exception thrown while building the body or during the call, such as a network
            // failure, ends up here, so callers must treat null as "no response" rather than wait
            // for an exception.
            null
        }
    }

    suspend fun checkSelection(
        userId: String,
        selection: String,
        questionId: String
    ): BaseResponse<SelectionBean>? {
        return try {
            val param = HashMap<String, String>()
            param["userId"] = userId
            param["selection"] = selection
            param["questionId"] = questionId
            val json = GsonProvider.gson().toJson(param)
            val jsonBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            api.checkSelection(jsonBody)
        } catch (e: Exception) {
            "checkSelection error!: ${e.message}".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun openRedEnvelope(
        userId: String,
        redEnveNo: String
    ): BaseResponse<OpenRedBean>? {
        return try {
            val param = HashMap<String, String>()
            param["userId"] = userId
            param["redEnveNo"] = redEnveNo
            val json = GsonProvider.gson().toJson(param)
            val jsonBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            api.openRedEnvelope(jsonBody)
        } catch (e: Exception) {
            "openRedEnvelope error!: ${e.message}".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun getSwitch(api: String): SwitchBean? {
        return try {
            // The parameter named api shadows the property, so this.api is needed to reach the
            // service; the safe call gives null both when the response itself is null and when its
            // result is null.
            this.api.getSwitch(api)?.result
        } catch (e: Exception) {
            "getSwitch: ".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun getBulletScreens(): List<BulletScreenBean>? {
        return try {
            // Unlike the JSON-posting methods, this method and the other path-argument methods
            // drop the BaseResponse wrapper and return only result, so for them a null covers both
            // a failed call and an empty result.
            api.getBulletScreens().result
        } catch (e: Exception) {
            "getBulletScreens: ".log("AnswerRemoteRepository::")
            null
        }
    }


    suspend fun getUserInfo(userId: String): UserBean? {
        return try {
            api.getUserInfo(userId).result
        } catch (e: Exception) {
            "getUserInfo: ".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun getUnFinishedUserTasks(): UnFinishedBean? {
        return try {
            api.getUnFinishedUserTasks()?.result
        } catch (e: Exception) {
            "getUnFinishedUserTasks: ".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun getTenRedEnvelope(userId: String): TenRedBean? {
        return try {
            api.getTenRedEnvelope(userId).result
        } catch (e: Exception) {
            "getTenRedEnvelope: ".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun openLuckDraw(userId: String): LuckDrawBean? {
        return try {
            api.openLuckDraw(userId).result
        } catch (e: Exception) {
            "openLuckDraw: ".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun seeAd(userId: String): BaseResponse<String>? {
        return try {
            // The full BaseResponse<String> is returned here, so the caller can inspect the
            // envelope even though only the user id is sent.
            api.seeAd(userId)
        } catch (e: Exception) {
            "seeAd: ".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun seeAdRedOrTask(
        no: String,
        type: String
    ): BaseResponse<String>? {
        return try {
            val param = HashMap<String, String>()
            param["no"] = no
            param["type"] = type
            "seeAdRedOrTask: $param".log("AnswerRemoteRepository::")
            val json = GsonProvider.gson().toJson(param)
            val jsonBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            api.seeAdRedOrTask(jsonBody)
        } catch (e: Exception) {
            "getQuestion error!: ${e.message}".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun completedTask(taskNo: String): BaseResponse<String>? {
        return try {
            val param = HashMap<String, String>()
            param["taskNo"] = taskNo
            val json = GsonProvider.gson().toJson(param)
            val jsonBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            api.completedTask(jsonBody)
        } catch (e: Exception) {
            "completedTask error!: ${e.message}".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun firstPay(): BaseResponse<String>? {
        return try {
            val param = HashMap<String, String>()
            // An empty HashMap serializes to {}, so the endpoint still receives a JSON object body
            // with no fields; deleteSelf below posts the same empty body.
            val json = GsonProvider.gson().toJson(param)
            val jsonBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            api.firstPay(jsonBody)
        } catch (e: Exception) {
            "firstPay error!: ${e.message}".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun openTodayDraw(id: String, userId: String): TodayDrawBean? {
        return try {
            api.openTodayDraw(id, userId).result
        } catch (e: Exception) {
            "openLuckDraw: ".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun statistic(
        correct: String,
        type: String,
        userId: String
    ): BaseResponse<String>? {
        return try {
            val param = HashMap<String, String>()
            param["correct"] = correct
            param["type"] = type
            param["userId"] = userId
            // This is the only method that fills deviceId itself, reading it from
            // SplashFragment.getDeviceId() at call time, whereas wxLogin takes it from its caller;
            // the whole map, deviceId included, is logged on the next line.
            param["deviceId"] = SplashFragment.getDeviceId()
            "statistic: $param".log("AnswerRemoteRepository::")
            val json = GsonProvider.gson().toJson(param)
            val jsonBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            api.statistic(jsonBody)
        } catch (e: Exception) {
            "getQuestion error!: ${e.message}".log("AnswerRemoteRepository::")
            null
        }
    }
    suspend fun wxLogin(
        code:String,
        deviceId:String,
        position:String,
        phoneNo:String,
        imei:String,
        androidId:String,
        mac:String,
        oaId:String,
    ): BaseResponse<WxLoginBean>? {
        return try {
            val param = HashMap<String, String>()
            param["code"] = code
            param["deviceId"] = deviceId
            param["position"] = position
            param["phoneNo"] = phoneNo
            param["imei"] = imei
            // The JSON keys androidid and oaid are lowercase and differ from the parameter names,
            // so renaming these map keys would change the field names the server receives.
            param["androidid"] = androidId
            param["mac"] = mac
            param["oaid"] = oaId
            val json = GsonProvider.gson().toJson(param)
            // only the keys are logged, the values hold the login code and device identifiers
            Log.d("AnswerRemoteRepository::", "wxLogin: param: ${param.keys}")
            val jsonBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            api.wxLogin(jsonBody)
        } catch (e: Exception) {
            "wxLogin error!: ${e.message}".log("AnswerRemoteRepository::")
            null
        }
    }

    suspend fun deleteSelf(): BaseResponse<String>? {
        return try {
            val param = HashMap<String, String>()
            val json = GsonProvider.gson().toJson(param)
            val jsonBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            api.deleteSelf(jsonBody)
        } catch (e: Exception) {
            "deleteSelf error!: ${e.message}".log("AnswerRemoteRepository::")
            null
        }
    }


    // 上传照片
    suspend fun uploadSingleFile(
        fileList:List<String>
    ): BaseResponse<String>? {
        try {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            for (path in fileList) {
                val file = File(path)
                // Every part gets the same field name "file" and file name "IMG.jpg" whatever the
                // path, so parts differ only in content and order. asRequestBody does not read the
                // file here; it streams it only when the request is written, so a missing path
                // fails during the api call and is still caught below.
                builder.addFormDataPart(
                    "file",
                    "IMG.jpg",
                    file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                )
            }
            // build() throws IllegalStateException when fileList is empty, since OkHttp needs at
            // least one part, so an empty list returns null without sending any request; only the
            // parts list is handed on, not the built body.
            val parts: List<MultipartBody.Part> = builder.build().parts
            return api.uploadSingleFile(parts)
        } catch (e: Exception) {
            "getMineInfo error!: ${e.message}".log("AnswerRemoteRepository::")
            // Explicit returns are used here instead of the try-expression form above, but the
            // outcome is the same: any failure gives null.
            return null
        }
    }
}
