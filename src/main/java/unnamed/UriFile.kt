/*
 * Turns content Uris into upload data using the app Context from NetConfig: a display name, a MIME
 * type guessed from that name's extension, and an OkHttp RequestBody that streams the Uri's
 * content.
 */
package unnamed

import android.net.Uri
import android.webkit.MimeTypeMap

import androidx.documentfile.provider.DocumentFile

import com.drake.net.NetConfig

import java.io.FileNotFoundException
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

fun Uri.getFileName(): String? {
    return DocumentFile.fromSingleUri(NetConfig.app, this)?.name
}

@Throws(FileNotFoundException::class)
fun Uri.createRequestBody(): RequestBody {
    val documentFile = DocumentFile.fromSingleUri(NetConfig.app, this)
    val contentResolver = NetConfig.app.contentResolver
    // A value of -1 tells OkHttp the length is unknown, and it is used when no DocumentFile
    // exists.
    val filLen = documentFile?.length() ?: -1L
    val mediaType = this.getMediaType()
    return object : RequestBody() {

        override fun contentType(): MediaType? {
            return mediaType
        }

        override fun contentLength(): Long {
            return filLen
        }

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            // Opens a fresh stream on every write, and if the resolver yields null, nothing is
            // written.
            contentResolver.openInputStream(this@createRequestBody)?.use {
                sink.writeAll(it.source())
            }
        }
    }
}

fun Uri.getMediaType(): MediaType? {
    val file = DocumentFile.fromSingleUri(NetConfig.app, this)
    val extension = MimeTypeMap.getFileExtensionFromUrl(file?.name)
    // Null when the name has no extension that MimeTypeMap knows.
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)?.toMediaTypeOrNull()
}
