/*
 * Builds a Retrofit client for any annotated interface and parses JSON with GsonProvider's shared
 * Gson. It reads baseUrl each time it is called, so a changed address reaches only clients built
 * afterwards.
 */
package answer.remote

import app.answer.data.net.json.GsonProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * The app's server; runs and tests point it at their own.
     */
    var baseUrl = "http://127.0.0.1:8080/"

    fun <T> create(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson()))
        .build()
        .create(service)
}
