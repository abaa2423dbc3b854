/*
 * Returns the device's ANDROID_ID through the stored application context, or an empty string when
 * AnswerApplication has not yet stored one.
 */
package com.cysalor.answer.main

import android.provider.Settings
import androidx.fragment.app.Fragment
import com.cysalor.cscg.AnswerApplication

class SplashFragment : Fragment() {
    companion object {
        fun getDeviceId(): String = AnswerApplication.context?.let {
            Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
        } ?: ""
    }
}
