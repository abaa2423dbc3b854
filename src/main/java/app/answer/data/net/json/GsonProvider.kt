/*
 * Hands out one default Gson, created once with the object.
 */
package app.answer.data.net.json

import com.google.gson.Gson

object GsonProvider {
    private val gson = Gson()

    fun gson(): Gson = gson
}
