/*
 * Each public load starts a coroutine in viewModelScope, so work still running is cancelled when
 * the ViewModel is cleared. Its outcome lands in the matching LiveData for observers.
 */
package com.cysalor.answer.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import answer.remote.AnswerRemoteRepository
import com.cysalor.answer.main.SplashFragment
import com.cysalor.answer.model.BulletScreenBean
import com.cysalor.answer.model.TenRedBean
import com.cysalor.answer.model.UserBean
import com.cysalor.answer.model.WxLoginBean
import kotlinx.coroutines.launch

/**
 * The home screen's loads and the WeChat login; each fills its LiveData, null on failure.
 */
class AnswerViewModel(
    repositoryFactory: () -> AnswerRemoteRepository = AnswerRepositoryFactory()
) : ViewModel() {
    /**
     * The repository is built once per ViewModel from the factory. Because every constructor
     * parameter has a default, Kotlin also emits a no-argument JVM constructor, which the default
     * ViewModelProvider factory uses.
     */
    val repository = repositoryFactory()
    val bulletScreensLiveData = MutableLiveData<List<BulletScreenBean>?>()
    val tenRedEnvelopeLiveData = MutableLiveData<TenRedBean?>()
    val userInfoLiveData = MutableLiveData<UserBean?>()
    val wxLoginLiveData = MutableLiveData<WxLoginBean?>()

    fun getBulletScreens() {
        viewModelScope.launch { BulletScreensCoroutine(this@AnswerViewModel)(null) }
    }

    fun getTenRedEnvelope(userId: String) {
        viewModelScope.launch { TenRedEnvelopeCoroutine(this@AnswerViewModel)(userId) }
    }

    fun getUserInfo(userId: String) {
        viewModelScope.launch { UserInfoCoroutine(this@AnswerViewModel)(userId) }
    }

    fun wxLogin(code: String) {
        // The id is read on the caller's thread before launching, and it is "" while
        // AnswerApplication has no context.
        val deviceId = SplashFragment.getDeviceId()
        viewModelScope.launch {
            // The value is set directly rather than posted, which is allowed because
            // viewModelScope runs on the main thread.
            wxLoginLiveData.value = repository.wxLogin(code, deviceId, "", "", "", deviceId, "", "")?.result
        }
    }
}
