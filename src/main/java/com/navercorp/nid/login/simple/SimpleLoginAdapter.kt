/*
 * RecyclerView adapter that turns a list of account ID strings into rows, one row per ID in list
 * order. Each row is bound in one of two ways: with logout support when a user is logged in and a
 * logout callback was supplied, or as a plain account row otherwise.
 */
package com.navercorp.nid.login.simple

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.login.binding.IdItemBinding

import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.callback.LogoutEventCallback

import com.navercorp.nid.login.callback.NidSimpleIdCallback

/**
 * adapter for recyclerView for showing ID listview
 */
internal class SimpleLoginAdapter(
    private val activity: Activity,
    private val idList: List<String>,
    private val simpleIdCallback: NidSimpleIdCallback,
    private val logoutCallback: LogoutEventCallback?
) : RecyclerView.Adapter<SimpleLoginViewHolder>() {

    override fun onBindViewHolder(
        holder: SimpleLoginViewHolder,
        position: Int
    ) {
        idList[position].let { id ->
            if (NidLoginManager.isLoggedIn() && logoutCallback != null) {
                // Both conditions are checked on every bind, so rows bound after a login state
                // change pick up the new mode. Rows that are already bound keep their mode until
                // they are rebound.
                holder.bindWithLoginState(
                    activity = activity,
                    item = id,
                    callback = simpleIdCallback,
                    logoutCallback = logoutCallback
                )
            } else {
                holder.bindAccount(
                    activity = activity,
                    item = id,
                    callback = simpleIdCallback
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SimpleLoginViewHolder {
        // Layout params come from parent, but attachToParent is false because RecyclerView
        // attaches the row itself.
        val inflater = IdItemBinding.inflate(
            LayoutInflater.from(
                parent.context
            ),
            parent,
            false
        )
        return SimpleLoginViewHolder(
            binding = inflater
        )
    }

    override fun getItemCount(): Int = idList.size

    companion object {
        const val TAG = "SimpleLoginAdapter"
    }
}
