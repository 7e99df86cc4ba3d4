/*
 * Holds the fixed Compose slot content for the extra-type detail screen: a back icon, a delete
 * icon, an accept icon and text labels for the name and price fields. Each lambda is stored once
 * in the object, so screens pass the same instance into app bar and field slots, and strings and
 * drawables are resolved from resources each time it is composed.
 */
package extratypes

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.pellavik.timecontrol.R

object ExtraTypeDetailComposables {
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = com.pellavik.timecontrol.R.drawable.ic_action_back),
            contentDescription = "Localized description"
        )
    }

    val deleteIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = com.pellavik.timecontrol.R.drawable.ic_action_delete),
            contentDescription = stringResource(R.string.delete)
        )
    }

    val incomeTypeNameLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.extra_income_type_name)
        )
    }

    val priceLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.extra_income_type_price)
        )
    }

    /**
     * The null content description marks this icon as decorative, so screen readers skip it unless
     * the surrounding control supplies a label.
     */
    val acceptIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = com.pellavik.timecontrol.R.drawable.ic_action_accept),
            contentDescription = null
        )
    }

}
