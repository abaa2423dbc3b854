/*
 * A getQuestion result: its id, which checkSelection takes back, plus the text and choices.
 */
package com.cysalor.answer.model

data class QuestionBean(val questionId: String, val question: String, val selections: List<String>)
