// Stands in for the business's own server (a PHP REST API under <server>/api/), which can't be had
// here. It answers only the calls that the app's screens make, keeps its data in memory and computes
// every answer from what it was sent. Its user, site config, categories and tax rate come from
// stubs/settings.json. Start: FabricationServer(settingsFile).start() from the tests, or main(port).
package com.caldenia.fabrication.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.round

/** An answer that ends a call early: an HTTP status with a message. */
private class Failure(val status: Int, message: String) : Exception(message)

/** Rows of one kind, with ids handed out in order. */
private class Table {
    val rows = mutableListOf<JsonObject>()
    private var nextId = 1

    fun add(row: JsonObject): Int {
        val id = nextId++
        row.addProperty("id", id)
        rows.add(row)
        return id
    }

    fun find(id: Int?): JsonObject? = rows.firstOrNull { it.int("id") == id }
}

private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
private fun JsonObject.int(key: String): Int? = str(key)?.toDoubleOrNull()?.toInt()
private fun JsonObject.num(key: String): Double = str(key)?.toDoubleOrNull() ?: 0.0
private fun money(value: Double) = round(value * 100) / 100

class FabricationServer(settingsFile: File, port: Int = 0) {
    private val gson = Gson()
    private val settings = JsonParser().parse(settingsFile.readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val uploads = Files.createTempDirectory("uploads").toFile()
    private val random = SecureRandom()
    private val tokens = mutableSetOf<String>()
    private val clients = Table()
    private val projects = Table()
    private val projectMaterials = Table()
    private val photos = Table()
    private val materials = Table()
    private val invoices = Table()
    private val invoiceItems = Table()
    private val sales = Table()

    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val (status, body) = try {
            route(ex)
        } catch (f: Failure) {
            f.status to message(f.message!!)
        } catch (e: Exception) {
            400 to message(e.message ?: "Bad request")
        }
        if (body is ByteArray) {
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
            return
        }
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Pair<Int, Any> {
        val path = ex.requestURI.path
        val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            k to URLDecoder.decode(v, "UTF-8")
        }
        val get = ex.requestMethod == "GET"
        if (get && path.startsWith("/uploads/projects/")) {
            val file = File(uploads, path.substringAfterLast('/'))
            if (!file.isFile) throw Failure(404, "Not found")
            return 200 to file.readBytes()
        }
        if (path == "/api/site/config.php" && get) return 200 to settings["site_config"]
        if (path == "/api/auth/login.php" && ex.requestMethod == "POST") return login(json(ex))
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (token !in tokens) throw Failure(401, "Unauthorized")
        return when (path) {
            "/api/dashboard/index.php" -> 200 to dashboard()
            "/api/clients/index.php" -> if (get) getClients(query) else create(clients, json(ex), "name")
            "/api/projects/index.php" -> if (get) getProjects(query) else createProject(json(ex))
            "/api/projects/materials.php" -> if (get) getProjectMaterials(query) else addProjectMaterial(json(ex))
            "/api/projects/photos.php" -> if (get) getPhotos(query) else uploadPhoto(ex)
            "/api/materials/index.php" -> if (get) getMaterials(query) else create(materials, json(ex), "name")
            "/api/materials/categories.php" -> 200 to settings["categories"]
            "/api/invoices/index.php" -> when {
                get -> getInvoices(query)
                query["action"] != null -> invoiceAction(query)
                else -> createInvoice(json(ex))
            }
            "/api/pos/index.php" -> if (get) 200 to sales.rows.reversed() else recordSale(json(ex))
            else -> throw Failure(404, "Not found")
        }
    }

    private fun json(ex: HttpExchange): JsonObject {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        return if (text.isBlank()) JsonObject() else JsonParser().parse(text).asJsonObject
    }

    private fun message(text: String, id: Int? = null) = JsonObject().apply {
        addProperty("message", text)
        id?.let { addProperty("id", it) }
    }

    private fun require(body: JsonObject, vararg fields: String) {
        for (field in fields) if (body.str(field).isNullOrBlank()) throw Failure(400, "$field is required")
    }

    private fun create(table: Table, body: JsonObject, vararg required: String): Pair<Int, Any> {
        require(body, *required)
        body.remove("id")
        body.addProperty("created_at", now())
        return 201 to message("Created", table.add(body))
    }

    private fun one(table: Table, id: String): JsonObject =
        table.find(id.toIntOrNull()) ?: throw Failure(404, "Not found")

    private fun randomHex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    private fun login(body: JsonObject): Pair<Int, Any> {
        val user = settings.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull {
            it.str("username") == body.str("username") && it.str("password") == body.str("password")
        } ?: throw Failure(401, "Invalid credentials")
        val token = randomHex(24)
        tokens.add(token)
        val shown = JsonObject().apply {
            addProperty("id", user.int("id"))
            addProperty("username", user.str("username"))
            addProperty("role", user.str("role"))
        }
        return 200 to JsonObject().apply { addProperty("token", token); add("user", shown) }
    }

