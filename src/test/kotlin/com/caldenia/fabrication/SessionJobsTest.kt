/*
 * Covers connecting to a server, logging in, the dashboard figures and the bottom bar. Activities
 * start through Robolectric as Android starts them, and the stored session is read after each
 * step. The setup tests start with no stored server URL, so MainActivity hands over to
 * SetupActivity. The login tests store only the URL, so MainActivity opens the login destination.
 * The remaining tests use loggedIn from AppTest. Network answers are awaited with waitFor, since
 * they reach the views only while the main looper idles.
 */
package com.caldenia.fabrication

import android.view.View
import android.widget.EditText
import com.caldenia.fabrication.ui.setup.SetupActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Connecting to a server, logging in, the dashboard, the bottom navigation. */
class SessionJobsTest : AppTest() {

    /** MainActivity without a stored server URL hands over to SetupActivity, which is returned. */
    private fun setupScreen(): SetupActivity {
        // With no server URL stored, MainActivity finishes during setup and starts SetupActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.isFinishing)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SetupActivity::class.java.name, intent.component?.className)
        // Robolectric only records the start, so the recorded intent is used to build and set up
        // the real SetupActivity.
        return Robolectric.buildActivity(SetupActivity::class.java, intent).setup().get()
    }

    /**
     * Types the URL, taps connect and waits until the progress view is GONE again, which marks the
     * attempt as over.
     */
    private fun View.connect(to: String) {
        find<EditText>(R.id.et_server_url).setText(to)
        click(R.id.btn_connect)
        // This also returns at once when progress never became visible, as with a refused blank
        // URL.
        waitFor("an answer") { find<View>(R.id.progress).visibility == View.GONE }
    }

    @Test
    fun connectFetchesConfigStoresItAndContinuesToMain() {
        val activity = setupScreen()
        val setup = activity.window.decorView
        // The URL is given with a trailing slash, and the session must store it without one, as
        // the assertion on getServerUrl shows.
        setup.connect("$url/")
        assertEquals(View.VISIBLE, setup.find<View>(R.id.confirm_layout).visibility)
        // The business name comes from the server's answer and is both shown on the confirm layout
        // and stored in the session.
        assertEquals("Caldenia Fabrication", setup.text(R.id.tv_biz_name))
        assertEquals(url, session.getServerUrl())
        assertEquals("Caldenia Fabrication", session.getBusinessName())

        setup.click(R.id.btn_continue)
        // Continue starts MainActivity and finishes the setup activity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun connectErrors() {
        val setup = setupScreen().window.decorView
        // A blank URL, spaces only, is refused with a message.
        setup.connect("  ")
        assertEquals("Please enter a server URL", setup.text(R.id.tv_error))

        // With the server stopped, the next connect fails, and its error text starts with "Error:
        // ".
        server.stop()
        setup.connect(url)
        assertTrue(setup.text(R.id.tv_error).startsWith("Error: "))
        assertEquals(View.GONE, setup.find<View>(R.id.confirm_layout).visibility)
        // A failed connect keeps the confirm layout hidden and stores no URL.
        assertNull(session.getServerUrl())
    }

