/*
 * Reads a bundled asset line by line into one string, dropping the line breaks, so "a\nb" comes
 * back as "ab".
 */
package com.selnebex.dingchong.net

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AssetReader {

    fun readAsset(context: Context, fileName: String): String {
        val text = StringBuilder()
        try {
            // use closes the reader even when reading throws.
            BufferedReader(InputStreamReader(context.assets.open(fileName))).use { reader ->

                var line = reader.readLine()
                while (line != null) {
                    text.append(line)
                    line = reader.readLine()
                }
            }
        } catch (e: IOException) {
            // On an IOException the method still returns whatever was read before the failure,
            // which may be an empty string.
            e.printStackTrace()
        }

        return text.toString()
    }

}
