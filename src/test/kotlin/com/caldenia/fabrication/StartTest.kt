package com.caldenia.fabrication

import com.caldenia.fabrication.ui.setup.SetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun withoutServerUrlMainActivityOpensSetup() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(SetupActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
    }
}
