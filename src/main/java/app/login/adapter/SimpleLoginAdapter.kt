/*
 * Shows a fixed list of simple-login IDs in a RecyclerView, one IdItemBinding row per ID. Binding
 * hands each row its ID and the popup callback and tags the view with the ID. A click first sends
 * a click statistic for the first three positions, then passes the ID to the selection listener.
 * The list is only read by index here, so the item count is its size.
 */
package app.login.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.login.binding.IdItemBinding
import auth.user.SimpleLoginId
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.login.ui.viewholder.NidSimpleLoginIdViewHolder
import com.navercorp.nid.nclicks.NidNClicks

class SimpleLoginAdapter(
    private val simpleLoginIdList: List<SimpleLoginId>,
    private val loginCallback: SimpleLoginSelectListener,
    private val popupWindowCallback: NidSimpleMenuPopupWindow.Callback
) : RecyclerView.Adapter<NidSimpleLoginIdViewHolder>() {

    interface SimpleLoginSelectListener {
        fun onSimpleLoginSelected(simpleLoginId: SimpleLoginId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NidSimpleLoginIdViewHolder {
        val binding = IdItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NidSimpleLoginIdViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NidSimpleLoginIdViewHolder, position: Int) {
        val simpleLoginId = simpleLoginIdList[position]
        holder.bind(simpleLoginId, popupWindowCallback)
        // The tag lets code holding only the row view read back which ID it shows.
        holder.itemView.tag = simpleLoginId
        holder.binding.root.setOnClickListener {
            handleItemClick(position, simpleLoginId)
        }
    }

    private fun handleItemClick(position: Int, simpleLoginId: SimpleLoginId) {
        // Click statistics differ for the first three rows only
        when (position) {
            0 -> NidNClicks.send("modalsso.ID1")
            1 -> NidNClicks.send("modalsso.ID2")
            2 -> NidNClicks.send("modalsso.ID3")
        }
        // Selection is reported for every row, including positions past 2 that send no statistic.
        loginCallback.onSimpleLoginSelected(simpleLoginId)
    }

    override fun getItemCount(): Int = simpleLoginIdList.size
}
