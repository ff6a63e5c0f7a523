// Temporary scaffold for unnamed.EventReporter (shell, A01): its report calls, sending nothing.
package unnamed

import org.json.JSONObject

class EventReporter {
    fun report01(callback: AdNetwork.JsonCallback) {}
    fun report02(data: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report03(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report04(callback: AdNetwork.JsonCallback) {}
    fun report05(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report06(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report07(callback: AdNetwork.JsonCallback) {}
    fun report08(callback: AdNetwork.JsonCallback) {}
    fun report09(callback: AdNetwork.JsonCallback) {}
    fun report10(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report11(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report12(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report13(data: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report14(callback: AdNetwork.JsonCallback) {}
    fun report15(callback: AdNetwork.JsonCallback) {}
    fun report16(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report17(callback: AdNetwork.JsonCallback) {}
    fun report18(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report19(callback: AdNetwork.JsonCallback) {}
    fun report20(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report21(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report22(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report23(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report24(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report25(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report26(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report27(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report28(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report29(callback: AdNetwork.JsonCallback) {}
    fun report30(callback: AdNetwork.JsonCallback) {}
    fun report31(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report32(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report33(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report34(callback: AdNetwork.JsonCallback) {}
    fun report35(callback: AdNetwork.JsonCallback) {}
    fun report36(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report37(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report38(callback: AdNetwork.JsonCallback) {}
    fun report39(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report40(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report41(callback: AdNetwork.JsonCallback) {}
    fun reportCount(count: Int = 0, callback: AdNetwork.JsonCallback) {}
    fun reportIndex(index: Int = 0, callback: AdNetwork.JsonCallback) {}
    fun report42(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report43(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report44(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report45(callback: AdNetwork.JsonCallback) {}
    fun report46(callback: AdNetwork.JsonCallback) {}
    fun report47(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report48(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report49(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report50(callback: AdNetwork.JsonCallback) {}
    fun report51(callback: AdNetwork.JsonCallback) {}
    fun report52(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report53(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report54(callback: AdNetwork.JsonCallback) {}
    fun report55(callback: AdNetwork.JsonCallback) {}
    fun report56(data: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report57(callback: AdNetwork.JsonCallback) {}
    fun report58(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report59(data: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report60(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report61(data: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report62(callback: AdNetwork.JsonCallback) {}
    fun report63(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report64(data: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report65(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report66(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report67(data: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report68(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report69(callback: AdNetwork.JsonCallback) {}
    fun report70(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report71(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report72(callback: AdNetwork.JsonCallback) {}
    fun report73(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report74(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report75(callback: AdNetwork.JsonCallback) {}
    fun report76(data: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report77(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report78(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report79(callback: AdNetwork.JsonCallback) {}
    fun report80(data: JSONObject, eventName: String, callback: AdNetwork.JsonCallback) {}
    fun report81(data: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report82(callback: AdNetwork.JsonCallback) {}
    fun report83(params: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report84(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report85(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report86(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report87(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report88(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report89(callback: AdNetwork.JsonCallback) {}
    fun report90(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report91(payload: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report92(data: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report93(data: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report94(callback: AdNetwork.JsonCallback) {}
    fun report95(data: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report96(callback: AdNetwork.JsonCallback) {}
    fun report97(callback: AdNetwork.JsonCallback) {}
    fun report98(body: JSONObject, callback: AdNetwork.JsonCallback) {}
    fun report99(callback: AdNetwork.JsonCallback) {}
}
