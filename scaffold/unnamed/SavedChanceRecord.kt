// Temporary scaffold for SavedChanceRecord (base/ad).
package unnamed

class SavedChanceRecord(var remainCount: Int, var saveDate: String, var isNewUser: Boolean)
