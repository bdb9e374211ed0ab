/*
 * Drives the client, project, project-material and photo screens of MainActivity under
 * Robolectric. Each test fills a fresh in-process server through call, then checks both what the
 * screens show and what the server stored afterwards. seed gives a known starting set: one client,
 * one active project with labour 100, and one material with 10 in stock at 12.50. Because every
 * record gets id 1, later figures can be traced. openProject chains the shared helpers: open the
 * projects tab, wait for its single row, tap it, and wait for the detail. Every step that starts
 * network work is followed by waitFor or waitForRows, because answers reach the screens only while
 * the main looper is idled.
 */
package com.caldenia.fabrication

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Clients, projects, project materials and photos. */
class ProjectJobsTest : AppTest() {

    /**
     * The calls run in this order because the server is fresh for each test, so each record is the
     * first of its kind and is referred to as id 1. The project names client_id 1, and later
     * project-material calls name project_id 1 and material_id 1.
     */
    private fun seed() {
        call("POST", "clients/index.php", """{"name":"Ann Lee","business_name":"Lee Farms","phone":"555-0101","email":"ann@lee.test"}""")
        call("POST", "projects/index.php", """{"client_id":1,"title":"Barn gate","status":"active","address":"12 Mill Rd","labor_cost":100}""")
        call("POST", "materials/index.php", """{"name":"Box tube","unit":"m","unit_cost":12.5,"quantity_in_stock":10,"reorder_level":2}""")
    }

    /** The project list's row for the project, tapped: the project's detail. */
    private fun MainActivity.openProject(): View {
        // This waits for exactly one row, so it only suits a server holding the single seeded
        // project. With a second project, itemCount never equals 1 and waitFor fails on timeout.
        val row = waitForRows(open(R.id.projectsFragment).find(R.id.recycler_view), 1)[0]
        row.performClick()
        return at(R.id.projectDetailFragment)
    }

    @Test
    fun clientsListShowsServerClients() {
        // The client list is filled before the activity starts, so the first load must already
        // show it.
        seed()
        val rows = waitForRows(loggedIn().open(R.id.clientsFragment).find(R.id.recycler_view), 1)
        // texts() joins only visible, non-empty TextViews, so this fixes the order name, business
        // name, phone, email. The address fields were never sent and add nothing.
        assertEquals("Ann Lee | Lee Farms | 555-0101 | ann@lee.test", rows[0].texts())
    }

    @Test
    fun addClientSavesAndListsIt() {
        // No seed here: the form's client is the server's first and becomes id 1 and the list's
        // only row.
        val main = loggedIn()
        main.open(R.id.clientsFragment).click(R.id.fab_add)
        val form = main.at(R.id.clientFormFragment)
        form.find<EditText>(R.id.et_name).setText("Bo Diaz")
        form.find<EditText>(R.id.et_business).setText("Diaz Welding")
        form.find<EditText>(R.id.et_city).setText("Fresno")
        // ClientFormFragment pops back only on the exact "Saved" message, so arriving at the
        // clients destination below already shows the server accepted the save.
        form.click(R.id.btn_save)
        val list = main.at(R.id.clientsFragment)
        assertEquals("Saved", toast())
        // Only name and business appear because phone and email were left blank, and texts() drops
        // empty TextViews.
        assertEquals("Bo Diaz | Diaz Welding", waitForRows(list.find(R.id.recycler_view), 1)[0].texts())
        // City is not part of the row, so it is read back from the server to show that a field
        // outside the list still reaches it.
        assertEquals("Fresno", call("GET", "clients/index.php?id=1")["city"].asString)
    }

    @Test
    fun projectsListTapOpensDetail() {
        seed()
        val main = loggedIn()
        val rows = waitForRows(main.open(R.id.projectsFragment).find(R.id.recycler_view), 1)
        // The row shows the client's name instead of client_id 1 and the status in capitals.
        // labor_cost 100 is formatted with two decimals as $100.00.
        assertEquals("Barn gate | Ann Lee | ACTIVE | $100.00", rows[0].texts())
        rows[0].performClick()
        main.at(R.id.projectDetailFragment)
        // The tap must pass the project's id to the detail destination as its project_id argument.
        assertEquals(1, main.nav.currentBackStackEntry?.arguments?.getInt("project_id"))
    }

