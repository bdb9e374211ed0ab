/*
 * Declares the Retrofit endpoints the app calls. Each is a suspend function returning a Retrofit
 * Response, so callers check the HTTP status before reading the parsed body. Paths are relative
 * and resolve against the base URL the client was built with; only the site config call takes its
 * whole address as an argument. Most resources use one script each: the HTTP method picks list,
 * create, update or delete, and an id query picks a single record. Nullable query arguments left
 * null are left out of the request, so every filter is optional.
 */
package com.caldenia.fabrication.api

import com.caldenia.fabrication.data.models.ApiMessage
import com.caldenia.fabrication.data.models.Client
import com.caldenia.fabrication.data.models.DashboardStats
import com.caldenia.fabrication.data.models.Invoice
import com.caldenia.fabrication.data.models.InvoiceCreateResponse
import com.caldenia.fabrication.data.models.InvoiceItem
import com.caldenia.fabrication.data.models.InvoiceItemRequest
import com.caldenia.fabrication.data.models.InvoiceRequest
import com.caldenia.fabrication.data.models.LoginRequest
import com.caldenia.fabrication.data.models.LoginResponse
import com.caldenia.fabrication.data.models.Material
import com.caldenia.fabrication.data.models.MaterialCategory
import com.caldenia.fabrication.data.models.Payment
import com.caldenia.fabrication.data.models.PaymentRequest
import com.caldenia.fabrication.data.models.Photo
import com.caldenia.fabrication.data.models.PosTransaction
import com.caldenia.fabrication.data.models.PosTransactionRequest
import com.caldenia.fabrication.data.models.Project
import com.caldenia.fabrication.data.models.ProjectMaterial
import com.caldenia.fabrication.data.models.ProjectMaterialRequest
import com.caldenia.fabrication.data.models.SiteConfig

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Every function must be called from a coroutine; a connection failure is thrown as an exception
 * rather than returned inside the Response.
 */
interface ApiService {

    // ── Site Config ─────────────────────────────────────────────────────────
    @GET
    suspend fun getSiteConfig(@Url url: String): Response<SiteConfig>

    // ── Auth ─────────────────────────────────────────────────────────────────
    @POST("auth/login.php")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    // ── Dashboard ─────────────────────────────────────────────────────────────
    @GET("dashboard/index.php")
    suspend fun getDashboard(): Response<DashboardStats>

    // ── Clients ───────────────────────────────────────────────────────────────
    @GET("clients/index.php")
    suspend fun getClients(@Query("search") search: String? = null): Response<List<Client>>

    /**
     * This uses the same script as getClients, but passing id makes the reply parse as one Client
     * instead of a list; for example, getClient(5) sends GET clients/index.php?id=5.
     */
    @GET("clients/index.php")
    suspend fun getClient(@Query("id") id: Int): Response<Client>

    /**
     * Create, update and delete share the clients script and differ only by HTTP method; the
     * result is a generic message, not the stored record.
     */
    @POST("clients/index.php")
    suspend fun createClient(@Body client: Client): Response<ApiMessage>

    /**
     * The client to change is named by the id query, not by any id inside the body.
     */
    @PUT("clients/index.php")
    suspend fun updateClient(@Query("id") id: Int, @Body client: Client): Response<ApiMessage>

    /**
     * Deletion sends no body, so the id query alone selects the row.
     */
    @DELETE("clients/index.php")
    suspend fun deleteClient(@Query("id") id: Int): Response<ApiMessage>

    // ── Projects ──────────────────────────────────────────────────────────────
    @GET("projects/index.php")
    suspend fun getProjects(
        @Query("status") status: String? = null,
        @Query("client_id") clientId: Int? = null
    ): Response<List<Project>>

    /**
     * Fetches a single project from the list script, chosen by the id query.
     */
    @GET("projects/index.php")
    suspend fun getProject(@Query("id") id: Int): Response<Project>

    /**
     * Project writes follow the same method-per-action pattern as clients, with the id query
     * naming the project to update or delete.
     */
    @POST("projects/index.php")
    suspend fun createProject(@Body project: Project): Response<ApiMessage>

    @PUT("projects/index.php")
    suspend fun updateProject(@Query("id") id: Int, @Body project: Project): Response<ApiMessage>

    @DELETE("projects/index.php")
    suspend fun deleteProject(@Query("id") id: Int): Response<ApiMessage>

    // ── Project Materials ─────────────────────────────────────────────────────
    @GET("projects/materials.php")
    suspend fun getProjectMaterials(@Query("project_id") projectId: Int): Response<List<ProjectMaterial>>

    /**
     * Adding takes a separate request type, while removal is keyed by an id query rather than the
     * project_id used for listing.
     */
    @POST("projects/materials.php")
    suspend fun addProjectMaterial(@Body pm: ProjectMaterialRequest): Response<ApiMessage>

    @DELETE("projects/materials.php")
    suspend fun removeProjectMaterial(@Query("id") id: Int): Response<ApiMessage>

    // ── Project Photos ────────────────────────────────────────────────────────
    @GET("projects/photos.php")
    suspend fun getProjectPhotos(@Query("project_id") projectId: Int): Response<List<Photo>>

