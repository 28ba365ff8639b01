package ext

import androidx.core.content.ContextCompat
import com.vellevik.lib_base.base.AppContextHolder

/** A colour resource id's colour (ARGB). */
val Int.color: Int get() = ContextCompat.getColor(AppContextHolder.getContext(), this)
