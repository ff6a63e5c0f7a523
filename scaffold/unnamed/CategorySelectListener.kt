// Temporary scaffold for unnamed.CategorySelectListener (shell, A01).
package unnamed

interface CategorySelectListener {
    fun onSelect(position: Int)
}
