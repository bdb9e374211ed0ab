/*
 * Exercises the materials, invoices and point-of-sale screens against a fresh in-process server
 * per test, checking both what the screens show and what the server then holds. seedInvoice builds
 * a chain so invoice items and totals can be traced. It creates a client, a project with labour
 * 100, a material at 12.50 and 4 of it used on the project, then an invoice for that project, and
 * returns the invoice number the server assigned. Invoice numbers carry the current year and a
 * four-digit sequence, so year is read once from the clock. The refusal test ends by checking that
 * none of the refused forms reached the server.
 */
package com.caldenia.fabrication

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Materials, invoices and the point of sale. */
class StockAndSalesJobsTest : AppTest() {

    /**
     * The invoice for project 1 traces as 4 × 12.50 + 100 labour = 150 subtotal, 12 tax and 162
     * total, as the detail test asserts.
     */
    private fun seedInvoice(): String {
        call("POST", "clients/index.php", """{"name":"Ann Lee"}""")
        call("POST", "projects/index.php", """{"client_id":1,"title":"Barn gate","labor_cost":100}""")
        call("POST", "materials/index.php", """{"name":"Box tube","unit":"m","unit_cost":12.5,"quantity_in_stock":10}""")
        call("POST", "projects/materials.php", """{"project_id":1,"material_id":1,"quantity_used":4}""")
        // Only the number is returned; every seeded record is id 1 on the fresh server.
        return call("POST", "invoices/index.php", """{"client_id":1,"project_id":1}""")["invoice_number"].asString
    }

    /**
     * Taken from the clock because the server's invoice numbers contain the current year.
     */
    private val year = LocalDate.now().year

    @Test
    fun materialsListShowsLowStockAndFiltersByCategory() {
        // Box tube's 10 is above its reorder level 2. Sheet's 5 equals its level 5 and is still
        // flagged, so a level reached counts as low stock.
        call("POST", "materials/index.php", """{"name":"Box tube","unit":"m","unit_cost":12.5,"quantity_in_stock":10,"reorder_level":2,"category_id":1}""")
        call("POST", "materials/index.php", """{"name":"Sheet","unit":"sheet","unit_cost":40,"quantity_in_stock":5,"reorder_level":5,"category_id":2}""")
        val screen = loggedIn().open(R.id.materialsFragment)
        val list = screen.find<RecyclerView>(R.id.recycler_view)
        val rows = waitForRows(list, 2)
        assertEquals("Box tube | 10.0 m | $12.50", rows[0].texts())
        assertEquals("Sheet | 5.0 sheet | $40.00 | LOW STOCK", rows[1].texts())

        val filter = screen.find<Spinner>(R.id.spinner_category_filter)
        // The category spinner fills asynchronously, so it is awaited until it holds four entries.
        waitFor("the categories") { filter.count == 4 }
        assertEquals("Aluminium", filter.getItemAtPosition(2))
        // Position 2 is Aluminium, and selecting it keeps only Sheet, the material posted with
        // category_id 2.
        filter.setSelection(2)
        assertEquals("Sheet | 5.0 sheet | $40.00 | LOW STOCK", waitForRows(list, 1)[0].texts())
    }

    @Test
    fun addMaterialInCategory() {
        val main = loggedIn()
        main.open(R.id.materialsFragment).click(R.id.fab_add)
        val form = main.at(R.id.materialFormFragment)
        val category = form.find<Spinner>(R.id.spinner_category)
        waitFor("the categories") { category.count == 4 }
        // Position 3 is saved as the category the server names Consumables.
        category.setSelection(3)
        form.find<EditText>(R.id.et_name).setText("MIG wire")
        form.find<EditText>(R.id.et_unit).setText("spool")
        form.find<EditText>(R.id.et_cost).setText("30")
        form.find<EditText>(R.id.et_quantity).setText("6")
        form.find<EditText>(R.id.et_supplier).setText("Weld Supply")
        form.find<EditText>(R.id.et_reorder).setText("2")
        idle()
        form.click(R.id.btn_save)
        val rows = waitForRows(main.at(R.id.materialsFragment).find(R.id.recycler_view), 1)
        // The toast is checked once the list shows, after the form has already popped back.
        assertEquals("Saved", toast())
        assertEquals("MIG wire | 6.0 spool | $30.00", rows[0].texts())
        val saved = call("GET", "materials/index.php?id=1")
        assertEquals("Consumables", saved["category_name"].asString)
        assertEquals("Weld Supply", saved["supplier"].asString)
        // Supplier and reorder level are not in the row, so they are read back from the server.
        assertEquals(2.0, saved["reorder_level"].asDouble, 0.0)
    }

