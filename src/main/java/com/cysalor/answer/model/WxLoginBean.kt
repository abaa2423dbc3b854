/*
 * wxLogin's result: the userId that later per-user calls send.
 */
package com.cysalor.answer.model

data class WxLoginBean(val userId: String)