    private fun dashboard(): JsonObject {
        val month = LocalDate.now().toString().substring(0, 7)
        val paid = invoices.rows.filter { it.str("status") == "paid" }
        val revenue = paid.map { it.str("paid_at").orEmpty() to it.num("total") } +
            sales.rows.map { it.str("created_at").orEmpty() to it.num("amount") }
        return JsonObject().apply {
            addProperty("active_projects", projects.rows.count { it.str("status") == "active" })
            addProperty("pending_invoices", invoices.rows.count { it.str("status") != "paid" })
            addProperty("total_revenue", money(revenue.sumOf { it.second }))
            addProperty("monthly_revenue", money(revenue.filter { it.first.startsWith(month) }.sumOf { it.second }))
            add("low_stock_materials", withCategory(materials.rows.filter { lowStock(it) }))
        }
    }

    private fun lowStock(material: JsonObject) = material.num("quantity_in_stock") <= material.num("reorder_level")

    private fun getClients(query: Map<String, String>): Pair<Int, Any> {
        query["id"]?.let { return 200 to one(clients, it) }
        val search = query["search"]?.lowercase()
        return 200 to clients.rows.filter { c ->
            search == null || listOf("name", "business_name", "email").any { c.str(it).orEmpty().lowercase().contains(search) }
        }
    }

    /** A copy of a project or invoice row with its client's name. */
    private fun withClient(row: JsonObject) = row.deepCopy().apply {
        addProperty("client_name", clients.find(row.int("client_id"))?.str("name"))
    }

    private fun getProjects(query: Map<String, String>): Pair<Int, Any> {
        query["id"]?.let { return 200 to withClient(one(projects, it)) }
        return 200 to projects.rows.filter { p ->
            (query["status"] == null || p.str("status") == query["status"]) &&
                (query["client_id"] == null || p.int("client_id") == query["client_id"]?.toIntOrNull())
        }.map { withClient(it) }
    }

    private fun createProject(body: JsonObject): Pair<Int, Any> {
        if (body.str("status") == null) body.addProperty("status", "quote")
        body.addProperty("materials_cost", 0.0)
        body.addProperty("total_cost", body.num("labor_cost"))
        return create(projects, body, "title")
    }

    private fun getProjectMaterials(query: Map<String, String>): Pair<Int, Any> {
        val projectId = query["project_id"]?.toIntOrNull()
        return 200 to projectMaterials.rows.filter { it.int("project_id") == projectId }.map { pm ->
            val material = materials.find(pm.int("material_id"))
            pm.deepCopy().apply {
                addProperty("name", material?.str("name"))
                addProperty("unit", material?.str("unit"))
                addProperty("unit_cost", material?.num("unit_cost"))
            }
        }
    }

    private fun addProjectMaterial(body: JsonObject): Pair<Int, Any> {
        require(body, "project_id", "material_id", "quantity_used")
        val project = projects.find(body.int("project_id")) ?: throw Failure(400, "Unknown project")
        val material = materials.find(body.int("material_id")) ?: throw Failure(400, "Unknown material")
        val quantity = body.num("quantity_used")
        val stock = material.num("quantity_in_stock")
        if (quantity <= 0) throw Failure(400, "quantity_used must be above 0")
        if (quantity > stock) throw Failure(400, "Not enough stock ($stock available)")
        val cost = money(quantity * material.num("unit_cost"))
        material.addProperty("quantity_in_stock", stock - quantity)
        project.addProperty("materials_cost", money(project.num("materials_cost") + cost))
        project.addProperty("total_cost", money(project.num("materials_cost") + project.num("labor_cost")))
        val row = JsonObject().apply {
            addProperty("project_id", project.int("id"))
            addProperty("material_id", material.int("id"))
            addProperty("quantity_used", quantity)
            addProperty("cost", cost)
        }
        return 201 to message("Material added", projectMaterials.add(row))
    }

    private fun getPhotos(query: Map<String, String>): Pair<Int, Any> {
        val projectId = query["project_id"]?.toIntOrNull()
        return 200 to photos.rows.filter { it.int("project_id") == projectId }
    }

    /** Reads a multipart/form-data body: text fields, and the file of the "photo" part. */
    private fun uploadPhoto(ex: HttpExchange): Pair<Int, Any> {
        val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")
        if (boundary.isNullOrEmpty()) throw Failure(400, "multipart/form-data expected")
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged.
        val body = String(ex.requestBody.readBytes(), Charsets.ISO_8859_1)
        val fields = mutableMapOf<String, String>()
        var file: Pair<String, ByteArray>? = null
        for (part in body.split("--$boundary").drop(1).dropLast(1)) {
            val headers = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val filename = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            if (filename != null) file = filename to content.toByteArray(Charsets.ISO_8859_1)
            else fields[name] = String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }
        val project = projects.find(fields["project_id"]?.toIntOrNull()) ?: throw Failure(400, "Unknown project")
        val (original, bytes) = file ?: throw Failure(400, "photo is required")
        val stored = "${project.int("id")}_${System.nanoTime()}.${original.substringAfterLast('.', "jpg")}"
        File(uploads, stored).writeBytes(bytes)
        val row = JsonObject().apply {
            addProperty("project_id", project.int("id"))
            addProperty("filename", stored)
            addProperty("caption", fields["caption"].orEmpty())
            addProperty("is_gallery", if (fields["is_gallery"] == "1") 1 else 0)
            addProperty("uploaded_at", now())
        }
        return 201 to message("Uploaded", photos.add(row))
    }

