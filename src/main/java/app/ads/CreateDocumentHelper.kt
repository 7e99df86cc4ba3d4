/*
 * Both extension functions build the same ACTION_CREATE_DOCUMENT intent, limited to openable items
 * of the given MIME type with the title as a suggested name. They launch it with
 * CREATE_DOCUMENT_RESULT, so the picker's reply reaches onActivityResult of the launching activity
 * or fragment.
 */
package app.ads

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Launches the system picker to create a new document.
 */
object CreateDocumentHelper {

    /**
     * onActivityResult handlers compare requestCode with this value to recognise the picker's
     * reply.
     */
    const val CREATE_DOCUMENT_RESULT = 193

    fun FragmentActivity.createDocumentFromActivity(title: String, mimeType: String) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = mimeType
        intent.putExtra(Intent.EXTRA_TITLE, title)

        startActivityForResult(intent, CREATE_DOCUMENT_RESULT)
    }

    fun Fragment.createDocumentFromFragment(title: String, mimeType: String) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = mimeType
        intent.putExtra(Intent.EXTRA_TITLE, title)

        startActivityForResult(intent, CREATE_DOCUMENT_RESULT)
    }
}
