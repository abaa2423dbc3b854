/*
 * Extension that writes the receiver string to the debug log under the given tag.
 */
package com.testlife.keeplive.ad

import android.util.Log

fun String.log(tag: String) {
    Log.d(tag, this)
}
