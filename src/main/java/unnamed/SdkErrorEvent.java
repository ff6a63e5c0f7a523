/*
 * Bean carrying an error event's type, code and message as public fields.
 */
package unnamed;

public class SdkErrorEvent extends EventBean {
    public String eventType;
    public String errorCode;
    public String errorMessage;
}
