/*
 * Looks up this app's own package info, with no extra flags, on every read.
 */
package app.adapters

import android.content.Context
import android.content.pm.PackageInfo

val Context.packageInfo: PackageInfo
	get() = packageManager
		.getPackageInfo(packageName, 0)
