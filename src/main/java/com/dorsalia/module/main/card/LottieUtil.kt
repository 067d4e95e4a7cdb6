package com.dorsalia.module.main.card

import java.security.MessageDigest

fun ByteArray.hex(): String {
    return joinToString(separator = "") { eachByte -> "%02X".format(eachByte) }
}

fun String.md5(): String {
    // Hashes UTF-8 bytes; the 16-byte digest gives 32 uppercase hex characters.
    return MessageDigest.getInstance("MD5").digest(toByteArray()).hex()
}
