@file:JvmName("ComposeViewInstaller")

package compose

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/*
 * Installs Compose views into the view hierarchy of Activities.
 *
 * This file encapsulates the logic for creating and managing a [ComposeView] within an
 * activity's content view. It handles:
 *
 * 1. Creating a [ComposeView] if one doesn't exist
 * 2. Setting the content of the ComposeView
 * 3. Setting up appropriate layout parameters
 * 4. Configuring lifecycle and view tree owners for the ComposeView
 */

// Layout parameters that will wrap the content of the ComposeView
private val wrapContentParams =
    ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )

/**
 * Sets up a Compose UI content within an activity's window.
 *
 * This method:
 * 1. Attempts to reuse a ComposeView that is the first child of the activity's content view
 * 2. If found, updates its content and composition context
 * 3. If not found, creates a new ComposeView, sets its content, and adds it to the window
 *
 * @param activity The ComponentActivity to install the Compose content in
 * @param parentComposition Optional composition context to establish parent-child relationship
 * @param content The composable content to display
 */
fun setContent(
    activity: ComponentActivity,
    parentComposition: CompositionContext? = null,
    content: @Composable () -> Unit
) {
    val parent = activity.window.decorView.findViewById(android.R.id.content) as ViewGroup
    // Only the first child is checked. A ComposeView at another index is not reused, and
    // setContentView then replaces all existing children of content.
    val existingComposeView = parent.getChildAt(0) as? ComposeView
    if (existingComposeView != null) {
        with(existingComposeView) {
            // The reuse path skips ensureViewTreeOwners, because the owners were set when this
            // view was first installed.
            setParentCompositionContext(parentComposition)
            setContent(content)
        }
    } else {
        ComposeView(activity).apply {
            setParentCompositionContext(parentComposition)
            setContent(content)
            // The owners must be on the decor view before the view is attached. ComposeView looks
            // them up in the tree on attach and throws if no lifecycle owner is found.
            ensureViewTreeOwners(activity)
        }.also { activity.setContentView(it, wrapContentParams) }
    }
}

/**
 * Ensures that the activity's decor view has the necessary lifecycle and view-tree owners set.
 *
 * Adds the lifecycle, viewmodel and savedstate registry owners associated with the Activity
 * where none is set yet.
 *
 * @param activity The ComponentActivity that owns the ComposeView
 */
private fun ensureViewTreeOwners(activity: ComponentActivity) {
    // Owners that are already set are kept, so a host that installed its own is not overridden.
    val decorView = activity.window.decorView
    if (decorView.findViewTreeLifecycleOwner() == null)
        decorView.setViewTreeLifecycleOwner(activity)
    if (decorView.findViewTreeViewModelStoreOwner() == null)
        decorView.setViewTreeViewModelStoreOwner(activity)
    if (decorView.findViewTreeSavedStateRegistryOwner() == null)
        decorView.setViewTreeSavedStateRegistryOwner(activity)
}
