/*
 * Turns each public call into one outgoing request. The call picks a path string, builds an
 * AdNetwork.RequestBuilder whose URL comes from either resolve(path) or joinPath(prefix, path),
 * gives it a JSONObject body, attaches the caller's callback, and passes it to dispatch with a
 * boolean flag. The path strings are decoded once into private fields when the reporter is
 * constructed, and the methods only read them. Most methods are variations on the same four steps
 * and differ only in which field they read, whether the body is caller-supplied or empty, and
 * whether the URL goes through resolve or joinPath.
 */
package unnamed

import org.json.JSONObject

/**
 * EventReporter builds requests with JSON bodies for fixed paths and hands them to BaseReporter for dispatch.
 */
open class EventReporter : BaseReporter() {

    /**
     * Property initializers run in declaration order inside the constructor, so every path is
     * decoded exactly once per instance before any report method can run. A subclass constructor
     * runs all of these before its own initializers. If StringDecoder.decode throws for any entry,
     * constructing the reporter fails rather than a later report call.
     */
    private val eventName01: String = StringDecoder.decode("")
    private val eventName02: String = StringDecoder.decode("")
    private val eventName03: String = StringDecoder.decode("")
    private val eventName04: String = StringDecoder.decode("")
    private val eventName05: String = StringDecoder.decode("")
    private val eventName06: String = StringDecoder.decode("")
    private val eventName07: String = StringDecoder.decode("")
    private val eventName08: String = StringDecoder.decode("")
    private val eventName09: String = StringDecoder.decode("")
    private val eventName10: String = StringDecoder.decode("")
    private val eventName11: String = StringDecoder.decode("")
    private val eventName12: String = StringDecoder.decode("")
    private val eventName13: String = StringDecoder.decode("")
    private val eventName14: String = StringDecoder.decode("")
    private val eventName15: String = StringDecoder.decode("")
    /**
     * Unlike its neighbours, this field is a var. It is private and no method in this class
     * assigns it, so report64 reads the value decoded at construction.
     */
    private var eventName16: String = StringDecoder.decode("")
    private val eventName17: String = StringDecoder.decode("")
    private val eventName18: String = StringDecoder.decode("")
    private val eventName19: String = StringDecoder.decode("")
    private val eventName20: String = StringDecoder.decode("")
    private val eventName21: String = StringDecoder.decode("")
    private val eventName22: String = StringDecoder.decode("")
    private val eventName23: String = StringDecoder.decode("")
    private val eventName24: String = StringDecoder.decode("")
    private val eventName25: String = StringDecoder.decode("")
    private val eventName26: String = StringDecoder.decode("")
    private val eventName27: String = StringDecoder.decode("")
    private val eventName28: String = StringDecoder.decode("")
    private val eventName29: String = StringDecoder.decode("")
    private val eventName30: String = StringDecoder.decode("")
    private val eventName31: String = StringDecoder.decode("")
    private val eventName32: String = StringDecoder.decode("")
    private val eventName33: String = StringDecoder.decode("")
    private val eventName34: String = StringDecoder.decode("")
    private val eventName35: String = StringDecoder.decode("")
    private val eventName36: String = StringDecoder.decode("")
    private val eventName37: String = StringDecoder.decode("")
    private val eventName38: String = StringDecoder.decode("")
    private val eventName39: String = StringDecoder.decode("")
    private val eventName40: String = StringDecoder.decode("")
    private val eventName41: String = StringDecoder.decode("")
    private val eventName42: String = StringDecoder.decode("")
    private val eventName43: String = StringDecoder.decode("")
    private val eventName44: String = StringDecoder.decode("")
    private val eventName45: String = StringDecoder.decode("")
    private val eventName46: String = StringDecoder.decode("")
    private val eventName47: String = StringDecoder.decode("")
    private val eventName48: String = StringDecoder.decode("")
    private val eventName49: String = StringDecoder.decode("")
    private val eventName50: String = StringDecoder.decode("")
    private val eventName51: String = StringDecoder.decode("")
    private val eventName52: String = StringDecoder.decode("")
    private val eventName53: String = StringDecoder.decode("")
    private val eventName54: String = StringDecoder.decode("")
    private val eventName55: String = StringDecoder.decode("")
    private val eventName56: String = StringDecoder.decode("")
    private val eventName57: String = StringDecoder.decode("")
    private val eventName58: String = StringDecoder.decode("")
    private val eventName59: String = StringDecoder.decode("")
    private val eventName60: String = StringDecoder.decode("")
    private val eventName61: String = StringDecoder.decode("")
    private val eventName62: String = StringDecoder.decode("")
    private val eventName63: String = StringDecoder.decode("")
    private val eventName64: String = StringDecoder.decode("")
    private val eventName65: String = StringDecoder.decode("")
    private val eventName66: String = StringDecoder.decode("")
    private val eventName67: String = StringDecoder.decode("")
    private val eventName68: String = StringDecoder.decode("")
    private val eventName69: String = StringDecoder.decode("")
    private val eventName70: String = StringDecoder.decode("")
    private val eventName71: String = StringDecoder.decode("")
    private val eventName72: String = StringDecoder.decode("")
    private val eventName73: String = StringDecoder.decode("")
    private val eventName74: String = StringDecoder.decode("")
    private val eventName75: String = StringDecoder.decode("")
    private val eventName76: String = StringDecoder.decode("")
    private val eventName77: String = StringDecoder.decode("")
    private val eventName78: String = StringDecoder.decode("")
    private val eventName79: String = StringDecoder.decode("")
    private val eventName80: String = StringDecoder.decode("")
    private val eventName81: String = StringDecoder.decode("")
    private val eventName82: String = StringDecoder.decode("")
    private val eventName83: String = StringDecoder.decode("")
    private val eventName84: String = StringDecoder.decode("")
    private val eventName85: String = StringDecoder.decode("")
    private val eventName86: String = StringDecoder.decode("")
    private val eventName87: String = StringDecoder.decode("")
    private val eventName88: String = StringDecoder.decode("")
    private val eventName89: String = StringDecoder.decode("")
    private val eventName90: String = StringDecoder.decode("")
    private val eventName91: String = StringDecoder.decode("")
    private val eventName92: String = StringDecoder.decode("")
    private val eventName93: String = StringDecoder.decode("")
    private val eventName94: String = StringDecoder.decode("")
    private val eventName95: String = StringDecoder.decode("")
    private val eventName96: String = StringDecoder.decode("")
    private val eventName97: String = StringDecoder.decode("")
    private val eventName98: String = StringDecoder.decode("")
    private val eventName99: String = StringDecoder.decode("")
    /**
     * Several fields back more than one method. eventName11 is read by report20 and report26,
     * eventName17 by report09 and report99, and eventName34 by report41 and report57. Changing one
     * of those fields therefore moves both methods to the new path.
     */
    private val eventName100: String = StringDecoder.decode("")

