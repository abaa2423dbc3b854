/*
 * checkSelection's verdict on whether the chosen answer was right.
 */
package com.cysalor.answer.model

data class SelectionBean(val correct: Boolean)
