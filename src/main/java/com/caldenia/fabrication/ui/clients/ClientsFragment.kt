/*
 * Shows the client list from ClientsViewModel in a RecyclerView and opens the client form from the
 * add button. onViewCreated sets up the adapter and observes vm.clients. It then calls vm.load(),
 * whose result reaches the observer and is passed to ClientAdapter.submitList, which swaps in the
 * whole list.
 */
package com.caldenia.fabrication.ui.clients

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
import com.caldenia.fabrication.data.models.Client

class ClientsFragment : Fragment() {

    /**
     * viewModels() scopes the model to this fragment, so the last loaded list survives view
     * recreation such as rotation.
     */
    private val vm: ClientsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, c: ViewGroup?, b: Bundle?): View =
        inflater.inflate(R.layout.fragment_clients, c, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rv = view.findViewById<RecyclerView>(R.id.recycler_view)
        val fab = view.findViewById<FloatingActionButton>(R.id.fab_add)

        rv.layoutManager = LinearLayoutManager(requireContext())
        val adapter = ClientAdapter()
        rv.adapter = adapter

        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, so no
        // dead RecyclerView is touched.
        vm.clients.observe(viewLifecycleOwner) { adapter.submitList(it) }

        fab.setOnClickListener {
            findNavController().navigate(R.id.action_clients_to_form)
        }

        // This runs on every view creation, so coming back from the form screen fetches the list
        // again and shows new or edited clients.
        vm.load()
    }

    inner class ClientAdapter : RecyclerView.Adapter<ClientAdapter.VH>() {
        private var items: List<Client> = emptyList()

        /**
         * The list reference is replaced, not merged, and notifyDataSetChanged rebinds every
         * visible row.
         */
        fun submitList(list: List<Client>) { items = list; notifyDataSetChanged() }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_client, parent, false)
            return VH(v)
        }

        override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

        inner class VH(view: View) : RecyclerView.ViewHolder(view) {
            fun bind(client: Client) {
                itemView.findViewById<TextView>(R.id.tv_name).text = client.name
                itemView.findViewById<TextView>(R.id.tv_business).text = client.businessName
                itemView.findViewById<TextView>(R.id.tv_phone).text = client.phone
                itemView.findViewById<TextView>(R.id.tv_email).text = client.email
            }
        }
    }
}
