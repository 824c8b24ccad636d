/*
 * Stand-in for the leavesczy Matisse media picker (not served by Maven Central): the members that
 * utils/MatisseUtil.kt and DectationFinishActivity call. MatisseContract opens MatisseActivity, a
 * plain picker over MediaStore (or the camera through the given FileProvider authority).
 */
package github.leavesczy.matisse

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import java.io.File

sealed class MediaType {
    object ImageOnly : MediaType()
    object VideoOnly : MediaType()
}

interface ImageEngine

class GlideImageEngine : ImageEngine

interface CaptureStrategy

class SmartCaptureStrategy(val authority: String) : CaptureStrategy

/**
 * imageEngine is never used in this stub, and the list shows only file names. Matisse uses the
 * engine to load thumbnails in its grid.
 */
class Matisse(
    val maxSelectable: Int = 1,
    val imageEngine: ImageEngine,
    val mediaType: MediaType = MediaType.ImageOnly,
    val captureStrategy: CaptureStrategy? = null
)

class MediaResource(val uri: Uri, val path: String)

class MatisseContract : ActivityResultContract<Matisse, List<MediaResource>?>() {
    /**
     * "max" goes into the intent, but MatisseActivity never reads it, and a single tap returns
     * exactly one item. Matisse instead lets the user pick up to maxSelectable items before
     * confirming.
     */
    override fun createIntent(context: Context, input: Matisse): Intent =
        Intent(context, MatisseActivity::class.java)
            .putExtra("max", input.maxSelectable)
            .putExtra("video", input.mediaType == MediaType.VideoOnly)
            .putExtra("authority", (input.captureStrategy as? SmartCaptureStrategy)?.authority)

    override fun parseResult(resultCode: Int, intent: Intent?): List<MediaResource>? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        val uris = intent.getStringArrayListExtra("uris") ?: return null
        val paths = intent.getStringArrayListExtra("paths") ?: return null
        return uris.indices.map { MediaResource(Uri.parse(uris[it]), paths[it]) }
    }
}

/** Lists the device's pictures (or videos); a tap returns it. The first row takes a photo when capture is set. */
class MatisseActivity : Activity() {
    private val uris = ArrayList<Uri>()
    private val paths = ArrayList<String>()
    private var photo: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video = intent.getBooleanExtra("video", false)
        val authority = intent.getStringExtra("authority")
        val table = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val names = ArrayList<String>()
        if (authority != null) names.add("拍照")
        contentResolver.query(table, arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME),
            null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { c ->
            while (c.moveToNext()) {
                uris.add(ContentUris.withAppendedId(table, c.getLong(0)))
                paths.add(c.getString(1) ?: "")
                names.add(c.getString(2) ?: c.getString(1) ?: "")
            }
        }
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        list.setOnItemClickListener { _, _, position, _ ->
            val i = if (authority != null) position - 1 else position
            if (i < 0) {
                val file = File(getExternalFilesDir(null), "capture_" + System.currentTimeMillis() + ".jpg")
                photo = file
                startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, authority!!, file)), 1)
            } else {
                finishWith(uris[i], paths[i])
            }
        }
        setContentView(list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val file = photo
        if (resultCode == RESULT_OK && file != null) finishWith(Uri.fromFile(file), file.path)
    }

    private fun finishWith(uri: Uri, path: String) {
        setResult(RESULT_OK, Intent().putStringArrayListExtra("uris", arrayListOf(uri.toString()))
            .putStringArrayListExtra("paths", arrayListOf(path)))
        finish()
    }
}