    @Test
    fun projectDetailShowsProjectPhotosMaterialsAndNavigates() {
        seed()
        // This links 2 m of material 1 to project 1 before the app starts, so the detail has one
        // materials line to load.
        call("POST", "projects/materials.php", """{"project_id":1,"material_id":1,"quantity_used":2}""")
        val main = loggedIn()
        val detail = main.openProject()
        // The materials container fills asynchronously, so the checks below start only once its
        // one row exists.
        waitFor("the materials") { detail.find<LinearLayout>(R.id.materials_container).childCount == 1 }
        assertEquals("Barn gate", detail.text(R.id.tv_title))
        assertEquals("Ann Lee", detail.text(R.id.tv_client))
        assertEquals("ACTIVE", detail.text(R.id.tv_status))
        assertEquals("12 Mill Rd", detail.text(R.id.tv_address))
        // Materials 2 × $12.50 = $25.00, plus labour $100.00, gives the $125.00 total.
        assertEquals("Total: $125.00 | Materials: $25.00 | Labor: $100.00", detail.text(R.id.tv_costs))
        assertEquals("Box tube: 2.0 m - $25.00", detail.find<LinearLayout>(R.id.materials_container).texts())

        detail.click(R.id.btn_navigate)
        // Robolectric records started activities instead of running them, so the navigation intent
        // is read from the shadow.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The address travels in a google.navigation query, URL-encoded: each space of "12 Mill
        // Rd" becomes %20.
        assertEquals("google.navigation:q=12%20Mill%20Rd", intent.dataString)
    }

    @Test
    fun createProjectWithClientAndStatus() {
        seed()
        val main = loggedIn()
        main.open(R.id.projectsFragment).click(R.id.fab_add)
        val form = main.at(R.id.projectFormFragment)
        val clients = form.find<Spinner>(R.id.spin_client)
        // The spinner holds one entry more than the server's single client, so the client sits at
        // position 1.
        waitFor("the clients") { clients.count == 2 }
        // A client entry joins the name and business name as "name (business)".
        assertEquals("Ann Lee (Lee Farms)", clients.getItemAtPosition(1))
        clients.setSelection(1)
        // Status position 1 must stand for active, as the new row below shows ACTIVE.
        form.find<Spinner>(R.id.spin_status).setSelection(1)
        form.find<EditText>(R.id.et_title).setText("Stair rail")
        form.find<EditText>(R.id.et_labor_cost).setText("80")
        form.click(R.id.btn_save)
        val rows = waitForRows(main.at(R.id.projectsFragment).find(R.id.recycler_view), 2)
        // The seeded Barn gate stays first and the new project is second, with labour 80 shown as
        // $80.00 and the chosen client's name.
        assertEquals("Stair rail | Ann Lee | ACTIVE | $80.00", rows[1].texts())
    }

    @Test
    fun addStockMaterialToProject() {
        seed()
        val main = loggedIn()
        main.openProject().click(R.id.btn_add_material)
        val add = main.at(R.id.addProjectMaterialFragment)
        // Unlike the client spinner, this one has no extra entry: its count equals the server's
        // single material.
        waitFor("the materials") { add.find<Spinner>(R.id.spin_material).count == 1 }
        add.find<EditText>(R.id.et_quantity).setText("4")
        // The info line shows stock before the add (10.0 m) and the unit price per unit. The
        // preview multiplies the typed quantity: 4 × $12.50 = $50.00.
        assertEquals("In stock: 10.0 m @ $12.50/m", add.text(R.id.tv_stock_info))
        assertEquals("Estimated cost: $50.00", add.text(R.id.tv_cost_preview))
        add.click(R.id.btn_add)

        val detail = main.at(R.id.projectDetailFragment)
        val materials = detail.find<LinearLayout>(R.id.materials_container)
        // The new total is 4 × 12.50 = 50 plus labour 100 = $150.00. The test waits for both the
        // costs text and the single material row before checking.
        waitFor("the new costs") { detail.text(R.id.tv_costs).startsWith("Total: $150.00") && materials.childCount == 1 }
        assertEquals("Box tube: 4.0 m - $50.00", materials.texts())
        // The add draws the quantity from server stock: 10 − 4 = 6.0.
        assertEquals(6.0, call("GET", "materials/index.php?id=1")["quantity_in_stock"].asDouble, 0.0)
    }

