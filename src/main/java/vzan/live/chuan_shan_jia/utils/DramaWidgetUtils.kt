package vzan.live.chuan_shan_jia.utils

import com.pangolin.drama.DramaSdk
import com.pangolin.drama.DramaWidget

object DramaWidgetUtils {

    /** The SDK's player of one drama, at the given episode; null for no drama. */
    fun newWidget(dramaId: Long, index: Int): DramaWidget? =
        if (dramaId > 0) DramaSdk.createDramaWidget(dramaId, index) else null
}
