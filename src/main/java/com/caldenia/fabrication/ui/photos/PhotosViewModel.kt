/*
 * Loads a project's photo list and uploads new photos, publishing results through two LiveData
 * fields for the UI to observe. Both calls run as coroutines in the view model's scope. A
 * successful upload starts a fresh load so that photos includes the new item. Errors appear only
 * as text in message.
 */
package com.caldenia.fabrication.ui.photos

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.caldenia.fabrication.data.models.Photo
import com.caldenia.fabrication.data.repository.Repository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class PhotosViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = Repository(app)
    val photos = MutableLiveData<List<Photo>>()
    val message = MutableLiveData<String>()

    fun load(projectId: Int): Job = viewModelScope.launch {
        try {
            val r = repo.api.getProjectPhotos(projectId)
            // A failed response leaves photos unchanged and sets no message. Only thrown
            // exceptions reach message.
            if (r.isSuccessful) photos.value = r.body()
        } catch (e: Exception) {
            message.value = e.message
        }
    }

    fun upload(projectId: Int, file: File, caption: String, isGallery: Boolean): Job = viewModelScope.launch {
        try {
            val reqFile = file.asRequestBody("image/*".toMediaTypeOrNull())
            // The part is sent under the form field "photo" with the file's own name.
            val part = MultipartBody.Part.createFormData("photo", file.name, reqFile)
            val r = repo.api.uploadPhoto(
                projectId = projectId.toString().toRequestBody("text/plain".toMediaTypeOrNull()),
                caption = caption.toRequestBody("text/plain".toMediaTypeOrNull()),
                isGallery = (if (isGallery) "1" else "0").toRequestBody("text/plain".toMediaTypeOrNull()),
                photo = part
            )
            // The reload is a separately launched job, so the Job returned here does not wait for
            // it.
            if (r.isSuccessful) { message.value = "Uploaded"; load(projectId) } else message.value = "Upload failed"
        } catch (e: Exception) {
            message.value = e.message
        }
    }
}
