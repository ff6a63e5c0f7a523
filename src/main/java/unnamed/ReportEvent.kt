package unnamed

/** A show/click report of one wallpaper, sent with ReportSender. */
class ReportEvent(val id: String, val type: String, val source: String) {
    var categoryId = ""
    var userType = ""
    var userId = ""
    var firstDayFlag = ""
    var sex = ""
    var userGroup = ""
    var userChannel = ""
}
