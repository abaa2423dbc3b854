/*
 * Result of openLuckDraw, with the amount held as a string.
 */
package com.cysalor.answer.model

data class LuckDrawBean(val money: String)
