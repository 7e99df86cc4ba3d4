/*
 * Holds the Compose slot content for the extra-type list screen: a title text plus back, add,
 * delete and edit icons. Each lambda is stored once in the object, so screens reuse one instance
 * for app bar and row slots, and strings and drawables are resolved from resources at composition.
 */
package extratypes

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.pellavik.timecontrol.R

object ExtraTypesComposables {
    val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.extra_income_types)
        )
    }

    val backIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = com.pellavik.timecontrol.R.drawable.ic_action_back),
            contentDescription = "Localized description"
        )
    }

    val addIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = com.pellavik.timecontrol.R.drawable.ic_action_new),
            contentDescription = "Localized description"
        )
    }

    /**
     * Uses a different description resource from the detail screen's delete icon, which reads
     * R.string.delete.
     */
    val deleteIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = com.pellavik.timecontrol.R.drawable.ic_action_delete),
            contentDescription = stringResource(R.string.content_description_remove)
        )
    }

    val editIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = com.pellavik.timecontrol.R.drawable.ic_action_edit),
            contentDescription = stringResource(R.string.content_description_edit)
        )
    }

}