    /**
     * Passes a fresh empty JSONObject rather than leaving the body unset. It then sets the
     * callback and dispatches with true. This is step for step what sendReport(eventName20, null,
     * callback) does, because sendReport swaps null for an empty JSONObject and defaults
     * useCommonParams to true.
     */
    fun report01(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName20)).setBody(JSONObject())
        request.setCallback(callback)
        // The callback is attached before dispatch, so the request already carries it when
        // dispatch receives it; reordering these two lines would dispatch a request without its
        // callback.
        dispatch(request, true)
    }

    /**
     * Builds the URL with joinPath from a first segment decoded on every call plus eventName28,
     * instead of resolve. It cannot be rewritten through sendReport, which only ever uses resolve.
     */
    fun report02(data: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName28)).setBody(data)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Overrides a supertype member. Unlike the path fields, the returned string is decoded again
     * on every call rather than stored once.
     */
    override fun getEventName(): String {
        return StringDecoder.decode("")
    }

    /**
     * The caller's JSONObject goes to setBody as it is; this method adds no fields to it and keeps
     * no reference to it afterwards.
     */
    fun report03(params: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName64)).setBody(params)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Hands null as the body to sendReport, which replaces it with an empty JSONObject. The
     * request therefore looks like those built inline with setBody(JSONObject()).
     */
    fun report04(callback: AdNetwork.JsonCallback) {
        sendReport(eventName73, null, callback)
    }

    /**
     * Same shape as report03 but with the path from eventName40; the body is whatever the caller
     * built.
     */
    fun report05(params: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName40)).setBody(params)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Delegates to sendReport. Because body is non-null here, the elvis fallback in sendReport is
     * not taken and the caller's object is sent.
     */
    fun report06(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName69, body, callback)
    }

    /**
     * Empty-body request on the eventName60 path, built inline with the same steps and flag that
     * sendReport would use.
     */
    fun report07(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName60)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report08(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName22)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Reads eventName17, the same field as report99, so both methods build identical requests.
     */
    fun report09(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName17)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report10(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName65)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report11(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName05)).setBody(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report12(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName81)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Uses joinPath with a prefix decoded on each call, like report02, but with eventName78 as the
     * second segment.
     */
    fun report13(data: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName78)).setBody(data)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report14(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName62)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * The only method that dispatches with false as the second argument; every other method here,
     * directly or through sendReport, passes true. It also uses joinPath, so it has no sendReport
     * equivalent.
     */
    fun report15(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName42)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, false)
    }

    /**
     * Delegates to sendReport with the caller's params and the default useCommonParams of true.
     */
    fun report16(params: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName68, params, callback)
    }

    /**
     * Declares the empty body as a local first, but the request is the same as an inline
     * setBody(JSONObject()).
     */
    fun report17(callback: AdNetwork.JsonCallback) {
        val bodyParams = JSONObject()
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName01)).setBody(bodyParams)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report18(params: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName07)).setBody(params)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Null body, turned into an empty JSONObject by sendReport, on the eventName46 path.
     */
    fun report19(callback: AdNetwork.JsonCallback) {
        sendReport(eventName46, null, callback)
    }

    /**
     * Reads eventName11, shared with report26; the two differ only in their parameter name.
     */
    fun report20(params: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName11)).setBody(params)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report21(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName61)).setBody(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Joins the per-call decoded prefix with eventName87; the caller's params become the body as
     * they are.
     */
    fun report22(params: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName87)).setBody(params)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report23(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName70, body, callback)
    }

    fun report24(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName95, body, callback)
    }

    fun report25(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName94, body, callback)
    }

    /**
     * Builds the same kind of request as report20 from the same eventName11 field.
     */
    fun report26(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName11)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report27(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName55, body, callback)
    }

    fun report28(params: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName57)).setBody(params)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Empty body through joinPath with eventName92; because joinPath is used, this cannot be
     * expressed through sendReport.
     */
    fun report29(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName92)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Sends no caller data: sendReport receives null and substitutes an empty JSONObject.
     */
    fun report30(callback: AdNetwork.JsonCallback) {
        sendReport(eventName72, null, callback)
    }

    fun report31(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName43, body, callback)
    }

    fun report32(params: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName88)).setBody(params)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report33(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName13)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Names callback explicitly so body falls back to its default of null, which sendReport then
     * replaces with an empty JSONObject. The effect is the same as passing null positionally, as
     * report30 does.
     */
    fun report34(callback: AdNetwork.JsonCallback) {
        sendReport(eventName100, callback = callback)
    }

    fun report35(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName19)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report36(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName37)).setBody(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report37(params: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName74)).setBody(params)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Empty body, joinPath form, second segment eventName93, flag true.
     */
    fun report38(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName93)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report39(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName23)).setBody(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report40(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName83, body, callback)
    }

    /**
     * Shares eventName34 with report57, so the two build identical requests.
     */
    fun report41(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName34)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Builds a one-field body: the key is decoded on each call and the value is count. Since
     * callback follows the defaulted parameter, relying on the default needs a named argument.
     * reportCount(callback = cb) sends the count 0, while reportCount(5, cb) sends 5 under the
     * same key.
     */
    fun reportCount(count: Int = 0, callback: AdNetwork.JsonCallback) {
        val bodyParams = JSONObject().apply {
            // The JSONObject is created and filled inside apply, so the finished object, not the
            // result of put, is what bodyParams holds.
            put(StringDecoder.decode(""), count)
        }
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName02)).setBody(bodyParams)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Same pattern as reportCount with its own path field (eventName03) and its own decoded key;
     * reportIndex(callback = cb) sends an index of 0.
     */
    fun reportIndex(index: Int = 0, callback: AdNetwork.JsonCallback) {
        val bodyParams = JSONObject().apply {
            put(StringDecoder.decode(""), index)
        }
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName03)).setBody(bodyParams)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Passes the caller's body straight to sendReport with the eventName98 path.
     */
    fun report42(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName98, body, callback)
    }

    fun report43(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName47)).setBody(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Delegates to sendReport; useCommonParams is left at its default of true.
     */
    fun report44(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName50, body, callback)
    }

    fun report45(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName39)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Empty body on eventName56, built inline with the same steps sendReport uses.
     */
    fun report46(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName56)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report47(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName10)).setBody(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report48(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName32)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * The caller's params are sent unchanged through sendReport on the eventName45 path.
     */
    fun report49(params: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName45, params, callback)
    }

    fun report50(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName21)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Like report17, it stores the empty body in a local before use; the request matches an inline
     * setBody(JSONObject()).
     */
    fun report51(callback: AdNetwork.JsonCallback) {
        val bodyParams = JSONObject()
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName09)).setBody(bodyParams)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Second segment eventName97 joined to the per-call decoded prefix; the body is the caller's
     * object.
     */
    fun report52(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName97)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report53(params: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName48, params, callback)
    }

    fun report54(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName82)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Empty-body joinPath request on eventName79, dispatched with true.
     */
    fun report55(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName79)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report56(data: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName53, data, callback)
    }

    /**
     * Identical to report41: same field, empty body, same flag.
     */
    fun report57(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName34)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report58(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName84, body, callback)
    }

    fun report59(data: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName80)).setBody(data)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report60(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName71, body, callback)
    }

    fun report61(data: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName52)).setBody(data)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Empty-body request on eventName31; with no caller data, only the path distinguishes it from
     * the other empty-body methods.
     */
    fun report62(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName31)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report63(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName96)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * The only reader of the var field eventName16; it sees the value decoded at construction.
     */
    fun report64(data: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName16)).setBody(data)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report65(params: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName12)).setBody(params)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * joinPath form with eventName29; the payload is passed through without changes.
     */
    fun report66(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName29)).setBody(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report67(data: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName63)).setBody(data)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report68(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName89)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Empty-body request on eventName30 through resolve.
     */
    fun report69(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName30)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report70(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName04)).setBody(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * sendReport with the caller's payload and the eventName49 path.
     */
    fun report71(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName49, payload, callback)
    }

    fun report72(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName33)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report73(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName86, payload, callback)
    }

    fun report74(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName18)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Empty body on eventName67; equivalent to sendReport(eventName67, null, callback).
     */
    fun report75(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName67)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report76(data: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName59)).setBody(data)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report77(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName66)).setBody(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report78(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName38)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Empty body on eventName24, built inline and dispatched with true.
     */
    fun report79(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName24)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * The one resolve-based method whose path comes from the caller instead of a field. Whatever
     * eventName holds is given to resolve as it is, with no lookup against the stored paths.
     */
    fun report80(data: JSONObject, eventName: String, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName)).setBody(data)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report81(data: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName08)).setBody(data)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Null body through sendReport, so an empty JSONObject is sent on the eventName54 path.
     */
    fun report82(callback: AdNetwork.JsonCallback) {
        sendReport(eventName54, null, callback)
    }

    fun report83(params: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName36)).setBody(params)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report84(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName44, body, callback)
    }

    /**
     * Delegates to sendReport on the field with the same number, eventName85, with the caller's
     * payload.
     */
    fun report85(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName85, payload, callback)
    }

    fun report86(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName58)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Joins the per-call decoded prefix with eventName90; the caller's body is sent as it is.
     */
    fun report87(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName90)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report88(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName14)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Empty body on eventName51 through resolve.
     */
    fun report89(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName51)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report90(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName76)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Delegates the caller's payload to sendReport on the eventName99 path.
     */
    fun report91(payload: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(eventName99, payload, callback)
    }

    fun report92(data: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName41)).setBody(data)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report93(data: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName15)).setBody(data)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Null body via sendReport, giving an empty JSONObject on the eventName06 path.
     */
    fun report94(callback: AdNetwork.JsonCallback) {
        sendReport(eventName06, null, callback)
    }

    fun report95(data: JSONObject, callback: AdNetwork.JsonCallback) {
        // the path depends on the AppState flag
        val path = if (AppState.isActive()) eventName75 else eventName27
        val request = AdNetwork.RequestBuilder()
        // Both branches share the same joinPath prefix, so only the second segment varies with the
        // flag.
        request.setUrl(joinPath(StringDecoder.decode(""), path)).setBody(data)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report96(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName35)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Empty-body joinPath request with eventName77 as the second segment.
     */
    fun report97(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName77)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun report98(body: JSONObject, callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(joinPath(StringDecoder.decode(""), eventName91)).setBody(body)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Reads eventName17 like report09; keep the two in step if either path must change.
     */
    fun report99(callback: AdNetwork.JsonCallback) {
        val request = AdNetwork.RequestBuilder()
        request.setUrl(resolve(eventName17)).setBody(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * The path is decoded on each call instead of being held in a field; the caller's body is sent
     * through sendReport with the default flag.
     */
    fun postJson(body: JSONObject, callback: AdNetwork.JsonCallback) {
        sendReport(StringDecoder.decode(""), body, callback)
    }

    /**
     * Like postJson, the path is decoded per call. The body is null, so sendReport sends an empty
     * JSONObject.
     */
    fun fetchGiftUserInfo(callback: AdNetwork.JsonCallback) {
        sendReport(StringDecoder.decode(""), null, callback)
    }

    // 已解锁内容的列表，路径隐藏
    fun report(callback: AdNetwork.JsonCallback) = sendReport(StringDecoder.decode(""), null, callback)

    /**
     * Shared builder for the short delegating methods. It always goes through resolve, never
     * joinPath. No caller in this class passes useCommonParams, so every request built here is
     * dispatched with true.
     */
    private fun sendReport(
        path: String,
        body: JSONObject? = null,
        callback: AdNetwork.JsonCallback,
        useCommonParams: Boolean = true
    ) {
        val request = AdNetwork.RequestBuilder()
        // The elvis operator guarantees a non-null body: a null argument, or the default, becomes
        // a new empty JSONObject, while a supplied object is passed on as it is.
        request.setUrl(resolve(path)).setBody(body ?: JSONObject())
        request.setCallback(callback)
        // Forwards useCommonParams as dispatch's second argument. This is the same position that
        // the inline methods fill with a literal true, and that report15 fills with false.
        dispatch(request, useCommonParams)
    }
}
