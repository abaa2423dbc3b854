/*
 * Wraps every server reply: a status code, an optional message and a result that may be absent.
 */
package com.cysalor.answer.net

data class BaseResponse<T>(val code: Int, val msg: String?, val result: T?)
