package unnamed

/** Hears which category the category pop list picked. */
interface CategorySelectListener {
    fun onSelect(position: Int)
}
