package unnamed;

public class SessionConfig2 extends EventBean {
    public String eventType;
    public String errorCode;
    public String errorMessage;
}
