/*
 * Result of openTodayDraw, with the amount held as a string.
 */
package com.cysalor.answer.model

data class TodayDrawBean(val money: String)
