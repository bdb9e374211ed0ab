/*
 * Adds a short toast helper for fragments and formats doubles as currency text in the US locale.
 */
package com.caldenia.fabrication.util

import android.widget.Toast
import androidx.fragment.app.Fragment
import java.text.NumberFormat
import java.util.Locale

fun Fragment.toast(msg: String) = Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()

fun Double.toCurrency(): String = NumberFormat.getCurrencyInstance(Locale.US).format(this)
