/*
 * Builds a plain-text device report. getDeviceInformationString writes Build fields and the
 * package name, then the runtime memory, system memory, debug memory, disk and display sections,
 * and last an optional stack trace. All of it goes into one in-memory PrintStream and is returned
 * as a string. Each section writes one bracketed line. The memory and disk sections catch their
 * own Throwable, so a failure there does not stop later sections. Byte counts are divided by 1024
 * before the kB suffix, while Debug.MemoryInfo values are printed as they come.
 */
package com.naver.nelo.sdk.android.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

object DeviceInfoUtils2 {

    /**
     * Serves as the unit suffix for memory and disk sizes alike.
     */
    private const val MEMORY_SEPARATOR = "kB"

    private val freeMemory: Long
        get() = Runtime.getRuntime().freeMemory()

    private val totalMemory: Long
        get() = Runtime.getRuntime().totalMemory()

    /**
     * Reads totalMemory and freeMemory again, so it can differ slightly from the separately
     * printed total and free values.
     */
    private val usedMemory: Long
        get() = totalMemory - freeMemory


    private fun printDebugMemoryInfo(printStream: PrintStream) {
        try {
            //[Debug.MemoryInfo] dalvikPss: 2803kB, dalvikPrivateDirty: 1648kB, dalvikSharedDirty: 1080kB, nativePss: 3349kB, nativePrivateDirty: 3080kB, nativeSharedDirty: 400kB, otherPss: 2284kB, otherPrivateDirty: 2224kB, otherSharedDirty: 8kB
            val memInfo = Debug.MemoryInfo()
            // getMemoryInfo fills the passed object in place with this process's PSS and dirty
            // page figures in kB, split into Dalvik, native and other.
            Debug.getMemoryInfo(memInfo)
            printStream.println(
                "[Debug.MemoryInfo] dalvikPss: ${memInfo.dalvikPss}$MEMORY_SEPARATOR" +
                        ", dalvikPrivateDirty: ${memInfo.dalvikPrivateDirty}$MEMORY_SEPARATOR" +
                        ", dalvikSharedDirty: ${memInfo.dalvikSharedDirty}$MEMORY_SEPARATOR" +

                        ", nativePss: ${memInfo.nativePss}$MEMORY_SEPARATOR" +
                        ", nativePrivateDirty: ${memInfo.nativePrivateDirty}$MEMORY_SEPARATOR" +
                        ", nativeSharedDirty: ${memInfo.nativeSharedDirty}$MEMORY_SEPARATOR" +

                        ", otherPss: ${memInfo.otherPss}$MEMORY_SEPARATOR" +
                        ", otherPrivateDirty: ${memInfo.otherPrivateDirty}$MEMORY_SEPARATOR" +
                        ", otherSharedDirty: ${memInfo.otherSharedDirty}$MEMORY_SEPARATOR"
            )
        } catch (throwable: Throwable) {
            CommonUtil.innerLogger.warn(
                "printDebugMemoryInfo error occur",
                throwable
            )
        }
    }

    private fun printDiskInfo(printStream: PrintStream) {
        val storageName = "Internal Disk"
        try {
            //[DiskInfo.Internal Disk] total: 1236400kB, used: 151448kB, free: 1084952kB
            val storage: File? = Environment.getDataDirectory()
            if (storage != null) {
                // Example: blockSize 4096, 1000 blocks and 250 available give a total of 4000kB,
                // used 3000kB and free 1000kB. The values are multiplied as Long before dividing
                // by 1024, which keeps byte precision and avoids Int overflow on large disks.
                val statFs = StatFs(storage.path)
                val blockSize = statFs.blockSize.toLong()
                val totalBlock = statFs.blockCount.toLong()
                val availableBlocks = statFs.availableBlocks.toLong()
                val total = blockSize * totalBlock / 1024
                val used = (totalBlock - availableBlocks) * blockSize / 1024
                val free = availableBlocks * blockSize / 1024
                printStream.println("[DiskInfo.$storageName] total: ${total}$MEMORY_SEPARATOR, used: ${used}$MEMORY_SEPARATOR, free: ${free}$MEMORY_SEPARATOR")
            } else {
                printStream.println("[DiskInfo.$storageName] No information")
            }
        } catch (t: Throwable) {
            CommonUtil.innerLogger.warn("printDiskInfo error occur", t)
            printStream.println("[DiskInfo] $storageName No information")
        }
    }

