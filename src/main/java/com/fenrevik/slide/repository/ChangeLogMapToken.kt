package com.fenrevik.slide.repository

import app.dialog.DialogInfo
import com.google.gson.reflect.TypeToken

/**
 * Passed, via getType(), to getObject when reading the saved change log map.
 */
class ChangeLogMapToken : TypeToken<HashMap<String, DialogInfo?>>()
