package unnamed;

// scaffold: EventBean belongs to area A12 (missing, used by EventReporter3); declaration only
public class EventBean {
}
