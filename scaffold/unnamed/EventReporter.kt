package unnamed

// scaffold: EventReporter belongs to area A01 (shell); declarations only
class EventReporter {
    fun report01(callback: AdNetwork.JsonCallback) {}

    fun report08(callback: AdNetwork.JsonCallback) {}
}
