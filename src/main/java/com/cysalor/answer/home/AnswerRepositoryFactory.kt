/*
 * Acts as a plain function that returns a new AnswerRemoteRepository on every call.
 */
package com.cysalor.answer.home

import answer.remote.AnswerRemoteRepository

class AnswerRepositoryFactory() : () -> AnswerRemoteRepository {
    override fun invoke(): AnswerRemoteRepository {
        return AnswerRemoteRepository()
    }
}
