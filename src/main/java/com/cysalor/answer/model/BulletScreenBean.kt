/*
 * One getBulletScreens entry; Gson fills content from the matching JSON key.
 */
package com.cysalor.answer.model

data class BulletScreenBean(val content: String)
