/*
 * Shows a scrolling list of projects and routes taps to other screens. On view creation it wires a
 * RecyclerView to the inner adapter, observes the view model's projects and pushes each emitted
 * list into the adapter, then asks the view model to load. Tapping a row opens the detail screen
 * for that project, and the button opens the form.
 */
package com.caldenia.fabrication.ui.projects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.caldenia.fabrication.R
import com.caldenia.fabrication.data.models.Project
import com.caldenia.fabrication.util.toCurrency

class ProjectsFragment : Fragment() {

    private val vm: ProjectsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_projects, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rv  = view.findViewById<RecyclerView>(R.id.recycler_view)
        val fab = view.findViewById<FloatingActionButton>(R.id.fab_add)

        rv.layoutManager = LinearLayoutManager(requireContext())
        val adapter = ProjectAdapter { project ->
            val bundle = Bundle().apply { putInt("project_id", project.id!!) }
            findNavController().navigate(R.id.action_projects_to_detail, bundle)
        }
        rv.adapter = adapter

        // Observing with viewLifecycleOwner ties updates to the view's lifetime, so lists stop
        // arriving once this view is destroyed.
        vm.projects.observe(viewLifecycleOwner) { adapter.submitList(it) }

        fab.setOnClickListener {
            findNavController().navigate(R.id.action_projects_to_form)
        }

        // Runs after the observer is registered, so the loaded list reaches the adapter through
        // it.
        vm.loadProjects()
    }

    inner class ProjectAdapter(
        private val onClick: (Project) -> Unit
    ) : RecyclerView.Adapter<ProjectAdapter.VH>() {

        private var items = listOf<Project>()

        /**
         * Replaces the whole list and redraws every row, with no diffing.
         */
        fun submitList(list: List<Project>) { items = list; notifyDataSetChanged() }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(p: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(p.context).inflate(R.layout.item_project, p, false))

        override fun onBindViewHolder(h: VH, pos: Int) = h.bind(items[pos])

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            fun bind(p: Project) {
                itemView.findViewById<TextView>(R.id.tv_title).text  = p.title
                // A null client name shows as blank rather than the text null.
                itemView.findViewById<TextView>(R.id.tv_client).text = p.clientName ?: ""
                itemView.findViewById<TextView>(R.id.tv_status).text = p.status.uppercase()
                itemView.findViewById<TextView>(R.id.tv_cost).text   = p.totalCost.toCurrency()
                itemView.setOnClickListener { onClick(p) }
            }
        }
    }
}
