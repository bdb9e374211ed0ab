/*
 * A point-of-sale screen: keypad buttons build up an amount as a string and show it with a dollar
 * sign in front. The cash, card and reader buttons parse that string, send a request with the
 * chosen method to the view model, and clear the entry. The view model's transaction list fills a
 * list of recent payments, and its messages appear as toasts. Observers are attached before load
 * is called. amountStr is the one piece of state that every keypad and payment handler reads or
 * resets.
 */
package com.caldenia.fabrication.ui.pos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldenia.fabrication.R
import com.caldenia.fabrication.data.models.PosTransaction
import com.caldenia.fabrication.data.models.PosTransactionRequest
import com.caldenia.fabrication.util.toCurrency
import com.caldenia.fabrication.util.toast

class PosFragment : Fragment() {
    private val vm: PosViewModel by viewModels()
    /**
     * Raw typed characters. An empty string means nothing has been entered and is shown as $0.00.
     */
    private var amountStr = ""

    override fun onCreateView(
        inflater: LayoutInflater, c: ViewGroup?, s: Bundle?
    ): View = inflater.inflate(R.layout.fragment_pos, c, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val rv       = view.findViewById<RecyclerView>(R.id.recycler_recent)

        rv.layoutManager = LinearLayoutManager(requireContext())
        val adapter = TxAdapter()
        rv.adapter = adapter

        // Keypad
        intArrayOf(R.id.btn_0,R.id.btn_1,R.id.btn_2,R.id.btn_3,R.id.btn_4,
               R.id.btn_5,R.id.btn_6,R.id.btn_7,R.id.btn_8,R.id.btn_9,
               R.id.btn_dot).forEach { id ->
            view.findViewById<Button>(id)?.setOnClickListener {
                val ch = (it as Button).text.toString()
                // Only one decimal point is allowed. Digits after it are not limited, so "1.234"
                // is accepted.
                if (ch == "." && amountStr.contains(".")) return@setOnClickListener
                amountStr += ch
                // The first $ is a literal and the second starts the template, so "12.5" shows as
                // "$12.5" and a leading dot shows as "$.5".
                tvAmount.text = "$$amountStr"
            }
        }
        view.findViewById<Button>(R.id.btn_backspace)?.setOnClickListener {
            if (amountStr.isNotEmpty()) amountStr = amountStr.dropLast(1)
            // Deleting the last character falls back to the same $0.00 text that clear uses.
            tvAmount.text = if (amountStr.isEmpty()) "$0.00" else "$$amountStr"
        }
        view.findViewById<Button>(R.id.btn_clear)?.setOnClickListener {
            amountStr = ""
            tvAmount.text = "$0.00"
        }

        fun processPayment(tvAmount: TextView, method: String) {
            val amt = amountStr.toDoubleOrNull()
            // A lone "." parses to null and "0.0" parses to zero, so both are rejected here.
            if (amt == null || amt <= 0) { toast("Enter an amount"); return }
            vm.process(PosTransactionRequest(amount = amt, method = method))
            // The entry resets as soon as the request is sent. The result reaches the user only
            // through the message observer.
            amountStr = ""; tvAmount.text = "$0.00"
        }

        view.findViewById<Button>(R.id.btn_cash)?.setOnClickListener { processPayment(tvAmount, "cash") }
        view.findViewById<Button>(R.id.btn_card)?.setOnClickListener { processPayment(tvAmount, "card") }
        view.findViewById<Button>(R.id.btn_reader)?.setOnClickListener { processPayment(tvAmount, "reader") }

        vm.transactions.observe(viewLifecycleOwner) { adapter.submitList(it) }
        vm.message.observe(viewLifecycleOwner) { msg -> toast(msg) }
        vm.load()
    }

    inner class TxAdapter : RecyclerView.Adapter<TxAdapter.VH>() {
        private var items: List<PosTransaction> = emptyList()
        /**
         * Replaces the whole list and redraws every row.
         */
        fun submitList(list: List<PosTransaction>) { items = list; notifyDataSetChanged() }
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(p: ViewGroup, t: Int) =
            VH(LayoutInflater.from(p.context).inflate(R.layout.item_payment, p, false))
        override fun onBindViewHolder(h: VH, pos: Int) = h.bind(items[pos])
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            fun bind(tx: PosTransaction) {
                itemView.findViewById<TextView>(R.id.tv_amount).text  = tx.amount.toCurrency()
                itemView.findViewById<TextView>(R.id.tv_method).text  = tx.method.uppercase()
                // A missing date shows as blank.
                itemView.findViewById<TextView>(R.id.tv_date).text    = tx.createdAt ?: ""
            }
        }
    }
}
