/*
 * Loads projects, a single project, its photos and its materials through the repository's API and
 * publishes each result in its own LiveData for the screens to observe. Every method launches a
 * coroutine in viewModelScope and returns its Job, so callers can cancel or join it. A successful
 * response posts its body. A failed response posts nothing. Any thrown exception sends its message
 * to message, which save and delete also use to report their outcome.
 */
package com.caldenia.fabrication.ui.projects

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.caldenia.fabrication.data.models.Photo
import com.caldenia.fabrication.data.models.Project
import com.caldenia.fabrication.data.models.ProjectMaterial
import com.caldenia.fabrication.data.repository.Repository

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProjectsViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = Repository(app)
    val projects = MutableLiveData<List<Project>>()
    val project = MutableLiveData<Project>()
    val photos = MutableLiveData<List<Photo>>()
    val projectMaterials = MutableLiveData<List<ProjectMaterial>>()
    /**
     * One stream shared by every method, so a later call's error or status replaces an earlier
     * unread one.
     */
    val message = MutableLiveData<String>()

    /**
     * viewModelScope runs on the main dispatcher, which is why assigning value directly is allowed
     * here.
     */
    fun loadProjects(status: String? = null): Job = viewModelScope.launch {
        try { repo.api.getProjects(status).let { if (it.isSuccessful) projects.value = it.body() } }
        catch (e: Exception) { message.value = e.message }
    }

    fun loadProject(id: Int): Job = viewModelScope.launch {
        try { repo.api.getProject(id).let { if (it.isSuccessful) project.value = it.body() } }
        catch (e: Exception) { message.value = e.message }
    }

    fun loadPhotos(projectId: Int): Job = viewModelScope.launch {
        try { repo.api.getProjectPhotos(projectId).let { if (it.isSuccessful) photos.value = it.body() } }
        catch (e: Exception) { message.value = e.message }
    }

    fun loadProjectMaterials(projectId: Int): Job = viewModelScope.launch {
        try { repo.api.getProjectMaterials(projectId).let { if (it.isSuccessful) projectMaterials.value = it.body() } }
        catch (e: Exception) { message.value = e.message }
    }

    fun saveProject(project: Project, isEdit: Boolean): Job = viewModelScope.launch {
        try {
            // Editing needs a non-null id; a null id throws at the not-null assertion and is
            // reported through message by the catch.
            val r = if (isEdit) repo.api.updateProject(project.id!!, project) else repo.api.createProject(project)
            message.value = if (r.isSuccessful) "Saved" else "Failed"
        } catch (e: Exception) { message.value = e.message }
    }

    fun deleteProject(id: Int): Job = viewModelScope.launch {
        // Deleting does not reload projects; the list stays stale until loadProjects runs again.
        try { message.value = if (repo.api.deleteProject(id).isSuccessful) "Deleted" else "Failed" }
        catch (e: Exception) { message.value = e.message }
    }
}