    private fun printDisplayInfo(context: Context?, printStream: PrintStream) {
        // Prints nothing for a null context. There is no catch here, so an exception from
        // DisplayInfoCollector reaches the handler in getDeviceInformationString.
        context?.let {
            printStream.println("[Display] ${DisplayInfoCollector.collectDisplay(context)}")
        }
    }

    private fun printMemoryInfo(context: Context?, printStream: PrintStream) {
        try {
            //[MemoryInfo] availMem: 408693kB, lowMemory: false
            if (context != null) {
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                if (activityManager != null) {
                    val mi = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(mi)
                    printStream.println(
                        "[MemoryInfo] availMem: ${(mi.availMem / 1024).toInt()}$MEMORY_SEPARATOR" +
                                ", lowMemory: ${mi.lowMemory}"
                    )
                } else {
                    printStream.println("[MemoryInfo] No Information")
                }
            } else {
                printStream.println("[MemoryInfo] No Information")
            }
        } catch (throwable: Throwable) {
            CommonUtil.innerLogger.warn(
                "printMemoryInfo error occur",
                throwable
            )
        }
    }

    private fun printRuntimeMemory(printStream: PrintStream) {
        try {
            //[Runtime memory] total: 1024000kB, used: 89308kB, free: 933267kB
            val total = (totalMemory / 1024).toInt()
            val free = (freeMemory / 1024).toInt()
            val used = (usedMemory / 1024).toInt()
            printStream.println(
                "[Runtime memory] total: $total$MEMORY_SEPARATOR" +
                        ", used: $used$MEMORY_SEPARATOR" +
                        ", free: $free$MEMORY_SEPARATOR"
            )
        } catch (t: Throwable) {
            CommonUtil.innerLogger.warn("printRuntimeMemory error occur", t)
        }

    }

    private fun printThrowable(throwable: Throwable?, printStream: PrintStream) {
        // printStackTrace writes the trace and its causes into the same stream, so the trace ends
        // the report. A null throwable adds nothing.
        throwable?.printStackTrace(printStream)
    }

    fun getDeviceInformationString(context: Context?, throwable: Throwable?): String {
        // A ByteArrayOutputStream keeps its bytes after close, which the final toByteArray relies
        // on once both use blocks have closed.
        val baos = ByteArrayOutputStream()
        try {
            baos.use {
                // Closing this PrintStream flushes it before the bytes are read out below.
                PrintStream(baos).use { printStream ->
                    printStream.println("Product: " + Build.PRODUCT)
                    printStream.println("CPU_ABI: " + Build.CPU_ABI)
                    printStream.println("TAGS: " + Build.TAGS)
                    printStream.println("VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE)
                    printStream.println("MODEL: " + Build.MODEL)
                    printStream.println("SDK: " + Build.VERSION.SDK_INT)
                    printStream.println("VERSION.RELEASE: " + Build.VERSION.RELEASE)
                    printStream.println("DEVICE: " + Build.DEVICE)
                    printStream.println("DISPLAY: " + Build.DISPLAY)
                    printStream.println("BRAND: " + Build.BRAND)
                    printStream.println("BOARD: " + Build.BOARD)
                    printStream.println("FINGERPRINT: " + Build.FINGERPRINT)
                    // A PACKAGE line is written only for a context whose package name is
                    // non-empty.
                    if (context != null) {
                        if (StringUtils2.isNotNullOrEmpty(context.packageName)) {
                            printStream.println("PACKAGE: " + context.packageName)
                        }
                    }
                    printStream.println("ID: " + Build.ID)
                    printStream.println("MANUFACTURER: " + Build.MANUFACTURER)
                    printStream.println("USER: " + Build.USER)
                    // Memory and disk details follow the Build lines in this fixed order.
                    printRuntimeMemory(printStream)
                    printMemoryInfo(context, printStream)
                    printDebugMemoryInfo(printStream)
                    printDiskInfo(printStream)
                    printDisplayInfo(context, printStream)
                    printThrowable(throwable, printStream)
                }
            }
        } catch (e: Exception) {
            // An Exception escaping a section is logged, and the text written before it is still
            // returned.
            CommonUtil.innerLogger.warn(
                "[DeviceInfo] getDeviceInformationString error occur",
                e
            )
        }
        return String(baos.toByteArray(), Charsets.UTF_8)
    }
}
