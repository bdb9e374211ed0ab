/*
 * Declares the application class; it adds nothing to Application's default behaviour.
 */
package com.caldenia.fabrication

import android.app.Application

class CaldeniaApp : Application()
