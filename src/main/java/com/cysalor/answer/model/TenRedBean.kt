/*
 * getTenRedEnvelope's envelope numbers, each later passed to openRedEnvelope.
 */
package com.cysalor.answer.model

data class TenRedBean(val redEnveNos: List<String>)
