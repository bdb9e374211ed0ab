/*
 * Shows one project's details, photo thumbnails and material lines, and leads on to the photo,
 * invoice and add-material screens. The project id comes from the fragment arguments. Three
 * observers on ProjectsViewModel LiveData rebuild their views whenever a value arrives, and only
 * after that are the three load calls made with the id. Each navigation action passes the same id
 * onward under the "project_id" key, which is the key this screen reads.
 */
package com.caldenia.fabrication.ui.projects

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.caldenia.fabrication.R
import com.caldenia.fabrication.util.SessionManager
import com.caldenia.fabrication.util.toCurrency
import com.caldenia.fabrication.util.toast

class ProjectDetailFragment : Fragment() {
    private val vm: ProjectsViewModel by viewModels()
    /**
     * Holds the id read from the arguments so the button listeners, created before any click, can
     * use it later.
     */
    private var projectId = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_project_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments the method returns before any observer or load call, so the layout
        // stays unfilled.
        val args = arguments ?: return
        // getInt yields 0 when the key is absent, and 0 is then loaded like any other id.
        projectId = args.getInt("project_id")

        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvClient: TextView = view.findViewById(R.id.tv_client)
        val tvStatus: TextView = view.findViewById(R.id.tv_status)
        val tvAddress: TextView = view.findViewById(R.id.tv_address)
        val tvCosts: TextView = view.findViewById(R.id.tv_costs)
        val btnNavigate: Button = view.findViewById(R.id.btn_navigate)
        val btnPhotos: Button = view.findViewById(R.id.btn_photos)
        val btnInvoice: Button = view.findViewById(R.id.btn_create_invoice)
        val photosContainer: LinearLayout = view.findViewById(R.id.photos_container)
        val materialsContainer: LinearLayout = view.findViewById(R.id.materials_container)

        vm.project.observe(viewLifecycleOwner) { p ->
            tvTitle.text = p.title
            tvClient.text = p.clientName ?: "No client"
            tvStatus.text = p.status.uppercase()
            tvAddress.text = p.address.ifEmpty { "No address" }
            tvCosts.text = "Total: ${p.totalCost.toCurrency()} | Materials: ${p.materialsCost.toCurrency()} | Labor: ${p.laborCost.toCurrency()}"

            // The listener is replaced on every project emission, so a click uses the address of
            // the latest project.
            btnNavigate.setOnClickListener {
                if (p.address.isNotEmpty()) {
                    // The address is URI-encoded so spaces and commas stay inside the q parameter.
                    val uri = "google.navigation:q=${Uri.encode(p.address)}"
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                } else {
                    toast("No address set")
                }
            }
        }

        vm.photos.observe(viewLifecycleOwner) { photos ->
            photosContainer.removeAllViews()
            for (photo in photos) {
                val iv = ImageView(requireContext())
                // The 200 size and 8 margins are raw pixels, not density-independent units.
                val lp = LinearLayout.LayoutParams(200, 200)
                lp.setMargins(8, 0, 8, 0)
                iv.layoutParams = lp
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                // With a server URL "S" and a filename "a.jpg", the loaded path is
                // "S/uploads/projects/a.jpg".
                Glide.with(this).load("${SessionManager(requireContext()).getServerUrl()}/uploads/projects/" + photo.filename).into(iv)
                photosContainer.addView(iv)
            }
        }

        vm.projectMaterials.observe(viewLifecycleOwner) { mats ->
            materialsContainer.removeAllViews()
            for (m in mats) {
                val tv = TextView(requireContext())
                // A null unit becomes an empty string, which leaves two spaces between the
                // quantity and the dash.
                tv.text = "${m.name}: ${m.quantityUsed} ${m.unit ?: ""} - ${m.cost.toCurrency()}"
                tv.setPadding(0, 8, 0, 8)
                materialsContainer.addView(tv)
            }
        }

        btnPhotos.setOnClickListener {
            val b = Bundle()
            b.putInt("project_id", projectId)
            findNavController().navigate(R.id.action_detail_to_photos, b)
        }

        btnInvoice.setOnClickListener {
            val b = Bundle()
            b.putInt("project_id", projectId)
            findNavController().navigate(R.id.action_detail_to_invoice_form, b)
        }

        view.findViewById<Button>(R.id.btn_add_material).setOnClickListener {
            val b = Bundle()
            b.putInt("project_id", projectId)
            findNavController().navigate(R.id.action_detail_to_add_material, b)
        }

        // The loads start only after all observers are attached, and each uses the same project
        // id.
        vm.loadProject(projectId)
        vm.loadPhotos(projectId)
        vm.loadProjectMaterials(projectId)
    }
}
