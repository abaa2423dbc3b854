/*
 * Loads ten red envelope data for a String input and posts it to the view model's LiveData.
 */
package com.cysalor.answer.home

class TenRedEnvelopeCoroutine(private val viewModel: AnswerViewModel) {
    suspend operator fun invoke(input: Any?) {
        // A null or non-String input fails the cast and throws before the repository is called.
        viewModel.tenRedEnvelopeLiveData.postValue(viewModel.repository.getTenRedEnvelope(input as String))
    }
}