    @Test
    fun invoicesListTapOpensDetail() {
        val number = seedInvoice()
        val main = loggedIn()
        val rows = waitForRows(main.open(R.id.invoicesFragment).find(R.id.recycler_view), 1)
        // The row shows the number, the client's name, the total $162.00 and the status in
        // capitals.
        assertEquals("$number | Ann Lee | $162.00 | DRAFT", rows[0].texts())
        rows[0].performClick()
        main.at(R.id.invoiceDetailFragment)
        // The tap must pass the invoice's id to the detail destination as its invoice_id argument.
        assertEquals(1, main.nav.currentBackStackEntry?.arguments?.getInt("invoice_id"))
    }

    @Test
    fun invoiceDetailSendsAndMarksPaid() {
        val number = seedInvoice()
        val main = loggedIn()
        waitForRows(main.open(R.id.invoicesFragment).find(R.id.recycler_view), 1)[0].performClick()
        val detail = main.at(R.id.invoiceDetailFragment)
        waitFor("the invoice") { detail.text(R.id.tv_number) == number }
        assertEquals("Ann Lee", detail.text(R.id.tv_client))
        assertEquals("DRAFT", detail.text(R.id.tv_status))
        // $50.00 materials + $100.00 labour = $150.00, and tax is 8%, $12.00.
        assertEquals("$150.00", detail.text(R.id.tv_subtotal))
        assertEquals("$12.00", detail.text(R.id.tv_tax))
        assertEquals("$162.00", detail.text(R.id.tv_total))
        // One line per item, as name xquantity @ unit price = line total; the project's labour
        // appears as an item of quantity 1.0.
        assertEquals("Box tube x4.0 @ $12.50 = $50.00 | Labour x1.0 @ $100.00 = $100.00",
            detail.find<LinearLayout>(R.id.items_container).texts())

        detail.click(R.id.btn_send)
        // The status changes only after the server answers, so it is awaited.
        waitFor("sent") { detail.text(R.id.tv_status) == "SENT" }
        assertEquals("Sent", toast())
        detail.click(R.id.btn_mark_paid)
        waitFor("paid") { detail.text(R.id.tv_status) == "PAID" }
        // The server stores the status in lower case; the screen shows it capitalised.
        assertEquals("paid", call("GET", "invoices/index.php?id=1")["status"].asString)

        // Offline, a failed send is told once, and no reload follows it.
        server.stop()
        // Counts every toast shown so far, so exactly one new one can be told apart.
        val shown = ShadowToast.shownToastCount()
        detail.click(R.id.btn_send)
        waitFor("the error") { ShadowToast.shownToastCount() > shown }
        // Twenty more looper turns give any reload or second toast time to appear.
        repeat(20) { idle(); Thread.sleep(10) }
        assertEquals(shown + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun createInvoiceFromListAndFromProject() {
        call("POST", "clients/index.php", """{"name":"Ann Lee"}""")
        call("POST", "projects/index.php", """{"client_id":1,"title":"Barn gate","labor_cost":100}""")
        val main = loggedIn()
        main.open(R.id.invoicesFragment).click(R.id.fab_add)
        var form = main.at(R.id.invoiceFormFragment)
        // The client is entered as a raw id rather than picked.
        form.find<EditText>(R.id.et_client_id).setText("1")
        form.find<EditText>(R.id.et_due_date).setText("2027-01-31")
        form.click(R.id.btn_create)
        val rows = waitForRows(main.at(R.id.invoicesFragment).find(R.id.recycler_view), 1)
        // The first invoice of the year gets sequence 0001.
        assertEquals("Created: INV-$year-0001", toast())
        // Without a project the invoice has no items and a $0.00 total.
        assertEquals("INV-$year-0001 | Ann Lee | $0.00 | DRAFT", rows[0].texts())
        assertEquals("2027-01-31", call("GET", "invoices/index.php?id=1")["due_date"].asString)

        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.projectsFragment
        waitForRows(main.at(R.id.projectsFragment).find(R.id.recycler_view), 1)[0].performClick()
        // Opened from the project detail, the form creates an invoice for that project and returns
        // to the detail afterwards.
        main.at(R.id.projectDetailFragment).click(R.id.btn_create_invoice)
        form = main.at(R.id.invoiceFormFragment)
        form.find<EditText>(R.id.et_client_id).setText("1")
        form.click(R.id.btn_create)
        main.at(R.id.projectDetailFragment)
        assertEquals("Created: INV-$year-0002", toast())
        val invoice = call("GET", "invoices/index.php?id=2")
        assertEquals(1, invoice["project_id"].asInt)
        // The subtotal 100 is the project's labour alone, since no materials were added to it.
        assertEquals(100.0, invoice["subtotal"].asDouble, 0.0)
    }

    @Test
    fun posKeypadRecordsSalesByMethod() {
        val pos = loggedIn().open(R.id.posFragment)
        val recent = pos.find<RecyclerView>(R.id.recycler_recent)
        for ((i, method) in listOf(R.id.btn_cash, R.id.btn_card, R.id.btn_reader).withIndex()) {
            // After keying 1, 2, dot, 5 and 7, the backspace removes the 7, leaving 12.5.
            listOf(R.id.btn_1, R.id.btn_2, R.id.btn_dot, R.id.btn_5, R.id.btn_7).forEach { pos.click(it) }
            pos.click(R.id.btn_backspace)
            assertEquals("$12.5", pos.text(R.id.tv_amount))
            pos.click(method)
            // A method button submits the amount and resets the display to $0.00.
            assertEquals("$0.00", pos.text(R.id.tv_amount))
            val rows = waitForRows(recent, i + 1)
            assertEquals("Payment processed", toast())
            // The newest sale is the first row. Its last field is cut off and left out of the
            // comparison.
            assertEquals("$12.50 | ${listOf("CASH", "CARD", "READER")[i]}", rows[0].texts().substringBeforeLast(" | "))
        }
        // The server lists newest first: the last sale, made by reader, is at index 0.
        assertEquals("reader", call("GET", "pos/index.php")["list"].asJsonArray[0].asJsonObject["method"].asString)
    }

    @Test
    fun formRulesRefuse() {
        val main = loggedIn()
        main.open(R.id.materialsFragment).click(R.id.fab_add)
        // An empty material form is refused with a toast.
        main.at(R.id.materialFormFragment).click(R.id.btn_save)
        assertEquals("Name required", toast())

        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.invoicesFragment
        main.at(R.id.invoicesFragment).click(R.id.fab_add)
        main.at(R.id.invoiceFormFragment).click(R.id.btn_create)
        assertEquals("Client ID required", toast())
        assertEquals(R.id.invoiceFormFragment, main.nav.currentDestination?.id)

        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.posFragment
        val pos = main.at(R.id.posFragment)
        // Cash with no amount keyed is refused.
        pos.click(R.id.btn_cash)
        assertEquals("Enter an amount", toast())
        // The second dot is ignored, so 1, dot, dot, 5 shows 1.5.
        listOf(R.id.btn_1, R.id.btn_dot, R.id.btn_dot, R.id.btn_5).forEach { pos.click(it) }
        assertEquals("$1.5", pos.text(R.id.tv_amount))
        // Clear resets the amount, so the card tap is refused as well.
        pos.click(R.id.btn_clear)
        pos.click(R.id.btn_card)
        assertEquals("Enter an amount", toast())
        // None of the refused forms reached the server: it holds no sales, materials or invoices.
        assertEquals(0, call("GET", "pos/index.php")["list"].asJsonArray.size())
        assertEquals(0, call("GET", "materials/index.php")["list"].asJsonArray.size())
        assertEquals(0, call("GET", "invoices/index.php")["list"].asJsonArray.size())
    }
}
