/*
 * Builds storage paths, writes text files there, and turns an image behind a content Uri into JPEG
 * bytes. saveFileInStorageAndReturnPath calls getFileOutputStreamAndPathArchive. That method uses
 * mountPath to pick the base folder by Android version, creates the target folder if missing, and
 * opens the output stream.
 */
package com.cyvavik.umovandroid.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment

import com.cyvavik.umovandroid.UMovApplication

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

object FileUtils {

    var filePathToPrintIfNecessary: String = ""

    /**
     * The result is the base folder, a separator, then directoryToSave; e.g. "reports" gives
     * ".../Documents/reports" on Android 11 or higher.
     */
    fun mountPath(directoryToSave: String): String {
        val pathArchive = StringBuilder()

        /* Em dispositivos Android 11 ou superior o arquivo é armazenado na pasta Documentos
        * pública; nos demais, na pasta de arquivos externos do aplicativo.*/
        if (UMovUtils.isAndroid11OrHigherVersion()) {
            pathArchive.append(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath
            )
        } else {
            val sdCardFiles = UMovApplication.getInstance().getExternalFilesDir(null)
            pathArchive.append(sdCardFiles?.absolutePath)
        }

        pathArchive.append(File.separator)

        pathArchive.append(directoryToSave)

        return pathArchive.toString()
    }

    /**
     * Decodes the stream into a Bitmap and re-encodes it as JPEG at quality 100, so the bytes are
     * a fresh encoding, not the stored file; only FileNotFoundException is caught, and it returns
     * null.
     */
    fun convertUriToByteArray(context: Context, uri: Uri): ByteArray? {

        return try {
            val inputStream = context.contentResolver.openInputStream(uri)
            val bitmapImage = inputStream.use { BitmapFactory.decodeStream(it) }
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)

            val byteArray = byteArrayOutputStream.toByteArray()
            byteArray
        } catch (exception: FileNotFoundException) {
            exception.printStackTrace()
            null
        }
    }

    /**
     * mkdir creates only the last folder, so the base folder from mountPath has to exist already;
     * opening the FileOutputStream replaces any existing file of the same name.
     */
    private fun getFileOutputStreamAndPathArchive(
        directoryToSave: String,
        fileName: String,
        extension: String
    ): Pair<String, FileOutputStream> {
        val targetPath = mountPath(directoryToSave)

        val newDirectory = File(targetPath)

        if (!newDirectory.exists()) {
            newDirectory.mkdir()
        }

        // E.g. directory "reports", name "a" and extension ".txt" give ".../reports/a.txt"; the
        // extension must include its own dot.
        val pathArchive = "$targetPath${File.separator}$fileName$extension"

        return Pair(pathArchive, FileOutputStream(pathArchive))
    }

    fun saveFileInStorageAndReturnPath(
        filename: String,
        data: String,
        directory: String,
        extension: String
    ): String {
        val fileOutputStreamAndPathArchive =
            getFileOutputStreamAndPathArchive(directory, filename, extension)
        val pathArchive = fileOutputStreamAndPathArchive.first
        val fileOutputStream = fileOutputStreamAndPathArchive.second

        // Kotlin's toByteArray encodes the text as UTF-8.
        val fileInByteArray = data.toByteArray()

        fileOutputStream.write(fileInByteArray)
        fileOutputStream.flush()
        fileOutputStream.close()

        return pathArchive
    }
}
