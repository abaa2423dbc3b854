package com.cysalor.answer.home

/**
 * Operator invoke lets callers write instance(input); only callable from suspend code or a
 * coroutine.
 */
class TenRedEnvelopeCoroutine {
    suspend operator fun invoke(input: Any?) {
    }
}
