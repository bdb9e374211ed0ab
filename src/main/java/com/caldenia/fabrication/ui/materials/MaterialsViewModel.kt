/*
 * Loads materials and material categories from the repository's API in the view model's coroutine
 * scope, and saves a material by creating or updating it, publishing results through LiveData.
 * Each call returns its Job. Any thrown exception puts its text into message, and an unsuccessful
 * load response leaves the lists unchanged.
 */
package com.caldenia.fabrication.ui.materials

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.caldenia.fabrication.data.models.Material
import com.caldenia.fabrication.data.models.MaterialCategory
import com.caldenia.fabrication.data.repository.Repository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MaterialsViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = Repository(app)
    val materials = MutableLiveData<List<Material>>()
    val categories = MutableLiveData<List<MaterialCategory>>()
    val message = MutableLiveData<String>()

    /**
     * With lowStock true and categoryId 3, this calls getMaterials(1, 3). With false and null, it
     * passes both as null.
     */
    fun load(lowStock: Boolean = false, categoryId: Int? = null): Job = viewModelScope.launch {
        try {
            // The API takes the low-stock filter as 1 or leaves it out
            val r = repo.api.getMaterials(if (lowStock) 1 else null, categoryId)
            if (r.isSuccessful) materials.value = r.body()
        } catch (e: Exception) { message.value = e.message }
    }

    fun loadCategories(): Job = viewModelScope.launch {
        try {
            val r = repo.api.getMaterialCategories()
            if (r.isSuccessful) categories.value = r.body()
        } catch (e: Exception) { message.value = e.message }
    }

    fun save(material: Material, isEdit: Boolean): Job = viewModelScope.launch {
        try {
            // An edit needs a non-null id, because !! throws on null and that exception ends up in
            // message.
            val r = if (isEdit) repo.api.updateMaterial(material.id!!, material)
                    else repo.api.createMaterial(material)
            message.value = if (r.isSuccessful) "Saved" else "Failed"
        } catch (e: Exception) { message.value = e.message }
    }
}
