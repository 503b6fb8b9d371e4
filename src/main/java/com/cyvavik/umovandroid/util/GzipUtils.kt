/*
 * Gzip-compresses a string in memory, returning the compressed bytes, or null when an IOException
 * is raised.
 */
package com.cyvavik.umovandroid.util

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPOutputStream

class GzipUtils {

    companion object {
        fun compress(data: String): ByteArray? {
            var byteArrayOutputStream: ByteArrayOutputStream? = null
            var stringCompress: ByteArray? = null

            try {
                // The initial capacity is only a size hint taken from the character count; the
                // buffer grows as needed.
                byteArrayOutputStream = ByteArrayOutputStream(data.length)
                val gzipOutputStream = GZIPOutputStream(byteArrayOutputStream)

                gzipOutputStream.write(data.toByteArray())
                // Closing the gzip stream writes its trailer, so toByteArray has to come after
                // close or the data would be incomplete.
                gzipOutputStream.close()

                stringCompress = byteArrayOutputStream.toByteArray()

                byteArrayOutputStream.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

            return stringCompress
        }
    }
}
