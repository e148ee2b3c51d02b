@file:JvmName("ResourceErrors")

package bd.com.gaan.shur.util

import android.content.Context
import bd.com.gaan.shur.data.resource.Resource

/** Why this load failed, in words for the person: see [ShareUtils.getErrorMessage]. */
fun Resource<*>.getErrorMessage(context: Context): CharSequence = ShareUtils.getErrorMessage(this, context)