    /**
     * The request is sent as multipart form data. The caller must build the three text fields as
     * RequestBody values, and each is named by its annotation. The photo part carries its own name
     * and file metadata.
     */
    @Multipart
    @POST("projects/photos.php")
    suspend fun uploadPhoto(
        @Part("project_id") projectId: RequestBody,
        @Part("caption") caption: RequestBody,
        @Part("is_gallery") isGallery: RequestBody,
        @Part photo: MultipartBody.Part
    ): Response<ApiMessage>

    /**
     * Deletes by photo id alone; no project id is sent.
     */
    @DELETE("projects/photos.php")
    suspend fun deletePhoto(@Query("id") id: Int): Response<ApiMessage>

    // ── Materials ─────────────────────────────────────────────────────────────
    @GET("materials/index.php")
    suspend fun getMaterials(
        @Query("low_stock") lowStock: Int? = null,
        @Query("category_id") categoryId: Int? = null
    ): Response<List<Material>>

    /**
     * Fetches a single material by id from the list script.
     */
    @GET("materials/index.php")
    suspend fun getMaterial(@Query("id") id: Int): Response<Material>

    /**
     * Material writes use the method-per-action pattern; update and delete name the record through
     * the id query.
     */
    @POST("materials/index.php")
    suspend fun createMaterial(@Body material: Material): Response<ApiMessage>

    @PUT("materials/index.php")
    suspend fun updateMaterial(@Query("id") id: Int, @Body material: Material): Response<ApiMessage>

    @DELETE("materials/index.php")
    suspend fun deleteMaterial(@Query("id") id: Int): Response<ApiMessage>

    /**
     * Categories have their own script with the same GET, POST, PUT and DELETE split as materials.
     */
    @GET("materials/categories.php")
    suspend fun getMaterialCategories(): Response<List<MaterialCategory>>

    @POST("materials/categories.php")
    suspend fun createMaterialCategory(@Body category: MaterialCategory): Response<ApiMessage>

    /**
     * Updates the category named by the id query with the fields from the body.
     */
    @PUT("materials/categories.php")
    suspend fun updateMaterialCategory(@Query("id") id: Int, @Body category: MaterialCategory): Response<ApiMessage>

    @DELETE("materials/categories.php")
    suspend fun deleteMaterialCategory(@Query("id") id: Int): Response<ApiMessage>

    // ── Invoices ──────────────────────────────────────────────────────────────
    @GET("invoices/index.php")
    suspend fun getInvoices(
        @Query("status") status: String? = null,
        @Query("project_id") projectId: Int? = null
    ): Response<List<Invoice>>

    /**
     * Returns the invoice by id; its line items come from a separate script keyed by invoice_id.
     */
    @GET("invoices/index.php")
    suspend fun getInvoice(@Query("id") id: Int): Response<Invoice>

    @GET("invoices/items.php")
    suspend fun getInvoiceItems(@Query("invoice_id") invoiceId: Int): Response<List<InvoiceItem>>

    /**
     * Unlike the other creates, this returns a dedicated response type instead of ApiMessage.
     */
    @POST("invoices/index.php")
    suspend fun createInvoice(@Body invoice: InvoiceRequest): Response<InvoiceCreateResponse>

    /**
     * Items are added and deleted one per request.
     */
    @POST("invoices/items.php")
    suspend fun addInvoiceItem(@Body item: InvoiceItemRequest): Response<ApiMessage>

    @DELETE("invoices/items.php")
    suspend fun deleteInvoiceItem(@Query("id") id: Int): Response<ApiMessage>

    /**
     * This is a bodiless POST to the same script as createInvoice, and only the action query tells
     * them apart; for example, sendInvoice(12) posts to invoices/index.php?id=12&action=send.
     */
    @POST("invoices/index.php")
    suspend fun sendInvoice(
        @Query("id") id: Int,
        @Query("action") action: String = "send"
    ): Response<ApiMessage>

    /**
     * It has the same shape as sendInvoice but defaults the action to mark_paid; passing another
     * action argument changes what is requested.
     */
    @POST("invoices/index.php")
    suspend fun markInvoicePaid(
        @Query("id") id: Int,
        @Query("action") action: String = "mark_paid"
    ): Response<ApiMessage>

    // ── Payments ──────────────────────────────────────────────────────────────
    @GET("payments/index.php")
    suspend fun getPayments(@Query("invoice_id") invoiceId: Int? = null): Response<List<Payment>>

    /**
     * Payments are recorded with a request type and listed with an optional invoice_id filter,
     * which is left out when null.
     */
    @POST("payments/index.php")
    suspend fun recordPayment(@Body payment: PaymentRequest): Response<ApiMessage>

    // ── POS ───────────────────────────────────────────────────────────────────
    @GET("pos/index.php")
    suspend fun getPosTransactions(@Query("client_id") clientId: Int? = null): Response<List<PosTransaction>>

    /**
     * Records one POS transaction; listing takes an optional client_id filter that is left out
     * when null.
     */
    @POST("pos/index.php")
    suspend fun recordPosTransaction(@Body transaction: PosTransactionRequest): Response<ApiMessage>
}
