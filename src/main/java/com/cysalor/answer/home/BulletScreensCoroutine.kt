/*
 * Loads bullet screens through the view model's repository and posts them to its LiveData; the
 * input is ignored.
 */
package com.cysalor.answer.home

class BulletScreensCoroutine(private val viewModel: AnswerViewModel) {
    suspend operator fun invoke(input: Any?) {
        viewModel.bulletScreensLiveData.postValue(viewModel.repository.getBulletScreens())
    }
}
