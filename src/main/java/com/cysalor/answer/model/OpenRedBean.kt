/*
 * Result of openRedEnvelope, with the opened amount held as a string.
 */
package com.cysalor.answer.model

data class OpenRedBean(val money: String)
