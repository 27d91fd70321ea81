package com.google.android.play.corecommon2

/** The notice server the app chooses: development or real. */
enum class ServerType {
    DEV,
    REAL,
}
