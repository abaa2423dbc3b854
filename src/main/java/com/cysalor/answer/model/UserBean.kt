/*
 * getUserInfo's user id and that user's money, held as a string.
 */
package com.cysalor.answer.model

data class UserBean(val userId: String, val money: String)
