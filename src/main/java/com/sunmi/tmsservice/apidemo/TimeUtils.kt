package com.sunmi.tmsservice.apidemo

import android.content.Context
import android.text.format.Formatter
import java.util.concurrent.TimeUnit

/**
 * Short durations for the battery screens. A negative time (unknown) shows as zero.
 */
object TimeUtils {

    /** The elapsed time in its largest one or two units, as the system formats it ("1 day, 2 hr", "3 days"). */
    fun formatShortElapsedTime(context: Context, millis: Long): String =
        Formatter.formatShortElapsedTime(context, millis.coerceAtLeast(0))

    /** Days, hours and minutes, leading zero units left out: "1d 2h 3m", "2h 0m", "5m". */
    fun formatShortDDHHMMTime(context: Context, millis: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis.coerceAtLeast(0))
        val days = minutes / (24 * 60)
        val hours = minutes / 60 % 24
        val mins = minutes % 60
        return when {
            days > 0 -> "${days}d ${hours}h ${mins}m"
            hours > 0 -> "${hours}h ${mins}m"
            else -> "${mins}m"
        }
    }
}