    @Test
    fun loginStoresSessionAndShowsDashboard() {
        // Only the server URL is stored, so MainActivity shows login with the bottom bar hidden.
        session.saveServerUrl(url)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val login = main.at(R.id.loginFragment)
        val bottomNav = main.findViewById<View>(R.id.bottom_nav)
        assertEquals(View.GONE, bottomNav.visibility)

        // What the client logs of its calls holds neither the password nor the token.
        val logged = StringBuilder()
        // Collects every message the client logs through java.util.logging under OkHttpClient's
        // class name during the login call.
        val logger = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged.append(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        logger.addHandler(handler)
        login.find<EditText>(R.id.et_username).setText("admin")
        login.find<EditText>(R.id.et_password).setText("caldenia")
        login.click(R.id.btn_login)
        main.at(R.id.dashboardFragment)
        // The handler is removed before the assertions so that later logging does not reach the
        // buffer.
        logger.removeHandler(handler)
        assertTrue(session.isLoggedIn())
        // The call itself must appear in the log, so the checks below are not passing on an empty
        // log.
        assertTrue(logged.contains("auth/login.php"))
        // The password is searched with its closing quote, as it would stand inside the JSON body.
        assertFalse(logged.contains("caldenia\""))
        // The token was saved by this login, so it is read back from the session to search for it.
        assertFalse(logged.contains(session.getToken()!!))
        assertEquals(View.VISIBLE, bottomNav.visibility)
        // Login is off the back stack: Back from the dashboard leaves the app.
        assertNull(main.nav.previousBackStackEntry)
    }

    @Test
    fun loginErrors() {
        session.saveServerUrl(url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The login screen is reached once before re-creation.
        activity.get().at(R.id.loginFragment)
        // Re-created, as on rotation, the login screen is restored once, over the dashboard.
        val main = activity.recreate().get()
        val login = main.at(R.id.loginFragment)
        // After re-creation the dashboard sits directly under login in the back stack.
        assertEquals(R.id.dashboardFragment, main.nav.previousBackStackEntry?.destination?.id)
        login.find<EditText>(R.id.et_username).setText("admin")
        login.click(R.id.btn_login)
        // With the password empty, the login is refused on the spot with a toast.
        assertEquals("Enter username and password", toast())

        login.find<EditText>(R.id.et_password).setText("wrong")
        login.click(R.id.btn_login)
        // A wrong password is refused by the server, whose answer text is shown as a toast.
        waitFor("the answer") { toast() == "Invalid credentials" }
        assertEquals(R.id.loginFragment, main.nav.currentDestination?.id)
        // A failed login leaves the screen on login and stores no token.
        assertNull(session.getToken())
    }

    @Test
    fun dashboardShowsServerFigures() {
        call("POST", "clients/index.php", """{"name":"Ann"}""")
        call("POST", "projects/index.php", """{"client_id":1,"title":"Gate","status":"active","labor_cost":200}""")
        call("POST", "projects/index.php", """{"client_id":1,"title":"Rail"}""")
        call("POST", "materials/index.php", """{"name":"Tube","quantity_in_stock":3,"reorder_level":5}""")
        call("POST", "materials/index.php", """{"name":"Plate","quantity_in_stock":30,"reorder_level":5}""")
        // Two invoices are created from subtotals; with 8% tax their totals are 108 and 54.
        call("POST", "invoices/index.php", """{"client_id":1,"subtotal":100}""")
        call("POST", "invoices/index.php", """{"client_id":1,"subtotal":50}""")
        // Invoice 1 is paid, leaving invoice 2 as the only pending one.
        call("POST", "invoices/index.php?id=1&action=mark_paid")
        // Revenue is the paid invoice plus this counter sale: 108 + 20 = 128.
        call("POST", "pos/index.php", """{"amount":20,"method":"cash"}""")

        val dashboard = loggedIn().at(R.id.dashboardFragment)
        // Only Gate was created active; Rail gave no status and does not count.
        waitFor("the figures") { dashboard.text(R.id.tv_active_projects) == "1" }
        // The unpaid invoice, never marked paid, counts as the one pending.
        assertEquals("1", dashboard.text(R.id.tv_pending_invoices))
        // 100 + 8% tax, plus the counter sale
        assertEquals("$128.00", dashboard.text(R.id.tv_total_revenue))
        // Everything was recorded in the current month, so monthly revenue equals total revenue.
        assertEquals("$128.00", dashboard.text(R.id.tv_monthly_revenue))
        // Tube, 3 in stock, is below its reorder level 5; Plate, 30, is not. That leaves one
        // low-stock item.
        assertEquals("1 items", dashboard.text(R.id.tv_low_stock))
    }

    @Test
    fun bottomBarOpensEachScreenAndBackReturnsToDashboard() {
        val main = loggedIn()
        main.at(R.id.dashboardFragment)
        val bottomNav = main.findViewById<BottomNavigationView>(R.id.bottom_nav)
        val screens = listOf(R.id.projectsFragment, R.id.clientsFragment, R.id.materialsFragment, R.id.invoicesFragment, R.id.posFragment)
        // The menu order must match the screens list exactly.
        assertEquals(screens, (0 until bottomNav.menu.size()).map { bottomNav.menu.getItem(it).itemId })
        // Every item's title shows, whichever item is selected.
        val titles = "Projects | Clients | Materials | Invoices | POS"
        assertEquals(titles, bottomNav.texts())
        for (id in screens) {
            // Each tab is chosen from the dashboard, and Back must return to the dashboard every
            // time.
            bottomNav.selectedItemId = id
            main.at(id)
            // The joined titles are checked again after each selection, since texts() drops hidden
            // labels.
            assertEquals(titles, bottomNav.texts())
            main.onBackPressedDispatcher.onBackPressed()
            main.at(R.id.dashboardFragment)
        }
    }
}
