/*
 * The next unfinished task's number, which completedTask later reports back.
 */
package com.cysalor.answer.model

data class UnFinishedBean(val taskNo: String)
