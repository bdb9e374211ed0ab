/*
 * Lets a user pick a device image, copies it into the app cache, previews it, and uploads it with
 * a caption and gallery flag through PhotosViewModel. It also shows the project's existing photos
 * in a three-column grid. The picker callback stores the copied file in selectedFile, which the
 * upload button reads and then clears. Photos and toast messages come back from the view model
 * through LiveData observers that are set up in onViewCreated.
 */
package com.caldenia.fabrication.ui.photos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.caldenia.fabrication.R
import com.caldenia.fabrication.data.models.Photo
import com.caldenia.fabrication.util.SessionManager
import com.caldenia.fabrication.util.toast
import java.io.File

class PhotoUploadFragment : Fragment() {

    private val vm: PhotosViewModel by viewModels()
    /**
     * Set from the fragment arguments in onViewCreated and stays 0 until then.
     */
    private var projectId = 0
    /**
     * Cached copy of the last picked image; null means there is nothing to upload.
     */
    private var selectedFile: File? = null

    private val pickImage = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A successful result with no content URI is ignored, so any earlier selection stays
            // in place.
            val uri = result.data?.data ?: return@registerForActivityResult
            // Copy to cache dir
            val dest = File(requireContext().cacheDir, "upload_${System.currentTimeMillis()}.jpg")
            // use closes both streams even if the copy throws.
            requireContext().contentResolver.openInputStream(uri)?.use { inp ->
                dest.outputStream().use { out -> inp.copyTo(out) }
            }
            selectedFile = dest
            // view is null if the result arrives after the fragment's view is gone; the file is
            // still kept, but no preview is shown.
            view?.findViewById<ImageView>(R.id.iv_preview)?.let { iv ->
                Glide.with(this).load(dest).into(iv)
                iv.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, c: ViewGroup?, s: Bundle?): View? =
        inflater.inflate(R.layout.fragment_photo_upload, c, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getInt returns 0 when the key is absent, so only a missing arguments bundle stops setup
        // here, leaving no listeners, observers or load.
        projectId = arguments?.getInt("project_id") ?: return
        val btnPick    = view.findViewById<Button>(R.id.btn_pick)
        val btnUpload  = view.findViewById<Button>(R.id.btn_upload)
        val etCaption  = view.findViewById<EditText>(R.id.et_caption)
        val cbGallery  = view.findViewById<CheckBox>(R.id.cb_gallery)
        val rvPhotos   = view.findViewById<RecyclerView>(R.id.recycler_photos)

        rvPhotos.layoutManager = GridLayoutManager(requireContext(), 3)
        val adapter = PhotoAdapter()
        rvPhotos.adapter = adapter

        btnPick.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            pickImage.launch(intent)
        }

        btnUpload.setOnClickListener {
            val file = selectedFile
            if (file == null) { toast("Select a photo first"); return@setOnClickListener }
            vm.upload(projectId, file, etCaption.text.toString(), cbGallery.isChecked)
            // Clearing the file after queuing the upload means a second tap shows the prompt
            // instead of sending the same file again.
            selectedFile = null
            view.findViewById<ImageView>(R.id.iv_preview)?.visibility = View.GONE
            etCaption.setText("")
        }

        // Tying the observers to viewLifecycleOwner stops them when the view is destroyed, even if
        // the fragment itself lives on.
        vm.photos.observe(viewLifecycleOwner) { adapter.submitList(it) }
        vm.message.observe(viewLifecycleOwner) { toast(it) }

        // Load existing
        vm.load(projectId)
    }

    inner class PhotoAdapter : RecyclerView.Adapter<PhotoAdapter.VH>() {
        private var items: List<Photo> = emptyList()
        /**
         * Replaces the whole list and rebinds every row, with no diffing.
         */
        fun submitList(list: List<Photo>) { items = list; notifyDataSetChanged() }
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(p: ViewGroup, t: Int): VH =
            VH(LayoutInflater.from(p.context).inflate(R.layout.item_photo, p, false))
        override fun onBindViewHolder(h: VH, pos: Int) = h.bind(items[pos])

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            fun bind(photo: Photo) {
                val iv = itemView.findViewById<ImageView>(R.id.iv_photo)
                // Builds the URL from the stored server URL and the filename; for example,
                // filename a.jpg loads from the server URL followed by /uploads/projects/a.jpg.
                Glide.with(itemView)
                    .load("${SessionManager(itemView.context).getServerUrl()}/uploads/projects/${photo.filename}")
                    .into(iv)
                // A null caption sets empty text, so a recycled row never keeps an older caption;
                // the nullable lookup also tolerates a layout without tv_caption.
                itemView.findViewById<TextView?>(R.id.tv_caption)?.text = photo.caption ?: ""
            }
        }
    }
}
