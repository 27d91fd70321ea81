/*
 * Extension functions give a file's size, 0 for a missing file, in bytes or as a Double in
 * 1024-based units.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import java.io.File

fun File.sizeInBytes(): Long {
    return when {
        !exists() -> return 0
        else -> length()
    }
}

fun File.sizeInKb() = sizeInBytes() / 1024.0

fun File.sizeInMb() = sizeInKb() / 1024.0

fun File.sizeInGb() = sizeInMb() / 1024.0

fun File.sizeInTb() = sizeInGb() / 1024.0
