/*
 * getSwitch's answer for one named api: open or not.
 */
package com.cysalor.answer.model

data class SwitchBean(val open: Boolean)
