/*
 * Turns Uris returned by file and media pickers into file system paths, and formats byte counts as
 * short strings. Document Uris are sorted by provider authority. External storage ids are joined
 * onto the external storage directory, while media and download ids become content Uris. Every
 * query goes through getPath, which reads the data column of the first matching row.
 */
package com.sunmi.tmsservice.apidemo

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.text.DecimalFormat

@SuppressLint("SdCardPath")
object FileUtils {

    /**
     * Units are decimal powers of 1000, not 1024, and are held as Float to match the converted
     * size in formatSize.
     */
    const val KB = 1000F
    const val MB = 1E6F
    const val GB = 1E9F
    const val TB = 1E12F
    const val PB = 1E15F
    const val EB = 1E18F

    /**
     * Resolves a picked document Uri to a file path. Returns "" for non-primary external volumes
     * and Uris that are not content Uris, and null when the lookup finds no row.
     */
    fun handleImageOnKitKat(context: Context, data: Intent): String? {
        var imagePath: String? = null
        val uri = data.data
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            if ("com.android.externalstorage.documents" == uri!!.authority) {
                // The document id has the form volume:relative path, so "primary:DCIM/a.jpg"
                // becomes the external storage directory plus "/DCIM/a.jpg"; an id without a colon
                // makes parts[1] throw.
                val parts = docId.split(":".toRegex()).toTypedArray();
                if ("primary".equals(parts[0], ignoreCase = true)) {
                    imagePath = (Environment.getExternalStorageDirectory().toString() + "/"
                            + parts[1]);
                } else {
                    imagePath = ""
                }
            } else {
                val contentUri: Uri?
                var selection: String? = null;
                when {
                    "com.android.providers.media.documents" == uri.authority -> {
                        val id = docId.split(":".toRegex()).toTypedArray();
                        // A media id such as "image:42" becomes the selection "_id=42", run
                        // against the table chosen just below.
                        selection = "_id=" + id[1];
                        val type: String = id[0];
                        contentUri = when {
                            "image".equals(type, ignoreCase = true) -> {
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            }
                            "audio".equals(type, ignoreCase = true) -> {
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            "video".equals(type, ignoreCase = true) -> {
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            }
                            else -> {
                                null;
                            }
                        }
                        imagePath = getPath(context, contentUri, selection);
                    }
                    "com.android.providers.downloads.documents" == uri.authority -> {
                        // The document id must be a plain number here, since Long.valueOf throws
                        // NumberFormatException on anything else.
                        val fullUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(docId));

                        imagePath = getPath(context, fullUri, null);
                    }
                    "content".equals(uri.scheme, ignoreCase = true) -> {
                        imagePath = getPath(context, uri, null);
                    }
                    else -> {
                        imagePath = ""
                    }
                }
            }
        } else {
            imagePath = data.data!!.path;
        }
        return imagePath;
    }

    fun handleImageBeforeKitKat(context: Context, data: Intent): String? {
        // 通过Uri和selection来获取真实的图片路径
        val uri = data.data
        return getPath(context, uri, null);
    }

    /**
     * Queries all columns with the given selection and returns the _data value of the first row.
     * It returns null when the query gives no cursor or no rows, and the cursor is closed in
     * finally even if reading fails.
     */
    private fun getPath(context: Context, uri: Uri?, selection: String?): String? {
        var path: String? = null;
        val cursor = context.contentResolver!!
            .query(uri!!, null, selection, null, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(
                        cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA)
                    );
                }
            } finally {
                cursor.close()
            }
        }
        return path;
    }

    fun formatSize(fileSize: Long): String {
        // Negative sizes are reported as zero.
        if (fileSize < 0) return "0B"

        val df = DecimalFormat("0.00")
        val size = fileSize.toFloat()
        val fileSizeString = when {
            size < KB -> {
                // Below 1000 the raw byte count is printed with two decimals, so 512 gives
                // "512.00B".
                df.format(fileSize) + "B"
            }

            size < MB -> {
                // Each branch divides by the unit just below its upper bound: 1536 is at least KB
                // but under MB, so it gives 1.536, rounded to "1.54KB".
                df.format(size / KB) + "KB"
            }

            size < GB -> {
                df.format(size / MB) + "MB"
            }

            size < TB -> {
                df.format(size / GB) + "GB"
            }

            size < PB -> {
                df.format(size / TB) + "TB"
            }

            size < EB -> {
                df.format(size / PB) + "PB"
            }

            else -> {
                df.format(size / EB) + "EB"
            }
        }
        // Zero formats as "0.00B", which is shortened to "0B" to match the negative case.
        return if ("0.00B" == fileSizeString) {
            "0B"
        } else {
            fileSizeString
        }
    }
}