    private fun withCategory(rows: List<JsonObject>): JsonArray {
        val names = settings.getAsJsonArray("categories").map { it.asJsonObject }.associate { it.int("id") to it.str("name") }
        return JsonArray().apply {
            rows.forEach { m -> add(m.deepCopy().apply { addProperty("category_name", names[m.int("category_id")]) }) }
        }
    }

    private fun getMaterials(query: Map<String, String>): Pair<Int, Any> {
        query["id"]?.let { return 200 to withCategory(listOf(one(materials, it)))[0] }
        return 200 to withCategory(materials.rows.filter { m ->
            (query["low_stock"] != "1" || lowStock(m)) &&
                (query["category_id"] == null || m.int("category_id") == query["category_id"]?.toIntOrNull())
        })
    }

    private fun getInvoices(query: Map<String, String>): Pair<Int, Any> {
        query["id"]?.let { id ->
            val invoice = withClient(one(invoices, id))
            val items = invoiceItems.rows.filter { it.int("invoice_id") == invoice.int("id") }
            invoice.add("items", gson.toJsonTree(items))
            return 200 to invoice
        }
        return 200 to invoices.rows.filter { i ->
            (query["status"] == null || i.str("status") == query["status"]) &&
                (query["project_id"] == null || i.int("project_id") == query["project_id"]?.toIntOrNull())
        }.map { withClient(it) }
    }

    private fun invoiceAction(query: Map<String, String>): Pair<Int, Any> {
        val invoice = one(invoices, query["id"].orEmpty())
        when (query["action"]) {
            "send" -> invoice.addProperty("status", "sent")
            "mark_paid" -> {
                invoice.addProperty("status", "paid")
                invoice.addProperty("paid_at", LocalDate.now().toString())
            }
            else -> throw Failure(400, "Unknown action")
        }
        return 200 to message("Invoice ${invoice.str("status")}", invoice.int("id"))
    }

    private fun createInvoice(body: JsonObject): Pair<Int, Any> {
        require(body, "client_id")
        val project = body.int("project_id")?.let { projects.find(it) ?: throw Failure(400, "Unknown project") }
        val items = mutableListOf<JsonObject>()
        var subtotal = body.num("subtotal")
        if (subtotal == 0.0 && project != null) {
            subtotal = project.num("total_cost")
            for (pm in projectMaterials.rows.filter { it.int("project_id") == project.int("id") }) {
                val material = materials.find(pm.int("material_id"))
                items += item(material?.str("name").orEmpty(), pm.num("quantity_used"), material?.num("unit_cost") ?: 0.0, pm.num("cost"))
            }
            if (project.num("labor_cost") > 0) items += item("Labour", 1.0, project.num("labor_cost"), project.num("labor_cost"))
        }
        val tax = money(subtotal * settings["tax_rate"].asDouble)
        val number = "INV-%s-%04d".format(LocalDate.now().year, invoices.rows.size + 1)
        val paymentToken = randomHex(16)
        val invoice = JsonObject().apply {
            addProperty("client_id", body.int("client_id"))
            addProperty("project_id", project?.int("id"))
            addProperty("invoice_number", number)
            addProperty("payment_token", paymentToken)
            addProperty("status", "draft")
            addProperty("subtotal", money(subtotal))
            addProperty("tax", tax)
            addProperty("total", money(subtotal + tax))
            addProperty("due_date", body.str("due_date"))
            addProperty("created_at", now())
        }
        val id = invoices.add(invoice)
        items.forEach { it.addProperty("invoice_id", id); invoiceItems.add(it) }
        return 201 to message("Created", id).apply {
            addProperty("invoice_number", number)
            addProperty("payment_token", paymentToken)
        }
    }

    private fun item(description: String, quantity: Double, unitPrice: Double, total: Double) = JsonObject().apply {
        addProperty("description", description)
        addProperty("quantity", quantity)
        addProperty("unit_price", unitPrice)
        addProperty("total", total)
    }

    private fun recordSale(body: JsonObject): Pair<Int, Any> {
        if (body.num("amount") <= 0) throw Failure(400, "amount must be above 0")
        body.remove("id")
        body.addProperty("created_at", now())
        return 201 to message("Payment recorded", sales.add(body))
    }
}

/** Starts the stand-in on 127.0.0.1 at the given port (8080 by default) until the process ends. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val settings = File(args.getOrNull(1) ?: "stubs/settings.json")
    FabricationServer(settings, port).start()
    println("Server stand-in at http://127.0.0.1:$port (settings: $settings)")
}
