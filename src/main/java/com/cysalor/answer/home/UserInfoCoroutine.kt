/*
 * Runs the user-info load on the IO dispatcher and hands the fetching and posting to
 * UserInfoInnerCoroutine.
 */
package com.cysalor.answer.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserInfoCoroutine(private val viewModel: AnswerViewModel) {
    suspend operator fun invoke(input: Any?) {
        withContext(Dispatchers.IO) { UserInfoInnerCoroutine(viewModel)(input) }
    }
}