    @Test
    fun uploadPickedPhotoAndSeeIt() {
        seed()
        val main = loggedIn()
        main.openProject().click(R.id.btn_photos)
        val photos = main.at(R.id.photoUploadFragment)
        photos.click(R.id.btn_pick)
        // The pick button starts an ACTION_PICK activity for result. Its intent is kept so the
        // same request can be answered below.
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        val picked = Uri.parse("content://media/external/images/media/7")
        val bytes = File("src/main/res/mipmap-mdpi/ic_launcher.png").readBytes()
        // The app must read the picked URI through the content resolver, so that URI is given a
        // real PNG's bytes.
        shadowOf(main.contentResolver).registerInputStream(picked, bytes.inputStream())
        // RESULT_OK with the URI as data is delivered as a gallery app would answer.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
        photos.find<EditText>(R.id.et_caption).setText("Welded frame")
        photos.find<CheckBox>(R.id.cb_gallery).isChecked = true
        photos.click(R.id.btn_upload)

        val grid = photos.find<RecyclerView>(R.id.recycler_photos)
        // childCount counts attached row views, so this waits until the uploaded photo is actually
        // laid out in the grid.
        waitFor("the grid") { grid.childCount == 1 }
        assertEquals("Uploaded", toast())
        assertEquals("Welded frame", grid.getChildAt(0).texts())
        // The checked gallery box reaches the server as is_gallery 1. The photos endpoint answers
        // an array, which call wraps under "list".
        assertEquals(1, call("GET", "projects/photos.php?project_id=1")["list"].asJsonArray[0].asJsonObject["is_gallery"].asInt)
        // The image comes from the stored server's /uploads/projects/.
        val image = grid.getChildAt(0).find<ImageView>(R.id.iv_photo)
        // The image loads after its row appears, so the drawable is awaited separately.
        waitFor("the image") { image.drawable != null }
    }

    @Test
    fun projectRulesRefuse() {
        seed()
        // A second project with only a title has no client and no address, and is used below for
        // the navigation refusal.
        call("POST", "projects/index.php", """{"title":"No address yet"}""")
        val main = loggedIn()
        main.open(R.id.projectsFragment).click(R.id.fab_add)
        // Saving the empty form must be refused on the form itself, with no navigation.
        main.at(R.id.projectFormFragment).click(R.id.btn_save)
        assertEquals("Title required", toast())
        assertEquals(R.id.projectFormFragment, main.nav.currentDestination?.id)

        // Back from the refused form returns to the projects list, where the title-only project is
        // the second row.
        main.onBackPressedDispatcher.onBackPressed()
        val rows = waitForRows(main.at(R.id.projectsFragment).find(R.id.recycler_view), 2)
        rows[1].performClick()
        val detail = main.at(R.id.projectDetailFragment)
        // The detail destination appears before its project loads, so the title is awaited.
        waitFor("the project") { detail.text(R.id.tv_title) == "No address yet" }
        detail.click(R.id.btn_navigate)
        // Without an address no map intent is sent; a toast explains instead.
        assertEquals("No address set", toast())

        detail.click(R.id.btn_photos)
        main.at(R.id.photoUploadFragment).click(R.id.btn_upload)
        // Uploading without picking a photo first is refused with a toast.
        assertEquals("Select a photo first", toast())

        main.onBackPressedDispatcher.onBackPressed()
        main.at(R.id.projectDetailFragment).click(R.id.btn_add_material)
        val add = main.at(R.id.addProjectMaterialFragment)
        waitFor("the materials") { add.find<Spinner>(R.id.spin_material).count == 1 }
        // 11 exceeds the 10 in stock, and the refusal names the available 10.0.
        add.find<EditText>(R.id.et_quantity).setText("11")
        add.click(R.id.btn_add)
        assertEquals("Not enough stock (10.0 available)", toast())
        assertEquals(R.id.addProjectMaterialFragment, main.nav.currentDestination?.id)
        // The refused add leaves the screen in place and server stock untouched at 10.0.
        assertEquals(10.0, call("GET", "materials/index.php?id=1")["quantity_in_stock"].asDouble, 0.0)

        // Offline, the project form tells that its clients did not load.
        server.stop()
        // Two Backs leave the add-material screen and the project detail, and a fresh project form
        // then tries to load clients from the stopped server.
        main.onBackPressedDispatcher.onBackPressed()
        main.at(R.id.projectDetailFragment)
        main.onBackPressedDispatcher.onBackPressed()
        main.at(R.id.projectsFragment).click(R.id.fab_add)
        main.at(R.id.projectFormFragment)
        // showedToast searches every toast shown so far, not only the latest, so the error is
        // found even if another toast follows it.
        waitFor("the error") { ShadowToast.showedToast("Failed to load clients") }
    }
}
