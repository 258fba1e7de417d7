/*
 * Builds an identifier from ANDROID_ID, a hyphen and ten random lowercase alphanumerics, so each
 * call returns a different string.
 */
package app.adapters

import android.content.Context
import android.provider.Settings
import org.apache.commons.lang3.RandomStringUtils
import org.apache.commons.lang3.StringUtils

fun generateDeviceId(context: Context): String {
	val androidDeviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
	val randomString = StringUtils.lowerCase(RandomStringUtils.randomAlphanumeric(10))
	return "$androidDeviceId-$randomString"
}
