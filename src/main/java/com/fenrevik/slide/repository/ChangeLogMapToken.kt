package com.fenrevik.slide.repository

import app.dialog.DialogInfo
import v4.a_2

/**
 * Passed, via e(), to getObject when reading the saved change log map.
 */
class ChangeLogMapToken : a_2<HashMap<String, DialogInfo?>>()
