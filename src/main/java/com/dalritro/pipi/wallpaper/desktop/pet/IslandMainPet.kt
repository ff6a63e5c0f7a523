/*
 * Drives a five-column pet grid inside petView: the adapter holds the pets and highlights one
 * cell, and selectedPosition mirrors that cell so selectedPet can read it back. Selection changes
 * come from a tap on a non-null item or from setPetsByWidgetCode. Both report to the single
 * listener, with a flag telling the two apart. The see-more button expands the panel.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

class IslandMainPet(
    val activity: Activity,
    val petView: View
) {
    val adapter = IslandMainPetAdapter()
    // Receives the selected position and whether the selection came from a tap on an item
    private var listener: (position: Int, fromClick: Boolean) -> Unit = { _, _ -> }
    var selectedPosition = 0

    init {
        setupRecyclerView()
        bindListeners()
    }

    private fun setupRecyclerView() {
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).layoutManager = GridLayoutManager(petView.context, 5)
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).adapter = adapter
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position] != null) {
                // Both copies of the selection are updated together, and the adapter setter also
                // redraws the grid.
                selectedPosition = position
                adapter.selectedPosition = position
                listener.invoke(position, true)
            }
        }
        petView.findViewById<FrameLayout>(R.id.seeMore).setOnClickListener {
            petView.findViewById<ImageView>(R.id.masks).visibility = View.GONE
            petView.findViewById<FrameLayout>(R.id.seeMore).visibility = View.GONE
            // Once the mask and button are hidden, the panel takes full width and content height
            // so every row can show.
            val params = petView.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            petView.layoutParams = params
        }
    }

    /**
     * Clears the grid and selection without calling the listener.
     */
    fun reset() {
        selectedPosition = 0
        adapter.setNewData(arrayListOf())
        adapter.selectedPosition = 0
    }

    /**
     * Null when the index is past the end, for example after reset or after an empty list, where
     * selectedPosition is 0 and the size is 0.
     */
    val selectedPet: IslandPetBean?
        get() = if (selectedPosition >= adapter.data.size) null else adapter.data[selectedPosition]

    fun setPetsByWidgetCode(list: ArrayList<IslandPetBean>, widgetCode: String) {
        // Falls back to the first pet when no pet matches the widget code
        var index = list.indexOfFirst { it.pet.widgetCode == widgetCode }
        if (index < 0) {
            index = 0
        }
        adapter.setNewData(list)
        selectedPosition = index
        adapter.selectedPosition = index
        // Example: with three pets where the second matches, index is 1, and with no match it
        // stays 0. The listener gets fromClick false, even for an empty list, where selectedPet is
        // then null.
        listener(index, false)
    }

    fun setOnPetSelectedListener(listener: (position: Int, fromClick: Boolean) -> Unit) {
        this.listener = listener
    }
}
