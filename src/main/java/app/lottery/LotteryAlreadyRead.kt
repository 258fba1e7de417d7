/*
 * Gson model for a mutable set of prize strings, empty by default.
 */
package app.lottery

import com.google.gson.annotations.SerializedName

data class LotteryAlreadyRead(@SerializedName("prizes") val prizes: MutableSet<String> = mutableSetOf())
